/*
 * Carries one historical position from JSON and can be passed between Android components as a
 * Parcelable. Gson fills the fields by their @SerializedName keys, and flatTime is taken from the
 * update_time key. writeToParcel writes the thirteen fields in a fixed order, and the protected
 * Parcel constructor, reached through CREATOR, reads them back in that same order. The two methods
 * must always change together.
 */
package com.quarenia.trade.model.perpetual;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PerpetualHistoryPosition implements Parcelable {
    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel and to allocate
     * typed arrays. newArray returns an array of nulls of the requested size.
     */
    public static final Creator<PerpetualHistoryPosition> CREATOR = new Creator<PerpetualHistoryPosition>() {
        @Override
        public PerpetualHistoryPosition createFromParcel(Parcel in) {
            return new PerpetualHistoryPosition(in);
        }

        @Override
        public PerpetualHistoryPosition[] newArray(int size) {
            return new PerpetualHistoryPosition[size];
        }
    };
    @SerializedName("amount_max")
    private String amountMax;
    @SerializedName("amount_max_margin")
    private String amountMaxMargin;
    @SerializedName("create_time")
    private long createTime;
    /**
     * The JSON key update_time lands in flatTime, so the field name and the key differ. Renaming
     * the field does not change which key is read.
     */
    @SerializedName("update_time")
    private long flatTime;
    private String market;
    @SerializedName("open_price")
    private String openPrice;
    @SerializedName("open_val_max")
    private String openValMax;
    @SerializedName("position_id")
    private String positionId;
    @SerializedName("profit_real")
    private String profitReal;
    private int side;
    private int type;
    @SerializedName("first_price")
    private String firstPrice;
    @SerializedName("latest_price")
    private String latestPrice;

    /**
     * Reads the fields strictly in the order writeToParcel wrote them: two strings, two longs,
     * five strings, two ints, then two strings. A Parcel holds no field names, so if one read were
     * moved, for example a long read where a string was written, every later field would get the
     * wrong bytes. Null strings come through intact, since writeString and readString both carry
     * null.
     */
    protected PerpetualHistoryPosition(Parcel in) {
        amountMax = in.readString();
        amountMaxMargin = in.readString();
        createTime = in.readLong();
        flatTime = in.readLong();
        market = in.readString();
        openPrice = in.readString();
        openValMax = in.readString();
        positionId = in.readString();
        profitReal = in.readString();
        side = in.readInt();
        type = in.readInt();
        firstPrice = in.readString();
        latestPrice = in.readString();
    }

    public static Creator<PerpetualHistoryPosition> getCREATOR() {
        return CREATOR;
    }

    /**
     * Returns 0 because no field is a file descriptor that needs special handling.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAmountMax() {
        return amountMax;
    }

    public String getAmountMaxMargin() {
        return amountMaxMargin;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getFirstPrice() {
        return firstPrice;
    }

    public long getFlatTime() {
        return flatTime;
    }

    public String getLatestPrice() {
        return latestPrice;
    }

    public String getMarket() {
        return market;
    }

    public String getOpenPrice() {
        return openPrice;
    }

    public String getOpenValMax() {
        return openValMax;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getProfitReal() {
        return profitReal;
    }

    public int getSide() {
        return side;
    }

    public int getType() {
        return type;
    }

    public void setAmountMax(String amountMax) {
        this.amountMax = amountMax;
    }

    public void setAmountMaxMargin(String amountMaxMargin) {
        this.amountMaxMargin = amountMaxMargin;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFirstPrice(String firstPrice) {
        this.firstPrice = firstPrice;
    }

    public void setFlatTime(long flatTime) {
        this.flatTime = flatTime;
    }

    public void setLatestPrice(String latestPrice) {
        this.latestPrice = latestPrice;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setOpenPrice(String openPrice) {
        this.openPrice = openPrice;
    }

    public void setOpenValMax(String openValMax) {
        this.openValMax = openValMax;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setProfitReal(String profitReal) {
        this.profitReal = profitReal;
    }

    public void setSide(int side) {
        this.side = side;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * flags is ignored. Each field is written once, in the order the Parcel constructor reads it
     * back, so any new field must be added at the same position in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(amountMax);
        dest.writeString(amountMaxMargin);
        dest.writeLong(createTime);
        dest.writeLong(flatTime);
        dest.writeString(market);
        dest.writeString(openPrice);
        dest.writeString(openValMax);
        dest.writeString(positionId);
        dest.writeString(profitReal);
        dest.writeInt(side);
        dest.writeInt(type);
        dest.writeString(firstPrice);
        dest.writeString(latestPrice);

    }

}
