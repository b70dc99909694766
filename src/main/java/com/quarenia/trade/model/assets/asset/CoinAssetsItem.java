/*
 * One coin's balance row for a list built on MultiHolderAdapter: coin name, available, frozen and
 * total amounts, a currency-assets value and a USD conversion, all as strings. getItemType always
 * returns 0, so every instance reports the same item type to that adapter. Serializable lets a row
 * be passed whole.
 */
package com.quarenia.trade.model.assets.asset;

import com.quarenia.trade.base.component.recyclerView.MultiHolderAdapter;

import java.io.Serializable;

public class CoinAssetsItem implements Serializable, MultiHolderAdapter.IRecyclerItem {

    /**
     * The "0" default never survives construction, because the only constructor always overwrites
     * it; passing null leaves null here.
     */
    private String assetsExchangeToUSD = "0";

    private String availableAmount;
    private String coin;

    private String frozenAmount;

    /**
     * market is not set by the constructor and stays null until setMarket is called.
     */
    private String market;
    private String totalAmount;
    private String currencyAssets;


    /**
     * Arguments are coin, available, frozen, total, currencyAssets, then USD value. All are
     * strings, so swapping two of them still compiles.
     */
    public CoinAssetsItem(String coin, String availableAmount, String frozenAmount, String totalAmount,
                          String currencyAssets, String assetsExchangeToUSD) {
        this.coin = coin;
        this.availableAmount = availableAmount;
        this.frozenAmount = frozenAmount;
        this.totalAmount = totalAmount;
        this.currencyAssets = currencyAssets;
        this.assetsExchangeToUSD = assetsExchangeToUSD;
    }

    public String getAssetsExchangeToUSD() {
        return assetsExchangeToUSD;
    }

    public String getAvailableAmount() {
        return availableAmount;
    }

    public String getCoin() {
        return coin;
    }

    public String getCurrencyAssets() {
        return currencyAssets;
    }

    public String getFrozenAmount() {
        return frozenAmount;
    }

    public String getMarket() {
        return market;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setAssetsExchangeToUSD(String assetsExchangeToUSD) {
        this.assetsExchangeToUSD = assetsExchangeToUSD;
    }

    public void setAvailableAmount(String availableAmount) {
        this.availableAmount = availableAmount;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setCurrencyAssets(String currencyAssets) {
        this.currencyAssets = currencyAssets;
    }

    public void setFrozenAmount(String frozenAmount) {
        this.frozenAmount = frozenAmount;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
