/*
 * Request body for an SMS code check, pairing a code type with the entered code, which Gson writes
 * under the keys code_type and validate_code.
 */
package com.quarenia.trade.model.account;

import com.google.gson.annotations.SerializedName;

public class VerifySmsCodeBody {
    /**
     * The field name smsType differs from its key code_type, so renaming the field leaves the JSON
     * unchanged only while this annotation stays.
     */
    @SerializedName("code_type")
    private String smsType;

    @SerializedName("validate_code")
    private String validateCode;

    public VerifySmsCodeBody(String smsType, String validateCode) {
        this.smsType = smsType;
        this.validateCode = validateCode;
    }

    public String getSmsType() {
        return smsType;
    }

    public String getValidateCode() {
        return validateCode;
    }

    public void setSmsType(String smsType) {
        this.smsType = smsType;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }
}
