/*
 * Builds the home screen: a looping, auto-scrolling banner, an announcement flipper, paged
 * recommended-market and quick-entrance sections with dot indicators, ranking tabs, the account
 * avatar and a two-page first-run guide. initData and requestData start the loads, and the three
 * HTTP loads are disposed once the fragment reaches DESTROY. BannerSubscriber and
 * AnnouncementCallback write their results back into this fragment's views, so those fields and
 * bindBannerPageListener and onBannerClicked are package-visible. EventBus login, logout and theme
 * events redraw the avatar, while a ShowHomeGuideEvent only sets a flag that the next onResume
 * turns into a delayed guide. Banner auto-scroll starts in onResume and stops in onPause and
 * onDestroyView.
 */
package com.quarenia.trade.modules.home;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.event.QuareNiaThemeUpdateEvent;
import com.quarenia.trade.event.ShowCoinQuotationGuideEvent;
import com.quarenia.trade.event.ShowHomeGuideEvent;
import com.quarenia.trade.event.UpdateHomeRankingEvent;
import com.quarenia.trade.event.account.LoginEvent;
import com.quarenia.trade.event.account.LogoutEvent;
import com.quarenia.trade.event.account.NeedLoginEvent;
import com.quarenia.trade.datamanager.ServerDataSync;
import com.quarenia.trade.model.common.QuickEntranceItem;
import com.quarenia.trade.modules.GlideApp;
import com.quarenia.trade.modules.account.AccountCenterActivity;
import com.quarenia.trade.modules.account.message.MessageCenterActivity;
import com.quarenia.trade.modules.home.banner.BannerData;
import com.quarenia.trade.modules.home.quickentry.EntryPagerAdapter;
import com.quarenia.trade.modules.quotation.QuotationSearchActivity;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.DeepLinkUtils;
import com.quarenia.trade.utils.DensityUtils;
import com.quarenia.trade.utils.LanguageUtils;
import com.quarenia.trade.utils.LogUtils;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.utils.QuickEntranceCache;
import com.quarenia.trade.utils.RecommendMarketCache;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ThemeUtils;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.widget.banner.ADViewPager;
import com.quarenia.trade.widget.banner.ScaleAlphaPageTransformer;
import com.quarenia.trade.widget.banner.DotIndicatorLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.BaseFragment;
import unnamed.SingleClick;
import unnamed.GuideBuilder;
import unnamed.GuideController;
import unnamed.GuideListener;
import unnamed.GuideManager;
import unnamed.GuidePage;
import unnamed.HighlightShape;
import io.reactivex.schedulers.Schedulers;
import unnamed.LayoutOptions;
import com.trello.rxlifecycle2.android.FragmentEvent;
import unnamed.CheckLogin;
import unnamed.OnLayoutListener;

/**
 * Home fragment.
 */
public class HomeFragment extends BaseFragment {
    /**
     * Ranking tab titles; each title's position in this list becomes the ranking_type argument of
     * its CoinRankingFragment.
     */
    private final List<String> rankingTitles = new ArrayList<>();

    @BindView(R.id.nsv_content)
    NestedScrollView mNsvContent;

    @BindView(R.id.iv_account)
    ImageView mIvAccount;

    @BindView(R.id.iv_message)
    ImageView mIvMessage;

    @BindView(R.id.iv_search)
    ImageView mIvSearch;

    @BindView(R.id.tv_guide_line)
    TextView mTvGuideLine;

    @BindView(R.id.vf_announcement)
    ViewFlipper mVfAnnouncement;

    @BindView(R.id.fl_banner_container)
    FrameLayout mFlBannerContainer;

    @BindView(R.id.vp_banner)
    ADViewPager mVpBanner;

    @BindView(R.id.dil_banner)
    DotIndicatorLayout mDotIndicatorBanner;

    @BindView(R.id.fl_container_recommend_market)
    FrameLayout mContainerRecommendMarket;

    @BindView(R.id.vp_recommend_market)
    ViewPager mVpRecommendMarket;

    @BindView(R.id.dil_recommend_market)
    DotIndicatorLayout mDotIndicatorRecommendMarket;

    @BindView(R.id.tv_divider_recommend_market)
    TextView mDividerRecommendMarket;

    @BindView(R.id.fl_quick_entrance)
    FrameLayout mFlQuickEntrance;

    @BindView(R.id.vp_quick_entrance)
    ViewPager mVpQuickEntrance;

    @BindView(R.id.dil_quick_entrance)
    DotIndicatorLayout mDotIndicatorQuickEntrance;

    @BindView(R.id.tv_divider_quick_entrance)
    TextView mTvDividerQuickEntrance;

    @BindView(R.id.coin_ranking_tab_layout)
    SmartTabLayout mRankingTabLayout;

    @BindView(R.id.vp_ranking)
    ViewPager mVpRanking;

    /**
     * Screen y of the scroll view, measured on the first scrollToOffset call and then reused; 0
     * means it has not been measured yet.
     */
    private int scrollOffset;

    /**
     * Set by ShowHomeGuideEvent and cleared by scheduleGuide, so one event yields at most one
     * scheduled guide.
     */
    private boolean showGuideOnResume;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void setupBanner() {
        super.setupBanner();
        // Three pages on each side are kept alive, and the negative 14 dp margin makes adjacent
        // pages overlap the current one by that amount.
        mVpBanner.setOffscreenPageLimit(3);
        mVpBanner.setPageMargin(-DensityUtils.dp2px(requireContext(), 14.0F));
        mVpBanner.setPageTransformer(true, new ScaleAlphaPageTransformer());
        mVfAnnouncement.setInAnimation(getContext(), R.anim.announcement_in_anim);
        mVfAnnouncement.setOutAnimation(getContext(), R.anim.announcement_out_anim);
        // Announcements flip every 3000 ms using the in and out animations set just above.
        mVfAnnouncement.setFlipInterval(3000);
    }

    /**
     * Refresh path: reloads banners, announcements and entrances over the network, asks
     * ServerDataSync to refresh recommended markets instead of rebuilding that pager from the
     * cache, and posts UpdateHomeRankingEvent.
     */
    @Override
    protected void requestData() {
        // banner ad
        loadBanners();
        // announcements
        loadAnnouncements();
        // quick entrances
        loadQuickEntrances();
        // market recommends
        ServerDataSync.refreshRecommendMarket();
        // Various ranking types
        EventBus.getDefault().post(new UpdateHomeRankingEvent());
    }

    /**
     * Registers on EventBus only when not yet registered, because EventBus rejects a second
     * register of the same subscriber. Both pagers' listeners are cleared first so that repeated
     * calls do not stack them.
     */
    @Override
    protected void initViews() {
        super.initViews();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mVpRecommendMarket.clearOnPageChangeListeners();
        mVpRecommendMarket.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (mDotIndicatorRecommendMarket == null) {
                    return;
                }

                // Here a page index maps one-to-one to a dot, unlike the banner, which needs a
                // modulo over its looped pages.
                mDotIndicatorRecommendMarket.updateSelected(position);
            }
        });

        mVpQuickEntrance.clearOnPageChangeListeners();
        mVpQuickEntrance.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Same null guard and one-to-one page-to-dot mapping as the recommended-market
                // pager above.
                if (mDotIndicatorQuickEntrance == null) {
                    return;
                }

                mDotIndicatorQuickEntrance.updateSelected(position);
            }
        });
    }

    /**
     * First-load path: builds the recommended-market pager from the cached page count, creates the
     * ranking tabs once, and draws the avatar for the current login state.
     */
    @Override
    protected void initData() {
        super.initData();
        loadBanners();
        loadAnnouncements();
        initRecommendMarket();
        loadQuickEntrances();
        initRankingTitles();
        refreshAccountAvatar();
    }

    /**
     * Only the rankings are refreshed here; banners and entrances keep what was last loaded.
     */
    @Override
    protected void onUserVisible() {
        super.onUserVisible();

        // 刷新行情头部的各种排行
        EventBus.getDefault().post(new UpdateHomeRankingEvent());
    }

    /**
     * 滚动到页面的指定位置。
     *
     * @param offset 要滚动到的位置。
     */
    public void scrollToOffset(int offset) {
        // Example: with the scroll view's top at screen y 200 and an offset of 900, the distance
        // is 700, and it goes to both fling and smoothScrollTo(0, 700). If the view's top really
        // is at y 0, the measurement repeats on every call.
        if (scrollOffset == 0) {
            int[] location = new int[2];
            mNsvContent.getLocationOnScreen(location);
            scrollOffset = location[1];
        }

        int scrollDistance = offset - scrollOffset;
        // The same distance is used both as the fling velocity and as the absolute target y for
        // smoothScrollTo.
        mNsvContent.fling(scrollDistance);
        mNsvContent.smoothScrollTo(0, scrollDistance);
    }

    @OnClick({R.id.iv_account})
    @SingleClick
    public void onAccountClick() {
        AccountCenterActivity.Companion.start(requireContext());
    }

    /**
     * A theme change can change the portrait returned by ThemeUtils.getThemePortrait, so the
     * avatar is redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuareNiaThemeUpdateEvent(QuareNiaThemeUpdateEvent event) {
        refreshAccountAvatar();
    }

    /**
     * Checks for null and for isAutoScrolling, so stopAutoScroll only runs on a bound pager that
     * is actually scrolling.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // 界面销毁时停止轮播
        if (mVpBanner != null && mVpBanner.isAutoScrolling()) {
            mVpBanner.stopAutoScroll();
        }
    }

    /**
     * Login and logout both change the hasToken result that picks the avatar source.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        refreshAccountAvatar();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        refreshAccountAvatar();
    }

    @OnClick({R.id.iv_message})
    @SingleClick
    @CheckLogin
    public void onMessageClick() {
        // With no stored token it posts NeedLoginEvent and returns without opening the message
        // center.
        if (!UserSession.hasToken(AppContextHolder.getContext())) {
            EventBus.getDefault().post(new NeedLoginEvent());
            return;
        }
        // 打开消息中心
        MessageCenterActivity.start(getContext());
    }

    /**
     * Pairs with onResume: the banner stops here, and onResume restarts it at the same 4000 ms
     * interval that BannerSubscriber uses.
     */
    @Override
    public void onPause() {
        super.onPause();

        // 界面不可见停止轮播
        if (mVpBanner != null && mVpBanner.isAutoScrolling()) {
            mVpBanner.stopAutoScroll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // 需要时显示引导页
        if (showGuideOnResume) {
            // The guide is only scheduled on a resume that follows a ShowHomeGuideEvent; the event
            // handler itself touches no views.
            scheduleGuide();
        }

        // 界面可见时开启轮播
        if (mVpBanner != null && !mVpBanner.isAutoScrolling()) {
            mVpBanner.startAutoScroll(4000);
        }
    }

    @OnClick({R.id.iv_search})
    @SingleClick
    public void onSearchClick() {
        // The search icon view is passed along with the activity to
        // QuotationSearchActivity.launch.
        QuotationSearchActivity.launch(getActivity(), mIvSearch);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowGuidePageEvent(ShowHomeGuideEvent event) {
        // 延迟显示引导页
        showGuideOnResume = true;
    }

    /**
     * 加载 Banner 广告。
     */
    private void loadBanners() {
        // 加载 banner 数据
        HttpClient.getInstance().getApi()
                .getHomeBannerData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BannerSubscriber(this));
    }

    /**
     * 加载公告
     */
    private void loadAnnouncements() {
        // 加载公告数据
        HttpClient.getInstance().getApi()
                .fetchAnnouncementList(1, 3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new AnnouncementCallback(this));
    }

    /**
     * 加载快捷入口数据。
     */
    private void loadQuickEntrances() {
        // As with the banner and announcement loads, the request runs on the io scheduler,
        // delivers on the main thread, and is disposed at FragmentEvent.DESTROY.
        HttpClient.getInstance().getApi()
                .fetchEntranceList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<List<QuickEntranceItem>>>() {
                    // Errors are ignored, so the section keeps whatever it showed before.
                    @Override
                    public void onError(ResponseError error) {
                        // do nothing
                    }

                    @Override
                    public void onSuccess(HttpResult<List<QuickEntranceItem>> response) {
                        // The list is shown first, then serialized with Gson and stored in
                        // QuickEntranceCache as JSON.
                        showQuickEntrances(response.getData());
                        QuickEntranceCache.saveQuickEntrances(new Gson().toJson(response.getData()));
                    }
                });
    }

    /**
     * Opens a banner's link. Returns silently when the data, its param or its action JSON is
     * missing, and does nothing when the JSON has no "url" key; otherwise the url string goes to
     * DeepLinkUtils.openUrl.
     */
    final void onBannerClicked(BannerData data) {
        if (data == null) {
            return;
        }

        BannerData.ParamBean param = data.getParam();
        if (param == null) {
            return;
        }

        JsonObject actionParam = param.getActoin_param();
        if (actionParam == null) {
            return;
        }

        String url;
        if (actionParam.has("url")) {
            // A url value that is not a JSON primitive makes getAsString throw.
            url = actionParam.get("url").getAsString();
            DeepLinkUtils.openUrl(getContext(), url);
        }
    }

    /**
     * 监听当前 Banner 被用户选中。
     *
     * @param bannerCount Banner 数量。
     */
    final void bindBannerPageListener(int bannerCount) {
        // bannerCount is captured, so the modulo matches the list this listener was built for; for
        // example, 3 banners and selected page 151 light dot 1.
        mVpBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Do nothing
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // Do nothing
            }

            @Override
            public void onPageSelected(int position) {
                // 广告切换时通知 DotIndicatorLayout 状态更改
                if (mDotIndicatorBanner == null) {
                    return;
                }

                mDotIndicatorBanner.updateSelected(position % bannerCount);
            }
        });
    }

    private void scheduleGuide() {
        // Posts showGuide with a 200 ms delay on the quick-entrance pager's queue; the flag below
        // is cleared right away, not when the guide runs.
        mVpQuickEntrance.postDelayed(new Runnable() {
            @Override
            public void run() {
                showGuide();
            }
        }, 200);

        // 防止多次 onResume 调用多次显示 Home 页引导
        showGuideOnResume = false;
    }

    /**
     * Shows the two-page home guide once. It is skipped when the guide-shown key is already true
     * or the quick-entrance section is GONE, and any exception while building marks the key true
     * so later resumes do not retry.
     */
    private void showGuide() {
        // 判断引导页是否已显示
        if (MmkvUtils.getBoolean("guide_v330_showed", false)) {
            return;
        }

        // 判断显示引导的控件是否可见
        if (mFlQuickEntrance.getVisibility() == View.GONE) {
            return;
        }

        int[] location = new int[2];
        // The section's window y anchors the second page's highlight rectangle.
        mFlQuickEntrance.getLocationInWindow(location);

        try {
            GuideBuilder builder = GuideManager.from(this);
            // 页面标签，用于区别页面使用
            builder.setLabel("homeGuide");
            builder.setAutoDismiss(true);
            builder.addListener(new GuideListener() {
                @Override
                public void onShown(GuideController controller) {
                }

                @Override
                public void onDismissed(GuideController controller) {
                    // 判断引导页是否已显示
                    if (MmkvUtils.getBoolean("guide_v330_showed", false)) {
                        return;
                    }
                    EventBus.getDefault().postSticky(new ShowCoinQuotationGuideEvent());
                }
            });

            // 第一个引导页
            GuidePage page = GuidePage.newInstance();
            // The first page highlights mTvGuideLine as a plain rectangle with zero padding,
            // placing its tip layout with Gravity.BOTTOM.
            page.addViewHighlight(mTvGuideLine, HighlightShape.Type.RECTANGLE, 0,
                    new LayoutOptions(R.layout.layout_guide_page_home_first, Gravity.BOTTOM));
            page.setLayoutRes(R.layout.layout_guide);
            page.setOnLayoutListener(new OnLayoutListener() {
                @Override
                public void onLayout(View view, final GuideController controller) {
                    TextView tvOk = view.findViewById(R.id.tv_ok);
                    tvOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Records the guide as shown before dismissing, which the check in
                            // onDismissed relies on.
                            MmkvUtils.putBoolean("guide_v330_showed", true);
                            controller.dismiss();
                        }
                    });
                }
            });
            page.setOverlayCancelable(true);

            // 设置背景颜色
            page.setBackgroundColor(getResources().getColor(R.color.bg_guide_view));
            //第一个引导页添加到集合
            builder.addPage(page);

            // 第二个引导页
            GuidePage page2 = GuidePage.newInstance();
            // LTR example at density 3, window y 600 and section width 1080 px: left 24, top
            // 600+210=810, right 24+(270-48)=246, bottom 810+210=1020. That is a box about a
            // quarter of the width and 70 dp tall, starting 70 dp below the section top. In RTL
            // the two horizontal edges are measured from the screen's right edge instead.
            page2.addRectHighlight(LanguageUtils.isRightToLeft()
                            ? new RectF(DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(8.0F), location[1] + DensityUtils.dp2px(70.0F), DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(8.0F) - (mFlQuickEntrance.getWidth() / 4 - DensityUtils.dp2px(16.0F)), location[1] + DensityUtils.dp2px(70.0F) + DensityUtils.dp2px(70.0F))
                            : new RectF(DensityUtils.dp2px(8.0F), location[1] + DensityUtils.dp2px(70.0F), DensityUtils.dp2px(8.0F) + (mFlQuickEntrance.getWidth() / 4 - DensityUtils.dp2px(16.0F)), location[1] + DensityUtils.dp2px(70.0F) + DensityUtils.dp2px(70.0F)),
                    HighlightShape.Type.ROUND_RECTANGLE, DensityUtils.dp2px(24.0F),
                    new LayoutOptions(R.layout.layout_guide_page_home_second, 5));
            page2.setLayoutRes(R.layout.layout_guide);
            page2.setOnLayoutListener(new OnLayoutListener() {
                @Override
                public void onLayout(View view, final GuideController controller) {
                    // Same OK behaviour as the first page: set the key, then dismiss.
                    TextView tvOk = view.findViewById(R.id.tv_ok);
                    tvOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MmkvUtils.putBoolean("guide_v330_showed", true);
                            controller.dismiss();
                        }
                    });
                }
            });
            page2.setOverlayCancelable(true);

            // 设置背景颜色
            page2.setBackgroundColor(getResources().getColor(R.color.bg_guide_view));
            //第二个引导页添加到集合
            builder.addPage(page2);
            builder.show();
        } catch (Exception e) {
            MmkvUtils.putBoolean("guide_v330_showed", true);
        }
    }

    /**
     * Titles go in at fixed indexes 0 to 4, and setupRankingTabs turns each index into its tab's
     * ranking_type.
     */
    private void initRankingTitles() {
        rankingTitles.add(0, getString(R.string.coin_market_volume_rankings));
        rankingTitles.add(1, getString(R.string.coin_price_rise_falls));
        rankingTitles.add(2, getString(R.string.coin_account_amount_rankings));
        rankingTitles.add(3, getString(R.string.coin_available_rankings));
        rankingTitles.add(4, getString(R.string.coin_inflow_rankings));

        setupRankingTabs(rankingTitles);
    }

    /**
     * 初始化推荐市场分页
     */
    private void initRecommendMarket() {
        FragmentPagerItems.Creator creatorR = FragmentPagerItems.with(getActivity());
        // The page count comes from RecommendMarketCache, not the network; each page is a
        // RecommendMarketFragment given its index in the "page" argument.
        int pageSize = RecommendMarketCache.getPageCount();
        LogUtils.debug("Recommend", "pageSize: " + pageSize);
        for (int i = 0; i < pageSize; i++) {
            Bundler bundler = new Bundler();
            bundler.putInt("page", i);
            creatorR.add("",
                    RecommendMarketFragment.class,
                    bundler.get());
        }

        FragmentPagerItemAdapter mRecommendMarketAdapter = new FragmentPagerItemAdapter(
                getChildFragmentManager(), creatorR.create());
        mVpRecommendMarket.setAdapter(mRecommendMarketAdapter);
        // An offscreen limit equal to the page count keeps every page's fragment alive.
        mVpRecommendMarket.setOffscreenPageLimit(pageSize);

        // Zero pages hide the section and divider. One page shows them without dots at 90 dp. Two
        // or more pages show pageSize dots and grow the box to 105 dp, so 3 pages give 3 dots.
        if (pageSize == 0) {
            // 没有推荐币种时不显示
            mContainerRecommendMarket.setVisibility(View.GONE);
            mDividerRecommendMarket.setVisibility(View.GONE);
            mDotIndicatorRecommendMarket.setSize(0);
            ViewGroup.LayoutParams marketRecParams = mContainerRecommendMarket.getLayoutParams();
            marketRecParams.height = DensityUtils.dp2px(AppContextHolder.getContext(), 90.0F);
            mContainerRecommendMarket.setLayoutParams(marketRecParams);
        } else if (pageSize == 1) {
            // 只有一页时不显示指示器
            mContainerRecommendMarket.setVisibility(View.VISIBLE);
            mDividerRecommendMarket.setVisibility(View.VISIBLE);
            mDotIndicatorRecommendMarket.setSize(0);
            ViewGroup.LayoutParams marketRecParams1 = mContainerRecommendMarket.getLayoutParams();
            marketRecParams1.height = DensityUtils.dp2px(AppContextHolder.getContext(), 90.0F);
            mContainerRecommendMarket.setLayoutParams(marketRecParams1);
        } else {
            mContainerRecommendMarket.setVisibility(View.VISIBLE);
            mDividerRecommendMarket.setVisibility(View.VISIBLE);

            // 多页时显示指示器并增加高度
            mDotIndicatorRecommendMarket.setSize(pageSize);
            ViewGroup.LayoutParams marketRecParams2 = mContainerRecommendMarket.getLayoutParams();
            marketRecParams2.height = DensityUtils.dp2px(AppContextHolder.getContext(), 105.0F);
            mContainerRecommendMarket.setLayoutParams(marketRecParams2);
        }
    }

    /**
     * Picks the avatar in three steps: no token shows ic_account; a token without a theme portrait
     * shows img_avatar_default; otherwise Glide loads the portrait, with the default image as
     * placeholder and on error.
     */
    private void refreshAccountAvatar() {
        if (!UserSession.hasToken(getContext())) {
            mIvAccount.setImageResource(R.drawable.ic_account);
            return;
        }

        String portrait = ThemeUtils.getThemePortrait();
        if (StringUtils.isNullString(portrait)) {
            mIvAccount.setImageResource(R.drawable.img_avatar_default);
            return;
        }

        // GlideApp.with(this) ties the image load to this fragment's lifecycle.
        GlideApp.with(this)
                .load(portrait)
                .placeholder(R.drawable.img_avatar_default)
                .error(R.drawable.img_avatar_default)
                .into(mIvAccount);
    }

    /**
     * Builds one CoinRankingFragment tab per title, passing its list index as ranking_type, so the
     * third title gets 2. indexOf returns the first match, so the index equals the loop position
     * while the titles are distinct.
     */
    private void setupRankingTabs(List<String> rankingTabs) {
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(getActivity());
        for (String rankingTitle : rankingTabs) {
            Bundler bundler = new Bundler();
            bundler.putInt("ranking_type", rankingTabs.indexOf(rankingTitle));
            creator.add(rankingTitle, CoinRankingFragment.class, bundler.get());
        }

        // Tabs size to their text instead of sharing the width evenly.
        mRankingTabLayout.setDistributeEvenly(false);
        FragmentPagerItemAdapter adapter =
                new FragmentPagerItemAdapter(getChildFragmentManager(), creator.create());
        mVpRanking.setAdapter(adapter);
        // Every ranking page stays alive. setViewPager comes after setAdapter because the tab
        // strip reads its titles from the pager's adapter.
        mVpRanking.setOffscreenPageLimit(rankingTabs.size());
        mRankingTabLayout.setViewPager(mVpRanking);
    }

    /**
     * 显示快捷入口数据
     */
    private void showQuickEntrances(List<QuickEntranceItem> quickEntrances) {
        // An empty list hides the section and divider and returns before setAdapter, leaving any
        // earlier adapter in place.
        if (quickEntrances.size() == 0) {
            mFlQuickEntrance.setVisibility(View.GONE);
            mTvDividerQuickEntrance.setVisibility(View.GONE);
            return;
        }

        mFlQuickEntrance.setVisibility(View.VISIBLE);
        mTvDividerQuickEntrance.setVisibility(View.VISIBLE);

        mVpQuickEntrance.setAdapter(new EntryPagerAdapter(quickEntrances));
        int entrancePageCount = Objects.requireNonNull(mVpQuickEntrance.getAdapter()).getCount();
        // Dots only appear for two or more pages; a single page sets size 0.
        mDotIndicatorQuickEntrance.setSize(entrancePageCount > 1 ? entrancePageCount : 0);

        int entranceHeight;
        // Height steps with the entry count: up to 4 gives 70 dp, up to 8 gives 140 dp, and more
        // gives 154 dp. For example, 6 entries give 140 dp, which dp2px converts to pixels below.
        if (quickEntrances.size() <= 4) {
            entranceHeight = 70;
        } else if (quickEntrances.size() <= 8) {
            entranceHeight = 140;
        } else {
            entranceHeight = 154;
        }

        ViewGroup.LayoutParams quickEntranceParams = mFlQuickEntrance.getLayoutParams();
        quickEntranceParams.height = DensityUtils.dp2px(AppContextHolder.getContext(), entranceHeight);
        mFlQuickEntrance.setLayoutParams(quickEntranceParams);
        // An offscreen limit equal to the page count keeps all entrance pages built.
        mVpQuickEntrance.setOffscreenPageLimit(entrancePageCount);
    }
}
