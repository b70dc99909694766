/*
 * Keeps one shared WebSocket controller and turns app requests into JSON messages for it. Each
 * request builds an object with a method name, a params array and a fixed numeric id, serializes
 * it with Gson and passes the string to sendMessage; every request except the auth request is also
 * logged. Asset query, asset subscribe and order subscribe requests first check the static
 * authSuccess flag, and when it is false they log an error and send nothing. Callers get the
 * single instance through getInstance, then call startConnect and addListener before sending
 * requests; subscribeDepth and reset keep track of the remembered depth limit.
 */
package unnamed;

import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.LogUtils;
import com.quarenia.trade.utils.UserSession;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

public class DepthConfig {
    /**
     * Public static flag read by the gated asset and order requests; nothing in this class writes
     * it, and when it is false those requests are logged and dropped.
     */
    public static boolean authSuccess;
    /**
     * Shared by all calls and assigned only in the constructor, so it is non-null once getInstance
     * has returned.
     */
    private static ExchangeSocketCallbackInterface webSocketController;
    /**
     * Guards startConnect so two threads cannot both pass the open/connecting check and start the
     * connection twice.
     */
    private static final Object lock = new Object();
    /**
     * Limit from the last subscribeDepth call; 0 before any subscription and after reset.
     */
    private int depthLimit;
    /**
     * Sequence number sent with each ping, starting at 0; this class only ever increments it.
     */
    private int pingCount;

    /**
     * Runs once, from Holder: stops any controller already in the static field, then installs a
     * new ExchangeWebSocketController.
     */
    private DepthConfig() {
        ExchangeSocketCallbackInterface exchangeSocketCallbackInterface = webSocketController;
        if (exchangeSocketCallbackInterface != null) {
            exchangeSocketCallbackInterface.stopConnect();
            webSocketController = null;
        }
        webSocketController = new ExchangeWebSocketController();
    }

    /**
     * Holder idiom: the JVM initializes Holder on the first getInstance call, so creation is lazy
     * and runs once without explicit locking.
     */
    private static final class Holder {
        static final DepthConfig instance = new DepthConfig();
    }

    public static DepthConfig getInstance() {
        return Holder.instance;
    }

    /**
     * Sends asset.account_query_all only when authSuccess is true, e.g.
     * {"method":"asset.account_query_all","params":[],"id":7}.
     */
    public void queryAllAssets() {
        LogUtils.debug("ExchangeDataService", "assetQueryAll, auth_success = " + authSuccess);
        if (!authSuccess) {
            LogUtils.error("ExchangeDataService", "assetQueryAll, not login, return!");
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("method", "asset.account_query_all");
        jsonObject.add("params", new JsonArray());
        jsonObject.addProperty("id", 7);
        webSocketController.sendMessage(jsonObject.toString());
        LogUtils.debug("ExchangeDataService", jsonObject.toString());
    }

    /**
     * Same gate and shape as queryAllAssets, but with method asset.query and id 4.
     */
    public void queryAssets() {
        LogUtils.debug("ExchangeDataService", "assetQuery, auth_success = " + authSuccess);
        if (!authSuccess) {
            LogUtils.error("ExchangeDataService", "assetQuery, not login, return!");
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("method", "asset.query");
        jsonObject.add("params", new JsonArray());
        jsonObject.addProperty("id", 4);
        webSocketController.sendMessage(jsonObject.toString());
        LogUtils.debug("ExchangeDataService", jsonObject.toString());
    }

    /**
     * Copies each name in order into params; a null or empty list still sends asset.subscribe with
     * [] and id 5.
     */
    public void subscribeAssets(List<String> list) {
        LogUtils.debug("ExchangeDataService", "assetSubscribe, auth_success = " + authSuccess);
        if (!authSuccess) {
            LogUtils.error("ExchangeDataService", "assetSubscribe, not login, return!");
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("method", "asset.subscribe");
        JsonArray jsonArray = new JsonArray();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                jsonArray.add(list.get(i));
            }
        }
        jsonObject.add("params", jsonArray);
        jsonObject.addProperty("id", 5);
        webSocketController.sendMessage(jsonObject.toString());
        LogUtils.debug("ExchangeDataService", jsonObject.toString());
    }

    /**
     * Forgets the depth limit of the last subscription, so the next market screen starts from its
     * own default rather than the one a previous screen subscribed with.
     */
    public void reset() {
        LogUtils.debug("ExchangeDataService", "reset, depthLimit: " + this.depthLimit);
        this.depthLimit = 0;
    }

    public int getDepthLimit() {
        return this.depthLimit;
    }

    /**
     * Reports false and logs when no controller exists, rather than throwing.
     */
    public boolean isOpen() {
        ExchangeSocketCallbackInterface exchangeSocketCallbackInterface = webSocketController;
        if (exchangeSocketCallbackInterface != null) {
            return exchangeSocketCallbackInterface.isOpen();
        }
        LogUtils.debug("ExchangeDataService", "isOpen , mWsController == null");
        return false;
    }

    /**
     * Not gated by authSuccess; params are the stored session token followed by the platform
     * string android, with id 1.
     */
    public void loginWebSocket() {
        LogUtils.debug("ExchangeDataService", "loginWebSocketAuth");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("method", "server.auth");
        JsonArray jsonArray = new JsonArray();
        jsonArray.add(UserSession.getToken(AppContextHolder.getContext()));
        jsonArray.add("android");
        jsonObject.add("params", jsonArray);
        jsonObject.addProperty("id", 1);
        // The auth request carries the session token, so it is not logged.
        webSocketController.sendMessage(jsonObject.toString());
    }

    /**
     * Params hold the formatted current time (passed to DateUtils in seconds) and the count. The
     * count is read before it is incremented, so the first ping sends pingCount:0 and the next one
     * pingCount:1.
     */
    public void ping() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("method", "server.ping");
        JsonArray jsonArray = new JsonArray();
        jsonArray.add("pingTime:" + DateUtils.format(System.currentTimeMillis() / 1000, "HH:mm:ss"));
        jsonArray.add("pingCount:" + this.pingCount);
        this.pingCount = this.pingCount + 1;
        jsonObject.add("params", jsonArray);
        jsonObject.addProperty("id", 2);
        webSocketController.sendMessage(jsonObject.toString());
        LogUtils.debug("ExchangeDataService", jsonObject.toString());
    }

    /**
     * Sends index.query_list with empty params and id 16; like subscribeIndex (id 17), it needs no
     * login.
     */
    public void queryIndexList() {
        LogUtils.debug("ExchangeDataService", "queryIndexList");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("method", "index.query_list");
        jsonObject.add("params", new JsonArray());
        jsonObject.addProperty("id", 16);
        webSocketController.sendMessage(jsonObject.toString());
        LogUtils.debug("ExchangeDataService", jsonObject.toString());
    }

    public void reConnect() {
        if (webSocketController != null) {
            LogUtils.debug("ExchangeDataService", "reConnect");
            webSocketController.reConnect();
        }
    }

    /**
     * Passes the listener to the controller's setListener; the controller decides whether earlier
     * listeners are kept.
     */
    public void addListener(SocketMessageListener socketMessageListener) {
        webSocketController.setListener(socketMessageListener);
    }

    /**
     * Under the lock, returns early if the socket is open or still connecting, so repeated calls
     * do not tear down a live or pending connection. Otherwise it calls stopConnect before
     * startConnect, so the controller starts from a stopped state.
     */
    public void startConnect() {
        synchronized (lock) {
            if (webSocketController != null) {
                if (webSocketController.isOpen() || webSocketController.isConnecting()) {
                    LogUtils.debug("ExchangeDataService", "startConnect return, isOpen = " + webSocketController.isOpen() + " , mWsController.isConnecting = " + webSocketController.isConnecting());
                    return;
                }
                webSocketController.stopConnect();
                webSocketController.startConnect();
            }
        }
    }

    /**
     * Stops the connection but keeps the controller in the field, so startConnect can reuse it.
     */
    public void stopConnect() {
        if (webSocketController != null) {
            LogUtils.debug("ExchangeDataService", "stopConnect");
            webSocketController.stopConnect();
        }
    }

    /**
     * Sends deals.subscribe with the single market in params and id 13; not gated by authSuccess.
     */
    public void subscribeDeal(String str) {
        LogUtils.debug("ExchangeDataService", "subscribeDeal, market: " + str);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("method", "deals.subscribe");
        JsonArray jsonArray = new JsonArray();
        jsonArray.add(str);
        jsonObject.add("params", jsonArray);
        jsonObject.addProperty("id", 13);
        webSocketController.sendMessage(jsonObject.toString());
        LogUtils.debug("ExchangeDataService", jsonObject.toString());
    }

    /**
     * Records the limit before sending so getDepthLimit reports it; e.g. subscribeDepth("MKT", 20,
     * "0.01") sends params ["MKT",20,"0.01"] with id 3 and leaves depthLimit at 20 until reset or
     * the next call.
     */
    public void subscribeDepth(String str, int i, String str2) {
        LogUtils.debug("DEPTH_UPDATE", "subscribeDepth, marketCoin: " + str + ", limit: " + i + ", accuracy: " + str2);
        this.depthLimit = i;
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("method", "depth.subscribe");
        JsonArray jsonArray = new JsonArray();
        jsonArray.add(str);
        // Added as a number, so the limit appears unquoted in the JSON while market and accuracy
        // stay strings.
        jsonArray.add(Integer.valueOf(i));
        jsonArray.add(str2);
        jsonObject.add("params", jsonArray);
        jsonObject.addProperty("id", 3);
        webSocketController.sendMessage(jsonObject.toString());
        LogUtils.debug("ExchangeDataService", jsonObject.toString());
    }

    public void subscribeIndex() {
        LogUtils.debug("ExchangeDataService", "subscribeIndex");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("method", "index.subscribe");
        jsonObject.add("params", new JsonArray());
        jsonObject.addProperty("id", 17);
        webSocketController.sendMessage(jsonObject.toString());
        LogUtils.debug("ExchangeDataService", jsonObject.toString());
    }

    /**
     * Gated by authSuccess like the asset requests; params hold the one market, with id 12.
     */
    public void subscribeOrder(String str) {
        LogUtils.debug("ExchangeDataService", "subscribeOrder, auth_success = " + authSuccess + ", market: " + str);
        if (!authSuccess) {
            LogUtils.error("ExchangeDataService", "subscribeOrder, not login, return!");
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("method", "order.subscribe");
        JsonArray jsonArray = new JsonArray();
        jsonArray.add(str);
        jsonObject.add("params", jsonArray);
        jsonObject.addProperty("id", 12);
        webSocketController.sendMessage(jsonObject.toString());
        LogUtils.debug("ExchangeDataService", jsonObject.toString());
    }

    /**
     * Unlike subscribeAssets, not gated by authSuccess; the list handling is the same, with empty
     * params for a null or empty list.
     */
    public void subscribeState(List<String> list) {
        LogUtils.debug("ExchangeDataService", "subscribeState");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("method", "state.subscribe");
        JsonArray jsonArray = new JsonArray();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                jsonArray.add(list.get(i));
            }
        }
        jsonObject.add("params", jsonArray);
        jsonObject.addProperty("id", 8);
        webSocketController.sendMessage(jsonObject.toString());
        LogUtils.debug("ExchangeDataService", jsonObject.toString());
    }

    /**
     * Every unsubscribe request sends empty params with its own fixed id, 30 to 35 across the six
     * kinds, and none is gated by authSuccess.
     */
    public void unsubscribeAsset() {
        LogUtils.debug("ExchangeDataService", "unsubscribeAsset");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("method", "asset.unsubscribe");
        jsonObject.add("params", new JsonArray());
        jsonObject.addProperty("id", 33);
        webSocketController.sendMessage(jsonObject.toString());
        LogUtils.debug("ExchangeDataService", jsonObject.toString());
    }

    public void unsubscribeDeal() {
        LogUtils.debug("ExchangeDataService", "unsubscribeDeal");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("method", "deals.unsubscribe");
        jsonObject.add("params", new JsonArray());
        jsonObject.addProperty("id", 35);
        webSocketController.sendMessage(jsonObject.toString());
        LogUtils.debug("ExchangeDataService", jsonObject.toString());
    }

    /**
     * Leaves depthLimit unchanged; only reset clears it.
     */
    public void unsubscribeDepth() {
        LogUtils.debug("ExchangeDataService", "unsubscribeDepth");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("method", "depth.unsubscribe");
        jsonObject.add("params", new JsonArray());
        jsonObject.addProperty("id", 30);
        webSocketController.sendMessage(jsonObject.toString());
        LogUtils.debug("ExchangeDataService", jsonObject.toString());
    }

    public void unsubscribeIndex() {
        LogUtils.debug("ExchangeDataService", "unsubscribeIndex");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("method", "index.unsubscribe");
        jsonObject.add("params", new JsonArray());
        jsonObject.addProperty("id", 31);
        webSocketController.sendMessage(jsonObject.toString());
        LogUtils.debug("ExchangeDataService", jsonObject.toString());
    }

    public void unsubscribeOrder() {
        LogUtils.debug("ExchangeDataService", "unsubscribeOrder");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("method", "order.unsubscribe");
        jsonObject.add("params", new JsonArray());
        jsonObject.addProperty("id", 34);
        webSocketController.sendMessage(jsonObject.toString());
        LogUtils.debug("ExchangeDataService", jsonObject.toString());
    }

    public void unsubscribeState() {
        LogUtils.debug("ExchangeDataService", "unsubscribeState");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("method", "state.unsubscribe");
        jsonObject.add("params", new JsonArray());
        jsonObject.addProperty("id", 32);
        webSocketController.sendMessage(jsonObject.toString());
        LogUtils.debug("ExchangeDataService", jsonObject.toString());
    }
}
