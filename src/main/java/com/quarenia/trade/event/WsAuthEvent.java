/*
 * Empty type marked @Keep so build-time code shrinking retains it.
 */
package com.quarenia.trade.event;

import androidx.annotation.Keep;

@Keep
public class WsAuthEvent {
}
