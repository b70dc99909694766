/*
 * Holds one withdrawal record as Gson reads it from JSON: addresses, amounts and fees with their
 * display forms, ids, status, time and explorer data. Its keys match DepositWithdrawRecordItem's
 * withdraw-side keys but leave out the deposit id, the date grouping and the transfer method. Each
 * member is a plain getter or setter, and amounts and fees stay as strings, so no parsing or
 * rounding happens here.
 */
package com.quarenia.trade.model.assets.withdraw;

import com.google.gson.annotations.SerializedName;

public class WithdrawResponseData {
    /**
     * The raw address and its two display forms arrive as separate keys, and nothing here derives
     * one from another.
     */
    @SerializedName("coin_address")
    private String coinAddress;
    @SerializedName("coin_address_display")
    private String coinAddressDisplay;
    @SerializedName("app_coin_address_display")
    private String appCoinAddressDisplay;
    /**
     * amount and actual_amount each come with a display string, and the class keeps no rule tying
     * them to fee or tx_fee.
     */
    private String amount;
    @SerializedName("amount_display")
    private String amountDisplay;
    @SerializedName("actual_amount")
    private String actualAmount;
    @SerializedName("actual_amount_display")
    private String actualAmountDisplay;
    /**
     * fee and tx_fee are distinct keys read independently, and neither is checked against the
     * amounts.
     */
    private String fee;
    @SerializedName("tx_fee")
    private String txFee;
    @SerializedName("coin_type")
    private String coinType;
    /**
     * The only id here is the withdraw id; a response without that key leaves it null.
     */
    @SerializedName("coin_withdraw_id")
    private String coinWithdrawId;
    @SerializedName("tx_id")
    private String txId;
    /**
     * Kept as text, so callers must parse it before any numeric comparison.
     */
    private String confirmations;
    private String remark;
    /**
     * status and status_display are independent keys and are not checked against each other.
     */
    private String status;
    @SerializedName("status_display")
    private String statusDisplay;
    /**
     * The only numeric field; a missing key leaves it at 0.
     */
    @SerializedName("create_time")
    private long createTime;
    /**
     * There is no add_explorer field here, unlike DepositWithdrawRecordItem, so only this one
     * explorer value is read.
     */
    private String explorer;
    /**
     * Read from the same smart_contract_name key that WithdrawBody sends.
     */
    @SerializedName("smart_contract_name")
    private String smartContractName;

    public String getCoinAddress() {
        return coinAddress;
    }

    public void setCoinAddress(String coinAddress) {
        this.coinAddress = coinAddress;
    }

    public String getCoinAddressDisplay() {
        return coinAddressDisplay;
    }

    public void setCoinAddressDisplay(String coinAddressDisplay) {
        this.coinAddressDisplay = coinAddressDisplay;
    }

    public String getAppCoinAddressDisplay() {
        return appCoinAddressDisplay;
    }

    public void setAppCoinAddressDisplay(String appCoinAddressDisplay) {
        this.appCoinAddressDisplay = appCoinAddressDisplay;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmountDisplay() {
        return amountDisplay;
    }

    public void setAmountDisplay(String amountDisplay) {
        this.amountDisplay = amountDisplay;
    }

    public String getActualAmount() {
        return actualAmount;
    }

    public void setActualAmount(String actualAmount) {
        this.actualAmount = actualAmount;
    }

    public String getActualAmountDisplay() {
        return actualAmountDisplay;
    }

    public void setActualAmountDisplay(String actualAmountDisplay) {
        this.actualAmountDisplay = actualAmountDisplay;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getTxFee() {
        return txFee;
    }

    public void setTxFee(String txFee) {
        this.txFee = txFee;
    }

    public String getCoinType() {
        return coinType;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public String getCoinWithdrawId() {
        return coinWithdrawId;
    }

    public void setCoinWithdrawId(String coinWithdrawId) {
        this.coinWithdrawId = coinWithdrawId;
    }

    public String getTxId() {
        return txId;
    }

    public void setTxId(String txId) {
        this.txId = txId;
    }

    public String getConfirmations() {
        return confirmations;
    }

    public void setConfirmations(String confirmations) {
        this.confirmations = confirmations;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusDisplay() {
        return statusDisplay;
    }

    public void setStatusDisplay(String statusDisplay) {
        this.statusDisplay = statusDisplay;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setExplorer(String explorer) {
        this.explorer = explorer;
    }

    public String getExplorer() {
        return explorer;
    }

    public String getSmartContractName() {
        return smartContractName;
    }

    public void setSmartContractName(String smartContractName) {
        this.smartContractName = smartContractName;
    }
}
