/*
 * Holds one row of a deposit or withdraw history, filled by Gson from JSON and kept in
 * DepositWithdrawRecord's data list. Each value is a plain field with a getter and setter and no
 * logic. Snake-case keys map through @SerializedName, and the rest map by field name. Amounts,
 * fees and confirmations stay as strings, so no parsing or rounding happens in this class.
 */
package com.quarenia.trade.model.assets.record;

import com.google.gson.annotations.SerializedName;

public class DepositWithdrawRecordItem {
    /**
     * The raw address and its two display forms, one keyed for the app, arrive as separate JSON
     * keys, and nothing here derives one from another.
     */
    @SerializedName("coin_address")
    private String coinAddress;
    @SerializedName("coin_address_display")
    private String coinAddressDisplay;
    @SerializedName("app_coin_address_display")
    private String appCoinAddressDisplay;
    /**
     * actual_amount and amount are separate values, each with its own display string, and this
     * class keeps no rule linking them to fee or tx_fee.
     */
    @SerializedName("actual_amount")
    private String actualAmount;
    @SerializedName("actual_amount_display")
    private String actualAmountDisplay;
    private String amount;
    @SerializedName("amount_display")
    private String amountDisplay;
    @SerializedName("add_explorer")
    private String addExplorer;
    @SerializedName("coin_type")
    private String coinType;
    /**
     * A withdraw id and a deposit id both exist, so one type serves both directions, and whichever
     * key the JSON lacks stays null.
     */
    @SerializedName("coin_withdraw_id")
    private String coinWithdrawId;
    @SerializedName("coin_deposit_id")
    private String coinDepositId;
    @SerializedName("tx_id")
    private String txId;
    /**
     * Kept as text rather than a number, so callers must parse it before comparing.
     */
    private String confirmations;
    /**
     * status holds the value as sent and status_display its readable text; the two are independent
     * keys and are not checked against each other.
     */
    private String status;
    @SerializedName("status_display")
    private String statusDisplay;
    /**
     * The only numeric field; a missing key leaves it at 0, and its unit is whatever the JSON
     * sends.
     */
    @SerializedName("create_time")
    private long createTime;
    private String fee;
    @SerializedName("tx_fee")
    private String txFee;
    /**
     * date, day, month and month_display are separate strings, and none is computed from
     * createTime here, so they agree only as far as the JSON makes them agree.
     */
    private String date;
    private String day;
    @SerializedName("month_display")
    private String monthDisplay;
    private String month;
    private String remark;
    /**
     * explorer and add_explorer are independent fields with no link between them in this class.
     */
    private String explorer;
    /**
     * Filled from smart_contract_name and transfer_method, the same keys WithdrawBody writes into
     * a withdraw request.
     */
    @SerializedName("smart_contract_name")
    private String smartContractName;
    @SerializedName("transfer_method")
    private String transferMethod;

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

    public void setAddExplorer(String addExplorer) {
        this.addExplorer = addExplorer;
    }

    public String getAddExplorer() {
        return addExplorer;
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

    public String getCoinDepositId() {
        return coinDepositId;
    }

    public void setCoinDepositId(String coinDepositId) {
        this.coinDepositId = coinDepositId;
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMonthDisplay() {
        return monthDisplay;
    }

    public void setMonthDisplay(String monthDisplay) {
        this.monthDisplay = monthDisplay;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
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

    public String getTransferMethod() {
        return transferMethod;
    }

    public void setTransferMethod(String transferMethod) {
        this.transferMethod = transferMethod;
    }
}
