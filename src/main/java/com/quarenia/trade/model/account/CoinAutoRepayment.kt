/*
 * Gson-mapped flag read and written under JSON key auto_flat_margin_loan_order.
 */
package com.quarenia.trade.model.account

import com.google.gson.annotations.SerializedName

data class CoinAutoRepayment(@SerializedName("auto_flat_margin_loan_order") var autoRepayment: Boolean)
