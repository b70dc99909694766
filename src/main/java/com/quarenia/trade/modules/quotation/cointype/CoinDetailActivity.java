/*
 * Shows one coin's detail page. It reads a coin code from a deep-link URI or a "coin" extra,
 * pushes it into ProjectInfoViewModel and the header, then loads project info over HTTP. When the
 * view model's project info changes, the logo, name and rank are bound and the favourite state is
 * fetched again. Taps on back, favourite and share each pass a 600 ms throttle built on
 * ClickFilter's shared last-click time. The favourite tap also needs a session token; without one
 * a NeedLoginEvent is posted. isFavorite and the star icon change together only in request success
 * callbacks, and each favourite change posts UpdateCoinCollectionListEvent.
 */
package com.quarenia.trade.modules.quotation.cointype;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.event.account.LoginEvent;
import com.quarenia.trade.event.account.NeedLoginEvent;
import com.quarenia.trade.event.quotation.UpdateCoinCollectionListEvent;
import com.quarenia.trade.model.account.refer.ReferInfo;
import com.quarenia.trade.model.marketinfo.ProjectInfoItem;
import com.quarenia.trade.model.quotation.CoinCollectionBody;
import com.quarenia.trade.model.quotation.CoinCollectionInfo;
import com.quarenia.trade.model.quotation.CoinCollectionItem;
import com.quarenia.trade.modules.GlideApp;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.HttpUtils;
import com.quarenia.trade.utils.ShareUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.widget.AdminNotificationBar;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ClickFilter;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import unnamed.LoginCheckAspect;
import org.aspectj.lang.ProceedingJoinPoint;
import unnamed.ProjectInfoViewModel;
import unnamed.UriUtils;

public class CoinDetailActivity extends BaseActivity {
    @BindView(R.id.iv_coin)
    ImageView mIvCoin;
    @BindView(R.id.tv_short_name)
    TextView mTvShortName;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_rank)
    TextView mTvRank;
    @BindView(R.id.iv_mark_favorite)
    ImageView mIvMarkFavorite;
    @BindView(R.id.iv_share)
    ImageView mIvShare;
    @BindView(R.id.admin_notification_banner)
    AdminNotificationBar mAdminNotificationBanner;
    @BindView(R.id.fl_container)
    View mFlContainer;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.nsv_content)
    NestedScrollView mNsvContent;

    /**
     * Set by readCoinFromIntent. It is null when there is no data URI and no "coin" extra.
     * initData and onNewIntent copy it into the view model and the header.
     */
    private String coinCode;
    /**
     * Mirrors the star icon and decides whether a tap adds or removes. Only success callbacks
     * change it, so a failed request leaves both the flag and the icon as they were.
     */
    private boolean isFavorite = false;
    /**
     * Created in initData. onNewIntent and all request callbacks use it, so they depend on
     * initData having run first.
     */
    private ProjectInfoViewModel viewModel;

    /**
     * Shows the progress dialog and sends body to addCoinCollection. On success it fills the star,
     * sets the flag and posts the list-refresh event. On error it toasts the server message.
     * onFinish dismisses the dialog in both cases.
     */
    private void addFavorite(CoinCollectionBody body) {
        showProgressDialog();
        HttpUtils.subscribeUntilDestroy(this, HttpUtils.getQuareNiaApi().addCoinCollection(body), new HttpCallback<HttpResult<Void>>() {
            @Override
            public void onError(ResponseError error) {
                ToastUtils.show(error.getMessage());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(HttpResult<Void> result) {
                mIvMarkFavorite.setImageResource(R.drawable.ic_collection);
                isFavorite = true;
                EventBus.getDefault().post(new UpdateCoinCollectionListEvent());
            }
        });
    }

    /**
     * Deletes by the view model's coin code rather than coinCode. initData and onNewIntent set
     * both from the same value, so they name the same coin.
     */
    private void removeFavorite() {
        showProgressDialog();
        HttpUtils.subscribeUntilDestroy(this, HttpUtils.getQuareNiaApi().deleteCoinCollection(viewModel.getCoinCode()), new HttpCallback<HttpResult<Void>>() {
            @Override
            public void onError(ResponseError error) {
                ToastUtils.show(error.getMessage());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(HttpResult<Void> result) {
                mIvMarkFavorite.setImageResource(R.drawable.ic_uncollection);
                isFavorite = false;
                EventBus.getDefault().post(new UpdateCoinCollectionListEvent());
            }
        });
    }

    /**
     * Does nothing without a token, so logged-out users see the icon from the layout. Otherwise it
     * fetches the whole collection and scans for an asset equal to the view model's coin code. For
     * example, with assets [BTC, ETH], coin ETH gets the filled star and coin XRP the empty one.
     * The match uses equals, so it is case-sensitive.
     */
    private void fetchFavoriteState() {
        if (!UserSession.hasToken(this)) {
            return;
        }

        showProgressDialog();
        HttpUtils.subscribeUntilDestroy(this,
                HttpUtils.getQuareNiaApi().fetchCoinCollection(), new HttpCallback<HttpResult<CoinCollectionInfo>>() {
            @Override
            public void onError(ResponseError error) {
                ToastUtils.show(error.getMessage());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(HttpResult<CoinCollectionInfo> result) {
                // A response with null data leaves the icon and the flag unchanged.
                if (result.getData() == null) {
                    return;
                }
                CoinCollectionInfo collectionInfo = result.getData();
                // Resets to the empty star first, so a coin that is no longer collected loses its
                // mark; the loop below can only set it back.
                mIvMarkFavorite.setImageResource(R.drawable.ic_uncollection);
                isFavorite = false;
                for (CoinCollectionItem item : collectionInfo.getAssets()) {
                    if (item.getAsset().equals(viewModel.getCoinCode())) {
                        mIvMarkFavorite.setImageResource(R.drawable.ic_collection);
                        isFavorite = true;
                        break;
                    }
                }
            }
        });
    }

    /**
     * Runs without a progress dialog. A non-null result goes into the view model, whose observer
     * in initData binds the header and re-fetches the favourite state. So every successful load
     * also refreshes the star. Null data is ignored and the previous header stays.
     */
    private void loadProjectInfo() {
        HttpUtils.subscribeUntilDestroy(this, HttpUtils.getQuareNiaApi().fetchProjectInfo(coinCode), new HttpCallback<HttpResult<ProjectInfoItem>>() {
            @Override
            public void onError(ResponseError error) {
                ToastUtils.show(error.getMessage());
            }

            @Override
            public void onSuccess(HttpResult<ProjectInfoItem> result) {
                if (result.getData() == null) {
                    return;
                }
                viewModel.setProjectInfo(result.getData());
            }
        });
    }

    /**
     * The caller, onShareClick_aroundBody4, shows the progress dialog before this runs, and
     * onFinish here dismisses it. On success the refer popup gets the referral code. An error or
     * null data opens the same popup with an empty message.
     */
    private void loadReferInfo() {
        HttpUtils.subscribeUntilDestroy(this, HttpUtils.getQuareNiaApi().fetchReferInfo(), new HttpCallback<HttpResult<ReferInfo>>() {
            @Override
            public void onError(ResponseError error) {
                showMessage("");
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(HttpResult<ReferInfo> result) {
                ReferInfo referInfo = result.getData();
                if (referInfo == null) {
                    showMessage("");
                    return;
                }

                String message = referInfo.getReferralCode();
                showMessage(message);
            }
        });
    }

    /**
     * Stores the code under "coin", the key readCoinFromIntent falls back to when the intent has
     * no data URI.
     */
    public static void start(Context context, String coinCode) {
        Intent intent = new Intent(context, CoinDetailActivity.class);
        intent.putExtra("coin", coinCode);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coin_detail;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        readCoinFromIntent(intent);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The banner gets the activity's lifecycle and fragment manager before refreshHeader
        // passes it the coin code.
        mAdminNotificationBanner.setLifeCycle(this.getLifecycle());
        mAdminNotificationBanner.setFragmentManager(getSupportFragmentManager());
    }

    @Override
    protected void initData() {
        super.initData();
        // The observer is registered before setCoinCode and loadProjectInfo, so the first
        // project-info result is delivered to it. It is bound to this activity's lifecycle.
        viewModel = new ViewModelProvider(this).get(ProjectInfoViewModel.class);
        viewModel.getProjectInfo().observe(this, item -> {
            bindProjectInfo(item);
            fetchFavoriteState();
        });

        viewModel.setCoinCode(coinCode);
        refreshHeader();
        loadProjectInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 10000 is handled. CoinDetailLandActivity.onBackPressed returns RESULT_OK
        // with extra_time_mode (default 0 here), which becomes the view model's period. A canceled
        // result or missing data leaves the period unchanged.
        if (requestCode == 10000) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                int timeMode = data.getIntExtra("extra_time_mode", 0);
                viewModel.setPeriodIndex(timeMode);
            }
        }
    }

    /**
     * Re-checks the favourite star once a login completes. It runs on the main thread because it
     * touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        fetchFavoriteState();
    }

    /**
     * Repeats the coin setup from initData for a new coin on the existing instance. The star is
     * only re-evaluated after the new project info arrives and the observer fires.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        readCoinFromIntent(intent);
        viewModel.setCoinCode(coinCode);
        refreshHeader();
        loadProjectInfo();
    }

    private void showMessage(String message) {
        ShareUtils.showReferPopup(this, message);
    }

    /**
     * A data URI takes precedence: its "coin" query parameter is used, or "" when the parameter is
     * missing. For example, a URI ending in ?coin=ETH gives "ETH". Without a URI, the "coin"
     * string extra is used.
     */
    private void readCoinFromIntent(Intent intent) {
        Uri data = intent.getData();
        if (data != null) {
            coinCode = UriUtils.getQueryParameter(data, "coin", "");
        } else {
            coinCode = intent.getStringExtra("coin");
        }
    }

    /**
     * Only the short name and the banner's trigger parameter come from coinCode, so they show
     * before the network answers. The full name and rank wait for bindProjectInfo.
     */
    private void refreshHeader() {
        mTvShortName.setText(coinCode);

        mAdminNotificationBanner.setCurrentTriggerPageParam(coinCode);
    }

    /**
     * The logo is circle-cropped, with the default coin icon used while loading and on failure.
     * The rank is prefixed, so rank 3 shows "No.3".
     */
    private void bindProjectInfo(ProjectInfoItem projectInfo) {
        GlideApp.with(this)
                .load(projectInfo.getLogo())
                .placeholder(R.drawable.ic_default_coin_new)
                .error(R.drawable.ic_default_coin_new)
                .circleCrop()
                .into(mIvCoin);

        mTvName.setText(projectInfo.getFullName());
        mTvRank.setText("No." + projectInfo.getCirculationRank());
    }

    /**
     * Static join-point parts for the three click methods. ajc$preClinit fills them in the static
     * initializer, and every click passes them to Factory.makeJP.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;
    private static JoinPoint.StaticPart ajc$tjp_2 = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory =
                new Factory("CoinDetailActivity.java", CoinDetailActivity.class);
        ajc$tjp_0 =
                factory.makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1", "onBackClick", "com.quarenia.trade.modules.quotation.cointype.CoinDetailActivity", "", "", "", "void"), 267);
        ajc$tjp_1 =
                factory.makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "onMarkFavoriteClick",
                                "com.quarenia.trade.modules.quotation.cointype.CoinDetailActivity",
                                "",
                                "",
                                "",
                                "void"),
                        274);
        ajc$tjp_2 =
                factory.makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1", "onShareClick", "com.quarenia.trade.modules.quotation.cointype.CoinDetailActivity", "", "", "", "void"), 285);
    }

    /**
     * Body of onBackClick; it is reached only after the click throttle passes.
     */
    private static final void onBackClick_aroundBody0(
            CoinDetailActivity coinDetailActivity,
            JoinPoint joinPoint) {
        coinDetailActivity.finish();
    }

    /**
     * Body of the favourite tap. It removes the coin if it is marked. Otherwise it adds a
     * one-element list holding the view model's coin code.
     */
    private static final void onMarkFavoriteClick_aroundBody2(
            CoinDetailActivity coinDetailActivity,
            JoinPoint joinPoint) {
        if (coinDetailActivity.isFavorite) {
            coinDetailActivity.removeFavorite();
        } else {
            CoinCollectionBody body =
                    new CoinCollectionBody(Collections.singletonList(coinDetailActivity.viewModel.getCoinCode()));
            coinDetailActivity.addFavorite(body);
        }
    }

    /**
     * Login gate for the favourite tap. It checks the token against the application context.
     * Without a token it posts NeedLoginEvent and the body never runs. Throwables from the body
     * are printed, not rethrown.
     */
    private static final void onMarkFavoriteClick_aroundBody3$advice(
            CoinDetailActivity coinDetailActivity,
            JoinPoint joinPoint, LoginCheckAspect loginRequiredAspect, ProceedingJoinPoint proceedingJoinPoint) {
        Context context = AppContextHolder.getContext();
        if (!UserSession.hasToken(context)) {
            EventBus.getDefault().post(new NeedLoginEvent());
            return;
        }
        try {
            onMarkFavoriteClick_aroundBody2(coinDetailActivity, proceedingJoinPoint);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Links the click throttle to the login gate through the LoginCheckAspect singleton. The full
     * order is throttle, then login check, then body.
     */
    private static final void onMarkFavoriteClick_aroundBody4(
            CoinDetailActivity coinDetailActivity,
            JoinPoint joinPoint) {
        onMarkFavoriteClick_aroundBody3$advice(coinDetailActivity, joinPoint, LoginCheckAspect.aspectOf(),
                (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Body of the share tap. With a token it shows the dialog and requests the referral code.
     * Without one it opens the refer popup with an empty message at once.
     */
    private static final void onShareClick_aroundBody4(
            CoinDetailActivity coinDetailActivity,
            JoinPoint joinPoint) {
        if (UserSession.hasToken(coinDetailActivity)) {
            coinDetailActivity.showProgressDialog();
            coinDetailActivity.loadReferInfo();
        } else {
            coinDetailActivity.showMessage("");
        }
    }

    @OnClick(R.id.iv_back)
    public void onBackClick() {
        // Each click builds a fresh join point from ajc$tjp_0 and routes it through the throttle
        // advice instead of running the body directly.
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this);
        ClickFilter aspectOf = ClickFilter.aspectOf();
        onBackClick_aroundBody0$advice(this, makeJP, aspectOf, (ProceedingJoinPoint) makeJP);
    }

    @OnClick(R.id.iv_mark_favorite)
    public void onMarkFavoriteClick() {
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_1, this, this);
        ClickFilter aspectOf = ClickFilter.aspectOf();
        onMarkFavoriteClick_aroundBody1$advice(this, makeJP, aspectOf, (ProceedingJoinPoint) makeJP);
    }

    @OnClick(R.id.iv_share)
    public void onShareClick() {
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_2, this, this);
        ClickFilter aspectOf = ClickFilter.aspectOf();
        onShareClick_aroundBody5$advice(this, makeJP, aspectOf, (ProceedingJoinPoint) makeJP);
    }

    /**
     * Accepts a click only if at least 600 ms have passed since the last accepted one. The
     * timestamp is static on ClickFilter, so all three handlers share one window. For example, if
     * a click is accepted at t=1000, a click at 1500 is dropped (500 < 600) and one at 1600 runs
     * and stores 1600. Dropped clicks never move the timestamp.
     */
    private static final void onBackClick_aroundBody0$advice(
            CoinDetailActivity coinDetailActivity,
            JoinPoint joinPoint, ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onBackClick_aroundBody0(coinDetailActivity, proceedingJoinPoint);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    /**
     * Same throttle as the back button. It continues into onMarkFavoriteClick_aroundBody4, which
     * applies the login gate.
     */
    private static final void onMarkFavoriteClick_aroundBody1$advice(
            CoinDetailActivity coinDetailActivity,
            JoinPoint joinPoint, ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onMarkFavoriteClick_aroundBody4(coinDetailActivity, proceedingJoinPoint);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    /**
     * Same throttle. It continues straight into the share body, which makes its own token check
     * instead of using the login aspect.
     */
    private static final void onShareClick_aroundBody5$advice(
            CoinDetailActivity coinDetailActivity,
            JoinPoint joinPoint, ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onShareClick_aroundBody4(coinDetailActivity, proceedingJoinPoint);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }
}
