/*
 * Describes one partner offering fiat trades, with its assets, fiats, payment methods and order
 * limits, filled from JSON through the Gson field names and passed between components as a Parcel.
 * writeToParcel writes the payment methods as a count followed by each method's own parcel data.
 * The Parcel constructor reads everything back in the same order and rebuilds the methods through
 * PaymentMethod.CREATOR.
 */
package com.quarenia.trade.model.fiatcurrency

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class FiatCurrencyPartner(
    var name: String,
    var logo: String,
    var assets: List<String>,
    var fiats: List<String>,
    @SerializedName("payment_methods")
    var paymentMethods: List<PaymentMethod>,
    @SerializedName("order_limit_min")
    var orderLimitMin: String,
    @SerializedName("order_limit_max")
    var orderLimitMax: String,
    @SerializedName("help_url")
    var helpUrl: String = "",
) : Parcelable {
    /**
     * The field order here must mirror writeToParcel; the first four strings and both string lists
     * throw on null through !!, while only helpUrl falls back to "".
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.createStringArrayList()!!,
        parcel.createStringArrayList()!!,
        parcel.readInt().let { size ->
            ArrayList<PaymentMethod>(size).apply {
                // The count read just before tells how many PaymentMethod entries follow; a count
                // of 2 makes two createFromParcel calls, each consuming one method's data before
                // orderLimitMin is read.
                for (i in 0 until size) {
                    add(
                        PaymentMethod.CREATOR.createFromParcel(
                            parcel
                        )
                    )
                }
            }
        },
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString() ?: ""
    )

    override fun writeToParcel(out: Parcel, flag: Int) {
        out.apply {
            writeString(name)
            writeString(logo)
            writeStringList(assets)
            writeStringList(fiats)
            // The size goes first so that the constructor knows where the method entries end and
            // the order limits begin.
            writeInt(paymentMethods.size)
            paymentMethods.forEach { it.writeToParcel(out, flag) }
            writeString(orderLimitMin)
            writeString(orderLimitMax)
            // A helpUrl missing from JSON may be written as null, which the constructor reads
            // back as "".
            writeString(helpUrl)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FiatCurrencyPartner> {
        override fun createFromParcel(parcel: Parcel): FiatCurrencyPartner {
            return FiatCurrencyPartner(parcel)
        }

        override fun newArray(size: Int): Array<FiatCurrencyPartner?> {
            return arrayOfNulls(size)
        }
    }
}
