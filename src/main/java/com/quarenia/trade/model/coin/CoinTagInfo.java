/*
 * Gson model of a tag: an id, a rank, the assets under the tag, and a string-to-string map in
 * trans.
 */
package com.quarenia.trade.model.coin;

import java.util.HashMap;
import java.util.List;

public class CoinTagInfo {

    private List<String> assets;
    private String id;
    /**
     * Defaults to 0 when absent. This class does not sort anything by it.
     */
    private int rank;
    /**
     * Declared as a concrete HashMap, so Gson builds a HashMap here. Any key lookup is up to the
     * caller, and the field is null if the key is missing.
     */
    private HashMap<String, String> trans;

    public List<String> getAssets() {
        return assets;
    }

    public String getId() {
        return id;
    }

    public int getRank() {
        return rank;
    }

    public HashMap<String, String> getTrans() {
        return trans;
    }

    public void setAssets(List<String> assets) {
        this.assets = assets;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setTrans(HashMap<String, String> trans) {
        this.trans = trans;
    }
}
