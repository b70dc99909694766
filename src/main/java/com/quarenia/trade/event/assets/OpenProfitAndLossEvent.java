/*
 * Marker class with no fields, so its type is the message.
 */
package com.quarenia.trade.event.assets;

public class OpenProfitAndLossEvent {
}
