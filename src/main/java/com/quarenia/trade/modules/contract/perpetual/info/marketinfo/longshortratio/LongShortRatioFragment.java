/*
 * A pager-fragment version of the long-to-short ratio screen. It reads the market from the
 * fragment arguments, builds the chart wrapper, fetches on loadData and fetches again when the
 * picker selects a different market. Each fetch calls the API on the io scheduler, delivers on the
 * main thread, and is disposed when the fragment is destroyed. On success, the items get "HH:mm"
 * display times, the list is reversed and it is charted. A touch listener on the chart stops the
 * scrolling parent from taking over gestures, so point highlighting keeps working.
 */
package com.quarenia.trade.modules.contract.perpetual.info.marketinfo.longshortratio;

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

import java.util.Collections;
import java.util.List;

import unnamed.BasePagerFragment;
import io.reactivex.schedulers.Schedulers;
import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class LongShortRatioFragment extends BasePagerFragment {

    private String market;
    private LongShortRatioChart ratioChart;
    private TextView marketView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_long_short_ratio;
    }

    @Override
    protected void initViews() {
        super.initViews();

        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // May be null if the "market" argument is absent; it is used as-is for the label and the
        // request.
        market = bundle.getString("market");
        marketView = rootView.findViewById(R.id.text_market);
        marketView.setText(market);
        ratioChart = new LongShortRatioChart(getContext(), rootView.findViewById(R.id.chart_long_short_ratio));
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        marketView.setOnClickListener(view -> showMarketPicker(marketView));
        // Keep the scrolling parent from taking over touches on the chart
        ratioChart.getChart().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // This runs on every event, including the first down. Returning false still leaves
                // the event to the chart's own handling, so highlighting and the marker work.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();

        // The first request is made here, not in initViews, so it runs whenever the base class
        // calls loadData.
        fetchLongShortRatio();
    }

    private void fetchLongShortRatio() {
        // bindUntilEvent(FragmentEvent.DESTROY) disposes the request when the fragment is
        // destroyed, so the callbacks skip views that are gone.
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
                    public void onSuccess(HttpResult<List<PerpetualPositionAmount>> response) {
                        List<PerpetualPositionAmount> list = response.getData();
                        // Empty or null data leaves the chart unchanged and shows no toast.
                        if (!CollectionUtils.isCollectionNotEmpty(list)) {
                            return;
                        }

                        for (int i = 0; i < list.size(); i++) {
                            PerpetualPositionAmount perpetualPositionAmount = list.get(i);
                            perpetualPositionAmount.setDisplayTime(DateUtils.format(perpetualPositionAmount.getCreateTime(), "HH:mm"));
                        }
                        // Reversed in place, so chart index 0 is the last element the server
                        // returned.
                        Collections.reverse(list);
                        // getContext() is read when the result arrives, not when the request
                        // starts.
                        ratioChart.showRatios(LongShortRatioFragment.this.getContext(), list);
                    }
                });
    }

    private void showMarketPicker(TextView marketView) {
        // Returns without opening the picker when ActivityUtils.isFragmentAlive reports false.
        if (!ActivityUtils.isFragmentAlive(this)) {
            return;
        }
        List<String> data = PerpetualMarketUtils.getOnlineMarketNames();
        // A TextView is used here, so the up arrow is set as the relative end compound drawable;
        // the dismiss listener restores the down arrow.
        marketView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_up_9_6), null);
        BottomListDialog perpetualMarketPickerDialog = new BottomListDialog(getContext(), data, market);
        perpetualMarketPickerDialog.setOnItemClickListener((position, item) -> {
            perpetualMarketPickerDialog.dismiss();
            // Reselecting the current market only closes the dialog.
            if (item.equals(market)) {
                return;
            }
            // Set before the fetch, because fetchLongShortRatio reads the field to build the
            // request.
            LongShortRatioFragment.this.market = item;
            fetchLongShortRatio();
            marketView.setText(item);
        });
        perpetualMarketPickerDialog.show();
        perpetualMarketPickerDialog.setOnDismissListener(dialog -> marketView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_down_9_6), null));
    }

    /**
     * Overridden with an empty body, so this class does nothing when the page becomes visible.
     */
    @Override
    protected void onVisible() {}
}
