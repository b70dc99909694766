/*
 * Binds the header views of a liquidity-pool screen for one market and turns taps on them into
 * dialogs or screen launches. The constructor binds views through ButterKnife before wiring the
 * pooled-assets end-drawable tap, so that field is set when the listener is attached. Title taps
 * show fixed tip dialogs, while the add, remove, profit-record and market-making-record taps first
 * check for a session token and, without one, post a NeedLoginEvent instead of opening a screen.
 * Each launched screen receives the market given to the constructor, and the APY dialog reads
 * whatever value setApy last stored.
 */
package com.quarenia.trade.modules.assets.marketmaking;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.dialog.DialogUtils;
import com.quarenia.trade.base.hybrid.CommonHybridActivity;
import com.quarenia.trade.event.account.NeedLoginEvent;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.LanguageUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.widget.TextWithDrawableView;

import org.greenrobot.eventbus.EventBus;

import unnamed.BaseDialog;
import unnamed.CheckLogin;
import unnamed.ConfirmDialog;
import unnamed.UrlConstants;

public class LiquidityPoolHeaderViewHolder {

    private final Context context;
    /**
     * Market identifier handed unchanged to each of the four liquidity and record screens this
     * holder opens.
     */
    private final String market;

    @BindView(R.id.tv_pooled_assets)
    TextWithDrawableView mTvPooledAssets;

    @BindView(R.id.tv_stock_amount)
    TextView mTvStockAmount;

    @BindView(R.id.tv_money_amount)
    TextView mTvMoneyAmount;

    @BindView(R.id.tv_total_liquidity_title)
    TextView mTvTotalLiquidityTitle;

    @BindView(R.id.tv_total_liquidity_value)
    TextView mTvTotalLiquidityValue;

    @BindView(R.id.tv_APY)
    TextView mTvAPY;

    @BindView(R.id.tv_deal_title)
    TextView mTvDealTitle;

    @BindView(R.id.tv_deal_value)
    TextView mTvDealValue;

    @BindView(R.id.tv_fee_title)
    TextView mTvFeeTitle;

    @BindView(R.id.tv_fee_value)
    TextView mTvFeeValue;

    @BindView(R.id.tv_my_stock_amount)
    TextView mTvMyStockAmount;

    @BindView(R.id.tv_my_money_amount)
    TextView mTvMyMoneyAmount;

    @BindView(R.id.tv_my_liquidity_title)
    TextView mTvMyLiquidityTitle;

    @BindView(R.id.tv_my_liquidity_value)
    TextView mTvMyLiquidityValue;

    @BindView(R.id.tv_my_proportion)
    TextView mTvMyProportion;

    @BindView(R.id.tv_add)
    TextView mTvAdd;

    @BindView(R.id.tv_remove)
    TextView mTvRemove;

    @BindView(R.id.iv_stock)
    ImageView mIvStock;

    @BindView(R.id.iv_money)
    ImageView mIvMoney;

    @BindView(R.id.iv_my_stock)
    ImageView mIvMyStock;

    @BindView(R.id.iv_my_money)
    ImageView mIvMyMoney;

    @BindView(R.id.tv_ranking_assets_title)
    TextView mTvRankingAssetsTitle;

    @BindView(R.id.ll_empty_tips)
    LinearLayout mLlEmptyTips;

    /**
     * showApyDialog returns early when StringUtils.isNullString accepts this value, so the dialog
     * can only appear after setApy has stored a rate.
     */
    private String apy;

    public LiquidityPoolHeaderViewHolder(Context context, View view, String market) {
        this.context = context;
        this.market = market;
        // Binding has to come first, because the next step dereferences mTvPooledAssets and would
        // throw a NullPointerException while the fields are still unset.
        ButterKnife.bind(this, view);
        mTvPooledAssets.setOnDrawableEndClickListener(new DrawableEndClickListener(this));
    }

    /**
     * Only stores the string, with no parsing here, so a malformed rate surfaces only when the
     * dialog multiplies it.
     */
    public void setApy(String apy) {
        this.apy = apy;
    }

    @OnClick(R.id.tv_total_liquidity_title)
    public void onTotalLiquidityTitleClick() {
        showTotalLiquidityTip();
    }

    @OnClick(R.id.tv_APY_title)
    public void onAPYTitleClick() {
        showApyTip();
    }

    @OnClick(R.id.tv_my_proportion_title)
    public void onProportionTitleClick() {
        showProportionTip();
    }

    @OnClick(R.id.tv_add)
    @CheckLogin
    public void onAddClick() {
        // A tap without a session token opens nothing; the same guard repeats in the remove and
        // both record handlers.
        if (signedIn()) {
            openAddLiquidity();
        }
    }

    @OnClick(R.id.tv_remove)
    @CheckLogin
    public void onRemoveClick() {
        if (signedIn()) {
            openRemoveLiquidity();
        }
    }

    @OnClick(R.id.fl_profit_record)
    @CheckLogin
    public void onProfitRecordClick() {
        if (signedIn()) {
            openProfitRecord();
        }
    }

    @CheckLogin
    @OnClick(R.id.fl_market_making_record)
    public void onMarketMakingRecordClick() {
        if (signedIn()) {
            openMarketMakingRecord();
        }
    }

    /** The check @CheckLogin stands for: a signed-in user, else the login screen is asked for. */
    private boolean signedIn() {
        if (UserSession.hasToken(context)) {
            return true;
        }
        // Returning false after posting keeps the caller from opening its screen, so a signed-out
        // tap produces only the login event.
        EventBus.getDefault().post(new NeedLoginEvent());
        return false;
    }

    private void openMarketMakingRecord() {
        MarketMakingRecordActivity.startWithMarket(context, market);
    }

    private void openProfitRecord() {
        MarketMakingProfitRecordActivity.launchForMarket(context, market, false);
    }

    private void openRemoveLiquidity() {
        MarketMakingRemoveLiquidityActivity.start(context, market);
    }

    private void openAddLiquidity() {
        MarketMakingAddLiquidityActivity.start(context, market);
    }

    /**
     * Public so DrawableEndClickListener can reach it; builds a cancelable confirm dialog whose
     * message shows the stored rate scaled by 100, for example an apy of "0.0525" multiplied by
     * "100" to represent 5.25, whose plain string then passes through trimToEightDecimals before
     * being formatted into the message.
     */
    public void showApyDialog() {
        if (StringUtils.isNullString(apy)) {
            return;
        }

        ConfirmDialog apyDialog = new ConfirmDialog(context);
        apyDialog.setCancelable(true);
        apyDialog.setTitle(context.getString(R.string.annualized_rate_of_return));
        // multiply gets the raw string, so a value that is not numeric fails here rather than
        // being caught by the empty check.
        apyDialog.setMessage(context.getString(R.string.annualized_rate_of_return_message,
                DecimalUtils.trimToEightDecimals(DecimalUtils.multiply(apy, "100").toPlainString())));
        apyDialog.setPositiveText(context.getString(R.string.find_out_more));
        apyDialog.setNegativeText(context.getString(R.string.close));
        apyDialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {

            @Override
            public void onConfirm(BaseDialog dialog) {
                // String.format runs on the concatenated URL, so any format specifier in it
                // receives the value of LanguageUtils.getWebLanguage().
                CommonHybridActivity.startHybridPage(context, String.format(UrlConstants.URL_HELP_ARTICLE_IN + "900005299823", LanguageUtils.getWebLanguage()));
            }

            // The close button needs no extra action, so this callback is left empty.
            @Override
            public void onCancel(BaseDialog dialog) {
            }
        });
        apyDialog.show();
    }

    /**
     * These three tips use fixed string resources and read no holder state, so they work whether
     * or not setApy has run or the user is signed in.
     */
    private void showApyTip() {
        DialogUtils.showTipDialog(context, context.getString(R.string.apy),
                context.getString(R.string.apy_message));
    }

    private void showProportionTip() {
        DialogUtils.showTipDialog(context, context.getString(R.string.proportion),
                context.getString(R.string.liquidities_message));
    }

    private void showTotalLiquidityTip() {
        DialogUtils.showTipDialog(context, context.getString(R.string.total_liquidity),
                context.getString(R.string.layer2_liquidity_message));
    }
}
