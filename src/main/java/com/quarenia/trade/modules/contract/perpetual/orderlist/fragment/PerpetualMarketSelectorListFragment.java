/*
 * One page of the perpetual market selector dialog, listing market names for a single contract
 * type passed in the arguments. initViews picks the name list for type 1 or 2, wraps each name in
 * a SelectorItem and attaches the adapter. initListeners registers for search events, hides the
 * dialog's keyboard when the user starts dragging, and forwards item clicks to the parent dialog.
 * Each search event filters the adapter and reports the filtered count to the dialog's matching
 * tab. That order means initViews must create the adapter before initListeners or a search event
 * use it.
 */
package com.quarenia.trade.modules.contract.perpetual.orderlist.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.quarenia.trade.R;
import com.quarenia.trade.event.perpetual.PerpetualMarketSelectorSearchEvent;
import com.quarenia.trade.model.common.SelectorItem;
import com.quarenia.trade.modules.contract.perpetual.orderlist.adapter.PerpetualMarketSelectorAdapter;
import com.quarenia.trade.modules.contract.perpetual.orderlist.dialogfragment.PerpetualMarketSelectorDialogFragment;
import com.quarenia.trade.utils.PerpetualMarketUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BasePagerFragment;

public class PerpetualMarketSelectorListFragment extends BasePagerFragment {
    @BindView(R.id.rv_market)
    RecyclerView mRvMarket;

    private PerpetualMarketSelectorAdapter adapter;
    private int contractType;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contract_market_selector_search_list;
    }

    @Override
    protected void initViews() {
        super.initViews();

        Bundle args = getArguments();
        // With no arguments the page stops here, before any layout manager or adapter is set.
        if (args == null) {
            return;
        }

        // A missing key defaults to contract type 1.
        contractType = args.getInt("contractType", 1);

        mRvMarket.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        ((SimpleItemAnimator) mRvMarket.getItemAnimator()).setSupportsChangeAnimations(false);

        adapter = new PerpetualMarketSelectorAdapter(getContext());
        List<String> marketList = null;
        // Only types 1 and 2 choose a list; any other type leaves marketList null and no adapter
        // is attached.
        if (contractType == 1) {
            marketList = PerpetualMarketUtils.getTypeOneMarketNames();
        } else if (contractType == 2) {
            marketList = PerpetualMarketUtils.getTypeTwoMarketNames();
        }
        if (marketList != null) {
            List<SelectorItem> mList = new ArrayList<>();
            // Each market name is used as both arguments of its SelectorItem.
            for (int i = 0; i < marketList.size();i++){
                mList.add(new SelectorItem(marketList.get(i), marketList.get(i)));
            }
            adapter.setItems(mList);
            mRvMarket.setAdapter(adapter);
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mRvMarket.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The keyboard is hidden when a drag starts; requireParentFragment throws if the
                // page is not hosted in a parent fragment.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    PerpetualMarketSelectorDialogFragment fragment = (PerpetualMarketSelectorDialogFragment) requireParentFragment();
                    fragment.hideSoftKeyboard();
                }
            }
        });

        // Item choice is handled by the parent dialog, which this page assumes is a
        // PerpetualMarketSelectorDialogFragment.
        adapter.setOnItemClickListener(item -> ((PerpetualMarketSelectorDialogFragment) getParentFragment()).selectItem(item));
    }

    /**
     * Nothing loads here because the market list is read synchronously in initViews.
     */
    @Override
    protected void loadData() {

    }

    /**
     * MAIN delivery keeps the adapter and tab updates on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onSearchEvent(PerpetualMarketSelectorSearchEvent event) {
        adapter.setKeyword(event.getInputStr());

        PerpetualMarketSelectorDialogFragment fragment = (PerpetualMarketSelectorDialogFragment) requireParentFragment();
        // Type 1 reports to tab 0 and every other type to tab 1; for example, a type-2 page with 3
        // matches sets tab 1's count to 3.
        int position = contractType == 1 ? 0 : 1;
        fragment.setTabCount(position, adapter.getFilteredCount());
    }

}
