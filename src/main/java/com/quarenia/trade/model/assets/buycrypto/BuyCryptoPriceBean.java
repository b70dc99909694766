/*
 * Holds an asset, a fiat and a price, all as strings with no parsing or validation. A value stays
 * null until it is set or filled.
 */
package com.quarenia.trade.model.assets.buycrypto;

public class BuyCryptoPriceBean {
    private String asset;
    private String fiat;
    private String price;

    public String getAsset() {
        return asset;
    }

    public String getFiat() {
        return fiat;
    }

    public String getPrice() {
        return price;
    }

    public void setAsset(String asset) {
        this.asset = asset;
    }

    public void setFiat(String fiat) {
        this.fiat = fiat;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
