/*
 * Shows a line chart of one perpetual market's premium index and lets the user switch the market.
 * initViews sets up the chart with no volume or sub-chart and a formatter that prints values as
 * percentages, then shows a loading state. requestData loads page 1 for the coin type passed in
 * the intent. fetchPremiumIndex asks the API for a time window ending at server time, reverses the
 * returned list, converts it to chart entries and scrolls to the last column. showMarketPicker
 * replaces coinType on a new choice and fetches again, so coinType is the state every request
 * reads.
 */
package com.quarenia.trade.modules.contract.perpetual.info.marketinfo.premiumindex;

import androidx.core.content.ContextCompat;

import com.quarenia.klinechart.KLineChartView;
import com.quarenia.klinechart.KLineDataAdapter;
import com.quarenia.klinechart.KLineEntry;
import com.quarenia.klinechart.KLineIndexSettingConfig;
import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.component.dialog.BottomListDialog;
import com.quarenia.trade.base.model.NumberedPage;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.model.perpetual.PerpetualPremium;
import com.quarenia.trade.utils.CollectionUtils;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.ActivityUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.FontCache;
import com.quarenia.trade.utils.KLineDataConverter;
import com.quarenia.trade.utils.KLineIndexSettingManager;
import com.quarenia.trade.utils.LogUtils;
import com.quarenia.trade.utils.PerpetualMarketUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.widget.TextWithDrawableView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.ExtraMarker;
import com.trello.rxlifecycle2.android.ActivityEvent;
import unnamed.ValueFormatter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PremiumIndexActivity extends BaseActivity {

    private TextWithDrawableView marketView;
    private KLineChartView chartView;
    private KLineIndexSettingConfig indexConfig;
    private KLineDataAdapter chartAdapter;
    /**
     * Market being charted; it starts as the "coin_type" intent extra, the picker replaces it, and
     * each fetch reads it.
     */
    private String coinType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_premium_index;
    }

    @Override
    protected int getTitleResId() {
        return R.string.premium_index_activity_text;
    }

    @Override
    protected void initViews() {
        super.initViews();

        coinType = getIntent().getStringExtra("coin_type");

        marketView = (TextWithDrawableView) findViewById(R.id.market_view);
        marketView.setText(coinType);

        chartView = (KLineChartView) findViewById(R.id.chart_view);
        // Volume and the child chart are turned off, so only the main line is drawn;
        // setMainDrawLine(true) below draws it as a line instead of candles.
        chartView.setShowVolume(false);
        chartView.hideChildDraw();
        chartAdapter = new KLineDataAdapter();
        chartView.setAdapter(chartAdapter);
        chartView.setDateTimeFormatter(new ExtraMarker());
        chartView.setGridRows(4);
        chartView.setGridColumns(5);
        chartView.setTextTypeface(FontCache.getDinTypeface(this));
        chartView.setMainDrawLine(true);

        indexConfig = KLineIndexSettingManager.getKLineIndexSetting();
        chartAdapter.setIndexSettingConfig(indexConfig);

        chartView.setValueFormatter(new ValueFormatter() {
            @Override
            public String format(float value) {
                // The value is multiplied by 100 and rounded half-up to three decimals, so
                // 0.000123 is shown as 0.012%.
                String percent = DecimalUtils.multiplyScaleRounding(String.valueOf(value), "100", 3, BigDecimal.ROUND_HALF_UP).toPlainString();
                return percent + "%";
            }
        });
        // Loading ends only when a successful response with a non-empty list reaches
        // refreshComplete.
        chartView.showLoading();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();

        marketView.setOnClickListener(v -> {
            showMarketPicker(marketView);
        });
    }

    @Override
    protected void requestData() {
        super.requestData();

        fetchPremiumIndex(1);
    }

    private void fetchPremiumIndex(int startIndex) {
        LogUtils.debug("PremiumIndexActivity", "fetchPerpetualPremiumIndex");
        long toTime = DateUtils.currentServerTime();
        // one day back from now
        long fromTime = toTime - 86400L;
        // Every call in this class passes page 1, so only that first page of up to 1440 items is
        // ever drawn.
        int limit = 1440;
        HttpClient.getInstance().getApi().fetchPerpetualPremiumIndex(coinType, startIndex, limit, fromTime, toTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<NumberedPage<PerpetualPremium>>>() {
                    @Override
                    public void onError(ResponseError error) {
                        LogUtils.debug("PremiumIndexActivity", "fetchPerpetualPremiumIndex error: " + error.getMessage());
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<NumberedPage<PerpetualPremium>> data) {
                        LogUtils.debug("PremiumIndexActivity", "fetchPerpetualHistoryPosition result: " + data.toString());
                        // The first getData unwraps the HTTP result and the second takes the item
                        // list from the page.
                        List<PerpetualPremium> perpetualPremiumList = data.getData().getData();
                        // On an empty or missing list the chart is not touched and refreshComplete
                        // is not called, so the previous data stays on screen.
                        if (CollectionUtils.isCollectionNotEmpty(perpetualPremiumList)) {
                            List<PerpetualPremium> sortedList = new ArrayList<>();
                            // The list is walked from its end, so the last item the server sent
                            // becomes the first chart entry.
                            for (int i = perpetualPremiumList.size() - 1; i >= 0; i--) {
                                PerpetualPremium perpetualPremium = perpetualPremiumList.get(i);
                                // Each item gets a 24-hour hour:minute label before it is
                                // converted.
                                perpetualPremium.setTimeDisplay(DateUtils.format(perpetualPremium.getTime(), "HH:mm"));
                                sortedList.add(perpetualPremium);
                            }
                            List<KLineEntry> kLineEntryList = KLineDataConverter.premiumListToKLines(sortedList);
                            chartAdapter.setData(kLineEntryList);
                            // The scroll flag is set before notifyChanged so the redraw lands on
                            // the last column.
                            chartView.setScrollToEndColumn(true);
                            chartView.notifyChanged();
                            chartView.refreshComplete();
                        }
                    }
                });
    }

    private void showMarketPicker(TextWithDrawableView tv) {
        // Returns early when the activity is no longer alive, so no dialog is built.
        if (!ActivityUtils.isActivityAlive(this)) {
            return;
        }
        List<String> marketNameList = PerpetualMarketUtils.getOnlineMarketNames();
        // The arrow points up while the list is open; the dismiss listener below turns it back.
        tv.setDrawableEnd(ContextCompat.getDrawable(this, R.drawable.ic_arrow_drop_up));
        BottomListDialog dialog = new BottomListDialog(this, marketNameList, coinType);
        dialog.setOnItemClickListener((index, item) -> {
            dialog.dismiss();
            // Picking the market already shown only closes the dialog, with no new request.
            if (!item.equals(coinType)) {
                coinType = item;
                // The request starts right away with the new coinType; the label is updated after
                // it.
                fetchPremiumIndex(1);
                tv.setText(item);
            }
        });
        dialog.show();
        // Although it is set after show(), this listener still runs, because dismissal happens
        // later.
        dialog.setOnDismissListener((dialog1) -> tv.setDrawableEnd(ContextCompat.getDrawable(this, R.drawable.ic_arrow_drop_black)));
    }
}
