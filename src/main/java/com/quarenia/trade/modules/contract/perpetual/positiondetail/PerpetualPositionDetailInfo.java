/*
 * Immutable value that carries a perpetual position's id, side, market, amount unit, asset and
 * leverage between screens as a Parcelable. The position fragments read it from their arguments,
 * using the id for requests and the unit and asset for labels. writeToParcel and CREATOR must keep
 * the same field order, and equals, hashCode and toString each cover all six fields.
 */
package com.quarenia.trade.modules.contract.perpetual.positiondetail;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PerpetualPositionDetailInfo implements Parcelable {
    private final String positionId;

    private final int side;

    private final String market;

    private final String amountUnit;

    private final String asset;

    private final String leverage;

    /**
     * The marker argument is never read, and only bit 0x20 of the mask is checked; every other
     * field is passed through as given.
     */
    public PerpetualPositionDetailInfo(String positionId, int side, String market, String amountUnit,
                                       String asset, String leverage, int mask, DefaultConstructorMarker marker) {
        // Bit 0x20 of the mask means the leverage was left out and defaults to an empty string.
        this(positionId, side, market, amountUnit, asset, (mask & 0x20) != 0 ? "" : leverage);
    }

    /**
     * All strings must be non-null, because equals and hashCode call methods on them without null
     * checks.
     */
    public PerpetualPositionDetailInfo(@NonNull String positionId, int side, @NonNull String market,
                                       @NonNull String amountUnit, @NonNull String asset,
                                       @NonNull String leverage) {
        this.positionId = positionId;
        this.side = side;
        this.market = market;
        this.amountUnit = amountUnit;
        this.asset = asset;
        this.leverage = leverage;
    }

    @NonNull
    public String getPositionId() {
        return positionId;
    }

    public int getSide() {
        return side;
    }

    @NonNull
    public String getMarket() {
        return market;
    }

    @NonNull
    public String getAmountUnit() {
        return amountUnit;
    }

    @NonNull
    public String getAsset() {
        return asset;
    }

    @NonNull
    public String getLeverage() {
        return leverage;
    }

    public static final Creator<PerpetualPositionDetailInfo> CREATOR = new Creator<PerpetualPositionDetailInfo>() {
        @Override
        public PerpetualPositionDetailInfo createFromParcel(Parcel source) {
            // Reads in exactly the order writeToParcel writes: a string, the int side, then four
            // strings. Reordering either side would shift values into the wrong fields.
            return new PerpetualPositionDetailInfo(source.readString(), source.readInt(), source.readString(),
                source.readString(), source.readString(), source.readString());
        }

        @Override
        public PerpetualPositionDetailInfo[] newArray(int size) {
            return new PerpetualPositionDetailInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // This order is the wire format that CREATOR reads back, so changes here must be mirrored
        // there.
        dest.writeString(positionId);
        dest.writeInt(side);
        dest.writeString(market);
        dest.writeString(amountUnit);
        dest.writeString(asset);
        dest.writeString(leverage);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Also returns false for null, since instanceof is false for null.
        if (!(o instanceof PerpetualPositionDetailInfo)) return false;

        PerpetualPositionDetailInfo info = (PerpetualPositionDetailInfo) o;

        if (!positionId.equals(info.positionId)) return false;
        if (side != info.side) return false;
        if (!market.equals(info.market)) return false;
        if (!amountUnit.equals(info.amountUnit)) return false;
        if (!asset.equals(info.asset)) return false;
        return leverage.equals(info.leverage);
    }

    @Override
    public int hashCode() {
        // Combines the same six fields that equals compares, with a multiplier of 31; side is
        // added directly as an int. Equal objects therefore produce equal hashes.
        int result = positionId.hashCode();
        result = 31 * result + side;
        result = 31 * result + market.hashCode();
        result = 31 * result + amountUnit.hashCode();
        result = 31 * result + asset.hashCode();
        result = 31 * result + leverage.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "PerpetualPositionDetailInfo(" +
            "positionId=" + positionId +
            ", side=" + side +
            ", market=" + market +
            ", amountUnit=" + amountUnit +
            ", asset=" + asset +
            ", leverage=" + leverage +
            ')';
    }
}
