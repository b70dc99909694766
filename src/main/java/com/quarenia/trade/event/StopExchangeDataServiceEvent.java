/*
 * Empty class; an instance conveys nothing beyond its own type.
 */
package com.quarenia.trade.event;

public class StopExchangeDataServiceEvent {
}
