/*
 * Fieldless marker class; its type is the whole message.
 */
package com.quarenia.trade.event.perpetual;

public class PerpetualPositionUpdateEvent {
}
