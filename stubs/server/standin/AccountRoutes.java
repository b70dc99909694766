package standin;

import static standin.ServerStandIn.error;
import static standin.ServerStandIn.ok;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The server stand-in's account routes: sign-in (POST /res/user/sign/in: the account and password
 * of a registered user open a session), the session's user (GET /res/user/) and VIP level (GET
 * /res/vip/info); without a session they answer 401.
 */
public final class AccountRoutes implements Routes {

    private final ServerStandIn standIn;

    AccountRoutes(ServerStandIn standIn) {
        this.standIn = standIn;
    }

    @Override
    public MockResponse http(RecordedRequest request, String route) {
        if (route.equals("/res/user/sign/in") && "POST".equals(request.getMethod())) {
            return signIn(request);
        }
        if (route.equals("/res/user/") || route.equals("/res/vip/info")) {
            return account(request, route);
        }
        return null;
    }

    /** A LoginBody: a registered account's name and password answer its user info with a new session token. */
    private MockResponse signIn(RecordedRequest request) {
        JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        Accounts.User user = standIn.accounts().find(body.has("account") ? body.get("account").getAsString() : null);
        String password = body.has("login_password") ? body.get("login_password").getAsString() : null;
        if (user == null || !user.password.equals(password)) {
            return error(3, "wrong account or password");
        }
        JsonObject info = userJson(user);
        info.addProperty("token", standIn.accounts().openSession(user));
        return ok(info);
    }

    /** The user as the app's UserInfo reads it. */
    private static JsonObject userJson(Accounts.User user) {
        JsonObject info = new JsonObject();
        info.addProperty("user_id", user.userId);
        info.addProperty("name", user.name);
        info.addProperty("email", user.email);
        info.addProperty("mobile", user.mobile);
        return info;
    }

    /** GET the session's user (/res/user/) or VIP level (/res/vip/info); no session answers 401. */
    private MockResponse account(RecordedRequest request, String route) {
        Accounts.User user = standIn.accounts().user(request);
        if (user == null) {
            return error(401, "not signed in");
        }
        if (route.equals("/res/user/")) {
            return ok(userJson(user));
        }
        JsonObject vip = new JsonObject();
        vip.addProperty("level", user.vipLevel);
        vip.addProperty("timestamp", System.currentTimeMillis() / 1000);
        return ok(vip);
    }
}
