/*
 * Gathers one margin account's figures for display. setMarginMarket copies the account id, asset
 * types, market and warn rate. setAssetsMap, setMarginAccount and setIndexPriceBean store the
 * inputs, and setUnitInteger stores the unit and then runs computeData. computeData turns these
 * inputs into decimal strings: per-asset available, frozen, total, loan, interest and repay
 * amounts, the index price, a risk rate, equity and its USD value, a burst risk rate taken from
 * the market's rules, and a liquidation price. Set the inputs before setUnitInteger, because
 * computeData reads only what is present when it runs.
 */
package com.quarenia.trade.model.margin;

import com.quarenia.trade.model.websocket.trade.Asset;
import com.quarenia.trade.model.websocket.trade.IndexPrice;
import com.quarenia.trade.model.websocket.trade.MarginAccount;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.ExchangeRateUtils;
import com.quarenia.trade.utils.MarginMarketUtils;
import com.quarenia.trade.utils.StringUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class MarginAccountItem implements Serializable {

    private MarginMarket marginMarket;
    private MarginAccount marginAccount;
    private IndexPrice indexPriceBean;
    private HashMap<String, Asset> assetsMap;
    private String liquidationPrice;
    private String burstRiskRate;
    /**
     * computeData sets this from unitInteger, and to 0 when unitInteger is null. A value of 0
     * selects calcPositionDiff with the buy asset's USD rate; any other value selects
     * calcScaledDiff with the sell asset's rate.
     */
    private int unit;
    private String riskRate;
    private String indexPrice;
    /**
     * Starts at "0" and is reset to "0" on each computeData run, so it stays "0" whenever no USD
     * cross rate is found.
     */
    private String equityExchangeToUSD = "0";
    private String equity = "0";
    /**
     * Nullable; only setUnitInteger writes it, and that setter also triggers computeData.
     */
    private Integer unitInteger;
    /**
     * These buy and sell amounts are results of computeData, held as plain decimal strings, and
     * stay null until computeData has run.
     */
    private String buyTypeTotalAssets;
    private String buyTypeAvailableAssets;
    private String buyTypeFrozenAssets;
    private String buyTypeRepayAssets;
    private String buyTypeLoanAssets;
    private String buyTypeInterestAssets;
    private String sellTypeTotalAssets;
    private String sellTypeAvailableAssets;
    private String sellTypeFrozenAssets;
    private String sellTypeLoanAssets;
    private String sellTypeInterestAssets;
    private String sellTypeRepayAssets;
    /**
     * warnRiskRate, market, buyAssetType, sellAssetType and accountId are copied from the
     * MarginMarket by setMarginMarket, or can be set one at a time.
     */
    private String warnRiskRate;
    private String market;
    private String buyAssetType;
    private String sellAssetType;
    private String accountId;

    public MarginAccountItem() {
    }

    /**
     * Derives every figure from assetsMap, marginAccount and indexPriceBean. It substitutes "0"
     * when the map, an asset, the account, its loan or interest, or the index price bean is null.
     */
    public void computeData() {
        Asset sellAsset = assetsMap != null ? assetsMap.get(sellAssetType) : null;
        Asset buyAsset = assetsMap != null ? assetsMap.get(buyAssetType) : null;
        MarginAccount.InterestBean interest = marginAccount == null ? null : marginAccount.getInterest();
        MarginAccount.LoanBean loan = marginAccount == null ? null : marginAccount.getLoan();
        buyTypeAvailableAssets = buyAsset == null ? "0" : buyAsset.getAvailable();
        buyTypeFrozenAssets = buyAsset == null ? "0" : buyAsset.getFrozen();
        sellTypeAvailableAssets = sellAsset == null ? "0" : sellAsset.getAvailable();
        sellTypeFrozenAssets = sellAsset == null ? "0" : sellAsset.getFrozen();
        // Total is available plus frozen for each asset; for example, available 1.5 and frozen 0.5
        // make a total of 2. toPlainString keeps the result out of exponent notation.
        buyTypeTotalAssets = DecimalUtils.add(buyTypeAvailableAssets, buyTypeFrozenAssets).toPlainString();
        sellTypeTotalAssets = DecimalUtils.add(sellTypeAvailableAssets, sellTypeFrozenAssets).toPlainString();
        buyTypeLoanAssets = loan == null ? "0" : loan.getBuyType();
        sellTypeLoanAssets = loan == null ? "0" : loan.getSellType();
        buyTypeInterestAssets = interest == null ? "0" : interest.getBuyType();
        sellTypeInterestAssets = interest == null ? "0" : interest.getSellType();
        // Repay is loan plus interest for each side; for example, loan 100 and interest 0.3 make
        // 100.3.
        buyTypeRepayAssets = DecimalUtils.add(buyTypeLoanAssets, buyTypeInterestAssets).toPlainString();
        sellTypeRepayAssets = DecimalUtils.add(sellTypeLoanAssets, sellTypeInterestAssets).toPlainString();
        indexPrice = indexPriceBean == null ? "0" : indexPriceBean.getIndex();
        // The risk rate does not depend on the unit, so it is computed before the unit branch.
        riskRate = MarginMarketUtils.calcInterestRate(buyTypeTotalAssets, buyTypeInterestAssets, buyTypeLoanAssets, indexPrice, sellTypeTotalAssets, sellTypeInterestAssets, sellTypeLoanAssets);
        // Both values are reset on each run, so an earlier unit or USD value cannot carry over
        // when unitInteger is null or no rate is found.
        unit = 0;
        equityExchangeToUSD = "0";
        if (unitInteger != null) {
            unit = unitInteger;
        }
        // Unit 0 values equity with calcPositionDiff and converts it using the buy asset's USD
        // rate; any other unit uses calcScaledDiff and the sell asset's rate.
        if (unit == 0) {
            equity = MarginMarketUtils.calcPositionDiff(buyTypeTotalAssets, buyTypeRepayAssets, indexPrice, sellTypeTotalAssets, sellTypeRepayAssets);

            String exchangeRate = ExchangeRateUtils.getCrossRate(buyAssetType, "USD");
            // With no rate, equityExchangeToUSD keeps the "0" set above.
            if (!StringUtils.isNullString(exchangeRate)) {
                equityExchangeToUSD = DecimalUtils.multiply(equity, exchangeRate).toPlainString();
            }
        } else {
            equity = MarginMarketUtils.calcScaledDiff(buyTypeTotalAssets, buyTypeRepayAssets, indexPrice, sellTypeTotalAssets, sellTypeRepayAssets);

            String exchangeRate = ExchangeRateUtils.getCrossRate(sellAssetType, "USD");
            if (!StringUtils.isNullString(exchangeRate)) {
                equityExchangeToUSD = DecimalUtils.multiply(equity, exchangeRate).toPlainString();
            }
        }
        List<MarginMarket.RulesBean> rulesBeanList = MarginMarketUtils.getRulesByMarket(market);
        String buyTypeToSellType = "0";
        // The code divides only by a positive index price. A zero or missing price leaves the
        // converted buy-side repay at "0" instead of dividing by zero.
        if (DecimalUtils.signumString(indexPrice) > 0) {
            // Converts buy-side repay into sell-side units at 8 decimal places; for example, repay
            // 200 at index 40 gives 5.
            buyTypeToSellType = DecimalUtils.divideScale(buyTypeRepayAssets, indexPrice, 8).toPlainString();
        }
        // This sum of sell-side repay and converted buy-side repay is the amount compared with
        // each rule's burst_amount; for example, 10 plus 5 gives 15.
        String sellTypeAndBuyTypeToSellType = DecimalUtils.add(sellTypeRepayAssets, buyTypeToSellType).toPlainString();
        // With no rules for the market, the method returns here, and burstRiskRate and
        // liquidationPrice keep whatever values they held before.
        if (rulesBeanList == null) return;
        // Rules are tested in list order and the first match wins; if none matches, burstRiskRate
        // is left unchanged. For example, an amount of 15 against a rule without operator at
        // burst_amount 10 matches, because 15 >= 10.
        for (int i = 0; i < rulesBeanList.size(); i++) {
            MarginMarket.RulesBean b = rulesBeanList.get(i);
            // A rule without operator matches amounts at or above burst_amount, otherwise amounts below it
            if (StringUtils.isNullString(b.getOperator())) {
                if (DecimalUtils.compareStrings(sellTypeAndBuyTypeToSellType, b.getBurst_amount()) >= 0) {
                    burstRiskRate = b.getBurst_rate();
                    break;
                }
            } else {
                if (DecimalUtils.compareStrings(sellTypeAndBuyTypeToSellType, b.getBurst_amount()) < 0) {
                    burstRiskRate = b.getBurst_rate();
                    break;
                }
            }
        }
        // Uses the burstRiskRate just picked; if no rule matched, this is the earlier value, or
        // null.
        liquidationPrice = MarginMarketUtils.calcPositionRisk(buyTypeLoanAssets, burstRiskRate, buyTypeInterestAssets, buyTypeTotalAssets, sellTypeTotalAssets, sellTypeInterestAssets, sellTypeLoanAssets);
    }

    public String getAccountId() {
        return accountId;
    }

    public HashMap<String, Asset> getAssetsMap() {
        return assetsMap;
    }

    public String getBurstRiskRate() {
        return burstRiskRate;
    }

    public String getBuyAssetType() {
        return buyAssetType;
    }

    public String getBuyTypeAvailableAssets() {
        return buyTypeAvailableAssets;
    }

    public String getBuyTypeFrozenAssets() {
        return buyTypeFrozenAssets;
    }

    public String getBuyTypeInterestAssets() {
        return buyTypeInterestAssets;
    }

    public String getBuyTypeLoanAssets() {
        return buyTypeLoanAssets;
    }

    public String getBuyTypeRepayAssets() {
        return buyTypeRepayAssets;
    }

    public String getBuyTypeTotalAssets() {
        return buyTypeTotalAssets;
    }

    public String getEquity() {
        return equity;
    }

    public String getEquityExchangeToUSD() {
        return equityExchangeToUSD;
    }

    public String getIndexPrice() {
        return indexPrice;
    }

    public IndexPrice getIndexPriceBean() {
        return indexPriceBean;
    }

    public String getLiquidationPrice() {
        return liquidationPrice;
    }

    public MarginAccount getMarginAccount() {
        return marginAccount;
    }

    public MarginMarket getMarginMarket() {
        return marginMarket;
    }

    public String getMarket() {
        return market;
    }

    public String getRiskRate() {
        return riskRate;
    }

    public String getSellAssetType() {
        return sellAssetType;
    }

    public String getSellTypeAvailableAssets() {
        return sellTypeAvailableAssets;
    }

    public String getSellTypeFrozenAssets() {
        return sellTypeFrozenAssets;
    }

    public String getSellTypeInterestAssets() {
        return sellTypeInterestAssets;
    }

    public String getSellTypeLoanAssets() {
        return sellTypeLoanAssets;
    }

    public String getSellTypeRepayAssets() {
        return sellTypeRepayAssets;
    }

    public String getSellTypeTotalAssets() {
        return sellTypeTotalAssets;
    }

    public int getUnit() {
        return unit;
    }

    public Integer getUnitInteger() {
        return unitInteger;
    }

    public String getWarnRiskRate() {
        return warnRiskRate;
    }

    /**
     * True only when both asset totals and the USD equity are zero. It reads computeData's
     * results, so it reflects the inputs only as of the last computeData run.
     */
    public boolean isEmptyAccount() {
        return DecimalUtils.signumString(buyTypeTotalAssets) == 0 &&
                DecimalUtils.signumString(sellTypeTotalAssets) == 0 &&
                DecimalUtils.signumString(equityExchangeToUSD) == 0;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAssetsMap(HashMap<String, Asset> assetsMap) {
        this.assetsMap = assetsMap;
    }

    public void setBurstRiskRate(String burstRiskRate) {
        this.burstRiskRate = burstRiskRate;
    }

    public void setBuyAssetType(String buyAssetType) {
        this.buyAssetType = buyAssetType;
    }

    public void setBuyTypeAvailableAssets(String buyTypeAvailableAssets) {
        this.buyTypeAvailableAssets = buyTypeAvailableAssets;
    }

    public void setBuyTypeFrozenAssets(String buyTypeFrozenAssets) {
        this.buyTypeFrozenAssets = buyTypeFrozenAssets;
    }

    public void setBuyTypeInterestAssets(String buyTypeInterestAssets) {
        this.buyTypeInterestAssets = buyTypeInterestAssets;
    }

    public void setBuyTypeLoanAssets(String buyTypeLoanAssets) {
        this.buyTypeLoanAssets = buyTypeLoanAssets;
    }

    public void setBuyTypeRepayAssets(String buyTypeRepayAssets) {
        this.buyTypeRepayAssets = buyTypeRepayAssets;
    }

    public void setBuyTypeTotalAssets(String buyTypeTotalAssets) {
        this.buyTypeTotalAssets = buyTypeTotalAssets;
    }

    public void setEquity(String equity) {
        this.equity = equity;
    }

    public void setEquityExchangeToUSD(String equityExchangeToUSD) {
        this.equityExchangeToUSD = equityExchangeToUSD;
    }

    public void setIndexPrice(String indexPrice) {
        this.indexPrice = indexPrice;
    }

    public void setIndexPriceBean(IndexPrice indexPriceBean) {
        this.indexPriceBean = indexPriceBean;
    }

    public void setLiquidationPrice(String liquidationPrice) {
        this.liquidationPrice = liquidationPrice;
    }

    public void setMarginAccount(MarginAccount marginAccount) {
        this.marginAccount = marginAccount;
    }

    /**
     * Copies identity and asset fields from the market without recomputing. A null market throws
     * here, because its getters are called directly.
     */
    public void setMarginMarket(MarginMarket marginMarket) {
        this.marginMarket = marginMarket;
        accountId = String.valueOf(marginMarket.getAccountId());
        sellAssetType = marginMarket.getSellAssetType();
        buyAssetType = marginMarket.getBuyAssetType();
        market = marginMarket.getMarketType();
        warnRiskRate = marginMarket.getWarnRate();
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setRiskRate(String riskRate) {
        this.riskRate = riskRate;
    }

    public void setSellAssetType(String sellAssetType) {
        this.sellAssetType = sellAssetType;
    }

    public void setSellTypeAvailableAssets(String sellTypeAvailableAssets) {
        this.sellTypeAvailableAssets = sellTypeAvailableAssets;
    }

    public void setSellTypeFrozenAssets(String sellTypeFrozenAssets) {
        this.sellTypeFrozenAssets = sellTypeFrozenAssets;
    }

    public void setSellTypeInterestAssets(String sellTypeInterestAssets) {
        this.sellTypeInterestAssets = sellTypeInterestAssets;
    }

    public void setSellTypeLoanAssets(String sellTypeLoanAssets) {
        this.sellTypeLoanAssets = sellTypeLoanAssets;
    }

    public void setSellTypeRepayAssets(String sellTypeRepayAssets) {
        this.sellTypeRepayAssets = sellTypeRepayAssets;
    }

    public void setSellTypeTotalAssets(String sellTypeTotalAssets) {
        this.sellTypeTotalAssets = sellTypeTotalAssets;
    }

    /**
     * The next computeData run overwrites this value with one taken from unitInteger.
     */
    public void setUnit(int unit) {
        this.unit = unit;
    }

    /**
     * The only setter that recomputes. Inputs changed after this call are not reflected until it,
     * or computeData, runs again.
     */
    public void setUnitInteger(Integer unitInteger) {
        this.unitInteger = unitInteger;

        computeData();
    }

    public void setWarnRiskRate(String warnRiskRate) {
        this.warnRiskRate = warnRiskRate;
    }
}
