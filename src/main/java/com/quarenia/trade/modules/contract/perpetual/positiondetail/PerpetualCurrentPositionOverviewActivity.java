/*
 * Shows one open perpetual-contract position, found by the market name passed through the launch
 * intent, as a detail screen with prices, margin, PnL, risk and take-profit/stop-loss figures. The
 * market's active position is read from TradeDataStore in initViews, and bindPosition writes every
 * figure into the view binding. EventBus events, a swipe refresh and requestData all re-read the
 * position and either rebind it or switch to the empty state. The signPriceEnabled flag is shared
 * by the binding methods and the price-type icon listeners, so every PnL figure follows one
 * pricing basis. Buttons open dialog fragments; the margin-mode dialog reports back through the
 * Callback methods at the end.
 */
package com.quarenia.trade.modules.contract.perpetual.positiondetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseViewBindingActivity;
import com.quarenia.trade.base.component.dialog.DialogUtils;
import com.quarenia.trade.datamanager.TradeDataStore;
import com.quarenia.trade.event.perpetual.PerpetualBasisPriceChangedEvent;
import com.quarenia.trade.event.perpetual.PerpetualPositionUpdateEvent;
import com.quarenia.trade.model.perpetual.PerpetualPosition;
import com.quarenia.trade.modules.contract.perpetual.orderlist.dialogfragment.PerpetualValuationStandardDialogFragment;
import com.quarenia.trade.modules.contract.perpetual.orderlist.dialogfragment.PositionOrderDialogFragment;
import com.quarenia.trade.modules.contract.perpetual.orderlist.dialogfragment.PerpetualFlatMarginDialogFragment;
import com.quarenia.trade.modules.contract.perpetual.orderlist.dialogfragment.PerpetualPositionSetDialogFragment;
import com.quarenia.trade.utils.AssetsCache;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.ThreadUtils;
import com.quarenia.trade.utils.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ClickFilter;
import unnamed.TextColorUtils;
import unnamed.ContentPanelBinding;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import unnamed.PerpetualPositionUtils;
import unnamed.ResourceHelper;
import unnamed.ShareHelper;
import unnamed.StatusBarHelper;
import unnamed.NightModeHelper;
import com.zackratos.ultimatebarx.ultimatebarx.UltimateBarX;
import com.zackratos.ultimatebarx.ultimatebarx.operator.Operator;

public final class PerpetualCurrentPositionOverviewActivity extends BaseViewBindingActivity implements PerpetualPositionSetDialogFragment.Callback {
    /**
     * Static entry point, so callers start this screen through Companion.jump instead of building
     * the intent themselves.
     */
    public static final PerpetualCurrentPositionOverviewActivity.Companion Companion = new Companion();

    /**
     * Null until initViews finds an active position, then replaced by each successful
     * onUpdatePosition; the click handlers dereference it without a null check.
     */
    private PerpetualPosition position;

    /**
     * Set in createContentView and used by every bind and callback method afterwards.
     */
    private ContentPanelBinding binding;

    /**
     * True means figures use the sign price and false the last price; it starts true and changes
     * only in onBasisPriceChanged and requestData.
     */
    private boolean signPriceEnabled = true;

    /**
     * Hands the current basis flag and two price strings to the valuation dialog; the three
     * price-type icon listeners in initViews are its only callers.
     */
    private void showPnlDialog(final boolean signPrice, final String lastPrice, final String signPriceValue) {
        PerpetualValuationStandardDialogFragment.Companion companion = PerpetualValuationStandardDialogFragment.Companion;
        FragmentManager fragmentManager = getSupportFragmentManager();
        companion.show(fragmentManager, signPrice, lastPrice, signPriceValue);
    }

    /**
     * Type 1 picks the isolated-margin string and any other type the cross-margin string, with the
     * leverage formatted in; for example type 1 with leverage "10" gives the isolated text filled
     * with "10".
     */
    private String getMarginModeText() {
        int tipId = position.getType();
        boolean isolated = 1 == tipId;
        int textId = isolated ? R.string.perpetual_isolated_margin : R.string.perpetual_cross_margin;
        Object[] args = new Object[] { position.getLeverage() };
        String marginMode = this.getString(textId, args);
        return marginMode;
    }

    public static final class Companion {
        private Companion() {}

        /**
         * The market name goes into the "extra_market_name" extra, which initViews reads back to
         * find the position; any Throwable from starting the activity is printed and swallowed.
         */
        public final void jump(Context context, String marketName) {
            // repeated taps within 600 ms are ignored
            if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
                ClickFilter.setLastClickTime(System.currentTimeMillis());
                try {
                    Intent intent = new Intent(context, PerpetualCurrentPositionOverviewActivity.class);
                    intent.putExtra("extra_market_name", marketName);
                    context.startActivity(intent);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

    }



    /**
     * The handlers below are static and take the activity as this$0; initViews wires them up with
     * lambdas that pass this.
     */
    private static final void onBackClick(PerpetualCurrentPositionOverviewActivity this$0, View it) {
        this$0.finish();
    }

    /**
     * Each info handler from here on only opens a tip dialog filled with two fixed string
     * resources and reads no position data.
     */
    private static final void onRiskInfoClick(PerpetualCurrentPositionOverviewActivity this$0, View it) {
        DialogUtils.showTipDialog(this$0, this$0.getString(R.string.perpetual_current_position_overview_activity_text_10), this$0.getString(R.string.perpetual_current_position_overview_activity_text_9));
    }

    private static final void onMarginInfoClick(PerpetualCurrentPositionOverviewActivity this$0, View it) {
        DialogUtils.showTipDialog(this$0, this$0.getString(R.string.perpetual_position_adapter_text_7), this$0.getString(R.string.perpetual_position_adapter_text_6));
    }

    private static final void onFundingInfoClick(PerpetualCurrentPositionOverviewActivity this$0, View it) {
        DialogUtils.showTipDialog(this$0, this$0.getString(R.string.perpetual_current_position_overview_activity_text_12), this$0.getString(R.string.perpetual_current_position_overview_activity_text_11));
    }

    private static final void onAdlInfoClick(PerpetualCurrentPositionOverviewActivity this$0, View it) {
        DialogUtils.showTipDialog(this$0, this$0.getString(R.string.perpetual_current_position_overview_activity_text_3), this$0.getString(R.string.perpetual_current_position_overview_activity_text_2));
    }

    private static final void onEntryInfoClick(PerpetualCurrentPositionOverviewActivity this$0, View it) {
        DialogUtils.showTipDialog(this$0, this$0.getString(R.string.perpetual_current_position_overview_activity_text_8), this$0.getString(R.string.perpetual_current_position_overview_activity_text_7));
    }

    private static final void onMaintainInfoClick(PerpetualCurrentPositionOverviewActivity this$0, View it) {
        DialogUtils.showTipDialog(this$0, this$0.getString(R.string.perpetual_current_position_overview_activity_text_14), this$0.getString(R.string.perpetual_current_position_overview_activity_text_13));
    }

    private static final void onRoeInfoClick(PerpetualCurrentPositionOverviewActivity this$0, View it) {
        DialogUtils.showTipDialog(this$0, this$0.getString(R.string.perpetual_current_position_overview_activity_text_6), this$0.getString(R.string.perpetual_current_position_overview_activity_text));
    }

    private static final void onPnlInfoClick(PerpetualCurrentPositionOverviewActivity this$0, View it) {
        DialogUtils.showTipDialog(this$0, this$0.getString(R.string.perpetual_current_position_overview_activity_text_5), this$0.getString(R.string.perpetual_current_position_overview_activity_text_4));
    }

    /**
     * requestData works synchronously from TradeDataStore, so the spinner is stopped by a fixed
     * 500 ms delay instead of a completion signal.
     */
    private static final void onRefreshSwipe(PerpetualCurrentPositionOverviewActivity this$0, final ContentPanelBinding this_with) {
        this$0.requestData();
        ThreadUtils.postOnMainDelayed(new Runnable() {
            @Override
            public final void run() {
                stopRefreshing(this_with);
            }
        }, 500L);
    }

    private static final void stopRefreshing(final ContentPanelBinding this_with) {
        this_with.swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * The detail screen gets a snapshot of the position taken at click time, including the
     * margin-mode text built from the current type and leverage.
     */
    private static final void onPositionDetailClick(PerpetualCurrentPositionOverviewActivity this$0, View it) {
        PerpetualPositionDetailActivity.Companion companion = PerpetualPositionDetailActivity.Companion;
        String positionId = this$0.position.getPositionId();
        int side = this$0.position.getSide();
        String market = this$0.position.getMarket();
        String amountUnit = PerpetualPositionUtils.getAmountUnit(this$0.position, this$0);
        String marginAsset = PerpetualPositionUtils.getMarginAsset(this$0.position);
        String marginModeText = this$0.getMarginModeText();
        companion.jump(this$0, new PerpetualPositionDetailInfo(positionId, side, market, amountUnit, marginAsset, marginModeText));
    }

    /**
     * The arrow turns to 180 degrees while the dialog is open; onDismissed turns it back to 0, so
     * the two must stay paired.
     */
    private static final void onMarginModeClick(PerpetualCurrentPositionOverviewActivity this$0, final ContentPanelBinding this_with, View it) {
        PerpetualPositionSetDialogFragment.Companion companion = PerpetualPositionSetDialogFragment.Companion;
        FragmentManager fragmentManager = this$0.getSupportFragmentManager();
        String market = this$0.position.getMarket();
        // No leverage given: the dialog starts from the position's own.
        companion.show(fragmentManager, market, this$0.position.getType(), null);
        ViewPropertyAnimator animator = this_with.arrowView.animate().rotation(180.0F).setDuration(100L);
        animator.start();
    }

    /**
     * Opens the position order dialog for this market; any changes it makes come back only through
     * events or a refresh.
     */
    private static final void onAddMarginClick(PerpetualCurrentPositionOverviewActivity this$0, View it) {
        PositionOrderDialogFragment.Companion companion = PositionOrderDialogFragment.Companion;
        FragmentManager fragmentManager = this$0.getSupportFragmentManager();
        String market = this$0.position.getMarket();
        companion.show(fragmentManager, market);
    }

    /**
     * Opens the flat-margin dialog keyed by the market name; this screen rebinds only when an
     * update event arrives.
     */
    private static final void onFlashCloseClick(PerpetualCurrentPositionOverviewActivity this$0, View it) {
        PerpetualFlatMarginDialogFragment.Companion companion = PerpetualFlatMarginDialogFragment.Companion;
        FragmentManager fragmentManager = this$0.getSupportFragmentManager();
        String market = this$0.position.getMarket();
        companion.show(fragmentManager, market);
    }

    /**
     * Passes the whole current position to ShareHelper, so the shared content reflects the last
     * bound data.
     */
    private static final void onShareClick(PerpetualCurrentPositionOverviewActivity this$0, View it) {
        ShareHelper.share(this$0, this$0.position);
    }

    private static final void onLeverageInfoClick(PerpetualCurrentPositionOverviewActivity this$0, View it) {
        DialogUtils.showTipDialog(this$0, this$0.getString(R.string.perpetual_position_adapter_text_11), this$0.getString(R.string.perpetual_position_adapter_text_4));
    }

    private static final void onRatioInfoClick(PerpetualCurrentPositionOverviewActivity this$0, View it) {
        DialogUtils.showTipDialog(this$0, this$0.getString(R.string.perpetual_current_position_overview_activity_text_15), this$0.getString(R.string.perpetual_current_position_overview_activity_text_16));
    }

    private static final void onLiquidationInfoClick(PerpetualCurrentPositionOverviewActivity this$0, View it) {
        DialogUtils.showTipDialog(this$0, this$0.getString(R.string.perpetual_position_adapter_text), this$0.getString(R.string.perpetual_position_adapter_text_5));
    }

    /**
     * Shows the profit rate for the current basis through a format string and colours it by the
     * sign of the same text.
     */
    private  void bindMarkPrice(ContentPanelBinding  binding) {
        String markPriceString = PerpetualPositionUtils.getProfitRate(this.position, this, this.signPriceEnabled);
        TextView markPriceView = binding.digitalFontTextViewEighth;
        Object[] formatArgs = new Object[] { markPriceString };
        markPriceView.setText(this.getString(R.string.vip_detail_activity_spot_fee_rate, formatArgs));
        binding.digitalFontTextViewEighth.setTextColor(TextColorUtils.getSignColor(markPriceString, this, 0, 2, null));
    }


    /**
     * Side 2 gets the rise colour and side 1 the fall colour; any other value leaves the text and
     * tint as they were.
     */
    private void bindSideStatus(ContentPanelBinding  binding) {
        int side = this.position.getSide();
        TextView sideText = binding.textViewSeventh;
        if (2 == side) {
            sideText.setText(R.string.perpetual_position_adapter_side);
            sideText.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.rise_color));
        } else {
            if (1 == side) {
                sideText.setText(R.string.confirm_dialog_action_button);
                sideText.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.fall_color));
            }

        }
    }

    /**
     * The PnL text is coloured by its own sign, so the colour and the number cannot disagree.
     */
    private void bindUnrealizedPnl(ContentPanelBinding  binding) {
        String unrealizedPnl = PerpetualPositionUtils.getUnrealizedPnl(this.position, this.signPriceEnabled);
        TextView pnlView = binding.digitalFontTextViewFourteenth;
        pnlView.setText(unrealizedPnl);
        binding.digitalFontTextViewFourteenth.setTextColor(TextColorUtils.getSignColor(unrealizedPnl, this, 0, 2, null));
    }


    /**
     * The exact opposite of the visibility changes at the top of bindPosition; frameLayoutFirst is
     * shown only while the other three views are hidden.
     */
    private void showEmptyState(ContentPanelBinding binding) {
        binding.frameLayoutFirst.setVisibility(View.VISIBLE);
        binding.scrollView.setVisibility(View.GONE);
        binding.linearLayoutContent.setVisibility(View.GONE);
        binding.frameLayoutSecond.setVisibility(View.GONE);
    }

    /**
     * Rebuilds every figure from the current position and basis; it runs on first show, on each
     * update event, after a basis change and on refresh.
     */
    private void bindPosition(ContentPanelBinding binding) {

        binding.frameLayoutFirst.setVisibility(View.GONE);
        binding.scrollView.setVisibility(View.VISIBLE);
        binding.linearLayoutContent.setVisibility(View.VISIBLE);
        binding.frameLayoutSecond.setVisibility(View.VISIBLE);
        bindSideStatus(binding);
        binding.textViewThird.setText(getMarginModeText());
        bindMarkPrice(binding);
        bindUnrealizedPnl(binding);
        // Total PnL depends on the basis flag, while the realized PnL just below is read from the
        // position alone.
        String text = PerpetualPositionUtils.getTotalPnl(this.position, this, this.signPriceEnabled);
        binding.digitalFontTextViewFifteenth.setText(text);
        binding.digitalFontTextViewFifteenth.setTextColor(TextColorUtils.getSignColor(text, this, 0, 2, null));
        text = PerpetualPositionUtils.getRealizedPnl(this.position);
        binding.digitalFontTextViewNinth.setText(text);
        binding.digitalFontTextViewNinth.setTextColor(TextColorUtils.getSignColor(text, this, 0, 2, null));
        // the price type icons follow the selected pricing basis
        int priceTypeIconResId = this.signPriceEnabled ? R.drawable.ic_perpetual_sign_price_color_text_primary : R.drawable.ic_perpetual_last_price_color_text_primary;
        binding.ivProfitRatePriceType.setImageResource(priceTypeIconResId);
        binding.ivTotalPnlPriceType.setImageResource(priceTypeIconResId);
        binding.ivUnrealizedPnlPriceType.setImageResource(priceTypeIconResId);
        TextView textAmountView = binding.digitalFontTextViewFifth;
        // Amount is trimmed to eight decimals, while the open price below uses the position's own
        // price precision.
        String trimAmount = DecimalUtils.trimToEightDecimals(this.position.getAmount());
        textAmountView.setText(trimAmount);
        TextView textOpenPrice = binding.digitalFontTextViewFourth;
        String openPrice = this.position.getOpenPrice();
        int pricePrecision = PerpetualPositionUtils.getPricePrecision(this.position);
        text = DecimalUtils.trimToDecimals(openPrice, pricePrecision);
        textOpenPrice.setText(text);
        // One TextView variable is reused for several unrelated fields; each assignment points it
        // at the next view before its text is set.
        TextView usabledMargin = binding.digitalFontTextViewFirst;
        text = PerpetualPositionUtils.getMarginAmountText(this.position, this);
        usabledMargin.setText(text);
        usabledMargin = binding.digitalFontTextViewTenth;
        text = PerpetualPositionUtils.getSignPrice(this.position);
        usabledMargin.setText(text);
        usabledMargin = binding.digitalFontTextViewThird;
        text = PerpetualPositionUtils.getLiquidationPriceText(this.position, this);
        usabledMargin.setText(text);
        usabledMargin = binding.digitalFontTextViewSeventh;
        text = PerpetualPositionUtils.getRiskText(this.position, this);
        usabledMargin.setText(text);
        usabledMargin = binding.digitalFontTextViewEleventh;
        text = PerpetualPositionUtils.getAdlText(this.position);
        usabledMargin.setText(text);
        usabledMargin = binding.digitalFontTextViewSixth;
        text = PerpetualPositionUtils.getFundingText(this.position, this);
        usabledMargin.setText(text);
        String maintainMarginAmount = this.position.getMaintainMarginAmount();
        // Maintenance margin uses the coin precision of the margin asset, not the price precision
        // used for the open price.
        int maintainMarginPrecision = AssetsCache.getCoinPrecision(PerpetualPositionUtils.getMarginAsset(this.position));
        String maintainMarginText = DecimalUtils.trimToDecimals(maintainMarginAmount, maintainMarginPrecision);
        binding.digitalFontTextViewSecond.setText(maintainMarginText);
        // stop type 3 compares against the sign price, any other type against the last price
        String takeProfitTip;
        if (PerpetualPositionUtils.hasTakeProfit(this.position)) {
            String takeProfitPrice = this.position.getTakeProfitPrice();
            String comparePrice;
            if (this.position.getTakeProfitType() == 3) {
                comparePrice = PerpetualPositionUtils.getSignPrice(this.position);
            } else {
                comparePrice = PerpetualPositionUtils.getLastPrice(this.position);
            }

            // A take-profit price above the compare price selects one string and an equal or lower
            // price the other; for example 110 against 100 selects the warning string, and 100
            // against 100 selects the other one.
            int textId = DecimalUtils.compareStrings(takeProfitPrice, comparePrice) > 0 ? R.string.position_order_dialog_fragment_warning_res : R.string.perpetual_current_position_overview_activity_text_id;
            String priceType = getString(this.position.getTakeProfitType() == 3 ? R.string.perpetual_sign_price : R.string.perpetual_last_price);
            takeProfitTip = this.getString(textId, new Object[]{priceType, this.position.getTakeProfitPrice()});
        } else {
            // With no take-profit set, a fixed placeholder string is shown instead.
            takeProfitTip = this.getString(R.string.kyc_institution_pass_activity_text_view);
        }
        binding.takeProfitText.setText(takeProfitTip);

        String stopLossTip;
        if (PerpetualPositionUtils.hasStopLoss(this.position)) {
            String stopLossPrice = this.position.getStopLossPrice();
            String comparePrice;
            if (this.position.getStopLossType() == 3) {
                comparePrice = PerpetualPositionUtils.getSignPrice(this.position);
            } else {
                comparePrice = PerpetualPositionUtils.getLastPrice(this.position);
            }
            int textId = R.string.position_order_dialog_fragment_warning_res;
            // The same split as for take-profit: stop-loss prices above the compare price keep the
            // warning string, and equal or lower ones switch to the other string.
            if (DecimalUtils.compareStrings(stopLossPrice, comparePrice) <= 0) {
                textId = R.string.perpetual_current_position_overview_activity_text_id;
            }
            String priceType = getString(this.position.getStopLossType() == 3 ? R.string.perpetual_sign_price : R.string.perpetual_last_price);
            stopLossTip = this.getString(textId, new Object[]{priceType, this.position.getStopLossPrice()});
        } else {
            stopLossTip = this.getString(R.string.kyc_institution_pass_activity_text_view);
        }

        // Stop-loss text goes to a numbered digital-font view, not to a view named like
        // takeProfitText.
        binding.digitalFontTextViewTwelfth.setText(stopLossTip);

    }

    @Override
    protected View createContentView() {
        // The binding is stored before the root is returned because initViews and every later bind
        // method read the field.
        ContentPanelBinding inflate = ContentPanelBinding.inflate(getLayoutInflater());
        binding = inflate;
        LinearLayout root = inflate.getRoot();
        return root;
    }

    @Override
    protected void initViews() {
        // Local final copy so the lambdas below can capture it.
        final ContentPanelBinding binding = this.binding;
        String market = this.getIntent().getStringExtra("extra_market_name");
        PerpetualPosition activePosition = TradeDataStore.getInstance().getActivePosition(market);
        // With no active position for the market the screen closes at once, so no listeners are
        // attached and position stays null.
        if (activePosition == null) {
            this.finish();
        } else {
            this.position = activePosition;
            // Light status-bar icons are used only outside night mode; the action layout is fitted
            // under the status bar before apply.
            Operator statusBarConfig = UltimateBarX.statusBar(this).light(!NightModeHelper.isNightMode());
            ConstraintLayout statusAndActionLayout = binding.clStatusAndAction;
            StatusBarHelper.fitStatusBar(statusBarConfig, this, statusAndActionLayout);
            statusBarConfig.apply();
            // Figures are bound before listeners are attached, so the first render does not depend
            // on any click or refresh.
            this.bindPosition(binding);
            binding.imageViewFirst.setOnClickListener(it -> onBackClick(this,it));
            binding.imageViewThird.setOnClickListener(it -> onPositionDetailClick(this,it));
            TextView marketView = binding.textViewFourth;
            // The title shows the market stored in the position rather than the raw intent extra.
            market = this.position.getMarket();
            marketView.setText(market);
            binding.linearLayoutContent.setOnClickListener(it -> onMarginModeClick(this,binding,it));
            TextView labelView = binding.underLineTextViewTenth;
            // Each label below formats a unit into its string: the margin asset for
            // amount-of-money fields, the amount unit for size, and getMoney for price fields.
            Object[] labelArgs = new Object[]{PerpetualPositionUtils.getMarginAsset(this.position)};
            labelView.setText(this.getString(R.string.perpetual_history_position_overview_activity_realized_profit_label, labelArgs));
            labelView = binding.underLineTextViewEleventh;
            labelArgs = new Object[]{PerpetualPositionUtils.getMarginAsset(this.position)};
            labelView.setText(this.getString(R.string.perpetual_position_adapter_unrealized_pnl_title, labelArgs));
            labelView = binding.underLineTextViewSeventh;
            labelArgs = new Object[]{PerpetualPositionUtils.getMarginAsset(this.position)};
            labelView.setText(this.getString(R.string.perpetual_current_position_overview_activity_label_view_2, labelArgs));
            labelView = binding.underLineTextViewFirst;
            labelArgs = new Object[]{PerpetualPositionUtils.getAmountUnit(this.position, this)};
            labelView.setText(this.getString(R.string.perpetual_position_adapter_amount_title, labelArgs));
            labelView = binding.underLineTextViewFourth;
            labelArgs = new Object[]{PerpetualPositionUtils.getMoney(this.position)};
            labelView.setText(this.getString(R.string.perpetual_position_adapter_open_price_title, labelArgs));
            labelView = binding.underLineTextViewSecond;
            labelArgs = new Object[]{PerpetualPositionUtils.getMoney(this.position)};
            labelView.setText(this.getString(R.string.perpetual_position_adapter_liq_price_title, labelArgs));
            labelView = binding.underLineTextViewEighth;
            labelArgs = new Object[]{PerpetualPositionUtils.getMoney(this.position)};
            labelView.setText(this.getString(R.string.position_order_dialog_fragment_text, labelArgs));
            labelView = binding.textViewSixth;
            labelArgs = new Object[]{PerpetualPositionUtils.getMarginAsset(this.position)};
            labelView.setText(this.getString(R.string.perpetual_current_position_overview_activity_label_view_3, labelArgs));
            labelView = binding.underLineTextViewNinth;
            labelArgs = new Object[]{PerpetualPositionUtils.getMarginAsset(this.position)};
            labelView.setText(this.getString(R.string.perpetual_current_position_overview_activity_label_view_4, labelArgs));
            labelView = binding.underLineTextViewFifth;
            labelArgs = new Object[]{PerpetualPositionUtils.getMarginAsset(this.position)};
            labelView.setText(this.getString(R.string.perpetual_position_adapter_position_margin_title, labelArgs));
            labelView = binding.underLineTextViewSixth;
            labelArgs = new Object[]{PerpetualPositionUtils.getMarginAsset(this.position)};
            labelView.setText(this.getString(R.string.perpetual_current_position_overview_activity_label_view, labelArgs));
            labelView = binding.underLineTextViewTwelfth;
            labelArgs = new Object[]{PerpetualPositionUtils.getMoney(this.position)};
            labelView.setText(this.getString(R.string.perpetual_current_position_overview_activity_label_view_6, labelArgs));
            labelView = binding.underLineTextViewThirteenth;
            labelArgs = new Object[]{PerpetualPositionUtils.getMoney(this.position)};
            labelView.setText(this.getString(R.string.perpetual_current_position_overview_activity_label_view_5, labelArgs));
            // From here each button or underlined label gets its handler; labels open tip dialogs
            // and the buttons open action dialogs.
            binding.textViewNinth.setOnClickListener(it -> onAddMarginClick(this,it));
            binding.textViewFirst.setOnClickListener(it -> onFlashCloseClick(this,it));
            binding.textViewSecond.setOnClickListener(it -> onShareClick(this,it));
            binding.textViewFifth.setOnClickListener(it -> onLeverageInfoClick(this,it));
            binding.underLineTextViewTenth.setOnClickListener( it -> onRatioInfoClick(this,it));
            binding.underLineTextViewEleventh.setOnClickListener(it -> onLiquidationInfoClick(this,it));
            binding.underLineTextViewSeventh.setOnClickListener(it-> onRiskInfoClick(this,it));
            ImageView priceTypeView = binding.ivProfitRatePriceType;
            // ResourceHelper takes a Kotlin Function0, so invoke runs perform and returns Unit.
            // The basis flag and both prices are read at click time, not when the listener is set.
            ResourceHelper.setClickListener(priceTypeView, new Function0() {
                public final void perform() {
                    boolean signPrice = signPriceEnabled;
                    String signPriceValue = PerpetualPositionUtils.getSignPrice(position);
                    String lastPrice = PerpetualPositionUtils.getLastPrice(position);
                    showPnlDialog(signPrice, signPriceValue, lastPrice);
                }

                @Override
                public Object invoke() {
                    this.perform();
                    return Unit.INSTANCE;
                }
            });
            priceTypeView = binding.ivTotalPnlPriceType;
            // Same listener as above, attached to the total-PnL price-type icon.
            ResourceHelper.setClickListener(priceTypeView, new Function0() {
                public final void perform() {
                    boolean signPrice = signPriceEnabled;
                    String signPriceValue = PerpetualPositionUtils.getSignPrice(position);
                    String lastPrice = PerpetualPositionUtils.getLastPrice(position);
                    showPnlDialog(signPrice, signPriceValue, lastPrice);
                }

                @Override
                public Object invoke() {
                    this.perform();
                    return Unit.INSTANCE;
                }
            });
            priceTypeView = binding.ivUnrealizedPnlPriceType;
            // Same listener again, for the unrealized-PnL price-type icon.
            ResourceHelper.setClickListener(priceTypeView, new Function0() {
                public final void perform() {
                    boolean signPrice = signPriceEnabled;
                    String signPriceValue = PerpetualPositionUtils.getSignPrice(position);
                    String lastPrice = PerpetualPositionUtils.getLastPrice(position);
                    showPnlDialog(signPrice, signPriceValue, lastPrice);
                }

                @Override
                public Object invoke() {
                    this.perform();
                    return Unit.INSTANCE;
                }
            });
            binding.underLineTextViewSecond.setOnClickListener(it -> onMarginInfoClick(this,it));
            binding.underLineTextViewEighth.setOnClickListener(it -> onFundingInfoClick(this,it));
            binding.underLineTextViewThird.setOnClickListener(it -> onAdlInfoClick(this,it));
            binding.textViewSixth.setOnClickListener(it -> onEntryInfoClick(this,it));
            binding.underLineTextViewNinth.setOnClickListener(it -> onMaintainInfoClick(this,it));
            binding.underLineTextViewFifth.setOnClickListener(it -> onRoeInfoClick(this,it));
            binding.underLineTextViewSixth.setOnClickListener(it -> onPnlInfoClick(this,it));
            // Pull to refresh re-reads data and hides the spinner after a fixed delay.
            binding.swipeRefreshLayout.setOnRefreshListener(() -> onRefreshSwipe(this,binding));
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onBasisPriceChanged(PerpetualBasisPriceChangedEvent event) {
        // Only the exact value "SIGN_PRICE" selects the sign price; any other value, null
        // included, selects the last price.
        boolean signPrice = "SIGN_PRICE".equals(UserSession.getPerpetualPricingBasis());
        this.signPriceEnabled = signPrice;
        // The event argument is never read by onUpdatePosition, so null is passed to trigger a
        // rebind with the new basis.
        onUpdatePosition(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration follows super.onCreate and unregistration in onDestroy comes before
        // super.onDestroy, so events are handled only while this activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onUpdatePosition(PerpetualPositionUpdateEvent event
    ) {
        // The position stays null when initViews found nothing and finished, and events can still
        // arrive before destruction.
        if (this.position == null) {
            return;
        }
        // The position is fetched again by market name, so data pushed into the store since the
        // last bind is picked up.
        PerpetualPosition updatedPosition = TradeDataStore.getInstance().getActivePosition(this.position.getMarket());

        if (updatedPosition != null) {
            this.position = updatedPosition;
            bindPosition(this.binding);
        } else {
            // If the position is gone, the old object is kept in the field, so handlers still
            // using it see the last known data while the empty state shows.
            showEmptyState(this.binding);
        }

    }

    @Override
    protected void requestData() {
        // Same steps as onBasisPriceChanged: re-read the basis, then rebind or show the empty
        // state.
        boolean signPrice = "SIGN_PRICE".equals(UserSession.getPerpetualPricingBasis());
        this.signPriceEnabled = signPrice;
        onUpdatePosition(null);
    }

    @Override
    public void onDismissed(String market) {
        ViewPropertyAnimator animator = this.binding.arrowView.animate().rotation(0.0F).setDuration(100L);
        animator.start();
    }

    @Override
    public void onLeverageSet(String market, int type, String leverage) {
        this.position.setType(type);
        this.position.setLeverage(leverage);
        this.binding.textViewThird.setText(this.getMarginModeText());
    }

}
