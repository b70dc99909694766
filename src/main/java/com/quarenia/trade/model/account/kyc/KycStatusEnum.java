package com.quarenia.trade.model.account.kyc;

/**
 * Kyc states used on the client; the order of the constants sets their ordinal values.
 */
public enum KycStatusEnum {
    // no kyc
    NO,
    // kyc pass
    PASS,
    // kyc processing
    PROCESSING,
    // kyc fail
    FAIL
}
