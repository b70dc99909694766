/*
 * Shows one coin in landscape: its icon, code and name, a price in the user's display currency,
 * the 24-hour change, and a period table with a line chart that CoinQuotationTrendController runs.
 * All coin data comes from a CoinDetailLandViewModel that the fragment shares with its host
 * activity. For a listed coin, the price and change come from the cached market state in
 * TradeDataStore and are redrawn on each StateUpdateEvent. For an unlisted coin, the price comes
 * from the view model's USD value and the change from the one_day period entry, redrawn whenever
 * that LiveData emits. The tags set on the views in initViews go with them into the controller
 * built in initData.
 */
package com.quarenia.trade.modules.quotation.cointype.fragment;

import android.annotation.SuppressLint;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.quarenia.trade.R;
import com.quarenia.trade.datamanager.TradeDataStore;
import com.quarenia.trade.event.StateUpdateEvent;
import com.quarenia.trade.event.account.UpdateCurrencyEvent;
import com.quarenia.trade.model.assets.state.StateData;
import com.quarenia.trade.model.coin.CoinPeriodQuoteChangeData;
import com.quarenia.trade.modules.GlideApp;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.ExchangeRateUtils;
import com.quarenia.trade.utils.SpanUtils;
import com.quarenia.trade.utils.UserSession;
import com.github.mikephil.charting.charts.LineChart;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseFragment;
import unnamed.CoinDetailLandViewModel;

/**
 * Landscape view of a coin showing its price, period quote changes and the quotation trend chart.
 */
public class CoinDetailLandFragment extends BaseFragment {

    @BindView(R.id.iv_coin_icon)
    ImageView mIvCoinIcon;
    @BindView(R.id.tv_short_name)
    TextView mTvShortName;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_quote_change)
    TextView mTvQuoteChange;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.tv_label_24h)
    TextView mTvLabel24H;
    @BindView(R.id.tv_label_7_days)
    TextView mTvLabel7Days;
    @BindView(R.id.tv_label_1_month)
    TextView mTvLabel1Month;
    @BindView(R.id.tv_label_3_month)
    TextView mTvLabel3Month;
    @BindView(R.id.tv_label_6_month)
    TextView mTvLabel6Month;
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
    @BindView(R.id.tv_change_3_month)
    TextView mTvChange3Month;
    @BindView(R.id.tv_change_6_month)
    TextView mTvChange6Month;
    @BindView(R.id.tv_change_1_year)
    TextView mTvChange1Year;
    @BindView(R.id.tv_change_all)
    TextView mTvChangeAll;
    @BindView(R.id.chart_quote_trend)
    LineChart mChartQuoteTrend;

    /**
     * Fetched from the activity's ViewModelProvider, so the activity and any fragment that asks
     * there share this one instance; it supplies the coin's identity, market, USD price, unlisted
     * flag and period change data.
     */
    private CoinDetailLandViewModel viewModel;
    /**
     * Owns the period labels, change cells and chart; the fragment only asks it to refresh when
     * the display currency changes.
     */
    private CoinQuotationTrendController trendPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coin_detail_land;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // labels carry their period index, change views their period key
        mTvLabel24H.setTag(Integer.valueOf(0));
        mTvLabel7Days.setTag(Integer.valueOf(1));
        mTvLabel1Month.setTag(Integer.valueOf(2));
        mTvLabel3Month.setTag(Integer.valueOf(3));
        mTvLabel6Month.setTag(Integer.valueOf(4));
        mTvLabel1Year.setTag(Integer.valueOf(5));
        // Indexes run from 0 to 6 in the same order that getLabelViews returns the labels.
        mTvLabelAll.setTag(Integer.valueOf(6));
        // These keys are the ones used to look up each period in the view model's quote change
        // map; updateChangeRateFromPeriod reads the one_day entry by the same key.
        mTvChange24H.setTag("one_day");
        mTvChange7Days.setTag("seven_day");
        mTvChange1Month.setTag("one_month");
        mTvChange3Month.setTag("three_month");
        mTvChange6Month.setTag("six_month");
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
        viewModel = new ViewModelProvider(requireActivity()).get(CoinDetailLandViewModel.class);
        // The label and change lists are passed in the same period order as the tags set in
        // initViews.
        trendPresenter = new CoinQuotationTrendController(requireContext(), this, this, viewModel,
                getLabelViews(), getChangeViews(), mChartQuoteTrend);
        // Runs only after the view model is fetched, because every branch of refreshCoinInfo reads
        // it.
        refreshCoinInfo();

        mIvClose.setOnClickListener(view -> {
            // getActivity() is null once the fragment is detached; otherwise the close action goes
            // through the activity's own back handling.
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Kept in the same period order as getLabelViews, from 24 hours first to all last.
     */
    private List<TextView> getChangeViews() {
        List<TextView> list = new ArrayList<>();
        list.add(mTvChange24H);
        list.add(mTvChange7Days);
        list.add(mTvChange1Month);
        list.add(mTvChange3Month);
        list.add(mTvChange6Month);
        list.add(mTvChange1Year);
        list.add(mTvChangeAll);
        return list;
    }

    private List<TextView> getLabelViews() {
        List<TextView> list = new ArrayList<>();
        list.add(mTvLabel24H);
        list.add(mTvLabel7Days);
        list.add(mTvLabel1Month);
        list.add(mTvLabel3Month);
        list.add(mTvLabel6Month);
        list.add(mTvLabel1Year);
        list.add(mTvLabelAll);
        return list;
    }

    @SuppressLint("SetTextI18n")
    private void updatePriceFromState() {
        StateData stateData = TradeDataStore.getInstance().getState(viewModel.getMarket());
        if (stateData != null) {
            String last = stateData.getLast();
            // The state's last price is treated as a USDT amount and converted into the user's
            // display currency before it is formatted.
            String convertLast = ExchangeRateUtils.convertAmount(last,
                    "USDT", UserSession.getDisplayCurrency());
            // The amount and the currency code go into one span; 20 and 14 are the two size
            // arguments of buildSizeFontBoldSpan, in that order.
            mTvPrice.setText(SpanUtils.buildSizeFontBoldSpan(getContext(),
                    DecimalUtils.formatAmountDefault(convertLast) + " ", UserSession.getDisplayCurrency(),
                    20, 14));
            showQuoteChange(stateData);
        } else {
            String loading = getString(R.string.kyc_institution_pass_activity_text_view);
            mTvQuoteChange.setText(R.string.kyc_institution_pass_activity_text_view);
            mTvPrice.setText(SpanUtils.buildSizeFontBoldSpan(getContext(),
                    loading + " ", UserSession.getDisplayCurrency(),
                    20, 14));
        }
    }

    @SuppressLint("SetTextI18n")
    private void showQuoteChange(StateData state) {
        String changeString = state.getChange();
        int change = DecimalUtils.signumString(changeString);
        if (change < 0) {
            mTvQuoteChange.setText(changeString + "%");
            mTvQuoteChange.setTextColor(getResources().getColor(R.color.fall_color));
        } else if (change > 0) {
            mTvQuoteChange.setText("+" + changeString + "%");
            mTvQuoteChange.setTextColor(getResources().getColor(R.color.rise_color));
        } else {
            mTvQuoteChange.setText("0.00%");
            mTvQuoteChange.setTextColor(getResources().getColor(R.color.quick_letter_index_bar_text_color));
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateChangeRateFromPeriod() {
        if (viewModel.getQuoteChangeDataMap() == null) {
            return;
        }
        CoinPeriodQuoteChangeData coinPeriodQuoteChangeData =
                viewModel.getQuoteChangeDataMap().get("one_day");
        if (coinPeriodQuoteChangeData != null) {
            String changeString = coinPeriodQuoteChangeData.getChangeRate();
            BigDecimal multiply = DecimalUtils.multiply(changeString, "100");
            // toPlainString keeps the product out of exponent notation before it is rescaled.
            changeString = DecimalUtils.setScaleDown(multiply.toPlainString(), 2);
            int change = DecimalUtils.signumString(changeString);
            if (change < 0) {
                mTvQuoteChange.setTextColor(getResources().getColor(R.color.fall_color));
            } else if (change > 0) {
                // Only positive values need a sign added; a negative string already carries its
                // minus.
                changeString = "+" + changeString;
                mTvQuoteChange.setTextColor(getResources().getColor(R.color.rise_color));
            } else {
                mTvQuoteChange.setTextColor(getResources().getColor(R.color.quick_letter_index_bar_text_color));
            }
            mTvQuoteChange.setText(changeString + "%");
        } else {
            mTvQuoteChange.setText(R.string.kyc_institution_pass_activity_text_view);
        }
    }

    @SuppressLint("SetTextI18n")
    private void refreshCoinInfo() {
        GlideApp.with(this).load(viewModel.getLogoUrl()).circleCrop().into(mIvCoinIcon);
        mTvShortName.setText(viewModel.getCoinCode());
        mTvName.setText(viewModel.getCoinName());
        // the project's own USD price is shown instead of a market's state
        if (viewModel.isUnlisted()) {
            String price = ExchangeRateUtils.convertToFiatValue(viewModel.getPriceUsd(), UserSession.getDisplayCurrency());
            mTvPrice.setText(SpanUtils.buildSizeFontBoldSpan(getContext(),
                    DecimalUtils.formatAmountDefault(price) + " ", UserSession.getDisplayCurrency(),
                    20, 14));
            updateChangeRateFromPeriod();
        } else {
            updatePriceFromState();
        }
        if (viewModel.isUnlisted()) {
            // Period data may arrive after this first draw; each emission during the fragment's
            // lifecycle redraws the 24-hour change.
            viewModel.periodQuoteChangesData.observe(this, changePeriods -> updateChangeRateFromPeriod());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateUpdate(StateUpdateEvent event) {
        // Market state matters only to a listed coin; an unlisted coin keeps the price taken from
        // its USD value.
        if (!viewModel.isUnlisted()) {
            updatePriceFromState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrencyUpdate(UpdateCurrencyEvent updateCurrencyEvent) {
        refreshCoinInfo();
        trendPresenter.refresh();
    }
}
