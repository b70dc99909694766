/*
 * Shows, inside a fragment, a chart of position short amounts for one perpetual market. The market
 * comes from the "market" argument, and the fetch runs whenever requestData is invoked. A
 * successful non-empty response gets HH:mm display times, is reversed and is passed to
 * PositionAmountChart. The market label opens a bottom list of online markets; choosing a
 * different one replaces the market field and fetches again. A touch listener on the chart stops
 * parent views from intercepting gestures, so the marker can follow the finger.
 */
package com.quarenia.trade.modules.contract.perpetual.info.marketinfo.openamount;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quarenia.trade.R;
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
import com.github.mikephil.charting.charts.LineChart;

import java.util.Collections;
import java.util.List;

import unnamed.BaseFragment;
import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class PositionAmountFragment extends BaseFragment {
    private PositionAmountChart amountChart;
    private TextView marketView;
    private String market;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_perpetual_position_amount;
    }

    @Override
    protected void initViews() {
        super.initViews();
        Bundle bundle = getArguments();
        // Without arguments nothing below runs, so market, marketView and amountChart stay unset.
        if (bundle == null) {
            return;
        }

        market = bundle.getString("market");
        marketView = contentView.findViewById(R.id.tv_market);
        marketView.setText(market);

        amountChart = new PositionAmountChart(getContext(), (LineChart) contentView.findViewById(R.id.chart));
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        marketView.setOnClickListener(v -> showMarketPicker(marketView));
        amountChart.getChart().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Asking the parent not to intercept keeps a scrolling container from taking over
                // drags on the chart. Returning false still lets the chart handle the event
                // itself.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    @Override
    protected void requestData() {
        super.requestData();
        loadPositionAmount();
    }

    @Override
    protected void onRefresh() {

    }

    private void loadPositionAmount() {
        HttpClient.getInstance().getApi().fetchPerpetualPositionAmount(market)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<List<PerpetualPositionAmount>>>() {
                    @Override
                    public void onError(ResponseError error) {

                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<List<PerpetualPositionAmount>> result) {
                        List<PerpetualPositionAmount> amounts = result.getData();
                        // A null or empty result leaves the chart unchanged, so the earlier data
                        // or the no-data text stays visible.
                        if (CollectionUtils.isCollectionNotEmpty(amounts)) {
                            for (int i = 0; i < amounts.size(); i++) {
                                PerpetualPositionAmount item = amounts.get(i);
                                // The chart uses displayTime unchanged as its x-axis labels, so
                                // the time must be formatted here.
                                item.setDisplayTime(DateUtils.format(item.getCreateTime(), "HH:mm"));
                            }
                            // The list is reversed in place, so the element the server sent last
                            // becomes index 0 and is plotted leftmost.
                            Collections.reverse(amounts);
                            amountChart.showAmounts(getContext(), amounts);
                        }
                    }
                });
    }

    private void showMarketPicker(final TextView togglePair) {
        if (!ActivityUtils.isFragmentAlive(this)) {
            return;
        }

        final List<String> markets = PerpetualMarketUtils.getOnlineMarketNames();
        // The third argument is the end drawable, so the arrow follows the text; it points up
        // while the list is open.
        togglePair.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                ContextCompat.getDrawable(getContext(), R.drawable.ic_btn_up), null);
        BottomListDialog dialog = new BottomListDialog(getContext(), markets, market);
        dialog.setOnItemClickListener((position, selectedMarket) -> {
            dialog.dismiss();
            // Choosing the current market again only closes the dialog and sends no request.
            if (selectedMarket.equals(market)) {
                return;
            }
            // The field is assigned before the fetch because loadPositionAmount reads it.
            market = selectedMarket;
            loadPositionAmount();
            togglePair.setText(selectedMarket);
        });
        dialog.show();
        // Runs however the dialog closes, so the down arrow always comes back.
        dialog.setOnDismissListener(dialog1 -> {
            togglePair.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(getContext(), R.drawable.ic_btn_down), null);
        });
    }
}
