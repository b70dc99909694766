/*
 * Describes one VIP tier: its level, amount figures, and the maker, taker and interest rates for
 * spot, contract, option and margin trading. Every value is kept as a String, so numeric
 * comparison or display formatting is left to callers. The fields are snake_case names without
 * @SerializedName, so a field-name-based JSON mapping reads keys identical to these names.
 */
package com.quarenia.trade.model.account.vip;

import java.io.Serializable;

/**
 * Serializable with no explicit serialVersionUID, so the JVM derives one from the class shape;
 * adding, removing or retyping fields changes it and makes previously serialised instances
 * unreadable.
 */
public class VipLevel implements Serializable {
    private String and_cet_amount;
    private String cet_amount;
    /**
     * 	合约maker手续费率
     */
    private String contract_maker_fee_rate;
    /**
     *合约taker手续费率
     */
    private String contract_taker_fee_rate;
    /**
     * 成交额
     */
    private String deal_amount;
    /**
     * 现货maker手续费率
     */
    private String maker_fee_rate;
    /**
     * 杠杆借贷利息率
     */
    private String margin_day_rate;
    /**
     * 期权maker手续费率
     */
    private String option_maker_fee_rate;
    /**
     * 期权taker手续费率
     */
    private String option_taker_fee_rate;
    /**
     * 现货taker手续费率
     */
    private String taker_fee_rate;
    /**
     * vip等级
     */
    private String vip_level;


    /**
     * Accessors keep the underscores of the fields, as in getVip_level, so bean-style tools see
     * properties named after the snake_case fields.
     */
    public String getAnd_cet_amount() {
        return and_cet_amount;
    }

    public String getCet_amount() {
        return cet_amount;
    }

    public String getContract_maker_fee_rate() {
        return contract_maker_fee_rate;
    }

    public String getContract_taker_fee_rate() {
        return contract_taker_fee_rate;
    }

    public String getDeal_amount() {
        return deal_amount;
    }

    public String getMaker_fee_rate() {
        return maker_fee_rate;
    }

    public String getMargin_day_rate() {
        return margin_day_rate;
    }

    public String getOption_maker_fee_rate() {
        return option_maker_fee_rate;
    }

    public String getOption_taker_fee_rate() {
        return option_taker_fee_rate;
    }

    public String getTaker_fee_rate() {
        return taker_fee_rate;
    }

    public String getVip_level() {
        return vip_level;
    }

    public void setAnd_cet_amount(String and_cet_amount) {
        this.and_cet_amount = and_cet_amount;
    }

    public void setCet_amount(String cet_amount) {
        this.cet_amount = cet_amount;
    }

    public void setContract_maker_fee_rate(String contract_maker_fee_rate) {
        this.contract_maker_fee_rate = contract_maker_fee_rate;
    }

    public void setContract_taker_fee_rate(String contract_taker_fee_rate) {
        this.contract_taker_fee_rate = contract_taker_fee_rate;
    }

    public void setDeal_amount(String deal_amount) {
        this.deal_amount = deal_amount;
    }

    public void setMaker_fee_rate(String maker_fee_rate) {
        this.maker_fee_rate = maker_fee_rate;
    }

    public void setMargin_day_rate(String margin_day_rate) {
        this.margin_day_rate = margin_day_rate;
    }

    public void setOption_maker_fee_rate(String option_maker_fee_rate) {
        this.option_maker_fee_rate = option_maker_fee_rate;
    }

    public void setOption_taker_fee_rate(String option_taker_fee_rate) {
        this.option_taker_fee_rate = option_taker_fee_rate;
    }

    public void setTaker_fee_rate(String taker_fee_rate) {
        this.taker_fee_rate = taker_fee_rate;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }
}
