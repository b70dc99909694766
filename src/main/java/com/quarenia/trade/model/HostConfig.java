/*
 * Holds base addresses read by Gson from the keys h5, web, websocket and perpetual_websocket. The
 * Java field names differ from those keys, so renaming a field does not change parsing, while
 * editing an annotation value changes which key is read.
 */
package com.quarenia.trade.model;

import com.google.gson.annotations.SerializedName;

public class HostConfig {
    @SerializedName("h5")
    private String h5URL;
    @SerializedName("web")
    private String webURL;
    /**
     * The plain websocket key fills the exchange socket address, which is kept apart from the
     * perpetual one below.
     */
    @SerializedName("websocket")
    private String exchangeWebSocketURL;
    @SerializedName("perpetual_websocket")
    private String perpetualWebSocketURL;

    public String getExchangeWebSocketURL() {
        return exchangeWebSocketURL;
    }

    public String getH5URL() {
        return h5URL;
    }

    public String getPerpetualWebSocketURL() {
        return perpetualWebSocketURL;
    }

    public String getWebURL() {
        return webURL;
    }

    public void setExchangeWebSocketURL(String exchangeWebSocketURL) {
        this.exchangeWebSocketURL = exchangeWebSocketURL;
    }

    public void setH5URL(String h5URL) {
        this.h5URL = h5URL;
    }

    public void setPerpetualWebSocketURL(String perpetualWebSocketURL) {
        this.perpetualWebSocketURL = perpetualWebSocketURL;
    }

    public void setWebURL(String webURL) {
        this.webURL = webURL;
    }
}
