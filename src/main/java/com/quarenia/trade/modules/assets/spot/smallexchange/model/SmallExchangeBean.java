/*
 * Response model of the small-exchange screen: the exchangeable balances plus the fee rate and
 * exchange rate as strings. Each balance is a type-0 MultiHolderAdapter row. Unlike the other
 * fields, checked has a setter, so the screen's selection lives on the items themselves.
 */
package com.quarenia.trade.modules.assets.spot.smallexchange.model;

import com.quarenia.trade.base.component.recyclerView.MultiHolderAdapter;

import java.util.List;

/**
 * The small balances that can be exchanged, with the fee rate and the exchange rate. The field
 * names are the JSON keys.
 */
public class SmallExchangeBean {
    private String fee_rate;
    private String rate;
    private List<DataBean> data;

    public String getFee_rate() {
        return fee_rate;
    }

    public String getRate() {
        return rate;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One exchangeable balance: the available amount with its market, conversion and fee values,
     * all as strings.
     */
    public static class DataBean implements MultiHolderAdapter.IRecyclerItem {
        private String asset;
        private String available;
        private String market_value;
        private String conversion_value;
        private String fee_value;
        /**
         * Starts false; only setChecked changes it, so a freshly parsed list has nothing selected.
         */
        private boolean checked;

        public String getAsset() {
            return asset;
        }

        public String getAvailable() {
            return available;
        }

        public String getMarket_value() {
            return market_value;
        }

        public String getConversion_value() {
            return conversion_value;
        }

        public String getFee_value() {
            return fee_value;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        @Override
        public int getItemType() {
            return 0;
        }
    }
}
