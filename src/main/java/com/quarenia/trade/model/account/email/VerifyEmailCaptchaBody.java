/*
 * Request body for checking an email code. It carries the address, the code type under code_type
 * and the entered code under validate_code. It matches VerifySmsCodeBody with the address added,
 * and VerifyEmailCaptchaData holds the email_code_token key.
 */
package com.quarenia.trade.model.account.email;

import com.google.gson.annotations.SerializedName;

public class VerifyEmailCaptchaBody {

    private String email;

    @SerializedName("code_type")
    private String codeType;

    @SerializedName("validate_code")
    private String validateCode;

    /**
     * All three parameters are Strings in the order email, code type, code, so passing two of them
     * swapped still compiles.
     */
    public VerifyEmailCaptchaBody(String email, String codeType, String validateCode) {
        this.email = email;
        this.codeType = codeType;
        this.validateCode = validateCode;
    }

    public String getCodeType() {
        return codeType;
    }

    public String getEmail() {
        return email;
    }

    public String getValidateCode() {
        return validateCode;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }

}
