/*
 * Request body for a password login, serialized by Gson. The account field goes out under its own
 * name, while loginPassword and deviceId are renamed to login_password and device_id. All three
 * values come from the constructor, and the setters can change them before serialization.
 */
package com.quarenia.trade.model.account;

import com.google.gson.annotations.SerializedName;

public class LoginBody {
    private String account;
    @SerializedName("login_password")
    private String loginPassword;
    @SerializedName("device_id")
    private String deviceId;

    public LoginBody(String account, String loginPassword, String deviceId) {
        this.account = account;
        this.loginPassword = loginPassword;
        this.deviceId = deviceId;
    }

    public String getAccount() {
        return account;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getLoginPassword() {
        return loginPassword;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLoginPassword(String loginPassword) {
        this.loginPassword = loginPassword;
    }
}
