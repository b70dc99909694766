/*
 * Keeps an order book for each market from perpetual depth pushes and broadcasts it.
 * enqueuePerpetualDepth queues the raw text, the base class parses it, and handleParams either
 * replaces the cached book with a full snapshot or merges an increment through
 * mergePerpetualDepth, which trims both sides to the limit from PerpetualDepthConfig. The market,
 * last price, index price and sign price are then copied from the push, and a new
 * PerpetualDepthData built from the cache is posted on the default EventBus.
 */
package com.quarenia.trade.base.server.wsmanager.service;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.quarenia.trade.model.perpetual.PerpetualDepthData;
import com.quarenia.trade.utils.CollectionUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.google.gson.JsonArray;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.PerpetualDepthConfig;

public class PerpetualDepthIntentService extends BasePushIntentService {

    /**
     * Static book per market name that lasts between jobs; handleParams creates an entry on the
     * first message for a market, and nothing here removes it.
     */
    private final static HashMap<String, PerpetualDepthData> depthCache = new HashMap<>();

    /**
     * Uses its own fixed job ID, because JobIntentService needs the same ID for every enqueue of
     * one service class.
     */
    public static void enqueuePerpetualDepth(Context context, String data) {
        Intent intent = new Intent(context, PerpetualDepthIntentService.class);
        intent.putExtra("data", data);
        JobIntentService.enqueueWork(context, PerpetualDepthIntentService.class, 100003, intent);
    }

    /**
     * Levels are [price, amount] string pairs, with bids sorted descending and asks ascending on
     * both inputs. Unlike the exchange merge, cached levels met inside the loop are also dropped
     * when their amount is zero; a server level at an equal price replaces the cached one, or
     * removes that price when its amount is zero.
     */
    private void mergePerpetualDepth(String market, List<String[]> asksFromCache, List<String[]> bidsFromCache,
                               List<String[]> asksFromServer, List<String[]> bidsFromServer) {
        /**
         * 1.把服务器推来的data与缓存中的data merge一下，放到bids的缓存里, amount为“0”的不merge，
         *   并且也不在bids中显示，同时如果有相同price的取服务器的amount
         */
        List<String[]> bids = new ArrayList<>();
        if (CollectionUtils.isCollectionNotEmpty(bidsFromServer)) {
            int k = 0;
            int j = 0;
            // Example: server [[10,1]] and cache [[11,0],[10,2],[9,3]]: 10 < 11, so cached [11,0]
            // is checked and dropped for its zero amount; 10 equals 10, so [10,1] is taken; the
            // loop then ends and the cached tail [9,3] is appended, giving [[10,1],[9,3]].
            while (k < bidsFromServer.size() && j < bidsFromCache.size()) {
                if (DecimalUtils.compareStrings(bidsFromServer.get(k)[0], bidsFromCache.get(j)[0]) == 0) {
                    if (DecimalUtils.signumString(bidsFromServer.get(k)[1]) != 0) {
                        bids.add(bidsFromServer.get(k));
                    }
                    k += 1;
                    j += 1;
                } else {
                    if (DecimalUtils.compareStrings(bidsFromServer.get(k)[0], bidsFromCache.get(j)[0]) > 0) {
                        if (DecimalUtils.signumString(bidsFromServer.get(k)[1]) != 0) {
                            bids.add(bidsFromServer.get(k));
                        }
                        k += 1;
                    } else {
                        // Zero-amount cached levels are skipped here, so this loop step can clear
                        // stale empty prices.
                        if (DecimalUtils.signumString(bidsFromCache.get(j)[1]) != 0) {
                            bids.add(bidsFromCache.get(j));
                        }
                        j += 1;
                    }
                }
            }
            // Cached tail entries are appended without the zero-amount check that applies inside
            // the loop.
            if (k < bidsFromServer.size()) {
                for (int s = k; s < bidsFromServer.size(); s++) {
                    if (DecimalUtils.signumString(bidsFromServer.get(s)[1]) != 0) {
                        bids.add(bidsFromServer.get(s));
                    }
                }
            }
            if (j < bidsFromCache.size()) {
                for (int s = j; s < bidsFromCache.size(); s++) {
                    bids.add(bidsFromCache.get(s));
                }
            }
        } else {
            // With no server bids the cached list is copied as it stands, without any zero
            // filtering.
            bids.addAll(bidsFromCache);
        }
        /*
         * 2. 把服务器推来的data与缓存中的data merge一下，放到asks的缓存里, amount为“0”的不merge，
         *    如果有相同price的取服务器的amount
         */
        List<String[]> asks = new ArrayList<>();
        if (CollectionUtils.isCollectionNotEmpty(asksFromServer)) {
            int k = 0;
            int j = 0;
            while (k < asksFromServer.size() && j < asksFromCache.size()) {
                if (DecimalUtils.compareStrings(asksFromServer.get(k)[0], asksFromCache.get(j)[0]) == 0) {
                    if (DecimalUtils.signumString(asksFromServer.get(k)[1]) != 0) {
                        asks.add(asksFromServer.get(k));
                    }
                    k += 1;
                    j += 1;
                } else {
                    // Asks keep ascending order, so the lower server price is emitted first.
                    if (DecimalUtils.compareStrings(asksFromServer.get(k)[0], asksFromCache.get(j)[0]) < 0) {
                        if (DecimalUtils.signumString(asksFromServer.get(k)[1]) != 0) {
                            asks.add(asksFromServer.get(k));
                        }
                        k += 1;
                    } else {
                        if (DecimalUtils.signumString(asksFromCache.get(j)[1]) != 0) {
                            asks.add(asksFromCache.get(j));
                        }
                        j += 1;
                    }
                }
            }
            if (k < asksFromServer.size()) {
                for (int s = k; s < asksFromServer.size(); s++) {
                    if (DecimalUtils.signumString(asksFromServer.get(s)[1]) != 0) {
                        asks.add(asksFromServer.get(s));
                    }
                }
            }
            if (j < asksFromCache.size()) {
                for (int s = j; s < asksFromCache.size(); s++) {
                    asks.add(asksFromCache.get(s));
                }
            }
        } else {
            asks.addAll(asksFromCache);
        }

        // Trimming keeps the first limit entries, which given the sort order are the lowest asks
        // and the highest bids; full snapshots are not trimmed.
        int limit = PerpetualDepthConfig.getInstance().getDepthLimit();
        /*
         * 3. 把asks截取里面价格最小的limit个
         */
        if (asks.size() > limit) {
            asks = new ArrayList<>(asks.subList(0, limit));
        }
        /*
         * 4. 把bids截取里面价格最大的limit个
         */
        if (bids.size() > limit) {
            bids = new ArrayList<>(bids.subList(0, limit));
        }

        /*
         * 5. 存入cache
         */
        depthCache.get(market).setAsks(asks);
        // The map entry exists because handleParams puts it before calling the merge; both sides
        // are replaced with the new lists.
        depthCache.get(market).setBids(bids);
    }

    @Override
    protected void handleParams(JsonArray params) {
        // Index 0 is the full-snapshot flag, 1 the depth object and 2 the market name.
        boolean isFull = params.get(0).getAsBoolean();
        String market = params.get(2).getAsString();
        PerpetualDepthData depthFromServer = gson.fromJson(params.get(1).getAsJsonObject(), PerpetualDepthData.class);
        if (depthFromServer == null) {
            return;
        }
        List<String[]> asksFromServer = depthFromServer.getAsks();
        List<String[]> bidsFromServer = depthFromServer.getBids();
        PerpetualDepthData depthFromCache = depthCache.get(market);
        if (depthFromCache == null) {
            depthFromCache = new PerpetualDepthData();
            depthCache.put(market, depthFromCache);
        }
        List<String[]> asksFromCache = depthFromCache.getAsks();
        List<String[]> bidsFromCache = depthFromCache.getBids();
        // A full snapshot empties the cached lists in place and copies in whatever the server sent
        // for each side.
        if (isFull) {
            asksFromCache.clear();
            bidsFromCache.clear();
            if (CollectionUtils.isCollectionNotEmpty(asksFromServer)) {
                asksFromCache.addAll(asksFromServer);
            }
            if (CollectionUtils.isCollectionNotEmpty(bidsFromServer)) {
                bidsFromCache.addAll(bidsFromServer);
            }
        } else {
            mergePerpetualDepth(market, asksFromCache, bidsFromCache, asksFromServer, bidsFromServer);
        }
        // Only market, last, index price and sign price are refreshed on the cached object after
        // the levels change.
        depthFromCache.setMarket(market);
        depthFromCache.setLast(depthFromServer.getLast());
        depthFromCache.setIndexPrice(depthFromServer.getIndexPrice());
        depthFromCache.setSignPrice(depthFromServer.getSignPrice());
        // Posts a fresh object built from the cache rather than the cached instance that later
        // messages keep changing.
        PerpetualDepthData depthData = new PerpetualDepthData(depthFromCache);
        EventBus.getDefault().post(depthData);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
