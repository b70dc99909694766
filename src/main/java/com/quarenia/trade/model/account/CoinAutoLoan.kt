/*
 * Gson-mapped flag read and written under JSON key auto_put_margin_loan_order.
 */
package com.quarenia.trade.model.account

import com.google.gson.annotations.SerializedName

data class CoinAutoLoan(@SerializedName("auto_put_margin_loan_order") var autoLoan: Boolean)
