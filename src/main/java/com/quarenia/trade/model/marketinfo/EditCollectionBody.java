/*
 * Holds integer follow ids and a collection type with no getters, so Gson, reading fields
 * directly, writes them as follow_ids and trade_type.
 */
package com.quarenia.trade.model.marketinfo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EditCollectionBody {
    @SerializedName("follow_ids")
    private List<Integer> followIds;
    @SerializedName("trade_type")
    private String collectionType;

    public EditCollectionBody(List<Integer> followIds, String collectionType) {
        this.followIds = followIds;
        this.collectionType = collectionType;
    }
}
