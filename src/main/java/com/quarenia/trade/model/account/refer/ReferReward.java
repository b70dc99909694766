/*
 * Read-only pair of an asset name and an amount, with the amount kept as text.
 */
package com.quarenia.trade.model.account.refer;

/**
 * A referral reward total of one asset.
 */
public class ReferReward {
    private String asset;
    private String amount;

    public String getAsset() {
        return asset;
    }

    public String getAmount() {
        return amount;
    }
}
