package standin;

import static standin.ServerStandIn.error;
import static standin.ServerStandIn.matches;
import static standin.ServerStandIn.ok;
import static standin.ServerStandIn.page;
import static standin.ServerStandIn.readJson;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The server stand-in's asset routes: the balances on the sockets, the asset pages' lists, deposit
 * and withdraw with their records, the address book, transfers, balance history, small-balance
 * conversion, margin loans, market making, fiat partners and the invest account; start data in
 * stubs/server/assets-data.json.
 */
public final class AssetRoutes implements Routes {

    private final ServerStandIn standIn;

    AssetRoutes(ServerStandIn standIn) {
        this.standIn = standIn;
        standIn.accounts().addListener(this::pushBalances);
        standIn.accounts().addListener(this::recordHistory);
    }

    // ---------------------------------------------------------------- balances on the sockets

    /**
     * The spot socket: asset.query answers the spot account ({asset: {available, frozen}}),
     * asset.account_query_all every spot and margin account by account id; the perpetual socket
     * pushes the perpetual account on asset.subscribe. Both need a signed-in socket (server.auth).
     */
    @Override
    public JsonElement socket(ServerStandIn.Subscriptions socket, String method, JsonArray params) {
        if (socket.perpetual || socket.user == null) {
            return null;
        }
        switch (method) {
            case "asset.query":
                return assetsJson(socket.user.userId, Accounts.SPOT);
            case "asset.account_query_all": {
                JsonObject all = new JsonObject();
                all.add(Accounts.SPOT, assetsJson(socket.user.userId, Accounts.SPOT));
                for (String account : standIn.accounts().accounts(socket.user.userId)) {
                    if (socketAccount(account) != null) {
                        all.add(socketAccount(account), assetsJson(socket.user.userId, account));
                    }
                }
                return all;
            }
            default:
                return null;
        }
    }

    @Override
    public void subscribed(ServerStandIn.Subscriptions socket, String topic) {
        if ("asset".equals(topic) && socket.user != null) {
            if (socket.perpetual) {
                standIn.push(socket, "asset.update", perpetualUpdate(socket.user.userId));
            } else {
                standIn.push(socket, "asset.update", spotUpdate(socket.user.userId, Accounts.SPOT));
            }
        }
    }

    /** After a balance changed: asset.update to the user's sockets that subscribed to assets. */
    private void pushBalances(String userId, String account) {
        if (Accounts.PERPETUAL.equals(account)) {
            standIn.pushToUser(userId, true, "asset.update", perpetualUpdate(userId));
        } else if (socketAccount(account) != null) {
            standIn.pushToUser(userId, false, "asset.update", spotUpdate(userId, account));
        }
    }

    /** The spot socket's account id of an account: its own for spot and margin, 20000 for invest; null for none. */
    private static String socketAccount(String account) {
        return Accounts.INVEST.equals(account) ? INVEST_ACCOUNT_ID : account.matches("\\d+") ? account : null;
    }

    /** The invest account's id on the spot socket (InvestAccountAdapter reads account "20000"). */
    static final String INVEST_ACCOUNT_ID = "20000";

    /** One account's balances as the spot socket sends them: {asset: {available, frozen}}. */
    private JsonObject assetsJson(String userId, String account) {
        JsonObject assets = new JsonObject();
        for (Map.Entry<String, BigDecimal[]> entry : standIn.accounts().balances(userId, account).entrySet()) {
            JsonObject asset = new JsonObject();
            asset.addProperty("available", entry.getValue()[0].toPlainString());
            asset.addProperty("frozen", entry.getValue()[1].toPlainString());
            assets.add(entry.getKey(), asset);
        }
        return assets;
    }

    /** params of a spot asset.update: [assets, account id]. */
    private JsonArray spotUpdate(String userId, String account) {
        JsonArray params = new JsonArray();
        params.add(assetsJson(userId, account));
        params.add(Integer.parseInt(socketAccount(account)));
        return params;
    }

    /**
     * params of a perpetual asset.update: [{asset: {available, frozen, margin, transfer,
     * balance_total}}]; margin is what the user's positions hold (PerpetualRoutes), and
     * balance_total leaves it out (available and frozen): the app adds margin and unrealized PNL to
     * it for the equity.
     */
    private JsonArray perpetualUpdate(String userId) {
        JsonObject assets = assetsJson(userId, Accounts.PERPETUAL);
        for (Map.Entry<String, JsonElement> entry : assets.entrySet()) {
            JsonObject asset = entry.getValue().getAsJsonObject();
            BigDecimal available = new BigDecimal(asset.get("available").getAsString());
            BigDecimal margin = standIn.perpetualRoutes().positionMargin(userId, entry.getKey());
            asset.addProperty("margin", margin.toPlainString());
            asset.addProperty("transfer", available.toPlainString());
            asset.addProperty("balance_total",
                    available.add(new BigDecimal(asset.get("frozen").getAsString())).toPlainString());
        }
        JsonArray params = new JsonArray();
        params.add(assets);
        return params;
    }

    @Override
    public MockResponse http(RecordedRequest request, String route) {
        MockResponse response = balances(request, route);
        if (response != null) {
            return response;
        }
        response = depositsAndWithdrawals(request, route);
        if (response == null) {
            response = transfers(request, route);
        }
        if (response == null && (route.equals("/res/account/balance/history") || route.equals("/res/contract/balance/history"))) {
            response = history(request, route.startsWith("/res/contract/"));
        }
        if (response == null && route.startsWith("/res/account/asset/conversion")) {
            response = smallExchange(request, route);
        }
        if (response == null && (route.startsWith("/res/margin/") || route.equals("/res/market/index/list"))) {
            response = margin(request, route);
        }
        if (response != null) {
            return response;
        }
        if (route.startsWith("/res/amm/")) {
            return marketMaking(request, route);
        }
        if (route.startsWith(WITHDRAW_ADDRESS_PATH) || route.startsWith(CONTACT_PATH) || route.startsWith("/res/bank/coin/")) {
            return addressBook(request, route);
        }
        if (route.startsWith(FIAT_PATH)) {
            return fiat(request, route);
        }
        if (route.equals(FIAT_ORDER_PAGE)) {
            return fiatOrderPage(request);
        }
        return null;
    }

    // ---------------------------------------------------------------- withdraw addresses and contacts

    private static final String WITHDRAW_ADDRESS_PATH = "/res/bank/withdraw/address";
    private static final String CONTACT_PATH = "/res/bank/local/withdraw/address";
    /** Each user's saved withdraw addresses (WithdrawAddressItem) and transfer contacts (WithdrawContactItem). */
    private final Map<String, List<JsonObject>> withdrawAddresses = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> contacts = new ConcurrentHashMap<>();

    /** Whether a body's code passes: the SMS code last sent to the user's mobile, or the authenticator's. */
    private boolean verified(Accounts.User user, JsonObject body) {
        String sms = body.has("sms_captcha") ? string(body.getAsJsonObject("sms_captcha"), "validate_code") : null;
        String totp = body.has("totp_captcha") ? string(body.getAsJsonObject("totp_captcha"), "validate_code") : null;
        return sms != null ? standIn.accounts().takeCode(user.mobile, sms)
                : totp != null && user.totpSecret != null && AccountRoutes.totpMatches(user.totpSecret, totp);
    }

    /**
     * The address book of the session's user: GET lists a coin's addresses (?coin_type=, and
     * ?smart_contract_name= when not empty) or all contacts; POST adds one with a verification code
     * (an AddAddressBody or a WithdrawContactItem), or without one after a withdrawal to it
     * (/res/bank/coin/[local/]withdraw/address/{withdrawal id}); PUT /{id} sets the remark (and the
     * default flag); DELETE /{id} removes it.
     */
    private synchronized MockResponse addressBook(RecordedRequest request, String route) {
        Accounts.User user = standIn.accounts().user(request);
        if (user == null) {
            return error(401, "not signed in");
        }
        boolean contact = route.startsWith(CONTACT_PATH) || route.startsWith("/res/bank/coin/local/");
        List<JsonObject> book = of(contact ? contacts : withdrawAddresses, user.userId);
        String idField = contact ? "local_withdraw_address_id" : "withdraw_address_id";
        String id = route.matches(".*/\\d+$") ? route.substring(route.lastIndexOf('/') + 1) : null;
        if (route.startsWith("/res/bank/coin/")) {
            JsonObject saved = add(book, idField, body(request));
            return saved == null ? error(400, "invalid address") : ok(saved);
        }
        JsonObject found = null;
        for (JsonObject entry : book) {
            if (entry.get(idField).getAsString().equals(id)) {
                found = entry;
            }
        }
        switch (request.getMethod()) {
            case "GET": {
                JsonArray list = new JsonArray();
                for (JsonObject entry : book) {
                    if (contact || (matches(param(request, "coin_type"), entry.get("coin_type"))
                            && matches(param(request, "smart_contract_name"), entry.get("smart_contract_name")))) {
                        list.add(entry);
                    }
                }
                return ok(list);
            }
            case "POST": {
                JsonObject body = body(request);
                if (!verified(user, body)) {
                    return error(400, "Wrong verification code");
                }
                JsonObject saved = add(book, idField, body);
                return saved == null ? error(400, "invalid address") : ok(saved);
            }
            case "PUT":
                if (found == null) {
                    return error(404, "no such address");
                }
                JsonObject body = body(request);
                found.addProperty("remark", string(body, "remark"));
                if (body.has("is_default")) {
                    found.addProperty("is_default", body.get("is_default").getAsBoolean());
                }
                return ok(found);
            case "DELETE":
                if (found == null) {
                    return error(404, "no such address");
                }
                book.remove(found);
                return ok(new JsonObject());
            default:
                return new MockResponse().setResponseCode(405);
        }
    }

    /** Adds an address (coin_type, coin_address) or a contact (account) with its remark; null when it lacks them. */
    private JsonObject add(List<JsonObject> book, String idField, JsonObject body) {
        boolean contact = idField.startsWith("local");
        String value = string(body, contact ? "account" : "coin_address");
        if (value == null || value.isEmpty() || (!contact && string(body, "coin_type") == null)) {
            return null;
        }
        JsonObject entry = new JsonObject();
        entry.addProperty(idField, String.valueOf(nextId.incrementAndGet()));
        entry.addProperty("remark", string(body, "remark") == null ? "" : string(body, "remark"));
        if (contact) {
            entry.addProperty("account", value);
        } else {
            entry.addProperty("coin_type", string(body, "coin_type"));
            entry.addProperty("coin_address", value);
            entry.addProperty("hidden_coin_address", value.length() > 10
                    ? value.substring(0, 6) + "****" + value.substring(value.length() - 4) : value);
            entry.addProperty("smart_contract_name", string(body, "smart_contract_name") == null ? "" : string(body, "smart_contract_name"));
            entry.addProperty("is_default", false);
        }
        book.add(entry);
        return entry;
    }

    /** A user's saved withdraw addresses, for the tests. */
    public List<JsonObject> withdrawAddresses(String userId) {
        return Collections.unmodifiableList(of(withdrawAddresses, userId));
    }

    // ---------------------------------------------------------------- fiat partners

    private static final String FIAT_PATH = "/res/fiat/";
    private static final int FIAT_ORDER_PAGE_SIZE = 10;
    /** The partner's order page a partner row opens (UrlConstants.URL_FIAT_CURRENCY). */
    private static final String FIAT_ORDER_PAGE = "/h5/fiat";

    /** The orders each user placed on a partner's order page, newest first. */
    private final Map<String, List<JsonObject>> fiatOrders = new ConcurrentHashMap<>();

    /**
     * The order page of /h5/fiat?side=&coin=&fiat=&partner=: the partner's quote for the pair, its
     * limits and payment methods, and a form for the amount in the fiat, which posts back to it; a
     * post records the order, pending with the partner, for the user of the page's token cookie
     * (the app's web pages carry the session so). 404 for a partner that does not serve that side,
     * coin and fiat.
     */
    private MockResponse fiatOrderPage(RecordedRequest request) {
        okhttp3.HttpUrl url = request.getRequestUrl();
        String side = url.queryParameter("side");
        String coin = url.queryParameter("coin");
        String currency = url.queryParameter("fiat");
        BigDecimal base = fiatPrice(coin, currency);
        for (JsonElement element : standIn.fiat.has("partners") ? standIn.fiat.getAsJsonArray("partners") : new JsonArray()) {
            JsonObject partner = element.getAsJsonObject();
            if (!partner.get("name").getAsString().equals(url.queryParameter("partner"))
                    || !partner.getAsJsonArray("sides").contains(new com.google.gson.JsonPrimitive(String.valueOf(side)))
                    || !partner.getAsJsonArray("assets").contains(new com.google.gson.JsonPrimitive(String.valueOf(coin)))
                    || !partner.getAsJsonArray("fiats").contains(new com.google.gson.JsonPrimitive(String.valueOf(currency)))
                    || base == null) {
                continue;
            }
            BigDecimal price = partnerPrice(partner, side, base);
            List<String> methods = new ArrayList<>();
            partner.getAsJsonArray("payment_methods").forEach(m -> methods.add(m.getAsJsonObject().get("name").getAsString()));
            String title = ("SELL".equals(side) ? "Sell " : "Buy ") + coin + " with " + currency + " through " + partner.get("name").getAsString();
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                    + "<h1>" + title + "</h1><p>Price: " + plain(price) + " " + currency + "</p>"
                    + "<p>Order limit: " + partner.get("order_limit_min").getAsString() + "–" + partner.get("order_limit_max").getAsString() + " " + currency + "</p>"
                    + "<p>Payment: " + String.join(", ", methods) + "</p>";
            if ("POST".equals(request.getMethod())) {
                String token = null;
                for (String cookie : String.valueOf(request.getHeader("Cookie")).split(";\\s*")) {
                    token = cookie.startsWith("token=") ? cookie.substring("token=".length()) : token;
                }
                Accounts.User user = standIn.accounts().userByToken(token);
                BigDecimal amount = amount(okhttp3.HttpUrl.get("http://form/?" + request.getBody().readUtf8()).queryParameter("amount"));
                if (user == null || amount == null || amount.compareTo(partner.get("order_limit_min").getAsBigDecimal()) < 0
                        || amount.compareTo(partner.get("order_limit_max").getAsBigDecimal()) > 0) {
                    return new MockResponse().setResponseCode(400).setHeader("Content-Type", "text/html; charset=utf-8")
                            .setBody(html + "<p>Not placed: sign in and enter an amount within the limit.</p></body></html>");
                }
                JsonObject order = new JsonObject();
                order.addProperty("order_type", "SELL".equals(side) ? "sell" : "buy");
                order.addProperty("created_at", String.valueOf(System.currentTimeMillis() / 1000));
                order.addProperty("status", "pending");
                order.addProperty("fiat_currency", currency);
                order.addProperty("fiat_total_amount", plain(amount));
                order.addProperty("asset", coin);
                order.addProperty("coin_amount", plain(amount.divide(price, 8, java.math.RoundingMode.DOWN)));
                order.addProperty("price", plain(price));
                order.addProperty("third_party", partner.get("name").getAsString());
                of(fiatOrders, user.userId).add(0, order);
                html += "<p>Order placed: " + plain(amount) + " " + currency + " for " + order.get("coin_amount").getAsString()
                        + " " + coin + ", pending with " + partner.get("name").getAsString() + ".</p>";
            } else {
                html += "<form method=\"post\"><label>Amount (" + currency + ") <input name=\"amount\" type=\"number\"></label> <button type=\"submit\">"
                        + ("SELL".equals(side) ? "Sell" : "Buy") + "</button></form>";
            }
            return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(html + "</body></html>");
        }
        return new MockResponse().setResponseCode(404).setBody("no such partner offer");
    }

    /**
     * The base price of one unit of the asset in the fiat currency: its USD value (its market's
     * last price) over the currency's USD rate (fiat_rates); null where either is missing.
     */
    private BigDecimal fiatPrice(String asset, String currency) {
        BigDecimal usd = standIn.usd(String.valueOf(asset));
        BigDecimal rate = currency != null && standIn.fiatRates.has(currency) ? standIn.fiatRates.get(currency).getAsBigDecimal() : null;
        return usd.signum() == 0 || rate == null || rate.signum() == 0 ? null : usd.divide(rate, 8, java.math.RoundingMode.HALF_UP);
    }

    /** A partner's price from the base price: its spread added to buy, taken off to sell, in cents. */
    private static BigDecimal partnerPrice(JsonObject partner, String side, BigDecimal base) {
        BigDecimal spread = partner.get("spread").getAsBigDecimal();
        return base.multiply("SELL".equals(side) ? BigDecimal.ONE.subtract(spread) : BigDecimal.ONE.add(spread))
                .setScale(2, java.math.RoundingMode.HALF_UP);
    }

    /**
     * The fiat trade and record screens: partners?type= lists the partners serving that side with
     * the assets and fiats they cover together; prices?asset=&fiat=&type= quotes each of them
     * (the base price with the partner's spread, added to buy, taken off to sell) by partner name;
     * order-list?order_type=&status=&asset=&page= pages the user's orders (an empty value filters nothing).
     */
    private MockResponse fiat(RecordedRequest request, String route) {
        okhttp3.HttpUrl url = request.getRequestUrl();
        String type = url != null && url.queryParameter("type") != null ? url.queryParameter("type") : "";
        JsonArray partners = standIn.fiat.has("partners") ? standIn.fiat.getAsJsonArray("partners") : new JsonArray();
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
                    // Its logo and its payment methods' are the stand-in's placeholder image.
                    served.add(JsonParser.parseString(partner.toString().replace("{web}", standIn.httpUrl())));
                    partner.getAsJsonArray("assets").forEach(a -> assets.add(a.getAsString()));
                    partner.getAsJsonArray("fiats").forEach(f -> fiats.add(f.getAsString()));
                }
                JsonObject data = new JsonObject();
                data.add("assets", new Gson().toJsonTree(assets));
                data.add("fiats", new Gson().toJsonTree(fiats));
                data.add("partners", served);
                return ok(data);
            }
            case "prices": {
                String asset = url.queryParameter("asset");
                String currency = url.queryParameter("fiat");
                JsonObject quotes = new JsonObject();
                BigDecimal base = fiatPrice(asset, currency);
                if (base != null) {
                    for (JsonElement element : partners) {
                        JsonObject partner = element.getAsJsonObject();
                        JsonObject quote = new JsonObject();
                        quote.addProperty("asset", asset);
                        quote.addProperty("fiat", currency);
                        quote.addProperty("price", plain(partnerPrice(partner, type, base)));
                        quotes.add(partner.get("name").getAsString(), quote);
                    }
                }
                return ok(quotes);
            }
            case "order-list": {
                Accounts.User user = standIn.accounts().user(request);
                if (user == null) {
                    return error(401, "Please log in");
                }
                List<JsonElement> matched = new ArrayList<>();
                for (JsonObject order : of(fiatOrders, user.userId)) {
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

    // ---------------------------------------------------------------- start data and helpers

    /** The part's start data (stubs/server/assets-data.json): asset setting, invest, margin and pool terms. */
    private final JsonObject data = readJson(java.nio.file.Paths.get("stubs/server/assets-data.json")).getAsJsonObject();

    private static String param(RecordedRequest request, String name) {
        return request.getRequestUrl() == null ? null : request.getRequestUrl().queryParameter(name);
    }

    private static JsonObject body(RecordedRequest request) {
        String text = request.getBody().readUtf8();
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    private static String string(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : null;
    }

    /** A positive decimal, or null for a missing, malformed or non-positive one. */
    private static BigDecimal amount(String value) {
        try {
            BigDecimal amount = new BigDecimal(value);
            return amount.signum() > 0 ? amount : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String plain(BigDecimal value) {
        return value.stripTrailingZeros().toPlainString();
    }

    /** The assets that have no USDT market, at their USD price: the small exchange's target coin. */
    Map<String, BigDecimal> unlistedPrices() {
        JsonObject terms = data.getAsJsonObject("small_exchange");
        return Map.of(terms.get("target").getAsString(), terms.get("target_usd").getAsBigDecimal());
    }

    // ---------------------------------------------------------------- the accounts' lists

    /**
     * What the asset pages read beside the socket: the asset setting and small-balance limits
     * (start data), the margin accounts' loans and interest by account id, the invest products
     * with the user's income, the market-making positions, the latest
     * deposits and withdrawals, and the coins most deposited or withdrawn.
     */
    private MockResponse balances(RecordedRequest request, String route) {
        Accounts.User user = standIn.accounts().user(request);
        switch (route) {
            case "/res/account/asset/setting":
                return ok(data.get("asset_setting"));
            case "/res/account/asset/conversion":
                return "GET".equals(request.getMethod()) ? ok(data.get("small_asset_config")) : null;
            case "/res/quotes/deposit/withdrawal/trending":
                return ok(data.getAsJsonObject("trending").get("withdrawal".equals(param(request, "type")) ? "withdraw" : "deposit"));
            case "/res/contract/market/assets":
                return ok(perpetualAssets());
            case "/res/margin/account/list":
                return user == null ? error(401, "not signed in") : ok(marginAccounts(user.userId));
            case "/res/invest/accounts":
                return user == null ? error(401, "not signed in") : ok(investAccounts(user.userId));
            case "/res/invest/accounts/history":
                return investRecords(request);
            case "/res/account/deposit/withdrawal/broadcast":
                return user == null ? error(401, "not signed in") : ok(recentDepositsAndWithdrawals(user.userId));
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- the user's state

    /** Deposits and withdrawals by user, newest first (the records' rows: DepositWithdrawRecordItem). */
    private final Map<String, List<JsonObject>> deposits = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> withdrawals = new ConcurrentHashMap<>();
    /** Margin loans by user, newest first (LoanRecord rows with the account id). */
    private final Map<String, List<JsonObject>> loans = new ConcurrentHashMap<>();
    /** Market-making pools by market: {base, quote, liquidity}; each user's liquidity by market. */
    private final Map<String, BigDecimal[]> pools = new ConcurrentHashMap<>();
    private final Map<String, Map<String, BigDecimal>> liquidity = new ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicLong nextId = new java.util.concurrent.atomic.AtomicLong(1000);

    private static List<JsonObject> of(Map<String, List<JsonObject>> rows, String userId) {
        return rows.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>());
    }

    /**
     * {assets: [{name, prec}]}: what the perpetual account holds, the perpetual markets' margin
     * assets (stubs/server/perpetual-data.json: a forward market's money, an inverse one's stock).
     */
    private JsonObject perpetualAssets() {
        JsonArray assets = new JsonArray();
        for (String name : standIn.perpetualRoutes().marginAssets()) {
            JsonObject asset = new JsonObject();
            asset.addProperty("name", name);
            asset.addProperty("prec", 8);
            assets.add(asset);
        }
        JsonObject config = new JsonObject();
        config.add("assets", assets);
        return config;
    }

    /**
     * The margin markets of the app's margin_market.json: each market's account id and its two
     * assets (SpotRoutes answers /res/margin/market/leverage with them; neither changes them).
     */
    final JsonArray marginMarkets = readJson(java.nio.file.Paths.get("src/main/assets/margin_market.json")).getAsJsonArray();

    /** The margin market of an account id or market name, or null. */
    private JsonObject marginMarket(String accountOrMarket) {
        for (JsonElement element : marginMarkets) {
            JsonObject market = element.getAsJsonObject();
            if (market.get("account_id").getAsString().equals(accountOrMarket)
                    || market.get("market_type").getAsString().equals(accountOrMarket)) {
                return market;
            }
        }
        return null;
    }

    /**
     * Each margin account (by account id) as MarginAccount: the loans not yet repaid and their
     * interest, per side (buy_type the quote asset's, sell_type the base asset's), and whether any
     * loan is overdue.
     */
    private JsonObject marginAccounts(String userId) {
        JsonObject accounts = new JsonObject();
        for (JsonElement element : marginMarkets) {
            JsonObject market = element.getAsJsonObject();
            String accountId = market.get("account_id").getAsString();
            BigDecimal[] loan = {BigDecimal.ZERO, BigDecimal.ZERO};
            BigDecimal[] interest = {BigDecimal.ZERO, BigDecimal.ZERO};
            boolean arrears = false;
            for (JsonObject row : of(loans, userId)) {
                if (!row.get("account_id").getAsString().equals(accountId) || !"pass".equals(row.get("status").getAsString())) {
                    continue;
                }
                int side = row.get("coin_type").getAsString().equals(market.get("buy_asset_type").getAsString()) ? 0 : 1;
                loan[side] = loan[side].add(row.get("unflat_amount").getAsBigDecimal());
                interest[side] = interest[side].add(row.get("interest").getAsBigDecimal());
                arrears |= row.get("expire_time").getAsLong() < System.currentTimeMillis() / 1000;
            }
            JsonObject account = new JsonObject();
            account.addProperty("arrears", arrears);
            account.add("loan", sides(loan));
            account.add("interest", sides(interest));
            accounts.add(accountId, account);
        }
        return accounts;
    }

    private static JsonObject sides(BigDecimal[] amounts) {
        JsonObject sides = new JsonObject();
        sides.addProperty("buy_type", plain(amounts[0]));
        sides.addProperty("sell_type", plain(amounts[1]));
        return sides;
    }

    /** The invest products (InvestAccountData) with the user's income; no day has passed here, so none yet. */
    private JsonArray investAccounts(String userId) {
        JsonArray products = new JsonArray();
        for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("invest").entrySet()) {
            JsonObject product = entry.getValue().getAsJsonObject().deepCopy();
            product.addProperty("coin_type", entry.getKey());
            product.addProperty("all_income", "0");
            product.addProperty("yday_income", "0");
            products.add(product);
        }
        return products;
    }

    /** The user's deposits and withdrawals of the last day, newest first, as the notice bar shows them. */
    private JsonArray recentDepositsAndWithdrawals(String userId) {
        List<JsonObject> rows = new ArrayList<>();
        rows.addAll(of(deposits, userId));
        rows.addAll(of(withdrawals, userId));
        rows.sort((a, b) -> Long.compare(b.get("create_time").getAsLong(), a.get("create_time").getAsLong()));
        JsonArray recent = new JsonArray();
        long since = System.currentTimeMillis() / 1000 - 86400;
        for (JsonObject row : rows) {
            if (row.get("create_time").getAsLong() >= since) {
                JsonObject info = new JsonObject();
                info.addProperty("type", row.has("coin_deposit_id") ? "deposit" : "withdrawal");
                info.addProperty("asset", row.get("coin_type").getAsString());
                info.addProperty("amount", row.get("amount").getAsString());
                info.addProperty("status", row.get("status").getAsString());
                info.addProperty("confirmations", row.get("confirmations").getAsString());
                info.addProperty("freeze_confirmations", "0");
                info.addProperty("unfreeze_confirmations", "0");
                recent.add(info);
            }
        }
        return recent;
    }

    /** The pool of a market, started from the data file's terms. */
    private BigDecimal[] pool(String market) {
        return pools.computeIfAbsent(market, m -> {
            JsonObject terms = data.getAsJsonObject("amm").getAsJsonObject(m);
            BigDecimal base = terms.get("base").getAsBigDecimal();
            BigDecimal quote = terms.get("quote").getAsBigDecimal();
            return new BigDecimal[]{base, quote, base};
        });
    }

    /**
     * The user's market-making positions (MarketMakingAccountItem): their share of each pool they
     * hold liquidity in, its amounts and USD values.
     */
    private synchronized JsonArray marketMakingAccounts(String userId) {
        JsonArray items = new JsonArray();
        for (Map.Entry<String, BigDecimal> held : liquidity.getOrDefault(userId, Map.of()).entrySet()) {
            if (held.getValue().signum() > 0) {
                items.add(marketMakingItem(held.getKey(), held.getValue()));
            }
        }
        return items;
    }

    private JsonObject marketMakingItem(String market, BigDecimal mine) {
        BigDecimal[] pool = pool(market);
        String baseAsset = market.substring(0, market.length() - 4);
        BigDecimal share = pool[2].signum() == 0 ? BigDecimal.ZERO : mine.divide(pool[2], 8, java.math.RoundingMode.DOWN);
        BigDecimal totalUsd = pool[0].multiply(standIn.usd(baseAsset)).add(pool[1]);
        JsonObject item = new JsonObject();
        item.addProperty("market", market);
        item.addProperty("base_asset", baseAsset);
        item.addProperty("quote_asset", "USDT");
        item.addProperty("liquidity", plain(mine));
        item.addProperty("total_liquidity", plain(pool[2]));
        item.addProperty("share", plain(share));
        item.addProperty("base_amount", plain(pool[0].multiply(share).setScale(8, java.math.RoundingMode.DOWN)));
        item.addProperty("quote_amount", plain(pool[1].multiply(share).setScale(8, java.math.RoundingMode.DOWN)));
        item.addProperty("total_base_amount", plain(pool[0]));
        item.addProperty("total_quote_amount", plain(pool[1]));
        item.addProperty("my_liquidity_exchange_to_currency", plain(totalUsd.multiply(share).setScale(2, java.math.RoundingMode.DOWN)));
        item.addProperty("total_liquidity_exchange_to_currency", plain(totalUsd.setScale(2, java.math.RoundingMode.DOWN)));
        item.addProperty("deal_usd", "0");
        item.addProperty("fee_usd", "0");
        item.addProperty("user_fee_usd", "0");
        item.addProperty("profit_rate", "0");
        item.addProperty("profit_rate_last", "0");
        return item;
    }

    // ---------------------------------------------------------------- deposits

    /**
     * A deposit arriving on chain, as the stand-in is told: a finished deposit record of the user's
     * (shown in the records and the notice bar) and the amount credited to the spot account.
     */
    public JsonObject deposit(String userId, String asset, String amount) {
        JsonObject record = new JsonObject();
        record.addProperty("coin_deposit_id", String.valueOf(nextId.incrementAndGet()));
        record.addProperty("coin_type", asset);
        record.addProperty("amount", amount);
        record.addProperty("actual_amount", amount);
        // The asset config has no deposit fee: what arrives is credited whole, its fee is none.
        record.addProperty("tx_fee", "0");
        record.addProperty("coin_address", depositAddress(userId, asset, null).get("coin_address").getAsString());
        record.addProperty("tx_id", java.util.UUID.randomUUID().toString().replace("-", ""));
        record.addProperty("confirmations", "6");
        record.addProperty("status", "finish");
        record.addProperty("transfer_method", "onchain");
        record.addProperty("create_time", System.currentTimeMillis() / 1000);
        of(deposits, userId).add(0, displayed(record));
        as("deposit:" + record.get("coin_deposit_id").getAsString(), () -> {
            standIn.accounts().credit(userId, Accounts.SPOT, asset, new BigDecimal(amount));
            return null;
        });
        return record;
    }

    /** What the user has deposited of the asset, from the deposit records. */
    public BigDecimal deposited(String userId, String asset) {
        return of(deposits, userId).stream().filter(record -> asset.equals(record.get("coin_type").getAsString()))
                .map(record -> record.get("actual_amount").getAsBigDecimal()).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    // ---------------------------------------------------------------- balance history

    /** What the change running on this thread is (deposit, transfer, ...); a change from elsewhere is a trade. */
    private final ThreadLocal<String> business = new ThreadLocal<>();
    /** Each user's balance changes, newest first: {time, asset, business, change, balance, account_id}. */
    private final Map<String, List<JsonObject>> history = new ConcurrentHashMap<>();
    /** The last total (available and frozen) seen of each user's account and asset. */
    private final Map<String, BigDecimal> lastTotals = new ConcurrentHashMap<>();

    /** Runs the change with its business named for the history ("name" or "name:record id"). */
    private <T> T as(String name, java.util.function.Supplier<T> change) {
        business.set(name);
        try {
            return change.get();
        } finally {
            business.remove();
        }
    }

    /** After a balance changed: a history entry for each asset of the account whose total moved. */
    private synchronized void recordHistory(String userId, String account) {
        for (Map.Entry<String, BigDecimal[]> entry : standIn.accounts().balances(userId, account).entrySet()) {
            BigDecimal total = entry.getValue()[0].add(entry.getValue()[1]);
            BigDecimal last = lastTotals.put(userId + "|" + account + "|" + entry.getKey(), total);
            BigDecimal change = total.subtract(last == null ? BigDecimal.ZERO : last);
            if (change.signum() != 0) {
                JsonObject row = new JsonObject();
                String[] named = (business.get() != null ? business.get() : "trade").split(":", 2);
                row.addProperty("business_id", named.length > 1 ? named[1] : String.valueOf(nextId.incrementAndGet()));
                row.addProperty("time", System.currentTimeMillis() / 1000);
                row.addProperty("asset", entry.getKey());
                row.addProperty("business", named[0]);
                row.addProperty("change", plain(change));
                row.addProperty("balance", plain(total));
                row.addProperty("account", account);
                of(history, userId).add(0, row);
            }
        }
    }

    // ---------------------------------------------------------------- deposit addresses

    /** Each user's deposit address by asset and chain ("asset|chain"). */
    private final Map<String, JsonObject> depositAddresses = new ConcurrentHashMap<>();

    /** The user's deposit address of an asset (on a chain), made on first ask (DepositAddressBean). */
    private JsonObject depositAddress(String userId, String asset, String chain) {
        return depositAddresses.computeIfAbsent(userId + "|" + asset + "|" + (chain == null ? "" : chain), k -> newAddress(asset, chain));
    }

    /** An address of the asset's (or chain's) form: bc1q..., bitcoincash:q..., a TRC20 one T and 33 base58 letters, else 0x.... */
    private JsonObject newAddress(String asset, String chain) {
        String hex = java.util.UUID.randomUUID().toString().replace("-", "");
        JsonObject address = new JsonObject();
        address.addProperty("deposit_address_id", String.valueOf(nextId.incrementAndGet()));
        address.addProperty("coin_address", "TRC20".equals(chain) ? tronAddress()
                : ("BTC".equals(asset) ? "bc1q" : "BCH".equals(asset) ? "bitcoincash:q" : "0x") + hex);
        address.addProperty("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        address.addProperty("is_bitcoin_cash", "BCH".equals(asset));
        address.addProperty("status", "valid");
        return address;
    }

    /** A TRC20 address: T and 33 base58 letters. */
    private static String tronAddress() {
        StringBuilder tron = new StringBuilder("T");
        while (tron.length() < 34) {
            tron.append("123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz".charAt(java.util.concurrent.ThreadLocalRandom.current().nextInt(58)));
        }
        return tron.toString();
    }

    // ---------------------------------------------------------------- deposit, withdraw and their records

    private static final String DEPOSIT_ADDRESS_PATH = "/res/bank/deposit/address/";
    private static final String DEPOSIT_PATH = "/res/account/coin/deposit";
    private static final String WITHDRAW_PATH = "/res/account/coin/withdraw";

    /**
     * The deposit screen's address (made per user, coin and chain), the BCH address format switch,
     * the withdraw screen's available amount and daily limit, a withdrawal (on chain or to another
     * user), the deposit and withdraw records with a record's detail, and cancelling a withdrawal
     * still under review. All need a session.
     */
    private MockResponse depositsAndWithdrawals(RecordedRequest request, String route) {
        boolean ours = route.startsWith(DEPOSIT_ADDRESS_PATH) || route.startsWith(DEPOSIT_PATH)
                || route.startsWith(WITHDRAW_PATH)
                || route.equals("/res/bank/bitcoin/cash/address") || route.equals("/res/account/withdraw/limit");
        if (!ours) {
            return null;
        }
        Accounts.User user = standIn.accounts().user(request);
        if (user == null) {
            return error(401, "not signed in");
        }
        String method = request.getMethod();
        if (route.startsWith(DEPOSIT_ADDRESS_PATH)) {
            String chain = param(request, "smart_contract_name");
            return ok(depositAddress(user.userId, route.substring(DEPOSIT_ADDRESS_PATH.length()), chain == null || chain.isEmpty() ? null : chain));
        }
        if (route.equals("/res/bank/bitcoin/cash/address")) {
            return switchBitcoinCashAddress(user.userId, string(body(request), "coin_address"));
        }
        if (route.equals("/res/account/withdraw/limit")) {
            JsonObject limit = new JsonObject();
            limit.addProperty("withdraw_limit_balance", unlimited.contains(user.userId) ? "inf"
                    : data.getAsJsonObject("withdraw_limit").get("limit_usd").getAsString());
            limit.addProperty("withdrawn_balance", plain(withdrawnToday(user.userId)));
            return ok(limit);
        }
        if (route.equals(WITHDRAW_PATH + "/amount")) {
            String asset = param(request, "coin_type");
            JsonObject amount = new JsonObject();
            amount.addProperty("available", plain(standIn.accounts().available(user.userId, Accounts.SPOT, asset)));
            // available_balance is the available amount's USD value (the screen divides it by to_usd_rate).
            amount.addProperty("available_balance", plain(standIn.accounts().available(user.userId, Accounts.SPOT, asset).multiply(standIn.usd(asset))));
            amount.addProperty("frozen", plain(standIn.accounts().frozen(user.userId, Accounts.SPOT, asset)));
            amount.addProperty("to_usd_rate", plain(standIn.usd(asset)));
            amount.addProperty("is_confirming_balance", false);
            amount.addProperty("confirming_balance", "0");
            return ok(amount);
        }
        if (route.equals(WITHDRAW_PATH) && "POST".equals(method)) {
            return withdraw(user, body(request));
        }
        boolean deposit = route.startsWith(DEPOSIT_PATH);
        List<JsonObject> records = of(deposit ? deposits : withdrawals, user.userId);
        String base = deposit ? DEPOSIT_PATH : WITHDRAW_PATH;
        if (route.equals(base)) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject record : records) {
                if (matches(param(request, "coin_type"), record.get("coin_type"))
                        && matches(param(request, "transfer_method"), record.get("transfer_method"))) {
                    rows.add(record);
                }
            }
            JsonObject page = page(request.getRequestUrl(), rows);
            int limit = Math.max(1, ServerStandIn.intParameter(request.getRequestUrl(), "limit", 10));
            page.addProperty("total_page", (rows.size() + limit - 1) / limit);
            return ok(page);
        }
        String id = route.substring(route.lastIndexOf('/') + 1);
        for (JsonObject record : records) {
            if (id.equals(string(record, deposit ? "coin_deposit_id" : "coin_withdraw_id"))) {
                return "DELETE".equals(method) ? cancelWithdrawal(user.userId, record) : ok(record);
            }
        }
        return error(404, "no such record");
    }

    /** The other format of a BCH deposit address: the legacy one of a cash address and back. */
    private MockResponse switchBitcoinCashAddress(String userId, String coinAddress) {
        String key = userId + "|BCH|";
        JsonObject address = depositAddresses.get(key);
        if (address == null || !address.get("coin_address").getAsString().equals(coinAddress)) {
            return error(400, "not your BCH deposit address");
        }
        JsonObject other = address.deepCopy();
        boolean cash = address.get("is_bitcoin_cash").getAsBoolean();
        String hex = coinAddress.substring(coinAddress.indexOf(cash ? "q" : "1") + 1);
        other.addProperty("coin_address", (cash ? "1" : "bitcoincash:q") + hex);
        other.addProperty("is_bitcoin_cash", !cash);
        depositAddresses.put(key, other);
        return ok(other);
    }

    /** The users whose withdrawals have no daily limit (the limit answers "inf"), as the stand-in is told. */
    private final java.util.Set<String> unlimited = ConcurrentHashMap.newKeySet();

    /** Lifts the user's daily withdraw limit. */
    public void liftWithdrawLimit(String userId) {
        unlimited.add(userId);
    }

    /** The USD value of the user's withdrawals of the last day that were not cancelled. */
    private BigDecimal withdrawnToday(String userId) {
        BigDecimal total = BigDecimal.ZERO;
        long since = System.currentTimeMillis() / 1000 - 86400;
        for (JsonObject record : of(withdrawals, userId)) {
            if (record.get("create_time").getAsLong() >= since && !"cancel".equals(record.get("status").getAsString())) {
                total = total.add(record.get("amount").getAsBigDecimal().multiply(standIn.usd(record.get("coin_type").getAsString())));
            }
        }
        return total;
    }

    /**
     * A withdrawal (WithdrawBody) checked as the server does: the SMS or authenticator code, a coin that can be withdrawn, at least the minimum, and the amount with the fee
     * available. On chain it holds the amount and fee frozen under review; to another user of the
     * stand-in (transfer_method local, by email or mobile) it moves at once and without fee.
     */
    private MockResponse withdraw(Accounts.User user, JsonObject body) {
        if (!verified(user, body)) {
            return error(400, "Wrong verification code");
        }
        String asset = string(body, "coin_type");
        String chain = string(body, "smart_contract_name");
        boolean local = "local".equals(string(body, "transfer_method"));
        JsonObject configs = data.getAsJsonObject("asset_setting").getAsJsonObject("config");
        JsonObject config = configs.getAsJsonObject(chain == null || chain.isEmpty() ? asset : asset + "-" + chain);
        BigDecimal amount = amount(string(body, "actual_amount"));
        String address = string(body, "coin_address");
        if (config == null || !"true".equals(string(config, local ? "can_local_transfer" : "can_withdraw"))) {
            return error(400, asset + " can not be withdrawn");
        }
        if (amount == null || address == null || address.isEmpty()) {
            return error(400, "Invalid amount or address");
        }
        if (!local && amount.compareTo(config.get("withdraw_least_amount").getAsBigDecimal()) < 0) {
            return error(400, "Below the minimum withdrawal");
        }
        BigDecimal fee = local ? BigDecimal.ZERO : config.get("withdraw_tx_fee").getAsBigDecimal();
        Accounts.User receiver = local ? standIn.accounts().find(address) : null;
        if (local && (receiver == null || receiver == user)) {
            return error(400, "No such user");
        }
        String id = String.valueOf(nextId.incrementAndGet());
        boolean taken = local
                ? as("withdraw:" + id, () -> standIn.accounts().debit(user.userId, Accounts.SPOT, asset, amount))
                : standIn.accounts().freeze(user.userId, Accounts.SPOT, asset, amount.add(fee));
        if (!taken) {
            return error(400, "Insufficient balance");
        }
        if (local) {
            JsonObject received = deposit(receiver.userId, asset, plain(amount));
            received.addProperty("transfer_method", "local");
            received.addProperty("coin_address", user.email != null ? user.email : user.mobile);
            displayed(received);
        }
        JsonObject record = new JsonObject();
        record.addProperty("coin_withdraw_id", id);
        record.addProperty("coin_type", asset);
        record.addProperty("coin_address", address);
        record.addProperty("smart_contract_name", chain == null ? "" : chain);
        record.addProperty("amount", plain(amount.add(fee)));
        record.addProperty("actual_amount", plain(amount));
        record.addProperty("tx_fee", plain(fee));
        record.addProperty("fee", plain(fee));
        record.addProperty("transfer_method", local ? "local" : "onchain");
        record.addProperty("status", local ? "finish" : "audit");
        record.addProperty("confirmations", "0");
        record.addProperty("tx_id", "");
        record.addProperty("create_time", System.currentTimeMillis() / 1000);
        of(withdrawals, user.userId).add(0, displayed(record));
        return ok(record);
    }

    /** Cancels a withdrawal still under review: the frozen amount and fee go back to available. */
    private MockResponse cancelWithdrawal(String userId, JsonObject record) {
        if (!"audit".equals(record.get("status").getAsString())) {
            return error(400, "This withdrawal can no longer be cancelled");
        }
        record.addProperty("status", "cancel");
        standIn.accounts().unfreeze(userId, Accounts.SPOT, record.get("coin_type").getAsString(), record.get("amount").getAsBigDecimal());
        return ok(record);
    }

    /** Adds what the record screens show as the server formats it: amounts, address and month. */
    private static JsonObject displayed(JsonObject record) {
        record.addProperty("amount_display", record.get("amount").getAsString());
        record.addProperty("actual_amount_display", record.get("actual_amount").getAsString());
        record.addProperty("coin_address_display", record.get("coin_address").getAsString());
        record.addProperty("app_coin_address_display", record.get("coin_address").getAsString());
        record.addProperty("month_display", new java.text.SimpleDateFormat("yyyy-MM", java.util.Locale.US)
                .format(new java.util.Date(record.get("create_time").getAsLong() * 1000)));
        return record;
    }

    // ---------------------------------------------------------------- transfers between accounts

    private static final String PERPETUAL_TRANSFER_PATH = "/res/contract/balance/transfer/";

    /**
     * The transfer screen's moves between the spot account ("0") and a margin account (its account
     * id), the invest account ("20000") or the perpetual account (in or out), and what can be moved
     * out of the invest and perpetual accounts. Out of a margin account with loans, what stays
     * must still cover the loans and interest at the market's transfer rate.
     */
    private MockResponse transfers(RecordedRequest request, String route) {
        boolean ours = route.equals("/res/margin/transfer") || route.equals("/res/invest/transfer")
                || route.startsWith(PERPETUAL_TRANSFER_PATH);
        if (!ours) {
            return null;
        }
        Accounts.User user = standIn.accounts().user(request);
        if (user == null) {
            return error(401, "not signed in");
        }
        if (route.equals(PERPETUAL_TRANSFER_PATH + "balance")) {
            JsonObject amount = new JsonObject();
            amount.addProperty("transfer_amount", plain(standIn.accounts().available(user.userId, Accounts.PERPETUAL, param(request, "coin_type"))));
            return ok(amount);
        }
        if (route.equals("/res/invest/transfer") && "GET".equals(request.getMethod())) {
            String asset = param(request, "coin_type");
            JsonObject limit = new JsonObject();
            limit.addProperty("coin_type", asset);
            limit.addProperty("limit_amount", plain(standIn.accounts().available(user.userId, Accounts.INVEST, asset)));
            return ok(limit);
        }
        JsonObject body = body(request);
        String asset = string(body, "coin_type");
        BigDecimal amount = amount(string(body, "amount"));
        String from;
        String to;
        if (route.startsWith(PERPETUAL_TRANSFER_PATH)) {
            boolean out = route.endsWith("/out");
            from = out ? Accounts.PERPETUAL : Accounts.SPOT;
            to = out ? Accounts.SPOT : Accounts.PERPETUAL;
        } else {
            from = INVEST_ACCOUNT_ID.equals(string(body, "from_account")) ? Accounts.INVEST : string(body, "from_account");
            to = INVEST_ACCOUNT_ID.equals(string(body, "to_account")) ? Accounts.INVEST : string(body, "to_account");
            boolean invest = route.equals("/res/invest/transfer");
            String other = Accounts.SPOT.equals(from) ? to : from;
            boolean known = invest ? Accounts.INVEST.equals(other) && data.getAsJsonObject("invest").has(String.valueOf(asset))
                    : marginMarket(String.valueOf(other)) != null && marginAssets(other).contains(asset);
            if (!known || !(Accounts.SPOT.equals(from) || Accounts.SPOT.equals(to))) {
                return error(400, "No such transfer");
            }
            if (!invest && !Accounts.SPOT.equals(from) && amount != null && !marginCovered(user.userId, from, asset, amount)) {
                return error(400, "The loans would no longer be covered");
            }
        }
        if (amount == null || asset == null) {
            return error(400, "Invalid amount");
        }
        if (!as("transfer", () -> standIn.accounts().transfer(user.userId, from, to, asset, amount))) {
            return error(400, "Insufficient balance");
        }
        if (Accounts.INVEST.equals(from) || Accounts.INVEST.equals(to)) {
            JsonObject record = new JsonObject();
            record.addProperty("coin_type", asset);
            record.addProperty("amount", plain(amount));
            record.addProperty("opt_type", Accounts.INVEST.equals(to) ? "in" : "out");
            record.addProperty("status", "finish");
            long now = System.currentTimeMillis();
            record.addProperty("create_time", now / 1000);
            record.addProperty("month_display", new java.text.SimpleDateFormat("yyyy-MM", java.util.Locale.US).format(new java.util.Date(now)));
            record.addProperty("time_display", new java.text.SimpleDateFormat("MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date(now)));
            of(investRecords, user.userId).add(0, record);
        }
        return ok(JsonNull.INSTANCE);
    }

    /** Each user's transfers into and out of the invest account, newest first (InvestRecordData rows). */
    private final Map<String, List<JsonObject>> investRecords = new ConcurrentHashMap<>();

    /** GET /res/invest/accounts/history: the session's invest transfers in pages, by coin, way (opt) and status. */
    private MockResponse investRecords(RecordedRequest request) {
        Accounts.User user = standIn.accounts().user(request);
        if (user == null) {
            return error(401, "not signed in");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject record : of(investRecords, user.userId)) {
            if (matches(param(request, "coin_type"), record.get("coin_type")) && matches(param(request, "opt"), record.get("opt_type"))
                    && matches(param(request, "status"), record.get("status"))) {
                rows.add(record);
            }
        }
        return ok(page(request.getRequestUrl(), rows));
    }

    /** A margin market's two assets, base first. */
    private List<String> marginAssets(String accountId) {
        JsonObject market = marginMarket(accountId);
        return List.of(market.get("sell_asset_type").getAsString(), market.get("buy_asset_type").getAsString());
    }

    /** The value in the quote asset of an amount of one of a margin market's assets, at the last price. */
    private BigDecimal inQuote(JsonObject market, String asset, BigDecimal amount) {
        return asset.equals(market.get("buy_asset_type").getAsString()) ? amount
                : amount.multiply(new BigDecimal(standIn.spotMarkets.get(market.get("market_type").getAsString()).get("last")));
    }

    /**
     * Whether a margin account still covers its loans and interest at the market's transfer rate
     * once the amount of the asset has left it (no loans: always).
     */
    private boolean marginCovered(String userId, String accountId, String asset, BigDecimal leaving) {
        JsonObject market = marginMarket(accountId);
        BigDecimal assets = equityInQuote(userId, market).subtract(inQuote(market, asset, leaving));
        BigDecimal owed = owedInQuote(userId, market);
        return owed.signum() == 0 || assets.compareTo(owed.multiply(market.get("transfer_rate").getAsBigDecimal())) >= 0;
    }

    /** What a margin account holds (available and frozen), in the market's quote asset. */
    private BigDecimal equityInQuote(String userId, JsonObject market) {
        BigDecimal assets = BigDecimal.ZERO;
        for (Map.Entry<String, BigDecimal[]> entry : standIn.accounts().balances(userId, market.get("account_id").getAsString()).entrySet()) {
            assets = assets.add(inQuote(market, entry.getKey(), entry.getValue()[0].add(entry.getValue()[1])));
        }
        return assets;
    }

    /** What a margin account owes on its loans not yet repaid (amount and interest), in the market's quote asset. */
    private BigDecimal owedInQuote(String userId, JsonObject market) {
        BigDecimal owed = BigDecimal.ZERO;
        for (JsonObject loan : openLoans(userId, market)) {
            owed = owed.add(inQuote(market, loan.get("coin_type").getAsString(), owedOn(loan)));
        }
        return owed;
    }

    /** The margin account's loans not yet repaid. */
    private List<JsonObject> openLoans(String userId, JsonObject market) {
        String accountId = market.get("account_id").getAsString();
        List<JsonObject> open = new ArrayList<>();
        for (JsonObject loan : of(loans, userId)) {
            if (loan.get("account_id").getAsString().equals(accountId) && "pass".equals(loan.get("status").getAsString())) {
                open.add(loan);
            }
        }
        return open;
    }

    /** What a loan still owes: its amount not repaid and its interest. */
    private static BigDecimal owedOn(JsonObject loan) {
        return loan.get("unflat_amount").getAsBigDecimal().add(loan.get("interest").getAsBigDecimal());
    }

    /**
     * GET the session's balance history, newest first, in pages: the spot, a margin (account_id)
     * or the invest account (20000), or the perpetual account; filtered by asset (coin_type for
     * the perpetual one) and business. Each row's business is labelled as the asset setting names
     * it (business_display; display for the perpetual one).
     */
    private MockResponse history(RecordedRequest request, boolean perpetual) {
        Accounts.User user = standIn.accounts().user(request);
        if (user == null) {
            return error(401, "not signed in");
        }
        String accountId = param(request, "account_id");
        String account = perpetual ? Accounts.PERPETUAL : INVEST_ACCOUNT_ID.equals(accountId) ? Accounts.INVEST
                : accountId == null || accountId.isEmpty() ? Accounts.SPOT : accountId;
        Map<String, String> labels = new java.util.HashMap<>();
        for (String operations : new String[]{"asset_operation", "margin_operation", "invest_operation"}) {
            for (JsonElement operation : data.getAsJsonObject("asset_setting").getAsJsonArray(operations)) {
                labels.put(operation.getAsJsonArray().get(0).getAsString(), operation.getAsJsonArray().get(1).getAsString());
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : of(history, user.userId)) {
            if (row.get("account").getAsString().equals(account)
                    && matches(param(request, perpetual ? "coin_type" : "asset"), row.get("asset"))
                    && matches(param(request, "business"), row.get("business"))) {
                JsonObject shown = row.deepCopy();
                String label = labels.getOrDefault(row.get("business").getAsString(), row.get("business").getAsString());
                shown.addProperty(perpetual ? "display" : "business_display", label);
                rows.add(shown);
            }
        }
        return ok(page(request.getRequestUrl(), rows));
    }

    // ---------------------------------------------------------------- small balances into CET

    /** Each user's conversions of small balances, newest first (SmallExHistoryBean rows). */
    private final Map<String, List<JsonObject>> conversions = new ConcurrentHashMap<>();

    /**
     * The small-balance conversion: conversion_list offers each spot coin worth less than the
     * limit (in USD) with what it converts to after the fee; POST conversion with the chosen coins
     * ("A,B") moves all of each into the target coin; conversion_history pages the conversions.
     */
    private MockResponse smallExchange(RecordedRequest request, String route) {
        boolean convert = route.equals("/res/account/asset/conversion") && "POST".equals(request.getMethod());
        if (!convert && !route.equals("/res/account/asset/conversion_list") && !route.equals("/res/account/asset/conversion_history")) {
            return null;
        }
        Accounts.User user = standIn.accounts().user(request);
        if (user == null) {
            return error(401, "not signed in");
        }
        JsonObject terms = data.getAsJsonObject("small_exchange");
        if (route.endsWith("_history")) {
            return ok(page(request.getRequestUrl(), of(conversions, user.userId)));
        }
        Map<String, JsonObject> offered = new java.util.LinkedHashMap<>();
        for (Map.Entry<String, BigDecimal[]> entry : standIn.accounts().balances(user.userId, Accounts.SPOT).entrySet()) {
            BigDecimal available = entry.getValue()[0];
            BigDecimal value = available.multiply(standIn.usd(entry.getKey()));
            if (available.signum() > 0 && !entry.getKey().equals(terms.get("target").getAsString())
                    && value.compareTo(terms.get("limit_usd").getAsBigDecimal()) < 0) {
                BigDecimal gross = value.divide(terms.get("target_usd").getAsBigDecimal(), 8, java.math.RoundingMode.DOWN);
                BigDecimal fee = gross.multiply(terms.get("fee_rate").getAsBigDecimal()).setScale(8, java.math.RoundingMode.UP);
                JsonObject row = new JsonObject();
                row.addProperty("asset", entry.getKey());
                row.addProperty("available", plain(available));
                row.addProperty("amount", plain(available));
                row.addProperty("market_value", plain(value.setScale(8, java.math.RoundingMode.DOWN)));
                row.addProperty("conversion_value", plain(gross.subtract(fee)));
                row.addProperty("fee_value", plain(fee));
                row.addProperty("checked", false);
                offered.put(entry.getKey(), row);
            }
        }
        if (!convert) {
            JsonObject list = new JsonObject();
            list.addProperty("fee_rate", terms.get("fee_rate").getAsString());
            list.addProperty("rate", terms.get("target_usd").getAsString());
            list.add("data", new Gson().toJsonTree(offered.values()));
            return ok(list);
        }
        String chosen = string(body(request), "assets");
        BigDecimal total = BigDecimal.ZERO;
        // No coin chosen comes as "" (the app joins the checked coins): nothing to convert, not a coin named "".
        for (String asset : chosen == null || chosen.isEmpty() ? new String[0] : chosen.split(",")) {
            JsonObject row = offered.get(asset);
            if (row == null) {
                return error(400, asset + " can not be converted");
            }
            String target = terms.get("target").getAsString();
            boolean taken = as("exchange", () -> standIn.accounts().debit(user.userId, Accounts.SPOT, asset, row.get("available").getAsBigDecimal()));
            if (taken) {
                as("exchange", () -> {
                    standIn.accounts().credit(user.userId, Accounts.SPOT, target, row.get("conversion_value").getAsBigDecimal());
                    return null;
                });
                row.addProperty("create_time", System.currentTimeMillis() / 1000);
                of(conversions, user.userId).add(0, row);
                total = total.add(row.get("conversion_value").getAsBigDecimal());
            }
        }
        if (total.signum() == 0) {
            return error(400, "Nothing to convert");
        }
        JsonObject result = new JsonObject();
        result.addProperty("conversion_value", plain(total));
        return ok(result);
    }

    // ---------------------------------------------------------------- margin loans

    /**
     * The margin screens: a margin account's loan terms (what each side can still borrow: the
     * account's equity times leverage less one, less what it owes, within the asset's limit),
     * borrowing (credited to the margin account, interest for the first day charged at once),
     * repaying (interest first, then principal, from the margin account; by loan or oldest first),
     * the order amount that pays the loans (the trade tab's margin form), the loan records by
     * account and status with each loan's repayments, renewal, the index markets and an index's
     * sources. The account list and transfer are answered above.
     */
    private MockResponse margin(RecordedRequest request, String route) {
        if (route.equals("/res/market/index/list")) {
            JsonArray markets = new JsonArray();
            marginMarkets.forEach(market -> markets.add(market.getAsJsonObject().get("market_type")));
            return ok(markets);
        }
        if (route.equals("/res/margin/index")) {
            JsonObject config = new JsonObject();
            config.addProperty("prec", 2);
            JsonArray sources = new JsonArray();
            for (JsonElement element : data.getAsJsonObject("margin").getAsJsonArray("index_sources")) {
                JsonObject source = new JsonObject();
                source.addProperty("exchange", element.getAsJsonArray().get(0).getAsString());
                source.addProperty("weight", element.getAsJsonArray().get(1).getAsString());
                source.addProperty("trade_url", "");
                sources.add(source);
            }
            config.add("sources", sources);
            return ok(config);
        }
        boolean ours = route.equals("/res/margin/loan") || route.equals("/res/margin/flat") || route.equals("/res/margin/loan/renew")
                || route.equals("/res/margin/unflat")
                || route.equals("/res/margin/loan/history") || route.startsWith("/res/margin/flat/history/");
        if (!ours) {
            return null;
        }
        Accounts.User user = standIn.accounts().user(request);
        if (user == null) {
            return error(401, "not signed in");
        }
        synchronized (this) {
            switch (request.getMethod() + " " + route) {
                case "GET /res/margin/loan":
                    return loanTerms(user.userId, param(request, "account_id"));
                case "POST /res/margin/loan":
                    return borrow(user.userId, body(request));
                case "POST /res/margin/flat":
                    return repay(user.userId, body(request));
                case "GET /res/margin/unflat": {
                    // CoinAutoLoanPending: the order amount (base asset) that pays what the account owes of the asset
                    // the order brings in: a buy the base asset's loans, a sell the quote asset's at the order's price.
                    boolean buy = "buy".equals(param(request, "side"));
                    JsonObject account = marginAccounts(user.userId).getAsJsonObject(String.valueOf(param(request, "account_id")));
                    BigDecimal price = amount(param(request, "price"));
                    if (account == null || (!buy && price == null)) {
                        return error(400, "Invalid order");
                    }
                    String side = buy ? "sell_type" : "buy_type";
                    BigDecimal owed = account.getAsJsonObject("loan").get(side).getAsBigDecimal()
                            .add(account.getAsJsonObject("interest").get(side).getAsBigDecimal());
                    JsonObject pending = new JsonObject();
                    pending.addProperty("amount", plain(buy ? owed : owed.divide(price, 8, java.math.RoundingMode.UP)));
                    return ok(pending);
                }
                case "POST /res/margin/loan/renew": {
                    JsonObject body = body(request);
                    JsonObject loan = loan(user.userId, string(body, "loan_id"));
                    if (loan == null) {
                        return error(404, "no such loan");
                    }
                    loan.addProperty("is_renew", "1".equals(string(body, "renew")));
                    return ok(JsonNull.INSTANCE);
                }
                case "GET /res/margin/loan/history": {
                    List<JsonObject> rows = new ArrayList<>();
                    // account_id 0 is the records screen's "all markets".
                    String account = "0".equals(param(request, "account_id")) ? null : param(request, "account_id");
                    for (JsonObject loan : of(loans, user.userId)) {
                        String status = param(request, "status");
                        if (matches(account, loan.get("account_id"))
                                && ("all".equals(status) || matches(status, loan.get("status")))) {
                            rows.add(loan);
                        }
                    }
                    return ok(page(request.getRequestUrl(), rows));
                }
                default: {
                    JsonObject loan = loan(user.userId, route.substring(route.lastIndexOf('/') + 1));
                    return loan == null ? error(404, "no such loan") : ok(loan.get("repayments"));
                }
            }
        }
    }

    /** A user's margin loans, newest first, for the tests. */
    public List<JsonObject> loans(String userId) {
        return Collections.unmodifiableList(of(loans, userId));
    }

    private JsonObject loan(String userId, String loanId) {
        for (JsonObject loan : of(loans, userId)) {
            if (loan.get("loan_id").getAsString().equals(loanId)) {
                return loan;
            }
        }
        return null;
    }

    /** What the account can still borrow of an asset: (equity × (leverage − 1) − owed) in the asset, within its limit. */
    private BigDecimal loanable(String userId, JsonObject market, String asset) {
        BigDecimal assets = equityInQuote(userId, market);
        BigDecimal owed = owedInQuote(userId, market);
        BigDecimal owedOfAsset = BigDecimal.ZERO;
        for (JsonObject loan : openLoans(userId, market)) {
            owedOfAsset = loan.get("coin_type").getAsString().equals(asset) ? owedOfAsset.add(owedOn(loan)) : owedOfAsset;
        }
        BigDecimal room = assets.subtract(owed).multiply(market.get("leverage").getAsBigDecimal().subtract(BigDecimal.ONE)).subtract(owed);
        BigDecimal inAsset = room.divide(inQuote(market, asset, BigDecimal.ONE), 8, java.math.RoundingMode.DOWN);
        BigDecimal limit = data.getAsJsonObject("margin").getAsJsonObject("loan_limit").get(asset).getAsBigDecimal().subtract(owedOfAsset);
        return inAsset.min(limit).max(BigDecimal.ZERO);
    }

    /** MarginLoanData: each side's asset, day rate, loanable amount and period in days. */
    private MockResponse loanTerms(String userId, String accountId) {
        JsonObject market = marginMarket(String.valueOf(accountId));
        if (market == null) {
            return error(404, "no such margin account");
        }
        JsonObject terms = new JsonObject();
        terms.addProperty("account_id", accountId);
        terms.addProperty("market_type", market.get("market_type").getAsString());
        String[][] sides = {{"buy_asset_type", market.get("buy_asset_type").getAsString()}, {"sell_asset_type", market.get("sell_asset_type").getAsString()}};
        for (String[] side : sides) {
            JsonObject term = new JsonObject();
            term.addProperty("coin_type", side[1]);
            term.addProperty("day_rate", data.getAsJsonObject("margin").getAsJsonObject("day_rate").get(side[1]).getAsString());
            term.addProperty("loan_amount", plain(loanable(userId, market, side[1])));
            term.addProperty("period", data.getAsJsonObject("margin").get("days").getAsString());
            terms.add(side[0], term);
        }
        return ok(terms);
    }

    /** MarginLoanBody: a loan within what the account can borrow, credited to it. */
    private MockResponse borrow(String userId, JsonObject body) {
        JsonObject market = marginMarket(String.valueOf(string(body, "account_id")));
        String asset = string(body, "coin_type");
        BigDecimal amount = amount(string(body, "amount"));
        if (market == null || !marginAssets(market.get("account_id").getAsString()).contains(asset) || amount == null) {
            return error(400, "Invalid loan");
        }
        JsonObject margin = data.getAsJsonObject("margin");
        if (amount.compareTo(margin.getAsJsonObject("least_amount").get(asset).getAsBigDecimal()) < 0) {
            return error(400, "Below the minimum loan");
        }
        if (amount.compareTo(loanable(userId, market, asset)) > 0) {
            return error(400, "More than can be borrowed");
        }
        BigDecimal dayRate = margin.getAsJsonObject("day_rate").get(asset).getAsBigDecimal();
        long now = System.currentTimeMillis() / 1000;
        JsonObject loan = new JsonObject();
        loan.addProperty("loan_id", String.valueOf(nextId.incrementAndGet()));
        loan.addProperty("account_id", market.get("account_id").getAsString());
        loan.addProperty("market_type", market.get("market_type").getAsString());
        loan.addProperty("coin_type", asset);
        loan.addProperty("loan_amount", plain(amount));
        loan.addProperty("unflat_amount", plain(amount));
        loan.addProperty("interest", plain(amount.multiply(dayRate)));
        loan.addProperty("day_rate", plain(dayRate));
        loan.addProperty("status", "pass");
        loan.addProperty("is_renew", "1".equals(string(body, "renew")));
        loan.addProperty("create_time", now);
        loan.addProperty("expire_time", now + margin.get("days").getAsLong() * 86400);
        loan.add("repayments", new JsonArray());
        of(loans, userId).add(0, loan);
        as("loan", () -> {
            standIn.accounts().credit(userId, market.get("account_id").getAsString(), asset, amount);
            return null;
        });
        return ok(JsonNull.INSTANCE);
    }

    /** MarginRepayBody: pays a loan's (or the oldest loans') interest, then principal, from the margin account. */
    private MockResponse repay(String userId, JsonObject body) {
        String accountId = string(body, "account_id");
        String asset = string(body, "coin_type");
        BigDecimal amount = amount(string(body, "amount"));
        String loanId = string(body, "loan_id");
        if (amount == null || marginMarket(String.valueOf(accountId)) == null) {
            return error(400, "Invalid repayment");
        }
        List<JsonObject> open = new ArrayList<>();
        BigDecimal owed = BigDecimal.ZERO;
        for (JsonObject loan : of(loans, userId)) {
            if (loan.get("account_id").getAsString().equals(accountId) && loan.get("coin_type").getAsString().equals(asset)
                    && "pass".equals(loan.get("status").getAsString()) && (loanId == null || loanId.isEmpty() || loanId.equals(loan.get("loan_id").getAsString()))) {
                open.add(0, loan);
                owed = owed.add(loan.get("unflat_amount").getAsBigDecimal()).add(loan.get("interest").getAsBigDecimal());
            }
        }
        BigDecimal paid = amount.min(owed);
        if (paid.signum() == 0) {
            return error(400, "Nothing to repay");
        }
        if (!as("repay", () -> standIn.accounts().debit(userId, accountId, asset, paid))) {
            return error(400, "Insufficient balance");
        }
        BigDecimal left = paid;
        for (JsonObject loan : open) {
            BigDecimal toLoan = BigDecimal.ZERO;
            for (String part : new String[]{"interest", "unflat_amount"}) {
                BigDecimal share = left.min(loan.get(part).getAsBigDecimal());
                loan.addProperty(part, plain(loan.get(part).getAsBigDecimal().subtract(share)));
                left = left.subtract(share);
                toLoan = toLoan.add(share);
            }
            if (toLoan.signum() > 0) {
                JsonObject repayment = new JsonObject();
                repayment.addProperty("flat_type", "self");
                repayment.addProperty("amount", plain(toLoan));
                repayment.addProperty("update_time", System.currentTimeMillis() / 1000);
                loan.getAsJsonArray("repayments").add(repayment);
            }
            if (loan.get("interest").getAsBigDecimal().signum() == 0 && loan.get("unflat_amount").getAsBigDecimal().signum() == 0) {
                loan.addProperty("status", "finish");
            }
        }
        return ok(JsonNull.INSTANCE);
    }

    // ---------------------------------------------------------------- market making

    /** Each user's adds and removes of liquidity, newest first (MarketMakingRecord rows with the market). */
    private final Map<String, List<JsonObject>> liquidityRecords = new ConcurrentHashMap<>();

    /**
     * The market-making screens: the pools' markets, a pool's reserves, price and holders' ranking,
     * the user's positions and liquidity, adding (the amounts are taken at the pool's ratio, the
     * smaller side deciding; what is taken moves from the spot account to the market-making
     * account) and removing all of one's liquidity (one's share of the reserves back to spot), the
     * adds and removes, and the profit slices of each day held (no trades fill against the pools
     * here, so they earn no fees).
     */
    private synchronized MockResponse marketMaking(RecordedRequest request, String route) {
        String market = param(request, "market");
        boolean onePool = route.startsWith("/res/amm/liquidity/pool") || route.endsWith("/rank")
                || (route.equals("/res/amm/liquidity") && !"POST".equals(request.getMethod()));
        if ((market != null || onePool) && !data.getAsJsonObject("amm").has(String.valueOf(market))) {
            return error(404, "no such pool");
        }
        switch (route) {
            case "/res/amm/markets": {
                JsonObject markets = new JsonObject();
                markets.add("markets", new Gson().toJsonTree(data.getAsJsonObject("amm").keySet()));
                return ok(markets);
            }
            case "/res/amm/liquidity/pool":
                return ok(poolJson(market));
            case "/res/amm/liquidity/pool/price":
                return ok(liquidityJson(market, pool(market)[2]));
            case "/res/amm/liquidity/rank": {
                List<Map.Entry<String, Map<String, BigDecimal>>> holders = new ArrayList<>(liquidity.entrySet());
                holders.removeIf(holder -> holder.getValue().getOrDefault(market, BigDecimal.ZERO).signum() <= 0);
                holders.sort((a, b) -> b.getValue().get(market).compareTo(a.getValue().get(market)));
                JsonArray ranking = new JsonArray();
                for (int i = 0; i < holders.size(); i++) {
                    JsonObject rank = liquidityJson(market, holders.get(i).getValue().get(market));
                    rank.addProperty("rank", String.valueOf(i + 1));
                    ranking.add(rank);
                }
                return ok(ranking);
            }
            default:
                break;
        }
        Accounts.User user = standIn.accounts().user(request);
        if (user == null) {
            return error(401, "not signed in");
        }
        Map<String, BigDecimal> mine = liquidity.computeIfAbsent(user.userId, k -> new ConcurrentHashMap<>());
        switch (request.getMethod() + " " + route) {
            case "GET /res/amm/accounts":
                return ok(marketMakingAccounts(user.userId));
            case "GET /res/amm/liquidity":
                return ok(liquidityJson(market, mine.getOrDefault(market, BigDecimal.ZERO)));
            case "POST /res/amm/liquidity":
                return addLiquidity(user.userId, body(request));
            case "DELETE /res/amm/liquidity":
                return removeLiquidity(user.userId, market);
            case "GET /res/amm/liquidity/history": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject record : of(liquidityRecords, user.userId)) {
                    if (matches(market, record.get("market")) && matches(param(request, "business"), record.get("business"))) {
                        rows.add(record);
                    }
                }
                return ok(page(request.getRequestUrl(), rows));
            }
            case "GET /res/amm/liquidity/slice":
            case "GET /res/amm/liquidity/slice/total":
                return ok(page(request.getRequestUrl(), profitSlices(user.userId, market, route.endsWith("/total"))));
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    /** A pool as the pool screen shows it (MarketMakingLiquidityPoolBean): reserves, liquidity and fees. */
    private JsonObject poolJson(String market) {
        BigDecimal[] pool = pool(market);
        JsonObject json = liquidityJson(market, pool[2]);
        json.addProperty("amm_type", "infinite");
        json.addProperty("deal_usd", "0");
        json.addProperty("fee_usd", "0");
        json.addProperty("fee_refund_rate", data.getAsJsonObject("amm").getAsJsonObject(market).get("fee_rate").getAsString());
        json.addProperty("profit_rate", "0");
        json.addProperty("profit_rate_last", "0");
        json.addProperty("min_price", "");
        json.addProperty("max_price", "");
        return json;
    }

    /** An amount of a pool's liquidity (MarketMakingLiquidityBean): its share and the reserves it stands for. */
    private JsonObject liquidityJson(String market, BigDecimal held) {
        BigDecimal[] pool = pool(market);
        BigDecimal share = pool[2].signum() == 0 ? BigDecimal.ZERO : held.divide(pool[2], 8, java.math.RoundingMode.DOWN);
        JsonObject json = new JsonObject();
        json.addProperty("base_asset", market.substring(0, market.length() - 4));
        json.addProperty("quote_asset", "USDT");
        json.addProperty("base_amount", plain(pool[0].multiply(share).setScale(8, java.math.RoundingMode.DOWN)));
        json.addProperty("quote_amount", plain(pool[1].multiply(share).setScale(8, java.math.RoundingMode.DOWN)));
        json.addProperty("liquidity", plain(held));
        json.addProperty("share", plain(share));
        json.addProperty("pool_price", plain(pool[1].divide(pool[0], 8, java.math.RoundingMode.HALF_UP)));
        return json;
    }

    /** MarketMakingAddLiquidityBody: mints liquidity for the amounts at the pool's ratio, the smaller side deciding. */
    private MockResponse addLiquidity(String userId, JsonObject body) {
        String market = string(body, "market");
        BigDecimal base = amount(string(body, "base_amount"));
        BigDecimal quote = amount(string(body, "quote_amount"));
        if (market == null || !data.getAsJsonObject("amm").has(market) || base == null || quote == null) {
            return error(400, "Enter both amounts");
        }
        BigDecimal[] pool = pool(market);
        BigDecimal minted = base.multiply(pool[2]).divide(pool[0], 8, java.math.RoundingMode.DOWN)
                .min(quote.multiply(pool[2]).divide(pool[1], 8, java.math.RoundingMode.DOWN));
        BigDecimal takenBase = minted.multiply(pool[0]).divide(pool[2], 8, java.math.RoundingMode.UP);
        BigDecimal takenQuote = minted.multiply(pool[1]).divide(pool[2], 8, java.math.RoundingMode.UP);
        String baseAsset = market.substring(0, market.length() - 4);
        if (standIn.accounts().available(userId, Accounts.SPOT, baseAsset).compareTo(takenBase) < 0
                || standIn.accounts().available(userId, Accounts.SPOT, "USDT").compareTo(takenQuote) < 0) {
            return error(400, "Insufficient balance");
        }
        as("amm", () -> standIn.accounts().transfer(userId, Accounts.SPOT, Accounts.MARKET_MAKING, baseAsset, takenBase)
                && standIn.accounts().transfer(userId, Accounts.SPOT, Accounts.MARKET_MAKING, "USDT", takenQuote));
        pool[0] = pool[0].add(takenBase);
        pool[1] = pool[1].add(takenQuote);
        pool[2] = pool[2].add(minted);
        liquidity.get(userId).merge(market, minted, BigDecimal::add);
        recordLiquidity(userId, market, "add", takenBase, takenQuote);
        return ok(liquidityJson(market, minted));
    }

    /** Removes all of the user's liquidity in a market: their share of the reserves back to spot. */
    private MockResponse removeLiquidity(String userId, String market) {
        BigDecimal held = liquidity.get(userId).getOrDefault(market, BigDecimal.ZERO);
        if (market == null || held.signum() <= 0) {
            return error(400, "No liquidity to remove");
        }
        BigDecimal[] pool = pool(market);
        String baseAsset = market.substring(0, market.length() - 4);
        BigDecimal base = pool[0].multiply(held).divide(pool[2], 8, java.math.RoundingMode.DOWN)
                .min(standIn.accounts().available(userId, Accounts.MARKET_MAKING, baseAsset));
        BigDecimal quote = pool[1].multiply(held).divide(pool[2], 8, java.math.RoundingMode.DOWN)
                .min(standIn.accounts().available(userId, Accounts.MARKET_MAKING, "USDT"));
        JsonObject removed = liquidityJson(market, held);
        as("amm", () -> standIn.accounts().transfer(userId, Accounts.MARKET_MAKING, Accounts.SPOT, baseAsset, base)
                && standIn.accounts().transfer(userId, Accounts.MARKET_MAKING, Accounts.SPOT, "USDT", quote));
        pool[0] = pool[0].subtract(base);
        pool[1] = pool[1].subtract(quote);
        pool[2] = pool[2].subtract(held);
        liquidity.get(userId).remove(market);
        recordLiquidity(userId, market, "remove", base, quote);
        return ok(removed);
    }

    private void recordLiquidity(String userId, String market, String business, BigDecimal base, BigDecimal quote) {
        JsonObject record = new JsonObject();
        record.addProperty("market", market);
        record.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        record.addProperty("business", business);
        record.addProperty("base_asset", market.substring(0, market.length() - 4));
        record.addProperty("quote_asset", "USDT");
        record.addProperty("base_amount", plain(base));
        record.addProperty("quote_amount", plain(quote));
        record.addProperty("liquidity_usd", plain(base.multiply(standIn.usd(market.substring(0, market.length() - 4))).add(quote)
                .setScale(2, java.math.RoundingMode.DOWN)));
        of(liquidityRecords, userId).add(0, record);
    }

    /**
     * Today's profit slice of each pool the user holds liquidity in (SingleMarketMakingProfitRecord),
     * or (total) one of all of them (TotalMarketMakingProfitRecord), dated by the start of the day
     * (UTC) in epoch seconds; the pools earn no fees here.
     */
    private List<JsonObject> profitSlices(String userId, String market, boolean total) {
        String today = String.valueOf(System.currentTimeMillis() / 1000 / 86400 * 86400);
        List<JsonObject> slices = new ArrayList<>();
        BigDecimal allUsd = BigDecimal.ZERO;
        int markets = 0;
        for (Map.Entry<String, BigDecimal> held : liquidity.getOrDefault(userId, Map.of()).entrySet()) {
            if (held.getValue().signum() <= 0 || !(total || matches(market, new com.google.gson.JsonPrimitive(held.getKey())))) {
                continue;
            }
            JsonObject item = marketMakingItem(held.getKey(), held.getValue());
            allUsd = allUsd.add(item.get("my_liquidity_exchange_to_currency").getAsBigDecimal());
            markets++;
            JsonObject slice = new JsonObject();
            slice.addProperty("date", today);
            for (String side : new String[]{"base", "quote"}) {
                slice.addProperty(side + "_asset", item.get(side + "_asset").getAsString());
                slice.addProperty(side + "_amount", item.get("total_" + side + "_amount").getAsString());
                slice.addProperty("user_" + side + "_amount", item.get(side + "_amount").getAsString());
                slice.addProperty("fee_" + side + "_amount", "0");
                slice.addProperty("user_fee_" + side + "_amount", "0");
            }
            slice.addProperty("liquidity_usd", item.get("total_liquidity_exchange_to_currency").getAsString());
            slice.addProperty("user_liquidity_usd", item.get("my_liquidity_exchange_to_currency").getAsString());
            slice.addProperty("deal_usd", "0");
            slice.addProperty("fee_usd", "0");
            slice.addProperty("user_fee_usd", "0");
            slice.addProperty("profit_rate", "0");
            slices.add(slice);
        }
        if (total && markets > 0) {
            JsonObject slice = new JsonObject();
            slice.addProperty("date", today);
            slice.addProperty("market_count", String.valueOf(markets));
            slice.addProperty("liquidity_usd", plain(allUsd));
            slice.addProperty("fee_usd", "0");
            slice.addProperty("profit_rate", "0");
            return List.of(slice);
        }
        return total ? List.of() : slices;
    }
}
