/*
 * Shows the spot-market search results as a vertical list that is filtered by the search keyword
 * and kept up to date with live market state. initViews loads every market item, attaches each
 * item's state from the store's map (keyed by market name) and hands the list to the adapter.
 * initListeners registers with the default EventBus. Search events then pass the keyword to the
 * adapter and report the result count to the host activity. State events refresh the items in
 * place. The host activity must be a QuotationSearchActivity, because both the scroll listener and
 * the search handler cast to it.
 */
package com.quarenia.trade.modules.quotation.search;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.quarenia.trade.R;
import com.quarenia.trade.datamanager.TradeDataStore;
import com.quarenia.trade.event.StateUpdateEvent;
import com.quarenia.trade.event.quotation.QuotationSearchEvent;
import com.quarenia.trade.model.assets.state.StateData;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.modules.quotation.MarketInfoDiffCallback;
import com.quarenia.trade.modules.quotation.QuotationSearchActivity;
import com.quarenia.trade.utils.MarketInfoUtils;
import com.quarenia.trade.utils.SerializationUtils;
import com.quarenia.trade.utils.StringUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BasePagerFragment;

public class ExchangeSearchResultFragment extends BasePagerFragment {

    @BindView(R.id.rv_market)
    RecyclerView mRvMarket;

    private ExchangeSearchResultAdapter resultAdapter;
    /**
     * Holds the store's state map, or null if the store had none when the views were built;
     * onStateUpdate uses null to choose its first-fill path.
     */
    private Map<String, StateData> stateDataMap;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exchange_search_result;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mRvMarket.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        ((androidx.recyclerview.widget.SimpleItemAnimator) mRvMarket.getItemAnimator()).setSupportsChangeAnimations(false);
        resultAdapter = new ExchangeSearchResultAdapter(getContext());

        List<MarketInfoItem> marketInfoItems = MarketInfoUtils.getAllMarketInfoList();
        stateDataMap = TradeDataStore.getInstance().getStates();
        // Without a state map the items keep no state here; the first StateUpdateEvent fills them
        // in.
        if (stateDataMap != null) {
            for (int i = 0; i < marketInfoItems.size(); i++) {
                String marketName = marketInfoItems.get(i).getMarket();
                StateData stateData = stateDataMap.get(marketName);
                marketInfoItems.get(i).setStateData(stateData);
            }
        }
        resultAdapter.setSourceItems(marketInfoItems);
        mRvMarket.setAdapter(resultAdapter);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // EventBus throws if the same subscriber registers twice, so the check keeps repeated
        // initListeners calls harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mRvMarket.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // State 1 is RecyclerView.SCROLL_STATE_DRAGGING, so the keyboard closes only
                    // when a finger starts a drag, not during fling or settle.
                    case 1:
                        // 当前手指接触滚动,关闭键盘
                        ((QuotationSearchActivity) requireActivity()).hideSoftKeyboard();
                        break;
                }
            }
        });
    }

    @Override
    protected void loadData() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuotationSearchEvent(QuotationSearchEvent event) {
        // The count is read after setKeyword so that it reflects the new keyword; 1 is the tab
        // index passed to the activity.
        resultAdapter.setKeyword(event.getInputStr());
        ((QuotationSearchActivity) requireActivity()).setResultTabCount(1, resultAdapter.getDataCount());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateUpdate(StateUpdateEvent event) {
        // First update after the views were built without states: take the map now, attach state
        // to every item and redraw everything, since there is no earlier snapshot to diff against.
        if (stateDataMap == null) {
            stateDataMap = TradeDataStore.getInstance().getStates();

            List<MarketInfoItem> dataList = resultAdapter.getItems();
            for (int i = 0; i < dataList.size(); i++) {
                String marketName = dataList.get(i).getMarket();
                StateData stateData = stateDataMap.get(marketName);
                dataList.get(i).setStateData(stateData);
            }
            resultAdapter.notifyDataSetChanged();
            return;
        }
        // While the keyword is empty, later updates are ignored.
        if (StringUtils.isNullString(resultAdapter.getKeyword())) {
            return;
        }
        List<MarketInfoItem> dataList = resultAdapter.getItems();
        List<MarketInfoItem> oldList = null;
        try {
            // The items are changed in place below, so a deep snapshot is needed first; if old and
            // new lists shared the same objects, the diff would see no changes.
            oldList = SerializationUtils.deepCopy(dataList);
        } catch (IOException | ClassNotFoundException e1) {
            e1.printStackTrace();
        }
        for (int i = 0; i < dataList.size(); i++) {
            String marketName = dataList.get(i).getMarket();
            StateData stateData = stateDataMap.get(marketName);
            dataList.get(i).setStateData(stateData);
        }
        // Compares the snapshot with the updated list and sends only the changed positions to the
        // adapter.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new MarketInfoDiffCallback(oldList, dataList));
        diffResult.dispatchUpdatesTo(resultAdapter);
    }

}
