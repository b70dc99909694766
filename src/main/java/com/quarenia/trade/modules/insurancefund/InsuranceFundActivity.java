/*
 * Shows the insurance fund for one coin type as a line chart in a list header, with a paged list
 * of records below it. initData picks the coin type from the coin_type extra and builds the list
 * wrapper and header, and requestData loads page 1 and the chart. Pull-to-refresh resets
 * currentPage to 1, load-more advances it, and the coin picker swaps the coin and reloads both.
 * Every request runs on the io scheduler, delivers on the main thread and is disposed when the
 * activity is destroyed.
 */
package com.quarenia.trade.modules.insurancefund;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.component.dialog.BottomListDialog;
import com.quarenia.trade.base.component.listview.ListLoadListener;
import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter;
import com.quarenia.trade.base.component.listview.ListViewWrapper;
import com.quarenia.trade.base.component.listview.ListViewWrapperBuilder;
import com.quarenia.trade.base.component.listview.NoOpListLoadListener;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.model.insurancefund.InsuranceFundBinder;
import com.quarenia.trade.model.insurancefund.InsuranceFundChart;
import com.quarenia.trade.model.insurancefund.InsuranceFundResponse;
import com.quarenia.trade.utils.ActivityUtils;
import com.quarenia.trade.utils.CollectionUtils;
import com.quarenia.trade.utils.MarginMarketUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.widget.TextWithDrawableView;
import com.github.mikephil.charting.charts.LineChart;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.InsuranceFundChartController;
import io.reactivex.schedulers.Schedulers;
import com.trello.rxlifecycle2.android.ActivityEvent;
import unnamed.SwipeRefreshHandler;

public class InsuranceFundActivity extends BaseActivity {

    /**
     * A reply with at least this many rows is taken to mean more pages exist, so a reply of 7 rows
     * ends loading more.
     */
    private static final int COUNT_PER_PAGE = 10;
    private ListViewWrapper<InsuranceFundResponse.DataBeanWrapper.DataBean> listController;
    private ListMultiHolderAdapter<InsuranceFundResponse.DataBeanWrapper.DataBean> adapter;
    private TextWithDrawableView coinSelector;
    private InsuranceFundChartController chartHelper;
    private String coinType;
    private List<String> coinTypeList;
    /**
     * The 1-based page of the last list request. onLoadMore advances it before requesting, and
     * refresh, requestData and the picker reset it to 1.
     */
    private int currentPage = 1;

    private void loadChart(String coinType) {
        HttpClient.getInstance()
                .getApi()
                .fetchInsuranceFundChart(coinType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<InsuranceFundChart>>() {
                    @Override
                    public void onError(ResponseError error) {
                        // Chart failures only show the error message, and the chart is left
                        // untouched.
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<InsuranceFundChart> result) {
                        // A reply with no data body is ignored. Each date loses its first five
                        // characters, so "2023-05-01" shows as "05-01".
                        if (result.getData() == null) {
                            return;
                        }
                        List<InsuranceFundChart.DataBean> beanList = result.getData().getData();
                        if (CollectionUtils.isCollectionNotEmpty(beanList)) {
                            for (int i = 0; i < beanList.size(); i++) {
                                InsuranceFundChart.DataBean dataBean = beanList.get(i);
                                // The dates are trimmed in place on the reply's own beans before
                                // chartHelper receives them.
                                dataBean.setDate(dataBean.getDate().substring(5));
                            }
                            chartHelper.setData(InsuranceFundActivity.this, beanList);
                        }
                    }
                });
    }

    private void loadList(String coinType, int page) {
        HttpClient.getInstance()
                .getApi()
                .fetchInsuranceFundList(coinType, page, COUNT_PER_PAGE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(InsuranceFundActivity.this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<InsuranceFundResponse>>() {
                    @Override
                    public void onError(ResponseError error) {
                        // The refresh indicator is stopped and a failed load-more rolls currentPage
                        // back so the same page is requested again.
                        if (page > 1 && page == currentPage) {
                            // Example: load-more set currentPage to 3 and page 3 fails, so it
                            // drops to 2 and the next load-more asks for 3 again. If a refresh has
                            // already reset currentPage to 1, the stale failure leaves it alone.
                            currentPage = page - 1;
                        }
                        listController.finishRefresh();
                    }

                    @Override
                    public void onSuccess(HttpResult<InsuranceFundResponse> result) {
                        InsuranceFundResponse insuranceFundResponse = result.getData();
                        if (insuranceFundResponse == null || insuranceFundResponse.getData() == null) {
                            return;
                        }
                        InsuranceFundResponse.DataBeanWrapper wrapper = insuranceFundResponse.getData();
                        boolean hasMore = wrapper.getData().size() >= COUNT_PER_PAGE;
                        // Whether this reply is the first page comes from the page number the
                        // server returns, not from the page that was asked for.
                        listController.updateData(insuranceFundResponse.getPage() == 1, wrapper.getData(), hasMore);
                    }
                });
    }

    private ListLoadListener createListListener() {
        return new NoOpListLoadListener() {
            @Override
            public void onLoadMore() {
                // Pre-increment updates the field first, so the failure callback can compare it
                // against the page that was sent.
                loadList(coinType, ++currentPage);
            }

            @Override
            public void onRefresh() {
                // The assignment resets the field and passes 1 in one step.
                loadList(coinType, currentPage = 1);
            }
        };
    }

    public static void start(Activity activity, String coinType) {
        Intent intent = new Intent(activity, InsuranceFundActivity.class);
        // initData reads the same coin_type key.
        intent.putExtra("coin_type", coinType);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_insurance_fund;
    }

    @Override
    protected void initData() {
        super.initData();
        coinType = getIntent().getStringExtra("coin_type");
        coinTypeList = MarginMarketUtils.getAssetTypes();
        // With no asset types the screen closes, and listController and coinSelector stay null, so
        // loadData must not run after this path.
        if (!CollectionUtils.isCollectionNotEmpty(coinTypeList)) {
            ToastUtils.show("can not find coinTypeList!");
            finish();
        } else {
            // An unknown coin type falls back to BTC when it is listed, or else to the first
            // entry. Requesting XYZ with [ETH, BTC] gives BTC, and with [ETH, USDT] it gives ETH.
            if (!coinTypeList.contains(coinType)) {
                if (coinTypeList.contains("BTC")) {
                    coinType = "BTC";
                } else {
                    coinType = coinTypeList.get(0);
                }
            }

            adapter = new ListMultiHolderAdapter<>(this);
            adapter.registerRenderer(0, new InsuranceFundBinder());
            ListViewWrapperBuilder<InsuranceFundResponse.DataBeanWrapper.DataBean> builder = new ListViewWrapperBuilder<>((ListView) findViewById(R.id.lv_insurance));
            builder.setRefreshLayout(new SwipeRefreshHandler((SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout)));
            builder.setLoadListener(createListListener());
            builder.setAdapter(adapter);
            // listController must exist before initHeaderView, which adds the header to it.
            listController = builder.build();
            initHeaderView();
        }
    }

    protected void initHeaderView() {
        // Inflated without a parent; listController attaches it as the list header.
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_insurance_fund_activity_header_view, null, false);
        coinSelector = headerView.findViewById(R.id.ll_coin_type);
        coinSelector.setText(coinType);
        // initData builds the header after bindListeners has run, so the picker is wired here.
        coinSelector.setOnClickListener(view -> showCoinTypePicker(coinSelector));
        // chartHelper is only created here, so chart replies rely on the header path in initData
        // having run.
        chartHelper = new InsuranceFundChartController(this, (LineChart) headerView.findViewById(R.id.lcv_insurance_fund));
        listController.addHeaderView(headerView);
    }

    @Override
    protected void requestData() {
        super.requestData();
        // Starts the list again from page 1, dropping any page reached earlier.
        loadList(coinType, currentPage = 1);
        loadChart(coinType);
    }

    private void showCoinTypePicker(TextWithDrawableView clickView) {
        // No dialog is shown once the activity is no longer alive.
        if (!ActivityUtils.isActivityAlive(this)) {
            return;
        }
        // The arrow points up while the picker is open, and the dismiss listener set below turns
        // it back down.
        clickView.setDrawableEnd(ContextCompat.getDrawable(this, R.drawable.ic_arrow_up_9_6));
        BottomListDialog dialog = new BottomListDialog(this, coinTypeList, coinType);
        dialog.setOnItemClickListener((position, text) -> {
            dialog.dismiss();
            // Picking the coin already shown only closes the dialog, with no reload.
            if (text.equals(coinType)) {
                return;
            }
            coinType = text;
            loadChart(coinType);
            // currentPage is reset before the request, so a following load-more asks for page 2 of
            // the new coin.
            currentPage = 1;
            loadList(coinType, 1);
            clickView.setText(text);
        });
        dialog.show();
        dialog.setOnDismissListener(dialog1 -> clickView.setDrawableEnd(ContextCompat.getDrawable(this, R.drawable.ic_arrow_down_gray_9_6)));
    }

    @Override
    protected int getThemeId() {
        return R.string.insurance_fund_activity_text;
    }
}
