/*
 * Holds one market's data for Gson, keyed by the @SerializedName names where given and by the Java
 * field name elsewhere, and serves as a row item for MultiHolderAdapter through IRecyclerItem. The
 * copying constructor builds an independent copy: it copies the scalars and strings, rebuilds the
 * merge list and copies the nested CollectMarketInfoItem. Edits to either object's merge list or
 * followed-market entry therefore stay on that object. Getters return stored references as they
 * are, and setters overwrite them without checks.
 */
package com.quarenia.trade.model.marketinfo;

import com.quarenia.trade.base.component.recyclerView.MultiHolderAdapter;
import com.quarenia.trade.model.assets.state.StateData;
import com.quarenia.trade.utils.CollectionUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MarketInfoItem implements Serializable, MultiHolderAdapter.IRecyclerItem {

    /**
     * Times are kept as long values, and amounts and fee rates as String, exactly as Gson reads
     * them; nothing in this class parses, converts or validates them.
     */
    @SerializedName("bidding_end_time")
    private long biddingEndTime;
    @SerializedName("bidding_stop_cancel_time")
    private long biddingStopCancelTime;
    @SerializedName("buy_asset_type")
    private String buyAssetType;
    @SerializedName("buy_asset_type_places")
    private int buyAssetTypePlaces;
    @SerializedName("create_time")
    private String createTime;
    @SerializedName("default_merge")
    private String defaultMerge;
    @SerializedName("end_time")
    private long endTime;
    @SerializedName("least_amount")
    private String leastAmount;
    @SerializedName("maker_fee_rate")
    private String makerFeeRate;
    private String market;
    @SerializedName("price_rate")
    private String priceRate;
    @SerializedName("sell_asset_type")
    private String sellAssetType;
    @SerializedName("sell_asset_type_places")
    private int sellAssetTypePlaces;
    @SerializedName("start_time")
    private long startTime;
    private String status;
    @SerializedName("taker_fee_rate")
    private String takerFeeRate;
    @SerializedName("trading_area")
    private String tradingArea;

    @SerializedName("countdown_end_time")
    private long countdownEndTime;
    @SerializedName("market_type")
    private String marketType;
    private List<String> merge;
    private boolean isFutures;

    private StateData stateData;
    private String coinCirculation;
    private String monthlyChange;
    private CollectMarketInfoItem collectMarketInfoItem;

    /**
     * Public, yet also reachable through isChecked and setChecked, so either route reads and
     * writes the same flag.
     */
    public boolean checked;

    public MarketInfoItem() {

    }

    /**
     * Copies every field except stateData and checked, which stay at their defaults of null and
     * false on the new item.
     */
    public MarketInfoItem(MarketInfoItem in) {
        this.biddingEndTime = in.biddingEndTime;
        this.biddingStopCancelTime = in.biddingStopCancelTime;
        this.buyAssetType = in.buyAssetType;
        this.buyAssetTypePlaces = in.buyAssetTypePlaces;
        this.createTime = in.createTime;
        this.defaultMerge = in.defaultMerge;
        this.endTime = in.endTime;
        this.leastAmount = in.leastAmount;
        this.makerFeeRate = in.makerFeeRate;
        this.market = in.market;
        this.priceRate = in.priceRate;
        this.sellAssetType = in.sellAssetType;
        this.sellAssetTypePlaces = in.sellAssetTypePlaces;
        this.startTime = in.startTime;
        this.status = in.status;
        this.takerFeeRate = in.takerFeeRate;
        this.tradingArea = in.tradingArea;
        this.countdownEndTime = in.countdownEndTime;
        this.marketType = in.marketType;
        // Starts with an empty list even when the source list is skipped, so the copy's merge is
        // never null. Strings are immutable, so copying the elements one by one gives a list that
        // shares no state with the source. For example, a source of two strings gives a new
        // ArrayList holding the same two in the same order, and adding to either list leaves the
        // other unchanged.
        this.merge = new ArrayList<>();
        // The loop runs only when CollectionUtils reports in.merge as not empty; otherwise the
        // copy keeps the empty list made above.
        if (CollectionUtils.isCollectionNotEmpty(in.merge)) {
            for (int i = 0; i < in.merge.size(); i++) {
                this.merge.add(in.merge.get(i));
            }
        }
        this.isFutures = in.isFutures;
        this.coinCirculation = in.coinCirculation;
        this.monthlyChange = in.monthlyChange;
        // A null followed-market entry stays null. Otherwise CollectMarketInfoItem's copying
        // constructor makes a separate object with the same follow id and market type, so setting
        // either on the copy leaves the source untouched.
        if (in.collectMarketInfoItem == null) {
            this.collectMarketInfoItem = null;
        } else {
            this.collectMarketInfoItem = new CollectMarketInfoItem(in.collectMarketInfoItem);
        }
    }

    public long getBiddingEndTime() {
        return biddingEndTime;
    }

    public long getBiddingStopCancelTime() {
        return biddingStopCancelTime;
    }

    public String getBuyAssetType() {
        return buyAssetType;
    }

    public int getBuyAssetTypePlaces() {
        return buyAssetTypePlaces;
    }

    public String getCoinCirculation() {
        return coinCirculation;
    }

    public CollectMarketInfoItem getCollectMarketInfoItem() {
        return collectMarketInfoItem;
    }

    public long getCountdownEndTime() {
        return countdownEndTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDefaultMerge() {
        return defaultMerge;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Always 0 whatever the item's fields hold, so MultiHolderAdapter receives the same item type
     * for every MarketInfoItem.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    public String getLeastAmount() {
        return leastAmount;
    }

    public String getMakerFeeRate() {
        return makerFeeRate;
    }

    public String getMarket() {
        return market;
    }

    public String getMarketType() {
        return marketType;
    }

    /**
     * Returns the stored list itself, which is null on an item made by the no-argument constructor
     * until setMerge is called or Gson fills it.
     */
    public List<String> getMerge() {
        return merge;
    }

    public String getMonthlyChange() {
        return monthlyChange;
    }

    public String getPriceRate() {
        return priceRate;
    }

    public String getSellAssetType() {
        return sellAssetType;
    }

    public int getSellAssetTypePlaces() {
        return sellAssetTypePlaces;
    }

    public long getStartTime() {
        return startTime;
    }

    public StateData getStateData() {
        return stateData;
    }

    public String getStatus() {
        return status;
    }

    public String getTakerFeeRate() {
        return takerFeeRate;
    }

    public String getTradingArea() {
        return tradingArea;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isFutures() {
        return isFutures;
    }

    public void setBiddingEndTime(long biddingEndTime) {
        this.biddingEndTime = biddingEndTime;
    }

    public void setBiddingStopCancelTime(long biddingStopCancelTime) {
        this.biddingStopCancelTime = biddingStopCancelTime;
    }

    public void setBuyAssetType(String buyAssetType) {
        this.buyAssetType = buyAssetType;
    }

    public void setBuyAssetTypePlaces(int buyAssetTypePlaces) {
        this.buyAssetTypePlaces = buyAssetTypePlaces;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCoinCirculation(String coinCirculation) {
        this.coinCirculation = coinCirculation;
    }

    public void setCollectMarketInfoItem(CollectMarketInfoItem collectMarketInfoItem) {
        this.collectMarketInfoItem = collectMarketInfoItem;
    }

    public void setCountdownEndTime(long countdownEndTime) {
        this.countdownEndTime = countdownEndTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDefaultMerge(String defaultMerge) {
        this.defaultMerge = defaultMerge;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFutures(boolean futures) {
        isFutures = futures;
    }

    public void setLeastAmount(String leastAmount) {
        this.leastAmount = leastAmount;
    }

    public void setMakerFeeRate(String makerFeeRate) {
        this.makerFeeRate = makerFeeRate;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setMarketType(String marketType) {
        this.marketType = marketType;
    }

    /**
     * Keeps the caller's list reference, unlike the copying constructor, so later changes to that
     * list show through getMerge.
     */
    public void setMerge(List<String> merge) {
        this.merge = merge;
    }

    public void setMonthlyChange(String monthlyChange) {
        this.monthlyChange = monthlyChange;
    }

    public void setPriceRate(String priceRate) {
        this.priceRate = priceRate;
    }

    public void setSellAssetType(String sellAssetType) {
        this.sellAssetType = sellAssetType;
    }

    public void setSellAssetTypePlaces(int sellAssetTypePlaces) {
        this.sellAssetTypePlaces = sellAssetTypePlaces;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStateData(StateData stateData) {
        this.stateData = stateData;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTakerFeeRate(String takerFeeRate) {
        this.takerFeeRate = takerFeeRate;
    }

    public void setTradingArea(String tradingArea) {
        this.tradingArea = tradingArea;
    }
}
