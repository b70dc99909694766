/*
 * Read-only row filled by JSON mapping; amount is kept as a string, so none of the server's digits
 * are lost before display.
 */
package com.quarenia.trade.model.account.refer;

/**
 * One row of the referral leaderboard.
 */
public class ReferRank {
    private String account;
    private String asset;
    private String amount;

    public String getAccount() {
        return account;
    }

    public String getAsset() {
        return asset;
    }

    public String getAmount() {
        return amount;
    }
}
