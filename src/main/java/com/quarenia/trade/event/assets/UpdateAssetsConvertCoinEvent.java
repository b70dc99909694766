/*
 * Mutable holder of one coin string, given in the constructor and replaceable through the setter;
 * the value is stored without any validation.
 */
package com.quarenia.trade.event.assets;

/**
 * 用于更新AssetsFragment界面的转换币对
 */

public class UpdateAssetsConvertCoinEvent {
    private String convertCoin;

    public UpdateAssetsConvertCoinEvent(String convertCoin) {
        this.convertCoin = convertCoin;
    }

    public String getConvertCoin() {
        return convertCoin;
    }

    public void setConvertCoin(String convertCoin) {
        this.convertCoin = convertCoin;
    }
}
