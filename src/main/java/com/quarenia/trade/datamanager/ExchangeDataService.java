/*
 * Keeps one websocket session and a set of timed server refreshes running while the app has
 * activities, and turns socket traffic into cached trade data and EventBus events. The socket
 * listener receives raw strings, restarts a 15-second silence timer, and hands each string to an
 * RxJava emitter. handleMessage then parses it on an io thread, sending pushes by "method" and
 * replies by numeric "id" into TradeDataStore and events. onOpen and onStartCommand both call
 * subscribeQuotes and sendAuthOrSubscribe, and the login reply calls sendAuthOrSubscribe again to
 * subscribe assets and orders. A static isStopping flag is set by stopService and cleared in
 * onStartCommand and onDestroy; while it is set, timers and callbacks skip their work.
 */
package com.quarenia.trade.datamanager;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.quarenia.trade.base.model.Auth;
import com.quarenia.trade.base.model.Notify;
import com.quarenia.trade.base.model.Response;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.wsmanager.service.ExchangeDepthIntentService;
import com.quarenia.trade.event.AssetUpdateEvent;
import com.quarenia.trade.event.DealQueryEvent;
import com.quarenia.trade.event.DealUpdateEvent;
import com.quarenia.trade.event.IndexUpdateEvent;
import com.quarenia.trade.event.OrderUpdateEvent;
import com.quarenia.trade.event.StateUpdateEvent;
import com.quarenia.trade.event.StopExchangeDataServiceEvent;
import com.quarenia.trade.event.WsAuthEvent;
import com.quarenia.trade.event.WsErrorEvent;
import com.quarenia.trade.event.account.LoginEvent;
import com.quarenia.trade.event.account.LogoutEvent;
import com.quarenia.trade.event.quotation.WsConnectedEvent;
import com.quarenia.trade.model.assets.state.StateData;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.model.websocket.quotation.KLineResponse;
import com.quarenia.trade.model.websocket.quotation.KLineUpdate;
import com.quarenia.trade.model.websocket.trade.Asset;
import com.quarenia.trade.model.websocket.trade.DealItem;
import com.quarenia.trade.model.websocket.trade.IndexPrice;
import com.quarenia.trade.utils.ActivityUtils;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.CollectionUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.ExchangeRateUtils;
import com.quarenia.trade.utils.LogUtils;
import com.quarenia.trade.utils.MarketInfoUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.UserSession;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import unnamed.DepthConfig;
import io.reactivex.disposables.Disposable;
import io.reactivex.Emitter;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import unnamed.SocketMessageListener;

public class ExchangeDataService extends Service {

    private static final String TAG = "ExchangeDataService";
    /**
     * Static so the static start helpers and startRunnable can post to it without an instance. It
     * carries the heartbeat timeout and the retries of startRunnable, and it runs them on the
     * looper of the thread that created it.
     */
    private static final Handler mainHandler = new Handler();
    /**
     * Static because the static stopService sets it before the service instance is torn down.
     * Every timer tick and both listener callbacks check it and return early; onStartCommand and
     * onDestroy set it back to false.
     */
    private static boolean isStopping = false;
    /**
     * Set true in onOpen. subscribeQuotes, sendAuthOrSubscribe and releaseResources send socket
     * commands only while it is true. Calls made before the socket opens do nothing, and onOpen
     * repeats them.
     */
    private boolean isConnected = false;

    private final Gson gson = new Gson();
    /**
     * Subscription of the message pipeline built in onCreate. Disposing it in releaseResources
     * ends delivery to handleMessage.
     */
    private Disposable createDisposable;
    /**
     * Assigned when the io scheduler runs the Observable.create callback. Until then it is null,
     * and onMessage skips the messages it receives.
     */
    private Emitter<String> messageEmitter;
    /**
     * This field and the Disposable fields after it each hold one Observable.interval timer. Each
     * schedule method disposes a live timer and sets its field to null before subscribing a new
     * one, and releaseResources disposes all of them.
     */
    private Disposable pingDisposable;
    private Disposable rateDisposable;
    private Disposable snapshotDisposable;
    private Disposable accountDisposable;
    private Disposable statsDisposable;
    private Disposable stateDisposable;
    private Disposable summaryDisposable;
    /**
     * Taken from DepthConfig.getInstance() in onCreate. All subscribe, login, reconnect and stop
     * calls of this service go through it.
     */
    private unnamed.DepthConfig wsClient;

    /**
     * Waits for the app to reach the foreground before starting the service. While the app is in
     * the background it re-posts itself every 300 ms, so it keeps polling until the app is in the
     * foreground, or until releaseResources removes it once no activity remains. In the foreground
     * it calls startService, which repeats the context, activity-count and already-running checks.
     */
    private static final Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            if (ActivityUtils.isAppInForeground(AppContextHolder.getContext())) {
                startService(AppContextHolder.getContext());
            } else {
                mainHandler.postDelayed(this, 300);
            }
        }
    };

    /**
     * Armed by onMessage. If 15000 ms pass with no incoming message, it asks the socket client to
     * reconnect.
     */
    private final Runnable heartbeatTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.error(TAG, "Long time cannot receive message, tryReConnect");
            wsClient.reConnect();
        }
    };
    /**
     * Registered with the socket client in onCreate. It only records the connection state and
     * forwards messages; all parsing happens on the io thread behind messageEmitter.
     */
    private final SocketMessageListener wsListener = new SocketMessageListener() {
        @Override
        public void onOpen() {
            LogUtils.debug(TAG, "onOpen");

            // If stopService has already been called, onOpen subscribes nothing, so a closing
            // service sends no new requests.
            if (isStopping) {
                LogUtils.debug(TAG, "stopping");
                return;
            }

            // isConnected must be true before the next three calls, because subscribeQuotes and
            // sendAuthOrSubscribe both return at once while it is false.
            isConnected = true;
            EventBus.getDefault().post(new WsConnectedEvent());
            // Subscribe market assets
            subscribeQuotes();
            // Authenticate
            sendAuthOrSubscribe();
            // Start ping timer
            startPing();
        }

        @Override
        public void onMessage(String message) {
            // Removing and then re-posting restarts the 15-second window on every message,
            // including messages ignored below because the service is stopping.
            mainHandler.removeCallbacks(heartbeatTimeoutRunnable);
            mainHandler.postDelayed(heartbeatTimeoutRunnable, 1000 * 15);

            LogUtils.debug(TAG, "onMessage:" + message);

            if (isStopping) {
                LogUtils.debug(TAG, "stopping");
                return;
            }

            // onNext hands the string to the Rx pipeline, so handleMessage runs on an io thread
            // and this callback returns without parsing anything.
            if (messageEmitter != null) {
                messageEmitter.onNext(message);
            }
        }
    };

    /**
     * Returning null means clients cannot bind to this service; they control it only through
     * startService and stopService.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Disposes any earlier pipeline before building a new one, so a single subscriber reads
        // from messageEmitter.
        if (createDisposable != null && !createDisposable.isDisposed()) {
            createDisposable.dispose();
            createDisposable = null;
        }
        if (createDisposable == null) {
            // The create callback stores the emitter instead of emitting, which makes onMessage
            // the source of this stream. handleMessage catches its own exceptions, so a bad
            // message never ends the subscription.
            createDisposable = Observable.<String>create(emitter -> messageEmitter = emitter)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(message -> ExchangeDataService.this.handleMessage(message));
        }
        // The listener is added before startConnect, so the onOpen of this connection reaches
        // wsListener.
        wsClient = unnamed.DepthConfig.getInstance();
        wsClient.addListener(wsListener);
        wsClient.startConnect();
        // Pairs with the unregister in releaseResources. The login and logout handlers receive
        // events only between onCreate and teardown.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // isStopping is cleared only after every timer is disposed and the socket is stopped, so
        // the next service instance starts with the flag false.
        releaseResources();
        isStopping = false;
        super.onDestroy();
    }

    /**
     * Runs on the main thread. It unsubscribes the previous session's assets and orders, clears
     * the cache, and sends the socket login. The reply with id 1 then calls sendAuthOrSubscribe,
     * which subscribes again under the new account. The running check matches the class name as a
     * string, so that string must change if the class is renamed or moved.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // If service stopped, return immediately
        if (!ActivityUtils.isServiceRunning(AppContextHolder.getContext(), "com.quarenia.trade.datamanager.ExchangeDataService")) {
            return;
        }
        // 1. Unsubscribe market assets
        unsubscribeQuotes();
        // 2. Clear assets & margin cache
        TradeDataStore.getInstance().clearAssetsAndMargin();
        // 3. Authenticate with token
        wsClient.loginWebSocket();
    }

    /**
     * Does the same unsubscribe and cache clear as login, but instead of logging in it marks the
     * socket unauthenticated. The next sendAuthOrSubscribe with a token therefore begins with a
     * login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        // If service stopped, return immediately
        if (!ActivityUtils.isServiceRunning(AppContextHolder.getContext(), "com.quarenia.trade.datamanager.ExchangeDataService")) {
            return;
        }
        // 1. Unsubscribe market assets
        unsubscribeQuotes();
        // 2. Clear assets & margin cache
        TradeDataStore.getInstance().clearAssetsAndMargin();
        // 3. Mark the socket as unauthenticated
        DepthConfig.authSuccess = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Cleared here because a start request that comes after stopService means the service
        // should work again.
        isStopping = false;
        // Subscribe market assets
        subscribeQuotes();
        // Authenticate
        sendAuthOrSubscribe();
        // Startup data synchronize logic
        startPeriodicTasks();
        // After the global refreshes, per-user work runs only when a token is stored.
        startUserTasks();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Starts the timed refreshes first, then fires the one-off ServerDataSync requests. Each
     * schedule method returns without creating a timer while HttpClient has no API.
     */
    private void startPeriodicTasks() {
        // Start fetch server data logic
        scheduleSnapshotRefresh();
        scheduleRateFetch();
        scheduleStatsRefresh();
        scheduleAccountRefresh();
        scheduleSummaryRefresh();
        // Acquire exchange data from server
        ServerDataSync.refreshMarketData();
        ServerDataSync.refreshExchangeRates();
        ServerDataSync.refreshAssetExtraInfo();
        ServerDataSync.refreshMarginMarketList();
        ServerDataSync.syncServerTime();
        ServerDataSync.refreshFeeDiscount();
        ServerDataSync.refreshPerpetualMarketConfig();
        ServerDataSync.refreshPerpetualBusinessTypes();
        ServerDataSync.refreshPerpetualPositionLevel();
        ServerDataSync.refreshRecommendMarket();
        ServerDataSync.refreshPerpetualRecommendMarkets();
        ServerDataSync.refreshAppSetting();
        ServerDataSync.loadSmallAssetConfig();
        ServerDataSync.refreshOperatingActivityConfig();
        ServerDataSync.refreshRankingConfig();
        ServerDataSync.refreshPerpetualAssetsConfig();
        ServerDataSync.refreshProjectList();
        ServerDataSync.refreshAmmMarketInfo();
        ServerDataSync.refreshCoinTagInfoList();
        ServerDataSync.refreshQuareNiaTheme();
        ServerDataSync.refreshAdminNotifications();
    }

    /**
     * Does nothing before onOpen, which calls it again once connected. State is unsubscribed
     * before it is subscribed again, so calls from both onOpen and onStartCommand begin from an
     * unsubscribed state. The index is subscribed and its list queried; the id 16 reply handles
     * that list. Deals are unsubscribed at the end.
     */
    private void subscribeQuotes() {
        if (!isConnected) {
            return;
        }
        wsClient.unsubscribeState();
        wsClient.subscribeState(null);
        wsClient.subscribeIndex();
        wsClient.queryIndexList();
        wsClient.unsubscribeDeal();
    }

    /**
     * Drops only the per-account asset and order streams and leaves the market subscriptions in
     * place. It is used on login, on logout and during teardown.
     */
    private void unsubscribeQuotes() {
        wsClient.unsubscribeAsset();
        wsClient.unsubscribeOrder();
    }

    /**
     * For a stored token, starts the 60-second deposit and withdraw refresh and loads the margin
     * account map, user info and profile.
     */
    private void startUserTasks() {
        if (!UserSession.hasToken(AppContextHolder.getContext())) {
            return;
        }
        //load state
        startStateRefresh();
        ServerDataSync.refreshMarginAccountMap();
        ServerDataSync.refreshUserInfo();
        ServerDataSync.refreshUserProfile();
    }

    /**
     * Checks three cases in order. With no token it clears authSuccess and stops. When not
     * connected it stops. When not yet authenticated it sends the login and waits for the id 1
     * reply, which calls this method again. Only an authenticated, connected call subscribes
     * assets and orders.
     */
    private void sendAuthOrSubscribe() {
        if (!UserSession.hasToken(AppContextHolder.getContext())) {
            unnamed.DepthConfig.authSuccess = false;
            return;
        }
        if (!isConnected) {
            return;
        }
        if (!unnamed.DepthConfig.authSuccess) {
            wsClient.loginWebSocket();
            return;
        }
        // The asset stream is unsubscribed before it is queried and subscribed, so repeated calls
        // start from an unsubscribed asset stream.
        wsClient.unsubscribeAsset();
        wsClient.queryAllAssets();
        wsClient.subscribeAssets(null);
        wsClient.subscribeOrder(null);
    }

    /**
     * Runs on an io thread for each socket string. A message with a "method" key is a push and
     * goes through the switch; any other message is read as a reply keyed by "id". Every
     * exception, including a JSON parse error or a missing params index, is caught at the end, so
     * one bad message is dropped and the pipeline continues.
     */
    private void handleMessage(String message) {
        try {

            // parse message id and method
            JSONObject jsonObject = new JSONObject(message);

            // handle server push notifications
            if (jsonObject.has("method")) {
                // Methods not listed here fall through the switch and are ignored.
                String method = jsonObject.getString("method");
                switch (method) {
                    case "depth.update": {
                        LogUtils.debug(TAG, "DEPTH_UPDATE: " + message);
                        // Depth is passed on as the raw string; ExchangeDepthIntentService parses
                        // it, not this method.
                        ExchangeDepthIntentService.enqueueExchangeDepth(AppContextHolder.getContext(), message);
                        break;
                    }
                    case "asset.update": {
                        LogUtils.debug(TAG, "METHOD_ASSET_UPDATE: " + message);
                        // Params is read as a JSON array. Its first element is a map of string
                        // keys to Asset, and its second is the account id.
                        Type notifyType = new TypeToken<Notify<JsonArray>>() {
                        }.getType();
                        Notify<JsonArray> notify = gson.fromJson(message, notifyType);
                        if (notify == null) {
                            return;
                        }

                        JsonArray params = notify.getParams();
                        if (!CollectionUtils.isJsonArrayNotEmpty(params)) {
                            return;
                        }

                        JsonElement jsonObjectAsset = params.get(0).getAsJsonObject();
                        int accountId = params.get(1).getAsInt();
                        Type assetMapType = new TypeToken<HashMap<String, Asset>>() {
                        }.getType();
                        HashMap<String, Asset> assetHashMap = gson.fromJson(jsonObjectAsset.toString(), assetMapType);
                        // Stored under the account id as a string. For example, params [ {...}, 3
                        // ] are stored under key "3", while the id 4 reply stores its map under
                        // "0".
                        TradeDataStore.getInstance().putAssets(String.valueOf(accountId), assetHashMap);
                        EventBus.getDefault().post(new AssetUpdateEvent());
                        // Each asset push also triggers a margin account map refresh.
                        ServerDataSync.refreshMarginAccountMap();
                        break;
                    }
                    case "order.update": {
                        LogUtils.debug(TAG, "METHOD_ORDER_UPDATE: " + message);
                        EventBus.getDefault().post(new OrderUpdateEvent());
                        break;
                    }
                    case "order.update_stop": {
                        LogUtils.debug(TAG, "METHOD_ORDER_UPDATE_STOP: " + message);
                        EventBus.getDefault().post(new OrderUpdateEvent());
                        break;
                    }
                    case "deals.update": {
                        LogUtils.debug(TAG, "METHOD_DEALS_UPDATE: " + message);

                        Type notifyType = new TypeToken<Notify<JsonArray>>() {
                        }.getType();
                        Notify<JsonArray> notify = gson.fromJson(message, notifyType);
                        if (notify == null) {
                            return;
                        }

                        JsonArray params = notify.getParams();
                        if (!CollectionUtils.isJsonArrayNotEmpty(params)) {
                            return;
                        }

                        // Params hold a market name, an array of deals, and an optional third
                        // boolean.
                        String marketName = params.get(0).getAsString();
                        String dealList = params.get(1).getAsJsonArray().toString();
                        // When the third element is true the update is dropped and no
                        // DealUpdateEvent is posted. When it is absent or false, the deals are
                        // posted.
                        if (params.size() > 2) {
                            boolean isClear = params.get(2).getAsBoolean();
                            if (isClear) {
                                return;
                            }
                        }

                        Type dealListType = new TypeToken<List<DealItem>>() {
                        }.getType();
                        List<DealItem> tapeItemList = gson.fromJson(dealList, dealListType);
                        DealUpdateEvent dealUpdateEvent = new DealUpdateEvent(marketName, tapeItemList);
                        EventBus.getDefault().post(dealUpdateEvent);
                        break;
                    }
                    case "index.update": {
                        LogUtils.debug(TAG, "METHOD_INDEX_UPDATE: " + message);

                        Type notifyType = new TypeToken<Notify<JsonArray>>() {
                        }.getType();
                        Notify<JsonArray> notify = gson.fromJson(message, notifyType);
                        if (notify == null) {
                            return;
                        }

                        JsonArray params = notify.getParams();
                        if (!CollectionUtils.isJsonArrayNotEmpty(params)) {
                            return;
                        }

                        // params[0] is the market name and params[1] its index price as a string.
                        // The price is cached, then posted together with its market.
                        String marketName = params.get(0).getAsString();
                        String priceString = params.get(1).getAsString();
                        IndexPrice indexPrice = new IndexPrice(marketName, priceString);
                        TradeDataStore.getInstance().putIndexPrice(marketName, indexPrice);
                        EventBus.getDefault().post(new IndexUpdateEvent(marketName, indexPrice));
                        break;
                    }
                    case "kline.update": {
                        LogUtils.debug(TAG, "METHOD_KLINE_UPDATE:" + message);
                        // The whole message is parsed into KLineUpdate and posted; subscribers
                        // select it by type.
                        EventBus.getDefault().post(gson.fromJson(message, KLineUpdate.class));
                        break;
                    }
                    case "state.update": {
                        LogUtils.debug(TAG, "METHOD_STATE_UPDATE: " + message);

                        Type notifyType = new TypeToken<Notify<JsonArray>>() {
                        }.getType();
                        Notify<JsonArray> notify = gson.fromJson(message, notifyType);
                        if (notify == null) {
                            return;
                        }

                        JsonArray params = notify.getParams();
                        if (!CollectionUtils.isJsonArrayNotEmpty(params)) {
                            return;
                        }

                        // The first param is a map from a market key, also passed to
                        // MarketInfoUtils.getMarketInfo, to StateData. Each entry gets computed
                        // fields before caching.
                        JsonElement jsonObjectState = params.get(0).getAsJsonObject();
                        Type stateMapType = new TypeToken<HashMap<String, StateData>>() {
                        }.getType();
                        HashMap<String, StateData> stateDataHashMap = gson.fromJson(jsonObjectState.toString(), stateMapType);
                        if (stateDataHashMap != null) {
                            for (Map.Entry<String, StateData> entry : stateDataHashMap.entrySet()) {
                                StateData state = entry.getValue();
                                String open = state.getOpen();
                                String close = state.getClose();
                                // A zero open (signumString returning 0) sets both change fields
                                // to "0.00" instead of dividing by zero.
                                if (DecimalUtils.signumString(open) == 0) {
                                    state.setChange("0.00");
                                    state.setPriceChange("0.00");
                                } else {
                                    // Example: open "100" and close "105" give priceChange 5.
                                    // Multiplying 5 by 100 gives 500, and dividing by the open of
                                    // 100 with 2 as the scale gives a change of 5.
                                    BigDecimal priceChange = DecimalUtils.subtract(close, open);
                                    state.setPriceChange(priceChange.toPlainString());
                                    BigDecimal change = DecimalUtils.divideScale(DecimalUtils.multiply(priceChange.toPlainString(), "100").toPlainString(),
                                            open, 2);
                                    state.setChange(change.toPlainString());
                                }
                                // Converts the deal value to USD using the cross rate of the
                                // market's buy asset. For example, deal 2000 at a rate of 0.5
                                // gives 1000. Markets unknown to MarketInfoUtils get "0".
                                MarketInfoItem marketInfoItem = MarketInfoUtils.getMarketInfo(entry.getKey());
                                if (marketInfoItem != null) {
                                    String buyAssetExchangeToUSDRatio = ExchangeRateUtils.getCrossRate(marketInfoItem.getBuyAssetType(), "USD");
                                    BigDecimal dealExchangeToUSD = DecimalUtils.multiply(state.getDeal(), buyAssetExchangeToUSDRatio);
                                    state.setDealExchangeToUSD(dealExchangeToUSD.toPlainString());
                                } else {
                                    state.setDealExchangeToUSD("0");
                                }
                            }
                        }
                        // The same map, now holding the computed fields, is both cached and
                        // posted.
                        TradeDataStore.getInstance().addStates(stateDataHashMap);
                        EventBus.getDefault().post(new StateUpdateEvent(stateDataHashMap));
                        break;
                    }
                }
                // Pushes end here whether or not their method matched, so they never reach the id
                // handling below.
                return;
            }

            // handle response message
            int id;
            // getInt throws when "id" is missing, and the catch at the end drops the message.
            id = jsonObject.getInt("id");

            // If is error, send WsErrorEvent.class and check error code 6.
            if (jsonObject.has("error") && !jsonObject.isNull("error")) {
                // Any non-null error is posted as a WsErrorEvent, whatever its id. Code 6 also
                // clears authSuccess and, when a token exists, sends the login again; its reply
                // then re-runs sendAuthOrSubscribe.
                JSONObject errorObject = jsonObject.getJSONObject("error");
                WsErrorEvent wsErrorEvent = gson.fromJson(message, WsErrorEvent.class);
                if (wsErrorEvent != null) {
                    EventBus.getDefault().post(wsErrorEvent);
                }

                // On error code 6, reset auth state and re-authenticate when a token exists.
                if (errorObject.getInt("code") == 6) {
                    DepthConfig.authSuccess = false;
                    if (UserSession.hasToken(AppContextHolder.getContext())) {
                        wsClient.loginWebSocket();
                    }
                }
                return;
            }

            // If no result data, return;
            if (!jsonObject.has("result") || jsonObject.isNull("result")) {
                // A reply whose result is null or missing has nothing to route.
                return;
            }

            // The id 1 reply is handled as the answer to the socket login.
            if (id == 1) {
                LogUtils.debug(TAG, "LOGIN_AUTH_ID: " + message);

                Type authResponseType = new TypeToken<Response<Auth>>() {
                }.getType();
                Response<Auth> authResponse = gson.fromJson(message, authResponseType);
                // Any result status other than "success" leaves the socket unauthenticated, and no
                // retry is sent from here.
                if (authResponse == null || authResponse.getResult() == null || StringUtils.isNullString(authResponse.getResult().getStatus())
                        || !"success".equals(authResponse.getResult().getStatus())) {
                    DepthConfig.authSuccess = false;
                    return;
                }
                unnamed.DepthConfig.authSuccess = true;

                EventBus.getDefault().post(new WsAuthEvent());

                // With authSuccess now true, this call subscribes assets and orders instead of
                // logging in again.
                sendAuthOrSubscribe();

                return;
            }

            // The remaining ids each go to their own parser; ids without a branch are ignored.
            if (id == 16) {
                LogUtils.debug(TAG, "INDEX_QUERY_ID: " + message);

                Type indexResponseType = new TypeToken<Response<HashMap<String, IndexPrice>>>() {
                }.getType();
                Response<HashMap<String, IndexPrice>> indexResponse = gson.fromJson(message, indexResponseType);
                if (indexResponse == null || !CollectionUtils.isMapNotEmpty(indexResponse.getResult())) {
                    return;
                }
                // The whole map is cached, and the event is posted without a market name, unlike
                // the per-market push.
                TradeDataStore.getInstance().putIndexPrices(indexResponse.getResult());
                EventBus.getDefault().post(new IndexUpdateEvent());

            } else if (id == 14) {
                LogUtils.debug(TAG, "DEALS_QUERY_ID:" + message);

                Type dealListType = new TypeToken<Response<List<DealItem>>>() {
                }.getType();
                Response<List<DealItem>> tapeResponse = gson.fromJson(message, dealListType);
                // An empty deal list posts no DealQueryEvent.
                if (tapeResponse == null || !CollectionUtils.isCollectionNotEmpty(tapeResponse.getResult())) {
                    return;
                }

                DealQueryEvent dealQueryEvent = new DealQueryEvent(tapeResponse.getResult());
                EventBus.getDefault().post(dealQueryEvent);

            } else if (id == 4) {
                LogUtils.debug(TAG, "ASSET_QUERY_ID: " + message);

                Type assetResponseType = new TypeToken<Response<HashMap<String, Asset>>>() {
                }.getType();
                Response<HashMap<String, Asset>> assetResponse = gson.fromJson(message, assetResponseType);
                if (assetResponse == null || !CollectionUtils.isMapNotEmpty(assetResponse.getResult())) {
                    return;
                }

                HashMap<String, Asset> assetHashMap = assetResponse.getResult();
                // Stored under account key "0", whereas asset pushes use the account id from their
                // params.
                TradeDataStore.getInstance().putAssets("0", assetHashMap);
                EventBus.getDefault().post(new AssetUpdateEvent());

            } else if (id == 7) {
                LogUtils.debug(TAG, "ACCOUNT_QUERY_ALL_ID: " + message);
                Type assetResponseType = new TypeToken<Response<HashMap<String, HashMap<String, Asset>>>>() {
                }.getType();
                Response<HashMap<String, HashMap<String, Asset>>> assetResponse = gson.fromJson(message, assetResponseType);
                if (assetResponse == null || !CollectionUtils.isMapNotEmpty(assetResponse.getResult())) {
                    return;
                }

                // clear assets cache and put new assets
                TradeDataStore.getInstance().clearAssets();
                // Unlike the id 4 reply, this one replaces the whole asset cache. Clearing it
                // first means accounts missing from the reply do not remain.
                TradeDataStore.getInstance().putAllAssets(assetResponse.getResult());

                EventBus.getDefault().post(new AssetUpdateEvent());
                ServerDataSync.refreshMarginAccountMap();

            } else if (id == 9) {
                LogUtils.debug(TAG, "KLINE_QUERY_ID:" + message);
                // Parsed into KLineResponse and posted, in the same way as the kline push.
                EventBus.getDefault().post(gson.fromJson(message, KLineResponse.class));
            }

        } catch (Exception e) {
            // Errors are only printed; nothing is retried.
            e.printStackTrace();
        }
    }

    /**
     * Refreshes asset settings every 120 s. All schedule methods follow the same steps: with no
     * API they create no timer, a live timer is disposed before a new one is made, and each tick
     * checks isStopping.
     */
    private void scheduleSnapshotRefresh() {
        if (HttpClient.getInstance().getApi() == null) {
            return;
        }
        if (snapshotDisposable != null && !snapshotDisposable.isDisposed()) {
            snapshotDisposable.dispose();
            snapshotDisposable = null;
        }
        if (snapshotDisposable == null) {
            // interval(0, 120) gives the first tick at once and then one every 120 s, on an io
            // thread.
            snapshotDisposable = Observable.interval(0, 120, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(aLong -> {
                        if (isStopping) {
                            return;
                        }
                        ServerDataSync.refreshAssetsSetting();
                    });
        }
    }

    /**
     * Starting at once and then every 120 s, refreshes coin circulation and the monthly change for
     * exchange and perpetual markets.
     */
    private void scheduleAccountRefresh() {
        if (HttpClient.getInstance().getApi() == null) {
            return;
        }
        if (accountDisposable != null && !accountDisposable.isDisposed()) {
            accountDisposable.dispose();
            accountDisposable = null;
        }
        if (accountDisposable == null) {
            accountDisposable = Observable.interval(0, 120, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(aLong -> {
                        if (isStopping) {
                            return;
                        }
                        ServerDataSync.refreshCoinCirculation();
                        ServerDataSync.refreshExchangeMarketMonthlyChange();
                        ServerDataSync.refreshPerpetualMarketMonthlyChange();
                    });
        }
    }

    /**
     * Starting at once and then every 60 s, refreshes exchange rates.
     */
    private void scheduleRateFetch() {
        if (HttpClient.getInstance().getApi() == null) {
            return;
        }
        LogUtils.debug(TAG, "start fetch rate");
        if (rateDisposable != null && !rateDisposable.isDisposed()) {
            rateDisposable.dispose();
            rateDisposable = null;
        }
        if (rateDisposable == null) {
            rateDisposable = Observable.interval(0, 60, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(aLong -> {
                        if (isStopping) {
                            return;
                        }
                        ServerDataSync.refreshExchangeRates();
                    });
        }

    }

    private void scheduleStatsRefresh() {
        if (HttpClient.getInstance().getApi() == null) {
            return;
        }
        if (statsDisposable != null && !statsDisposable.isDisposed()) {
            statsDisposable.dispose();
            statsDisposable = null;
        }
        if (statsDisposable == null) {
            // The first tick comes after 60 s rather than at once, so checkSimpleMarketConfig does
            // not run at startup.
            statsDisposable = Observable.interval(60, 60, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(aLong -> {
                        if (isStopping) {
                            return;
                        }
                        ServerDataSync.checkSimpleMarketConfig();
                    });
        }
    }

    /**
     * Starting at once and then every 300 s, refreshes the spot and perpetual hot search markets.
     */
    private void scheduleSummaryRefresh() {
        if (HttpClient.getInstance().getApi() == null) {
            return;
        }
        if (summaryDisposable != null && !summaryDisposable.isDisposed()) {
            summaryDisposable.dispose();
            summaryDisposable = null;
        }
        if (summaryDisposable == null) {
            summaryDisposable = Observable.interval(0, 300, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(aLong -> {
                        if (isStopping) {
                            return;
                        }
                        ServerDataSync.refreshSpotHotSearchMarket();
                        ServerDataSync.refreshPerpetualHotSearchMarket();
                    });
        }
    }

    /**
     * Per-user timer started from startUserTasks; it refreshes recent deposit and withdraw info at
     * once and then every 60 s.
     */
    private void startStateRefresh() {
        if (HttpClient.getInstance().getApi() == null) {
            return;
        }
        if (stateDisposable != null && !stateDisposable.isDisposed()) {
            stateDisposable.dispose();
            stateDisposable = null;
        }
        if (stateDisposable == null) {
            stateDisposable = Observable.interval(0, 60, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(aLong -> {
                        if (isStopping) {
                            return;
                        }
                        ServerDataSync.refreshRecentDepositWithdrawInfo();
                    });
        }
    }

    /**
     * Called from onOpen, so each new connection restarts the ping: the first ping goes out 3 s
     * after open, then one every 3 s.
     */
    private void startPing() {
        LogUtils.debug(TAG, "start ping");
        if (pingDisposable != null && !pingDisposable.isDisposed()) {
            pingDisposable.dispose();
            pingDisposable = null;
        }
        if (pingDisposable == null) {
            pingDisposable = Observable.interval(3, 3, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(aLong -> {
                        if (isStopping) {
                            return;
                        }
                        DepthConfig.getInstance().ping();
                    });
        }
    }

    /**
     * Runs in this order: timers and the pipeline first, then socket unsubscribes while still
     * connected, then pending callbacks, the auth flag, the listener, the connection, and finally
     * EventBus.
     */
    private void releaseResources() {
        // cancel ping schedule
        if (pingDisposable != null && !pingDisposable.isDisposed()) {
            pingDisposable.dispose();
            pingDisposable = null;
        }

        // Once this is disposed, messages that still arrive are no longer delivered to
        // handleMessage.
        if (createDisposable != null && !createDisposable.isDisposed()) {
            createDisposable.dispose();
            createDisposable = null;
        }

        if (rateDisposable != null && !rateDisposable.isDisposed()) {
            rateDisposable.dispose();
            rateDisposable = null;
        }

        if (snapshotDisposable != null && !snapshotDisposable.isDisposed()) {
            snapshotDisposable.dispose();
            snapshotDisposable = null;
        }

        if (accountDisposable != null && !accountDisposable.isDisposed()) {
            accountDisposable.dispose();
            accountDisposable = null;
        }

        if (statsDisposable != null && !statsDisposable.isDisposed()) {
            statsDisposable.dispose();
            statsDisposable = null;
        }

        if (stateDisposable != null && !stateDisposable.isDisposed()) {
            stateDisposable.dispose();
            stateDisposable = null;
        }

        if (summaryDisposable != null && !summaryDisposable.isDisposed()) {
            summaryDisposable.dispose();
            summaryDisposable = null;
        }

        // Unsubscribe market when destroyed, only while connected.
        if (isConnected) {
            // Unsubscribes depth, order, deal and index, then asset and order again through
            // unsubscribeQuotes.
            wsClient.unsubscribeDepth();
            wsClient.unsubscribeOrder();
            wsClient.unsubscribeDeal();
            wsClient.unsubscribeIndex();
            unsubscribeQuotes();
        }

        // Without this, the 15-second timeout could fire after teardown and ask the client to
        // reconnect.
        mainHandler.removeCallbacks(heartbeatTimeoutRunnable);

        // A pending startRunnable is removed only when no activity remains; otherwise it stays
        // posted and can start the service again.
        if (AppContextHolder.getQuareNiaApplication().getActivityCount() == 0) {
            mainHandler.removeCallbacks(startRunnable);
        }

        // Cleared so the next connection sends the login before subscribing.
        unnamed.DepthConfig.authSuccess = false;

        DepthConfig.getInstance().addListener(null);
        wsClient.stopConnect();

        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Starts the service only when a context exists, at least one activity is counted, and the
     * service is not already running. In the background the start is deferred to startRunnable,
     * which polls every 300 ms until the app is in the foreground.
     */
    public static void startService(Context context) {

        if (context == null) {
            LogUtils.error(TAG, "start service, context == null, return!");
            Log.e("Service", "start service, context == null, return!");
            return;
        }

        if (AppContextHolder.getQuareNiaApplication().getActivityCount() == 0) {
            LogUtils.debug(TAG, "start service, activityCount == 0, return!");
            Log.e("Service", "start service, activityCount == 0, return!");
            return;
        }

        // Checked by matching the class name as a string, as in the login and logout handlers.
        boolean serviceAlive = ActivityUtils.isServiceRunning(context, "com.quarenia.trade.datamanager.ExchangeDataService");
        LogUtils.debug(TAG, "start service, service is alive: " + serviceAlive);
        Log.e("Service", "start service, service is alive: " + serviceAlive);

        if (serviceAlive) {
            return;
        }

        // Android may refuse startService while an app is in the background, so this call is made
        // only in the foreground.
        if (ActivityUtils.isAppInForeground(context)) {
            LogUtils.info(TAG, "app in foreground, startService");
            Log.e("Service", "app in foreground, startService");
            context.startService(new Intent(context, ExchangeDataService.class));
        } else {
            LogUtils.info(TAG, "app in background, startService delayed");
            Log.e("Service", "app in background, startService delayed");
            mainHandler.postDelayed(startRunnable, 300);
        }
    }

    /**
     * Posts startRunnable after delayMills, after which it goes through the same foreground wait
     * and startService checks.
     */
    public static void startServiceDelayed(Context context, long delayMills) {
        mainHandler.postDelayed(startRunnable, delayMills);
    }

    public static void stopService(Context context) {
        LogUtils.debug(TAG, "stop service");

        // Set before stopService, so timer ticks and listener callbacks on other threads skip
        // their work until onDestroy runs; onDestroy then clears the flag.
        isStopping = true;
        context.stopService(new Intent(context, ExchangeDataService.class));
        // The event is posted right after the stop request, before onDestroy has necessarily run.
        EventBus.getDefault().post(new StopExchangeDataServiceEvent());
    }
}
