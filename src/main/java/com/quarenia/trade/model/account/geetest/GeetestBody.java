/*
 * Request body carrying the three Geetest captcha results, challenge, validate and seccode, which
 * Gson writes under keys with a geetest_ prefix.
 */
package com.quarenia.trade.model.account.geetest;

import com.google.gson.annotations.SerializedName;

public class GeetestBody {
    @SerializedName("geetest_challenge")
    private String geetestChallenge;

    @SerializedName("geetest_validate")
    private String geetestValidate;

    @SerializedName("geetest_seccode")
    private String geetestSeccode;

    /**
     * Takes its parameters in the order challenge, validate, seccode, but the accessors below are
     * sorted by name, so seccode comes before validate there.
     */
    public GeetestBody(String geetestChallenge, String geetestValidate, String geetestSeccode) {
        this.geetestChallenge = geetestChallenge;
        this.geetestValidate = geetestValidate;
        this.geetestSeccode = geetestSeccode;
    }

    public String getGeetestChallenge() {
        return geetestChallenge;
    }

    public String getGeetestSeccode() {
        return geetestSeccode;
    }

    public String getGeetestValidate() {
        return geetestValidate;
    }

    public void setGeetestChallenge(String geetestChallenge) {
        this.geetestChallenge = geetestChallenge;
    }

    public void setGeetestSeccode(String geetestSeccode) {
        this.geetestSeccode = geetestSeccode;
    }

    public void setGeetestValidate(String geetestValidate) {
        this.geetestValidate = geetestValidate;
    }
}
