/*
 * Has no fields, so only its type conveys meaning.
 */
package com.quarenia.trade.event.trade;

public class CancelAllTradeOrderEvent {
}
