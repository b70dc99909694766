/*
 * Holds one boolean that Gson reads from the interest_free key; it is false when the key is
 * absent.
 */
package com.quarenia.trade.model.margin;

import com.google.gson.annotations.SerializedName;

public class MarginActivityBean {

    @SerializedName("interest_free")
    private boolean interestFree;

    public boolean isInterestFree() {
        return interestFree;
    }

    public void setInterestFree(boolean interestFree) {
        this.interestFree = interestFree;
    }
}
