package standin;

import static standin.ServerStandIn.error;
import static standin.ServerStandIn.intParameter;
import static standin.ServerStandIn.matches;
import static standin.ServerStandIn.ok;
import static standin.ServerStandIn.positive;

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
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The server stand-in's spot trade routes: spot and margin orders (limit, market, stop-limit,
 * stop-market; pending, finished, deals, cancel one or all), the market config (GET /res/market/,
 * its markets alone at /res/market/list), the margin agreement (/res/margin/enable/status) and
 * the margin markets (/res/margin/market/leverage: the app's margin_market.json, whose account
 * ids AssetRoutes reads too). Placing an order freezes what it needs in Accounts (the spot account
 * "0" or the margin market's account id); a market order, or a limit order that crosses the
 * market, fills at once at the last price, another limit order at its own price in tick() when
 * the last price reaches it, a stop order turns into its limit or market order when the last price
 * crosses its stop price. A fill spends the frozen side, credits the other less the fee (the maker
 * fee for a limit order that waited in the book, else the taker fee), and pushes order.update to
 * the user's spot socket.
 */
public final class SpotRoutes implements Routes {

    private static final String ORDERS_PATH = "/res/order/";
    /** The error code the app's margin screens read as "agreement not signed". */
    private static final int MARGIN_NOT_SIGNED = 1104;

    private final ServerStandIn standIn;
    /** Every order placed, oldest first (normal and stop, pending and finished). */
    private final List<Order> orders = new CopyOnWriteArrayList<>();
    /** Every fill, oldest first. */
    private final List<JsonObject> deals = new CopyOnWriteArrayList<>();
    /** Users who signed the margin agreement. */
    private final Set<String> marginSigned = ConcurrentHashMap.newKeySet();
    /** Order lists ("pending", "finished", "deals", ...) whose next later page fails once. */
    private final Set<String> failingLaterPages = ConcurrentHashMap.newKeySet();
    private long nextId = 1;

    SpotRoutes(ServerStandIn standIn) {
        this.standIn = standIn;
    }

    /** One order: what the app sent, what is frozen for it and what is filled. */
    private static final class Order {
        String id;
        String userId;
        String market;
        String side;
        /** "limit" or "market", a stop order's too: what it becomes once triggered. */
        String kind;
        boolean stop;
        String price = "0";
        String stopPrice = "0";
        /** For a stop order: whether it triggers when the price rises to the stop price. */
        boolean triggerUp;
        BigDecimal amount;
        String amountAsset;
        int accountId;
        String frozenAsset;
        BigDecimal frozen = BigDecimal.ZERO;
        BigDecimal dealAmount = BigDecimal.ZERO;
        BigDecimal dealMoney = BigDecimal.ZERO;
        BigDecimal dealFee = BigDecimal.ZERO;
        String feeAsset = "";
        String status = "not_deal";
        boolean finished;
        long createTime;
        long updateTime;

        JsonObject json() {
            JsonObject json = new JsonObject();
            json.addProperty("order_id", id);
            json.addProperty("user_id", userId);
            json.addProperty("market", market);
            json.addProperty("type", side);
            json.addProperty("order_type", kind);
            json.addProperty("price", price);
            json.addProperty("stop_price", stopPrice);
            // A stop order's trigger: 2 when the price rises to it (≥), 1 when it falls to it (≤).
            if (stop) {
                json.addProperty("direction", triggerUp ? 2 : 1);
            }
            json.addProperty("amount", amount.toPlainString());
            json.addProperty("amount_asset", amountAsset);
            json.addProperty("account_id", accountId);
            json.addProperty("deal_amount", dealAmount.toPlainString());
            json.addProperty("deal_money", dealMoney.toPlainString());
            json.addProperty("avg_price", dealAmount.signum() == 0 ? "0"
                    : dealMoney.divide(dealAmount, 8, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
            json.addProperty("deal_fee", dealFee.toPlainString());
            json.addProperty("fee_asset", feeAsset);
            // The fee by the asset it was taken in, what the side received: a sell's in the quote
            // asset (money), a buy's in the base asset (stock); none in another asset (asset_fee).
            boolean inQuote = "sell".equals(side);
            json.addProperty("asset_fee", "0");
            json.addProperty("money_fee", inQuote ? dealFee.toPlainString() : "0");
            json.addProperty("stock_fee", inQuote ? "0" : dealFee.toPlainString());
            json.addProperty("status", status);
            json.addProperty("create_time", createTime);
            json.addProperty("update_time", updateTime);
            return json;
        }
    }

    /** The normal orders still pending, oldest first (as the app lists them: order_id, market, type, ...). */
    public List<JsonObject> pendingOrders() {
        return select(order -> !order.stop && !order.finished);
    }

    /** The stop orders not triggered or cancelled yet, oldest first. */
    public List<JsonObject> pendingStopOrders() {
        return select(order -> order.stop && !order.finished);
    }

    /** The normal orders filled or cancelled, oldest first. */
    public List<JsonObject> finishedOrders() {
        return select(order -> !order.stop && order.finished);
    }

    /** Every fill, oldest first: user_id, market, type, price, amount, deal_money, create_time, ... */
    public List<JsonObject> deals() {
        return Collections.unmodifiableList(deals);
    }

    /** The next request for a page after the first of this order list fails once, as a dropped request does. */
    public void failNextLaterPage(String list) {
        failingLaterPages.add(list);
    }

    private List<JsonObject> select(java.util.function.Predicate<Order> which) {
        List<JsonObject> list = new ArrayList<>();
        for (Order order : orders) {
            if (which.test(order)) {
                list.add(order.json());
            }
        }
        return Collections.unmodifiableList(list);
    }

    @Override
    public MockResponse http(RecordedRequest request, String route) {
        String method = request.getMethod();
        if ("/res/market/".equals(route) && "GET".equals(method)) {
            return ok(marketConfig());
        }
        if ("/res/market/list".equals(route) && "GET".equals(method)) {
            // SimpleMarketConfig: the config's markets alone, which the app compares with its own each minute.
            JsonObject list = new JsonObject();
            list.add("markets", marketConfig().get("markets"));
            return ok(list);
        }
        if ("/res/margin/market/leverage".equals(route) && "GET".equals(method)) {
            return ok(standIn.assetRoutes().marginMarkets);
        }
        if (route.startsWith(ORDERS_PATH) || "/res/margin/enable/status".equals(route)) {
            Accounts.User user = standIn.accounts().user(request);
            if (user == null) {
                return error(401, "Please log in");
            }
            if (route.startsWith("/res/margin/")) {
                return marginStatus(user, method);
            }
            return orders(user, request, method, route.substring(ORDERS_PATH.length()));
        }
        return null;
    }

    private MockResponse marginStatus(Accounts.User user, String method) {
        if ("POST".equals(method)) {
            marginSigned.add(user.userId);
        }
        return marginSigned.contains(user.userId) ? ok(JsonNull.INSTANCE)
                : error(MARGIN_NOT_SIGNED, "Margin trading is not enabled");
    }

    private MockResponse orders(Accounts.User user, RecordedRequest request, String method, String path) {
        HttpUrl url = request.getRequestUrl();
        boolean stop = path.startsWith("stop/");
        String rest = stop ? path.substring("stop/".length()) : path;
        if ("GET".equals(method) && intParameter(url, "page", 1) > 1 && failingLaterPages.remove(path)) {
            return error(500, "Service busy, please try again");
        }
        if ("POST".equals(method) && ("limit".equals(rest) || "market".equals(rest))) {
            return place(user, JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject(), rest, stop);
        }
        if ("GET".equals(method) && ("pending".equals(rest) || "finished".equals(rest))) {
            return page(list(user, url, stop, "finished".equals(rest)), url);
        }
        if ("GET".equals(method) && !stop && rest.startsWith("finished/")) {
            return detail(user, rest.substring("finished/".length()), url);
        }
        if ("GET".equals(method) && "deals".equals(rest)) {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject deal : deals) {
                if (user.userId.equals(deal.get("user_id").getAsString()) && inFilter(url, deal)) {
                    mine.add(0, deal);
                }
            }
            return page(mine, url);
        }
        if ("DELETE".equals(method) && rest.startsWith("pending")) {
            String id = rest.startsWith("pending/") ? rest.substring("pending/".length()) : null;
            int cancelled = 0;
            for (Order order : orders) {
                if (order.userId.equals(user.userId) && order.stop == stop && !order.finished
                        && (id != null ? id.equals(order.id) : inFilter(url, order.json()))) {
                    cancel(order);
                    cancelled++;
                }
            }
            return id != null && cancelled == 0 ? error(404, "Order not found") : ok(new JsonObject());
        }
        return new MockResponse().setResponseCode(404);
    }

    /** market, account_id (-1 or none for every account) and type (the side) narrow a list. */
    private static boolean inFilter(HttpUrl url, JsonObject item) {
        String account = url == null ? null : url.queryParameter("account_id");
        return url == null || (matches(url.queryParameter("market"), item.get("market"))
                && (account == null || "-1".equals(account) || account.equals(item.get("account_id").getAsString()))
                && matches(url.queryParameter("type"), item.get("type")));
    }

    private List<JsonObject> list(Accounts.User user, HttpUrl url, boolean stop, boolean finished) {
        List<JsonObject> list = new ArrayList<>();
        for (Order order : orders) {
            JsonObject json = order.json();
            if (order.userId.equals(user.userId) && order.stop == stop && order.finished == finished && inFilter(url, json)) {
                list.add(0, json);
            }
        }
        return list;
    }

    /** A page of a newest-first list: {count, curr_page, data, has_next, total}. */
    private static MockResponse page(List<JsonObject> list, HttpUrl url) {
        return ok(pageJson(list, intParameter(url, "page", 1), intParameter(url, "limit", 10)));
    }

    private static JsonObject pageJson(List<JsonObject> list, int page, int limit) {
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * limit; i >= 0 && i < Math.min(list.size(), page * limit); i++) {
            data.add(list.get(i));
        }
        JsonObject result = new JsonObject();
        result.addProperty("count", data.size());
        result.addProperty("curr_page", page);
        result.add("data", data);
        result.addProperty("has_next", page * limit < list.size());
        result.addProperty("total", list.size());
        return result;
    }

    /** An order of the user's and a page of its fills (OrderDetailData). */
    private MockResponse detail(Accounts.User user, String id, HttpUrl url) {
        for (Order order : orders) {
            if (order.id.equals(id) && order.userId.equals(user.userId)) {
                List<JsonObject> fills = new ArrayList<>();
                for (JsonObject deal : deals) {
                    if (id.equals(deal.get("order_id").getAsString())) {
                        fills.add(deal);
                    }
                }
                JsonObject result = pageJson(fills, intParameter(url, "page", 1), intParameter(url, "limit", 10));
                result.add("order", order.json());
                return ok(result);
            }
        }
        return error(404, "Order not found");
    }

    // ---------------------------------------------------------------- placing, filling, cancelling

    private synchronized MockResponse place(Accounts.User user, JsonObject body, String kind, boolean stop) {
        String market = body.has("market") ? body.get("market").getAsString() : "";
        String side = body.has("type") ? body.get("type").getAsString() : "";
        Map<String, String> state = standIn.spotMarkets.get(market);
        JsonObject info = standIn.marketInfo.getAsJsonObject(market);
        boolean limit = "limit".equals(kind);
        if (state == null || info == null || !("buy".equals(side) || "sell".equals(side))
                || !positive(body, "amount") || (limit && !positive(body, "price"))
                || (stop && !positive(body, "stop_price"))) {
            return error(400, "Invalid order");
        }
        Order order = new Order();
        order.userId = user.userId;
        order.market = market;
        order.side = side;
        order.kind = kind;
        order.stop = stop;
        order.amount = new BigDecimal(body.get("amount").getAsString());
        order.accountId = body.has("account_id") ? body.get("account_id").getAsInt() : 0;
        String base = info.get("sell_asset_type").getAsString();
        String quote = info.get("buy_asset_type").getAsString();
        if (limit) {
            order.price = body.get("price").getAsString();
            order.amountAsset = base;
        } else {
            order.amountAsset = body.has("asset") && !body.get("asset").isJsonNull() ? body.get("asset").getAsString() : base;
        }
        BigDecimal last = new BigDecimal(state.get("last"));
        if (stop) {
            order.stopPrice = body.get("stop_price").getAsString();
            order.triggerUp = new BigDecimal(order.stopPrice).compareTo(last) > 0;
        }
        if (order.accountId != 0 && !marginSigned.contains(user.userId)) {
            return error(MARGIN_NOT_SIGNED, "Margin trading is not enabled");
        }
        // A buy freezes the quote asset (price × amount, or a market order's volume or its amount
        // at the stop or last price); a sell freezes the base asset (its amount, or a volume at that price).
        BigDecimal at = limit ? new BigDecimal(order.price) : stop ? new BigDecimal(order.stopPrice) : last;
        boolean inBase = base.equals(order.amountAsset);
        order.frozenAsset = "buy".equals(side) ? quote : base;
        if ("buy".equals(side)) {
            order.frozen = inBase ? order.amount.multiply(at) : order.amount;
        } else {
            order.frozen = inBase ? order.amount : order.amount.divide(at, 8, RoundingMode.UP);
        }
        String account = String.valueOf(order.accountId);
        if (!standIn.accounts().freeze(user.userId, account, order.frozenAsset, order.frozen)) {
            return error(400, "Insufficient balance");
        }
        order.id = String.valueOf(nextId++);
        order.createTime = System.currentTimeMillis() / 1000;
        order.updateTime = order.createTime;
        orders.add(order);
        // A market order, or a limit order that crosses the market, fills at once at the price it meets.
        if (!stop && (!limit || reached(order, last))) {
            fill(order, last, false);
        }
        pushOrder(order);
        return ok(JsonNull.INSTANCE);
    }

    /**
     * Fills what is left of the order at the price: the base amount left (a market buy's volume ÷
     * price), spends it from the frozen side, credits the other side less the fee (the maker's,
     * for an order that waited in the book, else the taker's), records a deal in that role and
     * returns what was left frozen to the available balance.
     */
    private void fill(Order order, BigDecimal price, boolean maker) {
        JsonObject info = standIn.marketInfo.getAsJsonObject(order.market);
        String base = info.get("sell_asset_type").getAsString();
        String quote = info.get("buy_asset_type").getAsString();
        int basePlaces = info.get("sell_asset_type_places").getAsInt();
        boolean buy = "buy".equals(order.side);
        BigDecimal amount;
        if (base.equals(order.amountAsset)) {
            amount = order.amount.subtract(order.dealAmount);
        } else {
            amount = order.amount.subtract(order.dealMoney).divide(price, basePlaces, RoundingMode.DOWN);
        }
        if (buy && amount.multiply(price).compareTo(order.frozen) > 0) {
            // a stop buy that triggered above its stop price buys what its frozen amount covers
            amount = order.frozen.divide(price, basePlaces, RoundingMode.DOWN);
        }
        BigDecimal money = amount.multiply(price).setScale(8, RoundingMode.DOWN).stripTrailingZeros();
        BigDecimal spent = buy ? money : amount;
        BigDecimal received = buy ? amount : money;
        BigDecimal fee = received.multiply(new BigDecimal(info.get(maker ? "maker_fee_rate" : "taker_fee_rate").getAsString()))
                .setScale(8, RoundingMode.UP).stripTrailingZeros();
        String account = String.valueOf(order.accountId);
        Accounts accounts = standIn.accounts();
        accounts.spendFrozen(order.userId, account, order.frozenAsset, spent.min(order.frozen));
        order.frozen = order.frozen.subtract(spent.min(order.frozen));
        accounts.credit(order.userId, account, buy ? base : quote, received.subtract(fee));
        if (order.frozen.signum() > 0) {
            accounts.unfreeze(order.userId, account, order.frozenAsset, order.frozen);
            order.frozen = BigDecimal.ZERO;
        }
        order.dealAmount = order.dealAmount.add(amount);
        order.dealMoney = order.dealMoney.add(money);
        order.dealFee = order.dealFee.add(fee);
        order.feeAsset = buy ? base : quote;
        order.status = "done";
        order.finished = true;
        order.updateTime = System.currentTimeMillis() / 1000;
        JsonObject deal = new JsonObject();
        deal.addProperty("id", String.valueOf(nextId++));
        deal.addProperty("order_id", order.id);
        deal.addProperty("user_id", order.userId);
        deal.addProperty("market", order.market);
        deal.addProperty("type", order.side);
        deal.addProperty("role", maker ? "maker" : "taker");
        deal.addProperty("price", price.stripTrailingZeros().toPlainString());
        deal.addProperty("amount", amount.toPlainString());
        deal.addProperty("deal_money", money.toPlainString());
        deal.addProperty("fee", fee.toPlainString());
        deal.addProperty("fee_asset", order.feeAsset);
        deal.addProperty("account_id", order.accountId);
        deal.addProperty("create_time", order.updateTime);
        deals.add(deal);
        standIn.fill(false, order.market, deal.get("price").getAsString(), amount.toPlainString(), order.side);
    }

    private void cancel(Order order) {
        standIn.accounts().unfreeze(order.userId, String.valueOf(order.accountId), order.frozenAsset, order.frozen);
        order.frozen = BigDecimal.ZERO;
        order.status = "cancel";
        order.finished = true;
        order.updateTime = System.currentTimeMillis() / 1000;
        pushOrder(order);
    }

    /** Pushes [event, order] as order.update (order.update_stop for a stop order) to the user's spot sockets. */
    private void pushOrder(Order order) {
        JsonArray params = new JsonArray();
        params.add(order.finished ? 3 : 1);
        params.add(order.json());
        standIn.pushToUser(order.userId, false, order.stop ? "order.update_stop" : "order.update", params);
    }

    /** Adds each limit order waiting in the market's book at its price: a sell's to the asks, a buy's to the bids. */
    void addToBook(String market, Map<BigDecimal, BigDecimal> asks, Map<BigDecimal, BigDecimal> bids) {
        for (Order order : orders) {
            if (!order.stop && !order.finished && "limit".equals(order.kind) && order.market.equals(market)) {
                ("sell".equals(order.side) ? asks : bids).merge(new BigDecimal(order.price), order.amount, BigDecimal::add);
            }
        }
    }

    /** Whether the last price reached a limit order: at or below a buy's price, at or above a sell's. */
    private static boolean reached(Order order, BigDecimal last) {
        int side = last.compareTo(new BigDecimal(order.price));
        return "buy".equals(order.side) ? side <= 0 : side >= 0;
    }

    /**
     * After each price step: a limit order waiting in the book fills at its price once the last
     * price reaches it; a stop order whose stop price the last price crossed becomes its limit or
     * market order (what it froze moves over with it).
     */
    @Override
    public synchronized void tick() {
        for (Order order : orders) {
            if (order.finished) {
                continue;
            }
            BigDecimal last = new BigDecimal(standIn.spotMarkets.get(order.market).get("last"));
            if (order.stop) {
                int side = last.compareTo(new BigDecimal(order.stopPrice));
                if (order.triggerUp ? side >= 0 : side <= 0) {
                    trigger(order, last);
                }
            } else if ("limit".equals(order.kind)) {
                if (reached(order, last)) {
                    fill(order, new BigDecimal(order.price), true);
                    pushOrder(order);
                }
            }
        }
    }

    private void trigger(Order stopOrder, BigDecimal last) {
        Order order = new Order();
        order.id = String.valueOf(nextId++);
        order.userId = stopOrder.userId;
        order.market = stopOrder.market;
        order.side = stopOrder.side;
        order.kind = stopOrder.kind;
        order.price = stopOrder.price;
        order.amount = stopOrder.amount;
        order.amountAsset = stopOrder.amountAsset;
        order.accountId = stopOrder.accountId;
        order.frozenAsset = stopOrder.frozenAsset;
        order.frozen = stopOrder.frozen;
        order.createTime = System.currentTimeMillis() / 1000;
        order.updateTime = order.createTime;
        stopOrder.frozen = BigDecimal.ZERO;
        stopOrder.status = "active";
        stopOrder.finished = true;
        stopOrder.updateTime = order.createTime;
        orders.add(order);
        pushOrder(stopOrder);
        if ("market".equals(order.kind) || reached(order, last)) {
            fill(order, last, false);
        }
        pushOrder(order);
    }

    // ---------------------------------------------------------------- market config

    /**
     * The market config (MarketConfig): each market of the data file's market_info, the trading
     * areas (quote assets) in order with their base assets and markets, the first one the default.
     */
    private JsonObject marketConfig() {
        JsonObject info = standIn.marketInfo;
        JsonArray markets = new JsonArray();
        JsonArray areas = new JsonArray();
        JsonObject areaItems = new JsonObject();
        JsonObject areaMarkets = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : info.entrySet()) {
            JsonObject market = entry.getValue().getAsJsonObject();
            String area = market.get("trading_area").getAsString();
            if (!areaItems.has(area)) {
                areas.add(area);
                areaItems.add(area, new JsonArray());
                areaMarkets.add(area, new JsonArray());
            }
            areaItems.getAsJsonArray(area).add(market.get("sell_asset_type"));
            areaMarkets.getAsJsonArray(area).add(entry.getKey());
            markets.add(entry.getKey());
        }
        JsonObject config = new JsonObject();
        config.add("default_trading_area", areas.size() > 0 ? areas.get(0) : JsonNull.INSTANCE);
        config.add("trading_area", areas);
        config.add("trading_area_item", areaItems);
        config.add("trading_area_market", areaMarkets);
        config.add("markets", markets);
        config.add("market_info", info);
        config.add("offline_market_info", new JsonObject());
        return config;
    }
}
