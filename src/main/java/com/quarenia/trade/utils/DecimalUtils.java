/*
 * Provides decimal arithmetic, comparison and display formatting for numbers passed as strings,
 * built on BigDecimal. Most helpers parse each operand in its own try block and, after printing
 * the stack trace, replace an unparseable or null value with zero. The multiply family, absString
 * and stripTrailingZeros parse without that guard. Truncation uses RoundingMode.DOWN, which cuts
 * toward zero. The display formatters build on setScaleDown, divideScale and compareStrings,
 * choosing a scale or unit from the value's magnitude and, for abbreviations, from whether
 * LanguageUtils reports Chinese.
 */
package com.quarenia.trade.utils;

import android.content.Context;

import androidx.annotation.Nullable;

import com.quarenia.trade.R;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * 用于金钱格式化显示和精度判断的 Utils 类
 */
public class DecimalUtils {

    // Calculate
    public static BigDecimal add(String a, String b) {
        // Unparseable or null operands count as zero, so add("1.5", "x") gives 1.5.
        BigDecimal aDecimal;
        BigDecimal bDecimal;
        try {
            aDecimal = new BigDecimal(a);
        } catch (Exception e) {
            e.printStackTrace();
            aDecimal = new BigDecimal("0");
        }
        try {
            bDecimal = new BigDecimal(b);
        } catch (Exception e) {
            e.printStackTrace();
            bDecimal = new BigDecimal("0");
        }
        return aDecimal.add(bDecimal);
    }

    /**
     * Returns zero, not the other operand, when either side is null, so addNullSafe(5, null) gives
     * 0.
     */
    public static BigDecimal addNullSafe(BigDecimal a, BigDecimal b) {
        if (a == null || b == null) {
            return new BigDecimal("0");
        } else {
            return a.add(b);
        }
    }

    /**
     * Sum truncated toward zero at scale: "1.239" + "0" at scale 2 gives 1.23, and "-1.239" gives
     * -1.23.
     */
    public static BigDecimal addScale(String a, String b, int scale) {
        BigDecimal aDecimal;
        BigDecimal bDecimal;
        try {
            aDecimal = new BigDecimal(a);
        } catch (Exception e) {
            e.printStackTrace();
            aDecimal = new BigDecimal("0");
        }
        try {
            bDecimal = new BigDecimal(b);
        } catch (Exception e) {
            e.printStackTrace();
            bDecimal = new BigDecimal("0");
        }
        return aDecimal.add(bDecimal).setScale(scale, RoundingMode.DOWN);
    }

    public static BigDecimal subtract(String a, String b) {
        BigDecimal aDecimal;
        BigDecimal bDecimal;
        try {
            aDecimal = new BigDecimal(a);
        } catch (Exception e) {
            e.printStackTrace();
            aDecimal = new BigDecimal("0");
        }
        try {
            bDecimal = new BigDecimal(b);
        } catch (Exception e) {
            e.printStackTrace();
            bDecimal = new BigDecimal("0");
        }
        return aDecimal.subtract(bDecimal);
    }

    /**
     * Difference truncated and returned as plain text: "5" - "1.2345" at scale 2 is 3.7655, which
     * becomes "3.76".
     */
    public static String subtractScale(String a, String b, int scale) {
        BigDecimal aDecimal;
        BigDecimal bDecimal;
        try {
            aDecimal = new BigDecimal(a);
        } catch (Exception e) {
            e.printStackTrace();
            aDecimal = new BigDecimal("0");
        }
        try {
            bDecimal = new BigDecimal(b);
        } catch (Exception e) {
            e.printStackTrace();
            bDecimal = new BigDecimal("0");
        }
        BigDecimal result = aDecimal.subtract(bDecimal).setScale(scale, RoundingMode.DOWN);
        return result.toPlainString();
    }

    /**
     * Only the StringUtils.isNullString case falls back to zero; any other non-numeric text throws
     * NumberFormatException from the BigDecimal constructor.
     */
    public static BigDecimal multiply(String a, String b) {
        if (StringUtils.isNullString(a) || StringUtils.isNullString(b)) {
            return new BigDecimal("0");
        }
        return new BigDecimal(a).multiply(new BigDecimal(b));
    }

    /**
     * 返回 a * b 截掉尾数后的结果
     *
     * @param a     被乘数
     * @param b     乘数
     * @param scale 精度
     */
    public static BigDecimal multiplyScale(String a, String b, int scale) {
        // Product truncated, so "1.5" times "1.37" at scale 2 is 2.055, cut to 2.05.
        if (StringUtils.isNullString(a) || StringUtils.isNullString(b)) {
            return new BigDecimal("0");
        }
        return new BigDecimal(a).multiply(new BigDecimal(b)).setScale(scale, RoundingMode.DOWN);
    }

    /**
     * a * b 尾数舍入处理后的结果
     *
     * @param scale        精度
     * @param roundingMode 舍入模式
     */
    public static BigDecimal multiplyScaleRounding(String a, String b, int scale, int roundingMode) {
        // roundingMode is one of BigDecimal's int rounding constants; multiplyAndRound passes
        // ROUND_HALF_UP.
        if (StringUtils.isNullString(a) || StringUtils.isNullString(b)) {
            return new BigDecimal("0");
        }
        return new BigDecimal(a).multiply(new BigDecimal(b)).setScale(scale, roundingMode);
    }

    public static BigDecimal divideScale(String a, String b, int scale) {
        // A negative scale is replaced with 8 instead of being rejected.
        if (scale < 0) {
            scale = 8;
        }
        BigDecimal aDecimal;
        BigDecimal bDecimal;
        try {
            aDecimal = new BigDecimal(a);
        } catch (Exception e) {
            e.printStackTrace();
            aDecimal = new BigDecimal("0");
        }
        try {
            bDecimal = new BigDecimal(b);
        } catch (Exception e) {
            e.printStackTrace();
            bDecimal = new BigDecimal("0");
        }
        // A zero divisor yields zero at the requested scale, so scale 2 gives 0.00 and no
        // ArithmeticException escapes. Unparseable divisors also land here because they became
        // zero.
        if (signumDecimal(bDecimal) == 0) {
            return new BigDecimal(new BigInteger("0"), scale);
        }
        // Quotient truncated, so "10" / "3" at scale 4 gives 3.3333.
        BigDecimal result = aDecimal.divide(bDecimal, scale, RoundingMode.DOWN);
        return result;
    }

    /**
     * Unlike divideScale, a negative scale or a zero divisor returns a plain 0 with no scale, and
     * the rounding mode is the caller's.
     */
    public static BigDecimal divideScaleRounding(String a, String b, int scale, int roundingMode) {
        if (scale < 0) {
            return new BigDecimal("0");
        }
        BigDecimal aDecimal;
        BigDecimal bDecimal;
        try {
            aDecimal = new BigDecimal(a);
        } catch (Exception e) {
            e.printStackTrace();
            aDecimal = new BigDecimal("0");
        }
        try {
            bDecimal = new BigDecimal(b);
        } catch (Exception e) {
            e.printStackTrace();
            bDecimal = new BigDecimal("0");
        }
        if (signumDecimal(bDecimal) == 0) {
            return new BigDecimal("0");
        }
        BigDecimal result = aDecimal.divide(bDecimal, scale, roundingMode);
        return result;
    }

    /**
     * Truncated division at 40 decimals. The fixed scale keeps non-terminating quotients such as
     * 1/3 from throwing.
     */
    public static BigDecimal divide(String a, String b) {
        return divideScale(a, b, 40);
    }

    // Compare
    public static int compareStrings(String a, String b) {
        // Returns -1, 0 or 1 for a against b, treating unparseable values as zero, so
        // compareStrings("x", "0") is 0. compareTo ignores scale, so "1.0" and "1" compare equal.
        BigDecimal aDecimal;
        BigDecimal bDecimal;
        try {
            aDecimal = new BigDecimal(a);
        } catch (Exception e) {
            e.printStackTrace();
            aDecimal = new BigDecimal("0");
        }
        try {
            bDecimal = new BigDecimal(b);
        } catch (Exception e) {
            e.printStackTrace();
            bDecimal = new BigDecimal("0");
        }
        return aDecimal.compareTo(bDecimal);
    }

    /**
     * A null a or b throws NullPointerException, which is swallowed so 0 is returned and null
     * compares as equal.
     */
    public static int compareSafe(BigDecimal a, BigDecimal b) {
        int result = 0;
        try {
            result = a.compareTo(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Compares with zero; empty or unparseable input reports 0.
     */
    public static int signumString(String a) {
        if (StringUtils.isNullString(a)) {
            return 0;
        }
        try {
            return new BigDecimal(a).compareTo(new BigDecimal("0"));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A null argument reports 0, the same as a zero value.
     */
    public static int signumDecimal(BigDecimal a) {
        int result = 0;
        try {
            result = a.compareTo(new BigDecimal("0"));
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Counts the characters after the first dot, trailing zeros included, so "1.50" gives 2. A dot
     * at position 0 is not counted, so ".5" gives 0 here but 1 from decimalPlaces.
     */
    public static int getDecimalDigits(String number) {
        if (!StringUtils.isNullString(number)) {
            int dotIndex = number.indexOf(".");
            if (dotIndex > 0) {
                return number.length() - dotIndex - 1;
            }
        }
        return 0;
    }

    /**
     * Also accepts a leading dot. Exponent forms such as "1E-5" give 0 because they contain no
     * dot.
     */
    public static int decimalPlaces(String num) {
        if (StringUtils.isNullString(num)) {
            return 0;
        }
        int index = num.indexOf(".");
        if (index >= 0) {
            return num.length() - index - 1;
        }

        return 0;
    }

    /**
     * Ties return a, and unparseable values compare as zero.
     */
    public static String max(String a, String b) {
        return compareStrings(a, b) >= 0 ? a : b;
    }

    /**
     * Ties return a, as in max.
     */
    public static String min(String a, String b) {
        return compareStrings(a, b) <= 0 ? a : b;
    }

    /**
     * 3 gives "0.001" and 0 gives "1". Since 1 / 10^n always terminates, the exact divide cannot
     * throw. A negative precision makes pow throw, and the method falls back to "1".
     */
    public static String getPrecisionStep(int precision) {
        try {
            BigDecimal tenDecimal = new BigDecimal("10");
            final BigDecimal pow = tenDecimal.pow(precision);
            return BigDecimal.ONE.divide(pow).toPlainString();
        } catch (Exception e) {
            e.printStackTrace();
            return "1";
        }
    }

    // Format

    public static String formatAbbreviatedNumber(Context context, String number) {
        // Returns only the scaled number; getAbbreviationUnit picks the suffix for the same
        // thresholds. Values below 1, negatives included, keep 4 truncated decimals. Non-Chinese
        // example: "1234567" lies between 10^6 and 10^9, so it is divided by 10^6 and truncated to
        // "1.23".
        if (StringUtils.isNullString(number)) {
            return "0";
        }
        try {
            if (signumString(number) == 0) {
                return "0";
            } else if (compareStrings(number, "1") < 0) {
                return setScaleDown(number, 4);
            } else {
                if (LanguageUtils.isChinese()) {
                    if (compareStrings(number, "10000") < 0) {
                        return setScaleDown(number, 2);
                    } else if (compareStrings(number, "1" + "00000000") < 0) {
                        BigDecimal result = divideScale(number, "10000", 2);
                        return result.toPlainString();
                    } else {
                        BigDecimal result = divideScale(number, "100000000", 2);
                        return result.toPlainString();
                    }
                } else {
                    // Non-Chinese tiers: below 10^3 the value keeps 2 decimals, and above that it
                    // is divided by 10^3, 10^6 or 10^9.
                    if (compareStrings(number, "1000") < 0) {
                        return setScaleDown(number, 2);
                    } else if (compareStrings(number, "1" + "000000") < 0) {
                        BigDecimal result = divideScale(number, "1000", 2);
                        return result.toPlainString();
                    } else if (compareStrings(number, "1" + "000000000") < 0) {
                        BigDecimal result = divideScale(number, "1000000", 2);
                        return result.toPlainString();
                    } else {
                        BigDecimal result = divideScale(number, "1000000000", 2);
                        return result.toPlainString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    /**
     * Uses the same thresholds as formatAbbreviatedNumber but returns the localized unit. It gives
     * an empty string below 1 and in the first tier; 50000 in Chinese gives R.string.wan.
     */
    public static String getAbbreviationUnit(Context context, String number) {
        if (StringUtils.isNullString(number)) {
            return "";
        }
        try {
            if (compareStrings(number, "1") < 0) {
                return "";
            } else {
                if (LanguageUtils.isChinese()) {
                    if (compareStrings(number, "10000") < 0) {
                        return "";
                    } else if (compareStrings(number, "1" + "00000000") < 0) {
                        return context.getString(R.string.wan);
                    } else {
                        return context.getString(R.string.yi);
                    }
                } else {
                    if (compareStrings(number, "1000") < 0) {
                        return "";
                    } else if (compareStrings(number, "1" + "000000") < 0) {
                        return context.getString(R.string.k_thousands);
                    } else if (compareStrings(number, "1" + "000000000") < 0) {
                        return context.getString(R.string.m_million);
                    } else {
                        return context.getString(R.string.b_billion);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 格式化 8 位小数
     *
     * @param number 原数据
     * @return 格式化结果
     */
    public static String formatEightDecimals(@Nullable String number) {
        // Empty input gives "0". Other values are truncated or padded to 8 decimals, so "1.5"
        // gives "1.50000000".
        if (!StringUtils.isNullString(number)) {
            return setScaleDown(number, 8);
        }
        return "0";
    }

    public static String trimToEightDecimals(String number) {
        return trimToDecimals(number, 8);
    }

    /**
     * Truncates to decimals, then drops trailing zeros and a bare trailing dot: "12.3400000001"
     * with 8 gives "12.34000000" and then "12.34". Text without a dot is returned untouched, and
     * zero or empty input gives "0".
     */
    public static String trimToDecimals(String number, int decimals) {
        if (StringUtils.isNullString(number)
                || signumString(number) == 0) {
            return "0";
        }
        if (!number.contains(".")) {
            return number;
        }
        String result = setScaleDown(number, decimals);
        StringBuilder sb = new StringBuilder(result);

        // With decimals 0 the truncated text has no dot, so its integer zeros must survive:
        // "100.5" becomes "100".
        if (result.contains(".")) {
            for (int i = sb.length() - 1; i >= 0 && '0' == sb.charAt(i); i--) {
                sb.deleteCharAt(i);
            }
        }
        if ('.' == sb.charAt(sb.length() - 1)) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Normalizes to plain text first, then strips trailing zeros and the dot only when a dot
     * follows the first character. "1.500" gives "1.5", and "2.000" gives "2". Unparseable text
     * throws.
     */
    public static String stripTrailingZeros(String decimalString) {
        if (StringUtils.isNullString(decimalString)) {
            return "0";
        }
        decimalString = new BigDecimal(decimalString).toPlainString();
        return decimalString.indexOf(".") > 0 ? decimalString.replaceAll("0+?$", "").replaceAll("[.]$", "") : decimalString;
    }

    /**
     * Expands exponent notation, so "1E+3" becomes "1000". Unparseable input gives "0".
     */
    public static String toPlainDecimal(String number) {
        BigDecimal decimal;
        try {
            decimal = new BigDecimal(number);
        } catch (Exception e) {
            e.printStackTrace();
            decimal = new BigDecimal("0");
        }
        return decimal.toPlainString();
    }

    /**
     * 将 number 截取指定小数位(scale)，返回字符串
     */
    public static String setScaleDown(String number, int scale) {
        // Pads or truncates to exactly scale decimals: "1.5" at 4 gives "1.5000", and "-2.789" at
        // 1 gives "-2.7". Unparseable input gives zero at that scale, such as "0.00" for scale 2.
        BigDecimal decimal;
        try {
            decimal = new BigDecimal(number);
        } catch (Exception e) {
            e.printStackTrace();
            decimal = new BigDecimal("0");
        }
        return decimal.setScale(scale, RoundingMode.DOWN).toPlainString();
    }

    /**
     * 将 number 截取指定小数位(scale)
     */
    public static BigDecimal toScaledDecimal(String number, int scale) {
        // Same truncation as setScaleDown, kept as a BigDecimal for further arithmetic.
        BigDecimal decimal;
        try {
            decimal = new BigDecimal(number);
        } catch (Exception e) {
            e.printStackTrace();
            decimal = new BigDecimal("0");
        }
        return decimal.setScale(scale, RoundingMode.DOWN);
    }

    public static String formatScaledOrZero(String number, int scale) {
        BigDecimal decimal;
        try {
            decimal = new BigDecimal(number);
        } catch (Exception e) {
            e.printStackTrace();
            decimal = new BigDecimal("0");
        }
        // BigDecimal.equals also compares scale, so only a value parsed at scale 0, such as "0",
        // takes this branch. "0.00" continues, and at scale 4 it gives "0.0000".
        if (decimal.equals(new BigDecimal("0"))) {
            return "0";
        }
        return decimal.setScale(scale, RoundingMode.DOWN).toPlainString();
    }

    public static String formatFortyDecimals(@Nullable String number) {
        return formatScaleHalfUp(number, 40);
    }

    /**
     * Rounds instead of truncating, so "2.345" at 2 gives "2.35". Null or unparseable input gives
     * zero at the scale.
     */
    public static String formatScaleHalfUp(@Nullable String number, int scale) {
        BigDecimal decimal;
        try {
            decimal = new BigDecimal(number);
        } catch (Exception e) {
            e.printStackTrace();
            decimal = new BigDecimal("0");
        }
        return decimal.setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Chooses decimals from magnitude. Below 10, it counts the leading zeros of the fraction in
     * the original text, then keeps that count plus 3 decimals from 1 up, or plus 4 below 1. So
     * "3.14159" gives "3.141" and "0.00345" gives "0.003450". From 10 up it keeps 2 decimals and
     * groups thousands: "12345.678" gives "12,345.67".
     */
    public static String formatAmountDefault(String amount) {
        String tmpAmount = toPlainDecimal(amount);
        if (signumString(tmpAmount) == 0) {
            return "0";
        } else if (compareStrings(tmpAmount, "10") < 0) {
            // With no dot, indexOf is -1 and the whole text is scanned. An all-zero fraction
            // leaves index at 0.
            String decimal = amount.substring(amount.indexOf(".") + 1);
            int index = 0;
            for (int j = 0; j < decimal.length(); j++) {
                if (decimal.charAt(j) == '0') {
                    continue;
                } else {
                    index = j;
                    break;
                }
            }
            if (compareStrings(tmpAmount, "1") >= 0) {
                tmpAmount = setScaleDown(tmpAmount, index + 3);
            } else {
                tmpAmount = setScaleDown(tmpAmount, index + 4);
            }
            return tmpAmount;
        } else {
            tmpAmount = setScaleDown(tmpAmount, 2);
            tmpAmount = formatGrouped(tmpAmount, 2);
            return tmpAmount;
        }
    }

    /**
     * Zero and negative values give "0". Below 1 it keeps the fraction's leading zeros plus 2
     * digits, truncated, so "0.000123" gives "0.00012". From 1 up it keeps 2 decimals.
     */
    public static String formatSmallAmount(String amount) {
        String tmpAmount = toPlainDecimal(amount);
        if (signumString(tmpAmount) <= 0) {
            return "0";
        } else if (compareStrings(tmpAmount, "1") < 0) {
            String decimal = amount.substring(amount.indexOf(".") + 1);
            int index = 0;
            for (int j = 0; j < decimal.length(); j++) {
                if (decimal.charAt(j) == '0') {
                    continue;
                } else {
                    index = j;
                    break;
                }
            }
            return setScaleDown(tmpAmount, index + 2);
        } else {
            return setScaleDown(tmpAmount, 2);
        }
    }

    /**
     * Keeps the sign, so "-0.0456" gives "-0.045". Values of magnitude 1 or more keep 2 truncated
     * decimals. absString parses without a guard, so unparseable text throws.
     */
    public static String formatWithMinPrecision(String amount) {
        if (compareStrings(absString(amount), "1") < 0) {
            String decimal = amount.substring(amount.indexOf(".") + 1);
            int index = 0;
            for (int j = 0; j < decimal.length(); j++) {
                if (decimal.charAt(j) == '0') {
                    continue;
                } else {
                    index = j;
                    break;
                }
            }
            return setScaleDown(amount, index + 2);
        } else {
            amount = setScaleDown(amount, 2);
            return amount;
        }
    }

    /**
     * Appends the unit to the scaled number in one call: non-Chinese "2500" gives "2.50" followed
     * by R.string.k_thousands.
     */
    public static String formatAbbreviatedUnit(Context context, String number) {
        if (StringUtils.isNullString(number)) {
            return "0";
        }
        try {
            if (signumString(number) == 0) {
                return "0";
            } else if (compareStrings(number, "1") < 0) {
                return setScaleDown(number, 4);
            } else {
                if (LanguageUtils.isChinese()) {
                    if (compareStrings(number, "10000") < 0) {
                        return setScaleDown(number, 2);
                    } else if (compareStrings(number, "1" + "00000000") < 0) {
                        BigDecimal result = divideScale(number, "10000", 2);
                        return result.toPlainString() + context.getString(R.string.wan);
                    } else {
                        BigDecimal result = divideScale(number, "100000000", 2);
                        return result.toPlainString() + context.getString(R.string.yi);
                    }
                } else {
                    if (compareStrings(number, "1000") < 0) {
                        return setScaleDown(number, 2);
                    } else if (compareStrings(number, "1" + "000000") < 0) {
                        BigDecimal result = divideScale(number, "1000", 2);
                        return result.toPlainString() + context.getString(R.string.k_thousands);
                    } else if (compareStrings(number, "1" + "000000000") < 0) {
                        BigDecimal result = divideScale(number, "1000000", 2);
                        return result.toPlainString() + context.getString(R.string.m_million);
                    } else {
                        BigDecimal result = divideScale(number, "1000000000", 2);
                        return result.toPlainString() + context.getString(R.string.b_billion);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    /**
     * Truncates the quotient to a whole number and multiplies back, so "1.237" with step "0.01"
     * gives 123 times 0.01, which is "1.23". Truncation goes toward zero, so "-1.237" gives
     * "-1.23". A zero or empty step returns the number unchanged, and a parse failure returns the
     * input text.
     */
    public static String floorToStep(String number, String step) {
        if (StringUtils.isNullString(number)) {
            number = "0";
        }
        if (StringUtils.isNullString(step)) {
            step = "0";
        }
        try {
            BigDecimal num = new BigDecimal(number);
            BigDecimal st = new BigDecimal(step);
            if (st.signum() == 0) {
                return num.toPlainString();
            }
            BigDecimal q = num.divide(st, 0, RoundingMode.DOWN);
            return q.multiply(st).toPlainString();
        } catch (Exception e) {
            e.printStackTrace();
            return number;
        }
    }

    /**
     * Empty input gives "0"; unparseable text throws from the BigDecimal constructor.
     */
    public static String absString(String str) {
        if (StringUtils.isNullString(str)) {
            return "0";
        }
        return new BigDecimal(str).abs().toPlainString();
    }

    /**
     * A null decimal gives "0" through the caught NullPointerException.
     */
    public static String absPlainString(BigDecimal decimal) {
        try {
            decimal = decimal.abs();
        } catch (Exception e) {
            decimal = new BigDecimal("0");
        }
        return decimal.toPlainString();
    }

    /**
     * Values from 1000 up get comma grouping and at most 4 decimals under DecimalFormat's default
     * HALF_EVEN rounding, so "1234.56789" gives "1,234.5679". Smaller or unparseable values return
     * unchanged. Locale.ENGLISH fixes the comma and dot separators.
     */
    public static String formatGroupedDefault(String number) {
        if (DecimalUtils.compareStrings(number, "1000") >= 0) {
            DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
            String pattern = "#,###.####";
            format.applyPattern(pattern);
            number = format.format(new BigDecimal(number));
        }
        return number;
    }

    /**
     * The pattern gets exactly scale zero-filled decimals, so scale 2 builds "#,###.00". Only
     * values from 1000 up are reformatted, so "999.5" keeps its text while "1000" becomes
     * "1,000.00". Unparseable text compares as zero and is returned before it is parsed.
     */
    public static String formatGrouped(String number, int scale) {
        StringBuilder pattern = new StringBuilder();
        pattern.append("#,###");
        if (scale > 0) {
            pattern.append(".");
        }
        for (int i = 0; i < scale; ++i) {
            pattern.append("0");
        }
        if (DecimalUtils.compareStrings(number, "1000") >= 0) {
            DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
            format.applyPattern(pattern.toString());
            number = format.format(new BigDecimal(number));
        }
        return number;
    }

    /**
     * a * b rounded half up to scale.
     */
    public static BigDecimal multiplyAndRound(String a, String b, int scale) {
        // "2.5" times "1.01" at scale 2 is 2.525, which rounds to 2.53.
        return multiplyScaleRounding(a, b, scale, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * A fiat value cut down to two decimals, a plain number: its callers group it for display
     * (formatGroupedDefault).
     */
    public static String formatFiat(String number) {
        // Truncates instead of rounding, so 9.999 gives "9.99".
        return setScaleDown(number, 2);
    }

    /**
     * Cut down to scale decimals, grouped from 1000 upward.
     */
    public static String formatDisplay(String number, int scale) {
        // Truncating first leaves DecimalFormat nothing to round: "12345.6789" at 2 becomes
        // "12345.67" and then "12,345.67".
        return formatGrouped(setScaleDown(number, scale), scale);
    }
}
