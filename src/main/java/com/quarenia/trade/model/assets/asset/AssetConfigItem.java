/*
 * Per-asset deposit and withdrawal settings read by Gson, which AssetSetting holds in its config
 * map keyed by a string. Flags, reasons, fee rates, minimum amounts and fees stay as strings
 * exactly as received. The two confirmation counts and the withdrawal precision are ints. The copy
 * constructor duplicates every field one by one, so a caller can change a copy without touching
 * the instance held in that map.
 */
package com.quarenia.trade.model.assets.asset;

import com.google.gson.annotations.SerializedName;

public class AssetConfigItem {

    /**
     * canDeposit, canLocalTransfer and canWithdraw are strings, not booleans, so callers must
     * compare them against whatever text the JSON sends; this class does not interpret them.
     */
    @SerializedName("can_deposit")
    private String canDeposit;

    @SerializedName("can_local_transfer")
    private String canLocalTransfer;

    @SerializedName("can_withdraw")
    private String canWithdraw;

    /**
     * The reason texts are held independently of the can_ flags; no check here ties a reason to
     * its flag.
     */
    @SerializedName("cannot_deposit_reason")
    private String cannotDepositReason;

    @SerializedName("cannot_withdraw_reason")
    private String cannotWithdrawReason;

    @SerializedName("deposit_fee_rate")
    private String depositFeeRate;

    @SerializedName("deposit_least_amount")
    private String depositLeastAmount;

    /**
     * These keys are ints here, while RecentDepositWithdrawInfo keeps the same keys as strings.
     * When a key is absent, Gson leaves the field at 0.
     */
    @SerializedName("freeze_confirmations")
    private int freezeConfirmations;

    @SerializedName("unfreeze_confirmations")
    private int unfreezeConfirmations;

    /**
     * Fee rates, minimum amounts and the transaction fee stay strings, so any arithmetic needs a
     * parse at the caller, for example into BigDecimal.
     */
    @SerializedName("withdraw_fee_rate")
    private String withdrawFeeRate;

    @SerializedName("withdraw_least_amount")
    private String withdrawLeastAmount;

    /**
     * An absent withdraw_precision key leaves 0, which cannot be told apart from a 0 the JSON
     * actually sent.
     */
    @SerializedName("withdraw_precision")
    private int withdrawPrecision;

    @SerializedName("withdraw_tx_fee")
    private String withdrawTxFee;

    @SerializedName("deflation_rate")
    private String deflationRate;

    public AssetConfigItem() {
    }

    /**
     * Copies field by field; every field is a String or an int, so the copy shares no mutable
     * state with the source. A null argument throws NullPointerException. Any new field must be
     * added here as well, or copies will silently drop it.
     */
    public AssetConfigItem(AssetConfigItem assetConfigItem) {
        this.canDeposit = assetConfigItem.canDeposit;
        this.canLocalTransfer = assetConfigItem.canLocalTransfer;
        this.canWithdraw = assetConfigItem.canWithdraw;
        this.cannotDepositReason = assetConfigItem.cannotDepositReason;
        this.cannotWithdrawReason = assetConfigItem.cannotWithdrawReason;
        this.depositFeeRate = assetConfigItem.depositFeeRate;
        this.depositLeastAmount = assetConfigItem.depositLeastAmount;
        this.freezeConfirmations = assetConfigItem.freezeConfirmations;
        this.unfreezeConfirmations = assetConfigItem.unfreezeConfirmations;
        this.withdrawFeeRate = assetConfigItem.withdrawFeeRate;
        this.withdrawLeastAmount = assetConfigItem.withdrawLeastAmount;
        this.withdrawPrecision = assetConfigItem.withdrawPrecision;
        this.withdrawTxFee = assetConfigItem.withdrawTxFee;
        this.deflationRate = assetConfigItem.deflationRate;
    }

    public String getCanDeposit() {
        return canDeposit;
    }

    public String getCanLocalTransfer() {
        return canLocalTransfer;
    }

    public String getCanWithdraw() {
        return canWithdraw;
    }

    public String getCannotDepositReason() {
        return cannotDepositReason;
    }

    public String getCannotWithdrawReason() {
        return cannotWithdrawReason;
    }

    public String getDeflationRate() {
        return deflationRate;
    }

    public String getDepositFeeRate() {
        return depositFeeRate;
    }

    public String getDepositLeastAmount() {
        return depositLeastAmount;
    }

    public int getFreezeConfirmations() {
        return freezeConfirmations;
    }

    public int getUnfreezeConfirmations() {
        return unfreezeConfirmations;
    }

    public String getWithdrawFeeRate() {
        return withdrawFeeRate;
    }

    public String getWithdrawLeastAmount() {
        return withdrawLeastAmount;
    }

    public int getWithdrawPrecision() {
        return withdrawPrecision;
    }

    public String getWithdrawTxFee() {
        return withdrawTxFee;
    }

    public void setCanDeposit(String canDeposit) {
        this.canDeposit = canDeposit;
    }

    public void setCanLocalTransfer(String canLocalTransfer) {
        this.canLocalTransfer = canLocalTransfer;
    }

    public void setCanWithdraw(String canWithdraw) {
        this.canWithdraw = canWithdraw;
    }

    public void setCannotDepositReason(String cannotDepositReason) {
        this.cannotDepositReason = cannotDepositReason;
    }

    public void setCannotWithdrawReason(String cannotWithdrawReason) {
        this.cannotWithdrawReason = cannotWithdrawReason;
    }

    public void setDeflationRate(String deflationRate) {
        this.deflationRate = deflationRate;
    }

    public void setDepositFeeRate(String depositFeeRate) {
        this.depositFeeRate = depositFeeRate;
    }

    public void setDepositLeastAmount(String depositLeastAmount) {
        this.depositLeastAmount = depositLeastAmount;
    }

    public void setFreezeConfirmations(int freezeConfirmations) {
        this.freezeConfirmations = freezeConfirmations;
    }

    public void setUnfreezeConfirmations(int unfreezeConfirmations) {
        this.unfreezeConfirmations = unfreezeConfirmations;
    }

    public void setWithdrawFeeRate(String withdrawFeeRate) {
        this.withdrawFeeRate = withdrawFeeRate;
    }

    public void setWithdrawLeastAmount(String withdrawLeastAmount) {
        this.withdrawLeastAmount = withdrawLeastAmount;
    }

    public void setWithdrawPrecision(int withdrawPrecision) {
        this.withdrawPrecision = withdrawPrecision;
    }

    public void setWithdrawTxFee(String withdrawTxFee) {
        this.withdrawTxFee = withdrawTxFee;
    }
}
