/*
 * Holds an index value, its time and the list of sources behind it, as parsed from JSON. Each
 * source is a SourcesBean with an exchange name, its own time and a weight.
 */
package com.quarenia.trade.model.perpetual;

import java.util.List;

public class PerpetualIndexBean {
    private String index;
    /**
     * This is null when the JSON has no sources key, because Gson then leaves the field unset.
     */
    private List<SourcesBean> sources;
    private long time;

    public String getIndex() {
        return index;
    }

    public List<SourcesBean> getSources() {
        return sources;
    }

    public long getTime() {
        return time;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setSources(List<SourcesBean> sources) {
        this.sources = sources;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * A source's time and weight are strings, unlike the outer long time, so callers must parse
     * them before doing any arithmetic.
     */
    public static class SourcesBean {
        private String exchange;
        private String time;
        private String weight;

        public String getExchange() {
            return exchange;
        }

        public String getTime() {
            return time;
        }

        public String getWeight() {
            return weight;
        }

        public void setExchange(String exchange) {
            this.exchange = exchange;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }
    }
}
