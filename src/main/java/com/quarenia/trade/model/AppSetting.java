/*
 * Holds app-wide settings read from JSON by Gson, whose @SerializedName keys map snake_case names
 * such as upgrade_desc onto these camelCase fields. The data covers an upgrade notice, an
 * advertisement link with its start and end time, a download link, a group link and a switch for
 * buying crypto. Nothing here parses or checks the values. Every member is a plain getter/setter
 * pair, and all text arrives as raw strings.
 */
package com.quarenia.trade.model;

import com.google.gson.annotations.SerializedName;

public class AppSetting {
    @SerializedName("upgrade_desc")
    private String upgradeDesc;
    @SerializedName("upgrade_version")
    private String upgradeVersion;
    @SerializedName("upgrade_build")
    private String upgradeBuild;
    @SerializedName("upgrade_level")
    private String upgradeLevel;
    @SerializedName("ad_url")
    private String adUrl;
    @SerializedName("download_url")
    private String downloadUrl;
    /**
     * The ad window bounds stay as unparsed strings, so any comparison with the current time has
     * to parse them first. A missing key leaves them null.
     */
    @SerializedName("ad_start_time")
    private String adStartTime;
    @SerializedName("ad_end_time")
    private String adEndTime;
    @SerializedName("wechat_grp_url")
    private String wechatGrpUrl;
    /**
     * This is a primitive boolean, so when the key is absent from the JSON Gson leaves it false
     * rather than null.
     */
    @SerializedName("enable_buy_crypto")
    private boolean enableBuyCrypto;

    public String getAdEndTime() {
        return adEndTime;
    }

    public String getAdStartTime() {
        return adStartTime;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getUpgradeBuild() {
        return upgradeBuild;
    }

    public String getUpgradeDesc() {
        return upgradeDesc;
    }

    public String getUpgradeLevel() {
        return upgradeLevel;
    }

    public String getUpgradeVersion() {
        return upgradeVersion;
    }

    public String getWechatGrpUrl() {
        return wechatGrpUrl;
    }

    public boolean isEnableBuyCrypto() {
        return enableBuyCrypto;
    }

    public void setAdEndTime(String adEndTime) {
        this.adEndTime = adEndTime;
    }

    public void setAdStartTime(String adStartTime) {
        this.adStartTime = adStartTime;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setEnableBuyCrypto(boolean enableBuyCrypto) {
        this.enableBuyCrypto = enableBuyCrypto;
    }

    public void setUpgradeBuild(String upgradeBuild) {
        this.upgradeBuild = upgradeBuild;
    }

    public void setUpgradeDesc(String upgradeDesc) {
        this.upgradeDesc = upgradeDesc;
    }

    public void setUpgradeLevel(String upgradeLevel) {
        this.upgradeLevel = upgradeLevel;
    }

    public void setUpgradeVersion(String upgradeVersion) {
        this.upgradeVersion = upgradeVersion;
    }

    public void setWechatGrpUrl(String wechatGrpUrl) {
        this.wechatGrpUrl = wechatGrpUrl;
    }
}
