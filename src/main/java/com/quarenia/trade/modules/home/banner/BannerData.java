/*
 * Holds one home-page banner entry: a numeric id, two image addresses, a name, a platform string
 * and a nested ParamBean with an action type and an untyped JSON parameter object. Getters and
 * setters expose each field; BannerPagerAdapter reads the small image address to draw a page and
 * passes the whole object to its click listener.
 */
package com.quarenia.trade.modules.home.banner;

import androidx.annotation.Keep;

import com.google.gson.JsonObject;

@Keep
public class BannerData {

    private int banner_id;
    private String img_src;
    private String img_src_big;
    private String name;
    private ParamBean param;
    private String platform;

    public int getBanner_id() {
        return banner_id;
    }

    public String getImg_src() {
        return img_src;
    }

    public String getImg_src_big() {
        return img_src_big;
    }

    public String getName() {
        return name;
    }

    public ParamBean getParam() {
        return param;
    }

    public String getPlatform() {
        return platform;
    }

    public void setBanner_id(int banner_id) {
        this.banner_id = banner_id;
    }

    public void setImg_src(String img_src) {
        this.img_src = img_src;
    }

    public void setImg_src_big(String img_src_big) {
        this.img_src_big = img_src_big;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParam(ParamBean param) {
        this.param = param;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    @Keep
    public static class ParamBean {

        /**
         * Left as a raw JsonObject, so readers pull its keys themselves.
         */
        private JsonObject actoin_param;
        private String actoin_type;

        public JsonObject getActoin_param() {
            return actoin_param;
        }

        public String getActoin_type() {
            return actoin_type;
        }

        public void setActoin_param(JsonObject actoin_param) {
            this.actoin_param = actoin_param;
        }

        public void setActoin_type(String actoin_type) {
            this.actoin_type = actoin_type;
        }
    }
}
