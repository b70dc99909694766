/*
 * Empty marker class; its type is the only information it holds.
 */
package com.quarenia.trade.event.account;

public class UpdateTOTPEvent {
}
