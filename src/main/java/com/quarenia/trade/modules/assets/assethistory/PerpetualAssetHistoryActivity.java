/*
 * Shows a paged list of perpetual asset history records, filtered by asset and by business type.
 * requestData loads the selector items, picks the first of each, creates the adapter and fetches
 * page 1. requestHistory always queries with the values at the current filter indexes and the
 * current page number, and handleHistoryResult either replaces the list on page 1 or appends to
 * it. Pull-to-refresh, picking a filter item and load-more each set mPageNumber before calling
 * requestHistory, and one callback clears every loading indicator. Both filters share one panel,
 * mLlFilter, which shows one FilterView at a time.
 */
package com.quarenia.trade.modules.assets.assethistory;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.model.assets.perpetual.PerpetualAssetHistoryBean;
import com.quarenia.trade.model.common.SelectorItem;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.PerpetualMarketUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.widget.RefreshListView;
import com.quarenia.trade.widget.filter.FilterView;
import com.quarenia.trade.widget.floatheaderlistview.FloatHeaderListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class PerpetualAssetHistoryActivity extends BaseActivity {
    @BindView(R.id.tv_perpetual_asset_history_tips)
    TextView mTvPerpetualAssetHistoryTips;
    @BindView(R.id.lv_asset_history)
    FloatHeaderListView mLvAssetHistory;
    @BindView(R.id.ll_asset_container)
    LinearLayout mLlAssetContainer;
    @BindView(R.id.tv_asset)
    TextView mTvAsset;
    @BindView(R.id.ll_business_container)
    LinearLayout mLlBusinessContainer;
    @BindView(R.id.tv_business)
    TextView mTvBusiness;
    @BindView(R.id.ll_filter)
    LinearLayout mLlFilter;
    @BindView(R.id.filter_view_asset)
    FilterView mFilterViewAsset;
    @BindView(R.id.filter_view_business)
    FilterView mFilterViewBusiness;

    /**
     * Page size sent with every request.
     */
    private final int mLimit = 10;
    /**
     * 1-based page to request next; refresh and filter changes reset it to 1, load-more raises it,
     * and a failed later page steps it back.
     */
    private int mPageNumber = 1;

    private List<SelectorItem> mAssetItems;
    private List<SelectorItem> mBusinessItems;
    private List<PerpetualAssetHistoryBean.DataBean> mData;
    /**
     * Display text of the chosen asset, used for the label and to mark the current entry in the
     * filter; the request itself sends the item value at mAssetFilterIndex.
     */
    private String mSelectedAsset;
    private String mSelectedBusiness;
    private PerpetualAssetHistoryAdapter mAdapter;
    private View mHeaderView;
    private Drawable mArrowUp;
    private Drawable mArrowDown;

    /**
     * Index into mAssetItems whose value is sent as the asset filter; 0 matches the first item
     * that requestData selects.
     */
    private int mAssetFilterIndex = 0;
    private int mBusinessFilterIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_asset_history;
    }

    @Override
    protected int getTitleResId() {
        return R.string.perpetual_transfer_record;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The tips line is made visible on this screen.
        mTvPerpetualAssetHistoryTips.setVisibility(View.VISIBLE);
        // Inflated with the list as parent only for layout params, without attaching it, then
        // handed to the list as its floating header.
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.perpetual_asset_history_header_item, mLvAssetHistory, false);
        mLvAssetHistory.setHeaderView(mHeaderView);

        // Both arrows are loaded once and swapped on the two labels as the panel opens and closes.
        mArrowUp = androidx.core.content.ContextCompat.getDrawable(this, R.drawable.ic_selector_arrow_up);
        mArrowDown = androidx.core.content.ContextCompat.getDrawable(this, R.drawable.ic_selector_arrow_down);
    }

    @Override
    protected void onRetry() {
        // Unlike onRefresh, retry keeps the current page number and shows the full loading view.
        showLoading();
        requestHistory();
    }

    @Override
    protected void onRefresh() {
        // Resetting to page 1 means the next successful result replaces mData instead of appending
        // to it.
        mPageNumber = 1;
        requestHistory();
    }

    @OnClick(R.id.ll_asset_container)
    public void onAssetContainerClick() {
        // Any container tap while the panel is open only closes it, even a tap on the other
        // filter's container; a second tap then opens the chosen filter.
        if (mLlFilter.getVisibility() == View.VISIBLE) {
            hideFilterPanel();
            return;
        }

        // With no selector items there is nothing to show, so the tap is ignored.
        if (mAssetItems == null || mAssetItems.size() <= 0) {
            return;
        }
        showAssetFilter();
    }

    @OnClick(R.id.ll_business_container)
    public void onBusinessContainerClick() {
        if (mLlFilter.getVisibility() == View.VISIBLE) {
            hideFilterPanel();
            return;
        }

        if (mBusinessItems == null || mBusinessItems.size() <= 0) {
            return;
        }
        showBusinessFilter();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        mLvAssetHistory.setOnLoadMoreListener(new RefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is raised before the request, and onError lowers it again if the
                // request fails.
                mPageNumber++;
                requestHistory();
            }
        });

        // Tapping the panel backdrop closes it without changing any filter.
        mLlFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFilterPanel();
            }
        });

        mFilterViewAsset.setOnItemClickListener(new FilterView.OnFilterItemClickListener() {
            @Override
            public void onItemClick(int position, SelectorItem item) {
                // Choosing an item closes the panel, stores its index and text, and reloads from
                // page 1 behind a progress dialog that onFinish dismisses.
                hideFilterPanel();
                mAssetFilterIndex = position;
                mSelectedAsset = item.getDisplayText();
                mTvAsset.setText(mSelectedAsset);
                showProgressDialog();
                mPageNumber = 1;
                requestHistory();
            }
        });

        mFilterViewBusiness.setOnItemClickListener(new FilterView.OnFilterItemClickListener() {
            @Override
            public void onItemClick(int position, SelectorItem item) {
                hideFilterPanel();
                mBusinessFilterIndex = position;
                mSelectedBusiness = item.getDisplayText();
                mTvBusiness.setText(mSelectedBusiness);
                showProgressDialog();
                mPageNumber = 1;
                requestHistory();
            }
        });
    }

    @Override
    protected void requestData() {
        super.requestData();
        // requestHistory reads the entry at the current index of each list, so both lists need at
        // least one entry by the time it runs.
        mAssetItems = PerpetualMarketUtils.getAssetSelectorItems(this);
        mBusinessItems = PerpetualMarketUtils.getBusinessTypeSelectorItems(this);
        if (mAssetItems != null && mAssetItems.size() > 0) {
            mSelectedAsset = mAssetItems.get(0).getDisplayText();
        }
        if (mBusinessItems != null && mBusinessItems.size() > 0) {
            mSelectedBusiness = mBusinessItems.get(0).getDisplayText();
        }

        mTvAsset.setText(mSelectedAsset);
        mTvBusiness.setText(mSelectedBusiness);

        mAdapter = new PerpetualAssetHistoryAdapter(this);
        // handleHistoryResult clears and appends to this same list object, then calls the
        // adapter's refresh.
        mData = new ArrayList<>();
        mAdapter.setData(mData);
        mLvAssetHistory.setAdapter(mAdapter);

        showLoading();
        requestHistory();
    }

    private void requestHistory() {
        String asset = mAssetItems.get(mAssetFilterIndex).getValue();
        String business = mBusinessItems.get(mBusinessFilterIndex).getValue();
        // The call runs on the io scheduler, delivers its results on the main thread and is
        // disposed when the activity is destroyed, so callbacks do not reach views after
        // onDestroy.
        HttpClient.getInstance().getApi().fetchPerpetualAssetHistory(
                "0", "0", asset, business, mLimit, mPageNumber
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<PerpetualAssetHistoryBean>>() {
                    @Override
                    public void onError(ResponseError error) {
                        // Only a failed first page swaps in the error view. A failed later page
                        // keeps the loaded rows, steps the page back and shows the toast.
                        if (mPageNumber == 1) {
                            showError();
                        } else {
                            // For example, a failed page 3 sets the number back to 2, so the next
                            // load-more asks for page 3 again.
                            mPageNumber--;
                        }
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        // Clears the load-more, pull-to-refresh and progress-dialog indicators
                        // together, since any of those triggers may have started this request.
                        mLvAssetHistory.resetLoading();
                        stopRefreshing();
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(HttpResult<PerpetualAssetHistoryBean> t) {
                        showContent();
                        handleHistoryResult(t.getData());
                    }
                });
    }

    private void handleHistoryResult(PerpetualAssetHistoryBean t) {
        // Stays 0 for a null bean or an empty page, and is passed to the list as the number of
        // rows this page added.
        int loadSize = 0;
        if (t != null) {
            List<PerpetualAssetHistoryBean.DataBean> data = t.getData();
            if (data != null && data.size() > 0) {
                showContent();
                // Page 1 replaces the current rows; later pages append.
                if (mPageNumber == 1) {
                    mData.clear();
                }
                loadSize = data.size();

                // Display strings are filled in before the rows join mData, so the adapter refresh
                // sees complete rows.
                fillDisplayFields(data);
                mData.addAll(data);
                // Rebinds the floating header from position 0 after the data changed.
                mAdapter.bindHeader(mHeaderView, 0);
                mAdapter.refresh();
            } else {
                // An empty later page keeps the rows already shown; only an empty first page shows
                // the empty view.
                if (mPageNumber == 1) {
                    showEmpty();
                }
            }
        }
        mLvAssetHistory.setResultSize(loadSize);
    }

    private void fillDisplayFields(List<PerpetualAssetHistoryBean.DataBean> historyList) {
        for (int index = 0; index < historyList.size(); index++) {
            PerpetualAssetHistoryBean.DataBean history = historyList.get(index);
            // Any fractional part of the record time is dropped, and the same whole value feeds
            // the day, month and clock-time strings.
            long time = (long) Math.floor(history.getTime());
            String currentTimeDay = DateUtils.format(time, "yyyy-MM-dd");
            currentTimeDay = formatDateLabel(currentTimeDay);
            String currentTimeMonth = DateUtils.formatRelativeMonth(this, time);
            String currentTimeTime = DateUtils.format(time, "HH:mm:ss");

            history.setDay_display(currentTimeDay);
            history.setTime_display(currentTimeTime);
            history.setMonth_display(currentTimeMonth);
        }
    }

    /**
     * Compares the date against today's and yesterday's day strings, built from the current time
     * in seconds, with yesterday taken as now minus 86400 seconds (24*60*60); any other date loses
     * one leading "0" if it has one.
     */
    private String formatDateLabel(String date) {
        Date currentTime = new Date();
        if (date.equalsIgnoreCase(DateUtils.format(currentTime.getTime() / 1000, "yyyy-MM-dd"))) {
            return getResources().getString(R.string.today);
        }
        if (date.equalsIgnoreCase(DateUtils.format(currentTime.getTime() / 1000 - 24 * 60 * 60, "yyyy-MM-dd"))) {
            return getResources().getString(R.string.yesterday);
        }
        return date.startsWith("0") ? date.substring(1) : date;
    }

    private void hideFilterPanel() {
        // Resets both labels to the down arrow and the default text colour, whichever filter was
        // open.
        mLlFilter.setVisibility(View.GONE);
        mTvAsset.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, mArrowDown, null);
        mTvBusiness.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, mArrowDown, null);
        mTvAsset.setTextColor(getResources().getColor(R.color.account_center_activity_text_color));
        mTvBusiness.setTextColor(getResources().getColor(R.color.account_center_activity_text_color));
    }

    /**
     * Launches this screen from any Context with a plain intent and no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, PerpetualAssetHistoryActivity.class);
        context.startActivity(starter);
    }

    private void showAssetFilter() {
        // The asset label gets the up arrow and the highlight colour while its filter is open;
        // hideFilterPanel undoes both.
        mTvAsset.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, mArrowUp, null);
        mTvAsset.setTextColor(getResources().getColor(R.color.c_333333));
        mFilterViewAsset.setDataList(mAssetItems);
        // The current entry is matched by display text, the same text the label shows.
        mFilterViewAsset.setCurrentData(mSelectedAsset);

        mLlFilter.setVisibility(View.VISIBLE);
        mFilterViewAsset.setVisibility(View.VISIBLE);
        // Only one FilterView is visible inside the shared panel at a time.
        mFilterViewBusiness.setVisibility(View.GONE);
    }

    private void showBusinessFilter() {
        // Mirror of showAssetFilter for the business filter.
        mTvBusiness.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, mArrowUp, null);
        mTvBusiness.setTextColor(getResources().getColor(R.color.c_333333));
        mFilterViewBusiness.setDataList(mBusinessItems);
        mFilterViewBusiness.setCurrentData(mSelectedBusiness);

        mLlFilter.setVisibility(View.VISIBLE);
        mFilterViewAsset.setVisibility(View.GONE);
        mFilterViewBusiness.setVisibility(View.VISIBLE);
    }
}
