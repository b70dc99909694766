/*
 * Holds a user's KYC verification record as Gson maps it from snake_case JSON keys, with every
 * property a nullable string that defaults to null. It also implements Parcelable by hand, so it
 * can pass through a Parcel. Helper methods derive meaning from the raw strings: toEnum turns
 * status into KycStatusEnum, isPass builds on toEnum, and isInstitution checks kycType. The write
 * and read sides of the parcel depend only on field order.
 */
package com.quarenia.trade.model.account.kyc

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class KycStatus(
    @SerializedName("kyc_status")
    var status: String? = null,
    @SerializedName("kyc_name")
    var name: String? = null,
    @SerializedName("kyc_id_type")
    var idType: String? = null,
    @SerializedName("kyc_number")
    var idNumber: String? = null,
    @SerializedName("kyc_country_name")
    var countryName: String? = null,
    @SerializedName("kyc_reject_reason")
    var rejectReason: String? = null,
    @SerializedName("company_name")
    var companyName: String? = null,
    @SerializedName("company_register_code")
    var companyRegisterCode: String? = null,
    @SerializedName("company_country")
    var companyCountry: String? = null,
    @SerializedName("beneficiary_name")
    var beneficiaryName: String? = null,
    @SerializedName("beneficiary_id_number")
    var beneficiaryIdNumber: String? = null,
    @SerializedName("beneficiary_id_type")
    var beneficiaryIdType: String? = null,
    @SerializedName("kyc_type")
    var kycType: String? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the thirteen strings in constructor order. createFromParcel reads them back by
     * position, so adding, removing or reordering a field must change both methods together, or
     * values shift into the wrong properties.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(status)
        out.writeString(name)
        out.writeString(idType)
        out.writeString(idNumber)
        out.writeString(countryName)
        out.writeString(rejectReason)
        out.writeString(companyName)
        out.writeString(companyRegisterCode)
        out.writeString(companyCountry)
        out.writeString(beneficiaryName)
        out.writeString(beneficiaryIdNumber)
        out.writeString(beneficiaryIdType)
        out.writeString(kycType)
    }

    /**
     * This is an exact, case-sensitive match: a null kycType or any other value counts as not an
     * institution.
     */
    fun isInstitution() = kycType == "institution"

    fun isPass() = toEnum() == KycStatusEnum.PASS

    /**
     * Only the three lowercase literals map to their own values. A null status, an unknown value,
     * or different casing such as "PASS" all fall through to FAIL.
     */
    fun toEnum(): KycStatusEnum {
        return when (status) {
            "no" -> KycStatusEnum.NO
            "processing" -> KycStatusEnum.PROCESSING
            "pass" -> KycStatusEnum.PASS
            else -> KycStatusEnum.FAIL
        }
    }

    /**
     * Named CREATOR so that Android's Parcelable lookup can find this companion.
     */
    companion object CREATOR : Parcelable.Creator<KycStatus> {
        override fun createFromParcel(parcel: Parcel): KycStatus {
            // Arguments are positional and must follow the same order writeToParcel uses; null
            // strings round-trip as null.
            return KycStatus(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<KycStatus?> {
            return arrayOfNulls(size)
        }
    }
}
