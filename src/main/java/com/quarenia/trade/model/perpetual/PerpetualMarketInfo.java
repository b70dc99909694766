/*
 * Describes one perpetual market. It combines the config fields Gson reads from JSON (precisions,
 * fee rates, leverage choices, merge levels and the default position type) with client-side state
 * that has no @SerializedName: attached state data, a checked flag, availability and a collect
 * item. It is both Serializable and a row for MultiHolderAdapter. deepClone builds a copy whose
 * lists and collect item are new objects, so changing the copy's lists leaves the source alone.
 * getDefaultPositionType turns the default position text into an integer code.
 */
package com.quarenia.trade.model.perpetual;

import com.quarenia.trade.base.component.recyclerView.MultiHolderAdapter;
import com.quarenia.trade.model.marketinfo.CollectMarketInfoItem;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization of an instance also writes perpetualStateData and collectMarketInfoItem when
 * they are non-null, so those types must be serializable or writing throws
 * NotSerializableException.
 */
public class PerpetualMarketInfo implements Serializable, MultiHolderAdapter.IRecyclerItem {

    @SerializedName("amount_min")
    private String amountMin;
    /**
     * The fields ending in Prec are integers read from the keys in their annotations; this class
     * only stores them and applies no rounding itself.
     */
    @SerializedName("amount_prec")
    private int amountPrec;
    @SerializedName("default_maker_fee_rate")
    private String defaultMakerFeeRate;
    @SerializedName("default_merge")
    private String defaultMerge;
    @SerializedName("default_taker_fee_rate")
    private String defaultTakerFeeRate;
    @SerializedName("fee_prec")
    private int feePrec;
    private String money;
    @SerializedName("money_prec")
    private int moneyPrec;
    private String multiplier;
    private String name;
    private String stock;
    @SerializedName("stock_prec")
    private int stockPrec;
    @SerializedName("tick_size")
    private String tickSize;
    private List<String> leverages;
    @SerializedName("leverage_default")
    private String leverageDefault;
    /**
     * The raw text is kept, so callers can read it as text through getPositionTypeDefault or as an
     * integer code through getDefaultPositionType.
     */
    @SerializedName("position_type_default")
    private String positionTypeDefault;
    private List<String> merge;
    private PerpetualStateData perpetualStateData;
    private boolean checked;
    private int type;
    private boolean available;
    private String monthlyChange;
    private CollectMarketInfoItem collectMarketInfoItem;

    /**
     * Copies every field except perpetualStateData and checked, so the clone has null state data
     * and checked set to false. Strings are shared, which is harmless because they are immutable.
     * leverages and merge get new ArrayLists holding the same strings, so adding to or removing
     * from the clone's lists does not touch the source. Both lists must be non-null in the source,
     * since new ArrayList(null) throws NullPointerException.
     */
    public static PerpetualMarketInfo deepClone(PerpetualMarketInfo bean) {
        PerpetualMarketInfo perpetualMarketInfo = new PerpetualMarketInfo();
        perpetualMarketInfo.setAmountMin(bean.getAmountMin());
        perpetualMarketInfo.setAmountPrec(bean.getAmountPrec());
        perpetualMarketInfo.setDefaultMakerFeeRate(bean.getDefaultMakerFeeRate());
        perpetualMarketInfo.setDefaultMerge(bean.getDefaultMerge());
        perpetualMarketInfo.setDefaultTakerFeeRate(bean.getDefaultTakerFeeRate());
        perpetualMarketInfo.setFeePrec(bean.getFeePrec());
        perpetualMarketInfo.setMoney(bean.getMoney());
        perpetualMarketInfo.setMoneyPrec(bean.getMoneyPrec());
        perpetualMarketInfo.setMultiplier(bean.getMultiplier());
        perpetualMarketInfo.setName(bean.getName());
        perpetualMarketInfo.setStock(bean.getStock());
        perpetualMarketInfo.setStockPrec(bean.getStockPrec());
        perpetualMarketInfo.setTickSize(bean.getTickSize());
        perpetualMarketInfo.setLeverages(new ArrayList<>(bean.getLeverages()));
        perpetualMarketInfo.setLeverageDefault(bean.getLeverageDefault());
        perpetualMarketInfo.setPositionTypeDefault(bean.getPositionTypeDefault());
        perpetualMarketInfo.setMerge(new ArrayList<>(bean.getMerge()));

        // type and available are copied even though they have no @SerializedName, so values set on
        // the client carry over to the clone.
        perpetualMarketInfo.setType(bean.getType());
        perpetualMarketInfo.setAvailable(bean.isAvailable());

        perpetualMarketInfo.setMonthlyChange(bean.getMonthlyChange());
        // A null collect item stays null. Otherwise a new CollectMarketInfoItem is built from the
        // source's item through its copy-style constructor, so the clone does not share that
        // object.
        if (bean.collectMarketInfoItem == null) {
            perpetualMarketInfo.collectMarketInfoItem = null;
        } else {
            perpetualMarketInfo.collectMarketInfoItem = new CollectMarketInfoItem(bean.collectMarketInfoItem);
        }
        return perpetualMarketInfo;
    }

    public String getAmountMin() {
        return amountMin;
    }

    public int getAmountPrec() {
        return amountPrec;
    }

    public CollectMarketInfoItem getCollectMarketInfoItem() {
        return collectMarketInfoItem;
    }

    public String getDefaultMakerFeeRate() {
        return defaultMakerFeeRate;
    }

    public String getDefaultMerge() {
        return defaultMerge;
    }

    // "cross" maps to 2, anything else to 1
    public int getDefaultPositionType() {
        // equals is called on the literal, so a null positionTypeDefault returns 1 without
        // throwing. The match is case-sensitive, so "Cross" also gives 1.
        if ("cross".equals(positionTypeDefault)) {
            return 2;
        }
        return 1;
    }

    public String getDefaultTakerFeeRate() {
        return defaultTakerFeeRate;
    }

    public int getFeePrec() {
        return feePrec;
    }

    /**
     * View type 0 for MultiHolderAdapter. This is the recycler adapter, separate from the list
     * adapter that the history rows use.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    public String getLeverageDefault() {
        return leverageDefault;
    }

    public List<String> getLeverages() {
        return leverages;
    }

    public List<String> getMerge() {
        return merge;
    }

    public String getMoney() {
        return money;
    }

    public int getMoneyPrec() {
        return moneyPrec;
    }

    public String getMonthlyChange() {
        return monthlyChange;
    }

    public String getMultiplier() {
        return multiplier;
    }

    public String getName() {
        return name;
    }

    public PerpetualStateData getPerpetualStateData() {
        return perpetualStateData;
    }

    public String getPositionTypeDefault() {
        return positionTypeDefault;
    }

    public String getStock() {
        return stock;
    }

    public int getStockPrec() {
        return stockPrec;
    }

    public String getTickSize() {
        return tickSize;
    }

    public int getType() {
        return type;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setAmountMin(String amountMin) {
        this.amountMin = amountMin;
    }

    public void setAmountPrec(int amountPrec) {
        this.amountPrec = amountPrec;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCollectMarketInfoItem(CollectMarketInfoItem collectMarketInfoItem) {
        this.collectMarketInfoItem = collectMarketInfoItem;
    }

    public void setDefaultMakerFeeRate(String defaultMakerFeeRate) {
        this.defaultMakerFeeRate = defaultMakerFeeRate;
    }

    public void setDefaultMerge(String defaultMerge) {
        this.defaultMerge = defaultMerge;
    }

    public void setDefaultTakerFeeRate(String defaultTakerFeeRate) {
        this.defaultTakerFeeRate = defaultTakerFeeRate;
    }

    public void setFeePrec(int feePrec) {
        this.feePrec = feePrec;
    }

    public void setLeverageDefault(String leverageDefault) {
        this.leverageDefault = leverageDefault;
    }

    public void setLeverages(List<String> leverages) {
        this.leverages = leverages;
    }

    public void setMerge(List<String> merge) {
        this.merge = merge;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setMoneyPrec(int moneyPrec) {
        this.moneyPrec = moneyPrec;
    }

    public void setMonthlyChange(String monthlyChange) {
        this.monthlyChange = monthlyChange;
    }

    public void setMultiplier(String multiplier) {
        this.multiplier = multiplier;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPerpetualStateData(PerpetualStateData perpetualStateData) {
        this.perpetualStateData = perpetualStateData;
    }

    public void setPositionTypeDefault(String positionTypeDefault) {
        this.positionTypeDefault = positionTypeDefault;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public void setStockPrec(int stockPrec) {
        this.stockPrec = stockPrec;
    }

    public void setTickSize(String tickSize) {
        this.tickSize = tickSize;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Lists every field, including client-side state. Nested objects and lists print through their
     * own toString, and null fields print as null.
     */
    @Override
    public String toString() {
        return "PerpetualMarketInfo{" +
                "amountMin='" + amountMin + '\'' +
                ", amountPrec=" + amountPrec +
                ", defaultMakerFeeRate='" + defaultMakerFeeRate + '\'' +
                ", defaultMerge='" + defaultMerge + '\'' +
                ", defaultTakerFeeRate='" + defaultTakerFeeRate + '\'' +
                ", feePrec=" + feePrec +
                ", money='" + money + '\'' +
                ", moneyPrec=" + moneyPrec +
                ", multiplier='" + multiplier + '\'' +
                ", name='" + name + '\'' +
                ", stock='" + stock + '\'' +
                ", stockPrec=" + stockPrec +
                ", tickSize='" + tickSize + '\'' +
                ", leverages=" + leverages +
                ", leverageDefault='" + leverageDefault + '\'' +
                ", positionTypeDefault='" + positionTypeDefault + '\'' +
                ", merge=" + merge +
                ", perpetualStateData=" + perpetualStateData +
                ", checked=" + checked +
                ", type=" + type +
                ", available=" + available +
                ", monthlyChange='" + monthlyChange + '\'' +
                ", collectMarketInfoItem=" + collectMarketInfoItem +
                '}';
    }
}
