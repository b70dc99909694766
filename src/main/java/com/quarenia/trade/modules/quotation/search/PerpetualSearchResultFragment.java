/*
 * Lists perpetual markets for the search screen and keeps their live state current. initViews
 * loads the online markets, attaches each one's state from the shared TradeDataStore map when that
 * map exists, and hands the list to the adapter. EventBus events then drive it. A state update
 * re-attaches state to the adapter's filtered list and refreshes the rows. A search event sets the
 * adapter keyword and reports the filtered count to the activity's result tab 2. Starting to drag
 * the list hides the soft keyboard.
 */
package com.quarenia.trade.modules.quotation.search;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.quarenia.trade.R;
import com.quarenia.trade.datamanager.TradeDataStore;
import com.quarenia.trade.event.perpetual.PerpetualStateUpdateEvent;
import com.quarenia.trade.event.quotation.QuotationSearchEvent;
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.model.perpetual.PerpetualStateData;
import com.quarenia.trade.modules.quotation.PerpetualMarketDiffCallback;
import com.quarenia.trade.modules.quotation.QuotationSearchActivity;
import com.quarenia.trade.utils.PerpetualMarketUtils;
import com.quarenia.trade.utils.SerializationUtils;
import com.quarenia.trade.utils.StringUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BasePagerFragment;

public class PerpetualSearchResultFragment extends BasePagerFragment {

    @BindView(R.id.rv_market)
    RecyclerView mRvMarket;

    /**
     * Created in initViews; both event handlers dereference it, so they rely on initViews having
     * run before any event arrives.
     */
    private PerpetualSearchResultAdapter adapter;
    /**
     * The store's state map keyed by market name; it stays null while the store has none, and the
     * first update event fills it.
     */
    private Map<String, PerpetualStateData> stateDataMap;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_perpetual_search_result;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mRvMarket.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        ((androidx.recyclerview.widget.SimpleItemAnimator) mRvMarket.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new PerpetualSearchResultAdapter(getContext());
        List<PerpetualMarketInfo> list = PerpetualMarketUtils.getOnlineMarkets();
        stateDataMap = TradeDataStore.getInstance().getPerpetualStates();
        // With no states yet, markets reach the adapter without state; onPerpetualStateUpdate
        // attaches it once the map appears.
        if (stateDataMap != null) {
            for (int i = 0; i < list.size(); i++) {
                String market = list.get(i).getName();
                PerpetualStateData perpetualStateData = stateDataMap.get(market);
                list.get(i).setPerpetualStateData(perpetualStateData);
            }
        }
        adapter.setMarketInfos(list);
        mRvMarket.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // EventBus throws when the same subscriber registers twice, so repeated initListeners
        // calls must check first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mRvMarket.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only a user drag hides the keyboard; settling or programmatic scrolls do not.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    ((QuotationSearchActivity) requireActivity()).hideSoftKeyboard();
                }
            }
        });
    }

    @Override
    protected void onVisible() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPerpetualStateUpdate(PerpetualStateUpdateEvent event) {
        // First update after starting without a map: fetch the map, fill every filtered item and
        // redraw all rows, since there is no earlier state to diff against; this branch runs even
        // with an empty keyword.
        if (stateDataMap == null) {
            stateDataMap = TradeDataStore.getInstance().getPerpetualStates();
            List<PerpetualMarketInfo> list = adapter.getFilteredMarketInfos();
            for (int j = 0; j < list.size(); j++) {
                String market = list.get(j).getName();
                PerpetualStateData perpetualStateData = stateDataMap.get(market);
                list.get(j).setPerpetualStateData(perpetualStateData);
            }
            adapter.notifyDataSetChanged();
            return;
        }
        // Once the map is held, updates are ignored while the keyword is null or empty by
        // StringUtils.isNullString.
        if (StringUtils.isNullString(adapter.getKeyword())) {
            return;
        }
        List<PerpetualMarketInfo> list = adapter.getFilteredMarketInfos();
        List<PerpetualMarketInfo> copyList = null;
        try {
            // setPerpetualStateData below mutates the same objects the adapter holds, so a deep
            // copy taken first is the only record of the old state; diffing the list against
            // itself would find no changes.
            copyList = SerializationUtils.deepCopy(list);
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        for (int j = 0; j < list.size(); j++) {
            String market = list.get(j).getName();
            // A market missing from the map gets null state instead of keeping its old one.
            PerpetualStateData perpetualStateData = stateDataMap.get(market);
            list.get(j).setPerpetualStateData(perpetualStateData);
        }
        PerpetualMarketDiffCallback perpetualMarketDiffCallback = new PerpetualMarketDiffCallback(copyList, list);
        // Compares the old snapshot with the updated list and sends only the resulting item
        // notifications to the adapter.
        DiffUtil.calculateDiff(perpetualMarketDiffCallback).dispatchUpdatesTo(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuotationSearchEvent(QuotationSearchEvent event) {
        // setKeyword runs before getFilteredCount is read, and the count goes to the activity's
        // result tab with index 2.
        adapter.setKeyword(event.getInputStr());
        ((QuotationSearchActivity) requireActivity()).setResultTabCount(2, adapter.getFilteredCount());
    }

}
