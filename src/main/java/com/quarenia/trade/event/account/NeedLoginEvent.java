/*
 * Marker class with no fields; its type alone carries meaning.
 */
package com.quarenia.trade.event.account;

public class NeedLoginEvent {
}
