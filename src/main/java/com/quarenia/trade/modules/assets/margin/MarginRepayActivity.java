/*
 * Runs the screen for repaying a margin loan in one asset of a margin market. The market, and
 * optionally a loan id and coin type, arrive in the launching intent. The screen shows loan,
 * interest and total owed for the chosen side, plus the amount that can be repaid now. The user
 * can switch market or asset in selection dialogs, and the entered amount is then posted to the
 * server. The fields sellAssetType, buyAssetType, accountId and coinTypeIsBuy drive every refresh.
 * updateRepayAmounts must run before updateAvailableRepayAmount, because the latter reads the
 * total that the former writes into its text view.
 */
package com.quarenia.trade.modules.assets.margin;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
import com.quarenia.trade.model.assets.margin.MarginRepayBody;
import com.quarenia.trade.model.margin.MarginMarket;
import com.quarenia.trade.model.websocket.trade.Asset;
import com.quarenia.trade.model.websocket.trade.MarginAccount;
import com.quarenia.trade.modules.trade.model.MarginAccountEvent;
import com.quarenia.trade.utils.ClickUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.MarginMarketUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.widget.SelectorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.SingleChoiceDialog;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.trello.rxlifecycle2.android.ActivityEvent;
import io.reactivex.schedulers.Schedulers;

public class MarginRepayActivity extends BaseActivity {
    @BindView(R.id.etRepayAmount)
    EditText mEtRepayAmount;
    @BindView(R.id.tvTitle)
    TextView mTvTitle;
    @BindView(R.id.svMarketType)
    SelectorView mSelectorViewMarketType;
    @BindView(R.id.svCoinType)
    SelectorView mSelectorViewCoinType;
    @BindView(R.id.tvRepayAmountUnit)
    TextView mTvRepayAmountUnit;
    @BindView(R.id.tvRepayTotalAmount)
    TextView mTvRepayTotalAmount;
    @BindView(R.id.tvLoanAmount)
    TextView mTvLoanAmount;
    @BindView(R.id.tvInterestAmount)
    TextView mTvInterestAmount;
    @BindView(R.id.tvReoatTotalAmountUnit)
    TextView mTvReoatTotalAmountUnit;
    @BindView(R.id.tvAvailableRepayAmount)
    TextView mTvAvailableRepayAmount;
    @BindView(R.id.tvAvailableRepayAmountUnit)
    TextView mTvAvailableRepayAmountUnit;

    /**
     * The selected market; replaced when the user picks another pair in the market dialog.
     */
    private MarginMarket market;
    private MarginAccount marginAccount;
    private HashMap<String, Asset> assetMap;
    /**
     * Key used both in the margin-account map and in the per-account asset lookup.
     */
    private String accountId;
    private String sellAssetType;
    private String buyAssetType;
    private List<MarginMarket> marketList;
    private List<String> marketPairNames;
    private List<String> coinTypeOptions;
    /**
     * True means the repayment is in the market's buy asset; false means the sell asset.
     */
    private boolean coinTypeIsBuy;
    /**
     * Sent unchanged with the repay request; it is null when the screen was opened through
     * start().
     */
    private String loanId;
    private String coinType;
    /**
     * Kept in a field so the watcher can detach itself while it writes a capped value back into
     * the input.
     */
    private TextWatcher amountTextWatcher;

    /**
     * Opens the screen without a loan id or coin type, so the coin type falls back to the sell
     * asset.
     */
    public static void start(Context context, MarginMarket market) {
        Intent intent = new Intent(context, MarginRepayActivity.class);
        intent.putExtra("market", market);
        context.startActivity(intent);
    }

    /**
     * The caller receives RESULT_OK only after the repay request succeeds.
     */
    public static void startForResult(Activity activity, MarginMarket market, String loanId, String coinType, int requestCode) {
        Intent intent = new Intent(activity, MarginRepayActivity.class);
        intent.putExtra("market", market);
        intent.putExtra("loan_id", loanId);
        intent.putExtra("coin_type", coinType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_repay;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);

        // These extra keys must match the ones written by start and startForResult.
        market = (MarginMarket) intent.getSerializableExtra("market");
        loanId = intent.getStringExtra("loan_id");
        coinType = intent.getStringExtra("coin_type");
        if (market == null) {
            return;
        }

        sellAssetType = market.getSellAssetType();
        buyAssetType = market.getBuyAssetType();
        accountId = String.valueOf(market.getAccountId());
        // The buy side is chosen only when coin_type exactly equals the buy asset. A null
        // coin_type, an empty one or any other value selects the sell side.
        coinTypeIsBuy = !StringUtils.isNullString(coinType) && coinType.equals(buyAssetType);

        // The pair names are built before the coin options so both dialogs have their item lists
        // ready.
        loadMarketPairs();
        initCoinTypeOptions();
    }

    @Override
    protected void initViews() {
        super.initViews();

        mTvTitle.setText(getString(R.string.repay));

        mSelectorViewMarketType.setSelectorTitleText(getString(R.string.market));
        mSelectorViewMarketType.setSelectorValueText(sellAssetType + "/" + buyAssetType);
        mSelectorViewCoinType.setSelectorTitleText(getString(R.string.coin_type));
        // Sets the same labels as updateUnits, but leaves the amount input untouched.
        if (coinTypeIsBuy) {
            mSelectorViewCoinType.setSelectorValueText(buyAssetType);
            mTvReoatTotalAmountUnit.setText(buyAssetType);
            mTvRepayAmountUnit.setText(buyAssetType);
            mTvAvailableRepayAmountUnit.setText(buyAssetType);
        } else {
            mSelectorViewCoinType.setSelectorValueText(sellAssetType);
            mTvReoatTotalAmountUnit.setText(sellAssetType);
            mTvRepayAmountUnit.setText(sellAssetType);
            mTvAvailableRepayAmountUnit.setText(sellAssetType);
        }
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();

        amountTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each setText in the first two branches fires this watcher again on the corrected
                // text. For example, "05" becomes "5" and then passes through to the cap check on
                // the next call. "0.5" keeps its zero because it contains a point.
                String amount = s.toString();
                // drop a leading zero, keep at most 8 decimals, and cap the input at the available amount
                if (amount.length() > 1 && amount.startsWith("0") && !amount.contains(".")) {
                    amount = amount.substring(1);
                    mEtRepayAmount.setText(amount);
                    mEtRepayAmount.setSelection(mEtRepayAmount.length());
                } else if (amount.contains(".") && amount.substring(amount.indexOf(".")).length() > 9) {
                    amount = amount.substring(0, amount.indexOf(".") + 9);
                    mEtRepayAmount.setText(amount);
                    mEtRepayAmount.setSelection(mEtRepayAmount.length());
                } else {
                    // The cap is whatever updateAvailableRepayAmount last displayed. An empty
                    // label means no cap is applied.
                    String maxAmount = mTvAvailableRepayAmount.getText().toString();
                    if (!StringUtils.isNullString(maxAmount) && DecimalUtils.compareStrings(amount, maxAmount) > 0) {
                        // The watcher is detached around its own write so that writing maxAmount
                        // does not re-enter this callback.
                        if (amountTextWatcher != null && mEtRepayAmount != null) {
                            mEtRepayAmount.removeTextChangedListener(amountTextWatcher);
                            mEtRepayAmount.setText(maxAmount);
                            mEtRepayAmount.setSelection(mEtRepayAmount.length());
                            mEtRepayAmount.addTextChangedListener(amountTextWatcher);
                        }
                    }
                }
            }
        };
        mEtRepayAmount.addTextChangedListener(amountTextWatcher);

        mSelectorViewMarketType.setOnSelectorClickListener(new SelectorView.OnSelectorClickListener() {
            @Override
            public void onClick(View v) {
                mSelectorViewMarketType.expandArrow();
                showMarketSelector();
            }
        });

        mSelectorViewCoinType.setOnSelectorClickListener(new SelectorView.OnSelectorClickListener() {
            @Override
            public void onClick(View v) {
                mSelectorViewCoinType.expandArrow();
                showCoinTypeSelector();
            }
        });

        // Lets onMarginAccountUpdateEvent receive account updates on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void requestData() {
        super.requestData();
        // The available amount is capped by the total this call writes, so the two calls must stay
        // in this order.
        updateRepayAmounts();
        updateAvailableRepayAmount();
    }

    /**
     * Names are added in the same order as marketList, so a dialog position indexes both lists.
     */
    private void loadMarketPairs() {
        marketPairNames = new ArrayList<>();
        marketList = MarginMarketUtils.copyMarginMarkets();
        if (marketList != null && !marketList.isEmpty()) {
            for (MarginMarket market : marketList) {
                marketPairNames.add(market.getSellAssetType() + "/" + market.getBuyAssetType());
            }
        }
    }

    /**
     * Index 0 is always the sell asset and index 1 the buy asset. showCoinTypeSelector depends on
     * this order.
     */
    private void initCoinTypeOptions() {
        if (coinTypeOptions == null) {
            coinTypeOptions = new ArrayList<>();
        } else {
            coinTypeOptions.clear();
        }
        coinTypeOptions.add(sellAssetType);
        coinTypeOptions.add(buyAssetType);
    }

    @SuppressWarnings("WeakerAccess")
    @OnClick(R.id.tvAvailableRepayAmount)
    public void onAvailableRepayAmountClick() {
        // The text watcher still runs on this value, though it normally already equals the cap.
        mEtRepayAmount.setText(mTvAvailableRepayAmount.getText().toString());
        mEtRepayAmount.setSelection(mEtRepayAmount.length());
    }

    @SuppressWarnings("WeakerAccess")
    @OnClick(R.id.ivBack)
    public void onBackClick() {
        finish();
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarginAccountUpdateEvent(MarginAccountEvent event) {
        updateRepayAmounts();
        updateAvailableRepayAmount();
    }

    final void showMarketSelector() {
        final SingleChoiceDialog selectorDialog = new SingleChoiceDialog(this);
        selectorDialog.setItems(marketPairNames);
        // Preselects the current pair by matching its display string against the item list.
        selectorDialog.setSelectedValue(sellAssetType + "/" + buyAssetType);
        selectorDialog.setOnItemClickListener(new SingleChoiceDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String item) {
                // The position is valid for marketList because marketPairNames was built in the
                // same order.
                market = marketList.get(position);
                if (market == null) {
                    return;
                }
                sellAssetType = market.getSellAssetType();
                buyAssetType = market.getBuyAssetType();
                accountId = String.valueOf(market.getAccountId());
                initCoinTypeOptions();
                // A new market always starts on its sell asset, whatever side was chosen before.
                coinTypeIsBuy = false;

                updateUnits();
                updateRepayAmounts();
                updateAvailableRepayAmount();
            }
        });
        selectorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mSelectorViewMarketType.collapseArrow();
            }
        });
        selectorDialog.show();
    }

    @SuppressWarnings("WeakerAccess")
    final void showCoinTypeSelector() {
        final SingleChoiceDialog selectorDialog = new SingleChoiceDialog(this);
        selectorDialog.setItems(coinTypeOptions);
        selectorDialog.setSelectedValue(coinTypeIsBuy ? buyAssetType : sellAssetType);
        selectorDialog.setOnItemClickListener(new SingleChoiceDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String item) {
                // Position 0 is the sell asset; any other position selects the buy asset.
                coinTypeIsBuy = position != 0;
                updateUnits();
                updateRepayAmounts();
                updateAvailableRepayAmount();
            }
        });
        selectorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mSelectorViewCoinType.collapseArrow();
            }
        });
        selectorDialog.show();
    }

    /**
     * Refreshes the pair and unit labels, then clears the input so an amount typed in the old unit
     * is not kept.
     */
    private void updateUnits() {
        mSelectorViewMarketType.setSelectorValueText(sellAssetType + "/" + buyAssetType);

        if (coinTypeIsBuy) {
            mSelectorViewCoinType.setSelectorValueText(buyAssetType);
            mTvReoatTotalAmountUnit.setText(buyAssetType);
            mTvRepayAmountUnit.setText(buyAssetType);
            mTvAvailableRepayAmountUnit.setText(buyAssetType);
        } else {
            mSelectorViewCoinType.setSelectorValueText(sellAssetType);
            mTvReoatTotalAmountUnit.setText(sellAssetType);
            mTvRepayAmountUnit.setText(sellAssetType);
            mTvAvailableRepayAmountUnit.setText(sellAssetType);
        }

        mEtRepayAmount.setText("");
    }

    private void updateRepayAmounts() {
        // The method returns early when no account data exists yet for accountId. If the account
        // map exists but lacks accountId, the figures are cleared first.
        HashMap<String, MarginAccount> marginAccountHashMap = TradeDataStore.getInstance().getMarginAccounts();
        if (marginAccountHashMap == null) {
            return;
        }
        marginAccount = marginAccountHashMap.get(accountId);
        if (marginAccount == null) {
            mTvInterestAmount.setText("");
            mTvLoanAmount.setText("");
            mTvRepayTotalAmount.setText("");
            return;
        }

        String interestAmount = "0";
        String loanAmount = "0";
        MarginAccount.InterestBean interest = marginAccount.getInterest();
        MarginAccount.LoanBean loan = marginAccount.getLoan();
        if (coinTypeIsBuy) {
            if (interest == null) {
                interestAmount = "0";
            } else {
                interestAmount = interest.getBuyType();
            }
            mTvInterestAmount.setText(DecimalUtils.trimToEightDecimals(interestAmount));
            if (loan == null) {
                loanAmount = "0";
            } else {
                loanAmount = loan.getBuyType();
            }
        } else {
            if (interest == null) {
                interestAmount = "0";
            } else {
                interestAmount = interest.getSellType();
            }
            mTvInterestAmount.setText(DecimalUtils.trimToEightDecimals(interestAmount));
            if (loan == null) {
                loanAmount = "0";
            } else {
                loanAmount = loan.getSellType();
            }
        }
        mTvLoanAmount.setText(DecimalUtils.trimToEightDecimals(loanAmount));

        // The sum uses the untrimmed values, and only the displayed result is cut to eight
        // decimals.
        String repayTotalAmount = DecimalUtils.add(interestAmount, loanAmount).toPlainString();
        mTvRepayTotalAmount.setText(DecimalUtils.trimToEightDecimals(repayTotalAmount));
    }

    private void updateAvailableRepayAmount() {
        // Returns the asset map keyed by asset type for this account. When it is null, the
        // previous label is left as is.
        assetMap = TradeDataStore.getInstance().getAssets(accountId);
        if (assetMap == null) {
            return;
        }
        // Reads the total back from the label (already trimmed); an empty label counts as zero.
        String repayTotalAmount = mTvRepayTotalAmount.getText().toString();
        if (StringUtils.isNullString(repayTotalAmount)) {
            repayTotalAmount = "0";
        }
        // the repayable amount is the available balance, capped at the total still owed
        String availableAmount;
        if (coinTypeIsBuy) {
            Asset asset = assetMap.get(buyAssetType);
            availableAmount = asset == null ? "0" : asset.getAvailable();
            // For example, with a total of 10.5, an available balance of 20 shows 10.5, while a
            // balance of 3 shows 3.
            if (DecimalUtils.compareStrings(availableAmount, repayTotalAmount) >= 0) {
                availableAmount = repayTotalAmount;
            }
        } else {
            Asset asset = assetMap.get(sellAssetType);
            availableAmount = asset == null ? "0" : asset.getAvailable();
            if (DecimalUtils.compareStrings(availableAmount, repayTotalAmount) >= 0) {
                availableAmount = repayTotalAmount;
            }
        }
        mTvAvailableRepayAmount.setText(DecimalUtils.trimToEightDecimals(availableAmount));
    }

    @SuppressWarnings("WeakerAccess")
    @OnClick(R.id.btnRepay)
    public void onRepayClick() {
        submitRepay();
    }

    private void submitRepay() {
        // Drops a tap that follows the previous one too closely, so the request is not sent twice.
        if (ClickUtils.isRepeatClick()) {
            return;
        }

        String amount = mEtRepayAmount.getText().toString();
        if (StringUtils.isNullString(amount)) {
            ToastUtils.show(getString(R.string.please_input_repay_amount));
            return;
        }
        // A value such as "0.000" is rejected here even though the empty check passed.
        if (DecimalUtils.signumString(amount) == 0) {
            ToastUtils.show(getString(R.string.repay_amount_cannot_be_zero));
            return;
        }
        showProgressDialog();
        HttpClient.getInstance()
                .getApi()
                .marginRepay(new MarginRepayBody(accountId, coinTypeIsBuy ? buyAssetType : sellAssetType, amount, loanId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        // Hides the progress dialog opened before the request.
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(HttpResult httpResult) {
                        ToastUtils.show(getString(R.string.repay_apply_is_committed));
                        // Lets a caller that used startForResult react to the submitted repayment.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }
}
