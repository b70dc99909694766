/*
 * Identity check body for documents with a back side. It passes the ten shared fields to KycBody
 * and adds backside_image_file, so Gson writes eleven keys in one object.
 */
package com.quarenia.trade.model.account.kyc;

import com.google.gson.annotations.SerializedName;

public class KycBodyIDCard extends KycBody {
    @SerializedName("backside_image_file")
    private long backsideImageFile;

    /**
     * The extra long comes last, after expireDate, so the first ten arguments line up with
     * KycBody's constructor. An unset back side id is still written as 0.
     */
    public KycBodyIDCard(String country, String firstName, String lastName, String idType, String idNumber, long faceImageFile, long frontSideImageFile, String gender, String dateOfBirth, String expireDate, long backsideImageFile) {
        super(country, firstName, lastName, idType, idNumber, faceImageFile, frontSideImageFile, gender, dateOfBirth, expireDate);
        this.backsideImageFile = backsideImageFile;
    }

    public long getBacksideImageFile() {
        return backsideImageFile;
    }

    public void setBacksideImageFile(long backsideImageFile) {
        this.backsideImageFile = backsideImageFile;
    }
}
