/*
 * Holds an app update description read from JSON through Gson's SerializedName keys, and passes it
 * between Android components as a Parcelable. writeToParcel and the CREATOR's createFromParcel
 * move the nine strings by position, so both must keep the same field order.
 */
package com.quarenia.trade.model.update

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AppUpdateInfo(
    @SerializedName("ad_end_time") var adEndTime: String = "",
    @SerializedName("ad_start_time") var adStartTime: String = "",
    @SerializedName("ad_url") var adUrl: String = "",
    @SerializedName("download_url") var downloadUrl: String,
    var platform: String = "",
    @SerializedName("upgrade_build") var upgradeBuild: String,
    @SerializedName("upgrade_desc") var upgradeDesc: String,
    @SerializedName("upgrade_level") var upgradeLevel: String,
    @SerializedName("upgrade_version") var upgradeVersion: String
) : Parcelable {

    /**
     * Only an exact, case-sensitive match of "force" marks the update as forced; any other level
     * returns false.
     */
    fun isForceUpdate(): Boolean {
        return upgradeLevel == "force"
    }

    /**
     * Writes the fields in constructor order; createFromParcel reads them back by position, so
     * reordering or adding a field here needs the same change there.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(adEndTime)
            writeString(adStartTime)
            writeString(adUrl)
            writeString(downloadUrl)
            writeString(platform)
            writeString(upgradeBuild)
            writeString(upgradeDesc)
            writeString(upgradeLevel)
            writeString(upgradeVersion)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppUpdateInfo> =
            object : Parcelable.Creator<AppUpdateInfo> {

                // Reads the strings in the order writeToParcel wrote them and passes them
                // positionally to the constructor; each !! throws if a slot holds null.
                override fun createFromParcel(parcel: Parcel): AppUpdateInfo {
                    return AppUpdateInfo(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<AppUpdateInfo?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
