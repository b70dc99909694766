/*
 * Opens a link string in three steps. A web address goes straight to CommonHybridActivity;
 * anything else must parse with RouteBuilder.SCHEME; then loginFlag decides whether LoginActivity
 * comes first. What remains is sent as an ACTION_VIEW intent limited to this package, and it is
 * started only when the package manager finds a screen for it. Every refusal ends in a warning log
 * rather than an exception.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.quarenia.trade.base.hybrid.CommonHybridActivity;
import com.quarenia.trade.modules.account.login.LoginActivity;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.UserSession;

/**
 * Opens a link: a web address in the hybrid page, an app link (quarenia://app/<target>, see
 * {@link RouteBuilder}) in the screen whose intent filter in the manifest takes it. A link with
 * loginFlag=1 opens the login screen instead while no one is signed in.
 */
public class Router {

    private static final String TAG = "Router";

    public static void open(Context context, String url) {
        if (context == null || StringUtils.isNullString(url)) {
            return;
        }
        // This check runs before parsing, so a web address never reaches the login check, even
        // when it carries loginFlag.
        if (RouteBuilder.isWebUrl(url)) {
            CommonHybridActivity.startHybridPage(context, url);
            return;
        }
        Uri uri = Uri.parse(url);
        if (!RouteBuilder.SCHEME.equals(uri.getScheme())) {
            Log.w(TAG, "not an app link: " + url);
            return;
        }
        // Only the exact value "1" asks for login; any other value, including the passed default
        // "", lets the link open directly.
        boolean needLogin = "1".equals(UriUtils.getQueryParameter(uri, RouteBuilder.KEY_LOGIN_FLAG, ""));
        if (needLogin && !UserSession.hasToken(context)) {
            LoginActivity.start(context);
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // only this app's screens take its links
        intent.setPackage(context.getPackageName());
        // A non-activity context, such as the application, has no task to start into, so the
        // new-task flag is required there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            Log.w(TAG, "no screen for " + url);
            return;
        }
        context.startActivity(intent);
    }
}
