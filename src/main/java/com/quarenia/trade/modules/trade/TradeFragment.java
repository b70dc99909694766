/*
 * Runs the spot and margin trading screen. Fields hold the selected market, order side, order
 * type, account mode and paging state. Live data arrives through EventBus subscriptions (depth,
 * market state, index price, assets, login, market switches) and through Rx HTTP calls bound to
 * the fragment's destroy event, and each path ends in a refresh method that redraws one part of
 * the screen. In spot mode, order entry goes to TradeSpotOrderAreaController, which reads and
 * writes this fragment's fields through a callback; margin mode uses the fragment's own price,
 * amount and trigger inputs. initViews has to run before initListeners, and requestData then loads
 * everything for the current market.
 */
package com.quarenia.trade.modules.trade;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.dialog.DialogUtils;
import com.quarenia.trade.base.component.listview.DefaultListItem;
import com.quarenia.trade.base.component.listview.ListLoadListener;
import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter;
import com.quarenia.trade.base.component.listview.ListViewWrapper;
import com.quarenia.trade.base.component.listview.ListViewWrapperBuilder;
import com.quarenia.trade.base.component.listview.NoOpListLoadListener;
import com.quarenia.trade.base.component.listview.PlaceholderItemRenderer;
import com.quarenia.trade.base.hybrid.CommonHybridActivity;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.datamanager.TradeDataStore;
import com.quarenia.trade.event.AssetUpdateEvent;
import com.quarenia.trade.event.IndexUpdateEvent;
import com.quarenia.trade.event.OrderUpdateEvent;
import com.quarenia.trade.event.ShowTradeGuideEvent;
import com.quarenia.trade.event.StateUpdateEvent;
import com.quarenia.trade.event.UpdateUserProfileEvent;
import com.quarenia.trade.event.WsAuthEvent;
import com.quarenia.trade.event.account.LoginEvent;
import com.quarenia.trade.event.account.LogoutEvent;
import com.quarenia.trade.event.account.NeedLoginEvent;
import com.quarenia.trade.event.account.UpdateCurrencyEvent;
import com.quarenia.trade.event.quotation.UpdateCollectionListEvent;
import com.quarenia.trade.event.quotation.WsConnectedEvent;
import com.quarenia.trade.event.trade.JumpTradePageEvent;
import com.quarenia.trade.event.trade.UpdateMarketInfoEvent;
import com.quarenia.trade.model.account.CoinAutoLoan;
import com.quarenia.trade.model.account.SpotOrderConfirmation;
import com.quarenia.trade.model.activity.MarketActivityConfig;
import com.quarenia.trade.model.assets.state.StateData;
import com.quarenia.trade.model.margin.MarginMarket;
import com.quarenia.trade.model.marketinfo.CollectMarketInfoBody;
import com.quarenia.trade.model.marketinfo.CollectMarketInfoItem;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.model.perpetual.PerpetualDepthData;
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.model.trade.CancelOrderData;
import com.quarenia.trade.model.trade.CoinAutoLoanPending;
import com.quarenia.trade.model.trade.PlaceLimitOrderBody;
import com.quarenia.trade.model.trade.PlaceMarketOrderBody;
import com.quarenia.trade.model.trade.PlaceStopLimitOrderBody;
import com.quarenia.trade.model.trade.PlaceStopMarketOrderBody;
import com.quarenia.trade.model.trade.TradeOrderData;
import com.quarenia.trade.model.trade.TradeOrderItem;
import com.quarenia.trade.model.websocket.trade.Asset;
import com.quarenia.trade.model.websocket.trade.DepthData;
import com.quarenia.trade.model.websocket.trade.IndexPrice;
import com.quarenia.trade.model.websocket.trade.MarginAccount;
import com.quarenia.trade.model.websocket.trade.MarginLoanData;
import com.quarenia.trade.modules.MainActivity;
import com.quarenia.trade.modules.account.login.LoginActivity;
import com.quarenia.trade.modules.activity.ActivityRankingActivity;
import com.quarenia.trade.modules.assets.AssetsTransferActivity;
import com.quarenia.trade.modules.assets.margin.MarginLoanActivity;
import com.quarenia.trade.modules.assets.margin.MarginRepayActivity;
import com.quarenia.trade.modules.assets.margin.indexprice.IndexPriceActivity;
import com.quarenia.trade.modules.assets.marketmaking.MarketMakingLiquidityPoolActivity;
import com.quarenia.trade.modules.assets.spot.deposit.DepositActivity;
import com.quarenia.trade.modules.insurancefund.InsuranceFundActivity;
import com.quarenia.trade.modules.order.detail.OrderDetailActivity;
import com.quarenia.trade.modules.order.list.OrderListActivity;
import com.quarenia.trade.modules.quotation.marketinfo.MarketInfoActivity;
import com.quarenia.trade.modules.trade.component.customseekbar.SignSeekBar;
import com.quarenia.trade.modules.trade.drawer.ExchangeDrawerDialogFragment;
import com.quarenia.trade.modules.trade.model.DepthItem;
import com.quarenia.trade.modules.trade.model.MarginAccountEvent;
import com.quarenia.trade.utils.ActivityUtils;
import com.quarenia.trade.utils.AnimationUtil;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.AppUtils;
import com.quarenia.trade.utils.AssetUtils;
import com.quarenia.trade.utils.ClickUtils;
import com.quarenia.trade.utils.CollectionUtils;
import com.quarenia.trade.utils.MarketCollectionUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.DensityUtils;
import com.quarenia.trade.utils.EventBusUtils;
import com.quarenia.trade.utils.ExchangeRateUtils;
import com.quarenia.trade.utils.FontCache;
import com.quarenia.trade.utils.HttpUtils;
import com.quarenia.trade.utils.KeyboardUtils;
import com.quarenia.trade.utils.LanguageUtils;
import com.quarenia.trade.utils.LogUtils;
import com.quarenia.trade.utils.MarginMarketUtils;
import com.quarenia.trade.utils.PromotionActivityUtils;
import com.quarenia.trade.utils.MarketInfoUtils;
import com.quarenia.trade.utils.MarketUtils;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.utils.PerpetualMarketUtils;
import com.quarenia.trade.utils.SpanUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ThreadUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.widget.AdminNotificationBar;
import com.quarenia.trade.widget.TextWithDrawableView;
import com.quarenia.trade.widget.popupwindow.ExchangeFunctionAreaPopupWindow;
import com.quarenia.trade.widget.popupwindow.ExchangeSwitchMarketPopupWindow;
import com.quarenia.trade.widget.textview.UnderLineTextView;
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AskDepthBinder;
import unnamed.BaseDialog;
import unnamed.BaseFragment;
import unnamed.BasePopupWindow;
import unnamed.BidDepthBinder;
import unnamed.BiddingViewController;
import unnamed.ClickFilter;
import unnamed.DepthConfig;
import unnamed.DepthFormatConfig;
import unnamed.DialogLauncher;
import unnamed.LoginCheckAspect;
import unnamed.BurstRuleBinder;
import unnamed.MarginSignDialogFragment;
import unnamed.MarketCountdownView;
import unnamed.ConfirmDialog;
import unnamed.OrderConfirmDialog;
import unnamed.OrderTypeDialog;
import unnamed.ResourceHelper;
import unnamed.SingleChoiceDialog;
import unnamed.ExchangeTradeOrderBinder;
import unnamed.TradeSpotOrderAreaController;
import unnamed.TradeTipDialogFragment;
import unnamed.UrlConstants;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.GuideController;
import io.reactivex.disposables.Disposable;
import unnamed.GuideListener;
import org.aspectj.runtime.reflect.Factory;
import unnamed.OnLayoutListener;
import unnamed.GuidePage;
import unnamed.HighlightShape;
import com.trello.rxlifecycle2.android.FragmentEvent;
import unnamed.LayoutOptions;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import unnamed.GuideManager;
import unnamed.GuideBuilder;
import io.reactivex.schedulers.Schedulers;

public class TradeFragment extends BaseFragment implements View.OnClickListener, MarginSignDialogFragment.Callback,
        TradeTipDialogFragment.Callback, OrderConfirmDialog.ConfirmListener, OrderTypeDialog.OnOrderTypeSelectedListener {
    /**
     * Static join point that describes onTradeDepositClick to the AspectJ runtime. It is declared
     * above the static block, so its null initializer runs first and initJoinPoints then assigns
     * the real value when the class loads.
     */
    private static JoinPoint.StaticPart depositStaticPart = null;
    /**
     * Adapter for the order list. Renderer 0 draws order rows through orderBinder and renderer 9
     * draws the placeholder row; both are registered in initViews together with the shared item
     * action listener.
     */
    private ListMultiHolderAdapter<ListMultiHolderAdapter.IListItem> orderAdapter;
    /**
     * Controls the call-auction panel. It is bound and counted down only when the market status is
     * bidding in spot mode, and it is stopped in updateBiddingState and in onDestroy.
     */
    private BiddingViewController biddingView;
    /**
     * Wraps the order ListView. Paging runs through createLoadListener, and each fetch callback
     * either replaces its rows, appends a page or finishes the refresh on failure.
     */
    private ListViewWrapper<ListMultiHolderAdapter.IListItem> orderListWrapper;
    private TextWithDrawableView tvNetAssetLabel;
    /**
     * Ask side of the order book. It is filled from the background computation in onUpdateDepth,
     * emptied on a market switch, and its height comes from askDepthCount in updateDepthCounts.
     */
    private ListViewWrapper<DepthItem> askListWrapper;
    private TextView tvNetAsset;
    /**
     * Bid side of the order book, filled and sized the same way as the ask list but from
     * bidDepthCount and the bids array.
     */
    private ListViewWrapper<DepthItem> bidListWrapper;
    private TextWithDrawableView tvRiskRateLabel;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Renders each order row. Its tab type (current or history) and order kind (normal or plan)
     * have to match orderScope and orderStatusFilter, which the tab clicks and the radio group
     * listener keep in step.
     */
    private ExchangeTradeOrderBinder orderBinder;
    private AdminNotificationBar noticeBar;
    private ImageView ivActivity;
    private TextView tvMarketName;
    private TextView tvCurrentOrders;
    private ImageView ivSwitchMarket;
    private TextView tvHistoryOrders;
    private ImageView ivMarketInfo;
    private RadioGroup rgOrderKind;
    private ImageView ivMore;
    private RadioButton rbNormalOrder;
    private TextView tvLastPrice;
    private RadioButton rbPlanOrder;
    private EditText etPrice;
    private TextView tvMarketMaking;
    private EditText etAmount;
    private AppCompatCheckBox cbHideOtherMarket;
    private EditText etTriggerPrice;
    private TextView tvCancelAll;
    private Button btnBuy;
    private LinearLayout llMerge;
    private Button btnSell;
    private TextView tvMerge;
    private TextView tvSubmit;
    private ImageView ivMergeArrow;
    private TextView tvAvailableLabel;
    private ImageView ivDisplayMode;
    private UnderLineTextView tvLoanAvailableLabel;
    private ConstraintLayout clSpotOrderArea;
    private TextView tvAvailable;
    private ConstraintLayout clMarginOrderArea;
    private View viewMarginInfo;
    private TextView tvSpotTab;
    private TextView tvMarginTab;
    private RelativeLayout rlOrderType;
    private TextView tvOrderType;
    private MarketCountdownView countdownView;
    private ImageView ivOrderTypeHelp;
    /**
     * Collect or uncollect handler passed to the function-area popup. It follows the same rules as
     * the collection case in onClick: remote storage when logged in, local storage otherwise.
     */
    private ExchangeFunctionAreaPopupWindow.CollectionListener collectListener;
    private ImageView ivOrderTypeArrow;
    private LinearLayout llAutoLoan;
    private AppCompatCheckBox cbAutoLoan;
    /**
     * Owns the spot order form. When marginMode is 0, type, side, price and confirm calls go to it
     * instead of the fragment's own inputs, and it reads market, last price, merge and best prices
     * from this fragment through the callback built in initTradeArea.
     */
    private TradeSpotOrderAreaController spotOrderController;
    private ImageView ivAutoLoanHelp;
    private TextView tvAutoLoanPending;
    private View layoutTriggerPrice;
    private TextView tvTriggerPriceFiat;
    private View layoutPrice;
    private View layoutMarketPrice;
    private TextView tvMarketPrice;
    private ImageView ivPricePlus;
    /**
     * Currently selected market. Most methods dereference it without a null check, so initViews
     * fills it before any view setup, with the last saved market and then the first known market
     * as fallbacks.
     */
    private MarketInfoItem marketInfo;
    private ImageView ivPriceMinus;
    private ImageView ivTriggerPlus;
    @BindView(R.id.cl_action_bar)
    ConstraintLayout mClActionBar;
    @BindView(R.id.cl_spot_margin_type)
    View mClSpotMarginType;
    @BindView(R.id.iv_all_orders)
    ImageView mIvAllOrders;
    @BindView(R.id.ll_margin)
    LinearLayout mLlMargin;
    @BindView(R.id.layout_scroll)
    ConsecutiveScrollerLayout mScrollLayout;
    @BindView(R.id.tv_change)
    TextView mTvChange;
    @BindView(R.id.tv_current_order_indicator)
    TextView mTvCurrentOrderIndicator;
    @BindView(R.id.tv_history_order_indicator)
    TextView mTvHistoryOrderIndicator;
    @BindView(R.id.tv_margin_indicator)
    TextView mTvMarginIndicator;
    @BindView(R.id.tv_market_margin)
    TextView mTvMarketMargin;
    @BindView(R.id.tv_spot_indicator)
    TextView mTvSpotIndicator;
    @BindView(R.id.tv_tab_convert)
    TextView mTvTabConvert;
    private ImageView ivTriggerMinus;
    private TextView tvAmountUnit;
    private SignSeekBar seekBar;
    /**
     * Largest amount usable for the current side and account, kept as a formatted decimal string.
     * In margin mode with auto loan it includes the loanable amount. A value that is not positive
     * stops the seek bar from mapping to an amount and blocks submit.
     */
    private String maxAvailable;
    private TextView tvTotal;
    /**
     * Last parsed price input, "0" when the field is empty. Both price and amount watchers write
     * it, and the seek bar divides by it to turn a percentage of a buy balance into an amount.
     */
    private String priceValue;
    private TextView tvTotalUnit;
    /**
     * Latest trade price, cut to the buy asset's decimals in refreshTicker or taken from depth
     * during a spot auction. It prefills limit prices, is the base for the deviation check and for
     * the trigger-equals-last check, and is null until the first ticker or depth arrives.
     */
    private String lastPrice;
    private TextView tvIndexPrice;
    /**
     * Last parsed amount input, "0" when empty. Kept with priceValue so onUpdateCurrencyEvent can
     * recompute the total without reading the inputs again.
     */
    private String amountValue;
    private TextView tvIndexPriceLabel;
    private ImageView ivMarginMenu;
    /**
     * Most recent spot depth snapshot for the selected market. updateDepthCounts redraws from it,
     * and the spot controller reads best bid and best ask from it only when its market equals the
     * selected one.
     */
    private DepthData depthData;
    private TextView tvRiskRate;
    /**
     * Price step of the order-book merge. Its decimal places set the depth price scale, it is the
     * step for the price and trigger plus and minus buttons, and it is sent with each depth
     * subscription. It comes from per-market storage, with the market's default merge as fallback.
     */
    private String mergeDepth;
    private TextView tvBurstPrice;
    private TextView tvTotalLabel;
    private TextView tvLastPriceFiat;
    /**
     * Promotion config found for the current pair. Null hides the activity icon; otherwise it is
     * passed to the ranking screen when the icon is tapped.
     */
    private MarketActivityConfig activityConfig;
    private TextView tvMarginInfoTitle;
    /**
     * Either "buy" or "sell". It chooses which asset's balance is shown, the amount unit and
     * hints, the button styling, the deviation rule and the side sent with each order.
     */
    private String orderSide = "buy";
    /**
     * Account mode: 0 is spot, and mode 2 sends the market's margin account id with orders and
     * balance lookups while any other value uses account 0. The value is saved per market under
     * the market name plus "_spot_margin_type".
     */
    private int marginMode = 0;
    /**
     * Order type: 0 limit, 1 market, 2 stop-limit and 3 stop-market, following the dispatch in
     * placeOrder. It is also the index into the order_type_array string resource.
     */
    private int orderType = 0;
    /**
     * One-based page of the order list. Load-more increments it before fetching, a failed or
     * data-less response decrements it back, and any filter, tab, login or placed or cancelled
     * order resets it to 1.
     */
    private int pageNumber = 1;
    /**
     * Number of visible order-book rows per side, recomputed in updateDepthCounts. onUpdateDepth
     * also uses it to cap how many levels it copies from a snapshot.
     */
    private int askDepthCount = 6;
    private int bidDepthCount = 6;
    /**
     * True once the first ticker after a market switch has filled the price, so later ticks do not
     * overwrite what the user typed. switchMarket clears it before requesting data.
     */
    private boolean priceInitialized = false;
    private int orderDisplayMode = 0; /* 0：买卖，1：买单，2：卖单 */
    /**
     * Whether margin net asset is shown in the buy asset (true) or in the sell asset. Tapping the
     * net-asset label flips it and recomputes the figures.
     */
    private boolean showInBuyAsset = true;
    private int orderScope = 0; /* 0：当前委托 1：历史委托 */
    private int orderStatusFilter = 0; /* 0 普通订单 1 计划订单 */
    /**
     * Totals of current normal orders and current plan orders from the count queries, shown on the
     * radio buttons with values of 100 or more displayed as "99+".
     */
    private int currentOrderCount = 0;
    private int planOrderCount = 0;
    /**
     * True while a margin loan-info request is in flight; fetchMarginLoanInfo re-posts itself
     * instead of starting a second request.
     */
    private boolean loadingAutoLoan = false;
    /**
     * Set when the not-signed margin answer arrives while the fragment is not resumed. onResume
     * then shows the sign dialog and clears the flag.
     */
    private boolean pendingSignMarginDialog = false;
    /**
     * Set in spot mode when a depth push for another market arrives. The next depth for the
     * selected market tells the spot controller that the depth market changed, then clears the
     * flag.
     */
    private boolean pendingDepthReset = false;

    static {
        // Builds the join point once per class load, before any instance can receive a deposit
        // click.
        initJoinPoints();
    }

    /**
     * Looks up the promotion for the sell/buy asset pair, keeps it in activityConfig and shows the
     * icon only when a config exists.
     */
    private void updateActivityIcon() {
        if ((activityConfig = PromotionActivityUtils.getMarketActivityConfig(marketInfo.getSellAssetType(),
                marketInfo.getBuyAssetType(), false)) != null) {
            ivActivity.setVisibility(View.VISIBLE);
        } else {
            ivActivity.setVisibility(View.GONE);
        }
    }

    // 切换行情
    private void switchMarket(MarketInfoItem marketItem, int defaultMarginMode) {
        // Inputs and both depth lists are emptied before the null check, so a null market still
        // clears the form but leaves marketInfo as it was. The market is then stored as the last
        // market, merge and price scale are reset, and a defaultMarginMode of -1 means the mode
        // saved for this market is used.
        etPrice.setText("");
        etTriggerPrice.setText("");
        etAmount.setText("");
        askListWrapper.refreshData(Collections.emptyList());
        bidListWrapper.refreshData(Collections.emptyList());
        if (marketItem == null) {
            return;
        }
        this.marketInfo = marketItem;
        // initViews reads this key back to restore the same market on the next start.
        MmkvUtils.putString("exchange_last_market", marketItem.getMarket());
        refreshMarketMerge();
        DepthFormatConfig.getInstance().setPriceScale(DecimalUtils.decimalPlaces(mergeDepth));
        tvMerge.setText(mergeDepth);
        updateSortIcon();
        updateMarketHeader(this.marketInfo);
        // Example: mode 2 saved for this market and -1 passed in opens the market in margin mode,
        // unless applyMarginMode finds the user logged in without signed margin and falls back to
        // spot.
        int savedMode = MmkvUtils.getInt(this.marketInfo.getMarket() + "_spot_margin_type", 0);
        if (defaultMarginMode == -1) {
            defaultMarginMode = savedMode;
        }
        applyMarginMode(defaultMarginMode);
        if (defaultMarginMode == 0) {
            spotOrderController.setOrderSide(orderSide);
            spotOrderController.setOrderType(orderType);
        } else {
            setOrderSide(orderSide);
            applyOrderType(orderType);
        }
        updateBiddingState(this.marketInfo);
        updateActivityIcon();
        // Cleared just before requestData so the ticker it triggers fills the price for the new
        // market.
        priceInitialized = false;
        requestData();
    }

    private void applyMarginMode(int mode) {
        // Inputs are emptied and, for a limit order, refilled with the last price. The spot,
        // margin and market-making tab strip is hidden when the market has neither a margin config
        // nor an AMM pool; otherwise the tabs' ConstraintLayout params are rewritten for the
        // one-tab or two-tab case, with 0 meaning the parent and -1 an unset constraint.
        etTriggerPrice.setText("");
        etPrice.setText("");
        etAmount.setText("");
        if (orderType == 0) {
            etPrice.setText(lastPrice);
        }
        boolean marginMarket = MarginMarketUtils.hasMarginMarket(marketInfo.getMarket());
        boolean marketMaking = MarketInfoUtils.isAmmMarket(marketInfo);
        if (!marginMarket && !marketMaking) {
            mClSpotMarginType.setVisibility(View.GONE);
        } else {
            mClSpotMarginType.setVisibility(View.VISIBLE);
            mLlMargin.setVisibility(marginMarket ? View.VISIBLE : View.GONE);
            tvMarketMaking.setVisibility(marketMaking ? View.VISIBLE : View.GONE);
            // Margin tab alone: it is anchored after the id_7f090251 view and to the parent end
            // with 8dp and 16dp margins, centred, and the spot tab takes the other half.
            if (tvMarketMaking.getVisibility() == View.GONE && mLlMargin.getVisibility() == View.VISIBLE) {
                // 只显示杠杆
                ConstraintLayout.LayoutParams marginParams = (ConstraintLayout.LayoutParams) mLlMargin.getLayoutParams();
                marginParams.endToEnd = 0;
                marginParams.startToEnd = R.id.id_7f090251;
                marginParams.endToStart = -1;
                marginParams.horizontalBias = 0.5F;
                marginParams.constrainedWidth = true;
                marginParams.setMarginEnd(DensityUtils.dp2px(16.0F));
                marginParams.setMarginStart(DensityUtils.dp2px(8.0F));
                mLlMargin.setLayoutParams(marginParams);
                setSpotTabHalfWidth();
            } else if (tvMarketMaking.getVisibility() == View.VISIBLE && mLlMargin.getVisibility() == View.GONE) {
                // 只显示做市
                ConstraintLayout.LayoutParams makingParams = (ConstraintLayout.LayoutParams) tvMarketMaking.getLayoutParams();
                makingParams.endToEnd = 0;
                makingParams.startToEnd = R.id.id_7f090251;
                makingParams.endToStart = -1;
                makingParams.horizontalBias = 0.5F;
                makingParams.constrainedWidth = true;
                makingParams.setMarginEnd(DensityUtils.dp2px(16.0F));
                makingParams.setMarginStart(DensityUtils.dp2px(8.0F));
                tvMarketMaking.setLayoutParams(makingParams);
                setSpotTabHalfWidth();
            } else if (tvMarketMaking.getVisibility() == View.VISIBLE && mLlMargin.getVisibility() == View.VISIBLE) {
                // 杠杆和做市都显示
                ConstraintLayout.LayoutParams makingParams = (ConstraintLayout.LayoutParams) tvMarketMaking.getLayoutParams();
                makingParams.endToEnd = 0;
                makingParams.startToEnd = -1;
                makingParams.endToStart = -1;
                makingParams.horizontalBias = 1.0F;
                makingParams.constrainedWidth = true;
                makingParams.setMarginEnd(DensityUtils.dp2px(32.0F));
                tvMarketMaking.setLayoutParams(makingParams);
                ConstraintLayout.LayoutParams marginParams = (ConstraintLayout.LayoutParams) mLlMargin.getLayoutParams();
                marginParams.endToEnd = -1;
                marginParams.startToEnd = R.id.tv_spot_tab;
                marginParams.endToStart = R.id.tv_market_making;
                marginParams.horizontalBias = 0.5F;
                marginParams.constrainedWidth = false;
                marginParams.setMarginStart(DensityUtils.dp2px(10.0F));
                marginParams.setMarginEnd(DensityUtils.dp2px(10.0F));
                mLlMargin.setLayoutParams(marginParams);
                ConstraintLayout.LayoutParams spotParams = (ConstraintLayout.LayoutParams) tvSpotTab.getLayoutParams();
                spotParams.startToStart = 0;
                spotParams.startToEnd = -1;
                spotParams.endToStart = -1;
                spotParams.horizontalBias = 0.0F;
                spotParams.constrainedWidth = true;
                spotParams.setMarginStart(DensityUtils.dp2px(32.0F));
                tvSpotTab.setLayoutParams(spotParams);
            }
        }

        // Margin-capable market: the leverage tag is visible, and a non-spot mode shows the margin
        // info block unless the user is logged in without signed margin.
        if (marginMarket) {
            mTvMarketMargin.setVisibility(View.VISIBLE);
            if (mode != 0) {
                // Logged in without signed margin: the leverage tag is greyed, the sign check
                // starts, and the local mode falls back to 0 so spot is what gets stored below.
                if (UserSession.hasToken(AppContextHolder.getContext()) && !UserSession.isMarginOpen()) {
                    // 已登录但未签约杠杆，先去签约
                    mTvMarketMargin.setTextColor(getResources().getColor(R.color.empty_chart_color));
                    mTvMarketMargin.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.empty_chart_color)));
                    checkSignMargin();
                    mode = 0;
                } else {
                    // Logged-out users also reach this branch, so the margin view can be opened
                    // before login; submit later sends them to the login screen.
                    viewMarginInfo.setVisibility(View.VISIBLE);
                    tvIndexPriceLabel.setVisibility(View.VISIBLE);
                    tvIndexPrice.setVisibility(View.VISIBLE);
                    tvMarginInfoTitle.setVisibility(View.VISIBLE);
                    tvSpotTab.setTextColor(getResources().getColor(R.color.perpetual_order_list_activity_text_color));
                    tvMarginTab.setTextColor(getResources().getColor(R.color.quick_letter_index_bar_text_color));
                    mTvSpotIndicator.setVisibility(View.GONE);
                    mTvMarginIndicator.setVisibility(View.VISIBLE);
                    mTvMarketMargin.setTextColor(getResources().getColor(R.color.rise_color));
                    mTvMarketMargin.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.rise_color)));
                }
            } else {
                viewMarginInfo.setVisibility(View.GONE);
                tvIndexPriceLabel.setVisibility(View.GONE);
                tvIndexPrice.setVisibility(View.GONE);
                tvMarginInfoTitle.setVisibility(View.GONE);
                tvSpotTab.setTextColor(getResources().getColor(R.color.quick_letter_index_bar_text_color));
                tvMarginTab.setTextColor(getResources().getColor(R.color.perpetual_order_list_activity_text_color));
                showSpotIndicator();
            }
        } else {
            // Market without margin: the leverage tag and all margin info views are hidden and the
            // spot tab styling is applied.
            tvSpotTab.setTextColor(getResources().getColor(R.color.quick_letter_index_bar_text_color));
            tvMarginTab.setTextColor(getResources().getColor(R.color.perpetual_order_list_activity_text_color));
            viewMarginInfo.setVisibility(View.GONE);
            mTvMarketMargin.setVisibility(View.GONE);
            tvIndexPriceLabel.setVisibility(View.GONE);
            tvIndexPrice.setVisibility(View.GONE);
            tvMarginInfoTitle.setVisibility(View.GONE);
            showSpotIndicator();
        }
        // The resulting mode is kept, the depth row counts follow it, and it is saved for this
        // market so the next visit opens in the same mode.
        this.marginMode = mode;
        updateDepthCounts(mode);
        MmkvUtils.putInt(marketInfo.getMarket() + "_spot_margin_type", this.marginMode);
        updateBiddingState(marketInfo);
        // Exactly one order area is shown. Spot hands the current type and side to the controller;
        // margin reapplies them to the fragment's inputs, which clears and refills them once more,
        // then redraws the trade area.
        if (mode == 0) {
            clSpotOrderArea.setVisibility(View.VISIBLE);
            clMarginOrderArea.setVisibility(View.GONE);
            spotOrderController.setOrderType(orderType);
            spotOrderController.setOrderSide(orderSide);
        } else {
            clSpotOrderArea.setVisibility(View.GONE);
            clMarginOrderArea.setVisibility(View.VISIBLE);
            applyOrderType(orderType);
            setOrderSide(orderSide);
            refreshTradeArea();
        }
    }

    // 现货标签占左半边
    private void setSpotTabHalfWidth() {
        // Pins the spot tab from the parent start to the id_7f090251 view with 16dp and 8dp
        // margins and centres it, the counterpart of the single-tab layouts in applyMarginMode.
        ConstraintLayout.LayoutParams spotParams = (ConstraintLayout.LayoutParams) tvSpotTab.getLayoutParams();
        spotParams.startToStart = 0;
        spotParams.startToEnd = -1;
        spotParams.endToStart = R.id.id_7f090251;
        spotParams.horizontalBias = 0.5F;
        spotParams.constrainedWidth = true;
        spotParams.setMarginStart(DensityUtils.dp2px(16.0F));
        spotParams.setMarginEnd(DensityUtils.dp2px(8.0F));
        tvSpotTab.setLayoutParams(spotParams);
    }

    private void showSpotIndicator() {
        // Shows the spot underline, hides the margin underline and greys the leverage tag; the
        // callers set the tab text colours.
        mTvSpotIndicator.setVisibility(View.VISIBLE);
        mTvMarginIndicator.setVisibility(View.GONE);
        mTvMarketMargin.setTextColor(getResources().getColor(R.color.empty_chart_color));
        mTvMarketMargin.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.empty_chart_color)));
    }

    // 切换订单类型
    private void applyOrderType(int type) {
        // Inputs are emptied, then the switch sets which of trigger price, limit price,
        // market-price label and total are visible. type must be a valid index into
        // order_type_array, because the label lookup happens before the switch; a type past the
        // switch's cases leaves orderType unchanged.
        etAmount.setText("");
        etPrice.setText("");
        etTriggerPrice.setText("");
        String[] orderTypeArray = getResources().getStringArray(R.array.order_type_array);
        tvOrderType.setText(orderTypeArray[type]);
        switch (type) {
            case 0:
                // Limit orders start from the last traded price.
                etPrice.setText(lastPrice);
                layoutTriggerPrice.setVisibility(View.GONE);
                tvTriggerPriceFiat.setVisibility(View.GONE);
                layoutPrice.setVisibility(View.VISIBLE);
                layoutMarketPrice.setVisibility(View.GONE);
                tvTotalLabel.setVisibility(View.VISIBLE);
                tvTotal.setVisibility(View.VISIBLE);
                tvTotalUnit.setVisibility(View.VISIBLE);
                etAmount.setHint(R.string.trade_fragment_amount_3);
                orderType = 0;
                ivOrderTypeHelp.setVisibility(View.GONE);
                // Each case recomputes depth rows because updateDepthCounts depends on orderType.
                updateDepthCounts(marginMode);
                break;
            case 1:
                layoutTriggerPrice.setVisibility(View.GONE);
                tvTriggerPriceFiat.setVisibility(View.GONE);
                layoutPrice.setVisibility(View.GONE);
                layoutMarketPrice.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the space of the total row while hiding it, unlike GONE used for
                // the price rows.
                tvTotalLabel.setVisibility(View.INVISIBLE);
                tvTotal.setVisibility(View.INVISIBLE);
                tvTotalUnit.setVisibility(View.INVISIBLE);
                tvMarketPrice.setText(R.string.flat_limit_confirm_dialog_value_text);
                // Market buys are entered as an amount of the buy asset, so the hint depends on
                // the side; updateAmountUnit below sets the matching unit.
                if (orderSide.equals("buy")) {
                    etAmount.setHint(R.string.trade_fragment_amount_2);
                } else {
                    etAmount.setHint(R.string.trade_fragment_amount);
                }
                orderType = 1;
                ivOrderTypeHelp.setVisibility(View.GONE);
                updateDepthCounts(marginMode);
                break;
            case 2:
                layoutTriggerPrice.setVisibility(View.VISIBLE);
                tvTriggerPriceFiat.setVisibility(View.VISIBLE);
                layoutPrice.setVisibility(View.VISIBLE);
                layoutMarketPrice.setVisibility(View.GONE);
                tvTotalLabel.setVisibility(View.VISIBLE);
                tvTotal.setVisibility(View.VISIBLE);
                tvTotalUnit.setVisibility(View.VISIBLE);
                etAmount.setHint(R.string.trade_fragment_amount_3);
                orderType = 2;
                // Only the two stop types show the order-type help icon, whose tip text depends on
                // the type in onClick.
                ivOrderTypeHelp.setVisibility(View.VISIBLE);
                updateDepthCounts(marginMode);
                break;
            case 3:
                layoutTriggerPrice.setVisibility(View.VISIBLE);
                tvTriggerPriceFiat.setVisibility(View.VISIBLE);
                layoutPrice.setVisibility(View.GONE);
                layoutMarketPrice.setVisibility(View.VISIBLE);
                tvTotalLabel.setVisibility(View.INVISIBLE);
                tvTotal.setVisibility(View.INVISIBLE);
                tvTotalUnit.setVisibility(View.INVISIBLE);
                tvMarketPrice.setText(R.string.flat_limit_confirm_dialog_value_text);
                if (orderSide.equals("buy")) {
                    etAmount.setHint(R.string.trade_fragment_amount_2);
                } else {
                    etAmount.setHint(R.string.trade_fragment_amount);
                }
                orderType = 3;
                ivOrderTypeHelp.setVisibility(View.VISIBLE);
                updateDepthCounts(marginMode);
                break;
            default:
                break;
        }
        // Unit and trade area are refreshed after orderType is set because both read it.
        updateAmountUnit();
        refreshTradeArea();
    }

    // 获取可用余额
    private void refreshAvailableBalance() {
        // Spot balance is handled entirely by the controller.
        if (marginMode == 0) {
            spotOrderController.refreshAvailableBalance();
            return;
        }
        boolean login = UserSession.hasToken(AppContextHolder.getContext());
        String available = "0";
        // Logged out: no balance text, and maxAvailable "0" keeps the seek bar from mapping and
        // blocks submit.
        if (!login) {
            maxAvailable = "0";
            tvAvailable.setText("");
            return;
        }
        // Mode 2 reads the market's margin account; every other mode reads account 0.
        int accountId = 2 == marginMode ? MarginMarketUtils.getAccountIdByMarket(marketInfo.getMarket()) : 0;
        String assetType;
        // A buy spends the buy asset and a sell spends the sell asset, so the balance shown
        // follows the side.
        if ("buy".equals(orderSide)) {
            assetType = marketInfo.getBuyAssetType();
        } else {
            assetType = marketInfo.getSellAssetType();
        }
        // A missing map, an empty map or a missing asset all leave the available amount at "0".
        HashMap<String, Asset> assets = TradeDataStore.getInstance().getAssets(String.valueOf(accountId));
        if (CollectionUtils.isMapNotEmpty(assets)) {
            Asset asset = assets.get(assetType);
            if (asset != null) {
                available = asset.getAvailable();
            }
        }
        maxAvailable = DecimalUtils.formatSmallAmount(available);
        // With the loan-available label visible (margin auto loan on), the text is set later by
        // fetchMarginLoanInfo after adding the loanable amount; otherwise it is shown now from the
        // amount and the asset.
        if (tvLoanAvailableLabel.getVisibility() == View.VISIBLE) {
            fetchMarginLoanInfo(available, assetType);
        } else {
            tvAvailable.setText(getResources().getString(R.string.spot_account_fragment_today_profit_and_loss_value, maxAvailable, assetType));
        }
    }

    private void refreshHideOtherMarketCheckbox() {
        // Logged out: the market filter and cancel-all are hidden. Logged in: the box shows the
        // choice saved per user and per tab, checked by default. setChecked fires the change
        // listener only when the value changes, and that listener reloads the list; initListeners
        // calls this once before attaching it.
        if (!UserSession.hasToken(getContext())) {
            cbHideOtherMarket.setVisibility(View.GONE);
            tvCancelAll.setVisibility(View.GONE);
            return;
        }
        cbHideOtherMarket.setVisibility(View.VISIBLE);
        String key;
        if (orderScope == 0) {
            key = "exchange_current_order_hide_other_market";
        } else {
            key = "exchange_history_order_hide_other_market";
        }
        boolean hide = MmkvUtils.getBoolean(key + UserSession.getUserId(), true);
        cbHideOtherMarket.setChecked(hide);
    }

    /**
     * Shows the pending auto-loan hint for margin limit orders: on a buy when the account's
     * sell-side loan is positive, on a sell when its buy-side loan is positive and a price has
     * been entered. A missing account map or account leaves the hint as it was.
     */
    private void refreshLoanWarning() {
        HashMap<String, MarginAccount> accounts = TradeDataStore.getInstance().getMarginAccounts();
        if (accounts == null) {
            return;
        }
        MarginAccount account = accounts.get(String.valueOf(MarginMarketUtils.getAccountIdByMarket(marketInfo.getMarket())));
        if (account == null) {
            return;
        }
        MarginAccount.LoanBean loan = account.getLoan();
        if (orderSide.equals("buy")) {
            String loanSell = loan != null ? loan.getSellType() : "0";
            tvAutoLoanPending.setVisibility(DecimalUtils.signumString(loanSell) > 0 ? View.VISIBLE : View.GONE);
        } else {
            String loanBuy = loan != null ? loan.getBuyType() : "0";
            if (DecimalUtils.signumString(loanBuy) <= 0 || TextUtils.isEmpty(etPrice.getText().toString())) {
                tvAutoLoanPending.setVisibility(View.GONE);
                return;
            }
            tvAutoLoanPending.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the merge saved for this market, or the market's default merge when none is saved;
     * without a market nothing changes.
     */
    private void refreshMarketMerge() {
        MarketInfoItem item = this.marketInfo;
        if (item == null) {
            return;
        }
        String merge = MarketUtils.getSpotMarketMerge(item.getMarket());
        mergeDepth = StringUtils.isNullString(merge) ? this.marketInfo.getDefaultMerge() : merge;
    }

    /**
     * The icon follows orderDisplayMode; a value outside 0 to 2 leaves it unchanged.
     */
    private void updateSortIcon() {
        switch (orderDisplayMode) {
            case 0:
                ivDisplayMode.setImageResource(R.drawable.ic_trade_change_depth_default);
                break;
            case 1:
                ivDisplayMode.setImageResource(R.drawable.ic_trade_change_depth_buy);
                break;
            case 2:
                ivDisplayMode.setImageResource(R.drawable.ic_trade_change_depth_sell);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the cached index price and recomputes margin risk, which needs it; a missing or empty
     * index leaves both untouched.
     */
    private void refreshIndexPrice() {
        String market = marketInfo.getMarket();
        IndexPrice price = TradeDataStore.getInstance().getIndexPrice(market);
        if (price == null) {
            return;
        }
        String index = price.getIndex();
        if (StringUtils.isNullString(index)) {
            return;
        }
        tvIndexPrice.setText(index);
        refreshMarginRisk();
    }

    /**
     * Current tab: the radio labels carry the counts, e.g. 57 shows "57" and 120 shows "99+".
     * History tab: the labels carry no counts.
     */
    private void refreshOrderTabCounts() {
        if (orderScope == 0) {
            tvCurrentOrders.setTextColor(getResources().getColor(R.color.quick_letter_index_bar_text_color));
            tvHistoryOrders.setTextColor(getResources().getColor(R.color.perpetual_order_list_activity_text_color));
            mTvCurrentOrderIndicator.setVisibility(View.VISIBLE);
            mTvHistoryOrderIndicator.setVisibility(View.GONE);
            rbNormalOrder.setText(getString(R.string.trade_fragment_rb_normal_order,
                    currentOrderCount >= 100 ? "99+" : String.valueOf(currentOrderCount)));
            rbPlanOrder.setText(getString(R.string.trade_fragment_rb_plan_order,
                    planOrderCount < 100 ? String.valueOf(planOrderCount) : "99+"));
        } else {
            tvCurrentOrders.setTextColor(getResources().getColor(R.color.perpetual_order_list_activity_text_color));
            tvHistoryOrders.setTextColor(getResources().getColor(R.color.quick_letter_index_bar_text_color));
            mTvCurrentOrderIndicator.setVisibility(View.GONE);
            mTvHistoryOrderIndicator.setVisibility(View.VISIBLE);
            rbNormalOrder.setText(getString(R.string.trade_fragment_rb_normal_order_2));
            rbPlanOrder.setText(getString(R.string.trade_fragment_rb_plan_order_2));
        }
    }

    // 刷新杠杆风险率、爆仓价和净资产
    private void refreshMarginRisk() {
        // All three figures are reset to "--" first, so every early return (logged out, no
        // account, no assets, no index) leaves placeholders. Each asset's total below is available
        // plus frozen at scale 20.
        tvRiskRate.setText("--");
        tvBurstPrice.setText("--");
        tvNetAsset.setText("--");
        if (!UserSession.hasToken(AppContextHolder.getContext())) {
            return;
        }
        String market = marketInfo.getMarket();
        int accountId = MarginMarketUtils.getAccountIdByMarket(market);
        MarginAccount account = TradeDataStore.getInstance().getMarginAccount(String.valueOf(accountId));
        if (account == null) {
            return;
        }
        HashMap<String, Asset> assets = TradeDataStore.getInstance().getAssets(String.valueOf(accountId));
        if (!CollectionUtils.isMapNotEmpty(assets)) {
            return;
        }
        IndexPrice price = TradeDataStore.getInstance().getIndexPrice(market);
        if (price == null) {
            return;
        }
        String index = price.getIndex();
        if (StringUtils.isNullString(index)) {
            return;
        }
        MarginAccount.InterestBean interest = account.getInterest();
        MarginAccount.LoanBean loan = account.getLoan();
        String loanBuy = loan.getBuyType();
        String loanSell = loan.getSellType();
        String interestBuy = interest.getBuyType();
        String interestSell = interest.getSellType();
        String buyAssetType = marketInfo.getBuyAssetType();
        String sellAssetType = marketInfo.getSellAssetType();
        Asset buyAsset = assets.get(buyAssetType);
        Asset sellAsset = assets.get(sellAssetType);
        String buyAvailable = buyAsset == null ? "0" : buyAsset.getAvailable();
        String buyFrozen = buyAsset == null ? "0" : buyAsset.getFrozen();
        String sellAvailable = sellAsset == null ? "0" : sellAsset.getAvailable();
        String sellFrozen = sellAsset == null ? "0" : sellAsset.getFrozen();
        String buyTotal = DecimalUtils.addScale(buyAvailable, buyFrozen, 20).toPlainString();
        String sellTotal = DecimalUtils.addScale(sellAvailable, sellFrozen, 20).toPlainString();
        // An account in arrears shows no risk rate or burst price, and net asset keeps the "--"
        // set above.
        if (account.getArrears()) {
            tvRiskRate.setText("--");
            tvBurstPrice.setText("--");
            return;
        }
        // burstRate stays empty when no rule matches or no rules exist.
        String burstRate = "";
        List<MarginMarket.RulesBean> rules = MarginMarketUtils.getRulesByMarket(market);
        if (CollectionUtils.isCollectionNotEmpty(rules)) {
            // Debt is the sell-side loan plus the buy-side loan divided by the index price.
            // Example: sell loan 2, buy loan 300 and index 100 give a debt of 5.
            String debt = DecimalUtils.add(loanSell, DecimalUtils.divideScale(loanBuy, index, 20).toPlainString())
                    .toPlainString();
            // Rules are scanned in order and the first match wins: a rule without operator matches
            // when debt is at least its burst amount, a rule with an operator when debt is below
            // it. Example: debt 5 and a first rule without operator and burst amount 3 pick that
            // rule's burst rate.
            for (int i = 0; i < rules.size(); i++) {
                MarginMarket.RulesBean rule = rules.get(i);
                if (StringUtils.isNullString(rule.getOperator())) {
                    if (DecimalUtils.compareStrings(debt, rule.getBurst_amount()) < 0) {
                        continue;
                    }
                } else if (DecimalUtils.compareStrings(debt, rule.getBurst_amount()) >= 0) {
                    continue;
                }
                burstRate = rule.getBurst_rate();
                break;
            }
            String riskRate = MarginMarketUtils.calcInterestRate(buyTotal, interestBuy, loanBuy, index, sellTotal,
                    interestSell, loanSell);
            // A risk rate that is zero or negative shows "--"; a positive one has trailing zeros
            // stripped.
            tvRiskRate.setText(DecimalUtils.signumString(riskRate) > 0 ? DecimalUtils.stripTrailingZeros(riskRate) : "--");
        } else {
            tvRiskRate.setText("--");
        }
        // The burst price is computed even when no rule matched, with an empty burst rate, and
        // showBurstPrice receives both values.
        String burstPrice = MarginMarketUtils.calcPositionRisk(loanBuy, burstRate, interestBuy, buyTotal, sellTotal,
                interestSell, loanSell);
        MarginMarketUtils.showBurstPrice(getContext(), tvBurstPrice, burstPrice, burstRate);
        // Debts here include interest. Net asset is computed in the buy asset by default or, after
        // a tap on the label, in the sell asset.
        String buyDebt = DecimalUtils.add(interestBuy, loanBuy).toPlainString();
        String sellDebt = DecimalUtils.add(interestSell, loanSell).toPlainString();
        String netAsset;
        String unit = buyAssetType;
        if (showInBuyAsset) {
            netAsset = MarginMarketUtils.calcPositionDiff(buyTotal, buyDebt, index, sellTotal, sellDebt);
        } else {
            netAsset = MarginMarketUtils.calcScaledDiff(buyTotal, buyDebt, index, sellTotal, sellDebt);
            unit = sellAssetType;
        }
        // Zero shows "0" with the unit; values below 10 keep their digits with trailing zeros
        // stripped, and 10 or more are set to 4 decimals with setScaleDown.
        if (DecimalUtils.signumString(netAsset) == 0) {
            tvNetAsset.setText(getResources().getString(R.string.spot_account_fragment_today_profit_and_loss_value, "0", unit));
        } else {
            String display = DecimalUtils.compareStrings(netAsset, "10") < 0 ? DecimalUtils.stripTrailingZeros(netAsset)
                    : DecimalUtils.setScaleDown(netAsset, 4);
            tvNetAsset.setText(getResources().getString(R.string.spot_account_fragment_today_profit_and_loss_value, display, unit));
        }
    }

    /**
     * In a spot auction the price comes from the latest depth snapshot of this market and only the
     * auction panel is updated; otherwise the cached market state drives price, fiat value, change
     * and colours, and a missing state leaves everything as it was.
     */
    private void refreshTicker() {
        String market = marketInfo.getMarket();
        if (MarketInfoUtils.isBidding(marketInfo) && marginMode == 0) { // 竞价
            DepthData depth = depthData;
            if (depth != null && market.equals(depth.getMarket())) {
                String last = lastPrice = depthData.getLast();
                biddingView.updateLastPrice(last);
            }
            return;
        }
        StateData state = TradeDataStore.getInstance().getState(market);
        if (state == null) {
            return;
        }
        // The last price is cut to the buy asset's decimal places and stored in lastPrice for
        // prefilling and deviation checks.
        String last = lastPrice = DecimalUtils.setScaleDown(state.getLast(), marketInfo.getBuyAssetTypePlaces());
        tvLastPrice.setText(last);
        String buyAssetType = marketInfo.getBuyAssetType();
        String currency = UserSession.getDisplayCurrency();
        // The fiat line converts the last price from the buy asset into the user's display
        // currency.
        String fiatPrice = DecimalUtils.formatFiat(ExchangeRateUtils.convertAmount(lastPrice, buyAssetType, currency));
        tvLastPriceFiat.setText(String.format(getString(R.string.trade_fragment_last_price_fiat), DecimalUtils.formatGroupedDefault(fiatPrice), currency));
        // Only the first ticker after a switch fills the price: spot asks its controller, margin
        // writes the field directly.
        if (!priceInitialized) {
            LogUtils.debug("TradeFragment", "\u8bbe\u7f6e\u4ef7\u683c");
            if (marginMode == 0) {
                spotOrderController.initPrice();
            } else {
                etPrice.setText(lastPrice);
            }
            priceInitialized = true;
        }
        // A positive change gets a "+" and the rise colour, a negative one keeps its own minus
        // sign with the fall colour, and zero uses neutral colours; the span appends "%" after the
        // value.
        String change = state.getChange();
        int sign = DecimalUtils.signumString(change);
        if (sign > 0) {
            mTvChange.setTextColor(getResources().getColor(R.color.rise_color));
            tvLastPrice.setTextColor(getResources().getColor(R.color.rise_color));
            change = "+" + change;
        } else if (sign < 0) {
            mTvChange.setTextColor(getResources().getColor(R.color.fall_color));
            tvLastPrice.setTextColor(getResources().getColor(R.color.fall_color));
        } else {
            mTvChange.setTextColor(getResources().getColor(R.color.account_center_activity_text_color));
            tvLastPrice.setTextColor(getResources().getColor(R.color.quick_letter_index_bar_text_color));
        }
        mTvChange.setText(SpanUtils.buildSizeFontBoldSpan(getContext(), change, "%", 15, 12));
    }

    /**
     * Redraws the trade area, which reads login and auto-loan settings from UserSession.
     */
    private void onUserProfileChanged() {
        refreshTradeArea();
    }

    /**
     * Final step of the deposit click chain: picks the asset the current side spends and opens the
     * deposit screen for it, or shows a toast naming the asset when it cannot be deposited.
     */
    private static final void onTradeDepositClickBody(TradeFragment fragment, JoinPoint joinPoint) {
        String assetType;
        if ("buy".equals(fragment.orderSide)) {
            assetType = fragment.marketInfo.getBuyAssetType();
        } else {
            assetType = fragment.marketInfo.getSellAssetType();
        }
        if (!AssetUtils.isDepositAsset(assetType)) {
            ToastUtils.show(fragment.getString(R.string.trade_fragment_toast_3, assetType));
            return;
        }
        DepositActivity.start(fragment.getContext(), assetType);
    }

    /**
     * Login step of the deposit chain: without a token it posts NeedLoginEvent and stops. Any
     * throwable from the body is printed and swallowed, so it does not reach the click handler.
     */
    private static final void onTradeDepositClickCheckLogin(TradeFragment fragment, JoinPoint joinPoint,
                                                           LoginCheckAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        if (!UserSession.hasToken(AppContextHolder.getContext())) {
            EventBus.getDefault().post(new NeedLoginEvent());
            return;
        }
        try {
            onTradeDepositClickBody(fragment, proceedingJoinPoint);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Logged-out collect: stores a local item with an empty id and the market, and attaches it to
     * marketInfo so the next toggle goes to removeLocalCollection.
     */
    private void addLocalCollection() {
        ToastUtils.show(getString(R.string.quotation_search_activity_toast));
        CollectMarketInfoItem item = new CollectMarketInfoItem("", marketInfo.getMarket());
        MarketCollectionUtils.addCollection(getContext(), item);
        marketInfo.setCollectMarketInfoItem(item);
    }

    /**
     * Bridges the click-filter step to the login step, passing the same join point on as the
     * proceeding join point.
     */
    private static final void runLoginAdvice(TradeFragment fragment, JoinPoint joinPoint) {
        onTradeDepositClickCheckLogin(fragment, joinPoint, LoginCheckAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Logged-in collect. The toast is shown on success before the data check; returned data is
     * tagged with the market, attached to marketInfo and added to the stored collection list.
     */
    private void addRemoteCollection() {
        String market = marketInfo.getMarket();
        HttpClient.getInstance().getApi().addCollection(new CollectMarketInfoBody(market, "spot"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<CollectMarketInfoItem>>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<CollectMarketInfoItem> result) {
                        ToastUtils.show(TradeFragment.this.getString(R.string.quotation_search_activity_toast));
                        CollectMarketInfoItem data = result.getData();
                        if (data == null) {
                            return;
                        }
                        data.setMarketType(market);
                        TradeFragment.this.marketInfo.setCollectMarketInfoItem(data);
                        MarketCollectionUtils.addCollection(TradeFragment.this.getContext(), data);
                    }
                });
    }

    // 防重复点击：600ms 内只响应一次
    private static final void runClickFilterAdvice(TradeFragment fragment, JoinPoint joinPoint, ClickFilter aspect,
                                                   ProceedingJoinPoint proceedingJoinPoint) {
        // The last-click time is static state held by ClickFilter, so the window applies to every
        // click routed through it; a click inside the window is dropped without feedback, and a
        // throwable from later steps is printed and swallowed.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                runLoginAdvice(fragment, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Describes onTradeDepositClick as a void method-execution join point with the AspectJ
     * Factory; the result is reused for every deposit click.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("TradeFragment.java", TradeFragment.class);
        depositStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onTradeDepositClick", "com.quarenia.trade.modules.trade.TradeFragment", "", "", "", "void"),
                3105);
    }

    /**
     * Sends a limit order for the current market and side, with the market's margin account id in
     * mode 2 and 0 otherwise. On success the amount is cleared, the server message shown and the
     * order list reloaded from page 1; errors only show a toast, and the request is dropped if the
     * fragment is destroyed first.
     */
    private void placeLimitOrder(String amount, String price) {
        String market = marketInfo.getMarket();
        int accountId = 2 == marginMode ? MarginMarketUtils.getAccountIdByMarket(market) : 0;
        HttpClient.getInstance().getApi().placeLimitOrder(new PlaceLimitOrderBody(amount, market, price, orderSide, accountId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<Void>>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<Void> result) {
                        etAmount.setText(null);
                        ToastUtils.show(result.getMessage());
                        pageNumber = 1;
                        refreshOrderList();
                    }
                });
    }

    /**
     * Cancels every order of the selected kind, normal or plan, passing -1 as the side; the market
     * scope follows the hide-other-markets box.
     */
    private void cancelAllOrders() {
        if (orderStatusFilter == 0) {
            cancelAllNormalOrders(-1);
        } else if (orderStatusFilter == 1) {
            cancelAllPlanOrders(-1);
        }
    }

    /**
     * Same flow as placeLimitOrder without a price; for a buy the amount is an amount of the buy
     * asset, matching the amount unit shown.
     */
    private void placeMarketOrder(String amount) {
        String market = marketInfo.getMarket();
        int accountId = 2 == marginMode ? MarginMarketUtils.getAccountIdByMarket(market) : 0;
        HttpClient.getInstance().getApi()
                .placeMarketOrder(new PlaceMarketOrderBody(amount, market, orderSide, accountId, null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<Void>>() {
                    @Override
                    public void onError(ResponseError error) {
                        error.getCode();
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<Void> result) {
                        etAmount.setText(null);
                        ToastUtils.show(result.getMessage());
                        pageNumber = 1;
                        refreshOrderList();
                    }
                });
    }

    /**
     * A checked hide-other-markets box limits the cancel to the current market; an unchecked one
     * sends a null market. Success reloads the list from page 1.
     */
    private void cancelAllNormalOrders(int side) {
        HttpClient.getInstance().getApi()
                .cancelAllNormalOrder(cbHideOtherMarket.isChecked() ? marketInfo.getMarket() : null,
                        String.valueOf(side), null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<CancelOrderData>>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<CancelOrderData> result) {
                        ToastUtils.show(TradeFragment.this.getString(R.string.trade_fragment_toast_7));
                        pageNumber = 1;
                        refreshOrderList();
                    }
                });
    }

    /**
     * Dispatches on orderType, passing price and trigger as typed; an unknown type sends nothing.
     */
    private void placeOrder(String amount, String price, String triggerPrice) {
        int type = this.orderType;
        if (type == 0) {
            placeLimitOrder(amount, price);
        } else if (type == 1) {
            placeMarketOrder(amount);
        } else if (type == 2) {
            placeStopLimitOrder(amount, price, triggerPrice);
        } else if (type == 3) {
            placeStopMarketOrder(amount, triggerPrice);
        }
    }

    /**
     * Plan-order counterpart of cancelAllNormalOrders with the same market scope and reload.
     */
    private void cancelAllPlanOrders(int side) {
        HttpClient.getInstance().getApi()
                .cancelAllPlanOrder(cbHideOtherMarket.isChecked() ? marketInfo.getMarket() : null,
                        String.valueOf(side), null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                        ToastUtils.show(TradeFragment.this.getString(R.string.trade_fragment_toast_7));
                        pageNumber = 1;
                        refreshOrderList();
                    }
                });
    }

    /**
     * Sends amount, limit price and trigger price for a stop-limit order; account id and result
     * handling match placeLimitOrder.
     */
    private void placeStopLimitOrder(String amount, String price, String triggerPrice) {
        String market = marketInfo.getMarket();
        int accountId = 2 == marginMode ? MarginMarketUtils.getAccountIdByMarket(market) : 0;
        HttpClient.getInstance().getApi()
                .placeStopLimitOrder(new PlaceStopLimitOrderBody(amount, market, price, triggerPrice, orderSide, accountId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<Void>>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<Void> result) {
                        etAmount.setText(null);
                        ToastUtils.show(result.getMessage());
                        pageNumber = 1;
                        refreshOrderList();
                    }
                });
    }

    // 取消普通订单
    private void cancelPendingOrder(String orderId, String market) {
        // On success reloads the list from page 1; errors only show a toast.
        HttpClient.getInstance().getApi().cancelPendingOrder(orderId, market)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<CancelOrderData>>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<CancelOrderData> result) {
                        ToastUtils.show(TradeFragment.this.getString(R.string.trade_fragment_toast_7));
                        pageNumber = 1;
                        refreshOrderList();
                    }
                });
    }

    /**
     * Sends amount and trigger price for a stop-market order with no limit price; account id and
     * result handling match placeLimitOrder.
     */
    private void placeStopMarketOrder(String amount, String triggerPrice) {
        String market = marketInfo.getMarket();
        int accountId = 2 == marginMode ? MarginMarketUtils.getAccountIdByMarket(market) : 0;
        HttpClient.getInstance().getApi()
                .placeStopMarketOrder(new PlaceStopMarketOrderBody(amount, market, triggerPrice, orderSide, accountId, null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<Void>>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<Void> result) {
                        etAmount.setText(null);
                        ToastUtils.show(result.getMessage());
                        pageNumber = 1;
                        refreshOrderList();
                    }
                });
    }

    /**
     * Row cancel action: routes to the normal or plan cancel call by the selected kind; logged out
     * or a null item does nothing.
     */
    private void cancelOrder(TradeOrderItem item) {
        if (!UserSession.hasToken(AppContextHolder.getContext())) {
            return;
        }
        if (item == null) {
            return;
        }
        String orderId = item.getOrderId();
        String market = item.getMarket();
        int filter = orderStatusFilter;
        if (filter == 0) {
            cancelPendingOrder(orderId, market);
        } else if (filter == 1) {
            cancelStopLimitOrder(orderId, market);
        }
    }

    /**
     * Marks the rule tier the current debt falls into, with the same debt formula and first-match
     * rule as refreshMarginRisk, then shows the rules dialog. The alive-fragment and
     * non-empty-rules check runs only on the logged-in path with an account and an index; other
     * paths show the dialog directly.
     */
    private void showMarginRules(int accountId) {
        List<MarginMarket.RulesBean> rules = MarginMarketUtils.getRulesByMarket(marketInfo.getMarket());
        if (UserSession.hasToken(AppContextHolder.getContext())) {
            HashMap<String, MarginAccount> accounts = TradeDataStore.getInstance().getMarginAccounts();
            if (accounts != null) {
                MarginAccount account = accounts.get(String.valueOf(accountId));
                IndexPrice price = TradeDataStore.getInstance().getIndexPrice(marketInfo.getMarket());
                if (price != null && !StringUtils.isNullString(price.getIndex()) && account != null) {
                    MarginAccount.LoanBean loan = account.getLoan();
                    String loanBuy = loan.getBuyType();
                    String debt = DecimalUtils.add(loan.getSellType(),
                            DecimalUtils.divideScale(loanBuy, price.getIndex(), 20).toPlainString()).toPlainString();
                    // 标记当前债务所在的档位
                    for (int i = 0; i < rules.size(); i++) {
                        MarginMarket.RulesBean rule = rules.get(i);
                        if (StringUtils.isNullString(rule.getOperator()) ? DecimalUtils.compareStrings(debt, rule.getBurst_amount()) >= 0
                                : DecimalUtils.compareStrings(debt, rule.getBurst_amount()) < 0) {
                            // Only the first matching rule is flagged; the flag is set on the rule
                            // objects returned for the market.
                            rule.setChecked(true);
                            break;
                        }
                    }
                    if (!ActivityUtils.isFragmentAlive(this) || !CollectionUtils.isCollectionNotEmpty(rules)) {
                        return;
                    }
                }
            }
        }
        showMarginRulesDialog(getContext(), rules);
    }

    // 取消计划委托
    private void cancelStopLimitOrder(String orderId, String market) {
        // Checks login itself before cancelling one plan order; success also reloads the list from
        // page 1.
        if (!UserSession.hasToken(AppContextHolder.getContext())) {
            return;
        }
        HttpClient.getInstance().getApi().cancelStopLimitOrder(orderId, market)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                        ToastUtils.show(TradeFragment.this.getString(R.string.trade_fragment_toast_7));
                        pageNumber = 1;
                        refreshOrderList();
                    }
                });
    }

    /**
     * Resubscribes depth at 20 levels with the current merge and the order stream, then reloads
     * orders, but only while MainActivity is on top and showing tab 2 and a market and merge are
     * known. The host activity must be a MainActivity because it is cast without a check, and tag
     * only labels the debug log.
     */
    private void requestDepthUpdate(String tag) {
        FragmentActivity activity = getActivity();
        if (activity != null && 2 == ((MainActivity) activity).getCurrentTab() && marketInfo != null && mergeDepth != null
                && MainActivity.class.getName().equals(AppUtils.getTopActivityClassName(getActivity()))) {
            LogUtils.debug("DEPTH_UPDATE", tag);
            DepthConfig.getInstance().subscribeDepth(marketInfo.getMarket(), 20, mergeDepth);
            DepthConfig.getInstance().subscribeOrder(cbHideOtherMarket.isChecked() ? marketInfo.getMarket() : "");
            refreshOrderList();
        }
    }

    /**
     * Keeps at most 8 digits after the dot by deleting the last character, e.g. "1.123456789"
     * loses its final "9". Each deletion re-runs the text watcher, so a longer pasted fraction is
     * trimmed one character per pass until 8 remain. A dot at index 0 is skipped here because the
     * watchers delete a leading dot first.
     */
    private void limitAmountDecimals(Editable editable) {
        String text = editable.toString();
        int dotIndex = text.indexOf(".");
        if (dotIndex > 0) {
            dotIndex++;
            if (text.substring(dotIndex).length() > 8) {
                editable.delete(text.length() - 1, text.length());
            }
        }
    }

    /**
     * Logged-out uncollect: removes the local item and detaches it from marketInfo so the next
     * toggle adds it again.
     */
    private void removeLocalCollection(CollectMarketInfoItem item) {
        ToastUtils.show(getString(R.string.quotation_search_activity_toast_2));
        MarketCollectionUtils.removeCollection(getContext(), item);
        marketInfo.setCollectMarketInfoItem(null);
    }

    /**
     * Same trimming as limitAmountDecimals, using the buy asset's decimal places; e.g. with 2
     * places "10.125" becomes "10.12". It serves both the limit price and the trigger price.
     */
    private void limitPriceDecimals(Editable editable) {
        String text = editable.toString();
        int dotIndex = text.indexOf(".");
        if (dotIndex > 0) {
            int places = marketInfo.getBuyAssetTypePlaces();
            dotIndex++;
            if (text.substring(dotIndex).length() > places) {
                editable.delete(text.length() - 1, text.length());
            }
        }
    }

    /**
     * Logged-in uncollect by the collection id; on success the stored list drops an item built
     * from that id and the current market.
     */
    private void removeRemoteCollection(String collectionId) {
        if (!UserSession.hasToken(AppContextHolder.getContext())) {
            return;
        }
        HttpClient.getInstance().getApi().removeCollection(collectionId, "spot")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                        ToastUtils.show(TradeFragment.this.getString(R.string.quotation_search_activity_toast_2));
                        TradeFragment.this.marketInfo.setCollectMarketInfoItem(null);
                        MarketCollectionUtils.removeCollection(TradeFragment.this.getContext(),
                                new CollectMarketInfoItem(collectionId, TradeFragment.this.marketInfo.getMarket()));
                    }
                });
    }

    /**
     * Asks the server whether margin is signed, behind a non-cancelable progress dialog. Success
     * marks margin open and switches to margin mode; error 1104 marks it closed and shows the sign
     * dialog now if resumed, otherwise on the next onResume; other errors only show a toast.
     */
    private void checkSignMargin() {
        if (!UserSession.hasToken(AppContextHolder.getContext())) {
            return;
        }
        showProgressDialogCancelable(false);
        HttpClient.getInstance().getApi().isSignMargin()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<Void>>() {
                    @Override
                    public void onError(ResponseError error) {
                        if (error.getCode() == 1104) { // 未签约
                            UserSession.setMargin("close");
                            if (TradeFragment.this.isResumed()) {
                                DialogLauncher.show(new MarginSignDialogFragment(), TradeFragment.this.getChildFragmentManager());
                            } else {
                                TradeFragment.this.pendingSignMarginDialog = true;
                            }
                        } else {
                            ToastUtils.show(error.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        // The progress dialog is dismissed when the stream completes.
                        TradeFragment.this.dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(HttpResult<Void> result) {
                        UserSession.setMargin("open");
                        TradeFragment.this.onMarginSignSuccess();
                    }
                });
    }

    /**
     * Turns server-side auto loan on or off. On success the setting is saved, the checkbox and the
     * available and loan labels follow it, and the balance is reloaded, which takes the loan-info
     * path when enabled because the loan label is now visible.
     */
    private void setCoinAutoLoan(boolean enabled) {
        showProgressDialogCancelable(false);
        HttpUtils.subscribeUntilDestroyView(this, HttpUtils.getQuareNiaApi().setCoinAutoLoan(new CoinAutoLoan(enabled)),
                new HttpCallback<HttpResult<Void>>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        TradeFragment.this.dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(HttpResult<Void> result) {
                        UserSession.setAutoPutMarginLoanOrder(enabled);
                        cbAutoLoan.setChecked(enabled);
                        if (enabled) {
                            tvAvailableLabel.setVisibility(View.GONE);
                            tvLoanAvailableLabel.setVisibility(View.VISIBLE);
                        } else {
                            tvAvailableLabel.setVisibility(View.VISIBLE);
                            tvLoanAvailableLabel.setVisibility(View.GONE);
                        }
                        refreshAvailableBalance();
                        ToastUtils.show(TradeFragment.this.getString(enabled ? R.string.trade_fragment_toast_6 : R.string.trade_fragment_toast_4));
                    }
                });
    }

    // 委托价相对最新价的偏离百分比
    private String calcPriceDeviation(String price) {
        // Computes (price - last) x 100 / last at 2 decimals, e.g. price 105 and last 100 give
        // "5.00" and price 90 gives "-10.00". An exception from the arithmetic yields "0".
        String deviation;
        try {
            deviation = DecimalUtils.divideScale(String.valueOf(DecimalUtils.multiply(
                    DecimalUtils.subtract(price, lastPrice).toPlainString(), "100")), lastPrice, 2).toPlainString();
        } catch (Exception e) {
            e.printStackTrace();
            deviation = "0";
        }
        return deviation;
    }

    /**
     * Status "bidding" forces a limit order, which clears the inputs, and in spot mode binds the
     * auction panel and starts its countdown from the market's remaining time. Status "countdown"
     * shows the countdown view. Otherwise, and in margin mode during bidding, a showing auction
     * panel is told the mode and stopped.
     */
    private void updateBiddingState(MarketInfoItem item) {
        if ("bidding".equals(item.getStatus())) {
            applyOrderType(0);
            if (MarketInfoUtils.isBidding(item) && marginMode == 0) { // 竞价
                biddingView.bind(lastPrice, item);
                long countdown = MarketInfoUtils.getBiddingRemainingTime(item);
                biddingView.startCountdown(countdown);
                return;
            }
            if (!biddingView.isShowing()) {
                return;
            }
        } else {
            if ("countdown".equals(item.getStatus())) {
                countdownView.show(item);
                return;
            }
            countdownView.hide();
            if (!biddingView.isShowing()) {
                return;
            }
        }
        biddingView.setMarginMode(marginMode);
        biddingView.stop();
    }

    /**
     * Shows the pair as sell asset "/" buy asset, the amount and total units, the leverage tag
     * when the margin config has leverage above 0, and scopes the notice bar to the two assets
     * joined.
     */
    private void updateMarketHeader(MarketInfoItem item) {
        String buyAssetType = item.getBuyAssetType();
        String sellAssetType = item.getSellAssetType();
        tvMarketName.setText(sellAssetType + "/" + buyAssetType);
        updateAmountUnit();
        tvTotalUnit.setText(buyAssetType);
        MarginMarket marginMarket = MarginMarketUtils.getMarginMarket(item.getMarket());
        if (marginMarket != null && marginMarket.getLeverage() > 0) {
            mTvMarketMargin.setText(marginMarket.getLeverage() + "X");
        }
        noticeBar.setCurrentTriggerPageParam(sellAssetType + buyAssetType);
    }

    /**
     * Maps the form back to a seek bar position from 0 to 1: limit and stop-limit buys compare the
     * total with maxAvailable, while sells and both market types compare the amount. Example: a
     * limit buy with total 250 and maxAvailable 1000 gives 0.25. Results above 1 are capped, and
     * negative results, failed divisions or a non-positive maxAvailable give 0.
     */
    private void updateSeekBarProgress(String amount, String total) {
        int sign = DecimalUtils.signumString(maxAvailable);
        float progress = 0.0F;
        if (sign > 0) {
            float ratio;
            try {
                BigDecimal value;
                if (orderType != 0 && orderType != 2) {
                    if (orderType != 1 && orderType != 3) {
                        ratio = 0.0F;
                    } else {
                        value = DecimalUtils.divideScaleRounding(amount, maxAvailable, 2, 4);
                        ratio = value.floatValue();
                    }
                } else {
                    value = "buy".equals(orderSide) ? DecimalUtils.divideScaleRounding(total, maxAvailable, 2, 4)
                            : DecimalUtils.divideScaleRounding(amount, maxAvailable, 2, 4);
                    ratio = value.floatValue();
                }
            } catch (Exception e) {
                e.printStackTrace();
                ratio = 0.0F;
            }
            if (ratio > 1.0F) {
                ratio = 1.0F;
            }
            if (!(ratio < 0.0F)) {
                progress = ratio;
            }
        }
        seekBar.setProgress(progress);
    }

    /**
     * Turns off order confirmation on the server and, on success, in UserSession. The call runs on
     * the io scheduler with no switch back to the main thread and no lifecycle binding, so its
     * callback only writes the session flag, and errors are ignored.
     */
    private void disableOrderConfirmation() {
        HttpClient.getInstance().getApi().setSpotOrderConfirmation(new SpotOrderConfirmation(false))
                .subscribeOn(Schedulers.io())
                .subscribe(new HttpCallback<HttpResult<Void>>() {
                    @Override
                    public void onError(ResponseError error) {
                    }

                    @Override
                    public void onSuccess(HttpResult<Void> result) {
                        UserSession.setOrderConfirmation(false);
                    }
                });
    }

    /**
     * Requests an auto-loan amount for the margin account, market, side and entered price and
     * writes it into the amount field; a zero or negative answer shows a toast and sets "0".
     */
    private void fetchAutoLoanPending() {
        HttpUtils.subscribeUntilDestroyView(this, HttpUtils.getQuareNiaApi().fetchCoinAutoLoanPending(MarginMarketUtils.getAccountIdByMarket(marketInfo.getMarket()),
                        marketInfo.getMarket(), orderSide, etPrice.getText().toString()),
                new HttpCallback<HttpResult<CoinAutoLoanPending>>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<CoinAutoLoanPending> result) {
                        String amount = result.getData().getAmount();
                        if (DecimalUtils.signumString(amount) <= 0) {
                            ToastUtils.show(TradeFragment.this.getString(R.string.trade_fragment_toast_5));
                            etAmount.setText("0");
                        } else {
                            etAmount.setText(DecimalUtils.stripTrailingZeros(amount));
                        }
                    }
                });
    }

    /**
     * Shows the trigger price converted from the buy asset into the display currency; the watcher
     * passes "0" for an empty field.
     */
    private void updateTriggerPriceFiat(String triggerPrice) {
        MarketInfoItem item = this.marketInfo;
        if (item != null) {
            String buyAssetType = item.getBuyAssetType();
            String currency = UserSession.getDisplayCurrency();
            String fiatPrice = DecimalUtils.formatFiat(ExchangeRateUtils.convertAmount(triggerPrice, buyAssetType, currency));
            tvTriggerPriceFiat.setText(String.format(getString(R.string.trade_fragment_last_price_fiat), DecimalUtils.formatGroupedDefault(fiatPrice), currency));
        }
    }

    /**
     * Logged in only: replaces the stored spot collection list with the server's; errors are
     * ignored.
     */
    private void fetchCollectionList() {
        if (!UserSession.hasToken(AppContextHolder.getContext())) {
            return;
        }
        HttpClient.getInstance().getApi().fetchCollection("spot")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<List<CollectMarketInfoItem>>>() {
                    @Override
                    public void onError(ResponseError error) {
                    }

                    @Override
                    public void onSuccess(HttpResult<List<CollectMarketInfoItem>> result) {
                        MarketCollectionUtils.setCollectionList(TradeFragment.this.getContext(), result.getData());
                    }
                });
    }

    /**
     * The hide-other-markets box chooses the message text and also decides the market scope of the
     * cancel that runs on confirm.
     */
    private void showCancelAllDialog() {
        ConfirmDialog dialog = new ConfirmDialog(getContext());
        dialog.setMessage(getResources().getString(!cbHideOtherMarket.isChecked() ? R.string.trade_fragment_text_6 : R.string.trade_fragment_text_7));
        dialog.setTitle(getString(R.string.trade_fragment_dialog));
        dialog.setPositiveText(getString(R.string.trade_fragment_text_5));
        dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
            @Override
            public void onConfirm(BaseDialog baseDialog) {
                cancelAllOrders();
            }

            @Override
            public void onCancel(BaseDialog baseDialog) {
            }
        });
        dialog.show();
    }

    /**
     * Fetches a page of 10 current normal orders, limited to the current market when the box is
     * checked. The total updates the badge on success and becomes 0 on error; with loadList false
     * that is all the call does.
     */
    private void fetchCurrentNormalOrders(boolean loadList) {
        HttpClient.getInstance().getApi()
                .fetchCurrentNormalOrderList(cbHideOtherMarket.isChecked() ? marketInfo.getMarket() : null, null, -1,
                        pageNumber, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<TradeOrderData>>() {
                    @Override
                    public void onError(ResponseError error) {
                        currentOrderCount = 0;
                        refreshOrderTabCounts();
                        if (!loadList) {
                            return;
                        }
                        --pageNumber;
                        orderListWrapper.finishRefresh();
                    }

                    @Override
                    public void onSuccess(HttpResult<TradeOrderData> result) {
                        TradeOrderData data = result.getData();
                        currentOrderCount = data == null ? 0 : data.getTotal();
                        refreshOrderTabCounts();
                        if (!loadList) {
                            return;
                        }
                        // For a list load, cancel-all shows only when orders exist, an empty first
                        // page becomes one placeholder row, and other pages go to updateData with
                        // the first-page and has-next flags.
                        tvCancelAll.setVisibility(currentOrderCount > 0 ? View.VISIBLE : View.GONE);
                        if (data != null) {
                            List items = new ArrayList<>();
                            items.addAll(data.getData());
                            if (pageNumber == 1 && !CollectionUtils.isCollectionNotEmpty(items)) {
                                items.add(new DefaultListItem());
                                orderListWrapper.refreshData(items);
                            } else {
                                orderListWrapper.updateData(data.getCurrPage() == 1, items, data.isHasNext());
                            }
                        } else {
                            // Missing data undoes the page increment so the next load-more asks
                            // for the same page again.
                            --pageNumber;
                            orderListWrapper.finishRefresh();
                        }
                    }
                });
    }

    /**
     * Enabling auto loan asks for confirmation first; disabling from the row click does not.
     */
    private void showAutoLoanConfirm() {
        DialogUtils.showConfirmDialog(getContext(), getString(R.string.trade_fragment_text), getString(R.string.trade_fragment_text_2),
                view -> setCoinAutoLoan(true));
    }

    /**
     * Refreshes only the two count badges; logged out zeroes them without a request. pageNumber is
     * clamped to at least 1 because the count queries send it.
     */
    private void refreshOrderCounts() {
        if (!UserSession.hasToken(getContext())) {
            currentOrderCount = 0;
            planOrderCount = 0;
            refreshOrderTabCounts();
            return;
        }
        if (pageNumber < 1) {
            pageNumber = 1;
        }
        fetchCurrentNormalOrders(false);
        fetchCurrentPlanOrders(false);
    }

    /**
     * Confirmation for limit and market orders; the layout is one of four, limit or market times
     * buy or sell. On confirm a limit order outside a spot auction first runs the deviation check
     * used by direct submit, passing the checkbox choice on to the deviation dialog. The dialog is
     * dismissed on every confirm path.
     */
    private void showOrderConfirmDialog(Context context, String amount, String price) {
        if (!ActivityUtils.isFragmentAlive(this)) {
            return;
        }
        boolean isBuy = "buy".equals(orderSide);
        boolean isLimit = orderType == 0;
        String sellAssetType = marketInfo.getSellAssetType();
        String buyAssetType = marketInfo.getBuyAssetType();
        int layoutId = isLimit ? isBuy ? R.layout.layout_trade_fragment_order_confirm_dialog : R.layout.layout_trade_fragment_order_confirm_dialog_2 : isBuy ? R.layout.layout_trade_fragment_order_confirm_dialog_3 : R.layout.layout_trade_fragment_order_confirm_dialog_4;
        View contentView = LayoutInflater.from(context).inflate(layoutId, null);
        TextView tvSymbol = (TextView) contentView.findViewById(R.id.tv_symbol);
        TextView tvPrice = (TextView) contentView.findViewById(R.id.tv_price);
        TextView tvAmount = (TextView) contentView.findViewById(R.id.close_price);
        TextView tvConfirm = (TextView) contentView.findViewById(R.id.subtitle_text);
        TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        AppCompatCheckBox checkbox = (AppCompatCheckBox) contentView.findViewById(R.id.app_compat_check_box);
        tvSymbol.setText(sellAssetType + "/" + buyAssetType);
        tvPrice.setText(price);
        tvAmount.setText(amount);
        tvConfirm.setText(isBuy ? R.string.trade_fragment_confirm : R.string.trade_fragment_confirm_2);
        tvConfirm.setTextColor(context.getResources().getColor(isBuy ? R.color.rise_color : R.color.fall_color));
        Dialog dialog = DialogUtils.createDialog(context, contentView);
        dialog.show();
        tvConfirm.setOnClickListener(v -> {
            if (orderType == 0) {
                if (MarketInfoUtils.isBidding(marketInfo) && marginMode == 0) {
                    if (checkbox.isChecked()) {
                        disableOrderConfirmation();
                    }
                    placeOrder(amount, price, null);
                    dialog.dismiss();
                    return;
                }
                String deviation = calcPriceDeviation(price);
                double deviationLimit = MarketInfoUtils.getPriceRatePercent(marketInfo.getMarket());
                if (isBuy) {
                    // Buy: warns when a limit is configured and the price is at least that
                    // percentage above last, e.g. limit 10, last 100 and price 112 give 12.00,
                    // which is at least 10.
                    if (deviationLimit > 0.0 && DecimalUtils.compareStrings(deviation, String.valueOf(deviationLimit)) >= 0) {
                        showPriceDeviationDialog(getContext(), price, amount, String.valueOf(deviation),
                                checkbox.isChecked());
                        dialog.dismiss();
                        return;
                    }
                } else if (DecimalUtils.signumString(deviation) <= 0
                        && DecimalUtils.compareStrings(DecimalUtils.absString(deviation), String.valueOf(deviationLimit)) >= 0) {
                    showPriceDeviationDialog(getContext(), price, amount, DecimalUtils.absString(deviation),
                            checkbox.isChecked());
                    dialog.dismiss();
                    return;
                }
            }
            // The checkbox turns confirmation off only together with a placed order, not on
            // cancel.
            if (checkbox.isChecked()) {
                disableOrderConfirmation();
            }
            placeOrder(amount, price, null);
            dialog.dismiss();
        });
        tvCancel.setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * Plan-order counterpart of fetchCurrentNormalOrders, with the same page size, placeholder,
     * badge and page-undo handling.
     */
    private void fetchCurrentPlanOrders(boolean loadList) {
        HttpClient.getInstance().getApi()
                .fetchCurrentPlanOrderList("0", "0", cbHideOtherMarket.isChecked() ? marketInfo.getMarket() : null, null,
                        -1, pageNumber, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<TradeOrderData>>() {
                    @Override
                    public void onError(ResponseError error) {
                        planOrderCount = 0;
                        refreshOrderTabCounts();
                        if (!loadList) {
                            return;
                        }
                        --pageNumber;
                        orderListWrapper.finishRefresh();
                    }

                    @Override
                    public void onSuccess(HttpResult<TradeOrderData> result) {
                        TradeOrderData data = result.getData();
                        planOrderCount = data == null ? 0 : data.getTotal();
                        refreshOrderTabCounts();
                        if (!loadList) {
                            return;
                        }
                        tvCancelAll.setVisibility(planOrderCount > 0 ? View.VISIBLE : View.GONE);
                        if (data != null) {
                            List items = new ArrayList<>();
                            items.addAll(data.getData());
                            if (pageNumber == 1 && !CollectionUtils.isCollectionNotEmpty(items)) {
                                items.add(new DefaultListItem());
                                orderListWrapper.refreshData(items);
                            } else {
                                orderListWrapper.updateData(data.getCurrPage() == 1, items, data.isHasNext());
                            }
                        } else {
                            --pageNumber;
                            orderListWrapper.finishRefresh();
                        }
                    }
                });
    }

    /**
     * The picked position becomes orderDisplayMode and reshapes the depth rows at once; the choice
     * is not stored. The modes array needs an entry at index orderDisplayMode for the
     * preselection.
     */
    private void showDisplayModePicker() {
        if (!ActivityUtils.isFragmentAlive(this)) {
            return;
        }
        List<String> modes = Arrays.asList(getResources().getStringArray(R.array.modes));
        if (!CollectionUtils.isCollectionNotEmpty(modes)) {
            return;
        }
        SingleChoiceDialog dialog = new SingleChoiceDialog(getContext());
        dialog.setItems(modes);
        dialog.setSelectedValue(modes.get(orderDisplayMode));
        dialog.setOnItemClickListener((position, item) -> {
            orderDisplayMode = position;
            updateSortIcon();
            updateDepthCounts(marginMode);
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * History pages carry no count badge; otherwise like the current-order fetch, with errors and
     * missing data undoing the page increment.
     */
    private void fetchHistoryNormalOrders() {
        HttpClient.getInstance().getApi()
                .fetchHistoryNormalOrderList("0", "0", cbHideOtherMarket.isChecked() ? marketInfo.getMarket() : null,
                        null, -1, pageNumber, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<TradeOrderData>>() {
                    @Override
                    public void onError(ResponseError error) {
                        --pageNumber;
                        orderListWrapper.finishRefresh();
                    }

                    @Override
                    public void onSuccess(HttpResult<TradeOrderData> result) {
                        TradeOrderData data = result.getData();
                        if (data != null) {
                            List items = new ArrayList<>();
                            items.addAll(data.getData());
                            if (pageNumber == 1 && !CollectionUtils.isCollectionNotEmpty(items)) {
                                items.add(new DefaultListItem());
                                orderListWrapper.refreshData(items);
                            } else {
                                orderListWrapper.updateData(data.getCurrPage() == 1, items, data.isHasNext());
                            }
                        } else {
                            --pageNumber;
                            orderListWrapper.finishRefresh();
                        }
                    }
                });
    }

    /**
     * Only for markets with merge options. Picking the current merge just closes the dialog; a new
     * one is saved for the market, sets the depth price scale from its decimal places and
     * resubscribes depth at 20 levels. The arrow turns back on dismiss.
     */
    private void showMergePicker() {
        if (!ActivityUtils.isFragmentAlive(this)) {
            return;
        }
        MarketInfoItem item = this.marketInfo;
        if (item != null && CollectionUtils.isCollectionNotEmpty(item.getMerge())) {
            AnimationUtil.rotateArrowForward(ivMergeArrow);
            List<String> merges = this.marketInfo.getMerge();
            SingleChoiceDialog dialog = new SingleChoiceDialog(getContext());
            dialog.setItems(merges);
            dialog.setSelectedValue(mergeDepth);
            dialog.setOnItemClickListener((position, merge) -> {
                dialog.dismiss();
                if (merge.equals(mergeDepth)) {
                    return;
                }
                mergeDepth = merge;
                tvMerge.setText(merge);
                MarketUtils.putSpotMarketMerge(this.marketInfo.getMarket(), mergeDepth);
                DepthFormatConfig.getInstance().setPriceScale(DecimalUtils.decimalPlaces(mergeDepth));
                DepthConfig.getInstance().subscribeDepth(this.marketInfo.getMarket(), 20, mergeDepth);
            });
            dialog.show();
            dialog.setOnDismissListener(dialogInterface -> AnimationUtil.rotateArrowBack(ivMergeArrow));
        }
    }

    /**
     * History plan orders, handled like fetchHistoryNormalOrders.
     */
    private void fetchHistoryPlanOrders() {
        HttpClient.getInstance().getApi()
                .fetchHistoryPlanOrderList("0", "0", cbHideOtherMarket.isChecked() ? marketInfo.getMarket() : null,
                        null, -1, pageNumber, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<TradeOrderData>>() {
                    @Override
                    public void onError(ResponseError error) {
                        --pageNumber;
                        orderListWrapper.finishRefresh();
                    }

                    @Override
                    public void onSuccess(HttpResult<TradeOrderData> result) {
                        TradeOrderData data = result.getData();
                        if (data != null) {
                            List items = new ArrayList<>();
                            items.addAll(data.getData());
                            if (pageNumber == 1 && !CollectionUtils.isCollectionNotEmpty(items)) {
                                items.add(new DefaultListItem());
                                orderListWrapper.refreshData(items);
                            } else {
                                orderListWrapper.updateData(data.getCurrPage() == 1, items, data.isHasNext());
                            }
                        } else {
                            --pageNumber;
                            orderListWrapper.finishRefresh();
                        }
                    }
                });
    }

    /**
     * Two-page overlay: the first page highlights the spot and margin strip across the screen
     * width with 18dp added above and below, the second a 90dp-wide box by the main tab bar, at
     * the left edge in right-to-left layouts and at the right edge otherwise. A page button or a
     * dismissal records the guide key, and an exception while building also records it.
     */
    private void showTradeGuide() {
        int[] location = new int[2];
        mClSpotMarginType.getLocationInWindow(location);
        // tabTop is the tab bar's top plus 48dp; the second highlight spans from 75dp above it to
        // 24dp below it.
        int tabTop = ((MainActivity) getActivity()).getTabLocation()[1] + DensityUtils.dp2px(48.0F);
        try {
            GuideBuilder builder = GuideManager.from(this);
            builder.setLabel("tradeGuide");
            builder.setAlwaysShow(true);
            builder.addListener(new GuideListener() {
                @Override
                public void onShown(GuideController controller) {
                }

                @Override
                public void onDismissed(GuideController controller) {
                    MmkvUtils.putBoolean("guide_v330_showed", true);
                }
            });
            GuidePage firstPage = GuidePage.newInstance();
            firstPage.addRectHighlight(new RectF(0.0F, location[1] - DensityUtils.dp2px(18.0F), DensityUtils.getScreenWidth(getContext()),
                            location[1] + mClSpotMarginType.getHeight() + DensityUtils.dp2px(18.0F)),
                    HighlightShape.Type.ROUND_RECTANGLE, DensityUtils.dp2px(24.0F), new LayoutOptions(R.layout.layout_trade_fragment_on_dismissed, 80));
            firstPage.setLayoutRes(R.layout.layout_coin_quotation_fragment_on_dismissed);
            firstPage.setOnLayoutListener(new OnLayoutListener() {
                @Override
                public void onLayout(View view, GuideController controller) {
                    ((TextView) view.findViewById(R.id.id_7f09090a)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MmkvUtils.putBoolean("guide_v330_showed", true);
                            controller.dismiss();
                        }
                    });
                }
            });
            firstPage.setOverlayCancelable(true);
            firstPage.setBackgroundColor(getResources().getColor(R.color.coin_quotation_fragment_bg_color));
            builder.addPage(firstPage);
            GuidePage secondPage = GuidePage.newInstance();
            secondPage.addRectHighlight(LanguageUtils.isRightToLeft()
                            ? new RectF(0.0F, tabTop - DensityUtils.dp2px(75.0F), DensityUtils.dp2px(90.0F),
                            tabTop + DensityUtils.dp2px(24.0F))
                            : new RectF(DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(90.0F),
                            tabTop - DensityUtils.dp2px(75.0F), DensityUtils.getScreenWidth(getContext()),
                            tabTop + DensityUtils.dp2px(24.0F)),
                    HighlightShape.Type.ROUND_RECTANGLE, DensityUtils.dp2px(24.0F), new LayoutOptions(R.layout.layout_trade_fragment_on_click, 48));
            secondPage.setLayoutRes(R.layout.layout_coin_quotation_fragment_on_dismissed);
            secondPage.setOnLayoutListener(new OnLayoutListener() {
                @Override
                public void onLayout(View view, GuideController controller) {
                    ((TextView) view.findViewById(R.id.id_7f09090a)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MmkvUtils.putBoolean("guide_v330_showed", true);
                            controller.dismiss();
                        }
                    });
                    ((TextView) view.findViewById(R.id.trade_fragment_text_view)).setVisibility(View.VISIBLE);
                }
            });
            secondPage.setOverlayCancelable(true);
            secondPage.setBackgroundColor(getResources().getColor(R.color.coin_quotation_fragment_bg_color));
            builder.addPage(secondPage);
            builder.show();
        } catch (Exception e) {
            MmkvUtils.putBoolean("guide_v330_showed", true);
        }
    }

    // 可用余额加上可借额度
    private void fetchMarginLoanInfo(String available, String assetType) {
        // While a loan-info request runs, the call re-posts itself every 200 ms until onComplete
        // clears the flag, so responses do not overlap. The result adds the side's loanable amount
        // to the available amount before formatting, e.g. 100 available plus 400 loanable gives
        // 500.
        if (loadingAutoLoan) {
            ThreadUtils.postOnMainDelayed(() -> fetchMarginLoanInfo(available, assetType), 200L);
            return;
        }
        loadingAutoLoan = true;
        HttpUtils.subscribeUntilDestroyView(this, HttpUtils.getQuareNiaApi().fetchMarginLoanInfo(MarginMarketUtils.getAccountIdByMarket(marketInfo.getMarket())),
                new HttpCallback<HttpResult<MarginLoanData>>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        TradeFragment.this.loadingAutoLoan = false;
                    }

                    @Override
                    public void onSuccess(HttpResult<MarginLoanData> result) {
                        String loanAmount;
                        if (TradeFragment.this.orderSide.equals("buy")) {
                            loanAmount = result.getData().getBuyAssetType().getLoanAmount();
                        } else {
                            loanAmount = result.getData().getSellAssetType().getLoanAmount();
                        }
                        maxAvailable = DecimalUtils.formatSmallAmount(DecimalUtils.add(available, loanAmount).toPlainString());
                        tvAvailable.setText(AppContextHolder.getContext().getString(R.string.spot_account_fragment_today_profit_and_loss_value, maxAvailable, assetType));
                    }
                });
    }

    /**
     * Lists the burst rules with BurstRuleBinder, the tier flagged by showMarginRules included;
     * the OK button only dismisses.
     */
    private void showMarginRulesDialog(Context context, List<MarginMarket.RulesBean> rules) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_trade_fragment_margin_rules_dialog, null);
        TextView tvOk = (TextView) contentView.findViewById(R.id.subtitle_text);
        Dialog dialog = DialogUtils.createDialog(context, contentView);
        dialog.show();
        tvOk.setOnClickListener(v -> dialog.dismiss());
        ListMultiHolderAdapter adapter = new ListMultiHolderAdapter<>(context);
        adapter.registerRenderer(0, new BurstRuleBinder());
        adapter.setItemActionListener(createItemActionListener());
        ListViewWrapperBuilder builder = new ListViewWrapperBuilder<>((ListView) contentView.findViewById(R.id.trade_fragment_list_view));
        builder.setAdapter(adapter);
        builder.build().refreshData(rules);
    }

    /**
     * Logged out: one placeholder row and zero counts. Otherwise the page is clamped to at least 1
     * and the fetch is chosen by tab (current or history) and kind (normal or plan).
     */
    private void refreshOrderList() {
        if (!UserSession.hasToken(getContext())) {
            List<ListMultiHolderAdapter.IListItem> items = new ArrayList<>();
            items.add(new DefaultListItem());
            orderListWrapper.refreshData(items);
            currentOrderCount = 0;
            planOrderCount = 0;
            refreshOrderTabCounts();
            return;
        }
        if (pageNumber < 1) {
            pageNumber = 1;
        }
        if (orderScope == 0) { // 当前委托
            if (orderStatusFilter == 0) {
                fetchCurrentNormalOrders(true);
            } else {
                fetchCurrentPlanOrders(true);
            }
        } else if (orderStatusFilter == 0) { // 历史委托
            fetchHistoryNormalOrders();
        } else {
            fetchHistoryPlanOrders();
        }
    }

    /**
     * Options need a margin config for this market, or the tap does nothing. Transfer, borrow and
     * repay require login and fall through to the login screen without it; help, index price and
     * insurance fund open for anyone.
     */
    private void showMarginMenu() {
        if (!ActivityUtils.isFragmentAlive(this)) {
            return;
        }
        String[] optionsArray = getResources().getStringArray(R.array.options_array);
        if (!CollectionUtils.isArrayNotEmpty(optionsArray)) {
            return;
        }
        List<String> options = Arrays.asList(optionsArray);
        if (!CollectionUtils.isCollectionNotEmpty(options)) {
            return;
        }
        SingleChoiceDialog dialog = new SingleChoiceDialog(getContext());
        dialog.setItems(options);
        dialog.setOnItemClickListener((position, item) -> {
            dialog.dismiss();
            MarginMarket marginMarket = MarginMarketUtils.getMarginMarket(marketInfo.getMarket());
            if (marginMarket == null) {
                return;
            }
            switch (position) {
                case 0: // 划转资产
                    if (UserSession.hasToken(AppContextHolder.getContext())) {
                        AssetsTransferActivity.startWithMarginMarket(getActivity(), marginMarket);
                        return;
                    }
                    break;
                case 1: // 借币
                    if (UserSession.hasToken(AppContextHolder.getContext())) {
                        MarginLoanActivity.start(getActivity(), marginMarket);
                        return;
                    }
                    break;
                case 2: // 还币
                    if (UserSession.hasToken(AppContextHolder.getContext())) {
                        MarginRepayActivity.start(getActivity(), marginMarket);
                        return;
                    }
                    break;
                case 3: {
                    // Builds the help article address with the web language and opens it in a
                    // hybrid page.
                    String helpUrl = String.format(UrlConstants.URL_HELP_ARTICLE_IN + "360025298773",
                            LanguageUtils.getWebLanguage());
                    if (!StringUtils.isNullString(helpUrl)) {
                        CommonHybridActivity.startHybridPage(getActivity(), helpUrl);
                    }
                    return;
                }
                case 4: // 指数价格
                    IndexPriceActivity.start(getActivity(), marketInfo.getMarket());
                    return;
                case 5: // 保险基金
                    InsuranceFundActivity.start(getActivity(), marketInfo.getBuyAssetType());
                    return;
                default:
                    return;
            }
            LoginActivity.start(getActivity());
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                AnimationUtil.rotateArrowForward(TradeFragment.this.ivMarginMenu);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                AnimationUtil.rotateArrowBack(TradeFragment.this.ivMarginMenu);
            }
        });
        dialog.show();
    }

    /**
     * Height in dp for a number of depth rows: 24 per row plus 4, e.g. 7 rows give 172 and 0 rows
     * give 4.
     */
    private int calcDepthHeight(int count) {
        return count * 24 + 4;
    }

    // 止盈止损订单确认
    private void showStopOrderConfirmDialog(Context context, String amount, String price, String triggerPrice) {
        // Stop-limit shows the limit price in the buy asset and the amount in the sell asset;
        // stop-market shows the market-price label and the amount in the buy asset for a buy or
        // the sell asset for a sell. Confirm places the order, then turns later confirmations off
        // if ticked.
        if (ActivityUtils.isFragmentAlive(this)) {
            MarketInfoItem item = this.marketInfo;
            if (item != null) {
                String buyAssetType = item.getBuyAssetType();
                String sellAssetType = this.marketInfo.getSellAssetType();
                boolean isBuy = "buy".equals(orderSide);
                View contentView = LayoutInflater.from(context).inflate(R.layout.layout_trade_fragment_stop_order_confirm_dialog, null);
                TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
                TextView tvConfirm = (TextView) contentView.findViewById(R.id.subtitle_text);
                TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
                TextView tvSymbol = (TextView) contentView.findViewById(R.id.tv_symbol);
                TextView tvTriggerPrice = (TextView) contentView.findViewById(R.id.tv_trigger_price);
                TextView tvPrice = (TextView) contentView.findViewById(R.id.tv_price);
                TextView tvAmountLabel = (TextView) contentView.findViewById(R.id.tv_amount_label);
                TextView tvAmount = (TextView) contentView.findViewById(R.id.close_price);
                int type = this.orderType;
                if (type == 2) {
                    int labelRes;
                    if (isBuy) {
                        tvTitle.setText(getString(R.string.trade_fragment_title));
                        labelRes = R.string.trade_fragment_label_res;
                    } else {
                        tvTitle.setText(getString(R.string.trade_fragment_title_2));
                        labelRes = R.string.trade_fragment_amount_label;
                    }
                    tvAmountLabel.setText(getString(labelRes));
                    tvPrice.setText(price + " " + buyAssetType);
                    tvAmount.setText(amount + " " + sellAssetType);
                } else if (type == 3) {
                    if (isBuy) {
                        tvTitle.setText(getString(R.string.trade_fragment_title_3));
                        tvAmountLabel.setText(getString(R.string.trade_fragment_amount_2));
                        tvAmount.setText(amount + " " + buyAssetType);
                    } else {
                        tvTitle.setText(getString(R.string.trade_fragment_title_4));
                        tvAmountLabel.setText(getString(R.string.trade_fragment_amount_label));
                        tvAmount.setText(amount + " " + sellAssetType);
                    }
                    tvPrice.setText(getString(R.string.flat_limit_confirm_dialog_value_text));
                }
                AppCompatCheckBox checkbox = (AppCompatCheckBox) contentView.findViewById(R.id.app_compat_check_box);
                tvSymbol.setText(sellAssetType + "/" + buyAssetType);
                tvTriggerPrice.setText(triggerPrice + " " + buyAssetType);
                tvConfirm.setText(isBuy ? R.string.trade_fragment_confirm : R.string.trade_fragment_confirm_2);
                tvConfirm.setTextColor(context.getResources().getColor(isBuy ? R.color.rise_color : R.color.fall_color));
                Dialog dialog = DialogUtils.createDialog(context, contentView);
                dialog.show();
                tvConfirm.setOnClickListener(v -> {
                    placeOrder(amount, price, triggerPrice);
                    if (checkbox.isChecked()) {
                        disableOrderConfirmation();
                    }
                    dialog.dismiss();
                });
                tvCancel.setOnClickListener(v -> dialog.dismiss());
            }
        }
    }

    /**
     * Load-more advances pageNumber and fetches that page. Pull-to-refresh reruns requestData,
     * which reloads counts, balance, ticker and, through requestDepthUpdate, the order list.
     */
    private ListLoadListener createLoadListener() {
        return new NoOpListLoadListener() {
            @Override
            public void onLoadMore() {
                TradeFragment.this.pageNumber++;
                TradeFragment.this.refreshOrderList();
            }

            @Override
            public void onRefresh() {
                TradeFragment.this.requestData();
            }
        };
    }

    // 限价委托价偏离过大时的确认弹窗
    private void showPriceDeviationDialog(Context context, String price, String amount, String deviation,
                                          boolean disableConfirmation) {
        // The content shows the price, the last price and the deviation, which the caller has
        // already made positive for sells. Confirm sends a limit order directly, then applies the
        // carried choice to turn off confirmations.
        if (!ActivityUtils.isFragmentAlive(this)) {
            return;
        }
        boolean isBuy = "buy".equals(orderSide);
        String content = getResources().getString(isBuy ? R.string.trade_fragment_content : R.string.trade_fragment_content_2, price, lastPrice, deviation);
        String notice = getResources().getString(isBuy ? R.string.trade_fragment_notice : R.string.trade_fragment_notice_2);
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_trade_fragment_price_deviation_dialog, null);
        TextView tvContent = (TextView) contentView.findViewById(R.id.tv_content);
        TextView tvNotice = (TextView) contentView.findViewById(R.id.status_view);
        TextView tvConfirm = (TextView) contentView.findViewById(R.id.subtitle_text);
        TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        tvContent.setText(content);
        tvNotice.setText(Html.fromHtml(notice));
        Dialog dialog = DialogUtils.createDialog(context, contentView);
        dialog.show();
        tvConfirm.setOnClickListener(v -> {
            placeLimitOrder(amount, price);
            if (disableConfirmation) {
                disableOrderConfirmation();
            }
            dialog.dismiss();
        });
        tvCancel.setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * Shared by the order list, both depth lists and the rules dialog: action 0 cancels the row's
     * order, 1 opens its detail, 2 copies a non-empty price into the spot controller or into the
     * margin price field with the keyboard shown. message.obj is cast without a check, so each
     * action needs its payload type.
     */
    private ListMultiHolderAdapter.ItemActionListener createItemActionListener() {
        return (position, action, view, message) -> {
            if (action == 0) {
                cancelOrder((TradeOrderItem) message.obj);
            } else if (action == 1) {
                TradeOrderItem orderItem = (TradeOrderItem) message.obj;
                OrderDetailActivity.start(getContext(), orderItem);
            } else if (action == 2) {
                String price = (String) message.obj;
                if (!StringUtils.isNullString(price)) {
                    if (marginMode == 0) {
                        spotOrderController.setPrice(price);
                    } else {
                        etPrice.setText(price);
                        KeyboardUtils.showKeyboard(getContext(), etPrice);
                    }
                }
            }
        };
    }

    /**
     * Any scroll state other than 0 (idle) drops focus and the keyboard from whichever input has
     * them. setFocusableInTouchMode(false) keeps that input from taking focus again until touched;
     * the touch listeners in initListeners turn it back on for the touched input.
     */
    private AbsListView.OnScrollListener createScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState != 0) {
                    if (etPrice != null && etPrice.hasFocus()) {
                        etPrice.setFocusableInTouchMode(false);
                        etPrice.clearFocus();
                        KeyboardUtils.hideKeyboard(AppContextHolder.getContext(), etPrice);
                    }
                    if (etTriggerPrice != null && etTriggerPrice.hasFocus()) {
                        etTriggerPrice.setFocusableInTouchMode(false);
                        etTriggerPrice.clearFocus();
                        KeyboardUtils.hideKeyboard(AppContextHolder.getContext(), etTriggerPrice);
                    }
                    if (etAmount != null && etAmount.hasFocus()) {
                        etAmount.setFocusableInTouchMode(false);
                        etAmount.clearFocus();
                        KeyboardUtils.hideKeyboard(AppContextHolder.getContext(), etAmount);
                    }
                }
            }
        };
    }

    // 市价买入时数量单位为计价币
    private void updateAmountUnit() {
        // Stop-market buys also use the buy asset as unit; every other combination uses the sell
        // asset.
        String buyAssetType = marketInfo.getBuyAssetType();
        String sellAssetType = marketInfo.getSellAssetType();
        int type = this.orderType;
        if (type != 1 && type != 3 || !"buy".equals(orderSide)) {
            tvAmountUnit.setText(sellAssetType);
        } else {
            tvAmountUnit.setText(buyAssetType);
        }
    }

    /**
     * Switches the margin form to a side: unit, emptied inputs with a limit price refilled from
     * last, button styles, seek bar theme 1 for buy and 0 for sell, submit text by login and
     * amount hints. A value other than "buy" or "sell" still changes the unit and inputs but no
     * styling. It ends by reloading the balance for the new side and the trade area.
     */
    private void setOrderSide(String side) {
        this.orderSide = side;
        updateAmountUnit();
        etTriggerPrice.setText("");
        etPrice.setText("");
        etAmount.setText("");
        if (this.orderType == 0) {
            etPrice.setText(lastPrice);
        }
        if ("buy".equals(side)) {
            btnSell.setTextColor(getResources().getColor(R.color.perpetual_order_list_activity_text_color));
            btnSell.setBackgroundResource(R.drawable.trade_sell_unchecked_bg);
            btnBuy.setTextColor(getResources().getColor(R.color.position_order_dialog_fragment_text_color));
            btnBuy.setBackgroundResource(R.drawable.trade_buy_checked_bg);
            etPrice.setHint(R.string.trade_fragment_price);
            seekBar.setTheme(1);
            tvSubmit.setBackgroundResource(R.drawable.selector_buy_bg);
            if (UserSession.hasToken(AppContextHolder.getContext())) {
                tvSubmit.setText(getString(R.string.trade_fragment_submit, marketInfo.getSellAssetType()));
            } else {
                tvSubmit.setText(getResources().getString(R.string.trade_fragment_submit_2));
            }
            int type = this.orderType;
            if (type == 1 || type == 3) {
                etAmount.setHint(R.string.trade_fragment_amount_2);
            } else {
                etAmount.setHint(R.string.trade_fragment_amount);
            }
        } else if ("sell".equals(side)) {
            btnBuy.setTextColor(getResources().getColor(R.color.perpetual_order_list_activity_text_color));
            btnBuy.setBackgroundResource(R.drawable.trade_buy_unchecked_bg);
            btnSell.setTextColor(getResources().getColor(R.color.position_order_dialog_fragment_text_color));
            btnSell.setBackgroundResource(R.drawable.trade_sell_checked_bg);
            etPrice.setHint(R.string.trade_fragment_price_2);
            seekBar.setTheme(0);
            tvSubmit.setBackgroundResource(R.drawable.selector_sell_bg);
            if (UserSession.hasToken(AppContextHolder.getContext())) {
                tvSubmit.setText(getString(R.string.trade_fragment_submit_3, marketInfo.getSellAssetType()));
            } else {
                tvSubmit.setText(getResources().getString(R.string.trade_fragment_submit_2));
            }
            etAmount.setHint(R.string.trade_fragment_amount);
        }
        refreshAvailableBalance();
        refreshTradeArea();
    }

    /**
     * Layout resource used for the fragment's content view.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade;
    }

    /**
     * The market is resolved first because nearly all setup below reads it: an existing value
     * wins, then the last saved market, then the first known market. Merge and price scale are set
     * before the trade area is built, and initTradeArea applies the initial mode, side and type.
     */
    @Override
    protected void initViews() {
        super.initViews();
        if (marketInfo == null
                && (marketInfo = MarketInfoUtils.getMarketInfo(MmkvUtils.getString("exchange_last_market", ""))) == null) {
            marketInfo = MarketInfoUtils.getFirstMarketInfo();
        }
        refreshMarketMerge();
        DepthFormatConfig.getInstance().setPriceScale(DecimalUtils.decimalPlaces(mergeDepth));
        noticeBar = (AdminNotificationBar) contentView.findViewById(R.id.notice_bar);
        noticeBar.setLifeCycle(getLifecycle());
        noticeBar.setFragmentManager(getChildFragmentManager());
        tvMarketName = (TextView) contentView.findViewById(R.id.margin_view);
        ivMarketInfo = (ImageView) contentView.findViewById(R.id.iv_market_info);
        ivMore = (ImageView) contentView.findViewById(R.id.iv_more);
        ivSwitchMarket = (ImageView) contentView.findViewById(R.id.iv_switch_market);
        ivActivity = (ImageView) contentView.findViewById(R.id.iv_activity);
        orderAdapter = new ListMultiHolderAdapter<>(getContext());
        // The binder starts with the current tab and kind; the tab clicks and radio group listener
        // update it later.
        orderBinder = new ExchangeTradeOrderBinder(orderScope, orderStatusFilter);
        orderBinder.setOrderKind(orderStatusFilter);
        ListMultiHolderAdapter<ListMultiHolderAdapter.IListItem> adapter = orderAdapter;
        adapter.registerRenderer(9, new PlaceholderItemRenderer<>());
        adapter.registerRenderer(0, orderBinder);
        adapter.setItemActionListener(createItemActionListener());
        ListViewWrapperBuilder builder = new ListViewWrapperBuilder<>((ListView) contentView.findViewById(R.id.list_view));
        builder.setLoadListener(createLoadListener());
        builder.setScrollListener(createScrollListener());
        builder.setAdapter(orderAdapter);
        orderListWrapper = builder.build();
        orderListWrapper.setSelector(ListViewWrapper.TRANSPARENT_SELECTOR);
        updateActivityIcon();
        initTradeArea();
    }

    /**
     * The auto-loan row appears only for limit or market orders in margin mode 2 while logged in,
     * with checkbox and labels following the saved setting. The balance is then reloaded and takes
     * its path from the label just set, and the loan hint shows only for margin limit orders.
     */
    public void refreshTradeArea() {
        int type = this.orderType;
        if (type != 0 && type != 1 || marginMode != 2 || !UserSession.hasToken(getContext())) {
            llAutoLoan.setVisibility(View.GONE);
            tvAvailableLabel.setVisibility(View.VISIBLE);
            tvLoanAvailableLabel.setVisibility(View.GONE);
        } else {
            llAutoLoan.setVisibility(View.VISIBLE);
            boolean autoLoan = UserSession.isAutoPutMarginLoanOrder();
            cbAutoLoan.setChecked(autoLoan);
            if (autoLoan) {
                tvAvailableLabel.setVisibility(View.GONE);
                tvLoanAvailableLabel.setVisibility(View.VISIBLE);
            } else {
                tvAvailableLabel.setVisibility(View.VISIBLE);
                tvLoanAvailableLabel.setVisibility(View.GONE);
            }
        }
        refreshAvailableBalance();
        if (this.orderType == 0 && marginMode == 2 && UserSession.hasToken(getContext())) {
            refreshLoanWarning();
        } else {
            tvAutoLoanPending.setVisibility(View.GONE);
        }
    }

    /**
     * Wires clicks to onClick, the input watchers, the seek bar, the order filters and scroll
     * styling, and registers on EventBus last. Sticky events such as a jump to trade, market info
     * or the guide are delivered during registration, and their handlers use views and listeners
     * set up here.
     */
    @Override
    protected void initListeners() {
        super.initListeners();
        mTvTabConvert.setOnClickListener(this);
        tvMarketName.setOnClickListener(this);
        ivMarketInfo.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        ivSwitchMarket.setOnClickListener(this);
        btnBuy.setOnClickListener(this);
        btnSell.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        tvSpotTab.setOnClickListener(this);
        mLlMargin.setOnClickListener(this);
        mIvAllOrders.setOnClickListener(this);
        rlOrderType.setOnClickListener(this);
        ivOrderTypeHelp.setOnClickListener(this);
        ivAutoLoanHelp.setOnClickListener(this);
        tvAutoLoanPending.setOnClickListener(this);
        tvLoanAvailableLabel.setOnClickListener(this);
        ivPricePlus.setOnClickListener(this);
        ivPriceMinus.setOnClickListener(this);
        ivTriggerPlus.setOnClickListener(this);
        ivTriggerMinus.setOnClickListener(this);
        ivMarginMenu.setOnClickListener(this);
        tvRiskRateLabel.setOnClickListener(this);
        tvLastPrice.setOnClickListener(this);
        llMerge.setOnClickListener(this);
        ivDisplayMode.setOnClickListener(this);
        tvNetAssetLabel.setOnClickListener(this);
        ivActivity.setOnClickListener(this);
        tvCurrentOrders.setOnClickListener(this);
        tvHistoryOrders.setOnClickListener(this);
        tvIndexPriceLabel.setOnClickListener(this);
        tvMarketMaking.setOnClickListener(this);
        tvCancelAll.setOnClickListener(this);
        // Pull-to-refresh redraws the trade area and orders; the spinner is hidden after 500 ms
        // whatever the requests do.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            refreshTradeArea();
            refreshOrderList();
            ThreadUtils.postOnMainDelayed(() -> swipeRefreshLayout.setRefreshing(false), 500L);
        });
        // Tapping the row asks before enabling auto loan and disables it directly; setCoinAutoLoan
        // sets the checkbox only on success.
        ResourceHelper.setClickListener(llAutoLoan, () -> {
            if (!cbAutoLoan.isChecked()) {
                showAutoLoanConfirm();
            } else {
                setCoinAutoLoan(false);
            }
            return null;
        });
        // Shows progress as a percentage with trailing zeros stripped, e.g. 0.25 shows "25%".
        seekBar.setValueFormatListener(new SignSeekBar.OnValueFormatListener() {
            @Override
            public String format(float progress) {
                return DecimalUtils.stripTrailingZeros(DecimalUtils.multiplyScale(String.valueOf(progress), "100", 2)
                        .toPlainString()) + "%";
            }
        });
        seekBar.setOnProgressChangedListener(new SignSeekBar.OnProgressChangedListener() {
            @Override
            public void onActionUp(SignSeekBar bar, int progress, float progressFloat) {
            }

            @Override
            public void onFinally(SignSeekBar bar, int progress, float progressFloat, boolean fromUser) {
            }

            // Only user drags with a positive maxAvailable change the amount. Limit types need a
            // positive price; a buy's amount is maxAvailable x progress / price at 8 decimals,
            // e.g. 1000 x 0.25 / 50 = 5. Sells and both market types use maxAvailable x progress,
            // e.g. 2 x 0.5 = 1. Writing the amount runs its watcher, which recomputes the total
            // and repositions the bar.
            @Override
            public void onProgressChanged(SignSeekBar bar, int progress, float progressFloat, boolean fromUser) {
                if (fromUser && DecimalUtils.signumString(maxAvailable) > 0) {
                    if (orderType != 0 && orderType != 2) {
                        if (orderType != 1 && orderType != 3) {
                            return;
                        }
                    } else {
                        if (DecimalUtils.signumString(priceValue) <= 0) {
                            return;
                        }
                        // 限价买：按可用金额折算数量
                        if ("buy".equals(orderSide)) {
                            try {
                                String amount = DecimalUtils.divideScale(DecimalUtils.multiply(maxAvailable,
                                        String.valueOf(progressFloat)).toPlainString(), priceValue, 8).toPlainString();
                                etAmount.setText(amount);
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                    }
                    String amount = DecimalUtils.multiplyScale(maxAvailable, String.valueOf(progressFloat), 8).toPlainString();
                    etAmount.setText(amount);
                }
            }
        });
        // Makes the touched input focusable again after the scroll listener turned it off and
        // turns the other two off; returning false lets the EditText handle the touch.
        etPrice.setOnTouchListener((view, event) -> {
            etAmount.setFocusableInTouchMode(false);
            etTriggerPrice.setFocusableInTouchMode(false);
            view.setFocusableInTouchMode(true);
            return false;
        });
        etAmount.setOnTouchListener((view, event) -> {
            etPrice.setFocusableInTouchMode(false);
            etTriggerPrice.setFocusableInTouchMode(false);
            view.setFocusableInTouchMode(true);
            return false;
        });
        etTriggerPrice.setOnTouchListener((view, event) -> {
            etAmount.setFocusableInTouchMode(false);
            etPrice.setFocusableInTouchMode(false);
            view.setFocusableInTouchMode(true);
            return false;
        });
        // Strips a leading dot and extra decimals, stores price and amount with "0" for empty
        // fields, and recomputes total and seek bar. For margin limit orders the loan hint is
        // checked again because on a sell it depends on whether a price is entered.
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().startsWith(".")) {
                    editable.delete(0, 1);
                }
                limitPriceDecimals(editable);
                String price;
                if (!StringUtils.isNullString(editable.toString())) {
                    price = editable.toString();
                } else {
                    price = "0";
                }
                String amount = "0";
                String amountInput = etAmount.getText().toString();
                if (!StringUtils.isNullString(amountInput)) {
                    amount = amountInput;
                }
                priceValue = price;
                amountValue = amount;
                onPriceOrAmountChanged(price, amount);
                if (orderType == 0 && marginMode == 2 && UserSession.hasToken(getContext())) {
                    refreshLoanWarning();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            // DIN typeface, normal while empty so the hint shows normally, bold once text is
            // present.
            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                if (sequence.length() == 0) {
                    etPrice.setTypeface(FontCache.getDinTypeface(getContext()), Typeface.NORMAL);
                } else {
                    etPrice.setTypeface(FontCache.getDinTypeface(getContext()), Typeface.BOLD);
                }
            }
        });
        // Mirrors the price watcher with the 8-decimal amount limit; it also refreshes priceValue
        // from the price field.
        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().startsWith(".")) {
                    editable.delete(0, 1);
                }
                limitAmountDecimals(editable);
                String amount;
                if (!StringUtils.isNullString(editable.toString())) {
                    amount = editable.toString();
                } else {
                    amount = "0";
                }
                String price = "0";
                String priceInput = etPrice.getText().toString();
                if (!StringUtils.isNullString(priceInput)) {
                    price = priceInput;
                }
                priceValue = price;
                amountValue = amount;
                onPriceOrAmountChanged(price, amount);
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                if (sequence.length() == 0) {
                    etAmount.setTypeface(FontCache.getDinTypeface(getContext()), Typeface.NORMAL);
                } else {
                    etAmount.setTypeface(FontCache.getDinTypeface(getContext()), Typeface.BOLD);
                }
            }
        });
        // Trigger input only trims decimals and updates the fiat line; it does not touch the total
        // or seek bar.
        etTriggerPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().startsWith(".")) {
                    editable.delete(0, 1);
                }
                limitPriceDecimals(editable);
                String triggerPrice = editable != null && !StringUtils.isNullString(editable.toString())
                        ? editable.toString() : "0";
                updateTriggerPriceFiat(triggerPrice);
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                if (sequence.length() == 0) {
                    etTriggerPrice.setTypeface(FontCache.getDinTypeface(getContext()), Typeface.NORMAL);
                } else {
                    etTriggerPrice.setTypeface(FontCache.getDinTypeface(getContext()), Typeface.BOLD);
                }
            }
        });
        collectListener = new ExchangeFunctionAreaPopupWindow.CollectionListener() {
            @Override
            public void onCollect(MarketInfoItem item) {
                // Toggles the collection of the market passed by the popup while updating this
                // fragment's marketInfo.
                if (item == null) {
                    return;
                }
                CollectMarketInfoItem collectItem = item.getCollectMarketInfoItem();
                if (collectItem == null) {
                    if (UserSession.hasToken(AppContextHolder.getContext())) {
                        addRemoteCollection();
                    } else {
                        addLocalCollection();
                    }
                } else if (UserSession.hasToken(AppContextHolder.getContext())) {
                    removeRemoteCollection(collectItem.getFollowMarketId());
                } else {
                    removeLocalCollection(collectItem);
                }
            }
        };
        // The saved state is set before the change listener below exists, so setup does not
        // trigger an extra order reload.
        refreshHideOtherMarketCheckbox();
        // Saves the per-user choice for the active tab; the current tab also refreshes its badges,
        // and both reload the list from page 1.
        cbHideOtherMarket.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (orderScope == 0) {
                    MmkvUtils.putBoolean("exchange_current_order_hide_other_market" + UserSession.getUserId(), isChecked);
                    refreshOrderCounts();
                } else {
                    MmkvUtils.putBoolean("exchange_history_order_hide_other_market" + UserSession.getUserId(), isChecked);
                }
                pageNumber = 1;
                refreshOrderList();
            }
        });
        // Keeps orderStatusFilter, the binder's kind and the highlight colours in step, then
        // reloads from page 1.
        rgOrderKind.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_normal_order) {
                    orderStatusFilter = 0;
                    rbNormalOrder.setTextColor(getResources().getColor(R.color.rise_color));
                    rbPlanOrder.setTextColor(getResources().getColor(R.color.perpetual_order_list_activity_text_color));
                } else if (checkedId == R.id.rb_plan_order) {
                    orderStatusFilter = 1;
                    rbNormalOrder.setTextColor(getResources().getColor(R.color.perpetual_order_list_activity_text_color));
                    rbPlanOrder.setTextColor(getResources().getColor(R.color.rise_color));
                }
                orderBinder.setOrderKind(orderStatusFilter);
                refreshOrderTabCounts();
                pageNumber = 1;
                refreshOrderList();
            }
        });
        // clearCheck followed by checking the normal button makes a change event certain, so the
        // listener runs once during setup and loads the first page of normal orders.
        rgOrderKind.clearCheck();
        rbNormalOrder.setChecked(true);
        // At the top the page uses the image background; once scrolled, page and action bar switch
        // to a flat colour.
        mScrollLayout.setOnVerticalScrollChangeListener(new ConsecutiveScrollerLayout.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollY, int oldScrollY, int scrollState) {
                if (mScrollLayout.isScrollTop()) {
                    mScrollLayout.setBackgroundResource(R.drawable.img_main_background);
                    mClActionBar.setBackgroundResource(R.color.trade_fragment_bg_color);
                } else {
                    mScrollLayout.setBackgroundResource(R.color.common_hybrid_activity_bg_color);
                    mClActionBar.setBackgroundResource(R.color.common_hybrid_activity_bg_color);
                }
            }
        });
        EventBus.getDefault().register(this);
    }

    /**
     * Loads the current market in this order: count badges, balance, collection list, depth and
     * order subscriptions with the order list, index price with margin risk, ticker (which may
     * prefill the price) and the trade area.
     */
    @Override
    protected void requestData() {
        refreshOrderCounts();
        refreshAvailableBalance();
        fetchCollectionList();
        requestDepthUpdate("TradeFragment requestData");
        refreshIndexPrice();
        refreshTicker();
        onUserProfileChanged();
    }

    // 根据账户、订单类型和显示模式确定买卖盘展示条数
    public void updateDepthCounts(int mode) {
        // Picks depth rows per side from mode, login, margin support, orderType and
        // orderDisplayMode, then resizes both lists and redraws the cached depth. Each branch has
        // a fixed total of 10, 12, 14 or 16 rows that display mode 0 splits evenly and modes 1 and
        // 2 give wholly to bids or asks. Example: spot, limit, mode 0 gives 7 and 7, so each list
        // is 172dp high.
        if (mode != 0) {
            boolean marginMarket = MarginMarketUtils.hasMarginMarket(marketInfo.getMarket());
            if (UserSession.hasToken(AppContextHolder.getContext()) && marginMarket) {
                if (orderType == 0 || orderType == 1) {
                    if (orderDisplayMode == 0) {
                        askDepthCount = 5;
                        bidDepthCount = 5;
                    } else if (orderDisplayMode == 1) {
                        askDepthCount = 0;
                        bidDepthCount = 10;
                    } else if (orderDisplayMode == 2) {
                        askDepthCount = 10;
                        bidDepthCount = 0;
                    }
                } else {
                    if (orderDisplayMode == 0) {
                        askDepthCount = 6;
                        bidDepthCount = 6;
                    } else if (orderDisplayMode == 1) {
                        askDepthCount = 0;
                        bidDepthCount = 12;
                    } else if (orderDisplayMode == 2) {
                        askDepthCount = 12;
                        bidDepthCount = 0;
                    }
                }
            } else if (orderType != 0 && orderType != 1) {
                if (orderDisplayMode == 0) {
                    askDepthCount = 7;
                    bidDepthCount = 7;
                } else if (orderDisplayMode == 1) {
                    askDepthCount = 0;
                    bidDepthCount = 14;
                } else if (orderDisplayMode == 2) {
                    askDepthCount = 14;
                    bidDepthCount = 0;
                }
            } else {
                if (orderDisplayMode == 0) {
                    askDepthCount = 6;
                    bidDepthCount = 6;
                } else if (orderDisplayMode == 1) {
                    askDepthCount = 0;
                    bidDepthCount = 12;
                } else if (orderDisplayMode == 2) {
                    askDepthCount = 12;
                    bidDepthCount = 0;
                }
            }
        } else if (orderType != 2) {
            if (orderDisplayMode == 0) {
                askDepthCount = 7;
                bidDepthCount = 7;
            } else if (orderDisplayMode == 1) {
                askDepthCount = 0;
                bidDepthCount = 14;
            } else if (orderDisplayMode == 2) {
                askDepthCount = 14;
                bidDepthCount = 0;
            }
        } else {
            if (orderDisplayMode == 0) {
                askDepthCount = 8;
                bidDepthCount = 8;
            } else if (orderDisplayMode == 1) {
                askDepthCount = 0;
                bidDepthCount = 16;
            } else if (orderDisplayMode == 2) {
                askDepthCount = 16;
                bidDepthCount = 0;
            }
        }
        // Redrawing from the cached depth applies the new row caps without waiting for the next
        // push.
        askListWrapper.setListViewHeight(DensityUtils.dp2px(AppContextHolder.getContext(), calcDepthHeight(askDepthCount)));
        bidListWrapper.setListViewHeight(DensityUtils.dp2px(AppContextHolder.getContext(), calcDepthHeight(bidDepthCount)));
        onUpdateDepth(depthData);
    }

    /**
     * Runs after signing succeeds; while still logged in it switches to margin mode 2 and reloads
     * orders and balance.
     */
    @Override
    public void onMarginSignSuccess() {
        if (UserSession.hasToken(AppContextHolder.getContext())) {
            applyMarginMode(2);
            pageNumber = 1;
            refreshOrderList();
            refreshAvailableBalance();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void indexUpdateEvent(IndexUpdateEvent event) {
        // An event without a market applies to any market; one for another market is ignored.
        if (marketInfo == null) {
            return;
        }
        if (event.getMarket() != null && !event.getMarket().equals(marketInfo.getMarket())) {
            return;
        }
        refreshIndexPrice();
    }

    /**
     * Total is price x amount at 8 decimals, e.g. 2.5 x 4 = 10; it is shown and fed back into the
     * seek bar.
     */
    protected void onPriceOrAmountChanged(String price, String amount) {
        String total = DecimalUtils.multiplyScale(price, amount, 8).toPlainString();
        if (marketInfo != null) {
            tvTotal.setText(total);
            updateSeekBarProgress(amount, total);
        }
    }

    @Override
    public void onTypeSelected(int type) {
        // Order-type dialog result: spot forwards it to the controller, margin applies it to the
        // fragment's form.
        if (marginMode == 0) {
            spotOrderController.onOrderTypeSelected(type);
        } else {
            applyOrderType(type);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void marginAccountEvent(MarginAccountEvent event) {
        // Margin account pushes recompute risk; onMarginAccountUpdateEvent receives the same event
        // for the loan hint.
        refreshMarginRisk();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetUpdateEvent(AssetUpdateEvent event) {
        // Asset pushes reload the balance for the current side and mode.
        refreshAvailableBalance();
    }

    @Override
    public void onClick(View view) {
        // Click dispatcher for the views wired in initListeners; several cases drop rapid repeats
        // through ClickUtils.isRepeatClick.
        int id = view.getId();
        switch (id) {
            case R.id.btn_buy:
                setOrderSide("buy");
                return;
            case R.id.btn_sell:
                setOrderSide("sell");
                return;
            case R.id.iv_activity:
                if (ClickUtils.isRepeatClick()) {
                    return;
                }
                ActivityRankingActivity.start(getContext(), activityConfig);
                return;
            case R.id.iv_all_orders:
                if (ClickUtils.isRepeatClick()) {
                    return;
                }
                if (UserSession.hasToken(AppContextHolder.getContext())) {
                    OrderListActivity.startWithFilters(getActivity(), orderScope, orderStatusFilter, marginMode, null);
                    return;
                }
                LoginActivity.start(getActivity());
                return;
            case R.id.iv_display_mode:
                if (ClickUtils.isRepeatClick()) {
                    return;
                }
                showDisplayModePicker();
                return;
            case R.id.iv_auto_loan_help:
                DialogUtils.showTipDialog(getContext(), getString(R.string.trade_fragment_text), getString(R.string.trade_fragment_text_3));
                return;
            // id_7f0902e3 toggles the market's collection with the same rules as collectListener.
            case R.id.id_7f0902e3: {
                MarketInfoItem item = this.marketInfo;
                if (item != null) {
                    CollectMarketInfoItem collectItem = item.getCollectMarketInfoItem();
                    if (collectItem == null) {
                        if (UserSession.hasToken(AppContextHolder.getContext())) {
                            addRemoteCollection();
                            return;
                        }
                        addLocalCollection();
                        return;
                    }
                    if (UserSession.hasToken(AppContextHolder.getContext())) {
                        removeRemoteCollection(collectItem.getFollowMarketId());
                        return;
                    }
                    removeLocalCollection(collectItem);
                }
                return;
            }
            case R.id.iv_market_info:
                // The whole market item goes to the info screen as an extra.
                if (this.marketInfo != null) {
                    Intent intent = new Intent(getContext(), MarketInfoActivity.class);
                    intent.putExtra("marketInfo", this.marketInfo);
                    startActivity(intent);
                }
                return;
            case R.id.iv_margin_menu:
                if (ClickUtils.isRepeatClick()) {
                    return;
                }
                // Logged-in users without signed margin go through the sign check instead of the
                // menu.
                if (UserSession.hasToken(AppContextHolder.getContext()) && !UserSession.isMarginOpen()) {
                    checkSignMargin();
                    return;
                }
                showMarginMenu();
                return;
            case R.id.iv_more: {
                if (ClickUtils.isRepeatClick()) {
                    return;
                }
                // Popup width is the screen width minus 32dp; the horizontal offset is mirrored
                // for right-to-left layouts.
                BasePopupWindow popupWindow = new ExchangeFunctionAreaPopupWindow(getContext(), this.marketInfo, marginMode,
                        DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(32.0F), -2, collectListener);
                int offsetX = LanguageUtils.isRightToLeft() ? DensityUtils.dp2px(16.0F) : -DensityUtils.dp2px(16.0F);
                popupWindow.showAsDropDown(mClActionBar, offsetX, -DensityUtils.dp2px(8.0F), 8388613);
                return;
            }
            case R.id.iv_price_plus: {
                // 价格 + 一个合并深度单位
                String priceText = etPrice.getEditableText().toString().trim();
                // An empty field starts at one merge step; otherwise the step is added at the buy
                // asset's decimals, e.g. 1.23 plus 0.01 gives 1.24. Text that cannot be parsed is
                // left as it was.
                int places = this.marketInfo.getBuyAssetTypePlaces();
                if (StringUtils.isNullString(priceText)) {
                    etPrice.setText(DecimalUtils.setScaleDown(mergeDepth, places));
                    etPrice.setSelection(etPrice.length());
                    return;
                }
                try {
                    String newPrice = DecimalUtils.addScale(priceText, mergeDepth, places).toPlainString();
                    etPrice.setText(newPrice);
                    etPrice.setSelection(etPrice.length());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                return;
            }
            case R.id.iv_price_minus: {
                // 价格 - 一个合并深度单位
                String priceText = etPrice.getEditableText().toString().trim();
                // An empty field becomes "0", and a result at or below zero shows "0", e.g. 0.01
                // minus 0.05 gives "0".
                int places = this.marketInfo.getBuyAssetTypePlaces();
                if (StringUtils.isNullString(priceText)) {
                    etPrice.setText("0");
                    etPrice.setSelection(etPrice.length());
                    return;
                }
                try {
                    String newPrice = DecimalUtils.subtractScale(priceText, mergeDepth, places);
                    String display = DecimalUtils.signumString(newPrice) > 0 ? newPrice : "0";
                    etPrice.setText(display);
                    etPrice.setSelection(etPrice.length());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                return;
            }
            case R.id.iv_confirming_balance_tips:
                if (ClickUtils.isRepeatClick()) {
                    return;
                }
                // iv_confirming_balance_tips is the order-type help icon; stop-limit gets one tip
                // text and other types another.
                if (this.orderType == 2) {
                    DialogUtils.showTipDialog(getContext(), getString(R.string.perpetual_plan_order_adapter_type_str), getString(R.string.trade_fragment_text_11));
                    return;
                }
                DialogUtils.showTipDialog(getContext(), getString(R.string.trade_fragment_text_12), getString(R.string.trade_fragment_text_8));
                return;
            case R.id.iv_switch_market:
                if (ClickUtils.isRepeatClick()) {
                    return;
                }
                showSwitchMarketPopup();
                return;
            case R.id.iv_trigger_plus: {
                // Same step logic as the price plus button, applied to the trigger price.
                String triggerText = etTriggerPrice.getEditableText().toString().trim();
                int places = this.marketInfo.getBuyAssetTypePlaces();
                if (StringUtils.isNullString(triggerText)) {
                    etTriggerPrice.setText(DecimalUtils.setScaleDown(mergeDepth, places));
                    etTriggerPrice.setSelection(etTriggerPrice.length());
                    return;
                }
                try {
                    String newPrice = DecimalUtils.addScale(triggerText, mergeDepth, places).toPlainString();
                    etTriggerPrice.setText(newPrice);
                    etTriggerPrice.setSelection(etTriggerPrice.length());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                return;
            }
            case R.id.iv_trigger_minus: {
                // Same clamping at zero as the price minus button, applied to the trigger price.
                String triggerText = etTriggerPrice.getEditableText().toString().trim();
                int places = this.marketInfo.getBuyAssetTypePlaces();
                if (StringUtils.isNullString(triggerText)) {
                    etTriggerPrice.setText("0");
                    etTriggerPrice.setSelection(etTriggerPrice.length());
                    return;
                }
                try {
                    String newPrice = DecimalUtils.subtractScale(triggerText, mergeDepth, places);
                    String display = DecimalUtils.signumString(newPrice) > 0 ? newPrice : "0";
                    etTriggerPrice.setText(display);
                    etTriggerPrice.setSelection(etTriggerPrice.length());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                return;
            }
            case R.id.ll_merge:
                if (ClickUtils.isRepeatClick()) {
                    return;
                }
                showMergePicker();
                return;
            case R.id.ll_margin:
                if (ClickUtils.isRepeatClick()) {
                    return;
                }
                // applyMarginMode may fall back to spot when margin is not signed; orders and
                // balance are reloaded either way.
                applyMarginMode(2);
                pageNumber = 1;
                refreshOrderList();
                refreshAvailableBalance();
                return;
            case R.id.rl_order_type:
                // The order-type dialog is blocked while the auction panel shows, so the type
                // stays limit during an auction.
                if (!ClickUtils.isRepeatClick() && !biddingView.isShowing()) {
                    OrderTypeDialog.show(getChildFragmentManager(), this.orderType);
                    AnimationUtil.rotateArrowForward(ivOrderTypeArrow);
                }
                return;
            case R.id.tv_net_asset_label:
                // Flips net asset between the buy and the sell asset and recomputes it.
                showInBuyAsset ^= true;
                refreshMarginRisk();
                return;
            case R.id.tv_cancel_all:
                showCancelAllDialog();
                return;
            case R.id.tv_auto_loan_pending:
                fetchAutoLoanPending();
                return;
            case R.id.tv_submit: {
                // Margin-form submit. Checks run in order: login, signed margin in mode 2,
                // positive maxAvailable, non-empty positive amount, minimum amount, price for
                // limit types, and trigger for stop types. Then each type either opens its
                // confirmation or is placed, with limit orders outside an auction going through
                // the deviation check first.
                if (ClickUtils.isRepeatClick()) {
                    return;
                }
                if (!UserSession.hasToken(getContext())) {
                    LoginActivity.start(getActivity());
                    return;
                }
                if (2 == marginMode && !UserSession.isMarginOpen()) {
                    checkSignMargin();
                    return;
                }
                String amount = etAmount.getText().toString();
                String price = etPrice.getText().toString();
                String triggerPrice = etTriggerPrice.getText().toString();
                if (DecimalUtils.signumString(maxAvailable) <= 0) {
                    ToastUtils.show(getString(R.string.market_making_add_liquidity_activity_stock_error_tips));
                    return;
                }
                if (StringUtils.isNullString(amount)) {
                    ToastUtils.show(getString(R.string.trade_fragment_toast_10));
                    return;
                }
                if (DecimalUtils.signumString(amount) <= 0) {
                    ToastUtils.show(getString(R.string.trade_fragment_toast_2));
                    return;
                }
                // 市价买按金额下单，不校验最小数量
                if (!(this.orderType == 1 && "buy".equals(orderSide) || this.orderType == 3 && "buy".equals(orderSide)
                        || DecimalUtils.compareStrings(amount, this.marketInfo.getLeastAmount()) >= 0)) {
                    ToastUtils.show(String.format(getString(R.string.trade_fragment_toast), this.marketInfo.getLeastAmount()));
                    return;
                }
                if (this.orderType == 0 || this.orderType == 2) {
                    if (StringUtils.isNullString(price)) {
                        ToastUtils.show(getString(R.string.trade_fragment_toast_12));
                        return;
                    }
                    if (DecimalUtils.signumString(price) <= 0) {
                        ToastUtils.show(getString(R.string.trade_fragment_toast_13));
                        return;
                    }
                }
                if (this.orderType == 2 || this.orderType == 3) {
                    if (StringUtils.isNullString(triggerPrice)) {
                        ToastUtils.show(getString(R.string.trade_fragment_toast_11));
                        return;
                    }
                    if (DecimalUtils.signumString(triggerPrice) <= 0) {
                        ToastUtils.show(getString(R.string.trade_fragment_toast_9));
                        return;
                    }
                    // A trigger equal to the last price is rejected, e.g. trigger 100 with last
                    // 100 shows a toast.
                    if (DecimalUtils.compareStrings(triggerPrice, lastPrice) == 0) {
                        ToastUtils.show(getString(R.string.trade_fragment_toast_8));
                        return;
                    }
                }
                // needConfirm comes from the saved setting that disableOrderConfirmation turns
                // off.
                boolean needConfirm = UserSession.isOrderConfirmation();
                int type = this.orderType;
                if (type == 2) {
                    if (needConfirm) {
                        showStopOrderConfirmDialog(getContext(), amount, price, triggerPrice);
                        return;
                    }
                } else if (type != 3) {
                    if (needConfirm) {
                        showOrderConfirmDialog(getContext(), amount, price);
                        return;
                    }
                    if (type == 0) {
                        if (MarketInfoUtils.isBidding(this.marketInfo) && marginMode == 0) {
                            placeOrder(amount, price, null);
                            return;
                        }
                        // Same deviation rule as in showOrderConfirmDialog, with no checkbox
                        // choice to carry.
                        String deviation = calcPriceDeviation(price);
                        double deviationLimit = MarketInfoUtils.getPriceRatePercent(this.marketInfo.getMarket());
                        if ("buy".equals(orderSide)) {
                            if (deviationLimit > 0.0
                                    && DecimalUtils.compareStrings(deviation, String.valueOf(deviationLimit)) >= 0) {
                                showPriceDeviationDialog(getContext(), price, amount, String.valueOf(deviation), false);
                                return;
                            }
                        } else if (DecimalUtils.signumString(deviation) <= 0
                                && DecimalUtils.compareStrings(DecimalUtils.absString(deviation), String.valueOf(deviationLimit)) >= 0) {
                            showPriceDeviationDialog(getContext(), price, amount, DecimalUtils.absString(deviation), false);
                            return;
                        }
                    }
                    placeOrder(amount, price, null);
                    return;
                } else if (needConfirm) {
                    showStopOrderConfirmDialog(getContext(), amount, price, triggerPrice);
                    return;
                }
                placeOrder(amount, price, triggerPrice);
                return;
            }
            case R.id.tv_current_orders:
                // Switches to current orders: binder tab, badge labels, filter box for this tab,
                // list from page 1, and the order stream for the filter.
                orderScope = 0;
                orderBinder.setTabType(0);
                refreshOrderTabCounts();
                refreshHideOtherMarketCheckbox();
                pageNumber = 1;
                refreshOrderList();
                DepthConfig.getInstance().subscribeOrder(cbHideOtherMarket.isChecked() ? this.marketInfo.getMarket() : "");
                return;
            case R.id.tv_history_orders:
                // Switches to history: cancel-all is hidden, labels lose their counts, and the
                // filter box, order stream and list follow the history tab.
                orderScope = 1;
                orderBinder.setTabType(1);
                tvCancelAll.setVisibility(View.GONE);
                refreshOrderTabCounts();
                refreshHideOtherMarketCheckbox();
                DepthConfig.getInstance().subscribeOrder(cbHideOtherMarket.isChecked() ? this.marketInfo.getMarket() : "");
                pageNumber = 1;
                refreshOrderList();
                return;
            case R.id.tv_index_price_label: {
                if (ClickUtils.isRepeatClick()) {
                    return;
                }
                // Index price tip with only the positive button.
                ConfirmDialog dialog = new ConfirmDialog(getContext());
                dialog.setTitle(getString(R.string.trade_fragment_dialog_2));
                dialog.setMessage(getString(R.string.trade_fragment_text_9));
                dialog.setShowNegativeButton(false);
                dialog.setPositiveText(getString(R.string.market_making_add_liquidity_activity_text));
                dialog.setShowPositiveButton(true);
                dialog.show();
                return;
            }
            case R.id.tv_last_price: {
                // Copies the shown last price into the price: spot through the controller, margin
                // into the field with the keyboard.
                String price = tvLastPrice.getText().toString();
                if (!StringUtils.isNullString(price)) {
                    if (marginMode == 0) {
                        spotOrderController.setPrice(price);
                        return;
                    }
                    etPrice.setText(price);
                    KeyboardUtils.showKeyboard(getContext(), etPrice);
                }
                return;
            }
            case R.id.tv_risk_rate_label:
                if (ClickUtils.isRepeatClick()) {
                    return;
                }
                // Opens the burst rules for this market's margin account.
                showMarginRules(MarginMarketUtils.getAccountIdByMarket(this.marketInfo.getMarket()));
                return;
            case R.id.tv_market_making:
                MarketMakingLiquidityPoolActivity.launch(getContext(), this.marketInfo.getMarket());
                return;
            case R.id.margin_view:
                // margin_view is the market name label; it opens the market drawer.
                if (ClickUtils.isRepeatClick()) {
                    return;
                }
                ExchangeDrawerDialogFragment.openDrawer(getChildFragmentManager(), getContext(), this.marketInfo.getMarket());
                return;
            case R.id.tv_loan_available_label:
                DialogUtils.showTipDialog(getContext(), getString(R.string.trade_fragment_text_10), getString(R.string.trade_fragment_text_4));
                return;
            case R.id.tv_spot_tab:
                if (ClickUtils.isRepeatClick()) {
                    return;
                }
                // Spot tab: mode 0, then orders from page 1 and balance.
                applyMarginMode(0);
                pageNumber = 1;
                refreshOrderList();
                refreshAvailableBalance();
                return;
            case R.id.id_7f090949:
                if (ClickUtils.isRepeatClick()) {
                    return;
                }
                // id_7f090949 opens a hybrid page formatted with the lower-case sell and buy
                // assets.
                CommonHybridActivity.startHybridPage(getContext(),
                        String.format(UrlConstants.MARKET_RECORD, this.marketInfo.getSellAssetType().toLowerCase(),
                                this.marketInfo.getBuyAssetType().toLowerCase()));
                return;
            default:
                return;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectionListUpdate(UpdateCollectionListEvent event) {
        // Re-reads this market's collection item after the collection list changes.
        marketInfo.setCollectMarketInfoItem(MarketCollectionUtils.getCollectionByMarket(getContext(), marketInfo.getMarket()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the auction panel's countdown with the fragment.
        biddingView.stop();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Becoming visible again resubscribes depth and orders, when tab 2 and MainActivity are
        // current, and redraws the trade area; hiding does nothing.
        if (!hidden) {
            requestDepthUpdate("TradeFragment onHiddenChanged");
            refreshTradeArea();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onJumpTradePageEvent(JumpTradePageEvent event) {
        // Removed once handled so the sticky event is not delivered again. The side becomes "buy"
        // unless the event carries "buy" or "sell", and its type is passed as the mode to
        // switchMarket, where -1 means the saved mode. Before a market exists the item is only
        // stored.
        EventBusUtils.removeStickyEvent(JumpTradePageEvent.class);
        MarketInfoItem item = event.getMarketInfoItem();
        if (item == null) {
            return;
        }
        int type = event.getType();
        if (!StringUtils.isNullString(event.getTradeType())
                && (event.getTradeType().equals("buy") || event.getTradeType().equals("sell"))) {
            orderSide = event.getTradeType();
        } else {
            orderSide = "buy";
        }
        if (marketInfo != null) {
            switchMarket(item, type);
        } else {
            marketInfo = item;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // After login: filter box, list from page 1, full data load and side styling for the
        // current mode.
        refreshHideOtherMarketCheckbox();
        pageNumber = 1;
        requestData();
        if (marginMode == 0) {
            spotOrderController.setOrderSide(orderSide);
        } else {
            setOrderSide(orderSide);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        // After logout: margin figures and orders reset, counts zeroed, filter hidden, and side
        // and trade area redrawn for the logged-out state.
        tvNetAsset.setText("--");
        tvBurstPrice.setText("--");
        tvRiskRate.setText("--");
        List<ListMultiHolderAdapter.IListItem> items = new ArrayList<>();
        items.add(new DefaultListItem());
        orderListWrapper.refreshData(items);
        currentOrderCount = 0;
        planOrderCount = 0;
        refreshOrderTabCounts();
        refreshHideOtherMarketCheckbox();
        if (marginMode == 0) {
            spotOrderController.setOrderSide(orderSide);
        } else {
            setOrderSide(orderSide);
        }
        refreshTradeArea();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarginAccountUpdateEvent(MarginAccountEvent event) {
        // Loan hint follows account pushes only for margin limit orders while logged in; otherwise
        // it is hidden.
        if (orderType == 0 && marginMode == 2 && UserSession.hasToken(getContext())) {
            refreshLoanWarning();
        } else {
            tvAutoLoanPending.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderUpdate(OrderUpdateEvent event) {
        // An order push reloads everything through requestData.
        LogUtils.debug("TradeFragment", "onOrderUpdate");
        requestData();
    }

    @Override
    public void onResume() {
        // Resuming resubscribes depth, shows a sign dialog that was postponed while the fragment
        // was not resumed, redraws the trade area and re-reads the stored merge with its price
        // scale.
        super.onResume();
        requestDepthUpdate("TradeFragment onResume");
        if (pendingSignMarginDialog) {
            DialogLauncher.show(new MarginSignDialogFragment(), getChildFragmentManager());
            pendingSignMarginDialog = false;
        }
        refreshTradeArea();
        refreshMarketMerge();
        DepthFormatConfig.getInstance().setPriceScale(DecimalUtils.decimalPlaces(mergeDepth));
        tvMerge.setText(mergeDepth);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onShowTradeGuideEvent(ShowTradeGuideEvent event) {
        // Removed once handled; the guide is built in a posted runnable so it reads view positions
        // and heights on a later pass of the main loop.
        EventBusUtils.removeStickyEvent(ShowTradeGuideEvent.class);
        mClSpotMarginType.post(new Runnable() {
            @Override
            public void run() {
                TradeFragment.this.showTradeGuide();
            }
        });
    }

    /**
     * ButterKnife binds the deposit button here. The click builds a join point and runs the
     * click-filter step, the login step, then the deposit body.
     */
    @OnClick(R.id.tv_deposit)
    public void onTradeDepositClick() {
        JoinPoint joinPoint = Factory.makeJP(depositStaticPart, this, this);
        runClickFilterAdvice(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCurrencyEvent(UpdateCurrencyEvent event) {
        // Redraws fiat values after a display-currency change. orderType picks the branch: limit
        // lets the spot controller update, other types recompute the total from the stored price
        // and amount.
        if (!ActivityUtils.isFragmentAlive(this)) {
            return;
        }
        refreshTicker();
        if (orderType == 0) {
            spotOrderController.onCurrencyChanged();
        } else {
            onPriceOrAmountChanged(priceValue, amountValue);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateDepth(DepthData depth) {
        // Perpetual depth and null pushes are ignored. A push for another market only sets
        // pendingDepthReset in spot mode.
        if (depth == null || depth instanceof PerpetualDepthData) {
            return;
        }
        String market = depth.getMarket();
        if (!marketInfo.getMarket().equals(market)) {
            if (marginMode == 0) {
                pendingDepthReset = true;
            }
            return;
        }
        depthData = depth;
        if (MarketInfoUtils.isBidding(marketInfo) && marginMode == 0) { // 竞价
            String last = lastPrice = depth.getLast();
            biddingView.updateLastPrice(last);
        }
        // Row lists are built on the io thread and handed to the adapters on the main thread; they
        // are local to this push, so each push builds its own.
        List<DepthItem> askItems = new ArrayList<>();
        List<DepthItem> bidItems = new ArrayList<>();
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                List askData = depth.getAsks();
                BigDecimal askTotal = new BigDecimal("0");
                if (CollectionUtils.isCollectionNotEmpty(askData)) {
                    // Asks are copied from the deepest kept level back to index 0, so index 0 ends
                    // up at the bottom. Example with a cap of 2: levels a0 1, a1 2, a2 3 give rows
                    // a1, a0 and an ask total of 3.
                    int askCount = askData.size() > askDepthCount ? askDepthCount : askData.size();
                    for (int i = askCount - 1; i >= 0; i--) {
                        DepthItem item = new DepthItem();
                        String[] entry = (String[]) askData.get(i);
                        item.price = entry[0];
                        item.amount = entry[1];
                        askItems.add(item);
                        askTotal = DecimalUtils.addNullSafe(askTotal, new BigDecimal(entry[1]));
                    }
                }
                List bidData = depth.getBids();
                BigDecimal bidTotal = new BigDecimal("0");
                if (CollectionUtils.isCollectionNotEmpty(bidData)) {
                    int bidCount = bidData.size() > bidDepthCount ? bidDepthCount : bidData.size();
                    for (int i = 0; i < bidCount; i++) {
                        DepthItem item = new DepthItem();
                        String[] entry = (String[]) bidData.get(i);
                        item.price = entry[0];
                        item.amount = entry[1];
                        bidItems.add(item);
                        bidTotal = DecimalUtils.addNullSafe(bidTotal, new BigDecimal(entry[1]));
                    }
                }
                // 以买卖盘中较大的累计量作为深度条基准
                double max;
                if (DecimalUtils.compareSafe(askTotal, bidTotal) > 0) {
                    max = askTotal.doubleValue();
                } else {
                    max = bidTotal.doubleValue();
                }
                BigDecimal askSum = new BigDecimal("0");
                String maxBidAmount = "";
                String maxAskAmount = "";
                // Cumulative bar share per row, summed outward from index 0. Continuing the
                // example with bids b0 4 and b1 1: max is 5, so a0 0.2, a1 0.6, b0 0.8 and b1 1.0.
                for (int i = askItems.size() - 1; i >= 0; i--) {
                    DepthItem item = askItems.get(i);
                    askSum = DecimalUtils.addNullSafe(askSum, new BigDecimal(item.amount));
                    item.percent = askSum.doubleValue() / max;
                    if (StringUtils.isNullString(maxAskAmount) || DecimalUtils.compareStrings(maxAskAmount, item.amount) < 0) {
                        maxAskAmount = item.amount;
                    }
                }
                BigDecimal bidSum = new BigDecimal("0");
                for (int i = 0; i < bidItems.size(); i++) {
                    DepthItem item = bidItems.get(i);
                    bidSum = DecimalUtils.addNullSafe(bidSum, new BigDecimal(item.amount));
                    item.percent = bidSum.doubleValue() / max;
                    if (StringUtils.isNullString(maxBidAmount) || DecimalUtils.compareStrings(maxBidAmount, item.amount) < 0) {
                        maxBidAmount = item.amount;
                    }
                }
                // Integer digit counts of the largest single amount per side set the amount column
                // formatting.
                int askDigits = MarketUtils.getIntegerDigits(maxAskAmount);
                int bidDigits = MarketUtils.getIntegerDigits(maxBidAmount);
                DepthFormatConfig.getInstance().setAskAmountDigits(askDigits);
                DepthFormatConfig.getInstance().setBidAmountDigits(bidDigits);
                emitter.onNext(Boolean.TRUE);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onNext(Boolean result) {
                        askListWrapper.refreshData(askItems);
                        bidListWrapper.refreshData(bidItems);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }
                });
        // Runs at once, not after the background step, and only for a push of the selected market,
        // so the spot controller hears of a market change when the new market's depth arrives.
        if (marginMode == 0 && pendingDepthReset) {
            spotOrderController.onDepthMarketChanged();
            pendingDepthReset = false;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdateMarketInfoEvent(UpdateMarketInfoEvent event) {
        // Removed once handled. A source of "sourceFromMargin" opens margin mode 2, any other
        // source the saved mode, and the page then scrolls to the action bar.
        EventBusUtils.removeStickyEvent(UpdateMarketInfoEvent.class);
        MarketInfoItem item = event.getMarketInfoItem();
        if (item == null) {
            return;
        }
        switchMarket(item, "sourceFromMargin".equals(event.getSourceFrom()) ? 2 : -1);
        mScrollLayout.scrollToChild(mClActionBar);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateState(StateUpdateEvent event) {
        // Market state pushes redraw the ticker.
        refreshTicker();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserProfileEvent(UpdateUserProfileEvent event) {
        // Profile pushes redraw the trade area.
        onUserProfileChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWsAuthEvent(WsAuthEvent event) {
        // After websocket auth the order stream is resubscribed with the current filter.
        DepthConfig.getInstance().subscribeOrder(cbHideOtherMarket.isChecked() ? marketInfo.getMarket() : "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWsConnected(WsConnectedEvent event) {
        // A websocket connect reloads everything through requestData.
        requestData();
    }

    @Override
    public void onDismissed() {
        // Order-type dialog closed: spot lets the controller handle it, margin turns the arrow
        // back.
        if (marginMode == 0) {
            spotOrderController.onOrderTypeDialogDismiss();
        } else {
            AnimationUtil.rotateArrowBack(ivOrderTypeArrow);
        }
    }

    @Override
    public void onConfirm(boolean disableConfirmation) {
        // Spot confirmation accepted: the controller places the order, and a ticked checkbox turns
        // confirmations off.
        spotOrderController.onOrderConfirmed();
        if (disableConfirmation) {
            disableOrderConfirmation();
        }
    }

    @Override
    public void onTipConfirmed() {
        // Forwards the tip confirmation to the spot controller.
        spotOrderController.onTipConfirmed();
    }

    public void showSwitchMarketPopup() {
        // Lists spot markets sharing this market's sell asset plus perpetual markets for that
        // asset; no popup when the spot list is null. Offsets mirror for right-to-left layouts.
        List<String> markets = MarketInfoUtils.getMarketNamesBySellAsset(marketInfo.getSellAssetType());
        if (markets == null) {
            return;
        }
        List<MarketInfoItem> marketItems = new ArrayList<>();
        for (int i = 0; i < markets.size(); i++) {
            marketItems.add(MarketInfoUtils.getMarketInfo(markets.get(i)));
        }
        List<PerpetualMarketInfo> perpetualMarkets = PerpetualMarketUtils.getMarketsByStock(marketInfo.getSellAssetType());
        BasePopupWindow popupWindow = new ExchangeSwitchMarketPopupWindow(getContext(),
                ExchangeSwitchMarketPopupWindow.buyMode, marketItems, perpetualMarkets,
                DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(32.0F), -2);
        int offsetX = LanguageUtils.isRightToLeft() ? DensityUtils.dp2px(16.0F) : -DensityUtils.dp2px(16.0F);
        popupWindow.showAsDropDown(mClActionBar, offsetX, DensityUtils.dp2px(0.0F), 8388613);
    }

    protected void initTradeArea() {
        // Builds both depth lists, binds trade and order-header views, and creates the auction and
        // countdown views and the spot controller. It then applies the initial state: the saved
        // mode only for logged-in users with signed margin, otherwise spot; side "buy"; the
        // current type; and the auction state. Those calls need every view above, so the lookups
        // must stay first.
        View tradeView = contentView.findViewById(R.id.trade_view);
        ListMultiHolderAdapter askAdapter = new ListMultiHolderAdapter<>(getContext());
        AskDepthBinder askBinder = new AskDepthBinder();
        int defaultMarginMode = 0;
        askAdapter.registerRenderer(0, askBinder);
        askAdapter.setItemActionListener(createItemActionListener());
        ListView askListView = (ListView) tradeView.findViewById(R.id.ask_list_view);
        // Depth lists take no focus themselves or in their rows.
        askListView.setFocusable(false);
        askListView.setItemsCanFocus(false);
        ListViewWrapperBuilder askBuilder = new ListViewWrapperBuilder<>(askListView);
        askBuilder.setAdapter(askAdapter);
        askListWrapper = askBuilder.build();
        ListMultiHolderAdapter bidAdapter = new ListMultiHolderAdapter<>(getContext());
        bidAdapter.registerRenderer(0, new BidDepthBinder());
        bidAdapter.setItemActionListener(createItemActionListener());
        ListView bidListView = (ListView) tradeView.findViewById(R.id.bid_list_view);
        bidListView.setFocusable(false);
        bidListView.setItemsCanFocus(false);
        ListViewWrapperBuilder bidBuilder = new ListViewWrapperBuilder<>(bidListView);
        bidBuilder.setAdapter(bidAdapter);
        bidListWrapper = bidBuilder.build();
        View orderHeader = contentView.findViewById(R.id.order_header);
        swipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.refresh_layout);
        tvAmountUnit = (TextView) tradeView.findViewById(R.id.title_text);
        viewMarginInfo = tradeView.findViewById(R.id.view_margin_info);
        ivMarginMenu = (ImageView) tradeView.findViewById(R.id.iv_margin_menu);
        tvNetAssetLabel = (TextWithDrawableView) tradeView.findViewById(R.id.tv_net_asset_label);
        tvNetAsset = (TextView) tradeView.findViewById(R.id.tv_net_asset);
        tvRiskRate = (TextView) tradeView.findViewById(R.id.pnl_view);
        tvRiskRateLabel = (TextWithDrawableView) tradeView.findViewById(R.id.tv_risk_rate_label);
        tvBurstPrice = (TextView) tradeView.findViewById(R.id.tv_burst_price);
        tvSpotTab = (TextView) tradeView.findViewById(R.id.tv_spot_tab);
        tvMarginTab = (TextView) tradeView.findViewById(R.id.tv_margin);
        btnBuy = (Button) tradeView.findViewById(R.id.btn_buy);
        btnSell = (Button) tradeView.findViewById(R.id.btn_sell);
        rlOrderType = (RelativeLayout) tradeView.findViewById(R.id.rl_order_type);
        tvOrderType = (TextView) tradeView.findViewById(R.id.tv_order_type);
        ivOrderTypeHelp = (ImageView) tradeView.findViewById(R.id.iv_confirming_balance_tips);
        ivOrderTypeArrow = (ImageView) tradeView.findViewById(R.id.iv_order_type_arrow);
        llAutoLoan = (LinearLayout) tradeView.findViewById(R.id.ll_auto_loan);
        cbAutoLoan = (AppCompatCheckBox) tradeView.findViewById(R.id.cb_auto_loan);
        ivAutoLoanHelp = (ImageView) tradeView.findViewById(R.id.iv_auto_loan_help);
        tvAutoLoanPending = (TextView) tradeView.findViewById(R.id.tv_auto_loan_pending);
        layoutTriggerPrice = tradeView.findViewById(R.id.layout_trigger_price);
        tvTriggerPriceFiat = (TextView) tradeView.findViewById(R.id.tv_trigger_price_fiat);
        layoutMarketPrice = tradeView.findViewById(R.id.layout_market_price);
        tvMarketPrice = (TextView) tradeView.findViewById(R.id.tv_market_price);
        layoutPrice = tradeView.findViewById(R.id.layout_price);
        tvLastPrice = (TextView) tradeView.findViewById(R.id.tv_last_price);
        tvLastPriceFiat = (TextView) tradeView.findViewById(R.id.tv_last_price_fiat);
        tvIndexPrice = (TextView) tradeView.findViewById(R.id.tv_index_price);
        tvIndexPriceLabel = (TextView) tradeView.findViewById(R.id.tv_index_price_label);
        tvMarginInfoTitle = (TextView) tradeView.findViewById(R.id.tv_margin_info_title);
        biddingView = new BiddingViewController(getActivity(), tradeView);
        etPrice = (EditText) tradeView.findViewById(R.id.et_price);
        ivPricePlus = (ImageView) tradeView.findViewById(R.id.iv_price_plus);
        ivPriceMinus = (ImageView) tradeView.findViewById(R.id.iv_price_minus);
        etAmount = (EditText) tradeView.findViewById(R.id.et_amount);
        etTriggerPrice = (EditText) tradeView.findViewById(R.id.et_trigger_price);
        ivTriggerPlus = (ImageView) tradeView.findViewById(R.id.iv_trigger_plus);
        ivTriggerMinus = (ImageView) tradeView.findViewById(R.id.iv_trigger_minus);
        tvAvailableLabel = (TextView) tradeView.findViewById(R.id.tv_available_label);
        tvLoanAvailableLabel = (UnderLineTextView) tradeView.findViewById(R.id.tv_loan_available_label);
        tvAvailable = (TextView) tradeView.findViewById(R.id.trade_fragment_tv_available);
        llMerge = (LinearLayout) tradeView.findViewById(R.id.ll_merge);
        tvMerge = (TextView) tradeView.findViewById(R.id.tv_merge);
        ivMergeArrow = (ImageView) tradeView.findViewById(R.id.iv_merge_arrow);
        ivDisplayMode = (ImageView) tradeView.findViewById(R.id.iv_display_mode);
        seekBar = (SignSeekBar) tradeView.findViewById(R.id.seek_bar);
        tvTotalLabel = (TextView) tradeView.findViewById(R.id.tv_total_label);
        tvTotal = (TextView) tradeView.findViewById(R.id.tv_total);
        tvTotalUnit = (TextView) tradeView.findViewById(R.id.tv_total_unit);
        tvSubmit = (TextView) tradeView.findViewById(R.id.tv_submit);
        tvMarketMaking = (TextView) tradeView.findViewById(R.id.tv_market_making);
        cbHideOtherMarket = (AppCompatCheckBox) orderHeader.findViewById(R.id.cb_hide_other_market);
        tvCancelAll = (TextView) orderHeader.findViewById(R.id.tv_cancel_all);
        tvCurrentOrders = (TextView) orderHeader.findViewById(R.id.tv_current_orders);
        tvHistoryOrders = (TextView) orderHeader.findViewById(R.id.tv_history_orders);
        rgOrderKind = (RadioGroup) orderHeader.findViewById(R.id.rg_order_kind);
        rbNormalOrder = (RadioButton) orderHeader.findViewById(R.id.rb_normal_order);
        rbPlanOrder = (RadioButton) orderHeader.findViewById(R.id.rb_plan_order);
        countdownView = new MarketCountdownView(getActivity(), tradeView);
        tvMerge.setText(mergeDepth);
        clSpotOrderArea = (ConstraintLayout) contentView.findViewById(R.id.cl_spot_order_area);
        // The callback lets the controller read market, last price, merge and best prices and
        // write orderType and orderSide, so both order areas share one state.
        spotOrderController = new TradeSpotOrderAreaController(getChildFragmentManager(), this, requireContext(),
                clSpotOrderArea, new TradeSpotOrderAreaController.Callback() {
            @Override
            public void refreshDepthLayout() {
                TradeFragment fragment = TradeFragment.this;
                fragment.updateDepthCounts(fragment.marginMode);
            }

            @Override
            public String getMergeDepth() {
                return TradeFragment.this.mergeDepth;
            }

            @Override
            public String getBestBidPrice() {
                // Best bid is the first bid's price from the cached snapshot when it belongs to
                // the selected market, otherwise "0".
                if (TradeFragment.this.depthData != null && !TradeFragment.this.depthData.getBids().isEmpty()
                        && TradeFragment.this.depthData.getMarket().equals(TradeFragment.this.marketInfo.getMarket())) {
                    return TradeFragment.this.depthData.getBids().get(0)[0];
                }
                return "0";
            }

            @Override
            public void setOrderType(int type) {
                TradeFragment.this.orderType = type;
            }

            @Override
            public void refreshOrderList() {
                TradeFragment.this.pageNumber = 1;
                TradeFragment.this.refreshOrderList();
            }

            @Override
            public String getBestAskPrice() {
                // Best ask follows the same rule on the asks array.
                if (TradeFragment.this.depthData != null && !TradeFragment.this.depthData.getAsks().isEmpty()
                        && TradeFragment.this.depthData.getMarket().equals(TradeFragment.this.marketInfo.getMarket())) {
                    return TradeFragment.this.depthData.getAsks().get(0)[0];
                }
                return "0";
            }

            @Override
            public MarketInfoItem getMarketInfo() {
                return TradeFragment.this.marketInfo;
            }

            @Override
            public void setOrderSide(String side) {
                TradeFragment.this.orderSide = side;
            }

            @Override
            public String getLastPrice() {
                return TradeFragment.this.lastPrice;
            }
        });
        clMarginOrderArea = (ConstraintLayout) contentView.findViewById(R.id.cl_margin_order_area);
        updateMarketHeader(marketInfo);
        // Read here and applied only when the user is logged in with signed margin; otherwise spot
        // is used.
        int savedMode = MmkvUtils.getInt(marketInfo.getMarket() + "_spot_margin_type", 0);
        applyMarginMode(UserSession.hasToken(AppContextHolder.getContext()) && UserSession.isMarginOpen()
                ? savedMode : defaultMarginMode);
        setOrderSide("buy");
        applyOrderType(orderType);
        updateBiddingState(marketInfo);
    }
}
