/*
 * Describes one quick-entrance item decoded by Gson: an id, an API field, a jump type and URI,
 * separate picture URLs for dark and light display, and a string map named trans. Getters and
 * setters pass each field straight through with no checks or copying.
 */
package com.quarenia.trade.model.common;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class QuickEntranceItem {
    @SerializedName("api_field")
    private String apiField;

    @SerializedName("dark_pic_url")
    private String darkPicUrl;

    private int id;

    /**
     * Kept as raw strings; this class never checks the jump type against the URI.
     */
    @SerializedName("jump_type")
    private String jumpType;

    @SerializedName("jump_uri")
    private String jumpUri;

    @SerializedName("light_pic_url")
    private String lightPicUrl;

    /**
     * Has no annotation, so Gson reads it from the key trans. The setter stores the caller's map
     * itself and the getter returns that same instance, so edits through either side are shared.
     */
    private HashMap<String, String> trans;

    public String getApiField() {
        return apiField;
    }

    public String getDarkPicUrl() {
        return darkPicUrl;
    }

    public int getId() {
        return id;
    }

    public String getJumpType() {
        return jumpType;
    }

    public String getJumpUri() {
        return jumpUri;
    }

    public String getLightPicUrl() {
        return lightPicUrl;
    }

    public HashMap<String, String> getTrans() {
        return trans;
    }

    public void setApiField(String apiField) {
        this.apiField = apiField;
    }

    public void setDarkPicUrl(String darkPicUrl) {
        this.darkPicUrl = darkPicUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public void setJumpUri(String jumpUri) {
        this.jumpUri = jumpUri;
    }

    public void setLightPicUrl(String lightPicUrl) {
        this.lightPicUrl = lightPicUrl;
    }

    public void setTrans(HashMap<String, String> trans) {
        this.trans = trans;
    }
}
