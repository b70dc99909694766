/*
 * Carries a launch advertisement that Gson maps from snake_case JSON keys: an image source, a show
 * time and a return URL. It implements Serializable so instances can go through Java
 * serialization.
 */
package com.quarenia.trade.model.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LaunchAdvertisement implements Serializable {
    @SerializedName("img_src")
    private String imgSrc;
    /**
     * An int, so it stays 0 when the JSON has no show_time; this class sets no unit for it.
     */
    @SerializedName("show_time")
    private int showTime;
    @SerializedName("return_url")
    private String returnUrl;

    public String getImgSrc() {
        return imgSrc;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public int getShowTime() {
        return showTime;
    }

    public void setImgSrc(String imgSrc) {
        this.imgSrc = imgSrc;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }
}
