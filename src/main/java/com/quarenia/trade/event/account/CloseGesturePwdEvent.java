/*
 * Marker class with no fields, so only its type carries meaning.
 */
package com.quarenia.trade.event.account;

public class CloseGesturePwdEvent {
}
