/*
 * One saved withdrawal address as Gson reads it from JSON. It can be passed between Android
 * components either as Serializable or as Parcelable. The Parcel constructor and writeToParcel
 * handle the seven fields in one fixed order, with the boolean flag stored as a single byte.
 * CREATOR is the hook Android uses to rebuild instances from a parcel.
 */
package com.quarenia.trade.model.assets.address;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WithdrawAddressItem implements Serializable, Parcelable {

    /**
     * Android looks up this static field by name when unparcelling. createFromParcel delegates to
     * the protected Parcel constructor, and newArray only allocates an empty array of the given
     * size.
     */
    public static final Creator<WithdrawAddressItem> CREATOR = new Creator<WithdrawAddressItem>() {
        @Override
        public WithdrawAddressItem createFromParcel(Parcel in) {
            return new WithdrawAddressItem(in);
        }

        @Override
        public WithdrawAddressItem[] newArray(int size) {
            return new WithdrawAddressItem[size];
        }
    };

    @SerializedName("coin_address")
    private String coinAddress;

    @SerializedName("coin_type")
    private String coinType;

    @SerializedName("hidden_coin_address")
    private String hiddenCoinAddress;

    @SerializedName("is_default")
    private boolean isDefault;

    private String remark;

    @SerializedName("withdraw_address_id")
    private String withdrawAddressId;

    @SerializedName("smart_contract_name")
    private String smartContractName;

    public WithdrawAddressItem() {
    }

    /**
     * Must read in exactly the order writeToParcel writes: coinAddress, coinType,
     * hiddenCoinAddress, flag byte, remark, withdrawAddressId, smartContractName. Adding or
     * reordering a field on one side only would shift every later value into the wrong field.
     */
    protected WithdrawAddressItem(Parcel in) {
        coinAddress = in.readString();
        coinType = in.readString();
        hiddenCoinAddress = in.readString();
        // Any nonzero byte reads as true; writeToParcel writes only 1 or 0.
        isDefault = in.readByte() != 0;
        remark = in.readString();
        withdrawAddressId = in.readString();
        smartContractName = in.readString();
    }

    /**
     * Leaves smartContractName null; call setSmartContractName afterwards if it is needed.
     */
    public WithdrawAddressItem(String coinAddress, String coinType, String hiddenCoinAddress, boolean isDefault, String remark, String withdrawAddressId) {
        this.coinAddress = coinAddress;
        this.coinType = coinType;
        this.hiddenCoinAddress = hiddenCoinAddress;
        this.isDefault = isDefault;
        this.remark = remark;
        this.withdrawAddressId = withdrawAddressId;
    }

    public String getCoinAddress() {
        return coinAddress;
    }

    public String getCoinType() {
        return coinType;
    }

    public String getHiddenCoinAddress() {
        return hiddenCoinAddress;
    }

    public String getRemark() {
        return remark;
    }

    public String getSmartContractName() {
        return smartContractName;
    }

    public String getWithdrawAddressId() {
        return withdrawAddressId;
    }

    public boolean isDefault() {
        return isDefault;
    }


    public void setCoinAddress(String coinAddress) {
        this.coinAddress = coinAddress;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setHiddenCoinAddress(String hiddenCoinAddress) {
        this.hiddenCoinAddress = hiddenCoinAddress;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSmartContractName(String smartContractName) {
        this.smartContractName = smartContractName;
    }

    public void setWithdrawAddressId(String withdrawAddressId) {
        this.withdrawAddressId = withdrawAddressId;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(coinAddress);
        dest.writeString(coinType);
        dest.writeString(hiddenCoinAddress);
        dest.writeByte((byte) (isDefault ? 1 : 0));
        dest.writeString(remark);
        dest.writeString(withdrawAddressId);
        dest.writeString(smartContractName);
    }
}
