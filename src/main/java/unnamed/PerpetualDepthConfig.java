/*
 * Builds and sends every request of the perpetual market socket, through one controller owned by a
 * lazily created singleton. open, close and reconnect manage the connection. connect
 * authenticates, and the static authenticated flag then gates the private subscriptions. Every
 * request is framed by send as a JSON object with method, params and a fixed id per method, so
 * replies can be told apart by id. depthLimit and pingCount are the only state kept between calls.
 */
package unnamed;

import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.LogUtils;
import com.quarenia.trade.utils.UserSession;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * The perpetual market socket's requests, sent through one PerpetualWebSocketController. Like
 * DepthConfig for spot: JSON-RPC frames {method, params, id}, each request kind with a fixed id
 * that PerpetualDataService matches replies by (1 auth, 2 ping, 3 depth, 8 state, 13 deals).
 */
public class PerpetualDepthConfig {
    private static final String TAG = "PerpetualDataService";
    /**
     * This flag is static and shared by every caller. Nothing in this class sets it; the
     * subscriptions gated on it are dropped while it is false.
     */
    public static boolean authenticated;
    private final ExchangeSocketCallbackInterface webSocketController = new PerpetualWebSocketController();
    /**
     * Holds the limit of the last requestDepth call, 0 before any.
     */
    private int depthLimit;
    /**
     * This counter grows with each ping, so params read "pingCount:0", then "pingCount:1", and so
     * on. It is never reset.
     */
    private int pingCount;

    private static final class Holder {
        /**
         * The holder class is loaded on the first getInstance call, which creates the instance
         * once in a thread-safe way.
         */
        static final PerpetualDepthConfig instance = new PerpetualDepthConfig();
    }

    private PerpetualDepthConfig() {
    }

    public static PerpetualDepthConfig getInstance() {
        return Holder.instance;
    }

    public void setListener(SocketMessageListener listener) {
        webSocketController.setListener(listener);
    }

    /**
     * Leaves an open or connecting socket alone.
     */
    public synchronized void open() {
        // Being synchronized makes this check and the start one step, so two callers cannot start
        // two connections at once.
        if (webSocketController.isOpen() || webSocketController.isConnecting()) {
            return;
        }
        webSocketController.startConnect();
    }

    public void close() {
        webSocketController.stopConnect();
    }

    public void reconnect() {
        webSocketController.reConnect();
    }

    public boolean isOpen() {
        return webSocketController.isOpen();
    }

    public int getDepthLimit() {
        return depthLimit;
    }

    /**
     * Authenticates the socket with the session token; the id 1 reply sets authenticated.
     */
    public void connect() {
        JsonArray params = new JsonArray();
        // The params order is fixed: the session token first, then the client type "android".
        params.add(UserSession.getToken(AppContextHolder.getContext()));
        params.add("android");
        send("server.auth", params, 1);
    }

    public void sendPing() {
        JsonArray params = new JsonArray();
        params.add("pingCount:" + pingCount++);
        send("server.ping", params, 2);
    }

    /**
     * Drops the market state subscription, so that a later queryAssets starts from a clean one.
     */
    public void clearQueries() {
        // The unsubscribe requests send empty params, each with its own fixed id.
        send("state.unsubscribe", new JsonArray(), 32);
    }

    /**
     * Subscribes the state of the given contracts (the perpetual market's assets), all of them for
     * null; the server pushes state.update at once and as they change.
     */
    public void queryAssets(List<String> markets) {
        // A null list becomes an empty params array, which the server treats as all contracts.
        send("state.subscribe", list(markets), 8);
    }

    public void requestDepth(String market, int limit, String accuracy) {
        // The limit is kept before sending, so getDepthLimit reports it even before the server
        // replies.
        depthLimit = limit;
        JsonArray params = new JsonArray();
        params.add(market);
        params.add(limit);
        params.add(accuracy);
        send("depth.subscribe", params, 3);
    }

    public void unsubscribeDepth() {
        send("depth.unsubscribe", new JsonArray(), 30);
    }

    public void unsubscribeKline() {
        send("kline.unsubscribe", new JsonArray(), 36);
    }

    public void subscribeDeals(String market) {
        JsonArray params = new JsonArray();
        params.add(market);
        send("deals.subscribe", params, 13);
    }

    /**
     * Makes market the one whose deals the socket pushes (for the landscape chart, which merges
     * them into its candles); deals.subscribe replaces the previous market's feed.
     */
    public void setMarket(String market) {
        subscribeDeals(market);
    }

    public void unsubscribeDeals() {
        send("deals.unsubscribe", new JsonArray(), 35);
    }

    /**
     * The private subscriptions below need an authenticated socket; before that they are dropped.
     */
    public void subscribeAssets(List<String> assets) {
        sendAuthenticated("asset.subscribe", list(assets), 5);
    }

    public void subscribeOrders() {
        sendAuthenticated("order.subscribe", new JsonArray(), 12);
    }

    public void subscribePositions(List<String> markets) {
        sendAuthenticated("position.subscribe", list(markets), 14);
    }

    public void subscribePreferences() {
        sendAuthenticated("preference.subscribe", new JsonArray(), 18);
    }

    public void unsubscribeAssets() {
        send("asset.unsubscribe", new JsonArray(), 33);
    }

    public void unsubscribeOrders() {
        send("order.unsubscribe", new JsonArray(), 34);
    }

    public void unsubscribePositions() {
        send("position.unsubscribe", new JsonArray(), 37);
    }

    public void unsubscribePreferences() {
        send("preference.unsubscribe", new JsonArray(), 38);
    }

    private static JsonArray list(List<String> items) {
        // A null list is treated like an empty one.
        JsonArray array = new JsonArray();
        if (items != null) {
            for (String item : items) {
                array.add(item);
            }
        }
        return array;
    }

    private void sendAuthenticated(String method, JsonArray params, int id) {
        if (!authenticated) {
            // The drop is only logged; the request is not queued or retried after authentication.
            LogUtils.error(TAG, method + ", not login, return!");
            return;
        }
        send(method, params, id);
    }

    private void send(String method, JsonArray params, int id) {
        // For example, requestDepth("BTCUSD", 20, "0.1") sends
        // {"method":"depth.subscribe","params":["BTCUSD",20,"0.1"],"id":3}.
        JsonObject request = new JsonObject();
        request.addProperty("method", method);
        request.add("params", params);
        request.addProperty("id", id);
        webSocketController.sendMessage(request.toString());
    }
}
