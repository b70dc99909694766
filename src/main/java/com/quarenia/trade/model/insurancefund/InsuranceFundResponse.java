/*
 * Mirrors a paged reply whose records sit two levels down, under data.data, so a reader calls
 * getData().getData() to reach the rows; every record field is kept as the string the server sent.
 */
package com.quarenia.trade.model.insurancefund;

import com.google.gson.annotations.SerializedName;
import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter;

import java.util.List;

/**
 * A page of insurance fund records.
 */
public class InsuranceFundResponse {
    private int page;
    private DataBeanWrapper data;

    public int getPage() {
        return page;
    }

    public DataBeanWrapper getData() {
        return data;
    }

    public static class DataBeanWrapper {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean implements ListMultiHolderAdapter.IListItem {
            /**
             * The JSON key is snake_case, so this maps it onto the camelCase field.
             */
            @SerializedName("create_time")
            private String createTime;
            private String fund;
            private String burst;
            private String balance;

            public String getCreateTime() {
                return createTime;
            }

            public String getFund() {
                return fund;
            }

            public String getBurst() {
                return burst;
            }

            public String getBalance() {
                return balance;
            }

            @Override
            public int getItemType() {
                // Every record is the same kind of row, so the adapter always gets type 0.
                return 0;
            }
        }
    }
}
