package standin;

import static standin.ServerStandIn.error;
import static standin.ServerStandIn.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/** The server stand-in's quotation routes: coin detail, price reminders, favourite markets. */
public final class QuotationRoutes implements Routes {

    private final ServerStandIn standIn;

    QuotationRoutes(ServerStandIn standIn) {
        this.standIn = standIn;
    }

    @Override
    public MockResponse http(RecordedRequest request, String route) {
        if (route.startsWith(PRICE_ALERTS_PATH)) {
            return priceAlerts(request, route);
        }
        if (route.equals(FOLLOW_REORDER_PATH)) {
            return reorderFollows(request);
        }
        if (route.startsWith(PROJECT_PATH) || route.startsWith(COIN_QUOTES_PATH)) {
            return coinQuotes(request, route);
        }
        return null;
    }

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
}
