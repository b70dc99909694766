package com.quarenia.trade.event.kyc;

/**
 * 实名认证状态更改事件
 */
public final class KycStatusChangedEvent {
}
