/*
 * Lets the user add liquidity to one market's pool by entering a stock amount and a money amount,
 * keeping the two in step with the pool's rate. requestData loads the available balances from
 * TradeDataStore and fetches pool info (reserves, finite price range) and the pool price.
 * applyPoolPrice turns the price response into the two conversion rates and decides which input
 * fields stay editable. Text watchers on both fields trim extra decimals, flag amounts above the
 * balance, recompute the pool share and fill the other field, and then updateAddButton decides
 * whether adding is allowed. Pressing add posts both typed amounts to the server, broadcasts
 * UpdateLiquidityEvent and shows a confirmation that closes the screen.
 */
package com.quarenia.trade.modules.assets.marketmaking;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.datamanager.TradeDataStore;
import com.quarenia.trade.event.assets.UpdateLiquidityEvent;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.model.marketmaking.MarketMakingAddLiquidityBody;
import com.quarenia.trade.model.marketmaking.MarketMakingLiquidityBean;
import com.quarenia.trade.model.marketmaking.MarketMakingLiquidityPoolBean;
import com.quarenia.trade.model.websocket.trade.Asset;
import com.quarenia.trade.utils.AppsFlyerUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.FontCache;
import com.quarenia.trade.utils.LanguageUtils;
import com.quarenia.trade.utils.MarketInfoUtils;
import com.quarenia.trade.utils.ProjectLogoUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.widget.SimpleTextWatcher;
import com.quarenia.trade.modules.GlideApp;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.schedulers.Schedulers;
import unnamed.BaseDialog;
import unnamed.SingleClick;
import unnamed.ConfirmDialog;
import com.trello.rxlifecycle2.android.ActivityEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.UriUtils;

/**
 * Amounts, rates and balances are kept as decimal strings and are compared and computed only
 * through DecimalUtils.
 */
public class MarketMakingAddLiquidityActivity extends BaseActivity {

    @BindView(R.id.et_stock)
    EditText mEtStock;
    @BindView(R.id.et_money)
    EditText mEtMoney;
    @BindView(R.id.tv_stock_all)
    TextView mTvStockAll;
    @BindView(R.id.tv_money_all)
    TextView mTvMoneyAll;
    @BindView(R.id.iv_stock)
    ImageView mIvStock;
    @BindView(R.id.iv_money)
    ImageView mIvMoney;
    @BindView(R.id.tv_stock)
    TextView mTvStock;
    @BindView(R.id.tv_money)
    TextView mTvMoney;
    @BindView(R.id.ll_stock_editor)
    LinearLayout mLlStockEditor;
    @BindView(R.id.ll_money_editor)
    LinearLayout mLlMoneyEditor;
    @BindView(R.id.tv_stock_error_tips)
    TextView mTvStockErrorTips;
    @BindView(R.id.tv_money_error_tips)
    TextView mTvMoneyErrorTips;
    @BindView(R.id.tv_one_stock_exchange_to_money_title)
    TextView mTvOneStockExchangeToMoneyTitle;
    @BindView(R.id.tv_one_stock_exchange_to_money_value)
    TextView mTvOneStockExchangeToMoneyValue;
    @BindView(R.id.tv_one_money_exchange_to_stock_title)
    TextView mTvOneMoneyExchangeToStockTitle;
    @BindView(R.id.tv_one_money_exchange_to_stock_value)
    TextView mTvOneMoneyExchangeToStockValue;
    @BindView(R.id.tv_ratio_of_pool)
    TextView mTvRatioOfPool;
    @BindView(R.id.tv_stock_balance)
    TextView mTvStockBalance;
    @BindView(R.id.tv_money_balance)
    TextView mTvMoneyBalance;
    @BindView(R.id.tv_finite_tips)
    TextView mTvFiniteTips;
    @BindView(R.id.btn_add)
    Button mBtnAdd;

    private String marketName;
    private String stockAssetType;
    private String moneyAssetType;
    /**
     * Money per one stock unit, read by updateMoneyFromStock; it stays "0" until applyPoolPrice
     * runs, so until then any derived money amount is zero.
     */
    private String stockToMoneyRate = "0";
    /**
     * Stock per one money unit, read by updateStockFromMoney, with the same "0" default until
     * applyPoolPrice runs.
     */
    private String moneyToStockRate = "0";
    /**
     * Pool reserves, set only by fetchPoolInfo and null until that response arrives; the stock and
     * money watchers add the typed amount to them to get the pool share.
     */
    private String poolBaseAmount;
    private String poolQuoteAmount;
    /**
     * Last computed pool share in percent, kept with up to 20 decimals; the view shows it cut to
     * two.
     */
    private String poolRatio = "0";
    /**
     * Available balances as trimmed decimal strings; they stay "0" until refreshBalances finds the
     * asset, so until then any positive entry shows the over-balance tip.
     */
    private String stockBalance = "0";
    private String moneyBalance = "0";
    /**
     * Allowed decimal places per field, from the market info; at the default 0 the watchers remove
     * any digit typed after the dot.
     */
    private int stockPrecision;
    private int moneyPrecision;

    /**
     * Opens the screen for the given market name, passed as the "market" extra that handleIntent
     * reads back.
     */
    public static void start(Context context, String market) {
        Intent intent = new Intent(context, MarketMakingAddLiquidityActivity.class);
        intent.putExtra("market", market);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_market_making_add_liquidity;
    }

    @Override
    protected int getTitleResId() {
        return R.string.market_making_add_liquidity_activity_text_2;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);

        Uri uri = intent.getData();
        if (uri != null) {
            marketName = UriUtils.getQueryParameter(uri, "market", "");
        } else {
            marketName = intent.getStringExtra("market");
        }
    }

    @Override
    protected void initData() {
        super.initData();

        MarketInfoItem marketInfoItem = MarketInfoUtils.getMarketInfo(marketName);
        if (marketInfoItem == null) {
            return;
        }

        stockAssetType = marketInfoItem.getSellAssetType();
        moneyAssetType = marketInfoItem.getBuyAssetType();
        mTvStock.setText(stockAssetType);
        mTvMoney.setText(moneyAssetType);
        stockPrecision = marketInfoItem.getSellAssetTypePlaces();
        moneyPrecision = marketInfoItem.getBuyAssetTypePlaces();
        GlideApp.with(this)
                .load(ProjectLogoUtils.getProjectLogo(stockAssetType))
                .placeholder(R.drawable.ic_default_coin_new)
                .error(R.drawable.ic_default_coin_new)
                .circleCrop()
                .into(mIvStock);
        GlideApp.with(this)
                .load(ProjectLogoUtils.getProjectLogo(moneyAssetType))
                .placeholder(R.drawable.ic_default_coin_new)
                .error(R.drawable.ic_default_coin_new)
                .circleCrop()
                .into(mIvMoney);
        // Both titles use one format string; only the order of the two asset-type arguments
        // differs between Chinese and other locales, so a change to the string's placeholders
        // affects both branches.
        if (LanguageUtils.isChinese()) {
            mTvOneStockExchangeToMoneyTitle.setText(getString(R.string.market_making_add_liquidity_activity_one_stock_exchange_to_money_title, stockAssetType, moneyAssetType));
            mTvOneMoneyExchangeToStockTitle.setText(getString(R.string.market_making_add_liquidity_activity_one_stock_exchange_to_money_title, moneyAssetType, stockAssetType));
        } else {
            mTvOneStockExchangeToMoneyTitle.setText(getString(R.string.market_making_add_liquidity_activity_one_stock_exchange_to_money_title, moneyAssetType, stockAssetType));
            mTvOneMoneyExchangeToStockTitle.setText(getString(R.string.market_making_add_liquidity_activity_one_stock_exchange_to_money_title, stockAssetType, moneyAssetType));
        }
        // Shows the defaults ("0" rates, "0%" share, "0" balances) until the responses started in
        // requestData replace them.
        mTvOneStockExchangeToMoneyValue.setText(stockToMoneyRate);
        mTvOneMoneyExchangeToStockValue.setText(moneyToStockRate);
        mTvRatioOfPool.setText(poolRatio + "%");
        mTvStockBalance.setText(getString(R.string.market_making_add_liquidity_activity_stock_balance, stockBalance));
        mTvMoneyBalance.setText(getString(R.string.market_making_add_liquidity_activity_stock_balance, moneyBalance));
    }

    @SingleClick
    @OnClick(R.id.btn_add)
    public void onAddClick() {
        addLiquidity();
    }

    /**
     * Sends the two field texts as typed, with no checks here; the button only allows this call
     * when updateAddButton accepted both fields. The subscription is bound to the DESTROY event so
     * its callbacks stop once the screen is gone.
     */
    private void addLiquidity() {
        String stockAmount = mEtStock.getText().toString();
        String moneyAmount = mEtMoney.getText().toString();

        showProgressDialog();
        HttpClient.getInstance()
                .getApi()
                .addLiquidity(new MarketMakingAddLiquidityBody(marketName, stockAmount, moneyAmount))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<MarketMakingLiquidityBean>>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(HttpResult<MarketMakingLiquidityBean> result) {
                        // Logs an "amm" event, then posts UpdateLiquidityEvent on the default
                        // EventBus before showing the dialog, which is built from the amounts the
                        // server returned rather than the typed ones.
                        AppsFlyerUtils.trackEvent(MarketMakingAddLiquidityActivity.this, "amm");
                        MarketMakingLiquidityBean liquidityBean = result.getData();
                        EventBus.getDefault().post(new UpdateLiquidityEvent());
                        showAddSuccess(liquidityBean);
                    }
                });
    }

    @OnClick(R.id.tv_money_all)
    public void onMoneyAllClick() {
        mEtMoney.requestFocus();
        mEtMoney.setText(moneyBalance);
        mEtMoney.setSelection(mEtMoney.length());
    }

    @OnClick(R.id.tv_stock_all)
    public void onStockAllClick() {
        mEtStock.requestFocus();
        mEtStock.setText(stockBalance);
        mEtStock.setSelection(mEtStock.length());
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();

        mEtStock.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                String amountBefore = editable.toString();
                // A leading dot clears the field; that setText runs this watcher again with empty
                // text, which resets the style and the button.
                if (amountBefore.startsWith(".")) {
                    mEtStock.setText("");
                    return;
                }
                // Extra decimals are removed one character at a time from the end, e.g. with
                // stockPrecision 2 the text "1.234" becomes "1.23". Changing the Editable here
                // runs the watcher again on the shortened text.
                int index = amountBefore.indexOf(".");
                if (index > 0 && amountBefore.substring(index + 1).length() > stockPrecision) {
                    editable.delete(amountBefore.length() - 1, amountBefore.length());
                }

                // Empty text gets the small default style, non-empty text the larger bold DIN
                // style. The setEnabled(true) below is provisional; updateAddButton at the end
                // sets the final state.
                String amount = editable.toString();
                if (StringUtils.isNullString(amount)) {
                    mEtStock.setTextSize(12.0f);
                    mEtStock.setTypeface(Typeface.DEFAULT);
                } else {
                    mEtStock.setTextSize(15.0f);
                    mEtStock.setTypeface(FontCache.getDinTypeface(MarketMakingAddLiquidityActivity.this), Typeface.BOLD);
                    mBtnAdd.setEnabled(true);
                }

                // A balance smaller than the entry shows the tip, e.g. balance 10 and amount 12.
                // The tip text doubles as state: updateAddButton keeps the button disabled while
                // it is non-empty.
                if (!StringUtils.isNullString(amount) && DecimalUtils.compareStrings(stockBalance, amount) < 0) {
                    mTvStockErrorTips.setText(getString(R.string.market_making_add_liquidity_activity_stock_error_tips));
                } else {
                    mTvStockErrorTips.setText("");
                }

                // Pool share is amount divided by (stock reserve plus amount) at scale 20, times
                // 100. For example 50 typed into a reserve of 150 gives 50 / 200 = 0.25, shown as
                // 25%. A share above 0 but under 0.01 shows "<0.01%"; a zero total gives 0%.
                if (mEtStock.hasFocus()) {
                    // Share of the pool after adding the entered amount, in percent
                    String newPoolAmount;
                    if (StringUtils.isNullString(amount)) {
                        newPoolAmount = poolBaseAmount;
                    } else {
                        newPoolAmount = DecimalUtils.add(amount, poolBaseAmount).toPlainString();
                    }
                    String ratio;
                    if (DecimalUtils.signumString(newPoolAmount) != 0) {
                        ratio = DecimalUtils.divideScale(amount, newPoolAmount, 20).toPlainString();
                    } else {
                        ratio = "0";
                    }
                    poolRatio = DecimalUtils.trimToDecimals(DecimalUtils.multiply(ratio, "100").toPlainString(), 20);
                    if (DecimalUtils.compareStrings(poolRatio, "0.01") < 0 && DecimalUtils.signumString(poolRatio) != 0) {
                        mTvRatioOfPool.setText("<0.01%");
                    } else {
                        mTvRatioOfPool.setText(DecimalUtils.trimToDecimals(poolRatio, 2) + "%");
                    }

                    // A disabled money field was locked at 0 by applyPoolPrice, so it is left as
                    // it is.
                    if (mEtMoney.isEnabled()) {
                        updateMoneyFromStock(amount);
                    }
                }

                // Runs on every change, focused or not, so fills made by the other watcher or an
                // "all" button also update the button.
                updateAddButton();
            }
        });

        mEtMoney.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Mirror of the stock watcher, using moneyPrecision, moneyBalance and the quote
                // reserve poolQuoteAmount.
                String amountBefore = editable.toString();
                if (amountBefore.startsWith(".")) {
                    mEtMoney.setText("");
                    return;
                }
                int index = amountBefore.indexOf(".");
                if (index > 0 && amountBefore.substring(index + 1).length() > moneyPrecision) {
                    editable.delete(amountBefore.length() - 1, amountBefore.length());
                }

                String amount = editable.toString();
                // Unlike the stock watcher, this branch only changes the style and leaves enabling
                // entirely to updateAddButton.
                if (StringUtils.isNullString(amount)) {
                    mEtMoney.setTextSize(12.0f);
                    mEtMoney.setTypeface(Typeface.DEFAULT);
                } else {
                    mEtMoney.setTextSize(15.0f);
                    mEtMoney.setTypeface(FontCache.getDinTypeface(MarketMakingAddLiquidityActivity.this), Typeface.BOLD);
                }

                if (!StringUtils.isNullString(amount) && DecimalUtils.compareStrings(moneyBalance, amount) < 0) {
                    mTvMoneyErrorTips.setText(getString(R.string.market_making_add_liquidity_activity_stock_error_tips));
                } else {
                    mTvMoneyErrorTips.setText("");
                }

                // Same share formula against the quote reserve, e.g. 100 typed into 300 gives 25%.
                // The result overwrites poolRatio, so the field edited last decides the shown
                // share.
                if (mEtMoney.hasFocus()) {
                    // Share of the pool after adding the entered amount, in percent
                    String newPoolAmount;
                    if (StringUtils.isNullString(amount)) {
                        newPoolAmount = poolQuoteAmount;
                    } else {
                        newPoolAmount = DecimalUtils.add(amount, poolQuoteAmount).toPlainString();
                    }
                    String ratio;
                    if (DecimalUtils.signumString(newPoolAmount) != 0) {
                        ratio = DecimalUtils.divideScale(amount, newPoolAmount, 20).toPlainString();
                    } else {
                        ratio = "0";
                    }
                    poolRatio = DecimalUtils.trimToDecimals(DecimalUtils.multiply(ratio, "100").toPlainString(), 20);
                    if (DecimalUtils.compareStrings(poolRatio, "0.01") < 0 && DecimalUtils.signumString(poolRatio) != 0) {
                        mTvRatioOfPool.setText("<0.01%");
                    } else {
                        mTvRatioOfPool.setText(DecimalUtils.trimToDecimals(poolRatio, 2) + "%");
                    }

                    // A disabled stock field was locked at 0 by applyPoolPrice and is not
                    // rewritten.
                    if (mEtStock.isEnabled()) {
                        updateStockFromMoney(amount);
                    }
                }

                updateAddButton();
            }
        });
    }

    /**
     * Called from the money watcher only while the money field has focus. Empty money clears the
     * stock field; otherwise stock equals money times moneyToStockRate at stockPrecision, e.g. 10
     * times 0.20 at precision 2 gives 2.00, shown after trimToEightDecimals. The tip is then set
     * from this computed value.
     */
    private void updateStockFromMoney(String moneyAmount) {
        if (StringUtils.isNullString(moneyAmount)) {
            mEtStock.setText("");
            return;
        }
        String stock = DecimalUtils.multiplyScale(moneyAmount, moneyToStockRate, stockPrecision).toPlainString();
        mEtStock.setText(DecimalUtils.trimToEightDecimals(stock));

        if (DecimalUtils.compareStrings(stockBalance, stock) < 0) {
            mTvStockErrorTips.setText(getString(R.string.market_making_add_liquidity_activity_stock_error_tips));
        } else {
            mTvStockErrorTips.setText("");
        }
    }

    /**
     * Mirror of updateStockFromMoney: e.g. stock 3 times stockToMoneyRate 5.00 at moneyPrecision 4
     * gives 15.0000, which is shown after trimToEightDecimals and checked against moneyBalance.
     */
    private void updateMoneyFromStock(String stockAmount) {
        if (StringUtils.isNullString(stockAmount)) {
            mEtMoney.setText("");
            return;
        }
        String money = DecimalUtils.multiplyScale(stockAmount, stockToMoneyRate, moneyPrecision).toPlainString();
        mEtMoney.setText(DecimalUtils.trimToEightDecimals(money));

        if (DecimalUtils.compareStrings(moneyBalance, money) < 0) {
            mTvMoneyErrorTips.setText(getString(R.string.market_making_add_liquidity_activity_stock_error_tips));
        } else {
            mTvMoneyErrorTips.setText("");
        }
    }

    /**
     * Decides from field texts and tip texts only, never from balances directly. With both fields
     * editable, both must be non-empty, non-zero and free of a tip. With one editable, only that
     * one is checked, since the other is locked at 0. With neither editable the button stays off.
     */
    private void updateAddButton() {
        if (!mEtStock.isEnabled() || !mEtMoney.isEnabled()) {
            if (mEtStock.isEnabled()) {
                mBtnAdd.setEnabled(!StringUtils.isNullString(mEtStock.getText().toString()) &&
                        DecimalUtils.signumString(mEtStock.getText().toString()) != 0 &&
                        StringUtils.isNullString(mTvStockErrorTips.getText().toString()));
            } else if (mEtMoney.isEnabled()){
                mBtnAdd.setEnabled(!StringUtils.isNullString(mEtMoney.getText().toString()) &&
                        DecimalUtils.signumString(mEtMoney.getText().toString()) != 0 &&
                        StringUtils.isNullString(mTvMoneyErrorTips.getText().toString()));
            } else {
                mBtnAdd.setEnabled(false);
            }
        } else {
            mBtnAdd.setEnabled(
                    !StringUtils.isNullString(mEtStock.getText().toString()) &&
                            !StringUtils.isNullString(mEtMoney.getText().toString()) &&
                            DecimalUtils.signumString(mEtStock.getText().toString()) != 0 &&
                            DecimalUtils.signumString(mEtMoney.getText().toString()) != 0 &&
                            StringUtils.isNullString(mTvStockErrorTips.getText().toString()) &&
                            StringUtils.isNullString(mTvMoneyErrorTips.getText().toString()));
        }
    }

    @Override
    protected void requestData() {
        super.requestData();

        refreshBalances();
        fetchPoolInfo();
        fetchPoolPrice();
    }

    /**
     * Stores the pool reserves used for the pool share. For a "FINITE" pool it also shows the min
     * and max price, each trimmed to eight decimals; other types leave that tip unchanged. No
     * progress dialog is shown here, unlike fetchPoolPrice.
     */
    private void fetchPoolInfo() {
        HttpClient.getInstance()
                .getApi()
                .fetchLiquidityPoolInfo(marketName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<MarketMakingLiquidityPoolBean>>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSuccess(HttpResult<MarketMakingLiquidityPoolBean> result) {
                        MarketMakingLiquidityPoolBean poolBean = result.getData();
                        poolBaseAmount = poolBean.getBaseAmount();
                        poolQuoteAmount = poolBean.getQuoteAmount();

                        if ("FINITE".equals(poolBean.getAmmType())) {
                            String minPrice = DecimalUtils.trimToEightDecimals(poolBean.getMinPrice());
                            String maxPrice = DecimalUtils.trimToEightDecimals(poolBean.getMaxPrice());
                            mTvFiniteTips.setText(getString(R.string.market_making_add_liquidity_activity_finite_tips, minPrice, maxPrice));
                        }
                    }
                });
    }

    /**
     * Fetches the pool price and reserves under a progress dialog that onComplete dismisses, then
     * passes the data to applyPoolPrice.
     */
    private void fetchPoolPrice() {
        showProgressDialog();
        HttpClient.getInstance()
                .getApi()
                .fetchLiquidityPoolPrice(marketName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<MarketMakingLiquidityBean>>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(HttpResult<MarketMakingLiquidityBean> result) {
                        MarketMakingLiquidityBean liquidityBean = result.getData();
                        applyPoolPrice(liquidityBean);
                    }
                });
    }

    /**
     * Sets the displayed exchange rates and the two conversion rates and chooses which fields are
     * editable. With liquidity in the pool the rates follow the reserve ratio; without it they
     * follow the pool price.
     */
    private void applyPoolPrice(MarketMakingLiquidityBean liquidityBean) {
        String poolPrice = liquidityBean.getPoolPrice();

        // The displayed stock-to-money value is the pool price scaled to stockPrecision by
        // setScaleDown; both displayed values then go through trimToEightDecimals.
        String stockExchangeToMoney = DecimalUtils.setScaleDown(poolPrice, stockPrecision);
        // This gives the inverse of the pool price at stock precision. A pool price of zero would
        // make this division fail.
        String moneyExchangeToStock = DecimalUtils.divideScale("1", poolPrice, stockPrecision).toPlainString();
        mTvOneStockExchangeToMoneyValue.setText(DecimalUtils.trimToEightDecimals(stockExchangeToMoney));
        mTvOneMoneyExchangeToStockValue.setText(DecimalUtils.trimToEightDecimals(moneyExchangeToStock));

        String baseAmount = liquidityBean.getBaseAmount();
        String quoteAmount = liquidityBean.getQuoteAmount();
        // Non-zero liquidity means the reserves, not the price, decide the conversion rates.
        if (DecimalUtils.signumString(liquidityBean.getLiquidity()) != 0) {
            // A side with an empty pool amount is locked to zero and keeps its disabled look
            if (DecimalUtils.signumString(baseAmount) == 0) {
                // No stock reserve: stock is fixed at 0 and its field disabled, so updateAddButton
                // checks only the money field. The early return skips the shared reset at the end,
                // which keeps the greyed background and the hidden "all" button.
                stockToMoneyRate = "1";
                moneyToStockRate = "0";
                mEtStock.setText("0");
                mEtStock.setEnabled(false);
                mEtStock.setTextColor(getResources().getColor(R.color.account_center_activity_text_color));
                mLlStockEditor.setBackgroundResource(R.drawable.shape_bg_et_liquidity_unable);
                mTvStockAll.setVisibility(View.GONE);
                return;
            } else if (DecimalUtils.signumString(quoteAmount) == 0) {
                // Mirror case with no money reserve: money is fixed at 0 and disabled, and only
                // the stock field counts for the button.
                stockToMoneyRate = "0";
                moneyToStockRate = "1";
                mEtMoney.setText("0");
                mEtMoney.setEnabled(false);
                mEtMoney.setTextColor(getResources().getColor(R.color.account_center_activity_text_color));
                mLlMoneyEditor.setBackgroundResource(R.drawable.shape_bg_et_liquidity_unable);
                mTvMoneyAll.setVisibility(View.GONE);
                return;
            } else {
                // Each rate is the ratio of the pool reserves, rounded to the stock precision, the
                // precision of the side that moneyToStockRate fills. For example, base 200 and
                // quote 1000 with stockPrecision 2 give stockToMoneyRate 5.00 and moneyToStockRate 0.20.
                stockToMoneyRate = DecimalUtils.divideScale(quoteAmount, baseAmount, stockPrecision).toPlainString();
                moneyToStockRate = DecimalUtils.divideScale(baseAmount, quoteAmount, stockPrecision).toPlainString();
                // Both reserves are non-zero, so both fields are re-enabled and recolored, then
                // fall through to the shared reset below.
                mEtStock.setEnabled(true);
                mEtMoney.setEnabled(true);
                mEtStock.setTextColor(getResources().getColor(R.color.quick_letter_index_bar_text_color));
                mEtMoney.setTextColor(getResources().getColor(R.color.quick_letter_index_bar_text_color));
            }
        } else {
            // Without liquidity the rates come from the pool price, e.g. price 4 at stockPrecision
            // 2 gives stockToMoneyRate 4.00 and moneyToStockRate 0.25. Text colors are not changed
            // in this branch.
            stockToMoneyRate = DecimalUtils.setScaleDown(poolPrice, stockPrecision);
            moneyToStockRate = DecimalUtils.divideScale("1", poolPrice, stockPrecision).toPlainString();
            mEtStock.setEnabled(true);
            mEtMoney.setEnabled(true);
        }

        // Shared reset for the two branches that do not return: normal backgrounds and visible
        // "all" buttons, undoing a locked side from an earlier call.
        mLlStockEditor.setBackgroundResource(R.drawable.shape_bg_et_liquidity);
        mLlMoneyEditor.setBackgroundResource(R.drawable.shape_bg_et_liquidity);
        mTvStockAll.setVisibility(View.VISIBLE);
        mTvMoneyAll.setVisibility(View.VISIBLE);
    }

    private void showAddSuccess(MarketMakingLiquidityBean liquidityBean) {
        // Non-cancelable dialog with only a positive button; confirming finishes the activity, and
        // onCancel does nothing.
        ConfirmDialog builder = new ConfirmDialog(this);
        builder.setTitle(getString(R.string.market_making_add_liquidity_activity_builder));
        builder.setMessage(getString(R.string.market_making_add_liquidity_activity_text_3, liquidityBean.getBaseAmount(), stockAssetType, liquidityBean.getQuoteAmount(), moneyAssetType));
        builder.setShowNegativeButton(false);
        builder.setPositiveText(getString(R.string.market_making_add_liquidity_activity_text));
        builder.setCancelable(false);
        builder.setShowPositiveButton(true);
        builder.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
            @Override
            public void onConfirm(BaseDialog dialog) {
                finish();
            }

            @Override
            public void onCancel(BaseDialog dialog) {

            }
        });
        builder.show();
    }

    /**
     * Reads the available amounts of the two asset types from TradeDataStore's asset map for key
     * "0", using the asset types set by initData. A missing map leaves both balances at "0"; a
     * missing asset leaves only that side unchanged.
     */
    private void refreshBalances() {
        HashMap<String, Asset> assetHashMap = TradeDataStore.getInstance().getAssets("0");
        if (assetHashMap == null) {
            return;
        }
        Asset stock = assetHashMap.get(stockAssetType);
        Asset money;
        if (stock != null) {
            stockBalance = DecimalUtils.trimToEightDecimals(stock.getAvailable());
            mTvStockBalance.setText(getString(R.string.market_making_add_liquidity_activity_stock_balance, stockBalance));
        }
        money = assetHashMap.get(moneyAssetType);
        if (money != null) {
            moneyBalance = DecimalUtils.trimToEightDecimals(money.getAvailable());
            mTvMoneyBalance.setText(getString(R.string.market_making_add_liquidity_activity_stock_balance, moneyBalance));
        }
    }

}
