/*
 * Shows the quotation screen: a pager of CoinQuotationListFragment tabs, a market-value header
 * loaded from the server, and search, collection-edit and share buttons. The BaseFragment hooks
 * read the display currency, register on EventBus, build the tab titles and pages, and load the
 * market value. The header is reloaded when the fragment becomes visible, when the currency
 * changes and when a WsConnectedEvent arrives. Each button click passes through a 600 ms gate kept
 * in ClickFilter's static last click time; edit collection also needs a login. Sticky events
 * switch the page or show a one-page guide overlay.
 */
package com.quarenia.trade.modules.quotation;

import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.event.ShowCoinQuotationGuideEvent;
import com.quarenia.trade.event.ShowTradeGuideEvent;
import com.quarenia.trade.event.account.NeedLoginEvent;
import com.quarenia.trade.event.account.UpdateCurrencyEvent;
import com.quarenia.trade.event.quotation.JumpQuotationPageEvent;
import com.quarenia.trade.event.quotation.WsConnectedEvent;
import com.quarenia.trade.model.account.refer.ReferInfo;
import com.quarenia.trade.model.coin.CoinTagInfo;
import com.quarenia.trade.model.trade.SystemTradeInfo;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.CoinInfoCache;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.DensityUtils;
import com.quarenia.trade.utils.EventBusUtils;
import com.quarenia.trade.utils.ExchangeRateUtils;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.utils.ShareUtils;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.widget.AdminNotificationBar;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseFragment;
import unnamed.ClickFilter;
import unnamed.GuideBuilder;
import unnamed.GuideManager;
import unnamed.GuideListener;
import unnamed.GuideController;
import unnamed.GuidePage;
import unnamed.HighlightShape;
import org.aspectj.runtime.reflect.Factory;
import com.trello.rxlifecycle2.android.FragmentEvent;
import unnamed.LoginCheckAspect;
import unnamed.OnLayoutListener;
import unnamed.LayoutOptions;
import io.reactivex.android.schedulers.AndroidSchedulers;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import io.reactivex.schedulers.Schedulers;

public class CoinQuotationFragment extends BaseFragment {
    /**
     * These three static parts are built once in the static block; each click handler wraps its
     * call in a JoinPoint made from its own part.
     */
    private static JoinPoint.StaticPart editCollectionSignature = null;
    private static JoinPoint.StaticPart shareSignature = null;
    private static JoinPoint.StaticPart searchSignature = null;
    /**
     * Built in setupTabs from the titles in tradingAreas.
     */
    private FragmentPagerItemAdapter pagerAdapter;
    /**
     * Tab titles; the index of a title is its tab position, which setupTabs passes to each page as
     * tab_position.
     */
    private List<String> tradingAreas = new ArrayList<>();
    @BindView(R.id.ll_search)
    LinearLayout mLlSearch;
    @BindView(R.id.iv_search)
    ImageView mIvSearch;
    @BindView(R.id.iv_collection)
    ImageView mIvCollection;
    @BindView(R.id.vp_quotation)
    ViewPager mQuotationViewPager;
    @BindView(R.id.stl)
    SmartTabLayout mSmartTabLayout;
    @BindView(R.id.tv_market_value_title)
    TextView mTvMarketValueTitle;
    @BindView(R.id.tv_market_value)
    TextView mTvMarketValue;
    @BindView(R.id.tv_market_value_unit)
    TextView mTvMarketValueUnit;
    @BindView(R.id.tv_coin_count)
    TextView mTvCoinCount;
    @BindView(R.id.tv_market_value_change)
    TextView mTvMarketValueChange;
    @BindView(R.id.ll_admin_notification_banner)
    AdminNotificationBar mAdminNotificationBanner;
    /**
     * Display currency used in the header title and for the exchange rate; set in initViews and
     * replaced by onCurrencyUpdate.
     */
    private String currency;

    // Describes the woven click handler executions.
    private static void initJoinPoints() {
        Factory factory = new Factory("CoinQuotationFragment.java", CoinQuotationFragment.class);
        editCollectionSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onEditCollectionClick", "com.quarenia.trade.modules.quotation.CoinQuotationFragment", "", "", "", "void"), 181);
        shareSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onShareClick", "com.quarenia.trade.modules.quotation.CoinQuotationFragment", "", "", "", "void"), 187);
        searchSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onSearchClick", "com.quarenia.trade.modules.quotation.CoinQuotationFragment", "", "", "", "void"), 198);
    }

    private void fetchReferralCode() {
        // The request runs on the io scheduler, its result arrives on the main thread, and the
        // subscription is dropped when the fragment reaches DESTROY, so no callback touches a
        // destroyed fragment.
        HttpClient.getInstance().getApi().fetchReferInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new HttpCallback<HttpResult<ReferInfo>>() {
            @Override
            public void onError(ResponseError responseError) {
                // On error, an empty text is passed to showMessage.
                CoinQuotationFragment.this.showMessage("");
            }

            @Override
            public void onSuccess(HttpResult<ReferInfo> result) {
                // When the response has no data, an empty text is passed on; otherwise the
                // referral code is.
                ReferInfo referInfo = result.getData();
                if (referInfo == null) {
                    CoinQuotationFragment.this.showMessage("");
                } else {
                    CoinQuotationFragment.this.showMessage(referInfo.getReferralCode());
                }
            }

            @Override
            public void onComplete() {
                // Returns to the content state that shareQuotation left by calling showLoading.
                CoinQuotationFragment.this.showContent();
            }
        });
    }

    private void refreshMarketValue() {
        // Uses the same io-to-main threading and DESTROY binding as fetchReferralCode; errors are
        // ignored, so the header keeps its previous values.
        HttpClient.getInstance().getApi().fetchSystemTradeInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new HttpCallback<HttpResult<SystemTradeInfo>>() {
            @Override
            public void onError(ResponseError responseError) {
            }

            @Override
            public void onSuccess(HttpResult<SystemTradeInfo> result) {
                int changeState;
                SystemTradeInfo systemTradeInfo = result.getData();
                CoinQuotationFragment.this.mTvCoinCount.setText(String.valueOf(systemTradeInfo.getTotalAssetCount()));
                // The total circulation in USD is multiplied by this rate, at scale 10, to give
                // the value in the current display currency.
                String exchangeRate = ExchangeRateUtils.getFiatRateInverse(currency);
                String totalCirculation = DecimalUtils.multiplyScale(systemTradeInfo.getTotalCirculationUsd(), exchangeRate, 10).toPlainString();
                // The value and its abbreviation unit go to separate views: the number and the
                // unit text from DecimalUtils.
                CoinQuotationFragment.this.mTvMarketValue.setText(DecimalUtils.formatAbbreviatedNumber(getContext(), totalCirculation));
                CoinQuotationFragment.this.mTvMarketValueUnit.setText(DecimalUtils.getAbbreviationUnit(getContext(), totalCirculation));
                // The change rate is turned into a percent rounded to 2 places; for example 0.0125
                // becomes 1.25 and -0.0125 becomes -1.25.
                String marketValueChange = DecimalUtils.multiplyAndRound(systemTradeInfo.getCirculationUsdChangeRate(), "100", 2).toPlainString();
                changeState = DecimalUtils.signumString(marketValueChange);
                // The sign picks text and color: -1.25 shows as "-1.25%" in the fall color, since
                // the minus is already in the string; 1.25 gets an added plus and shows as
                // "+1.25%" in the rise color.
                if (changeState < 0) {
                    CoinQuotationFragment.this.mTvMarketValueChange.setText(marketValueChange + "%");
                    CoinQuotationFragment.this.mTvMarketValueChange.setTextColor(CoinQuotationFragment.this.requireContext().getResources().getColor(R.color.fall_color));
                } else if (changeState > 0) {
                    CoinQuotationFragment.this.mTvMarketValueChange.setText("+" + marketValueChange + "%");
                    CoinQuotationFragment.this.mTvMarketValueChange.setTextColor(CoinQuotationFragment.this.requireContext().getResources().getColor(R.color.rise_color));
                } else {
                    // Zero shows a fixed "0.00%" in the neutral color.
                    CoinQuotationFragment.this.mTvMarketValueChange.setText("0.00%");
                    CoinQuotationFragment.this.mTvMarketValueChange.setTextColor(CoinQuotationFragment.this.requireContext().getResources().getColor(R.color.quick_letter_index_bar_text_color));
                }
            }
        });
    }

    private static void openEditCollection(CoinQuotationFragment coinQuotationFragment, JoinPoint joinPoint) {
        // Starts the edit collection screen from the hosting activity.
        EditCoinCollectionActivity.launch(coinQuotationFragment.getActivity());
    }

    // Asks for login first when the user has no session.
    private static void openEditCollectionIfLoggedIn(CoinQuotationFragment coinQuotationFragment, JoinPoint joinPoint, LoginCheckAspect throttleLoginFilter, ProceedingJoinPoint proceedingJoinPoint) {
        // Without a session token, NeedLoginEvent is posted and the edit collection screen is not
        // opened.
        if (!UserSession.hasToken(AppContextHolder.getContext())) {
            EventBus.getDefault().post(new NeedLoginEvent());
            return;
        }
        try {
            openEditCollection(coinQuotationFragment, proceedingJoinPoint);
        } catch (Throwable throwable) {
            // A failure while opening is printed, not thrown back to the click.
            throwable.printStackTrace();
        }
    }

    private static void runEditCollection(CoinQuotationFragment coinQuotationFragment, JoinPoint joinPoint) {
        // The login check runs inside the click gate, so a click refused for lack of login still
        // uses up the 600 ms window.
        openEditCollectionIfLoggedIn(coinQuotationFragment, joinPoint, LoginCheckAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // Ignores clicks that come within 600 ms of the previous one.
    private static void throttleEditCollection(CoinQuotationFragment coinQuotationFragment, JoinPoint joinPoint, ClickFilter throttleClickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        long timeMillis = System.currentTimeMillis();
        // Example: a share click at 5000 ms followed by this click at 5400 gives 400, so the click
        // is dropped; the last click time is shared by all three buttons.
        if (timeMillis - ClickFilter.getLastClickTime() >= 600) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                runEditCollection(coinQuotationFragment, proceedingJoinPoint);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    private static void openSearch(CoinQuotationFragment coinQuotationFragment, JoinPoint joinPoint) {
        // Passes the search icon view to the search screen along with the activity.
        QuotationSearchActivity.launch(coinQuotationFragment.getActivity(), coinQuotationFragment.mIvSearch);
    }

    private static void throttleSearch(CoinQuotationFragment coinQuotationFragment, JoinPoint joinPoint, ClickFilter throttleClickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        long timeMillis = System.currentTimeMillis();
        // Same 600 ms gate as the other buttons, using the same shared last click time.
        if (timeMillis - ClickFilter.getLastClickTime() >= 600) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                openSearch(coinQuotationFragment, proceedingJoinPoint);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    private static void shareQuotation(CoinQuotationFragment coinQuotationFragment, JoinPoint joinPoint) {
        // When logged in, the loading state is shown and the referral code is fetched and passed
        // to showMessage when it arrives.
        if (UserSession.hasToken(coinQuotationFragment.getContext())) {
            coinQuotationFragment.showLoading();
            coinQuotationFragment.fetchReferralCode();
            return;
        }
        // When not logged in, nothing is fetched and an empty text is passed on at once.
        coinQuotationFragment.showMessage("");
    }

    private static void throttleShare(CoinQuotationFragment coinQuotationFragment, JoinPoint joinPoint, ClickFilter throttleClickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        long timeMillis = System.currentTimeMillis();
        // Same shared 600 ms gate; a repeat tap while the referral request is pending is dropped
        // only if it comes within 600 ms.
        if (timeMillis - ClickFilter.getLastClickTime() >= 600) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                shareQuotation(coinQuotationFragment, proceedingJoinPoint);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    static {
        // Runs once when the class loads, before any click handler can read the three static
        // parts.
        initJoinPoints();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coin_quotation;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Read here and again on each UpdateCurrencyEvent; refreshMarketValue converts with
        // whatever value is current.
        this.currency = UserSession.getDisplayCurrency();
        mTvMarketValueTitle.setText(getString(R.string.coin_quotation_fragment_market_value_title, this.currency));
        // The notification banner is given the fragment's lifecycle and child fragment manager.
        mAdminNotificationBanner.setLifeCycle(getLifecycle());
        mAdminNotificationBanner.setFragmentManager(getChildFragmentManager());
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // EventBus throws when a subscriber registers twice, so registration is skipped if it has
        // already happened.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.mSmartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The collection icon is shown only on tab 1, the second fixed tab, and hidden on
                // every other tab.
                CoinQuotationFragment.this.mIvCollection.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The first three tabs are fixed; the tabs after them are the coin tags, in CoinInfoCache's
        // order (setupTabs gives tab i the tag i - 3).
        this.tradingAreas = CoinInfoCache.getTranslatedTagNames();
        // Each insert goes to index 0, so the fixed titles end up in the reverse of the order they
        // are added here; with tag names [A, B] the list becomes [title from the third insert,
        // title from the second insert, title from the first insert, A, B].
        this.tradingAreas.add(0, getString(R.string.perpetual_contract_type_menu_adapter_contract_types));
        this.tradingAreas.add(0, getContext().getString(R.string.exchange_drawer_dialog_fragment_trading_areas));
        this.tradingAreas.add(0, getString(R.string.coin_quotation_fragment_trading_areas));
        // setupTabs reads tradingAreas, so the titles must be complete before it runs; the header
        // is then loaded.
        setupTabs();
        refreshMarketValue();
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // The header is reloaded each time the fragment becomes visible again.
        refreshMarketValue();
    }

    public void showMessage(String msg) {
        // The text is handed to ShareUtils.share rather than shown on screen.
        ShareUtils.share(getContext(), msg);
    }

    private void setupTabs() {
        // Tag entry i - 3 must line up with tab i, so this list needs at least as many entries as
        // there are tag tabs; otherwise get throws IndexOutOfBoundsException.
        List<CoinTagInfo> tagInfos = CoinInfoCache.getCoinTagInfoList();
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(getActivity());
        for (int i = 0; i < tradingAreas.size(); ++i) {
            Bundler bundler = new Bundler();
            bundler.putString("tradingArea", tradingAreas.get(i));
            // Every page gets its title as tradingArea and its index as tab_position; only tag
            // tabs also get tag_id.
            bundler.putInt("tab_position", i);
            // The first three tabs are fixed; the rest map to coin tags.
            if (i > 2) {
                bundler.putString("tag_id", tagInfos.get(i - 3).getId());
            }
            creator.add(tradingAreas.get(i), CoinQuotationListFragment.class, bundler.get());
        }
        mSmartTabLayout.setDistributeEvenly(false);
        pagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), creator.create());
        mQuotationViewPager.setAdapter(pagerAdapter);
        // The limit equals the tab count, so every page is kept alive instead of being rebuilt
        // when the user swipes back to it.
        mQuotationViewPager.setOffscreenPageLimit(tradingAreas.size());
        mSmartTabLayout.setViewPager(mQuotationViewPager);
        // The screen opens on tab 2, the third fixed tab.
        mQuotationViewPager.setCurrentItem(2);
        // Only this first selected tab's custom_tv is made bold here, so each tab view must
        // contain custom_tv.
        final TextView textView = mSmartTabLayout.getTabAt(mQuotationViewPager.getCurrentItem()).findViewById(R.id.custom_tv);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrencyUpdate(UpdateCurrencyEvent event) {
        // The new currency updates the header title and triggers a reload of the value in that
        // currency.
        currency = event.getCurrency();
        mTvMarketValueTitle.setText(getString(R.string.coin_quotation_fragment_market_value_title, currency));
        refreshMarketValue();
    }

    @OnClick(R.id.ll_edit_collection)
    public void onEditCollectionClick() {
        // Wraps the click in a JoinPoint and hands it to the 600 ms gate, which then runs the
        // login check.
        final JoinPoint joinPoint = Factory.makeJP(editCollectionSignature, this, this);
        throttleEditCollection(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onJumpQuotationPageEvent(final JumpQuotationPageEvent event) {
        // The event is sticky, so it arrives even if it was posted before registration; removing
        // it at once means it is acted on only once.
        EventBusUtils.removeStickyEvent(JumpQuotationPageEvent.class);
        // Posting to the pager queues the page change behind work already waiting on the main
        // thread.
        mQuotationViewPager.post(new Runnable() {
            @Override
            public void run() {
                mQuotationViewPager.setCurrentItem(event.getPage());
            }
        });
    }

    @OnClick(R.id.ll_search)
    public void onSearchClick() {
        // Passes the click through the shared 600 ms gate before opening search.
        final JoinPoint joinPoint = Factory.makeJP(searchSignature, this, this);
        throttleSearch(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    @OnClick(R.id.iv_share)
    public void onShareClick() {
        // Passes the click through the shared 600 ms gate before the share flow.
        final JoinPoint joinPoint = Factory.makeJP(shareSignature, this, this);
        throttleShare(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onShowCoinQuotationGuideEvent(ShowCoinQuotationGuideEvent event) {
        // Consumed once, like JumpQuotationPageEvent, and the guide is queued behind pending work
        // on the pager.
        EventBusUtils.removeStickyEvent(ShowCoinQuotationGuideEvent.class);
        mQuotationViewPager.post(new Runnable() {
            @Override
            public void run() {
                showCoinQuotationGuide();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWsConnectedEvent(WsConnectedEvent event) {
        // The header is reloaded on each WsConnectedEvent.
        refreshMarketValue();
    }

    private void showCoinQuotationGuide() {
        final int[] pos = new int[2];
        // The highlight is placed from the pager's position in the window; only the vertical
        // offset y is used.
        mQuotationViewPager.getLocationInWindow(pos);
        int y = pos[1];
        try {
            GuideBuilder builder = GuideManager.from(this);
            builder.setLabel("quotationGuide");
            // The guide is set to show every time this runs.
            builder.setAlwaysShow(true);
            builder.addListener(new GuideListener() {
                @Override
                public void onShown(GuideController view) {

                }

                @Override
                public void onDismissed(GuideController view) {
                    // Tapping "got it" sets this flag before the dismiss, so ShowTradeGuideEvent
                    // is posted only when the guide is closed some other way, such as by tapping
                    // the overlay.
                    if (MmkvUtils.getBoolean("guide_v330_showed", false)) {
                        return;
                    }
                    EventBus.getDefault().postSticky(new ShowTradeGuideEvent());
                }
            });
            GuidePage highlightBuilder = GuidePage.newInstance();
            // Full-width rounded band with a 24 dp corner radius, from 35 dp to 110 dp below the
            // pager top; for example, with y = 300 px and 3 px per dp it spans 405 to 630 px. One
            // hint layout sits above the band.
            highlightBuilder.addRectHighlight(new RectF(0.0F, y + DensityUtils.dp2px(35.0F), DensityUtils.getScreenWidth(this.getContext()), y + DensityUtils.dp2px(110.0F)), HighlightShape.Type.ROUND_RECTANGLE, DensityUtils.dp2px(24.0F), new LayoutOptions(R.layout.layout_coin_quotation_fragment_on_dismissed_3, Gravity.TOP));
            // The same band again, this time with a second hint layout below it.
            highlightBuilder.addRectHighlight(new RectF(0.0F, y + DensityUtils.dp2px(35.0F), DensityUtils.getScreenWidth(this.getContext()), y + DensityUtils.dp2px(110.0F)), HighlightShape.Type.ROUND_RECTANGLE, DensityUtils.dp2px(24.0F), new LayoutOptions(R.layout.layout_coin_quotation_fragment_on_dismissed_2, Gravity.BOTTOM));
            highlightBuilder.setLayoutRes(R.layout.layout_coin_quotation_fragment_on_dismissed);
            highlightBuilder.setOnLayoutListener(new OnLayoutListener() {
                @Override
                public void onLayout(View view, final GuideController guideView) {
                    view.findViewById(R.id.tv_got_it).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Marks the guide as seen before closing it, which also stops the
                            // trade guide from following.
                            MmkvUtils.putBoolean("guide_v330_showed", true);
                            guideView.dismiss();
                        }
                    });
                }
            });
            // The overlay can also be dismissed by tapping it; that path leaves the flag unset.
            highlightBuilder.setOverlayCancelable(true);
            highlightBuilder.setBackgroundColor(getResources().getColor(R.color.coin_quotation_fragment_bg_color));
            builder.addPage(highlightBuilder);
            builder.show();
        } catch (Exception e) {
            // If building or showing the guide throws, the flag is still set, so the trade guide
            // is never posted from this guide.
            MmkvUtils.putBoolean("guide_v330_showed", true);
        }
    }
}
