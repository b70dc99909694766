/*
 * Shows one margin loan record with its repayment history, and lets the user open the repay screen
 * or switch auto-renewal on and off. start packs the record and the list context it came from into
 * the intent, and initViews unpacks them, builds the list wrapper and inflates a header that
 * bindDetail fills from loanRecord. requestData, which also runs on pull-to-refresh, loads the
 * repayment rows into the list. After a successful repay (request code 100), the activity
 * refetches both the history and the record's list page, then rebinds the header with the record's
 * fresh state. After a repay or a successful renew toggle, it reports RESULT_OK to the screen that
 * launched it.
 */
package com.quarenia.trade.modules.assets.margin.loanrecord.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.component.listview.ListLoadListener;
import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter;
import com.quarenia.trade.base.component.listview.ListViewWrapper;
import com.quarenia.trade.base.component.listview.ListViewWrapperBuilder;
import com.quarenia.trade.base.component.listview.NoOpListLoadListener;
import com.quarenia.trade.base.model.ItemsOnlyPage;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.model.assets.margin.ReNew;
import com.quarenia.trade.model.margin.MarginMarket;
import com.quarenia.trade.modules.assets.margin.MarginRepayActivity;
import com.quarenia.trade.modules.assets.margin.loanrecord.list.widget.FilterStatusWidget;
import com.quarenia.trade.modules.trade.model.LoanRecord;
import com.quarenia.trade.modules.trade.model.RepayBean;
import com.quarenia.trade.utils.CollectionUtils;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.LogUtils;
import com.quarenia.trade.utils.MarginMarketUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.Collections;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.trello.rxlifecycle2.android.ActivityEvent;
import unnamed.RepayHistoryAdapter;
import unnamed.ConfirmDialog;

public class MarginLoanRecordDetailActivity extends BaseActivity {

    /**
     * Kept so loadLoanRecords can rebind the same header after fetching a newer copy of the
     * record.
     */
    private View headerView;
    /**
     * Replaced in place when loadLoanRecords finds the same loan_id, so later binds and repay
     * calls use the fresh copy.
     */
    private LoanRecord loanRecord;

    private ListViewWrapper<RepayBean> listHelper;
    private ListMultiHolderAdapter<RepayBean> adapter;

    private Button repayButton;

    /**
     * accountId, status and page are taken from the launching intent only so the record's list
     * page can be fetched again after a repay.
     */
    private int accountId;
    private String status;
    private int page;


    /**
     * Loads the repayment history for one loan into the list under the header.
     */
    private void loadRepayInfo(String loan_id) {
        HttpClient.getInstance().getApi().fetchMarginRepayInfo(loan_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<List<RepayBean>>>() {
                    @Override
                    public void onError(ResponseError error) {
                        // A failed request clears the list to empty rather than leaving stale
                        // rows.
                        listHelper.refreshData(Collections.emptyList());
                    }

                    @Override
                    public void onSuccess(HttpResult<List<RepayBean>> httpResult) {
                        List<RepayBean> list = httpResult.getData();

                        // With no data, the list keeps whatever rows it already showed.
                        if (list == null) {
                            return;
                        }

                        listHelper.refreshData(list);
                    }
                });
    }

    private ListLoadListener createRefreshListener() {
        return new NoOpListLoadListener() {
            @Override
            public void onRefresh() {
                requestData();
            }
        };
    }

    private ListMultiHolderAdapter.ItemActionListener createItemListener() {
        return new ListMultiHolderAdapter.ItemActionListener() {
            @Override
            public void onItemAction(int position, int action, View view, Message message) {

            }
        };
    }

    /**
     * First maps the server status to an index, then the index to a localized label. Any status
     * other than pass, arrears, burst or finish yields an empty label.
     */
    private String getStatusText(Context context, String status) {
        int s;
        switch (status) {
            case "pass":
                s = 0;
                break;
            case "arrears":
                s = 1;
                break;
            case "burst":
                s = 2;
                break;
            case "finish":
                s = 3;
                break;
            default:
                s = -1;
                break;
        }

        switch (s) {
            case 0:
                return context.getResources().getString(R.string.trading);
            case 1:
                return context.getResources().getString(R.string.arrears);
            case 2:
                return context.getResources().getString(R.string.explosive);
            case 3:
                return context.getResources().getString(R.string.is_good_end);
            default:
                return "";
        }
    }


    /**
     * The extra keys must match the ones read in initViews. The caller receives RESULT_OK under
     * requestCode if a renew toggle or repay succeeds.
     */
    public static void start(Activity ctx, LoanRecord loanRecord, int accountId, String status, int page, int requestCode) {
        Intent it = new Intent(ctx, MarginLoanRecordDetailActivity.class);
        it.putExtra("record", loanRecord);
        it.putExtra("accountId", accountId);
        it.putExtra("status", status);
        it.putExtra("page", page);

        ctx.startActivityForResult(it, requestCode);
    }

    /**
     * isChecked is 1 to turn renewal on and 0 to turn it off, as sent in the ReNew body.
     */
    private void renewLoan(String loan_id, int isChecked, SwitchButton switchButton) {
        HttpClient.getInstance().getApi().marginReNew(new ReNew(loan_id, isChecked))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());

                        // Rolls the switch back to its previous position. For example, a failed
                        // request to turn renewal off (0) sets it checked again. The setChecked
                        // call fires no second request because the listener only acts on presses.
                        switchButton.setChecked(isChecked == 0);
                    }

                    @Override
                    public void onSuccess(HttpResult httpResult) {
                        ToastUtils.show(getString(R.string.opt_success));

                        // Lets the launching screen know the record changed, so it can refresh.
                        setResult(Activity.RESULT_OK);
                    }
                });
    }

    // Reloads the record list page to pick up the updated state of this record.
    private void loadLoanRecords(int accountId, String status, int page, int pageSize) {
        // The ALL filter is sent as an empty status and any other filter in lower case. A page
        // below 1 is clamped, so page 0 requests page 1.
        String s = status.toLowerCase();
        if (FilterStatusWidget.FilterStatus.ALL.toString().toLowerCase().equals(s)) {
            s = "";
        }

        int p = page < 1 ? 1 : page;
        int limit = pageSize;

        HttpClient.getInstance().getApi().loanRecord(accountId, s, p, limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<ItemsOnlyPage<LoanRecord>>>() {
                    // Failures are ignored, so the header keeps showing the previous copy of the
                    // record.
                    @Override
                    public void onError(ResponseError error) {
                    }

                    @Override
                    public void onSuccess(HttpResult<ItemsOnlyPage<LoanRecord>> httpResult) {
                        ItemsOnlyPage<LoanRecord> page = httpResult.getData();

                        if (page == null) {
                            return;
                        }


                        List<LoanRecord> list = page.getData();
                        if (!CollectionUtils.isCollectionNotEmpty(list)) {
                            return;
                        }

                        // Only the entry with the same loan_id replaces the record. If the record
                        // has moved off this page, the header stays unchanged.
                        for (int i = 0; i < list.size(); i++) {
                            LoanRecord record = list.get(i);
                            if (loanRecord.getLoan_id().equals(record.getLoan_id())) {
                                loanRecord = record;
                                bindDetail(headerView);
                                break;
                            }
                        }
                    }
                });
    }

    /**
     * Fills the header from loanRecord. It also sets the visibility of repayButton, so that field
     * must be assigned before the first call.
     */
    private void bindDetail(View headerView) {
        TextView tv_market = headerView.findViewById(R.id.tv_market);
        TextView tv_coin = headerView.findViewById(R.id.tv_coin);
        TextView tv_status = headerView.findViewById(R.id.tv_status);
        TextView tv_daily_rate = headerView.findViewById(R.id.tv_daily_rate);
        TextView tv_loan_amount = headerView.findViewById(R.id.tv_loan_amount);
        TextView tv_current_principal = headerView.findViewById(R.id.tv_current_principal);
        TextView tv_create_time = headerView.findViewById(R.id.tv_create_time);
        TextView tv_expire_time = headerView.findViewById(R.id.tv_expire_time);
        ImageView iv_tip = headerView.findViewById(R.id.iv_tip);

        SwitchButton onOffView = headerView.findViewById(R.id.on_off_view);
        TextView tv_hint = headerView.findViewById(R.id.tv_hint);


        // Finished or arrears loans have no meaningful expiry or renewal, so the expiry shows "--"
        // and a hint replaces the renewal switch.
        if (loanRecord.getStatus().equals("finish") || loanRecord.getStatus().equals("arrears")) {
            tv_expire_time.setText("--");
            tv_hint.setVisibility(View.VISIBLE);
            onOffView.setVisibility(View.GONE);
        } else {
            tv_expire_time.setText(DateUtils.format(loanRecord.getExpire_time(), "yyyy-MM-dd HH:mm:ss"));
            tv_hint.setVisibility(View.GONE);
            onOffView.setVisibility(View.VISIBLE);
        }

        // Repay is offered only while the loan is active (pass) or in arrears.
        if (loanRecord.getStatus().equals("pass") || loanRecord.getStatus().equals("arrears")) {
            repayButton.setVisibility(View.VISIBLE);
        } else {
            repayButton.setVisibility(View.GONE);
        }


        MarginMarket marginMarket = MarginMarketUtils.getMarginMarket(loanRecord.getMarket_type());
        // Shows the sell/buy asset pair when the market is known locally, otherwise the raw
        // market_type.
        tv_market.setText(marginMarket != null ? marginMarket.getSellAssetType() + "/" + marginMarket.getBuyAssetType() : loanRecord.getMarket_type());
        tv_coin.setText(loanRecord.getCoin_type());

        tv_status.setText(getStatusText(this, loanRecord.getStatus()));
        if ("finish".equals(loanRecord.getStatus())) {
            tv_status.setTextColor(getResources().getColor(R.color.market_raising));
        } else {
            tv_status.setTextColor(getResources().getColor(R.color.font_highlight));
        }

        // Runs day_rate through multiplyScale with "100" and scale 2, trims the result to two
        // decimals and appends a percent sign.
        tv_daily_rate.setText(DecimalUtils.trimToDecimals(DecimalUtils.multiplyScale(loanRecord.getDay_rate(), "100", 2).toPlainString(), 2) + "%");

        tv_loan_amount.setText(loanRecord.getLoan_amount());

        tv_current_principal.setText(loanRecord.getUnflat_amount());

        tv_create_time.setText(DateUtils.format(loanRecord.getCreate_time(), "yyyy-MM-dd HH:mm:ss"));

        // The switch is set before the new listener is attached. Any listener left from an earlier
        // bind is filtered by the isPressed check below.
        onOffView.setChecked(loanRecord.isIs_renew());
        onOffView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton switchButton, boolean isChecked) {
                // isPressed is only true while the user is touching the switch. This keeps
                // programmatic setChecked calls, such as the rebind above or the rollback in
                // renewLoan, from sending renew requests.
                if (switchButton.isPressed()) {
                    LogUtils.debug("LoanRecordDetailActivity", "isChecked: " + isChecked);

                    int renewState = isChecked ? 1 : 0;

                    renewLoan(loanRecord.getLoan_id(), renewState, onOffView);
                }
            }
        });


        // The info icon opens the repeat-loan tip dialog through ThrottledClickListener.
        iv_tip.setOnClickListener(new ThrottledClickListener(this));
    }

    protected void addHeaderView() {
        // Inflated without a parent because the list wrapper adds it as a header. It is bound
        // before being added.
        headerView = LayoutInflater.from(this).inflate(R.layout.loan_record_list_item_header, null, false);

        bindDetail(headerView);

        listHelper.addHeaderView(headerView);
    }

    /**
     * A message-only dialog with a single confirm button and no title.
     */
    public void showTipDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(getString(R.string.tip_is_repeat_loan_record));
        dialog.setShowNegativeButton(false);
        dialog.setShowTitle(false);
        dialog.setPositiveText(getString(R.string.confirm));
        dialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_margin_loan_record_detail;
    }

    @Override
    protected int getTitleResId() {
        return R.string.loan_record;
    }

    @Override
    protected void initViews() {
        super.initViews();

        Intent intent = getIntent();

        // Without an intent there is no record to show, so the screen closes.
        if (intent == null) {
            finish();
            return;
        }

        loanRecord = (LoanRecord) intent.getSerializableExtra("record");
        // Defaults apply when the launcher omitted an extra: account 2 and page 1.
        accountId = intent.getIntExtra("accountId", 2);
        status = intent.getStringExtra("status");
        page = intent.getIntExtra("page", 1);


        adapter = new ListMultiHolderAdapter<>(this);
        // Every repayment row uses view type 0, rendered by RepayHistoryAdapter. Row actions are
        // ignored by the empty item listener.
        adapter.registerRenderer(0, new RepayHistoryAdapter());
        adapter.setItemActionListener(createItemListener());

        ListViewWrapperBuilder<RepayBean> builder = new ListViewWrapperBuilder<>(
                (ListView) findViewById(R.id.lv_repay_info));
        // Pull-to-refresh reuses requestData to reload the repayment history.
        builder.setLoadListener(createRefreshListener());
        builder.setAdapter(adapter);

        listHelper = builder.build();


        // Must be assigned before addHeaderView, because bindDetail sets its visibility.
        repayButton = (Button) findViewById(R.id.bt_repay);

        addHeaderView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code passed to MarginRepayActivity in onClick.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // Passes the success on to this screen's caller, then reloads both the history list
            // and the header's record, with a page size of 30.
            setResult(RESULT_OK);
            requestData();
            loadLoanRecords(accountId, status, page, 30);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // If the record's market is not known locally, the repay tap does nothing.
        if (v.getId() == R.id.bt_repay) {
            MarginMarket marginMarket = MarginMarketUtils.getMarginMarket(loanRecord.getMarket_type());
            if (marginMarket == null) {
                return;
            }
            MarginRepayActivity.startForResult(MarginLoanRecordDetailActivity.this,
                    marginMarket, loanRecord.getLoan_id(), loanRecord.getCoin_type(), 100);
        }
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();

        // Repay taps are routed through this activity's onClick.
        repayButton.setOnClickListener(this);
    }

    @Override
    protected void requestData() {
        super.requestData();

        // Uses the current loanRecord, so a reload after a repay still targets the same loan_id.
        loadRepayInfo(loanRecord.getLoan_id());
    }
}
