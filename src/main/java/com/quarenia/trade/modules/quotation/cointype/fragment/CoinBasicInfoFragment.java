/*
 * Renders the basic-info panel for one coin: price, quote change, issue data, supply figures, tags
 * and introduction, all in the user's display currency. Project data arrives through a view model
 * shared with the host activity, and each emission runs bindProjectInfo, which fills the fixed
 * fields and then picks a price source. Unlisted coins take price, volume and period change from
 * the project record. Listed coins take them from live market state through refreshPrice and
 * refreshTurnover, which EventBus state events run again. A currency-change event rebinds the
 * cached project record, so every amount and label is redrawn in the new currency.
 */
package com.quarenia.trade.modules.quotation.cointype.fragment;

import android.annotation.SuppressLint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.dialog.DialogUtils;
import com.quarenia.trade.datamanager.TradeDataStore;
import com.quarenia.trade.event.StateUpdateEvent;
import com.quarenia.trade.event.account.UpdateCurrencyEvent;
import com.quarenia.trade.model.assets.state.StateData;
import com.quarenia.trade.model.coin.CoinPeriodQuoteChangeData;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.model.marketinfo.ProjectInfoItem;
import com.quarenia.trade.modules.MainActivity;
import com.quarenia.trade.modules.quotation.cointype.CoinIntroductionActivity;
import com.quarenia.trade.utils.CoinInfoCache;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.DensityUtils;
import com.quarenia.trade.utils.ExchangeRateUtils;
import com.quarenia.trade.utils.LanguageUtils;
import com.quarenia.trade.utils.MarketInfoUtils;
import com.quarenia.trade.utils.SpanUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.widget.DigitalFontTextView;
import com.quarenia.trade.widget.textview.UnderLineTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseFragment;
import unnamed.ProjectInfoViewModel;

public class CoinBasicInfoFragment extends BaseFragment {

    @BindView(R.id.cl_content)
    ConstraintLayout mClContent;
    @BindView(R.id.tv_price)
    DigitalFontTextView mTvPrice;
    @BindView(R.id.tv_quote_change)
    DigitalFontTextView mTvQuoteChange;
    @BindView(R.id.flow_tags)
    Flow mFlowTags;
    @BindView(R.id.tv_issue_date)
    DigitalFontTextView mTvIssueDate;
    @BindView(R.id.tv_issue_price)
    DigitalFontTextView mTvIssuePrice;
    @BindView(R.id.tv_24h_turnover_label)
    TextView mTv24HTurnoverLabel;
    @BindView(R.id.tv_24h_turnover)
    DigitalFontTextView mTv24HTurnover;
    @BindView(R.id.tv_circulation_market_value_label)
    TextView mTvCirculationMarketValueLabel;
    @BindView(R.id.tv_circulation_market_value)
    DigitalFontTextView mTvCirculationMarketValue;
    @BindView(R.id.tv_total_issuance)
    DigitalFontTextView mTvTotalIssuance;
    @BindView(R.id.tv_total_circulation_label)
    UnderLineTextView mTvTotalCirculationLabel;
    @BindView(R.id.tv_total_circulation)
    DigitalFontTextView mTvTotalCirculation;
    @BindView(R.id.tv_more)
    TextView mTvMore;
    @BindView(R.id.tv_introduction)
    TextView mTvIntroduction;

    /**
     * View ids of the tag TextViews most recently added to mClContent, kept so the next showTags
     * call can remove them before adding a fresh set.
     */
    private List<Integer> tagIds = new ArrayList<>();
    private ProjectInfoViewModel viewModel;
    /**
     * Last project record passed to bindProjectInfo; refreshPrice reads it for the circulation
     * figure, and onMoreClick hands it to the introduction screen, where it is still null if no
     * record has been bound yet.
     */
    private ProjectInfoItem projectInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coin_basic_info;
    }

    @Override
    protected void registerEventBus() {
        super.registerEventBus();
        // greenrobot EventBus throws if the same subscriber registers twice, so registration is
        // skipped when this fragment is already subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Scoped to the activity rather than to the fragment, so this fragment reads the same
        // project data, market and coin code as anything else in that activity using
        // ProjectInfoViewModel.
        viewModel = new ViewModelProvider(requireActivity()).get(ProjectInfoViewModel.class);
        viewModel.getProjectInfo().observe(this, projectInfo -> {
            bindProjectInfo(projectInfo);
            // Only unlisted coins load the period quote change separately; once it reports loaded,
            // the quote-change text is redrawn from the one-day entry.
            if (viewModel.isUnlisted()) {
                viewModel.quoteChangeLoaded.observe(this, loaded -> {
                    if (loaded) {
                        updatePeriodChange();
                    }
                });
            }
        });

        // Binds straight away when the view model already holds a project record, so the panel is
        // filled without waiting for the next emission.
        if (viewModel.getProjectInfo().getValue() != null) {
            bindProjectInfo(viewModel.getProjectInfo().getValue());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateUpdate(StateUpdateEvent event) {
        // Market state events only matter for listed coins; unlisted coins keep the figures that
        // bindProjectInfo set from the project record.
        if (!viewModel.isUnlisted()) {
            refreshPrice();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrencyUpdate(UpdateCurrencyEvent event) {
        // Rebinding redraws the currency labels and every converted amount; nothing happens until
        // a project record has arrived.
        if (viewModel.getProjectInfo().getValue() != null) {
            bindProjectInfo(viewModel.getProjectInfo().getValue());
        }
    }

    @OnClick(R.id.tv_more)
    public void onMoreClick() {
        CoinIntroductionActivity.start(getContext(), projectInfo);
    }

    @SuppressLint("SetTextI18n")
    private void refreshPrice() {
        // State of the view model's market; when it is null, price and market value fall back to
        // the placeholder.
        StateData currentMarketState = TradeDataStore.getInstance().getState(viewModel.getMarket());
        if (currentMarketState != null) {
            String usdLastPrice = ExchangeRateUtils.convertAmount(
                    currentMarketState.getLast(), "USDT",
                    UserSession.getDisplayCurrency());
            updateQuoteChange(currentMarketState);
            if (projectInfo != null) {
                // Circulating market value is the last price, converted from USDT to the display
                // currency, times circulating supply; e.g. a converted price of 2 and circulation
                // of 1000000 give "2000000" before abbreviation.
                String circulationPriceUsd = DecimalUtils.multiply(
                        ExchangeRateUtils.convertAmount(currentMarketState.getLast(),
                                "USDT", UserSession.getDisplayCurrency()),
                        projectInfo.getCirculation()).toPlainString();
                mTvCirculationMarketValue.setText(
                        DecimalUtils.formatAbbreviatedUnit(getContext(), circulationPriceUsd));
            }
            mTvPrice.setText(SpanUtils.buildSizeFontBoldSpan(getContext(),
                    DecimalUtils.formatAmountDefault(usdLastPrice) + " ",
                    UserSession.getDisplayCurrency(), 30, 14));
        } else {
            // Without market state the quote-change text keeps whatever it showed before; only
            // price and market value switch to the placeholder.
            mTvCirculationMarketValue.setText(R.string.default_holder);
            mTvPrice.setText(SpanUtils.buildSizeFontBoldSpan(getContext(),
                    getString(R.string.default_holder) + " ",
                    UserSession.getDisplayCurrency(), 30, 14));
        }
        // Turnover is summed over all markets for the coin, so it is refreshed even when this
        // market has no state.
        refreshTurnover();
    }

    @SuppressLint("SetTextI18n")
    private void refreshTurnover() {
        List<MarketInfoItem> marketItems = MarketInfoUtils
                .getMarketsBySellAsset(viewModel.getCoinCode());
        // When no market lists this coin as its sell asset, the turnover text is left as it
        // already was.
        if (marketItems == null) {
            return;
        }

        // findState tells an empty sum apart from a real zero: if no market has state, the
        // placeholder is shown instead of 0.
        boolean findState = false;
        String deal24H = "0";
        for (MarketInfoItem item : marketItems) {
            StateData state = TradeDataStore.getInstance().getState(item.getMarket());
            if (state == null) {
                continue;
            }
            findState = true;
            // Each market's 24h deal amount is in that market's buy asset, so it is converted to
            // the display currency before summing; e.g. converted amounts 100 and 50 give deal24H
            // "150".
            deal24H = DecimalUtils.add(deal24H, ExchangeRateUtils.convertAmount(state.getDeal(),
                    item.getBuyAssetType(), UserSession.getDisplayCurrency())).toPlainString();
        }
        if (findState) {
            mTv24HTurnover.setText(DecimalUtils.formatAbbreviatedUnit(getContext(), deal24H));
        } else {
            mTv24HTurnover.setText(R.string.default_holder);
        }
    }

    private void showIssuePrice(ProjectInfoItem projectInfo) {
        // The placeholder is set first, so a missing list, or a list with no non-empty rate, does
        // not keep the price from the previous bind.
        mTvIssuePrice.setText(getResources().getString(R.string.default_holder));
        if (projectInfo.getIssuePriceList() == null) {
            return;
        }
        // The first entry with a non-empty rate wins, and later entries are ignored.
        for (ProjectInfoItem.IssuePrice item : projectInfo.getIssuePriceList()) {
            if (!StringUtils.isNullString(item.getRate())) {
                mTvIssuePrice.setText(item.getRate());
                break;
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateQuoteChange(StateData currentMarketState) {
        String change = currentMarketState.getChange();
        // A negative change already carries its minus sign, so only positive values get a "+"
        // prefix; e.g. "1.25" shows as "+1.25%" in green and "-0.4" as "-0.4%" in red.
        int signum = DecimalUtils.signumString(change);
        if (signum < 0) {
            mTvQuoteChange.setText(change + "%");
            mTvQuoteChange.setTextColor(getResources().getColor(R.color.color_red));
        } else if (signum > 0) {
            mTvQuoteChange.setText("+" + change + "%");
            mTvQuoteChange.setTextColor(getResources().getColor(R.color.color_green));
        } else {
            // Zero is shown as a fixed "0.00%" in grey, whatever the formatting of the original
            // string.
            mTvQuoteChange.setText("0.00%");
            mTvQuoteChange.setTextColor(getResources().getColor(R.color.market_grey));
        }
    }

    @SuppressLint("SetTextI18n")
    private void updatePeriodChange() {
        if (viewModel.getQuoteChangeDataMap() == null) {
            return;
        }
        CoinPeriodQuoteChangeData quoteChangeData =
                viewModel.getQuoteChangeDataMap().get("one_day");
        if (quoteChangeData != null) {
            // The rate is a fraction, so it is multiplied by 100 and then scaled to two decimals
            // with setScaleDown; e.g. 0.012345 becomes 1.2345 and then "1.23".
            String changeRate = DecimalUtils.setScaleDown(
                    DecimalUtils.multiply(quoteChangeData.getChangeRate(), "100").toPlainString(),
                    2);
            // Unlike updateQuoteChange, positive values get no "+" prefix, and the colours come
            // from the quote_change_up and quote_change_down resources.
            mTvQuoteChange.setText(changeRate + "%");
            int signum = DecimalUtils.signumString(changeRate);
            if (signum < 0) {
                mTvQuoteChange.setTextColor(getResources().getColor(R.color.quote_change_down));
            } else if (signum > 0) {
                mTvQuoteChange.setTextColor(getResources().getColor(R.color.quote_change_up));
            } else {
                mTvQuoteChange.setTextColor(getResources().getColor(R.color.market_grey));
            }
        } else {
            // With no one_day entry the text becomes the placeholder, and the colour set earlier
            // is left unchanged.
            mTvQuoteChange.setText(R.string.default_holder);
        }
    }

    private void showTags(List<ProjectInfoItem.Tag> tagList) {
        // Removes the tag views added by the previous call before building new ones, so rebinding
        // does not stack duplicates in the layout.
        for (Integer tagId : tagIds) {
            View view = mClContent.findViewById(tagId);
            if (view != null) {
                mClContent.removeView(view);
            }
        }
        List<Integer> newTagIds = new ArrayList<>();
        for (ProjectInfoItem.Tag tag : tagList) {
            // Null tags are skipped; each remaining tag becomes a styled, clickable TextView added
            // directly to mClContent.
            if (tag == null) {
                continue;
            }
            TextView textView = new TextView(requireContext());
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setGravity(Gravity.CENTER);
            textView.setOnClickListener(new TagClickListener());
            textView.setText(LanguageUtils.getLocalizedValue(tag.getTrans()));
            textView.setTextColor(getResources().getColor(R.color.text_second));
            textView.setIncludeFontPadding(false);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setBackgroundResource(R.drawable.bg_report_details_candle_btn);
            textView.setBackgroundTintList(ContextCompat.getColorStateList(requireContext(),
                    R.color.selection_bg_tab_trade_type));
            textView.setPadding(DensityUtils.dp2px(12.0f), DensityUtils.dp2px(3.0f),
                    DensityUtils.dp2px(12.0f), DensityUtils.dp2px(3.0f));
            // the tag id doubles as the view id so the Flow can reference it
            textView.setId(tag.getId());
            newTagIds.add(tag.getId());
            mClContent.addView(textView);
        }
        if (newTagIds.isEmpty()) {
            return;
        }
        tagIds = newTagIds;
        // Flow only arranges views whose ids it references, so the new ids are copied into an int
        // array and handed to it.
        int[] ids = new int[tagIds.size()];
        for (int i = 0; i < tagIds.size(); i++) {
            ids[i] = tagIds.get(i);
        }
        mFlowTags.setReferencedIds(ids);
    }

    @SuppressLint("SetTextI18n")
    private void bindProjectInfo(ProjectInfoItem projectInfo) {
        this.projectInfo = projectInfo;
        // Each label carries the display currency in parentheses, e.g. the turnover label followed
        // by "(USD)".
        mTv24HTurnoverLabel.setText(getResources().getString(R.string.project_info_24h_turnover) +
                "(" + UserSession.getDisplayCurrency() + ")");
        mTvCirculationMarketValueLabel.setText(
                getResources().getString(R.string.project_info_circulation_market_value) +
                        "(" + UserSession.getDisplayCurrency() + ")");

        showTags(projectInfo.getTagList());
        mTvIssueDate.setText(DateUtils.format(projectInfo.getIssueTime(), "yyyy-MM-dd"));
        showIssuePrice(projectInfo);
        mTvTotalIssuance.setText(
                DecimalUtils.formatAbbreviatedUnit(getContext(), projectInfo.getIssueAmount()));
        // When the record flags a circulation notice, the label is underlined and opens an
        // explanatory dialog; otherwise the listener is cleared, so a rebind does not keep a
        // dialog from an earlier record.
        if (projectInfo.isCirculationNotice()) {
            mTvTotalCirculationLabel.showUnderline();
            mTvTotalCirculationLabel.setOnClickListener(v -> DialogUtils.
                    showTipDialog(getContext(), getString(R.string.circulation_supply_title),
                            getString(R.string.circulation_supply_content)));
        } else {
            mTvTotalCirculationLabel.hideUnderline();
            mTvTotalCirculationLabel.setOnClickListener(null);
        }
        mTvTotalCirculation.setText(
                DecimalUtils.formatAbbreviatedUnit(getContext(), projectInfo.getCirculation()));
        // A Chinese UI gets the Chinese introduction; every other language gets the default one.
        mTvIntroduction.setText(LanguageUtils.isChinese() ?
                projectInfo.getIntroductionCn() :
                projectInfo.getIntroduction());

        // For unlisted coins, price, turnover and market value come from the record's USD figures
        // converted to fiat, and the quote change comes from the period data.
        if (viewModel.isUnlisted()) {
            String priceFiat = ExchangeRateUtils.convertToFiatValue(projectInfo.getPriceUsd(),
                    UserSession.getDisplayCurrency());
            mTvPrice.setText(SpanUtils.buildSizeFontBoldSpan(getContext(),
                    DecimalUtils.formatAmountDefault(priceFiat) + " ",
                    UserSession.getDisplayCurrency(), 30, 14));
            updatePeriodChange();
            String volumeFiat = ExchangeRateUtils.convertToFiatValue(projectInfo.getVolumeUsd(),
                    UserSession.getDisplayCurrency());
            mTv24HTurnover.setText(DecimalUtils.formatAbbreviatedUnit(getContext(), volumeFiat));

            // Market value is the fiat price times circulating supply, the same formula
            // refreshPrice applies to the live price.
            String circulationPriceFiat = DecimalUtils.multiply(
                    ExchangeRateUtils.convertToFiatValue(projectInfo.getPriceUsd(),
                            UserSession.getDisplayCurrency()), projectInfo.getCirculation())
                    .toPlainString();
            mTvCirculationMarketValue.setText(DecimalUtils.formatAbbreviatedUnit(getContext(),
                    circulationPriceFiat));

        } else {
            // Listed coins fill price, quote change, market value and turnover from live market
            // state.
            refreshPrice();
        }
    }

    /**
     * Maps a clicked tag back to its position in the cached list of translated tag names by
     * comparing the displayed text, then opens the quotation page for that position.
     */
    private class TagClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String text = ((TextView) v).getText().toString();
            if (StringUtils.isNullString(text)) {
                return;
            }
            List<String> allTags = CoinInfoCache.getTranslatedTagNames();
            int tagIndex = -1;
            for (int i = 0; i < allTags.size(); i++) {
                if (text.equals(allTags.get(i))) {
                    tagIndex = i;
                    break;
                }
            }
            if (tagIndex != -1) {
                // The position is offset by 3 before it is passed to startQuotationPage; a tag
                // whose text is not in the cached list does nothing, and neither does an empty
                // one.
                MainActivity.startQuotationPage(getContext(), tagIndex + 3);
            }
        }
    }
}
