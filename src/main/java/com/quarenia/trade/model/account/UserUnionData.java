/*
 * Holds a user's info and profile together with a result code.
 */
package com.quarenia.trade.model.account;

public class UserUnionData {
    public UserInfo userInfo;

    public UserProfile userProfile;

    /**
     * Starts at -1, so a code never set by the caller differs from a real zero.
     */
    public int code = -1;
}
