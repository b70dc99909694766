/*
 * Keeps a websocket feed of perpetual-contract market and account data running while the app has
 * activities, and turns each incoming text message into cache updates and EventBus events.
 * onCreate builds an RxJava pipeline whose emitter is stored in messageEmitter, attaches
 * wsListener to the shared PerpetualDepthConfig and opens it. The listener pushes raw messages
 * through that emitter to handleMessage on an io thread, which dispatches push messages by their
 * "method" and query replies by their numeric "id". The static stopping flag and the static
 * PerpetualDepthConfig.authenticated flag are shared across these paths: the first silences
 * callbacks and pings during shutdown, and the second decides whether account subscriptions may be
 * sent or a connect is needed first.
 */
package com.quarenia.trade.datamanager;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.quarenia.trade.base.model.Auth;
import com.quarenia.trade.base.model.Notify;
import com.quarenia.trade.base.model.Response;
import com.quarenia.trade.base.server.wsmanager.service.PerpetualDepthIntentService;
import com.quarenia.trade.event.StopPerpetualDataServiceEvent;
import com.quarenia.trade.event.account.LoginEvent;
import com.quarenia.trade.event.account.LogoutEvent;
import com.quarenia.trade.event.perpetual.PerpetualAssetUpdateEvent;
import com.quarenia.trade.event.perpetual.PerpetualDealQueryEvent;
import com.quarenia.trade.event.perpetual.PerpetualDealUpdateEvent;
import com.quarenia.trade.event.perpetual.PerpetualKLineResponseEvent;
import com.quarenia.trade.event.perpetual.PerpetualKLineUpdateEvent;
import com.quarenia.trade.event.perpetual.PerpetualOrderUpdateEvent;
import com.quarenia.trade.event.perpetual.PerpetualPositionUpdateEvent;
import com.quarenia.trade.event.perpetual.PerpetualStateUpdateEvent;
import com.quarenia.trade.event.perpetual.PerpetualWsAuthEvent;
import com.quarenia.trade.event.perpetual.PerpetualWsConnectedEvent;
import com.quarenia.trade.event.perpetual.PerpetualWsErrorEvent;
import com.quarenia.trade.model.perpetual.PerpetualAsset;
import com.quarenia.trade.model.perpetual.PerpetualPosition;
import com.quarenia.trade.model.perpetual.PerpetualPreference;
import com.quarenia.trade.model.perpetual.PerpetualStateData;
import com.quarenia.trade.model.websocket.trade.DealItem;
import com.quarenia.trade.utils.ActivityUtils;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.CollectionUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.LogUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.UserSession;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import unnamed.PerpetualDepthConfig;
import unnamed.SocketMessageListener;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class PerpetualDataService extends Service {
    /**
     * Shared by the static start helpers and each service instance; a no-argument Handler binds to
     * the Looper of the thread that first loads this class, so both runnables run there.
     */
    private static final Handler handler = new Handler();
    /**
     * Polls every 300 ms until the app reports being in the foreground, then hands off to
     * startServiceIfNeeded, which may itself repost this runnable.
     */
    private static final Runnable startServiceRunnable = new Runnable() {
        @Override
        public void run() {
            if (ActivityUtils.isAppInForeground(AppContextHolder.getContext())) {
                startServiceIfNeeded(AppContextHolder.getContext());
            } else {
                handler.postDelayed(startServiceRunnable, 300L);
            }
        }
    };

    /**
     * Static so that stopService can set it before the instance is torn down; the socket listener
     * and the ping loop check it and drop work while it is true. onStartCommand and onDestroy
     * reset it to false.
     */
    private static boolean stopping = false;

    private PerpetualDepthConfig wsManager;

    /**
     * Set only when the socket opens. subscribeInitial and refreshSubscriptions do nothing until
     * it is true, and releaseResources sends its unsubscribe requests only when it is true.
     */
    private boolean connected = false;

    private final Gson gson = new Gson();

    /**
     * Captured when the Observable in onCreate is subscribed. Because subscribeOn(io) runs that
     * capture asynchronously, it can still be null just after onCreate, and messages arriving in
     * that gap are dropped by onMessage's null check.
     */
    private ObservableEmitter<String> messageEmitter;

    private Disposable createDisposable;
    private Disposable messageDisposable;

    /**
     * Watchdog. onMessage reposts it on every message, so it only fires after 15 seconds without
     * any message, and then asks the socket manager to reconnect.
     */
    private final Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.error(PerpetualDataService.class.getSimpleName(), "Long time cannot receive message, tryReConnect");
            wsManager.reconnect();
        }
    };

    private final SocketMessageListener wsListener = new SocketMessageListener() {
        @Override
        public void onOpen() {
            LogUtils.debug(PerpetualDataService.class.getSimpleName(), "onOpen");
            if (stopping) {
                LogUtils.debug(PerpetualDataService.class.getSimpleName(), "stopping");
                return;
            }
            // Must be set before subscribeInitial and refreshSubscriptions, because both return
            // early while it is false.
            connected = true;
            EventBus.getDefault().post(new PerpetualWsConnectedEvent());
            subscribeInitial();
            refreshSubscriptions();
            startPing();
        }

        @Override
        public void onMessage(String message) {
            // Reconnect if no further message arrives within 15 seconds
            handler.removeCallbacks(reconnectRunnable);
            handler.postDelayed(reconnectRunnable, 15000L);
            LogUtils.debug(PerpetualDataService.class.getSimpleName(), "onMessage:" + message);
            if (stopping) {
                LogUtils.debug(PerpetualDataService.class.getSimpleName(), "stopping");
                return;
            }
            // Hands the message to the Rx pipeline so that parsing runs on an io worker instead of
            // the socket callback thread.
            if (messageEmitter != null) {
                messageEmitter.onNext(message);
            }
        }
    };

    private Disposable pingDisposable;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Disposes any previous pipeline first, so at most one subscriber keeps receiving from the
        // shared emitter field.
        if (createDisposable != null && !createDisposable.isDisposed()) {
            createDisposable.dispose();
            createDisposable = null;
        }
        if (createDisposable == null) {
            // observeOn(io) delivers messages one after another in arrival order, so handleMessage
            // never runs concurrently with itself for this pipeline.
            createDisposable = Observable.<String>create(emitter -> messageEmitter = emitter)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(msg -> handleMessage(msg));
        }
        wsManager = PerpetualDepthConfig.getInstance();
        // The listener is attached before open() so the onOpen callback reaches this instance.
        wsManager.setListener(wsListener);
        wsManager.open();
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Clears a stop request left by stopService, so that a service restarted afterwards
        // processes messages again. It then retries the initial query and subscriptions, which are
        // no-ops until the socket has opened.
        stopping = false;
        subscribeInitial();
        refreshSubscriptions();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        releaseResources();
        stopping = false;
        super.onDestroy();
    }

    /**
     * Teardown order: the ping loop and pipelines are disposed first, server-side subscriptions
     * are removed while the socket is still connected, and the watchdog is cancelled so it cannot
     * reconnect after close. The pending start retry is cancelled only when no activity remains,
     * so a restart that is still wanted stays queued.
     */
    private void releaseResources() {
        if (pingDisposable != null && !pingDisposable.isDisposed()) {
            pingDisposable.dispose();
            pingDisposable = null;
        }
        if (createDisposable != null && !createDisposable.isDisposed()) {
            createDisposable.dispose();
            createDisposable = null;
        }
        if (messageDisposable != null && !messageDisposable.isDisposed()) {
            messageDisposable.dispose();
            messageDisposable = null;
        }
        if (connected) {
            wsManager.clearQueries();
            wsManager.unsubscribeDepth();
            wsManager.unsubscribeKline();
            unsubscribeAll();
        }
        handler.removeCallbacks(reconnectRunnable);
        if (AppContextHolder.getQuareNiaApplication().getActivityCount() == 0) {
            handler.removeCallbacks(startServiceRunnable);
        }
        // Cleared so that the next instance has to pass the id 1 auth reply again before
        // refreshSubscriptions will subscribe.
        PerpetualDepthConfig.authenticated = false;
        // Detaching the listener before close keeps callbacks from the closing socket away from
        // this destroyed instance.
        PerpetualDepthConfig.getInstance().setListener(null);
        wsManager.close();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        if (!ActivityUtils.isServiceRunning(AppContextHolder.getContext(), PerpetualDataService.class.getName())) {
            return;
        }
        unsubscribeAll();
        TradeDataStore.getInstance().clearPerpetual();
        wsManager.connect();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        if (!ActivityUtils.isServiceRunning(AppContextHolder.getContext(), PerpetualDataService.class.getName())) {
            return;
        }
        unsubscribeAll();
        TradeDataStore.getInstance().clearPerpetual();
        PerpetualDepthConfig.authenticated = false;
    }

    /**
     * Runs on socket open and on each start command. It clears pending queries and then issues a
     * fresh asset query, which needs no auth check here.
     */
    private void subscribeInitial() {
        if (!connected) {
            return;
        }
        wsManager.clearQueries();
        wsManager.queryAssets(null);
    }

    private void unsubscribeAll() {
        wsManager.unsubscribeAssets();
        wsManager.unsubscribePositions();
        wsManager.unsubscribeOrders();
        wsManager.unsubscribePreferences();
    }

    /**
     * The gates run in this order: no stored token clears the auth flag even while disconnected; a
     * disconnected socket does nothing; a connected but unauthenticated socket calls connect() and
     * returns. Subscriptions are sent only after the auth flag is true, which is why the id 1
     * handler calls this again.
     */
    private void refreshSubscriptions() {
        if (!UserSession.hasToken(AppContextHolder.getContext())) {
            PerpetualDepthConfig.authenticated = false;
            return;
        }
        if (!connected) {
            return;
        }
        if (!PerpetualDepthConfig.authenticated) {
            wsManager.connect();
            return;
        }
        wsManager.subscribeAssets(null);
        wsManager.subscribeOrders();
        wsManager.subscribePositions(null);
        wsManager.subscribePreferences();
    }

    /**
     * Messages carrying "method" are server pushes and return inside the switch. All others are
     * treated as replies keyed by "id". Every parse or type error, including a missing "id", is
     * caught at the bottom, so a bad message is dropped without ending the Rx subscription.
     */
    private void handleMessage(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            if (jsonObject.has("method")) {
                String method = jsonObject.getString("method");
                switch (method) {
                    case "depth.update":
                        LogUtils.debug(PerpetualDataService.class.getSimpleName(), "DEPTH_UPDATE: " + message);
                        // Depth messages are not parsed here; the raw text is queued to the depth
                        // intent service.
                        PerpetualDepthIntentService.enqueuePerpetualDepth(AppContextHolder.getContext(), message);
                        return;
                    case "kline.update":
                        LogUtils.debug(PerpetualDataService.class.getSimpleName(), "METHOD_KLINE_UPDATE: " + message);
                        EventBus.getDefault().post(gson.fromJson(message, PerpetualKLineUpdateEvent.class));
                        return;
                    case "asset.update": {
                        LogUtils.debug(PerpetualDataService.class.getSimpleName(), "METHOD_ASSET_UPDATE" + message);
                        Type type = new TypeToken<Notify<JsonArray>>() {
                        }.getType();
                        Notify<JsonArray> assetNotify = gson.fromJson(message, type);
                        if (assetNotify == null) {
                            return;
                        }
                        JsonArray params = assetNotify.getParams();
                        if (!CollectionUtils.isJsonArrayNotEmpty(params)) {
                            return;
                        }
                        // params[0] must be a JSON object holding a string-keyed map of assets;
                        // any other element type throws and the message is dropped by the catch.
                        JsonElement assetsElement = params.get(0).getAsJsonObject();
                        type = new TypeToken<HashMap<String, PerpetualAsset>>() {
                        }.getType();
                        HashMap<String, PerpetualAsset> assets = gson.fromJson(assetsElement.toString(), type);
                        TradeDataStore.getInstance().putPerpetualAssets(assets);
                        EventBus.getDefault().post(new PerpetualAssetUpdateEvent());
                        return;
                    }
                    case "position.update": {
                        LogUtils.debug("METHOD_POSITION_UPDATE", "METHOD_POSITION_UPDATE: " + message);
                        Type type = new TypeToken<Notify<JsonArray>>() {
                        }.getType();
                        Notify<JsonArray> positionNotify = gson.fromJson(message, type);
                        if (positionNotify == null) {
                            return;
                        }
                        JsonArray params = positionNotify.getParams();
                        if (!CollectionUtils.isJsonArrayNotEmpty(params)) {
                            return;
                        }
                        // params[0] is the update type and params[1] the position object. The
                        // emptiness check only guarantees one element, so a one-element array
                        // throws at get(1) and the catch drops it.
                        int updateType = params.get(0).getAsInt();
                        JsonElement positionElement = params.get(1).getAsJsonObject();
                        type = new TypeToken<PerpetualPosition>() {
                        }.getType();
                        PerpetualPosition position = gson.fromJson(positionElement.toString(), type);
                        // Types 2 and 5, or type 4 with a zero amount, mean the position is gone
                        if (updateType == 2 || updateType == 5 || (updateType == 4 && DecimalUtils.signumString(position.getAmount()) == 0)) {
                            TradeDataStore.getInstance().removePosition(position);
                        } else {
                            TradeDataStore.getInstance().upsertPosition(position);
                        }
                        EventBus.getDefault().post(new PerpetualPositionUpdateEvent());
                        return;
                    }
                    case "preference.update": {
                        LogUtils.debug(PerpetualDataService.class.getSimpleName(), "METHOD_PREFERENCE_UPDATE: " + message);
                        Type type = new TypeToken<Notify<JsonArray>>() {
                        }.getType();
                        Notify<JsonArray> notify = gson.fromJson(message, type);
                        if (notify == null) {
                            return;
                        }
                        JsonArray params = notify.getParams();
                        if (!CollectionUtils.isJsonArrayNotEmpty(params)) {
                            return;
                        }
                        // The user id arrives separately in params[0] and is stamped onto the
                        // parsed preference, which is posted on the bus as the event object
                        // itself.
                        int userId = params.get(0).getAsInt();
                        JsonElement preferenceElement = params.get(1).getAsJsonObject();
                        type = new TypeToken<PerpetualPreference>() {
                        }.getType();
                        PerpetualPreference preference = gson.fromJson(preferenceElement.toString(), type);
                        preference.setUserId(userId);
                        EventBus.getDefault().post(preference);
                        return;
                    }
                    case "order.update":
                        LogUtils.debug(PerpetualDataService.class.getSimpleName(), "METHOD_ORDER_UPDATE: " + message);
                        // The payload is not parsed. Subscribers only learn that orders changed,
                        // and both order methods post the same event.
                        EventBus.getDefault().post(new PerpetualOrderUpdateEvent());
                        return;
                    case "order.update_stop":
                        LogUtils.debug(PerpetualDataService.class.getSimpleName(), "METHOD_ORDER_UPDATE_STOP: " + message);
                        EventBus.getDefault().post(new PerpetualOrderUpdateEvent());
                        return;
                    case "state.update": {
                        LogUtils.debug(PerpetualDataService.class.getSimpleName(), "METHOD_STATE_UPDATE: " + message);
                        Type type = new TypeToken<Notify<JsonArray>>() {
                        }.getType();
                        Notify<JsonArray> stateUpdateNotify = gson.fromJson(message, type);
                        if (stateUpdateNotify == null) {
                            return;
                        }
                        JsonArray params = stateUpdateNotify.getParams();
                        if (!CollectionUtils.isJsonArrayNotEmpty(params)) {
                            return;
                        }
                        JsonElement stateElement = params.get(0).getAsJsonObject();
                        type = new TypeToken<HashMap<String, PerpetualStateData>>() {
                        }.getType();
                        HashMap<String, PerpetualStateData> stateMap = gson.fromJson(stateElement.toString(), type);
                        if (stateMap != null) {
                            for (Map.Entry<String, PerpetualStateData> entry : stateMap.entrySet()) {
                                PerpetualStateData data = entry.getValue();
                                String open = data.getOpen(), close = data.getClose();
                                // Percentage change from open to close, two decimals
                                String change = DecimalUtils.signumString(open) == 0 ? "0.00" :
                                        DecimalUtils.divideScale(DecimalUtils.multiply(DecimalUtils.subtract(close, open).toPlainString(), "100")
                                                .toPlainString(), open, 2).toPlainString();
                                data.setChange(change);
                            }
                        }
                        // A null map skips the loop above but is still passed to the store and
                        // carried in the event.
                        TradeDataStore.getInstance().addPerpetualStates(stateMap);
                        EventBus.getDefault().post(new PerpetualStateUpdateEvent(stateMap));
                        return;
                    }
                    case "deals.update": {
                        LogUtils.debug(PerpetualDataService.class.getSimpleName(), "METHOD_DEALS_UPDATE: " + message);
                        Type type = new TypeToken<Notify<JsonArray>>() {
                        }.getType();
                        Notify<JsonArray> dealsUpdateNotify = gson.fromJson(message, type);
                        if (dealsUpdateNotify == null) {
                            return;
                        }
                        JsonArray params = dealsUpdateNotify.getParams();
                        if (!CollectionUtils.isJsonArrayNotEmpty(params)) {
                            return;
                        }
                        // params[0] is the market string and params[1] the deal array, posted
                        // together without touching the store.
                        String market = params.get(0).getAsString();
                        JsonElement dealListElement = params.get(1).getAsJsonArray();
                        type = new TypeToken<List<DealItem>>() {
                        }.getType();
                        List<DealItem> dealList = gson.fromJson(dealListElement.toString(), type);
                        EventBus.getDefault().post(new PerpetualDealUpdateEvent(market, dealList));
                        return;
                    }
                }
                // Methods not listed in the switch are ignored.
                return;
            }
            int id = jsonObject.getInt("id");
            // A present but JSON-null "error" counts as no error. Error replies return here,
            // before the result checks, so an erroring id 1 reply never reaches the auth branch
            // below.
            if (jsonObject.has("error") && !jsonObject.isNull("error")) {
                JSONObject errorJsonObject = jsonObject.getJSONObject("error");
                // The whole message, not only the error object, is parsed into the posted event.
                PerpetualWsErrorEvent errorEvent = gson.fromJson(message, PerpetualWsErrorEvent.class);
                if (errorEvent != null) {
                    EventBus.getDefault().post(errorEvent);
                }
                // Error code 1005 clears the auth flag; a reconnect is requested only when a token
                // is stored.
                if (errorJsonObject.getInt("code") == 1005) {
                    PerpetualDepthConfig.authenticated = false;
                    if (UserSession.hasToken(AppContextHolder.getContext())) {
                        wsManager.connect();
                    }
                }
                return;
            }
            // Replies with no result, or a null result, are ignored, so each id branch below can
            // assume a result key exists.
            if (!jsonObject.has("result") || jsonObject.isNull("result")) {
                return;
            }
            if (id == 1) {
                LogUtils.debug(PerpetualDataService.class.getSimpleName(), "LOGIN_AUTH_ID: " + message);
                Type type = new TypeToken<Response<Auth>>() {
                }.getType();
                Response<Auth> authResponse = gson.fromJson(message, type);
                // Only a status of exactly "success" counts; a missing result, an empty status or
                // any other text clears the flag.
                if (authResponse == null || authResponse.getResult() == null
                        || StringUtils.isNullString(authResponse.getResult().getStatus())
                        || !"success".equals(authResponse.getResult().getStatus())) {
                    PerpetualDepthConfig.authenticated = false;
                    return;
                }
                PerpetualDepthConfig.authenticated = true;
                EventBus.getDefault().post(new PerpetualWsAuthEvent());
                // With the flag now true, this call passes the auth gate and sends the asset,
                // order, position and preference subscriptions.
                refreshSubscriptions();
                return;
            }
            if (id == 4) {
                LogUtils.debug(PerpetualDataService.class.getSimpleName(), "ASSET_QUERY_ID: " + message);
                Type type = new TypeToken<Response<HashMap<String, PerpetualAsset>>>() {
                }.getType();
                Response<HashMap<String, PerpetualAsset>> response = gson.fromJson(message, type);
                // An empty asset map is ignored, so the store keeps its previous assets.
                if (response == null || !CollectionUtils.isMapNotEmpty(response.getResult())) {
                    return;
                }
                HashMap<String, PerpetualAsset> assets = response.getResult();
                TradeDataStore.getInstance().putPerpetualAssets(assets);
                EventBus.getDefault().post(new PerpetualAssetUpdateEvent());
                return;
            }
            if (id == 15) {
                LogUtils.debug("METHOD_POSITION_UPDATE", "POSITION_QUERY_ID: " + message);
                Type type = new TypeToken<Response<List<PerpetualPosition>>>() {
                }.getType();
                Response<List<PerpetualPosition>> response = gson.fromJson(message, type);
                // Only a null result is rejected, so an empty list is still passed to the store.
                if (response == null || response.getResult() == null) {
                    return;
                }
                List<PerpetualPosition> positions = response.getResult();
                TradeDataStore.getInstance().setPositions(positions);
                EventBus.getDefault().post(new PerpetualPositionUpdateEvent());
            } else if (id == 16) {
                LogUtils.debug(PerpetualDataService.class.getSimpleName(), "PREFERENCE_QUERY_ID: " + message);
                Type type = new TypeToken<Response<PerpetualPreference>>() {
                }.getType();
                Response<PerpetualPreference> response = gson.fromJson(message, type);
                if (response == null || response.getResult() == null) {
                    return;
                }
                PerpetualPreference preference = response.getResult();
                // Unlike the preference.update push, this reply is posted without setting a user
                // id.
                EventBus.getDefault().post(preference);
            } else if (id == 9) {
                LogUtils.debug(PerpetualDataService.class.getSimpleName(), "KLINE_QUERY_ID: " + message);
                EventBus.getDefault().post(gson.fromJson(message, PerpetualKLineResponseEvent.class));
            } else if (id == 11) {
                LogUtils.debug(PerpetualDataService.class.getSimpleName(), "DEALS_QUERY_ID:" + message);
                Type type = new TypeToken<Response<List<DealItem>>>() {
                }.getType();
                Response<List<DealItem>> response = gson.fromJson(message, type);
                // An empty deal list is not posted.
                if (response == null || !CollectionUtils.isCollectionNotEmpty(response.getResult())) {
                    return;
                }
                EventBus.getDefault().post(new PerpetualDealQueryEvent(response.getResult()));
            }
        } catch (Exception e) {
            // Swallowing the exception here keeps the Rx subscriber alive for later messages.
            e.printStackTrace();
        }
    }

    /**
     * Called on each socket open. Disposing the old interval first keeps a single ping stream
     * across reconnects. The first ping goes out 3 seconds after the call and then every 3
     * seconds, skipped while stopping.
     */
    private void startPing() {
        LogUtils.debug(PerpetualDataService.class.getSimpleName(), "start ping");
        if (pingDisposable != null && !pingDisposable.isDisposed()) {
            pingDisposable.dispose();
            pingDisposable = null;
        }
        if (pingDisposable == null) {
            pingDisposable = Observable.interval(3, 3, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            if (stopping) {
                                return;
                            }
                            PerpetualDepthConfig.getInstance().sendPing();
                        }
                    });
        }
    }

    /**
     * Schedules startServiceRunnable after delay milliseconds; that runnable keeps retrying every
     * 300 ms until the app is in the foreground.
     */
    public static void startServiceDelayed(Context context, long delay) {
        handler.postDelayed(startServiceRunnable, delay);
    }

    /**
     * Checks run in order: null context, no live activities, service already running. Android may
     * reject startService calls made from the background, and this method only calls it while the
     * app is in the foreground; otherwise it falls back to the 300 ms polling runnable.
     */
    public static void startServiceIfNeeded(Context context) {
        if (context == null) {
            LogUtils.error(PerpetualDataService.class.getSimpleName(), "start service, context == null, return!");
            return;
        }
        if (AppContextHolder.getQuareNiaApplication().getActivityCount() == 0) {
            LogUtils.debug(PerpetualDataService.class.getSimpleName(), "start service, activityCount == 0, return!");
            return;
        }
        boolean live = ActivityUtils.isServiceRunning(context, PerpetualDataService.class.getName());
        LogUtils.debug(PerpetualDataService.class.getSimpleName(), "start service, service is alive: " + live);
        if (live) {
            return;
        }
        if (ActivityUtils.isAppInForeground(context)) {
            LogUtils.info(PerpetualDataService.class.getSimpleName(), "app in foreground, startService");
            context.startService(new Intent(context, PerpetualDataService.class));
        } else {
            LogUtils.info(PerpetualDataService.class.getSimpleName(), "app in background, startService delayed");
            handler.postDelayed(startServiceRunnable, 300L);
        }
    }

    /**
     * The static flag is set before stopService, so socket callbacks and pings that arrive before
     * onDestroy are dropped. The stop event is then posted for other subscribers.
     */
    public static void stopService(Context context) {
        LogUtils.debug(PerpetualDataService.class.getSimpleName(), "stop service");
        stopping = true;
        context.stopService(new Intent(context, PerpetualDataService.class));
        EventBus.getDefault().post(new StopPerpetualDataServiceEvent());
    }
}
