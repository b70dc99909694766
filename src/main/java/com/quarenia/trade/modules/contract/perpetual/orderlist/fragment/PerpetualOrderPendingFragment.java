/*
 * Builds the position rows from TradeDataStore's cached positions and rebuilds them on every
 * position, state or pricing-basis event. Every rebuild reads the stored positions and the pricing
 * basis afresh, filters by market, and turns each position into a row item. The row callbacks only
 * open dialogs in the child fragment manager. onLeverageSet then writes a new leverage and
 * position type back into the rows in place.
 */
package com.quarenia.trade.modules.contract.perpetual.orderlist.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quarenia.trade.R;
import com.quarenia.trade.datamanager.TradeDataStore;
import com.quarenia.trade.event.perpetual.PerpetualBasisPriceChangedEvent;
import com.quarenia.trade.event.perpetual.PerpetualPositionUpdateEvent;
import com.quarenia.trade.event.perpetual.PerpetualStateUpdateEvent;
import com.quarenia.trade.model.perpetual.PerpetualPosition;
import com.quarenia.trade.model.perpetual.viewmodel.CurrentPerpetualPositionItem;
import com.quarenia.trade.modules.contract.perpetual.orderlist.adapter.PerpetualPositionAdapter;
import com.quarenia.trade.modules.contract.perpetual.orderlist.dialogfragment.PerpetualAdjustMarginDialogFragment;
import com.quarenia.trade.modules.contract.perpetual.orderlist.dialogfragment.PerpetualFlatMarginDialogFragment;
import com.quarenia.trade.modules.contract.perpetual.orderlist.dialogfragment.PerpetualPositionSetDialogFragment;
import com.quarenia.trade.modules.contract.perpetual.orderlist.dialogfragment.PerpetualValuationStandardDialogFragment;
import com.quarenia.trade.modules.contract.perpetual.orderlist.dialogfragment.PositionOrderDialogFragment;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.widget.recyclerview.WrapEmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseFragment;
import unnamed.PerpetualPositionUtils;
import unnamed.ShareHelper;

/**
 * The open positions (PerpetualPositionAdapter): the order list's "pending" tab and the perpetual
 * tab's positions, of every market or of the "market" argument's. Rows follow the positions the
 * perpetual socket pushes and the prices (PNL at the sign price or the last price, as the pricing
 * basis setting says); their actions open the position dialogs: close, leverage and margin mode,
 * take profit / stop loss, adjust margin, the pricing basis, and share.
 */
public class PerpetualOrderPendingFragment extends BaseFragment implements PerpetualPositionAdapter.Callback,
        PerpetualPositionSetDialogFragment.Callback {

    /**
     * Created in initViews; the event handlers use it, so they rely on initViews having run.
     */
    private PerpetualPositionAdapter adapter;
    /**
     * Empty means every market's positions are shown.
     */
    private String market = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_perpetual_order_pending;
    }

    @Override
    protected boolean needRegisterEventBus() {
        return true;
    }

    @Override
    protected void initViews() {
        if (getArguments() != null) {
            // Without arguments the market stays empty, so every position is listed.
            market = getArguments().getString("market", "");
        }
        WrapEmptyRecyclerView list = contentView.findViewById(R.id.rv_positions);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PerpetualPositionAdapter(getContext(), this);
        list.setAdapter(adapter);
        list.setEmptyView(contentView.findViewById(R.id.tv_no_position));
        // The first fill comes straight from the store, without waiting for the next socket event.
        refreshPositions();
    }

    private void refreshPositions() {
        List<CurrentPerpetualPositionItem> items = new ArrayList<>();
        List<PerpetualPosition> positions = TradeDataStore.getInstance().getPositions();
        // The basis is read on every rebuild, so a basis-change event picks up the new setting.
        boolean signPrice = "SIGN_PRICE".equals(UserSession.getPerpetualPricingBasis());
        // A null store list or a logged-out user leaves the list empty, and the empty view is
        // shown.
        if (positions != null && UserSession.hasToken(getContext())) {
            for (PerpetualPosition position : positions) {
                if (market.isEmpty() || market.equals(position.getMarket())) {
                    items.add(PerpetualPositionUtils.toItem(position, getContext(), signPrice));
                }
            }
        }
        // Called even with an empty list, so rows from a previous user or market are cleared.
        adapter.updatePositions(items);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPositionUpdate(PerpetualPositionUpdateEvent event) {
        refreshPositions();
    }

    /**
     * A state update rebuilds the rows as a position update does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateUpdate(PerpetualStateUpdateEvent event) {
        refreshPositions();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBasisPriceChanged(PerpetualBasisPriceChangedEvent event) {
        refreshPositions();
    }

    @Override
    public void onClosePosition(PerpetualPosition position) {
        PerpetualFlatMarginDialogFragment.Companion.show(getChildFragmentManager(), position.getMarket());
    }

    @Override
    public void onAdjustLeverage(PerpetualPosition position) {
        PerpetualPositionSetDialogFragment.Companion.show(getChildFragmentManager(), position.getMarket(),
                position.getType(), position.getLeverage());
    }

    @Override
    public void onSetStopLoss(PerpetualPosition position) {
        // Stop loss and take profit open the same dialog, which receives only the market.
        PositionOrderDialogFragment.Companion.show(getChildFragmentManager(), position.getMarket());
    }

    @Override
    public void onSetTakeProfit(PerpetualPosition position) {
        PositionOrderDialogFragment.Companion.show(getChildFragmentManager(), position.getMarket());
    }

    @Override
    public void onPriceTypeChanged(boolean isSignPricingBasis, String signPrice, String lastPrice) {
        // The two prices pass straight to the dialog, which shows the basis choice.
        PerpetualValuationStandardDialogFragment.Companion.show(getChildFragmentManager(), isSignPricingBasis,
                signPrice, lastPrice);
    }

    @Override
    public void onAddMargin(PerpetualPosition position) {
        PerpetualAdjustMarginDialogFragment.Companion.show(getChildFragmentManager(), position.getMarket());
    }

    @Override
    public void onSharePosition(PerpetualPosition position) {
        // Sharing uses the hosting activity, which must still be attached.
        ShareHelper.share(requireActivity(), position);
    }

    @Override
    public void onDismissed(String marketName) {
    }

    @Override
    public void onLeverageSet(String marketName, int positionType, String leverage) {
        // Only the matching market's rows change, in place; the next store rebuild reads the
        // position data again.
        adapter.updateTypeAndLeverage(marketName, positionType, leverage);
    }
}
