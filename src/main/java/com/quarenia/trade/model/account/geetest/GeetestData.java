/*
 * Holds the fields Gson reads when a Geetest captcha starts: success, challenge, gt and
 * new_captcha, all kept as Strings.
 */
package com.quarenia.trade.model.account.geetest;

import com.google.gson.annotations.SerializedName;

public class GeetestData {
    /**
     * Kept as a String rather than a boolean, so callers compare its text instead of testing a
     * flag.
     */
    private String success;
    private String challenge;
    private String gt;
    /**
     * Only this field needs an annotation, because its key new_captcha differs from the field
     * name.
     */
    @SerializedName("new_captcha")
    private String newCaptcha;

    public String getChallenge() {
        return challenge;
    }

    public String getGt() {
        return gt;
    }

    public String getNewCaptcha() {
        return newCaptcha;
    }

    public String getSuccess() {
        return success;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    public void setGt(String gt) {
        this.gt = gt;
    }

    public void setNewCaptcha(String newCaptcha) {
        this.newCaptcha = newCaptcha;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
