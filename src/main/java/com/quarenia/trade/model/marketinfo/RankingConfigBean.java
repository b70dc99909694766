/*
 * Decodes a config payload whose blacklist_markets array becomes a list of market strings; the
 * list is null when that key is missing.
 */
package com.quarenia.trade.model.marketinfo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RankingConfigBean {
    @SerializedName("blacklist_markets")
    private List<String> blacklistMarkets;

    public List<String> getBlacklistMarkets() {
        return blacklistMarkets;
    }

    public void setBlacklistMarkets(List<String> blacklistMarkets) {
        this.blacklistMarkets = blacklistMarkets;
    }
}
