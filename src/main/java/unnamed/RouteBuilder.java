/*
 * Builds the string form of an app link with Uri.Builder, and Router.open parses that string back.
 * The SCHEME and KEY_LOGIN_FLAG constants and isWebUrl are shared with Router, so both classes
 * agree on what counts as a web address.
 */
package unnamed;

import android.net.Uri;

/**
 * Builds the app's own links (quarenia://app/<target>), which {@link Router} opens: a native
 * screen by its target name ("refer", "red_packet_record", ...), or a web page, whose http(s)
 * address goes into the h5page link that CommonHybridActivity handles.
 */
public class RouteBuilder {

    static final String SCHEME = "quarenia";
    static final String AUTHORITY = "app";
    static final String PATH_WEB_PAGE = "h5page";
    static final String KEY_URL = "url";
    static final String KEY_LOGIN_FLAG = "loginFlag";

    /**
     * The link of a target: "refer" with needLogin gives quarenia://app/refer?loginFlag=1, and
     * "https://x.example/a?b=1" gives quarenia://app/h5page?url=https%3A%2F%2Fx.example%2Fa%3Fb%3D1.
     * needLogin makes Router send a signed-out user to the login screen first.
     */
    public static String build(String target, boolean needLogin) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(SCHEME);
        builder.authority(AUTHORITY);
        // A web address is not turned into a path; it is kept whole as the url query value, which
        // Uri.Builder percent-encodes.
        if (isWebUrl(target)) {
            builder.appendPath(PATH_WEB_PAGE);
            builder.appendQueryParameter(KEY_URL, target);
        } else {
            // A target may hold several path segments, e.g. "refer/record".
            String path = target == null ? "" : target;
            // Leading slashes are stripped so "/refer" and "refer" give the same link; an empty or
            // null target leaves the path empty.
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            builder.path(path);
        }
        if (needLogin) {
            builder.appendQueryParameter(KEY_LOGIN_FLAG, "1");
        }
        return builder.build().toString();
    }

    static boolean isWebUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
