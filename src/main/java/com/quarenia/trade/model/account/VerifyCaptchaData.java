/*
 * Carries the operate token from a captcha check, which Gson reads from the JSON key operate_token
 * because no constructor sets it.
 */
package com.quarenia.trade.model.account;

import com.google.gson.annotations.SerializedName;

public class VerifyCaptchaData {
    @SerializedName("operate_token")
    private String operateToken;

    public String getOperateToken() {
        return operateToken;
    }

    public void setOperateToken(String operateToken) {
        this.operateToken = operateToken;
    }
}
