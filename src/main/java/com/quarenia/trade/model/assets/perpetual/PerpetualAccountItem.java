/*
 * Perpetual contract account summary that derives equity from stored figures and open positions.
 * Callers set balance, margin, the pricing basis, the stock coin, the market list and the position
 * and state maps keyed by market name, then call computeData. computeData sums unrealized profit
 * over the markets, adds balance and margin to get equity, and converts equity to USD. Until it
 * runs, equity and unrealizedPNL hold only what the setters put there.
 */
package com.quarenia.trade.model.assets.perpetual;

import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.model.perpetual.PerpetualPosition;
import com.quarenia.trade.model.perpetual.PerpetualStateData;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.ExchangeRateUtils;
import com.quarenia.trade.utils.PerpetualMarketUtils;
import com.quarenia.trade.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PerpetualAccountItem {
    /**
     * 账户余额
     */
    private String balance;
    /**
     * 持仓保证金
     */
    private String margin;
    /**
     * 可用
     */
    private String available;
    /**
     * 冻结
     */
    private String frozen;
    /**
     * 划转金额
     */
    private String transferableAmount;
    /**
     * 权益
     */
    private String equity;
    /**
     * 权益兑换美元为单位
     */
    private String equityExchangeToUSD = "0";
    /**
     * 未实现盈亏
     */
    private String unrealizedPNL;
    /**
     * Coin whose USD cross rate converts equity in computeData.
     */
    private String stock;
    /**
     * Only the exact value "LAST_PRICE" selects the last traded price; any other value, null
     * included, makes computeData use the sign price.
     */
    private String mPricingBasic;
    /**
     * stock 币种精度
     */
    private int stockPrec;

    /**
     * Each market name here is looked up in both maps below; a market missing from either map adds
     * nothing to unrealized profit.
     */
    private List<PerpetualMarketInfo> perpetualMarketInfoList = new ArrayList<>();
    private HashMap<String, PerpetualPosition> perpetualPositionMap = new HashMap<>();
    private HashMap<String, PerpetualStateData> perpetualStateDataMap = new HashMap<>();

    /**
     * Recomputes unrealizedPNL, equity and equityExchangeToUSD from scratch. It also writes "0"
     * into empty balance and margin fields, so their getters report "0" afterwards.
     */
    public void computeData() {
        AppContextHolder.getContext();
        // Reset first so that repeated calls do not add the same positions twice.
        unrealizedPNL = "0";
        // A null list set through the setter is tolerated and leaves unrealized profit at "0".
        if (perpetualMarketInfoList != null
                && perpetualMarketInfoList.size() > 0) {
            for (int i = 0; i < perpetualMarketInfoList.size(); i++) {
                PerpetualMarketInfo perpetualMarketInfo = perpetualMarketInfoList.get(i);
                // Type 2 markets go through calcFeeRatio with the contract multiplier, and type 1
                // markets through calcLinearProfit without it. Markets of any other type are
                // skipped.
                if (perpetualMarketInfo.getType() == 2) {

                    PerpetualPosition perpetualPosition =
                            perpetualPositionMap.get(perpetualMarketInfo.getName());
                    PerpetualStateData perpetualStateData =
                            perpetualStateDataMap.get(perpetualMarketInfo.getName());
                    // With no position or no price state for this market there is nothing to
                    // value, so the loop moves on.
                    if (perpetualPosition == null) {
                        continue;
                    }
                    if (perpetualStateData == null) {
                        continue;
                    }
                    String stockPositionRatio =
                            PerpetualMarketUtils.calcFeeRatio(perpetualPosition.getSide(),
                                    perpetualPosition.getAmount(),
                                    perpetualMarketInfo.getMultiplier(),
                                    perpetualPosition.getOpenPrice(),
                                    ("LAST_PRICE"
                                            .equals(mPricingBasic) ? perpetualStateData
                                            .getLast()
                                            : perpetualStateData.getSignPrice()));
                    // The running sum is kept as plain decimal text, e.g. results "12.5" and "-3"
                    // give "9.5".
                    unrealizedPNL = DecimalUtils.add(unrealizedPNL, stockPositionRatio)
                            .toPlainString();
                } else if (perpetualMarketInfo.getType() == 1) {

                    PerpetualPosition perpetualPosition =
                            perpetualPositionMap.get(perpetualMarketInfo.getName());
                    PerpetualStateData perpetualStateData =
                            perpetualStateDataMap.get(perpetualMarketInfo.getName());
                    if (perpetualPosition == null) {
                        continue;
                    }
                    if (perpetualStateData == null) {
                        continue;
                    }
                    String stockPositionRatio =
                            PerpetualMarketUtils.calcLinearProfit(perpetualPosition.getSide(),
                                    perpetualPosition.getAmount(), perpetualPosition.getOpenPrice(),
                                    ("LAST_PRICE"
                                            .equals(mPricingBasic) ? perpetualStateData
                                            .getLast()
                                            : perpetualStateData.getSignPrice()));
                    unrealizedPNL = DecimalUtils.add(unrealizedPNL, stockPositionRatio)
                            .toPlainString();
                }

            }

        }

        // A null or empty balance counts as zero, so the sum below never sees missing text.
        if (StringUtils.isNullString(balance)) {
            balance = "0";
        }

        if (StringUtils.isNullString(margin)) {
            margin = "0";
        }
        // Example: balance 100, margin 20 and unrealized -5 give equity 115.
        if (StringUtils.isNullString(unrealizedPNL)) {
            unrealizedPNL = "0";
        }
        //余额 + 保证金 + 未实现盈亏 ＝ 权益
        equity = DecimalUtils.add(balance,
                DecimalUtils.add(margin, unrealizedPNL).toPlainString())
                .toPlainString();

        // Needs stock set beforehand. If no rate comes back, equityExchangeToUSD keeps its earlier
        // value, which is "0" on a fresh object.
        String stockExchangeToUSD = ExchangeRateUtils.getCrossRate(stock, "USD");
        if (!StringUtils.isNullString(stockExchangeToUSD)) {
            this.equityExchangeToUSD =
                    DecimalUtils.multiply(equity, stockExchangeToUSD).toPlainString();
        }

    }

    public String getAvailable() {
        return available;
    }

    public String getBalance() {
        return balance;
    }

    public String getEquity() {
        return equity;
    }

    public String getEquityExchangeToUSD() {
        return equityExchangeToUSD;
    }

    public String getFrozen() {
        return frozen;
    }

    public String getMargin() {
        return margin;
    }

    public List<PerpetualMarketInfo> getPerpetualMarketInfoList() {
        return perpetualMarketInfoList;
    }

    /**
     * Returns the live map, so callers can fill positions in place before computeData.
     */
    public HashMap<String, PerpetualPosition> getPerpetualPositionMap() {
        return perpetualPositionMap;
    }

    public HashMap<String, PerpetualStateData> getPerpetualStateDataMap() {
        return perpetualStateDataMap;
    }

    /**
     * Accessor pair for mPricingBasic, exposed under the name pricingBasic.
     */
    public String getPricingBasic() {
        return mPricingBasic;
    }

    public String getStock() {
        return stock;
    }

    public int getStockPrec() {
        return stockPrec;
    }

    public String getTransferableAmount() {
        return transferableAmount;
    }

    public String getUnrealizedPNL() {
        return unrealizedPNL;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setEquity(String equity) {
        this.equity = equity;
    }

    public void setEquityExchangeToUSD(String equityExchangeToUSD) {
        this.equityExchangeToUSD = equityExchangeToUSD;
    }

    public void setFrozen(String frozen) {
        this.frozen = frozen;
    }

    public void setMargin(String margin) {
        this.margin = margin;
    }

    public void setPerpetualMarketInfoList(
            List<PerpetualMarketInfo> perpetualMarketInfoList) {
        this.perpetualMarketInfoList = perpetualMarketInfoList;
    }

    /**
     * computeData looks up both maps for every market of type 1 or 2, so neither map may be null
     * while the list holds such markets.
     */
    public void setPerpetualPositionMap(HashMap<String, PerpetualPosition> perpetualPositionMap) {
        this.perpetualPositionMap = perpetualPositionMap;
    }

    public void setPerpetualStateDataMap(
            HashMap<String, PerpetualStateData> perpetualStateDataMap) {
        this.perpetualStateDataMap = perpetualStateDataMap;
    }

    public void setPricingBasic(String pricingBasic) {
        this.mPricingBasic = pricingBasic;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public void setStockPrec(int stockPrec) {
        this.stockPrec = stockPrec;
    }

    public void setTransferableAmount(String transferableAmount) {
        this.transferableAmount = transferableAmount;
    }

    public void setUnrealizedPNL(String unrealizedPNL) {
        this.unrealizedPNL = unrealizedPNL;
    }

}
