/*
 * Pairs an integer authentication-method code with a captcha string. Both are set at construction
 * and can be replaced through setters.
 */
package com.quarenia.trade.event.redpacket;

public class SendRedPacketVerifyEvent {
    private int authMethod;
    private String captcha;

    public SendRedPacketVerifyEvent(int authMethod, String captcha) {
        this.authMethod = authMethod;
        this.captcha = captcha;
    }

    public int getAuthMethod() {
        return authMethod;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setAuthMethod(int authMethod) {
        this.authMethod = authMethod;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }
}
