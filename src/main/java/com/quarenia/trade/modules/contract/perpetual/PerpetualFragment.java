package com.quarenia.trade.modules.contract.perpetual;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.datamanager.TradeDataStore;
import com.quarenia.trade.event.perpetual.JumpPerpetualTradePageEvent;
import com.quarenia.trade.event.perpetual.PerpetualMarketInfoUpdateEvent;
import com.quarenia.trade.event.perpetual.PerpetualStateUpdateEvent;
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.model.perpetual.PerpetualStateData;
import com.quarenia.trade.modules.contract.perpetual.drawer.PerpetualDrawerDialogFragment;
import com.quarenia.trade.modules.contract.perpetual.introduction.PerpetualEffectiveTimeTypeIntroductionActivity;
import com.quarenia.trade.modules.contract.perpetual.introduction.PerpetualOrderTypeIntroductionActivity;
import com.quarenia.trade.modules.contract.perpetual.introduction.PerpetualTriggerPriceTypeIntroductionActivity;
import com.quarenia.trade.modules.quotation.perpetualmarketinfo.PerpetualMarketInfoActivity;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.EventBusUtils;
import com.quarenia.trade.utils.PerpetualMarketUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseFragment;

/**
 * The perpetual tab of MainActivity (position 3): the current perpetual market with its last price
 * and 24h high/low from the perpetual states, the side (buy or sell) a jump asked for, the market
 * drawer to switch markets, the market's chart screen and the guides to the order types, effective
 * times and trigger prices. The market starts as the first type-1
 * market; a JumpPerpetualTradePageEvent (MainActivity's links and startPerpetualTrade) or a pick in
 * the drawer (PerpetualMarketInfoUpdateEvent) replaces it.
 */
public class PerpetualFragment extends BaseFragment {

    @BindView(R.id.tv_market)
    TextView mTvMarket;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_highest_price)
    TextView mTvHighestPrice;
    @BindView(R.id.tv_lowest_price)
    TextView mTvLowestPrice;
    @BindView(R.id.tv_buy)
    TextView mTvBuy;
    @BindView(R.id.tv_sell)
    TextView mTvSell;

    private PerpetualMarketInfo marketInfo;
    // "buy" or "sell"
    private String tradeType = "buy";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_perpetual;
    }

    @Override
    protected boolean needRegisterEventBus() {
        return true;
    }

    @Override
    protected void initViews() {
        // A sticky jump delivered on registration has already set the market.
        if (marketInfo == null) {
            marketInfo = PerpetualMarketUtils.getFirstTypeOneMarket();
        }
        refreshMarket();
        refreshTradeType();
    }

    @Override
    protected void onUserVisible() {
        refreshMarket();
    }

    @OnClick(R.id.tv_market)
    public void onMarketClick() {
        if (marketInfo == null) {
            return;
        }
        PerpetualDrawerDialogFragment.show2(getChildFragmentManager(), getContext(),
                marketInfo.getType(), marketInfo.getName());
    }

    @OnClick(R.id.tv_chart)
    public void onChartClick() {
        if (marketInfo != null) {
            PerpetualMarketInfoActivity.start(getContext(), marketInfo);
        }
    }

    @OnClick({R.id.tv_buy, R.id.tv_sell})
    public void onTradeTypeClick(View view) {
        tradeType = view.getId() == R.id.tv_sell ? "sell" : "buy";
        refreshTradeType();
    }

    @OnClick({R.id.tv_order_type_intro, R.id.tv_effective_time_intro, R.id.tv_trigger_price_intro})
    public void onIntroductionClick(View view) {
        if (view.getId() == R.id.tv_order_type_intro) {
            PerpetualOrderTypeIntroductionActivity.Companion.start(getContext());
        } else if (view.getId() == R.id.tv_effective_time_intro) {
            PerpetualEffectiveTimeTypeIntroductionActivity.Companion.start(getContext());
        } else {
            PerpetualTriggerPriceTypeIntroductionActivity.LAUNCHER.launch(getContext());
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onJumpPerpetualTradePageEvent(JumpPerpetualTradePageEvent event) {
        // Removed so that the next registration does not get it again.
        EventBusUtils.removeStickyEvent(JumpPerpetualTradePageEvent.class);
        // Any side other than "sell" is a buy.
        tradeType = "sell".equals(event.getTradeType()) ? "sell" : "buy";
        if (event.getPerpetualMarketInfo() != null) {
            marketInfo = event.getPerpetualMarketInfo();
        }
        if (mTvMarket != null) {
            refreshMarket();
            refreshTradeType();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPerpetualMarketInfoUpdate(PerpetualMarketInfoUpdateEvent event) {
        if (event.getPerpetualMarketInfo() == null) {
            return;
        }
        marketInfo = event.getPerpetualMarketInfo();
        refreshMarket();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateUpdate(PerpetualStateUpdateEvent event) {
        refreshMarket();
    }

    private void refreshMarket() {
        if (marketInfo == null) {
            return;
        }
        mTvMarket.setText(marketInfo.getName());
        HashMap<String, PerpetualStateData> states = TradeDataStore.getInstance().getPerpetualStates();
        PerpetualStateData state = states == null ? null : states.get(marketInfo.getName());
        // Until the market's state arrives the prices show as "--".
        if (state == null) {
            mTvPrice.setText("--");
            mTvHighestPrice.setText("--");
            mTvLowestPrice.setText("--");
            return;
        }
        int moneyPrecision = marketInfo.getMoneyPrec();
        mTvPrice.setText(DecimalUtils.setScaleDown(DecimalUtils.toPlainDecimal(state.getLast()), moneyPrecision));
        mTvHighestPrice.setText(DecimalUtils.setScaleDown(DecimalUtils.toPlainDecimal(state.getHigh()), moneyPrecision));
        mTvLowestPrice.setText(DecimalUtils.setScaleDown(DecimalUtils.toPlainDecimal(state.getLow()), moneyPrecision));
    }

    private void refreshTradeType() {
        mTvBuy.setSelected("buy".equals(tradeType));
        mTvSell.setSelected("sell".equals(tradeType));
    }
}
