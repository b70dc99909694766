/*
 * Wraps a HashMap from String keys to PerpetualStateData, keeping the caller's map reference, so
 * later puts on that map are visible to anyone holding this object.
 */
package com.quarenia.trade.event.perpetual;

import com.quarenia.trade.model.perpetual.PerpetualStateData;

import java.util.HashMap;

public class PerpetualStateUpdateEvent {
    /**
     * Declared as HashMap rather than Map, so callers must pass that concrete type.
     */
    private HashMap<String, PerpetualStateData> perpetualStateMap;

    public PerpetualStateUpdateEvent(HashMap<String, PerpetualStateData> perpetualStateMap) {
        this.perpetualStateMap = perpetualStateMap;
    }

    public HashMap<String, PerpetualStateData> getPerpetualStateMap() {
        return perpetualStateMap;
    }

    public void setPerpetualStateMap(HashMap<String, PerpetualStateData> perpetualStateMap) {
        this.perpetualStateMap = perpetualStateMap;
    }
}
