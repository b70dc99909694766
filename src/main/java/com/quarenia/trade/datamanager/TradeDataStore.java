/*
 * Holds one process-wide, in-memory copy of trading data keyed by string: index prices, per-market
 * asset maps, margin accounts, state data, perpetual assets and states, and a list of perpetual
 * positions. Each collection starts null and is created by the first put, add or set call that
 * targets it. Getters therefore return null before that call, and again after clearAll. Maps merge
 * new entries over old ones, while upsertPosition replaces a position with the same market instead
 * of appending. Getters hand back the stored collections themselves, so callers see and can change
 * the live data.
 */
package com.quarenia.trade.datamanager;

import com.quarenia.trade.model.assets.state.StateData;
import com.quarenia.trade.model.perpetual.PerpetualAsset;
import com.quarenia.trade.model.perpetual.PerpetualPosition;
import com.quarenia.trade.model.perpetual.PerpetualStateData;
import com.quarenia.trade.model.websocket.trade.Asset;
import com.quarenia.trade.model.websocket.trade.IndexPrice;
import com.quarenia.trade.model.websocket.trade.MarginAccount;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.CollectionUtils;
import com.quarenia.trade.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TradeDataStore {

    private HashMap<String, IndexPrice> indexPrices;
    /**
     * Outer key is the asset market given to putAssets; an inner map can be the very map object a
     * caller passed in, stored as is.
     */
    private HashMap<String, HashMap<String, Asset>> assetMap;
    private HashMap<String, MarginAccount> marginAccounts;
    private HashMap<String, StateData> stateData;
    private HashMap<String, PerpetualAsset> perpetualAssets;
    private HashMap<String, PerpetualStateData> perpetualStates;
    /**
     * Order matters: upsertPosition keeps a replaced entry at its old index, and getActivePosition
     * and removePosition pick by position in the list when markets repeat.
     */
    private List<PerpetualPosition> positions;

    private TradeDataStore() {
    }

    /**
     * The holder class is initialised only on first call, so the single instance is created
     * lazily, and JVM class initialisation makes that creation happen once.
     */
    public static TradeDataStore getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static final class SingletonHolder {
        private static final TradeDataStore INSTANCE = new TradeDataStore();
    }

    /**
     * Replaces the first stored position whose market equals the new one's, at the same index, or
     * appends it if none matches. E.g. with [A, B], upserting a new B gives [A, B'] and upserting
     * C gives [A, B, C]. latestPosition and each stored market must be non-null.
     */
    public void upsertPosition(PerpetualPosition latestPosition) {
        if (positions == null) {
            positions = new ArrayList<>();
        }

        boolean hasBeenUpdated = false;
        for (int i = 0; i < positions.size(); i++) {
            if (positions.get(i).getMarket().equals(latestPosition.getMarket())) {
                positions.remove(i);
                positions.add(i, latestPosition);
                hasBeenUpdated = true;
                break;
            }
        }

        if (!hasBeenUpdated) {
            positions.add(latestPosition);
        }
    }

    /**
     * A null argument leaves the current positions untouched. Otherwise the store's own list is
     * emptied and refilled, so later changes to the caller's list don't show through.
     */
    public void setPositions(List<PerpetualPosition> positions) {
        if (this.positions == null) {
            this.positions = new ArrayList<>();
        }

        if (positions == null) {
            return;
        }

        this.positions.clear();
        this.positions.addAll(positions);
    }

    /**
     * Merges into existing states, with the new value winning for a key already present. Even a
     * null argument creates the empty map, so getPerpetualStates then returns an empty map rather
     * than null.
     */
    public void addPerpetualStates(HashMap<String, PerpetualStateData> states) {
        if (perpetualStates == null) {
            perpetualStates = new HashMap<>();
        }

        if (states == null) {
            return;
        }
        perpetualStates.putAll(states);
    }

    /**
     * Same merge and null rule as addPerpetualStates, applied to the state data map.
     */
    public void addStates(HashMap<String, StateData> states) {
        if (stateData == null) {
            stateData = new HashMap<>();
        }

        if (states == null) {
            return;
        }
        stateData.putAll(states);
    }

    /**
     * Each collection is cleared before its field is nulled, so a map or list a caller got earlier
     * from a getter is emptied too instead of keeping stale data.
     */
    public void clearAll() {
        if (indexPrices != null) {
            indexPrices.clear();
            indexPrices = null;
        }

        if (assetMap != null) {
            assetMap.clear();
            assetMap = null;
        }

        if (marginAccounts != null) {
            marginAccounts.clear();
            marginAccounts = null;
        }

        if (stateData != null) {
            stateData.clear();
            stateData = null;
        }

        if (perpetualAssets != null) {
            perpetualAssets.clear();
            perpetualAssets = null;
        }

        if (perpetualStates != null) {
            perpetualStates.clear();
            perpetualStates = null;
        }

        if (positions != null) {
            positions.clear();
            positions = null;
        }
    }

    /**
     * Unlike clearAssetsAndMargin, this keeps the emptied map, so getAssetMap returns an empty map
     * rather than null and later puts reuse it.
     */
    public void clearAssets() {
        if (assetMap != null) {
            assetMap.clear();
        }
    }

    public void clearAssetsAndMargin() {
        if (assetMap != null) {
            assetMap.clear();
            assetMap = null;
        }

        if (marginAccounts != null) {
            marginAccounts.clear();
            marginAccounts = null;
        }
    }

    /**
     * Drops perpetual assets and positions only; perpetual states and all other data stay.
     */
    public void clearPerpetual() {
        if (perpetualAssets != null) {
            perpetualAssets.clear();
            perpetualAssets = null;
        }

        if (positions != null) {
            positions.clear();
            positions = null;
        }
    }

    public HashMap<String, Asset> getAssets(String assetMarket) {
        return (assetMap == null) ? null : assetMap.get(assetMarket);
    }

    public HashMap<String, HashMap<String, Asset>> getAssetMap() {
        return (assetMap == null) ? null : assetMap;
    }

    public IndexPrice getIndexPrice(String market) {
        if (indexPrices == null) {
            return null;
        }

        return indexPrices.get(market);
    }

    public HashMap<String, IndexPrice> getIndexPrices() {
        return indexPrices;
    }

    public MarginAccount getMarginAccount(String assetMarket) {
        if (marginAccounts == null) {
            return null;
        }

        return marginAccounts.get(assetMarket);
    }

    public HashMap<String, MarginAccount> getMarginAccounts() {
        return marginAccounts;
    }

    public PerpetualAsset getPerpetualAsset(String asset) {
        if (perpetualAssets == null) {
            return null;
        }
        return perpetualAssets.get(asset);
    }

    public HashMap<String, PerpetualAsset> getPerpetualAssets() {
        return (perpetualAssets == null) ? null : perpetualAssets;
    }

    /**
     * Returns the first position for the market whose amount DecimalUtils.signumString reports
     * above zero, or null. Entries with a sign of zero or less are skipped and the scan goes on.
     * market must be non-null.
     */
    public PerpetualPosition getActivePosition(String market) {
        if (positions == null) {
            return null;
        }

        PerpetualPosition result = null;
        for (int i = 0; i < positions.size(); i++) {
            PerpetualPosition position = positions.get(i);
            if (market.equals(position.getMarket()) &&
                    DecimalUtils.signumString(position.getAmount()) > 0) {
                result = position;
                break;
            }
        }

        return result;
    }

    public List<PerpetualPosition> getPositions() {
        return positions;
    }

    public PerpetualStateData getPerpetualState(String asset) {
        if (perpetualStates == null) {
            return null;
        }
        return perpetualStates.get(asset);
    }

    public HashMap<String, PerpetualStateData> getPerpetualStates() {
        return perpetualStates;
    }

    public StateData getState(String market) {
        if (stateData == null) {
            return null;
        }
        return stateData.get(market);
    }

    public HashMap<String, StateData> getStates() {
        return stateData;
    }

    /**
     * Scans from the end and removes only the last position with a matching market, so duplicates
     * stored through setPositions leave earlier copies behind. A missing list is created first and
     * stays empty.
     */
    public void removePosition(PerpetualPosition closedPosition) {
        if (positions == null) {
            positions = new ArrayList<>();
        }

        for (int i = positions.size() - 1; i >= 0; i--) {
            if (positions.get(i).getMarket().equals(closedPosition.getMarket())) {
                positions.remove(i);
                break;
            }
        }
    }

    /**
     * A market rejected by StringUtils.isNullString, or a null map, is ignored, though the outer
     * map is still created. For a new market the caller's map object itself is stored. For a known
     * market, the entries are merged into the stored inner map, which may be a map some caller
     * passed in earlier.
     */
    public void putAssets(String assetMarket, HashMap<String, Asset> assets) {
        if (assetMap == null) {
            assetMap = new HashMap<>();
        }

        if (StringUtils.isNullString(assetMarket) || assets == null) {
            return;
        }

        if (assetMap.containsKey(assetMarket)) {
            assetMap.get(assetMarket).putAll(assets);
        } else {
            assetMap.put(assetMarket, assets);
        }
    }

    /**
     * Skips entries whose key is rejected or whose map CollectionUtils.isMapNotEmpty rejects, so
     * an empty inner map never creates a market. The rest go through putAssets one by one.
     */
    public void putAllAssets(HashMap<String, HashMap<String, Asset>> map) {
        if (assetMap == null) {
            assetMap = new HashMap<>();
        }

        if (map == null) {
            return;
        }

        for (Map.Entry<String, HashMap<String, Asset>> entry : map.entrySet()) {
            String assetMarket = entry.getKey();
            HashMap<String, Asset> assets = entry.getValue();
            if (StringUtils.isNullString(assetMarket) || !CollectionUtils.isMapNotEmpty(assets)) {
                continue;
            }

            putAssets(assetMarket, assets);
        }
    }

    /**
     * Overwrites any earlier price for the same market; neither argument is checked for null.
     */
    public void putIndexPrice(String market, IndexPrice indexPrice) {
        if (indexPrices == null) {
            indexPrices = new HashMap<>();
        }
        indexPrices.put(market, indexPrice);
    }

    public void putIndexPrices(HashMap<String, IndexPrice> indexPrices) {
        if (this.indexPrices == null) {
            this.indexPrices = new HashMap<>();
        }

        if (indexPrices == null) {
            return;
        }
        this.indexPrices.putAll(indexPrices);
    }

    /**
     * Merges the given accounts, with new values winning on equal keys; a null map only creates
     * the empty store map.
     */
    public void putMarginAccounts(HashMap<String, MarginAccount> assets) {
        if (marginAccounts == null) {
            marginAccounts = new HashMap<>();
        }

        if (assets == null) {
            return;
        }
        marginAccounts.putAll(assets);
    }

    public void putPerpetualAssets(HashMap<String, PerpetualAsset> assets) {
        if (perpetualAssets == null) {
            perpetualAssets = new HashMap<>();
        }

        if (assets == null) {
            return;
        }

        perpetualAssets.putAll(assets);
    }
}
