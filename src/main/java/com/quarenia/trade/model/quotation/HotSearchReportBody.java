/*
 * Pairs a value with a search type; Gson writes the type under the key search_type and the value
 * under its own field name.
 */
package com.quarenia.trade.model.quotation;

import com.google.gson.annotations.SerializedName;

public class HotSearchReportBody {
    private String value;

    @SerializedName("search_type")
    private String searchType;

    /**
     * Both arguments are stored as given, without checks.
     */
    public HotSearchReportBody(String value, String searchType) {
        this.value = value;
        this.searchType = searchType;
    }

    public String getSearchType() {
        return searchType;
    }

    public String getValue() {
        return value;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
