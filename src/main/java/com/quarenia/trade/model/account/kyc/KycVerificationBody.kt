/*
 * Holds a KYC verification request that Gson serializes, made of uploaded image file ids plus
 * identity details, each mapped to a snake_case key. gender has no @SerializedName, so it goes out
 * under its own property name. backImageId defaults to null, and Gson's default setup leaves null
 * fields out.
 */
package com.quarenia.trade.model.account.kyc

import com.google.gson.annotations.SerializedName

data class KycVerificationBody(
    @SerializedName("frontside_image_file")
    private val frontImageId: Long,
    @SerializedName("backside_image_file")
    private val backImageId: Long? = null,
    @SerializedName("face_image_file")
    private val faceImageId: Long,
    @SerializedName("country")
    private val country: String,
    @SerializedName("id_type")
    private val idType: String,
    @SerializedName("id_number")
    private val idNumber: String,
    @SerializedName("first_name")
    private val firstName: String,
    @SerializedName("last_name")
    private val lastName: String,
    private var gender: String,
    @SerializedName("date_of_birth")
    private var dateOfBirth: String,
    @SerializedName("expire_date")
    private var expireDate: String,
)
