/*
 * Static helpers for perpetual markets fall into three groups: market lookups over a config cached
 * in a static field, selector-item builders for filter lists, and decimal arithmetic for profit,
 * risk, margin, order size and trigger prices done on numeric strings. Every market lookup goes
 * through getOnlineMarkets or getOfflineMarkets, which call loadMarketConfig; that reads the JSON
 * saved under "perpetual_market_v2" or the bundled asset only while the cache is null.
 * saveMarketConfig replaces the cache and persists it, and setBusinessTypes must be called before
 * getBusinessTypeSelectorItems can list more than its header item. The calculators branch on int
 * codes 1 and 2 for market type, side and position type, and delegate per-unit costs to the
 * private fee helpers at the end.
 */
package com.quarenia.trade.utils;

import android.content.Context;

import androidx.annotation.Nullable;

import com.quarenia.trade.R;
import com.quarenia.trade.model.common.SelectorItem;
import com.quarenia.trade.model.perpetual.PerpetualAssetsConfig;
import com.quarenia.trade.model.perpetual.PerpetualBusinessType;
import com.quarenia.trade.model.perpetual.PerpetualFeeRate;
import com.quarenia.trade.model.perpetual.PerpetualMarketConfig;
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * All members are static, so the two fields below are shared by every caller in the process.
 */
public class PerpetualMarketUtils {

    /**
     * Parsed market config, set by loadMarketConfig after a non-null parse or by saveMarketConfig;
     * while it is non-null, storage is not read again. It is only written inside the synchronized
     * methods, which share the class lock.
     */
    private static PerpetualMarketConfig cachedConfig;

    /**
     * Set only through setBusinessTypes, without synchronization; while null, the business-type
     * selector holds just its header item.
     */
    private static List<PerpetualBusinessType> businessTypes;

    /**
     * With no market known, money values fall back to 4 decimals; otherwise the market's own
     * precision is used.
     */
    public static int getMoneyPrecOrDefault(PerpetualMarketInfo marketInfo) {
        return marketInfo == null ? 4 : marketInfo.getMoneyPrec();
    }

    /**
     * With no market known, amounts fall back to 0 decimals, meaning integer amounts.
     */
    public static int getAmountPrecOrDefault(PerpetualMarketInfo marketInfo) {
        return marketInfo == null ? 0 : marketInfo.getAmountPrec();
    }

    /**
     * Returns 0 when no online market has this name or no config could be loaded, a code that
     * neither getTypeOneMarkets nor getTypeTwoMarkets selects.
     */
    public static int getMarketTypeByName(String marketName) {
        PerpetualMarketInfo marketInfo = getMarketByName(marketName);
        if (marketInfo == null) {
            return 0;
        } else {
            return marketInfo.getType();
        }
    }

    /**
     * Takes the first type 1 online market in config order; returns null both when the config is
     * missing and when no market has type 1.
     */
    public static PerpetualMarketInfo getFirstTypeOneMarket() {
        List<PerpetualMarketInfo> perpetualMarketInfoList = getTypeOneMarkets();
        if (CollectionUtils.isCollectionNotEmpty(perpetualMarketInfoList)) {
            return perpetualMarketInfoList.get(0);
        }

        return null;
    }

    /**
     * Same as getFirstTypeOneMarket but over the type 2 list.
     */
    public static PerpetualMarketInfo getFirstTypeTwoMarket() {
        List<PerpetualMarketInfo> perpetualMarketInfoList = getTypeTwoMarkets();
        if (CollectionUtils.isCollectionNotEmpty(perpetualMarketInfoList)) {
            return perpetualMarketInfoList.get(0);
        }

        return null;
    }

    /**
     * Scans the online list in config order and keeps entries whose type is 1, each passed through
     * PerpetualMarketInfo.deepClone rather than added as the cached instance. Returns null only
     * when no config is loaded, and an empty list when nothing matches.
     */
    @Nullable
    public static List<PerpetualMarketInfo> getTypeOneMarkets() {
        List<PerpetualMarketInfo> onlineMarkets = getOnlineMarkets();
        if (onlineMarkets == null) {
            return null;
        }

        List<PerpetualMarketInfo> typeOneMarkets = new ArrayList<>();
        for (int i = 0; i < onlineMarkets.size(); i++) {
            if (onlineMarkets.get(i).getType() == 1) {
                typeOneMarkets.add(PerpetualMarketInfo.deepClone(onlineMarkets.get(i)));
            }
        }
        return typeOneMarkets;
    }

    /**
     * Names come out in the same order as getTypeOneMarkets, and its null result is passed through
     * unchanged.
     */
    public static List<String> getTypeOneMarketNames() {
        List<PerpetualMarketInfo> typeOneMarkets = getTypeOneMarkets();
        if (typeOneMarkets == null) {
            return null;
        }

        List<String> marketNames = new ArrayList<>();
        for (int i = 0; i < typeOneMarkets.size(); i++) {
            marketNames.add(typeOneMarkets.get(i).getName());
        }
        return marketNames;
    }

    /**
     * Mirror of getTypeOneMarkets that keeps type 2 entries, with the same null and empty-list
     * results.
     */
    @Nullable
    public static List<PerpetualMarketInfo> getTypeTwoMarkets() {
        List<PerpetualMarketInfo> onlineMarkets = getOnlineMarkets();
        if (onlineMarkets == null) {
            return null;
        }

        List<PerpetualMarketInfo> typeTwoMarkets = new ArrayList<>();
        for (int i = 0; i < onlineMarkets.size(); i++) {
            if (onlineMarkets.get(i).getType() == 2) {
                typeTwoMarkets.add(PerpetualMarketInfo.deepClone(onlineMarkets.get(i)));
            }
        }
        return typeTwoMarkets;
    }

    /**
     * Names in the order of getTypeTwoMarkets; null when no config is loaded.
     */
    public static List<String> getTypeTwoMarketNames() {
        List<PerpetualMarketInfo> typeTwoMarkets = getTypeTwoMarkets();
        if (typeTwoMarkets == null) {
            return null;
        }

        List<String> marketNames = new ArrayList<>();
        for (int i = 0; i < typeTwoMarkets.size(); i++) {
            marketNames.add(typeTwoMarkets.get(i).getName());
        }
        return marketNames;
    }

    /**
     * Unlike the type filters, this returns the cached instance itself, not a deepClone copy, so
     * changes made to it are seen by later lookups. The first online entry with an equal name
     * wins. marketName must be non-null whenever the list is non-empty, because equals is called
     * on it.
     */
    @Nullable
    public static PerpetualMarketInfo getMarketByName(String marketName) {
        List<PerpetualMarketInfo> onlineMarkets = getOnlineMarkets();
        if (!CollectionUtils.isCollectionNotEmpty(onlineMarkets)) {
            return null;
        }

        PerpetualMarketInfo marketInfo;
        for (int i = 0; i < onlineMarkets.size(); i++) {
            marketInfo = onlineMarkets.get(i);
            if (marketName.equals(marketInfo.getName())) {
                return marketInfo;
            }
        }
        return null;
    }

    /**
     * Returns null when StringUtils.isNullString rejects stock or no config is loaded; otherwise
     * deepClone copies of every online market whose stock equals it, possibly an empty list.
     */
    public static List<PerpetualMarketInfo> getMarketsByStock(String stock) {
        if (StringUtils.isNullString(stock)) {
            return null;
        }
        List<PerpetualMarketInfo> onlineMarkets = getOnlineMarkets();
        if (onlineMarkets == null) {
            return null;
        }

        List<PerpetualMarketInfo> marketsByStock = new ArrayList<>();
        for (int i = 0; i < onlineMarkets.size(); i++) {
            if (stock.equals(onlineMarkets.get(i).getStock())) {
                marketsByStock.add(PerpetualMarketInfo.deepClone(onlineMarkets.get(i)));
            }
        }
        return marketsByStock;
    }

    /**
     * Searches the offline list only, returning the cached entry for the first equal name;
     * marketName must be non-null whenever that list is non-empty.
     */
    @Nullable
    public static PerpetualMarketInfo getOfflineMarketByName(String marketName) {
        List<PerpetualMarketInfo> offlineMarkets = getOfflineMarkets();
        if (!CollectionUtils.isCollectionNotEmpty(offlineMarkets)) {
            return null;
        }

        for (int i = 0; i < offlineMarkets.size(); i++) {
            PerpetualMarketInfo marketInfo = offlineMarkets.get(i);
            if (marketName.equals(marketInfo.getName())) {
                return marketInfo;
            }
        }
        return null;
    }

    @Nullable
    public static synchronized List<PerpetualMarketInfo> getOfflineMarkets() {
        cachedConfig = loadMarketConfig();
        if (cachedConfig == null) {
            return null;
        }

        return cachedConfig.getOffline();
    }

    @Nullable
    public static synchronized List<PerpetualMarketInfo> getOnlineMarkets() {
        cachedConfig = loadMarketConfig();
        if (cachedConfig == null) {
            return null;
        }

        return cachedConfig.getOnline();
    }

    /**
     * Lists names of all online markets in config order, whatever their type.
     */
    public static List<String> getOnlineMarketNames() {
        List<PerpetualMarketInfo> onlineMarkets = getOnlineMarkets();
        if (onlineMarkets == null) {
            return null;
        }

        List<String> marketNames = new ArrayList<>();
        for (int i = 0; i < onlineMarkets.size(); i++) {
            marketNames.add(onlineMarkets.get(i).getName());
        }
        return marketNames;
    }

    /**
     * The user's taker rate is used only when four checks pass in turn: feeRate is present,
     * UserSession reports a token for context, feeRate is for the same market name, and its rate
     * passes StringUtils.isNullString. Any failed check returns the market default. For example, a
     * feeRate for market "A" passed with marketInfo "B" yields B's default. marketInfo must be
     * non-null, since its default is read first.
     */
    public static String getTakerFeeRate(Context context,
                                         PerpetualMarketInfo marketInfo,
                                         PerpetualFeeRate feeRate) {
        String defaultTakerFeeRate = marketInfo.getDefaultTakerFeeRate();
        if (feeRate == null) {
            return defaultTakerFeeRate;
        }
        if (!UserSession.hasToken(context)) {
            return defaultTakerFeeRate;
        }
        if (!marketInfo.getName().equals(feeRate.getMarket())) {
            return defaultTakerFeeRate;
        }
        String takerFeeRate = feeRate.getTakerFeeRate();
        if (StringUtils.isNullString(takerFeeRate)) {
            return defaultTakerFeeRate;
        }

        return takerFeeRate;
    }

    /**
     * 得到永续合约行情配置缓存
     *
     * @return {@link PerpetualMarketConfig}
     */
    private static synchronized PerpetualMarketConfig loadMarketConfig() {
        // A cache hit returns immediately, so after the first non-null parse or a save, later
        // edits to the stored JSON are not picked up in this process.
        if (cachedConfig != null) {
            return cachedConfig;
        }

        // The copy saved by saveMarketConfig under the same key takes priority; the bundled
        // perpetual_market.json is read only when that lookup yields nothing usable.
        String json = MmkvUtils.getString("perpetual_market_v2", "");

        if (StringUtils.isNullString(json)) {
            json = AssetFileReader.readAssetFile(AppContextHolder.getContext(), "perpetual_market.json");
        }

        // For a non-generic class, this TypeToken type is equivalent to
        // PerpetualMarketConfig.class.
        Type configType = new TypeToken<PerpetualMarketConfig>() {
        }.getType();
        // Gson returns null for null or empty input, in which case cachedConfig stays null and the
        // next call tries to load again.
        PerpetualMarketConfig config = new Gson().fromJson(json, configType);
        cachedConfig = config;
        return config;
    }

    /**
     * A null config is ignored, keeping both the cached and the stored copies. The cache is set
     * before writing so later getters in this process see the new config at once, and
     * loadMarketConfig prefers the stored JSON on the next start.
     */
    public static synchronized void saveMarketConfig(PerpetualMarketConfig marketConfig) {
        if (marketConfig == null) {
            return;
        }

        cachedConfig = marketConfig;
        MmkvUtils.putString("perpetual_market_v2", new Gson().toJson(marketConfig));
    }

    /**
     * Keeps the caller's list reference as given; later changes the caller makes to that list show
     * up in the selector.
     */
    public static void setBusinessTypes(List<PerpetualBusinessType> types) {
        businessTypes = types;
    }

    /**
     * The first item is a header with a resource label and an empty value; each asset then adds an
     * item using its name as both label and value. When AssetsCache returns null, only the header
     * is returned.
     */
    public static List<SelectorItem> getAssetSelectorItems(Context context) {
        List<SelectorItem> items = new ArrayList<>();
        items.add(new SelectorItem(context.getString(R.string.perpetual_market_utils_items), ""));
        List<PerpetualAssetsConfig.AssetsBean> assets = AssetsCache.getAssets();
        if (assets != null) {
            for (int i = 0; i < assets.size(); i++) {
                items.add(new SelectorItem(assets.get(i).getName(), assets.get(i).getName()));
            }
        }
        return items;
    }

    /**
     * Same layout as the asset selector: the header carries an empty value, and each business type
     * uses its display text as the label and its business code as the value.
     */
    public static List<SelectorItem> getBusinessTypeSelectorItems(Context context) {
        List<SelectorItem> items = new ArrayList<>();
        items.add(new SelectorItem(context.getString(R.string.perpetual_market_utils_items_2), ""));
        if (businessTypes != null) {
            for (int i = 0; i < businessTypes.size(); i++) {
                items.add(new SelectorItem(businessTypes.get(i).getDisplay(), businessTypes.get(i).getBusiness()));
            }
        }
        return items;
    }

    /**
     * Returns maintenanceMargin ÷ position margin as a percentage with 2 decimals. Profit comes
     * from calcLinearProfit for marketType 1, from calcFeeRatio for 2, and is 0 otherwise, with
     * side passed as those helpers' positionType. Example: type 1, side 2, amount 2, open 100,
     * price 110 gives profit 20; margin 80 + 20 = 100; with positionType 1 that is the divisor, so
     * maintenance 5 gives 0.05, shown as 5.00.
     */
    public static String calcRiskRate(int marketType,
                                      int side,
                                      int positionType,
                                      String amount,
                                      String multiplier,
                                      String openPrice,
                                      String leverage,
                                      String margin,
                                      String maintenanceMargin,
                                      String price,
                                      String available) {
        String profit;
        if (marketType == 1) {
            profit = calcLinearProfit(side, amount, openPrice, price);
        } else if (marketType == 2) {
            profit = calcFeeRatio(side, amount, multiplier, openPrice, price);
        } else {
            profit = "0";
        }
        // Intermediate sums and the division keep scale 30, so rounding to 2 places happens only
        // in the final ×100 step.
        String totalMargin = DecimalUtils.addScale(margin, profit, 30).toPlainString();
        String positionMargin;
        // Any positionType other than 1 also counts the available balance toward the margin, which
        // lowers the resulting rate.
        if (positionType != 1) {
            positionMargin = DecimalUtils.addScale(available, totalMargin, 30).toPlainString();
        } else {
            positionMargin = totalMargin;
        }
        String riskRate = DecimalUtils.divideScale(maintenanceMargin, positionMargin, 30).toPlainString();
        riskRate = DecimalUtils.multiplyScale(riskRate, "100", 2).toPlainString();
        return riskRate;
    }

    /**
     * Returns turnover ÷ leverage + turnover × feeRate, where turnover = amount × slicePrice. Long
     * positions price at the lower of price and longPrice, others at longPrice. Example: long,
     * amount 2, price 100, longPrice 90, leverage 10, fee 0.001 gives turnover 180 and 18 + 0.18 =
     * 18.18. The result is linear in amount, which is why callers pass "1" to get a per-unit cost.
     */
    private static String calcFeeBase(boolean isLongType,
                                      String amount,
                                      String price,
                                      String longPrice,
                                      String leverage,
                                      String feeRate) {
        String slicePrice;
        if (isLongType) {
            slicePrice = DecimalUtils.min(price, longPrice);
        } else {
            slicePrice = longPrice;
        }
        // Checked after the side branch, so a zero longPrice falls back to price on both sides
        // instead of yielding zero turnover.
        if (DecimalUtils.signumString(longPrice) == 0) {
            slicePrice = price;
        }
        BigDecimal turnover = DecimalUtils.multiply(amount, slicePrice);
        String turnoverStr = turnover.toPlainString();
        BigDecimal riskLimit = DecimalUtils.divide(turnoverStr, leverage);
        BigDecimal limitFee = DecimalUtils.multiply(turnoverStr, feeRate);
        return DecimalUtils.add(riskLimit.toPlainString(), limitFee.toPlainString()).toPlainString();
    }

    /**
     * Returns the cost of the part of amount that needs new margin, from calcFeeBase (priced with
     * longPrice) or calcFee (priced with shortPrice). isOrder with isIsolationType charges the
     * full amount; isOrder without it charges only the excess over availableAmount; the reverse
     * holds when isOrder is false. Example: availableAmount 3 and amount 5 charge for 2 units,
     * while availableAmount 5 returns "0".
     */
    public static String calcLiquidationPrice(String availableAmount,
                                              boolean isOrder,
                                              boolean isIsolationType,
                                              boolean isLongType,
                                              String amount,
                                              String price,
                                              String longPrice,
                                              String shortPrice,
                                              String leverage,
                                              String feeRate) {
        if (isOrder) {
            if (isIsolationType) {
                return calcFeeBase(isLongType, amount, price, longPrice, leverage, feeRate);
            }
            // A non-negative sign of availableAmount − amount means the available amount already
            // covers the order, so no extra cost is charged.
            int re = DecimalUtils.signumDecimal(DecimalUtils.subtract(availableAmount, amount));
            if (re >= 0) {
                return "0";
            }
            String diffAmount = DecimalUtils.subtract(amount, availableAmount).toPlainString();
            return calcFee(isLongType, diffAmount, price, shortPrice, leverage, feeRate);
        }
        if (isIsolationType) {
            int re = DecimalUtils.signumDecimal(DecimalUtils.subtract(availableAmount, amount));
            if (re >= 0) {
                return "0";
            }
            String diffAmount = DecimalUtils.subtract(amount, availableAmount).toPlainString();
            return calcFeeBase(isLongType, diffAmount, price, longPrice, leverage, feeRate);
        }
        return calcFee(isLongType, amount, price, shortPrice, leverage, feeRate);
    }

    /**
     * 最大持仓量
     */
    public static String calcPositionSize(String ratio,
                                          String qty,
                                          boolean isOrder,
                                          boolean isIsolationType,
                                          boolean isLongType,
                                          String availableMargin,
                                          String price,
                                          String longPrice,
                                          String shortPrice,
                                          String leverage,
                                          String feeRate,
                                          int volPrecision) {
        // Zero available margin returns "0" before any cost is computed.
        if ((DecimalUtils.signumString(availableMargin)) == 0) {
            return "0";
        }
        // The budget is ratio × availableMargin; it is then divided by the cost of a single unit
        // to get how many units it buys.
        BigDecimal maxAmountBD = DecimalUtils.multiply(ratio, availableMargin);
        String maxAmountStr = maxAmountBD.toPlainString();

        String totalFee;
        if (isIsolationType) {
            // A per-unit cost comes from passing amount "1", using the same helper choice as
            // calcLiquidationPrice for the isolation flag.
            totalFee = calcFeeBase(isLongType, "1", price, longPrice, leverage, feeRate);
        } else {
            totalFee = calcFee(isLongType, "1", price, shortPrice, leverage, feeRate);
        }
        // A zero per-unit cost returns "0" instead of dividing by zero.
        if ((DecimalUtils.signumString(totalFee)) == 0) {
            return "0";
        }
        // Example: ratio 0.5 and margin 100 give 50; a per-unit cost of 10 gives 5 at
        // volPrecision.
        String realMaxSize = DecimalUtils.divideScale(maxAmountStr, totalFee, volPrecision).toPlainString();

        // Since && binds tighter than ||, qty is added exactly when isOrder and isIsolationType
        // differ. These are the same two combinations in which calcLiquidationPrice charges only
        // the excess over availableAmount.
        if (isOrder && !isIsolationType || !isOrder && isIsolationType) {
            return DecimalUtils.addScale(realMaxSize, qty, volPrecision).toPlainString();
        } else {
            return realMaxSize;
        }
    }

    /**
     * 得到未实现盈亏
     *
     * @param positionType 方向
     * @param entryPrice   开仓均价
     * @param lastPrice    最新价格
     * @param volume       持有的张数
     * @param priceDigit   展示精度
     * @return -
     */
    public static String calcUnrealizedProfit(int positionType,
                                              String entryPrice,
                                              String lastPrice,
                                              String volume,
                                              int priceDigit) {
        String result;
        // positionType 2 gains when the last price is above entry; any other code, not just 1,
        // takes the opposite sign. Example: type 2, entry 100, last 105, volume 3 gives 15; type 1
        // gives −15, then trimmed to priceDigit.
        if (positionType == 2) {
            result = DecimalUtils.subtract(lastPrice, entryPrice).toPlainString();
        } else {
            result = DecimalUtils.subtract(entryPrice, lastPrice).toPlainString();
        }
        result = DecimalUtils.multiply(volume, result).toPlainString();
        result = DecimalUtils.trimToDecimals(result, priceDigit);
        return result;
    }

    /**
     * Returns a price: openPrice × (1 ± margin rate ∓ maintenanceRate). It returns lastPrice
     * directly when positionType equals accountType and the two amounts are equal, or when
     * accountType is 2 and positionType equals it.
     */
    public static String calcCloseQuantity(int positionType,
                                           int accountType,
                                           int marketType,
                                           String lastPrice,
                                           String closeAmount,
                                           String positionAmount,
                                           String closePositionAmount,
                                           String openMargin,
                                           String closeMargin,
                                           String margin,
                                           String openPrice,
                                           String positionValue,
                                           String maintenanceRate) {
        // A positive comparison means positionAmount exceeds closePositionAmount, which selects
        // the average-value branch below.
        int amountCompare = DecimalUtils.compareStrings(positionAmount, closePositionAmount);
        if (positionType == accountType && amountCompare == 0) {
            return lastPrice;
        }

        BigDecimal marginRateBD;
        // For accountType other than 2, the rate is margin ÷ positionValue, except when
        // positionAmount is larger and closeAmount ≤ positionValue ÷ closePositionAmount; then
        // (that average − closeMargin) ÷ positionValue is used. accountType 2 uses (openMargin +
        // margin) ÷ positionValue.
        if (accountType != 2) {
            if (amountCompare > 0) {
                String avgValue = DecimalUtils.divide(positionValue, closePositionAmount).toPlainString();
                if (DecimalUtils.compareStrings(closeAmount, avgValue) <= 0) {
                    BigDecimal diffBD = DecimalUtils.subtract(avgValue, closeMargin);
                    marginRateBD = DecimalUtils.divide(diffBD.toPlainString(), positionValue);
                } else {
                    marginRateBD = DecimalUtils.divide(margin, positionValue);
                }
            } else {
                marginRateBD = DecimalUtils.divide(margin, positionValue);
            }
        } else {
            if (positionType == accountType) {
                return lastPrice;
            }
            BigDecimal totalMarginBD = DecimalUtils.add(openMargin, margin);
            marginRateBD = DecimalUtils.divide(totalMarginBD.toPlainString(), positionValue);
        }

        String marginRate = marginRateBD.toPlainString();

        BigDecimal priceRateBD;
        // marketType 2 uses 1 − rate + maintenance; every other code uses 1 + rate − maintenance.
        // Example: rate 0.1 and maintenance 0.005 give 1.095 for type 1, so openPrice 200 yields
        // 219.
        if (marketType == 2) {
            priceRateBD = DecimalUtils.add(DecimalUtils.subtract("1", marginRate).toPlainString(), maintenanceRate);
        } else {
            priceRateBD = DecimalUtils.subtract(DecimalUtils.add("1", marginRate).toPlainString(), maintenanceRate);
        }

        return DecimalUtils.multiply(openPrice, priceRateBD.toPlainString()).toPlainString();
    }

    /**
     * accountType 1 routes to calcBreakEvenLong and 2 to calcCloseBreakEven with the same
     * arguments; any other code returns "0".
     */
    public static String calcLeverageAmount(int accountType,
                                            int positionType,
                                            String price,
                                            String volume,
                                            String longPrice,
                                            String riskBase,
                                            String riskStep,
                                            String maintenanceRate) {
        if (accountType == 1) {
            return calcBreakEvenLong(
                    positionType,
                    price,
                    volume,
                    longPrice,
                    riskBase,
                    riskStep,
                    maintenanceRate);
        } else if (accountType == 2) {
            return calcCloseBreakEven(
                    positionType,
                    price,
                    volume,
                    longPrice,
                    riskBase,
                    riskStep,
                    maintenanceRate);
        } else {
            return "0";
        }
    }

    /**
     * Value at each price is amount × multiplier ÷ price; positionType 2 takes open value − close
     * value, every other code the reverse. Example: amount 10, multiplier 100, open 100, close 125
     * gives 10 and 8, so 2 for type 2 and −2 otherwise, trimmed to decimal places.
     */
    public static String calcSpreadRate(int positionType,
                                        String openPrice,
                                        String closePrice,
                                        String multiplier,
                                        String amount,
                                        int decimal) {
        String openValue = DecimalUtils.divide(
                DecimalUtils.multiply(amount, multiplier).toPlainString(), openPrice).toPlainString();
        String closeValue = DecimalUtils.divide(
                DecimalUtils.multiply(amount, multiplier).toPlainString(), closePrice).toPlainString();

        BigDecimal rateBD;
        if (positionType == 2) {
            rateBD = DecimalUtils.subtract(openValue, closeValue);
        } else {
            rateBD = DecimalUtils.subtract(closeValue, openValue);
        }
        String rateStr = rateBD.toPlainString();
        return DecimalUtils.trimToDecimals(rateStr, decimal);
    }

    /**
     * x1 = price ÷ longPrice; x2 = 1 − x1 + riskStep for positionType 2, otherwise x1 + riskStep −
     * 1. The result is x2 × riskBase − maintenanceRate, obtained by adding and then subtracting
     * volume. Example: price 110, longPrice 100, positionType 1, riskStep 0.01, riskBase 100,
     * volume 5, maintenance 1 gives x1 1.1, x2 0.11, 11 + 5 = 16, then 16 − 6 = 10.
     */
    private static String calcBreakEvenLong(
            int positionType,
            String price,
            String volume,
            String longPrice,
            String riskBase,
            String riskStep,
            String maintenanceRate) {
        BigDecimal x1BD = DecimalUtils.divide(price, longPrice);
        String x1 = x1BD.toPlainString();
        BigDecimal x2BD;
        if (positionType == 2) {
            x2BD = DecimalUtils.add(DecimalUtils.subtract("1", x1).toPlainString(), riskStep);
        } else {
            x2BD = DecimalUtils.subtract(DecimalUtils.add(x1, riskStep).toPlainString(), "1");
        }

        String x2 = x2BD.toPlainString();
        BigDecimal turnoverBD = DecimalUtils.multiply(x2, riskBase);
        BigDecimal resultBD = DecimalUtils.add(turnoverBD.toPlainString(), volume);

        String x4 = DecimalUtils.add(maintenanceRate, volume).toPlainString();
        int ret = DecimalUtils.compareStrings(resultBD.toPlainString(), x4);
        String result;
        // When the two sums are equal, the sum itself (maintenanceRate + volume) is returned
        // rather than their zero difference; both paths format with formatFortyDecimals.
        if (ret != 0) {
            result = DecimalUtils.subtract(resultBD.toPlainString(), x4).toPlainString();
            result = DecimalUtils.formatFortyDecimals(result);
            return result;
        }
        result = DecimalUtils.formatFortyDecimals(resultBD.toPlainString());
        return result;
    }

    /**
     * Mirror of calcBreakEvenLong with x1 = longPrice ÷ price and the positionType signs swapped:
     * type 2 uses x1 + riskStep − 1, others 1 − x1 + riskStep. Example: longPrice 110, price 100,
     * positionType 2 and the same other inputs also yield 10.
     */
    private static String calcCloseBreakEven(
            int positionType,
            String price,
            String volume,
            String longPrice,
            String riskBase,
            String riskStep,
            String maintenanceRate) {
        BigDecimal x1BD = DecimalUtils.divide(longPrice, price);
        String x1 = x1BD.toPlainString();
        BigDecimal x2BD;
        if (positionType == 2) {
            x2BD = DecimalUtils.subtract(DecimalUtils.add(x1, riskStep).toPlainString(), "1");
        } else {
            x2BD =
                    DecimalUtils.add(
                            DecimalUtils.subtract("1", x1).toPlainString(), riskStep);
        }
        String x2 = x2BD.toPlainString();

        BigDecimal turnoverBD = DecimalUtils.multiply(x2, riskBase);
        String turnover = turnoverBD.toPlainString();
        BigDecimal resultBD = DecimalUtils.add(turnover, volume);

        String x4 = DecimalUtils.add(maintenanceRate, volume).toPlainString();
        int ret = DecimalUtils.compareStrings(resultBD.toPlainString(), x4);
        String result;

        if (ret != 0) {
            result = DecimalUtils.subtract(resultBD.toPlainString(), x4).toPlainString();
            result = DecimalUtils.formatFortyDecimals(result);
            return result;
        }
        result = DecimalUtils.formatFortyDecimals(resultBD.toPlainString());
        return result;
    }

    // 数量 × 价差 计算盈亏
    public static String calcLinearProfit(int positionType,
                                          String amount,
                                          String openPrice,
                                          String closePrice) {
        // positionType 1 gains when the price falls, 2 when it rises, and any other code returns
        // "0" without multiplying. Example: type 1, amount 3, open 100, close 90 gives 30.
        BigDecimal diffBD;
        if (positionType == 1) {
            diffBD = DecimalUtils.subtract(openPrice, closePrice);
        } else {
            if (positionType != 2) {
                return "0";
            }
            diffBD = DecimalUtils.subtract(closePrice, openPrice);
        }
        return DecimalUtils.multiply(amount, diffBD.toPlainString()).toPlainString();
    }

    // 数量 × 乘数 × (两个价格倒数之差) 计算盈亏
    public static String calcFeeRatio(
            int positionType,
            String amount,
            String multiplier,
            String openPrice,
            String closePrice) {
        // Both prices must be non-zero, otherwise "0" is returned before any reciprocal is taken.
        // Signs match calcLinearProfit: type 1 gains when close is below open, type 2 when it is
        // above. Example: type 2, multiplier 1, amount 100, open 50, close 100 gives 100 × (0.02 −
        // 0.01) = 1.
        int risk1 = DecimalUtils.signumString(openPrice);
        String result = "0";
        if (risk1 != 0 && DecimalUtils.signumString(closePrice) != 0) {
            String b1 = DecimalUtils.multiply(multiplier, amount).toPlainString();
            String b2 = DecimalUtils.divide("1", openPrice).toPlainString();
            String b3 = DecimalUtils.divide("1", closePrice).toPlainString();
            BigDecimal b4;
            if (positionType == 1) {
                b4 = DecimalUtils.subtract(b3, b2);
            } else {
                if (positionType != 2) {
                    return result;
                }
                b4 = DecimalUtils.subtract(b2, b3);
            }

            result = DecimalUtils.multiply(b1, b4.toPlainString()).toPlainString();
        }
        return result;
    }

    /**
     * New margin is margin plus or minus adjustAmount; the rate divides it by positionValue,
     * adding available first unless positionType is 1. For side 2, marketType 1 multiplies
     * openPrice by 1 − rate + maintenance and marketType 2 divides it by 1 + rate − maintenance;
     * any other side reverses both factors, and an unknown marketType returns "0". Example: add 2
     * to margin 8 with positionValue 100 gives rate 0.1; side 2, type 1, maintenance 0.005, open
     * 200 gives 181 at scale 4.
     */
    public static String calcFinalPrice(
            int marketType,
            int side,
            int positionType,
            boolean isAdd,
            String adjustAmount,
            String available,
            String margin,
            String positionValue,
            String openPrice,
            String maintenanceRate
    ) {
        BigDecimal marginBD;
        if (isAdd) {
            marginBD = DecimalUtils.add(margin, adjustAmount);
        } else {
            marginBD = DecimalUtils.subtract(margin, adjustAmount);
        }
        String newMargin = marginBD.toPlainString();
        String marginRate;
        if (positionType == 1) {
            marginRate = DecimalUtils.divide(newMargin, positionValue).toPlainString();
        } else {
            String totalMargin = DecimalUtils.add(available, newMargin).toPlainString();
            marginRate = DecimalUtils.divide(totalMargin, positionValue).toPlainString();
        }
        String price;
        if (2 == side) {
            if (marketType == 1) {
                String temp = DecimalUtils
                        .subtract("1", marginRate)
                        .toPlainString();
                temp = DecimalUtils.add(temp, maintenanceRate).toPlainString();
                price = DecimalUtils.multiplyScale(openPrice, temp, 4).toPlainString();
            } else if (marketType == 2) {
                String temp = DecimalUtils
                        .add("1", marginRate)
                        .toPlainString();
                temp = DecimalUtils.subtract(temp, maintenanceRate).toPlainString();
                price = DecimalUtils.divideScale(openPrice, temp, 4).toPlainString();
            } else {
                return "0";
            }
        } else {
            if (marketType == 1) {
                String temp = DecimalUtils
                        .add("1", marginRate)
                        .toPlainString();
                temp = DecimalUtils.subtract(temp, maintenanceRate).toPlainString();
                price = DecimalUtils.multiplyScale(openPrice, temp, 4).toPlainString();
            } else if (marketType == 2) {
                String temp = DecimalUtils
                        .subtract("1", marginRate)
                        .toPlainString();
                temp = DecimalUtils.add(temp, maintenanceRate).toPlainString();
                price = DecimalUtils.divideScale(openPrice, temp, 4).toPlainString();
            } else {
                return "0";
            }
        }

        return price;
    }

    public static String calcMaxOrderSize(
            int marketType,
            int side,
            String amount,
            String multiplier,
            String openPrice,
            String positionValue,
            String leverage,
            String margin,
            String price) {

        // Profit uses the same dispatch as calcRiskRate and is then clamped with min against "0",
        // so only a loss reduces the margin and a gain counts as zero.
        String realFirst;
        if (marketType == 1) {
            realFirst = calcLinearProfit(side, amount, openPrice, price);
        } else if (marketType == 2) {
            realFirst = calcFeeRatio(side, amount, multiplier, openPrice, price);
        } else {
            realFirst = "0";
        }
        realFirst = DecimalUtils.min("0", realFirst);

        // The required amount is positionValue ÷ leverage; the result is margin plus loss minus
        // that amount, at scale 8 and floored at "0". Example: margin 150, loss −20, positionValue
        // 1000, leverage 10 gives 130 − 100 = 30; margin 50 would give "0".
        String realLast = DecimalUtils.divide("1", leverage).toPlainString();
        String thisResult = DecimalUtils.multiply(realLast, positionValue).toPlainString();

        String fakeFirst = DecimalUtils.add(margin, realFirst).toPlainString();
        fakeFirst = DecimalUtils.subtractScale(fakeFirst, thisResult, 8);
        if (DecimalUtils.signumString(fakeFirst) < 0) {
            fakeFirst = "0";
        }

        return fakeFirst;
    }

    /**
     * Forwards unchanged to calcLeverageAmount, so marketType fills its accountType slot and side
     * its positionType: 1 selects calcBreakEvenLong, 2 calcCloseBreakEven, others "0".
     */
    public static String calcLeverageAmountRatio(int marketType,
                                                 int side,
                                                 String price,
                                                 String volume,
                                                 String longPrice,
                                                 String riskBase,
                                                 String riskStep,
                                                 String maintenanceRate) {
        return calcLeverageAmount(marketType, side, price, volume, longPrice, riskBase, riskStep, maintenanceRate);
    }

    public static String calcAmountRatio(int marketType,
                                         int side,
                                         String amount,
                                         String multiplier,
                                         String openPrice,
                                         String positionValue,
                                         String price,
                                         String leverage) {
        // Profit (same dispatch as calcRiskRate) is divided by positionValue ÷ leverage and shown
        // as a percentage with 2 decimals. Example: positionValue 1000 and leverage 10 give 100,
        // so profit 25 becomes 25.00.
        String x3 = DecimalUtils.divideScale(positionValue, leverage, 30).toPlainString();
        String x1;
        if (marketType == 1) {
            x1 = calcLinearProfit(side, amount, openPrice, price);
        } else if (marketType == 2) {
            x1 = calcFeeRatio(side, amount, multiplier, openPrice, price);
        } else {
            x1 = "0";
        }

        String x2 = DecimalUtils.divideScale(x1, x3, 30).toPlainString();
        x2 = DecimalUtils.multiplyScale(x2, "100", 2).toPlainString();
        return x2;
    }

    /**
     * Same formula as calcFeeBase, but long positions price at the higher of price and shortPrice,
     * others at shortPrice, with no fallback when shortPrice is zero. Example: long, amount 2,
     * price 100, shortPrice 110, leverage 10, fee 0.001 gives turnover 220 and 22 + 0.22 = 22.22.
     */
    private static String calcFee(boolean isLongType,
                                  String amount,
                                  String price,
                                  String shortPrice,
                                  String leverage,
                                  String feeRate) {
        String slicePrice;
        if (isLongType) {
            slicePrice = DecimalUtils.max(price, shortPrice);
        } else {
            slicePrice = shortPrice;
        }

        String turnoverStr = DecimalUtils.multiply(amount, slicePrice).toPlainString();

        BigDecimal riskLimitBD = DecimalUtils.divide(turnoverStr, leverage);
        String riskLimit = riskLimitBD.toPlainString();

        BigDecimal limitFeeBD = DecimalUtils.multiply(turnoverStr, feeRate);
        String limitFee = limitFeeBD.toPlainString();

        BigDecimal resultBD = DecimalUtils.add(riskLimit, limitFee);
        String result = resultBD.toPlainString();
        return result;
    }

    /**
     * Shares the margin-rate selection and lastPrice early returns of calcCloseQuantity, but swaps
     * the factor signs per marketType and divides openPrice by the factor instead of multiplying.
     * Example: marketType 1, rate 0.1, maintenance 0.005 give 1 − 0.1 + 0.005 = 0.905, so
     * openPrice 181 yields 200.
     */
    public static String calcCloseAmount(int positionType,
                                         int accountType,
                                         int marketType,
                                         String lastPrice,
                                         String closeAmount,
                                         String positionAmount,
                                         String closePositionAmount,
                                         String openMargin,
                                         String closeMargin,
                                         String margin,
                                         String openPrice,
                                         String positionValue,
                                         String maintenanceRate) {
        int amountCompare = DecimalUtils.compareStrings(positionAmount, closePositionAmount);
        if (positionType == accountType && amountCompare == 0) {
            return lastPrice;
        }

        BigDecimal marginRateBD;
        if (accountType != 2) {
            if (amountCompare > 0) {
                String avgValue = DecimalUtils.divide(positionValue, closePositionAmount).toPlainString();
                if (DecimalUtils.compareStrings(closeAmount, avgValue) <= 0) {
                    BigDecimal diffBD = DecimalUtils.subtract(avgValue, closeMargin);
                    marginRateBD = DecimalUtils.divide(diffBD.toPlainString(), positionValue);
                } else {
                    marginRateBD = DecimalUtils.divide(margin, positionValue);
                }
            } else {
                marginRateBD = DecimalUtils.divide(margin, positionValue);
            }
        } else {
            if (positionType == accountType) {
                return lastPrice;
            }
            BigDecimal totalMarginBD = DecimalUtils.add(openMargin, margin);
            marginRateBD = DecimalUtils.divide(totalMarginBD.toPlainString(), positionValue);
        }

        String marginRate = marginRateBD.toPlainString();

        BigDecimal priceRateBD;
        if (marketType == 2) {
            priceRateBD = DecimalUtils.subtract(DecimalUtils.add("1", marginRate).toPlainString(), maintenanceRate);
        } else {
            priceRateBD = DecimalUtils.add(DecimalUtils.subtract("1", marginRate).toPlainString(), maintenanceRate);
        }

        return DecimalUtils.divide(openPrice, priceRateBD.toPlainString()).toPlainString();
    }

    /**
     * Uses the same isOrder and isIsolationType cases as calcLiquidationPrice, with costs from the
     * multiplier-based helpers below: isOrder without isolation and non-order with isolation
     * charge only the excess over availableAmount, or "0" when covered, while the other two charge
     * the full amount. Long positions use calcCoinFeeLong or calcCoinFeeBaseLong, others
     * calcCoinFee or calcCoinFeeBase; without isolation, longPrice or shortPrice is the divisor,
     * and with it, price.
     */
    public static String calcOrderAmount(String availableAmount,
                                         boolean isOrder,
                                         boolean isIsolationType,
                                         boolean isLongType,
                                         String amount,
                                         String multiplier,
                                         String longPrice,
                                         String price,
                                         String shortPrice,
                                         String leverage,
                                         String feeRate
    ) {
        String orderAmount;
        if (isOrder) {
            if (!isIsolationType) {
                int re = DecimalUtils.signumDecimal(DecimalUtils.subtract(availableAmount, amount));
                if (re >= 0) {
                    return "0";
                }
                String diffAmount = DecimalUtils.subtract(amount, availableAmount).toPlainString();
                if (isLongType) {
                    return calcCoinFeeLong(diffAmount, multiplier, longPrice, leverage, feeRate);
                }
                return calcCoinFee(diffAmount, multiplier, shortPrice, leverage, feeRate);
            }
            if (!isLongType) {
                return calcCoinFeeBase(amount, multiplier, price, leverage, feeRate);
            }
            // orderAmount is read only by the final call, which is reached only for long positions
            // in the two isolation paths.
            orderAmount = amount;
        } else {
            if (!isIsolationType) {
                if (isLongType) {
                    return calcCoinFeeLong(amount, multiplier, longPrice, leverage, feeRate);
                }
                return calcCoinFee(amount, multiplier, shortPrice, leverage, feeRate);
            }
            int re = DecimalUtils.signumDecimal(DecimalUtils.subtract(availableAmount, amount));
            if (re >= 0) {
                return "0";
            }
            orderAmount = DecimalUtils.subtract(amount, availableAmount).toPlainString();
            if (!isLongType) {
                return calcCoinFeeBase(orderAmount, multiplier, price, leverage, feeRate);
            }
        }

        return calcCoinFeeBaseLong(orderAmount, multiplier, longPrice, price, leverage, feeRate);
    }

    /**
     * Counterpart of calcPositionSize using the multiplier-based helpers: budget ratio ×
     * availableMargin divided by the cost of one unit, chosen by the isolation and long flags. The
     * scale is fixed at 0, so the result is a whole number of units. Example: ratio 1, margin 0.5,
     * unit cost 0.1 gives 5; qty is added under the same differing-flags rule.
     */
    public static String calcMaintenanceAmount(String ratio,
                                               String qty,
                                               boolean isOrder,
                                               boolean isIsolationType,
                                               boolean isLongType,
                                               String availableMargin,
                                               String multiplier,
                                               String longPrice,
                                               String price,
                                               String shortPrice,
                                               String leverage,
                                               String feeRate
    ) {
        if (DecimalUtils.signumString(availableMargin) == 0) {
            return "0";
        }
        String maxAmountStr = DecimalUtils.multiply(ratio, availableMargin).toPlainString();
        String totalFee;
        if (isIsolationType) {
            if (isLongType) {
                totalFee = calcCoinFeeBaseLong("1", multiplier, longPrice, price, leverage, feeRate);
            } else {
                totalFee = calcCoinFeeBase("1", multiplier, price, leverage, feeRate);
            }
        } else if (isLongType) {
            totalFee = calcCoinFeeLong("1", multiplier, longPrice, leverage, feeRate);
        } else {
            totalFee = calcCoinFee("1", multiplier, shortPrice, leverage, feeRate);
        }
        // A zero per-unit cost returns "0" rather than reaching the division.
        if (DecimalUtils.signumString(totalFee) == 0) {
            return "0";
        }
        String realMaxSize = DecimalUtils.divideScale(maxAmountStr, totalFee, 0).toPlainString();

        if (isOrder && !isIsolationType || !isOrder && isIsolationType) {
            return DecimalUtils.addScale(realMaxSize, qty, 0).toPlainString();
        } else {
            return realMaxSize;
        }
    }

    // 价值按两个价格中较小者折算
    private static String calcCoinFeeBaseLong(String amount,
                                              String multiplier,
                                              String longPrice,
                                              String price,
                                              String leverage,
                                              String feeRate) {
        // Turnover = amount × multiplier ÷ min(longPrice, price), but when price is zero,
        // longPrice is the divisor, so min never makes a zero price the divisor. Example: amount
        // 1, multiplier 100, longPrice 50, price 40 gives 2.5; with leverage 10 and fee 0.001 the
        // result is 0.25 + 0.0025 = 0.2525.
        String value = DecimalUtils.multiply(amount, multiplier).toPlainString();
        String minPrice = DecimalUtils.min(longPrice, price);
        String turnover = DecimalUtils.divide(value,
                DecimalUtils.signumString(price) != 0 ? minPrice : longPrice).toPlainString();
        return DecimalUtils.add(DecimalUtils.divide(turnover, leverage).toPlainString(),
                DecimalUtils.multiply(turnover, feeRate).toPlainString()).toPlainString();
    }

    /**
     * Same turnover ÷ leverage + turnover × feeRate as calcCoinFeeBaseLong, with longPrice always
     * as the divisor; like the other helpers, it is linear in amount.
     */
    private static String calcCoinFeeLong(String amount,
                                          String multiplier,
                                          String longPrice,
                                          String leverage,
                                          String feeRate) {
        String turnover = DecimalUtils.divide(
                DecimalUtils.multiply(amount, multiplier).toPlainString(), longPrice).toPlainString();
        return DecimalUtils.add(DecimalUtils.divide(turnover, leverage).toPlainString(),
                DecimalUtils.multiply(turnover, feeRate).toPlainString()).toPlainString();
    }

    /**
     * Same formula with price as the divisor, used for non-long positions with isolation.
     */
    private static String calcCoinFeeBase(String amount,
                                          String multiplier,
                                          String price,
                                          String leverage,
                                          String feeRate) {
        String turnover = DecimalUtils.divide(
                DecimalUtils.multiply(amount, multiplier).toPlainString(), price).toPlainString();
        return DecimalUtils.add(DecimalUtils.divide(turnover, leverage).toPlainString(),
                DecimalUtils.multiply(turnover, feeRate).toPlainString()).toPlainString();
    }

    /**
     * Same formula with shortPrice as the divisor, used for non-long positions without isolation.
     */
    private static String calcCoinFee(String amount,
                                      String multiplier,
                                      String shortPrice,
                                      String leverage,
                                      String feeRate) {
        String turnover = DecimalUtils.divide(
                DecimalUtils.multiply(amount, multiplier).toPlainString(), shortPrice).toPlainString();
        return DecimalUtils.add(DecimalUtils.divide(turnover, leverage).toPlainString(),
                DecimalUtils.multiply(turnover, feeRate).toPlainString()).toPlainString();
    }

}
