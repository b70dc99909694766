/*
 * Decides, for each navigation a hybrid page starts, whether the web view loads it or the app
 * takes it over; both override forms funnel into handleUrl. Once the activity is released or
 * finishing, every non-web url is swallowed. A url no app can open falls back to its
 * browser_fallback_url in the same page.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URISyntaxException;

/**
 * The hybrid screens' WebViewClient: web addresses load in the page (with the app's cookies),
 * the app's own links (quarenia://...) open through {@link Router}, and other schemes (tel:,
 * mailto:, intent:, market:) go to the app that handles them.
 */
public class HybridWebViewClient extends WebViewClient {

    private Activity activity;

    public HybridWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handleUrl(view, request.getUrl().toString());
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The older string form, so web views that call only this path get the same handling.
        return handleUrl(view, url);
    }

    /**
     * True when the url was taken over here, false when the web view should load it itself.
     */
    boolean handleUrl(WebView view, String url) {
        if (url == null) {
            return false;
        }
        if (RouteBuilder.isWebUrl(url)) {
            // Synced before returning false, so the web view's own load of this url carries the
            // cookies.
            WebCookieHelper.syncCookies(url);
            return false;
        }
        Activity activity = this.activity;
        if (activity == null || activity.isFinishing()) {
            // released: the page is going away, load nothing more
            return true;
        }
        // Checked before the intent path, so the app's own links reach Router instead of becoming
        // a view intent.
        if (url.startsWith(RouteBuilder.SCHEME + ":")) {
            Router.open(activity, url);
            return true;
        }
        try {
            Intent intent;
            if (url.startsWith("intent:")) {
                // A malformed intent url throws URISyntaxException, which is caught below; the url
                // is still consumed with nothing opened.
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                // a page may not name a component of its own choosing
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                // Only a fallback that passes isWebUrl is loaded, into the same page; otherwise
                // the tap does nothing.
                if (RouteBuilder.isWebUrl(fallbackUrl) && view != null) {
                    view.loadUrl(fallbackUrl);
                }
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // Every non-web url ends as handled, even when nothing opened it, so the web view never
        // loads it itself.
        return true;
    }

    /**
     * Drops the screen, when it is destroyed.
     */
    public void release() {
        activity = null;
    }
}
