/*
 * Final marker class with no fields; it cannot be subclassed.
 */
package com.quarenia.trade.event.perpetual;

public final class PerpetualBasisPriceChangedEvent {
}
