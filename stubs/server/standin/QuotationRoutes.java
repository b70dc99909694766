package standin;

import static standin.ServerStandIn.error;
import static standin.ServerStandIn.intParameter;
import static standin.ServerStandIn.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The server stand-in's quotation routes: the markets tab (coins, tags, the header's totals, the
 * favourite coins), search (trending coins and markets, picks), the spot k-line, coin detail,
 * and each user's price reminders (pushed to the user's devices when the price reaches them) and
 * favourite markets.
 */
public final class QuotationRoutes implements Routes {

    private final ServerStandIn standIn;

    QuotationRoutes(ServerStandIn standIn) {
        this.standIn = standIn;
    }

    @Override
    public MockResponse http(RecordedRequest request, String route) {
        Accounts.User user = standIn.accounts().user(request);
        boolean personal = route.startsWith(PRICE_ALERTS_PATH) || route.startsWith(FOLLOW_PATH)
                || route.equals(FAVOURITE_COINS_PATH);
        if (personal && user == null) {
            return error(401, "not signed in");
        }
        switch (route) {
            case "/res/market/kline":
                return spotKLine(request);
            case "/res/system/trade/info":
                return ok(tradeInfo());
            case "/res/quotes/assets":
                return coinPage(request, user);
            case "/res/quotes/tags":
                return ok(tags());
            case FAVOURITE_COINS_PATH:
                return favouriteCoins(request, user);
            case "/res/quotes/asset/trending":
                return ok(trendingCoins());
            case "/res/quotes/market/trending":
                return ok(trendingMarkets(request.getRequestUrl().queryParameter("trade_type")));
            case "/res/quotes/search/click":
                return searchClick(request);
            default:
                break;
        }
        if (route.startsWith(PRICE_ALERTS_PATH)) {
            return priceAlerts(request, route, user);
        }
        if (route.startsWith(FOLLOW_PATH)) {
            return follows(request, route, user);
        }
        if (route.startsWith(PROJECT_PATH) || route.startsWith(COIN_QUOTES_PATH)) {
            return coinQuotes(request, route);
        }
        return null;
    }

    private static final String FAVOURITE_COINS_PATH = "/res/quotes/favorite/assets";

    // ---------------------------------------------------------------- coin detail

    private static final String PROJECT_PATH = "/res/vote2/project/";
    private static final String COIN_QUOTES_PATH = "/res/quotes/asset/";
    private static final String VOLATILITY_PATH = COIN_QUOTES_PATH + "volatility/";
    /** The trend periods and their length in days; "all" starts 720 days back. */
    private static final String[] PERIOD_KEYS =
            {"one_day", "seven_day", "one_month", "three_month", "six_month", "one_year", "all"};
    private static final int[] PERIOD_DAYS = {1, 7, 30, 90, 180, 365, 720};

    /**
     * The coin screens: GET /res/vote2/project/{coin} answers the coin's project info, its USD
     * price and volume taken from the coin's USDT market where it has one and its rank by USD
     * circulation among the coins of the markets tab; GET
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
        JsonObject info = standIn.projects.get(coin);
        Map<String, String> state = standIn.spotMarkets.get(coin + "USDT");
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
            coins(false).stream().filter(c -> c.get("asset").getAsString().equals(coin)).findFirst()
                    .ifPresent(c -> item.add("circulation_rank", c.get("circulation_usd_rank")));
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
    /** Each user's price reminders, oldest first. */
    private final Map<String, List<JsonObject>> priceAlerts = new ConcurrentHashMap<>();
    private int nextPriceAlertId = 1;

    /** The user's price reminders, oldest first. */
    public List<JsonObject> priceAlertList(String userId) {
        return Collections.unmodifiableList(priceAlerts.getOrDefault(userId, Collections.emptyList()));
    }

    /**
     * The market screens' price reminders of the signed-in user: GET lists them ({alerts: [...]},
     * one market's with ?market=), POST adds one (a PriceRemindBody) and answers it with its new
     * id, DELETE /{id} removes one, DELETE with ?market= (or without, all) clears them.
     */
    private synchronized MockResponse priceAlerts(RecordedRequest request, String route, Accounts.User user) {
        String market = request.getRequestUrl() != null ? request.getRequestUrl().queryParameter("market") : null;
        List<JsonObject> alerts = priceAlerts.computeIfAbsent(user.userId, k -> new CopyOnWriteArrayList<>());
        switch (request.getMethod()) {
            case "GET": {
                JsonArray listed = new JsonArray();
                for (JsonObject alert : alerts) {
                    if (market == null || market.equals(alert.get("market").getAsString())) {
                        listed.add(alert);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("alerts", listed);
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
                alerts.add(alert);
                return ok(alert);
            }
            case "DELETE": {
                String id = route.length() > PRICE_ALERTS_PATH.length() + 1
                        ? route.substring(PRICE_ALERTS_PATH.length() + 1) : null;
                alerts.removeIf(alert -> id != null ? id.equals(alert.get("id").getAsString())
                        : market == null || market.equals(alert.get("market").getAsString()));
                return ok(JsonNull.INSTANCE);
            }
            default:
                return new MockResponse().setResponseCode(405);
        }
    }

    /**
     * After each price step: each reminder whose price the market's last price reached (at or
     * above it for a rise, at or below it for a fall) is removed, and a message (title, body, the
     * market's app link) goes to each device its user reported (HomeRoutes' push reports) through
     * Firebase Cloud Messaging.
     */
    @Override
    public synchronized void tick() {
        for (Map.Entry<String, List<JsonObject>> alerts : priceAlerts.entrySet()) {
            for (JsonObject alert : alerts.getValue()) {
                Map<String, String> state = standIn.spotMarkets.get(alert.get("market").getAsString());
                int side = state == null ? 0 : new BigDecimal(state.get("last")).compareTo(alert.get("price").getAsBigDecimal());
                if (state != null && ("rise".equals(alert.get("direction").getAsString()) ? side >= 0 : side <= 0)) {
                    alerts.getValue().remove(alert);
                    remind(alerts.getKey(), alert, state.get("last"));
                }
            }
        }
    }

    private void remind(String userId, JsonObject alert, String last) {
        String market = alert.get("market").getAsString();
        JsonObject info = standIn.marketInfo.getAsJsonObject(market);
        String quote = info.get("buy_asset_type").getAsString();
        String pair = info.get("sell_asset_type").getAsString() + "/" + quote;
        Map<String, String> message = new java.util.HashMap<>();
        message.put("title", pair + " price reminder");
        message.put("body", pair + ("rise".equals(alert.get("direction").getAsString()) ? " rose to " : " fell to ")
                + last + " " + quote + ", reaching your reminder at " + alert.get("price").getAsString() + ".");
        message.put("url", "quarenia://app/trade?market=" + market);
        for (JsonObject report : standIn.homeRoutes().pushReports().values()) {
            if (new com.google.gson.JsonPrimitive(userId).equals(report.get("user_id"))) {
                com.google.firebase.messaging.FirebaseMessaging.deliver(report.get("push_id").getAsString(), message);
            }
        }
    }

    // ---------------------------------------------------------------- favourite markets

    private static final String FOLLOW_PATH = "/res/market/follow";
    /** user id -> trade type (spot, direct_perpetual, inverse_perpetual) -> follows, in the user's order. */
    private final Map<String, Map<String, List<JsonObject>>> follows = new ConcurrentHashMap<>();
    private int nextFollowId = 1;

    private List<JsonObject> follows(String userId, String tradeType) {
        return follows.computeIfAbsent(userId, k -> new ConcurrentHashMap<>())
                .computeIfAbsent(tradeType == null ? "spot" : tradeType, k -> new CopyOnWriteArrayList<>());
    }

    /** The user's favourite markets of a trade type, in the user's order. */
    public List<String> followedMarkets(String userId, String tradeType) {
        List<String> markets = new ArrayList<>();
        follows(userId, tradeType).forEach(follow -> markets.add(follow.get("market_type").getAsString()));
        return markets;
    }

    /**
     * The signed-in user's favourite markets: GET ?trade_type= lists them ([{follow_market_id,
     * market_type}]), POST (a CollectMarketInfoBody) follows a market and answers its follow,
     * DELETE /{id}?trade_type= drops one, POST /reorder (an EditCollectionBody) makes the follows
     * listed, in that order, the user's favourites of the type (the others are dropped).
     */
    private synchronized MockResponse follows(RecordedRequest request, String route, Accounts.User user) {
        String method = request.getMethod();
        if (route.equals(FOLLOW_PATH + "/reorder") && "POST".equals(method)) {
            JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
            if (!body.has("trade_type") || !body.has("follow_ids") || !body.get("follow_ids").isJsonArray()) {
                return error(400, "invalid follow list");
            }
            List<JsonObject> list = follows(user.userId, body.get("trade_type").getAsString());
            List<JsonObject> kept = new ArrayList<>();
            for (JsonElement id : body.getAsJsonArray("follow_ids")) {
                list.stream().filter(f -> f.get("follow_market_id").getAsString().equals(id.getAsString()))
                        .findFirst().ifPresent(kept::add);
            }
            list.clear();
            list.addAll(kept);
            return ok(JsonNull.INSTANCE);
        }
        okhttp3.HttpUrl url = request.getRequestUrl();
        if (route.equals(FOLLOW_PATH) && "GET".equals(method)) {
            JsonArray listed = new JsonArray();
            follows(user.userId, url.queryParameter("trade_type")).forEach(listed::add);
            return ok(listed);
        }
        if (route.equals(FOLLOW_PATH) && "POST".equals(method)) {
            JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
            String market = body.has("market_type") ? body.get("market_type").getAsString() : "";
            String tradeType = body.has("trade_type") ? body.get("trade_type").getAsString() : "spot";
            if (!(tradeType.equals("spot") ? standIn.spotMarkets : standIn.perpetualMarkets).containsKey(market)) {
                return error(400, "unknown market");
            }
            return ok(follow(user.userId, tradeType, market));
        }
        if (route.startsWith(FOLLOW_PATH + "/") && "DELETE".equals(method)) {
            String id = route.substring(FOLLOW_PATH.length() + 1);
            List<JsonObject> list = follows(user.userId, url.queryParameter("trade_type"));
            return list.removeIf(f -> f.get("follow_market_id").getAsString().equals(id))
                    ? ok(JsonNull.INSTANCE) : error(404, "not followed");
        }
        return new MockResponse().setResponseCode(405);
    }

    /** Follows a market for the user (as the favourite star does) and returns the follow. */
    public synchronized JsonObject follow(String userId, String tradeType, String market) {
        List<JsonObject> list = follows(userId, tradeType);
        for (JsonObject follow : list) {
            if (follow.get("market_type").getAsString().equals(market)) {
                return follow;
            }
        }
        JsonObject follow = new JsonObject();
        follow.addProperty("follow_market_id", String.valueOf(nextFollowId++));
        follow.addProperty("market_type", market);
        list.add(follow);
        return follow;
    }

    // ---------------------------------------------------------------- spot k-line

    /**
     * GET /res/market/kline?market=&start_time=&end_time=&interval=: the market's candles from its
     * prices (klineRows); for NAME_INDEX (the margin index chart) the market's index line, from its
     * open to its index price, with no volume.
     */
    private MockResponse spotKLine(RecordedRequest request) {
        okhttp3.HttpUrl url = request.getRequestUrl();
        String market = String.valueOf(url.queryParameter("market"));
        Map<String, String> state = standIn.spotMarkets.get(market.replaceFirst("_INDEX$", ""));
        if (state == null) {
            return error(400, "unknown market");
        }
        if (market.endsWith("_INDEX")) {
            state = new java.util.HashMap<>(state);
            state.put("last", state.get("index"));
            state.put("volume", "0");
        }
        return ok(klineRows(state, Long.parseLong(url.queryParameter("start_time")),
                Long.parseLong(url.queryParameter("end_time")), Integer.parseInt(url.queryParameter("interval"))));
    }

    /**
     * A market's candles from start to end (seconds), one per interval, as rows [time, open,
     * close, high, low, volume, deal]: the price runs in a straight line from the day's open, a
     * day ago (and before), to the last price now; each candle is 0.1% higher and lower than its
     * open and close, and trades the day's volume in proportion to its length.
     */
    static JsonArray klineRows(Map<String, String> state, long start, long end, int interval) {
        long now = System.currentTimeMillis() / 1000;
        BigDecimal open = new BigDecimal(state.get("open"));
        BigDecimal last = new BigDecimal(state.get("last"));
        BigDecimal volume = new BigDecimal(state.get("volume")).multiply(BigDecimal.valueOf(interval))
                .divide(BigDecimal.valueOf(86400), 8, RoundingMode.HALF_UP);
        JsonArray rows = new JsonArray();
        for (long t = start - Math.floorMod(start, interval); t <= Math.min(end, now); t += interval) {
            BigDecimal from = priceAt(open, last, now, t);
            BigDecimal to = priceAt(open, last, now, Math.min(now, t + interval));
            BigDecimal wiggle = new BigDecimal("0.001");
            JsonArray row = new JsonArray();
            row.add(t);
            row.add(from.toPlainString());
            row.add(to.toPlainString());
            row.add(from.max(to).multiply(BigDecimal.ONE.add(wiggle)).setScale(from.scale(), RoundingMode.HALF_UP).toPlainString());
            row.add(from.min(to).multiply(BigDecimal.ONE.subtract(wiggle)).setScale(from.scale(), RoundingMode.HALF_UP).toPlainString());
            row.add(volume.toPlainString());
            row.add(volume.multiply(from.add(to)).divide(BigDecimal.valueOf(2), 8, RoundingMode.HALF_UP).toPlainString());
            rows.add(row);
        }
        return rows;
    }

    private static BigDecimal priceAt(BigDecimal open, BigDecimal last, long now, long t) {
        long sinceOpen = Math.max(0, t - (now - 86400));
        return open.add(last.subtract(open).multiply(BigDecimal.valueOf(sinceOpen))
                .divide(BigDecimal.valueOf(86400), 8, RoundingMode.HALF_UP)).setScale(2, RoundingMode.HALF_UP);
    }

    // ---------------------------------------------------------------- the markets tab

    /** The coin tags (stubs/server/quotation-data.json): [{id, rank, trans, assets}]. */
    private JsonArray tags;
    /** user id -> favourite coins, in the user's order. */
    private final Map<String, List<String>> favouriteCoins = new ConcurrentHashMap<>();
    /** Search clicks by search type (asset, spot, perpetual) and value. */
    private final Map<String, Map<String, Integer>> searchClicks = new ConcurrentHashMap<>();

    private synchronized JsonArray tags() {
        if (tags == null) {
            Path file = Paths.get(System.getProperty("standin.data", "stubs/server/market-data.json"))
                    .resolveSibling("quotation-data.json");
            tags = ServerStandIn.readJson(file).getAsJsonObject().getAsJsonArray("tags");
        }
        return tags;
    }

    /** The user's favourite coins, in the user's order. */
    public List<String> favouriteCoins(String userId) {
        return favouriteCoins.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>());
    }

    /**
     * Every coin, from the markets' state: the coins of the projects, the coins sold against USDT
     * and USDT itself, each {asset, price_usd, change_rate (a fraction), circulation,
     * circulation_usd, circulation_usd_rank, volume_usd, online_time, ts}, by USD circulation.
     * A coin's price is its USDT market's last price (its open for open=true), else its project's
     * price_usd; USDT's is 1.
     */
    private List<JsonObject> coins(boolean atOpen) {
        Set<String> assets = new TreeSet<>(standIn.projects.keySet());
        assets.add("USDT");
        standIn.spotMarkets.keySet().stream().filter(m -> m.endsWith("USDT"))
                .forEach(m -> assets.add(m.substring(0, m.length() - 4)));
        List<JsonObject> coins = new ArrayList<>();
        for (String asset : assets) {
            Map<String, String> state = standIn.spotMarkets.get(asset + "USDT");
            JsonObject project = standIn.projects.get(asset);
            BigDecimal price = state != null ? new BigDecimal(state.get(atOpen ? "open" : "last"))
                    : project != null && project.has("price_usd") ? project.get("price_usd").getAsBigDecimal() : BigDecimal.ONE;
            BigDecimal open = state != null ? new BigDecimal(state.get("open")) : price;
            BigDecimal circulation = project != null && project.has("circulation")
                    ? project.get("circulation").getAsBigDecimal() : BigDecimal.ZERO;
            JsonObject coin = new JsonObject();
            coin.addProperty("asset", asset);
            coin.addProperty("price_usd", price.toPlainString());
            coin.addProperty("change_rate", price.subtract(open).divide(open, 6, RoundingMode.HALF_UP).toPlainString());
            coin.addProperty("circulation", circulation.toPlainString());
            coin.addProperty("circulation_usd", circulation.multiply(price).toPlainString());
            coin.addProperty("volume_usd", state != null ? state.get("deal")
                    : project != null && project.has("volume_usd") ? project.get("volume_usd").getAsString() : "0");
            coin.addProperty("online_time", project != null && project.has("issue_time") ? project.get("issue_time").getAsString() : "0");
            coin.addProperty("ts", System.currentTimeMillis() / 1000);
            coins.add(coin);
        }
        coins.sort(Comparator.comparing((JsonObject c) -> c.get("circulation_usd").getAsBigDecimal()).reversed());
        for (int i = 0; i < coins.size(); i++) {
            coins.get(i).addProperty("circulation_usd_rank", i + 1);
        }
        return coins;
    }

    /** The sort keys of the markets tab's header: a field, descending unless the key says _asc. */
    private static Comparator<JsonObject> coinOrder(String sort) {
        String key = sort == null ? "circulation_usd" : sort.replace("real_", "").replace("_asc", "").replace("_desc", "");
        if (!key.equals("price_usd") && !key.equals("volume_usd") && !key.equals("change_rate")) {
            key = "circulation_usd";
        }
        String field = key;
        Comparator<JsonObject> order = Comparator.comparing(c -> c.get(field).getAsBigDecimal());
        return sort != null && sort.endsWith("_asc") ? order : order.reversed();
    }

    /**
     * GET /res/quotes/assets?sort_type=&offset=&limit=&tag_id=&query_type=: a page {count, total,
     * data} of the coins, all of them, a tag's (tag_id), the user's own (query_type=own: the coins
     * the user holds) or favourites (query_type=favorite; sort_type=favorite keeps the user's
     * order), sorted by the key. Own and favourites need a session.
     */
    private MockResponse coinPage(RecordedRequest request, Accounts.User user) {
        okhttp3.HttpUrl url = request.getRequestUrl();
        String query = url.queryParameter("query_type");
        String sort = url.queryParameter("sort_type");
        String tagId = url.queryParameter("tag_id");
        if (query != null && user == null) {
            return error(401, "not signed in");
        }
        List<String> wanted = null;
        if ("favorite".equals(query)) {
            wanted = favouriteCoins(user.userId);
        } else if ("own".equals(query)) {
            Set<String> held = new TreeSet<>();
            for (String account : standIn.accounts().accounts(user.userId)) {
                standIn.accounts().balances(user.userId, account).forEach((asset, amounts) -> {
                    if (amounts[0].add(amounts[1]).signum() > 0) {
                        held.add(asset);
                    }
                });
            }
            wanted = new ArrayList<>(held);
        } else if (tagId != null) {
            wanted = new ArrayList<>();
            for (JsonElement tag : tags()) {
                if (tag.getAsJsonObject().get("id").getAsString().equals(tagId)) {
                    for (JsonElement asset : tag.getAsJsonObject().getAsJsonArray("assets")) {
                        wanted.add(asset.getAsString());
                    }
                }
            }
        }
        List<JsonObject> coins = new ArrayList<>();
        for (JsonObject coin : coins(false)) {
            if (wanted == null || wanted.contains(coin.get("asset").getAsString())) {
                coins.add(coin);
            }
        }
        if ("favorite".equals(sort)) {
            List<String> order = wanted;
            coins.sort(Comparator.comparing(c -> order.indexOf(c.get("asset").getAsString())));
        } else {
            coins.sort(coinOrder(sort));
        }
        int offset = intParameter(url, "offset", 0);
        JsonArray data = new JsonArray();
        coins.stream().skip(offset).limit(intParameter(url, "limit", 50)).forEach(data::add);
        JsonObject page = new JsonObject();
        page.addProperty("count", data.size());
        page.addProperty("total", coins.size());
        page.add("data", data);
        return ok(page);
    }

    /**
     * GET /res/system/trade/info: the markets tab's header, the number of coins, their USD
     * circulation and its change since the markets' open.
     */
    private JsonObject tradeInfo() {
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal atOpen = BigDecimal.ZERO;
        List<JsonObject> coins = coins(false);
        for (JsonObject coin : coins) {
            total = total.add(coin.get("circulation_usd").getAsBigDecimal());
        }
        for (JsonObject coin : coins(true)) {
            atOpen = atOpen.add(coin.get("circulation_usd").getAsBigDecimal());
        }
        JsonObject info = new JsonObject();
        info.addProperty("total_asset_count", coins.size());
        info.addProperty("total_circulation_usd", total.toPlainString());
        info.addProperty("circulation_usd_change_rate", atOpen.signum() == 0 ? "0"
                : total.subtract(atOpen).divide(atOpen, 6, RoundingMode.HALF_UP).toPlainString());
        return info;
    }

    /**
     * The signed-in user's favourite coins: GET answers {assets: [{asset, rank}]}, PUT
     * {markets: [coins]} adds coins, POST {markets: [coins]} makes them the favourites in that
     * order, DELETE ?asset= drops one.
     */
    private synchronized MockResponse favouriteCoins(RecordedRequest request, Accounts.User user) {
        List<String> favourites = favouriteCoins(user.userId);
        List<String> given = new ArrayList<>();
        if ("PUT".equals(request.getMethod()) || "POST".equals(request.getMethod())) {
            JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
            if (!body.has("markets") || !body.get("markets").isJsonArray()) {
                return error(400, "invalid coin list");
            }
            body.getAsJsonArray("markets").forEach(coin -> given.add(coin.getAsString()));
        }
        switch (request.getMethod()) {
            case "GET": {
                JsonArray assets = new JsonArray();
                for (int i = 0; i < favourites.size(); i++) {
                    JsonObject item = new JsonObject();
                    item.addProperty("asset", favourites.get(i));
                    item.addProperty("rank", i + 1);
                    assets.add(item);
                }
                JsonObject data = new JsonObject();
                data.add("assets", assets);
                return ok(data);
            }
            case "PUT":
                given.stream().filter(coin -> !favourites.contains(coin)).forEach(favourites::add);
                return ok(JsonNull.INSTANCE);
            case "POST":
                favourites.clear();
                favourites.addAll(given);
                return ok(JsonNull.INSTANCE);
            case "DELETE":
                favourites.remove(request.getRequestUrl().queryParameter("asset"));
                return ok(JsonNull.INSTANCE);
            default:
                return new MockResponse().setResponseCode(405);
        }
    }

    // ---------------------------------------------------------------- search

    /**
     * POST /res/quotes/search/click ({value, search_type}) counts a pick from the search: a coin
     * (asset), a spot or a perpetual market.
     */
    private MockResponse searchClick(RecordedRequest request) {
        JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        if (!body.has("value") || !body.has("search_type")) {
            return error(400, "invalid search click");
        }
        searchClicks.computeIfAbsent(body.get("search_type").getAsString(), k -> new ConcurrentHashMap<>())
                .merge(body.get("value").getAsString(), 1, Integer::sum);
        return ok(JsonNull.INSTANCE);
    }

    private int clicks(String type, String value) {
        return searchClicks.getOrDefault(type, Collections.emptyMap()).getOrDefault(value, 0);
    }

    /** GET /res/quotes/asset/trending: the ten coins picked most in search, then by USD circulation. */
    private JsonArray trendingCoins() {
        List<JsonObject> coins = coins(false);
        coins.sort(Comparator.comparing((JsonObject c) -> -clicks("asset", c.get("asset").getAsString())));
        JsonArray trending = new JsonArray();
        coins.stream().limit(10).forEach(coin -> {
            JsonObject item = new JsonObject();
            for (String field : new String[]{"asset", "price_usd", "change_rate"}) {
                item.add(field, coin.get(field));
            }
            item.addProperty("rank", coin.get("circulation_usd_rank").getAsString());
            trending.add(item);
        });
        return trending;
    }

    /**
     * GET /res/quotes/market/trending?trade_type=spot|perpetual: the names of the ten markets
     * picked most in search, then by turnover.
     */
    private JsonArray trendingMarkets(String tradeType) {
        boolean perpetual = "perpetual".equals(tradeType);
        Map<String, Map<String, String>> markets = perpetual ? standIn.perpetualMarkets : standIn.spotMarkets;
        JsonArray trending = new JsonArray();
        markets.keySet().stream().sorted(Comparator.comparing((String m) -> -clicks(perpetual ? "perpetual" : "spot", m))
                        .thenComparing(m -> new BigDecimal(markets.get(m).get("deal")), Comparator.reverseOrder()))
                .limit(10).forEach(trending::add);
        return trending;
    }
}
