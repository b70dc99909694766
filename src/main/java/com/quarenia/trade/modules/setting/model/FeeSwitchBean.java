/*
 * Wraps a single fee switch flag, set in the constructor and changeable later, with @Keep
 * preserving its field name.
 */
package com.quarenia.trade.modules.setting.model;

import androidx.annotation.Keep;

@Keep
public class FeeSwitchBean {
    private boolean fee_switch;

    public FeeSwitchBean(boolean fee_switch) {
        this.fee_switch = fee_switch;
    }

    public boolean isFee_switch() {
        return fee_switch;
    }

    public void setFee_switch(boolean fee_switch) {
        this.fee_switch = fee_switch;
    }
}
