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
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The server stand-in's home routes: the home tab (coin ranking, banners, notices, quick
 * entrances, app setting), MainActivity's start reads (activity pop-ups, notification bars, theme,
 * IP country, the push report), the start-up reads of ServerDataSync that no other part serves
 * (online projects, fee discount, asset tags, circulation, ranking blacklist, monthly change), the
 * operating activities with their deposit and trade rankings, and red packets. What isn't market
 * data starts from stubs/server/home-data.json (a "{web}" in it stands for the stand-in's own
 * address); its images are the files of stubs/server/images.
 */
public final class HomeRoutes implements Routes {

    private final ServerStandIn standIn;
    private final Path dataDir;
    private final JsonObject data;
    /** Where the stand-in places the caller of /res/system/ip/country. */
    private volatile String country;
    /** The device reports (POST /res/app/push/report) by push id, the last one of each. */
    private final Map<String, JsonObject> pushReports = new ConcurrentHashMap<>();
    /** The users whose spot balances changed, the rankings' entrants. */
    private final Set<String> spotUsers = ConcurrentHashMap.newKeySet();

    HomeRoutes(ServerStandIn standIn) {
        this.standIn = standIn;
        dataDir = Paths.get(System.getProperty("standin.data", "stubs/server/market-data.json")).toAbsolutePath().getParent();
        data = ServerStandIn.readJson(dataDir.resolve("home-data.json")).getAsJsonObject();
        country = data.getAsJsonObject("ip_country").get("country_code").getAsString();
        standIn.accounts().addListener((userId, account) -> {
            if (Accounts.SPOT.equals(account)) {
                spotUsers.add(userId);
            }
        });
    }

    @Override
    public MockResponse http(RecordedRequest request, String route) {
        switch (route) {
            case "/res/quotes/rank/assets":
                return ok(coinRanking(request));
            case "/res/activity/banners":
                return ok(web("banners"));
            case "/res/support/zendesk/articles":
                return ok(articles(request.getRequestUrl()));
            case "/res/app/setting/new-entrances":
                return ok(web("entrances"));
            case "/res/app/setting/":
                return ok(web("app_setting"));
            case "/res/activity/list":
                return ok(web("activities"));
            case "/res/activity/popup-windows":
                return ok(web("popup_windows"));
            case "/res/operation/notification-bars":
                return ok(web("notification_bars"));
            case "/res/operation/theme":
                return ok(web("theme"));
            case "/res/system/ip/country": {
                JsonObject place = data.getAsJsonObject("ip_country").deepCopy();
                place.addProperty("country_code", country);
                place.addProperty("is_forbidden", data.getAsJsonArray("forbidden_countries").contains(
                        new com.google.gson.JsonPrimitive(country)));
                return ok(place);
            }
            case "/res/app/push/report":
                return pushReport(request);
            case "/res/vote2/project":
                return ok(onlineProjects());
            case "/res/account/fee":
                return ok(data.get("fee"));
            case "/res/file_config/json":
                return ok(data.get("tag_asset"));
            case "/res/system/asset/circulation": {
                JsonObject circulation = new JsonObject();
                standIn.projects.forEach((coin, project) -> {
                    if (project.has("circulation")) {
                        circulation.add(coin, project.get("circulation"));
                    }
                });
                return ok(circulation);
            }
            case "/res/system/market/rank": {
                JsonObject config = new JsonObject();
                config.add("blacklist_markets", data.get("ranking_blacklist"));
                return ok(config);
            }
            case "/res/market/change-rate":
                return ok(monthlyChanges());
            default:
                break;
        }
        if (route.startsWith("/images/")) {
            return image(route.substring("/images/".length()));
        }
        if (route.startsWith(DEPOSIT_RANK_PATH) || route.startsWith(TRADE_RANK_PATH)) {
            return ranking(request, route);
        }
        if (route.startsWith(RED_PACKET_PATH)) {
            return redPackets(request, route.substring(RED_PACKET_PATH.length()));
        }
        return null;
    }

    @Override
    public void tick() {
        expireRedPackets();
    }

    /** The part of the data file under the key, "{web}" replaced by the stand-in's address. */
    private JsonElement web(String key) {
        return JsonParser.parseString(data.get(key).toString().replace("{web}", standIn.httpUrl()));
    }

    private MockResponse image(String name) {
        Path file = dataDir.resolve("images").resolve(name).normalize();
        if (!file.startsWith(dataDir.resolve("images")) || !Files.isRegularFile(file)) {
            return new MockResponse().setResponseCode(404);
        }
        try {
            return new MockResponse().setHeader("Content-Type", "image/png")
                    .setBody(new Buffer().write(Files.readAllBytes(file)));
        } catch (IOException e) {
            return new MockResponse().setResponseCode(500);
        }
    }

    // ---------------------------------------------------------------- home and start

    /** Places the callers of /res/system/ip/country in another country (a two-letter code). */
    public void setCountry(String countryCode) {
        country = countryCode;
    }

    /** The device reports kept, by push id: {push_id, user_id, channel, info}, user_id from the session. */
    public Map<String, JsonObject> pushReports() {
        return Collections.unmodifiableMap(pushReports);
    }

    private MockResponse pushReport(RecordedRequest request) {
        if (!"POST".equals(request.getMethod())) {
            return new MockResponse().setResponseCode(405);
        }
        JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        Accounts.User user = standIn.accounts().user(request);
        body.addProperty("user_id", user == null ? null : user.userId);
        pushReports.put(body.has("push_id") ? body.get("push_id").getAsString() : "", body);
        return ok(JsonNull.INSTANCE);
    }

    /** The support articles (the home tab's notices), a page of ?page= and ?limit=. */
    private JsonArray articles(HttpUrl url) {
        JsonArray all = web("articles").getAsJsonArray();
        int limit = Math.max(1, intParameter(url, "limit", all.size()));
        int page = Math.max(1, intParameter(url, "page", 1));
        JsonArray articles = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) {
            articles.add(all.get(i));
        }
        return articles;
    }

    /** The coins' projects as the online project list (ServerDataSync.refreshProjectList). */
    private JsonArray onlineProjects() {
        JsonArray list = new JsonArray();
        int id = 1;
        for (String coin : new java.util.TreeSet<>(standIn.projects.keySet())) {
            JsonObject project = standIn.projects.get(coin);
            JsonObject item = new JsonObject();
            item.addProperty("short_name", coin);
            item.add("full_name", project.get("full_name"));
            item.add("logo", project.get("logo"));
            item.addProperty("status", "online");
            item.addProperty("vote2_project_id", id++);
            item.addProperty("votes", 0);
            list.add(item);
        }
        return list;
    }

    /** Each spot market's change over a month (monthlyChange). */
    private JsonObject monthlyChanges() {
        JsonObject changes = new JsonObject();
        standIn.spotMarkets.forEach((market, state) -> changes.addProperty(market, monthlyChange(state)));
        return changes;
    }

    /**
     * A market's change over a month as a fraction: from the price a month back, open x 0.97 (as
     * the coin trend's 30-day period starts), to the last price.
     */
    static String monthlyChange(Map<String, String> state) {
        BigDecimal monthAgo = new BigDecimal(state.get("open")).multiply(new BigDecimal("0.97"));
        return new BigDecimal(state.get("last")).subtract(monthAgo).divide(monthAgo, 4, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * The home tab's coin ranking: one row per coin that a spot market sells against USDT, from the
     * markets' current state, sorted by the asked key (change_rate_desc or _asc, volume_usd,
     * online_time newest first, real_circulation_usd); a page of offset and limit.
     */
    private JsonObject coinRanking(RecordedRequest request) {
        List<JsonObject> coins = new ArrayList<>();
        JsonObject onlineTimes = data.getAsJsonObject("online_times");
        for (Map.Entry<String, Map<String, String>> entry : standIn.spotMarkets.entrySet()) {
            if (!entry.getKey().endsWith("USDT")) {
                continue;
            }
            Map<String, String> state = entry.getValue();
            BigDecimal open = new BigDecimal(state.get("open"));
            BigDecimal last = new BigDecimal(state.get("last"));
            JsonObject coin = new JsonObject();
            String asset = entry.getKey().substring(0, entry.getKey().length() - 4);
            coin.addProperty("asset", asset);
            coin.addProperty("price_usd", last.toPlainString());
            coin.addProperty("change_rate", open.signum() == 0 ? "0"
                    : last.subtract(open).divide(open, 4, RoundingMode.HALF_UP).toPlainString());
            coin.addProperty("volume_usd", state.get("deal"));
            JsonObject project = standIn.projects.get(asset);
            coin.addProperty("circulation_usd", project == null || !project.has("circulation") ? "0"
                    : last.multiply(project.get("circulation").getAsBigDecimal()).toPlainString());
            coin.addProperty("online_time", onlineTimes.has(asset) ? onlineTimes.get(asset).getAsString() : "0");
            coins.add(coin);
        }
        String sort = request.getRequestUrl().queryParameter("sort_type");
        String key = "volume_usd".equals(sort) || "online_time".equals(sort) ? sort
                : "real_circulation_usd".equals(sort) ? "circulation_usd" : "change_rate";
        Comparator<JsonObject> order = Comparator.comparing(c -> new BigDecimal(c.get(key).getAsString()));
        coins.sort("change_rate_asc".equals(sort) ? order : order.reversed());
        int offset = intParameter(request.getRequestUrl(), "offset", 0);
        int limit = intParameter(request.getRequestUrl(), "limit", coins.size());
        JsonArray rows = new JsonArray();
        coins.stream().skip(offset).limit(limit).forEach(rows::add);
        JsonObject page = new JsonObject();
        page.addProperty("count", rows.size());
        page.addProperty("total", coins.size());
        page.add("data", rows);
        return page;
    }

    // ---------------------------------------------------------------- activity rankings

    private static final String DEPOSIT_RANK_PATH = "/res/activity/deposit/rank/";
    private static final String TRADE_RANK_PATH = "/res/activity/trade/rank/";

    /**
     * An activity's ranking: the activity's fields, rank_info rows [rank, account, amount] of the
     * entrants with an amount, best first, and the signed-in user's rank, account and amount. A
     * deposit activity ranks what each user has deposited of its coin; a trade activity ranks
     * each user's traded value on its markets (in USD; net bought amount of the activity coin for
     * a net-buy activity).
     */
    private MockResponse ranking(RecordedRequest request, String route) {
        boolean deposit = route.startsWith(DEPOSIT_RANK_PATH);
        String id = route.substring((deposit ? DEPOSIT_RANK_PATH : TRADE_RANK_PATH).length());
        JsonObject activity = null;
        for (JsonElement element : web("activities").getAsJsonObject()
                .getAsJsonArray(deposit ? "deposit_activity" : "trade_activity")) {
            if (id.equals(element.getAsJsonObject().get(deposit ? "deposit_activity_id" : "trade_activity_id").getAsString())) {
                activity = element.getAsJsonObject();
            }
        }
        if (activity == null) {
            return error(404, "No such activity");
        }
        List<Object[]> entrants = new ArrayList<>();
        for (String userId : spotUsers) {
            BigDecimal amount = deposit ? standIn.assetRoutes().deposited(userId, activity.get("deposit_coin").getAsString())
                    : tradeAmount(userId, activity);
            if (amount.signum() > 0) {
                entrants.add(new Object[]{userId, amount});
            }
        }
        entrants.sort(Comparator.comparing((Object[] e) -> (BigDecimal) e[1]).reversed());
        JsonArray rows = new JsonArray();
        Accounts.User me = standIn.accounts().user(request);
        JsonObject ranking = activity.deepCopy();
        for (int i = 0; i < entrants.size(); i++) {
            Accounts.User user = standIn.accounts().user((String) entrants.get(i)[0]);
            String amount = ((BigDecimal) entrants.get(i)[1]).toPlainString();
            JsonArray row = new JsonArray();
            row.add(String.valueOf(i + 1));
            row.add(masked(user));
            row.add(amount);
            rows.add(row);
            if (me != null && me.userId.equals(user.userId)) {
                ranking.addProperty("user_rank", String.valueOf(i + 1));
                ranking.addProperty(deposit ? "user_deposit_amount" : "user_trade_market_value", amount);
            }
        }
        if (me != null) {
            ranking.addProperty("user_name", masked(me));
        }
        ranking.addProperty("update_time", System.currentTimeMillis() / 1000);
        ranking.add("rank_info", rows);
        return ok(ranking);
    }

    /**
     * What the user traded on the activity's markets while it ran, from the spot fills: their value
     * in the quote coin (USDT, counted as USD) for a total activity, the amount bought less the
     * amount sold for a net-buy one.
     */
    private BigDecimal tradeAmount(String userId, JsonObject activity) {
        boolean total = "total".equals(activity.get("trade_type").getAsString());
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject deal : standIn.spotRoutes().deals()) {
            long time = deal.get("create_time").getAsLong();
            if (userId.equals(deal.get("user_id").getAsString()) && activity.getAsJsonArray("market").contains(deal.get("market"))
                    && time >= activity.get("start_time").getAsLong() && time <= activity.get("end_time").getAsLong()) {
                BigDecimal value = deal.get(total ? "deal_money" : "amount").getAsBigDecimal();
                sum = total || "buy".equals(deal.get("type").getAsString()) ? sum.add(value) : sum.subtract(value);
            }
        }
        return sum;
    }

    /** An account as rankings show it: "ab***@example.com", or a mobile's first three and last two digits. */
    private static String masked(Accounts.User user) {
        if (user.email != null) {
            String name = user.email.substring(0, user.email.indexOf('@'));
            return name.substring(0, Math.min(2, name.length())) + "***" + user.email.substring(user.email.indexOf('@'));
        }
        String mobile = user.mobile == null ? "" : user.mobile;
        return mobile.length() < 6 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 2);
    }

    // ---------------------------------------------------------------- red packets

    private static final String RED_PACKET_PATH = "/res/red_packet/";
    private static final long RED_PACKET_LIFETIME_SECONDS = 24 * 3600;
    private final Map<String, RedPacket> redPackets = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** One sent red packet and its grabs. */
    private static final class RedPacket {
        final String id;
        final Accounts.User sender;
        final String email;
        final String coin;
        final String type;
        final BigDecimal total;
        final int count;
        final String greet;
        final long time = System.currentTimeMillis() / 1000;
        /** What each grab takes, in order: luck packets split at random, normal ones evenly. */
        final List<BigDecimal> shares;
        final List<JsonObject> grabs = new CopyOnWriteArrayList<>();
        volatile String status = "create";
        volatile long effectiveTime;
        volatile long expiredTime;
        volatile long grabFinishTime;
        volatile BigDecimal returned = BigDecimal.ZERO;

        RedPacket(String id, Accounts.User sender, String coin, String type, BigDecimal total, int count,
                  String greet, List<BigDecimal> shares) {
            this.id = id;
            this.sender = sender;
            this.email = sender.email;
            this.coin = coin;
            this.type = type;
            this.total = total;
            this.count = count;
            this.greet = greet;
            this.shares = shares;
        }

        BigDecimal grabbed() {
            return grabs.stream().map(g -> g.get("amount").getAsBigDecimal()).reduce(BigDecimal.ZERO, BigDecimal::add);
        }
    }

    /**
     * The red packet routes: GET rate (the least amount of one packet per coin), greet/list (the
     * greetings by locale), POST send, GET packet/info/{id} (?email= adds that receiver's grab),
     * DELETE confirm?red_packet_id= (cancels one not confirmed yet), POST user/resend (mails the
     * confirmation again), GET user/send and user/grab (the signed-in user's sent packets and
     * grabs, newest first, by ?year= and ?coin_type=, a page of ?page= and ?limit=).
     */
    private synchronized MockResponse redPackets(RecordedRequest request, String route) {
        if (route.equals("rate")) {
            JsonObject config = new JsonObject();
            config.add("rates", data.get("red_packet_rates"));
            return ok(config);
        }
        if (route.equals("greet/list")) {
            return ok(data.get("red_packet_greetings"));
        }
        Accounts.User user = standIn.accounts().user(request);
        if (user == null) {
            return error(401, "not signed in");
        }
        HttpUrl url = request.getRequestUrl();
        switch (request.getMethod() + " " + route) {
            case "POST send":
                return send(user, JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject());
            case "DELETE confirm": {
                RedPacket packet = redPackets.get(String.valueOf(url.queryParameter("red_packet_id")));
                if (packet == null || packet.sender != user || !"create".equals(packet.status)) {
                    return error(400, "This red packet can not be cancelled");
                }
                standIn.accounts().credit(user.userId, Accounts.SPOT, packet.coin, packet.total);
                packet.returned = packet.total;
                packet.status = "cancel";
                return ok(JsonNull.INSTANCE);
            }
            case "POST user/resend": {
                JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
                RedPacket packet = body.has("red_packet_id") ? redPackets.get(body.get("red_packet_id").getAsString()) : null;
                if (packet == null || packet.sender != user || !"create".equals(packet.status)) {
                    return error(400, "This red packet is not waiting for confirmation");
                }
                standIn.accounts().sendCode(packet.email);
                return ok(JsonNull.INSTANCE);
            }
            case "GET user/send":
            case "GET user/grab":
                return ok(records(user, route.equals("user/send"), url));
            default:
                break;
        }
        if (route.startsWith("packet/info/") && "GET".equals(request.getMethod())) {
            RedPacket packet = redPackets.get(route.substring("packet/info/".length()));
            return packet == null ? error(404, "No such red packet") : ok(info(packet, url.queryParameter("email")));
        }
        return new MockResponse().setResponseCode(404);
    }

    /**
     * A SendRedPacketBody: a coin with a rate, a whole count, a total that gives each packet at
     * least the rate, and the code of the user's authenticator or the SMS code just sent to their
     * mobile. The total leaves the sender's spot account, and the packet waits for the sender to
     * confirm it from the mail sent to their email (the code in it is what confirmRedPacket takes).
     */
    private MockResponse send(Accounts.User user, JsonObject body) {
        JsonObject rates = data.getAsJsonObject("red_packet_rates");
        String coin = body.has("coin_type") ? body.get("coin_type").getAsString() : "";
        int count;
        BigDecimal total;
        try {
            count = Integer.parseInt(body.get("count").getAsString());
            total = new BigDecimal(body.get("total_amount").getAsString());
        } catch (RuntimeException e) {
            return error(400, "Invalid red packet");
        }
        if (!rates.has(coin) || count <= 0 || total.signum() <= 0) {
            return error(400, "Invalid red packet");
        }
        BigDecimal rate = rates.get(coin).getAsBigDecimal();
        if (total.compareTo(rate.multiply(BigDecimal.valueOf(count))) < 0) {
            return error(400, "Each red packet must hold at least " + rate.toPlainString() + " " + coin);
        }
        if (!(body.has("totp_captcha") ? user.totpSecret != null && AccountRoutes.totpMatches(user.totpSecret,
                body.getAsJsonObject("totp_captcha").get("validate_code").getAsString())
                : body.has("sms_captcha") && standIn.accounts().takeCode(user.mobile,
                        body.getAsJsonObject("sms_captcha").get("validate_code").getAsString()))) {
            return error(4, "Wrong verification code");
        }
        if (!standIn.accounts().debit(user.userId, Accounts.SPOT, coin, total)) {
            return error(400, "Insufficient balance");
        }
        String type = "luck".equals(body.has("packet_type") ? body.get("packet_type").getAsString() : "") ? "luck" : "normal";
        String id = java.util.UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        RedPacket packet = new RedPacket(id, user, coin, type, total, count,
                body.has("greeting") ? body.get("greeting").getAsString() : "", shares(type, total, count, rate));
        redPackets.put(id, packet);
        standIn.accounts().sendCode(packet.email);
        JsonObject result = new JsonObject();
        result.addProperty("packet_id", id);
        result.addProperty("coin_type", coin);
        result.addProperty("total_amount", total.toPlainString());
        result.addProperty("email", packet.email);
        return ok(result);
    }

    /** Normal packets share the total evenly; luck packets get the rate each plus a random part of the rest. */
    private List<BigDecimal> shares(String type, BigDecimal total, int count, BigDecimal rate) {
        int scale = Math.max(rate.stripTrailingZeros().scale(), 0);
        List<BigDecimal> shares = new ArrayList<>();
        BigDecimal left = total;
        BigDecimal rest = total.subtract(rate.multiply(BigDecimal.valueOf(count)));
        double[] weights = new double[count];
        double sum = 0;
        for (int i = 0; i < count; i++) {
            weights[i] = "luck".equals(type) ? random.nextDouble() : 1;
            sum += weights[i];
        }
        for (int i = 0; i < count - 1; i++) {
            BigDecimal share = "luck".equals(type)
                    ? rate.add(rest.multiply(BigDecimal.valueOf(weights[i] / sum)).setScale(scale, RoundingMode.DOWN))
                    : total.divide(BigDecimal.valueOf(count), scale, RoundingMode.DOWN);
            shares.add(share);
            left = left.subtract(share);
        }
        shares.add(left);
        return shares;
    }

    /**
     * What following the link in the confirmation mail does: with the code of the sender's latest
     * mail the packet is passed and can be grabbed for a day. False for a wrong code or a packet
     * not waiting for confirmation.
     */
    public synchronized boolean confirmRedPacket(String packetId, String code) {
        RedPacket packet = redPackets.get(packetId);
        if (packet == null || !"create".equals(packet.status) || !standIn.accounts().takeCode(packet.email, code)) {
            return false;
        }
        packet.effectiveTime = System.currentTimeMillis() / 1000;
        packet.expiredTime = packet.effectiveTime + RED_PACKET_LIFETIME_SECONDS;
        packet.status = "pass";
        return true;
    }

    /**
     * What the red packet's web page does when a registered user grabs it: the next share goes to
     * their spot account. Returns the amount, or null when the packet is not open, is empty or was
     * grabbed by them already. The last grab finishes the packet; the biggest share of a luck
     * packet is marked the luckiest.
     */
    public synchronized BigDecimal grabRedPacket(String packetId, Accounts.User receiver) {
        RedPacket packet = redPackets.get(packetId);
        if (packet == null || !"pass".equals(packet.status) || receiver.email == null
                || packet.grabs.stream().anyMatch(g -> receiver.email.equals(g.get("email").getAsString()))) {
            return null;
        }
        BigDecimal amount = packet.shares.get(packet.grabs.size());
        standIn.accounts().credit(receiver.userId, Accounts.SPOT, packet.coin, amount);
        JsonObject grab = new JsonObject();
        grab.addProperty("email", receiver.email);
        grab.addProperty("user_id", receiver.userId);
        grab.addProperty("amount", amount.toPlainString());
        grab.addProperty("luck", false);
        grab.addProperty("grab_time", System.currentTimeMillis() / 1000);
        grab.addProperty("coin_type", packet.coin);
        packet.grabs.add(grab);
        if (packet.grabs.size() == packet.count) {
            packet.status = "finish";
            packet.grabFinishTime = System.currentTimeMillis() / 1000 - packet.effectiveTime;
            if ("luck".equals(packet.type)) {
                packet.grabs.stream().max(Comparator.comparing(g -> g.get("amount").getAsBigDecimal()))
                        .ifPresent(g -> g.addProperty("luck", true));
            }
        }
        return amount;
    }

    /** Packets still open a day after they passed expire; what is left goes back to the sender. */
    private synchronized void expireRedPackets() {
        long now = System.currentTimeMillis() / 1000;
        for (RedPacket packet : redPackets.values()) {
            if ("pass".equals(packet.status) && now >= packet.expiredTime) {
                packet.returned = packet.total.subtract(packet.grabbed());
                standIn.accounts().credit(packet.sender.userId, Accounts.SPOT, packet.coin, packet.returned);
                packet.status = "expired";
            }
        }
    }

    /** A RedPacketInfo: the packet, its grabs, and with an email that receiver's grab. */
    private static JsonObject info(RedPacket packet, String email) {
        JsonObject packetInfo = new JsonObject();
        packetInfo.addProperty("coin_type", packet.coin);
        packetInfo.addProperty("total_amount", packet.total.toPlainString());
        packetInfo.addProperty("count", packet.count);
        packetInfo.addProperty("greet", packet.greet);
        packetInfo.addProperty("status", packet.status);
        packetInfo.addProperty("packet_type", packet.type);
        packetInfo.addProperty("grab_finish_time", packet.grabFinishTime);
        packetInfo.addProperty("email", packet.email);
        packetInfo.addProperty("effective_time", packet.effectiveTime);
        packetInfo.addProperty("expired_time", packet.expiredTime);
        JsonObject info = new JsonObject();
        info.add("packet_info", packetInfo);
        info.addProperty("has_grabbed", packet.grabs.size());
        info.addProperty("grabbed_amount", packet.grabbed().toPlainString());
        JsonArray grabs = new JsonArray();
        packet.grabs.forEach(grabs::add);
        info.add("grabbed_info", grabs);
        for (JsonObject grab : packet.grabs) {
            if (grab.get("email").getAsString().equals(email)) {
                info.add("email_amount", grab.get("amount"));
                info.addProperty("email_grabbed", true);
            }
        }
        return info;
    }

    /** The user's sent packets (RedPacketSendRecord) or grabs (RedPacketReceiveRecord), newest first, as a Page. */
    private JsonObject records(Accounts.User user, boolean sent, HttpUrl url) {
        String year = url.queryParameter("year");
        String coin = url.queryParameter("coin_type");
        List<JsonObject> records = new ArrayList<>();
        for (RedPacket packet : redPackets.values()) {
            if (sent && packet.sender == user) {
                JsonObject record = new JsonObject();
                record.addProperty("email", packet.email);
                record.addProperty("red_packet_id", packet.id);
                record.addProperty("coin_type", packet.coin);
                record.addProperty("total_amount", packet.total.toPlainString());
                record.addProperty("packet_type", packet.type);
                record.addProperty("count", packet.count);
                record.addProperty("time", packet.time);
                record.addProperty("return_amount", packet.returned.toPlainString());
                record.addProperty("status", packet.status);
                records.add(record);
            }
            for (JsonObject grab : sent ? List.<JsonObject>of() : packet.grabs) {
                if (user.userId.equals(grab.get("user_id").getAsString())) {
                    JsonObject record = new JsonObject();
                    record.addProperty("red_packet_id", packet.id);
                    record.add("email", grab.get("email"));
                    record.add("amount", grab.get("amount"));
                    record.addProperty("coin_type", packet.coin);
                    record.addProperty("packet_type", packet.type);
                    record.add("grab_time", grab.get("grab_time"));
                    record.addProperty("sender_email", packet.email);
                    records.add(record);
                }
            }
        }
        records.removeIf(r -> (coin != null && !coin.isEmpty() && !coin.equals(r.get("coin_type").getAsString()))
                || (year != null && !year.isEmpty() && !year.equals(new SimpleDateFormat("yyyy").format(
                        new Date(1000 * r.get(sent ? "time" : "grab_time").getAsLong())))));
        records.sort(Comparator.comparing((JsonObject r) -> r.get(sent ? "time" : "grab_time").getAsLong()).reversed());
        int page = Math.max(1, intParameter(url, "page", 1));
        int limit = Math.max(1, intParameter(url, "limit", 10));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(records.size(), page * limit); i++) {
            list.add(records.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("data", list);
        result.addProperty("curr_page", page);
        result.addProperty("has_next", page * limit < records.size());
        result.addProperty("total", records.size());
        return result;
    }
}
