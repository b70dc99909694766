/*
 * Maps a JSON object describing one referral code: the code, its remark, share rate, URL, count,
 * base rate and a list of ReferReward entries. The fields are bound to snake_case keys by
 * @SerializedName.
 */
package com.quarenia.trade.model.account.refer;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReferInfo {
    @SerializedName("referral_code")
    private String referralCode;
    /**
     * Public, unlike the other fields, so callers can read it directly as well as through the
     * getter; Gson binds it the same way in either case.
     */
    @SerializedName("referral_code_remark")
    public String referralCodeRemark;
    @SerializedName("share_rate")
    public String shareRate;
    @SerializedName("referral_code_url")
    private String referralCodeUrl;
    /**
     * Parsed as a String, so any JSON number or text is kept without numeric conversion.
     */
    @SerializedName("referral_count")
    private String referralCount;
    /**
     * referral base rate-主账户
     */
    @SerializedName("referral_rate")
    private String referralRate;
    /**
     * referral rewards-主账户
     */
    @SerializedName("referral_rewards")
    private List<ReferReward> referralRewards;

    public String getReferralCode() {
        return referralCode;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    @Nullable
    public String getReferralCodeRemark() {
        return referralCodeRemark;
    }

    public void setReferralCodeRemark(@Nullable String referralCodeRemark) {
        this.referralCodeRemark = referralCodeRemark;
    }

    public String getReferralCodeUrl() {
        return referralCodeUrl;
    }

    public void setReferralCodeUrl(String referralCodeUrl) {
        this.referralCodeUrl = referralCodeUrl;
    }

    public String getReferralCount() {
        return referralCount;
    }

    public void setReferralCount(String referralCount) {
        this.referralCount = referralCount;
    }

    public String getReferralRate() {
        return referralRate;
    }

    public void setReferralRate(String referralRate) {
        this.referralRate = referralRate;
    }

    /**
     * Returns the stored reference itself, so changes made by the caller show up in this object.
     */
    @Nullable
    public List<ReferReward> getReferralRewards() {
        return referralRewards;
    }

    public void setReferralRewards(@Nullable List<ReferReward> referralRewards) {
        this.referralRewards = referralRewards;
    }

    @Nullable
    public String getShareRate() {
        return shareRate;
    }

    public void setShareRate(@Nullable String shareRate) {
        this.shareRate = shareRate;
    }
}
