/*
 * Describes one followed market as a follow id plus a market type, with an empty constructor, a
 * copying constructor and a field-by-field constructor. Equality looks only at the market type, so
 * two entries with different follow ids but the same market type count as equal. MarketInfoItem's
 * copying constructor uses the copying constructor here to give each copy its own entry.
 */
package com.quarenia.trade.model.marketinfo;

import com.quarenia.trade.utils.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CollectMarketInfoItem implements Serializable {
    @SerializedName("follow_market_id")
    private String followMarketId;
    @SerializedName("market_type")
    private String marketType;

    public CollectMarketInfoItem() {

    }

    public CollectMarketInfoItem(CollectMarketInfoItem in) {
        this.followMarketId = in.followMarketId;
        this.marketType = in.marketType;
    }

    public CollectMarketInfoItem(String followMarketId, String marketType) {
        this.followMarketId = followMarketId;
        this.marketType = marketType;
    }

    /**
     * Equal only when o's market type passes the StringUtils.isNullString check and equals this
     * one's. An item whose own market type fails that check equals nothing, not even itself. Any
     * other object, null included, falls through to Object.equals and gets false.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof CollectMarketInfoItem) {
            CollectMarketInfoItem info = (CollectMarketInfoItem)o;
            if (StringUtils.isNullString(info.getMarketType())) {
                return false;
            }
            return info.getMarketType().equals(this.getMarketType());
        }
        return super.equals(o);
    }

    public String getFollowMarketId() {
        return followMarketId;
    }

    public String getMarketType() {
        return marketType;
    }

    public void setFollowMarketId(String followMarketId) {
        this.followMarketId = followMarketId;
    }

    public void setMarketType(String marketType) {
        this.marketType = marketType;
    }
}
