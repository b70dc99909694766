/*
 * Final class with no fields or methods; only its type carries meaning.
 */
package com.quarenia.trade.event;

public final class AdminNotificationUpdateEvent {
}
