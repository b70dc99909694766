/*
 * Does margin arithmetic on decimal strings, paints risk-rate and liquidation-price labels, and
 * keeps the margin market list in a static cache. loadMarginMarkets fills the cache lazily, from
 * the key-value store or, when that is empty, from the bundled margin_market.json.
 * saveMarginMarkets replaces the cache and writes it back under the same key. Lookups hand out
 * objects built with the MarginMarket and RulesBean copy constructors, not the cached instances.
 * The calculators return plain strings and fall back to "0" in their guarded cases.
 */
package com.quarenia.trade.utils;

import android.content.Context;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.model.common.SelectorItem;
import com.quarenia.trade.model.margin.MarginMarket;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MarginMarketUtils {

    /**
     * A null value means the list is not yet loaded, so loadMarginMarkets reads storage again on
     * every call while it stays null.
     */
    private static List<MarginMarket> marginMarkets;

    // (available - reserved) * (borrowed + price * need)
    public static String calcRemainingAmount(String available, String reserved, String borrowed, String need,
                                              String price) {
        // When available does not exceed reserved, the result short-circuits to "0", so the first
        // factor is never zero or negative.
        if (DecimalUtils.compareStrings(available, reserved) <= 0) {
            return "0";
        }
        BigDecimal totalBD = DecimalUtils.subtract(available, reserved);
        // Example: available 10, reserved 4, borrowed 2, need 3, price 0.5 gives 6 * (2 + 1.5) =
        // 21.
        BigDecimal realLoanBd = DecimalUtils.add(borrowed, DecimalUtils.multiply(price, need).toPlainString());
        return DecimalUtils.multiply(totalBD.toPlainString(), realLoanBd.toPlainString()).toPlainString();
    }

    // (available - reserved) * (borrowed / price + ratio), or * ratio when price is zero
    public static String calcRiskAmount(String available, String reserved, String borrowed, String price, String ratio) {
        // Same guard as calcRemainingAmount: available at or below reserved gives "0".
        if (DecimalUtils.compareStrings(available, reserved) <= 0) {
            return "0";
        }
        BigDecimal totalBD = DecimalUtils.subtract(available, reserved);
        String realLoan;
        // A zero price would make borrowed / price undefined, so ratio alone becomes the second
        // factor.
        if (DecimalUtils.signumString(price) == 0) {
            realLoan = ratio;
        } else {
            // The quotient keeps 8 decimals before ratio is added. Example: available 10, reserved
            // 4, borrowed 2, price 4, ratio 0.5 gives 6 * (0.5 + 0.5) = 6.
            BigDecimal borrowedDivPrice = DecimalUtils.divideScale(borrowed, price, 8);
            realLoan = DecimalUtils.add(borrowedDivPrice.toPlainString(), ratio).toPlainString();
        }
        return DecimalUtils.multiply(totalBD.toPlainString(), realLoan).toPlainString();
    }

    // (base + baseLoan * price) - (quote + quoteLoan * price)
    public static String calcPositionDiff(String base, String quote,
                                           String price, String baseLoan, String quoteLoan) {
        // Both sides value their loans at the same price, and the result may be negative. Example:
        // base 1, baseLoan 2, quote 3, quoteLoan 0.5, price 2 gives (1 + 4) - (3 + 1) = 1.
        BigDecimal baseBD = DecimalUtils.add(base, DecimalUtils.multiply(baseLoan, price).toPlainString());
        BigDecimal quoteBD = DecimalUtils.add(quote, DecimalUtils.multiply(quoteLoan, price).toPlainString());

        BigDecimal diff = DecimalUtils.subtract(baseBD.toPlainString(), quoteBD.toPlainString());
        return diff.toPlainString();
    }

    // (base / price + baseLoan) - (quote / price + quoteLoan)
    public static String calcScaledDiff(String base, String quote,
                                         String price, String baseLoan, String quoteLoan) {
        // A zero price returns "0" before any division is attempted.
        if (DecimalUtils.signumString(price) == 0) {
            return "0";
        }

        // Both quotients and both sums are held to 12 decimals. Example: base 6, quote 2, price 2,
        // baseLoan 1, quoteLoan 1 gives (3 + 1) - (1 + 1) = 2.
        int keepDecimalDigits = 12;
        String baseBD = DecimalUtils.divideScale(base, price, keepDecimalDigits).toPlainString();
        BigDecimal baseLoanBD = DecimalUtils.addScale(baseBD, baseLoan, keepDecimalDigits);

        String quoteBD = DecimalUtils.divideScale(quote, price, keepDecimalDigits).toPlainString();
        BigDecimal quoteLoanBD = DecimalUtils.addScale(quoteBD, quoteLoan, keepDecimalDigits);

        BigDecimal diff = DecimalUtils.subtract(baseLoanBD.toPlainString(), quoteLoanBD.toPlainString());
        return diff.toPlainString();
    }

    // (baseLoan * baseAmount + quoteAmount - price) / (quoteLoan - floatQuoteAmount - minSellAmount * baseAmount),
    // "0" when any input is empty or the result is not positive
    public static String calcPositionRisk(String baseLoan, String baseAmount, String quoteAmount,
                                           String price, String quoteLoan, String floatQuoteAmount,
                                           String minSellAmount) {
        // Every value feeds the formula, so one input flagged by isNullString is enough to return
        // "0" before any parsing.
        if (StringUtils.isNullString(baseLoan) || StringUtils.isNullString(baseAmount)
                || StringUtils.isNullString(quoteAmount) || StringUtils.isNullString(price)
                || StringUtils.isNullString(quoteLoan) || StringUtils.isNullString(floatQuoteAmount)
                || StringUtils.isNullString(minSellAmount)) {
            return "0";
        }

        // Each intermediate step keeps 20 decimals. Example: baseLoan 2, baseAmount 3, quoteAmount
        // 4, price 1, quoteLoan 20, floatQuoteAmount 2, minSellAmount 1 gives numerator 6 + 4 - 1
        // = 9, denominator 20 - 2 - 3 = 15, and risk 0.6.
        BigDecimal baseAmountBD = DecimalUtils.multiplyScale(baseLoan, baseAmount, 20);
        BigDecimal baseLoansBD = DecimalUtils.addScale(baseAmountBD.toPlainString(), quoteAmount, 20);
        String nominator = DecimalUtils.subtractScale(baseLoansBD.toPlainString(), price, 20);

        String quoteLoanStr = DecimalUtils.subtractScale(quoteLoan, floatQuoteAmount, 20);
        String denominator = DecimalUtils.subtractScale(quoteLoanStr,
                DecimalUtils.multiplyScale(minSellAmount, baseAmount, 20).toPlainString(), 20);
        String risk = DecimalUtils.divideScale(nominator, denominator, 20).toPlainString();
        // Zero or negative ratios collapse to "0", so callers never receive a negative risk.
        return DecimalUtils.signumString(risk) > 0 ? risk : "0";
    }

    // borrowed == 0: (fee_rate - buffer_ratio) / liquidation_price_rate * 100
    // otherwise: ((position_size - debt_loan) / borrowed + fee_rate - buffer_ratio)
    //            / (underfulfilled / borrowed + liquidation_price_rate)
    public static String calcInterestRate(String position_size, String debt_loan, String underfulfilled, String borrowed, String fee_rate, String buffer_ratio, String liquidation_price_rate) {
        // Both branches use this difference between fee_rate and buffer_ratio.
        BigDecimal rateDiff = DecimalUtils.subtract(fee_rate, buffer_ratio);
        BigDecimal resultBD;
        // With nothing borrowed, the divisions by borrowed below cannot run, so the rate uses only
        // rateDiff and liquidation_price_rate, scaled by 100. Example: fee 0.002, buffer 0.001,
        // liquidation 0.01 gives 0.001 / 0.01 * 100 = 10.
        if (DecimalUtils.signumString(borrowed) == 0) {
            // A zero liquidation_price_rate returns "0" instead of dividing by zero.
            if (DecimalUtils.signumString(liquidation_price_rate) == 0) {
                return "0";
            }
            BigDecimal divideBD = DecimalUtils.divideScale(rateDiff.toPlainString(), liquidation_price_rate, 20);
            resultBD = DecimalUtils.multiply(divideBD.toPlainString(), "100");
        } else {
            // This branch has no factor of 100. Example: position_size 110, debt_loan 10, borrowed
            // 100, underfulfilled 50, fee 0.002, buffer 0.001, liquidation 0.5 gives (1 + 0.001) /
            // (0.5 + 0.5) = 1.001.
            BigDecimal left = DecimalUtils.subtract(position_size, debt_loan);
            BigDecimal leftBD = DecimalUtils.divideScale(left.toPlainString(), borrowed, 20);
            BigDecimal divisorLeft = DecimalUtils.divideScale(underfulfilled, borrowed, 20);
            BigDecimal divisor = DecimalUtils.add(divisorLeft.toPlainString(), liquidation_price_rate);
            // A zero divisor returns "0" before the final division.
            if (DecimalUtils.signumString(divisor.toPlainString()) == 0) {
                return "0";
            }
            BigDecimal dividendBD = DecimalUtils.addScale(leftBD.toPlainString(), rateDiff.toPlainString(), 20);
            BigDecimal quotientBD = DecimalUtils.divideScale(dividendBD.toPlainString(), divisor.toPlainString(), 20);
            resultBD = quotientBD;
        }
        return resultBD.toPlainString();
    }

    /**
     * Colours a risk-rate view in four bands, tested in this order: 3 or more, at least
     * marginCallRate, at least the midpoint of marginCallRate and liquidateRate, and anything
     * lower. Rates in the last three bands are shown as percentages with two decimals.
     */
    public static void showRateBadge(Context context, TextView tvRate, String rate,
                                      String marginCallRate, String liquidateRate) {
        // A zero rate, which calcPositionRisk returns for flagged inputs or non-positive results,
        // shows "--" with the green shield.
        if (DecimalUtils.signumString(rate) == 0) {
            tvRate.setTextColor(context.getResources().getColor(R.color.unchanged));
            tvRate.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_green_shield, 0, 0, 0);
            tvRate.setText("--");
            return;
        }

        // Example: marginCallRate 1.3 and liquidateRate 1.1 give a midpoint of 2.4 / 2 = 1.20, so
        // a rate of 1.25 falls in the yellow band and shows as 125.00.
        String solidRate = DecimalUtils.divideScale(DecimalUtils.add(marginCallRate, liquidateRate).toPlainString(),
                "2", 2).toPlainString();
        // The check against 3 comes first, so any rate of 3 or more gets the fixed "300%" label,
        // even when marginCallRate is higher.
        if (DecimalUtils.compareStrings(rate, "3") >= 0) {
            tvRate.setTextColor(context.getResources().getColor(R.color.green));
            tvRate.setText(context.getString(R.string.margin_risk_rate_above, "300%"));
            tvRate.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_green_shield, 0, 0, 0);
        } else if (DecimalUtils.compareStrings(rate, marginCallRate) >= 0) {
            tvRate.setTextColor(context.getResources().getColor(R.color.green));
            tvRate.setText(context.getString(R.string.margin_risk_rate,
                    DecimalUtils.multiplyScale(rate, "100", 2)));
            tvRate.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_green_shield_tick, 0, 0, 0);
        } else if (DecimalUtils.compareStrings(rate, solidRate) >= 0) {
            tvRate.setTextColor(context.getResources().getColor(R.color.yellow));
            tvRate.setText(context.getString(R.string.margin_risk_rate,
                    DecimalUtils.multiplyScale(rate, "100", 2)));
            tvRate.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_yellow_shield_tick, 0, 0, 0);
        } else {
            // Below the midpoint the view is red with the red shield tick, whichever side of
            // liquidateRate the rate falls on.
            String rateStr;
            if (DecimalUtils.compareStrings(rate, liquidateRate) > 0) {
                tvRate.setTextColor(context.getResources().getColor(R.color.red));
                rateStr = context.getString(R.string.margin_risk_rate,
                        DecimalUtils.multiplyScale(rate, "100", 2));
            } else {
                tvRate.setTextColor(context.getResources().getColor(R.color.red));
                rateStr = context.getString(R.string.margin_risk_rate,
                        DecimalUtils.multiplyScale(rate, "100", 2));
            }
            tvRate.setText(rateStr);
            tvRate.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_red_shield_tick, 0, 0, 0);
        }
    }

    /**
     * Shows the burst (liquidation) price, or "--" when no burst rate applies to the debt or the
     * price is not positive. The price keeps at most 8 decimals, without trailing zeros.
     */
    public static void showBurstPrice(Context context, TextView tvBurstPrice, String burstPrice, String burstRate) {
        if (StringUtils.isNullString(burstRate) || StringUtils.isNullString(burstPrice)
                || DecimalUtils.signumString(burstPrice) <= 0) {
            tvBurstPrice.setTextColor(context.getResources().getColor(R.color.unchanged));
            tvBurstPrice.setText("--");
            return;
        }
        tvBurstPrice.setTextColor(context.getResources().getColor(R.color.red));
        tvBurstPrice.setText(DecimalUtils.stripTrailingZeros(DecimalUtils.setScaleDown(burstPrice, 8)));
    }

    /**
     * Text-only variant with fixed bands instead of market thresholds: a zero rate shows "--", 3
     * or more shows "≥300%", 1.3 and up is green, 1.2 and up is yellow, and anything lower is red.
     * Example: 1.25 shows 125% at two decimals, in yellow.
     */
    public static void showRateText(Context context, TextView tvRate, String rate, String liquidateRate) {
        if (DecimalUtils.signumString(rate) == 0) {
            tvRate.setTextColor(context.getResources().getColor(R.color.unchanged));
            tvRate.setText("--");
            return;
        }

        String rateStr;
        if (DecimalUtils.compareStrings(rate, "3") >= 0) {
            tvRate.setTextColor(context.getResources().getColor(R.color.green));
            rateStr = "≥300%";
        } else if (DecimalUtils.compareStrings(rate, "1.5") >= 0) {
            tvRate.setTextColor(context.getResources().getColor(R.color.green));
            rateStr = DecimalUtils.multiplyScale(rate, "100", 2) + "%";
        } else if (DecimalUtils.compareStrings(rate, "1.3") >= 0) {
            tvRate.setTextColor(context.getResources().getColor(R.color.green));
            rateStr = DecimalUtils.multiplyScale(rate, "100", 2) + "%";
        } else if (DecimalUtils.compareStrings(rate, "1.2") >= 0) {
            tvRate.setTextColor(context.getResources().getColor(R.color.yellow));
            rateStr = DecimalUtils.multiplyScale(rate, "100", 2) + "%";
        } else {
            if (DecimalUtils.compareStrings(rate, liquidateRate) > 0) {
                tvRate.setTextColor(context.getResources().getColor(R.color.red));
                rateStr = DecimalUtils.multiplyScale(rate, "100", 2) + "%";
            } else {
                tvRate.setTextColor(context.getResources().getColor(R.color.red));
                rateStr = DecimalUtils.multiplyScale(rate, "100", 2) + "%";
            }
        }
        tvRate.setText(rateStr);
    }

    /**
     * Returns 0 when no margin market matches the name.
     */
    public static int getAccountIdByMarket(String market) {
        MarginMarket marginMarket = getMarginMarket(market);
        if (marginMarket == null) {
            return 0;
        }
        return marginMarket.getAccountId();
    }

    /**
     * Returns null when no markets are loaded. Otherwise each buy and sell asset appears once, in
     * first-seen order. Example: markets (buy X, sell Y) and (buy Z, sell Y) yield [X, Y, Z].
     */
    public static List<String> getAssetTypes() {
        // The assignment goes through loadMarginMarkets, which returns the existing cache whenever
        // one is set.
        marginMarkets = loadMarginMarkets();
        if (!CollectionUtils.isCollectionNotEmpty(marginMarkets)) {
            return null;
        }

        List<String> assetTypes = new ArrayList<>();
        for (int i = 0; i < marginMarkets.size(); i++) {
            MarginMarket marginMarket = marginMarkets.get(i);
            String base = marginMarket.getBuyAssetType();
            String quote = marginMarket.getSellAssetType();

            if (!assetTypes.contains(base)) {
                assetTypes.add(base);
            }
            if (!assetTypes.contains(quote)) {
                assetTypes.add(quote);
            }
        }
        return assetTypes;
    }

    public static List<SelectorItem> getMarketSelectorItems() {
        // Called only so the cache is loaded; the copied list it returns is not used here.
        copyMarginMarkets();

        List<SelectorItem> items = new ArrayList<>();
        if (marginMarkets == null || marginMarkets.isEmpty()) {
            return items;
        }
        for (int i = 0; i < marginMarkets.size(); i++) {
            MarginMarket marginMarket = marginMarkets.get(i);
            // The label reads sell/buy and the value is the account id as text.
            items.add(new SelectorItem(marginMarket.getSellAssetType() + "/" + marginMarket.getBuyAssetType(),
                    String.valueOf(marginMarket.getAccountId())));
        }
        return items;
    }

    /**
     * Returns null when nothing could be parsed and an empty list for an empty cache. Otherwise it
     * returns one new MarginMarket per cached entry, in the same order.
     */
    public static List<MarginMarket> copyMarginMarkets() {
        marginMarkets = loadMarginMarkets();
        if (marginMarkets == null) {
            return null;
        }

        List<MarginMarket> tempMarkets = new ArrayList<>();
        if (!CollectionUtils.isCollectionNotEmpty(marginMarkets)) {
            return tempMarkets;
        }
        for (int i = 0; i < marginMarkets.size(); i++) {
            tempMarkets.add(new MarginMarket(marginMarkets.get(i)));
        }
        return tempMarkets;
    }

    /**
     * Searches linearly by market type and skips entries with no type. market must be non-null
     * because equals is called on it. The first match is returned as a copy, and null means no
     * match.
     */
    public static MarginMarket getMarginMarket(String market) {
        List<MarginMarket> tempMarkets = loadMarginMarkets();

        if (CollectionUtils.isCollectionNotEmpty(tempMarkets)) {
            for (int i = 0; i < tempMarkets.size(); i++) {
                MarginMarket tempMarket = tempMarkets.get(i);
                if (StringUtils.isNullString(tempMarket.getMarketType())) {
                    continue;
                }
                if (market.equals(tempMarket.getMarketType())) {
                    return new MarginMarket(tempMarket);
                }
            }
        }
        return null;
    }

    public static List<MarginMarket.RulesBean> getRulesByMarket(String market) {
        MarginMarket marginMarket = getMarginMarket(market);
        if (marginMarket == null) {
            return null;
        }

        // Returns null when the market is unknown or has no rules.
        List<MarginMarket.RulesBean> rules = marginMarket.getRules();
        if (!CollectionUtils.isCollectionNotEmpty(rules)) {
            return null;
        }
        String asset = marginMarket.getSellAssetType();
        MarginMarket.RulesBean lastItem = rules.get(rules.size() - 1);

        List<MarginMarket.RulesBean> tempRules = new ArrayList<>();
        if (!CollectionUtils.isCollectionNotEmpty(rules)) {
            return tempRules;
        }
        for (int i = 0; i < rules.size(); i++) {
            tempRules.add(new MarginMarket.RulesBean(rules.get(i)));
        }
        // The result has one more rule than the market: copies of each rule, followed by a closing
        // rule that pairs the last rule's burst amount with the market's maxBurstRate. For
        // example, 3 rules give 4.
        tempRules.add(new MarginMarket.RulesBean(lastItem.getBurst_amount(),
                marginMarket.getMaxBurstRate()));

        // Every returned rule, including the appended one, is tagged with the market's sell asset
        // type.
        for (int i = 0; i < tempRules.size(); i++) {
            tempRules.get(i).setMarket(asset);
        }
        return tempRules;
    }

    /**
     * Uses the same matching as getMarginMarket, without building a copy.
     */
    public static boolean hasMarginMarket(String market) {
        List<MarginMarket> tempMarkets = loadMarginMarkets();

        if (CollectionUtils.isCollectionNotEmpty(tempMarkets)) {
            for (int i = 0; i < tempMarkets.size(); i++) {
                MarginMarket tempMarket = tempMarkets.get(i);
                if (StringUtils.isNullString(tempMarket.getMarketType())) {
                    continue;
                }
                if (market.equals(tempMarket.getMarketType())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Once the list is set, it is returned as is until saveMarginMarkets replaces it; storage is
     * not read again.
     */
    private static List<MarginMarket> loadMarginMarkets() {
        if (marginMarkets != null) {
            return marginMarkets;
        }

        // falls back to the bundled asset when nothing is cached
        String cache = MmkvUtils.getString("margin_market", "");
        String marketsStr = !StringUtils.isNullString(cache) ? cache :
                AssetFileReader.readAssetFile(AppContextHolder.getContext(), "margin_market.json");
        // The TypeToken keeps the element type, so Gson builds MarginMarket objects for the list.
        Type type = new TypeToken<List<MarginMarket>>(){}.getType();
        marginMarkets = new Gson().fromJson(marketsStr, type);
        return marginMarkets;
    }

    /**
     * A null list is ignored and leaves the cache and storage unchanged. Otherwise both are
     * replaced, so the next load returns this list.
     */
    public static void saveMarginMarkets(List<MarginMarket> marginMarkets) {
        if (marginMarkets == null) {
            return;
        }

        MarginMarketUtils.marginMarkets = marginMarkets;
        String marginMarkets2Str = new Gson().toJson(marginMarkets);
        MmkvUtils.putString("margin_market", marginMarkets2Str);
    }
}
