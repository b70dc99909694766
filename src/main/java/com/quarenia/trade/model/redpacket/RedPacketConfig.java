/*
 * Carries a string-to-string map of rates and a separate rest string; both are left as text and
 * stay null until set.
 */
package com.quarenia.trade.model.redpacket;

import java.util.HashMap;

public class RedPacketConfig {
    private HashMap<String, String> rates;
    private String rest;

    public HashMap<String, String> getRates() {
        return rates;
    }

    public String getRest() {
        return rest;
    }

    public void setRates(HashMap<String, String> rates) {
        this.rates = rates;
    }

    public void setRest(String rest) {
        this.rest = rest;
    }
}
