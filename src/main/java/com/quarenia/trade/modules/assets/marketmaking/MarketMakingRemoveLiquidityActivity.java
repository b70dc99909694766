/*
 * Lets the user remove their market-making liquidity from one market. The market id comes from a
 * deep-link query or an intent extra. initViews resolves it to base and quote assets, fills the
 * title row and the four logos. requestData then fetches the user's current position, which
 * showMyLiquidity converts into the display currency and uses to enable the remove button. A
 * remove click, throttled through a shared last-click time, sends the request; success broadcasts
 * an UpdateLiquidityEvent and shows a summary dialog that closes the screen, and one error code
 * carries a ttl that is shown in a dialog.
 */
package com.quarenia.trade.modules.assets.marketmaking;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.event.assets.UpdateLiquidityEvent;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.model.marketmaking.MarketMakingLiquidityBean;
import com.quarenia.trade.modules.GlideApp;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.MarketInfoUtils;
import com.quarenia.trade.utils.ProjectLogoUtils;
import com.quarenia.trade.utils.SpanUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.utils.ExchangeRateUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ClickFilter;
import unnamed.ConfirmDialog;
import com.trello.rxlifecycle2.android.ActivityEvent;
import unnamed.BaseDialog;
import io.reactivex.schedulers.Schedulers;
import unnamed.UriUtils;

public class MarketMakingRemoveLiquidityActivity extends BaseActivity {
    @BindView(R.id.iv_money)
    ImageView mIvMoney;
    @BindView(R.id.iv_stock)
    ImageView mIvStock;
    @BindView(R.id.tv_market)
    TextView mTvMarket;
    @BindView(R.id.tv_my_liquidity_value)
    TextView mTvMyLiquidityValue;
    @BindView(R.id.iv_my_stock)
    ImageView mIvMyStock;
    @BindView(R.id.tv_my_stock)
    TextView mTvMyStock;
    @BindView(R.id.tv_my_stock_value)
    TextView mTvMyStockValue;
    @BindView(R.id.tv_my_stock_exchange_to_currency)
    TextView mTvMyStockExchangeToCurrency;
    @BindView(R.id.iv_my_money)
    ImageView mIvMyMoney;
    @BindView(R.id.tv_my_money)
    TextView mTvMyMoney;
    @BindView(R.id.tv_my_money_value)
    TextView mTvMyMoneyValue;
    @BindView(R.id.tv_my_money_exchange_to_currency)
    TextView mTvMyMoneyExchangeToCurrency;
    @BindView(R.id.btn_remove)
    Button mBtnRemove;

    /**
     * market is set before initViews and reused by both requests; baseAsset and quoteAsset come
     * from the market info and feed the title and the success message, while currency is the
     * user's display currency read in initViews.
     */
    private String market;
    private String currency;
    private String baseAsset;
    private String quoteAsset;

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        Uri data = intent.getData();
        // A deep link carries the market as a query parameter, which defaults to empty when
        // absent; otherwise the extra written by start is used, which may be null.
        if (data != null) {
            market = UriUtils.getQueryParameter(data, "market", "");
        } else {
            market = intent.getStringExtra("market");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_market_making_remove_liquidity;
    }

    @Override
    protected int getTitleResId() {
        return R.string.market_making_operation_remove_liquidity;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // With no market, or no known market info, the method returns early and the views and
        // asset fields stay unfilled.
        if (StringUtils.isNullString(market)) {
            return;
        }

        currency = UserSession.getDisplayCurrency();
        MarketInfoItem marketInfo = MarketInfoUtils.getMarketInfo(market);
        if (marketInfo == null) {
            return;
        }
        baseAsset = marketInfo.getSellAssetType();
        quoteAsset = marketInfo.getBuyAssetType();
        mTvMarket.setText(baseAsset + "/" + quoteAsset);

        // Base-asset logos go to the stock icons and quote-asset logos to the money icons; each
        // falls back to the same placeholder when loading fails.
        GlideApp.with(this)
                .load(ProjectLogoUtils.getProjectLogo(baseAsset))
                .placeholder(R.drawable.failure_placeholder_icon)
                .error(R.drawable.failure_placeholder_icon)
                .circleCrop()
                .into(mIvStock);
        GlideApp.with(this)
                .load(ProjectLogoUtils.getProjectLogo(baseAsset))
                .placeholder(R.drawable.failure_placeholder_icon)
                .error(R.drawable.failure_placeholder_icon)
                .circleCrop()
                .into(mIvMyStock);
        GlideApp.with(this)
                .load(ProjectLogoUtils.getProjectLogo(quoteAsset))
                .placeholder(R.drawable.failure_placeholder_icon)
                .error(R.drawable.failure_placeholder_icon)
                .circleCrop()
                .into(mIvMoney);
        GlideApp.with(this)
                .load(ProjectLogoUtils.getProjectLogo(quoteAsset))
                .placeholder(R.drawable.failure_placeholder_icon)
                .error(R.drawable.failure_placeholder_icon)
                .circleCrop()
                .into(mIvMyMoney);
        mTvMyStock.setText(baseAsset);
        mTvMyMoney.setText(quoteAsset);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
    }

    @Override
    protected void requestData() {
        super.requestData();
        loadMyLiquidity();
    }

    private void loadMyLiquidity() {
        // The progress dialog shown here is closed in onFinish; the request runs on an IO thread,
        // callbacks arrive on the main thread, and bindUntilEvent(DESTROY) stops results from
        // reaching a destroyed activity.
        showProgressDialog();
        HttpClient.getInstance().getApi().fetchMyLiquidity(market)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<MarketMakingLiquidityBean>>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(HttpResult<MarketMakingLiquidityBean> data) {
                        MarketMakingLiquidityBean liquidityBean = data.getData();
                        showMyLiquidity(liquidityBean);
                    }
                });
    }

    @OnClick(R.id.btn_remove)
    public void onRemoveClick() {
        // 600 毫秒内的重复点击不处理
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            // The time is stored before the request is sent, so a second tap within the window is
            // dropped even while the first request is still running; the stored time is held by
            // ClickFilter, not by this activity.
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            // Any throwable from building or starting the request is printed and swallowed, so a
            // failed tap does not crash the screen.
            try {
                removeLiquidity();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void removeLiquidity() {
        showProgressDialog();
        HttpClient.getInstance().getApi().removeLiquidity(market)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<MarketMakingLiquidityBean>>() {
                    @Override
                    public void onError(ResponseError error) {
                        // Error code 213 carries a JSON payload whose ttl value is passed to the
                        // wait dialog, and a 213 without data shows nothing; every other code
                        // shows the server message as a toast.
                        if (error.getCode() == 213) {
                            try {
                                JSONObject data = error.getData();
                                if (data != null) {
                                    long ttl = data.getLong("ttl");
                                    showTtlDialog(ttl);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtils.show(error.getMessage());
                        }
                    }

                    @Override
                    public void onFinish() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(HttpResult<MarketMakingLiquidityBean> data) {
                        MarketMakingLiquidityBean liquidityBean = data.getData();
                        // The event is posted before the dialog appears, so other subscribers on
                        // the default EventBus can refresh their liquidity while the user reads
                        // the summary.
                        EventBus.getDefault().post(new UpdateLiquidityEvent());
                        showRemoveSuccessDialog(liquidityBean);
                    }
                });
    }

    /**
     * 展示冷却时间
     *
     * @param ttl 需要冷却的时间
     */
    private void showTtlDialog(long ttl) {
        // The leading space separates the formatted duration from the text before it in the
        // message template.
        String timeStr = " " + DateUtils.formatDuration(this, ttl);
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(getString(R.string.remove_liquidity_error_dialog_title));
        dialog.setMessage(getString(R.string.remove_liquidity_error_dialog_message, timeStr));
        dialog.setCancelable(false);
        dialog.setPositiveText(getString(R.string.i_know));
        dialog.setShowNegativeButton(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void showRemoveSuccessDialog(MarketMakingLiquidityBean liquidityBean) {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(getString(R.string.remove_liquidity_success_dialog_title));
        // The message takes, in order, the removed base amount, the base asset, the quote amount
        // and the quote asset; the asset names come from initViews rather than from the response.
        dialog.setMessage(getString(R.string.remove_liquidity_success_dialog_message,
                liquidityBean.getBaseAmount(), baseAsset, liquidityBean.getQuoteAmount(), quoteAsset));
        dialog.setCancelable(false);
        dialog.setPositiveText(getString(R.string.i_know));
        dialog.setShowNegativeButton(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
            @Override
            public void onConfirm(BaseDialog dialog) {
                // Confirming the success dialog closes this screen.
                MarketMakingRemoveLiquidityActivity.this.finish();
            }

            @Override
            public void onCancel(BaseDialog dialog) {

            }
        });
        dialog.show();
    }

    private void showMyLiquidity(MarketMakingLiquidityBean liquidityBean) {
        String baseAmount = liquidityBean.getBaseAmount();
        String quoteAmount = liquidityBean.getQuoteAmount();
        String baseAsset = liquidityBean.getBaseAsset();
        String quoteAsset = liquidityBean.getQuoteAsset();
        // Each asset's amount is converted with its cross rate to the display currency: base 2 at
        // rate 1.5 gives 3, quote 10 at rate 0.2 gives 2, and the total of 5 is what the header
        // shows.
        String baseCurrencyRate = ExchangeRateUtils.getCrossRate(baseAsset, currency);
        String quoteCurrencyRate = ExchangeRateUtils.getCrossRate(quoteAsset, currency);
        // 各币种折算为计价币种
        String baseLiquidity = DecimalUtils.trimToDecimals(DecimalUtils.multiply(baseAmount, baseCurrencyRate).toPlainString(), 8);
        String quoteLiquidity = DecimalUtils.trimToDecimals(DecimalUtils.multiply(quoteAmount, quoteCurrencyRate).toPlainString(), 8);
        // The per-asset values go through trimToDecimals with 8 places for the approximate lines,
        // while the total uses 2 places for the headline.
        String totalLiquidity = DecimalUtils.trimToDecimals(DecimalUtils.add(baseLiquidity, quoteLiquidity).toPlainString(), 2);
        // The button is enabled here only when the total is positive; nothing in this class
        // disables it again.
        if (DecimalUtils.signumString(totalLiquidity) > 0) {
            mBtnRemove.setEnabled(true);
        }

        // The number and its currency suffix get different text sizes: 26 and 14 for the total, 14
        // and 10 for the per-asset lines.
        SpannableString liquidtyString = SpanUtils.buildSizePairSpan(DecimalUtils.formatGroupedDefault(totalLiquidity), " " + currency, 26, 14);
        mTvMyLiquidityValue.setText(liquidtyString);
        // The raw amounts from the response are shown unchanged beside their converted
        // approximations.
        mTvMyStockValue.setText(baseAmount);
        SpannableString stockValueString = SpanUtils.buildSizePairSpan(getString(R.string.approximately) + " " + DecimalUtils.formatGroupedDefault(DecimalUtils.formatSmallAmount(baseLiquidity)),
                " " + currency, 14, 10);
        mTvMyStockExchangeToCurrency.setText(stockValueString);
        mTvMyMoneyValue.setText(quoteAmount);
        SpannableString moneyValueString = SpanUtils.buildSizePairSpan(getString(R.string.approximately) + " " + DecimalUtils.formatGroupedDefault(DecimalUtils.formatSmallAmount(quoteLiquidity)),
                " " + currency, 14, 10);
        mTvMyMoneyExchangeToCurrency.setText(moneyValueString);
    }

    /**
     * Starts the screen with the market as an intent extra, which is what handleIntent reads when
     * there is no data Uri.
     */
    public static void start(Context context, String market) {
        Intent starter = new Intent(context, MarketMakingRemoveLiquidityActivity.class);
        starter.putExtra("market", market);
        context.startActivity(starter);
    }
}
