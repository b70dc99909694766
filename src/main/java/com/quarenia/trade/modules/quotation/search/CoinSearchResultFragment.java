/*
 * Search result tab that lists coins matching the current search text. initViews loads the coin
 * list from AssetUtils into a CoinSearchResultAdapter. initListeners registers on EventBus and
 * hides the soft keyboard once the user starts dragging the list. Each QuotationSearchEvent
 * refilters the adapter and reports the match count to the host as tab 0, so the fragment must sit
 * inside a QuotationSearchActivity.
 */
package com.quarenia.trade.modules.quotation.search;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.quarenia.trade.R;
import com.quarenia.trade.event.quotation.QuotationSearchEvent;
import com.quarenia.trade.modules.quotation.QuotationSearchActivity;
import com.quarenia.trade.utils.AssetUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BasePagerFragment;

public class CoinSearchResultFragment extends BasePagerFragment {

    private CoinSearchResultAdapter adapter;

    @BindView(R.id.rv_coin)
    RecyclerView mRvCoin;

    /**
     * Nothing to fetch here; the coin list is set in initViews and then narrowed by search events.
     */
    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coin_search_result;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mRvCoin.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new CoinSearchResultAdapter(getContext());
        List<List<String>> coins = AssetUtils.getAssetTypeList();
        adapter.setCoins(coins);
        mRvCoin.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mRvCoin.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    ((QuotationSearchActivity) requireActivity()).hideSoftKeyboard();
                }
            }
        });
    }

    /**
     * Needs the adapter from initViews; the count passed on is the real number of matches, which
     * is 0 when only the empty row shows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuotationSearchEvent(QuotationSearchEvent event) {
        adapter.setKeyword(event.getInputStr());
        ((QuotationSearchActivity) requireActivity()).setResultTabCount(0, adapter.getFilteredCount());
    }
}
