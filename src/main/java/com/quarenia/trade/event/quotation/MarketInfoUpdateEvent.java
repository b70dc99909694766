/*
 * Has no fields, so only its type conveys meaning.
 */
package com.quarenia.trade.event.quotation;

public class MarketInfoUpdateEvent {

}
