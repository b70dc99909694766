package standin;

import static standin.ServerStandIn.ok;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/** The server stand-in's settings routes: the trade settings, display currencies. */
public final class SettingsRoutes implements Routes {

    private final ServerStandIn standIn;

    SettingsRoutes(ServerStandIn standIn) {
        this.standIn = standIn;
    }

    @Override
    public MockResponse http(RecordedRequest request, String route) {
        if (route.equals(SAFETY_SETTING_PATH)) {
            return safetySetting(request);
        }
        if (route.equals("/res/market/currency")) {
            return ok(standIn.currencies);
        }
        return null;
    }

    // ---------------------------------------------------------------- account settings

    private static final String SAFETY_SETTING_PATH = "/res/safety/setting";
    /** The user's trade settings as last PUT (order confirmations, fee and repayment switches). */
    private final JsonObject safetySettings = new JsonObject();

    /** A setting's value as the app last set it, or null when it never set it. */
    public synchronized JsonElement safetySetting(String key) {
        return safetySettings.get(key);
    }

    /** PUT merges the body's fields into the user's settings. */
    private synchronized MockResponse safetySetting(RecordedRequest request) {
        if (!"PUT".equals(request.getMethod())) {
            return new MockResponse().setResponseCode(405);
        }
        JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        for (Map.Entry<String, JsonElement> field : body.entrySet()) {
            safetySettings.add(field.getKey(), field.getValue());
        }
        return ok(JsonNull.INSTANCE);
    }
}
