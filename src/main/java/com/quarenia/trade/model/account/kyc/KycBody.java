/*
 * Request body for an identity check. It carries the country, names, id type and number, gender,
 * birth and expiry dates, plus two images given as numeric file ids. The image fields are longs,
 * the same type as KycUploadResp's file_id, and not image data. KycBodyIDCard extends this class
 * with a back side image, and Gson writes the fields of both classes in one object.
 */
package com.quarenia.trade.model.account.kyc;

import com.google.gson.annotations.SerializedName;

public class KycBody {
    /**
     * Has no annotation, so Gson writes it under the key country, like gender.
     */
    private String country;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("id_type")
    private String idType;

    @SerializedName("id_number")
    private String idNumber;

    /**
     * A primitive long defaults to 0 and Gson writes primitives even when unset, so a missing
     * image goes out as 0 and the key is never left out.
     */
    @SerializedName("face_image_file")
    private long faceImageFile;

    /**
     * Follows the same rule as faceImageFile: 0 is sent when no id is given.
     */
    @SerializedName("frontside_image_file")
    private long frontSideImageFile;

    private String gender;

    /**
     * Dates are plain Strings with no format check in this class, so the text the caller passes is
     * sent as it is.
     */
    @SerializedName("date_of_birth")
    private String dateOfBirth;

    @SerializedName("expire_date")
    private String expireDate;

    /**
     * The assignments below run in a different order from the parameters, but each one is matched
     * by name. The two image ids are both longs and sit next to each other, so swapping them
     * compiles. The eight String parameters can be swapped the same way.
     */
    public KycBody(String country, String firstName, String lastName, String idType, String idNumber, long faceImageFile, long frontSideImageFile, String gender, String dateOfBirth, String expireDate) {
        this.country = country;
        this.faceImageFile = faceImageFile;
        this.firstName = firstName;
        this.frontSideImageFile = frontSideImageFile;
        this.idNumber = idNumber;
        this.idType = idType;
        this.lastName = lastName;
        this.gender = gender;
        this.dateOfBirth = dateOfBirth;
        this.expireDate = expireDate;
    }

    /**
     * Getters and setters are sorted by name, not by constructor order.
     */
    public String getCountry() {
        return country;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public long getFaceImageFile() {
        return faceImageFile;
    }

    public String getFirstName() {
        return firstName;
    }

    public long getFrontSideImageFile() {
        return frontSideImageFile;
    }

    public String getGender() {
        return gender;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getIdType() {
        return idType;
    }

    public String getLastName() {
        return lastName;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setFaceImageFile(long faceImageFile) {
        this.faceImageFile = faceImageFile;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFrontSideImageFile(long frontSideImageFile) {
        this.frontSideImageFile = frontSideImageFile;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
}
