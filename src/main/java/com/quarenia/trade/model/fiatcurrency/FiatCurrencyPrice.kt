package com.quarenia.trade.model.fiatcurrency

/**
 * Asset and fiat pair with its price, which is kept as a string.
 */
data class FiatCurrencyPrice(
    // The asset currency
    var asset: String,
    // The fiat currency
    var fiat: String,
    // The price
    var price: String
)
