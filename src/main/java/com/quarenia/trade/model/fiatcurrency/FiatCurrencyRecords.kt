/*
 * One page of fiat records, with Gson reading the list from the "items" key.
 */
package com.quarenia.trade.model.fiatcurrency

import com.google.gson.annotations.SerializedName

data class FiatCurrencyRecords(
    @SerializedName("items")
    var records: List<FiatCurrencyRecord>,
    var total: Int,
    var page: Int
)
