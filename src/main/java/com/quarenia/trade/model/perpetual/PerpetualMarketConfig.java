/*
 * Groups market configs into the online and offline lists parsed from JSON. Either list is null
 * when its key is missing. Because the class is Serializable, PerpetualMarketInfo must be
 * Serializable too, and it is.
 */
package com.quarenia.trade.model.perpetual;

import java.io.Serializable;
import java.util.List;

public class PerpetualMarketConfig implements Serializable {
    private List<PerpetualMarketInfo> offline;
    private List<PerpetualMarketInfo> online;

    public List<PerpetualMarketInfo> getOffline() {
        return offline;
    }

    public List<PerpetualMarketInfo> getOnline() {
        return online;
    }

    public void setOffline(List<PerpetualMarketInfo> offline) {
        this.offline = offline;
    }

    public void setOnline(List<PerpetualMarketInfo> online) {
        this.online = online;
    }
}
