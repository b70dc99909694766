/*
 * Shows one market's liquidity pool as a list header above a ranking list filled by
 * MarketMakingRankingAdapter. The header holds pool totals, yields, 24-hour deal and fee values,
 * and the user's own share. The market comes from a deep-link query or an intent extra; initData
 * resolves its two asset types, builds the header and adapter, and sets unit-suffixed titles.
 * requestData, a LoginEvent or an UpdateLiquidityEvent each start three loads (pool info, own
 * liquidity, ranking), which run on the io scheduler, deliver on the main thread and are disposed
 * on destroy. mUnit is shared by the titles and every conversion, and a null header holder makes
 * each display path return early.
 */
package com.quarenia.trade.modules.assets.marketmaking;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.event.account.LoginEvent;
import com.quarenia.trade.event.assets.UpdateLiquidityEvent;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.model.marketmaking.MarketMakingLiquidityBean;
import com.quarenia.trade.model.marketmaking.MarketMakingLiquidityPoolBean;
import com.quarenia.trade.model.marketmaking.MarketMakingRankingBean;
import com.quarenia.trade.modules.GlideApp;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.ExchangeRateUtils;
import com.quarenia.trade.utils.MarketInfoUtils;
import com.quarenia.trade.utils.ProjectLogoUtils;
import com.quarenia.trade.utils.SpanUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.schedulers.Schedulers;
import com.trello.rxlifecycle2.android.ActivityEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.UriUtils;

public class MarketMakingLiquidityPoolActivity extends BaseActivity {
    @BindView(R.id.lv_liquidity_pool)
    ListView mLvLiquidityPool;

    /**
     * Market id from the intent. When StringUtils.isNullString flags it, initData returns before
     * building the header.
     */
    private String mMarket;
    /**
     * The sell asset of the market, used as the stock side; stays null if MarketInfoUtils does not
     * know the market.
     */
    private String mStockAsset;
    /**
     * The buy asset of the market, used as the money side; also stays null for an unknown market.
     */
    private String mMoneyAsset;
    /**
     * Display currency from UserSession; suffixes the header titles and is the target of every
     * rate conversion.
     */
    private String mUnit;

    /**
     * Null until initData completes; each display path checks it before touching header views.
     */
    private LiquidityPoolHeaderViewHolder mHeaderViewHolder;
    private MarketMakingRankingAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_market_making_liquidity_pool;
    }

    /**
     * Puts the market in the 'market' extra, which handleIntent reads when the intent carries no
     * data URI.
     */
    public static void launch(Context context, String market) {
        Intent intent = new Intent(context, MarketMakingLiquidityPoolActivity.class);
        intent.putExtra("market", market);
        context.startActivity(intent);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // A data URI takes precedence, so a deep link's 'market' query parameter is used even if
        // an extra is also present.
        Uri uri = intent.getData();
        if (uri != null) {
            mMarket = UriUtils.getQueryParameter(uri, "market", "");
        } else {
            mMarket = intent.getStringExtra("market");
        }
    }

    @Override
    protected void initData() {
        super.initData();

        // Read before the market check, so mUnit is set even when initData returns early.
        mUnit = UserSession.getDisplayCurrency();

        if (StringUtils.isNullString(mMarket)) {
            return;
        }

        MarketInfoItem info = MarketInfoUtils.getMarketInfo(mMarket);
        // An unknown market also returns before the header and adapter exist; later loads still
        // run, but their results are not shown.
        if (info == null) {
            return;
        }
        // The title reads stock/money, e.g. a sell asset A and buy asset B show as A/B.
        mStockAsset = info.getSellAssetType();
        mMoneyAsset = info.getBuyAssetType();
        mTvTitle.setText(mStockAsset + "/" + mMoneyAsset);

        View headerView = View.inflate(this, R.layout.view_liquidity_pool_header, null);
        mHeaderViewHolder = new LiquidityPoolHeaderViewHolder(this, headerView, mMarket);
        // The header is added before setAdapter, the order ListView required on older Android
        // versions for headers to appear.
        mLvLiquidityPool.addHeaderView(headerView);
        mAdapter = new MarketMakingRankingAdapter(this, mUnit);
        mLvLiquidityPool.setAdapter(mAdapter);

        // Each title gets the unit appended after a space, with 12 and 10 passed as the two sizes;
        // refreshHeaderTitles rebuilds the same five spans later.
        SpannableString totalLiquidityTitle = SpanUtils.buildTwoSizeSpan(
                getString(R.string.total_liquidity),
                " " + mUnit,
                12,
                10
        );
        mHeaderViewHolder.mTvTotalLiquidityTitle.setText(totalLiquidityTitle);
        SpannableString dealTitle = SpanUtils.buildTwoSizeSpan(
                getString(R.string.deal_value_24h),
                " " + mUnit,
                12,
                10
        );
        mHeaderViewHolder.mTvDealTitle.setText(dealTitle);
        SpannableString feeTitle = SpanUtils.buildTwoSizeSpan(
                getString(R.string.fee_value_24h),
                " " + mUnit,
                12,
                10
        );
        mHeaderViewHolder.mTvFeeTitle.setText(feeTitle);
        SpannableString myLiquidity = SpanUtils.buildTwoSizeSpan(
                getString(R.string.my_liquidity),
                " " + mUnit,
                12,
                10
        );
        mHeaderViewHolder.mTvMyLiquidityTitle.setText(myLiquidity);
        SpannableString rankingAssets = SpanUtils.buildTwoSizeSpan(
                getString(R.string.ranking_assets),
                " " + mUnit,
                12,
                10
        );
        mHeaderViewHolder.mTvRankingAssetsTitle.setText(rankingAssets);

        // The pool section and the user's section each show both logos, so each asset's logo is
        // loaded twice; the default icon covers both loading and failure.
        GlideApp.with(this).load(ProjectLogoUtils.getProjectLogo(mStockAsset))
                .placeholder(R.drawable.icon_logo_default)
                .error(R.drawable.icon_logo_default)
                .circleCrop()
                .into(mHeaderViewHolder.mIvStock);
        GlideApp.with(this).load(ProjectLogoUtils.getProjectLogo(mStockAsset))
                .placeholder(R.drawable.icon_logo_default)
                .error(R.drawable.icon_logo_default)
                .circleCrop()
                .into(mHeaderViewHolder.mIvMyStock);
        GlideApp.with(this).load(ProjectLogoUtils.getProjectLogo(mMoneyAsset))
                .placeholder(R.drawable.icon_logo_default)
                .error(R.drawable.icon_logo_default)
                .circleCrop()
                .into(mHeaderViewHolder.mIvMoney);
        GlideApp.with(this).load(ProjectLogoUtils.getProjectLogo(mMoneyAsset))
                .placeholder(R.drawable.icon_logo_default)
                .error(R.drawable.icon_logo_default)
                .circleCrop()
                .into(mHeaderViewHolder.mIvMyMoney);
    }

    /**
     * After login the display currency is re-read for the titles, and loadMyLiquidity now finds a
     * token, so real values replace the '--' placeholders.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        refreshHeaderTitles();
        loadPoolInfo();
        loadMyLiquidity();
        loadRankingList();
    }

    /**
     * A liquidity change does not touch the unit, so the titles are not rebuilt; only the three
     * sections reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateLiquidityEvent(UpdateLiquidityEvent event) {
        loadPoolInfo();
        loadMyLiquidity();
        loadRankingList();
    }

    private void refreshHeaderTitles() {
        // mUnit is updated even when there is no header, so later conversions use the new
        // currency.
        mUnit = UserSession.getDisplayCurrency();
        if (mHeaderViewHolder == null) {
            return;
        }
        SpannableString totalLiquidityTitle = SpanUtils.buildTwoSizeSpan(
                getString(R.string.total_liquidity),
                " " + mUnit,
                12,
                10
        );
        mHeaderViewHolder.mTvTotalLiquidityTitle.setText(totalLiquidityTitle);
        SpannableString dealTitle = SpanUtils.buildTwoSizeSpan(
                getString(R.string.deal_value_24h),
                " " + mUnit,
                12,
                10
        );
        mHeaderViewHolder.mTvDealTitle.setText(dealTitle);
        SpannableString feeTitle = SpanUtils.buildTwoSizeSpan(
                getString(R.string.fee_value_24h),
                " " + mUnit,
                12,
                10
        );
        mHeaderViewHolder.mTvFeeTitle.setText(feeTitle);
        SpannableString myLiquidity = SpanUtils.buildTwoSizeSpan(
                getString(R.string.my_liquidity),
                " " + mUnit,
                12,
                10
        );
        mHeaderViewHolder.mTvMyLiquidityTitle.setText(myLiquidity);
        SpannableString rankingAssets = SpanUtils.buildTwoSizeSpan(
                getString(R.string.ranking_assets),
                " " + mUnit,
                12,
                10
        );
        mHeaderViewHolder.mTvRankingAssetsTitle.setText(rankingAssets);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // Registration lets the two @Subscribe methods receive events, delivered on the main
        // thread because they touch views.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void requestData() {
        super.requestData();
        // The three requests are independent and may finish in any order; each writes its own part
        // of the header or the list.
        loadPoolInfo();
        loadMyLiquidity();
        loadRankingList();
    }

    private void loadPoolInfo() {
        // bindUntilEvent(DESTROY) disposes the request when the activity is destroyed, so a late
        // response does not reach its views.
        HttpClient.getInstance().getApi().fetchLiquidityPoolInfo(mMarket)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<MarketMakingLiquidityPoolBean>>() {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(HttpResult<MarketMakingLiquidityPoolBean> result) {
                        MarketMakingLiquidityPoolBean poolInfo = result.getData();
                        showPoolInfo(poolInfo);
                    }

                    @Override
                    public void onError(ResponseError error) {
                        // A failed request only shows a toast; the header keeps whatever values it
                        // already had.
                        ToastUtils.show(error.getMessage());
                    }
                });
    }

    private void loadMyLiquidity() {
        // No request is made without a token.
        if (!UserSession.hasToken(this)) {
            // 用户未登录，清空我的流动性
            showMyLiquidity(null);
            return;
        }
        HttpClient.getInstance().getApi().fetchMyLiquidity(mMarket)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<MarketMakingLiquidityBean>>() {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(HttpResult<MarketMakingLiquidityBean> result) {
                        MarketMakingLiquidityBean liquidity = result.getData();
                        showMyLiquidity(liquidity);
                    }

                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }
                });
    }

    private void loadRankingList() {
        HttpClient.getInstance().getApi().fetchMarketMakingRankingList(mMarket)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<List<MarketMakingRankingBean>>>() {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(HttpResult<List<MarketMakingRankingBean>> result) {
                        List<MarketMakingRankingBean> beans = result.getData();
                        // One check covers the adapter too, since initData creates mAdapter and
                        // the header holder together.
                        if (mHeaderViewHolder == null) {
                            return;
                        }
                        // Null and empty lists are handled alike: the empty tip shows and the
                        // adapter is given null.
                        if (beans == null || beans.size() == 0) {
                            mHeaderViewHolder.mLlEmptyTips.setVisibility(View.VISIBLE);
                            mAdapter.setData(null);
                        } else {
                            mHeaderViewHolder.mLlEmptyTips.setVisibility(View.GONE);
                            mAdapter.setData(beans);
                        }
                    }

                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }
                });
    }

    /**
     * Fills the pool part of the header. It dereferences poolInfo without a null check, and
     * returns when there is no header.
     */
    private void showPoolInfo(MarketMakingLiquidityPoolBean poolInfo) {
        if (mHeaderViewHolder == null) {
            return;
        }
        // 1. 设置手续费返还率
        mHeaderViewHolder.setApy(poolInfo.getFeeRefundRate());

        // 2. 设置资产数量
        String baseAmount = poolInfo.getBaseAmount();
        String quoteAmount = poolInfo.getQuoteAmount();
        // Amounts are shown as returned, with the asset type appended after a space and 20 and 12
        // passed as the two sizes.
        SpannableString stockAmountText = SpanUtils.buildTwoSizeSpan(
                baseAmount,
                " " + mStockAsset,
                20,
                12
        );
        mHeaderViewHolder.mTvStockAmount.setText(stockAmountText);
        SpannableString moneyAmountText = SpanUtils.buildTwoSizeSpan(
                quoteAmount,
                " " + mMoneyAsset,
                20,
                12
        );
        mHeaderViewHolder.mTvMoneyAmount.setText(moneyAmountText);

        // 3. 设置总流动性
        // 总流动性 = baseAmount * 基础币种汇率 + quoteAmount * 计价币种汇率（按计价单位换算）
        String dealUsd = poolInfo.getDealUsd();
        String feeUsd = poolInfo.getFeeUsd();
        // Cross rates convert each side into mUnit. Example: base 10 at rate 2 and quote 5 at rate
        // 1 give 20 + 5 = 25, each product at scale 8, and trimToDecimals with 2 then runs before
        // grouping.
        String baseUsdRate = ExchangeRateUtils.getCrossRate(mStockAsset, mUnit);
        String quoteUsdRate = ExchangeRateUtils.getCrossRate(mMoneyAsset, mUnit);
        String totalLiquidity = DecimalUtils.add(
                DecimalUtils.multiplyScale(baseAmount, baseUsdRate, 8).toPlainString(),
                DecimalUtils.multiplyScale(quoteAmount, quoteUsdRate, 8).toPlainString()
        ).toPlainString();
        totalLiquidity = DecimalUtils.trimToDecimals(totalLiquidity, 2);
        mHeaderViewHolder.mTvTotalLiquidityValue.setText(DecimalUtils.formatGroupedDefault(totalLiquidity));

        // 4. 设置上期/当前收益率
        String profitRateLastPercent = DecimalUtils.multiply(
                poolInfo.getProfitRateLast(),
                "100"
        ).toPlainString();
        String profitRatePercent = DecimalUtils.multiply(
                poolInfo.getProfitRate(),
                "100"
        ).toPlainString();
        // Rates arrive as fractions and are multiplied by 100, e.g. 0.0123 last and 0.02 current
        // become 1.23 and 2; each is formatted at scale 2 and joined as last%/current%.
        String apyText = DecimalUtils.formatScaledOrZero(profitRateLastPercent, 2) + "%" + "/" +
                DecimalUtils.formatScaledOrZero(profitRatePercent, 2) + "%";
        mHeaderViewHolder.mTvAPY.setText(apyText);

        // 5. 设置成交量/手续费
        // 该返回值是以usd为单位的，需按计价单位换算
        String unitRate = ExchangeRateUtils.getFiatRateInverse(mUnit);
        // Deal and fee values are multiplied by the factor getFiatRateInverse returns for mUnit,
        // e.g. 1000 with a factor of 7 becomes 7000 before trimming to 2 decimals and grouping.
        String dealValue = DecimalUtils.multiply(dealUsd, unitRate).toPlainString();
        dealValue = DecimalUtils.trimToDecimals(dealValue, 2);
        mHeaderViewHolder.mTvDealValue.setText(DecimalUtils.formatGroupedDefault(dealValue));
        String feeValue = DecimalUtils.multiply(feeUsd, unitRate).toPlainString();
        feeValue = DecimalUtils.trimToDecimals(feeValue, 2);
        mHeaderViewHolder.mTvFeeValue.setText(DecimalUtils.formatGroupedDefault(feeValue));
    }

    /**
     * Fills the user's section. Null, which loadMyLiquidity passes when there is no token, sets
     * all four values to "--".
     */
    private void showMyLiquidity(MarketMakingLiquidityBean liquidity) {
        if (mHeaderViewHolder == null) {
            return;
        }
        String baseAmount;
        String quoteAmount;
        String proportionText;
        String valueTotal;
        if (liquidity == null) {
            baseAmount = "--";
            quoteAmount = "--";
            proportionText = "--";
            valueTotal = "--";
        } else {
            baseAmount = liquidity.getBaseAmount();
            quoteAmount = liquidity.getQuoteAmount();
            String proportion = liquidity.getShare();
            // The share is a fraction; times 100 gives the percent, e.g. 0.005 becomes 0.5 before
            // formatWithMinPrecision.
            proportion = DecimalUtils.multiply(proportion, "100").toPlainString();
            // A zero or negative share is shown as plain 0% instead of being formatted.
            if (DecimalUtils.signumString(proportion) <= 0) {
                proportionText = "0%";
            } else {
                proportionText = DecimalUtils.formatWithMinPrecision(proportion) + "%";
            }

            // Same conversion as the pool total: each amount times its cross rate into mUnit at
            // scale 8, summed, then trimmed to 2 decimals.
            String baseUsdRate = ExchangeRateUtils.getCrossRate(mStockAsset, mUnit);
            String quoteUsdRate = ExchangeRateUtils.getCrossRate(mMoneyAsset, mUnit);
            valueTotal = DecimalUtils.add(
                    DecimalUtils.multiplyScale(baseAmount, baseUsdRate, 8).toPlainString(),
                    DecimalUtils.multiplyScale(quoteAmount, quoteUsdRate, 8).toPlainString()
            ).toPlainString();
            valueTotal = DecimalUtils.trimToDecimals(valueTotal, 2);
        }

        SpannableString stockAmountText = SpanUtils.buildTwoSizeSpan(
                baseAmount,
                " " + mStockAsset,
                20,
                12
        );
        mHeaderViewHolder.mTvMyStockAmount.setText(stockAmountText);
        SpannableString moneyAmountText = SpanUtils.buildTwoSizeSpan(
                quoteAmount,
                " " + mMoneyAsset,
                20,
                12
        );
        mHeaderViewHolder.mTvMyMoneyAmount.setText(moneyAmountText);
        // "--" marks the no-data case and skips grouping, which is applied only to a computed
        // value.
        if ("--".equals(valueTotal)) {
            mHeaderViewHolder.mTvMyLiquidityValue.setText(valueTotal);
        } else {
            mHeaderViewHolder.mTvMyLiquidityValue.setText(
                    DecimalUtils.formatGroupedDefault(valueTotal)
            );
        }
        mHeaderViewHolder.mTvMyProportion.setText(proportionText);
    }
}
