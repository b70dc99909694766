/*
 * Holds one fiat trade record as plain strings, turns its status and type into display text and a
 * tip, and passes it between components through an Android Parcel. Both getStatusDisplay and
 * setTip switch on the raw status string. The Parcel constructor reads the eleven fields in the
 * same order that writeToParcel writes them, and CREATOR hands every incoming parcel to that
 * constructor.
 */
package com.quarenia.trade.model.fiatcurrency

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.Html
import android.widget.TextView
import com.quarenia.trade.R

data class FiatCurrencyDetailRecord(
    val status: String,
    val type: String,
    val asset: String,
    val assetAmount: String,
    val fiat: String,
    val price: String,
    val totalPrice: String,
    val createAt: String,
    val partnerName: String,
    val partnerLogo: String,
    val helpUrl: String,
) : Parcelable {

    fun getStatusDisplay(context: Context): String {
        // Any status other than pending, approved or declined, including an unknown or differently
        // cased value, shows the refunded label.
        val statusResId = when (status) {
            "pending" -> R.string.fiat_currency_detail_status_pending
            "approved" -> R.string.fiat_currency_detail_status_approved
            "declined" -> R.string.fiat_currency_detail_status_declined
            else -> R.string.fiat_currency_detail_status_refunded
        }
        return context.getString(statusResId)
    }

    fun setTip(context: Context, tvTip: TextView) {
        // Unlike getStatusDisplay, a status that matches no branch leaves tvTip untouched, so it
        // keeps whatever text it already had.
        when (status) {
            "approved" -> {
                // Only the exact uppercase "BUY" counts as a buy; any other type, such as "buy" or
                // "SELL", takes the sell branch.
                if (type == "BUY") {
                    tvTip.setText(R.string.fiat_currency_tip_buy_approved)
                } else {
                    // The sell tip is formatted with assetAmount as the first argument and asset
                    // as the second, then parsed as HTML so that markup in the resource is
                    // rendered.
                    val s = context.getString(
                        R.string.fiat_currency_tip_sell_approved, assetAmount, asset
                    )
                    tvTip.text = Html.fromHtml(s)
                }
            }

            "pending" -> {
                val resId = if (type == "BUY") {
                    R.string.fiat_currency_tip_buy_pending
                } else {
                    R.string.fiat_currency_tip_sell_pending
                }
                tvTip.setText(resId)
            }

            "declined" -> tvTip.setText(R.string.fiat_currency_tip_declined)
            "refunded" -> tvTip.setText(R.string.fiat_currency_tip_refunded)
        }
    }

    /**
     * Each readString()!! throws if its slot holds null, and the reading order must match
     * writeToParcel exactly, or every later field is shifted.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(out: Parcel, flag: Int) {
        out.apply {
            writeString(status)
            writeString(type)
            writeString(asset)
            writeString(assetAmount)
            writeString(fiat)
            writeString(price)
            writeString(totalPrice)
            writeString(createAt)
            writeString(partnerName)
            writeString(partnerLogo)
            writeString(helpUrl)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FiatCurrencyDetailRecord> {

        override fun createFromParcel(parcel: Parcel): FiatCurrencyDetailRecord {
            return FiatCurrencyDetailRecord(parcel)
        }

        override fun newArray(size: Int): Array<FiatCurrencyDetailRecord?> {
            return arrayOfNulls(size)
        }
    }
}
