/*
 * Groups the fields of one perpetual position into a value-based record, with amounts, prices and
 * rates held as strings and integer codes for type, side, adlSort and assetPrec.
 */
package com.quarenia.trade.model.perpetual.viewmodel

/**
 * Generated equals, hashCode and copy use every field, so reassigning type or leverage changes
 * equality and hash.
 */
data class CurrentPerpetualPositionItem(
    val positionId: String,
    val market: String,
    var type: Int,
    val side: Int,
    val adlSort: Int,
    val amount: String,
    val amountUnit: String,
    val unrealizedPnl: String,
    var leverage: String,
    val asset: String,
    val assetPrec: Int,
    val money: String,
    val profitRate: String,
    val openPrice: String,
    val liqPrice: String,
    val positionMargin: String,
    val marginRate: String,
    val takeProfitPrice: String,
    val stopLossPrice: String,
    val isSignPricingBasis: Boolean
)
