/*
 * Wraps a HashMap of MarginAccount values keyed by string; the no-argument constructor leaves data
 * null.
 */
package com.quarenia.trade.modules.trade.model;

import androidx.annotation.Keep;

import com.quarenia.trade.model.websocket.trade.MarginAccount;

import java.util.HashMap;

@Keep
public class MarginAccountEvent {

    private HashMap<String, MarginAccount> data;

    public MarginAccountEvent() {

    }

    public MarginAccountEvent(HashMap<String, MarginAccount> data) {
        this.data = data;
    }
}
