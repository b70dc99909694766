/*
 * Screen that shows one web page in a WebView and links it to the app. startHybridPageWithOptions
 * packs the page address into a custom-scheme intent URI; handleIntent reads it back, initViews
 * sets up the WebView with its chrome client and JavaScript bridge, and requestData loads the
 * page. Back key, back press and close button step through the web history before finishing, and
 * login and logout events reload the current page. The inCustomView flag, shared by the chrome
 * client and goBackOrFinish, blocks back navigation around fullscreen custom views.
 */
package com.quarenia.trade.base.hybrid;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Application;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.hybrid.bridge.NativeInterface;
import com.quarenia.trade.event.account.LoginEvent;
import com.quarenia.trade.event.account.LogoutEvent;
import com.quarenia.trade.utils.ActivityUtils;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ThreadUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.FileChooserHelper;
import unnamed.HybridWebViewClient;
import unnamed.UriUtils;
import unnamed.WebCookieHelper;

public class CommonHybridActivity extends BaseActivity {
    private LinearLayout contentLayout;

    protected WebView webView;

    private ProgressBar progressBar;

    private FrameLayout customViewContainer;

    private HybridWebViewClient webClient;

    private FileChooserHelper fileChooserHelper;
    private NativeInterface nativeInterface;

    private String url;
    /**
     * True while the chrome client shows a custom view and for 800 ms after it hides;
     * goBackOrFinish ignores back during that time.
     */
    private boolean inCustomView = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_hybrid;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        Uri uri = intent.getData();
        // Without data or a url parameter, url stays empty and requestData loads nothing.
        if (uri == null) return;

        url = uri.getQueryParameter("url");
        if (StringUtils.isNullString(url)) return;

        // Read only when a url was given; a missing gesture parameter gives false.
        gestureEnabled = UriUtils.getBooleanQueryParam(uri, "gesture", false);
    }

    @Override
    protected void initViews() {
        super.initViews();

        contentLayout = findViewById(R.id.content_layout);
        webView = findViewById(R.id.common_hybrid_activity_web_view);
        progressBar = findViewById(R.id.progress_bar);
        customViewContainer = findViewById(R.id.custom_view_container);
        initWebView();
        inCustomView = false;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only request code 10000 is routed to the pending file chooser callbacks; other codes get
        // just the base class handling above.
        if (requestCode == 10000) {
            // Nothing is waiting for a file, so there is nobody to deliver the result to.
            if (fileChooserHelper.getUploadMessage() == null && fileChooserHelper.getFilePathCallback() == null) {
                return;
            }

            // A cancelled pick or a missing intent becomes null, which the single-file callback
            // receives as no file.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            // The multi-file callback takes precedence, and only one of the two is answered per
            // result.
            if (fileChooserHelper.getFilePathCallback() != null) {
                handleFileChooserResult(requestCode, resultCode, intent);
            } else if (fileChooserHelper.getUploadMessage() != null) {
                fileChooserHelper.getUploadMessage().onReceiveValue(result);
                fileChooserHelper.setUploadMessage(null);
            }

        }
    }

    @Override
    protected void onIvCloseClick() {
        // The close button acts like back: it walks the web history first and only then falls back
        // to the base back handling.
        if (webView != null && webView.canGoBack()) {
            goBackOrFinish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            goBackOrFinish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseWebView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed whenever a WebView exists, and goBackOrFinish chooses between going
        // back and finishing. Once releaseWebView has set webView to null, the key falls through
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null) {
            goBackOrFinish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // Events can arrive after the activity has begun finishing, when a reload would touch a
        // WebView that is being torn down.
        if (!ActivityUtils.isActivityAlive(this)) return;
        reloadCurrentUrl();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        if (!ActivityUtils.isActivityAlive(this)) return;
        reloadCurrentUrl();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void registerEventBus() {
        super.registerEventBus();

        // Registration lets the login and logout handlers below receive events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void requestData() {
        super.requestData();

        if (StringUtils.isNullString(url)) return;
        loadUrl();
    }

    private void goBackOrFinish() {
        // While a custom view is shown or has just closed, back is swallowed so it does not
        // navigate the page underneath.
        if (inCustomView) {
            return;
        }

        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        //设置自适应屏幕
        webSettings.setUseWideViewPort(true);
        //设置屏幕加载适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.valueOf("MEDIUM"));
        webSettings.setBuiltInZoomControls(false);

        webSettings.setDisplayZoomControls(false);

        // Every load goes to the network instead of the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        // 数据库存储逻辑
        webSettings.setDatabaseEnabled(true);
        // 缓存逻辑
        webSettings.setAppCacheMaxSize(5 * 1024 * 1024);
        webSettings.setAppCachePath(AppContextHolder.getContext().getDir("cache", 0).getPath());
        // 文件存取
        webSettings.setAllowFileAccess(false);

        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // 手机缓存
        webSettings.setAppCacheEnabled(true);

        String originUserAgent = webSettings.getUserAgentString();
        // The marker is appended with no separator, so the agent becomes the original string
        // directly followed by QuareNia_Android.
        webSettings.setUserAgentString(originUserAgent + "QuareNia_Android");

        WebView.setWebContentsDebuggingEnabled(true);

        webView.setBackgroundColor(getResources().getColor(R.color.common_hybrid_activity_bg_color));
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        // This chrome client is also the file chooser helper. It is kept in a field because
        // onActivityResult and handleFileChooserResult read its pending callbacks, and
        // releaseWebView resets it.
        fileChooserHelper = new FileChooserHelper(this) {
            @Override
            @SuppressLint("SourceLockedOrientationActivity")
            public void onHideCustomView() {
                // Undoes onShowCustomView step by step and empties the container for the next
                // custom view.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                contentLayout.setVisibility(View.VISIBLE);
                customViewContainer.setVisibility(View.GONE);
                customViewContainer.removeAllViews();
                // The flag clears only after a delay, so a back press that arrives right after
                // leaving fullscreen is still ignored.
                ThreadUtils.postOnMainDelayed(() -> inCustomView = false, 800);
                super.onHideCustomView();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar becomes INVISIBLE, keeping its layout space so the page does not
                // shift.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                // Sensor orientation lets the fullscreen content rotate; onHideCustomView pins the
                // screen back to portrait.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                contentLayout.setVisibility(View.GONE);
                customViewContainer.setVisibility(View.VISIBLE);
                customViewContainer.addView(view);
                inCustomView = true;
                super.onShowCustomView(view, callback);
            }
        };
        webView.setWebChromeClient(fileChooserHelper);

        webClient = new HybridWebViewClient(this);
        webView.setWebViewClient(webClient);

        nativeInterface = new NativeInterface(this, webView);
        // The name jsBridge must match the one removed in releaseWebView.
        webView.addJavascriptInterface(nativeInterface.getJsToAndroidBridge(), "jsBridge");
    }

    public static void startHybridPage(Context context, String url) {
        startHybridPageWithOptions(context, url, true, false);
    }

    public static void startHybridPageWithOptions(Context context, String url,
                                                  boolean showActionBar, boolean enableGesture) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("quarenia");
        builder.authority("app");
        builder.appendPath("h5page");
        builder.appendQueryParameter("url", url);
        builder.appendQueryParameter("actionbar", String.valueOf(showActionBar));
        builder.appendQueryParameter("gesture", String.valueOf(enableGesture));

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(builder.build());

        // An application context has no task of its own, so the launch needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    private void loadUrl() {
        // 同步 Cookie
        WebCookieHelper.syncCookies(url);

        // PDF 通过在线查看器打开
        if (url.endsWith(".pdf")) {
            // A PDF link is wrapped in an online viewer address that carries the original link as
            // its url parameter, and the field keeps the wrapped value.
            url = "https://drive.google.com/viewerng/viewer?embedded=true&url=" + url;
        }

        webView.loadUrl(url);
    }

    @TargetApi(21)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 10000 || fileChooserHelper.getFilePathCallback() == null) {
            return;
        }

        // Stays null on cancel or empty data, which tells the page that no file was chosen.
        Uri[] results = null;

        // Check that the response is a good one
        if (resultCode == RESULT_OK) {
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();

                // Multiple picks arrive as clip data, one URI per item.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                // When the intent also carries a data string, that single URI replaces the
                // clip-data array.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }

        fileChooserHelper.getFilePathCallback().onReceiveValue(results);
        // Cleared so the callback is answered only once.
        fileChooserHelper.setFilePathCallback(null);
    }

    private void releaseWebView() {
        if (nativeInterface != null) {
            nativeInterface.reset();
        }

        if (fileChooserHelper != null) {
            fileChooserHelper.reset();
        }

        if (webClient != null) {
            webClient.release();
        }

        // Clients and the JavaScript interface are detached before destroy, so no callback reaches
        // this activity during teardown. The view leaves its parent first, and the field is then
        // nulled so onPause, onResume and onKeyDown skip it.
        if (webView != null) {
            WebCookieHelper.clearCookies(AppContextHolder.getContext());
            //删除接口
            webView.removeJavascriptInterface("jsBridge");
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.setTag(null);
            webView.stopLoading();
            //清空表单数据和历史记录
            webView.clearFormData();
            webView.clearHistory();
            // 清除SSL证书缓存
            webView.clearSslPreferences();
            webView.removeAllViews();
            //移除WebView视图
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();

            webView = null;
        }
    }

    private void reloadCurrentUrl() {
        // Uses the address the WebView actually shows, so a reload after in-page navigation stays
        // on the current page, and loadUrl repeats the WebCookieHelper.syncCookies step.
        String currentUrl = webView.getUrl();
        if (StringUtils.isNullString(currentUrl)) return;
        url = currentUrl;
        loadUrl();
    }
}
