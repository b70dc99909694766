/*
 * Shows a list of perpetual markets in a RecyclerView, choosing the market set from the "type"
 * argument, joining each market with its state data from TradeDataStore and ordering the list by a
 * sort mode. Sort changes, ranking updates, currency changes and state pushes all arrive as
 * EventBus events on the main thread. Each of them ends in refreshList, which sorts when allowed
 * and then either redraws the whole list or diffs a deep copy of it against the refreshed one.
 * initData calls setMarkets and setCurrency on quotationAdapter, so initListeners must have
 * created the adapter first.
 */
package com.quarenia.trade.modules.quotation.home;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.quarenia.trade.R;
import com.quarenia.trade.datamanager.TradeDataStore;
import com.quarenia.trade.event.account.UpdateCurrencyEvent;
import com.quarenia.trade.event.perpetual.PerpetualStateUpdateEvent;
import com.quarenia.trade.event.quotation.SortEvent;
import com.quarenia.trade.event.quotation.UpdateQuotationRankingEvent;
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.model.perpetual.PerpetualStateData;
import com.quarenia.trade.modules.quotation.PerpetualMarketDiffCallback;
import com.quarenia.trade.modules.quotation.perpetualmarketinfo.PerpetualMarketInfoActivity;
import com.quarenia.trade.utils.CollectionUtils;
import com.quarenia.trade.utils.PerpetualMarketSorter;
import com.quarenia.trade.utils.PerpetualMarketUtils;
import com.quarenia.trade.utils.SerializationUtils;
import com.quarenia.trade.utils.UserSession;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseFragment;

public class PerpetualQuotationListFragment extends BaseFragment {

    @BindView(R.id.quotation_title)
    QuotationListTitleView mQuotationListTitleView;
    @BindView(R.id.rv_quotation)
    RecyclerView mRvQuotation;
    @BindView(R.id.ll_empty_tips)
    LinearLayout mLlEmptyTips;

    private PerpetualQuotationAdapter quotationAdapter;
    /**
     * Package-visible and replaced wholesale in initData; the click listener indexes it by adapter
     * position, so its order has to match what the adapter shows.
     */
    List<PerpetualMarketInfo> markets = new ArrayList<>();

    private String currency;
    private Map<String, PerpetualStateData> stateDataMap;
    /**
     * Mode 7 is what QuotationListTitleView maps to the turnover column with sortOrder 0, which is
     * that view's own starting state.
     */
    private int sortMode = 7; // the default sort type.
    private int type;
    /**
     * Set once the list has been sorted with state data present; after that, partial refreshes
     * from state pushes keep the current order.
     */
    private boolean sortApplied;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quotation_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mRvQuotation.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The cast on the next line turns off change animations, so the per-row changes that
        // DiffUtil dispatches on each state push redraw in place instead of cross-fading.
        mRvQuotation.setHasFixedSize(true);
        ((androidx.recyclerview.widget.SimpleItemAnimator) mRvQuotation.getItemAnimator()).setSupportsChangeAnimations(false);
        // Gives the title view's SortEvents type 1, the only type onSortEvent accepts.
        mQuotationListTitleView.setViewType(1);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Registration happens before the adapter is created, which is why onCurrencyUpdate checks
        // the adapter for null.
        EventBus.getDefault().register(this);
        quotationAdapter = new PerpetualQuotationAdapter(getActivity());
        mRvQuotation.setAdapter(quotationAdapter);
        quotationAdapter.setOnItemClickListener(new PerpetualQuotationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                PerpetualMarketInfoActivity.start(getContext(), markets.get(position));
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        // A missing bundle and a missing "type" key both fall back to 1; a value other than 1 or 2
        // leaves markets as the empty list set at its declaration.
        if (bundle == null) {
            type = 1;
        } else {
            type = bundle.getInt("type", 1);
        }
        if (type == 1) {
            markets = PerpetualMarketUtils.getTypeOneMarkets();
        } else if (type == 2) {
            markets = PerpetualMarketUtils.getTypeTwoMarkets();
        }
        // The store may not have state data yet; the markets then stay without state, and
        // refreshList skips sorting until onStateUpdate fetches the map.
        stateDataMap = TradeDataStore.getInstance().getPerpetualStates();
        if (stateDataMap != null) {
            attachPerpetualStates();
        }
        currency = UserSession.getDisplayCurrency();

        quotationAdapter.setMarkets(markets);
        quotationAdapter.setCurrency(currency);

        // Full refresh: sorts if the map is present, then notifies the whole adapter.
        refreshList(true);
    }

    @Override
    protected void requestData() {
        super.requestData();
        refreshList(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrencyUpdate(UpdateCurrencyEvent event) {
        if (quotationAdapter != null) {
            currency = event.getCurrency();
            quotationAdapter.setCurrency(currency);
            quotationAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSortEvent(SortEvent event) {

        if (null == event) {
            return;
        }

        // Mode -1 carries no sort and is ignored.
        if (event.getSortMode() == -1) {
            return;
        }

        // Events that arrive before the adapter exists or before state data is loaded are dropped,
        // and sortMode stays unchanged.
        if (null != markets && null != stateDataMap && null != quotationAdapter) {

            if (event.getType() != 1) { //Only events from a title view of view type 1
                return;
            }

            sortMode = event.getSortMode();

            // Syncs the header with the new mode; setSortMode only redraws icons and posts no
            // event, so this does not loop back into onSortEvent.
            mQuotationListTitleView.setSortMode(sortMode);

            refreshList(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateUpdate(PerpetualStateUpdateEvent event) {
        // Only a null or empty map is fetched again from the store; a non-empty map is kept as it
        // is.
        if (!CollectionUtils.isMapNotEmpty(stateDataMap)) {
            stateDataMap = TradeDataStore.getInstance().getPerpetualStates();
        }
        // Partial refresh: rows change through DiffUtil, and the order changes only if no sort has
        // been applied yet.
        refreshList(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateQuotationRankingEvent(UpdateQuotationRankingEvent event) {
        // A ranking update re-sorts with the current sortMode and redraws everything.
        refreshList(true);
    }

    private void updateEmptyTips() {
        // Reads the adapter count, so it runs after the adapter has been notified.
        boolean hasData = quotationAdapter.getItemCount() != 0;
        mLlEmptyTips.setVisibility(hasData ? View.GONE : View.VISIBLE);
    }

    private void refreshList(boolean forceFullUpdate) {
        // Sorts only when state data exists and either this is a full update or no sort has
        // happened yet. Example: with the map loaded, the first state push sorts and sets
        // sortApplied, later pushes skip sorting, and a SortEvent, being a full update, always
        // re-sorts.
        if (stateDataMap == null || (!forceFullUpdate && sortApplied)) {
            // 必须等到行情数据推送回来后再对行情进行排序
            // 全量更新时跳过这个条件。
        } else {
            PerpetualMarketSorter.sortPerpetualMarkets(markets, sortMode, stateDataMap);
            sortApplied = true;
        }
        if (forceFullUpdate) {
            // 这种情况使用 notifyDataSetChanged() 即可，不用 DiffUtil
            quotationAdapter.notifyDataSetChanged();
        } else {
            // Without state data there is nothing to diff, and the empty-tips update is skipped as
            // well.
            if (stateDataMap == null) {
                return;
            }

            List<PerpetualMarketInfo> oldMarkets = null;
            try {
                // The copy is taken before attachPerpetualStates writes into the market objects,
                // so DiffUtil can compare the previous state values with the new ones.
                oldMarkets = SerializationUtils.deepCopy(markets);
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
            }
            attachPerpetualStates();
            // 刷新数据（非全量）使用 DiffUtil
            DiffUtil.calculateDiff(new PerpetualMarketDiffCallback(oldMarkets, markets))
                    .dispatchUpdatesTo(quotationAdapter);
        }
        // Reached on every path except the early return above.
        updateEmptyTips();
    }

    private void attachPerpetualStates() {
        for (int i = 0; i < markets.size(); i++) {
            String name = markets.get(i).getName();
            // A market whose name has no entry in the map gets null state data, replacing any
            // value it held before.
            PerpetualStateData perpetualStateData = stateDataMap.get(name);
            markets.get(i).setPerpetualStateData(perpetualStateData);
        }
    }
}
