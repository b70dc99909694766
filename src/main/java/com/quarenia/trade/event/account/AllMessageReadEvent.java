/*
 * Fieldless marker class; its type alone is the whole message.
 */
package com.quarenia.trade.event.account;

public class AllMessageReadEvent {
}
