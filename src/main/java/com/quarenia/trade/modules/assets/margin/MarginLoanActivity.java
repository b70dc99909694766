/*
 * Lets the user borrow against a margin account in one market, in either that market's sell asset
 * or its buy asset. The starting market arrives in the intent. The asset pair drives the selector
 * labels, the unit labels and the two-entry asset option list. The account's loan limits are
 * fetched over HTTP and cached in loanData. Switching the asset side re-renders from that cache,
 * while switching the market refetches it. The amount field is kept in range by a text watcher
 * that strips a leading zero, caps input at four decimals and clamps it to the shown maximum.
 */
package com.quarenia.trade.modules.assets.margin;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.model.assets.margin.MarginLoanBody;
import com.quarenia.trade.model.margin.MarginMarket;
import com.quarenia.trade.model.websocket.trade.MarginLoanData;
import com.quarenia.trade.utils.AppsFlyerUtils;
import com.quarenia.trade.utils.ClickUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.MarginMarketUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.widget.SelectorView;

import java.util.ArrayList;
import java.util.List;

import com.trello.rxlifecycle2.android.ActivityEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ConfirmDialog;
import unnamed.SingleChoiceDialog;
import io.reactivex.schedulers.Schedulers;

/**
 * 加杠杆界面
 */

public class MarginLoanActivity extends BaseActivity {

    private ImageView backButton;
    private TextView titleView;
    SelectorView marketSelector;
    SelectorView assetSelector;
    private EditText amountInput;
    private TextView unitView;
    private TextView maxLoanView;
    private TextView assetValueView;
    private ImageView loanTipIcon;
    private TextView dailyRateView;
    private ImageView rateTipIcon;
    private TextView periodView;
    private AppCompatCheckBox autoRepayCheckBox;
    private ImageView repayTipIcon;
    private Button submitButton;
    /**
     * Kept in a field so the watcher can detach and reattach itself while it clamps the amount to
     * the maximum.
     */
    private TextWatcher amountWatcher;

    /**
     * Last loan info fetched for currentMarket's account; it holds separate limits for the sell
     * side and the buy side, and it stays null until the first reply arrives.
     */
    private MarginLoanData loanData;
    private MarginMarket currentMarket;
    /**
     * Parallel to marketList: entry i is "SELL/BUY" for marketList entry i, so a dialog position
     * indexes both lists.
     */
    private List<String> marketNames;
    private List<MarginMarket> marketList;
    private String buyAssetType;
    private String sellAssetType;
    /**
     * Always the current sell asset at index 0 and the buy asset at index 1; showSideSelector
     * depends on this order.
     */
    private List<String> loanAssetOptions;
    /**
     * False means the loan is taken in sellAssetType, true means buyAssetType; it picks the
     * labels, the loan info branch and the asset that is submitted.
     */
    private boolean buySideSelected;
    /**
     * 1 when auto repay is checked, 0 otherwise; it is sent as-is in the loan request.
     */
    private int autoRepay;

    /**
     * The market must be Serializable, since it travels as the "market" extra that handleIntent
     * reads back.
     */
    public static void start(Context context, MarginMarket currentMarket) {
        Intent intent = new Intent(context, MarginLoanActivity.class);
        intent.putExtra("market", currentMarket);
        context.startActivity(intent);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);

        // Without the extra, both asset types stay null, and initViews then shows "null/null"
        // through string concatenation.
        currentMarket = (MarginMarket) intent.getSerializableExtra("market");
        if (currentMarket != null) {
            sellAssetType = currentMarket.getSellAssetType();
            buyAssetType = currentMarket.getBuyAssetType();
        }
        // Builds the market list and the side options from the asset types set just above, so
        // those types must be assigned first.
        loadMarginMarkets();
        updateAssetOptions();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_margin_loan;
    }

    @Override
    protected void initViews() {
        super.initViews();

        backButton = findViewById(R.id.back_button);
        titleView = findViewById(R.id.title_view);
        marketSelector = findViewById(R.id.market_selector);
        assetSelector = findViewById(R.id.asset_selector);
        amountInput = findViewById(R.id.amount_input);
        unitView = findViewById(R.id.unit_view);
        maxLoanView = findViewById(R.id.max_loan_view);
        assetValueView = findViewById(R.id.asset_value_view);
        loanTipIcon = findViewById(R.id.loan_tip_icon);
        dailyRateView = findViewById(R.id.daily_rate_view);
        rateTipIcon = findViewById(R.id.rate_tip_icon);
        periodView = findViewById(R.id.period_view);
        autoRepayCheckBox = findViewById(R.id.auto_repay_checkbox);
        repayTipIcon = findViewById(R.id.repay_tip_icon);
        submitButton = findViewById(R.id.submit_button);

        // These labels read sellAssetType and buyAssetType, which handleIntent must have set
        // already; the sell asset is the default side.
        titleView.setText(getString(R.string.loan));
        marketSelector.setSelectorTitleText(getString(R.string.market));
        marketSelector.setSelectorValueText(sellAssetType + '/' + buyAssetType);
        assetSelector.setSelectorTitleText(getString(R.string.buy_or_sell));
        assetSelector.setSelectorValueText(sellAssetType);
        unitView.setText(sellAssetType);
        assetValueView.setText(sellAssetType);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();

        backButton.setOnClickListener(this);
        loanTipIcon.setOnClickListener(this);
        rateTipIcon.setOnClickListener(this);
        repayTipIcon.setOnClickListener(this);
        maxLoanView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // The listener is attached before setChecked(true) so that the default checked state
        // reaches autoRepay through the listener.
        autoRepayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                autoRepay = isChecked ? 1 : 0;
            }
        });
        autoRepayCheckBox.setChecked(true);
        amountWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                // Drops one leading zero from whole numbers only; "0.5" contains a dot and is left
                // alone.
                if (input.length() > 1 && input.startsWith("0") && !input.contains(".")) {
                    amountInput.setText(input.substring(1));
                    amountInput.setSelection(amountInput.length());
                } else if (input.contains(".") && input.substring(input.indexOf(".")).length() > 5) {
                    amountInput.setText(input.substring(0, input.indexOf(".") + 5));
                    amountInput.setSelection(amountInput.length());
                } else {
                    String max = maxLoanView.getText().toString();
                    // If the amount exceeds the shown maximum, for example 12 against "10.5", the
                    // field is replaced by "10.5". The watcher is removed around that setText so
                    // the replacement does not run this check again.
                    if (!StringUtils.isNullString(max) && DecimalUtils.compareStrings(input, max) > 0) {
                        if (amountWatcher != null && amountInput != null) {
                            amountInput.removeTextChangedListener(amountWatcher);
                            amountInput.setText(max);
                            amountInput.setSelection(amountInput.length());
                            amountInput.addTextChangedListener(amountWatcher);
                        }
                    }
                }
            }
        };
        amountInput.addTextChangedListener(amountWatcher);
        marketSelector.setOnSelectorClickListener(new SelectorView.OnSelectorClickListener() {
            @Override
            public void onClick(View v) {
                marketSelector.expandArrow();
                showMarketSelector();
            }
        });
        assetSelector.setOnSelectorClickListener(new SelectorView.OnSelectorClickListener() {
            @Override
            public void onClick(View v) {
                assetSelector.expandArrow();
                showSideSelector();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.loan_tip_icon:
            case R.id.rate_tip_icon:
            case R.id.repay_tip_icon:
                showTipDialog(v.getId());
                break;
            case R.id.max_loan_view:
                // The copied maximum passes through the amount watcher like typed input.
                amountInput.setText(maxLoanView.getText().toString());
                amountInput.setSelection(amountInput.length());
                break;
            case R.id.submit_button:
                submitLoan();
                break;
        }
    }

    @Override
    protected void requestData() {
        super.requestData();

        // Loan info depends on currentMarket's account, so market switches call requestData again
        // to reload it.
        loadLoanInfo();
    }

    private void loadLoanInfo() {
        // The request runs on the IO scheduler and its callbacks on the main thread. The
        // subscription ends on DESTROY, so no callback touches views after the activity is
        // destroyed.
        HttpClient.getInstance().getApi().fetchMarginLoanInfo(currentMarket.getAccountId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<MarginLoanData>>() {
                    @Override
                    public void onSuccess(HttpResult<MarginLoanData> result) {
                        loanData = result.getData();
                        // The views are redrawn for whichever side is selected at the moment the
                        // reply arrives.
                        refreshLoanInfo();
                    }

                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }
                });
    }

    private void submitLoan() {
        // Returns early on a repeated tap so that a double tap does not send two loan requests.
        if (ClickUtils.isRepeatClick()) {
            return;
        }
        String applyAmount = amountInput.getText().toString();
        if (StringUtils.isNullString(applyAmount)) {
            ToastUtils.show(getString(R.string.error_amount_not_null));
            return;
        }
        // The amount is checked for emptiness before its sign, so signumString never receives an
        // empty string.
        if (DecimalUtils.signumString(applyAmount) == 0) {
            ToastUtils.show(getString(R.string.error_amount_not_zero));
            return;
        }
        showProgressDialog();
        String asset = buySideSelected ? buyAssetType : sellAssetType;
        // The body carries the auto repay flag, the account of the market selected now, the asset
        // of the selected side and the amount text exactly as typed.
        MarginLoanBody body = new MarginLoanBody(autoRepay, currentMarket.getAccountId(), asset, applyAmount);
        HttpClient.getInstance().getApi().marginLoan(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult result) {
                        AppsFlyerUtils.trackEvent(MarginLoanActivity.this, "margin");
                        ToastUtils.show(getString(R.string.loan_success));
                        finish();
                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }
                });
    }

    final void showMarketSelector() {
        SingleChoiceDialog selectMarketDialog = new SingleChoiceDialog(this);
        selectMarketDialog.setItems(marketNames);
        selectMarketDialog.setSelectedValue(sellAssetType + '/' + buyAssetType);
        selectMarketDialog.setOnItemClickListener((position, item) -> {
            // The tapped position indexes marketList directly; this works because marketNames was
            // built from marketList in the same order.
            currentMarket = marketList.get(position);
            sellAssetType = currentMarket.getSellAssetType();
            buyAssetType = currentMarket.getBuyAssetType();
            updateAssetOptions();
            // The side is reset to the sell asset before the views are redrawn, so the labels show
            // the new market's sell asset.
            buySideSelected = false;
            refreshSelectorViews();
            // The old loanData stays in place until the new account's reply replaces it.
            requestData();
        });
        selectMarketDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                marketSelector.collapseArrow();
            }
        });
        selectMarketDialog.show();
    }

    final void showSideSelector() {
        SingleChoiceDialog sideDialog = new SingleChoiceDialog(this);
        sideDialog.setItems(loanAssetOptions);
        sideDialog.setSelectedValue(buySideSelected ? buyAssetType : sellAssetType);
        sideDialog.setOnItemClickListener((position, item) -> {
            // Position 0 is the sell asset and any other position is the buy asset, following the
            // order in updateAssetOptions.
            buySideSelected = position != 0;
            refreshSelectorViews();
            // Redraws from the cached loanData without a network call.
            refreshLoanInfo();
        });
        sideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                assetSelector.collapseArrow();
            }
        });
        sideDialog.show();
    }

    private void loadMarginMarkets() {
        marketNames = new ArrayList<>();
        // When the copy is null or empty, marketNames stays empty and the market dialog has no
        // entries.
        marketList = MarginMarketUtils.copyMarginMarkets();
        if (marketList != null && !marketList.isEmpty()) {
            for (MarginMarket marginMarket : marketList) {
                String name = marginMarket.getSellAssetType() + '/' + marginMarket.getBuyAssetType();
                marketNames.add(name);
            }
        }
    }

    private void updateAssetOptions() {
        // The same list instance is reused and refilled on every market change.
        if (loanAssetOptions == null) {
            loanAssetOptions = new ArrayList<>();
        } else {
            loanAssetOptions.clear();
        }
        loanAssetOptions.add(sellAssetType);
        loanAssetOptions.add(buyAssetType);
    }

    private void refreshSelectorViews() {
        marketSelector.setSelectorValueText(sellAssetType + '/' + buyAssetType);
        assetSelector.setSelectorValueText(buySideSelected ? buyAssetType : sellAssetType);
        unitView.setText(buySideSelected ? buyAssetType : sellAssetType);
        assetValueView.setText(buySideSelected ? buyAssetType : sellAssetType);
        // Clearing the amount runs the amount watcher with an empty string, so an amount typed for
        // the old side or market is dropped.
        amountInput.setText("");
    }

    private void refreshLoanInfo() {
        // With no cached data, or no bean for the selected side, it returns and the previous
        // values stay on screen.
        if (loanData != null) {
            if (buySideSelected) {
                // Inside each branch, the local buyAssetType and sellAssetType are loan info beans
                // that shadow the String fields of the same names.
                MarginLoanData.BuyAssetTypeBean buyAssetType = loanData.getBuyAssetType();
                if (buyAssetType == null) {
                    return;
                }
                // The maximum is cut to four decimals, which matches the four-decimal cap in the
                // amount watcher, so tapping it yields an amount the watcher accepts.
                maxLoanView.setText(DecimalUtils.trimToDecimals(buyAssetType.getLoanAmount(), 4));
                // The day rate is a fraction turned into a percentage; 0.0005 times 100 is 0.05,
                // shown with a "%" suffix after trimming.
                String dayRate = DecimalUtils.multiply(buyAssetType.getDayRate(), "100").toPlainString();
                dayRate = DecimalUtils.trimToEightDecimals(dayRate) + "%";
                dailyRateView.setText(dayRate);
                periodView.setText(getString(R.string.up_to_param, buyAssetType.getPeriod()));
            } else {
                MarginLoanData.SellAssetTypeBean sellAssetType = loanData.getSellAssetType();
                if (sellAssetType == null) {
                    return;
                }
                maxLoanView.setText(DecimalUtils.trimToDecimals(sellAssetType.getLoanAmount(), 4));
                String dayRate = DecimalUtils.multiply(sellAssetType.getDayRate(), "100").toPlainString();
                dayRate = DecimalUtils.trimToEightDecimals(dayRate) + "%";
                dailyRateView.setText(dayRate);
                periodView.setText(getString(R.string.up_to_param, sellAssetType.getPeriod()));
            }
        }
    }

    /**
     * layoutId receives the clicked icon's view id. That id selects the tip text, and any other id
     * leaves the message empty. The dialog shows only the message with a single acknowledge
     * button.
     */
    public void showTipDialog(int layoutId) {
        ConfirmDialog loanDialog = new ConfirmDialog(this);
        String title = "";
        switch (layoutId) {
            case R.id.loan_tip_icon:
                title = getString(R.string.loan_tip);
                break;
            case R.id.rate_tip_icon:
                title = getString(R.string.rate_tip);
                break;
            case R.id.repay_tip_icon:
                title = getString(R.string.auto_repay_tip);
                break;
        }
        loanDialog.setMessage(title);
        loanDialog.setShowTitle(false);
        loanDialog.setShowNegativeButton(false);
        loanDialog.setPositiveText(getString(R.string.i_know_it));
        loanDialog.show();
    }

}
