/*
 * Empty marker class; holds no data beyond its type.
 */
package com.quarenia.trade.event.assets;

public class RefreshDepositWithdrawRecordEvent {
}
