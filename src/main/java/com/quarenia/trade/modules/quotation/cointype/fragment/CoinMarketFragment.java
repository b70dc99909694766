/*
 * Lists the spot markets and perpetual markets in which the current coin trades, each paired with
 * its latest cached state, in a single CoinMarketAdapter. The coin code comes from a
 * ProjectInfoViewModel shared with the activity. Whenever its project info emits, both lists are
 * rebuilt from MarketInfoUtils and PerpetualMarketUtils and the empty view is decided again.
 * Between rebuilds, StateUpdateEvent and PerpetualStateUpdateEvent push fresh state maps straight
 * into the adapter.
 */
package com.quarenia.trade.modules.quotation.cointype.fragment;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.quarenia.trade.R;
import com.quarenia.trade.datamanager.TradeDataStore;
import com.quarenia.trade.event.StateUpdateEvent;
import com.quarenia.trade.event.perpetual.PerpetualStateUpdateEvent;
import com.quarenia.trade.model.assets.state.StateData;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.model.perpetual.PerpetualStateData;
import com.quarenia.trade.modules.quotation.cointype.adapter.CoinMarketAdapter;
import com.quarenia.trade.utils.MarketInfoUtils;
import com.quarenia.trade.utils.PerpetualMarketUtils;
import com.quarenia.trade.utils.RecyclerViewUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseFragment;
import unnamed.ProjectInfoViewModel;

/**
 * The fragment of available markets that includes spot market and perpetual market
 */
public class CoinMarketFragment extends BaseFragment {

    @BindView(R.id.rv_coin_market)
    RecyclerView mRvCoinMarket;
    @BindView(R.id.view_empty)
    View mViewEmpty;

    private ProjectInfoViewModel viewModel;
    /**
     * Created in initViews and filled by refreshAll; it holds the spot rows and the perpetual rows
     * together.
     */
    private CoinMarketAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coin_market;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mRvCoinMarket.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CoinMarketAdapter(getContext());
        mRvCoinMarket.setAdapter(adapter);
        RecyclerViewUtils.disableChangeAnimation(mRvCoinMarket);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // EventBus throws if the same subscriber registers twice, so a repeated initListeners call
        // is guarded here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Activity scope gives this fragment the same view model instance, and so the same coin,
        // as the activity.
        viewModel = new ViewModelProvider(requireActivity()).get(ProjectInfoViewModel.class);
        // Observed with the fragment as owner; each emission of project info rebuilds both lists.
        viewModel.getProjectInfo().observe(this, info -> {
            refreshAll();
        });
        // The lists are also filled at once, from whatever coin code the view model already holds.
        refreshAll();
    }

    private void updateEmptyState() {
        // a single item means there are no markets to show
        if (adapter.getItemCount() == 1) {
            mRvCoinMarket.setVisibility(View.GONE);
            mViewEmpty.setVisibility(View.VISIBLE);
        } else {
            mRvCoinMarket.setVisibility(View.VISIBLE);
            mViewEmpty.setVisibility(View.GONE);
        }
    }

    private void loadMarketList() {
        // Finds the spot markets whose sell asset is this coin and attaches each one's cached
        // StateData, which can be null if none has arrived yet. A null list skips the loop and is
        // still passed to the adapter.
        List<MarketInfoItem> markets = MarketInfoUtils.getMarketsBySellAsset(viewModel.getCoinCode());
        if (markets != null) {
            for (int i = 0; i < markets.size(); i++) {
                StateData stateData = TradeDataStore.getInstance().getState(
                        markets.get(i).getMarket());
                markets.get(i).setStateData(stateData);
            }
        }
        adapter.setExchangeMarketInfos(markets);
    }

    private void loadPerpetualList() {
        // Finds the perpetual markets for this coin and attaches each one's cached perpetual
        // state, looked up by market name. A null list skips the loop and is still handed over.
        List<PerpetualMarketInfo> perpetualMarketInfos = PerpetualMarketUtils.getMarketsByStock(viewModel.getCoinCode());
        if (perpetualMarketInfos != null) {
            for (int i = 0; i < perpetualMarketInfos.size(); i++) {
                PerpetualStateData perpetualStateData = TradeDataStore.getInstance().getPerpetualState(
                        perpetualMarketInfos.get(i).getName());
                perpetualMarketInfos.get(i).setPerpetualStateData(perpetualStateData);
            }
        }
        adapter.setPerpetualMarketInfos(perpetualMarketInfos);
    }

    private void refreshAll() {
        loadMarketList();
        loadPerpetualList();
        // Checked last, after both lists have gone to the adapter, so the item count reflects
        // both.
        updateEmptyState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPerpetualStateUpdate(PerpetualStateUpdateEvent event) {
        adapter.updatePerpetualStateData(event.getPerpetualStateMap());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateUpdate(StateUpdateEvent event) {
        adapter.updateExchangeStateData(event.getStateMap());
    }
}
