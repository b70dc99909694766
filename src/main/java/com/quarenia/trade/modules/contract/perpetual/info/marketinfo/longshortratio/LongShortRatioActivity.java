/*
 * Shows a line chart of the long-to-short user ratio for one perpetual market and lets the user
 * switch markets from a bottom list dialog. initViews reads the market from the intent and builds
 * the chart wrapper, and requestData starts the first fetch. Choosing a different market in the
 * dialog updates the shared market field and fetches again. Each fetch calls the API on the io
 * scheduler and delivers on the main thread. On success, every item gets an "HH:mm" display time,
 * the list is reversed in place, and it is handed to the chart.
 */
package com.quarenia.trade.modules.contract.perpetual.info.marketinfo.longshortratio;

import androidx.core.content.ContextCompat;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.component.dialog.BottomListDialog;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.model.perpetual.PerpetualPositionAmount;
import com.quarenia.trade.utils.ActivityUtils;
import com.quarenia.trade.utils.CollectionUtils;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.LogUtils;
import com.quarenia.trade.utils.PerpetualMarketUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.widget.TextWithDrawableView;

import java.util.Collections;
import java.util.List;

import io.reactivex.schedulers.Schedulers;
import com.trello.rxlifecycle2.android.ActivityEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class LongShortRatioActivity extends BaseActivity {

    private TextWithDrawableView marketView;
    private LongShortRatioChart ratioChart;
    private String market;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_long_short_ratio;
    }

    @Override
    protected int getTitleResId() {
        return R.string.long_short_ratio_activity_text;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Taken as-is from the "market" intent extra, so it is null when the extra is absent; it
        // is used for the label and the first request.
        market = getIntent().getStringExtra("market");
        marketView = findViewById(R.id.text_market);
        marketView.setText(market);
        // onSuccess calls ratioChart.showRatios, so the wrapper has to be in place before any
        // fetch result is delivered.
        ratioChart = new LongShortRatioChart(this, findViewById(R.id.chart_long_short_ratio));
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();

        marketView.setOnClickListener(view -> showMarketPicker(marketView));
    }

    @Override
    protected void requestData() {
        super.requestData();

        fetchLongShortRatio();
    }

    private void fetchLongShortRatio() {
        LogUtils.debug("LongShortRatioActivity", "fetchPerpetualLongShortRatio");
        // bindUntilEvent(DESTROY) disposes the subscription when the activity is destroyed, so
        // neither callback runs against torn-down views.
        HttpClient.getInstance().getApi().fetchPerpetualPositionAmount(market)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<List<PerpetualPositionAmount>>>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<List<PerpetualPositionAmount>> response) {
                        List<PerpetualPositionAmount> list = response.getData();
                        // Null or empty data returns silently: the chart keeps what it showed
                        // before, or its no-data text, and no toast appears.
                        if (!CollectionUtils.isCollectionNotEmpty(list)) {
                            return;
                        }

                        for (int i = 0; i < list.size(); i++) {
                            PerpetualPositionAmount perpetualPositionAmount = list.get(i);
                            // The formatted time is stored on each model because
                            // LongShortRatioChart reads getDisplayTime for its x-axis labels.
                            perpetualPositionAmount.setDisplayTime(
                                    DateUtils.format(perpetualPositionAmount.getCreateTime(), "HH:mm"));
                        }
                        // The list is reversed before charting, so chart index 0 is the last
                        // element the server returned, and the labels follow the same order.
                        Collections.reverse(list);
                        ratioChart.showRatios(LongShortRatioActivity.this, list);
                    }
                });
    }

    private void showMarketPicker(TextWithDrawableView marketView) {
        // Returns without opening the dialog when ActivityUtils.isActivityAlive reports false.
        if (!ActivityUtils.isActivityAlive(this)) {
            return;
        }
        List<String> data = PerpetualMarketUtils.getOnlineMarketNames();
        // The arrow points up while the dialog is open; the dismiss listener below sets it back to
        // the down arrow.
        marketView.setDrawableEnd(ContextCompat.getDrawable(this, R.drawable.ic_arrow_up_9_6));
        BottomListDialog perpetualMarketPickerDialog = new BottomListDialog(this, data, market);
        perpetualMarketPickerDialog.setOnItemClickListener((position, item) -> {
            perpetualMarketPickerDialog.dismiss();
            // Picking the market already shown only closes the dialog, without a new request.
            if (item.equals(market)) {
                return;
            }
            // The field must be updated before the fetch, because fetchLongShortRatio reads market
            // when it builds the request.
            market = item;
            fetchLongShortRatio();
            marketView.setText(item);
        });
        perpetualMarketPickerDialog.show();
        // This is registered after show(), but it still runs on every later dismiss, including the
        // one in the item click handler.
        perpetualMarketPickerDialog.setOnDismissListener(dialog ->
                marketView.setDrawableEnd(ContextCompat.getDrawable(this, R.drawable.ic_arrow_down_9_6)));
    }
}
