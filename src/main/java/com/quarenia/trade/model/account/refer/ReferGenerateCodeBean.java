/*
 * Holds a rate, an is_default flag and a remark that Gson writes as JSON, and is built through its
 * three-argument constructor.
 */
package com.quarenia.trade.model.account.refer;

import com.google.gson.annotations.SerializedName;

public class ReferGenerateCodeBean {
    private String rate;
    @SerializedName("is_default")
    private boolean isDefault;
    private String remark;

    /**
     * Takes rate, then isDefault, then remark; ReferUpdateCodeBean uses the same order after a
     * leading code.
     */
    public ReferGenerateCodeBean(String rate, boolean isDefault, String remark) {
        this.rate = rate;
        this.isDefault = isDefault;
        this.remark = remark;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
