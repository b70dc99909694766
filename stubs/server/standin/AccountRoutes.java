package standin;

import static standin.ServerStandIn.error;
import static standin.ServerStandIn.intParameter;
import static standin.ServerStandIn.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The server stand-in's account routes: sign-in (a wrong password, then the captcha on the next
 * try; the new-device email step for a user whose newDeviceCheck is on; the 2FA step for a user
 * with a bound mobile or authenticator), sign-out, register and reset by an email code, the
 * session's user, nickname and profile, the safety steps (verification codes sent to an email or
 * mobile and checked into one-use tokens, binding a mobile, an email, an authenticator), KYC,
 * referral codes and records, VIP levels and the user's messages. Lists and fee tables start from
 * stubs/server/account-data.json; what the app sends is kept here and in Accounts. Without a
 * session the user's routes answer 401.
 */
public final class AccountRoutes implements Routes {

    private static final int WRONG_PASSWORD = 3;
    private static final int CAPTCHA_NEEDED = 5;
    private static final int WRONG_CODE = 7;
    private static final int NEEDS_VERIFICATION = 9;
    private static final int REFUSED = 10;

    private final ServerStandIn standIn;
    private final JsonObject data;
    private final SecureRandom random = new SecureRandom();

    /** Wrong passwords per account name since its last sign-in: one or more asks for the captcha. */
    private final Map<String, Integer> failures = new ConcurrentHashMap<>();
    /** Sign-ins waiting for their new-device or 2FA step, by the operate token handed out. */
    private final Map<String, PendingSignIn> pendingSignIns = new ConcurrentHashMap<>();
    /** One-use tokens of a passed 2FA check (operate tokens), by token: the user id. */
    private final Map<String, String> operateTokens = new ConcurrentHashMap<>();
    /** One-use tokens of a passed email code check, by token: {email, code type}. */
    private final Map<String, String[]> emailTokens = new ConcurrentHashMap<>();
    /** Where a user's last code of a type went ("userId:type" or "email:type" -> email or mobile). */
    private final Map<String, String> codeTargets = new ConcurrentHashMap<>();
    /** Authenticator secrets handed out and not bound yet, by user id. */
    private final Map<String, String> pendingSecrets = new ConcurrentHashMap<>();
    private final Map<String, String> passwordTimes = new ConcurrentHashMap<>();
    /** The PUT /res/user/ preferences (currency, language, ...) by user id. */
    private final Map<String, JsonObject> preferences = new ConcurrentHashMap<>();
    /** KYC state by user id: the KycStatus fields the app reads. */
    private final Map<String, JsonObject> kyc = new ConcurrentHashMap<>();
    private final Map<String, Integer> kycAttempts = new ConcurrentHashMap<>();
    private final AtomicLong nextFileId = new AtomicLong(5001);
    /** Referral codes by user id, the first the default one; and who registered with which code. */
    private final Map<String, List<JsonObject>> referralCodes = new ConcurrentHashMap<>();
    private final List<String[]> referrals = new CopyOnWriteArrayList<>();
    /** Each user's messages, newest first. */
    private final Map<String, List<JsonObject>> messages = new ConcurrentHashMap<>();
    private final AtomicLong nextMessageId = new AtomicLong(1);
    /** Whether the referral share texts are served; without them the answer carries no data. */
    private volatile boolean copyWritingsServed = true;

    /** A sign-in whose password passed and that waits for its codes. */
    private static final class PendingSignIn {
        final Accounts.User user;
        final String deviceId;
        final boolean emailCode;
        final boolean twoFa;

        PendingSignIn(Accounts.User user, String deviceId, boolean emailCode, boolean twoFa) {
            this.user = user;
            this.deviceId = deviceId;
            this.emailCode = emailCode;
            this.twoFa = twoFa;
        }
    }

    AccountRoutes(ServerStandIn standIn) {
        this.standIn = standIn;
        data = ServerStandIn.readJson(Paths.get(System.getProperty("standin.account.data",
                "stubs/server/account-data.json"))).getAsJsonObject();
    }

    @Override
    public MockResponse http(RecordedRequest request, String route) {
        String method = request.getMethod();
        switch (route) {
            case "/res/user/sign/in":
                return signIn(request, body(request));
            case "/res/user/sign/in/verify":
                return signInVerify(body(request));
            case "/res/user/sign/up/ip":
                JsonObject limit = new JsonObject();
                limit.addProperty("is_forbidden", false);
                return ok(limit);
            case "/res/user/sign/country":
                return ok(data.get("area_codes"));
            case "/res/user/sign/out":
                standIn.accounts().closeSession(request.getHeader("Authorization"));
                return ok(JsonNull.INSTANCE);
            case "/res/user/sign/up/email":
                return register(request, body(request));
            case "/res/user/sign/reset/by/email":
                return resetPassword(body(request));
            case "/res/auth/email/code":
                return "GET".equals(method) ? sendEmailCode(request) : checkEmailCode(request, body(request));
            case "/res/auth/mobile/code":
                return "GET".equals(method) ? sendSmsCode(request) : checkSmsCode(request, body(request));
            case "/res/kyc/accepted_id_types":
                return ok(data.get("kyc_countries"));
            case "/res/referral/copywritings":
                return ok(copyWritingsServed ? data.get("copywritings") : JsonNull.INSTANCE);
            case "/res/vip/level":
                return ok(data.get("vip_levels"));
            default:
                break;
        }
        if (!isAccountRoute(route)) {
            return null;
        }
        Accounts.User user = standIn.accounts().user(request);
        if (user == null) {
            return error(401, "not signed in");
        }
        return signedIn(request, route, method, user);
    }

    /** The session's user's routes that this part answers (others, such as a PUT of the trade settings, pass on). */
    private static final Set<String> USER_ROUTES = Set.of("/res/user/", "/res/user/profile",
            "/res/user/safety/user", "/res/user/safety/login", "/res/user/validate/totp", "/res/user/mobile",
            "/res/user/email", "/res/user/totp", "/res/vip/info", "/res/vip/cet-position");

    private static boolean isAccountRoute(String route) {
        return USER_ROUTES.contains(route) || route.startsWith("/res/kyc/") || route.startsWith("/res/referral/")
                || route.startsWith("/res/message/");
    }

    /** The routes of the session's user. */
    private MockResponse signedIn(RecordedRequest request, String route, String method, Accounts.User user) {
        switch (route) {
            case "/res/user/":
                return "PUT".equals(method) ? updateUser(user, body(request)) : ok(userJson(user));
            case "/res/user/profile":
                return ok(profile(user));
            case "/res/user/safety/user":
                return "GET".equals(method) ? ok(safety(user)) : null;
            case "/res/user/safety/login":
                return user.password.equals(string(body(request), "login_password")) ? ok(JsonNull.INSTANCE)
                        : error(WRONG_PASSWORD, "Wrong password");
            case "/res/user/validate/totp":
                return user.totpSecret != null && totpMatches(user.totpSecret, string(body(request), "validate_code"))
                        ? ok(operateToken(user)) : error(WRONG_CODE, "Wrong authenticator code");
            case "/res/user/mobile":
                return bindMobile(user, body(request));
            case "/res/user/email":
                return bindEmail(user, body(request));
            case "/res/user/totp":
                return "GET".equals(method) ? ok(totpKey(user)) : bindTotp(user, body(request));
            case "/res/vip/info":
                JsonObject vip = new JsonObject();
                vip.addProperty("level", vipLevel(user));
                vip.addProperty("timestamp", System.currentTimeMillis() / 1000);
                return ok(vip);
            case "/res/vip/cet-position":
                JsonObject cet = new JsonObject();
                cet.addProperty("total", cetTotal(user).toPlainString());
                return ok(cet);
            case "/res/message/":
                return ok(messagePage(user, request));
            case "/res/message/count":
                return "POST".equals(method) ? readAll(user) : ok(messageCount(user));
            default:
                break;
        }
        if (route.startsWith("/res/message/")) {
            return readMessage(user, route.substring("/res/message/".length()));
        }
        if (route.startsWith("/res/kyc/")) {
            return kyc(request, route, user);
        }
        if (route.startsWith("/res/referral/")) {
            return referral(request, route, method, user);
        }
        return null;
    }

    // ---------------------------------------------------------------- sign-in

    /**
     * A LoginBody. After a wrong password for the account the next try needs a passed captcha
     * (code 5 until it comes); a right password opens a session, unless the user has 2FA or its
     * newDeviceCheck is on and the device is new: then code 9 hands out an operate token and says
     * which codes the verify step needs.
     */
    private MockResponse signIn(RecordedRequest request, JsonObject body) {
        String account = string(body, "account");
        String key = account == null ? "" : account.toLowerCase();
        if (failures.getOrDefault(key, 0) > 0 && !standIn.acceptsGeetest(request.getHeader("geetest"))) {
            return error(CAPTCHA_NEEDED, "Please complete the captcha");
        }
        Accounts.User user = standIn.accounts().find(account);
        if (user == null || !user.password.equals(string(body, "login_password"))) {
            failures.merge(key, 1, Integer::sum);
            return error(WRONG_PASSWORD, "Wrong account or password");
        }
        failures.remove(key);
        String deviceId = string(body, "device_id");
        boolean newDevice = user.newDeviceCheck && user.email != null && !user.devices.contains(deviceId);
        boolean twoFa = user.totpSecret != null || user.mobile != null;
        if (!newDevice && !twoFa) {
            return ok(session(user, deviceId));
        }
        String token = token();
        pendingSignIns.put(token, new PendingSignIn(user, deviceId, newDevice, twoFa));
        JsonObject info = userJson(user);
        info.addProperty("operate_token", token);
        info.addProperty("require_email_code", newDevice);
        info.addProperty("require_2fa", twoFa);
        return error(NEEDS_VERIFICATION, "Verification needed", info);
    }

    /** A LoginVerifyBody: the email code (new device) and the SMS or authenticator code (2FA). */
    private MockResponse signInVerify(JsonObject body) {
        PendingSignIn pending = pendingSignIns.get(String.valueOf(string(body, "operate_token")));
        if (pending == null) {
            return error(REFUSED, "The sign-in has expired, sign in again");
        }
        Accounts.User user = pending.user;
        if (pending.emailCode && !standIn.accounts().takeCode(user.email, string(body, "validate_code"))) {
            return error(WRONG_CODE, "Wrong email code");
        }
        if (pending.twoFa) {
            String totp = string(object(body, "totp_captcha"), "validate_code");
            String sms = string(object(body, "sms_captcha"), "validate_code");
            boolean passed = totp != null ? user.totpSecret != null && totpMatches(user.totpSecret, totp)
                    : standIn.accounts().takeCode(user.mobile, sms);
            if (!passed) {
                return error(WRONG_CODE, "Wrong verification code");
            }
        }
        pendingSignIns.values().remove(pending);
        if (pending.emailCode) {
            postMessage(user.userId, "New device", "Your account was signed in from a new device.");
        }
        return ok(session(user, pending.deviceId));
    }

    private JsonObject session(Accounts.User user, String deviceId) {
        if (deviceId != null) {
            user.devices.add(deviceId);
        }
        JsonObject info = userJson(user);
        info.addProperty("token", standIn.accounts().openSession(user));
        return info;
    }

    // ---------------------------------------------------------------- codes and tokens

    /**
     * GET /res/auth/email/code: a code to the email (or, without one, to the session's user's
     * email). Signing up needs an unused email, resetting a registered one.
     */
    private MockResponse sendEmailCode(RecordedRequest request) {
        String type = query(request, "code_type");
        String email = query(request, "email");
        Accounts.User user = standIn.accounts().user(request);
        if (email == null && user != null) {
            email = user.email;
        }
        if (email == null) {
            return error(REFUSED, "No email to send the code to");
        }
        Accounts.User owner = standIn.accounts().find(email);
        if (("sign_up".equals(type) || "add_email".equals(type) || "edit_email".equals(type)) && owner != null) {
            return error(REFUSED, "This email is already registered");
        }
        if ("reset_login_password".equals(type) && owner == null) {
            return error(REFUSED, "No account with this email");
        }
        codeTargets.put((user != null ? user.userId : email) + ":" + type, email);
        standIn.accounts().sendCode(email);
        return ok(JsonNull.INSTANCE);
    }

    /** POST /res/auth/email/code: a right code for the email where it went gives an email code token. */
    private MockResponse checkEmailCode(RecordedRequest request, JsonObject body) {
        String type = string(body, "code_type");
        String email = string(body, "email");
        Accounts.User user = standIn.accounts().user(request);
        if (email == null && user != null) {
            email = codeTargets.getOrDefault(user.userId + ":" + type, user.email);
        }
        if (!standIn.accounts().takeCode(email, string(body, "validate_code"))) {
            return error(WRONG_CODE, "Wrong email code");
        }
        String token = token();
        emailTokens.put(token, new String[]{email, type});
        JsonObject result = new JsonObject();
        result.addProperty("email_code_token", token);
        return ok(result);
    }

    /**
     * GET /res/auth/mobile/code: an SMS code to the mobile asked for, or to the mobile of the
     * sign-in that the Operate-Token header names.
     */
    private MockResponse sendSmsCode(RecordedRequest request) {
        String mobile = query(request, "mobile");
        PendingSignIn pending = pendingSignIns.get(String.valueOf(request.getHeader("Operate-Token")));
        Accounts.User user = pending != null ? pending.user : standIn.accounts().user(request);
        if (mobile == null && user != null) {
            mobile = user.mobile;
        }
        if (mobile == null) {
            return error(REFUSED, "No mobile to send the code to");
        }
        if (user != null) {
            codeTargets.put(user.userId + ":" + query(request, "code_type"), mobile);
        }
        standIn.accounts().sendCode(mobile);
        return ok(JsonNull.INSTANCE);
    }

    /** POST /res/auth/mobile/code: the session's user's right SMS code gives an operate token. */
    private MockResponse checkSmsCode(RecordedRequest request, JsonObject body) {
        Accounts.User user = standIn.accounts().user(request);
        if (user == null) {
            return error(401, "not signed in");
        }
        String mobile = codeTargets.getOrDefault(user.userId + ":" + string(body, "code_type"), user.mobile);
        return standIn.accounts().takeCode(mobile, string(body, "validate_code")) ? ok(operateToken(user))
                : error(WRONG_CODE, "Wrong SMS code");
    }

    private JsonObject operateToken(Accounts.User user) {
        String token = token();
        operateTokens.put(token, user.userId);
        JsonObject result = new JsonObject();
        result.addProperty("operate_token", token);
        return result;
    }

    /** Uses up the email code token when it was handed out for the email (and the type, when given). */
    private boolean takeEmailToken(String token, String email, String type) {
        String[] passed = token == null ? null : emailTokens.get(token);
        if (passed == null || !passed[0].equalsIgnoreCase(String.valueOf(email)) || (type != null && !type.equals(passed[1]))) {
            return false;
        }
        return emailTokens.remove(token) != null;
    }

    /**
     * A change to a user's safety needs what the user has bound: a passed 2FA check (operate token)
     * when a mobile or authenticator is bound, and an email code token when an email is.
     */
    private boolean verified(Accounts.User user, JsonObject body) {
        if ((user.mobile != null || user.totpSecret != null)
                && !user.userId.equals(operateTokens.remove(String.valueOf(string(body, "operate_token"))))) {
            return false;
        }
        return user.email == null || takeEmailToken(string(body, "email_code_token"), user.email, null);
    }

    // ---------------------------------------------------------------- register, reset, user

    /** A RegisterByEmailBody: the email's sign-up code token, a password and an optional invite code. */
    private MockResponse register(RecordedRequest request, JsonObject body) {
        String email = string(body, "email");
        String password = string(body, "login_password");
        String inviteCode = string(body, "refer_code");
        String referrer = inviteCode == null || inviteCode.isEmpty() ? null : referrerOf(inviteCode);
        if (inviteCode != null && !inviteCode.isEmpty() && referrer == null) {
            return error(REFUSED, "Unknown invite code");
        }
        if (email == null || standIn.accounts().find(email) != null) {
            return error(REFUSED, "This email is already registered");
        }
        if (!takeEmailToken(string(body, "email_code_token"), email, "sign_up")) {
            return error(WRONG_CODE, "The email code has expired");
        }
        if (!passwordAllowed(password)) {
            return error(REFUSED, PASSWORD_RULES);
        }
        Accounts.User user = standIn.accounts().register(email, password);
        if (referrer != null) {
            referrals.add(new String[]{inviteCode, user.userId, String.valueOf(System.currentTimeMillis() / 1000)});
        }
        return ok(session(user, string(body, "device_id")));
    }

    /** A ResetLoginPasswordBody: the email's reset code token and the new password. */
    private MockResponse resetPassword(JsonObject body) {
        Accounts.User user = standIn.accounts().find(string(body, "email"));
        String password = string(body, "login_password");
        if (user == null || !takeEmailToken(string(body, "email_code_token"), user.email, "reset_login_password")) {
            return error(WRONG_CODE, "The email code has expired");
        }
        if (!passwordAllowed(password)) {
            return error(REFUSED, PASSWORD_RULES);
        }
        user.password = password;
        passwordTimes.put(user.userId, String.valueOf(System.currentTimeMillis() / 1000));
        postMessage(user.userId, "Login password changed", "Your login password was reset.");
        return ok(JsonNull.INSTANCE);
    }

    /** PUT /res/user/: a name changes the nickname; other fields are kept as the user's preferences. */
    private MockResponse updateUser(Accounts.User user, JsonObject body) {
        JsonObject prefs = preferences.computeIfAbsent(user.userId, k -> new JsonObject());
        for (Map.Entry<String, JsonElement> field : body.entrySet()) {
            if (field.getKey().equals("name")) {
                String name = field.getValue().getAsString().trim();
                if (name.isEmpty()) {
                    return error(REFUSED, "The nickname can't be empty");
                }
                user.name = name;
            } else {
                prefs.add(field.getKey(), field.getValue());
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("nickname", user.name);
        return ok(result);
    }

    /** The user as the app's UserInfo reads it; email and mobile masked, origin_* in full. */
    private JsonObject userJson(Accounts.User user) {
        JsonObject info = new JsonObject();
        info.addProperty("user_id", user.userId);
        info.addProperty("name", user.name);
        info.addProperty("email", mask(user.email, true));
        info.addProperty("origin_email", user.email);
        info.addProperty("mobile", mask(user.mobile, false));
        info.addProperty("origin_mobile", user.mobile);
        info.addProperty("country_code", user.countryCode);
        info.addProperty("has_totp_auth", user.totpSecret != null);
        info.addProperty("protect_type", user.totpSecret != null ? "totp" : user.mobile != null ? "mobile" : null);
        info.addProperty("login_password_level", passwordLevel(user.password));
        String kycStatus = kycStatus(user).get("kyc_status").getAsString();
        info.addProperty("kyc_status", kycStatus);
        info.addProperty("has_kyc", "pass".equals(kycStatus));
        return info;
    }

    /** The user's account as others see it: the email masked, else the mobile. */
    private static String maskedAccount(Accounts.User user) {
        return mask(user.email != null ? user.email : user.mobile, user.email != null);
    }

    private static String mask(String value, boolean email) {
        if (value == null) {
            return null;
        }
        if (email) {
            int at = value.indexOf('@');
            return value.substring(0, Math.min(2, at)) + "***" + value.substring(at);
        }
        return value.length() <= 5 ? value : value.substring(0, 3) + "****" + value.substring(value.length() - 2);
    }

    private static final String PASSWORD_RULES = "The password needs 6 to 20 characters with an upper-case letter and a digit";

    /** The app's password rules: 6 to 20 characters, an upper-case letter and a digit. */
    private static boolean passwordAllowed(String password) {
        return password != null && password.length() >= 6 && password.length() <= 20
                && password.matches(".*[A-Z].*") && password.matches(".*\\d.*");
    }

    private static String passwordLevel(String password) {
        int kinds = (password.matches(".*[a-z].*") ? 1 : 0) + (password.matches(".*[A-Z].*") ? 1 : 0)
                + (password.matches(".*\\d.*") ? 1 : 0) + (password.matches(".*[^A-Za-z\\d].*") ? 1 : 0);
        return kinds >= 3 && password.length() >= 10 ? "high" : kinds >= 2 ? "middle" : "low";
    }

    /**
     * The UserProfile: preferences from what the user PUT on /res/user/ and the trade settings the
     * settings routes keep (PUT /res/safety/setting and /res/account/user/fee, under the profile's
     * names), tags from the user's state.
     */
    private JsonObject profile(Accounts.User user) {
        JsonObject prefs = new JsonObject();
        prefs.addProperty("order_confirmation", true);
        prefs.addProperty("perpetual_order_confirmation", true);
        prefs.addProperty("perpetual_pricing_basis", "SIGN_PRICE");
        prefs.addProperty("cet_discount", true);
        prefs.addProperty("two_fa_type", user.totpSecret != null ? "totp" : user.mobile != null ? "mobile" : "");
        for (Map.Entry<String, JsonElement> field : standIn.settingsRoutes().preferences(user.userId).entrySet()) {
            prefs.add(field.getKey(), field.getValue());
        }
        for (Map.Entry<String, JsonElement> field : preferences.getOrDefault(user.userId, new JsonObject()).entrySet()) {
            prefs.add(field.getKey(), field.getValue());
        }
        JsonObject tags = new JsonObject();
        tags.addProperty("had_kyc_verified", "pass".equals(kycStatus(user).get("kyc_status").getAsString()));
        tags.addProperty("had_deposited", !standIn.accounts().accounts(user.userId).isEmpty());
        JsonObject profile = new JsonObject();
        profile.add("preferences", prefs);
        profile.add("tags", tags);
        return profile;
    }

    // ---------------------------------------------------------------- safety

    private JsonObject safety(Accounts.User user) {
        JsonObject safety = new JsonObject();
        safety.addProperty("login_password_level", passwordLevel(user.password));
        safety.addProperty("login_password_update_time", passwordTimes.get(user.userId));
        safety.addProperty("has_mobile", user.mobile != null);
        safety.addProperty("has_trade_password", false);
        return safety;
    }

    /** POST (bind) or PUT (change) /res/user/mobile: the SMS code sent to the new mobile, and the user's checks. */
    private MockResponse bindMobile(Accounts.User user, JsonObject body) {
        String mobile = string(body, "mobile");
        Accounts.User owner = standIn.accounts().find(mobile);
        if (owner != null && owner != user) {
            return error(REFUSED, "This mobile is bound to another account");
        }
        if (mobile == null || !standIn.accounts().takeCode(mobile, string(body, "validate_code"))) {
            return error(WRONG_CODE, "Wrong SMS code");
        }
        if (!verified(user, body)) {
            return error(REFUSED, "Verify your account first");
        }
        user.mobile = mobile;
        user.countryCode = string(body, "country_code");
        postMessage(user.userId, "Mobile bound", "The mobile " + mask(mobile, false) + " is bound to your account.");
        return ok(JsonNull.INSTANCE);
    }

    /** POST (bind) or PUT (change) /res/user/email: the new email's code token and the user's 2FA. */
    private MockResponse bindEmail(Accounts.User user, JsonObject body) {
        String email = string(body, "email");
        if (email == null || standIn.accounts().find(email) != null) {
            return error(REFUSED, "This email is already registered");
        }
        if (!takeEmailToken(string(body, "email_code_token"), email, null)) {
            return error(WRONG_CODE, "The email code has expired");
        }
        if ((user.mobile != null || user.totpSecret != null)
                && !user.userId.equals(operateTokens.remove(String.valueOf(string(body, "operate_token"))))) {
            return error(REFUSED, "Verify your account first");
        }
        user.email = email;
        postMessage(user.userId, "Email changed", "Your account email is now " + mask(email, true) + ".");
        return ok(new JsonObject());
    }

    /** GET /res/user/totp: a new authenticator secret for the user, kept until it is bound. */
    private JsonObject totpKey(Accounts.User user) {
        String secret = pendingSecrets.computeIfAbsent(user.userId, k -> newSecret());
        JsonObject key = new JsonObject();
        key.addProperty("totp_auth_key", secret);
        return key;
    }

    /** POST (bind) or PUT (change) /res/user/totp: a code of the handed-out secret, and the user's checks. */
    private MockResponse bindTotp(Accounts.User user, JsonObject body) {
        String secret = pendingSecrets.get(user.userId);
        if (secret == null || !totpMatches(secret, string(body, "validate_code"))) {
            return error(WRONG_CODE, "Wrong authenticator code");
        }
        if (!verified(user, body)) {
            return error(REFUSED, "Verify your account first");
        }
        pendingSecrets.remove(user.userId);
        user.totpSecret = secret;
        postMessage(user.userId, "Authenticator bound", "An authenticator app now guards your account.");
        return ok(JsonNull.INSTANCE);
    }

    private String newSecret() {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
        StringBuilder secret = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            secret.append(alphabet.charAt(random.nextInt(32)));
        }
        return secret.toString();
    }

    /** The six-digit TOTP (RFC 6238: HmacSHA1, 30-second steps) of a base32 secret at a time. */
    public static String totp(String secret, long timeMillis) {
        byte[] key = new byte[secret.length() * 5 / 8];
        long buffer = 0;
        int bits = 0;
        int index = 0;
        for (char c : secret.toUpperCase().toCharArray()) {
            buffer = (buffer << 5) | "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".indexOf(c);
            bits += 5;
            if (bits >= 8) {
                key[index++] = (byte) (buffer >> (bits - 8));
                bits -= 8;
            }
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            byte[] hash = mac.doFinal(java.nio.ByteBuffer.allocate(8).putLong(timeMillis / 1000 / 30).array());
            int offset = hash[hash.length - 1] & 0xf;
            int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
                    | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
            return String.format("%06d", binary % 1000000);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the code is the secret's TOTP of this 30-second step or of the one before or after. */
    static boolean totpMatches(String secret, String code) {
        long now = System.currentTimeMillis();
        for (int step = -1; step <= 1; step++) {
            if (totp(secret, now + step * 30000L).equals(code)) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- KYC

    /** The user's KYC state ("no" until submitted), as GET /res/kyc/status answers it. */
    private JsonObject kycStatus(Accounts.User user) {
        JsonObject status = kyc.get(user.userId);
        if (status == null) {
            status = new JsonObject();
            status.addProperty("kyc_status", "no");
        }
        return status;
    }

    /**
     * Sets a user's KYC review result, as the server's reviewers do: "pass" or "fail" (with the
     * reason), on what the user submitted.
     */
    public void reviewKyc(String userId, boolean pass, String rejectReason) {
        JsonObject status = kyc.computeIfAbsent(userId, k -> new JsonObject());
        status.addProperty("kyc_status", pass ? "pass" : "fail");
        status.addProperty("kyc_reject_reason", pass ? null : rejectReason);
        postMessage(userId, "Identity verification", pass ? "Your identity is verified."
                : "Your identity verification failed: " + rejectReason);
    }

    private MockResponse kyc(RecordedRequest request, String route, Accounts.User user) {
        switch (route) {
            case "/res/kyc/status":
                return ok(kycStatus(user));
            case "/res/kyc/opportunity":
                JsonObject opportunity = new JsonObject();
                opportunity.addProperty("has_kyc_opportunity",
                        kycAttempts.getOrDefault(user.userId, 0) < data.get("kyc_attempts").getAsInt());
                return ok(opportunity);
            case "/res/kyc/image/upload":
                if (request.getBodySize() <= 0) {
                    return error(REFUSED, "No image");
                }
                JsonObject file = new JsonObject();
                file.addProperty("file_id", nextFileId.getAndIncrement());
                file.addProperty("file_url", standIn.httpUrl() + "/kyc/" + file.get("file_id").getAsLong());
                return ok(file);
            case "/res/kyc/basic-info":
                return kycBasicInfo(user, body(request));
            case "/res/kyc/verification":
            case "/res/kyc/netverify":
                return kycSubmit(user, body(request));
            default:
                return null;
        }
    }

    /** The basic info (name, country, id type and number) that the later steps complete. */
    private MockResponse kycBasicInfo(Accounts.User user, JsonObject body) {
        for (String field : new String[]{"first_name", "last_name", "id_number", "id_type", "country"}) {
            if (string(body, field) == null || string(body, field).isEmpty()) {
                return error(REFUSED, "Fill in " + field.replace('_', ' '));
            }
        }
        JsonObject status = new JsonObject();
        status.addProperty("kyc_status", "no");
        status.addProperty("kyc_name", string(body, "first_name") + " " + string(body, "last_name"));
        status.addProperty("kyc_id_type", idTypeName(string(body, "id_type")));
        status.addProperty("kyc_number", string(body, "id_number"));
        status.addProperty("kyc_country_name", countryName(string(body, "country")));
        status.addProperty("kyc_type", "individual");
        kyc.put(user.userId, status);
        return ok(JsonNull.INSTANCE);
    }

    /** The documents: with the images uploaded the state goes to processing, one attempt used. */
    private MockResponse kycSubmit(Accounts.User user, JsonObject body) {
        if (!body.has("frontside_image_file") || !body.has("face_image_file")) {
            return error(REFUSED, "Upload the photos first");
        }
        if (kycAttempts.merge(user.userId, 1, Integer::sum) > data.get("kyc_attempts").getAsInt()) {
            return error(REFUSED, "No verification attempts left");
        }
        JsonObject status = kyc.computeIfAbsent(user.userId, k -> new JsonObject());
        if (body.has("first_name")) {
            status.addProperty("kyc_name", string(body, "first_name") + " " + string(body, "last_name"));
            status.addProperty("kyc_id_type", idTypeName(string(body, "id_type")));
            status.addProperty("kyc_number", string(body, "id_number"));
            status.addProperty("kyc_country_name", countryName(string(body, "country")));
        }
        status.addProperty("kyc_type", "individual");
        status.addProperty("kyc_status", "processing");
        return ok(JsonNull.INSTANCE);
    }

    /** The ID type's name as the app labels it (ID_CARD "ID card", ...); the code for one it has no name for. */
    private String idTypeName(String idType) {
        JsonObject names = data.getAsJsonObject("kyc_id_type_names");
        return idType != null && names.has(idType) ? names.get(idType).getAsString() : idType;
    }

    private String countryName(String code) {
        for (JsonElement country : data.getAsJsonArray("kyc_countries")) {
            if (country.getAsJsonObject().get("countryCode").getAsString().equals(code)) {
                return country.getAsJsonObject().get("countryName").getAsString();
            }
        }
        return code;
    }

    /** Serves the referral share texts, or none (an answer without data). */
    public void serveCopyWritings(boolean served) {
        copyWritingsServed = served;
    }

    // ---------------------------------------------------------------- referral

    /** The user's referral codes, a default one made on first use. */
    private List<JsonObject> codes(Accounts.User user) {
        return referralCodes.computeIfAbsent(user.userId, k -> {
            List<JsonObject> codes = new CopyOnWriteArrayList<>();
            // The share is the referrer's part of the referral rate (the app's code dialog sends
            // 1 less the friend's part): the default code keeps it all.
            codes.add(newCode("1", true, ""));
            return codes;
        });
    }

    private JsonObject newCode(String shareRate, boolean isDefault, String remark) {
        JsonObject code = new JsonObject();
        code.addProperty("referral_code", Long.toString(Math.abs(random.nextLong()) % 2176782336L, 36).toUpperCase());
        code.addProperty("share_rate", shareRate);
        code.addProperty("is_default", isDefault);
        code.addProperty("referral_code_remark", remark);
        return code;
    }

    /** The user id whose code it is, or null. */
    private String referrerOf(String code) {
        for (Map.Entry<String, List<JsonObject>> entry : referralCodes.entrySet()) {
            for (JsonObject each : entry.getValue()) {
                if (each.get("referral_code").getAsString().equalsIgnoreCase(code)) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    private int referralCount(String code) {
        return (int) referrals.stream().filter(r -> r[0].equalsIgnoreCase(code)).count();
    }

    private MockResponse referral(RecordedRequest request, String route, String method, Accounts.User user) {
        List<JsonObject> codes = codes(user);
        JsonObject referral = data.getAsJsonObject("referral");
        switch (route) {
            case "/res/referral/info": {
                JsonObject code = codes.stream().filter(c -> c.get("is_default").getAsBoolean()).findFirst().orElse(codes.get(0));
                JsonObject info = new JsonObject();
                info.add("referral_code", code.get("referral_code"));
                info.add("referral_code_remark", code.get("referral_code_remark"));
                info.add("share_rate", code.get("share_rate"));
                info.addProperty("referral_code_url", String.format(referral.get("url").getAsString(), code.get("referral_code").getAsString()));
                info.addProperty("referral_count", String.valueOf(codes.stream().mapToInt(c -> referralCount(c.get("referral_code").getAsString())).sum()));
                info.add("referral_rate", referral.get("base_rate"));
                JsonArray rewards = new JsonArray();
                commission(codes, null).forEach((asset, amounts) -> {
                    JsonObject reward = new JsonObject();
                    reward.addProperty("asset", asset);
                    reward.addProperty("amount", amounts[0].add(amounts[1]).stripTrailingZeros().toPlainString());
                    rewards.add(reward);
                });
                info.add("referral_rewards", rewards);
                return ok(info);
            }
            case "/res/referral/codes":
                return "GET".equals(method) ? ok(codeList(codes, referral)) : saveCode(codes, referral, body(request), "POST".equals(method));
            case "/res/referral/history":
                return ok(referralPage(request, codes, false));
            case "/res/referral/asset/history":
                return ok(referralPage(request, codes, true));
            case "/res/referral/rank":
                return ok(rank());
            case "/res/referral/pictures": {
                JsonArray posters = new JsonArray();
                referral.getAsJsonArray("pictures").forEach(path -> posters.add(standIn.httpUrl() + path.getAsString()));
                JsonObject pictures = new JsonObject();
                pictures.add("en_US", posters);
                return ok(pictures);
            }
            default:
                return null;
        }
    }

    private JsonObject codeList(List<JsonObject> codes, JsonObject referral) {
        JsonArray list = new JsonArray();
        for (JsonObject code : codes) {
            JsonObject copy = code.deepCopy();
            copy.addProperty("referral_count", referralCount(code.get("referral_code").getAsString()));
            list.add(copy);
        }
        JsonObject result = new JsonObject();
        result.add("max_count", referral.get("max_codes"));
        result.addProperty("total_count", codes.size());
        result.add("codes", list);
        return result;
    }

    /** POST makes a code, PUT changes one (rate, remark, default); the rate is a share, 0 to 1. */
    private MockResponse saveCode(List<JsonObject> codes, JsonObject referral, JsonObject body, boolean create) {
        String rate = string(body, "rate");
        try {
            if (rate == null || new BigDecimal(rate).signum() < 0 || new BigDecimal(rate).compareTo(BigDecimal.ONE) > 0) {
                return error(REFUSED, "The share rate is out of range");
            }
        } catch (NumberFormatException e) {
            return error(REFUSED, "The share rate is out of range");
        }
        JsonObject code;
        if (create) {
            if (codes.size() >= referral.get("max_codes").getAsInt()) {
                return error(REFUSED, "No more codes can be made");
            }
            code = newCode(rate, false, "");
            codes.add(code);
        } else {
            code = codes.stream().filter(c -> c.get("referral_code").getAsString().equals(string(body, "code"))).findFirst().orElse(null);
            if (code == null) {
                return error(REFUSED, "Unknown code");
            }
        }
        code.addProperty("share_rate", rate);
        code.addProperty("referral_code_remark", string(body, "remark") == null ? "" : string(body, "remark"));
        if (body.has("is_default") && body.get("is_default").getAsBoolean()) {
            codes.forEach(c -> c.addProperty("is_default", c == code));
        }
        return ok(JsonNull.INSTANCE);
    }

    /**
     * The users who registered with the user's codes (or one code of them), newest first; or, for
     * the commission records, each such friend's commission by asset, as of the friend's last fee.
     */
    private JsonObject referralPage(RecordedRequest request, List<JsonObject> codes, boolean commissions) {
        String only = query(request, "code");
        List<JsonObject> records = new ArrayList<>();
        for (int i = referrals.size() - 1; i >= 0; i--) {
            String[] referral = referrals.get(i);
            boolean mine = codes.stream().anyMatch(c -> c.get("referral_code").getAsString().equalsIgnoreCase(referral[0]));
            if (mine && (only == null || only.isEmpty() || only.equalsIgnoreCase(referral[0]))) {
                Map<String, BigDecimal[]> commission = commission(codes, referral[1]);
                if (commissions) {
                    commission.forEach((asset, amounts) -> {
                        JsonObject row = reward(asset, amounts);
                        row.addProperty("amount", amounts[0].add(amounts[1]).stripTrailingZeros().toPlainString());
                        row.addProperty("time", amounts[2].longValue());
                        records.add(row);
                    });
                    continue;
                }
                Accounts.User friend = standIn.accounts().user(referral[1]);
                JsonObject record = new JsonObject();
                record.addProperty("account", maskedAccount(friend));
                record.addProperty("status", "pass".equals(kycStatus(friend).get("kyc_status").getAsString()) ? "VALID" : "INVALID");
                record.addProperty("has_deals", !commission.isEmpty());
                record.addProperty("time", Long.parseLong(referral[2]));
                JsonArray rewards = new JsonArray();
                commission.forEach((asset, amounts) -> rewards.add(reward(asset, amounts)));
                record.add("rewards", rewards);
                records.add(record);
            }
        }
        return page(records, request);
    }

    /** A friend's commission in the asset: {asset, spot_amount, perpetual_amount}. */
    private static JsonObject reward(String asset, BigDecimal[] amounts) {
        JsonObject reward = new JsonObject();
        reward.addProperty("asset", asset);
        reward.addProperty("spot_amount", amounts[0].stripTrailingZeros().toPlainString());
        reward.addProperty("perpetual_amount", amounts[1].stripTrailingZeros().toPlainString());
        return reward;
    }

    /**
     * What the referrer earns from the friends who signed up with the codes (or from the one friend
     * named), by asset: {spot,
     * perpetual, the time of the last fee}, each friend's fees in that asset (spot deals, perpetual
     * deals) times the referral rate times the referrer's share of it in the friend's code; the
     * assets a fee was paid in.
     */
    private Map<String, BigDecimal[]> commission(List<JsonObject> codes, String friend) {
        Map<String, BigDecimal[]> byAsset = new java.util.TreeMap<>();
        BigDecimal baseRate = data.getAsJsonObject("referral").get("base_rate").getAsBigDecimal();
        for (String[] referral : referrals) {
            JsonObject code = codes.stream().filter(c -> c.get("referral_code").getAsString().equalsIgnoreCase(referral[0]))
                    .findFirst().orElse(null);
            if (code == null || (friend != null && !friend.equals(referral[1]))) {
                continue;
            }
            BigDecimal rate = baseRate.multiply(code.get("share_rate").getAsBigDecimal());
            for (JsonObject deal : standIn.spotRoutes().deals()) {
                if (referral[1].equals(deal.get("user_id").getAsString())) {
                    earn(byAsset, deal, deal.get("fee_asset").getAsString(), 0, deal.get("fee").getAsBigDecimal().multiply(rate));
                }
            }
            for (JsonObject deal : standIn.perpetualRoutes().deals(referral[1])) {
                earn(byAsset, deal, deal.get("fee_asset").getAsString(), 1, deal.get("deal_fee").getAsBigDecimal().multiply(rate));
            }
        }
        return byAsset;
    }

    private static void earn(Map<String, BigDecimal[]> byAsset, JsonObject deal, String asset, int kind, BigDecimal amount) {
        BigDecimal[] amounts = byAsset.computeIfAbsent(asset, k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO});
        amounts[kind] = amounts[kind].add(amount).setScale(8, java.math.RoundingMode.DOWN);
        amounts[2] = amounts[2].max(deal.get("create_time").getAsBigDecimal());
    }

    /**
     * The referral leaderboard: each user who earned commission, by its USDT value (each asset at
     * its USD price), highest first, the account masked.
     */
    private JsonArray rank() {
        List<JsonObject> ranked = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> entry : referralCodes.entrySet()) {
            BigDecimal total = BigDecimal.ZERO;
            for (Map.Entry<String, BigDecimal[]> earned : commission(entry.getValue(), null).entrySet()) {
                total = total.add(earned.getValue()[0].add(earned.getValue()[1]).multiply(standIn.usd(earned.getKey())));
            }
            Accounts.User referrer = standIn.accounts().user(entry.getKey());
            if (total.signum() > 0 && referrer != null) {
                JsonObject row = new JsonObject();
                row.addProperty("account", maskedAccount(referrer));
                row.addProperty("asset", "USDT");
                row.addProperty("amount", total.setScale(4, java.math.RoundingMode.DOWN).stripTrailingZeros().toPlainString());
                ranked.add(row);
            }
        }
        ranked.sort((a, b) -> b.get("amount").getAsBigDecimal().compareTo(a.get("amount").getAsBigDecimal()));
        JsonArray rows = new JsonArray();
        ranked.forEach(rows::add);
        return rows;
    }

    private static JsonObject page(List<JsonObject> all, RecordedRequest request) {
        int page = Math.max(1, intParameter(request.getRequestUrl(), "page", 1));
        int limit = Math.max(1, intParameter(request.getRequestUrl(), "limit", 20));
        JsonArray items = new JsonArray();
        all.stream().skip((long) (page - 1) * limit).limit(limit).forEach(items::add);
        JsonObject result = new JsonObject();
        result.add("data", items);
        result.addProperty("curr_page", page);
        result.addProperty("has_next", (long) page * limit < all.size());
        result.addProperty("total", all.size());
        result.addProperty("count", items.size());
        result.addProperty("total_page", (all.size() + limit - 1) / limit);
        return result;
    }

    // ---------------------------------------------------------------- VIP

    /** The CET the user holds in all accounts. */
    private BigDecimal cetTotal(Accounts.User user) {
        BigDecimal total = BigDecimal.ZERO;
        for (String account : standIn.accounts().accounts(user.userId)) {
            total = total.add(standIn.accounts().available(user.userId, account, "CET"))
                    .add(standIn.accounts().frozen(user.userId, account, "CET"));
        }
        return total;
    }

    /** The highest level whose CET amount the user holds, or the level the user was given if higher. */
    private int vipLevel(Accounts.User user) {
        int level = 0;
        BigDecimal total = cetTotal(user);
        for (JsonElement each : data.getAsJsonArray("vip_levels")) {
            if (total.compareTo(each.getAsJsonObject().get("cet_amount").getAsBigDecimal()) >= 0) {
                level = each.getAsJsonObject().get("vip_level").getAsInt();
            }
        }
        return Math.max(level, user.vipLevel);
    }

    // ---------------------------------------------------------------- messages

    /** Posts a message to the user's message centre, as the server's notices do; returns its id. */
    public String postMessage(String userId, String title, String content) {
        JsonObject message = new JsonObject();
        message.addProperty("message_id", String.valueOf(nextMessageId.getAndIncrement()));
        message.addProperty("title", title);
        message.addProperty("content", content);
        message.addProperty("create_time", System.currentTimeMillis() / 1000);
        message.addProperty("status", "unread");
        messages.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>()).add(0, message);
        return message.get("message_id").getAsString();
    }

    private List<JsonObject> messages(Accounts.User user) {
        return messages.getOrDefault(user.userId, List.of());
    }

    /** How many of the user's messages are unread. */
    public int unreadCount(String userId) {
        return (int) messages.getOrDefault(userId, List.of()).stream().filter(m -> !"read".equals(m.get("status").getAsString())).count();
    }

    private JsonObject messagePage(Accounts.User user, RecordedRequest request) {
        JsonObject page = page(messages(user), request);
        page.addProperty("not_view_count", unreadCount(user.userId));
        return page;
    }

    private JsonObject messageCount(Accounts.User user) {
        JsonObject count = new JsonObject();
        count.addProperty("not_view_count", unreadCount(user.userId));
        count.add("attention", new JsonArray());
        return count;
    }

    private MockResponse readAll(Accounts.User user) {
        messages(user).forEach(m -> m.addProperty("status", "read"));
        return ok(JsonNull.INSTANCE);
    }

    private MockResponse readMessage(Accounts.User user, String id) {
        for (JsonObject message : messages(user)) {
            if (message.get("message_id").getAsString().equals(id)) {
                message.addProperty("status", "read");
                return ok(JsonNull.INSTANCE);
            }
        }
        return error(REFUSED, "No such message");
    }

    // ---------------------------------------------------------------- helpers

    private String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static JsonObject body(RecordedRequest request) {
        String text = request.getBody().readUtf8();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        JsonElement body = JsonParser.parseString(text);
        return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    }

    private static String string(JsonObject body, String field) {
        return body == null || !body.has(field) || body.get(field).isJsonNull() ? null : body.get(field).getAsString();
    }

    private static JsonObject object(JsonObject body, String field) {
        return body.has(field) && body.get(field).isJsonObject() ? body.getAsJsonObject(field) : null;
    }

    private static String query(RecordedRequest request, String name) {
        return request.getRequestUrl() == null ? null : request.getRequestUrl().queryParameter(name);
    }
}
