/*
 * Stores one account's id, login name, nickname and token, mapped to JSON with user_id as the only
 * renamed key.
 */
package com.quarenia.trade.model.account;

import com.google.gson.annotations.SerializedName;

/**
 * A signed-in account kept on the device, so the user can switch between accounts.
 */
public class UserAccount {
    /**
     * Has no setter, so the id stays fixed as the account's identity while account, nickname and
     * token can be replaced.
     */
    @SerializedName("user_id")
    private String userId;
    private String account;
    private String nickname;
    private String token;

    public UserAccount(String userId, String account, String nickname, String token) {
        this.userId = userId;
        this.account = account;
        this.nickname = nickname;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getAccount() {
        return account;
    }

    public String getNickname() {
        return nickname;
    }

    public String getToken() {
        return token;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
