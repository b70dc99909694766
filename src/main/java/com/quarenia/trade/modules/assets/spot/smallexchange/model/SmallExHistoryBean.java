package com.quarenia.trade.modules.assets.spot.smallexchange.model;

import com.quarenia.trade.base.component.recyclerView.MultiHolderAdapter;

import java.util.List;

/**
 * A page of small exchange records.
 */
public class SmallExHistoryBean {
    private int total;
    private boolean has_next;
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

    public static class DataBean implements MultiHolderAdapter.IRecyclerItem {

        @Override
        public int getItemType() {
            return 0;
        }
    }
}
