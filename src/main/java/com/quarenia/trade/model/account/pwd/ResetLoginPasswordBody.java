/*
 * Holds three strings that Gson writes under the keys email, email_code_token and login_password;
 * instances are built through the constructor, and the setters allow later changes.
 */
package com.quarenia.trade.model.account.pwd;

import com.google.gson.annotations.SerializedName;

public class ResetLoginPasswordBody {

    private String email;

    @SerializedName("email_code_token")
    private String emailCodeToken;

    @SerializedName("login_password")
    private String loginPassword;

    /**
     * Stores the arguments as given with no checks; a null argument stays null and, under Gson's
     * default settings, its key is left out of the JSON.
     */
    public ResetLoginPasswordBody(String email, String emailCodeToken, String loginPassword) {
        this.email = email;
        this.emailCodeToken = emailCodeToken;
        this.loginPassword = loginPassword;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmailCodeToken() {
        return emailCodeToken;
    }

    public void setEmailCodeToken(String emailCodeToken) {
        this.emailCodeToken = emailCodeToken;
    }

    public String getLoginPassword() {
        return loginPassword;
    }

    public void setLoginPassword(String loginPassword) {
        this.loginPassword = loginPassword;
    }
}
