/*
 * Wraps a map from string keys to StateData, passed in at construction. The map is held by
 * reference, so changes made to it show through getStateMap.
 */
package com.quarenia.trade.event;

import com.quarenia.trade.model.assets.state.StateData;

import java.util.HashMap;

public class StateUpdateEvent {

    public StateUpdateEvent(HashMap<String, StateData> stateMap) {
        this.stateMap = stateMap;
    }

    private HashMap<String, StateData> stateMap;

    /**
     * @return the stateMap
     */
    public HashMap<String, StateData> getStateMap() {
        return stateMap;
    }

    /**
     * @param stateMap the stateMap to set
     */
    public void setStateMap(HashMap<String, StateData> stateMap) {
        this.stateMap = stateMap;
    }
}
