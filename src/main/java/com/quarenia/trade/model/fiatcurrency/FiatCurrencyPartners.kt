/*
 * Groups asset and fiat lists with the partners that serve them, and carries them as a Parcel.
 * Each partner is written as a count followed by its own parcel data, and the constructor rebuilds
 * the partners in that order through FiatCurrencyPartner.CREATOR.
 */
package com.quarenia.trade.model.fiatcurrency

import android.os.Parcel
import android.os.Parcelable

data class FiatCurrencyPartners(
    var assets: List<String>,
    var fiats: List<String>,
    var partners: MutableList<FiatCurrencyPartner>
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.createStringArrayList()!!,
        parcel.createStringArrayList()!!,
        parcel.readInt().let { size ->
            ArrayList<FiatCurrencyPartner>(size).apply {
                // Reads exactly as many partners as the count says; a count of 0 yields an empty
                // list without touching the parcel further.
                for (i in 0 until size) {
                    add(
                        FiatCurrencyPartner.CREATOR.createFromParcel(
                            parcel
                        )
                    )
                }
            }
        }
    )

    override fun writeToParcel(out: Parcel, flag: Int) {
        out.apply {
            writeStringList(assets)
            writeStringList(fiats)
            // The count comes before the entries, and the constructor relies on it; a mismatch
            // would misalign every read after it.
            writeInt(partners.size)
            partners.forEach { it.writeToParcel(out, flag) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FiatCurrencyPartners> {
        override fun createFromParcel(parcel: Parcel): FiatCurrencyPartners {
            return FiatCurrencyPartners(parcel)
        }

        override fun newArray(size: Int): Array<FiatCurrencyPartners?> {
            return arrayOfNulls(size)
        }
    }
}
