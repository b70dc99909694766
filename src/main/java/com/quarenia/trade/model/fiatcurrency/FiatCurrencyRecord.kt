/*
 * Holds one fiat-to-crypto order that Gson fills from the JSON keys named in @SerializedName, and
 * maps its status to a localized label and a color resource for display. Both mappings give any
 * status other than approved, declined or pending the same treatment: the refunded text and the
 * error color.
 */
package com.quarenia.trade.model.fiatcurrency

import android.content.Context

import com.quarenia.trade.R
import com.google.gson.annotations.SerializedName

import java.util.Locale

data class FiatCurrencyRecord(
    @SerializedName("order_type")
    var type: String,
    @SerializedName("created_at")
    var createAt: String,
    // 状态，approved - 成功、declined - 失败、pending - 处理中，其余为已退款
    var status: String,
    // The fiat currency
    @SerializedName("fiat_currency")
    var fiat: String,
    // Fiat amount
    @SerializedName("fiat_total_amount")
    var fiatTotalAmount: String,
    // The asset currency
    var asset: String,
    // The asset amount
    @SerializedName("coin_amount")
    var assetAmount: String,
    // Crypto price
    var price: String,
    // The third party company name
    @SerializedName("third_party")
    var partnerName: String
) {
    /**
     * Picks the string resource by an exact, case-sensitive match on status, so "Approved" falls
     * through to the refunded label.
     */
    fun getStatusDisplay(context: Context): String {
        val display: String = context.getString(
            when (status) {
                "approved" -> R.string.fiat_currency_status_approved
                "declined" -> R.string.fiat_currency_status_declined
                "pending" -> R.string.fiat_currency_status_pending
                else -> R.string.fiat_currency_status_refunded // refunded
            }
        )
        return display
    }

    /**
     * Returns a color resource ID, not a resolved color, so the caller must resolve it through a
     * Context; declined and unknown statuses share error_color.
     */
    fun getStatusTextColor(): Int {
        val color: Int
        when (status) {
            "approved" -> {
                color = R.color.success_color
            }
            "declined" -> {
                color = R.color.error_color
            }
            "pending" -> {
                color = R.color.waiting_text_color
            }
            else -> {
                color = R.color.error_color
            }
        }
        return color
    }

    fun getUppercaseType(): String {
        // Locale.ROOT keeps the result the same on every device locale, for example Turkish, where
        // "i" would otherwise become a dotted capital.
        return type.uppercase(Locale.ROOT)
    }
}
