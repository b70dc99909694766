/*
 * Shows the coin's price trend: five period labels, their change cells and a line chart, all run
 * by CoinQuotationTrendController over the activity-scoped ProjectInfoViewModel. The full-screen
 * button opens CoinDetailLandActivity with the coin's code, name, USD price, logo and the chosen
 * period index, and it waits for project info first if that has not arrived yet. A currency change
 * only asks the controller to refresh.
 */
package com.quarenia.trade.modules.quotation.cointype.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.quarenia.trade.R;
import com.quarenia.trade.event.account.UpdateCurrencyEvent;
import com.quarenia.trade.modules.quotation.cointype.CoinDetailLandActivity;
import com.github.mikephil.charting.charts.LineChart;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseFragment;
import unnamed.ProjectInfoViewModel;

/**
 * The fragment showing the quotation trend chart.
 */
public class CoinQuotationTrendFragment extends BaseFragment {

    @BindView(R.id.tv_label_24h)
    TextView mTvLabel24H;
    @BindView(R.id.tv_label_7_days)
    TextView mTvLabel7Days;
    @BindView(R.id.tv_label_1_month)
    TextView mTvLabel1Month;
    @BindView(R.id.tv_label_1_year)
    TextView mTvLabel1Year;
    @BindView(R.id.tv_label_all)
    TextView mTvLabelAll;
    @BindView(R.id.tv_change_24h)
    TextView mTvChange24H;
    @BindView(R.id.tv_change_7_days)
    TextView mTvChange7Days;
    @BindView(R.id.tv_change_1_month)
    TextView mTvChange1Month;
    @BindView(R.id.tv_change_1_year)
    TextView mTvChange1Year;
    @BindView(R.id.tv_change_all)
    TextView mTvChangeAll;
    @BindView(R.id.chart_quote_trend)
    LineChart mChartQuoteTrend;
    @BindView(R.id.iv_full_screen)
    ImageView mIvFullScreen;

    private CoinQuotationTrendController trendPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coin_quotation_trend;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // labels carry their period index, change views their period key
        mTvLabel24H.setTag(Integer.valueOf(0));
        mTvLabel7Days.setTag(Integer.valueOf(1));
        mTvLabel1Month.setTag(Integer.valueOf(2));
        // Indexes 3 and 4 are skipped so that each index names the same period as on the landscape
        // screen, where 1 year is also 5 and all is 6; the period index passed to
        // CoinDetailLandActivity keeps its meaning.
        mTvLabel1Year.setTag(Integer.valueOf(5));
        mTvLabelAll.setTag(Integer.valueOf(6));
        // These keys look up each period's entry in the quote change map, the same keys the
        // landscape screen uses.
        mTvChange24H.setTag("one_day");
        mTvChange7Days.setTag("seven_day");
        mTvChange1Month.setTag("one_month");
        mTvChange1Year.setTag("one_year");
        mTvChangeAll.setTag("all");
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // EventBus throws if the same subscriber registers twice, so a repeated initListeners call
        // is guarded here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // A local variable is enough, since only the controller and the click listener use the
        // view model and the lambda captures it.
        ProjectInfoViewModel viewModel = new ViewModelProvider(requireActivity()).get(ProjectInfoViewModel.class);
        trendPresenter = new CoinQuotationTrendController(requireContext(), this, this, viewModel,
                getLabelViews(), getChangeViews(), mChartQuoteTrend);

        // Each click replaces any waiting observer and launches the landscape screen once project
        // info is there; the observer then removes itself so later updates do not launch again.
        mIvFullScreen.setOnClickListener(view -> {
            viewModel.getProjectInfo().removeObservers(getViewLifecycleOwner());
            // Tied to the view's lifecycle owner, so a waiting observer goes away with the view if
            // it is destroyed before project info arrives.
            viewModel.getProjectInfo().observe(getViewLifecycleOwner(), projectInfoItem -> {
                viewModel.getProjectInfo().removeObservers(getViewLifecycleOwner());
                // The period index is read when the observer fires, so it is whichever period is
                // selected at that moment.
                CoinDetailLandActivity.start(getActivity(), 10000, projectInfoItem.getShortName(),
                        projectInfoItem.getFullName(), projectInfoItem.getPriceUsd(),
                        projectInfoItem.getLogo(), viewModel.getPeriodIndex());
            });
        });
    }

    /**
     * Uses the same period order as getLabelViews: 24 hours, 7 days, 1 month, 1 year, then all.
     */
    private List<TextView> getChangeViews() {
        List<TextView> list = new ArrayList<>();
        list.add(mTvChange24H);
        list.add(mTvChange7Days);
        list.add(mTvChange1Month);
        list.add(mTvChange1Year);
        list.add(mTvChangeAll);
        return list;
    }

    private List<TextView> getLabelViews() {
        List<TextView> list = new ArrayList<>();
        list.add(mTvLabel24H);
        list.add(mTvLabel7Days);
        list.add(mTvLabel1Month);
        list.add(mTvLabel1Year);
        list.add(mTvLabelAll);
        return list;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrencyUpdate(UpdateCurrencyEvent updateCurrencyEvent) {
        trendPresenter.refresh();
    }
}
