/*
 * Gson-mapped configuration holding an integer precision and a list of source entries. Each entry
 * has an exchange name, a trade URL and a weight, and the accessors only pass values through.
 */
package com.quarenia.trade.model.assets.margin;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IndexPriceConfigBean {
    private int prec;
    /**
     * Left null when the JSON has no "sources" key, since the field has no initializer.
     */
    private List<SourcesBean> sources;

    public int getPrec() {
        return prec;
    }

    public List<SourcesBean> getSources() {
        return sources;
    }

    public void setPrec(int prec) {
        this.prec = prec;
    }

    public void setSources(List<SourcesBean> sources) {
        this.sources = sources;
    }

    /**
     * Static nested, so each entry is created without an enclosing IndexPriceConfigBean instance;
     * weight is read as text, not as a number.
     */
    public static class SourcesBean {
        private String exchange;
        @SerializedName("trade_url")
        private String tradeUrl;
        private String weight;

        public String getExchange() {
            return exchange;
        }

        public String getTradeUrl() {
            return tradeUrl;
        }

        public String getWeight() {
            return weight;
        }

        public void setExchange(String exchange) {
            this.exchange = exchange;
        }

        public void setTradeUrl(String tradeUrl) {
            this.tradeUrl = tradeUrl;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }
    }
}
