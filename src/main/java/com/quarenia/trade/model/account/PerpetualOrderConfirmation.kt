/*
 * Gson-mapped boolean read and written under JSON key perpetual_order_confirmation.
 */
package com.quarenia.trade.model.account

import com.google.gson.annotations.SerializedName

data class PerpetualOrderConfirmation(@SerializedName("perpetual_order_confirmation") var confirm: Boolean)
