/*
 * Records a coin, its earliest creation time as a string, and the buy asset types it trades
 * against, and picks one preferred buy type from that list. The list starts empty, so a fresh item
 * can be asked for its preferred type at once.
 */
package com.quarenia.trade.model.marketinfo;

import java.util.ArrayList;
import java.util.List;

public class NewestCoinItem {
    private String coin;
    private String earliestCreateTime;
    private List<String> buyTypeList = new ArrayList<>();

    public List<String> getBuyTypeList() {
        return buyTypeList;
    }

    public String getCoin() {
        return coin;
    }

    public String getEarliestCreateTime() {
        return earliestCreateTime;
    }

    /**
     * Checks a fixed order of eight asset names and returns the first one the list contains, so
     * the list's own order does not matter. For ["ETH","BTC"] it returns "BTC", because BTC is
     * checked before ETH. When none of the eight is present, or the list is empty, it returns an
     * empty string.
     */
    public String getPrioritizedBuyAssetType() {
        if (buyTypeList.contains("USDT")) {
            return "USDT";
        }
        if (buyTypeList.contains("USDC")) {
            return "USDC";
        }
        if (buyTypeList.contains("TUSD")) {
            return "TUSD";
        }
        if (buyTypeList.contains("PAX")) {
            return "PAX";
        }
        if (buyTypeList.contains("BTC")) {
            return "BTC";
        }
        if (buyTypeList.contains("BCH")) {
            return "BCH";
        }
        if (buyTypeList.contains("ETH")) {
            return "ETH";
        }
        if (buyTypeList.contains("CET")) {
            return "CET";
        }

        return "";
    }

    public void setBuyTypeList(List<String> buyTypeList) {
        this.buyTypeList = buyTypeList;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setEarliestCreateTime(String earliestCreateTime) {
        this.earliestCreateTime = earliestCreateTime;
    }
}
