/*
 * Runs the perpetual trading tab: the chosen market and the form's state (side, order type,
 * trigger kind, effect type, leverage, margin mode, depth step) live in fields, and every refresh
 * method reads prices, assets and positions from TradeDataStore for that market. Socket and screen
 * events arrive through EventBus on the main thread and only update those fields and call the
 * refresh methods. The order form's estimates come from cost and maxAmount, submit checks the form
 * and hands the read strings to placeOrder, which sends one of four request bodies. Views exist
 * only after initViews, so switchMarket and the refresh methods need it to have run.
 */
package com.quarenia.trade.modules.contract.perpetual;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.dialog.DialogUtils;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.base.model.Page;
import com.quarenia.trade.datamanager.TradeDataStore;
import com.quarenia.trade.event.perpetual.JumpPerpetualTradePageEvent;
import com.quarenia.trade.event.perpetual.PerpetualAssetUpdateEvent;
import com.quarenia.trade.event.perpetual.PerpetualMarketInfoUpdateEvent;
import com.quarenia.trade.event.perpetual.PerpetualPositionUpdateEvent;
import com.quarenia.trade.event.perpetual.PerpetualStateUpdateEvent;
import com.quarenia.trade.event.perpetual.PerpetualUpdateDepthAccuracyEvent;
import com.quarenia.trade.model.assets.perpetual.PerpetualAccountItem;
import com.quarenia.trade.model.marketinfo.CollectMarketInfoBody;
import com.quarenia.trade.model.marketinfo.CollectMarketInfoItem;
import com.quarenia.trade.model.perpetual.PerpetualAsset;
import com.quarenia.trade.model.perpetual.PerpetualDepthData;
import com.quarenia.trade.model.perpetual.PerpetualLimitOrderBody;
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.model.perpetual.PerpetualMarketOrderBody;
import com.quarenia.trade.model.perpetual.PerpetualOrder;
import com.quarenia.trade.model.perpetual.PerpetualPlanLimitOrderBody;
import com.quarenia.trade.model.perpetual.PerpetualPlanMarketOrderBody;
import com.quarenia.trade.model.perpetual.PerpetualPlanOrder;
import com.quarenia.trade.model.perpetual.PerpetualPosition;
import com.quarenia.trade.model.perpetual.PerpetualPreference;
import com.quarenia.trade.model.perpetual.PerpetualStateData;
import com.quarenia.trade.model.perpetual.PerpetualTradeOrderTypeViewHolder;
import com.quarenia.trade.model.perpetual.PerpetualTradeViewHolder;
import com.quarenia.trade.modules.account.login.LoginActivity;
import com.quarenia.trade.modules.assets.AssetsTransferActivity;
import com.quarenia.trade.modules.contract.perpetual.drawer.PerpetualDrawerDialogFragment;
import com.quarenia.trade.modules.contract.perpetual.introduction.PerpetualEffectiveTimeTypeIntroductionActivity;
import com.quarenia.trade.modules.contract.perpetual.introduction.PerpetualOrderTypeIntroductionActivity;
import com.quarenia.trade.modules.contract.perpetual.introduction.PerpetualTriggerPriceTypeIntroductionActivity;
import com.quarenia.trade.modules.contract.perpetual.orderlist.PerpetualOrderListActivity;
import com.quarenia.trade.modules.contract.perpetual.orderlist.dialogfragment.PerpetualPositionSetDialogFragment;
import com.quarenia.trade.modules.contract.perpetual.orderlist.fragment.PerpetualHistoryOrderFragment;
import com.quarenia.trade.modules.contract.perpetual.orderlist.fragment.PerpetualOrderCurrentFragment;
import com.quarenia.trade.modules.contract.perpetual.orderlist.fragment.PerpetualOrderPendingFragment;
import com.quarenia.trade.modules.quotation.perpetualmarketinfo.PerpetualMarketInfoActivity;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.EventBusUtils;
import com.quarenia.trade.utils.HttpUtils;
import com.quarenia.trade.utils.PerpetualCollectionStore;
import com.quarenia.trade.utils.PerpetualMarketUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.widget.PerpetualOrderTypeDialog;
import com.quarenia.trade.widget.SimpleTextWatcher;
import com.quarenia.trade.widget.popupwindow.PerpetualAssetsInfoPopupWindow;
import com.quarenia.trade.widget.popupwindow.PerpetualFunctionAreaPopupWindow;

import static unnamed.PerpetualPositionUtils.number;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseFragment;
import unnamed.DialogLauncher;
import unnamed.PerpetualDepthConfig;
import unnamed.PerpetualPositionUtils;
import unnamed.PerpetualProtocolDialog;
import unnamed.PerpetualTradeDepthAdapter;
import unnamed.SingleChoiceDialog;

/**
 * The perpetual tab of MainActivity (position 3), the perpetual counterpart of the spot tab: the
 * current market with its prices (the market drawer switches it, the function menu opens its info
 * screens, transfer, the transaction settings and the calculator), the order form
 * (PerpetualTradeViewHolder: long or short; limit, market, stop limit and stop market orders with
 * price, trigger price and amount; the slider over the amount the available margin opens at the
 * leverage; the leverage and margin mode dialog; the order confirmation when the transaction
 * settings ask for it), the position of the market, the depth, and the lists below
 * (PerpetualTradeOrderTypeViewHolder): open normal or plan orders, order history and positions.
 * The market starts as the first type-1 market; a JumpPerpetualTradePageEvent (MainActivity's
 * links and startPerpetualTrade) or a pick in the drawer (PerpetualMarketInfoUpdateEvent)
 * replaces it.
 */
public class PerpetualFragment extends BaseFragment implements PerpetualPositionSetDialogFragment.Callback,
        PerpetualProtocolDialog.SignCallback, PerpetualOrderTypeDialog.OnOrderTypeSelectedListener {

    /**
     * Rows shown on each side of the depth; it also limits how many rows volume adds up, and the
     * depth is requested with four times as many, 20 rows.
     */
    private static final int DEPTH_ROWS = 5;

    @BindView(R.id.tv_market)
    TextView mTvMarket;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_highest_price)
    TextView mTvHighestPrice;
    @BindView(R.id.tv_lowest_price)
    TextView mTvLowestPrice;
    @BindView(R.id.tv_leverage)
    TextView mTvLeverage;

    /**
     * Null until initViews builds it over contentView, so the refresh methods that events can call
     * return early while it is null.
     */
    private PerpetualTradeViewHolder trade;
    /**
     * View holder for the list bar below the form: the scope tabs, the normal/plan switch, the
     * market filter and cancel all.
     */
    private PerpetualTradeOrderTypeViewHolder orderBar;
    /**
     * One adapter per depth side; each is capped at DEPTH_ROWS rows in initViews and gets its own
     * copy of the rows in onDepthUpdate.
     */
    private final PerpetualTradeDepthAdapter askAdapter = new PerpetualTradeDepthAdapter();
    private final PerpetualTradeDepthAdapter bidAdapter = new PerpetualTradeDepthAdapter();

    /**
     * Null until initViews or a sticky jump sets it; nearly every method returns early while it is
     * null.
     */
    private PerpetualMarketInfo marketInfo;
    // "buy" or "sell"
    private String tradeType = "buy";
    // 0 limit, 1 market, 2 stop limit, 3 stop market (PerpetualOrderTypeDialog's choices)
    private int orderType = 0;
    // The trigger price's kind: 1 the last price, 3 the sign price
    private int triggerType = 1;
    // 1 good till cancelled, 2 immediate or cancel, 3 fill or kill
    private int effectType = 1;
    /**
     * Kept as the string the market default, the position or the preference gives; cost parses it,
     * and a leverage of zero or below makes the cost zero.
     */
    private String leverage;
    // 1 isolated, 2 cross
    private int positionType = 1;
    /**
     * The depth's price step: shown in tvDepthStall, used as the adapters' price precision and
     * sent with the depth request.
     */
    private String depthAccuracy;
    // 0 open orders, 1 order history, 2 positions
    private int orderScope = 0;
    // 0 both sides of the depth, 1 asks only, 2 bids only
    private int depthDisplay = 0;
    /**
     * Set while the amount field and the slider update each other, so each listener ignores the
     * change the other just made and they don't call back and forth.
     */
    private boolean updatingAmount;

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
        // The view holders must exist before the listeners are bound and before switchMarket,
        // which writes to their views.
        trade = new PerpetualTradeViewHolder(contentView);
        orderBar = new PerpetualTradeOrderTypeViewHolder(contentView);
        trade.lvDepthAsk.setAdapter(askAdapter);
        trade.lvDepthBid.setAdapter(bidAdapter);
        // Both sides stop at DEPTH_ROWS rows, whatever the depth message holds.
        askAdapter.setMaxRows(DEPTH_ROWS);
        bidAdapter.setMaxRows(DEPTH_ROWS);
        bindFormListeners();
        bindOrderBarListeners();
        // A sticky jump delivered on registration has already set the market.
        if (marketInfo == null) {
            marketInfo = PerpetualMarketUtils.getFirstTypeOneMarket();
        }
        // Fills the form, leverage, depth and prices for the starting market; showOrderList then
        // puts the first list, open normal orders, in the container.
        switchMarket(marketInfo);
        showOrderList();
    }

    @Override
    protected void onUserVisible() {
        // Each time the tab shows, the prices and available margin are read again from
        // TradeDataStore.
        refreshMarket();
        refreshAvailable();
    }

    private void bindFormListeners() {
        trade.tvBuy.setOnClickListener(v -> setTradeType("buy"));
        trade.tvSell.setOnClickListener(v -> setTradeType("sell"));
        // The dialog reports the pick through onOrderTypeSelected, since this fragment is its
        // listener.
        trade.llOrderType.setOnClickListener(v -> new PerpetualOrderTypeDialog(getContext(), orderType, this).show());
        trade.tvEffectiveTimeType.setOnClickListener(v -> {
            // Cycles 1, 2, 3 and back: with 3, 3 % 3 + 1 gives 1; with 1, 1 % 3 + 1 gives 2.
            effectType = effectType % 3 + 1;
            refreshForm();
        });
        trade.ivTriggerPriceType.setOnClickListener(v -> {
            // Only the kinds 1 and 3 are reachable from here; each tap swaps between them.
            triggerType = triggerType == 1 ? 3 : 1;
            refreshForm();
        });
        trade.ivPriceMinus.setOnClickListener(v -> stepPrice(false));
        trade.ivPriceAdd.setOnClickListener(v -> stepPrice(true));
        // Shared by the price and trigger price fields because orderPrice reads either of them, so
        // a change in either moves the estimates.
        SimpleTextWatcher estimateWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                refreshEstimates();
            }
        };
        trade.etPrice.addTextChangedListener(estimateWatcher);
        trade.etTriggerPrice.addTextChangedListener(estimateWatcher);
        trade.etAmount.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (updatingAmount) {
                    return;
                }
                // Typing moves the slider to the share of the most the margin opens.
                BigDecimal max = maxAmount();
                // For example, a maximum of 10 and a typed 2.5 give a progress of 2.5 / 10 = 0.25,
                // cut down to 4 decimal places.
                BigDecimal amount = number(s.toString());
                updatingAmount = true;
                trade.signSeekBar.setProgress(max.signum() == 0 ? 0f : amount.divide(max, 4, RoundingMode.DOWN).floatValue());
                updatingAmount = false;
                refreshEstimates();
            }
        });
        trade.signSeekBar.setOnProgressChangedListener((seekBar, progress, progressFloat, fromUser) -> {
            // Progress set by code (fromUser false), including the update from the amount watcher,
            // must not rewrite the amount.
            if (!fromUser || updatingAmount) {
                return;
            }
            // The slider sets the amount to its share of the most the available margin opens.
            BigDecimal amount = maxAmount().multiply(BigDecimal.valueOf(progressFloat))
                    .setScale(PerpetualMarketUtils.getAmountPrecOrDefault(marketInfo), RoundingMode.DOWN);
            updatingAmount = true;
            // A zero amount leaves the field empty rather than writing 0 into it.
            trade.etAmount.setText(amount.signum() == 0 ? "" : amount.toPlainString());
            updatingAmount = false;
            refreshEstimates();
        });
        trade.tvCommit.setOnClickListener(v -> submit());
        trade.ivTransfer.setOnClickListener(v -> {
            if (!UserSession.hasToken(AppContextHolder.getContext())) {
                LoginActivity.start(getContext());
                return;
            }
            // Opens the transfer screen for this market's margin asset, the same asset marginAsset
            // reads for the available margin.
            AssetsTransferActivity.startWithMarket(getContext(), marginAsset(), 1);
        });
        trade.tvAvailableAssetsContent.setOnClickListener(this::showAssetsInfo);
        trade.tvDepthStall.setOnClickListener(v -> showMergeChoice());
        trade.ivDepthDisplayType.setOnClickListener(v -> {
            // Cycles 0, 1, 2: at 1 the bids are hidden and only the asks show, at 2 the asks are
            // hidden.
            depthDisplay = (depthDisplay + 1) % 3;
            trade.lvDepthAsk.setVisibility(depthDisplay == 2 ? View.GONE : View.VISIBLE);
            trade.lvDepthBid.setVisibility(depthDisplay == 1 ? View.GONE : View.VISIBLE);
        });
        // The cast needs the layout's root to be a ScrollView; it scrolls to the top of the view
        // two levels above the open orders tab.
        trade.ivArrowDown.setOnClickListener(v -> ((ScrollView) contentView).smoothScrollTo(0,
                ((View) orderBar.tvCurrentOrder.getParent().getParent()).getTop()));
    }

    private void bindOrderBarListeners() {
        orderBar.tvCurrentOrder.setOnClickListener(v -> setOrderScope(0));
        orderBar.tvHistoryOrder.setOnClickListener(v -> setOrderScope(1));
        orderBar.tvCurrentPosition.setOnClickListener(v -> setOrderScope(2));
        // Switching normal/plan or ticking the market filter builds a new list fragment with the
        // new arguments.
        orderBar.rgOrder.setOnCheckedChangeListener((group, checkedId) -> showOrderList());
        orderBar.cbHideOtherMarket.setOnCheckedChangeListener((button, checked) -> showOrderList());
        orderBar.tvCancelAll.setOnClickListener(v -> cancelAll());
        // Status 0 opens the order list's positions tab, 1 its orders tab.
        orderBar.ivAllOrders.setOnClickListener(v -> PerpetualOrderListActivity.startWithStatus(getContext(),
                orderScope == 2 ? 0 : 1, orderBar.rbPlanOrder.isChecked() ? 1 : 0));
    }

    // ---------------------------------------------------------------- the market

    private void switchMarket(PerpetualMarketInfo market) {
        // A null market, such as a jump with no market before any was set, leaves the current one
        // in place.
        if (market == null) {
            return;
        }
        // Set before the fields are cleared: clearing them runs the text watchers, whose estimates
        // must already use the new market.
        marketInfo = market;
        trade.etPrice.setText("");
        trade.etTriggerPrice.setText("");
        trade.etAmount.setText("");
        leverage = market.getLeverageDefault();
        // An empty default means isolated (1); a non-numeric default would make parseInt throw.
        positionType = StringUtils.isNullString(market.getPositionTypeDefault()) ? 1
                : Integer.parseInt(market.getPositionTypeDefault());
        PerpetualPosition position = activePosition();
        // An open position in this market wins over the market's defaults, so the form shows the
        // leverage and mode it already uses.
        if (position != null) {
            leverage = position.getLeverage();
            positionType = position.getType();
        }
        depthAccuracy = market.getDefaultMerge();
        // The old market's rows are dropped at once; applyDepthAccuracy then requests the new
        // market's depth at its default step.
        askAdapter.setDepthData(null);
        bidAdapter.setDepthData(null);
        applyDepthAccuracy();
        refreshMarket();
        refreshForm();
        // Only the filtered list depends on the market, so the unfiltered one is kept.
        if (orderBar.cbHideOtherMarket.isChecked()) {
            showOrderList();
        }
    }

    @OnClick(R.id.tv_market)
    public void onMarketClick() {
        if (marketInfo == null) {
            return;
        }
        // The drawer is opened on this market's type and name; a pick there comes back as
        // PerpetualMarketInfoUpdateEvent.
        PerpetualDrawerDialogFragment.show(getChildFragmentManager(), getContext(),
                marketInfo.getType(), marketInfo.getName());
    }

    @OnClick(R.id.tv_chart)
    public void onChartClick() {
        if (marketInfo != null) {
            PerpetualMarketInfoActivity.start(getContext(), marketInfo);
        }
    }

    /** The function menu: collect, transfer, calculator, contract info, market info, guide, settings. */
    @OnClick(R.id.iv_more)
    public void onMoreClick(View view) {
        if (marketInfo == null) {
            return;
        }
        // toggleCollection is passed as the menu's collect action, so the menu's collect runs in
        // this fragment.
        new PerpetualFunctionAreaPopupWindow(getContext(), getChildFragmentManager(), marketInfo,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, this::toggleCollection)
                .showAsDropDown(view);
    }

    @OnClick(R.id.tv_leverage)
    public void onLeverageClick() {
        if (marketInfo != null) {
            // The dialog starts from the current mode and leverage; its result comes back through
            // onLeverageSet.
            PerpetualPositionSetDialogFragment.Companion.show(getChildFragmentManager(), marketInfo.getName(),
                    positionType, leverage);
        }
    }

    @OnClick({R.id.tv_order_type_intro, R.id.tv_effective_time_intro, R.id.tv_trigger_price_intro})
    public void onIntroductionClick(View view) {
        if (view.getId() == R.id.tv_order_type_intro) {
            PerpetualOrderTypeIntroductionActivity.Companion.start(getContext());
        } else if (view.getId() == R.id.tv_effective_time_intro) {
            PerpetualEffectiveTimeTypeIntroductionActivity.Companion.start(getContext());
        } else {
            // Any other view is the trigger price introduction, since only three ids are bound
            // here.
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
        // Before initViews there are no views, so only the fields are kept and initViews switches
        // to the stored market.
        if (trade != null) {
            switchMarket(marketInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPerpetualMarketInfoUpdate(PerpetualMarketInfoUpdateEvent event) {
        if (event.getPerpetualMarketInfo() != null) {
            // A market picked in the drawer replaces the current one, clearing the form.
            switchMarket(event.getPerpetualMarketInfo());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateUpdate(PerpetualStateUpdateEvent event) {
        // Any market's state update redraws; state() looks up only this market, so others change
        // nothing shown.
        refreshMarket();
        refreshEstimates();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetUpdate(PerpetualAssetUpdateEvent event) {
        refreshAvailable();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPositionUpdate(PerpetualPositionUpdateEvent event) {
        // An open position overrides the form's leverage and mode; with no position they are left
        // as they were and refreshPosition hides the panel.
        PerpetualPosition position = activePosition();
        if (position != null) {
            leverage = position.getLeverage();
            positionType = position.getType();
            refreshForm();
        }
        refreshPosition();
    }

    /** The user's leverage and margin mode, as the socket tells them after a change. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreferenceUpdate(PerpetualPreference preference) {
        // A preference with no leverage changes neither the leverage nor the margin mode.
        if (!StringUtils.isNullString(preference.getLeverage())) {
            leverage = preference.getLeverage();
            positionType = preference.getPositionType();
            refreshForm();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDepthUpdate(PerpetualDepthData depth) {
        // Depth for any other market is dropped.
        if (marketInfo == null || !marketInfo.getName().equals(depth.getMarket())) {
            return;
        }
        PerpetualDepthData asks = new PerpetualDepthData();
        // Copied into a new list because subList is a view: reversing it in place would also
        // reverse the message's own asks.
        List<String[]> askRows = new ArrayList<>(depth.getAsks().subList(0, Math.min(DEPTH_ROWS, depth.getAsks().size())));
        // The asks read downwards to the last price: the highest first.
        Collections.reverse(askRows);
        asks.setAsks(askRows);
        PerpetualDepthData bids = new PerpetualDepthData();
        // The bids keep their order and length; the adapter's row limit shows only the first
        // DEPTH_ROWS.
        bids.setBids(depth.getBids());
        askAdapter.setDepthData(asks);
        bidAdapter.setDepthData(bids);
        // The bar's long share is the bids' part of the volume shown on both sides.
        BigDecimal bidVolume = volume(depth.getBids());
        BigDecimal total = bidVolume.add(volume(depth.getAsks()));
        // For example, 30 on the bids and 10 on the asks give 30 / 40 = 0.75; with no volume on
        // either side the bar sits at 0.5.
        trade.moreLessBar.setPercent(total.signum() == 0 ? 0.5f : bidVolume.divide(total, 4, RoundingMode.HALF_UP).floatValue());
    }

    /**
     * Adds column 1 of the first DEPTH_ROWS rows at most; a null list adds up to zero.
     */
    private static BigDecimal volume(List<String[]> rows) {
        BigDecimal volume = BigDecimal.ZERO;
        for (int i = 0; rows != null && i < Math.min(DEPTH_ROWS, rows.size()); i++) {
            volume = volume.add(number(rows.get(i)[1]));
        }
        return volume;
    }

    /** The price step picked (the stall of the depth): the depth follows it, here and elsewhere. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDepthAccuracyUpdate(PerpetualUpdateDepthAccuracyEvent event) {
        if (marketInfo != null && marketInfo.getName().equals(event.getMarket())) {
            // Applied only when the event names this market, whichever screen posted it.
            depthAccuracy = event.getDepthAccuracy();
            applyDepthAccuracy();
        }
    }

    private void showMergeChoice() {
        if (marketInfo == null || marketInfo.getMerge() == null) {
            return;
        }
        SingleChoiceDialog dialog = new SingleChoiceDialog(getContext());
        dialog.setItems(marketInfo.getMerge());
        dialog.setSelectedValue(depthAccuracy);
        // The pick is posted rather than applied here, so onDepthAccuracyUpdate applies it and any
        // other subscriber for the market follows too.
        dialog.setOnItemClickListener((position, value) ->
                EventBus.getDefault().post(new PerpetualUpdateDepthAccuracyEvent(marketInfo.getName(), value)));
        dialog.show();
    }

    /**
     * Needs marketInfo set, as both callers ensure; the new depth is requested at 4 × DEPTH_ROWS =
     * 20 rows with the chosen step.
     */
    private void applyDepthAccuracy() {
        trade.tvDepthStall.setText(depthAccuracy);
        askAdapter.setPricePrecision(depthAccuracy);
        bidAdapter.setPricePrecision(depthAccuracy);
        askAdapter.setAmountPrecision(PerpetualMarketUtils.getAmountPrecOrDefault(marketInfo));
        bidAdapter.setAmountPrecision(PerpetualMarketUtils.getAmountPrecOrDefault(marketInfo));
        PerpetualDepthConfig.getInstance().requestDepth(marketInfo.getName(), DEPTH_ROWS * 4, depthAccuracy);
    }

    private void refreshMarket() {
        if (marketInfo == null || trade == null) {
            return;
        }
        mTvMarket.setText(marketInfo.getName());
        PerpetualStateData state = state();
        // Until the market's state arrives the prices show as "--".
        if (state == null) {
            for (TextView view : new TextView[]{mTvPrice, mTvHighestPrice, mTvLowestPrice, trade.tvLastPrice,
                    trade.tvIndexPrice, trade.tvSignPrice, trade.tvFundingRateContent}) {
                view.setText("--");
            }
            return;
        }
        // All prices in the header and the form use the market's money precision.
        int moneyPrecision = marketInfo.getMoneyPrec();
        mTvPrice.setText(price(state.getLast(), moneyPrecision));
        mTvHighestPrice.setText(price(state.getHigh(), moneyPrecision));
        mTvLowestPrice.setText(price(state.getLow(), moneyPrecision));
        trade.tvLastPrice.setText(price(state.getLast(), moneyPrecision));
        trade.tvIndexPrice.setText(price(state.getIndexPrice(), moneyPrecision));
        trade.tvSignPrice.setText(price(state.getSignPrice(), moneyPrecision));
        // The rate is multiplied by 100 for a percent and kept to 4 decimal places; an empty rate
        // shows "--".
        trade.tvFundingRateContent.setText(StringUtils.isNullString(state.getFundingRateLast()) ? "--"
                : DecimalUtils.multiplyScale(state.getFundingRateLast(), "100", 4).toPlainString() + "%");
        // The position panel is redrawn with the new prices, as its PNL depends on the sign price.
        refreshPosition();
    }

    /**
     * Null or empty values show as "--", others at the given precision.
     */
    private static String price(String value, int precision) {
        return StringUtils.isNullString(value) ? "--" : DecimalUtils.setScaleDown(DecimalUtils.toPlainDecimal(value), precision);
    }

    /**
     * Null when no states are stored yet or no market is chosen; callers treat null as prices not
     * known.
     */
    private PerpetualStateData state() {
        HashMap<String, PerpetualStateData> states = TradeDataStore.getInstance().getPerpetualStates();
        return states == null || marketInfo == null ? null : states.get(marketInfo.getName());
    }

    private PerpetualPosition activePosition() {
        return marketInfo == null ? null : TradeDataStore.getInstance().getActivePosition(marketInfo.getName());
    }

    /** The position of this market: its unrealized PNL at the sign price, liquidation price and risk. */
    private void refreshPosition() {
        PerpetualPosition position = activePosition();
        // The panel shows only while this market has an open position.
        trade.clPositionInfo.setVisibility(position == null ? View.GONE : View.VISIBLE);
        if (position == null) {
            return;
        }
        trade.tvUnrealizedPNL.setText(PerpetualPositionUtils.getUnrealizedPnl(position, true) + " "
                + PerpetualPositionUtils.getMarginAsset(position));
        trade.tvLiqPrice.setText(PerpetualPositionUtils.getLiquidationPriceText(position, getContext()));
        trade.tvRiskRate.setText(PerpetualPositionUtils.getRiskText(position, getContext()));
    }

    // ---------------------------------------------------------------- the form

    private void setTradeType(String type) {
        tradeType = type;
        refreshForm();
    }

    @Override
    public void onOrderTypeSelected(int type) {
        orderType = type;
        refreshForm();
    }

    private void refreshForm() {
        if (marketInfo == null) {
            return;
        }
        // The side colours the buttons, the commit text and colour, and the slider's theme.
        boolean buy = "buy".equals(tradeType);
        trade.tvBuy.setSelected(buy);
        trade.tvSell.setSelected(!buy);
        trade.tvCommit.setText(buy ? R.string.perpetual_open_long : R.string.perpetual_open_short);
        trade.tvCommit.setBackgroundColor(buy ? 0xff1e9e5a : 0xffe5484d);
        trade.signSeekBar.setTheme(buy ? 1 : 0);
        int[] orderTypeNames = {R.string.perpetual_order_type_limit, R.string.perpetual_order_type_market,
                R.string.perpetual_order_type_plan_limit, R.string.perpetual_order_type_plan_market};
        // orderType indexes this array, so it must stay within 0 to 3, the dialog's choices.
        trade.tvOrderType.setText(orderTypeNames[orderType]);
        // Stop kinds (2, 3) show the trigger price; limit kinds (0, 2) show the price field and
        // the effect type, and the market kinds (1, 3) show the market price text instead.
        boolean plan = orderType >= 2;
        boolean limit = orderType == 0 || orderType == 2;
        trade.llTrigger.setVisibility(plan ? View.VISIBLE : View.GONE);
        trade.llPrice.setVisibility(limit ? View.VISIBLE : View.GONE);
        trade.llMarketPrice.setVisibility(limit ? View.GONE : View.VISIBLE);
        trade.tvEffectiveTimeType.setVisibility(limit ? View.VISIBLE : View.GONE);
        int[] effectNames = {R.string.perpetual_effect_gtc, R.string.perpetual_effect_ioc, R.string.perpetual_effect_fok};
        // effectType is 1 to 3 and indexes from 0, hence the minus one.
        trade.tvEffectiveTimeType.setText(effectNames[effectType - 1]);
        trade.ivTriggerPriceType.setSelected(triggerType == 3);
        trade.etTriggerPrice.setHint(triggerType == 3 ? R.string.perpetual_trigger_price_mark_title
                : R.string.perpetual_trigger_price_last_title);
        // Markets of type 1 count the amount in their stock asset; the others use a fixed string
        // resource.
        trade.tvAmountUnit.setText(marketInfo.getType() == 1 ? marketInfo.getStock() : getString(R.string.perpetual_info_activity_text));
        mTvLeverage.setText(getString(R.string.perpetual_leverage_mode,
                getString(positionType == 1 ? R.string.perpetual_margin_isolated : R.string.perpetual_margin_cross), leverage));
        // An empty price field for a limit kind is filled with the last price once the market's
        // state is known; a typed price is kept.
        if (limit && StringUtils.isNullString(trade.etPrice.getText().toString()) && state() != null) {
            trade.etPrice.setText(price(state().getLast(), marketInfo.getMoneyPrec()));
        }
        // Ends in refreshEstimates, as leverage, side and order type all change the cost and the
        // maximum.
        refreshAvailable();
    }

    private void stepPrice(boolean up) {
        // With no tick size the step is one unit of the last price digit: a money precision of 2
        // gives 0.01.
        BigDecimal step = StringUtils.isNullString(marketInfo.getTickSize()) ? BigDecimal.ONE.movePointLeft(marketInfo.getMoneyPrec())
                : new BigDecimal(marketInfo.getTickSize());
        BigDecimal price = number(trade.etPrice.getText().toString());
        // Stepping down stops at zero; for example 100.5 with a tick of 0.5 goes up to 101.0,
        // written as 101.00 at precision 2.
        price = up ? price.add(step) : price.subtract(step).max(BigDecimal.ZERO);
        trade.etPrice.setText(price.setScale(marketInfo.getMoneyPrec(), RoundingMode.DOWN).toPlainString());
    }

    private String marginAsset() {
        // Type 1 markets take margin in their money asset, the others in their stock asset.
        return marketInfo.getType() == 1 ? marketInfo.getMoney() : marketInfo.getStock();
    }

    private BigDecimal available() {
        PerpetualAsset asset = TradeDataStore.getInstance().getPerpetualAsset(marginAsset());
        // No stored asset for the margin asset counts as zero available.
        return asset == null ? BigDecimal.ZERO : number(asset.getAvailable());
    }

    private void refreshAvailable() {
        if (marketInfo == null || trade == null) {
            return;
        }
        trade.tvAvailableAssetsContent.setText(DecimalUtils.trimToEightDecimals(available().toPlainString()) + " " + marginAsset());
        refreshEstimates();
    }

    /** The price the order opens at: the limit price, the trigger price of a stop market order, else the last price. */
    private String orderPrice() {
        // Order types 0 and 2 price at the typed limit, 3 at its trigger price, and 1 at the last
        // price, empty before the state is known.
        if (orderType == 0 || orderType == 2) {
            return trade.etPrice.getText().toString();
        }
        if (orderType == 3) {
            return trade.etTriggerPrice.getText().toString();
        }
        PerpetualStateData state = state();
        return state == null ? "" : state.getLast();
    }

    /** What amount needs at price: its value over the leverage, and the taker fee on the value. */
    private BigDecimal cost(BigDecimal amount, BigDecimal price) {
        // A price or leverage of zero or below gives zero cost, which maxAmount reads as no
        // maximum known.
        BigDecimal lev = number(leverage);
        if (price.signum() <= 0 || lev.signum() <= 0) {
            return BigDecimal.ZERO;
        }
        BigDecimal size = amount.multiply(number(marketInfo.getMultiplier()));
        // Type 1 values the size in price units, the others in the stock asset by dividing by the
        // price.
        BigDecimal value = marketInfo.getType() == 1 ? size.multiply(price) : size.divide(price, 12, RoundingMode.HALF_UP);
        // For example, type 1, amount 2, multiplier 0.5, price 100, leverage 10, fee rate 0.001:
        // size 1, value 100, margin 10, fee 0.1, cost 10.1.
        return value.divide(lev, 12, RoundingMode.HALF_UP).add(value.multiply(number(marketInfo.getDefaultTakerFeeRate())));
    }

    /** The most the available margin opens at the order's price and the leverage. */
    private BigDecimal maxAmount() {
        // The cost of one unit of amount at the order's price and leverage.
        BigDecimal unit = cost(BigDecimal.ONE, number(orderPrice()));
        if (unit.signum() == 0) {
            return BigDecimal.ZERO;
        }
        // For example, 101 available at a unit cost of 10.1 gives 10; the division rounds down at
        // the amount precision.
        return available().divide(unit, PerpetualMarketUtils.getAmountPrecOrDefault(marketInfo), RoundingMode.DOWN);
    }

    private void refreshEstimates() {
        if (marketInfo == null || trade == null) {
            return;
        }
        String unit = trade.tvAmountUnit.getText().toString();
        trade.tvEstOpenContent.setText(maxAmount().toPlainString() + " " + unit);
        BigDecimal amount = number(trade.etAmount.getText().toString());
        BigDecimal cost = cost(amount, number(orderPrice()));
        // The cost is rounded up at 8 places so the shown figure is never below the true one.
        trade.tvEstCost.setText(DecimalUtils.trimToEightDecimals(cost.setScale(8, RoundingMode.UP).toPlainString()) + " " + marginAsset());
        // The amount the available margin can't cover is marked as it is typed.
        boolean short_ = amount.signum() > 0 && cost.compareTo(available()) > 0 && !closesPosition(amount);
        trade.viewAmountErrorFrame.setVisibility(short_ ? View.VISIBLE : View.INVISIBLE);
        trade.tvErrorTips.setVisibility(short_ ? View.VISIBLE : View.GONE);
        trade.tvErrorTips.setText(R.string.perpetual_margin_short);
    }

    /** An order against the position that it does not outgrow needs no margin: it closes. */
    private boolean closesPosition(BigDecimal amount) {
        PerpetualPosition position = activePosition();
        // For example, a long position (2) of 5 with a sell order of 3 closes; a sell of 6 would
        // outgrow it and needs margin.
        return position != null && position.getSide() != sideCode() && number(position.getAmount()).compareTo(amount) >= 0;
    }

    /** The side as the server counts it: 2 buy (long), 1 sell (short). */
    private int sideCode() {
        return "buy".equals(tradeType) ? 2 : 1;
    }

    /**
     * Places the order after the form's checks: a signed-in user who signed the perpetual
     * agreement, margin available, an amount at least the market's minimum, a price for limit
     * orders and a trigger price other than the last price for stop orders, and the margin the
     * amount needs. The confirmation comes first when the perpetual transaction settings ask.
     */
    private void submit() {
        if (marketInfo == null) {
            return;
        }
        if (!UserSession.hasToken(AppContextHolder.getContext())) {
            LoginActivity.start(getContext());
            return;
        }
        if (!UserSession.isContractOpen()) {
            DialogLauncher.show(new PerpetualProtocolDialog(), getChildFragmentManager());
            return;
        }
        String amount = trade.etAmount.getText().toString();
        String price = trade.etPrice.getText().toString();
        String triggerPrice = trade.etTriggerPrice.getText().toString();
        // Only the price frames are reset here; the amount frame is set again by refreshEstimates
        // and by the checks below.
        trade.viewPriceErrorFrame.setVisibility(View.INVISIBLE);
        trade.viewTriggerPriceErrorFrame.setVisibility(View.INVISIBLE);
        // With no margin at all only an order that closes the position may go on.
        if (available().signum() <= 0 && !closesPosition(number(amount))) {
            ToastUtils.show(getString(R.string.perpetual_no_margin));
            return;
        }
        if (DecimalUtils.signumString(amount) <= 0) {
            trade.viewAmountErrorFrame.setVisibility(View.VISIBLE);
            ToastUtils.show(getString(R.string.perpetual_enter_amount));
            return;
        }
        // Compared as decimals, so "0.50" and "0.5" are equal.
        if (DecimalUtils.compareStrings(amount, marketInfo.getAmountMin()) < 0) {
            trade.viewAmountErrorFrame.setVisibility(View.VISIBLE);
            ToastUtils.show(getString(R.string.perpetual_amount_below_min, marketInfo.getAmountMin()));
            return;
        }
        if ((orderType == 0 || orderType == 2) && DecimalUtils.signumString(price) <= 0) {
            trade.viewPriceErrorFrame.setVisibility(View.VISIBLE);
            ToastUtils.show(getString(R.string.perpetual_enter_price));
            return;
        }
        if (orderType >= 2) {
            if (DecimalUtils.signumString(triggerPrice) <= 0) {
                trade.viewTriggerPriceErrorFrame.setVisibility(View.VISIBLE);
                ToastUtils.show(getString(R.string.perpetual_enter_trigger_price));
                return;
            }
            PerpetualStateData state = state();
            // The trigger is compared with the price its kind watches: the sign price for 3, else
            // the last price; with no state the check is skipped.
            String current = state == null ? "" : triggerType == 3 ? state.getSignPrice() : state.getLast();
            if (!StringUtils.isNullString(current) && DecimalUtils.compareStrings(triggerPrice, current) == 0) {
                trade.viewTriggerPriceErrorFrame.setVisibility(View.VISIBLE);
                ToastUtils.show(getString(R.string.perpetual_trigger_equals_last));
                return;
            }
        }
        // The same margin rule refreshEstimates marks: the cost must fit the available margin
        // unless the order closes the position.
        if (cost(number(amount), number(orderPrice())).compareTo(available()) > 0 && !closesPosition(number(amount))) {
            trade.viewAmountErrorFrame.setVisibility(View.VISIBLE);
            ToastUtils.show(getString(R.string.perpetual_margin_short));
            return;
        }
        if (UserSession.isPerpetualOrderConfirmationEnabled()) {
            // The dialog's action uses the strings read above, so edits made while it is open are
            // not sent.
            DialogUtils.showConfirmDialog(getContext(), getString(R.string.perpetual_confirm_order_title),
                    confirmMessage(amount, price, triggerPrice), v -> placeOrder(amount, price, triggerPrice));
            return;
        }
        placeOrder(amount, price, triggerPrice);
    }

    private String confirmMessage(String amount, String price, String triggerPrice) {
        String side = getString("buy".equals(tradeType) ? R.string.perpetual_open_long : R.string.perpetual_open_short);
        String type = trade.tvOrderType.getText().toString();
        // Market kinds show a market price text instead of a number; stop kinds also show the
        // trigger price.
        String shownPrice = orderType == 0 || orderType == 2 ? price + " " + marketInfo.getMoney()
                : getString(R.string.perpetual_market_price_tip);
        String amountText = amount + " " + trade.tvAmountUnit.getText();
        String leverageText = mTvLeverage.getText().toString();
        if (orderType >= 2) {
            return getString(R.string.perpetual_confirm_plan_message, side, marketInfo.getName(), type, amountText,
                    shownPrice, triggerPrice, leverageText);
        }
        return getString(R.string.perpetual_confirm_order_message, side, marketInfo.getName(), type, amountText,
                shownPrice, leverageText);
    }

    private void placeOrder(String amount, String price, String triggerPrice) {
        String market = marketInfo.getName();
        // The side goes as the string "2" for buy or "1" for sell.
        String side = String.valueOf(sideCode());
        Observable<HttpResult> request;
        // The default case sends the limit order (type 0); effect type goes only with limit kinds,
        // trigger kind and price only with stop kinds.
        switch (orderType) {
            case 1:
                request = HttpUtils.getQuareNiaApi().placePerpetualMarketOrder(new PerpetualMarketOrderBody(market, side, amount));
                break;
            case 2:
                request = HttpUtils.getQuareNiaApi().placePerpetualPlanLimitOrder(new PerpetualPlanLimitOrderBody(market, side,
                        price, amount, effectType, triggerType, triggerPrice));
                break;
            case 3:
                request = HttpUtils.getQuareNiaApi().placePerpetualPlanMarketOrder(new PerpetualPlanMarketOrderBody(market, side,
                        amount, triggerType, triggerPrice));
                break;
            default:
                request = HttpUtils.getQuareNiaApi().placePerpetualLimitOrder(new PerpetualLimitOrderBody(market, side, amount, price, effectType));
                break;
        }
        // The progress dialog can't be cancelled and is dismissed in onFinish.
        showProgressDialogCancelable(false);
        HttpUtils.subscribeUntilDestroyView(this, request, new HttpCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult result) {
                ToastUtils.show(getString(R.string.perpetual_order_placed));
                // Clearing the amount also runs the amount watcher, which redraws the slider and
                // estimates.
                trade.etAmount.setText("");
            }

            @Override
            public void onError(ResponseError error) {
                ToastUtils.show(error.getMessage());
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onSigned() {
        // Once the agreement is signed the whole submit runs again from its first check.
        submit();
    }

    @Override
    public void onDismissed(String marketName) {
    }

    @Override
    public void onLeverageSet(String marketName, int type, String newLeverage) {
        // A result for another market leaves the form as it is.
        if (marketInfo != null && marketInfo.getName().equals(marketName)) {
            positionType = type;
            leverage = newLeverage;
            refreshForm();
        }
    }

    private void showAssetsInfo(View anchor) {
        if (marketInfo == null) {
            return;
        }
        PerpetualAsset asset = TradeDataStore.getInstance().getPerpetualAsset(marginAsset());
        // A one-market account is built from the store so the popup can compute margin figures for
        // just this market.
        PerpetualAccountItem account = new PerpetualAccountItem();
        account.setStock(marginAsset());
        account.getPerpetualMarketInfoList().add(marketInfo);
        if (asset != null) {
            account.setAvailable(asset.getAvailable());
            account.setFrozen(asset.getFrozen());
            account.setBalance(asset.getBalanceTotal());
            account.setMargin(asset.getMargin());
        }
        PerpetualPosition position = activePosition();
        if (position != null) {
            account.getPerpetualPositionMap().put(marketInfo.getName(), position);
        }
        if (state() != null) {
            account.getPerpetualStateDataMap().put(marketInfo.getName(), state());
        }
        // Runs after the positions and states are added, so its figures include them.
        account.computeData();
        PerpetualAssetsInfoPopupWindow popup = new PerpetualAssetsInfoPopupWindow(getContext());
        popup.bindData(marketInfo, position, account);
        popup.showAsDropDown(anchor);
    }

    /** The function menu's collect: on the server when signed in, on the device otherwise. */
    private void toggleCollection(PerpetualMarketInfo market) {
        // Type 1 markets are kept in the forward collection, the others in the inverse one.
        boolean forward = market.getType() == 1;
        CollectMarketInfoItem collected = forward ? PerpetualCollectionStore.findForward(getContext(), market.getName())
                : PerpetualCollectionStore.findInverse(getContext(), market.getName());
        boolean signedIn = UserSession.hasToken(AppContextHolder.getContext());
        if (collected != null) {
            // When signed in the device copy is removed only after the server removal succeeds.
            if (signedIn) {
                HttpUtils.subscribeUntilDestroyView(this, HttpUtils.getQuareNiaApi().removeCollection(collected.getFollowMarketId(),
                        forward ? "direct_perpetual" : "inverse_perpetual"), new ToastCallback<HttpResult>(R.string.unfollow_success_tip) {
                    @Override
                    public void onSuccess(HttpResult result) {
                        super.onSuccess(result);
                        removeCollected(forward, collected);
                    }
                });
            } else {
                removeCollected(forward, collected);
                ToastUtils.show(getString(R.string.unfollow_success_tip));
            }
            return;
        }
        if (!signedIn) {
            // Collected on the device only, with an empty follow id as there is no server record.
            addCollected(forward, new CollectMarketInfoItem("", market.getName()));
            ToastUtils.show(getString(R.string.follow_success_tip));
            return;
        }
        HttpUtils.subscribeUntilDestroyView(this, HttpUtils.getQuareNiaApi().addCollection(new CollectMarketInfoBody(market.getName(),
                forward ? "direct_perpetual" : "inverse_perpetual")), new ToastCallback<HttpResult<CollectMarketInfoItem>>(R.string.follow_success_tip) {
            @Override
            public void onSuccess(HttpResult<CollectMarketInfoItem> result) {
                super.onSuccess(result);
                // The returned item is tagged with the market name before it is kept on the
                // device.
                if (result.getData() != null) {
                    result.getData().setMarketType(market.getName());
                    addCollected(forward, result.getData());
                }
            }
        });
    }

    private void addCollected(boolean forward, CollectMarketInfoItem item) {
        if (forward) {
            PerpetualCollectionStore.addForward(getContext(), item);
        } else {
            PerpetualCollectionStore.addInverse(getContext(), item);
        }
    }

    private void removeCollected(boolean forward, CollectMarketInfoItem item) {
        if (forward) {
            PerpetualCollectionStore.removeForward(getContext(), item);
        } else {
            PerpetualCollectionStore.removeInverse(getContext(), item);
        }
    }

    /** Shows a toast on success (the given text) and on error (the server's message). */
    private class ToastCallback<T> extends HttpCallback<T> {
        private final int successText;

        ToastCallback(int successText) {
            this.successText = successText;
        }

        @Override
        public void onSuccess(T data) {
            ToastUtils.show(getString(successText));
        }

        @Override
        public void onError(ResponseError error) {
            ToastUtils.show(error.getMessage());
        }
    }

    // ---------------------------------------------------------------- the lists

    private void setOrderScope(int scope) {
        orderScope = scope;
        // Exactly one of the three indicators shows, the one of the chosen scope.
        orderBar.viewCurrentOrderIndicator.setVisibility(scope == 0 ? View.VISIBLE : View.INVISIBLE);
        orderBar.viewHistoryOrderIndicator.setVisibility(scope == 1 ? View.VISIBLE : View.INVISIBLE);
        orderBar.viewCurrentPositionIndicator.setVisibility(scope == 2 ? View.VISIBLE : View.INVISIBLE);
        showOrderList();
    }

    /**
     * Shows the list the bar picks in the container: the open normal or plan orders, their
     * history, or the positions; "this market only" limits open orders and positions to the market.
     */
    private void showOrderList() {
        boolean plan = orderBar.rbPlanOrder.isChecked();
        // Positions have no normal/plan switch, cancel all shows only for open orders, and history
        // has no market filter.
        orderBar.rgOrder.setVisibility(orderScope == 2 ? View.GONE : View.VISIBLE);
        orderBar.tvCancelAll.setVisibility(orderScope == 0 ? View.VISIBLE : View.GONE);
        orderBar.cbHideOtherMarket.setVisibility(orderScope == 1 ? View.GONE : View.VISIBLE);
        // A new list fragment is built on each call and replaces the one in the container.
        Fragment list = orderScope == 0 ? new PerpetualOrderCurrentFragment()
                : orderScope == 1 ? new PerpetualHistoryOrderFragment() : new PerpetualOrderPendingFragment();
        Bundle args = new Bundle();
        args.putInt("order_list_type", plan ? 1 : 0);
        // An empty market asks the list for all markets; the plan switch is passed as 1 for plan
        // orders, 0 for normal.
        args.putString("market", orderBar.cbHideOtherMarket.isChecked() && marketInfo != null ? marketInfo.getName() : "");
        list.setArguments(args);
        // commitAllowingStateLoss lets this run after the state is saved, as an event can call it,
        // without throwing.
        getChildFragmentManager().beginTransaction().replace(R.id.perpetual_order_container, list).commitAllowingStateLoss();
    }

    /** Cancels every open order of the list shown (normal or plan), of this market only when so ticked. */
    private void cancelAll() {
        if (!UserSession.hasToken(AppContextHolder.getContext())) {
            LoginActivity.start(getContext());
            return;
        }
        // An empty market cancels in all markets; only the first page, of up to 100 open orders,
        // is fetched.
        String market = orderBar.cbHideOtherMarket.isChecked() ? marketInfo.getName() : "";
        Observable<HttpResult> cancels;
        if (orderBar.rbPlanOrder.isChecked()) {
            cancels = HttpUtils.getQuareNiaApi().fetchPerpetualCurrentPlanOrderList(market, "", 1, 100)
                    .flatMap(page -> Observable.fromIterable(orders(page)))
                    .flatMap(order -> HttpUtils.getQuareNiaApi().cancelPerpetualPlanOrder(((PerpetualPlanOrder) order).getOrderId(),
                            ((PerpetualPlanOrder) order).getMarket(), String.valueOf(((PerpetualPlanOrder) order).getSide())));
        } else {
            cancels = HttpUtils.getQuareNiaApi().fetchPerpetualCurrentNormalOrderList(market, "", 1, 100)
                    .flatMap(page -> Observable.fromIterable(orders(page)))
                    .flatMap(order -> HttpUtils.getQuareNiaApi().cancelPerpetualNormalOrder(((PerpetualOrder) order).getOrderId(),
                            ((PerpetualOrder) order).getMarket(), String.valueOf(((PerpetualOrder) order).getSide())));
        }
        // toList waits for every cancel, so one toast follows them all; an error in any request
        // ends the stream in onError.
        HttpUtils.subscribeUntilDestroyView(this, cancels.toList().toObservable(), new HttpCallback<List<HttpResult>>() {
            @Override
            public void onSuccess(List<HttpResult> results) {
                ToastUtils.show(getString(R.string.perpetual_orders_cancelled));
            }

            @Override
            public void onError(ResponseError error) {
                ToastUtils.show(error.getMessage());
            }
        });
    }

    /**
     * Returns the page's orders as plain objects, which the callers cast; no data gives an empty
     * list, so nothing is cancelled.
     */
    private static List<Object> orders(HttpResult<? extends Page<?>> result) {
        List<Object> orders = new ArrayList<>();
        if (result.getData() != null && result.getData().getData() != null) {
            orders.addAll(result.getData().getData());
        }
        return orders;
    }
}
