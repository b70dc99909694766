/*
 * Holds one deposit address record read by Gson: the coin address, creation time, id, status and a
 * Bitcoin Cash flag. Snake_case keys map to fields through @SerializedName, and status maps under
 * its own name.
 */
package com.quarenia.trade.model.assets.deposit;

import com.google.gson.annotations.SerializedName;

public class DepositAddressBean {
    @SerializedName("coin_address")
    private String coinAddress;
    /**
     * create_time stays a string here, unlike the long in DepositWithdrawDetailBean, so the two
     * cannot be compared without parsing.
     */
    @SerializedName("create_time")
    private String createTime;
    @SerializedName("deposit_address_id")
    private String depositAddressId;
    /**
     * The field name starts with "is", so the accessors follow the boolean pattern isBitcoinCash
     * and setBitcoinCash. The implicit constructor leaves the flag false when the key is absent.
     */
    @SerializedName("is_bitcoin_cash")
    private boolean isBitcoinCash;
    private String status;

    public String getCoinAddress() {
        return coinAddress;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDepositAddressId() {
        return depositAddressId;
    }

    public String getStatus() {
        return status;
    }

    public boolean isBitcoinCash() {
        return isBitcoinCash;
    }

    public void setBitcoinCash(boolean bitcoinCash) {
        isBitcoinCash = bitcoinCash;
    }

    public void setCoinAddress(String coinAddress) {
        this.coinAddress = coinAddress;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDepositAddressId(String depositAddressId) {
        this.depositAddressId = depositAddressId;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
