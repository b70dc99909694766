/*
 * Runs the quotation search screen. The idle state shows a hot-coin list and a search-history row;
 * typing switches to a three-tab result pager and posts the upper-cased query as
 * QuotationSearchEvent. History holds up to five records, newest first, persisted in MMKV as JSON.
 * It grows when a hot coin is tapped or a QuotationSearchResultClickEvent arrives. Hot coins are
 * fetched and labelled with full names from AssetUtils. The user's collection is fetched only when
 * logged in, and it is updated in the adapter only after add or delete requests succeed.
 * bindListeners attaches listeners to the mCoinAdapter built in initViews, so initViews must run
 * first.
 */
package com.quarenia.trade.modules.quotation;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.datamanager.ServerDataSync;
import com.quarenia.trade.event.quotation.QuotationSearchEvent;
import com.quarenia.trade.event.quotation.QuotationSearchResultClickEvent;
import com.quarenia.trade.event.quotation.UpdateCoinCollectionListEvent;
import com.quarenia.trade.model.quotation.CoinCollectionBody;
import com.quarenia.trade.model.quotation.CoinCollectionInfo;
import com.quarenia.trade.model.quotation.CoinCollectionItem;
import com.quarenia.trade.model.quotation.HotSearchCoinItem;
import com.quarenia.trade.modules.quotation.cointype.CoinDetailActivity;
import com.quarenia.trade.modules.quotation.search.CoinSearchResultFragment;
import com.quarenia.trade.modules.quotation.search.ExchangeSearchResultFragment;
import com.quarenia.trade.modules.quotation.search.PerpetualSearchResultFragment;
import com.quarenia.trade.modules.quotation.search.QuotationHotSearchCoinAdapter;
import com.quarenia.trade.utils.AppUtils;
import com.quarenia.trade.utils.AssetUtils;
import com.quarenia.trade.utils.DensityUtils;
import com.quarenia.trade.utils.KeyboardUtils;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import com.trello.rxlifecycle2.android.ActivityEvent;
import io.reactivex.schedulers.Schedulers;

public class QuotationSearchActivity extends BaseActivity {

    @BindView(R.id.cl_coin)
    CoordinatorLayout mClCoin;

    @BindView(R.id.ll_search)
    LinearLayout mLlSearch;

    @BindView(R.id.iv_search)
    ImageView mIvSearch;

    @BindView(R.id.et_search)
    EditText mEtSearch;

    @BindView(R.id.tv_cancel)
    TextView mTvCancel;

    @BindView(R.id.ll_history_record)
    LinearLayout mLLHistoryRecord;

    @BindView(R.id.ll_history_record_area)
    LinearLayout mLLHistoryRecordArea;

    @BindView(R.id.rv_coin)
    RecyclerView mRvCoin;

    @BindView(R.id.stl_search_result)
    SmartTabLayout mStlSearchResult;

    @BindView(R.id.vp_search_result)
    ViewPager mVpSearchResult;

    /**
     * Newest record first, never more than five entries. This same list is written back to MMKV by
     * saveSearchRecord.
     */
    private List<String> mSearchRecords;
    /**
     * Package-private so CollectionClickListener can read rows and the collected set.
     */
    QuotationHotSearchCoinAdapter mCoinAdapter;

    public static void launch(Activity activity, View searchView) {
        // This is a shared-element transition from searchView. The matching view in this screen's
        // layout needs the same transition name from the string resource for the animation to pair
        // them.
        ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation(
                activity, searchView, activity.getString(R.string.quotation_search_activity_activity_options));
        Intent intent = new Intent(activity, QuotationSearchActivity.class);
        activity.startActivity(intent, activityOptions.toBundle());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quotation_search;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
    }

    @Override
    protected void initViews() {
        super.initViews();

        mRvCoin.setLayoutManager(new LinearLayoutManager(
                this, RecyclerView.VERTICAL, false));
        mCoinAdapter = new QuotationHotSearchCoinAdapter(this);
        mRvCoin.setAdapter(mCoinAdapter);

        // Focus and the keyboard are requested 300 ms later on the EditText's handler. The
        // focusable flags are set first so that requestFocus can take effect.
        mEtSearch.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEtSearch.setFocusable(true);
                mEtSearch.setFocusableInTouchMode(true);
                mEtSearch.requestFocus();
                KeyboardUtils.showKeyboard(QuotationSearchActivity.this, mEtSearch);
            }
        }, 300);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();

        // Registered here so the result-click and collection-update subscribers below receive
        // events; BaseActivity unregisters it in onDestroy.
        EventBus.getDefault().register(this);

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String searchText = s.toString();
                String compareString = searchText.toUpperCase();
                // Input is forced to upper case. For example, typing "btc" differs from "BTC", so
                // setText("BTC") replaces it and fires afterTextChanged again with "BTC". That
                // second pass does the view switch and posts the query. Returning here keeps the
                // lower-case text from being posted. The cursor is moved to the end because
                // setText resets the selection.
                if (!searchText.equals(compareString)) {
                    compareString = searchText.toUpperCase();
                    mEtSearch.setText(compareString);
                    mEtSearch.setSelection(mEtSearch.getText().length());
                    return;
                }

                // Clearing the field returns to the hot-coin area and posts no event, so the
                // result tabs keep their last results while hidden.
                if (StringUtils.isNullString(s.toString())) {
                    mClCoin.setVisibility(View.VISIBLE);
                    mStlSearchResult.setVisibility(View.GONE);
                    mVpSearchResult.setVisibility(View.GONE);
                } else {
                    mClCoin.setVisibility(View.GONE);
                    mStlSearchResult.setVisibility(View.VISIBLE);
                    mVpSearchResult.setVisibility(View.VISIBLE);
                    // The result fragments get the query only through this event; nothing is
                    // passed to them directly.
                    EventBus.getDefault().post(new QuotationSearchEvent(searchText));
                }
            }
        });

        mCoinAdapter.setItemClickListener(new QuotationHotSearchCoinAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, HotSearchCoinItem item) {
                // A hot-coin tap records the asset in history, opens its detail screen and reports
                // the hot search with type "asset".
                String coinType = item.getAsset();
                saveSearchRecord(coinType);
                CoinDetailActivity.start(QuotationSearchActivity.this, coinType);
                ServerDataSync.reportHotSearch("asset", coinType);
            }
        });

        // Collection toggles go through the login check in CollectionClickListener rather than
        // calling the activity directly.
        mCoinAdapter.setCollectionClickListener(new CollectionClickListener(QuotationSearchActivity.this));

        mRvCoin.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The keyboard is hidden as soon as the user starts dragging the hot-coin list.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hideSoftKeyboard();
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        // Tabs are built before any data loads, so setResultTabCount has tabs to write to.
        setupResultTabs();

        // History is read from local storage; hot coins show a progress dialog; the collection is
        // fetched only with a token.
        loadSearchHistory();
        loadHotSearchCoins();
        fetchCollection();
    }

    @OnClick(R.id.tv_cancel)
    public void onCancelClick() {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // AppUtils.isRepeatClick drops rapid repeat taps. The views routed here are the history
        // cells from refreshHistoryViews, whose tag carries the record text.
        if (AppUtils.isRepeatClick()) {
            return;
        }

        String searchRecord = (String) v.getTag();
        if (StringUtils.isNullString(searchRecord)) {
            return;
        }

        // Setting the text triggers the TextWatcher, which upper-cases it and runs the search
        // exactly as typing would.
        mEtSearch.setText(searchRecord);
        mEtSearch.setSelection(searchRecord.length());
    }

    public void hideSoftKeyboard() {
        KeyboardUtils.hideKeyboard(this, mEtSearch);
    }

    public void setResultTabCount(int index, int count) {
        // The index follows setupResultTabs order: 0 coin, 1 exchange, 2 perpetual. Each tab view
        // is looked up for a tv_coin_count child.
        View tab = mStlSearchResult.getTabAt(index);
        TextView tvCount = tab.findViewById(R.id.tv_coin_count);
        tvCount.setText(String.valueOf(count));
    }

    private void loadHotSearchCoins() {
        showProgressDialog();
        HttpClient.getInstance().getApi().fetchHotSearchCoin()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<List<HotSearchCoinItem>>>() {
                    @Override
                    public void onSuccess(HttpResult<List<HotSearchCoinItem>> result) {
                        // Each entry of AssetUtils.getAssetTypeList is a list of asset code at
                        // index 0 and full name at index 1. For example, hot item "BTC" meeting an
                        // entry whose first element is "BTC" takes that entry's second element as
                        // its full name. The loop has no break, so if codes repeat, the last match
                        // wins.
                        List<HotSearchCoinItem> hotSearchCoinList = result.getData();
                        List<List<String>> allCoinTypeList = AssetUtils.getAssetTypeList();
                        if (hotSearchCoinList != null && allCoinTypeList != null) {
                            for (int i = 0; i < hotSearchCoinList.size(); i++) {
                                String coinType = hotSearchCoinList.get(i).getAsset();
                                for (int j = 0; j < allCoinTypeList.size(); j++) {
                                    if (coinType.equals(allCoinTypeList.get(j).get(0))) {
                                        hotSearchCoinList.get(i).setAssetFullName(allCoinTypeList.get(j).get(1));
                                    }
                                }
                            }
                        }
                        // The list goes to the adapter even when it or the asset table is null, in
                        // which case items keep no full names.
                        mCoinAdapter.setItems(hotSearchCoinList);
                    }

                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Dismisses the dialog opened by showProgressDialog at the start of
                        // loadHotSearchCoins.
                        dismissProgressDialog();
                    }
                });
    }

    private void loadSearchHistory() {
        // A "[]" default means a first launch parses to an empty list rather than null.
        String history = MmkvUtils.getString("quotation_search_record",
                "[]");
        List<String> searchHistoryList = new Gson().fromJson(history, new TypeToken<List<String>>() {
        }.getType());
        mSearchRecords = searchHistoryList;
        // Caps the in-memory list at five; subList returns a view backed by the parsed list.
        if (searchHistoryList.size() > 5) {
            mSearchRecords = searchHistoryList.subList(0, 5);
        }
        refreshHistoryViews();
    }

    private void setupResultTabs() {
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(this);
        creator.add(getString(R.string.quotation_search_activity_creator), CoinSearchResultFragment.class);
        creator.add(getString(R.string.quotation_search_activity_creator_2), ExchangeSearchResultFragment.class);
        creator.add(getString(R.string.quotation_search_activity_creator_3), PerpetualSearchResultFragment.class);
        // With even distribution off, tabs are sized to their content.
        mStlSearchResult.setDistributeEvenly(false);
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(),
                creator.create());
        mVpSearchResult.setAdapter(adapter);
        // A limit of 3 with three pages keeps every result fragment created while paging, so each
        // one keeps receiving search events.
        mVpSearchResult.setOffscreenPageLimit(3);

        mStlSearchResult.setViewPager(mVpSearchResult);
    }

    private void refreshHistoryViews() {
        // The row is rebuilt from scratch as five equal-weight cells with 6 dp spacers. For
        // example, three records give R s R s R s E s E: three visible cells, then two invisible
        // cells, four spacers in all. Five records give R s R s R s R s R with no empty cells.
        mLLHistoryRecordArea.removeAllViews();
        int placeHolderCount = 5 - mSearchRecords.size();

        for (int i = 0; i < mSearchRecords.size(); i++) {
            TextView tvSearchTitle = new TextView(this);
            tvSearchTitle.setBackgroundResource(R.drawable.shape_round_solid_r12);
            tvSearchTitle.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.quotation_search_activity_bg_color));
            tvSearchTitle.setGravity(Gravity.CENTER);
            tvSearchTitle.setIncludeFontPadding(false);
            // A width of 0 with weight 1 makes every cell take an equal share of the row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(0), DensityUtils.dp2px(24));
            params.weight = 1;
            tvSearchTitle.setLayoutParams(params);
            tvSearchTitle.setTextColor(getResources().getColor(R.color.quick_letter_index_bar_text_color));
            tvSearchTitle.setTextSize(12f);
            tvSearchTitle.setText(mSearchRecords.get(i));
            tvSearchTitle.setTag(mSearchRecords.get(i));
            tvSearchTitle.setOnClickListener(this);

            mLLHistoryRecordArea.addView(tvSearchTitle);

            // Index 4 is the fifth slot, which gets no trailing spacer.
            if (i != 4) {
                TextView tvPlaceHolder = new TextView(this);
                tvPlaceHolder.setWidth(DensityUtils.dp2px(6f));
                mLLHistoryRecordArea.addView(tvPlaceHolder);
            }
        }

        // Invisible cells keep the row at five equal slots
        for (int i = 0; i < placeHolderCount; i++) {
            TextView tvEmpty = new TextView(this);
            tvEmpty.setBackgroundResource(R.drawable.shape_round_solid_r12);
            tvEmpty.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.quotation_search_activity_bg_color));
            tvEmpty.setGravity(Gravity.CENTER);
            tvEmpty.setIncludeFontPadding(false);
            tvEmpty.setHeight(DensityUtils.dp2px(24));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(0), DensityUtils.dp2px(24));
            params.weight = 1;
            tvEmpty.setLayoutParams(params);
            tvEmpty.setTextColor(getResources().getColor(R.color.quick_letter_index_bar_text_color));
            tvEmpty.setTextSize(12f);
            tvEmpty.setVisibility(View.INVISIBLE);

            mLLHistoryRecordArea.addView(tvEmpty);

            // The last empty cell gets no trailing spacer, so the row ends on a cell.
            if (i != placeHolderCount - 1) {
                TextView tvPlaceHolder = new TextView(this);
                tvPlaceHolder.setWidth(DensityUtils.dp2px(6f));
                mLLHistoryRecordArea.addView(tvPlaceHolder);
            }
        }

        // The whole history row is hidden when there are no records, even though five invisible
        // cells were added.
        mLLHistoryRecord.setVisibility(mSearchRecords.size() == 0 ? View.GONE : View.VISIBLE);
    }

    private void saveSearchRecord(String searchRecord) {
        // Moves a repeat to the front instead of duplicating it. For example, [ETH, BTC] saving
        // BTC becomes [BTC, ETH], and saving a sixth new asset drops the oldest.
        mSearchRecords.remove(searchRecord);
        mSearchRecords.add(0, searchRecord);

        if (mSearchRecords.size() > 5) {
            mSearchRecords = mSearchRecords.subList(0, 5);
        }

        // Written under the same key that loadSearchHistory reads.
        MmkvUtils.putString("quotation_search_record", new Gson().toJson(mSearchRecords));

        refreshHistoryViews();
    }

    final void addToCollection(final String coinType,final int position) {
        // Sends a one-item add request. Only on success is the asset put into the adapter's
        // collected set, and only the tapped row is redrawn; on error the set stays as it was.
        HttpClient.getInstance().getApi()
                .addCoinCollection(new CoinCollectionBody(Collections.singletonList(coinType)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult result) {
                        ToastUtils.show(getString(R.string.quotation_search_activity_toast));
                        if (mCoinAdapter != null) {
                            mCoinAdapter.getCollectedAssets().add(coinType);
                            mCoinAdapter.notifyItemChanged(position);
                        }
                    }

                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }
                });
    }

    final void removeFromCollection(final String coinType,final int position) {
        // Deletes by asset code. The adapter's set loses the asset and the row is redrawn only
        // after success.
        HttpClient.getInstance().getApi()
                .deleteCoinCollection(coinType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult result) {
                        ToastUtils.show(getString(R.string.quotation_search_activity_toast_2));
                        if (mCoinAdapter != null) {
                            mCoinAdapter.getCollectedAssets().remove(coinType);
                            mCoinAdapter.notifyItemChanged(position);
                        }
                    }

                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }
                });
    }

    private void fetchCollection() {
        // Without a token, no request is made and the adapter keeps whatever collected set it
        // already holds.
        if (!UserSession.hasToken(this)) {
            return;
        }

        HttpClient.getInstance().getApi()
                .fetchCoinCollection()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<CoinCollectionInfo>>() {
                    @Override
                    public void onSuccess(HttpResult<CoinCollectionInfo> result) {
                        // The server's asset list replaces the adapter's collected set wholesale
                        // rather than merging into it.
                        List<CoinCollectionItem> data = result.getData().getAssets();
                        mCoinAdapter.setCollectedAssets(data);
                    }

                    @Override
                    public void onError(ResponseError error) {
                        //do nothing
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuotationSearchResultClickEvent(QuotationSearchResultClickEvent event) {
        // A tapped search result is recorded in history the same way as a hot-coin tap.
        saveSearchRecord(event.getCoin());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCoinCollectionListEvent(UpdateCoinCollectionListEvent event) {
        // Collection changes posted elsewhere trigger a full refetch rather than a local edit.
        fetchCollection();
    }

}
