/*
 * Converts market data into KLineEntry candles for the chart. Premium points become flat candles,
 * server JSON rows are parsed by fixed positions, and gap candles are built from the previous
 * close. Live trades are folded into the latest candle by mutating it. Chart labels come from
 * formatKLineTime, which picks a date pattern from the interval in seconds. The chart's
 * KLineSettingBean is also kept as JSON in MMKV under "kline_setting_v2".
 */
package com.quarenia.trade.utils;

import com.quarenia.klinechart.KLineEntry;
import com.quarenia.trade.model.marketinfo.KLineSettingBean;
import com.quarenia.trade.model.perpetual.PerpetualPremium;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class KLineDataConverter {
    /**
     * Open, close, high, low and volume all take the premium value, so each candle is flat and the
     * series draws as a line. The label uses "HH:mm" whatever the interval.
     */
    public static KLineEntry premiumToKLineEntity(PerpetualPremium premium) {
        float premiumFloat = new BigDecimal(premium.getPremium()).floatValue();
        String time = DateUtils.format(premium.getTime(), "HH:mm");
        KLineEntry lineBean = new KLineEntry();
        lineBean.date = time;
        lineBean.open = premiumFloat;
        lineBean.close = premiumFloat;
        lineBean.high = premiumFloat;
        lineBean.low = premiumFloat;
        lineBean.volume = premiumFloat;

        return lineBean;
    }

    /**
     * Row layout is [time, open, close, high, low, volume, value]; note that close comes before
     * high and low. A null row returns null, and a row shorter than seven elements throws from
     * get.
     */
    public static KLineEntry parseKLineEntity(JsonArray kLineItem, int kLineType) {


        if (kLineItem == null) {
            return null;
        }
        float open = kLineItem.get(1).getAsFloat();
        float high = kLineItem.get(3).getAsFloat();
        float low = kLineItem.get(4).getAsFloat();
        float close = kLineItem.get(2).getAsFloat();
        float volume = kLineItem.get(5).getAsFloat();
        float value = kLineItem.get(6).getAsFloat();
        String createdTimeStr = kLineItem.get(0).getAsString();
        String time = formatKLineTime(createdTimeStr, kLineType);
        KLineEntry lineBean = new KLineEntry();
        lineBean.date = time;
        lineBean.open = open;
        lineBean.close = close;
        lineBean.high = high;
        lineBean.low = low;
        lineBean.volume = volume;
        lineBean.value = value;
        lineBean.time = createdTimeStr;
        return lineBean;
    }

    /**
     * The next open time is the last time plus the interval: time "1000" with interval 60 gives
     * "1060". This only steps one candle when time is in the same unit, seconds, as the interval.
     * The candle is flat at the previous close, with zero volume and value.
     */
    public static KLineEntry createNextEmptyKLine(KLineEntry lastKLine, int kLineType) {
        String nextCreatedTimeStr = DecimalUtils.add(lastKLine.time, String.valueOf(kLineType)).toPlainString();
        String nextTime = formatKLineTime(nextCreatedTimeStr, kLineType);
        KLineEntry nextKLine = new KLineEntry();
        nextKLine.date = nextTime;
        nextKLine.open = lastKLine.close;
        nextKLine.close = lastKLine.close;
        nextKLine.high = lastKLine.close;
        nextKLine.low = lastKLine.close;
        nextKLine.volume = 0;
        nextKLine.value = 0;
        nextKLine.time = nextCreatedTimeStr;
        return nextKLine;
    }

    /**
     * Same flat, zero-volume candle as createNextEmptyKLine, but placed at the given time instead
     * of one interval after the last candle.
     */
    public static KLineEntry createEmptyKLineAt(KLineEntry lastKLine, String createdTimeStr, int kLineType) {
        String nextTime = formatKLineTime(createdTimeStr, kLineType);
        KLineEntry nextKLine = new KLineEntry();
        nextKLine.date = nextTime;
        nextKLine.open = lastKLine.close;
        nextKLine.close = lastKLine.close;
        nextKLine.high = lastKLine.close;
        nextKLine.low = lastKLine.close;
        nextKLine.volume = 0;
        nextKLine.value = 0;
        nextKLine.time = createdTimeStr;
        return nextKLine;
    }

    /**
     * The interval is in seconds. For example, 300 gives "HH:mm", 900 gives "MM-dd HH:mm", and
     * 86400 gives "yyyy-MM-dd". Any unlisted value, such as 120, gives an empty label.
     */
    public static String formatKLineTime(String timestampStr, int kLineType) {
        // 根据interval选择格式：分钟/小时显示大写HH，天显示yyyy-MM-dd
        String pattern = switch (kLineType) {
            case 60, 5 * 60 -> // 1分钟, 5分钟
                    "HH:mm";
            case 15 * 60, 30 * 60, 1 * 60 * 60,
                    2 * 60 * 60, 4 * 60 * 60, 6 * 60 * 60,
                    12 * 60 * 60 -> // 15分钟, 30分钟, 1/2/4/6/12小时
                    "MM-dd HH:mm";
            case 24 * 60 * 60, 2 * 24 * 60 * 60, 3 * 24 * 60 * 60,
                    5 * 24 * 60 * 60, 7 * 24 * 60 * 60, 14 * 24 * 60 * 60,
                    30 * 24 * 60 * 60 -> // 1/2/3/5/7/14/30天
                    "yyyy-MM-dd";
            default -> "";
        };
        // 不支持的周期直接返回空字符串
        if (pattern.isEmpty()) {
            return "";
        }
        return DateUtils.format(timestampStr, pattern);
    }

    /**
     * Keeps server order with one entry per row. Every element must itself be a JSON array.
     */
    public static List<KLineEntry> parseKLineList(JsonArray dataArr, int kLineType) {
        List<KLineEntry> list = new ArrayList<>();
        KLineEntry lineBean;
        for (int i = 0; i < dataArr.size(); i++) {
            lineBean = parseKLineEntity(dataArr.get(i).getAsJsonArray(), kLineType);
            list.add(lineBean);
        }
        return list;
    }

    public static List<KLineEntry> premiumListToKLines(List<PerpetualPremium> list) {
        List<KLineEntry> kLineEntities = new ArrayList<>();
        KLineEntry entry;
        for (int i = 0; i < list.size(); i++) {
            entry = premiumToKLineEntity(list.get(i));
            kLineEntities.add(entry);
        }
        return kLineEntities;
    }

    /**
     * Returns a fresh default bean when nothing is stored, so callers never get null on first use.
     */
    public static KLineSettingBean getKLineSetting() {
        String json = MmkvUtils.getString("kline_setting_v2", "");
        if (StringUtils.isNullString(json)) {
            return new KLineSettingBean();
        }
        Gson gson = new Gson();
        KLineSettingBean result =
                gson.fromJson(json, new TypeToken<KLineSettingBean>() {
                }.getType());
        return result;
    }

    public static void saveKLineSetting(KLineSettingBean kLineSettingBean) {
        Gson gson = new Gson();
        MmkvUtils.putString("kline_setting_v2", gson.toJson(kLineSettingBean));
    }

    /**
     * Mutates and returns the same entry. For example, with high 10, low 8, volume 0, price "9"
     * and amount "2": neither bound moves and close becomes 9. Because volume is zero, open, high
     * and low are reset to 9, which replaces the previous close a gap candle carried. Volume
     * becomes 2, and for spot the value becomes 0 + 9×2 = 18.
     */
    public static KLineEntry updateKLineEntity(KLineEntry lastKLine, String price, String amount, boolean isMarketSpot) {
        // 仅当价格为当前最高价格时才更新最高价
        if (DecimalUtils.compareStrings(String.valueOf(lastKLine.high), price) < 0) {
            lastKLine.high = Float.parseFloat(price);
        } else if (DecimalUtils.compareStrings(String.valueOf(lastKLine.low), price) > 0) {
            // 仅当价格为当前最低价格时才更新最低价
            lastKLine.low = Float.parseFloat(price);
        }
        // 更新收盘价为当期价格
        lastKLine.close = Float.parseFloat(price);
        // A zero volume marks a candle with no trades yet, which is why this runs before the
        // amount is added.
        if (DecimalUtils.signumString(String.valueOf(lastKLine.volume)) == 0) {
            // 在没有成交量的情况下更新"开盘价，最高价，最低价"都为当期价格
            lastKLine.open = Float.parseFloat(price);
            lastKLine.high = Float.parseFloat(price);
            lastKLine.low = Float.parseFloat(price);
        }

        // 累加成交量
        BigDecimal effectiveAmount = DecimalUtils.add(String.valueOf(lastKLine.volume), amount);
        lastKLine.volume = Float.parseFloat(effectiveAmount.toPlainString());
        // Spot value accumulates price × amount. For other markets the value simply mirrors the
        // running volume.
        if (isMarketSpot) {
            BigDecimal transaction = DecimalUtils.multiply(price, amount);
            lastKLine.value = Float.parseFloat(DecimalUtils.add(String.valueOf(lastKLine.value), transaction.toPlainString()).toPlainString());
        } else {
            lastKLine.value = lastKLine.volume;
        }

        return lastKLine;
    }
}
