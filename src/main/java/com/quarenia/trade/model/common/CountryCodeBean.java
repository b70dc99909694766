/*
 * Holds one country entry read from JSON by Gson: a country code, a province and a forbidden flag,
 * with getters and setters that pass values through unchecked.
 */
package com.quarenia.trade.model.common;

import com.google.gson.annotations.SerializedName;

public class CountryCodeBean {

    @SerializedName("country_code")
    private String countryCode;
    private String province;
    /**
     * Gson fills this from the JSON key is_forbidden and leaves it false when the key is missing;
     * the getter drops the is prefix and is named isForbidden().
     */
    @SerializedName("is_forbidden")
    private boolean isForbidden;

    public String getCountryCode() {
        return countryCode;
    }

    public String getProvince() {
        return province;
    }

    public boolean isForbidden() {
        return isForbidden;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setForbidden(boolean forbidden) {
        isForbidden = forbidden;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
