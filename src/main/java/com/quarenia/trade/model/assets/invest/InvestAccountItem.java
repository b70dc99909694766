/*
 * Per-coin row of an investment account that combines server figures with a live balance. Plain
 * setters store the rates and income, while setAsset derives total holdings and their USD value
 * from an Asset. setCoin must run before setAsset, because the USD conversion looks up the cross
 * rate for the current coin.
 */
package com.quarenia.trade.model.assets.invest;

import com.quarenia.trade.model.websocket.trade.Asset;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.ExchangeRateUtils;
import com.quarenia.trade.utils.StringUtils;

public class InvestAccountItem {
    private Asset asset;
    /**
     * Starts at "0" so the USD value reads as zero until setAsset finds a rate.
     */
    private String assetsExchangeToUSD = "0";
    private String coin;
    private String dailyRate;
    private String oneDayAPY;
    private String sevenDayAPY;
    private String totalAssets;
    private String totalIncome;
    private String yesterdayIncome;

    public Asset getAsset() {
        return asset;
    }

    public String getAssetsExchangeToUSD() {
        return assetsExchangeToUSD;
    }

    public String getCoin() {
        return coin;
    }

    public String getDailyRate() {
        return dailyRate;
    }

    public String getOneDayAPY() {
        return oneDayAPY;
    }

    public String getSevenDayAPY() {
        return sevenDayAPY;
    }

    public String getTotalAssets() {
        return totalAssets;
    }

    public String getTotalIncome() {
        return totalIncome;
    }

    public String getYesterdayIncome() {
        return yesterdayIncome;
    }

    /**
     * A null asset resets both derived fields to "0". Otherwise total = available + frozen, e.g.
     * 1.5 + 0.5 = "2", and with a USD rate of "30000" the USD value becomes "60000".
     */
    public void setAsset(Asset asset) {
        this.asset = asset;
        if (asset == null) {
            this.totalAssets = "0";
            this.assetsExchangeToUSD = "0";
        } else {
            this.totalAssets = DecimalUtils.add(asset.getAvailable(), asset.getFrozen()).toPlainString();
            String rate = ExchangeRateUtils.getCrossRate(coin, "USD");
            // When no rate is found the USD value is left as it was, so an earlier figure or the
            // default "0" survives.
            if (!StringUtils.isNullString(rate)) {
                this.assetsExchangeToUSD = DecimalUtils.multiply(this.totalAssets, rate).toPlainString();
            }
        }
    }

    public void setAssetsExchangeToUSD(String assetsExchangeToUSD) {
        this.assetsExchangeToUSD = assetsExchangeToUSD;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setDailyRate(String dailyRate) {
        this.dailyRate = dailyRate;
    }

    public void setOneDayAPY(String oneDayAPY) {
        this.oneDayAPY = oneDayAPY;
    }

    public void setSevenDayAPY(String sevenDayAPY) {
        this.sevenDayAPY = sevenDayAPY;
    }

    public void setTotalAssets(String totalAssets) {
        this.totalAssets = totalAssets;
    }

    public void setTotalIncome(String totalIncome) {
        this.totalIncome = totalIncome;
    }

    public void setYesterdayIncome(String yesterdayIncome) {
        this.yesterdayIncome = yesterdayIncome;
    }
}
