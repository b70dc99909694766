/*
 * Shows a read-only summary of one closed perpetual position and links to its tabbed detail
 * screen. The Companion's jump puts the position into an intent under "extra_history_position".
 * handleIntent reads it back into historyPosition, createContentView inflates the binding, and
 * initViews fills every field from those two. Market info, looked up by market name, supplies the
 * money and stock asset names for the labels and the decimal precision for prices, profit and
 * value. Label taps open tip dialogs, and the back arrow finishes the activity.
 */
package com.quarenia.trade.modules.contract.perpetual.positiondetail;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseViewBindingActivity;
import com.quarenia.trade.base.component.dialog.DialogUtils;
import com.quarenia.trade.model.perpetual.PerpetualHistoryPosition;
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.utils.AssetsCache;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.PerpetualMarketUtils;
import com.quarenia.trade.widget.textview.UnderLineTextView;

import java.util.Objects;

import unnamed.ActivityPerpetualHistoryPositionOverviewBinding;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import unnamed.ClickFilter;
import org.aspectj.runtime.reflect.Factory;
import kotlin.Unit;
import unnamed.PerpetualPositionUtilsKt;
import unnamed.ResourceHelper;
import unnamed.StatusBarHelper;
import unnamed.TextColorUtils;
import unnamed.NightModeHelper;
import com.zackratos.ultimatebarx.ultimatebarx.UltimateBarX;
import com.zackratos.ultimatebarx.ultimatebarx.operator.Operator;

public final class PerpetualHistoryPositionOverviewActivity extends BaseViewBindingActivity {
    public static final Companion Companion = new Companion();

    /**
     * Set in createContentView and read throughout initViews, so inflation has to happen before
     * any view is bound.
     */
    private ActivityPerpetualHistoryPositionOverviewBinding binding;
    /**
     * Filled only by handleIntent; every bind method and the detail click read it, so it must be
     * set before initViews runs.
     */
    private PerpetualHistoryPosition historyPosition;

    /**
     * Puts asset names into the column labels; the open, enter and exit price labels always use
     * money. For type 1, realized profit and max value are labelled in money and max amount in
     * stock. For type 2, profit and value switch to stock and the amount label takes a fixed
     * string instead of an asset. Any other type returns after the three price labels, leaving the
     * remaining labels as the layout set them.
     */
    private final void bindPriceLabels(ActivityPerpetualHistoryPositionOverviewBinding binding, int type, String money, String stock) {
        binding.tvOpenPriceLabel.setText(this.getString(R.string.perpetual_position_adapter_open_price_title, new Object[]{money}));
        binding.tvEnterPriceLabel.setText(this.getString(R.string.perpetual_history_position_overview_activity_enter_price_label, new Object[]{money}));
        binding.tvExitPriceLabel.setText(this.getString(R.string.perpetual_history_position_overview_activity_exit_price_label, new Object[]{money}));
        TextView valueLabelView;
        String valueLabel;
        if(type != 1) {
            if(type != 2) {
                return;
            }
            binding.tvRealizedProfitLabel.setText(this.getString(R.string.perpetual_history_position_overview_activity_realized_profit_label, new Object[]{stock}));
            binding.tvMaxAmountLabel.setText(this.getString(R.string.perpetual_history_position_overview_activity_max_amount_label, new Object[]{this.getString(R.string.perpetual_info_activity_text)}));
            valueLabelView = binding.tvMaxValueLabel;
            valueLabel = this.getString(R.string.perpetual_history_position_overview_activity_value_label, new Object[]{stock});
        }
        else {
            binding.tvRealizedProfitLabel.setText(this.getString(R.string.perpetual_history_position_overview_activity_realized_profit_label, new Object[]{money}));
            binding.tvMaxAmountLabel.setText(this.getString(R.string.perpetual_history_position_overview_activity_max_amount_label, new Object[]{stock}));
            valueLabelView = binding.tvMaxValueLabel;
            valueLabel = this.getString(R.string.perpetual_history_position_overview_activity_value_label, new Object[]{money});
        }
        valueLabelView.setText(valueLabel);
    }

    /**
     * Formats the profit rate through a format string and colours the view by the sign of that
     * same rate string, so the text and its colour come from one value.
     */
    private final void bindRoeText(ActivityPerpetualHistoryPositionOverviewBinding binding) {
        PerpetualHistoryPosition position = this.historyPosition;
        String roe = PerpetualPositionUtilsKt.getProfitRate(position);
        binding.tvRoe.setText(this.getString(R.string.vip_detail_activity_spot_fee_rate, new Object[]{roe}));
        TextView roeView = binding.tvRoe;
        roeView.setTextColor(TextColorUtils.getSignColor(roe, this, 0, 2, null));
    }

    /**
     * The colour is taken from the sign of the raw profit string, while the shown text is trimmed
     * to the market precision.
     */
    private final void bindRealizedProfit(ActivityPerpetualHistoryPositionOverviewBinding binding, PerpetualHistoryPosition position, int precision) {
        TextView profitView = binding.tvRealizedProfit;
        String profitReal = position.getProfitReal();
        profitView.setTextColor(TextColorUtils.getSignColor(profitReal, this, 0, 2, null));
        binding.tvRealizedProfit.setText(DecimalUtils.trimToDecimals(position.getProfitReal(), precision));
    }

    /**
     * Side 2 gets the rise-colour tag and side 1 the fall-colour tag; any other side leaves the
     * tag's text and tint as the layout set them.
     */
    private final void bindSideTag(ActivityPerpetualHistoryPositionOverviewBinding binding) {
        PerpetualHistoryPosition position = this.historyPosition;
        int side = position.getSide();
        if(2 == side) {
            binding.tvSide.setText(R.string.perpetual_position_adapter_side);
            binding.tvSide.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.rise_color));
            return;
        }
        if(1 == side) {
            binding.tvSide.setText(R.string.confirm_dialog_action_button);
            binding.tvSide.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.fall_color));
        }
    }

    @Override  // com.quarenia.trade.base.component.activity.BaseViewBindingActivity
    protected View createContentView() {
        ActivityPerpetualHistoryPositionOverviewBinding binding = ActivityPerpetualHistoryPositionOverviewBinding.inflate(this.getLayoutInflater());
        this.binding = binding;
        return binding.getRoot();
    }

    @Override  // com.quarenia.trade.base.component.activity.BaseViewBindingActivity
    protected void handleIntent(Intent intent) {
        Parcelable parcelable = intent.getParcelableExtra("extra_history_position");
        // Throws NullPointerException when the extra is missing, so the screen fails here rather
        // than later when initViews reads the position.
        Objects.requireNonNull(parcelable);
        this.historyPosition = (PerpetualHistoryPosition)parcelable;
    }

    @Override  // com.quarenia.trade.base.component.activity.BaseViewBindingActivity
    protected void initViews() {
        ActivityPerpetualHistoryPositionOverviewBinding binding = this.binding;
        // The bar's light flag is set only outside night mode; fitStatusBar adjusts the top layout
        // before the bar is made transparent and applied.
        Operator barXConfig = UltimateBarX.statusBar(this).light(!NightModeHelper.isNightMode());
        ConstraintLayout statusAndActionLayout = this.binding.clStatusAndAction;
        StatusBarHelper.fitStatusBar(barXConfig, this, statusAndActionLayout);
        barXConfig.transparent().apply();
        binding.ivBack.setOnClickListener(view -> onBackClick(this, view));
        binding.tvDetail.setOnClickListener(view -> onDetailClick(this, view));
        this.bindSideTag(binding);
        TextView marketView = binding.tvMarket;
        marketView.setText(this.historyPosition.getMarket());
        this.bindRoeText(binding);
        // Falls back to the offline market list when the live list has no market by this name; if
        // both miss, the defaults below stay in place.
        PerpetualMarketInfo marketInfo = PerpetualMarketUtils.getMarketByName(this.historyPosition.getMarket());
        if(marketInfo == null) {
            marketInfo = PerpetualMarketUtils.getOfflineMarketByName(this.historyPosition.getMarket());
        }
        // With no market found, the stock name is empty, money is "USD" and type is 1, so labels
        // read in USD and precision is looked up for "USD".
        String stock = "";
        String money = "USD";
        int type = 1;
        if(marketInfo != null) {
            money = marketInfo.getMoney();
            stock = marketInfo.getStock();
            type = marketInfo.getType();
        }
        // Type 1 takes precision from the money asset and every other type from the stock asset.
        // For example, a type 2 market uses its stock asset's decimals for profit, open price and
        // max value.
        String precisionAsset = type == 1 ? money : stock;
        int precision = AssetsCache.getCoinPrecision(precisionAsset);
        this.bindPriceLabels(binding, type, money, stock);
        this.bindRealizedProfit(binding, this.historyPosition, precision);
        TextView openPriceView = binding.tvOpenPrice;
        openPriceView.setText(DecimalUtils.trimToDecimals(this.historyPosition.getOpenPrice(), precision));
        TextView enterPriceView = binding.tvEnterPrice;
        PerpetualHistoryPosition position = this.historyPosition;
        // An empty or zero first price shows the placeholder string, so "" and "0" both give the
        // placeholder. Any other price keeps up to eight decimals rather than the market precision
        // used for the open price.
        String enterPrice = TextUtils.isEmpty(position.getFirstPrice()) ? this.getString(R.string.kyc_institution_pass_activity_text_view) : (DecimalUtils.signumString(position.getFirstPrice()) == 0 ? this.getString(R.string.kyc_institution_pass_activity_text_view) : DecimalUtils.trimToEightDecimals(position.getFirstPrice()));
        enterPriceView.setText(enterPrice);
        TextView exitPriceView = binding.tvExitPrice;
        // The exit price follows the same empty-or-zero placeholder rule, using the latest price.
        String exitPrice = TextUtils.isEmpty(position.getLatestPrice()) ? this.getString(R.string.kyc_institution_pass_activity_text_view) : (DecimalUtils.signumString(position.getLatestPrice()) == 0 ? this.getString(R.string.kyc_institution_pass_activity_text_view) : DecimalUtils.trimToEightDecimals(position.getLatestPrice()));
        exitPriceView.setText(exitPrice);
        TextView maxAmountView = binding.tvMaxAmount;
        // The max amount is trimmed to eight decimals whatever the market precision is.
        maxAmountView.setText(DecimalUtils.trimToEightDecimals(this.historyPosition.getAmountMax()));
        TextView maxValueView = binding.tvMaxValue;
        maxValueView.setText(DecimalUtils.trimToDecimals(this.historyPosition.getOpenValMax(), precision));
        TextView openTimeView = binding.tvOpenTime;
        openTimeView.setText(DateUtils.format(this.historyPosition.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        TextView closeTimeView = binding.tvCloseTime;
        closeTimeView.setText(DateUtils.format(this.historyPosition.getFlatTime(), "yyyy-MM-dd HH:mm:ss"));
        binding.tvRoeLabel.setOnClickListener(view -> onRoeLabelClick(this, view));
        binding.tvRealizedProfitLabel.setOnClickListener(view -> onRealizedProfitLabelClick(this, view));
        UnderLineTextView enterPriceLabel = binding.tvEnterPriceLabel;
        // Each price label opens its own tip dialog with a title string and a body string.
        ResourceHelper.setClickListener(enterPriceLabel, () -> {
            DialogUtils.showTipDialog(this, this.getString(R.string.perpetual_history_position_overview_activity_text), this.getString(R.string.perpetual_history_position_overview_activity_text_2));
            return Unit.INSTANCE;
        });
        UnderLineTextView exitPriceLabel = binding.tvExitPriceLabel;
        ResourceHelper.setClickListener(exitPriceLabel, () -> {
            DialogUtils.showTipDialog(this, this.getString(R.string.perpetual_history_position_overview_activity_text_3), this.getString(R.string.perpetual_history_position_overview_activity_text_4));
            return Unit.INSTANCE;
        });
    }

    private static final void onBackClick(PerpetualHistoryPositionOverviewActivity activity, View view) {
        activity.finish();
    }

    /**
     * Builds a PerpetualPositionDetailInfo from the position's id, side, market,
     * settlement-currency text and quote currency, then opens the detail screen, which reads that
     * info from its own extra.
     */
    private static final void onDetailClick(PerpetualHistoryPositionOverviewActivity activity, View view) {
        PerpetualPositionDetailActivity.Companion detailCompanion = PerpetualPositionDetailActivity.Companion;
        String positionId = activity.historyPosition.getPositionId();
        int side = activity.historyPosition.getSide();
        String market = activity.historyPosition.getMarket();
        String marginTypeText = PerpetualPositionUtilsKt.getSettlementCurrency(activity.historyPosition, activity);
        detailCompanion.jump(activity, new PerpetualPositionDetailInfo(positionId, side, market, marginTypeText, PerpetualPositionUtilsKt.getQuoteCurrency(activity.historyPosition), null, 0x20, null));
    }

    private static final void onRoeLabelClick(PerpetualHistoryPositionOverviewActivity activity, View view) {
        DialogUtils.showTipDialog(activity, activity.getString(R.string.perpetual_position_adapter_text_11), activity.getString(R.string.perpetual_history_position_overview_activity_text_5));
    }

    private static final void onRealizedProfitLabelClick(PerpetualHistoryPositionOverviewActivity activity, View view) {
        DialogUtils.showTipDialog(activity, activity.getString(R.string.perpetual_current_position_overview_activity_text_15), activity.getString(R.string.perpetual_current_position_overview_activity_text_16));
    }

    public static final class Companion {
        /**
         * Describes jump once, in the static initializer, so each call to jump can build its join
         * point from it.
         */
        private static JoinPoint.StaticPart jumpStaticPart = null;

        static {
            initJoinPoints();
        }

        private Companion() {}

        private static void initJoinPoints() {
            Factory factory = new Factory("PerpetualHistoryPositionOverviewActivity.kt", Companion.class);
            jumpStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "jump",
                    "com.quarenia.trade.modules.contract.perpetual.positiondetail.PerpetualHistoryPositionOverviewActivity$Companion",
                    "android.content.Context:com.quarenia.trade.model.perpetual.PerpetualHistoryPosition",
                    "context:historyPosition", "", "void"), 0);
        }

        /**
         * Does the launch itself, putting the position under the key that handleIntent reads back.
         */
        private static final void startOverview(Companion companion, Context context,
                PerpetualHistoryPosition historyPosition, JoinPoint joinPoint) {
            Intent intent = new Intent(context, PerpetualHistoryPositionOverviewActivity.class);
            intent.putExtra("extra_history_position", historyPosition);
            context.startActivity(intent);
        }

        // Ignores jumps that follow the last click within 600 ms.
        private static final void jumpWithClickFilter(Companion companion, Context context,
                PerpetualHistoryPosition position, JoinPoint joinPoint, ClickFilter clickFilter,
                ProceedingJoinPoint proceedingJoinPoint) {
            // The last click time is static in ClickFilter and is updated only when a jump passes.
            // With a pass at 1000 ms, a call at 1400 ms is ignored (400 < 600) and one at 1650 ms
            // passes. Any other click that updated the time within the window also suppresses this
            // jump. The time is recorded before the launch, so a failed launch still blocks
            // repeats for 600 ms.
            if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
                ClickFilter.setLastClickTime(System.currentTimeMillis());
                try {
                    startOverview(companion, context, position, proceedingJoinPoint);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Entry point for opening the overview; every call goes through the click filter, so rapid
         * repeated calls open at most one screen per 600 ms window.
         */
        public final void jump(Context context, PerpetualHistoryPosition position) {
            JoinPoint joinPoint = Factory.makeJP(jumpStaticPart, this, this, context, position);
            jumpWithClickFilter(this, context, position, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
        }
    }
}
