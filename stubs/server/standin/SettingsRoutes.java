package standin;

import static standin.ServerStandIn.error;
import static standin.ServerStandIn.ok;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The server stand-in's settings routes: each user's trade settings (PUT /res/safety/setting:
 * order confirmations, auto repayment; PUT /res/account/user/fee: fees paid in CET), which a
 * profile reports as its preferences (preferences(userId)); display currencies; a plain page for
 * each web path the app opens (/h5/..., /hc/..., /blog, /apply/create); the app update file (the
 * version record's download_url) and the launch advertisement's image (LAUNCH_IMAGE_PATH).
 */
public final class SettingsRoutes implements Routes {

    /** The launch advertisement's image, a PNG drawn by the stand-in. */
    public static final String LAUNCH_IMAGE_PATH = "/static/launch-ad.png";

    private final ServerStandIn standIn;

    SettingsRoutes(ServerStandIn standIn) {
        this.standIn = standIn;
    }

    @Override
    public MockResponse http(RecordedRequest request, String route) {
        if (route.equals("/res/safety/setting") || route.equals("/res/account/user/fee")) {
            return setPreferences(request);
        }
        if (route.equals("/res/market/currency")) {
            return ok(standIn.currencies);
        }
        if (route.equals(standIn.appVersion.get("download_url").getAsString())) {
            return new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive")
                    .setBody(new Buffer().write(updateFile()));
        }
        if (route.equals(LAUNCH_IMAGE_PATH)) {
            return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(LaunchImage.PNG));
        }
        if (route.startsWith("/h5/") || route.startsWith("/hc/") || route.equals("/blog")
                || route.equals("/apply/create")) {
            return webPage(route);
        }
        return null;
    }

    // ---------------------------------------------------------------- trade settings

    /** The PUT fields whose profile preference has another name. */
    private static final Map<String, String> PREFERENCE_NAMES = Map.of(
            "spot_order_confirmation", "order_confirmation",
            "fee_switch", "cet_discount");

    /** Each user's preferences as the app last set them, under the profile's names. */
    private final Map<String, JsonObject> preferences = new ConcurrentHashMap<>();

    /** The user's preferences (cet_discount, order_confirmation, ...), as a profile reports them. */
    public JsonObject preferences(String userId) {
        JsonObject userPreferences = preferences.computeIfAbsent(userId, id -> new JsonObject());
        synchronized (userPreferences) {
            return userPreferences.deepCopy();
        }
    }

    /** PUT merges the body's fields into the session user's preferences; no session is a 401. */
    private MockResponse setPreferences(RecordedRequest request) {
        if (!"PUT".equals(request.getMethod())) {
            return new MockResponse().setResponseCode(405);
        }
        Accounts.User user = standIn.accounts().user(request);
        if (user == null) {
            return error(401, "not signed in");
        }
        JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        JsonObject userPreferences = preferences.computeIfAbsent(user.userId, id -> new JsonObject());
        synchronized (userPreferences) {
            for (Map.Entry<String, JsonElement> field : body.entrySet()) {
                userPreferences.add(PREFERENCE_NAMES.getOrDefault(field.getKey(), field.getKey()), field.getValue());
            }
        }
        return ok(JsonNull.INSTANCE);
    }

    // ---------------------------------------------------------------- web pages and files

    /** A plain page named after its path, as the app's web screens load it. */
    private static MockResponse webPage(String route) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + route + "</title></head>"
                + "<body><h1>" + route + "</h1></body></html>";
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(html);
    }

    /** The update file: a zip whose one entry names the build and version the stand-in reports. */
    private byte[] updateFile() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write((standIn.appVersion.get("upgrade_build").getAsString() + " "
                    + standIn.appVersion.get("upgrade_version").getAsString()).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    /** The advertisement picture, drawn once, when first asked for. */
    private static final class LaunchImage {
        static final byte[] PNG = launchImage();
    }

    /** A plain advertisement picture: a brand-blue field with a white band. */
    private static byte[] launchImage() {
        BufferedImage image = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 640; y++) {
            for (int x = 0; x < 360; x++) {
                image.setRGB(x, y, y >= 280 && y < 360 ? 0xFFFFFF : 0x1F6FEB);
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }
}
