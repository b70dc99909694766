/*
 * Shared base for a paged record list with two drop-down filters, one for asset and one for type.
 * initData reads the optional coin argument and attaches an adapter over recordItems. It then lets
 * the subclass prepare its query through setupQuery and builds the filter lists. Subclasses fetch
 * pages in loadRecords and handle each page's result through handleRecordResult. pageNo is the
 * single paging cursor: a refresh, a filter choice or a RefreshDepositWithdrawRecordEvent resets
 * it to 1, while load-more increments it.
 */
package com.quarenia.trade.modules.assets.spot.record;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.event.assets.RefreshDepositWithdrawRecordEvent;
import com.quarenia.trade.model.assets.record.DepositWithdrawRecord;
import com.quarenia.trade.model.assets.record.DepositWithdrawRecordItem;
import com.quarenia.trade.model.common.SelectorItem;
import com.quarenia.trade.utils.AssetUtils;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.widget.RefreshListView;
import com.quarenia.trade.widget.filter.FilterView;
import com.quarenia.trade.widget.floatheaderlistview.FloatHeaderListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BasePagerFragment;

public abstract class BaseDepositWithdrawRecordFragment extends BasePagerFragment {
    @BindView(R.id.lv_record)
    FloatHeaderListView mLvRecord;

    @BindView(R.id.ll_asset_container)
    LinearLayout mLlAssetContainer;
    @BindView(R.id.ll_type_container)
    LinearLayout mLlTypeContainer;
    @BindView(R.id.tv_asset)
    TextView mTvAsset;
    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.ll_filter)
    LinearLayout mLlFilter;
    @BindView(R.id.filter_view_asset)
    FilterView mFilterViewAsset;
    @BindView(R.id.filter_view_type)
    FilterView mFilterViewType;

    /**
     * Shows recordItems; refresh is called after each change to that list.
     */
    protected DepositWithdrawRecordAdapter adapter;
    /**
     * activeDrawable marks the header of the open filter, and inactiveDrawable marks both headers
     * once the panel is closed.
     */
    protected Drawable activeDrawable;
    protected Drawable inactiveDrawable;

    /**
     * The 1-based page to load next; at 1 the shown list is replaced rather than appended to.
     */
    protected int pageNo = 1;
    /**
     * Read by loadFilterData to choose the type entries: 0 and 1 each add two entries, and any
     * other value leaves only the all entry.
     */
    protected int recordType;
    /**
     * Positions within assetItems and typeItems, where entry 0 is the all item as loadFilterData
     * builds them.
     */
    protected int assetIndex = 0;
    protected int typeIndex = 0;

    /**
     * The value of the chosen asset entry; it becomes null when the all entry is chosen, since
     * that entry carries a null value.
     */
    protected String coinCode;
    protected String selectedAssetText;
    protected String selectedTypeText;

    protected List<SelectorItem> assetItems;
    protected List<SelectorItem> typeItems;
    /**
     * Package-private so RecordItemClickListener can map a click position to an item.
     */
    List<DepositWithdrawRecordItem> recordItems;

    private View headerView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_deposit_withdraw_record;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Inflated with the list as parent but not attached, so its layout parameters resolve,
        // then handed to setHeaderView.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_record_list_header, mLvRecord, false);
        mLvRecord.setHeaderView(headerView);

        activeDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.icon_search);
        inactiveDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.icon_assets_down_arrow);
    }

    @Override
    protected void onRefresh() {
        // Pull-to-refresh restarts from the first page, so handleRecordResult replaces the list.
        pageNo = 1;
        loadRecords();
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // Registering here lets onRefreshDepositWithdrawRecordEvent reload the list when that
        // event is posted.
        EventBus.getDefault().register(this);

        mLvRecord.setOnLoadMoreListener(new RefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advances before loading, so loadRecords runs for the next page and
                // handleRecordResult appends to the current items.
                pageNo++;
                loadRecords();
            }
        });

        mLvRecord.setOnItemClickListener(new RecordItemClickListener(this));

        mLlFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the filter panel itself closes it without changing the selection.
                hideFilters();
            }
        });

        mFilterViewAsset.setOnItemClickListener(new FilterView.OnFilterItemClickListener() {
            @Override
            public void onItemClick(int position, SelectorItem selectorItem) {
                hideFilters();
                assetIndex = position;
                selectedAssetText = selectorItem.getDisplayText();
                mTvAsset.setText(selectedAssetText);

                // The all entry carries a null value, so choosing it clears coinCode.
                coinCode = selectorItem.getValue();
                showLoading();

                // A new filter restarts from page 1, so the old results are replaced, not appended
                // to.
                pageNo = 1;
                loadRecords();
            }
        });

        mFilterViewType.setOnItemClickListener(new FilterView.OnFilterItemClickListener() {
            @Override
            public void onItemClick(int position, SelectorItem selectorItem) {
                hideFilters();
                // Only the index and label change here; unlike the asset filter, no query field is
                // set before loadRecords runs.
                typeIndex = position;
                selectedTypeText = selectorItem.getDisplayText();
                mTvType.setText(selectedTypeText);

                showLoading();

                pageNo = 1;
                loadRecords();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Optional coin code that loadFilterData later matches against the asset list to
            // preselect an entry.
            coinCode = bundle.getString("coin");
        }

        adapter = new DepositWithdrawRecordAdapter(getContext());
        mLvRecord.setAdapter(adapter);
        recordItems = new ArrayList<>();
        // The adapter is given this list once; later code changes recordItems in place with clear
        // and addAll instead of replacing it.
        adapter.setItems(recordItems);

        // setupQuery runs before loadFilterData, so a subclass can set recordType or coinCode
        // there and have the filter lists and preselection reflect it.
        setupQuery();

        loadFilterData();
    }

    protected abstract void setupQuery();

    protected abstract void loadRecords();

    protected abstract void onRecordClick(DepositWithdrawRecordItem recordItem);

    protected void handleRecordResult(DepositWithdrawRecord result) {
        // A null result is ignored entirely, without even updating the list's result size.
        if (result != null) {
            List<DepositWithdrawRecordItem> items = result.getData();
            int resultSize = 0;
            // A non-empty page shows the content, and page 1 first clears the old items. For
            // example, page 1 with 20 items replaces the list, and page 2 with 5 items brings it
            // to 25.
            if (items != null && items.size() > 0) {
                showContent();

                if (pageNo == 1) {
                    recordItems.clear();
                }

                assignDayLabels(items);

                resultSize = items.size();
                recordItems.addAll(items);

                // The header is rebound for position 0 each time the items change.
                adapter.bindHeader(headerView, 0);
                adapter.refresh();
            } else {
                // An empty later page keeps what is already shown; only an empty first page shows
                // the empty state.
                if (pageNo == 1) {
                    showEmpty();
                }
            }
            // Reports this page's item count to the list view, or 0 when the page was empty.
            mLvRecord.setResultSize(resultSize);
        }
    }

    private void assignDayLabels(List<DepositWithdrawRecordItem> items) {
        Date currentDateTime = new Date();
        // Now is divided by 1000 because it goes through the same DateUtils.format call as each
        // item's createTime, so both are passed in the same unit.
        long currentTimeStamp = currentDateTime.getTime() / 1000;

        for (int i = 0; i < items.size(); i++) {
            DepositWithdrawRecordItem item = items.get(i);

            // Null entries are skipped and left without labels.
            if (item != null) {
                long itemCreateTime = item.getCreateTime();
                String itemDay = DateUtils.format(itemCreateTime, "MM-dd");
                String date = DateUtils.format(itemCreateTime, "yyyy-MM-dd HH:mm:ss");
                String today = DateUtils.format(currentTimeStamp, "MM-dd");
                // Subtracting 24 * 60 * 60 = 86,400 moves the stamp back one day, giving
                // yesterday's month and day text.
                String dayBeforeToday = DateUtils.format(currentTimeStamp - 24 * 60 * 60, "MM-dd");

                // Labels compare only the MM-dd text: a match with today gets the today string, a
                // match with yesterday gets the yesterday string, and other items show their own
                // MM-dd text.
                if (today.equalsIgnoreCase(itemDay)) {
                    item.setDay(getString(R.string.today_only));
                } else if (dayBeforeToday.equalsIgnoreCase(itemDay)) {
                    item.setDay(getString(R.string.yesterday_only));
                } else {
                    item.setDay(itemDay);
                }

                item.setDate(date);
                item.setMonthDisplay(DateUtils.formatRelativeMonth(getContext(), itemCreateTime));
            }

        }
    }

    private void loadFilterData() {
        assetItems = new ArrayList<>();
        assetItems = AssetUtils.getAssetTypeItems();

        // The all currencies entry has a null value and is inserted at index 0, so each asset from
        // AssetUtils shifts up by one position.
        SelectorItem allSelectorItem = new SelectorItem(getString(R.string.all_currencies), null);
        assetItems.add(0, allSelectorItem);

        typeItems = new ArrayList<>();
        SelectorItem allSelectorItem2 = new SelectorItem(getString(R.string.base_deposit_withdraw_record_fragment_all_selector_item2), null);
        typeItems.add(allSelectorItem2);

        // Both record types offer two entries besides all, with the values onchain and local; they
        // differ only in their display strings.
        if (recordType == 0) {
            SelectorItem depositSelectorItem = new SelectorItem(getString(R.string.base_deposit_withdraw_record_fragment_deposit_selector_item), "onchain");
            typeItems.add(depositSelectorItem);

            SelectorItem transferInSelectorItem2 = new SelectorItem(getString(R.string.base_deposit_withdraw_record_fragment_transfer_in_selector_item2), "local");
            typeItems.add(transferInSelectorItem2);
        } else if (recordType == 1) {
            SelectorItem depositSelectorItem = new SelectorItem(getString(R.string.base_deposit_withdraw_record_fragment_deposit_selector_item_2), "onchain");
            typeItems.add(depositSelectorItem);

            SelectorItem depositSelectorItem2 = new SelectorItem(getString(R.string.base_deposit_withdraw_record_fragment_deposit_selector_item2), "local");
            typeItems.add(depositSelectorItem2);
        }

        // Preselect the asset passed in the arguments; an unknown coin keeps the current index.
        if (!StringUtils.isNullString(coinCode)) {
            // Matching is on display text. For example, with coinCode XYZ found at index 3,
            // assetIndex becomes 3 and the header shows XYZ.
            for (int i = 0; i < assetItems.size(); i++) {
                if (coinCode.equals(assetItems.get(i).getDisplayText())) {
                    assetIndex = i;
                    break;
                }
            }
        } else {
            assetIndex = 0;
        }

        selectedAssetText = assetItems.get(assetIndex).getDisplayText();
        mTvAsset.setText(selectedAssetText);

        // typeIndex is not reset here, so on the first load it is 0, the all entry.
        selectedTypeText = typeItems.get(typeIndex).getDisplayText();
        mTvType.setText(selectedTypeText);
    }

    @OnClick(R.id.ll_asset_container)
    public void onAssetContainerClick() {
        // While the panel is open, a tap on either header only closes it; a second tap is needed
        // to open a filter.
        if (mLlFilter.getVisibility() == View.VISIBLE) {
            hideFilters();
        } else {
            // The panel opens only when there are entries to show.
            if (assetItems != null && assetItems.size() > 0) {
                showAssetFilter();
            }
        }
    }

    @OnClick(R.id.ll_type_container)
    public void onTypeContainerClick() {
        if (mLlFilter.getVisibility() == View.VISIBLE) {
            hideFilters();
        } else {
            if (typeItems != null && typeItems.size() > 0) {
                showTypeFilter();
            }
        }
    }

    private void showAssetFilter() {
        // Marks this header as open with the active icon and the main text colour; the entries and
        // the current selection are loaded into the filter each time it opens.
        mTvAsset.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, activeDrawable, null);
        mTvAsset.setTextColor(getResources().getColor(R.color.colorText));
        mFilterViewAsset.setDataList(assetItems);
        mFilterViewAsset.setCurrentData(selectedAssetText);

        // Only one filter view is visible inside the panel at a time.
        mLlFilter.setVisibility(View.VISIBLE);
        mFilterViewAsset.setVisibility(View.VISIBLE);
        mFilterViewType.setVisibility(View.GONE);
    }

    private void showTypeFilter() {
        mTvType.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, activeDrawable, null);
        mTvType.setTextColor(getResources().getColor(R.color.colorText));
        mFilterViewType.setDataList(typeItems);
        mFilterViewType.setCurrentData(selectedTypeText);

        mLlFilter.setVisibility(View.VISIBLE);
        mFilterViewAsset.setVisibility(View.GONE);
        mFilterViewType.setVisibility(View.VISIBLE);
    }

    private void hideFilters() {
        // Resets both headers, since either one could have been the open one.
        mLlFilter.setVisibility(View.GONE);
        mTvAsset.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, inactiveDrawable, null);
        mTvType.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, inactiveDrawable, null);
        mTvAsset.setTextColor(getResources().getColor(R.color.colorTextThird));
        mTvType.setTextColor(getResources().getColor(R.color.colorTextThird));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDepositWithdrawRecordEvent(RefreshDepositWithdrawRecordEvent event) {
        // Events are delivered on the main thread and restart paging from page 1, like a
        // pull-to-refresh.
        pageNo = 1;
        loadRecords();
    }
}
