package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the app's server, which can't be had here: the HTTP API that the start calls
 * (host config, server time, launch advertisement, app version), what the screens call (each
 * group of screens' routes in a class of its own: AccountRoutes, AssetRoutes, SpotRoutes,
 * PerpetualRoutes, QuotationRoutes, HomeRoutes, SettingsRoutes; the users, sessions and balances
 * they share in Accounts) and the spot and perpetual market WebSockets (JSON-RPC frames: requests
 * {method, params, id}, replies {id, result, error}, pushes {method, params, id: null}). It listens on 127.0.0.1, on the port of the app's host
 * arrays (res/values/arrays_hosts.xml; 18080 unless the system property standin.port says
 * otherwise), answers HTTP in the app's envelope {code, data, message}, keeps what the app sends
 * in memory, and pushes market data that starts from stubs/server/market-data.json.
 */
public final class ServerStandIn {

    public static final int DEFAULT_PORT = 18080;
    public static final String SPOT_SOCKET_PATH = "/ws/spot";
    public static final String PERPETUAL_SOCKET_PATH = "/ws/perpetual";

    private static ServerStandIn running;

    private static final Gson gson = new Gson();
    private final MockWebServer server = new MockWebServer();
    private final ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "server-stand-in-ticker");
        thread.setDaemon(true);
        return thread;
    });

    /** Markets by name, each a map of open/last/high/low/volume/deal/index (decimal strings). */
    final Map<String, Map<String, String>> spotMarkets = new ConcurrentHashMap<>();
    final Map<String, Map<String, String>> perpetualMarkets = new ConcurrentHashMap<>();
    /** The coins' project info from the data file ("projects", by coin). */
    final Map<String, JsonObject> projects = new ConcurrentHashMap<>();
    /** The display currencies the settings offer (the data file's "currencies"). */
    JsonArray currencies = new JsonArray();
    /** The data file's "fiat_rates": the USD value of one unit of each display currency. */
    JsonObject fiatRates = new JsonObject();
    /** The data file's "fiat" block: partners (with their spreads). */
    JsonObject fiat = new JsonObject();
    /** The data file's "market_info": each spot market's config, which the market config lists. */
    JsonObject marketInfo;

    /** The users, their sessions and balances, which every part reads. */
    private final Accounts accounts = new Accounts();
    private final AccountRoutes accountRoutes = new AccountRoutes(this);
    private final AssetRoutes assetRoutes = new AssetRoutes(this);
    private final SpotRoutes spotRoutes = new SpotRoutes(this);
    private final PerpetualRoutes perpetualRoutes = new PerpetualRoutes(this);
    private final QuotationRoutes quotationRoutes = new QuotationRoutes(this);
    private final HomeRoutes homeRoutes = new HomeRoutes(this);
    private final SettingsRoutes settingsRoutes = new SettingsRoutes(this);
    /** The parts that answer the requests the core below does not, each asked in turn. */
    private final List<Routes> parts = List.of(accountRoutes, assetRoutes, spotRoutes, perpetualRoutes,
            quotationRoutes, homeRoutes, settingsRoutes);
    /** The app version record as last told (setAppVersion); download_url is a path on this server. */
    volatile JsonObject appVersion;
    private volatile JsonElement launchAdvertisement = JsonNull.INSTANCE;

    /** What the app sent: HTTP paths in order, socket methods in order. */
    private final List<String> httpRequests = new CopyOnWriteArrayList<>();
    private final List<String> socketMethods = new CopyOnWriteArrayList<>();
    /** How many of each market's newest deals are kept (the app's deal lists show 100). */
    private static final int RECENT_DEALS = 100;
    /** Each market's recent deals, newest first, by name ("perpetual:" before a perpetual market's). */
    private final Map<String, List<JsonObject>> recentDeals = new ConcurrentHashMap<>();
    /** Open sockets and the push methods (state, depth, deals, index, kline) each subscribed to. */
    private final Map<WebSocket, Subscriptions> sockets = new ConcurrentHashMap<>();

    /** One open socket: which one it is, its signed-in user (server.auth) and its subscriptions. */
    static final class Subscriptions {
        final WebSocket socket;
        final boolean perpetual;
        final Map<String, JsonArray> byMethod = new ConcurrentHashMap<>();
        volatile Accounts.User user;

        Subscriptions(WebSocket socket, boolean perpetual) {
            this.socket = socket;
            this.perpetual = perpetual;
        }
    }

    private ServerStandIn() {
    }

    /** Starts the stand-in once per JVM and returns it; later calls return the running one. */
    public static synchronized ServerStandIn start() throws IOException {
        if (running == null) {
            ServerStandIn standIn = new ServerStandIn();
            standIn.load(Paths.get(System.getProperty("standin.data", "stubs/server/market-data.json")));
            standIn.server.setDispatcher(standIn.dispatcher());
            standIn.server.start(InetAddress.getByName("127.0.0.1"), Integer.getInteger("standin.port", DEFAULT_PORT));
            standIn.ticker.scheduleAtFixedRate(standIn::tick, 2, 2, TimeUnit.SECONDS);
            running = standIn;
        }
        return running;
    }

    public String httpUrl() {
        return "http://127.0.0.1:" + server.getPort();
    }

    public String spotSocketUrl() {
        return "ws://127.0.0.1:" + server.getPort() + SPOT_SOCKET_PATH;
    }

    public String perpetualSocketUrl() {
        return "ws://127.0.0.1:" + server.getPort() + PERPETUAL_SOCKET_PATH;
    }

    public List<String> httpRequests() {
        return Collections.unmodifiableList(httpRequests);
    }

    public List<String> socketMethods() {
        return Collections.unmodifiableList(socketMethods);
    }

    public Accounts accounts() {
        return accounts;
    }

    public AccountRoutes accountRoutes() {
        return accountRoutes;
    }

    public AssetRoutes assetRoutes() {
        return assetRoutes;
    }

    public SpotRoutes spotRoutes() {
        return spotRoutes;
    }

    public PerpetualRoutes perpetualRoutes() {
        return perpetualRoutes;
    }

    public QuotationRoutes quotationRoutes() {
        return quotationRoutes;
    }

    public HomeRoutes homeRoutes() {
        return homeRoutes;
    }

    public SettingsRoutes settingsRoutes() {
        return settingsRoutes;
    }

    /** While set, every HTTP request is answered with the maintenance code 5000 and this end time (seconds). */
    private volatile Long maintenanceEnd;

    /** Puts the server in maintenance until the given time (seconds), or out of it with null. */
    public void setMaintenance(Long endTime) {
        maintenanceEnd = endTime;
    }

    /** The host that the host config (/domain) names, as a name ("localhost") or an address. */
    private volatile String configHost = "127.0.0.1";

    /** Names the hosts of the host config by the given host (the same server); null for 127.0.0.1. */
    public void setConfigHost(String host) {
        configHost = host == null ? "127.0.0.1" : host;
    }

    /** Sets the build/version/level that /res/system/app/version reports. */
    public void setAppVersion(String upgradeBuild, String upgradeVersion, String upgradeLevel) {
        JsonObject version = appVersion.deepCopy();
        version.addProperty("upgrade_build", upgradeBuild);
        version.addProperty("upgrade_version", upgradeVersion);
        version.addProperty("upgrade_level", upgradeLevel);
        appVersion = version;
    }

    /** Sets the start-page advertisement; null for none. */
    public void setLaunchAdvertisement(String imgSrc, int showTime, String returnUrl) {
        if (imgSrc == null) {
            launchAdvertisement = JsonNull.INSTANCE;
            return;
        }
        JsonObject ad = new JsonObject();
        ad.addProperty("img_src", imgSrc);
        ad.addProperty("show_time", showTime);
        ad.addProperty("return_url", returnUrl);
        launchAdvertisement = ad;
    }

    /** Records a trade at the given price on a spot market and pushes the new state and deal. */
    public void trade(String market, String price, String amount) {
        trades(market, amount, price);
    }

    /** Records a trade at the given price on a perpetual market, as trade() does on a spot one. */
    public void perpetualTrade(String market, String price, String amount) {
        trades(true, market, amount, price);
    }

    /**
     * Records trades of the given amount at each price in turn on a spot market (an order meeting
     * several levels of the book) and pushes their deals in one update, newest first, as the server
     * sends the deals of one moment; then the new state.
     */
    public void trades(String market, String amount, String... prices) {
        trades(false, market, amount, prices);
    }

    /** Records trades on a perpetual market and pushes their deals in one update, as trades() does on a spot one. */
    public void perpetualTrades(String market, String amount, String... prices) {
        trades(true, market, amount, prices);
    }

    private void trades(boolean perpetual, String market, String amount, String... prices) {
        Map<String, String> state = (perpetual ? perpetualMarkets : spotMarkets).get(market);
        if (state == null) {
            throw new IllegalArgumentException("no market " + market);
        }
        long millis = System.currentTimeMillis();
        List<JsonObject> deals = new ArrayList<>();
        for (int i = 0; i < prices.length; i++) {
            applyTrade(perpetual ? market : null, state, new BigDecimal(prices[i]), new BigDecimal(amount));
            deals.add(0, deal(millis + i, prices[i], amount, "buy"));
        }
        recordDeals(perpetual, market, deals);
        pushStates();
    }

    /** A user's fill on a market (the taker's side, buy or sell), applied as a trade, recorded and pushed with the market's deals and state. */
    void fill(boolean perpetual, String market, String price, String amount, String side) {
        applyTrade(perpetual ? market : null, (perpetual ? perpetualMarkets : spotMarkets).get(market), new BigDecimal(price), new BigDecimal(amount));
        recordDeals(perpetual, market, List.of(deal(System.currentTimeMillis(), price, amount, side)));
        pushStates();
    }

    private void load(Path file) {
        JsonObject root = readJson(file).getAsJsonObject();
        readMarkets(root.getAsJsonObject("markets"), spotMarkets);
        readMarkets(root.getAsJsonObject("perpetual_markets"), perpetualMarkets);
        appVersion = root.getAsJsonObject("app_version");
        launchAdvertisement = root.has("launch_advertisement") ? root.get("launch_advertisement") : JsonNull.INSTANCE;
        if (root.has("projects")) {
            for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject("projects").entrySet()) {
                projects.put(entry.getKey(), entry.getValue().getAsJsonObject());
            }
        }
        fiat = root.has("fiat") ? root.getAsJsonObject("fiat") : new JsonObject();
        currencies = root.has("currencies") ? root.getAsJsonArray("currencies") : new JsonArray();
        fiatRates = root.has("fiat_rates") ? root.getAsJsonObject("fiat_rates") : new JsonObject();
        marketInfo = root.getAsJsonObject("market_info");
    }

    /** A JSON file, parsed; one that can't be read stops the stand-in. */
    static JsonElement readJson(Path file) {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        } catch (IOException e) {
            throw new IllegalStateException("not readable: " + file, e);
        }
    }

    private static void readMarkets(JsonObject source, Map<String, Map<String, String>> into) {
        for (Map.Entry<String, JsonElement> entry : source.entrySet()) {
            Map<String, String> state = new ConcurrentHashMap<>();
            for (Map.Entry<String, JsonElement> field : entry.getValue().getAsJsonObject().entrySet()) {
                state.put(field.getKey(), field.getValue().getAsString());
            }
            into.put(entry.getKey(), state);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private Dispatcher dispatcher() {
        return new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                httpRequests.add(path);
                String route = path.contains("?") ? path.substring(0, path.indexOf('?')) : path;
                if (maintenanceEnd != null && !route.startsWith("/ws/")) {
                    JsonObject end = new JsonObject();
                    end.addProperty("end_time", maintenanceEnd);
                    return error(5000, "maintenance", end);
                }
                switch (route) {
                    case SPOT_SOCKET_PATH:
                        return new MockResponse().withWebSocketUpgrade(socketListener(false));
                    case PERPETUAL_SOCKET_PATH:
                        return new MockResponse().withWebSocketUpgrade(socketListener(true));
                    case "/domain":
                        return ok(hostConfig());
                    case "/res/system/time": {
                        JsonObject time = new JsonObject();
                        time.addProperty("current_timestamp", System.currentTimeMillis() / 1000);
                        return ok(time);
                    }
                    case "/res/app/setting/start-page":
                        return ok(launchAdvertisement);
                    case "/res/system/app/version": {
                        JsonObject version = appVersion.deepCopy();
                        version.addProperty("download_url", httpUrl() + version.get("download_url").getAsString());
                        return ok(version);
                    }
                    case "/res/user/sign/geetest":
                        return ok(geetestChallenge());
                    case "/res/system/market": {
                        // The recommended markets: spot ones, or with business_type=PERPETUAL the
                        // perpetual ones of market_type DIRECT (type 1) or INVERSE (type 2), or all.
                        okhttp3.HttpUrl url = request.getRequestUrl();
                        boolean perpetual = "PERPETUAL".equals(url.queryParameter("business_type"));
                        String marketType = url.queryParameter("market_type");
                        JsonArray names = new JsonArray();
                        (perpetual ? perpetualRoutes.marketNames("DIRECT".equals(marketType) ? 1
                                : "INVERSE".equals(marketType) ? 2 : 0) : spotMarkets.keySet())
                                .stream().sorted().forEach(names::add);
                        return ok(names);
                    }
                    case "/res/market/fiat/prices":
                        return ok(fiatRates);
                    case "/res/market/asset/prices":
                        return ok(assetRates());
                    default:
                        for (Routes part : parts) {
                            MockResponse response = part.http(request, route);
                            if (response != null) {
                                return response;
                            }
                        }
                        return new MockResponse().setResponseCode(404);
                }
            }
        };
    }

    /** Challenges handed out by the captcha set-up, each good for one passed check. */
    private final java.util.Set<String> geetestChallenges = ConcurrentHashMap.newKeySet();

    private JsonObject geetestChallenge() {
        String challenge = java.util.UUID.randomUUID().toString().replace("-", "");
        geetestChallenges.add(challenge);
        JsonObject data = new JsonObject();
        data.addProperty("success", "1");
        data.addProperty("challenge", challenge);
        data.addProperty("gt", "standin");
        data.addProperty("new_captcha", "true");
        return data;
    }

    /**
     * Whether a request's geetest value (a GeetestBody as JSON) passes: its challenge was handed
     * out and not used yet, and validate and seccode are the ones the captcha stand-in derives
     * from it.
     */
    public boolean acceptsGeetest(String geetestJson) {
        if (geetestJson == null) {
            return false;
        }
        JsonObject body = JsonParser.parseString(geetestJson).getAsJsonObject();
        String challenge = body.has("geetest_challenge") ? body.get("geetest_challenge").getAsString() : "";
        String validate = body.has("geetest_validate") ? body.get("geetest_validate").getAsString() : "";
        String seccode = body.has("geetest_seccode") ? body.get("geetest_seccode").getAsString() : "";
        return validate.equals(unnamed.GeetestManager.validateFor(challenge))
                && seccode.equals(validate + "|jordan")
                && geetestChallenges.remove(challenge);
    }

    private JsonObject hostConfig() {
        String named = "//" + configHost + ":";
        JsonObject config = new JsonObject();
        config.addProperty("web", httpUrl().replace("//127.0.0.1:", named) + "/");
        config.addProperty("h5", httpUrl().replace("//127.0.0.1:", named) + "/");
        config.addProperty("websocket", spotSocketUrl().replace("//127.0.0.1:", named));
        config.addProperty("perpetual_websocket", perpetualSocketUrl().replace("//127.0.0.1:", named));
        return config;
    }

    static MockResponse ok(JsonElement data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", 0);
        envelope.add("data", data);
        envelope.addProperty("message", "OK");
        return new MockResponse()
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(gson.toJson(envelope));
    }

    static boolean positive(JsonObject body, String field) {
        try {
            return body.has(field) && new BigDecimal(body.get(field).getAsString()).signum() > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }


    /** An empty or missing filter lets every value through; otherwise they match ignoring case. */
    static boolean matches(String filter, JsonElement value) {
        return filter == null || filter.isEmpty() || (value != null && filter.equalsIgnoreCase(value.getAsString()));
    }

    static MockResponse error(int code, String message) {
        return error(code, message, JsonNull.INSTANCE);
    }

    /** An error envelope {code, data, message} whose data says more (null for none). */
    static MockResponse error(int code, String message, JsonElement data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.add("data", data);
        envelope.addProperty("message", message);
        return new MockResponse()
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(gson.toJson(envelope));
    }

    static int intParameter(okhttp3.HttpUrl url, String name, int fallback) {
        String value = url == null ? null : url.queryParameter(name);
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** One page of rows as the app's page classes (Page, ItemsOnlyPage, ...) read it ({data, curr_page, has_next, total, count}), by ?page= and ?limit=. */
    static JsonObject page(okhttp3.HttpUrl url, List<JsonObject> rows) {
        int page = Math.max(1, intParameter(url, "page", 1));
        int limit = Math.max(1, intParameter(url, "limit", 10));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(rows.size(), page * limit); i++) {
            data.add(rows.get(i));
        }
        JsonObject body = new JsonObject();
        body.add("data", data);
        body.addProperty("curr_page", page);
        body.addProperty("has_next", page * limit < rows.size());
        body.addProperty("total", rows.size());
        body.addProperty("count", rows.size());
        return body;
    }

    /**
     * The USD value of one unit of each asset, from the last price of its USDT market (USDT at 1),
     * and of the assets with no such market at the price the stand-in trades them at (CET, the
     * small exchange's), as the app converts amounts with it and with the fiat rates (USD per unit
     * of each currency).
     */
    private JsonObject assetRates() {
        java.util.Set<String> assets = new java.util.TreeSet<>(assetRoutes.unlistedPrices().keySet());
        assets.add("USDT");
        for (String market : spotMarkets.keySet()) {
            if (market.endsWith("USDT")) {
                assets.add(market.substring(0, market.length() - 4));
            }
        }
        JsonObject rates = new JsonObject();
        assets.forEach(asset -> rates.addProperty(asset, usd(asset).toPlainString()));
        return rates;
    }

    /** The USD value of one unit of the asset (see assetRates); 0 for an asset with no price. */
    BigDecimal usd(String asset) {
        if ("USDT".equals(asset)) {
            return BigDecimal.ONE;
        }
        Map<String, String> market = spotMarkets.get(asset + "USDT");
        return market != null ? new BigDecimal(market.get("last"))
                : assetRoutes.unlistedPrices().getOrDefault(asset, BigDecimal.ZERO);
    }

    // ---------------------------------------------------------------- WebSockets

    /** Closes each open socket normally (code 1000), as a server going down for a restart does. */
    public void closeSockets() {
        for (WebSocket socket : sockets.keySet()) {
            socket.close(1000, "restart");
        }
    }

    private WebSocketListener socketListener(boolean perpetual) {
        return new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                sockets.put(webSocket, new Subscriptions(webSocket, perpetual));
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                handleFrame(webSocket, text);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                sockets.remove(webSocket);
                webSocket.close(1000, null);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                sockets.remove(webSocket);
            }
        };
    }

    private void handleFrame(WebSocket socket, String text) {
        Subscriptions subscriptions = sockets.get(socket);
        JsonObject request;
        try {
            request = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        String method = request.has("method") ? request.get("method").getAsString() : "";
        JsonArray params = request.has("params") && request.get("params").isJsonArray()
                ? request.getAsJsonArray("params") : new JsonArray();
        JsonElement id = request.has("id") ? request.get("id") : JsonNull.INSTANCE;
        socketMethods.add(method);
        Map<String, Map<String, String>> markets = subscriptions != null && subscriptions.perpetual
                ? perpetualMarkets : spotMarkets;

        int dot = method.indexOf('.');
        String topic = dot < 0 ? method : method.substring(0, dot);
        String action = dot < 0 ? "" : method.substring(dot + 1);
        if (subscriptions != null && action.equals("subscribe")) {
            subscriptions.byMethod.put(topic, params);
            reply(socket, id, status("success"));
            pushTopic(socket, subscriptions, topic);
            return;
        }
        if (subscriptions != null && action.equals("unsubscribe")) {
            subscriptions.byMethod.remove(topic);
            reply(socket, id, status("success"));
            return;
        }
        switch (method) {
            case "server.ping":
                reply(socket, id, new com.google.gson.JsonPrimitive("pong"));
                break;
            case "server.auth": {
                // params: [session token, platform]; an unknown token leaves the socket signed out.
                Accounts.User user = accounts.userByToken(firstString(params));
                if (subscriptions != null) {
                    subscriptions.user = user;
                }
                reply(socket, id, status(user != null ? "success" : "fail"));
                break;
            }
            case "server.time":
                reply(socket, id, new com.google.gson.JsonPrimitive(System.currentTimeMillis() / 1000));
                break;
            case "state.query":
                reply(socket, id, statesJson(markets, params));
                break;
            case "index.query_list":
            case "index.query": {
                JsonObject result = new JsonObject();
                for (Map.Entry<String, Map<String, String>> entry : markets.entrySet()) {
                    JsonObject index = new JsonObject();
                    index.addProperty("name", entry.getKey());
                    index.addProperty("price", entry.getValue().get("index"));
                    result.add(entry.getKey(), index);
                }
                reply(socket, id, result);
                break;
            }
            case "deals.query":
                reply(socket, id, dealsJson(subscriptions != null && subscriptions.perpetual, firstString(params)));
                break;
            case "kline.query":
                reply(socket, id, klineJson(markets, firstString(params)));
                break;
            default:
                if (subscriptions != null) {
                    for (Routes part : parts) {
                        JsonElement result = part.socket(subscriptions, method, params);
                        if (result != null) {
                            reply(socket, id, result);
                            return;
                        }
                    }
                }
                if (method.endsWith(".query")) {
                    reply(socket, id, new JsonObject());
                    break;
                }
                JsonObject error = new JsonObject();
                error.addProperty("code", 2);
                error.addProperty("message", "method not found");
                send(socket, frame(id, JsonNull.INSTANCE, error));
                break;
        }
    }

    /** Sends what a new subscription asks for at once; tick() sends it again as prices move. */
    private void pushTopic(WebSocket socket, Subscriptions subscriptions, String topic) {
        Map<String, Map<String, String>> markets = subscriptions.perpetual ? perpetualMarkets : spotMarkets;
        JsonArray params = subscriptions.byMethod.get(topic);
        if (params == null) {
            return;
        }
        String market = firstString(params);
        switch (topic) {
            case "state": {
                JsonArray push = new JsonArray();
                push.add(statesJson(markets, params));
                send(socket, push("state.update", push));
                break;
            }
            case "depth": {
                if (market == null || !markets.containsKey(market)) {
                    break;
                }
                JsonArray push = new JsonArray();
                push.add(true);
                push.add(depthJson(subscriptions.perpetual, market, params));
                push.add(market);
                send(socket, push("depth.update", push));
                break;
            }
            case "deals": {
                for (String name : namedOrAll(markets, params)) {
                    JsonArray push = new JsonArray();
                    push.add(name);
                    push.add(dealsJson(subscriptions.perpetual, name));
                    send(socket, push("deals.update", push));
                }
                break;
            }
            case "index": {
                for (String name : namedOrAll(markets, params)) {
                    JsonArray push = new JsonArray();
                    push.add(name);
                    push.add(markets.get(name).get("index"));
                    send(socket, push("index.update", push));
                }
                break;
            }
            case "kline": {
                if (market == null || !markets.containsKey(market)) {
                    break;
                }
                JsonArray push = klineJson(markets, market);
                send(socket, push("kline.update", push));
                break;
            }
            default:
                for (Routes part : parts) {
                    part.subscribed(subscriptions, topic);
                }
                break;
        }
    }

    /**
     * Pushes a frame to each socket of the user's (perpetual or spot) that subscribed to the topic
     * (the method's part before the dot: asset.update goes to asset subscribers).
     */
    void pushToUser(String userId, boolean perpetual, String method, JsonArray params) {
        String topic = method.substring(0, method.indexOf('.'));
        for (Subscriptions subscriptions : sockets.values()) {
            if (subscriptions.perpetual == perpetual && subscriptions.user != null
                    && subscriptions.user.userId.equals(userId) && subscriptions.byMethod.containsKey(topic)) {
                send(subscriptions.socket, push(method, params));
            }
        }
    }

    /** Pushes a frame to one socket. */
    void push(Subscriptions subscriptions, String method, JsonArray params) {
        send(subscriptions.socket, push(method, params));
    }

    /** How many price steps were taken (only the ticker thread counts them). */
    private long ticks;

    /** Moves every market's price one small step and pushes to every subscriber. */
    private void tick() {
        try {
            // Counted, not read off the clock: a late tick must not step the same way twice.
            long tick = ticks++;
            for (Map.Entry<String, Map<String, String>> market : spotMarkets.entrySet()) {
                step(null, market.getValue(), tick, marketInfo.getAsJsonObject(market.getKey()).get("buy_asset_type_places").getAsInt());
            }
            for (Map.Entry<String, Map<String, String>> market : perpetualMarkets.entrySet()) {
                step(market.getKey(), market.getValue(), tick, perpetualRoutes.pricePlaces(market.getKey()));
            }
            pushStates();
            for (Routes part : parts) {
                part.tick();
            }
        } catch (RuntimeException e) {
            // a failed push to one socket must not stop the ticker
        }
    }

    /**
     * Alternates up and down by 0.1% so prices stay near where the data file put them, each price
     * at the market's price precision (places); perpetual names a perpetual market (null for spot).
     */
    private void step(String perpetual, Map<String, String> state, long tick, int places) {
        BigDecimal last = new BigDecimal(state.get("last"));
        BigDecimal delta = last.multiply(new BigDecimal("0.001"));
        BigDecimal price = (tick % 2 == 0 ? last.add(delta) : last.subtract(delta))
                .setScale(places, RoundingMode.HALF_UP).stripTrailingZeros();
        applyTrade(perpetual, state, price, new BigDecimal("0.01"));
    }

    /**
     * A trade on a spot market, or on the perpetual market named, whose turnover grows by its value
     * (PerpetualRoutes.turnover); one at a time, as the ticker and the users' fills trade on the same states.
     */
    private synchronized void applyTrade(String perpetual, Map<String, String> state, BigDecimal price, BigDecimal amount) {
        state.put("last", price.toPlainString());
        if (price.compareTo(new BigDecimal(state.get("high"))) > 0) {
            state.put("high", price.toPlainString());
        }
        if (price.compareTo(new BigDecimal(state.get("low"))) < 0) {
            state.put("low", price.toPlainString());
        }
        state.put("volume", new BigDecimal(state.get("volume")).add(amount).toPlainString());
        BigDecimal turnover = perpetual == null ? amount.multiply(price) : perpetualRoutes.turnover(perpetual, amount, price);
        state.put("deal", new BigDecimal(state.get("deal")).add(turnover).toPlainString());
    }

    private void pushStates() {
        for (Map.Entry<WebSocket, Subscriptions> entry : sockets.entrySet()) {
            pushTopic(entry.getKey(), entry.getValue(), "state");
            pushTopic(entry.getKey(), entry.getValue(), "depth");
            pushTopic(entry.getKey(), entry.getValue(), "index");
        }
    }

    /** Keeps the market's newest deals (RECENT_DEALS) and pushes them to the deal subscribers of its socket. */
    private void recordDeals(boolean perpetual, String market, List<JsonObject> newestFirst) {
        List<JsonObject> recent = recentDeals.computeIfAbsent((perpetual ? "perpetual:" : "") + market, k -> new CopyOnWriteArrayList<>());
        synchronized (recent) {
            recent.addAll(0, newestFirst);
            while (recent.size() > RECENT_DEALS) {
                recent.remove(recent.size() - 1);
            }
        }
        for (Map.Entry<WebSocket, Subscriptions> entry : sockets.entrySet()) {
            if (entry.getValue().perpetual != perpetual || !entry.getValue().byMethod.containsKey("deals")) {
                continue;
            }
            JsonArray deals = new JsonArray();
            newestFirst.forEach(deals::add);
            JsonArray push = new JsonArray();
            push.add(market);
            push.add(deals);
            send(entry.getKey(), push("deals.update", push));
        }
    }

    private static List<String> namedOrAll(Map<String, Map<String, String>> markets, JsonArray params) {
        List<String> names = new ArrayList<>();
        for (JsonElement param : params) {
            if (param.isJsonPrimitive() && markets.containsKey(param.getAsString())) {
                names.add(param.getAsString());
            }
        }
        return names.isEmpty() ? new ArrayList<>(markets.keySet()) : names;
    }

    static String firstString(JsonArray params) {
        return params.size() > 0 && params.get(0).isJsonPrimitive() ? params.get(0).getAsString() : null;
    }

    private static JsonObject statesJson(Map<String, Map<String, String>> markets, JsonArray params) {
        JsonObject states = new JsonObject();
        for (String name : namedOrAll(markets, params)) {
            Map<String, String> state = markets.get(name);
            JsonObject json = new JsonObject();
            json.addProperty("period", 86400);
            for (String field : new String[]{"last", "open", "high", "low", "volume", "deal"}) {
                json.addProperty(field, state.get(field));
            }
            json.addProperty("close", state.get("last"));
            json.addProperty("index_price", state.get("index"));
            // A perpetual market's sign price is its index; the perpetual part adds its funding rate and open amount.
            json.addProperty("sign_price", state.get("index"));
            for (String field : new String[]{"funding_rate_last", "position_amount"}) {
                if (state.containsKey(field)) {
                    json.addProperty(field, state.get(field));
                }
            }
            states.add(name, json);
        }
        return states;
    }

    /**
     * Five levels each side, a 0.05% step from the last price, of 0.5, 1.0, ... (an inverse
     * perpetual market's in whole contracts), with the users' open limit orders at their prices,
     * grouped by the merge step the subscription asked for (its third param).
     */
    private JsonObject depthJson(boolean perpetual, String market, JsonArray params) {
        Map<String, String> state = (perpetual ? perpetualMarkets : spotMarkets).get(market);
        BigDecimal last = new BigDecimal(state.get("last"));
        BigDecimal step = last.multiply(new BigDecimal("0.0005"));
        Map<BigDecimal, BigDecimal> asks = new java.util.TreeMap<>();
        Map<BigDecimal, BigDecimal> bids = new java.util.TreeMap<>(Comparator.reverseOrder());
        for (int i = 1; i <= 5; i++) {
            BigDecimal offset = step.multiply(BigDecimal.valueOf(i));
            BigDecimal ask = last.add(offset).setScale(2, RoundingMode.HALF_UP);
            BigDecimal bid = last.subtract(offset).setScale(2, RoundingMode.HALF_UP);
            BigDecimal size = new BigDecimal("0.5").multiply(BigDecimal.valueOf(i));
            asks.put(ask, perpetual ? perpetualRoutes.bookSize(market, size, ask) : size);
            bids.put(bid, perpetual ? perpetualRoutes.bookSize(market, size, bid) : size);
        }
        if (perpetual) {
            perpetualRoutes.addToBook(market, asks, bids);
        } else {
            spotRoutes.addToBook(market, asks, bids);
        }
        BigDecimal merge = params.size() > 2 && params.get(2).isJsonPrimitive() ? params.get(2).getAsBigDecimal() : null;
        JsonObject depth = new JsonObject();
        depth.add("asks", levels(asks, merge, RoundingMode.UP));
        depth.add("bids", levels(bids, merge, RoundingMode.DOWN));
        depth.addProperty("last", state.get("last"));
        depth.addProperty("time", System.currentTimeMillis());
        depth.addProperty("index_price", state.get("index"));
        depth.addProperty("sign_price", state.get("index"));
        return depth;
    }

    /**
     * A side's [price, amount] levels in the map's order, each price rounded to a multiple of the
     * merge step (up for asks, down for bids; none for null) and the amounts at one price summed.
     */
    private static JsonArray levels(Map<BigDecimal, BigDecimal> side, BigDecimal merge, RoundingMode rounding) {
        Map<BigDecimal, BigDecimal> merged = new java.util.LinkedHashMap<>();
        side.forEach((price, amount) -> merged.merge(merge == null ? price
                : price.divide(merge, 0, rounding).multiply(merge), amount, BigDecimal::add));
        JsonArray levels = new JsonArray();
        merged.forEach((price, amount) -> {
            JsonArray level = new JsonArray();
            level.add(price.toPlainString());
            level.add(amount.toPlainString());
            levels.add(level);
        });
        return levels;
    }

    /** The market's recent deals, newest first: the trades the stand-in was told of and the users' fills. */
    private JsonArray dealsJson(boolean perpetual, String market) {
        JsonArray deals = new JsonArray();
        recentDeals.getOrDefault((perpetual ? "perpetual:" : "") + market, List.of()).forEach(deals::add);
        return deals;
    }

    private static JsonObject deal(long millis, String price, String amount, String type) {
        JsonObject deal = new JsonObject();
        deal.addProperty("id", millis);
        deal.addProperty("time", millis / 1000.0);
        deal.addProperty("price", price);
        deal.addProperty("amount", amount);
        deal.addProperty("type", type);
        return deal;
    }

    /** One k-line row: [time, open, close, high, low, volume, deal, market]. */
    private static JsonArray klineJson(Map<String, Map<String, String>> markets, String market) {
        JsonArray rows = new JsonArray();
        Map<String, String> state = market == null ? null : markets.get(market);
        if (state != null) {
            JsonArray row = new JsonArray();
            row.add(System.currentTimeMillis() / 1000 / 60 * 60);
            row.add(state.get("open"));
            row.add(state.get("last"));
            row.add(state.get("high"));
            row.add(state.get("low"));
            row.add(state.get("volume"));
            row.add(state.get("deal"));
            row.add(market);
            rows.add(row);
        }
        return rows;
    }

    static JsonObject status(String status) {
        JsonObject result = new JsonObject();
        result.addProperty("status", status);
        return result;
    }

    private void reply(WebSocket socket, JsonElement id, JsonElement result) {
        send(socket, frame(id, result, JsonNull.INSTANCE));
    }

    private static JsonObject frame(JsonElement id, JsonElement result, JsonElement error) {
        JsonObject frame = new JsonObject();
        frame.add("id", id);
        frame.add("result", result);
        frame.add("error", error);
        return frame;
    }

    private static JsonObject push(String method, JsonArray params) {
        JsonObject frame = new JsonObject();
        frame.addProperty("method", method);
        frame.add("params", params);
        frame.add("id", JsonNull.INSTANCE);
        return frame;
    }

    private void send(WebSocket socket, JsonObject frame) {
        socket.send(gson.toJson(frame));
    }
}
