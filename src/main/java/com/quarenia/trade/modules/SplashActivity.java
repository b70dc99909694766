/*
 * Runs the launch screen. Each start first settles the server hosts, then starts the data services
 * and, 3000 ms later, opens either the launch advertisement or MainActivity. loadHostConfig either
 * fetches a host config and stores it through saveHostConfig or skips the fetch, and each branch
 * ends by posting a HostConfigHolder on EventBus. onHostEvent takes that event on the main thread
 * and drives the rest. The advertisement request races the delay, because jumpToMain only reads
 * whatever launchAdvertisement holds when it fires.
 */
package com.quarenia.trade.modules;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.appsflyer.AppsFlyerLib;
import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.datamanager.ExchangeDataService;
import com.quarenia.trade.datamanager.PerpetualDataService;
import com.quarenia.trade.model.HostConfig;
import com.quarenia.trade.model.common.LaunchAdvertisement;
import com.quarenia.trade.modules.host.HostApi;
import com.quarenia.trade.modules.host.HostApiClient;
import com.quarenia.trade.modules.host.HostConfigHolder;
import com.quarenia.trade.utils.ActivityUtils;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.AppUtils;
import com.quarenia.trade.utils.LogUtils;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.UserSession;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CurrentHosts;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.trello.rxlifecycle2.android.ActivityEvent;
import io.reactivex.schedulers.Schedulers;

public class SplashActivity extends BaseActivity {
    private static final String TAG = "SplashActivity";
    @BindView(R.id.lav_splash)
    LottieAnimationView mLavSplash;
    @BindView(R.id.iv_logo)
    ImageView mIvLogo;

    /**
     * Set only by an advertisement response whose image source StringUtils.isNullString does not
     * reject; while null, jumpToMain opens MainActivity.
     */
    private LaunchAdvertisement launchAdvertisement;

    private long startTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected boolean needRegisterEventBus() {
        return true;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Waits 2000 ms, then fades the logo from transparent to opaque over 1000 ms, so it is
        // fully shown about three seconds after initViews.
        mIvLogo.postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator animator = ObjectAnimator.ofFloat(mIvLogo, "alpha", 0f, 1f);
                animator.setDuration(1000);
                animator.start();
            }
        }, 2000);
    }

    private void loadHostConfig() {
        // Fetches hosts only when USE_GP_HOST is off and the stored change_host_by_ip flag is true
        // or absent (it defaults to true); otherwise the hosts already stored stay in use.
        if (!AppUtils.USE_GP_HOST && MmkvUtils.getBoolean("change_host_by_ip", true)) {
            LogUtils.debug(TAG, "getHosts");
            HostApi hostApi = HostApiClient.getInstance().getHostApi();
            // A null host API posts a HostConfigHolder straight away, so startup continues with
            // the stored hosts.
            if (hostApi != null) {
                // The request runs on the io scheduler and results arrive on the main thread. The
                // subscription is disposed on DESTROY, so a late response posts nothing for a
                // destroyed activity.
                hostApi.fetchHostConfig()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new HttpCallback<HttpResult<HostConfig>>() {
                            @Override
                            public void onSuccess(HttpResult<HostConfig> result) {
                                HostConfig config = result.getData();
                                // saveHostConfig posts the HostConfigHolder itself, including when
                                // config is null.
                                saveHostConfig(config);
                            }

                            @Override
                            public void onError(ResponseError error) {
                                LogUtils.debug(TAG, "result.getMessage:" + error.getMessage());
                                // A failed fetch still posts the event, so startup moves on with
                                // the stored hosts.
                                EventBus.getDefault().post(new HostConfigHolder());
                            }
                        });
            } else {
                EventBus.getDefault().post(new HostConfigHolder());
            }
        } else {
            EventBus.getDefault().post(new HostConfigHolder());
        }
    }

    private void loadLaunchAdvertisement() {
        // Uses the same threading and DESTROY binding as the host fetch. A failure is ignored,
        // which leaves the field null.
        HttpClient.getInstance().getApi().fetchLaunchAdvertisement()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<LaunchAdvertisement>>() {
                    @Override
                    public void onSuccess(HttpResult<LaunchAdvertisement> result) {
                        LaunchAdvertisement launchAdvertisement = result.getData();
                        if (launchAdvertisement != null &&
                                !StringUtils.isNullString(launchAdvertisement.getImgSrc())) {
                            // Only a response that lands before the delayed jump runs has any
                            // effect.
                            SplashActivity.this.launchAdvertisement = launchAdvertisement;
                        }
                    }

                    @Override
                    public void onError(ResponseError error) {

                    }
                });
    }

    private String trimTrailingSlash(String httpHost) {
        if (!StringUtils.isNullString(httpHost) && httpHost.endsWith("/")) {
            httpHost = httpHost.substring(0, httpHost.length() - 1);
        }
        return httpHost;
    }

    private void initDataServices() {
        // Clears CurrentHosts and re-initialises HttpClient before the exchange and perpetual data
        // services start. The services get the application context, which outlives this activity.
        CurrentHosts.clear();
        HttpClient.getInstance().init();
        ExchangeDataService.startService(AppContextHolder.getContext());
        PerpetualDataService.startServiceIfNeeded(AppContextHolder.getContext());
    }

    private void jumpToMain() {
        // The jump comes from a delayed post, so it checks that the activity is still alive and
        // otherwise does nothing.
        if (!ActivityUtils.isActivityAlive(this)) {
            LogUtils.debug(TAG, "jumpToMain return");
            return;
        }

        // For a logged-in user, this marks both guides as shown and passes the user id to
        // AppsFlyer and Firebase Analytics. Because welcome_page_showed becomes true here, such a
        // user sees any advertisement that has loaded.
        if (UserSession.hasToken(this)) {
            //启动欢迎页及首页新手引导
            MmkvUtils.putBoolean("welcome_page_showed", true);
            //启动新版首页新手引导
            MmkvUtils.putBoolean("guide_v330_showed", true);

            AppsFlyerLib.getInstance().setCustomerUserId(UserSession.getUserId());
            FirebaseAnalytics.getInstance(SplashActivity.this).setUserId(UserSession.getUserId());
        }

        // Example: a first launch with no token and welcome_page_showed still false opens
        // MainActivity even if an advertisement arrived.
        if (launchAdvertisement != null && MmkvUtils.getBoolean("welcome_page_showed", false)) {
            LaunchAdvertisementActivity.start(this, launchAdvertisement);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("from", "SplashActivity");
            startActivity(intent);
        }
        LogUtils.debug(TAG, "SplashActivity use time = " + (System.currentTimeMillis() - startTime));
        // Finishing takes the splash off the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    private void delayJumpToMain(long delayMillis) {
        // Posted through mLavSplash, so the jump runs on the main thread delayMillis after
        // onHostEvent.
        mLavSplash.postDelayed(new Runnable() {
            @Override
            public void run() {
                jumpToMain();
            }
        }, delayMillis);
    }

    private synchronized void saveHostConfig(HostConfig config) {
        // When USE_GP_HOST is set or config is null, nothing is written and the existing stored
        // hosts remain.
        if (!AppUtils.USE_GP_HOST && config != null) {
            String httpHost = config.getWebURL();
            String websocketHost = config.getExchangeWebSocketURL();
            String webMobileHost = config.getH5URL();
            String perpetualWebSocketHost = config.getPerpetualWebSocketURL();

            httpHost = trimTrailingSlash(httpHost);
            websocketHost = trimTrailingSlash(websocketHost);
            webMobileHost = trimTrailingSlash(webMobileHost);
            perpetualWebSocketHost = trimTrailingSlash(perpetualWebSocketHost);

            MmkvUtils.putString("http_host", httpHost);
            MmkvUtils.putString("websocket_host", websocketHost);
            MmkvUtils.putString("web_mobile_host", webMobileHost);
            MmkvUtils.putString("perpetual_websocket_host", perpetualWebSocketHost);

            List<String> webHosts = new ArrayList<>();
            // The trusted suffix is of the host alone: WebCookieHelper.isTrustedUrl matches a page's
            // host, which has no port.
            String webHost = httpHost == null ? null : Uri.parse(httpHost).getHost();
            // Keeps the host from its first dot onward: "api.example.com" gives ".example.com" and
            // "a.b.example.com" gives ".b.example.com". A host with no dot, or a URL with no host,
            // leaves the list empty, and it is stored as "[]".
            if (webHost != null && webHost.indexOf(".") >= 0) {
                webHosts.add(webHost.substring(webHost.indexOf(".")));
            }
            // Stored as the JSON array that WebCookieHelper.isTrustedUrl reads back (List.toString()
            // gave "[.0.0.1]", which is no JSON, and every web page's cookie sync threw).
            MmkvUtils.putString("web_host_list", new Gson().toJson(webHosts));

            LogUtils.debug(TAG, "Sp save httpHost = " + httpHost);
            LogUtils.debug(TAG, "Sp save webSocketHost = " + websocketHost);
            LogUtils.debug(TAG, "Sp save webMobileHost = " + webMobileHost);
            LogUtils.debug(TAG, "Sp save perpetualWebSocketHost = " + perpetualWebSocketHost);
        }

        // Posted on every call and after the writes, so the services started by onHostEvent see
        // the new values.
        EventBus.getDefault().post(new HostConfigHolder());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken before the duplicate-launch check; jumpToMain logs the time elapsed since this
        // point.
        startTime = System.currentTimeMillis();

        // 若为重复启动的 SplashActivity，则直接关闭并退出
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so each return to the foreground repeats the host lookup.
        loadHostConfig();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
    }

    @Override
    protected void releaseResources() {
        super.releaseResources();
        // Unregisters from the default EventBus so that no later HostConfigHolder reaches this
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHostEvent(HostConfigHolder hostConfigHolder) {
        initDataServices();
        loadLaunchAdvertisement();
        delayJumpToMain(3000);
    }
}
