/*
 * Maps a JSON object holding max_count, total_count and a codes array whose entries parse into
 * ReferCode. ReferFilterCode.convertReferCodes reads getCodes() from this class and handles a null
 * list by returning an empty one.
 */
package com.quarenia.trade.model.account.refer;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReferCodes {

    /**
     * Bound to key max_count; it defaults to 0 when the key is missing.
     */
    @SerializedName("max_count")
    private int maxCount;
    @SerializedName("total_count")
    private int totalCount;
    /**
     * Null when the key is absent; ReferFilterCode.convertReferCodes relies on that check rather
     * than on an empty list.
     */
    private List<ReferCode> codes;

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<ReferCode> getCodes() {
        return codes;
    }

    public void setCodes(List<ReferCode> codes) {
        this.codes = codes;
    }

    /**
     * Static so that Gson can build it without a ReferCodes instance; each of its five fields is
     * bound to a referral_, share_ or is_ key by annotation.
     */
    public static class ReferCode {

        @SerializedName("referral_code_remark")
        private String remark;
        @SerializedName("referral_code")
        private String code;
        /**
         * An int here, while ReferInfo keeps its referral_count as a String, so the same key
         * parses to different types in the two classes.
         */
        @SerializedName("referral_count")
        private int referralCount;
        @SerializedName("share_rate")
        private String shareRate;
        /**
         * Gson binds this field to is_default through the annotation and ignores the
         * isDefault()/setDefault() accessor names, so renaming those methods does not change the
         * JSON.
         */
        @SerializedName("is_default")
        private boolean isDefault;

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public int getReferralCount() {
            return referralCount;
        }

        public void setReferralCount(int referralCount) {
            this.referralCount = referralCount;
        }

        public String getShareRate() {
            return shareRate;
        }

        public void setShareRate(String shareRate) {
            this.shareRate = shareRate;
        }

        public boolean isDefault() {
            return isDefault;
        }

        public void setDefault(boolean aDefault) {
            isDefault = aDefault;
        }
    }
}
