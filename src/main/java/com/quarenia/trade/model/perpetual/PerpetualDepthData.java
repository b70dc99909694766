/*
 * Adds index and sign price strings to the spot book; the copy constructor carries them over with
 * it.
 */
package com.quarenia.trade.model.perpetual;

import com.quarenia.trade.model.websocket.trade.DepthData;
import com.google.gson.annotations.SerializedName;

/**
 * Order book of a perpetual market: the spot book plus the index and sign (mark) prices that each
 * depth message carries. EventBus hands it to DepthData subscribers too: the spot ones skip it.
 */
public class PerpetualDepthData extends DepthData {
    @SerializedName("index_price")
    private String indexPrice;
    @SerializedName("sign_price")
    private String signPrice;

    /**
     * Declaring the copy constructor removes the implicit no-argument one, so this restores it for
     * code that creates an empty instance.
     */
    public PerpetualDepthData() {
    }

    /**
     * Copy constructor; the book lists are deep-copied as in DepthData.
     */
    public PerpetualDepthData(PerpetualDepthData data) {
        super(data);
        // Strings are immutable, so copying the references is enough; later setter calls on either
        // object do not affect the other.
        this.indexPrice = data.indexPrice;
        this.signPrice = data.signPrice;
    }

    public String getIndexPrice() {
        return indexPrice;
    }

    public String getSignPrice() {
        return signPrice;
    }

    public void setIndexPrice(String indexPrice) {
        this.indexPrice = indexPrice;
    }

    public void setSignPrice(String signPrice) {
        this.signPrice = signPrice;
    }
}
