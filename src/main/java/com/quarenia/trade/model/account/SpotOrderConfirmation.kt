/*
 * Gson-mapped boolean read and written under JSON key spot_order_confirmation.
 */
package com.quarenia.trade.model.account

import com.google.gson.annotations.SerializedName

data class SpotOrderConfirmation(@SerializedName("spot_order_confirmation") var confirm: Boolean)
