/*
 * Holds balance figures that Gson reads from JSON for a withdrawal: available amounts, the frozen
 * amount, a USD rate, and a confirming balance with its flag. All amounts stay as strings, and no
 * arithmetic is done here.
 */
package com.quarenia.trade.model.assets.withdraw;

import com.google.gson.annotations.SerializedName;

public class WithdrawAmountBean {
    /**
     * available_balance and available are separate keys, and no link is kept between them.
     */
    @SerializedName("available_balance")
    private String availableBalance;
    private String available;
    private String frozen;
    @SerializedName("to_usd_rate")
    private String toUsdRate;
    /**
     * The boolean flag and the string amount share the setter name setConfirmingBalance, so the
     * argument type picks the target: a boolean sets this flag and a String sets
     * confirmingBalance.
     */
    @SerializedName("is_confirming_balance")
    private boolean isConfirmingBalance;
    @SerializedName("confirming_balance")
    private String confirmingBalance;

    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public String getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(String availableBalance) {
        this.availableBalance = availableBalance;
    }

    public boolean isConfirmingBalance() {
        return isConfirmingBalance;
    }

    public void setConfirmingBalance(boolean confirmingBalance) {
        isConfirmingBalance = confirmingBalance;
    }

    public String getConfirmingBalance() {
        return confirmingBalance;
    }

    public void setConfirmingBalance(String confirmingBalance) {
        this.confirmingBalance = confirmingBalance;
    }

    public String getFrozen() {
        return frozen;
    }

    public void setFrozen(String frozen) {
        this.frozen = frozen;
    }

    public String getToUsdRate() {
        return toUsdRate;
    }

    public void setToUsdRate(String toUsdRate) {
        this.toUsdRate = toUsdRate;
    }
}
