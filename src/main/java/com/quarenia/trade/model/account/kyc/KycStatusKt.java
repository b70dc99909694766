/*
 * Holds the two KYC type values, individual and institution, as private string constants.
 */
package com.quarenia.trade.model.account.kyc;

public final class KycStatusKt {
    private static final String KYC_TYPE_INDIVIDUAL = "individual";
    private static final String KYC_TYPE_INSTITUTION = "institution";
}
