/*
 * Response page of past small exchanges: the total count, whether another page follows, and the
 * records. Each record reports item type 0, so the list can be handed straight to a
 * MultiHolderAdapter.
 */
package com.quarenia.trade.modules.assets.spot.smallexchange.model;

import com.quarenia.trade.base.component.recyclerView.MultiHolderAdapter;

import java.util.List;

/**
 * A page of small exchange records.
 */
public class SmallExHistoryBean {
    private int total;
    /**
     * true while the server has a further page after this one.
     */
    private boolean has_next;
    /**
     * May be null if the reply carried no list.
     */
    private List<DataBean> data;

    public int getTotal() {
        return total;
    }

    public boolean isHas_next() {
        return has_next;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One past exchange: the small balance given up (asset, amount) and what it brought after the
     * fee, with the time in seconds. The field names are the JSON keys.
     */
    public static class DataBean implements MultiHolderAdapter.IRecyclerItem {
        private String asset;
        private String amount;
        private String conversion_value;
        private String fee_value;
        private long create_time;

        public String getAsset() {
            return asset;
        }

        public String getAmount() {
            return amount;
        }

        public String getConversion_value() {
            return conversion_value;
        }

        public String getFee_value() {
            return fee_value;
        }

        public long getCreate_time() {
            return create_time;
        }

        /**
         * Type 0, the same number SmallExBottomBean's footer avoids by using 1.
         */
        @Override
        public int getItemType() {
            return 0;
        }
    }
}
