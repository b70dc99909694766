/*
 * Shows a full-height bottom-sheet drawer for picking a spot market: a search box with a
 * hot-search panel sits above a tab strip whose pages list the markets of each trading area.
 * initViews builds the tag row, the hot-search list and one ExchangeDrawerQuotationListFragment
 * page per area, then restores the saved tab. initListeners registers on EventBus and wires the
 * tab, search and hot-search callbacks, and initData fills the hot-search rows from caches. Search
 * text leaves the drawer as an EventBus post, while tag-scroll and price-state events come back
 * through the two @Subscribe methods. Collect toggles on hot-search rows go to the server when a
 * token exists and to local storage otherwise.
 */
package com.quarenia.trade.modules.trade.drawer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.dialog.ViewPagerBottomSheetBehavior;
import com.quarenia.trade.base.component.dialog.ViewPagerBottomSheetDialog;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.event.StateUpdateEvent;
import com.quarenia.trade.event.trade.UpdateMarketInfoEvent;
import com.quarenia.trade.event.trade.drawer.ExchangeDrawerMarketFilterEvent;
import com.quarenia.trade.event.trade.drawer.ExchangeDrawerScrollToTopEvent;
import com.quarenia.trade.event.trade.drawer.ExchangeDrawerTagFilterEvent;
import com.quarenia.trade.model.assets.state.StateData;
import com.quarenia.trade.model.marketinfo.CollectMarketInfoBody;
import com.quarenia.trade.model.marketinfo.CollectMarketInfoItem;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.modules.quotation.EditCollectionActivity;
import com.quarenia.trade.modules.quotation.search.ExchangeHotSearchMarketAdapter;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.CoinInfoCache;
import com.quarenia.trade.utils.MarketCollectionUtils;
import com.quarenia.trade.utils.DensityUtils;
import com.quarenia.trade.utils.HotSearchCache;
import com.quarenia.trade.utils.KeyboardUtils;
import com.quarenia.trade.utils.MarketInfoUtils;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.datamanager.ServerDataSync;
import com.quarenia.trade.datamanager.TradeDataStore;
import com.quarenia.trade.widget.recyclerview.CenterLayoutManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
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

import unnamed.BaseBottomSheetDialogFragment;
import unnamed.DrawerReminderDialog;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.schedulers.Schedulers;

public class ExchangeDrawerDialogFragment extends BaseBottomSheetDialogFragment {
    /**
     * Builds a drawer for the given market and shows it under a fixed tag, so the fragment manager
     * can find it again by that tag.
     */
    public static void openDrawer(FragmentManager fragmentManager, Context context, String market) {
        ExchangeDrawerDialogFragment fragment = new ExchangeDrawerDialogFragment(context, market);
        fragment.show(fragmentManager, "ExchangeDrawerDialogFragment");
    }

    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.tab_layout)
    SmartTabLayout mStlQuotation;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.vp_quotation)
    ViewPager mVpQuotation;
    @BindView(R.id.iv_edit_collection)
    ImageView mIvEditCollection;
    @BindView(R.id.rv_tag)
    RecyclerView mRvTag;
    @BindView(R.id.cl_hot_search)
    ConstraintLayout mClHotSearch;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.rv_hot_search_market)
    RecyclerView mRvHotSearchMarket;

    private ExchangeHotSearchMarketAdapter hotSearchMarketAdapter;
    /**
     * Rows of the hot-search panel, passed to the adapter in loadMarketInfoItems. Whether this
     * list is empty decides if the panel may appear on focus or when the search box is cleared.
     */
    private List<MarketInfoItem> hotSearchMarkets = new ArrayList<>();

    private String market;
    private ViewPagerBottomSheetBehavior<FrameLayout> bottomSheetBehavior;
    /**
     * Page titles: index 0 is the extra leading page added in initViews, followed by the areas
     * from MarketInfoUtils, so page position i matches tradingAreas.get(i).
     */
    private List<String> tradingAreas;
    private FragmentPagerItemAdapter pagerAdapter;
    private CenterLayoutManager tagLayoutManager;
    private ExchangeDrawerTagAdapter tagAdapter;
    /**
     * Page index restored from the MMKV key exchange_drawer_tab (default 0) and written back there
     * on each page change.
     */
    private int currentTab;
    /**
     * Sort mode read from MMKV, -1 when nothing was stored; here it is only forwarded into each
     * page's arguments.
     */
    private int sortMode;

    /**
     * No-argument constructor for the fragment manager to use when it re-creates the drawer; the
     * market then comes from the arguments set by the other constructor.
     */
    public ExchangeDrawerDialogFragment() {
    }

    /**
     * Only the market is kept, in the arguments, so a drawer that the system rebuilds (after a
     * rotation or a process restore) has it too. It is passed to every page so each list knows the
     * current market.
     */
    public ExchangeDrawerDialogFragment(Context ctx, String market) {
        Bundle args = new Bundle();
        args.putString("market", market);
        setArguments(args);
    }

    /**
     * Screen height minus the status bar and navigation bar heights, e.g. 2400 - 80 - 120 = 2200
     * px, so the sheet fills the space between the two bars.
     */
    @Override
    protected int getDialogHeight() {
        return DensityUtils.getScreenHeight(requireContext()) - DensityUtils.getStatusBarHeight(requireContext())
                - DensityUtils.getNavigationBarHeight(requireContext());
    }

    /**
     * Finds the sheet container inside the dialog, sets its height and its peek height to the full
     * dialog height, and starts it expanded, so the drawer opens at full height rather than
     * part-way. If the container is not found it returns early, and bottomSheetBehavior stays
     * null.
     */
    @Override
    protected void initBottomSheet() {
        FrameLayout bottomSheet = ((ViewPagerBottomSheetDialog) getDialog()).getDelegate()
                .findViewById(R.id.design_bottom_sheet);
        if (bottomSheet == null) return;
        bottomSheet.setBackgroundResource(R.color.trade_fragment_bg_color);
        ViewGroup.MarginLayoutParams layoutParams = (CoordinatorLayout.LayoutParams)
                bottomSheet.getLayoutParams();
        layoutParams.height = getDialogHeight();
        bottomSheet.setLayoutParams(layoutParams);
        bottomSheetBehavior = ViewPagerBottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setPeekHeight(getDialogHeight());
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * initBottomSheet casts getDialog() to ViewPagerBottomSheetDialog, so the dialog type created
     * here and that cast must stay in step.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new ViewPagerBottomSheetDialog(getContext(), getTheme());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_exchange_drawer;
    }

    @Override
    protected void initViews() {
        market = getArguments().getString("market");
        currentTab = MmkvUtils.getInt("exchange_drawer_tab", 0);
        sortMode = MmkvUtils.getInt("exchange_drawer_sort_mode", -1);

        // A fixed resource string is inserted at position 0 of the tag row, ahead of the cached
        // tag names.
        List<String> tagList = CoinInfoCache.getTranslatedTagNames();
        tagList.add(0, getResources().getString(R.string.perpetual_contract_type_menu_adapter_contract_types));
        tagAdapter = new ExchangeDrawerTagAdapter(getContext());
        tagAdapter.setTags(tagList);
        tagLayoutManager = new CenterLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        // Change animations are turned off on both lists, so notifyItemChanged after a price or
        // collect update redraws a row without a cross-fade.
        mRvTag.setLayoutManager(tagLayoutManager);
        ((androidx.recyclerview.widget.SimpleItemAnimator) mRvTag.getItemAnimator()).setSupportsChangeAnimations(false);

        hotSearchMarketAdapter = new ExchangeHotSearchMarketAdapter(getContext());
        mRvHotSearchMarket.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        ((androidx.recyclerview.widget.SimpleItemAnimator) mRvHotSearchMarket.getItemAnimator()).setSupportsChangeAnimations(false);
        mRvHotSearchMarket.setAdapter(hotSearchMarketAdapter);

        mRvTag.setHasFixedSize(true);
        mRvTag.setNestedScrollingEnabled(false);
        mRvTag.setAdapter(tagAdapter);

        // A null result becomes an empty list, so the leading page can still be added and the
        // pager has at least one page.
        tradingAreas = MarketInfoUtils.getTradingAreas();
        if (tradingAreas == null) {
            tradingAreas = new ArrayList<>();
        }
        tradingAreas.add(0, getString(R.string.exchange_drawer_dialog_fragment_trading_areas));
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(getContext());
        // Each page gets its area name, the market, its own index (e.g. 2 for the third title) and
        // the sort mode; the index lets a page be told apart from the others.
        for (int i = 0; i < tradingAreas.size(); i++) {
            Bundler bundler = new Bundler();
            bundler.putString("tradingArea", tradingAreas.get(i));
            bundler.putString("market", market);
            bundler.putInt("tabPosition", i);
            bundler.putInt("sortMode", sortMode);
            creator.add(tradingAreas.get(i), ExchangeDrawerQuotationListFragment.class, bundler.get());
        }
        mStlQuotation.setDistributeEvenly(false);
        pagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), creator.create());
        mVpQuotation.setAdapter(pagerAdapter);
        // An offscreen limit equal to the page count keeps every page created while the drawer is
        // open, instead of only the neighbours of the current one.
        mVpQuotation.setOffscreenPageLimit(tradingAreas.size());
        mStlQuotation.setViewPager(mVpQuotation);
        // Posted so that it runs after the pager has been laid out. It selects the restored tab,
        // posts a scroll-to-top event carrying that index, and asks the view to re-measure for the
        // selected page.
        mVpQuotation.post(new Runnable() {
            @Override
            public void run() {
                mVpQuotation.setCurrentItem(currentTab);
                EventBus.getDefault().post(new ExchangeDrawerScrollToTopEvent(currentTab));
                getView().requestLayout();
            }
        });
        // The edit-collection icon is made visible only for page 0, the same rule onPageSelected
        // applies later.
        if (currentTab == 0) {
            mIvEditCollection.setVisibility(View.VISIBLE);
        }

        // Unless the reminder flag is set, a reminder dialog appears 500 ms later; the isAdded
        // check skips it if the drawer was closed during the delay.
        if (!MmkvUtils.getBoolean("no_more_function_reminder_drawer_show_type", false)) {
            mEtSearch.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isAdded()) {
                        return;
                    }
                    new DrawerReminderDialog(getContext(), "no_more_function_reminder_drawer_show_type", getString(R.string.exchange_drawer_dialog_fragment_text)).show();
                }
            }, 500);
        }
    }

    @Override
    protected void initListeners() {
        // Registering here lets the tag-filter and state-update @Subscribe methods below receive
        // events.
        EventBus.getDefault().register(this);

        mStlQuotation.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Re-lays out the sheet, saves the tab for the next opening and shows the edit icon
            // only on page 0.
            @Override
            public void onPageSelected(int position) {
                getView().requestLayout();
                MmkvUtils.putInt("exchange_drawer_tab", position);
                mIvEditCollection.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty box re-shows the hot-search panel, if it has rows, with normal-weight
                // text; any text hides the panel and switches the box to bold.
                if (s.length() == 0) {
                    if (!hotSearchMarkets.isEmpty()) {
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
                // Input is forced to upper case; the filter event is posted once the text is already upper case.
                String originText = s.toString();
                // setText calls this watcher again; on that second pass the text already equals
                // its uppercase form, so the filter event is posted then. Typing "btc" posts
                // nothing at first, then "BTC" is posted.
                if (!originText.equals(originText.toUpperCase())) {
                    String upperText = originText.toUpperCase();
                    mEtSearch.setText(upperText);
                    // Puts the cursor back at the end after the replacement, so further typing
                    // appends.
                    mEtSearch.setSelection(mEtSearch.getText().length());
                } else {
                    EventBus.getDefault().post(new ExchangeDrawerMarketFilterEvent(originText));
                }
            }
        });

        mEtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus opens the hot-search panel only when it has rows; losing focus does not
                // hide it.
                if (hasFocus && !hotSearchMarkets.isEmpty()) {
                    mClHotSearch.setVisibility(View.VISIBLE);
                }
            }
        });

        // A row without a CollectMarketInfoItem is added to the collection, and a row with one is
        // removed. With a token the server call refreshes the row in its own callback, hence the
        // early returns; without one local storage changes at once and the row is refreshed at the
        // end.
        hotSearchMarketAdapter.setOnCollectionClickListener(new ExchangeHotSearchMarketAdapter.OnCollectionClickListener() {
            @Override
            public void onCollectionClick(View view, int position) {
                MarketInfoItem item = hotSearchMarketAdapter.getItem(position);
                if (item == null) return;

                CollectMarketInfoItem collectMarketInfoItem = item.getCollectMarketInfoItem();
                if (collectMarketInfoItem == null) {
                    if (UserSession.hasToken(AppContextHolder.getContext())) {
                        addCollectionRemotely(item, position);
                        return;
                    } else {
                        addCollectionLocally(item);
                    }
                } else {
                    if (UserSession.hasToken(AppContextHolder.getContext())) {
                        removeCollectionRemotely(collectMarketInfoItem.getFollowMarketId(), item, position);
                        return;
                    } else {
                        removeCollectionLocally(item, collectMarketInfoItem);
                    }
                }
                hotSearchMarketAdapter.notifyItemChanged(position);
            }
        });

        // Picking a hot-search market posts it as the new market, reports the pick as a spot hot
        // search and closes the drawer.
        hotSearchMarketAdapter.setOnItemClickListener(new ExchangeHotSearchMarketAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, MarketInfoItem marketInfoItem) {
                EventBus.getDefault().post(new UpdateMarketInfoEvent(marketInfoItem));
                ServerDataSync.reportHotSearch("spot", marketInfoItem.getMarket());
                dismiss();
            }
        });

        // Any touch on the hot-search list hides the keyboard; returning false leaves the touch to
        // the list, so scrolling and clicks still work.
        mRvHotSearchMarket.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtils.hideKeyboard(getContext(), mEtSearch);
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        loadMarketInfoItems();
    }

    /**
     * Rebuilds the hot-search rows from the cached names, skips names that MarketInfoUtils has no
     * info for, and attaches each market's latest state and local collection entry. With names A,
     * B, C where B is unknown, the adapter gets two rows: A and C.
     */
    private void loadMarketInfoItems() {
        List<String> hotSearchMarketNames = HotSearchCache.getExchangeMarkets();

        // Cleared first, so a second call replaces the rows instead of appending duplicates.
        hotSearchMarkets.clear();
        for (int i = 0; i < hotSearchMarketNames.size(); i++) {
            String market = hotSearchMarketNames.get(i);
            MarketInfoItem marketInfoItem = MarketInfoUtils.getMarketInfo(market);
            if (marketInfoItem != null) {
                marketInfoItem.setStateData(TradeDataStore.getInstance().getState(market));
                marketInfoItem.setCollectMarketInfoItem(MarketCollectionUtils.getCollectionByMarket(getContext(), market));
                hotSearchMarkets.add(marketInfoItem);
            }
        }
        hotSearchMarketAdapter.setItems(hotSearchMarkets);
    }

    /**
     * Null until initBottomSheet has found the sheet container.
     */
    public ViewPagerBottomSheetBehavior<FrameLayout> getBottomSheetBehavior() {
        return bottomSheetBehavior;
    }

    /**
     * Each tab view must contain a tv_badge view. The count text is set even when show is false,
     * so a later call that shows the badge reveals the latest count.
     */
    public void setTabBadge(int position, int count, boolean show) {
        TextView tvBadge = mStlQuotation.getTabAt(position).findViewById(R.id.tv_badge);
        tvBadge.setVisibility(show ? View.VISIBLE : View.GONE);
        tvBadge.setText(String.valueOf(count));
    }

    /**
     * Logged-out path: saves a collection entry with an empty follow id and the row's market, then
     * marks the row collected; the caller refreshes the row.
     */
    private void addCollectionLocally(MarketInfoItem item) {
        ToastUtils.showSuccess(getString(R.string.exchange_drawer_dialog_fragment_toast));
        CollectMarketInfoItem newCollectionItem = new CollectMarketInfoItem("", item.getMarket());
        MarketCollectionUtils.addCollection(getContext(), newCollectionItem);
        item.setCollectMarketInfoItem(newCollectionItem);
    }

    /**
     * Logged-out path: removes the entry from local storage and clears the row's collected mark;
     * the caller refreshes the row.
     */
    private void removeCollectionLocally(MarketInfoItem item, CollectMarketInfoItem newCollectionItem) {
        ToastUtils.showSuccess(getString(R.string.exchange_drawer_dialog_fragment_toast_2));
        MarketCollectionUtils.removeCollection(getContext(), newCollectionItem);
        item.setCollectMarketInfoItem(null);
    }

    /**
     * Requests a spot collection on the io scheduler, delivers the result on the main thread and
     * drops it once the fragment is destroyed. On success the returned entry is labeled with the
     * market, attached to the row and saved locally. If the response carries no data, only the
     * toast is shown.
     */
    private void addCollectionRemotely(MarketInfoItem item, int position) {
        String itemMarket = item.getMarket();
        HttpClient.getInstance().getApi().addCollection(new CollectMarketInfoBody(itemMarket, "spot"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<CollectMarketInfoItem>>() {
                    @Override
                    public void onSuccess(HttpResult<CollectMarketInfoItem> marketInfoItemHttpResult) {
                        ToastUtils.showSuccess(getString(R.string.exchange_drawer_dialog_fragment_toast));
                        CollectMarketInfoItem collectMarketInfoItem = marketInfoItemHttpResult.getData();
                        if (collectMarketInfoItem == null) return;

                        collectMarketInfoItem.setMarketType(itemMarket);
                        item.setCollectMarketInfoItem(collectMarketInfoItem);
                        MarketCollectionUtils.addCollection(getContext(), collectMarketInfoItem);
                        hotSearchMarketAdapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.showError(error.getMessage());
                    }
                });
    }

    private void removeCollectionRemotely(String followMarketId, MarketInfoItem item, int position) {
        // Without a token no request is made.
        if (!UserSession.hasToken(AppContextHolder.getContext())) return;

        // On success the row's mark is cleared, and a local entry rebuilt from the same follow id
        // and market is removed.
        HttpClient.getInstance().getApi().removeCollection(followMarketId, "spot")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult httpResult) {
                        ToastUtils.showSuccess(getString(R.string.exchange_drawer_dialog_fragment_toast_2));
                        item.setCollectMarketInfoItem(null);
                        MarketCollectionUtils.removeCollection(getContext(), new CollectMarketInfoItem(followMarketId, item.getMarket()));
                        hotSearchMarketAdapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.showError(error.getMessage());
                    }
                });
    }

    /**
     * Hides the hot-search panel and leaves the search text as it is.
     */
    @OnClick({R.id.tv_cancel})
    public void onCancelClick() {
        mClHotSearch.setVisibility(View.GONE);
    }

    @OnClick({R.id.iv_close})
    public void onCloseClick() {
        dismiss();
    }

    @OnClick({R.id.iv_edit_collection})
    public void onEditCollectionClick() {
        EditCollectionActivity.launch(getActivity());
    }

    /**
     * Smoothly scrolls the tag row to the position carried by the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateTagFilterEvent(ExchangeDrawerTagFilterEvent event) {
        tagLayoutManager.smoothScrollToPosition(mRvTag, new RecyclerView.State(), event.getPosition());
    }

    /**
     * Copies new state into the hot-search rows whose market appears in the update and refreshes
     * only those rows. getMarketNames and getItems must be in the same order, since one's index is
     * used on the other. If only ETH of the keys BTC and ETH sits at index 3, just row 3 changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateUpdateEvent(StateUpdateEvent event) {
        HashMap<String, StateData> stateMap = event.getStateMap();
        List<String> cachedMarkets = hotSearchMarketAdapter.getMarketNames();

        for (String market : stateMap.keySet()) {
            if (cachedMarkets.contains(market)) {
                int index = cachedMarkets.indexOf(market);
                hotSearchMarketAdapter.getItems().get(index).setStateData(stateMap.get(market));
                hotSearchMarketAdapter.notifyItemChanged(index);
            }
        }
    }
}
