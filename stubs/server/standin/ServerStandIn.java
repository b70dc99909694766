package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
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
 * (host config, server time, launch advertisement, app version), what the screens call (price
 * reminders, spot orders, favourite order, a signed-in user's info and VIP level, market-making
 * records) and the spot and perpetual market WebSockets (JSON-RPC frames: requests {method, params, id}, replies {id, result, error},
 * pushes {method, params, id: null}). It listens on 127.0.0.1, on the port of the app's host
 * arrays (res/values/arrays_hosts.xml; 18080 unless the system property standin.port says
 * otherwise), answers HTTP in the app's envelope {code, data, message}, keeps what the app sends
 * in memory, and pushes market data that starts from stubs/server/market-data.json.
 */
public final class ServerStandIn {

    public static final int DEFAULT_PORT = 18080;
    public static final String SPOT_SOCKET_PATH = "/ws/spot";
    public static final String PERPETUAL_SOCKET_PATH = "/ws/perpetual";

    private static ServerStandIn running;

    private final Gson gson = new Gson();
    private final MockWebServer server = new MockWebServer();
    private final ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "server-stand-in-ticker");
        thread.setDaemon(true);
        return thread;
    });

    /** Markets by name, each a map of open/last/high/low/volume/deal/index (decimal strings). */
    private final Map<String, Map<String, String>> spotMarkets = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> perpetualMarkets = new ConcurrentHashMap<>();
    private volatile JsonObject appVersion;
    private volatile JsonElement launchAdvertisement = JsonNull.INSTANCE;

    /** What the app sent: HTTP paths in order, socket methods in order. */
    private final List<String> httpRequests = new CopyOnWriteArrayList<>();
    private final List<String> socketMethods = new CopyOnWriteArrayList<>();
    /** Open sockets and the push methods (state, depth, deals, index, kline) each subscribed to. */
    private final Map<WebSocket, Subscriptions> sockets = new ConcurrentHashMap<>();

    private static final class Subscriptions {
        final boolean perpetual;
        final Map<String, JsonArray> byMethod = new ConcurrentHashMap<>();

        Subscriptions(boolean perpetual) {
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

    /** Sets the build/level that /res/system/app/version reports. */
    public void setAppVersion(String upgradeBuild, String upgradeLevel) {
        JsonObject version = appVersion.deepCopy();
        version.addProperty("upgrade_build", upgradeBuild);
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
        Map<String, String> state = spotMarkets.get(market);
        if (state == null) {
            throw new IllegalArgumentException("no market " + market);
        }
        applyTrade(state, new BigDecimal(price), new BigDecimal(amount));
        pushSpotDeal(market, price, amount);
        pushStates();
    }

    private void load(Path file) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(file), StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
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
                    case "/res/system/app/version":
                        return ok(appVersion);
                    case "/res/user/sign/geetest":
                        return ok(geetestChallenge());
                    case "/res/system/market": {
                        JsonArray names = new JsonArray();
                        spotMarkets.keySet().stream().sorted().forEach(names::add);
                        return ok(names);
                    }
                    case "/res/quotes/rank/assets":
                        return ok(coinRanking(request));
                    case "/res/market/fiat/prices":
                        return ok(fiatRates);
                    case "/res/market/asset/prices":
                        return ok(assetRates());
                    default:
                        if (route.startsWith(PRICE_ALERTS_PATH)) {
                            return priceAlerts(request, route);
                        }
                        if (route.startsWith(ORDERS_PATH)) {
                            return orders(request, route);
                        }
                        if (route.equals(FOLLOW_REORDER_PATH)) {
                            return reorderFollows(request);
                        }
                        if (route.equals("/res/user/") || route.equals("/res/vip/info")) {
                            return account(request, route);
                        }
                        if (route.equals("/res/amm/liquidity/slice/total")) {
                            return marketMakingProfits(request);
                        }
                        if (route.startsWith(PROJECT_PATH) || route.startsWith(COIN_QUOTES_PATH)) {
                            return coinQuotes(request, route);
                        }
                        if (route.startsWith(WITHDRAW_ADDRESS_PATH)) {
                            return withdrawAddresses(request, route);
                        }
                        if (route.equals("/res/market/currency")) {
                            return ok(currencies);
                        }
                        if (route.startsWith(FIAT_PATH)) {
                            return fiat(request, route);
                        }
                        if (route.startsWith(CONTRACT_PATH)) {
                            return contract(request, route);
                        }
                        if (route.equals(SAFETY_SETTING_PATH)) {
                            return safetySetting(request);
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
        JsonObject config = new JsonObject();
        config.addProperty("web", httpUrl() + "/");
        config.addProperty("h5", httpUrl() + "/");
        config.addProperty("websocket", spotSocketUrl());
        config.addProperty("perpetual_websocket", perpetualSocketUrl());
        return config;
    }

    private MockResponse ok(JsonElement data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", 0);
        envelope.add("data", data);
        envelope.addProperty("message", "OK");
        return new MockResponse()
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(gson.toJson(envelope));
    }

    // ---------------------------------------------------------------- coin detail

    private static final String PROJECT_PATH = "/res/vote2/project/";
    private static final String COIN_QUOTES_PATH = "/res/quotes/asset/";
    private static final String VOLATILITY_PATH = COIN_QUOTES_PATH + "volatility/";
    /** The coins' project info from the data file ("projects", by coin). */
    private final Map<String, JsonObject> projects = new ConcurrentHashMap<>();
    /** The trend periods and their length in days; "all" starts 720 days back. */
    private static final String[] PERIOD_KEYS =
            {"one_day", "seven_day", "one_month", "three_month", "six_month", "one_year", "all"};
    private static final int[] PERIOD_DAYS = {1, 7, 30, 90, 180, 365, 720};

    /**
     * The coin screens: GET /res/vote2/project/{coin} answers the coin's project info, its USD
     * price and volume taken from the coin's USDT market where it has one; GET
     * /res/quotes/asset/volatility/{coin} the change over each period; GET
     * /res/quotes/asset/{coin}?start=&end=&period= the price every period seconds (as
     * {klines: [[seconds, price], ...]}). A coin's price runs in a straight line from its
     * earliest price in the period to its last; the earliest price of a period of d days is
     * open x (1 - d / 1000), the one-day period's is the market's open. A coin without a USDT
     * market has only its project's fixed price_usd. Unknown coins answer code 190 (no data).
     */
    private MockResponse coinQuotes(RecordedRequest request, String route) {
        boolean project = route.startsWith(PROJECT_PATH);
        boolean volatility = route.startsWith(VOLATILITY_PATH);
        String coin = route.substring(project ? PROJECT_PATH.length()
                : volatility ? VOLATILITY_PATH.length() : COIN_QUOTES_PATH.length());
        JsonObject info = projects.get(coin);
        Map<String, String> state = spotMarkets.get(coin + "USDT");
        if (info == null && state == null) {
            return error(190, "no data");
        }
        String last = state != null ? state.get("last") : info.get("price_usd").getAsString();
        String open = state != null ? state.get("open") : last;
        long now = System.currentTimeMillis() / 1000;
        if (project) {
            JsonObject item = info != null ? info.deepCopy() : new JsonObject();
            item.addProperty("short_name", coin);
            if (state != null) {
                item.addProperty("price_usd", last);
                item.addProperty("volume_usd", state.get("deal"));
            }
            return ok(item);
        }
        if (volatility) {
            JsonObject changes = new JsonObject();
            for (int i = 0; i < PERIOD_KEYS.length; i++) {
                BigDecimal earliest = earliestPrice(open, i);
                JsonObject change = new JsonObject();
                change.addProperty("earliest_price", earliest.toPlainString());
                change.addProperty("earliest_ts", now - TimeUnit.DAYS.toSeconds(PERIOD_DAYS[i]));
                change.addProperty("change_rate", new BigDecimal(last).subtract(earliest)
                        .divide(earliest, 6, RoundingMode.HALF_UP).toPlainString());
                change.addProperty("max_price", earliest.max(new BigDecimal(last)).toPlainString());
                change.addProperty("min_price", earliest.min(new BigDecimal(last)).toPlainString());
                changes.add(PERIOD_KEYS[i], change);
            }
            return ok(changes);
        }
        okhttp3.HttpUrl url = request.getRequestUrl();
        long start = Long.parseLong(url.queryParameter("start"));
        long end = Long.parseLong(url.queryParameter("end"));
        long period = Math.max(1, Long.parseLong(url.queryParameter("period")));
        long days = Math.max(1, (end - start) / TimeUnit.DAYS.toSeconds(1));
        int index = 0;
        while (index < PERIOD_DAYS.length - 1 && PERIOD_DAYS[index] < days) {
            index++;
        }
        BigDecimal from = earliestPrice(open, index);
        BigDecimal to = new BigDecimal(last);
        JsonArray klines = new JsonArray();
        for (long t = start / period * period; t <= end; t += period) {
            BigDecimal share = BigDecimal.valueOf(Math.max(0, t - start))
                    .divide(BigDecimal.valueOf(Math.max(1, end - start)), 8, RoundingMode.HALF_UP);
            JsonArray row = new JsonArray();
            row.add(String.valueOf(t));
            row.add(from.add(to.subtract(from).multiply(share)).setScale(2, RoundingMode.HALF_UP).toPlainString());
            klines.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("klines", klines);
        return ok(data);
    }

    private static BigDecimal earliestPrice(String open, int periodIndex) {
        return periodIndex == 0 ? new BigDecimal(open) : new BigDecimal(open).multiply(
                BigDecimal.ONE.subtract(BigDecimal.valueOf(PERIOD_DAYS[periodIndex], 3)));
    }

    // ---------------------------------------------------------------- price reminders

    private static final String PRICE_ALERTS_PATH = "/res/market/price/alerts";
    private final List<JsonObject> priceAlerts = new CopyOnWriteArrayList<>();
    private int nextPriceAlertId = 1;

    /** The price reminders kept, oldest first. */
    public List<JsonObject> priceAlertList() {
        return Collections.unmodifiableList(priceAlerts);
    }

    /**
     * The market screens' price reminders: GET lists them ({alerts: [...]}, one market's with
     * ?market=), POST adds one (a PriceRemindBody) and answers it with its new id, DELETE /{id}
     * removes one, DELETE with ?market= (or without, all) clears them.
     */
    private synchronized MockResponse priceAlerts(RecordedRequest request, String route) {
        String market = request.getRequestUrl() != null ? request.getRequestUrl().queryParameter("market") : null;
        switch (request.getMethod()) {
            case "GET": {
                JsonArray alerts = new JsonArray();
                for (JsonObject alert : priceAlerts) {
                    if (market == null || market.equals(alert.get("market").getAsString())) {
                        alerts.add(alert);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("alerts", alerts);
                return ok(data);
            }
            case "POST": {
                JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
                String direction = body.has("direction") ? body.get("direction").getAsString() : "";
                if (!body.has("market") || !body.has("price")
                        || !("rise".equals(direction) || "fall".equals(direction))) {
                    return error(400, "invalid price alert");
                }
                JsonObject alert = new JsonObject();
                alert.addProperty("id", String.valueOf(nextPriceAlertId++));
                alert.addProperty("market", body.get("market").getAsString());
                alert.addProperty("price", body.get("price").getAsString());
                alert.addProperty("direction", direction);
                priceAlerts.add(alert);
                return ok(alert);
            }
            case "DELETE": {
                String id = route.length() > PRICE_ALERTS_PATH.length() + 1
                        ? route.substring(PRICE_ALERTS_PATH.length() + 1) : null;
                for (JsonObject alert : priceAlerts) {
                    if (id != null ? id.equals(alert.get("id").getAsString())
                            : market == null || market.equals(alert.get("market").getAsString())) {
                        priceAlerts.remove(alert);
                    }
                }
                return ok(JsonNull.INSTANCE);
            }
            default:
                return new MockResponse().setResponseCode(405);
        }
    }

    // ---------------------------------------------------------------- spot orders

    private static final String ORDERS_PATH = "/res/order/";
    private final List<JsonObject> pendingOrders = new CopyOnWriteArrayList<>();
    private long nextOrderId = 1;

    /** The spot orders that were placed and are still pending, oldest first. */
    public List<JsonObject> pendingOrders() {
        return Collections.unmodifiableList(pendingOrders);
    }

    /**
     * The trade page's spot orders: POST limit (a PlaceLimitOrderBody) and market (a
     * PlaceMarketOrderBody) place one on a known market after checking its side, amount and (limit)
     * price; GET pending pages the pending ones (newest first; ?market= narrows to one market,
     * ?account_id= to one account unless -1) as a TradeOrderData.
     */
    private synchronized MockResponse orders(RecordedRequest request, String route) {
        String kind = route.substring(ORDERS_PATH.length());
        if ("POST".equals(request.getMethod()) && ("limit".equals(kind) || "market".equals(kind))) {
            JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
            String market = body.has("market") ? body.get("market").getAsString() : "";
            String side = body.has("type") ? body.get("type").getAsString() : "";
            if (!spotMarkets.containsKey(market) || !("buy".equals(side) || "sell".equals(side))
                    || !positive(body, "amount") || ("limit".equals(kind) && !positive(body, "price"))) {
                return error(400, "invalid order");
            }
            JsonObject order = new JsonObject();
            order.addProperty("order_id", String.valueOf(nextOrderId++));
            order.addProperty("market", market);
            order.addProperty("type", side);
            order.addProperty("order_type", kind);
            order.addProperty("price", "limit".equals(kind) ? body.get("price").getAsString() : "0");
            order.addProperty("amount", body.get("amount").getAsString());
            order.addProperty("amount_asset", body.has("asset") ? body.get("asset").getAsString() : null);
            order.addProperty("account_id", body.has("account_id") ? body.get("account_id").getAsInt() : 0);
            order.addProperty("deal_amount", "0");
            order.addProperty("deal_money", "0");
            order.addProperty("status", "not_deal");
            order.addProperty("create_time", System.currentTimeMillis() / 1000);
            pendingOrders.add(order);
            return ok(JsonNull.INSTANCE);
        }
        if ("GET".equals(request.getMethod()) && "pending".equals(kind)) {
            okhttp3.HttpUrl url = request.getRequestUrl();
            String market = url != null ? url.queryParameter("market") : null;
            String account = url != null ? url.queryParameter("account_id") : null;
            int page = url != null && url.queryParameter("page") != null ? Integer.parseInt(url.queryParameter("page")) : 1;
            int limit = url != null && url.queryParameter("limit") != null ? Integer.parseInt(url.queryParameter("limit")) : 10;
            List<JsonObject> matching = new ArrayList<>();
            for (JsonObject order : pendingOrders) {
                if ((market == null || market.equals(order.get("market").getAsString()))
                        && (account == null || "-1".equals(account) || account.equals(order.get("account_id").getAsString()))) {
                    matching.add(0, order);
                }
            }
            JsonArray data = new JsonArray();
            for (int i = (page - 1) * limit; i < Math.min(matching.size(), page * limit); i++) {
                data.add(matching.get(i));
            }
            JsonObject result = new JsonObject();
            result.addProperty("count", data.size());
            result.addProperty("curr_page", page);
            result.add("data", data);
            result.addProperty("has_next", page * limit < matching.size());
            result.addProperty("total", matching.size());
            return ok(result);
        }
        return new MockResponse().setResponseCode(404);
    }

    // ---------------------------------------------------------------- accounts

    /** Signed-in users by session token (the app's Authorization header): user info and VIP level. */
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    private final Map<String, Integer> vipLevels = new ConcurrentHashMap<>();

    /** Opens a session for a user, as a passed sign-in does. */
    public void openSession(String token, String userId, String name, int vipLevel) {
        JsonObject user = new JsonObject();
        user.addProperty("user_id", userId);
        user.addProperty("name", name);
        sessions.put(token, user);
        vipLevels.put(token, vipLevel);
    }

    /** GET the session's user (/res/user/) or VIP level (/res/vip/info); no session answers 401. */
    private MockResponse account(RecordedRequest request, String route) {
        String token = request.getHeader("Authorization");
        JsonObject user = token == null ? null : sessions.get(token);
        if (user == null) {
            return error(401, "not signed in");
        }
        if (route.equals("/res/user/")) {
            return ok(user.deepCopy());
        }
        JsonObject vip = new JsonObject();
        vip.addProperty("level", vipLevels.get(token));
        vip.addProperty("timestamp", System.currentTimeMillis() / 1000);
        return ok(vip);
    }

    /**
     * GET the session's market-making profit records of all markets (a Page1): none here, since
     * the stand-in keeps no liquidity; no session answers 401.
     */
    private MockResponse marketMakingProfits(RecordedRequest request) {
        String token = request.getHeader("Authorization");
        if (token == null || !sessions.containsKey(token)) {
            return error(401, "not signed in");
        }
        JsonObject page = new JsonObject();
        page.add("data", new JsonArray());
        return ok(page);
    }

    // ---------------------------------------------------------------- favourite markets

    private static final String FOLLOW_REORDER_PATH = "/res/market/follow/reorder";
    /** The favourite markets' follow ids by trade type (e.g. direct_perpetual), in the user's order. */
    private final Map<String, List<Integer>> followOrder = new ConcurrentHashMap<>();

    public List<Integer> followOrder(String tradeType) {
        List<Integer> ids = followOrder.get(tradeType);
        return ids == null ? Collections.emptyList() : Collections.unmodifiableList(ids);
    }

    /** POST reorder (an EditCollectionBody): the list given becomes the favourites of its type. */
    private MockResponse reorderFollows(RecordedRequest request) {
        if (!"POST".equals(request.getMethod())) {
            return new MockResponse().setResponseCode(405);
        }
        JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        if (!body.has("trade_type") || !body.has("follow_ids") || !body.get("follow_ids").isJsonArray()) {
            return error(400, "invalid follow list");
        }
        List<Integer> ids = new ArrayList<>();
        for (JsonElement id : body.getAsJsonArray("follow_ids")) {
            ids.add(id.getAsInt());
        }
        followOrder.put(body.get("trade_type").getAsString(), new CopyOnWriteArrayList<>(ids));
        return ok(JsonNull.INSTANCE);
    }

    private static boolean positive(JsonObject body, String field) {
        try {
            return body.has(field) && new BigDecimal(body.get(field).getAsString()).signum() > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- withdraw addresses

    private static final String WITHDRAW_ADDRESS_PATH = "/res/bank/withdraw/address";
    private final List<JsonObject> withdrawAddresses = new CopyOnWriteArrayList<>();
    private int nextWithdrawAddressId = 1;

    /**
     * The address book: GET lists a coin's addresses (?coin_type=, and ?smart_contract_name= when
     * not empty), POST adds one (an AddAddressBody with an sms_captcha or totp_captcha of six
     * digits), PUT /{id} sets its remark and default flag, DELETE /{id} removes it.
     */
    private synchronized MockResponse withdrawAddresses(RecordedRequest request, String route) {
        okhttp3.HttpUrl url = request.getRequestUrl();
        String id = route.length() > WITHDRAW_ADDRESS_PATH.length() + 1
                ? route.substring(WITHDRAW_ADDRESS_PATH.length() + 1) : null;
        JsonObject found = null;
        for (JsonObject address : withdrawAddresses) {
            if (address.get("withdraw_address_id").getAsString().equals(id)) {
                found = address;
            }
        }
        switch (request.getMethod()) {
            case "GET": {
                JsonArray list = new JsonArray();
                for (JsonObject address : withdrawAddresses) {
                    if (matches(url.queryParameter("coin_type"), address.get("coin_type"))
                            && matches(url.queryParameter("smart_contract_name"), address.get("smart_contract_name"))) {
                        list.add(address);
                    }
                }
                return ok(list);
            }
            case "POST": {
                JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
                JsonObject captcha = body.has("sms_captcha") ? body.getAsJsonObject("sms_captcha")
                        : body.has("totp_captcha") ? body.getAsJsonObject("totp_captcha") : null;
                if (captcha == null || !captcha.has("validate_code")
                        || !captcha.get("validate_code").getAsString().matches("\\d{6}")) {
                    return error(400, "invalid verification code");
                }
                if (!body.has("coin_type") || !body.has("coin_address")) {
                    return error(400, "invalid address");
                }
                String coinAddress = body.get("coin_address").getAsString();
                JsonObject address = new JsonObject();
                address.addProperty("withdraw_address_id", String.valueOf(nextWithdrawAddressId++));
                address.addProperty("coin_type", body.get("coin_type").getAsString());
                address.addProperty("coin_address", coinAddress);
                address.addProperty("hidden_coin_address", coinAddress.length() > 10
                        ? coinAddress.substring(0, 6) + "****" + coinAddress.substring(coinAddress.length() - 4) : coinAddress);
                address.addProperty("remark", body.has("remark") ? body.get("remark").getAsString() : "");
                address.addProperty("smart_contract_name",
                        body.has("smart_contract_name") ? body.get("smart_contract_name").getAsString() : "");
                address.addProperty("is_default", false);
                withdrawAddresses.add(address);
                return ok(address);
            }
            case "PUT": {
                if (found == null) {
                    return error(404, "no such address");
                }
                JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
                if (body.has("remark")) {
                    found.addProperty("remark", body.get("remark").getAsString());
                }
                if (body.has("is_default")) {
                    found.addProperty("is_default", body.get("is_default").getAsBoolean());
                }
                return ok(found);
            }
            case "DELETE":
                if (found == null) {
                    return error(404, "no such address");
                }
                withdrawAddresses.remove(found);
                return ok(new JsonObject());
            default:
                return new MockResponse().setResponseCode(405);
        }
    }

    /** The address book as it stands, for the tests. */
    public List<JsonObject> withdrawAddresses() {
        return Collections.unmodifiableList(withdrawAddresses);
    }

    // ---------------------------------------------------------------- fiat partners

    private static final String FIAT_PATH = "/res/fiat/";
    private static final int FIAT_ORDER_PAGE_SIZE = 10;
    /** The display currencies the settings offer (the data file's "currencies"). */
    private JsonArray currencies = new JsonArray();
    /** The data file's "fiat_rates": the USD value of one unit of each display currency. */
    private JsonObject fiatRates = new JsonObject();
    /** The data file's "fiat" block: prices (asset -> fiat -> price), partners, orders. */
    private JsonObject fiat = new JsonObject();

    /**
     * The fiat trade and record screens: partners?type= lists the partners serving that side with
     * the assets and fiats they cover together; prices?asset=&fiat=&type= quotes each of them
     * (the base price with the partner's spread, added to buy, taken off to sell) by partner name;
     * order-list?order_type=&status=&asset=&page= pages the orders (an empty value filters nothing).
     */
    private MockResponse fiat(RecordedRequest request, String route) {
        okhttp3.HttpUrl url = request.getRequestUrl();
        String type = url != null && url.queryParameter("type") != null ? url.queryParameter("type") : "";
        JsonArray partners = fiat.has("partners") ? fiat.getAsJsonArray("partners") : new JsonArray();
        switch (route.substring(FIAT_PATH.length())) {
            case "partners": {
                JsonArray served = new JsonArray();
                java.util.Set<String> assets = new java.util.LinkedHashSet<>();
                java.util.Set<String> fiats = new java.util.LinkedHashSet<>();
                for (JsonElement element : partners) {
                    JsonObject partner = element.getAsJsonObject();
                    if (!partner.getAsJsonArray("sides").contains(new com.google.gson.JsonPrimitive(type))) {
                        continue;
                    }
                    served.add(partner);
                    partner.getAsJsonArray("assets").forEach(a -> assets.add(a.getAsString()));
                    partner.getAsJsonArray("fiats").forEach(f -> fiats.add(f.getAsString()));
                }
                JsonObject data = new JsonObject();
                data.add("assets", gson.toJsonTree(assets));
                data.add("fiats", gson.toJsonTree(fiats));
                data.add("partners", served);
                return ok(data);
            }
            case "prices": {
                String asset = url.queryParameter("asset");
                String currency = url.queryParameter("fiat");
                JsonObject prices = fiat.getAsJsonObject("prices");
                JsonObject quotes = new JsonObject();
                if (prices != null && prices.has(asset) && prices.getAsJsonObject(asset).has(currency)) {
                    BigDecimal base = prices.getAsJsonObject(asset).get(currency).getAsBigDecimal();
                    for (JsonElement element : partners) {
                        JsonObject partner = element.getAsJsonObject();
                        BigDecimal spread = partner.get("spread").getAsBigDecimal();
                        BigDecimal factor = "SELL".equals(type)
                                ? BigDecimal.ONE.subtract(spread) : BigDecimal.ONE.add(spread);
                        JsonObject quote = new JsonObject();
                        quote.addProperty("asset", asset);
                        quote.addProperty("fiat", currency);
                        quote.addProperty("price", base.multiply(factor).stripTrailingZeros().toPlainString());
                        quotes.add(partner.get("name").getAsString(), quote);
                    }
                }
                return ok(quotes);
            }
            case "order-list": {
                List<JsonElement> matched = new ArrayList<>();
                JsonArray orders = fiat.has("orders") ? fiat.getAsJsonArray("orders") : new JsonArray();
                for (JsonElement element : orders) {
                    JsonObject order = element.getAsJsonObject();
                    if (matches(url.queryParameter("order_type"), order.get("order_type"))
                            && matches(url.queryParameter("status"), order.get("status"))
                            && matches(url.queryParameter("asset"), order.get("asset"))) {
                        matched.add(order);
                    }
                }
                int page = Math.max(1, Integer.parseInt(url.queryParameter("page") != null ? url.queryParameter("page") : "1"));
                JsonArray items = new JsonArray();
                for (int i = (page - 1) * FIAT_ORDER_PAGE_SIZE; i < Math.min(matched.size(), page * FIAT_ORDER_PAGE_SIZE); i++) {
                    items.add(matched.get(i));
                }
                JsonObject data = new JsonObject();
                data.add("items", items);
                data.addProperty("page", page);
                data.addProperty("total", Math.max(1, (matched.size() + FIAT_ORDER_PAGE_SIZE - 1) / FIAT_ORDER_PAGE_SIZE));
                return ok(data);
            }
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    /** An empty or missing filter lets every value through; otherwise they match ignoring case. */
    private static boolean matches(String filter, JsonElement value) {
        return filter == null || filter.isEmpty() || (value != null && filter.equalsIgnoreCase(value.getAsString()));
    }

    private MockResponse error(int code, String message) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.add("data", JsonNull.INSTANCE);
        envelope.addProperty("message", message);
        return new MockResponse()
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(gson.toJson(envelope));
    }

    // ---------------------------------------------------------------- account settings

    private static final String SAFETY_SETTING_PATH = "/res/safety/setting";
    /** The user's trade settings as last PUT (order confirmations, fee and repayment switches). */
    private final JsonObject safetySettings = new JsonObject();

    /** A setting's value as the app last set it, or null when it never set it. */
    public synchronized JsonElement safetySetting(String key) {
        return safetySettings.get(key);
    }

    /** PUT merges the body's fields into the user's settings. */
    private synchronized MockResponse safetySetting(RecordedRequest request) {
        if (!"PUT".equals(request.getMethod())) {
            return new MockResponse().setResponseCode(405);
        }
        JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        for (Map.Entry<String, JsonElement> field : body.entrySet()) {
            safetySettings.add(field.getKey(), field.getValue());
        }
        return ok(JsonNull.INSTANCE);
    }

    // ---------------------------------------------------------------- perpetual orders and records

    private static final String CONTRACT_PATH = "/res/contract/";
    /** Open orders by list path (/res/contract/order/limit, /res/contract/order/stop). */
    private final Map<String, List<JsonObject>> perpetualOpenOrders = new ConcurrentHashMap<>();
    /** Records by list path (finished orders and positions, deals, funding and position details). */
    private final Map<String, List<JsonObject>> perpetualRecords = new ConcurrentHashMap<>();
    private volatile boolean perpetualSigned;

    /** Puts an open perpetual order (normal, or plan when plan) on the user's current order list. */
    public void addPerpetualOrder(boolean plan, JsonObject order) {
        perpetualOpenOrders.computeIfAbsent(CONTRACT_PATH + (plan ? "order/stop" : "order/limit"),
                k -> new CopyOnWriteArrayList<>()).add(order);
    }

    /** Adds a record to a perpetual list path, e.g. "position/finished" or "market/user/deals". */
    public void addPerpetualRecord(String listPath, JsonObject record) {
        perpetualRecords.computeIfAbsent(CONTRACT_PATH + listPath, k -> new CopyOnWriteArrayList<>()).add(record);
    }

    public boolean isPerpetualSigned() {
        return perpetualSigned;
    }

    /**
     * The perpetual order list and position screens: GET on the open order paths pages the open
     * orders (one market's with a non-empty ?market=), DELETE with ?order_id= cancels one (an
     * unknown id is an error); GET on any other list path pages its records; POST market/sign
     * signs the perpetual agreement.
     */
    private MockResponse contract(RecordedRequest request, String route) {
        okhttp3.HttpUrl url = request.getRequestUrl();
        String market = url == null ? null : url.queryParameter("market");
        if (route.equals(CONTRACT_PATH + "market/list")) {
            // No market config here: the app keeps the one it ships with.
            return new MockResponse().setResponseCode(404);
        }
        if ("POST".equals(request.getMethod()) && route.equals(CONTRACT_PATH + "market/sign")) {
            perpetualSigned = true;
            return ok(JsonNull.INSTANCE);
        }
        List<JsonObject> open = perpetualOpenOrders.computeIfAbsent(route, k -> new CopyOnWriteArrayList<>());
        boolean openList = route.equals(CONTRACT_PATH + "order/limit") || route.equals(CONTRACT_PATH + "order/stop");
        if ("DELETE".equals(request.getMethod()) && openList) {
            String orderId = url == null ? null : url.queryParameter("order_id");
            for (JsonObject order : open) {
                if (order.has("order_id") && order.get("order_id").getAsString().equals(orderId)) {
                    open.remove(order);
                    return ok(JsonNull.INSTANCE);
                }
            }
            return error(404, "order not found");
        }
        if (!"GET".equals(request.getMethod())) {
            return new MockResponse().setResponseCode(405);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : openList ? open : perpetualRecords.getOrDefault(route, Collections.emptyList())) {
            if (market == null || market.isEmpty() || !row.has("market") || market.equals(row.get("market").getAsString())) {
                rows.add(row);
            }
        }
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
        return ok(body);
    }

    private static int intParameter(okhttp3.HttpUrl url, String name, int fallback) {
        String value = url == null ? null : url.queryParameter(name);
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    // ---------------------------------------------------------------- home

    /**
     * The home tab's coin ranking: one row per coin that a spot market sells against USDT, from the
     * markets' current state, sorted by the asked key (rise or fall of the day, USD volume); a
     * page of offset and limit.
     */
    private JsonObject coinRanking(RecordedRequest request) {
        List<JsonObject> coins = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> entry : spotMarkets.entrySet()) {
            if (!entry.getKey().endsWith("USDT")) {
                continue;
            }
            Map<String, String> state = entry.getValue();
            BigDecimal open = new BigDecimal(state.get("open"));
            BigDecimal last = new BigDecimal(state.get("last"));
            JsonObject coin = new JsonObject();
            coin.addProperty("asset", entry.getKey().substring(0, entry.getKey().length() - 4));
            coin.addProperty("price_usd", last.toPlainString());
            coin.addProperty("change_rate", open.signum() == 0 ? "0"
                    : last.subtract(open).divide(open, 4, RoundingMode.HALF_UP).toPlainString());
            coin.addProperty("volume_usd", state.get("deal"));
            JsonObject project = projects.get(coin.get("asset").getAsString());
            coin.addProperty("circulation_usd", project == null || !project.has("circulation") ? "0"
                    : last.multiply(project.get("circulation").getAsBigDecimal()).toPlainString());
            coins.add(coin);
        }
        String sort = request.getRequestUrl().queryParameter("sort_type");
        Comparator<JsonObject> order = Comparator.comparing(c -> new BigDecimal(c.get(
                "volume_usd".equals(sort) ? "volume_usd" : "change_rate").getAsString()));
        coins.sort("change_rate_asc".equals(sort) ? order : order.reversed());
        int offset = intParameter(request.getRequestUrl(), "offset", 0);
        int limit = intParameter(request.getRequestUrl(), "limit", coins.size());
        JsonArray data = new JsonArray();
        coins.stream().skip(offset).limit(limit).forEach(data::add);
        JsonObject page = new JsonObject();
        page.addProperty("count", data.size());
        page.addProperty("total", coins.size());
        page.add("data", data);
        return page;
    }

    /**
     * The USD value of one unit of each asset, from the last price of its USDT market (USDT at 1),
     * as the app converts amounts with it and with the fiat rates (USD per unit of each currency).
     */
    private JsonObject assetRates() {
        JsonObject rates = new JsonObject();
        rates.addProperty("USDT", "1");
        for (Map.Entry<String, Map<String, String>> entry : spotMarkets.entrySet()) {
            if (entry.getKey().endsWith("USDT")) {
                rates.addProperty(entry.getKey().substring(0, entry.getKey().length() - 4), entry.getValue().get("last"));
            }
        }
        return rates;
    }

    // ---------------------------------------------------------------- WebSockets

    private WebSocketListener socketListener(boolean perpetual) {
        return new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                sockets.put(webSocket, new Subscriptions(perpetual));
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
            case "server.auth":
                reply(socket, id, status("success"));
                break;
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
                reply(socket, id, dealsJson(markets, firstString(params)));
                break;
            case "kline.query":
                reply(socket, id, klineJson(markets, firstString(params)));
                break;
            case "asset.query":
            case "asset.account_query_all":
            case "position.query":
            case "order.query":
                reply(socket, id, new JsonObject());
                break;
            default:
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
                push.add(depthJson(markets.get(market)));
                push.add(market);
                send(socket, push("depth.update", push));
                break;
            }
            case "deals": {
                for (String name : namedOrAll(markets, params)) {
                    JsonArray push = new JsonArray();
                    push.add(name);
                    push.add(dealsJson(markets, name));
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
                break;
        }
    }

    /** Moves every market's price one small step and pushes to every subscriber. */
    private void tick() {
        try {
            long second = System.currentTimeMillis() / 2000;
            for (Map<String, String> state : spotMarkets.values()) {
                step(state, second);
            }
            for (Map<String, String> state : perpetualMarkets.values()) {
                step(state, second);
            }
            pushStates();
        } catch (RuntimeException e) {
            // a failed push to one socket must not stop the ticker
        }
    }

    /** Alternates up and down by 0.1% so prices stay near where the data file put them. */
    private static void step(Map<String, String> state, long tick) {
        BigDecimal last = new BigDecimal(state.get("last"));
        BigDecimal delta = last.multiply(new BigDecimal("0.001")).setScale(last.scale() + 2, RoundingMode.HALF_UP);
        BigDecimal price = (tick % 2 == 0 ? last.add(delta) : last.subtract(delta)).stripTrailingZeros();
        applyTrade(state, price, new BigDecimal("0.01"));
    }

    private static void applyTrade(Map<String, String> state, BigDecimal price, BigDecimal amount) {
        state.put("last", price.toPlainString());
        if (price.compareTo(new BigDecimal(state.get("high"))) > 0) {
            state.put("high", price.toPlainString());
        }
        if (price.compareTo(new BigDecimal(state.get("low"))) < 0) {
            state.put("low", price.toPlainString());
        }
        state.put("volume", new BigDecimal(state.get("volume")).add(amount).toPlainString());
        state.put("deal", new BigDecimal(state.get("deal")).add(amount.multiply(price)).toPlainString());
    }

    private void pushStates() {
        for (Map.Entry<WebSocket, Subscriptions> entry : sockets.entrySet()) {
            pushTopic(entry.getKey(), entry.getValue(), "state");
            pushTopic(entry.getKey(), entry.getValue(), "depth");
            pushTopic(entry.getKey(), entry.getValue(), "index");
        }
    }

    private void pushSpotDeal(String market, String price, String amount) {
        for (Map.Entry<WebSocket, Subscriptions> entry : sockets.entrySet()) {
            if (entry.getValue().perpetual || !entry.getValue().byMethod.containsKey("deals")) {
                continue;
            }
            JsonArray deals = new JsonArray();
            deals.add(deal(System.currentTimeMillis(), price, amount, "buy"));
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

    private static String firstString(JsonArray params) {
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
            states.add(name, json);
        }
        return states;
    }

    /** Five levels each side, a 0.05% step from the last price. */
    private static JsonObject depthJson(Map<String, String> state) {
        BigDecimal last = new BigDecimal(state.get("last"));
        BigDecimal step = last.multiply(new BigDecimal("0.0005"));
        JsonArray asks = new JsonArray();
        JsonArray bids = new JsonArray();
        for (int i = 1; i <= 5; i++) {
            BigDecimal offset = step.multiply(BigDecimal.valueOf(i));
            asks.add(level(last.add(offset), i));
            bids.add(level(last.subtract(offset), i));
        }
        JsonObject depth = new JsonObject();
        depth.add("asks", asks);
        depth.add("bids", bids);
        depth.addProperty("last", state.get("last"));
        depth.addProperty("time", System.currentTimeMillis());
        depth.addProperty("index_price", state.get("index"));
        depth.addProperty("sign_price", state.get("index"));
        return depth;
    }

    private static JsonArray level(BigDecimal price, int size) {
        JsonArray level = new JsonArray();
        level.add(price.setScale(2, RoundingMode.HALF_UP).toPlainString());
        level.add(new BigDecimal("0.5").multiply(BigDecimal.valueOf(size)).toPlainString());
        return level;
    }

    private static JsonArray dealsJson(Map<String, Map<String, String>> markets, String market) {
        JsonArray deals = new JsonArray();
        Map<String, String> state = market == null ? null : markets.get(market);
        if (state != null) {
            deals.add(deal(System.currentTimeMillis(), state.get("last"), "0.01", "buy"));
        }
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

    private static JsonObject status(String status) {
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
