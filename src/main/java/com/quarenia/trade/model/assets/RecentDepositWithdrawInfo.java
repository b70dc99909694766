/*
 * Gson-mapped record of one recent deposit or withdrawal: amount, asset, type, status and three
 * confirmation counts. All are kept as strings, with plain getters and setters and no validation.
 */
package com.quarenia.trade.model.assets;

import com.google.gson.annotations.SerializedName;

public class RecentDepositWithdrawInfo {

    @SerializedName("amount")
    private String amount;
    @SerializedName("asset")
    private String asset;
    /**
     * The counts are held as text like every other field here, so comparing them numerically needs
     * parsing first. AssetConfigItem maps the same freeze and unfreeze keys to int instead.
     */
    @SerializedName("confirmations")
    private String confirmations;
    @SerializedName("freeze_confirmations")
    private String freezeConfirmations;
    /**
     * status and type are stored exactly as received; this class defines no set of allowed values.
     */
    @SerializedName("status")
    private String status;
    @SerializedName("type")
    private String type;
    @SerializedName("unfreeze_confirmations")
    private String unfreezeConfirmations;

    public String getAmount() {
        return amount;
    }

    public String getAsset() {
        return asset;
    }

    public String getConfirmations() {
        return confirmations;
    }

    public String getFreezeConfirmations() {
        return freezeConfirmations;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getUnfreezeConfirmations() {
        return unfreezeConfirmations;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAsset(String asset) {
        this.asset = asset;
    }

    public void setConfirmations(String confirmations) {
        this.confirmations = confirmations;
    }

    public void setFreezeConfirmations(String freezeConfirmations) {
        this.freezeConfirmations = freezeConfirmations;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnfreezeConfirmations(String unfreezeConfirmations) {
        this.unfreezeConfirmations = unfreezeConfirmations;
    }
}
