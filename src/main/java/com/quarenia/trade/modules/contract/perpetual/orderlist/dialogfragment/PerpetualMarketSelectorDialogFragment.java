/*
 * Presents a full-height market picker dialog that combines a favourites-plus-markets list, a
 * tabbed search view and a row of recent-search chips. Typing swaps the plain list for the two
 * search tabs and broadcasts the upper-cased query over EventBus, and clearing the text swaps
 * back. Every selection path, whether a list row, a history chip or an outside caller of
 * selectItem, goes through selectItem. That method moves the name to the front of a persisted
 * history capped at six entries, rebuilds the chips, notifies the listener resolved in onAttach
 * and dismisses the dialog.
 */
package com.quarenia.trade.modules.contract.perpetual.orderlist.dialogfragment;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.event.perpetual.PerpetualMarketSelectorSearchEvent;
import com.quarenia.trade.model.common.SelectorItem;
import com.quarenia.trade.modules.contract.perpetual.orderlist.adapter.PerpetualMarketSelectorAdapter;
import com.quarenia.trade.modules.contract.perpetual.orderlist.fragment.PerpetualMarketSelectorListFragment;
import com.quarenia.trade.utils.AppUtils;
import com.quarenia.trade.utils.DensityUtils;
import com.quarenia.trade.utils.KeyboardUtils;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.utils.PerpetualMarketUtils;
import com.quarenia.trade.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.BaseDialogFragment;

/**
 * Implements View.OnClickListener so the fragment itself can serve as the single click handler for
 * every generated history chip.
 */
public class PerpetualMarketSelectorDialogFragment extends BaseDialogFragment implements View.OnClickListener{

    @BindView(R.id.cl_market)
    CoordinatorLayout mClMarket;

    @BindView(R.id.ll_search)
    LinearLayout mLlSearch;

    @BindView(R.id.iv_search)
    ImageView mIvSearch;

    @BindView(R.id.et_search)
    EditText mEtSearch;

    @BindView(R.id.tv_cancel)
    TextView mTvCancel;

    @BindView(R.id.cl_history_record)
    ConstraintLayout mClHistoryRecord;

    @BindView(R.id.flow_history_record)
    Flow mFlowHistoryRecord;

    @BindView(R.id.rv_market)
    RecyclerView mRvMarket;

    @BindView(R.id.stl_search_result)
    SmartTabLayout mStlSearchResult;

    @BindView(R.id.vp_search_result)
    ViewPager mVpSearchResult;

    private PerpetualMarketSelectorAdapter marketAdapter;
    /**
     * Receiver of the chosen market. It stays null when neither the parent fragment nor the host
     * context implements OnMarketSelectedListener, and then a selection is only recorded before
     * the dialog closes.
     */
    private OnMarketSelectedListener listener;
    /**
     * Recent market names, newest first and at most six. Loaded in initData and rewritten by
     * recordSearchHistory.
     */
    private List<String> historyRecords;
    /**
     * Ids of the chip views currently added to mClHistoryRecord. They are kept so the next refresh
     * can remove exactly those views and hand the new ids to the Flow helper.
     */
    private final List<Integer> historyViewIds = new ArrayList<>();

    public interface OnMarketSelectedListener {
        void selectItem(SelectorItem selectItem);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_perpetual_market_selector;
    }

    @Override
    protected int getDialogHeight() {
        int screenHeight = DensityUtils.getScreenHeight(requireContext());
        int statusBarHeight = DensityUtils.getStatusBarHeight(requireContext());
        int bottomBarHeight = DensityUtils.getNavigationBarHeight(requireContext());

        // Fills the screen between the status and navigation bars. For example, a 2400 px screen
        // with an 80 px status bar and a 130 px navigation bar gives 2190 px.
        return screenHeight - statusBarHeight - bottomBarHeight;
    }

    @Override
    protected void initViews() {
        mRvMarket.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        marketAdapter = new PerpetualMarketSelectorAdapter(getContext());
        mRvMarket.setAdapter(marketAdapter);
    }

    @Override
    protected void initListeners() {
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Search text is kept in upper case
                if (!text.equals(text.toUpperCase())) {
                    String uppText = text.toUpperCase();
                    // Replacing the text fires afterTextChanged again with the upper-case value.
                    // Returning here lets that second pass switch the views and post the event
                    // once, so typing "btc" ends with a single search for "BTC".
                    mEtSearch.setText(uppText);
                    // setText puts the cursor at the start, so it is moved back to the end to keep
                    // typing natural.
                    mEtSearch.setSelection(mEtSearch.getText().length());
                    return;
                }
                // Empty text restores the market list and hides the search tabs. Any other text
                // shows the tabs and posts the query for EventBus subscribers to filter on.
                if (StringUtils.isNullString(s.toString())) {
                    mClMarket.setVisibility(View.VISIBLE);
                    mStlSearchResult.setVisibility(View.GONE);
                    mVpSearchResult.setVisibility(View.GONE);
                } else {
                    mClMarket.setVisibility(View.GONE);
                    mStlSearchResult.setVisibility(View.VISIBLE);
                    mVpSearchResult.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new PerpetualMarketSelectorSearchEvent(text));
                }
            }
        });

        marketAdapter.setOnItemClickListener(new PerpetualMarketSelectorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SelectorItem selectorItem) {
                selectItem(selectorItem);
            }
        });

        mRvMarket.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Starting to drag the market list dismisses the keyboard so it does not cover the
                // rows.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hideSoftKeyboard();
                }
            }
        });
    }

    @Override
    protected void initData() {
        List<String> siteMarkets = PerpetualMarketUtils.getOnlineMarketNames();
        if (siteMarkets != null) {
            List<SelectorItem> selectorItemList = new ArrayList<>();
            for (int i = 0; i < siteMarkets.size(); i++) {
                // Each online market is both shown and selected by the same name.
                selectorItemList.add(new SelectorItem(siteMarkets.get(i), siteMarkets.get(i)));
            }

            // The favourites row goes first with a null value. Because recordSearchHistory skips
            // items with an empty value, choosing it never enters the history.
            selectorItemList.add(0, new SelectorItem(getString(R.string.my_favorite), null));
            marketAdapter.setItems(selectorItemList);
        }
        // Tabs and history still load when no market names are available; only the list stays
        // empty.
        initTabs();
        loadSearchHistory();
    }

    private void loadSearchHistory() {
        // Reads the stored JSON array of names, defaulting to an empty array so first use yields
        // an empty history.
        String historyJson = MmkvUtils.getString("perpetual_market_filter_record", "[]");
        Type type = new TypeToken<List<String>>() {}.getType();
        List<String> list = new Gson().fromJson(historyJson, type);
        historyRecords = list;
        // Keeps only the six newest entries. subList returns a view backed by the parsed list
        // rather than a copy.
        if (historyRecords.size() > 6) {
            historyRecords = historyRecords.subList(0, 6);
        }
        refreshHistoryViews();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // A parent fragment implementing the interface takes priority. Otherwise the host
            // context is cast, and a ClassCastException from that cast is caught and printed,
            // leaving listener null.
            if (getParentFragment() != null && getParentFragment() instanceof OnMarketSelectedListener) {
                listener = (OnMarketSelectedListener) getParentFragment();
            } else {
                listener = (OnMarketSelectedListener) context;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTabs() {
        FragmentPagerItems.Creator pagerCreator = FragmentPagerItems.with(getContext());
        Bundler bundlePerpetual = new Bundler();
        // Both tabs use the same list fragment class and differ only by the contractType argument:
        // 1 for the perpetual tab at position 0 and 2 for the delivery tab at position 1.
        bundlePerpetual.putInt("contractType", 1);
        pagerCreator.add(getString(R.string.perpetual), PerpetualMarketSelectorListFragment.class, bundlePerpetual.get());
        Bundler bundleDelivery = new Bundler();
        bundleDelivery.putInt("contractType", 2);
        pagerCreator.add(getString(R.string.delivery), PerpetualMarketSelectorListFragment.class, bundleDelivery.get());

        mStlSearchResult.setDistributeEvenly(false);
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pagerCreator.create());
        mVpSearchResult.setAdapter(adapter);
        // A limit of 2 keeps both pages alive, so each one keeps its state while the user switches
        // tabs.
        mVpSearchResult.setOffscreenPageLimit(2);
        // The tab strip is bound after the pager has its adapter, so it can build one tab per
        // page.
        mStlSearchResult.setViewPager(mVpSearchResult);
    }

    @Override
    public void onClick(View v) {
        // Clicks that AppUtils.isRepeatClick reports as repeats are ignored, so a double tap does
        // not select twice.
        if (AppUtils.isRepeatClick()) {
            return;
        }
        // In this class only the history chips register this listener, and each chip carries its
        // market name as its tag. A missing or empty tag is ignored.
        String text = (String) v.getTag();
        if (StringUtils.isNullString(text)) {
            return;
        }
        selectItem(new SelectorItem(text, text));
    }

    public static void show(FragmentManager fragmentManager) {
        PerpetualMarketSelectorDialogFragment fragment = new PerpetualMarketSelectorDialogFragment();
        fragment.show(fragmentManager, "PerpetualMarketSelectorDialogFragment");
    }

    @OnClick(R.id.tv_cancel)
    public void onCancelClick() {
        dismiss();
    }

    private void refreshHistoryViews() {
        // Chips from the previous refresh are removed by their stored ids before new ones are
        // added. Without this, old and new chips would both remain.
        for (int i = 0; i < historyViewIds.size(); i++) {
            mClHistoryRecord.removeView(mClHistoryRecord.getViewById(historyViewIds.get(i)));
        }
        historyViewIds.clear();

        for (int i = 0; i < historyRecords.size(); i++) {
            TextView tvHistoryRecord = new TextView(getContext());
            tvHistoryRecord.setBackgroundResource(R.drawable.bg_perpetual_market_selected_bottom);
            tvHistoryRecord.setBackgroundTintList(ContextCompat.getColorStateList(requireContext(), R.color.table_background));
            tvHistoryRecord.setGravity(Gravity.CENTER);
            tvHistoryRecord.setIncludeFontPadding(false);
            tvHistoryRecord.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(24)));
            // Each chip needs a generated id because ConstraintLayout's Flow refers to its
            // children by id.
            int id = View.generateViewId();
            tvHistoryRecord.setId(id);
            historyViewIds.add(id);
            tvHistoryRecord.setPaddingRelative(DensityUtils.dp2px(16), DensityUtils.dp2px(5), DensityUtils.dp2px(16), DensityUtils.dp2px(5));
            tvHistoryRecord.setTextColor(getResources().getColor(R.color.contract_about_market_text));
            tvHistoryRecord.setTextSize(12);
            tvHistoryRecord.setText(historyRecords.get(i));
            // The tag carries the market name back to onClick.
            tvHistoryRecord.setTag(historyRecords.get(i));
            tvHistoryRecord.setOnClickListener(this);
            mClHistoryRecord.addView(tvHistoryRecord);
        }
        int[] viewIds = new int[historyViewIds.size()];
        for (int i = 0; i < historyViewIds.size(); i++) {
            viewIds[i] = historyViewIds.get(i);
        }
        // Hands all new chip ids to the Flow, which then lays them out. The ids are collected
        // first because setReferencedIds replaces the whole set.
        mFlowHistoryRecord.setReferencedIds(viewIds);
        // The whole history area is hidden when there are no entries.
        mClHistoryRecord.setVisibility(historyRecords.size() == 0 ? View.GONE : View.VISIBLE);
    }

    public void hideSoftKeyboard() {
        KeyboardUtils.hideKeyboard(getContext(), mEtSearch);
    }

    public void setTabCount(int position, int count) {
        // Position follows the order in initTabs: 0 is perpetual and 1 is delivery. The tab view
        // is searched for tv_tab_count, which receives the count as plain text.
        View tab = mStlSearchResult.getTabAt(position);
        View customView = tab.findViewById(R.id.tv_tab_count);
        TextView tvCount = (TextView) customView;

        tvCount.setText(String.valueOf(count));
    }

    public void selectItem(SelectorItem item) {
        // History is saved before the listener runs, and the dialog closes whether or not a
        // listener is present.
        recordSearchHistory(item);
        if (listener != null) {
            listener.selectItem(item);
        }
        dismiss();
    }

    private void recordSearchHistory(SelectorItem item) {
        // Entries with an empty value, such as the favourites row, are not recorded.
        if (StringUtils.isNullString(item.getValue())) {
            return;
        }
        // Removing any existing copy first keeps names unique. For example, with history [ETHUSDT,
        // BTCUSDT], choosing BTCUSDT yields [BTCUSDT, ETHUSDT].
        historyRecords.remove(item.getDisplayText());
        historyRecords.add(0, item.getDisplayText());
        // Adding a seventh name drops the oldest one.
        if (historyRecords.size() > 6) {
            historyRecords = historyRecords.subList(0, 6);
        }
        // Saved under the same key that loadSearchHistory reads, then the chips are rebuilt to
        // match.
        MmkvUtils.putString("perpetual_market_filter_record", new Gson().toJson(historyRecords));
        refreshHistoryViews();
    }
}
