/*
 * Gson-mapped string under key perpetual_pricing_basis; the companion holds the two values the
 * code names.
 */
package com.quarenia.trade.model.account

import com.google.gson.annotations.SerializedName

data class PerpetualPricingBasis(@SerializedName("perpetual_pricing_basis") var perpetualPricingBasis: String) {
    companion object {
        const val TYPE_LAST_PRICE = "LAST_PRICE"
        const val TYPE_SIGN_PRICE = "SIGN_PRICE"
    }
}
