/*
 * Holds fee settings read from serialized data: an on/off switch, plus the fee asset and a
 * discount, both kept as strings. @Keep stops shrinking tools from renaming the snake_case fields,
 * whose names must match the data keys.
 */
package com.quarenia.trade.modules.setting.model;

import androidx.annotation.Keep;

@Keep
public class FeeSettingDetail {
    private boolean fee_switch;
    private String fee_asset;
    private String fee_discount;

    public String getFee_asset() {
        return fee_asset;
    }

    public String getFee_discount() {
        return fee_discount;
    }

    public boolean isFee_switch() {
        return fee_switch;
    }

    public void setFee_asset(String fee_asset) {
        this.fee_asset = fee_asset;
    }

    public void setFee_discount(String fee_discount) {
        this.fee_discount = fee_discount;
    }

    public void setFee_switch(boolean fee_switch) {
        this.fee_switch = fee_switch;
    }
}
