package standin;

import static standin.ServerStandIn.intParameter;
import static standin.ServerStandIn.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/** The server stand-in's home tab routes: the coin ranking. */
public final class HomeRoutes implements Routes {

    private final ServerStandIn standIn;

    HomeRoutes(ServerStandIn standIn) {
        this.standIn = standIn;
    }

    @Override
    public MockResponse http(RecordedRequest request, String route) {
        if (route.equals("/res/quotes/rank/assets")) {
            return ok(coinRanking(request));
        }
        return null;
    }

    // ---------------------------------------------------------------- home

    /**
     * The home tab's coin ranking: one row per coin that a spot market sells against USDT, from the
     * markets' current state, sorted by the asked key (rise or fall of the day, USD volume); a
     * page of offset and limit.
     */
    private JsonObject coinRanking(RecordedRequest request) {
        List<JsonObject> coins = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> entry : standIn.spotMarkets.entrySet()) {
            if (!entry.getKey().endsWith("USDT")) {
                continue;
            }
            Map<String, String> state = entry.getValue();
            BigDecimal open = new BigDecimal(state.get("open"));
            BigDecimal last = new BigDecimal(state.get("last"));
            JsonObject coin = new JsonObject();
            coin.addProperty("asset", entry.getKey().substring(0, entry.getKey().length() - 4));
            coin.addProperty("price_usd", last.toPlainString());
            coin.addProperty("change_rate", open.signum() == 0 ? "0"
                    : last.subtract(open).divide(open, 4, RoundingMode.HALF_UP).toPlainString());
            coin.addProperty("volume_usd", state.get("deal"));
            JsonObject project = standIn.projects.get(coin.get("asset").getAsString());
            coin.addProperty("circulation_usd", project == null || !project.has("circulation") ? "0"
                    : last.multiply(project.get("circulation").getAsBigDecimal()).toPlainString());
            coins.add(coin);
        }
        String sort = request.getRequestUrl().queryParameter("sort_type");
        Comparator<JsonObject> order = Comparator.comparing(c -> new BigDecimal(c.get(
                "volume_usd".equals(sort) ? "volume_usd" : "change_rate").getAsString()));
        coins.sort("change_rate_asc".equals(sort) ? order : order.reversed());
        int offset = intParameter(request.getRequestUrl(), "offset", 0);
        int limit = intParameter(request.getRequestUrl(), "limit", coins.size());
        JsonArray data = new JsonArray();
        coins.stream().skip(offset).limit(limit).forEach(data::add);
        JsonObject page = new JsonObject();
        page.addProperty("count", data.size());
        page.addProperty("total", coins.size());
        page.add("data", data);
        return page;
    }
}
