package com.quarenia.trade.event.quotation;

/**
 * K线指标设置发生改变的事件
 */
public class KLineIndexSettingUpdateEvent {
}
