/*
 * A payment method's name and logo, made Parcelable so it can be passed in a Bundle or Intent.
 * writeToParcel and createFromParcel must keep the same field order.
 */
package com.quarenia.trade.model.fiatcurrency

import android.os.Parcel
import android.os.Parcelable

data class PaymentMethod(
    var name: String,
    var logo: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(logo)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentMethod> = object : Parcelable.Creator<PaymentMethod> {
            override fun createFromParcel(`in`: Parcel): PaymentMethod {
                // Reads the fields in write order, name then logo; !! throws if either string was
                // written as null.
                return PaymentMethod(`in`.readString()!!, `in`.readString()!!)
            }

            override fun newArray(size: Int): Array<PaymentMethod?> {
                return arrayOfNulls(size)
            }
        }
    }
}
