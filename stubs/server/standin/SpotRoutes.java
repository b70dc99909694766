package standin;

import static standin.ServerStandIn.error;
import static standin.ServerStandIn.ok;
import static standin.ServerStandIn.positive;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/** The server stand-in's spot trade routes: spot orders. */
public final class SpotRoutes implements Routes {

    private final ServerStandIn standIn;

    SpotRoutes(ServerStandIn standIn) {
        this.standIn = standIn;
    }

    @Override
    public MockResponse http(RecordedRequest request, String route) {
        if (route.startsWith(ORDERS_PATH)) {
            return orders(request, route);
        }
        return null;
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
            if (!standIn.spotMarkets.containsKey(market) || !("buy".equals(side) || "sell".equals(side))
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
}
