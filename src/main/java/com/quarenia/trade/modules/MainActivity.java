/*
 * Hosts the app's five main screens as fragments in one container: home (0), quotation (1), trade
 * (2), perpetual (3) and assets (4). It switches between them by hiding and showing fragments on
 * tab clicks, after state restore and on incoming intents. Static start helpers and deep-link URIs
 * both arrive as intents; onNewIntent maps each to a tab index, posts a jump event with the market
 * or page details, and selects that tab. initData starts several server requests, each bound to
 * the activity's destroy event and delivered on the main thread. EventBus subscriptions react to
 * login, logout, maintenance, token expiry and guide events, sharing flags such as
 * needReloadMessages and maintainDialogShowing with those paths.
 */
package com.quarenia.trade.modules;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.datamanager.ServerDataSync;
import com.quarenia.trade.datamanager.TradeDataStore;
import com.quarenia.trade.event.AuthTokenExpiresEvent;
import com.quarenia.trade.event.IndexUpdateEvent;
import com.quarenia.trade.event.MaintainModeEvent;
import com.quarenia.trade.event.OpenPushMessageURLEvent;
import com.quarenia.trade.event.ReportInfoEvent;
import com.quarenia.trade.event.ShowCoinQuotationGuideEvent;
import com.quarenia.trade.event.ShowTradeGuideEvent;
import com.quarenia.trade.event.UpdateUserProfileEvent;
import com.quarenia.trade.event.account.LoginEvent;
import com.quarenia.trade.event.account.LogoutEvent;
import com.quarenia.trade.event.account.NeedLoginEvent;
import com.quarenia.trade.event.assets.ExchangeRateUpdateEvent;
import com.quarenia.trade.event.assets.JumpAssetPageEvent;
import com.quarenia.trade.event.perpetual.JumpPerpetualTradePageEvent;
import com.quarenia.trade.event.quotation.JumpQuotationPageEvent;
import com.quarenia.trade.event.quotation.WsConnectedEvent;
import com.quarenia.trade.event.trade.JumpTradePageEvent;
import com.quarenia.trade.model.account.UserProfile;
import com.quarenia.trade.model.account.message.MessageCountData;
import com.quarenia.trade.model.common.ActivityMessageBean;
import com.quarenia.trade.model.common.CountryCodeBean;
import com.quarenia.trade.model.dialog.AlertDialogData;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.model.report.DeviceInfo;
import com.quarenia.trade.model.report.ReportBody;
import com.quarenia.trade.model.update.AppUpdateInfo;
import com.quarenia.trade.modules.account.login.LoginActivity;
import com.quarenia.trade.modules.assets.wallet.AssetsFragment;
import com.quarenia.trade.modules.contract.perpetual.PerpetualFragment;
import com.quarenia.trade.modules.home.HomeFragment;
import com.quarenia.trade.modules.quotation.CoinQuotationFragment;
import com.quarenia.trade.modules.trade.TradeFragment;
import com.quarenia.trade.modules.update.AppUpdateDialog;
import com.quarenia.trade.utils.ActivityMessageRecord;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.AppUtils;
import com.quarenia.trade.utils.AppsFlyerUtils;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.DeepLinkUtils;
import com.quarenia.trade.utils.EventBusUtils;
import com.quarenia.trade.utils.LanguageUtils;
import com.quarenia.trade.utils.LogUtils;
import com.quarenia.trade.utils.MarketInfoUtils;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.utils.PerpetualMarketUtils;
import com.quarenia.trade.utils.StatusBarUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.widget.MainTabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityMessageDialog;
import unnamed.MessageDialog;
import unnamed.ChangeLanguageFlags;
import unnamed.LanguageChangeDialog;
import com.trello.rxlifecycle2.android.ActivityEvent;
import unnamed.AlertMessageDialog;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.UrlParams;
import io.reactivex.schedulers.Schedulers;

public class MainActivity extends BaseActivity implements MainTabLayout.OnTabClickListener {
    private static final String TAG = "MainActivity";

    /**
     * Assigned in initViews and null before that, which is why onRestoreInstanceState and
     * onNewIntent check it before selecting a tab.
     */
    private MainTabLayout tabLayout;
    /**
     * Both fields are reassigned at the start of every hide/show helper, and each helper commits
     * its own transaction, so they only hold the most recently begun one.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    /**
     * Index of the visible tab, 0 to 4 as in showFragment's switch; saved under
     * "savedCheckedPosition" and read back on restore.
     */
    private int currentTab = 0;

    /**
     * Each fragment field stays null until showFragment first creates it, or until
     * hideAllFragments recovers it by tag after the activity is recreated.
     */
    private HomeFragment homeFragment;
    private CoinQuotationFragment quotationFragment;
    private TradeFragment tradeFragment;
    private PerpetualFragment perpetualFragment;
    private AssetsFragment assetsFragment;

    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show the toast.
     */
    private long lastBackPressTime;
    /**
     * The "from" extra read in initData; the update check only runs when it names the splash or
     * launch-advertisement screen.
     */
    private String fromPage;
    /**
     * Set true by login and websocket-connected events and cleared on a successful unread-count
     * fetch; onStart refetches while it is true.
     */
    private boolean needReloadMessages;
    // 是否显示活动提示弹窗
    private boolean showActivityPopup = true;
    /**
     * Kept so onExchangeRateUpdate can dismiss the same dialog that onMaintainModeEvent showed.
     */
    private AlertMessageDialog maintainDialog;
    /**
     * Guards against stacking maintenance dialogs; only onExchangeRateUpdate resets it, and only
     * when it actually dismisses the dialog.
     */
    private boolean maintainDialogShowing = false;
    /**
     * Last update info from the server, kept after the first dialog so onResume can re-show a
     * forced update.
     */
    private AppUpdateInfo appUpdateInfo = null;
    /**
     * Cleared by its own dismiss listener, so a non-null value means a dialog was shown and not
     * yet dismissed.
     */
    private AppUpdateDialog updateDialog;

    public MainActivity() {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
    }

    /**
     * Trade shortcut: buy side with account type 0.
     */
    public static void startTrade(Context context, MarketInfoItem market) {
        startTradeActivity(context, market, "buy", 0);
    }

    /**
     * Puts checkedPosition 2 plus market, side and account type as extras. onNewIntent reads them
     * back when the intent carries no data URI.
     */
    public static void startTradeActivity(Context context, MarketInfoItem market, String tradeType,
                                          int accountType) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("checkedPosition", 2);
        intent.putExtra("market", market);
        intent.putExtra("tradeType", tradeType);
        intent.putExtra("accountType", accountType);
        context.startActivity(intent);
    }

    /**
     * Uses checkedPosition 3. No accountType extra is set, and the perpetual jump event does not
     * take one.
     */
    public static void startPerpetualTrade(Context context, PerpetualMarketInfo market, String tradeType) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("checkedPosition", 3);
        intent.putExtra("market", market);
        intent.putExtra("tradeType", tradeType);
        context.startActivity(intent);
    }

    /**
     * Looks the name up as given, without the upper-casing the deep-link path applies. An unknown
     * name only shows a toast and starts nothing.
     */
    public static void startPerpetualTradeByName(Context context, String marketName) {
        PerpetualMarketInfo market = PerpetualMarketUtils.getMarketByName(marketName);
        if (market == null) {
            ToastUtils.show(context.getString(R.string.market_not_exist));
            return;
        }
        MainActivity.startPerpetualTrade(context, market, "buy");
    }

    /**
     * The quotation sub-page travels as "quotation_page"; onNewIntent falls back to 2 when it is
     * absent.
     */
    public static void startQuotationPage(Context context, int tab) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("checkedPosition", 1);
        intent.putExtra("quotation_page", tab);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Fragments hidden before one is shown: after recreation the FragmentManager may already
        // hold added fragments, and hiding them all first leaves only currentTab visible.
        initStartup();
        tabLayout = findViewById(R.id.tab_layout);
        hideAllFragments();
        showFragment(currentTab);
    }

    private void initStartup() {
        StatusBarUtils.setTransparentStatusBar(this);
        StatusBarUtils.setLightStatusBar(this);
    }

    /**
     * Fills x and y of the tab bar in window coordinates; the values are only meaningful once the
     * view has been laid out.
     */
    public int[] getTabLocation() {
        int[] location = new int[2];
        tabLayout.getLocationInWindow(location);
        return location;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    @Override
    protected void initData() {
        super.initData();

        fromPage = getIntent().getStringExtra("from");
        // Only fetched while no update info is held, so re-running initData on the same instance
        // does not repeat the request.
        if (appUpdateInfo == null) {
            if ("SplashActivity".equals(fromPage) || "LaunchAdvertisementActivity".equals(fromPage)) {
                checkAppUpdate();
            }
        }
        // These requests are started one after another without waiting, so their responses and
        // dialogs can arrive in any order.
        reportDeviceInfo();
        checkCountryCode();
        fetchUnreadMessages();
        if (showActivityPopup) {
            showActivityMessages();
        }
        checkLanguageChange();
        // Consumes any push URL stored before this screen was ready; the same method also runs on
        // OpenPushMessageURLEvent.
        openPendingPushUrl();
    }

    @Override
    protected int getToolbarMode() {
        return 8;
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();

        tabLayout.setOnTabClick(this);
        // Registering enables the @Subscribe methods below. Per EventBus rules, a sticky
        // ReportInfoEvent already posted is delivered right away at registration.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStart() {
        LogUtils.debug(TAG, "onStart");
        super.onStart();

        // Picks up the unread notices after a login or websocket reconnect flagged a reload while
        // the screen was in the background.
        if (needReloadMessages) {
            fetchUnreadMessages();
        }
    }

    @Override
    protected void onResume() {
        LogUtils.debug(TAG, "onResume");
        // Gesture lock is wanted on every tab except home (0).
        needGestureLock = currentTab != 0;
        super.onResume();

        // Re-shows a forced update dialog on every resume once update info is known, so leaving
        // and returning does not skip it.
        forceUpdateIfNeeded();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // getInt returns 0 when the key is missing, so a bundle without the key restores the home
        // tab.
        currentTab = savedInstanceState.getInt("savedCheckedPosition");
        hideAllFragments();
        showFragment(currentTab);

        if (tabLayout != null) {
            tabLayout.selectTab(currentTab);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("savedCheckedPosition", currentTab);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Shared trade data is cleared only when the application reports no remaining activities,
        // so other open screens keep their data.
        if (AppContextHolder.getQuareNiaApplication().getActivityCount() == 0) {
            TradeDataStore.getInstance().clearAll();
        }
    }

    /**
     * Errors are ignored; the dialog only appears when the server marks the country as forbidden.
     */
    private void checkCountryCode() {
        HttpClient.getInstance().getApi().fetchCountryCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<CountryCodeBean>>() {
                    @Override
                    public void onError(ResponseError error) {

                    }

                    @Override
                    public void onSuccess(HttpResult<CountryCodeBean> result) {
                        CountryCodeBean countryCodeBean = result.getData();
                        if (countryCodeBean != null) {
                            if (countryCodeBean.isForbidden()) {
                                showIpLimitDialog();
                            }
                        }
                    }
                });
    }

    private void showIpLimitDialog() {
        // Skipped on debug builds, or when the stored "skip_ip_limit" flag is true.
        if (AppUtils.isDebug ||
                MmkvUtils.getBoolean("skip_ip_limit", false)) {
            LogUtils.debug(TAG, "skip ip limit!");
            return;
        }

        AlertMessageDialog dialog = new AlertMessageDialog(this);
        AlertDialogData data = new AlertDialogData(
                getString(R.string.tips),
                getString(R.string.risk_prompt));
        dialog.setData(data);
        // The dialog cannot be closed by back or an outside touch, and nothing in this class
        // dismisses it.
        dialog.setCancelOnBack(false);
        dialog.setCancelOnTouchOutside(false);
        dialog.show();
    }

    private void checkAppUpdate() {
        HttpClient.getInstance().getApi().fetchUpdateInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<AppUpdateInfo>>() {
                    @Override
                    public void onError(ResponseError error) {

                    }

                    @Override
                    public void onSuccess(HttpResult<AppUpdateInfo> result) {
                        // The info is stored even when no dialog follows, so forceUpdateIfNeeded
                        // can use it later.
                        AppUpdateInfo newAppUpdateInfo = result.getData();
                        if (newAppUpdateInfo != null) {
                            appUpdateInfo = newAppUpdateInfo;
                            if (AppUtils.isVersionLessThan(appUpdateInfo.getUpgradeBuild())) {
                                // A newer build with any level other than "none" shows the dialog
                                // here. Only "force" is shown again on resume.
                                if (!"none".equals(appUpdateInfo.getUpgradeLevel())) {
                                    showUpdateDialog(appUpdateInfo);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Same build comparison as checkAppUpdate, but limited to the "force" level. Example: a newer
     * build at level "force" gets the dialog on each resume after it is dismissed.
     */
    private void forceUpdateIfNeeded() {
        if (appUpdateInfo != null) {
            if (AppUtils.isVersionLessThan(appUpdateInfo.getUpgradeBuild())) {
                if ("force".equals(appUpdateInfo.getUpgradeLevel())) {
                    showUpdateDialog(appUpdateInfo);
                }
            }
        }
    }

    private void showUpdateDialog(AppUpdateInfo appUpdateInfo) {
        // If a dialog is already showing, a new one is not created. When the existing one is
        // done with a forced download, its progress is reset so that it can start again.
        if (updateDialog != null && updateDialog.isShowing()) {
            if (updateDialog.isDownloadFinished()) {
                updateDialog.resetProgress();
            }
            return;
        }

        // Cancelable only when the info is not a forced update. The dismiss listener nulls the
        // field, so the next call builds a fresh dialog.
        updateDialog = new AppUpdateDialog(this, appUpdateInfo);
        updateDialog.setCancelable(!appUpdateInfo.isForceUpdate());
        updateDialog.setOnDismissListener(dialog -> updateDialog = null);
        updateDialog.show();
    }

    private void fetchUnreadMessages() {
        // Skipped without a login token, so needReloadMessages stays set until a logged-in fetch
        // succeeds.
        if (!UserSession.hasToken(this)) {
            return;
        }

        HttpClient.getInstance().getApi().getUnreadMessageCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<MessageCountData>>() {
                    @Override
                    public void onError(ResponseError error) {
                        // Unlike the other requests here, a failed unread-count fetch is shown to
                        // the user as a toast.
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<MessageCountData> result) {
                        // Cleared before the data is checked, so even an empty or null result
                        // stops further reloads from onStart.
                        needReloadMessages = false;
                        MessageCountData messageCountData = result.getData();
                        if (messageCountData != null) {
                            List<MessageCountData.AttentionBean> attentionList = messageCountData.getAttention();
                            // The dialog appears only for a non-empty attention list. Tapping one
                            // entry marks that message read; closing marks all of them read.
                            if (attentionList != null && attentionList.size() > 0) {
                                MessageDialog.show(MainActivity.this,
                                        attentionList, new MessageDialog.ActionListener() {
                                            @Override
                                            public void onAttentionClicked(String changId) {
                                                readMessage(changId);
                                            }

                                            @Override
                                            public void onCloseClicked() {
                                                readAllMessages();
                                            }
                                        });
                            }
                        }
                    }
                });
    }

    /**
     * The result is ignored either way; the dialog does not wait for this call.
     */
    private void readMessage(String changId) {
        HttpClient.getInstance().getApi().readMessage(changId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult>() {
                    @Override
                    public void onError(ResponseError error) {

                    }

                    @Override
                    public void onSuccess(HttpResult result) {

                    }
                });
    }

    /**
     * Like readMessage, the result and any error are ignored.
     */
    private void readAllMessages() {
        HttpClient.getInstance().getApi().readAllMessage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult>() {
                    @Override
                    public void onError(ResponseError error) {

                    }

                    @Override
                    public void onSuccess(HttpResult result) {

                    }
                });
    }

    /**
     * Suppressed in initData when showActivityPopup was cleared. Here the list is filtered by each
     * message's frequency and capped before display.
     */
    private void showActivityMessages() {
        HttpClient.getInstance().getApi().fetchActivityMessageList()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpCallback<HttpResult<List<ActivityMessageBean>>>() {
                    @Override
                    public void onError(ResponseError error) {
                    }

                    @Override
                    public void onSuccess(HttpResult<List<ActivityMessageBean>> result) {
                        List<ActivityMessageBean> activityMessageList = result.getData();
                        if (activityMessageList == null) {
                            return;
                        }

                        ActivityMessageBean activityMessageBean;
                        // The loop runs backwards so remove(i) only shifts entries already
                        // checked. Example: with 3 entries, removing index 2 leaves indexes 0 and
                        // 1 in place for the next steps.
                        for (int i = activityMessageList.size() - 1; i >= 0; i--) {
                            activityMessageBean = activityMessageList.get(i);
                            // "once" and "every_day" entries are kept only if
                            // ActivityMessageRecord allows them, the daily check using the current
                            // time. Entries with any other frequency are always kept.
                            if ("once".equals(activityMessageBean.getFrequency())) {
                                if (!ActivityMessageRecord.isOnceAllowed(activityMessageBean.getId())) {
                                    activityMessageList.remove(i);
                                }
                            } else if ("every_day".equals(activityMessageBean.getFrequency())) {
                                if (!ActivityMessageRecord.isDailyAllowed(activityMessageBean.getId(),
                                        System.currentTimeMillis())) {
                                    activityMessageList.remove(i);
                                }
                            }
                        }

                        // Only the first 5 remaining entries are shown. Example: 8 left after
                        // filtering gives indexes 0 to 4, a view backed by the filtered list.
                        if (activityMessageList.size() > 5) {
                            activityMessageList = activityMessageList.subList(0, 5);
                        }
                        ActivityMessageDialog.show(MainActivity.this, activityMessageList);
                    }
                });
    }

    private void reportDeviceInfo() {
        // An empty push id is still reported here. This differs from reportLogout, which skips
        // when the id is empty.
        String pushId = MmkvUtils.getString("push_id", "");
        // The body carries the push id, the "fcm" channel, no user id, and device info built from
        // the device id.
        ReportBody body = new ReportBody(pushId, "fcm", null,
                DeviceInfo.buildDeviceInfo(this, AppUtils.getDeviceId(this)));
        HttpClient.getInstance().getApi().reportInfo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult>() {
                    @Override
                    public void onError(ResponseError error) {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                    }
                });
    }

    /**
     * Skipped when either the user id or the stored push id is empty. The body carries the user id
     * and no device info.
     */
    private void reportLogout(String userId) {
        if (StringUtils.isNullString(userId)) {
            return;
        }

        String pushId = MmkvUtils.getString("push_id", "");
        if (StringUtils.isNullString(pushId)) {
            return;
        }

        ReportBody body = new ReportBody(pushId, "fcm", userId, null);
        HttpClient.getInstance().getApi().reportLogout(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult>() {
                    @Override
                    public void onError(ResponseError error) {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                    }
                });
    }

    /**
     * Only sent while logged in, as a JSON body with one "lang" property holding the current
     * locale key.
     */
    private void reportLanguageChange() {
        if (!UserSession.hasToken(this)) {
            return;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("lang", LanguageUtils.getLocaleKey());

        HttpClient.getInstance().getApi().modifyLanguage(
                        RequestBody.create(MediaType.parse("application/json"), jsonObject.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult>() {
                    @Override
                    public void onError(ResponseError error) {
                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                    }
                });
    }

    /**
     * 根据用户的标记信息上报统计事件
     */
    private void reportUserTags(UserProfile userProfile) {
        if (userProfile == null) {
            return;
        }

        UserProfile.TagsBean tagsBean = userProfile.getTags();
        if (tagsBean == null) {
            return;
        }

        // Each true tag sends one tracking event: deposit, trade, futures and kyc. Nothing here
        // records what was sent, so each profile update sends them again.
        if (tagsBean.isHadDeposited()) {
            AppsFlyerUtils.trackEvent(this, "deposit");
        }

        if (tagsBean.isHadSpotTrade()) {
            AppsFlyerUtils.trackEvent(this, "trade");
        }

        if (tagsBean.isHadPerpetualTrade()) {
            AppsFlyerUtils.trackEvent(this, "futures");
        }

        if (tagsBean.isHadKycVerified()) {
            AppsFlyerUtils.trackEvent(this, "kyc");
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);

        String from = intent.getStringExtra("from");
        // A stored launch-advertisement URL is opened once, then overwritten with an empty string.
        if ("LaunchAdvertisementActivity".equals(from)) {
            String url = MmkvUtils.getString("launch_advertisement_url", "");
            if (!StringUtils.isNullString(url)) {
                DeepLinkUtils.openUrl(this, url);
                MmkvUtils.putString("launch_advertisement_url", "");
            }
        }
        // Coming back from the language screen suppresses the activity popup and re-sends both the
        // language and the device report.
        if ("ChangeLanguageActivity".equals(from)) {
            showActivityPopup = false;
            reportLanguageChange();
            reportDeviceInfo();
        }
        // The shared languageChanged flag is reset here, so it suppresses the popup only for the
        // first intent that sees it.
        if (ChangeLanguageFlags.languageChanged) {
            showActivityPopup = false;
            ChangeLanguageFlags.languageChanged = false;
        }
        // The welcome screen opens on every intent until "welcome_page_showed" is stored as true.
        if (!MmkvUtils.getBoolean("welcome_page_showed", false)) {
            WelcomeActivity.start(this);
        }
        // While "guide_v330_showed" is unset, the activity popup stays suppressed.
        if (!MmkvUtils.getBoolean("guide_v330_showed", false)) {
            showActivityPopup = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                long currentTime = System.currentTimeMillis();
                // Example: a press at t=10000 shows the toast and stores 10000. A press at 11500
                // (1500 ms later) finishes the activity; one at 12500 would show the toast again
                // and store 12500.
                if ((currentTime - lastBackPressTime) >= 2000) {
                    ToastUtils.show(getString(R.string.exit_application));
                    lastBackPressTime = currentTime;
                } else {
                    finish();
                }
                // Back is consumed in both branches; every other key falls through to the base
                // class.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onTabClick(int position) {
        // Must run before currentTab is reassigned, because hideCurrentFragment picks the fragment
        // to hide from currentTab.
        hideCurrentFragment();
        LogUtils.error(TAG, "onTabClick>>>hideFragment" + currentTab);
        currentTab = position;
        showFragment(position);
        LogUtils.error(TAG, "onTabClick>>>showFragment" + position);
        needGestureLock = currentTab != 0;

        QuareNiaApplication quareNiaApplication = AppContextHolder.getQuareNiaApplication();
        // The gesture check is skipped while the gesture screen is already showing or after a
        // successful unlock.
        if (quareNiaApplication.isGestureActivityShowing() || quareNiaApplication.isUnlockSuccess()) {
            return;
        }
        checkGestureLock();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.info(TAG, "onNewIntent: ");
        if (intent == null) {
            return;
        }

        // Defaults used when the intent has no URI and no extras: home tab, "buy" side.
        int checkedPosition = 0;
        Uri uri = intent.getData();
        MarketInfoItem market = null;
        PerpetualMarketInfo perpetualMarket = null;
        String tradeType = "buy";
        int accountType = 0;
        if (uri == null) {
            // Without a URI the values come from the start-helper extras: accountType falls back
            // to -1 when missing, and tradeType is null if its extra is absent.
            checkedPosition = intent.getIntExtra("checkedPosition", 0);
            tradeType = intent.getStringExtra("tradeType");
            accountType = intent.getIntExtra("accountType", -1);
        } else {
            // Only the last path segment selects the tab; any unknown segment falls back to home.
            String lastSegment = uri.getLastPathSegment();
            if (!StringUtils.isNullString(lastSegment)) {
                switch (lastSegment) {
                    case "home":
                        checkedPosition = 0;
                        break;
                    case "quotation":
                        checkedPosition = 1;
                        break;
                    case "trade":
                        checkedPosition = 2;
                        break;
                    case "perpetual":
                        checkedPosition = 3;
                        break;
                    case "asset":
                        checkedPosition = 4;
                        break;
                    default:
                        checkedPosition = 0;
                        break;
                }

                if (checkedPosition == 2) { // trade
                    // Trade links read accountType (default 0), tradeType (default "buy") and
                    // market. The market name is upper-cased before lookup, so "abc" is looked up
                    // as "ABC".
                    accountType = UrlParams.getInt(uri, "accountType", 0);
                    tradeType = UrlParams.getString(uri, "tradeType", "buy");
                    String marketName = UrlParams.getString(uri, "market", "");
                    if (!StringUtils.isNullString(marketName)) {
                        market = MarketInfoUtils.getMarketInfo(marketName.toUpperCase());
                    }
                } else if (checkedPosition == 3) { // perpetual
                    // Perpetual links read tradeType and market the same way, without an account
                    // type.
                    tradeType = UrlParams.getString(uri, "tradeType", "buy");
                    String marketName = UrlParams.getString(uri, "market", "");
                    if (!StringUtils.isNullString(marketName)) {
                        perpetualMarket = PerpetualMarketUtils.getMarketByName(marketName.toUpperCase());
                    }
                }
            }
        }

        if (checkedPosition == 1) {  // quotation
            // The quotation sub-page comes from the URI "tab" parameter or the "quotation_page"
            // extra, defaulting to 2 in both cases.
            int quotationPage = uri != null ? UrlParams.getInt(uri, "tab", 2) :
                    intent.getIntExtra("quotation_page", 2);
            EventBusUtils.postNewEvent(JumpQuotationPageEvent.class, quotationPage);
        } else if (checkedPosition == 2) {  // trade
            if (market == null) {
                // Falls back to the serializable "market" extra when the URI gave no match; if
                // that is absent too, the event carries null.
                market = (MarketInfoItem) intent.getSerializableExtra("market");
            }
            EventBusUtils.postNewEvent(JumpTradePageEvent.class, market, tradeType, accountType);
        } else if (checkedPosition == 3) {  // perpetual
            if (perpetualMarket == null) {
                perpetualMarket = (PerpetualMarketInfo) intent.getSerializableExtra("market");
            }
            EventBusUtils.postNewEvent(JumpPerpetualTradePageEvent.class, perpetualMarket, tradeType);
        } else if (checkedPosition == 4) {  // assets
            // URI tabs are shifted by one: tab=0 gives page 1 and tab=2 gives page 3. The
            // "asset_page" extra is used unshifted with default 0, and no helper in this class
            // sets it.
            int assetPage = uri != null ? UrlParams.getInt(uri, "tab", 0) + 1 : intent.getIntExtra("asset_page", 0);
            EventBusUtils.postNewEvent(JumpAssetPageEvent.class, assetPage);
        }
        // The home tab posts no jump event; it is only selected.
        if (tabLayout != null) {
            tabLayout.selectTab(checkedPosition);
        }
    }

    /**
     * Hides only the fragment of currentTab, and only if it exists and is added. Other visible
     * fragments are left alone.
     */
    private void hideCurrentFragment() {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        switch (currentTab) {
            case 0:
                if (homeFragment != null && homeFragment.isAdded()) {
                    fragmentTransaction.hide(homeFragment);
                }
                break;
            case 1:
                if (quotationFragment != null && quotationFragment.isAdded()) {
                    fragmentTransaction.hide(quotationFragment);
                }
                break;
            case 2:
                if (tradeFragment != null && tradeFragment.isAdded()) {
                    fragmentTransaction.hide(tradeFragment);
                }
                break;
            case 3:
                if (perpetualFragment != null && perpetualFragment.isAdded()) {
                    fragmentTransaction.hide(perpetualFragment);
                }
                break;
            case 4:
                if (assetsFragment != null && assetsFragment.isAdded()) {
                    fragmentTransaction.hide(assetsFragment);
                }
                break;
        }

        fragmentTransaction.commit();
    }

    private void hideAllFragments() {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        // After recreation the fields are null, but the FragmentManager still holds fragments
        // under the tags showFragment gave them. Those are looked up here, while existing field
        // values are kept.
        homeFragment = homeFragment != null ? homeFragment : (HomeFragment) fragmentManager.findFragmentByTag("HomeFragment");
        quotationFragment = quotationFragment != null ? quotationFragment : (CoinQuotationFragment) fragmentManager.findFragmentByTag("CoinQuotationFragment");
        tradeFragment = tradeFragment != null ? tradeFragment : (TradeFragment) fragmentManager.findFragmentByTag("TradeFragment");
        perpetualFragment = perpetualFragment != null ? perpetualFragment : (PerpetualFragment) fragmentManager.findFragmentByTag("PerpetualFragment");
        assetsFragment = assetsFragment != null ? assetsFragment : (AssetsFragment) fragmentManager.findFragmentByTag("AssetsFragment");

        if (homeFragment != null && homeFragment.isAdded()) {
            fragmentTransaction.hide(homeFragment);
        }
        if (quotationFragment != null && quotationFragment.isAdded()) {
            fragmentTransaction.hide(quotationFragment);
        }
        if (tradeFragment != null && tradeFragment.isAdded()) {
            fragmentTransaction.hide(tradeFragment);
        }
        if (perpetualFragment != null && perpetualFragment.isAdded()) {
            fragmentTransaction.hide(perpetualFragment);
        }
        if (assetsFragment != null && assetsFragment.isAdded()) {
            fragmentTransaction.hide(assetsFragment);
        }

        fragmentTransaction.commit();
    }

    /**
     * Shows the fragment for the given position, or creates and adds it under its tag on first
     * use. These tag strings must match the findFragmentByTag lookups in hideAllFragments.
     */
    private void showFragment(int checkedPosition) {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        String tag = null;

        switch (checkedPosition) {
            case 0:
                if (homeFragment != null) {
                    fragmentTransaction.show(homeFragment);
                } else {
                    homeFragment = new HomeFragment();
                    fragmentTransaction.add(R.id.fragment_container, homeFragment, tag = "HomeFragment");
                }
                break;
            case 1:
                if (quotationFragment != null) {
                    fragmentTransaction.show(quotationFragment);
                } else {
                    quotationFragment = new CoinQuotationFragment();
                    fragmentTransaction.add(R.id.fragment_container, quotationFragment, tag = "CoinQuotationFragment");
                }
                break;
            case 2:
                if (tradeFragment != null) {
                    fragmentTransaction.show(tradeFragment);
                } else {
                    tradeFragment = new TradeFragment();
                    fragmentTransaction.add(R.id.fragment_container, tradeFragment, tag = "TradeFragment");
                }
                break;
            case 3:
                if (perpetualFragment != null) {
                    fragmentTransaction.show(perpetualFragment);
                } else {
                    perpetualFragment = new PerpetualFragment();
                    fragmentTransaction.add(R.id.fragment_container, perpetualFragment, tag = "PerpetualFragment");
                }
                break;
            case 4:
                if (assetsFragment != null) {
                    fragmentTransaction.show(assetsFragment);
                } else {
                    assetsFragment = new AssetsFragment();
                    fragmentTransaction.add(R.id.fragment_container, assetsFragment, tag = "AssetsFragment");
                }
                break;
        }

        // A position outside 0 to 4 matches no case, so an empty transaction is committed and
        // nothing is shown.
        fragmentTransaction.commit();
    }

    private void checkLanguageChange() {
        int serverLanguagePosition = LanguageUtils.getSystemLanguageIndex();
        // An index of 0 from getSystemLanguageIndex ends the check without any prompt.
        if (serverLanguagePosition == 0) {
            return;
        }

        int localLanguagePosition = LanguageUtils.getLanguageIndex();
        if (serverLanguagePosition != localLanguagePosition) {
            // The "do not remind" flag is stored per index by appending the index to the key, so
            // declining one language does not silence others.
            if (MmkvUtils.getBoolean("not_remind_change_language_again" + serverLanguagePosition, false)) {
                return;
            }

            long lastTime = MmkvUtils.getLong("last_language_remind_time", 0L);
            // At most one reminder per 24 hours (86,400,000 ms). Example: with no stored time,
            // lastTime is 0, so the check always passes.
            if (System.currentTimeMillis() - lastTime < 24 * 60 * 60 * 1000L) {
                return;
            }

            LanguageChangeDialog.show(this, LanguageUtils.getSystemLanguageName(this), serverLanguagePosition, localLanguagePosition);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReportInfoEvent(ReportInfoEvent event) {
        // The sticky event is removed first so the next registration does not deliver it again;
        // then the device report is re-sent.
        EventBusUtils.removeStickyEvent(ReportInfoEvent.class);
        reportDeviceInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // The unread fetch is deferred to the next onStart through the flag. User data refreshes
        // only when the event asks for it.
        needReloadMessages = true;
        if (event.needReFetchUserInfo) {
            ServerDataSync.refreshUserInfo();
            ServerDataSync.refreshUserProfile();
        }
        reportDeviceInfo();

        FirebaseAnalytics.getInstance(this).setUserId(UserSession.getUserId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        // The analytics user id is cleared with an empty string before the logout report, which is
        // skipped for an empty user id.
        FirebaseAnalytics.getInstance(this).setUserId("");

        reportLogout(event.getUserId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExchangeRateUpdate(ExchangeRateUpdateEvent event) {
        // Dismisses the maintenance dialog only while both the flag and the dialog's own showing
        // state agree.
        if (maintainDialogShowing) {
            if (maintainDialog != null && maintainDialog.isShowing()) {
                maintainDialogShowing = false;
                maintainDialog.dismiss();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMaintainModeEvent(MaintainModeEvent event) {
        // A second maintenance event while the dialog is flagged as showing is ignored.
        if (maintainDialogShowing) {
            return;
        }

        // Sends a new intent to this activity before the dialog is built, which reaches
        // onNewIntent with no extras and defaults to home.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);

        String message = getString(R.string.manitaining_alert_message);
        long endTime = event.getEnd_time();
        // An end time of 0 leaves the plain message. Any other value is appended, formatted as
        // "yyyy-MM-dd HH:mm:ss".
        if (endTime != 0) {
            message += "\n" + getString(R.string.maintain_alert_end_time,
                    DateUtils.format(endTime, "yyyy-MM-dd HH:mm:ss"));
        }

        maintainDialog = new AlertMessageDialog(this);
        AlertDialogData data = new AlertDialogData(getString(R.string.manitaining_alert_title), message);
        maintainDialog.setData(data);
        maintainDialog.setCancelOnBack(false);
        maintainDialog.setCancelOnTouchOutside(false);
        maintainDialog.show();
        maintainDialogShowing = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIndexUpdateEvent(IndexUpdateEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedLoginEvent(NeedLoginEvent event) {
        LoginActivity.start(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWsConnected(WsConnectedEvent event) {
        needReloadMessages = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAuthTokenExpiresEvent(AuthTokenExpiresEvent event) {
        ToastUtils.show(getString(R.string.login_invalid));
        LoginActivity.start(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserProfileUpdate(UpdateUserProfileEvent event) {
        // Reloads the profile from the session, not from the event, so the event needs no payload.
        reportUserTags(UserSession.loadUserProfile());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenPushMessageURLEvent(OpenPushMessageURLEvent event) {
        openPendingPushUrl();
    }

    private void openPendingPushUrl() {
        // The stored push URL is cleared right after opening, so initData and the event do not
        // open the same URL twice.
        String url = MmkvUtils.getString("push_message_url", "");
        if (!StringUtils.isNullString(url)) {
            DeepLinkUtils.openUrl(this, url);
            MmkvUtils.putString("push_message_url", "");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowCoinQuotationGuideEvent(ShowCoinQuotationGuideEvent event) {
        tabLayout.selectTab(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowTradeGuideEvent(ShowTradeGuideEvent event) {
        tabLayout.selectTab(2);
    }
}
