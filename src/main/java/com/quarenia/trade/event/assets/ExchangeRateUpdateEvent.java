/*
 * Fieldless marker class; only its type conveys anything.
 */
package com.quarenia.trade.event.assets;

public class ExchangeRateUpdateEvent {
}
