/*
 * Shows a chart of position short amounts for one perpetual market and lets the user switch
 * markets. The market name comes from the "market" intent extra, appears in a tappable label, and
 * is the only input to the fetch in loadPositionAmount. Each successful fetch gives every record
 * an HH:mm display time, reverses the list and passes it to PositionAmountChart, which does all
 * chart styling. Picking a different market in the bottom dialog overwrites the market field and
 * runs the fetch again.
 */
package com.quarenia.trade.modules.contract.perpetual.info.marketinfo.openamount;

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
import com.quarenia.trade.utils.PerpetualMarketUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.widget.TextWithDrawableView;
import com.github.mikephil.charting.charts.LineChart;

import java.util.Collections;
import java.util.List;

import io.reactivex.schedulers.Schedulers;
import com.trello.rxlifecycle2.android.ActivityEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class PositionAmountActivity extends BaseActivity {
    private PositionAmountChart amountChart;
    private TextWithDrawableView marketView;
    /**
     * Current market; each fetch reads it at call time, and the picker compares its choice against
     * it.
     */
    private String market;

    @Override
    protected int getTitleResId() {
        return R.string.open_amount;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_perpetual_position_amount;
    }

    @Override
    protected void initViews() {
        super.initViews();
        market = getIntent().getStringExtra("market");
        marketView = findViewById(R.id.tv_market);
        marketView.setText(market);

        amountChart = new PositionAmountChart(this, (LineChart) findViewById(R.id.chart));
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        marketView.setOnClickListener(v -> showMarketPicker(marketView));
    }

    @Override
    protected void requestData() {
        super.requestData();
        loadPositionAmount();
    }

    private void loadPositionAmount() {
        // The request runs on the IO scheduler and delivers on the main thread, because the chart
        // and toasts touch views. The subscription is dropped at DESTROY, so a late response does
        // not reach a destroyed activity.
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
                    public void onSuccess(HttpResult<List<PerpetualPositionAmount>> result) {
                        List<PerpetualPositionAmount> amounts = result.getData();
                        // A null or empty result leaves the chart unchanged, so the previous
                        // market's data or the no-data text stays visible.
                        if (CollectionUtils.isCollectionNotEmpty(amounts)) {
                            for (int i = 0; i < amounts.size(); i++) {
                                PerpetualPositionAmount item = amounts.get(i);
                                // displayTime becomes the x-axis labels; the chart uses it as is,
                                // so it must be formatted here.
                                item.setDisplayTime(DateUtils.format(item.getCreateTime(), "HH:mm"));
                            }
                            // The list is reversed in place, so the element the server sent last
                            // becomes index 0 and is plotted leftmost.
                            Collections.reverse(amounts);
                            amountChart.showAmounts(PositionAmountActivity.this, amounts);
                        }
                    }
                });
    }

    private void showMarketPicker(final TextWithDrawableView togglePair) {
        if (!ActivityUtils.isActivityAlive(this)) {
            return;
        }

        final List<String> markets = PerpetualMarketUtils.getOnlineMarketNames();
        // The arrow points up while the list is open; the dismiss listener set below restores the
        // down arrow however the dialog closes.
        togglePair.setDrawableEnd(ContextCompat.getDrawable(this, R.drawable.ic_btn_up));
        BottomListDialog dialog = new BottomListDialog(this, markets, market);
        dialog.setOnItemClickListener((position, selectedMarket) -> {
            dialog.dismiss();
            // Picking the current market again only closes the dialog and sends no request.
            if (selectedMarket.equals(market)) {
                return;
            }
            // The field is updated before the fetch because loadPositionAmount reads it.
            market = selectedMarket;
            loadPositionAmount();
            togglePair.setText(selectedMarket);
        });
        dialog.show();
        dialog.setOnDismissListener(dialog1 -> togglePair.setDrawableEnd(ContextCompat.getDrawable(this, R.drawable.ic_btn_down)));
    }
}
