/*
 * Holds one Gson-mapped flag saying whether a KYC opportunity exists.
 */
package com.quarenia.trade.model.account.kyc

import com.google.gson.annotations.SerializedName

data class KycOpportunity(
    @SerializedName("has_kyc_opportunity")
    var hasKycOpportunity: Boolean,
)
