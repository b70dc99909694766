/*
 * Answers the perpetual REST paths and the position socket calls from per-user books held in
 * memory. http() serves the market-data GETs without a session, then resolves the signed-in user
 * and runs every order and position call while holding that user's Book lock. tick() takes the
 * same locks to fill reached limit orders, trigger plans, and close or liquidate positions, then
 * records premium and funding for every market. Balances change only through the accounts' freeze,
 * unfreeze, credit and debit calls, and each change is pushed to the user as order.update or
 * position.update.
 */
package standin;

import static standin.ServerStandIn.error;
import static standin.ServerStandIn.intParameter;
import static standin.ServerStandIn.ok;
import static standin.ServerStandIn.page;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The server stand-in's perpetual routes: the market config, index, k-lines, position levels and
 * statistics, and each user's perpetual orders and positions. Each market's terms (type, units,
 * precisions, leverages, position levels, index sources) start from
 * stubs/server/perpetual-data.json; its prices are the core's perpetual markets.
 *
 * <p>Orders and positions are kept per user. Amounts count the stock of a forward market (type
 * 1, margin in its money) and contracts of multiplier money of an inverse one (type 2, margin in
 * its stock). A limit order freezes its margin and fee in the user's perpetual account and fills
 * at its price in tick() when the last price reaches it; a market order, or a limit order that
 * crosses the market, fills at once at the last price; a plan order triggers when its trigger
 * price (last price for stop_type 1, sign price otherwise) crosses its stop price. A fill opens
 * or grows the user's position in the market, or reduces an opposite one, settling its PNL into
 * the perpetual balance. Margin, unrealized PNL and the
 * liquidation price are computed from the position: the maintenance margin rate is the position
 * level's, the sign price is the market's index. Take profit and stop loss close the position when
 * their price is reached, and a position whose sign price crosses its liquidation price is
 * liquidated: its margin goes to the insurance fund. Funding is recorded every minute from the
 * premium of the last price over the index; no funding is charged to positions.
 */
public final class PerpetualRoutes implements Routes {

    private static final String CONTRACT_PATH = "/res/contract/";
    private static final String MARGIN_FUND_PATH = "/res/margin/fund/";
    private static final MathContext MC = new MathContext(20, RoundingMode.HALF_UP);
    private static final long FUNDING_PERIOD_MILLIS = 60_000;

    private final ServerStandIn standIn;
    /** The data file's "markets": each market's terms by name. */
    private final JsonObject terms;
    private final AtomicLong ids = new AtomicLong(10_000);

    /** One user's perpetual orders, positions, records and settings. */
    private static final class Book {
        final String userId;
        volatile boolean signed;
        final List<Order> open = new CopyOnWriteArrayList<>();
        final List<Order> plans = new CopyOnWriteArrayList<>();
        final Map<String, Position> positions = new ConcurrentHashMap<>();
        final List<JsonObject> finishedOrders = new CopyOnWriteArrayList<>();
        final List<JsonObject> finishedPlans = new CopyOnWriteArrayList<>();
        final List<JsonObject> deals = new CopyOnWriteArrayList<>();
        final List<JsonObject> finishedPositions = new CopyOnWriteArrayList<>();
        /** Rows by key: "deal:<position id>", "margin:<position id>", "order:<order id>". */
        final Map<String, List<JsonObject>> details = new ConcurrentHashMap<>();
        /** market -> {leverage, position_type} */
        final Map<String, JsonObject> preferences = new ConcurrentHashMap<>();

        Book(String userId) {
            this.userId = userId;
        }

        List<JsonObject> details(String key) {
            return details.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>());
        }
    }

    /** An open normal order (limit, or a triggered plan) or a plan order waiting for its trigger. */
    private static final class Order {
        String id;
        String market;
        int side;
        /** 1 limit, 2 market. */
        int type;
        BigDecimal amount;
        BigDecimal price;
        BigDecimal frozen = BigDecimal.ZERO;
        int effectType = 1;
        long createTime;
        /** Closes part of this position (the position routes' orders); freezes nothing. */
        String closePosition;
        // plan orders
        int stopType;
        BigDecimal stopPrice;
        boolean triggerAbove;
    }

    private static final class Position {
        String id;
        String market;
        int type;
        int side;
        String leverage;
        BigDecimal amount = BigDecimal.ZERO;
        BigDecimal openPrice = BigDecimal.ZERO;
        BigDecimal margin = BigDecimal.ZERO;
        BigDecimal profitReal = BigDecimal.ZERO;
        BigDecimal amountMax = BigDecimal.ZERO;
        BigDecimal marginMax = BigDecimal.ZERO;
        BigDecimal openValMax = BigDecimal.ZERO;
        BigDecimal firstPrice;
        BigDecimal latestPrice;
        String takeProfit = "0";
        int takeProfitType = 3;
        String stopLoss = "0";
        int stopLossType = 3;
        long createTime;
        long updateTime;
    }

    private final Map<String, Book> books = new ConcurrentHashMap<>();
    /** Funding rates, premiums, liquidations and statistics points, each with its market. */
    private final List<JsonObject> fundingHistory = new CopyOnWriteArrayList<>();
    private final List<JsonObject> premiumHistory = new CopyOnWriteArrayList<>();
    private final List<JsonObject> liquidations = new CopyOnWriteArrayList<>();
    private final List<JsonObject> positionStatistics = new CopyOnWriteArrayList<>();
    /** The insurance fund of each margin asset and its changes (with their asset). */
    private final Map<String, BigDecimal> insuranceFunds = new ConcurrentHashMap<>();
    private final List<JsonObject> insuranceHistory = new CopyOnWriteArrayList<>();
    private volatile long lastFunding;
    /** Pages told to fail once (failOnce), as "route?page", e.g. "market/user/deals?2". */
    private final Set<String> failingPages = ConcurrentHashMap.newKeySet();

    PerpetualRoutes(ServerStandIn standIn) {
        this.standIn = standIn;
        JsonObject data = ServerStandIn.readJson(Paths.get(System.getProperty("standin.perpetual.data",
                "stubs/server/perpetual-data.json"))).getAsJsonObject();
        terms = data.getAsJsonObject("markets");
        for (Map.Entry<String, JsonElement> fund : data.getAsJsonObject("insurance_funds").entrySet()) {
            BigDecimal amount = new BigDecimal(fund.getValue().getAsString());
            insuranceFunds.put(fund.getKey(), amount);
            insuranceHistory.add(insuranceRow(fund.getKey(), amount, BigDecimal.ZERO, amount));
        }
    }

    private Book book(Accounts.User user) {
        return books.computeIfAbsent(user.userId, Book::new);
    }

    // ---------------------------------------------------------------- HTTP

    @Override
    public MockResponse http(RecordedRequest request, String route) {
        if (route.startsWith(MARGIN_FUND_PATH)) {
            return marginFund(request.getRequestUrl(), route.substring(MARGIN_FUND_PATH.length()));
        }
        if (!route.startsWith(CONTRACT_PATH)) {
            return null;
        }
        HttpUrl url = request.getRequestUrl();
        String path = route.substring(CONTRACT_PATH.length());
        String method = request.getMethod();
        String market = url.queryParameter("market");
        if (failingPages.remove(path + "?" + url.queryParameter("page"))) {
            return new MockResponse().setResponseCode(503);
        }
        // Market data first: no session needed.
        if ("GET".equals(method)) {
            switch (path) {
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
                case "market/change-rate":
                    return ok(changeRates());
                case "market/fee/rate":
                    return ok(feeRate(market));
                case "market/funding/history":
                    return ok(page(url, filter(fundingHistory, "market", market)));
                case "market/premium":
                    return ok(page(url, filter(premiumHistory, "market", market)));
                case "market/insurance/history":
                    return ok(page(url, filter(insuranceHistory, "asset", url.queryParameter("asset"))));
                case "order/finished/liquidation":
                    return ok(page(url, filter(liquidations, "market", market)));
                case "order/liqing":
                    // Liquidations happen at once here, so none is ever in progress.
                    return ok(page(url, Collections.emptyList()));
                case "balance/history/type":
                    return ok(new JsonArray());
                default:
                    break;
            }
        }
        Accounts.User user = standIn.accounts().user(request);
        if (user == null) {
            return error(401, "not signed in");
        }
        Book book = book(user);
        JsonObject body = "GET".equals(method) || "DELETE".equals(method) ? new JsonObject() : body(request);
        synchronized (book) {
            switch (method + " " + path) {
                case "POST market/sign":
                    book.signed = true;
                    return ok(JsonNull.INSTANCE);
                case "PUT order/limit":
                case "PUT order/market":
                    return place(book, body, path.endsWith("market") ? 2 : 1);
                case "PUT order/stop":
                case "POST order/stop":
                    return placePlan(book, body, "PUT".equals(method));
                case "DELETE order/limit":
                case "DELETE order/stop":
                    return cancel(book, path.endsWith("stop"), url.queryParameter("order_id"));
                case "GET order/limit":
                    return ok(page(url, sideFilter(url, filter(ordersJson(book.open, false), "market", market))));
                case "GET order/stop":
                    return ok(page(url, sideFilter(url, filter(ordersJson(book.plans, true), "market", market))));
                case "GET order/finished":
                    return ok(page(url, sideFilter(url, filter(book.finishedOrders, "market", market))));
                case "GET order/finished/stop":
                    return ok(page(url, sideFilter(url, filter(book.finishedPlans, "market", market))));
                case "GET market/user/deals":
                    return ok(page(url, sideFilter(url, filter(book.deals, "market", market))));
                case "GET order/deals":
                    return ok(page(url, book.details("order:" + url.queryParameter("order_id"))));
                case "GET position/finished":
                    return ok(page(url, sideFilter(url, filter(book.finishedPositions, "market", market))));
                case "GET position/deal/detail":
                    return ok(page(url, book.details("deal:" + url.queryParameter("position_id"))));
                case "GET position/margin/detail":
                    return ok(page(url, book.details("margin:" + url.queryParameter("position_id"))));
                case "GET position/funding/detail":
                case "GET position/funding":
                case "GET balance/history":
                    // No funding is charged to positions here.
                    return ok(page(url, Collections.emptyList()));
                case "DELETE position/market":
                case "DELETE position":
                case "DELETE position/limit":
                    return close(book, path, url);
                case "POST position/margin/adjust":
                    return adjustMargin(book, body);
                case "POST position/take-profit":
                case "PUT position/take-profit":
                case "POST position/stop-loss":
                case "PUT position/stop-loss":
                    return takeProfitStopLoss(book, body, path.endsWith("take-profit"), "POST".equals(method));
                case "POST market/leverage/adjust":
                    return adjustLeverage(book, body);
                default:
                    return "GET".equals(method) ? ok(page(url, Collections.emptyList()))
                            : new MockResponse().setResponseCode(404);
            }
        }
    }

    private static JsonObject body(RecordedRequest request) {
        try {
            return JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String text(JsonObject body, String field) {
        return body.has(field) && !body.get(field).isJsonNull() ? body.get(field).getAsString() : "";
    }

    private static BigDecimal decimal(String value) {
        try {
            return new BigDecimal(value);
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- orders

    /** PUT order/limit {market, side, amount, price} and PUT order/market {market, side, amount}. */
    private MockResponse place(Book book, JsonObject body, int type) {
        String market = text(body, "market");
        BigDecimal amount = decimal(text(body, "amount"));
        BigDecimal price = type == 1 ? decimal(text(body, "price"))
                : standIn.perpetualMarkets.containsKey(market) ? fillPrice(market) : null;
        int side = parseSide(text(body, "side"));
        MockResponse refused = check(book, market, side, amount, price);
        if (refused != null) {
            return refused;
        }
        Order order = new Order();
        order.id = String.valueOf(ids.incrementAndGet());
        order.market = market;
        order.side = side;
        order.type = type;
        order.amount = amount;
        order.price = price;
        order.createTime = System.currentTimeMillis();
        if (type == 1 && body.has("effect_type")) {
            order.effectType = body.get("effect_type").getAsInt();
        }
        return submit(book, order);
    }

    /** Checks an order's market, side, amount and price, and that the user signed the agreement. */
    private MockResponse check(Book book, String market, int side, BigDecimal amount, BigDecimal price) {
        if (!terms.has(market) || !standIn.perpetualMarkets.containsKey(market)) {
            return error(3001, "Market not found");
        }
        if (!book.signed) {
            return error(3002, "Please sign the perpetual agreement first");
        }
        if (side == 0) {
            return error(3003, "Invalid side");
        }
        if (amount == null || amount.signum() <= 0 || amount.compareTo(new BigDecimal(term(market, "amount_min"))) < 0) {
            return error(3004, "Amount is below the minimum");
        }
        if (price == null || price.signum() <= 0) {
            return error(3005, "Invalid price");
        }
        return null;
    }

    /**
     * Freezes what an opening order needs (margin at the user's leverage and the taker fee) and
     * keeps a limit order open, or fills a market order, or a limit order that crosses the market,
     * now at the last price. A margin the available balance can't cover is refused.
     */
    private MockResponse submit(Book book, Order order) {
        BigDecimal cost = order.closePosition != null || opposes(book, order) ? BigDecimal.ZERO
                : cost(book, order.market, order.amount, order.price);
        String asset = marginAsset(order.market);
        if (order.type == 1 && !reached(order)) {
            if (!standIn.accounts().freeze(book.userId, Accounts.PERPETUAL, asset, cost)) {
                return error(3006, "Insufficient available margin");
            }
            order.frozen = cost;
            book.open.add(order);
            pushOrder(book, 1, orderJson(order, false));
            return ok(JsonNull.INSTANCE);
        }
        if (standIn.accounts().available(book.userId, Accounts.PERPETUAL, asset).compareTo(cost) < 0) {
            return error(3006, "Insufficient available margin");
        }
        fill(book, order, order.type == 1 ? fillPrice(order.market) : order.price, false);
        return ok(JsonNull.INSTANCE);
    }

    /** POST order/stop: a plan market order; PUT order/stop: a plan limit order (with price). */
    private MockResponse placePlan(Book book, JsonObject body, boolean limit) {
        String market = text(body, "market");
        Order plan = new Order();
        plan.market = market;
        plan.side = parseSide(text(body, "side"));
        plan.type = limit ? 1 : 2;
        plan.amount = decimal(text(body, "amount"));
        plan.stopPrice = decimal(text(body, "stop_price"));
        plan.stopType = body.has("stop_type") ? body.get("stop_type").getAsInt() : 1;
        plan.price = limit ? decimal(text(body, "price")) : plan.stopPrice;
        MockResponse refused = check(book, market, plan.side, plan.amount, plan.price);
        if (refused != null) {
            return refused;
        }
        if (plan.stopPrice == null || plan.stopPrice.signum() <= 0) {
            return error(3005, "Invalid trigger price");
        }
        if (limit && body.has("effect_type")) {
            plan.effectType = body.get("effect_type").getAsInt();
        }
        plan.id = String.valueOf(ids.incrementAndGet());
        plan.createTime = System.currentTimeMillis();
        plan.triggerAbove = plan.stopPrice.compareTo(triggerPrice(market, plan.stopType)) > 0;
        book.plans.add(plan);
        pushOrder(book, 1, orderJson(plan, true));
        return ok(JsonNull.INSTANCE);
    }

    private MockResponse cancel(Book book, boolean plan, String orderId) {
        for (Order order : plan ? book.plans : book.open) {
            if (order.id.equals(orderId)) {
                (plan ? book.plans : book.open).remove(order);
                if (!plan) {
                    standIn.accounts().unfreeze(book.userId, Accounts.PERPETUAL, marginAsset(order.market), order.frozen);
                }
                finish(book, order, plan, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, 3);
                return ok(JsonNull.INSTANCE);
            }
        }
        return error(3007, "Order not found");
    }

    /**
     * Fills the whole order at the price: reduces an opposite position (settling its PNL and
     * releasing its margin) and opens or grows one on the order's side with the rest; the fee is
     * the maker fee for a limit order, the taker fee otherwise.
     */
    private void fill(Book book, Order order, BigDecimal price, boolean maker) {
        String market = order.market;
        String asset = marginAsset(market);
        BigDecimal feeRate = new BigDecimal(term(market, maker ? "default_maker_fee_rate" : "default_taker_fee_rate"));
        BigDecimal fee = value(market, order.amount, price).multiply(feeRate, MC);
        BigDecimal left = order.amount;
        BigDecimal profit = BigDecimal.ZERO;
        BigDecimal release = BigDecimal.ZERO;
        Position position = book.positions.get(market);
        boolean reduced = false;
        if (position != null && position.side != order.side) {
            BigDecimal reduce = left.min(position.amount);
            profit = pnl(market, position.side, reduce, position.openPrice, price);
            release = position.margin.multiply(reduce).divide(position.amount, MC);
            position.amount = position.amount.subtract(reduce);
            position.margin = position.margin.subtract(release);
            position.profitReal = position.profitReal.add(profit).subtract(fee);
            position.latestPrice = price;
            position.updateTime = System.currentTimeMillis();
            left = left.subtract(reduce);
            positionDetail(book, position, 2, reduce.negate(), release.negate());
            reduced = true;
        }
        BigDecimal openMargin = BigDecimal.ZERO;
        Position opened = null;
        if (left.signum() > 0 && order.closePosition == null) {
            opened = book.positions.get(market);
            if (opened == null || opened.amount.signum() == 0) {
                opened = newPosition(book, market, order.side, price);
            }
            openMargin = value(market, left, price).divide(new BigDecimal(opened.leverage), MC);
            BigDecimal amount = opened.amount.add(left);
            opened.openPrice = openPrice(market, opened.amount, opened.openPrice, left, price);
            opened.amount = amount;
            opened.margin = opened.margin.add(openMargin);
            opened.amountMax = opened.amountMax.max(amount);
            opened.marginMax = opened.marginMax.max(opened.margin);
            opened.openValMax = opened.openValMax.max(value(market, amount, opened.openPrice));
            opened.latestPrice = price;
            opened.updateTime = System.currentTimeMillis();
            if (!reduced) {
                opened.profitReal = opened.profitReal.subtract(fee);
            }
            positionDetail(book, opened, 1, left, openMargin);
        }
        if (position != null && reduced && position.amount.signum() == 0) {
            closed(book, position);
        }
        statistics(market);
        // The balance last: the asset push then carries the positions' new margin.
        standIn.accounts().unfreeze(book.userId, Accounts.PERPETUAL, asset, order.frozen);
        BigDecimal settle = release.add(profit).subtract(fee).subtract(openMargin);
        if (reduced && release.add(profit).signum() < 0) {
            settle = fee.negate().subtract(openMargin);
        }
        if (settle.signum() >= 0) {
            standIn.accounts().credit(book.userId, Accounts.PERPETUAL, asset, settle);
        } else {
            BigDecimal debit = settle.negate().min(standIn.accounts().available(book.userId, Accounts.PERPETUAL, asset));
            standIn.accounts().debit(book.userId, Accounts.PERPETUAL, asset, debit);
        }
        finish(book, order, false, order.amount, price, fee, profit, 0);
        deal(book, order, price, fee, profit, maker, reduced);
        if (position != null) {
            pushPosition(book, position.amount.signum() == 0 ? 2 : 3, position);
        }
        if (opened != null && opened != position) {
            pushPosition(book, 1, opened);
        }
    }

    private Position newPosition(Book book, String market, int side, BigDecimal price) {
        Position position = new Position();
        position.id = String.valueOf(ids.incrementAndGet());
        position.market = market;
        position.side = side;
        JsonObject preference = preference(book, market);
        position.leverage = preference.get("leverage").getAsString();
        position.type = preference.get("position_type").getAsInt();
        position.firstPrice = price;
        position.createTime = System.currentTimeMillis();
        book.positions.put(market, position);
        return position;
    }

    /** A position closed to nothing: kept in the user's history positions. */
    private void closed(Book book, Position position) {
        book.positions.remove(position.market, position);
        JsonObject row = new JsonObject();
        row.addProperty("position_id", position.id);
        row.addProperty("market", position.market);
        row.addProperty("side", position.side);
        row.addProperty("type", position.type);
        row.addProperty("leverage", position.leverage);
        row.addProperty("profit_real", plain(position.profitReal));
        row.addProperty("amount_max", plain(position.amountMax));
        row.addProperty("amount_max_margin", plain(position.marginMax));
        row.addProperty("open_val_max", plain(position.openValMax));
        row.addProperty("open_price", plain(position.openPrice));
        row.addProperty("first_price", plain(position.firstPrice));
        row.addProperty("latest_price", plain(position.latestPrice));
        row.addProperty("create_time", position.createTime / 1000);
        row.addProperty("update_time", System.currentTimeMillis() / 1000);
        book.finishedPositions.add(0, row);
    }

    /** The order's history row: status 0 filled, 3 cancelled. */
    private void finish(Book book, Order order, boolean plan, BigDecimal dealt, BigDecimal price, BigDecimal fee,
                        BigDecimal profit, int status) {
        JsonObject row = orderJson(order, plan);
        row.addProperty("already_deal", plain(dealt));
        row.addProperty("left", plain(order.amount.subtract(dealt)));
        row.addProperty("average_price", plain(price));
        row.addProperty("deal_fee", plain(fee));
        row.addProperty("deal_asset_fee", "0");
        row.addProperty("fee_asset", marginAsset(order.market));
        row.addProperty("deal_profit", plain(profit));
        row.addProperty("value", plain(value(order.market, dealt, price.signum() == 0 ? order.price : price)));
        row.addProperty("leverage", preference(book, order.market).get("leverage").getAsString());
        row.addProperty("status", status);
        row.addProperty("state", status);
        row.addProperty("update_time", System.currentTimeMillis() / 1000);
        (plan ? book.finishedPlans : book.finishedOrders).add(0, row);
        pushOrder(book, 3, row);
    }

    /** The user's deal of a filled order, in its trade list and as the order's detail. */
    private void deal(Book book, Order order, BigDecimal price, BigDecimal fee, BigDecimal profit, boolean maker,
                      boolean close) {
        JsonObject row = new JsonObject();
        row.addProperty("id", ids.incrementAndGet());
        row.addProperty("market", order.market);
        row.addProperty("side", order.side);
        row.addProperty("price", plain(price));
        row.addProperty("amount", plain(order.amount));
        row.addProperty("deal_stock", plain(value(order.market, order.amount, price)));
        row.addProperty("deal_fee", plain(fee));
        row.addProperty("fee_asset", marginAsset(order.market));
        row.addProperty("fee_rate", term(order.market, maker ? "default_maker_fee_rate" : "default_taker_fee_rate"));
        row.addProperty("deal_profit", plain(profit));
        row.addProperty("role", maker ? 1 : 2);
        row.addProperty("deal_type", close ? 2 : 1);
        row.addProperty("create_time", System.currentTimeMillis() / 1000);
        book.deals.add(0, row);
        book.details("order:" + order.id).add(row);
        // In the market's deals, the taker's side: the other one when the user's order waited in the book.
        standIn.fill(true, order.market, plain(price), plain(order.amount), (order.side == 2) != maker ? "buy" : "sell");
    }

    /** A row of the position's add/reduce details (type 1 add, 2 reduce) and margin details. */
    private void positionDetail(Book book, Position position, int type, BigDecimal change, BigDecimal margin) {
        JsonObject row = new JsonObject();
        row.addProperty("create_time", System.currentTimeMillis() / 1000);
        row.addProperty("type", String.valueOf(type));
        row.addProperty("leverage", position.leverage);
        row.addProperty("change", plain(change));
        row.addProperty("deal_margin", plain(margin));
        row.addProperty("margin_amount", plain(position.margin));
        row.addProperty("profit_real", plain(position.profitReal));
        book.details("deal:" + position.id).add(0, row);
        book.details("margin:" + position.id).add(0, row);
    }

    // ---------------------------------------------------------------- positions

    /**
     * DELETE position/market?market=&position_id=&amount= closes the amount at the last price,
     * DELETE position?market=&position_id= closes all of it, DELETE
     * position/limit?...&amount=&price= places a closing limit order.
     */
    private MockResponse close(Book book, String path, HttpUrl url) {
        Position position = book.positions.get(String.valueOf(url.queryParameter("market")));
        if (position == null || !position.id.equals(url.queryParameter("position_id"))) {
            return error(3008, "Position not found");
        }
        BigDecimal amount = path.equals("position") ? position.amount : decimal(String.valueOf(url.queryParameter("amount")));
        if (amount == null || amount.signum() <= 0 || amount.compareTo(closeLeft(book, position)) > 0) {
            return error(3004, "Invalid amount");
        }
        Order order = new Order();
        order.id = String.valueOf(ids.incrementAndGet());
        order.market = position.market;
        order.side = 3 - position.side;
        order.amount = amount;
        order.closePosition = position.id;
        order.createTime = System.currentTimeMillis();
        if (path.equals("position/limit")) {
            order.type = 1;
            order.price = decimal(String.valueOf(url.queryParameter("price")));
            if (order.price == null || order.price.signum() <= 0) {
                return error(3005, "Invalid price");
            }
            if (!reached(order)) {
                book.open.add(order);
                pushOrder(book, 1, orderJson(order, false));
                pushPosition(book, 3, position);
                return ok(JsonNull.INSTANCE);
            }
        } else {
            order.type = 2;
            order.price = fillPrice(position.market);
        }
        // A market close, or a limit close that crosses the market, fills now at the last price.
        fill(book, order, fillPrice(position.market), false);
        return ok(JsonNull.INSTANCE);
    }

    /** The amount not held by closing limit orders. */
    private static BigDecimal closeLeft(Book book, Position position) {
        BigDecimal left = position.amount;
        for (Order order : book.open) {
            if (position.id.equals(order.closePosition)) {
                left = left.subtract(order.amount);
            }
        }
        return left;
    }

    /**
     * POST position/margin/adjust {market, type: 1 add / 2 reduce, amount}: adds from the
     * available balance, or takes back what the position holds above its initial margin.
     */
    private MockResponse adjustMargin(Book book, JsonObject body) {
        Position position = book.positions.get(text(body, "market"));
        BigDecimal amount = decimal(text(body, "amount"));
        if (position == null) {
            return error(3008, "Position not found");
        }
        if (amount == null || amount.signum() <= 0) {
            return error(3004, "Invalid amount");
        }
        String asset = marginAsset(position.market);
        boolean add = "1".equals(text(body, "type"));
        if (add) {
            if (standIn.accounts().available(book.userId, Accounts.PERPETUAL, asset).compareTo(amount) < 0) {
                return error(3006, "Insufficient available margin");
            }
            position.margin = position.margin.add(amount);
        } else {
            BigDecimal initial = value(position.market, position.amount, position.openPrice)
                    .divide(new BigDecimal(position.leverage), MC);
            if (position.margin.subtract(initial).compareTo(amount) < 0) {
                return error(3009, "The margin can't be reduced by that much");
            }
            position.margin = position.margin.subtract(amount);
        }
        position.marginMax = position.marginMax.max(position.margin);
        positionDetail(book, position, add ? 3 : 4, BigDecimal.ZERO, add ? amount : amount.negate());
        if (add) {
            standIn.accounts().debit(book.userId, Accounts.PERPETUAL, asset, amount);
        } else {
            standIn.accounts().credit(book.userId, Accounts.PERPETUAL, asset, amount);
        }
        pushPosition(book, 3, position);
        return ok(JsonNull.INSTANCE);
    }

    /**
     * POST sets a take profit or stop loss {market, position_id, price, type} (a price of 0
     * clears it), PUT {market, position_id} clears it. A take profit must lie on the profit side
     * of the trigger price now, a stop loss on the loss side.
     */
    private MockResponse takeProfitStopLoss(Book book, JsonObject body, boolean takeProfit, boolean set) {
        Position position = book.positions.get(text(body, "market"));
        if (position == null || !position.id.equals(text(body, "position_id"))) {
            return error(3008, "Position not found");
        }
        BigDecimal price = set ? decimal(text(body, "price")) : BigDecimal.ZERO;
        if (price == null || price.signum() < 0) {
            return error(3005, "Invalid price");
        }
        int type = set && body.has("type") ? body.get("type").getAsInt() : 3;
        if (price.signum() > 0) {
            boolean above = price.compareTo(triggerPrice(position.market, type)) > 0;
            if (above != (takeProfit == (position.side == 2))) {
                return error(3010, takeProfit ? "The take profit price is on the wrong side"
                        : "The stop loss price is on the wrong side");
            }
        }
        if (takeProfit) {
            position.takeProfit = plain(price);
            position.takeProfitType = type;
        } else {
            position.stopLoss = plain(price);
            position.stopLossType = type;
        }
        pushPosition(book, 3, position);
        return ok(JsonNull.INSTANCE);
    }

    /**
     * POST market/leverage/adjust {market, position_type, leverage}: the user's leverage and
     * margin mode in the market; an open position takes them, its margin following the new
     * leverage (the difference moves from or to the available balance).
     */
    private MockResponse adjustLeverage(Book book, JsonObject body) {
        String market = text(body, "market");
        String leverage = text(body, "leverage");
        if (!terms.has(market) || !term(market).getAsJsonArray("leverages").contains(new com.google.gson.JsonPrimitive(leverage))) {
            return error(3011, "Invalid leverage");
        }
        int type = body.has("position_type") ? body.get("position_type").getAsInt() : 1;
        Position position = book.positions.get(market);
        if (position != null) {
            BigDecimal margin = value(market, position.amount, position.openPrice).divide(new BigDecimal(leverage), MC);
            BigDecimal more = margin.subtract(position.margin);
            String asset = marginAsset(market);
            if (more.signum() > 0 && !standIn.accounts().debit(book.userId, Accounts.PERPETUAL, asset, more)) {
                return error(3006, "Insufficient available margin");
            }
            position.leverage = leverage;
            position.type = type;
            position.margin = margin;
            if (more.signum() < 0) {
                standIn.accounts().credit(book.userId, Accounts.PERPETUAL, asset, more.negate());
            }
            pushPosition(book, 3, position);
        }
        JsonObject preference = new JsonObject();
        preference.addProperty("leverage", leverage);
        preference.addProperty("position_type", type);
        book.preferences.put(market, preference);
        JsonArray params = new JsonArray();
        params.add(Integer.parseInt(book.userId));
        params.add(preference.deepCopy());
        standIn.pushToUser(book.userId, true, "preference.update", params);
        return ok(JsonNull.INSTANCE);
    }

    private JsonObject preference(Book book, String market) {
        return book.preferences.computeIfAbsent(market, k -> {
            JsonObject preference = new JsonObject();
            preference.addProperty("leverage", term(market, "leverage_default"));
            preference.addProperty("position_type", Integer.parseInt(term(market, "position_type_default")));
            return preference;
        });
    }

    // ---------------------------------------------------------------- the market's moves

    /**
     * After each price step: fills the limit orders the last price reached, triggers the plans
     * whose trigger price crossed their stop price, closes at the take profit or stop loss, and
     * liquidates the positions whose sign price crossed their liquidation price; records the
     * premium, and the funding rate every minute.
     */
    @Override
    public void tick() {
        for (Book book : books.values()) {
            synchronized (book) {
                for (Order order : book.open) {
                    if (reached(order)) {
                        book.open.remove(order);
                        fill(book, order, order.price, true);
                    }
                }
                for (Order plan : book.plans) {
                    int compare = triggerPrice(plan.market, plan.stopType).compareTo(plan.stopPrice);
                    if (plan.triggerAbove ? compare >= 0 : compare <= 0) {
                        book.plans.remove(plan);
                        finish(book, plan, true, plan.amount, plan.stopPrice, BigDecimal.ZERO, BigDecimal.ZERO, 0);
                        Order order = new Order();
                        order.id = String.valueOf(ids.incrementAndGet());
                        order.market = plan.market;
                        order.side = plan.side;
                        order.type = plan.type;
                        order.amount = plan.amount;
                        order.price = plan.type == 1 ? plan.price : fillPrice(plan.market);
                        order.effectType = plan.effectType;
                        order.createTime = System.currentTimeMillis();
                        submit(book, order);
                    }
                }
                for (Position position : book.positions.values()) {
                    closeAtTrigger(book, position);
                }
            }
        }
        long now = System.currentTimeMillis();
        for (String market : terms.keySet()) {
            Map<String, String> state = standIn.perpetualMarkets.get(market);
            if (state == null) {
                continue;
            }
            BigDecimal index = new BigDecimal(state.get("index"));
            BigDecimal premium = new BigDecimal(state.get("last")).subtract(index).divide(index, 8, RoundingMode.HALF_UP);
            BigDecimal rate = premium.max(new BigDecimal("-0.0075")).min(new BigDecimal("0.0075"));
            state.put("funding_rate_last", plain(rate));
            JsonObject row = new JsonObject();
            row.addProperty("market", market);
            row.addProperty("time", now / 1000);
            row.addProperty("premium", plain(premium));
            premiumHistory.add(0, row);
            if (premiumHistory.size() > 1000) {
                premiumHistory.remove(premiumHistory.size() - 1);
            }
            if (now - lastFunding >= FUNDING_PERIOD_MILLIS) {
                JsonObject funding = new JsonObject();
                funding.addProperty("market", market);
                funding.addProperty("time", now / 1000);
                funding.addProperty("asset", marginAsset(market));
                funding.addProperty("funding_rate", plain(rate));
                funding.addProperty("funding_rate_real", plain(rate));
                fundingHistory.add(0, funding);
            }
        }
        if (now - lastFunding >= FUNDING_PERIOD_MILLIS) {
            lastFunding = now;
        }
    }

    /** Closes the position at its take profit, stop loss or liquidation price when reached. */
    private void closeAtTrigger(Book book, Position position) {
        BigDecimal liq = liquidationPrice(book, position);
        BigDecimal sign = signPrice(position.market);
        boolean longSide = position.side == 2;
        if (liq != null && (longSide ? sign.compareTo(liq) <= 0 : sign.compareTo(liq) >= 0)) {
            liquidate(book, position, sign);
            return;
        }
        BigDecimal takeProfit = new BigDecimal(position.takeProfit);
        BigDecimal stopLoss = new BigDecimal(position.stopLoss);
        boolean take = takeProfit.signum() > 0
                && triggerPrice(position.market, position.takeProfitType).compareTo(takeProfit) * (longSide ? 1 : -1) >= 0;
        boolean stop = stopLoss.signum() > 0
                && triggerPrice(position.market, position.stopLossType).compareTo(stopLoss) * (longSide ? 1 : -1) <= 0;
        if (take || stop) {
            Order order = new Order();
            order.id = String.valueOf(ids.incrementAndGet());
            order.market = position.market;
            order.side = 3 - position.side;
            order.type = 2;
            order.amount = position.amount;
            order.price = fillPrice(position.market);
            order.closePosition = position.id;
            order.createTime = System.currentTimeMillis();
            book.open.removeIf(open -> position.id.equals(open.closePosition));
            fill(book, order, order.price, false);
        }
    }

    /** The position's margin is lost to the insurance fund of its asset. */
    private void liquidate(Book book, Position position, BigDecimal price) {
        book.open.removeIf(open -> position.id.equals(open.closePosition));
        String asset = marginAsset(position.market);
        BigDecimal fund = insuranceFunds.merge(asset, position.margin, BigDecimal::add);
        insuranceHistory.add(0, insuranceRow(asset, position.margin, BigDecimal.ZERO, fund));
        JsonObject row = new JsonObject();
        row.addProperty("market", position.market);
        row.addProperty("side", position.side);
        row.addProperty("price", plain(price));
        row.addProperty("amount", plain(position.amount));
        row.addProperty("create_time", System.currentTimeMillis() / 1000);
        liquidations.add(0, row);
        position.profitReal = position.profitReal.subtract(position.margin);
        position.latestPrice = price;
        positionDetail(book, position, 2, position.amount.negate(), position.margin.negate());
        position.amount = BigDecimal.ZERO;
        position.margin = BigDecimal.ZERO;
        closed(book, position);
        statistics(position.market);
        pushPosition(book, 2, position);
        // Nothing comes back; the zero credit pushes the account without the lost margin.
        standIn.accounts().credit(book.userId, Accounts.PERPETUAL, asset, BigDecimal.ZERO);
    }

    private static JsonObject insuranceRow(String asset, BigDecimal increase, BigDecimal decrease, BigDecimal total) {
        JsonObject row = new JsonObject();
        row.addProperty("asset", asset);
        row.addProperty("create_time", System.currentTimeMillis() / 1000);
        row.addProperty("increase_amount", plain(increase));
        row.addProperty("decrease_amount", plain(decrease));
        row.addProperty("total_balance", plain(total));
        return row;
    }

    // ---------------------------------------------------------------- the socket

    /** position.query answers the user's positions (the data service's query id 15). */
    @Override
    public JsonElement socket(ServerStandIn.Subscriptions socket, String method, JsonArray params) {
        if (!socket.perpetual || socket.user == null || !"position.query".equals(method)) {
            return null;
        }
        JsonArray positions = new JsonArray();
        Book book = book(socket.user);
        for (Position position : book.positions.values()) {
            positions.add(positionJson(book, position));
        }
        return positions;
    }

    /** position.subscribe pushes each open position at once (position.update, type 1). */
    @Override
    public void subscribed(ServerStandIn.Subscriptions socket, String topic) {
        if (socket.perpetual && socket.user != null && "position".equals(topic)) {
            Book book = book(socket.user);
            for (Position position : book.positions.values()) {
                JsonArray params = new JsonArray();
                params.add(1);
                params.add(positionJson(book, position));
                standIn.push(socket, "position.update", params);
            }
        }
    }

    /** position.update [type, position]: 1 opened, 3 changed, 2 closed. */
    private void pushPosition(Book book, int type, Position position) {
        JsonArray params = new JsonArray();
        params.add(type);
        params.add(positionJson(book, position));
        standIn.pushToUser(book.userId, true, "position.update", params);
    }

    /** order.update [event, order]: 1 placed, 3 finished or cancelled. */
    private void pushOrder(Book book, int event, JsonObject order) {
        JsonArray params = new JsonArray();
        params.add(event);
        params.add(order);
        standIn.pushToUser(book.userId, true, "order.update", params);
    }

    /** The perpetual markets of the type (1 direct, 2 inverse; 0 for all), in the data file's order. */
    public List<String> marketNames(int type) {
        List<String> names = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : terms.entrySet()) {
            if (standIn.perpetualMarkets.containsKey(entry.getKey())
                    && (type == 0 || entry.getValue().getAsJsonObject().get("type").getAsInt() == type)) {
                names.add(entry.getKey());
            }
        }
        return names;
    }

    /** The next request for this page of the route (as "market/user/deals") fails with a 503, once. */
    public void failOnce(String route, int page) {
        failingPages.add(route + "?" + page);
    }

    /** The user's deals, newest first (deal_fee in fee_asset, ...). */
    public List<JsonObject> deals(String userId) {
        Book book = books.get(userId);
        return book == null ? Collections.emptyList() : Collections.unmodifiableList(book.deals);
    }

    /** The user's open positions as the socket sends them. */
    public List<JsonObject> positions(String userId) {
        Book book = books.get(userId);
        List<JsonObject> positions = new ArrayList<>();
        if (book != null) {
            for (Position position : book.positions.values()) {
                positions.add(positionJson(book, position));
            }
        }
        return positions;
    }

    /** The user's open normal orders, or plan orders, newest first. */
    public List<JsonObject> openOrders(String userId, boolean plan) {
        Book book = books.get(userId);
        return book == null ? Collections.emptyList() : ordersJson(plan ? book.plans : book.open, plan);
    }

    /** The margin the user's positions in markets of this margin asset hold. */
    public BigDecimal positionMargin(String userId, String asset) {
        Book book = books.get(userId);
        BigDecimal margin = BigDecimal.ZERO;
        if (book != null) {
            for (Position position : book.positions.values()) {
                if (marginAsset(position.market).equals(asset)) {
                    margin = margin.add(position.margin);
                }
            }
        }
        return margin;
    }

    // ---------------------------------------------------------------- JSON

    private JsonObject positionJson(Book book, Position position) {
        String market = position.market;
        JsonObject json = new JsonObject();
        json.addProperty("position_id", position.id);
        json.addProperty("market", market);
        json.addProperty("type", position.type);
        json.addProperty("side", position.side);
        json.addProperty("amount", plain(position.amount));
        json.addProperty("close_left", plain(closeLeft(book, position)));
        json.addProperty("open_price", plain(position.openPrice.setScale(8, RoundingMode.HALF_UP)));
        json.addProperty("open_val", plain(value(market, position.amount, position.openPrice).setScale(8, RoundingMode.HALF_UP)));
        json.addProperty("leverage", position.leverage);
        BigDecimal liq = liquidationPrice(book, position);
        json.addProperty("liq_price", liq == null ? "Infinity" : plain(liq.setScale(8, RoundingMode.HALF_UP)));
        json.addProperty("margin_amount", plain(position.margin.setScale(8, RoundingMode.HALF_UP)));
        BigDecimal rate = maintenanceRate(market, position.amount);
        json.addProperty("maintain_margin", plain(rate));
        json.addProperty("maintain_margin_amount", plain(maintenanceMargin(position).setScale(8, RoundingMode.HALF_UP)));
        json.addProperty("profit_real", plain(position.profitReal.setScale(8, RoundingMode.HALF_UP)));
        json.addProperty("adl_sort", 1);
        json.addProperty("take_profit_price", position.takeProfit);
        json.addProperty("take_profit_type", position.takeProfitType);
        json.addProperty("stop_loss_price", position.stopLoss);
        json.addProperty("stop_loss_type", position.stopLossType);
        json.addProperty("create_time", position.createTime / 1000);
        json.addProperty("update_time", position.updateTime / 1000);
        return json;
    }

    private JsonObject orderJson(Order order, boolean plan) {
        JsonObject json = new JsonObject();
        json.addProperty("order_id", order.id);
        json.addProperty("market", order.market);
        json.addProperty("side", order.side);
        json.addProperty("type", order.type);
        json.addProperty("amount", plain(order.amount));
        json.addProperty("price", plain(order.price));
        json.addProperty("left", plain(order.amount));
        json.addProperty("already_deal", "0");
        json.addProperty("average_price", "0");
        json.addProperty("deal_profit", "0");
        json.addProperty("value", plain(value(order.market, order.amount, order.price)));
        json.addProperty("effect_type", order.effectType);
        json.addProperty("create_time", order.createTime / 1000);
        json.addProperty("update_time", order.createTime / 1000);
        json.addProperty("maker_fee", term(order.market, "default_maker_fee_rate"));
        json.addProperty("taker_fee", term(order.market, "default_taker_fee_rate"));
        if (plan) {
            json.addProperty("stop_price", plain(order.stopPrice));
            json.addProperty("stop_type", order.stopType);
            json.addProperty("state", 1);
            json.addProperty("status", 1);
            json.addProperty("target", order.triggerAbove ? 1 : 2);
        }
        return json;
    }

    private List<JsonObject> ordersJson(List<Order> orders, boolean plan) {
        List<JsonObject> rows = new ArrayList<>();
        for (Order order : orders) {
            rows.add(orderJson(order, plan));
        }
        Collections.reverse(rows);
        return rows;
    }

    /** The rows whose field is the value; an empty, missing or "all" value lets every row through. */
    private static List<JsonObject> filter(List<JsonObject> rows, String field, String value) {
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject row : rows) {
            if (value == null || value.isEmpty() || "all".equals(value) || !row.has(field)
                    || value.equals(row.get(field).getAsString())) {
                matching.add(row);
            }
        }
        return matching;
    }

    /** ?side=1 or 2 keeps that side's rows; anything else keeps all. */
    private static List<JsonObject> sideFilter(HttpUrl url, List<JsonObject> rows) {
        int side = parseSide(String.valueOf(url.queryParameter("side")));
        return side == 0 ? rows : filter(rows, "side", String.valueOf(side));
    }

    /** "1"/"sell" is a sell (short), "2"/"buy" a buy (long); 0 for anything else. */
    private static int parseSide(String side) {
        switch (side) {
            case "1":
            case "sell":
                return 1;
            case "2":
            case "buy":
                return 2;
            default:
                return 0;
        }
    }

    private static String plain(BigDecimal value) {
        return value == null ? "0" : value.stripTrailingZeros().toPlainString();
    }

    // ---------------------------------------------------------------- the calculations

    private JsonObject term(String market) {
        return terms.getAsJsonObject(market);
    }

    private String term(String market, String field) {
        return term(market).get(field).getAsString();
    }

    private boolean forward(String market) {
        return term(market).get("type").getAsInt() == 1;
    }

    /** The asset of the market's margin: its money when forward, its stock when inverse. */
    private String marginAsset(String market) {
        return term(market, forward(market) ? "money" : "stock");
    }

    /** Each market's margin asset once, in the data file's order of the markets (the perpetual account's assets). */
    java.util.Set<String> marginAssets() {
        java.util.Set<String> assets = new java.util.LinkedHashSet<>();
        for (String market : terms.keySet()) {
            assets.add(marginAsset(market));
        }
        return assets;
    }

    private BigDecimal last(String market) {
        return new BigDecimal(standIn.perpetualMarkets.get(market).get("last"));
    }

    /** What a market order fills at: the last price at the market's price precision. */
    private BigDecimal fillPrice(String market) {
        return last(market).setScale(pricePlaces(market), RoundingMode.HALF_UP);
    }

    /** The market's price precision (money_prec), which its prices keep. */
    int pricePlaces(String market) {
        return term(market).get("money_prec").getAsInt();
    }

    /** Whether the last price reached a limit order: at or below a buy's price, at or above a sell's. */
    private boolean reached(Order order) {
        int side = last(order.market).compareTo(order.price);
        return order.side == 2 ? side <= 0 : side >= 0;
    }

    private BigDecimal signPrice(String market) {
        return new BigDecimal(standIn.perpetualMarkets.get(market).get("index"));
    }

    /** stop_type 1 triggers on the last price, any other on the sign price. */
    private BigDecimal triggerPrice(String market, int type) {
        return type == 1 ? last(market) : signPrice(market);
    }

    private boolean opposes(Book book, Order order) {
        Position position = book.positions.get(order.market);
        return position != null && position.side != order.side && position.amount.compareTo(order.amount) >= 0;
    }

    /** What an opening order needs: its margin at the user's leverage and the taker fee. */
    private BigDecimal cost(Book book, String market, BigDecimal amount, BigDecimal price) {
        BigDecimal value = value(market, amount, price);
        BigDecimal leverage = new BigDecimal(preference(book, market).get("leverage").getAsString());
        return value.divide(leverage, MC).add(value.multiply(new BigDecimal(term(market, "default_taker_fee_rate")), MC))
                .setScale(8, RoundingMode.UP);
    }

    /** amount x multiplier x price (forward, in money) or amount x multiplier / price (inverse, in stock). */
    private BigDecimal value(String market, BigDecimal amount, BigDecimal price) {
        BigDecimal size = amount.multiply(new BigDecimal(term(market, "multiplier")));
        return forward(market) ? size.multiply(price) : size.divide(price, MC);
    }

    /** What a trade adds to the market's turnover: its value in money, an inverse market's contracts in USD. */
    BigDecimal turnover(String market, BigDecimal amount, BigDecimal price) {
        BigDecimal size = amount.multiply(new BigDecimal(term(market, "multiplier")));
        return forward(market) ? size.multiply(price) : size;
    }

    /** A book level's size for an amount of stock at the price: whole contracts on an inverse market. */
    BigDecimal bookSize(String market, BigDecimal stock, BigDecimal price) {
        return forward(market) ? stock : stock.multiply(price).divide(new BigDecimal(term(market, "multiplier")), 0, RoundingMode.DOWN);
    }

    /** Adds each user's open limit order in the market at its price: a sell's to the asks, a buy's to the bids. */
    void addToBook(String market, Map<BigDecimal, BigDecimal> asks, Map<BigDecimal, BigDecimal> bids) {
        for (Book book : books.values()) {
            for (Order order : book.open) {
                if (order.market.equals(market)) {
                    (order.side == 1 ? asks : bids).merge(order.price, order.amount, BigDecimal::add);
                }
            }
        }
    }

    /** The PNL of a long (side 2) or short (side 1) amount opened at open and closed at close. */
    private BigDecimal pnl(String market, int side, BigDecimal amount, BigDecimal open, BigDecimal close) {
        BigDecimal size = amount.multiply(new BigDecimal(term(market, "multiplier")));
        BigDecimal move = forward(market) ? close.subtract(open).multiply(size)
                : size.multiply(BigDecimal.ONE.divide(open, MC).subtract(BigDecimal.ONE.divide(close, MC)));
        return side == 2 ? move : move.negate();
    }

    /** The average open price: value-weighted (forward) or harmonic (inverse). */
    private BigDecimal openPrice(String market, BigDecimal amount, BigDecimal price, BigDecimal added, BigDecimal at) {
        if (amount.signum() == 0) {
            return at;
        }
        BigDecimal total = amount.add(added);
        return forward(market) ? amount.multiply(price).add(added.multiply(at)).divide(total, MC)
                : total.divide(amount.divide(price, MC).add(added.divide(at, MC)), MC);
    }

    /** The maintenance margin rate of the position level the amount falls in (the last level above all). */
    private BigDecimal maintenanceRate(String market, BigDecimal amount) {
        JsonArray levels = term(market).getAsJsonArray("position_levels");
        for (JsonElement level : levels) {
            if (amount.compareTo(new BigDecimal(level.getAsJsonArray().get(1).getAsString())) <= 0) {
                return new BigDecimal(level.getAsJsonArray().get(3).getAsString());
            }
        }
        return new BigDecimal(levels.get(levels.size() - 1).getAsJsonArray().get(3).getAsString());
    }

    private BigDecimal maintenanceMargin(Position position) {
        return value(position.market, position.amount, position.openPrice).multiply(maintenanceRate(position.market, position.amount));
    }

    /**
     * The sign price at which the position's margin (with the available balance too in cross
     * mode, type 2) less its maintenance margin is lost: open -/+ (margin - maintenance) / size
     * for a forward market, 1 / (1/open +/- (margin - maintenance) / size) for an inverse one.
     * Null when no price can reach it (an inverse short's "Infinity"); zero at most for a long.
     */
    private BigDecimal liquidationPrice(Book book, Position position) {
        if (position.amount.signum() == 0) {
            return null;
        }
        String market = position.market;
        BigDecimal margin = position.margin;
        if (position.type == 2) {
            margin = margin.add(standIn.accounts().available(book.userId, Accounts.PERPETUAL, marginAsset(market)));
        }
        BigDecimal size = position.amount.multiply(new BigDecimal(term(market, "multiplier")));
        BigDecimal cover = margin.subtract(maintenanceMargin(position)).divide(size, MC);
        boolean longSide = position.side == 2;
        if (forward(market)) {
            BigDecimal price = longSide ? position.openPrice.subtract(cover) : position.openPrice.add(cover);
            return price.max(BigDecimal.ZERO);
        }
        BigDecimal inverse = BigDecimal.ONE.divide(position.openPrice, MC);
        inverse = longSide ? inverse.add(cover) : inverse.subtract(cover);
        return inverse.signum() <= 0 ? null : BigDecimal.ONE.divide(inverse, MC);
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

    /** market -> the change over a month as a fraction (HomeRoutes.monthlyChange), which the drawer reads. */
    private JsonObject changeRates() {
        JsonObject rates = new JsonObject();
        for (String market : terms.keySet()) {
            Map<String, String> state = standIn.perpetualMarkets.get(market);
            if (state != null) {
                rates.addProperty(market, HomeRoutes.monthlyChange(state));
            }
        }
        return rates;
    }

    private JsonElement feeRate(String market) {
        if (market == null || !terms.has(market)) {
            return JsonNull.INSTANCE;
        }
        JsonObject rate = new JsonObject();
        rate.addProperty("market", market);
        rate.addProperty("taker_fee_rate", term(market, "default_taker_fee_rate"));
        rate.addProperty("maker_fee_rate", term(market, "default_maker_fee_rate"));
        return rate;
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
    private JsonArray kline(HttpUrl url) {
        JsonArray rows = new JsonArray();
        String market = url.queryParameter("market");
        String name = market == null ? "" : market.replaceFirst("_(INDEX|SIGN)PRICE$", "");
        Map<String, String> state = standIn.perpetualMarkets.get(name);
        long interval = Math.max(60, intParameter(url, "interval", 60));
        long end = Long.parseLong(String.valueOf(url.queryParameter("end_time")));
        long start = Math.max(Long.parseLong(String.valueOf(url.queryParameter("start_time"))), end - interval * 299);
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

    /** How many hourly points the long/short and open-interest charts plot (their x axis holds 24). */
    private static final int STATISTICS_HOURS = 24;

    /**
     * The market's open-position statistics over the last day, newest first: now, then each of
     * the 23 hours before it, each point as the statistics stood then (the last change at or
     * before that hour; none held before the first): how many users hold a long and a short
     * position, the short amount (the users' shorts and the stand-in's against their longs) and
     * the open amount.
     */
    private JsonArray positionHistory(String market) {
        JsonArray points = new JsonArray();
        JsonObject now = positionPoint(market);
        points.add(now);
        long hour = now.get("create_time").getAsLong() / 3600 * 3600;
        for (int i = 0; i < STATISTICS_HOURS - 1; i++) {
            long at = hour - i * 3600L;
            JsonObject point = now.deepCopy();
            for (String field : new String[]{"position_long_users", "position_short_users", "position_short_amount", "position_amount"}) {
                point.addProperty(field, "0");
            }
            for (JsonObject change : positionStatistics) {
                if (change.get("market").getAsString().equals(market) && change.get("create_time").getAsLong() <= at) {
                    point = change.deepCopy();
                }
            }
            point.addProperty("create_time", at);
            points.add(point);
        }
        return points;
    }

    /** Records the market's statistics after its positions changed; the state's position amount too. */
    private void statistics(String market) {
        JsonObject point = positionPoint(market);
        positionStatistics.add(point);
        Map<String, String> state = standIn.perpetualMarkets.get(market);
        if (state != null) {
            state.put("position_amount", point.get("position_amount").getAsString());
        }
    }

    private JsonObject positionPoint(String market) {
        int longs = 0;
        int shorts = 0;
        BigDecimal amount = BigDecimal.ZERO;
        for (Book book : books.values()) {
            Position position = book.positions.get(String.valueOf(market));
            if (position != null && position.amount.signum() > 0) {
                amount = amount.add(position.amount);
                if (position.side == 2) {
                    longs++;
                } else {
                    shorts++;
                }
            }
        }
        JsonObject point = new JsonObject();
        point.addProperty("market", market);
        point.addProperty("create_time", System.currentTimeMillis() / 1000);
        point.addProperty("position_long_users", String.valueOf(longs));
        point.addProperty("position_short_users", String.valueOf(shorts));
        // The stand-in takes the other side of each fill: a user's long is its short.
        point.addProperty("position_short_amount", plain(amount));
        point.addProperty("position_amount", plain(amount));
        return point;
    }

    /**
     * The insurance fund screen (its coin's fund): GET chart {data: [{date, amount}]}, the fund
     * after each change; GET history {page, data: {data: [{create_time, fund, burst, balance}]}}.
     */
    private MockResponse marginFund(HttpUrl url, String path) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject row : filter(insuranceHistory, "asset", url.queryParameter("coin_type"))) {
            JsonObject item = new JsonObject();
            if (path.equals("chart")) {
                item.addProperty("date", dateOf(row, "yyyy-MM-dd"));
                item.addProperty("amount", row.get("total_balance").getAsString());
            } else {
                item.addProperty("create_time", dateOf(row, "yyyy-MM-dd HH:mm:ss"));
                item.addProperty("fund", row.get("increase_amount").getAsString());
                item.addProperty("burst", row.get("decrease_amount").getAsString());
                item.addProperty("balance", row.get("total_balance").getAsString());
            }
            items.add(item);
        }
        JsonObject body = new JsonObject();
        if (path.equals("chart")) {
            JsonArray data = new JsonArray();
            items.forEach(data::add);
            body.add("data", data);
            return ok(body);
        }
        JsonObject page = page(url, items);
        JsonObject wrapper = new JsonObject();
        wrapper.add("data", page.get("data"));
        body.addProperty("page", page.get("curr_page").getAsInt());
        body.add("data", wrapper);
        return ok(body);
    }

    /** A fund row's time (epoch seconds) as the margin screen reads it: a date in the pattern. */
    private static String dateOf(JsonObject row, String pattern) {
        return new java.text.SimpleDateFormat(pattern, java.util.Locale.US).format(new java.util.Date(row.get("create_time").getAsLong() * 1000));
    }
}
