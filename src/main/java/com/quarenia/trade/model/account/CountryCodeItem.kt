/*
 * Country code entry decoded by Gson, with first_letter mapped to firstLetter, and passed between
 * Android components as a Parcelable by writing and then reading its three strings in one fixed
 * order.
 */
package com.quarenia.trade.model.account

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CountryCodeItem(
    @SerializedName("first_letter") var firstLetter: String,
    var key: String,
    var value: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order (firstLetter, key, value) must match the read order in createFromParcel, or
     * the fields come back swapped.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(firstLetter)
            writeString(key)
            writeString(value)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CountryCodeItem> {
            override fun createFromParcel(parcel: Parcel): CountryCodeItem {
                // Each readString()!! throws if the parcel holds a null where a string is
                // expected.
                return CountryCodeItem(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<CountryCodeItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
