/*
 * Empty type with no fields or methods, so an instance carries no data.
 */
package com.quarenia.trade.model.trade;

public class CancelOrderData {
}
