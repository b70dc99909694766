package standin;

import static standin.ServerStandIn.error;
import static standin.ServerStandIn.intParameter;
import static standin.ServerStandIn.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The server stand-in's perpetual routes: the market config, index, k-lines and position levels,
 * perpetual orders, records, the agreement. Each market's terms (type, units, precisions,
 * leverages, position levels, index sources) start from stubs/server/perpetual-data.json; its
 * prices are the core's perpetual markets.
 */
public final class PerpetualRoutes implements Routes {

    private final ServerStandIn standIn;
    /** The data file's "markets": each market's terms by name. */
    private final JsonObject terms;

    PerpetualRoutes(ServerStandIn standIn) {
        this.standIn = standIn;
        try (Reader reader = Files.newBufferedReader(Paths.get(System.getProperty("standin.perpetual.data",
                "stubs/server/perpetual-data.json")), StandardCharsets.UTF_8)) {
            terms = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("markets");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public MockResponse http(RecordedRequest request, String route) {
        if (route.startsWith(CONTRACT_PATH)) {
            return contract(request, route);
        }
        return null;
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
        switch (route.substring(CONTRACT_PATH.length())) {
            case "market/list":
                return ok(marketList());
            case "market/index":
                return ok(indexMap());
            case "market/kline":
                return ok(kline(url));
            case "position/limit/config":
                return ok(positionLevels());
            case "market/position/history":
                return ok(positionHistory(market));
            default:
                break;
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
            if (market == null || market.isEmpty() || "all".equals(market) || !row.has("market")
                    || market.equals(row.get("market").getAsString())) {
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

    // ---------------------------------------------------------------- market terms and statistics

    /** {online: [each perpetual market's terms with its name], offline: []}, in the data file's order. */
    private JsonObject marketList() {
        JsonArray online = new JsonArray();
        for (Map.Entry<String, JsonElement> entry : terms.entrySet()) {
            if (standIn.perpetualMarkets.containsKey(entry.getKey())) {
                JsonObject market = entry.getValue().getAsJsonObject().deepCopy();
                market.remove("position_levels");
                market.remove("index_sources");
                market.addProperty("name", entry.getKey());
                online.add(market);
            }
        }
        JsonObject config = new JsonObject();
        config.add("online", online);
        config.add("offline", new JsonArray());
        return config;
    }

    /** Each market's index price now, with the sources and weights it is made of. */
    private JsonObject indexMap() {
        JsonObject map = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : terms.entrySet()) {
            Map<String, String> state = standIn.perpetualMarkets.get(entry.getKey());
            if (state != null) {
                JsonObject index = new JsonObject();
                index.addProperty("index", state.get("index"));
                index.addProperty("time", System.currentTimeMillis() / 1000);
                JsonArray sources = entry.getValue().getAsJsonObject().getAsJsonArray("index_sources").deepCopy();
                for (JsonElement source : sources) {
                    source.getAsJsonObject().addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
                }
                index.add("sources", sources);
                map.add(entry.getKey(), index);
            }
        }
        return map;
    }

    /** market -> [[start, end, leverage, maintenance margin rate], ...] */
    private JsonObject positionLevels() {
        JsonObject map = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : terms.entrySet()) {
            map.add(entry.getKey(), entry.getValue().getAsJsonObject().get("position_levels"));
        }
        return map;
    }

    /**
     * K-line rows [time, open, close, high, low, volume, deal, market] every interval seconds from
     * start_time to end_time (at most 300): the price runs in a straight line from the market's
     * open at the first row to its last price (its index price for NAME_INDEXPRICE and
     * NAME_SIGNPRICE) at the last; volume and deal are the day's, spread evenly.
     */
    private JsonArray kline(okhttp3.HttpUrl url) {
        JsonArray rows = new JsonArray();
        String market = url.queryParameter("market");
        String name = market == null ? "" : market.replaceFirst("_(INDEX|SIGN)PRICE$", "");
        Map<String, String> state = standIn.perpetualMarkets.get(name);
        long interval = Math.max(60, intParameter(url, "interval", 60));
        long end = Long.parseLong(url.queryParameter("end_time"));
        long start = Math.max(Long.parseLong(url.queryParameter("start_time")), end - interval * 299);
        if (state == null || start > end) {
            return rows;
        }
        BigDecimal from = new BigDecimal(state.get("open"));
        BigDecimal to = new BigDecimal(state.get(name.equals(market) ? "last" : "index"));
        long first = start / interval * interval;
        long count = (end - first) / interval + 1;
        BigDecimal volume = new BigDecimal(state.get("volume")).divide(BigDecimal.valueOf(count), 8, RoundingMode.HALF_UP);
        BigDecimal deal = new BigDecimal(state.get("deal")).divide(BigDecimal.valueOf(count), 8, RoundingMode.HALF_UP);
        BigDecimal open = from;
        for (long i = 0; i < count; i++) {
            BigDecimal close = count == 1 ? to : from.add(to.subtract(from).multiply(BigDecimal.valueOf(i))
                    .divide(BigDecimal.valueOf(count - 1), 2, RoundingMode.HALF_UP));
            JsonArray row = new JsonArray();
            row.add(first + i * interval);
            row.add(open.toPlainString());
            row.add(close.toPlainString());
            row.add(open.max(close).toPlainString());
            row.add(open.min(close).toPlainString());
            row.add(volume.toPlainString());
            row.add(deal.toPlainString());
            row.add(market);
            rows.add(row);
            open = close;
        }
        return rows;
    }

    /**
     * The market's open-position statistics, one point each time they changed and one for now:
     * how many users hold a long and a short position, and the short amount.
     */
    private JsonArray positionHistory(String market) {
        JsonArray points = new JsonArray();
        for (JsonObject point : positionStatistics) {
            if (point.get("market").getAsString().equals(market)) {
                points.add(point);
            }
        }
        points.add(positionPoint(market));
        return points;
    }

    /** Statistics points recorded as positions opened, grew or closed. */
    private final List<JsonObject> positionStatistics = new CopyOnWriteArrayList<>();

    private JsonObject positionPoint(String market) {
        JsonObject point = new JsonObject();
        point.addProperty("market", market);
        point.addProperty("create_time", System.currentTimeMillis() / 1000);
        point.addProperty("position_long_users", "0");
        point.addProperty("position_short_users", "0");
        point.addProperty("position_short_amount", "0");
        return point;
    }
}
