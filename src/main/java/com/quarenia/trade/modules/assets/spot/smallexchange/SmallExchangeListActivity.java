package com.quarenia.trade.modules.assets.spot.smallexchange;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.component.recyclerView.MultiHolderAdapter;
import com.quarenia.trade.base.component.recyclerView.RecyclerViewBuilder;
import com.quarenia.trade.base.component.recyclerView.RecyclerViewWrapper;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.model.assets.SmallExchangeBody;
import com.quarenia.trade.modules.assets.spot.smallexchange.model.SmallExBottomBean;
import com.quarenia.trade.modules.assets.spot.smallexchange.model.SmallExResultBean;
import com.quarenia.trade.modules.assets.spot.smallexchange.model.SmallExchangeBean;
import com.quarenia.trade.utils.ActivityUtils;
import com.quarenia.trade.utils.ClickUtils;
import com.quarenia.trade.utils.CollectionUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.SpanUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.BaseDialog;
import unnamed.ConfirmDialog;
import unnamed.ConfirmDialogListener;
import io.reactivex.schedulers.Schedulers;
import com.trello.rxlifecycle2.android.ActivityEvent;
import unnamed.SmallExFeeRateAdapter;
import unnamed.SmallExchangeItemProvider;

/**
 * Lists small balances the user can select and convert in one request, with a running total, fee
 * and select-all control.
 */
public class SmallExchangeListActivity extends BaseActivity implements MultiHolderAdapter.ItemCallback {

    private TextView selectedCountView; //资产数量
    private TextView totalAmountView;//预计总额
    private TextView feeView;//手续费提示
    private TextView rateView;//汇率
    private TextView exchangeButton;
    private AppCompatCheckBox selectAllCheckBox;//选择全部

    /**
     * Asset rows followed by exactly one trailing fee-rate row, so the row count is always one
     * more than the number of selectable assets.
     */
    private final List<MultiHolderAdapter.IRecyclerItem> items
            = new ArrayList<>();

    private MultiHolderAdapter adapter;

    /**
     * Plain-string total of the checked rows' conversion values, shown in the confirmation dialog.
     */
    private String selectedAmount;

    private RecyclerViewWrapper<MultiHolderAdapter.IRecyclerItem> recyclerWrapper;

    public SmallExchangeListActivity() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_small_exchange_list;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected int getTitleResId() {
        return R.string.small_exchange;
    }

    @Override
    protected int getRightIconResId() {
        return R.drawable.ic_trade_detail_record;
    }

    /**
     * Recomputes total value, fee and checked count from the rows, enables exchange only when the
     * total is above zero, and syncs select-all. For example, two checked rows worth 0.5 and 0.25
     * give a total of 0.75 and a count of 2.
     */
    private void updateSummary() {
        BigDecimal totalValue = new BigDecimal("0");
        BigDecimal totalFee = new BigDecimal("0");
        int checkedCount = 0;
        for (int i = 0; i < items.size(); i++) {
            MultiHolderAdapter.IRecyclerItem item = items.get(i);
            if (item instanceof SmallExchangeBean.DataBean) {
                SmallExchangeBean.DataBean bean = (SmallExchangeBean.DataBean) item;
                if (bean.isChecked()) {
                    totalValue = DecimalUtils.addNullSafe(totalValue,
                            new BigDecimal(bean.getConversion_value()));
                    totalFee = DecimalUtils.addNullSafe(totalFee,
                            new BigDecimal(bean.getFee_value()));
                    checkedCount++;
                }
            }
        }
        selectedAmount = totalValue.toPlainString();
        totalAmountView.setText(selectedAmount);
        feeView.setText(getString(R.string.small_ex_fee, totalFee.toPlainString()));
        boolean hasExchangeAssets = DecimalUtils.signumDecimal(totalValue) > 0;
        exchangeButton.setEnabled(hasExchangeAssets);
        selectedCountView.setText(String.valueOf(checkedCount));
        // Update select all check box
        if (checkedCount == items.size() - 1 && checkedCount != 0) {
            // The listener is detached first so setting the state programmatically does not
            // trigger setAllChecked and loop back into this method.
            selectAllCheckBox.setOnCheckedChangeListener(null);
            selectAllCheckBox.setChecked(true);
        } else {
            selectAllCheckBox.setOnCheckedChangeListener(null);
            selectAllCheckBox.setChecked(false);
        }
        selectAllCheckBox.setOnCheckedChangeListener(listener);
    }

    /**
     * Joins the checked assets with commas and no spaces, for example "A,B", as the exchange
     * request body.
     */
    private String buildCheckedAssets() {
        StringBuffer checkedAssets = new StringBuffer();
        for (int i = 0; i < items.size(); i++) {
            MultiHolderAdapter.IRecyclerItem item = items.get(i);
            if (item instanceof SmallExchangeBean.DataBean) {
                SmallExchangeBean.DataBean bean = (SmallExchangeBean.DataBean) item;
                if (bean.isChecked()) {
                    String assets = checkedAssets.length() == 0 ? bean.getAsset()
                            : ("," + bean.getAsset());
                    checkedAssets.append(assets);
                }
            }
        }
        return checkedAssets.toString();
    }

    /**
     * Initial load: replaces all rows and resets every row's checked state to what the server
     * returns.
     */
    private void loadSmallExchange() {
        HttpClient.getInstance().getApi().getSmallExchange()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<SmallExchangeBean>>() {
                    @Override
                    public void onError(ResponseError error) {
                        showError();
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<SmallExchangeBean> result) {
                        SmallExchangeBean data = result.getData();
                        if (data != null) {
                            String fee_rate = data.getFee_rate();
                            String rate = data.getRate();
                            if (!StringUtils.isNullString(rate)) {
                                rateView.setText(getString(R.string.small_ex_laest_rate, rate));
                            }
                            items.clear();
                            if (CollectionUtils.isCollectionNotEmpty(data.getData())) {
                                items.addAll(data.getData());
                                // The fee-rate footer is appended only when assets exist, keeping
                                // the one-footer rule of the items list.
                                items.add(new SmallExBottomBean(fee_rate));
                                recyclerWrapper.refreshData(items);
                                showContent();
                            } else {
                                showEmptyWithText(HttpCallback.getResources().getString(R.string.no_data));
                            }
                        } else {
                            showError();
                        }
                    }
                });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SmallExchangeListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Sends the exchange; on success it opens the result screen and closes this one. The progress
     * dialog is dismissed on completion either way.
     */
    private void submitExchange(String assets) {
        if (!isProgressDialogShowing()) {
            showProgressDialog();
        }
        HttpClient.getInstance().getApi().smallExchange(new SmallExchangeBody(assets))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<SmallExResultBean>>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<SmallExResultBean> result) {
                        SmallExResultBean data = result.getData();
                        // With no data body the screen stays open and nothing is shown besides
                        // dismissing the progress dialog.
                        if (data != null) {
                            String conversion_value = data.getConversion_value();
                            SmallExchangeSuccessActivity.start(SmallExchangeListActivity.this, conversion_value);
                            finish();
                        }
                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Called on Exchange: reloads current values before confirming, carries over each asset's
     * checked state by matching asset names, then recomputes the summary and asks for
     * confirmation. The amount shown in the dialog therefore reflects fresh prices.
     */
    private void refreshExchangeList() {
        HttpClient.getInstance().getApi().getSmallExchange()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<SmallExchangeBean>>() {
                    // Errors are ignored here, so a failed reload leaves the screen unchanged with
                    // no dialog.
                    @Override
                    public void onError(ResponseError error) {

                    }

                    @Override
                    public void onSuccess(HttpResult<SmallExchangeBean> result) {
                        SmallExchangeBean data = result.getData();
                        if (data != null) {
                            String rate = data.getRate();
                            String fee_rate = data.getFee_rate();
                            if (!StringUtils.isNullString(rate)) {
                                rateView.setText(getString(R.string.small_ex_laest_rate, rate));
                            }
                            List<SmallExchangeBean.DataBean> data1 = data.getData();
                            if (CollectionUtils.isCollectionNotEmpty(data1)) {
                                for (int i = 0; i < items.size(); i++) {
                                    MultiHolderAdapter.IRecyclerItem item = items.get(i);
                                    if (item instanceof SmallExchangeBean.DataBean) {
                                        SmallExchangeBean.DataBean bean = (SmallExchangeBean.DataBean) item;
                                        for (int j = 0; j < data1.size(); j++) {
                                            SmallExchangeBean.DataBean bean1 = data1.get(j);
                                            // Assets that are new in the response keep the
                                            // server's checked state; assets that have disappeared
                                            // are dropped with their selection.
                                            if (bean1.getAsset().equals(bean.getAsset())) {
                                                bean1.setChecked(bean.isChecked());
                                            }
                                        }
                                    }
                                }
                                items.clear();
                                items.addAll(data1);
                                items.add(new SmallExBottomBean(fee_rate));
                                recyclerWrapper.refreshData(items);
                                showContent();
                                // Must run before showConfirmDialog, which reads selectedAmount
                                // that this sets.
                                updateSummary();
                                showConfirmDialog();
                            } else {
                                showEmptyWithText(HttpCallback.getResources().getString(R.string.no_data));
                            }
                        }
                    }
                });
    }

    private void setAllChecked(boolean checked) {
        for (int i = 0; i < items.size(); i++) {
            MultiHolderAdapter.IRecyclerItem item = items.get(i);
            if (item instanceof SmallExchangeBean.DataBean) {
                ((SmallExchangeBean.DataBean) item).setChecked(checked);
            }
        }
    }

    /**
     * Select-all handler: applies the state to every asset row, redraws, then recomputes totals.
     */
    private final CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            setAllChecked(isChecked);
            adapter.notifyDataSetChanged();
            updateSummary();
        }
    };

    private void showConfirmDialog() {
        // The reload callback may arrive after the activity is finishing; showing a dialog then
        // would fail, so it returns early.
        if (!ActivityUtils.isActivityAlive(SmallExchangeListActivity.this)) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(SmallExchangeListActivity.this);
        dialog.setTitleSize(20.0F);
        dialog.setTitle(getString(R.string.small_exchange));
        dialog.setMessage(SpanUtils.buildSizeAndColorSpan(
                getString(R.string.clean_message), selectedAmount, 12, 20,
                getResources().getColor(R.color.common_first_level_text_color),
                getResources().getColor(R.color.blue)));
        dialog.setPositiveText(getString(R.string.confirm));
        dialog.setOnButtonClickListener(new ConfirmDialogListener() {
            @Override
            public void onConfirm(BaseDialog dialog) {
                super.onConfirm(dialog);
                submitExchange(buildCheckedAssets());
            }
        });
        dialog.show();
    }

    @Override
    protected void initViews() {
        super.initViews();
        selectedCountView = findViewById(R.id.tv_selected_asset_count);
        selectedCountView.setText("0");
        totalAmountView = findViewById(R.id.tv_total_asset);
        feeView = findViewById(R.id.tv_fee);
        feeView.setText(getString(R.string.small_ex_fee, "0"));
        rateView = findViewById(R.id.tv_latest_rate);
        selectAllCheckBox = findViewById(R.id.cb_select_all);
        exchangeButton = findViewById(R.id.tv_exchange);
        adapter = new MultiHolderAdapter<>(this);
        adapter.registerRenderer(0, new SmallExchangeItemProvider());
        adapter.registerRenderer(1, new SmallExFeeRateAdapter());
        adapter.setItemCallback(this);
        RecyclerViewBuilder<MultiHolderAdapter.IRecyclerItem> builder =
                new RecyclerViewBuilder<MultiHolderAdapter.IRecyclerItem>(
                        findViewById(R.id.recycler_view));
        builder.setAdapter(adapter);
        recyclerWrapper = builder.build();
    }


    @Override
    protected void onRetry() {
        loadSmallExchange();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        exchangeButton.setOnClickListener(this);
        selectAllCheckBox.setOnCheckedChangeListener(listener);
    }

    @Override
    protected void requestData() {
        super.requestData();
        loadSmallExchange();
    }

    @Override
    protected void onIvRightOneClick() {
        SmallExchangeHistoryListActivity.start(this);
    }

    @Override
    public void onItemEvent(int pos, int eventType, View view, Message msg) {
        // Event type 0 comes from a row's check toggle and triggers a summary refresh.
        if (eventType == 0) {
            updateSummary();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.tv_exchange) {
            // Debounces rapid taps so only one reload-and-confirm sequence starts.
            if (ClickUtils.isRepeatClick()) {
                return;
            }
            refreshExchangeList();
        }
    }
}
