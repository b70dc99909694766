/*
 * Holds two balance strings that Gson reads from JSON: the withdraw limit and the amount already
 * withdrawn. No arithmetic is done here, so this class computes no remaining limit from them.
 */
package com.quarenia.trade.model.assets.withdraw;

import com.google.gson.annotations.SerializedName;

public class WithdrawLimitBean {
    @SerializedName("withdraw_limit_balance")
    private String withdrawLimitBalance;
    @SerializedName("withdrawn_balance")
    private String withdrawnBalance;


    public String getWithdrawLimitBalance() {
        return withdrawLimitBalance;
    }

    public void setWithdrawLimitBalance(String withdrawLimitBalance) {
        this.withdrawLimitBalance = withdrawLimitBalance;
    }

    public String getWithdrawnBalance() {
        return withdrawnBalance;
    }

    public void setWithdrawnBalance(String withdrawnBalance) {
        this.withdrawnBalance = withdrawnBalance;
    }
}
