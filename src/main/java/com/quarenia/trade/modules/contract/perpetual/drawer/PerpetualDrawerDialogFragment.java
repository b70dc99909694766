/*
 * Shows a full-height bottom-sheet drawer where the user picks a perpetual market from two tabbed
 * PerpetualDrawerQuotationListFragment pages, a search box or a hot-search list. The contract type
 * and market come from the arguments into onCreate. initViews builds the tabs and restores the
 * saved tab, initListeners wires the search, tabs and hot-search rows, and initData fills the
 * hot-search list through reloadMarkets. Search text is upper-cased and broadcast on EventBus as a
 * filter for the pages. Picking a hot-search market posts it and closes the drawer. Collect
 * toggles go to the server when the user has a token, and otherwise only to
 * PerpetualCollectionStore.
 */
package com.quarenia.trade.modules.contract.perpetual.drawer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.dialog.ViewPagerBottomSheetDialog;
import com.quarenia.trade.base.component.dialog.ViewPagerBottomSheetBehavior;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.datamanager.ServerDataSync;
import com.quarenia.trade.datamanager.TradeDataStore;
import com.quarenia.trade.event.perpetual.PerpetualDrawerMarketFilterEvent;
import com.quarenia.trade.event.perpetual.PerpetualDrawerScrollToTopEvent;
import com.quarenia.trade.event.perpetual.PerpetualMarketInfoUpdateEvent;
import com.quarenia.trade.event.perpetual.PerpetualStateUpdateEvent;
import com.quarenia.trade.model.marketinfo.CollectMarketInfoBody;
import com.quarenia.trade.model.marketinfo.CollectMarketInfoItem;
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.model.perpetual.PerpetualStateData;
import com.quarenia.trade.modules.quotation.search.PerpetualHotSearchMarketAdapter;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.DensityUtils;
import com.quarenia.trade.utils.HotSearchCache;
import com.quarenia.trade.utils.KeyboardUtils;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.utils.PerpetualCollectionStore;
import com.quarenia.trade.utils.PerpetualMarketUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.BaseBottomSheetDialogFragment;
import unnamed.ClickFilter;
import io.reactivex.schedulers.Schedulers;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.trello.rxlifecycle2.android.FragmentEvent;
import org.aspectj.lang.ProceedingJoinPoint;
import unnamed.DrawerReminderDialog;

public class PerpetualDrawerDialogFragment extends BaseBottomSheetDialogFragment {

    /**
     * Filled once by the static initializer and handed to Factory.makeJP on every click of the
     * matching button.
     */
    private static JoinPoint.StaticPart closeClickStaticPart = null;
    private static JoinPoint.StaticPart editCollectionClickStaticPart = null;

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.stl_quotation)
    SmartTabLayout mStlQuotation;
    @BindView(R.id.vp_quotation)
    ViewPager mVpQuotation;
    @BindView(R.id.iv_edit_collection)
    ImageView mIvEditCollection;
    @BindView(R.id.cl_hot_search)
    ConstraintLayout mClHotSearch;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.rv_hot_search_market)
    RecyclerView mRvHotSearchMarket;

    /**
     * Set only in initBottomSheet and returned by getBottomSheetBehavior; it stays null if the
     * sheet view is not found.
     */
    private ViewPagerBottomSheetBehavior<FrameLayout> sheetBehavior;
    private FragmentPagerItemAdapter pagerAdapter;
    private PerpetualHotSearchMarketAdapter hotSearchAdapter;

    /**
     * 1 selects the forward title, tab label and tab key, and 2 the inverse ones; any other value
     * leaves the title unset, the second tab label blank and the tab at 0.
     */
    private int contractType;
    private String market;
    private int currentTab;
    /**
     * Rebuilt by reloadMarkets and passed to the hot-search adapter; while it is empty the
     * hot-search panel is never made visible.
     */
    private List<PerpetualMarketInfo> marketInfos = new ArrayList<>();

    /**
     * Read from MMKV with a default of -1 and passed unchanged to both pages; this class never
     * writes it.
     */
    private int sortMode;

    static {
        initStaticParts();
    }

    /**
     * Goes through the argument-setting constructor, so the values survive the fragment being
     * recreated.
     */
    public static void show(FragmentManager fragmentManager, Context context, int contractType, String market) {
        new PerpetualDrawerDialogFragment(context, contractType, market)
                .show(fragmentManager, "PerpetualDrawerDialogFragment");
    }

    /**
     * Android rebuilds fragments through this no-argument constructor, then reads contractType and
     * market back from the arguments in onCreate.
     */
    public PerpetualDrawerDialogFragment() {
    }

    /**
     * The contract type and market go into the arguments, so a drawer that the system rebuilds
     * (after a rotation or a process restore) has them too.
     */
    public PerpetualDrawerDialogFragment(Context context, int contractType, String market) {
        Bundle args = new Bundle();
        args.putInt("contractType", contractType);
        args.putString("market", market);
        setArguments(args);
    }

    /**
     * Runs once, from the static block when the class loads, so both static parts exist before any
     * click handler uses them.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("PerpetualDrawerDialogFragment.java",
                PerpetualDrawerDialogFragment.class);
        closeClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCloseClick",
                        "com.quarenia.trade.modules.contract.perpetual.drawer.PerpetualDrawerDialogFragment", "", "", "",
                        "void"),
                479);
        editCollectionClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onEditCollectionClick",
                        "com.quarenia.trade.modules.contract.perpetual.drawer.PerpetualDrawerDialogFragment", "", "", "",
                        "void"),
                485);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_perpetual_drawers_dialog;
    }

    /**
     * Screen height minus the status and navigation bars; for example 2400 - 80 - 120 = 2200 px.
     */
    @Override
    protected int getDialogHeight() {
        return DensityUtils.getScreenHeight(requireContext()) - DensityUtils.getStatusBarHeight(requireContext()) -
                DensityUtils.getNavigationBarHeight(requireContext());
    }

    @Override
    protected void initBottomSheet() {
        // Assumes the dialog is the ViewPagerBottomSheetDialog built in onCreateDialog; any other
        // dialog type fails the cast.
        FrameLayout bottomSheet = (FrameLayout) ((ViewPagerBottomSheetDialog) getDialog()).getDelegate()
                .findViewById(R.id.design_bottom_sheet);
        // Without the sheet view there is nothing to size, and sheetBehavior stays null.
        if (bottomSheet == null) {
            return;
        }
        bottomSheet.setBackgroundResource(R.color.color_background_secondary);
        CoordinatorLayout.LayoutParams params =
                (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
        // The height and the peek height are the same value, so the sheet opens fully and has no
        // half-open resting point.
        params.height = getDialogHeight();
        bottomSheet.setLayoutParams(params);

        sheetBehavior = ViewPagerBottomSheetBehavior.from(bottomSheet);
        sheetBehavior.setPeekHeight(getDialogHeight());
        // expanded
        sheetBehavior.setState(3);
    }

    /**
     * contractType picks the title, the second tab's label and the MMKV key that holds the last
     * selected tab.
     */
    @Override
    protected void initViews() {
        String collectTitle = "";
        if (contractType == 1) {
            mTvTitle.setText(getString(R.string.title_forward_perpetual));
            collectTitle = "USDT";
            currentTab = MmkvUtils.getInt("perpetual_drawer_forward_contract_tab", 0);
        } else if (contractType == 2) {
            mTvTitle.setText(getString(R.string.title_inverse_perpetual));
            collectTitle = getString(R.string.title_collection);
            currentTab = MmkvUtils.getInt("perpetual_drawer_inverse_contract_tab", 0);
        }

        hotSearchAdapter = new PerpetualHotSearchMarketAdapter(getContext());
        mRvHotSearchMarket.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        ((androidx.recyclerview.widget.SimpleItemAnimator) mRvHotSearchMarket.getItemAnimator()).setSupportsChangeAnimations(false);
        mRvHotSearchMarket.setAdapter(hotSearchAdapter);

        // Both pages receive the same stored sort mode when they are created.
        sortMode = MmkvUtils.getInt("perpetual_drawer_sort_mode", -1);

        FragmentPagerItems.Creator creator = FragmentPagerItems.with(getContext());
        Bundler bundler = new Bundler();
        bundler.putInt("contractType", contractType);
        bundler.putInt("sortMode", sortMode);
        bundler.putString("market", market);
        bundler.putBoolean("isSelectedPage", true);
        // Only the first page gets isSelectedPage true; the two Bundlers differ in nothing else.
        creator.add(getString(R.string.contract_optional), PerpetualDrawerQuotationListFragment.class,
                bundler.get());

        Bundler bundler1 = new Bundler();
        bundler1.putInt("contractType", contractType);
        bundler1.putInt("sortMode", sortMode);
        bundler1.putString("market", market);
        bundler1.putBoolean("isSelectedPage", false);
        creator.add(collectTitle, PerpetualDrawerQuotationListFragment.class,
                bundler1.get());

        mStlQuotation.setDistributeEvenly(false);
        pagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), creator.create());
        mVpQuotation.setAdapter(pagerAdapter);
        // Keeps both pages attached while the user switches tabs.
        mVpQuotation.setOffscreenPageLimit(2);
        mStlQuotation.setViewPager(mVpQuotation);

        // Deferred until the ViewPager has been attached and laid out, so the saved tab can be
        // selected. The scroll-to-top event carries that tab index, and the root view is then laid
        // out again.
        mVpQuotation.post(new Runnable() {
            @Override
            public void run() {
                mVpQuotation.setCurrentItem(currentTab);
                EventBus.getDefault().post(new PerpetualDrawerScrollToTopEvent(currentTab));
                getView().requestLayout();
            }
        });

        // Covers the restored tab; after that, onPageSelected keeps the icon in step with the
        // page.
        if (currentTab == 0) {
            mIvEditCollection.setVisibility(View.VISIBLE);
        }

        // The same key is passed to DrawerReminderDialog below; once it is true, the reminder is
        // skipped.
        if (MmkvUtils.getBoolean("no_more_function_reminder_drawer_show_type", false)) {
            return;
        }

        mEtSearch.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The drawer may be dismissed within the 500 ms delay, and then there is no
                // context for the dialog.
                if (!isAdded()) {
                    return;
                }
                new DrawerReminderDialog(getContext(), "no_more_function_reminder_drawer_show_type",
                        getString(R.string.perpetual_drawer_reminder)).show();
            }
        }, 500);
    }

    @Override
    protected void initListeners() {
        mStlQuotation.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Saves the tab under the contract type's own key, which initViews reads back the
                // next time the drawer opens.
                if (contractType == 1) {
                    MmkvUtils.putInt("perpetual_drawer_forward_contract_tab", i);
                } else if (contractType == 2) {
                    MmkvUtils.putInt("perpetual_drawer_inverse_contract_tab", i);
                }
                mIvEditCollection.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // show hot search when text is empty in forward contract
                // hide hot search while text is entered
                if (s.length() == 0) {
                    // The panel only comes back for forward contracts that have a non-empty hot
                    // list; typed text is shown in bold, and empty text in normal weight.
                    if (contractType == 1 && !marketInfos.isEmpty()) {
                        mClHotSearch.setVisibility(View.VISIBLE);
                    }
                    mEtSearch.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                } else {
                    mClHotSearch.setVisibility(View.GONE);
                    mEtSearch.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the text has lower-case letters, setText runs this watcher again with the
                // upper-cased text, and that nested call posts the filter. The outer call returns
                // so the filter is posted once. For example, typing "btc" becomes "BTC", the
                // cursor moves to the end and "BTC" is posted.
                String inputText = s.toString();
                if (!inputText.equals(inputText.toUpperCase())) {
                    inputText = inputText.toUpperCase();
                    mEtSearch.setText(inputText);
                    mEtSearch.setSelection(mEtSearch.getText().length());
                    return;
                }
                EventBus.getDefault().post(new PerpetualDrawerMarketFilterEvent(inputText));
            }
        });
        // Focus can only show the panel; hiding it is left to typing and the cancel button.
        mEtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // no hot search for inverse contract
                if (contractType == 2) {
                    return;
                }
                if (hasFocus) {
                    if (!marketInfos.isEmpty()) {
                        mClHotSearch.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        hotSearchAdapter.setOnCollectionClickListener(new PerpetualHotSearchMarketAdapter.OnCollectionClickListener() {
            @Override
            public void onCollectionClick(View v, int position) {
                // A null collection item means the market is not collected. Remote changes refresh
                // the row in their own success callback, so they return early. Local changes
                // finish at once, and the row is refreshed below.
                PerpetualMarketInfo marketInfo = hotSearchAdapter.getItem(position);
                if (marketInfo == null) {
                    return;
                }
                CollectMarketInfoItem collectMarketInfoItem = marketInfo.getCollectMarketInfoItem();
                if (collectMarketInfoItem == null) {
                    if (UserSession.hasToken(AppContextHolder.getContext())) {
                        addRemoteCollection(marketInfo, position);
                        return;
                    } else {
                        addLocalCollection(marketInfo);
                    }
                } else {
                    if (UserSession.hasToken(AppContextHolder.getContext())) {
                        removeRemoteCollection(collectMarketInfoItem.getFollowMarketId(), marketInfo, position);
                        return;
                    } else {
                        removeLocalCollection(marketInfo, collectMarketInfoItem);
                    }
                }
                hotSearchAdapter.notifyItemChanged(position);
            }
        });
        hotSearchAdapter.setOnItemClickListener(new PerpetualHotSearchMarketAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, PerpetualMarketInfo marketInfo) {
                // The selected market is posted before the hit is reported and the drawer closes.
                EventBus.getDefault().post(new PerpetualMarketInfoUpdateEvent(marketInfo));
                ServerDataSync.reportHotSearch("perpetual", marketInfo.getName());
                dismiss();
            }
        });

        mRvHotSearchMarket.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the keyboard on any touch of the list; returning false lets the list still
                // scroll and handle clicks.
                KeyboardUtils.hideKeyboard(getContext(), mEtSearch);
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        reloadMarkets();
    }

    public ViewPagerBottomSheetBehavior<FrameLayout> getBottomSheetBehavior() {
        return sheetBehavior;
    }

    /**
     * position must be an existing tab index, and each tab view must hold a tv_badge view. The
     * count text is set even when the badge is hidden.
     */
    public void updateTabBadge(int position, int count, boolean visibility) {
        View tab = mStlQuotation.getTabAt(position);
        TextView tvBadge = tab.findViewById(R.id.tv_badge);
        tvBadge.setVisibility(visibility ? View.VISIBLE : View.GONE);
        tvBadge.setText(String.valueOf(count));
    }

    /**
     * Only hides the panel; the search text and the current filter stay as they are.
     */
    @OnClick(R.id.tv_cancel)
    public void onCancelClick() {
        mClHotSearch.setVisibility(View.GONE);
    }

    /**
     * Wraps this call in a join point and hands it, with the ClickFilter aspect, to the advice;
     * the close runs only if the throttle lets the click through.
     */
    @OnClick(R.id.iv_close)
    public void onCloseClick() {
        JoinPoint joinPoint = Factory.makeJP(closeClickStaticPart, this, this);
        onCloseClickAdvice(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void onCloseClickBody(PerpetualDrawerDialogFragment fragment, JoinPoint joinPoint) {
        fragment.dismiss();
    }

    // ignores clicks within 600 ms of the previous one
    private static final void onCloseClickAdvice(PerpetualDrawerDialogFragment fragment, JoinPoint joinPoint,
                                                 ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        // ClickFilter keeps one last-click time for both buttons, so a close within 600 ms of an
        // edit click is dropped too. For example, with the last click at 1000 ms, a click at 1500
        // ms is ignored, while one at 1600 ms records 1600 and then runs the body. Anything the
        // body throws is printed and not rethrown.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onCloseClickBody(fragment, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.iv_edit_collection)
    public void onEditCollectionClick() {
        // Same throttled path as onCloseClick, using the edit-collection static part.
        JoinPoint joinPoint = Factory.makeJP(editCollectionClickStaticPart, this, this);
        onEditCollectionClickAdvice(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void onEditCollectionClickBody(PerpetualDrawerDialogFragment fragment,
                                                        JoinPoint joinPoint) {
        // Opens the collection editor for this drawer's contract type.
        EditPerpetualCollectionActivity.start(fragment.getActivity(), fragment.contractType);
    }

    // ignores clicks within 600 ms of the previous one
    private static final void onEditCollectionClickAdvice(PerpetualDrawerDialogFragment fragment,
                                                          JoinPoint joinPoint, ClickFilter clickFilter,
                                                          ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onEditCollectionClickBody(fragment, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are set by the three-argument constructor, or restored by the system when
        // it recreates the fragment.
        contractType = getArguments().getInt("contractType");
        market = getArguments().getString("market");
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Uses the fragment's own theme for the dialog.
        return new ViewPagerBottomSheetDialog(getContext(), getTheme());
    }

    /**
     * Keeps the cache's order but skips names that have no market info, so adapter positions can
     * differ from cache indexes. Each kept market gets its latest perpetual state and its
     * collection entry.
     */
    private void reloadMarkets() {
        List<String> marketNams = HotSearchCache.getPerpetualMarkets();
        marketInfos.clear();
        for (int i = 0; i < marketNams.size(); i++) {
            String marketName = marketNams.get(i);
            PerpetualMarketInfo marketInfo = PerpetualMarketUtils.getMarketByName(marketName);
            if (marketInfo == null) {
                continue;
            }
            marketInfo.setPerpetualStateData(TradeDataStore.getInstance().getPerpetualState(marketName));
            // The hot list mixes forward and inverse markets: each is looked up in its type's store.
            CollectMarketInfoItem collectMarketInfoItem = marketInfo.getType() == 1
                    ? PerpetualCollectionStore.findForward(getContext(), marketName)
                    : PerpetualCollectionStore.findInverse(getContext(), marketName);
            marketInfo.setCollectMarketInfoItem(collectMarketInfoItem);
            marketInfos.add(marketInfo);
        }

        hotSearchAdapter.setMarketData(marketInfos);
    }

    private void addRemoteCollection(PerpetualMarketInfo marketInfo, int position) {
        String market = marketInfo.getName();
        // Type 1 sends "direct_perpetual" and any other type "inverse_perpetual". The request runs
        // on the io scheduler and the result comes back on the main thread. It is disposed when
        // the fragment is destroyed, so neither callback runs after that.
        HttpClient.getInstance().getApi().addCollection(
                        new CollectMarketInfoBody(market, marketInfo.getType() == 1
                                ? "direct_perpetual" : "inverse_perpetual"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<CollectMarketInfoItem>>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.showError(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<CollectMarketInfoItem> response) {
                        // The success toast shows even if the response has no data; in that case
                        // the market and its row stay uncollected.
                        ToastUtils.show(getString(R.string.collect_success));

                        CollectMarketInfoItem collectMarketInfoItem = response.getData();
                        if (collectMarketInfoItem == null) {
                            return;
                        }
                        // Puts the market name on the returned item before it is cached and
                        // stored.
                        collectMarketInfoItem.setMarketType(market);
                        // collected
                        marketInfo.setCollectMarketInfoItem(collectMarketInfoItem);
                        if (marketInfo.getType() == 1) {
                            PerpetualCollectionStore.addForward(getContext(), collectMarketInfoItem);
                        } else {
                            PerpetualCollectionStore.addInverse(getContext(), collectMarketInfoItem);
                        }
                        // position is the one captured at click time.
                        hotSearchAdapter.notifyItemChanged(position);
                    }
                });
    }

    private void removeRemoteCollection(String collectionId, PerpetualMarketInfo marketInfo, int position) {
        // Checks the token again, because the request needs a logged-in user.
        if (!UserSession.hasToken(AppContextHolder.getContext())) {
            return;
        }
        HttpClient.getInstance().getApi()
                .removeCollection(collectionId, marketInfo.getType() == 1 ? "direct_perpetual" :
                        "inverse_perpetual")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.showError(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult response) {
                        ToastUtils.show(getString(R.string.cancel_collect_success));
                        // uncollected
                        marketInfo.setCollectMarketInfoItem(null);
                        if (marketInfo.getType() == 1) {
                            // The store gets a fresh item built from the collection id and the
                            // market name, not the item held by the market.
                            PerpetualCollectionStore.removeForward(getContext(),
                                    new CollectMarketInfoItem(collectionId, marketInfo.getName()));
                        } else {
                            PerpetualCollectionStore.removeInverse(getContext(),
                                    new CollectMarketInfoItem(collectionId, marketInfo.getName()));
                        }
                        hotSearchAdapter.notifyItemChanged(position);
                    }
                });

    }

    private void addLocalCollection(PerpetualMarketInfo marketInfo) {
        ToastUtils.show(getString(R.string.collect_success));
        // A local item has no server id and carries only the market name.
        CollectMarketInfoItem collectMarketInfoItem = new CollectMarketInfoItem("", marketInfo.getName());
        // collected
        if (marketInfo.getType() == 1) {
            PerpetualCollectionStore.addForward(getContext(), collectMarketInfoItem);
        } else if (marketInfo.getType() == 2) {
            PerpetualCollectionStore.addInverse(getContext(), collectMarketInfoItem);
        }
        // Any type other than 1 or 2 skips the store, but the market is still marked collected in
        // memory.
        marketInfo.setCollectMarketInfoItem(collectMarketInfoItem);
    }

    /**
     * The store removes the item the market holds, and then the market is marked uncollected.
     */
    private void removeLocalCollection(PerpetualMarketInfo marketInfo, CollectMarketInfoItem item) {
        ToastUtils.show(getString(R.string.cancel_collect_success));
        if (marketInfo.getType() == 1) {
            PerpetualCollectionStore.removeForward(getContext(), item);
        } else if (marketInfo.getType() == 2) {
            PerpetualCollectionStore.removeInverse(getContext(), item);
        }
        marketInfo.setCollectMarketInfoItem(null);
    }

    /**
     * Runs on the main thread. Each market in the event that is also in the adapter gets its new
     * state, and only that row is redrawn. indexOf returns the first match, so if a name appears
     * twice, only its first row updates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPerpetualStateUpdateEvent(PerpetualStateUpdateEvent event) {
        HashMap<String, PerpetualStateData> perpetualStateDataMap = event.getPerpetualStateMap();
        List<String> marketNames = hotSearchAdapter.getMarketNames();
        for (String name : perpetualStateDataMap.keySet()) {
            if (marketNames.contains(name)) {
                int position = marketNames.indexOf(name);
                hotSearchAdapter.getMarketInfos().get(position)
                        .setPerpetualStateData(perpetualStateDataMap.get(name));
                hotSearchAdapter.notifyItemChanged(position);
            }
        }
    }

}
