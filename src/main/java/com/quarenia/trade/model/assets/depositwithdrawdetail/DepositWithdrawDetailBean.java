/*
 * Holds the detail of one deposit or withdrawal record as Gson reads it from JSON. It keeps both
 * raw values and ready-made display strings for the amount, actual amount, address and status. All
 * amounts, fees, confirmations and ids are strings; only create_time is numeric, read as a long.
 * Gson fills the fields directly, so the setters play no part in deserialization and matter only
 * to code that calls them. The nested Remark type holds a transfer user's account and id.
 */
package com.quarenia.trade.model.assets.depositwithdrawdetail;

import com.google.gson.annotations.SerializedName;

public class DepositWithdrawDetailBean {

    /**
     * Each raw and display pair comes from two separate keys. Nothing here derives the display
     * text from the raw value, so changing one through its setter leaves the other as it was.
     */
    @SerializedName(value = "actual_amount")
    private String actualAmount;
    @SerializedName(value = "actual_amount_display")
    private String actualAmountDisplay;
    private String amount;
    @SerializedName(value = "amount_display")
    private String amountDisplay;
    @SerializedName(value = "coin_address")
    private String coinAddress;
    @SerializedName(value = "coin_address_display")
    private String coinAddressDisplay;
    /**
     * Deposit and withdraw ids are independent fields, each left null when its key is absent; this
     * class doesn't pick one of them.
     */
    @SerializedName(value = "coin_deposit_id")
    private String coinDepositId;
    @SerializedName(value = "coin_type")
    private String coinType;
    @SerializedName(value = "coin_withdraw_id")
    private String coinWithdrawId;
    /**
     * The confirmation count is a string and must be parsed before it is compared numerically.
     */
    private String confirmations;
    /**
     * Read as a long from the JSON value; if the key is missing, the field keeps 0 from the
     * implicit constructor.
     */
    @SerializedName(value = "create_time")
    private long createTime;
    private String explorer;
    /**
     * fee and tx_fee are distinct keys held side by side, and no total is computed from them.
     */
    private String fee;
    /**
     * The remark is a plain string here, not the nested Remark type.
     */
    private String remark;
    @SerializedName(value = "smart_contract_name")
    private String smartContractName;
    private String status;
    @SerializedName(value = "status_display")
    private String statusDisplay;
    @SerializedName(value = "transfer_method")
    private String transferMethod;
    @SerializedName(value = "tx_fee")
    private String txFee;
    @SerializedName(value = "tx_id")
    private String txId;

    public String getActualAmount() {
        return actualAmount;
    }

    public String getActualAmountDisplay() {
        return actualAmountDisplay;
    }

    public String getAmount() {
        return amount;
    }

    public String getAmountDisplay() {
        return amountDisplay;
    }

    public String getCoinAddress() {
        return coinAddress;
    }

    public String getCoinAddressDisplay() {
        return coinAddressDisplay;
    }

    public String getCoinDepositId() {
        return coinDepositId;
    }

    public String getCoinType() {
        return coinType;
    }

    public String getCoinWithdrawId() {
        return coinWithdrawId;
    }

    public String getConfirmations() {
        return confirmations;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getExplorer() {
        return explorer;
    }

    public String getFee() {
        return fee;
    }

    public String getRemark() {
        return remark;
    }

    public String getSmartContractName() {
        return smartContractName;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusDisplay() {
        return statusDisplay;
    }

    public String getTransferMethod() {
        return transferMethod;
    }

    public String getTxFee() {
        return txFee;
    }

    public String getTxId() {
        return txId;
    }

    public void setActualAmount(String actualAmount) {
        this.actualAmount = actualAmount;
    }

    public void setActualAmountDisplay(String actualAmountDisplay) {
        this.actualAmountDisplay = actualAmountDisplay;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAmountDisplay(String amountDisplay) {
        this.amountDisplay = amountDisplay;
    }

    public void setCoinAddress(String coinAddress) {
        this.coinAddress = coinAddress;
    }

    public void setCoinAddressDisplay(String coinAddressDisplay) {
        this.coinAddressDisplay = coinAddressDisplay;
    }

    public void setCoinDepositId(String coinDepositId) {
        this.coinDepositId = coinDepositId;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public void setCoinWithdrawId(String coinWithdrawId) {
        this.coinWithdrawId = coinWithdrawId;
    }

    public void setConfirmations(String confirmations) {
        this.confirmations = confirmations;
    }

    /**
     * Takes an int, which is widened to long on assignment, so only values in int range can be set
     * this way. Gson writes the long field directly and is not affected by this setter.
     */
    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public void setExplorer(String explorer) {
        this.explorer = explorer;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSmartContractName(String smartContractName) {
        this.smartContractName = smartContractName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusDisplay(String statusDisplay) {
        this.statusDisplay = statusDisplay;
    }

    public void setTransferMethod(String transferMethod) {
        this.transferMethod = transferMethod;
    }

    public void setTxFee(String txFee) {
        this.txFee = txFee;
    }

    public void setTxId(String txId) {
        this.txId = txId;
    }

    public static class Remark{
        private String transfer_user_account;
        private int transfer_user_id;

        public String getTransfer_user_account() {
            return transfer_user_account;
        }

        public int getTransfer_user_id() {
            return transfer_user_id;
        }

        public void setTransfer_user_account(String transfer_user_account) {
            this.transfer_user_account = transfer_user_account;
        }

        public void setTransfer_user_id(int transfer_user_id) {
            this.transfer_user_id = transfer_user_id;
        }
    }
}
