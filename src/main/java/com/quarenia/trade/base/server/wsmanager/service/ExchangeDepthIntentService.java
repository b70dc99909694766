/*
 * Keeps an order book for each market from exchange depth pushes and broadcasts it.
 * enqueueExchangeDepth queues the raw text, and the base class parses it and calls handleParams.
 * handleParams either replaces the cached book with a full snapshot or merges an incremental
 * update into it through mergeExchangeDepth, which also trims each side to the configured limit.
 * The market, last price and time are then copied in, and a new DepthData built from the cache is
 * posted on the default EventBus.
 */
package com.quarenia.trade.base.server.wsmanager.service;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.quarenia.trade.model.websocket.trade.DepthData;
import com.quarenia.trade.utils.CollectionUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.google.gson.JsonArray;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.DepthConfig;

public class ExchangeDepthIntentService extends BasePushIntentService {

    /**
     * Static, so the book for each market lasts between jobs; an entry is created on the first
     * message for a market and is not removed here, so increments merge against the last known
     * state.
     */
    private final static HashMap<String, DepthData> depthCache = new HashMap<>();

    /**
     * Wraps the text in the "data" extra that onHandleWork reads; JobIntentService needs one fixed
     * job ID for every enqueue of a given service class.
     */
    public static void enqueueExchangeDepth(Context context, String data) {
        Intent intent = new Intent(context, com.quarenia.trade.base.server.wsmanager.service.ExchangeDepthIntentService.class);
        intent.putExtra("data", data);
        JobIntentService.enqueueWork(context, com.quarenia.trade.base.server.wsmanager.service.ExchangeDepthIntentService.class, 100002, intent);
    }

    /**
     * Each level is a [price, amount] string pair, and both inputs are taken as sorted, with bids
     * descending and asks ascending, which the two-pointer merges rely on. A server level replaces
     * a cached level at the same price, a server amount of zero removes that price, and cached
     * levels pass through unchanged.
     */
    private void mergeExchangeDepth(String market, List<String[]> asksFromCache, List<String[]> bidsFromCache,
                                    List<String[]> asksFromServer, List<String[]> bidsFromServer) {
        /**
         * 1.把服务器推来的data与缓存中的data merge一下，放到bids的缓存里,
         *   如果有相同price的取服务器的amount，服务器的amount为“0”则不保留
         */
        List<String[]> bids = new ArrayList<>();
        if (CollectionUtils.isCollectionNotEmpty(bidsFromServer)) {
            int k = 0;
            int j = 0;
            // Example: server [[10,1],[9,0]] and cache [[10,2],[9.5,3],[9,4]] give [10,1] for the
            // equal price, then [9.5,3] from the cache since 9 < 9.5, then price 9 is dropped for
            // its zero server amount, giving [[10,1],[9.5,3]].
            while (k < bidsFromServer.size() && j < bidsFromCache.size()) {
                if (DecimalUtils.compareStrings(bidsFromServer.get(k)[0], bidsFromCache.get(j)[0]) == 0) {
                    if (DecimalUtils.signumString(bidsFromServer.get(k)[1]) != 0) {
                        bids.add(bidsFromServer.get(k));
                    }
                    k += 1;
                    j += 1;
                } else {
                    if (DecimalUtils.compareStrings(bidsFromServer.get(k)[0], bidsFromCache.get(j)[0]) > 0) {
                        // A higher server bid comes first in descending order; a zero-amount
                        // level at a new price is dropped.
                        if (DecimalUtils.signumString(bidsFromServer.get(k)[1]) != 0) {
                            bids.add(bidsFromServer.get(k));
                        }
                        k += 1;
                    } else {
                        bids.add(bidsFromCache.get(j));
                        j += 1;
                    }
                }
            }
            // Once one list runs out, the rest of the other is appended; leftover server levels
            // still skip zero amounts.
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
            bids.addAll(bidsFromCache);
        }
        /*
         * 2. 把服务器推来的data与缓存中的data merge一下，放到asks的缓存里,
         *    如果有相同price的取服务器的amount，服务器的amount为“0”则不保留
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
                    // For asks the lower price goes first, the reverse of the bid branch.
                    if (DecimalUtils.compareStrings(asksFromServer.get(k)[0], asksFromCache.get(j)[0]) < 0) {
                        if (DecimalUtils.signumString(asksFromServer.get(k)[1]) != 0) {
                            asks.add(asksFromServer.get(k));
                        }
                        k += 1;
                    } else {
                        asks.add(asksFromCache.get(j));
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

        // The limit is read on every merge; full snapshots skip this trimming.
        int limit = DepthConfig.getInstance().getDepthLimit();
        /*
         * 3.把asks截取里面价格最小的limit个
         */
        if (asks.size() > limit) {
            asks = new ArrayList<>(asks.subList(0, limit));
        }
        /*
         * 4.把bids截取里面价格最大的limit个
         */
        if (bids.size() > limit) {
            bids = new ArrayList<>(bids.subList(0, limit));
        }

        /*
         * 5.存入cache
         */
        depthCache.get(market).setAsks(asks);
        // The map entry exists because handleParams puts it before calling this method; the new
        // lists replace the cached ones.
        depthCache.get(market).setBids(bids);
    }

    @Override
    protected void handleParams(JsonArray params) {
        // params holds the full-snapshot flag at 0, the depth object at 1 and the market name at
        // 2.
        boolean isFull = params.get(0).getAsBoolean();
        String market = params.get(2).getAsString();
        DepthData depthFromServer = gson.fromJson(params.get(1).getAsJsonObject(), DepthData.class);
        if (depthFromServer == null) {
            return;
        }
        List<String[]> asksFromServer = depthFromServer.getAsks();
        List<String[]> bidsFromServer = depthFromServer.getBids();
        DepthData depthFromCache = depthCache.get(market);
        if (depthFromCache == null) {
            depthFromCache = new DepthData();
            depthCache.put(market, depthFromCache);
        }
        List<String[]> asksFromCache = depthFromCache.getAsks();
        List<String[]> bidsFromCache = depthFromCache.getBids();
        // A full snapshot clears the cached lists in place and refills them with the server
        // levels, so a side absent from the snapshot ends up empty.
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
            mergeExchangeDepth(market, asksFromCache, bidsFromCache, asksFromServer, bidsFromServer);
        }
        depthFromCache.setMarket(market);
        depthFromCache.setLast(depthFromServer.getLast());
        depthFromCache.setTime(depthFromServer.getTime());
        // A new DepthData built from the cache is posted instead of the cached object, which later
        // messages keep changing.
        DepthData depthData = new DepthData(depthFromCache);
        EventBus.getDefault().post(depthData);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
