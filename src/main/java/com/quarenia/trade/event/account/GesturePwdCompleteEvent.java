/*
 * Fieldless marker class; its type is the entire signal.
 */
package com.quarenia.trade.event.account;

public class GesturePwdCompleteEvent {
}
