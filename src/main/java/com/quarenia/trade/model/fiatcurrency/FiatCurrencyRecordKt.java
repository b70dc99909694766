/*
 * Holds four private status strings for fiat currency records; because they are private, only this
 * class can reach them.
 */
package com.quarenia.trade.model.fiatcurrency;

public final class FiatCurrencyRecordKt {

    private final static String STATUS_APPROVED = "approved";
    private final static String STATUS_DECLINED = "declined";
    private final static String STATUS_PENDING = "pending";
    private final static String STATUS_REFUNDED = "refunded";
}
