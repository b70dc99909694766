/*
 * Declares an empty public class with no fields or methods.
 */
package com.quarenia.trade.modules.host;

public class HostConfigHolder {
}
