/*
 * Maps the reply's nickname key onto nickName; a setter lets the same object carry a name set in
 * code.
 */
package com.quarenia.trade.model.account;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of a nickname change; also posted on the event bus with the new name.
 */
public class UpdateNickNameData {
    @SerializedName("nickname")
    private String nickName;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
