/*
 * Keeps the app's local copies of server settings, market lists, exchange rates and account data
 * current. Each static method sends one or two requests through the shared HttpClient API and
 * hands each response body to a cache helper, an MMKV key, TradeDataStore or an EventBus event.
 * Where a store is followed by an event, the store runs first so that subscribers read the new
 * value. checkSimpleMarketConfig compares a short market list with the cached one and calls
 * refreshMarketData only on a mismatch, and refreshAllData starts four refreshes at once.
 * refreshUserProfile, reportHotSearch and refreshRecentDepositWithdrawInfo return before any
 * request when no session token is held; the class keeps no fields of its own.
 */
package com.quarenia.trade.datamanager;

import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.event.AdminNotificationUpdateEvent;
import com.quarenia.trade.event.QuareNiaThemeUpdateEvent;
import com.quarenia.trade.event.UpdateUserInfoEvent;
import com.quarenia.trade.event.account.LogoutEvent;
import com.quarenia.trade.event.assets.ExchangeRateUpdateEvent;
import com.quarenia.trade.event.assets.UpdateRecentDepositWithdrawInfoEvent;
import com.quarenia.trade.event.quotation.MarketInfoUpdateEvent;
import com.quarenia.trade.event.quotation.RecommendMarketUpdateEvent;
import com.quarenia.trade.model.AppSetting;
import com.quarenia.trade.model.account.FeeDiscountBean;
import com.quarenia.trade.model.account.UserInfo;
import com.quarenia.trade.model.account.UserProfile;
import com.quarenia.trade.model.activity.ActivityBean;
import com.quarenia.trade.model.assets.AssetExtraInfo;
import com.quarenia.trade.model.assets.RecentDepositWithdrawInfo;
import com.quarenia.trade.model.assets.asset.AssetSetting;
import com.quarenia.trade.model.coin.CoinTagInfo;
import com.quarenia.trade.model.common.QuareNiaThemeBean;
import com.quarenia.trade.model.common.ServerTime;
import com.quarenia.trade.model.margin.MarginMarket;
import com.quarenia.trade.model.marketinfo.MarketConfig;
import com.quarenia.trade.model.marketinfo.ProjectItem;
import com.quarenia.trade.model.marketinfo.RankingConfigBean;
import com.quarenia.trade.model.marketinfo.SimpleMarketConfig;
import com.quarenia.trade.model.marketmaking.AMMMarketInfoBean;
import com.quarenia.trade.model.notification.AdminNotification;
import com.quarenia.trade.model.perpetual.PerpetualAssetsConfig;
import com.quarenia.trade.model.perpetual.PerpetualBusinessType;
import com.quarenia.trade.model.perpetual.PerpetualMarketConfig;
import com.quarenia.trade.model.quotation.HotSearchReportBody;
import com.quarenia.trade.model.websocket.trade.MarginAccount;
import com.quarenia.trade.modules.trade.model.MarginAccountEvent;
import com.quarenia.trade.utils.PromotionActivityUtils;
import com.quarenia.trade.utils.AdminNotificationManager;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.AppsFlyerUtils;
import com.quarenia.trade.utils.AssetExtraInfoUtils;
import com.quarenia.trade.utils.AssetUtils;
import com.quarenia.trade.utils.AssetsCache;
import com.quarenia.trade.utils.CoinInfoCache;
import com.quarenia.trade.utils.CollectionUtils;
import com.quarenia.trade.utils.ExchangeRateUtils;
import com.quarenia.trade.utils.HotSearchCache;
import com.quarenia.trade.utils.LogUtils;
import com.quarenia.trade.utils.MarginMarketUtils;
import com.quarenia.trade.utils.MarketInfoUtils;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.utils.PerpetualMarketUtils;
import com.quarenia.trade.utils.PerpetualPositionLevels;
import com.quarenia.trade.utils.PerpetualRecommendMarketCache;
import com.quarenia.trade.utils.ProjectLogoUtils;
import com.quarenia.trade.utils.RecommendMarketCache;
import com.quarenia.trade.utils.ThemeUtils;
import com.quarenia.trade.utils.UserSession;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Static entry points that each start one server request and write the result into a local cache
 * or store; nothing is returned to the caller. Every request is subscribed on Schedulers.io(), and the
 * callback runs on AndroidSchedulers.mainThread() or on Schedulers.io() as each method chains it. Most error callbacks are empty,
 * so a failed request leaves whatever value was cached before in place.
 */
public class ServerDataSync {

    /**
     * Decides whether the full market config must be fetched again by comparing the server's list
     * of market names with the names cached locally. When the two agree, no request for the full
     * config is made.
     */
    public static void checkSimpleMarketConfig() {
        // The response is handled on AndroidSchedulers.mainThread(), so the sort and comparison
        // run there; refreshMarketData then sends its own request, subscribed and observed on
        // Schedulers.io().
        HttpClient.getInstance().getApi()
                .fetchSimpleMarketConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpCallback<HttpResult<SimpleMarketConfig>>() {
                    @Override
                    public void onSuccess(HttpResult<SimpleMarketConfig> response) {
                        // A missing body ends the check with nothing changed, because there is no
                        // server list to compare against.
                        final SimpleMarketConfig data = response.getData();
                        if (data == null) {
                            return;
                        }
                        // A body without a market list is treated the same way as a missing body:
                        // no comparison is made and no refresh is started.
                        List<String> simpleMarkets = data.getMarkets();
                        if (simpleMarkets == null) {
                            return;
                        }
                        // With no cached list there is nothing to compare against, so the full
                        // config is fetched straight away instead.
                        List<String> markets = MarketInfoUtils.getMarkets();
                        if (markets == null) {
                            refreshMarketData();
                            return;
                        }
                        // 市场列表与本地不一致时重新拉取完整市场数据
                        Collections.sort(simpleMarkets);
                        Collections.sort(markets);
                        // Both lists were sorted, so order alone never counts as a change, and the
                        // check compares their printed forms. For example, a server list
                        // ["ETHUSDT", "BTCUSDT"] and a local list ["BTCUSDT", "ETHUSDT"] both
                        // print "[BTCUSDT, ETHUSDT]", so no refresh runs. A local list that lacks
                        // one of the names, or holds one twice, prints differently and starts
                        // refreshMarketData.
                        if (!simpleMarkets.toString().equals(markets.toString())) {
                            refreshMarketData();
                        }
                    }

                    // A failed check starts no refresh and leaves the cached markets as they were;
                    // the next call to this method checks again.
                    @Override
                    public void onError(ResponseError responseError) {
                    }
                });
    }

    /**
     * Reloads what the wallet's pages compute their totals from: exchange rates, the assets
     * setting, the margin accounts and the recent deposit and withdraw info. Each request stores
     * its own result, as the single refreshes do.
     */
    public static void refreshAllData() {
        // The four requests start one after another and run independently, and none waits for
        // another. Their results and the events they post can arrive in any order, and a failure
        // in one does not stop the others. refreshRecentDepositWithdrawInfo sends nothing when no
        // session token is held.
        refreshExchangeRates();
        refreshAssetsSetting();
        refreshMarginAccountMap();
        refreshRecentDepositWithdrawInfo();
    }

    /**
     * Fetches the small-asset config as a string-to-string map and saves it through AssetUtils. A
     * null body leaves the saved config as it was, and no event is posted either way.
     */
    public static void loadSmallAssetConfig() {
        HttpClient.getInstance().getApi()
                .fetchSmallAssetConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpCallback<HttpResult<HashMap<String, String>>>() {
                    @Override
                    public void onSuccess(HttpResult<HashMap<String, String>> response) {
                        final HashMap<String, String> smallAssetConfigList = response.getData();
                        if (smallAssetConfigList != null) {
                            AssetUtils.saveSmallAssetConfig(smallAssetConfigList);
                        }
                    }

                    @Override
                    public void onError(ResponseError responseError) {

                    }
                });
    }

    /**
     * Reloads the signed-in user's info. Unlike the other methods here, its callback also
     * overrides HttpCallback's logout hook alongside the success and error handlers.
     */
    public static void refreshUserInfo() {
        HttpClient.getInstance().getApi()
                .fetchUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpCallback<HttpResult<UserInfo>>() {
                    @Override
                    public void onError(ResponseError responseError) {
                    }

                    // Hook that HttpCallback calls for its logout handling; here it clears the
                    // AppsFlyer user and the session and announces the logout.
                    @Override
                    protected void logout() {
                        // The event is built first so that it carries the user id while the
                        // session still holds it. Posting comes last, after clearUserSession, so
                        // LogoutEvent subscribers already see a cleared session.
                        LogoutEvent event = new LogoutEvent(UserSession.getUserId());
                        AppsFlyerUtils.clearAppsFlyerUser();
                        UserSession.clearUserSession();
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void onSuccess(HttpResult<UserInfo> response) {
                        // The info is saved before UpdateUserInfoEvent is posted, so subscribers
                        // that read UserSession in their handler get the new values. The body is
                        // passed on as received.
                        UserSession.saveUserInfo(response.getData());
                        EventBus.getDefault().post(new UpdateUserInfoEvent());
                    }
                });
    }

    /**
     * Refreshes the stored user profile. Without a session token the method returns before any
     * request, so a signed-out app keeps whatever profile was saved before.
     */
    public static void refreshUserProfile() {
        if (!UserSession.hasToken(AppContextHolder.getContext())) {
            return;
        }
        HttpClient.getInstance().getApi()
                .fetchUserProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpCallback<HttpResult<UserProfile>>() {
                    @Override
                    public void onSuccess(HttpResult<UserProfile> response) {
                        // The profile is saved as received and no event follows, so screens pick
                        // it up the next time they read UserSession.
                        final UserProfile userProfile = response.getData();
                        UserSession.saveUserProfile(userProfile);
                    }

                    @Override
                    public void onError(ResponseError responseError) {
                    }
                });
    }

    /**
     * The callback stays on Schedulers.io() instead of moving to AndroidSchedulers.mainThread(), so setAssetExtraInfo runs off
     * AndroidSchedulers.mainThread().
     */
    public static void refreshAssetExtraInfo() {
        HttpClient.getInstance().getApi()
                .fetchAssetExtraInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new HttpCallback<HttpResult<AssetExtraInfo>>() {
                    @Override
                    public void onSuccess(HttpResult<AssetExtraInfo> response) {
                        // The body is handed on as received and no event is posted, so readers see
                        // the new info only the next time they ask AssetExtraInfoUtils for it.
                        AssetExtraInfoUtils.setAssetExtraInfo(response.getData());
                    }

                    @Override
                    public void onError(ResponseError responseError) {
                    }
                });
    }

    /**
     * Tells the server that the user searched for a market. This is sent only with a session
     * token, and the reply is ignored on both success and error.
     */
    public static void reportHotSearch(String market, String type) {
        if (!UserSession.hasToken(AppContextHolder.getContext())) {
            return;
        }
        // HotSearchReportBody takes the type first and the market second, which is the reverse of
        // this method's parameter order.
        HttpClient.getInstance().getApi()
                .reportHotSearchInfo(new HotSearchReportBody(type, market))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpCallback<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult response) {

                    }

                    @Override
                    public void onError(ResponseError responseError) {
                    }
                });
    }

    /**
     * Stores the offset between the server clock and the local clock, in whole seconds, under
     * "diff_time". The offset is corrected by half of the measured round trip, because the server
     * read its clock somewhere between send and receive.
     */
    public static void syncServerTime() {
        // 记录网络通讯前的本地时间（单位毫秒）
        final long startTime = System.currentTimeMillis();
        HttpClient.getInstance().getApi()
                .serverTime()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpCallback<HttpResult<ServerTime>>() {
                    @Override
                    public void onSuccess(HttpResult<ServerTime> response) {
                        final ServerTime data = response.getData();

                        // endTime is taken when the response is handled on
                        // AndroidSchedulers.mainThread(), so any wait for that thread is counted
                        // as part of the round trip.
                        long endTime = System.currentTimeMillis();
                        // Integer division drops the milliseconds, so a round trip of 3,999 ms
                        // counts as 3 s.
                        final long responseTimeSeconds = (endTime - startTime) / 1000;

                        long serverUnixTimestamp = data.getCurrentTimestamp();
                        // Local time is also cut down to whole seconds, so both sides of the
                        // difference use the unit in which the offset is stored.
                        long localUnixTimestamp = endTime / 1000;
                        // 计算server时间与本地时间的差距（单位秒）
                        long diffSeconds = serverUnixTimestamp - localUnixTimestamp + responseTimeSeconds / 2;
                        // Example: startTime 10,000 ms and endTime 13,500 ms give a 3 s round trip
                        // and a local time of 13 s. A server stamp of 20 s then yields 20 - 13 + 3
                        // / 2 = 20 - 13 + 1 = 8 s. Any round trip under 2 s adds nothing, because
                        // 0 / 2 and 1 / 2 are both 0 in long arithmetic.
                        MmkvUtils.putLong("diff_time", diffSeconds);
                    }

                    @Override
                    public void onError(ResponseError responseError) {
                    }
                });
    }

    /**
     * Updates the cached AMM market list. A null body returns without touching the list, and only
     * the markets field of the response is kept.
     */
    public static void refreshAmmMarketInfo() {
        HttpClient.getInstance().getApi()
                .fetchAMMMarketInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpCallback<HttpResult<AMMMarketInfoBean>>() {
                    @Override
                    public void onSuccess(HttpResult<AMMMarketInfoBean> response) {
                        final AMMMarketInfoBean data = response.getData();
                        if (data == null) {
                            return;
                        }
                        MarketInfoUtils.setAmmMarketList(data.getMarkets());
                    }

                    @Override
                    public void onError(ResponseError responseError) {
                    }
                });
    }

    /**
     * Replaces the admin notifications with the list the server returned, as received.
     */
    public static void refreshAdminNotifications() {
        HttpClient.getInstance().getApi()
                .fetchAdminNotifications()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpCallback<HttpResult<List<AdminNotification>>>() {
                    @Override
                    public void onSuccess(HttpResult<List<AdminNotification>> response) {
                        final List<AdminNotification> data = response.getData();
                        AdminNotificationManager.setNotifications(data);
                        // The event is posted after setNotifications, so handlers read the new
                        // list from AdminNotificationManager.
                        EventBus.getDefault().post(new AdminNotificationUpdateEvent());
                    }

                    @Override
                    public void onError(ResponseError responseError) {
                    }
                });
    }

    /**
     * Only the buy-crypto switch is taken from the app setting, stored as a boolean under
     * "enable_buy_crypto". A null body leaves the stored flag unchanged.
     */
    public static void refreshAppSetting() {
        HttpClient.getInstance().getApi()
                .fetchAppSetting()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpCallback<HttpResult<AppSetting>>() {
                    @Override
                    public void onSuccess(HttpResult<AppSetting> response) {
                        final AppSetting data = response.getData();
                        if (data != null) {
                            MmkvUtils.putBoolean("enable_buy_crypto", data.isEnableBuyCrypto());
                        }
                    }

                    @Override
                    public void onError(ResponseError responseError) {

                    }
                });
    }

    /**
     * Saved on Schedulers.io(). The body is passed on without a null check.
     */
    public static void refreshAssetsSetting() {
        HttpClient.getInstance().getApi()
                .fetchAssetsSetting()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new HttpCallback<HttpResult<AssetSetting>>() {
                    @Override
                    public void onSuccess(HttpResult<AssetSetting> response) {
                        // The setting is saved through AssetUtils with no event afterward, so
                        // readers see it only on their next read.
                        AssetUtils.saveAssetSetting(response.getData());
                    }

                    @Override
                    public void onError(ResponseError responseError) {
                    }
                });
    }

    /**
     * Stores the circulation figures per coin in CoinInfoCache as received; no event is posted.
     */
    public static void refreshCoinCirculation() {
        HttpClient.getInstance().getApi()
                .fetchCoinCirculation()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpCallback<HttpResult<Map<String, String>>>() {
                    @Override
                    public void onSuccess(HttpResult<Map<String, String>> response) {
                        Map<String, String> map = response.getData();
                        CoinInfoCache.setCirculationMap(map);
                    }

                    @Override
                    public void onError(ResponseError responseError) {

                    }
                });
    }

    /**
     * Saves the server theme through ThemeUtils.
     */
    public static void refreshQuareNiaTheme() {
        HttpClient.getInstance().getApi()
                .fetchQuareNiaTheme()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpCallback<HttpResult<QuareNiaThemeBean>>() {
                    @Override
                    public void onSuccess(HttpResult<QuareNiaThemeBean> response) {
                        final QuareNiaThemeBean quareNiaTheme = response.getData();
                        ThemeUtils.saveTheme(quareNiaTheme);
                        // The event follows saveTheme, so subscribers that reapply styling read
                        // the newly saved theme.
                        EventBus.getDefault().post(new QuareNiaThemeUpdateEvent());
                    }

                    @Override
                    public void onError(ResponseError responseError) {

                    }
                });
    }

    /**
     * Replaces the coin tag list in CoinInfoCache with the response body; no event is posted.
     */
    public static void refreshCoinTagInfoList() {
        HttpClient.getInstance().getApi()
                .fetchCoinTagInfoList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpCallback<HttpResult<List<CoinTagInfo>>>() {
                    @Override
                    public void onSuccess(HttpResult<List<CoinTagInfo>> response) {
                        CoinInfoCache.setCoinTagInfoList(response.getData());
                    }

                    @Override
                    public void onError(ResponseError responseError) {

                    }
                });
    }

    /**
     * "spot" selects the spot hot-search list, which is stored as the exchange markets in
     * HotSearchCache. refreshPerpetualHotSearchMarket calls the same endpoint with "perpetual".
     */
    public static void refreshSpotHotSearchMarket() {
        HttpClient.getInstance().getApi()
                .fetchHotSearchMarket("spot")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpCallback<HttpResult<List<String>>>() {
                    @Override
                    public void onSuccess(HttpResult<List<String>> response) {
                        HotSearchCache.setExchangeMarkets(response.getData());
                    }

                    @Override
                    public void onError(ResponseError responseError) {

                    }
                });
    }

    /**
     * Stores the monthly change map for exchange markets in CoinInfoCache;
     * refreshPerpetualMarketMonthlyChange fills the perpetual counterpart.
     */
    public static void refreshExchangeMarketMonthlyChange() {
        HttpClient.getInstance().getApi()
                .fetchExchangeMarketMonthlyChange()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpCallback<HttpResult<Map<String, String>>>() {
                    @Override
                    public void onSuccess(HttpResult<Map<String, String>> response) {
                        Map<String, String> map = response.getData();
                        CoinInfoCache.setExchangeMonthlyChangeMap(map);
                    }

                    @Override
                    public void onError(ResponseError responseError) {

                    }
                });
    }

    /**
     * Loads two rate tables, fiat and asset, through two requests that both start at once.
     */
    public static void refreshExchangeRates() {
        HttpClient.getInstance().getApi()
                .fetchFiatExchangeRate()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new HttpCallback<HttpResult<HashMap<String, String>>>() {
                    @Override
                    public void onSuccess(HttpResult<HashMap<String, String>> response) {
                        final HashMap<String, String> exchangeRates = response.getData();
                        // Both callbacks run on Schedulers.io(), so listeners to this event are not
                        // reached on AndroidSchedulers.mainThread() by this path.
                        ExchangeRateUtils.setFiatRateMap(exchangeRates);
                        // Posted after setFiatRateMap, so listeners read the new fiat rates.
                        EventBus.getDefault().post(new ExchangeRateUpdateEvent());
                    }

                    @Override
                    public void onError(ResponseError responseError) {

                    }
                });

        // This request is not chained to the first one. Each request stores its own map and posts
        // its own ExchangeRateUpdateEvent, so a single call can produce zero, one or two events.
        // Between the two events, a listener can see new asset rates next to old fiat rates, or
        // the reverse.
        HttpClient.getInstance().getApi()
                .fetchAssetExchangeRate()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new HttpCallback<HttpResult<HashMap<String, String>>>() {
                    @Override
                    public void onSuccess(HttpResult<HashMap<String, String>> response) {
                        final HashMap<String, String> exchangeRates = response.getData();
                        ExchangeRateUtils.setAssetRateMap(exchangeRates);
                        EventBus.getDefault().post(new ExchangeRateUpdateEvent());
                    }

                    @Override
                    public void onError(ResponseError responseError) {

                    }
                });
    }

    /**
     * Stores the spot and perpetual fee discounts as strings, as received, under
     * "cet_spot_discount" and "cet_perpetual_discount". A null body leaves both keys as they were.
     */
    public static void refreshFeeDiscount() {
        HttpClient.getInstance().getApi()
                .fetchFeeDiscount()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new HttpCallback<HttpResult<FeeDiscountBean>>() {
                    @Override
                    public void onSuccess(HttpResult<FeeDiscountBean> response) {
                        final FeeDiscountBean feeDiscountBean = response.getData();
                        if (feeDiscountBean != null) {
                            final String spotFeeDiscount = feeDiscountBean.getFeeDiscount();
                            final String perpetualFeeDiscount = feeDiscountBean.getContractFeeDiscount();
                            MmkvUtils.putString("cet_spot_discount", spotFeeDiscount);
                            MmkvUtils.putString("cet_perpetual_discount", perpetualFeeDiscount);
                        }
                    }

                    @Override
                    public void onError(ResponseError responseError) {
                    }
                });
    }

    /**
     * Replaces the margin accounts held in TradeDataStore with the server's map; the callback runs
     * on Schedulers.io().
     */
    public static void refreshMarginAccountMap() {
        HttpClient.getInstance().getApi()
                .fetchMarginAccountMap()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new HttpCallback<HttpResult<HashMap<String, MarginAccount>>>() {
                    @Override
                    public void onSuccess(HttpResult<HashMap<String, MarginAccount>> response) {
                        final HashMap<String, MarginAccount> marginAccounts = response.getData();
                        // A null or empty map returns before the store and the event, so
                        // TradeDataStore keeps its previous accounts and no MarginAccountEvent
                        // fires.
                        if (!CollectionUtils.isMapNotEmpty(marginAccounts)) {
                            return;
                        }
                        TradeDataStore.getInstance().putMarginAccounts(marginAccounts);
                        // Posted after putMarginAccounts, so handlers read the new accounts from
                        // TradeDataStore.
                        EventBus.getDefault().post(new MarginAccountEvent());
                    }

                    @Override
                    public void onError(ResponseError responseError) {
                    }
                });
    }

    /**
     * Saves the margin market list through MarginMarketUtils on Schedulers.io(); no event is
     * posted.
     */
    public static void refreshMarginMarketList() {
        HttpClient.getInstance().getApi()
                .fetchMarginMarketList()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new HttpCallback<HttpResult<List<MarginMarket>>>() {
                    @Override
                    public void onSuccess(HttpResult<List<MarginMarket>> response) {
                        List<MarginMarket> marketList = response.getData();
                        MarginMarketUtils.saveMarginMarkets(marketList);
                    }

                    @Override
                    public void onError(ResponseError responseError) {

                    }
                });
    }

    /**
     * Fetches the full market config. checkSimpleMarketConfig calls it when the lists differ or no
     * local list exists, and it can also be called directly.
     */
    public static void refreshMarketData() {
        HttpClient.getInstance().getApi()
                .fetchMarketData()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new HttpCallback<HttpResult<MarketConfig>>() {
                    @Override
                    public void onSuccess(HttpResult<MarketConfig> response) {
                        final MarketConfig data = response.getData();
                        if (data != null) {
                            MarketInfoUtils.setMarketConfig(data);
                            // Posted only when a config was stored, and on Schedulers.io(),
                            // because the callback is observed there.
                            EventBus.getDefault().post(new MarketInfoUpdateEvent());
                        }
                    }

                    @Override
                    public void onError(ResponseError responseError) {
                    }
                });
    }

    /**
     * Writes the static field PromotionActivityUtils.activity directly, replacing the previous
     * value with whatever body arrives.
     */
    public static void refreshOperatingActivityConfig() {
        HttpClient.getInstance().getApi()
                .fetchOperatingActivityConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpCallback<HttpResult<ActivityBean>>() {
                    @Override
                    public void onSuccess(HttpResult<ActivityBean> response) {
                        PromotionActivityUtils.activity = response.getData();
                    }

                    @Override
                    public void onError(ResponseError responseError) {

                    }
                });
    }

    /**
     * Keeps only the asset list from the perpetual assets config, placed in AssetsCache.
     */
    public static void refreshPerpetualAssetsConfig() {
        HttpClient.getInstance().getApi()
                .fetchPerpetualAssetsConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpCallback<HttpResult<PerpetualAssetsConfig>>() {
                    @Override
                    public void onSuccess(HttpResult<PerpetualAssetsConfig> response) {
                        final PerpetualAssetsConfig data = response.getData();
                        AssetsCache.setAssets(data.getAssets());
                    }

                    @Override
                    public void onError(ResponseError responseError) {
                    }
                });
    }

    /**
     * Replaces the perpetual business types in PerpetualMarketUtils on Schedulers.io(); no event
     * is posted.
     */
    public static void refreshPerpetualBusinessTypes() {
        HttpClient.getInstance().getApi()
                .fetchPerpetualBusinessTypeList()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new HttpCallback<HttpResult<List<PerpetualBusinessType>>>() {
                    @Override
                    public void onSuccess(HttpResult<List<PerpetualBusinessType>> response) {
                        PerpetualMarketUtils.setBusinessTypes(response.getData());
                    }

                    @Override
                    public void onError(ResponseError responseError) {
                    }
                });
    }

    /**
     * Same endpoint as refreshSpotHotSearchMarket, but with "perpetual"; the list goes into the
     * perpetual slot of HotSearchCache.
     */
    public static void refreshPerpetualHotSearchMarket() {
        HttpClient.getInstance().getApi()
                .fetchHotSearchMarket("perpetual")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpCallback<HttpResult<List<String>>>() {
                    @Override
                    public void onSuccess(HttpResult<List<String>> response) {
                        HotSearchCache.setPerpetualMarkets(response.getData());
                    }

                    @Override
                    public void onError(ResponseError responseError) {

                    }
                });
    }

    /**
     * Saves the perpetual market config through PerpetualMarketUtils on Schedulers.io(), with no
     * event afterward.
     */
    public static void refreshPerpetualMarketConfig() {
        HttpClient.getInstance().getApi()
                .fetchPerpetualMarketConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new HttpCallback<HttpResult<PerpetualMarketConfig>>() {
                    @Override
                    public void onSuccess(HttpResult<PerpetualMarketConfig> response) {
                        final PerpetualMarketConfig data = response.getData();
                        PerpetualMarketUtils.saveMarketConfig(data);
                    }

                    @Override
                    public void onError(ResponseError responseError) {
                    }
                });
    }

    /**
     * Stores the monthly change map for perpetual markets in CoinInfoCache, next to the exchange
     * map that refreshExchangeMarketMonthlyChange fills.
     */
    public static void refreshPerpetualMarketMonthlyChange() {
        HttpClient.getInstance().getApi()
                .fetchPerpetualMarketMonthlyChange()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpCallback<HttpResult<Map<String, String>>>() {
                    @Override
                    public void onSuccess(HttpResult<Map<String, String>> response) {
                        Map<String, String> map = response.getData();
                        CoinInfoCache.setPerpetualMonthlyChangeMap(map);
                    }

                    @Override
                    public void onError(ResponseError responseError) {

                    }
                });
    }

    /**
     * Saves the perpetual position levels as received: a map from a string key to a list of rows,
     * each row a list of strings.
     */
    public static void refreshPerpetualPositionLevel() {
        HttpClient.getInstance().getApi()
                .fetchPerpetualPositionLevel()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpCallback<HttpResult<Map<String, List<List<String>>>>>() {
                    @Override
                    public void onSuccess(HttpResult<Map<String, List<List<String>>>> response) {
                        final Map<String, List<List<String>>> levels = response.getData();
                        PerpetualPositionLevels.saveLevels(levels);
                    }

                    @Override
                    public void onError(ResponseError responseError) {
                    }
                });
    }

    /**
     * Sends two requests, "DIRECT" and "INVERSE", that fill the forward and inverse lists of
     * PerpetualRecommendMarketCache independently, so one list can update while the other request
     * fails.
     */
    public static void refreshPerpetualRecommendMarkets() {
        HttpClient.getInstance().getApi()
                .fetchPerpetualRecommendMarket("DIRECT")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new HttpCallback<HttpResult<List<String>>>() {
                    @Override
                    public void onSuccess(HttpResult<List<String>> response) {
                        final List<String> recommendMarketList = response.getData();
                        // The list fetched with "DIRECT" is stored as the forward list.
                        PerpetualRecommendMarketCache.setForwardMarketList(recommendMarketList);
                    }

                    @Override
                    public void onError(ResponseError responseError) {
                    }
                });

        HttpClient.getInstance().getApi()
                .fetchPerpetualRecommendMarket("INVERSE")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new HttpCallback<HttpResult<List<String>>>() {
                    @Override
                    public void onSuccess(HttpResult<List<String>> response) {
                        final List<String> recommendMarketList = response.getData();
                        // The list fetched with "INVERSE" is stored as the inverse list.
                        PerpetualRecommendMarketCache.setInverseMarketList(recommendMarketList);
                    }

                    @Override
                    public void onError(ResponseError responseError) {
                    }
                });
    }

    /**
     * Indexes the project list by short name into two maps: one holds the whole item and one holds
     * only its logo.
     */
    public static void refreshProjectList() {
        HttpClient.getInstance().getApi()
                .fetchProjectList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpCallback<HttpResult<List<ProjectItem>>>() {
                    @Override
                    public void onSuccess(HttpResult<List<ProjectItem>> response) {
                        final List<ProjectItem> data = response.getData();
                        final HashMap<String, ProjectItem> projectLogoMap = new HashMap<>();
                        final HashMap<String, String> projectLogos = new HashMap<>();
                        // Both maps are keyed by short name, so a repeated name keeps the later
                        // item. For example, items named "AAA", "BBB" and "AAA" give two keys,
                        // with the second "AAA" replacing the first in both maps. An empty list
                        // produces two empty maps, which still replace the old ones.
                        for (int i = 0; i < data.size(); i++) {
                            final ProjectItem projectItem = data.get(i);
                            projectLogoMap.put(projectItem.getShortName(), projectItem);
                            projectLogos.put(projectItem.getShortName(), projectItem.getLogo());
                        }
                        // Both maps are built in full before either is set, so the two setters
                        // receive maps drawn from the same response.
                        ProjectLogoUtils.setProjectMap(projectLogoMap);
                        ProjectLogoUtils.setProjectLogoMap(projectLogos);
                    }

                    @Override
                    public void onError(ResponseError responseError) {
                    }
                });
    }

    /**
     * Keeps only the blacklist of markets from the ranking config, passing it to MarketInfoUtils.
     */
    public static void refreshRankingConfig() {
        HttpClient.getInstance().getApi()
                .fetchRankingConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpCallback<HttpResult<RankingConfigBean>>() {
                    @Override
                    public void onSuccess(HttpResult<RankingConfigBean> response) {
                        final RankingConfigBean data = response.getData();
                        MarketInfoUtils.setRankingMarketBlackList(data.getBlacklistMarkets());
                    }

                    @Override
                    public void onError(ResponseError responseError) {
                    }
                });
    }

    /**
     * Fetches the recent deposit and withdraw records only when a session token is held. The list
     * is delivered through an event instead of a cache.
     */
    public static void refreshRecentDepositWithdrawInfo() {
        if (!UserSession.hasToken(AppContextHolder.getContext())) {
            return;
        }
        HttpClient.getInstance().getApi()
                .fetchRecentDepositWithdrawInfoList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpCallback<HttpResult<List<RecentDepositWithdrawInfo>>>() {
                    @Override
                    public void onSuccess(HttpResult<List<RecentDepositWithdrawInfo>> response) {
                        final List<RecentDepositWithdrawInfo> recentDepositWithdrawInfoList = response.getData();
                        UpdateRecentDepositWithdrawInfoEvent event = new UpdateRecentDepositWithdrawInfoEvent(recentDepositWithdrawInfoList);
                        // postSticky keeps the latest event in EventBus, so a subscriber that
                        // registers later still receives this list. Each call replaces the sticky
                        // event of this type.
                        EventBus.getDefault().postSticky(event);
                    }

                    @Override
                    public void onError(ResponseError responseError) {

                    }
                });
    }

    /**
     * Refreshes the recommended market ids in RecommendMarketCache on Schedulers.io().
     */
    public static void refreshRecommendMarket() {
        HttpClient.getInstance().getApi()
                .fetchRecommendMarket()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new HttpCallback<HttpResult<List<String>>>() {
                    @Override
                    public void onSuccess(HttpResult<List<String>> response) {
                        final List<String> marketIds = response.getData();
                        // A null list is only logged, so the cached ids stay and no event is
                        // posted. An empty list is not null, so it is stored and announced like
                        // any other list.
                        if (marketIds != null) {
                            LogUtils.debug("Recommend", "http listSize: " + marketIds.size());
                            RecommendMarketCache.setMarketIds(marketIds);
                            // Posted after setMarketIds, so handlers read the new ids from
                            // RecommendMarketCache.
                            EventBus.getDefault().post(new RecommendMarketUpdateEvent());
                        } else {
                            LogUtils.debug("Recommend", "http listSize: null");
                        }
                    }

                    @Override
                    public void onError(ResponseError responseError) {

                    }
                });
    }
}
