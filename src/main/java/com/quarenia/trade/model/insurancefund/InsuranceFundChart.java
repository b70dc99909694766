/*
 * Holds the chart's points as date and amount strings kept as received; only date has a setter, so
 * it alone can be rewritten after parsing.
 */
package com.quarenia.trade.model.insurancefund;

import java.util.List;

/**
 * The insurance fund balance by day, for the chart.
 */
public class InsuranceFundChart {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String date;
        private String amount;

        public String getDate() {
            return date;
        }

        public String getAmount() {
            return amount;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
