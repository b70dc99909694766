/*
 * Empty marker class; holds no data beyond its own type.
 */
package com.quarenia.trade.event.account;

public class DownloadAppCompletedEvent {
}
