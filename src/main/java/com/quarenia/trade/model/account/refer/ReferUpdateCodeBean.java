/*
 * Holds a code, rate, is_default flag and remark that Gson writes as JSON; it carries the same
 * fields as ReferGenerateCodeBean plus the code that names an existing entry.
 */
package com.quarenia.trade.model.account.refer;

import com.google.gson.annotations.SerializedName;

public class ReferUpdateCodeBean {

    private String code;
    @SerializedName("is_default")
    private boolean isDefault;
    private String rate;
    private String remark;

    /**
     * Parameter order is code, rate, isDefault, remark, which differs from the field order; a swap
     * of the two strings would compile silently, so callers must keep to it.
     */
    public ReferUpdateCodeBean(String code, String rate, boolean isDefault, String remark) {
        this.code = code;
        this.rate = rate;
        this.isDefault = isDefault;
        this.remark = remark;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * Gson binds the field through its is_default annotation, so this setter's name does not
     * affect the JSON.
     */
    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
