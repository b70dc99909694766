/*
 * Wraps one mutable amount string.
 */
package com.quarenia.trade.model.trade

/**
 * Equality and hash follow amount and change when it is reassigned.
 */
data class CoinAutoLoanPending(
    var amount: String
)
