/*
 * Serializable pair of strings for one asset balance, the available amount and the frozen amount,
 * kept as text rather than as numbers.
 */
package com.quarenia.trade.model.websocket.trade;

import java.io.Serializable;

public class Asset implements Serializable {

    private String available;
    private String frozen;

    public String getAvailable() {
        return available;
    }

    public String getFrozen() {
        return frozen;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public void setFrozen(String frozen) {
        this.frozen = frozen;
    }
}
