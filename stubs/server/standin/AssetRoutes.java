package standin;

import static standin.ServerStandIn.error;
import static standin.ServerStandIn.matches;
import static standin.ServerStandIn.ok;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/** The server stand-in's asset routes: market-making records, withdraw addresses, fiat partners. */
public final class AssetRoutes implements Routes {

    private final ServerStandIn standIn;

    AssetRoutes(ServerStandIn standIn) {
        this.standIn = standIn;
        standIn.accounts().addListener(this::pushBalances);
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
                    if (account.matches("\\d+")) {
                        all.add(account, assetsJson(socket.user.userId, account));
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
        } else if (account.matches("\\d+")) {
            standIn.pushToUser(userId, false, "asset.update", spotUpdate(userId, account));
        }
    }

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
        params.add(Integer.parseInt(account));
        return params;
    }

    /**
     * params of a perpetual asset.update: [{asset: {available, frozen, margin, transfer,
     * balance_total}}]; margin is what the user's positions hold (PerpetualRoutes).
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
                    available.add(new BigDecimal(asset.get("frozen").getAsString())).add(margin).toPlainString());
        }
        JsonArray params = new JsonArray();
        params.add(assets);
        return params;
    }

    @Override
    public MockResponse http(RecordedRequest request, String route) {
        if (route.equals("/res/amm/liquidity/slice/total")) {
            return marketMakingProfits(request);
        }
        if (route.startsWith(WITHDRAW_ADDRESS_PATH)) {
            return withdrawAddresses(request, route);
        }
        if (route.startsWith(FIAT_PATH)) {
            return fiat(request, route);
        }
        return null;
    }

    /**
     * GET the session's market-making profit records of all markets (a Page1): none here, since
     * the stand-in keeps no liquidity; no session answers 401.
     */
    private MockResponse marketMakingProfits(RecordedRequest request) {
        if (standIn.accounts().user(request) == null) {
            return error(401, "not signed in");
        }
        JsonObject page = new JsonObject();
        page.add("data", new JsonArray());
        return ok(page);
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

    /**
     * The fiat trade and record screens: partners?type= lists the partners serving that side with
     * the assets and fiats they cover together; prices?asset=&fiat=&type= quotes each of them
     * (the base price with the partner's spread, added to buy, taken off to sell) by partner name;
     * order-list?order_type=&status=&asset=&page= pages the orders (an empty value filters nothing).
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
                    served.add(partner);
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
                JsonObject prices = standIn.fiat.getAsJsonObject("prices");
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
                JsonArray orders = standIn.fiat.has("orders") ? standIn.fiat.getAsJsonArray("orders") : new JsonArray();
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
}
