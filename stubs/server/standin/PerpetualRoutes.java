package standin;

import static standin.ServerStandIn.error;
import static standin.ServerStandIn.intParameter;
import static standin.ServerStandIn.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/** The server stand-in's perpetual routes: perpetual orders, records, the agreement. */
public final class PerpetualRoutes implements Routes {

    private final ServerStandIn standIn;

    PerpetualRoutes(ServerStandIn standIn) {
        this.standIn = standIn;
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
}
