/*
 * Formats referral rates as percent strings and builds referral register links on the current web
 * host.
 */
package com.quarenia.trade.utils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import unnamed.CurrentHosts;

public final class ReferralFormatUtil {

    /**
     * Integer keys 0 to 5 map to rates that rise from 0.15 to 0.40 in steps of 0.05.
     */
    private static final Map<Integer, Float> discountRateMap = new HashMap<>();

    static {
        discountRateMap.put(0, 0.15f);
        discountRateMap.put(1, 0.2f);
        discountRateMap.put(2, 0.25f);
        discountRateMap.put(3, 0.3f);
        discountRateMap.put(4, 0.35f);
        discountRateMap.put(5, 0.4f);
    }

    public static String calcDiscountPercent(String referralInterestRate, String rate2) {
        // Computes rate × (1 − rate2) × 100: with 0.2 and 0.25, 0.2 × 0.75 = 0.15, which
        // toPercentString turns into 15 before trimming to two decimals and adding a % sign.
        BigDecimal subtractResult = DecimalUtils.subtract("1", rate2);
        BigDecimal result = DecimalUtils.multiply(referralInterestRate, subtractResult.toPlainString());
        return toPercentString(result.toPlainString());
    }

    public static String toPercentString(String value) {
        BigDecimal result = DecimalUtils.multiply(value, "100");
        String percentStr = DecimalUtils.trimToDecimals(result.toPlainString(), 2);
        return percentStr + "%";
    }

    public static String getReferralLink(String link) {
        // Despite its name, the parameter is the refer code placed after refer_code=.
        return CurrentHosts.webHost + "/register?refer_code=" + link;
    }

    public static String appendReferralLink(String inviteText, String referralLink) {
        return inviteText + getReferralLink(referralLink);
    }

    public static String multiplyToPercent(String value1, String value2) {
        BigDecimal result = DecimalUtils.multiply(value1, value2);
        return toPercentString(result.toPlainString());
    }
}
