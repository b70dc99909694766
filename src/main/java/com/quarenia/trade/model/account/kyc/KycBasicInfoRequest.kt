/*
 * Request body for basic identity details, serialized by Gson with snake_case keys for the
 * multi-word fields, while country and gender keep their property names.
 */
package com.quarenia.trade.model.account.kyc

import com.google.gson.annotations.SerializedName

/**
 * All fields are private vals set once at construction, and Gson reads them by reflection when
 * serializing.
 */
data class KycBasicInfoRequest(
    @SerializedName("first_name") private val firstName: String,
    @SerializedName("last_name") private val lastName: String,
    @SerializedName("id_number") private val idNumber: String,
    @SerializedName("id_type") private val idType: String,
    private val country: String,
    private val gender: String,
    @SerializedName("date_of_birth") private val dateOfBirth: String,
    @SerializedName("expire_date") private val expireDate: String
)
