/*
 * Holds one immutable boolean flag, fixed at construction and read as a public final field.
 */
package com.quarenia.trade.event.account;

public class LoginEvent {
    public final boolean needReFetchUserInfo;

    public LoginEvent(boolean needReFetchUserInfo) {
        this.needReFetchUserInfo = needReFetchUserInfo;
    }
}
