/*
 * Shows the user's asset overview across five account types: fiat and convert-coin totals, one row
 * per account, a pie chart of each account's share, today's profit and loss, and a rotating banner
 * of recent deposits and withdrawals. Figures arrive almost entirely through EventBus
 * subscriptions (per-page type data, currency, convert coin, privacy, login, profit and loss
 * toggles) and are held as decimal strings in fields. Every balance-affecting path ends in
 * refreshAccountViews, which recomputes all shown figures, masking, profit and loss and the chart
 * from those fields. The privacy flag and convert coin are stored in MMKV under keys suffixed with
 * the user id, and loadSettings reads them on visibility and on login. Button clicks pass through
 * one shared 600 ms throttle before opening screens or posting JumpAssetPageEvent.
 */
package com.quarenia.trade.modules.assets.wallet.pageoverview;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.dialog.DialogUtils;
import com.quarenia.trade.base.hybrid.ShareHybridActivity;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.datamanager.ServerDataSync;
import com.quarenia.trade.event.account.LoginEvent;
import com.quarenia.trade.event.account.UpdateCurrencyEvent;
import com.quarenia.trade.event.assets.JumpAssetPageEvent;
import com.quarenia.trade.event.assets.UpdateAssetsConvertCoinEvent;
import com.quarenia.trade.event.assets.UpdateAssetsPrivacyConfigEvent;
import com.quarenia.trade.event.assets.UpdateAssetsTypeDataEvent;
import com.quarenia.trade.event.assets.UpdateProfitAndLossEvent;
import com.quarenia.trade.event.assets.UpdateRecentDepositWithdrawInfoEvent;
import com.quarenia.trade.model.assets.RecentDepositWithdrawInfo;
import com.quarenia.trade.model.assets.asset.AccountProfitAndLossBean;
import com.quarenia.trade.model.assets.asset.QuareNiaPieEntry;
import com.quarenia.trade.model.assets.typedata.AssetsTypeData;
import com.quarenia.trade.modules.assets.AssetsTransferActivity;
import com.quarenia.trade.modules.assets.spot.CoinSearchActivity;
import com.quarenia.trade.utils.BidiUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.DensityUtils;
import com.quarenia.trade.utils.EventBusUtils;
import com.quarenia.trade.utils.ExchangeRateUtils;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.TextSpanBuilder;
import com.quarenia.trade.utils.UserSession;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.BasePagerFragment;
import unnamed.ClickFilter;
import io.reactivex.schedulers.Schedulers;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.trello.rxlifecycle2.android.FragmentEvent;
import org.aspectj.lang.ProceedingJoinPoint;
import unnamed.SingleChoiceDialog;
import unnamed.UrlConstants;

/**
 * State lives in the string amount fields below. Each change redraws from those fields through
 * refreshAccountViews rather than patching single views.
 */
public class AccountOverviewFragment extends BasePagerFragment {

    /**
     * Static join-point descriptors, one per throttled click handler. Each is filled once by
     * initJoinPoints and reused on every click to build the JoinPoint handed to the matching
     * *Filtered method.
     */
    private static JoinPoint.StaticPart todayProfitAndLossTitleClickJoinPoint;
    private static JoinPoint.StaticPart spotAccountClickJoinPoint;
    private static JoinPoint.StaticPart marginAccountClickJoinPoint;
    private static JoinPoint.StaticPart perpetualAccountClickJoinPoint;
    private static JoinPoint.StaticPart investAccountClickJoinPoint;
    private static JoinPoint.StaticPart marketMakingAccountClickJoinPoint;
    private static JoinPoint.StaticPart profitAndLossClickJoinPoint;
    private static JoinPoint.StaticPart depositClickJoinPoint;
    private static JoinPoint.StaticPart withdrawClickJoinPoint;
    private static JoinPoint.StaticPart transferClickJoinPoint;
    private static JoinPoint.StaticPart convertCoinUnitClickJoinPoint;

    static {
        // Runs at class load, before any instance exists, so every descriptor is set before the
        // first click handler reads it.
        initJoinPoints();
    }

    /**
     * Banner container for recent deposits and withdrawals. It is visible only while
     * updateDepositWithdrawNotification has a non-empty list, and it trades places with
     * mSpaceAssetsBottom.
     */
    @BindView(R.id.cl_deposit_withdraw_notification)
    ConstraintLayout mClDepositWithdrawNotification;
    /**
     * Styled once in setupPieChartStyle; setupPieChart replaces its data on every refresh.
     */
    @BindView(R.id.pie_chart_assets)
    PieChart mPieChartAssets;
    @BindView(R.id.tv_convert_coin_amount)
    TextView mTvConvertCoinAmount;
    @BindView(R.id.tv_convert_coin_unit)
    TextView mTvConvertCoinUnit;
    @BindView(R.id.tv_currency)
    TextView mTvCurrency;
    @BindView(R.id.tv_invest_account_convert_coin)
    TextView mTvInvestAccountConvertCoin;
    @BindView(R.id.tv_invest_account_currency)
    TextView mTvInvestAccountCurrency;
    @BindView(R.id.tv_margin_account_convert_coin)
    TextView mTvMarginAccountConvertCoin;
    @BindView(R.id.tv_margin_account_currency)
    TextView mTvMarginAccountCurrency;
    @BindView(R.id.tv_market_making_account_convert_coin)
    TextView mTvMarketMakingAccountConvertCoin;
    @BindView(R.id.tv_market_making_account_currency)
    TextView mTvMarketMakingAccountCurrency;
    @BindView(R.id.tv_perpetual_account_convert_coin)
    TextView mTvPerpetualAccountConvertCoin;
    @BindView(R.id.tv_perpetual_account_currency)
    TextView mTvPerpetualAccountCurrency;
    @BindView(R.id.tv_spot_account_convert_coin)
    TextView mTvSpotAccountConvertCoin;
    @BindView(R.id.tv_spot_account_currency)
    TextView mTvSpotAccountCurrency;
    @BindView(R.id.tv_today_profit_and_loss_title)
    TextView mTvTodayProfitAndLossTitle;
    @BindView(R.id.tv_today_profit_and_loss_value)
    TextView mTvTodayProfitAndLossValue;
    @BindView(R.id.tv_turn_on_profit_and_loss)
    TextView mTvTurnOnProfitAndLoss;
    @BindView(R.id.iv_secret)
    ImageView mIvSecret;
    @BindView(R.id.vf_deposit_withdraw)
    ViewFlipper mVfDepositWithdraw;
    /**
     * Shows the label and share of the tapped slice. It is cleared when nothing is selected or the
     * selected slice has a zero share.
     */
    @BindView(R.id.tv_assets_proportion)
    TextView mTvAssetsProportion;
    /**
     * Takes the banner's place while the banner is hidden, so the layout below keeps its spacing.
     */
    @BindView(R.id.space_assets_bottom)
    Space mSpaceAssetsBottom;

    /**
     * Privacy flag. While true, every amount, the profit and loss value and the banner amounts
     * render as "******". It is loaded per user in loadSettings, flipped by onSecretClick, and
     * overwritten by privacy events.
     */
    private boolean hideAssetsData;
    /**
     * Display fiat code from UserSession. It is appended after every fiat figure and selects the
     * rate used to convert profit and loss.
     */
    private String currency;

    /**
     * Selected convert-coin unit, defaulting to "USDT" in loadSettings. It is shown after each
     * convert-coin amount and on mTvConvertCoinUnit.
     */
    private String convertCoin;

    /**
     * Raw per-account balances as decimal strings, handed to DecimalUtils for all arithmetic. Each
     * account has a fiat value and a convert-coin value. All start at "0", are written by
     * updateAccountTypeData, and are reset on login.
     */
    private String spotCurrencyAmount = "0";
    private String spotConvertCoinAmount = "0";
    private String marginCurrencyAmount = "0";
    private String marginConvertCoinAmount = "0";
    private String perpetualCurrencyAmount = "0";
    private String perpetualConvertCoinAmount = "0";
    private String investCurrencyAmount = "0";
    private String investConvertCoinAmount = "0";
    private String marketMakingCurrencyAmount = "0";
    private String marketMakingConvertCoinAmount = "0";

    /**
     * Choices for the convert-coin dialog, read from R.array.convert_coin_unit in loadSettings. It
     * stays null until loadSettings has run at least once.
     */
    private List<String> convertCoinUnits;
    /**
     * Last profit and loss payload from a successful fetch. onError leaves it untouched, so a
     * failed request keeps the earlier figure, and each refreshAccountViews redraws it.
     */
    private AccountProfitAndLossBean accountProfitAndLoss;
    /**
     * Orders pie entries largest first, because v2 is passed before v1 to
     * DecimalUtils.compareStrings. Shares 25, 75 and 0 sort as 75, 25, 0.
     */
    private final Comparator<PieEntry> pieEntryComparator = (pieEntry1, pieEntry2) -> {
        float v1 = pieEntry1.getValue();
        float v2 = pieEntry2.getValue();
        return DecimalUtils.compareStrings(String.valueOf(v2), String.valueOf(v1));
    };
    /**
     * Latest list from the sticky banner event. It is kept so the banner can be rebuilt with
     * masked or plain amounts when the privacy flag or settings change.
     */
    private List<RecentDepositWithdrawInfo> recentDepositWithdrawInfos;

    /**
     * Builds one "method-execution" static part per click handler from its signature and stores it
     * in its own field. The calls write different fields, so their order does not matter.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("AccountOverviewFragment.java", AccountOverviewFragment.class);
        // Empty parameter strings describe the no-argument void handlers this part stands for.
        todayProfitAndLossTitleClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onTodayProfitAndLossTitleClick",
                        "com.quarenia.trade.modules.assets.wallet.pageoverview.AccountOverviewFragment", "", "", "", "void"), 665);
        spotAccountClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onSpotAccountClick",
                        "com.quarenia.trade.modules.assets.wallet.pageoverview.AccountOverviewFragment", "", "", "", "void"), 673);
        convertCoinUnitClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onConvertCoinUnitClick",
                        "com.quarenia.trade.modules.assets.wallet.pageoverview.AccountOverviewFragment", "", "", "", "void"), 728);
        marginAccountClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onMarginAccountClick",
                        "com.quarenia.trade.modules.assets.wallet.pageoverview.AccountOverviewFragment", "", "", "", "void"), 679);
        perpetualAccountClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onPerpetualAccountClick",
                        "com.quarenia.trade.modules.assets.wallet.pageoverview.AccountOverviewFragment", "", "", "", "void"), 685);
        investAccountClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onInvestAccountClick",
                        "com.quarenia.trade.modules.assets.wallet.pageoverview.AccountOverviewFragment", "", "", "", "void"), 691);
        marketMakingAccountClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onMarketMakingAccountClick",
                        "com.quarenia.trade.modules.assets.wallet.pageoverview.AccountOverviewFragment", "", "", "", "void"), 697);
        profitAndLossClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onProfitAndLossClick",
                        "com.quarenia.trade.modules.assets.wallet.pageoverview.AccountOverviewFragment", "", "", "", "void"), 703);
        depositClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onDepositClick",
                        "com.quarenia.trade.modules.assets.wallet.pageoverview.AccountOverviewFragment", "", "", "", "void"), 710);
        withdrawClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onWithdrawClick",
                        "com.quarenia.trade.modules.assets.wallet.pageoverview.AccountOverviewFragment", "", "", "", "void"), 716);
        transferClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onTransferClick",
                        "com.quarenia.trade.modules.assets.wallet.pageoverview.AccountOverviewFragment", "", "", "", "void"), 722);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account_overview;
    }

    /**
     * Sets up only what does not depend on data: the chart styling and the banner's flip
     * animations.
     */
    @Override
    protected void initViews() {
        super.initViews();
        setupPieChartStyle();
        mVfDepositWithdraw.setInAnimation(getContext(), com.quarenia.trade.R.anim.deposit_withdraw_in_anim);
        mVfDepositWithdraw.setOutAnimation(getContext(), com.quarenia.trade.R.anim.deposit_withdraw_out_anim);
        // Banner items rotate every 2500 ms, but only after updateDepositWithdrawNotification
        // calls startFlipping.
        mVfDepositWithdraw.setFlipInterval(2500);
    }

    /**
     * Sets the profit and loss row for the current toggle, which may start a fetch, then asks
     * ServerDataSync to refresh all data. This fragment gets its figures only through the events
     * it subscribes to, not from a return value.
     */
    @Override
    protected void loadData() {
        super.loadData();
        refreshProfitAndLossVisibility();
        ServerDataSync.refreshAllData();
    }

    /**
     * Registration happens here, so events posted before initListeners are missed. The one
     * exception is the sticky banner event, which EventBus delivers on registration.
     */
    @Override
    protected void initListeners() {
        super.initListeners();
        EventBus.getDefault().register(this);
        // Drives mTvAssetsProportion from the chart's selection state.
        mPieChartAssets.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onNothingSelected() {
                mTvAssetsProportion.setText("");
            }

            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // The cast relies on setupPieChart building every entry, including the empty
                // placeholder, as a QuareNiaPieEntry.
                QuareNiaPieEntry pieEntry = (QuareNiaPieEntry) e;
                String pieEntryValue = String.valueOf(pieEntry.getValue());
                // A selected slice with a share of 0, such as an empty margin account with value
                // 0.0, clears the text instead of showing a zero share.
                if (DecimalUtils.signumString(pieEntryValue) == 0) {
                    mTvAssetsProportion.setText("");
                } else {
                    // Joins the slice label with its share scaled to 2 decimals through two
                    // resource formats. The share text is wrapped with BidiUtils.wrapBidiText.
                    mTvAssetsProportion.setText(getString(R.string.spot_account_fragment_today_profit_and_loss_value,
                            pieEntry.getLabel(),
                            BidiUtils.wrapBidiText(getString(R.string.vip_detail_activity_spot_fee_rate, DecimalUtils.setScaleDown(pieEntryValue, 2)))));
                }
            }
        });
    }

    /**
     * Rereads per-user settings and re-evaluates the profit and loss row on each visibility
     * change. loadSettings does not call refreshAccountViews, so the amount rows keep their last
     * drawn text until the next refresh.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        loadSettings();
        refreshProfitAndLossVisibility();
    }

    @Override
    protected void onReleaseResources() {

    }

    /**
     * Handles privacy changes from any sender, including this fragment's own onSecretClick. It
     * updates only the field and the views; the sender is the one that writes MMKV.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetsPrivacyConfigUpdateEvent(UpdateAssetsPrivacyConfigEvent event) {
        hideAssetsData = event.isHideAssetsData();
        mIvSecret.setImageResource(hideAssetsData ? R.drawable.ic_assets_secret_off : R.drawable.ic_assets_secret_on);
        refreshAccountViews();
        updateDepositWithdrawNotification(recentDepositWithdrawInfos);
    }

    /**
     * Stores one account page's balances and redraws. Events without data are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetsTypeDataUpdate(UpdateAssetsTypeDataEvent event) {
        if (event.getAssetsTypeData() == null) return;
        AssetsTypeData typeData = event.getAssetsTypeData();
        if (typeData == null) return;
        // The event position picks which account's fields receive the amounts; see
        // updateAccountTypeData.
        updateAccountTypeData(typeData, event.getPosition());
    }

    /**
     * Unit picker tap: builds a JoinPoint from its static part and defers to the filtered variant,
     * which opens the dialog only when the throttle allows.
     */
    @OnClick(R.id.tv_convert_coin_unit)
    public void onConvertCoinUnitClick() {
        JoinPoint joinPoint = Factory.makeJP(convertCoinUnitClickJoinPoint, this, this);
        onConvertCoinUnitClickFiltered(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Takes the unit from the event, not from MMKV, and redraws every row with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConvertCoinUpdate(UpdateAssetsConvertCoinEvent event) {
        convertCoin = event.getConvertCoin();
        refreshAccountViews();
    }

    /**
     * Swaps the currency code used in labels and in the fiat rate lookup, then redraws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrencyUpdate(UpdateCurrencyEvent event) {
        currency = event.getCurrency();
        refreshAccountViews();
    }

    /**
     * Deposit button. After the throttle, it opens CoinSearchActivity with 0 as its mode argument;
     * withdraw opens the same screen with 1.
     */
    @OnClick(R.id.tv_deposit)
    public void onDepositClick() {
        JoinPoint joinPoint = Factory.makeJP(depositClickJoinPoint, this, this);
        onDepositClickFiltered(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Invest row. It posts JumpAssetPageEvent with index 4, the same index updateAccountTypeData
     * uses for the invest account.
     */
    @OnClick(R.id.ll_invest_account)
    public void onInvestAccountClick() {
        JoinPoint joinPoint = Factory.makeJP(investAccountClickJoinPoint, this, this);
        onInvestAccountClickFiltered(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Order matters here. Amounts are zeroed first so the previous user's balances are not drawn.
     * loadSettings then reads keys built from the new user id, refreshAccountViews draws the
     * zeros, and only then is fresh data requested.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        stopRefreshing();
        resetAmounts();
        loadSettings();
        refreshAccountViews();
        refreshProfitAndLossVisibility();
        ServerDataSync.refreshAllData();
    }

    /**
     * Margin row; it posts JumpAssetPageEvent index 2, matching the margin slot in
     * updateAccountTypeData.
     */
    @OnClick(R.id.ll_margin_account)
    public void onMarginAccountClick() {
        JoinPoint joinPoint = Factory.makeJP(marginAccountClickJoinPoint, this, this);
        onMarginAccountClickFiltered(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Market-making row; it posts index 5, matching the market-making slot.
     */
    @OnClick(R.id.ll_market_making_account)
    public void onMarketMakingAccountClick() {
        JoinPoint joinPoint = Factory.makeJP(marketMakingAccountClickJoinPoint, this, this);
        onMarketMakingAccountClickFiltered(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Perpetual row; it posts index 3, matching the perpetual slot.
     */
    @OnClick(R.id.ll_perpetual_account)
    public void onPerpetualAccountClick() {
        JoinPoint joinPoint = Factory.makeJP(perpetualAccountClickJoinPoint, this, this);
        onPerpetualAccountClickFiltered(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Both the turn-on prompt and the value itself lead to the profit and loss web page, after the
     * throttle.
     */
    @OnClick({R.id.tv_turn_on_profit_and_loss, R.id.tv_today_profit_and_loss_value})
    public void onProfitAndLossClick() {
        JoinPoint joinPoint = Factory.makeJP(profitAndLossClickJoinPoint, this, this);
        onProfitAndLossClickFiltered(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Re-checks the profit and loss toggle; when it is enabled, this starts a new fetch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProfitAndLossUpdateEvent(UpdateProfitAndLossEvent event) {
        refreshProfitAndLossVisibility();
    }

    /**
     * Sticky, so the most recent banner list posted before registration arrives as soon as
     * initListeners registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onRecentDepositWithdrawInfoUpdateEvent(UpdateRecentDepositWithdrawInfoEvent event) {
        recentDepositWithdrawInfos = event.getRecentDepositWithdrawInfoList();
        updateDepositWithdrawNotification(recentDepositWithdrawInfos);
    }

    /**
     * Not throttled, so each tap toggles. The new flag is persisted, views are redrawn, and the
     * event is posted for other subscribers. This fragment is subscribed as well, so
     * onAssetsPrivacyConfigUpdateEvent runs with the same value and redraws again.
     */
    @OnClick(R.id.iv_secret)
    public void onSecretClick() {
        hideAssetsData = !hideAssetsData;
        mIvSecret.setImageResource(hideAssetsData ? R.drawable.ic_assets_secret_off : R.drawable.ic_assets_secret_on);
        // The key is "hide_assets_data" plus the user id, the same key loadSettings reads, so each
        // user keeps a separate setting.
        MmkvUtils.putBoolean("hide_assets_data" + UserSession.getUserId(), hideAssetsData);
        refreshAccountViews();
        updateDepositWithdrawNotification(recentDepositWithdrawInfos);
        EventBus.getDefault().post(new UpdateAssetsPrivacyConfigEvent(hideAssetsData));
    }

    /**
     * Spot row; it posts JumpAssetPageEvent index 1, matching the spot slot.
     */
    @OnClick(R.id.ll_spot_account)
    public void onSpotAccountClick() {
        JoinPoint joinPoint = Factory.makeJP(spotAccountClickJoinPoint, this, this);
        onSpotAccountClickFiltered(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * The title opens an explanatory confirm dialog rather than the web page.
     */
    @OnClick(R.id.tv_today_profit_and_loss_title)
    public void onTodayProfitAndLossTitleClick() {
        JoinPoint joinPoint = Factory.makeJP(todayProfitAndLossTitleClickJoinPoint, this, this);
        onTodayProfitAndLossTitleClickFiltered(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Opens the transfer screen through startWithMarginMarket with a null argument.
     */
    @OnClick(R.id.tv_transfer)
    public void onTransferClick() {
        JoinPoint joinPoint = Factory.makeJP(transferClickJoinPoint, this, this);
        onTransferClickFiltered(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Withdraw button; it shares CoinSearchActivity with deposit but passes 1 as the mode.
     */
    @OnClick(R.id.tv_withdraw)
    public void onWithdrawClick() {
        JoinPoint joinPoint = Factory.makeJP(withdrawClickJoinPoint, this, this);
        onWithdrawClickFiltered(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * When profit and loss is off, the prompt is shown and the refresh indicator is stopped here,
     * because no request will run to stop it. When it is on, the title and value are shown and
     * fetchProfitAndLoss starts; its onComplete stops refreshing.
     */
    private void refreshProfitAndLossVisibility() {
        if (!UserSession.isOpeningAccountProfitLoss()) {
            stopRefreshing();
            mTvTurnOnProfitAndLoss.setVisibility(View.VISIBLE);
            mTvTodayProfitAndLossTitle.setVisibility(View.GONE);
            mTvTodayProfitAndLossValue.setVisibility(View.GONE);
        } else {
            mTvTurnOnProfitAndLoss.setVisibility(View.GONE);
            mTvTodayProfitAndLossTitle.setVisibility(View.VISIBLE);
            mTvTodayProfitAndLossValue.setVisibility(View.VISIBLE);
            fetchProfitAndLoss();
        }
    }

    /**
     * Order of precedence: the privacy mask first, then a placeholder when no payload exists, then
     * the real figure. The mask wins even after a successful fetch.
     */
    private void updateProfitAndLossView(AccountProfitAndLossBean accountProfitAndLoss) {
        if (hideAssetsData) {
            mTvTodayProfitAndLossValue.setTextColor(requireContext().getResources().getColor(R.color.quick_letter_index_bar_text_color));
            mTvTodayProfitAndLossValue.setText("******");
        } else if (accountProfitAndLoss == null) {
            mTvTodayProfitAndLossValue.setTextColor(requireContext().getResources().getColor(R.color.quick_letter_index_bar_text_color));
            // With no payload, both slots of the two-argument format receive the same placeholder
            // string.
            mTvTodayProfitAndLossValue.setText(getString(R.string.spot_account_fragment_today_profit_and_loss_value,
                    getString(R.string.kyc_institution_pass_activity_text_view),
                    getString(R.string.kyc_institution_pass_activity_text_view)));
        } else {
            // Converts the USD profit into the display currency by multiplying with the inverse
            // fiat rate at scale 2. A profitUsd of 10 with an inverse rate of 7.2 gives 72.00.
            String value = DecimalUtils.multiplyScale(accountProfitAndLoss.getProfitUsd(),
                    ExchangeRateUtils.getFiatRateInverse(currency), 2).toPlainString();
            // The sign of the converted value alone decides the colour and the plus prefix; the
            // rate's own sign is never checked.
            int valueSignum = DecimalUtils.signumString(value);
            // The rate is a fraction turned into percent text: 0.0125 times 100 at scale 2 is
            // 1.25, shown as "1.25%".
            String rate = DecimalUtils.multiplyScale("100", accountProfitAndLoss.getProfitRate(), 2).toPlainString() + "%";
            // A positive value gets "+" on both the value and the rate. A negative value already
            // carries "-" from toPlainString, and zero keeps the neutral colour.
            if (valueSignum > 0) {
                mTvTodayProfitAndLossValue.setTextColor(requireContext().getResources().getColor(R.color.rise_color));
                value = "+" + value;
                rate = "+" + rate;
            } else if (valueSignum < 0) {
                mTvTodayProfitAndLossValue.setTextColor(requireContext().getResources().getColor(R.color.fall_color));
            } else {
                mTvTodayProfitAndLossValue.setTextColor(requireContext().getResources().getColor(R.color.quick_letter_index_bar_text_color));
            }
            // The same two-argument format first joins the value with the currency, then joins
            // that text with the rate.
            mTvTodayProfitAndLossValue.setText(getString(R.string.spot_account_fragment_today_profit_and_loss_value,
                    getString(R.string.spot_account_fragment_today_profit_and_loss_value, value, currency),
                    rate));
        }
    }

    /**
     * Redraws every amount view from the stored strings. For each account, fiat is scaled to 2
     * decimals with setScaleDown and grouped, and convert-coin is trimmed to 4 decimals. Totals,
     * masking, profit and loss and the chart follow.
     */
    private void refreshAccountViews() {
        String formattedSpotCurrencyAmount = DecimalUtils.setScaleDown(spotCurrencyAmount, 2);
        String formattedSpotConvertCoinAmount = DecimalUtils.trimToDecimals(spotConvertCoinAmount, 4);
        // The amount substring is sized 16 and the coin-unit substring 14 through highlightFirst
        // on each.
        mTvSpotAccountConvertCoin.setText(new TextSpanBuilder(requireContext(), getString(R.string.spot_account_fragment_today_profit_and_loss_value, formattedSpotConvertCoinAmount, convertCoin))
                .highlightFirst(formattedSpotConvertCoinAmount).setTextSize(16).applySpan().highlightFirst(convertCoin).setTextSize(14).applySpan());
        // The fiat line nests the grouped amount and currency inside a second resource format and
        // wraps it with BidiUtils.
        mTvSpotAccountCurrency.setText(getString(R.string.spot_account_fragment_currency,
                BidiUtils.wrapBidiText(getString(R.string.spot_account_fragment_today_profit_and_loss_value,
                        DecimalUtils.formatGroupedDefault(formattedSpotCurrencyAmount), currency))));

        String formattedMarginCurrencyAmount = DecimalUtils.setScaleDown(marginCurrencyAmount, 2);
        String formattedMarginConvertCoinAmount = DecimalUtils.trimToDecimals(marginConvertCoinAmount, 4);
        mTvMarginAccountConvertCoin.setText(new TextSpanBuilder(requireContext(), getString(R.string.spot_account_fragment_today_profit_and_loss_value, formattedMarginConvertCoinAmount, convertCoin))
                .highlightFirst(formattedMarginConvertCoinAmount).setTextSize(16).applySpan().highlightFirst(convertCoin).setTextSize(14).applySpan());
        mTvMarginAccountCurrency.setText(getString(R.string.spot_account_fragment_currency,
                BidiUtils.wrapBidiText(getString(R.string.spot_account_fragment_today_profit_and_loss_value,
                        DecimalUtils.formatGroupedDefault(formattedMarginCurrencyAmount), currency))));

        String formattedPerpetualCurrencyAmount = DecimalUtils.setScaleDown(perpetualCurrencyAmount, 2);
        String formattedPerpetualConvertAmount = DecimalUtils.trimToDecimals(perpetualConvertCoinAmount, 4);
        mTvPerpetualAccountConvertCoin.setText(new TextSpanBuilder(requireContext(), getString(R.string.spot_account_fragment_today_profit_and_loss_value, formattedPerpetualConvertAmount, convertCoin))
                .highlightFirst(formattedPerpetualConvertAmount).setTextSize(16).applySpan().highlightFirst(convertCoin).setTextSize(14).applySpan());
        mTvPerpetualAccountCurrency.setText(getString(R.string.spot_account_fragment_currency,
                BidiUtils.wrapBidiText(getString(R.string.spot_account_fragment_today_profit_and_loss_value,
                        DecimalUtils.formatGroupedDefault(formattedPerpetualCurrencyAmount), currency))));

        String formattedInvestCurrencyAmount = DecimalUtils.setScaleDown(investCurrencyAmount, 2);
        String formattedInvestConvertAmount = DecimalUtils.trimToDecimals(investConvertCoinAmount, 4);
        mTvInvestAccountConvertCoin.setText(new TextSpanBuilder(requireContext(), getString(R.string.spot_account_fragment_today_profit_and_loss_value, formattedInvestConvertAmount, convertCoin))
                .highlightFirst(formattedInvestConvertAmount).setTextSize(16).applySpan().highlightFirst(convertCoin).setTextSize(14).applySpan());
        mTvInvestAccountCurrency.setText(getString(R.string.spot_account_fragment_currency,
                BidiUtils.wrapBidiText(getString(R.string.spot_account_fragment_today_profit_and_loss_value,
                        DecimalUtils.formatGroupedDefault(formattedInvestCurrencyAmount), currency))));

        String formattedMarketMakingCurrencyAmount = DecimalUtils.setScaleDown(marketMakingCurrencyAmount, 2);
        String formattedMarketMakingConvertCoinAmount = DecimalUtils.trimToDecimals(marketMakingConvertCoinAmount, 4);
        mTvMarketMakingAccountConvertCoin.setText(new TextSpanBuilder(requireContext(), getString(R.string.spot_account_fragment_today_profit_and_loss_value, formattedMarketMakingConvertCoinAmount, convertCoin))
                .highlightFirst(formattedMarketMakingConvertCoinAmount).setTextSize(16).applySpan().highlightFirst(convertCoin).setTextSize(14).applySpan());
        mTvMarketMakingAccountCurrency.setText(getString(R.string.spot_account_fragment_currency,
                BidiUtils.wrapBidiText(getString(R.string.spot_account_fragment_today_profit_and_loss_value,
                        DecimalUtils.formatGroupedDefault(formattedMarketMakingCurrencyAmount), currency))));

        // Totals add the already scaled per-account strings, so the total equals the sum of the
        // figures shown. Fiat rows of 10.50 and 2.25 give 12.75.
        String formattedTotalCurrencyAmount = sumAmounts(
                formattedSpotCurrencyAmount,
                formattedMarginCurrencyAmount,
                formattedPerpetualCurrencyAmount,
                formattedInvestCurrencyAmount,
                formattedMarketMakingCurrencyAmount);
        // The convert-coin total likewise sums the 4-decimal trimmed values, not the raw ones.
        String formattedTotalConvertCoinAmount = sumAmounts(
                formattedSpotConvertCoinAmount,
                formattedMarginConvertCoinAmount,
                formattedPerpetualConvertAmount,
                formattedInvestConvertAmount,
                formattedMarketMakingConvertCoinAmount);
        // The total is scaled to 2 decimals again before display, and this value also becomes the
        // chart's denominator.
        String formattedTotalAmount = DecimalUtils.setScaleDown(formattedTotalCurrencyAmount, 2);
        mTvCurrency.setText(getString(R.string.spot_account_fragment_currency, BidiUtils.wrapBidiText(getString(R.string.spot_account_fragment_today_profit_and_loss_value,
                DecimalUtils.formatGroupedDefault(formattedTotalAmount), currency))));
        // The total coin amount is trimmed to 4 decimals once more after summing.
        mTvConvertCoinAmount.setText(DecimalUtils.trimToDecimals(formattedTotalConvertCoinAmount, 4));
        mTvConvertCoinUnit.setText(convertCoin);

        // Masking runs after every view was filled, so it overwrites that text. The unit's
        // dropdown arrow is removed while masked and restored in the else branch.
        if (hideAssetsData) {
            mTvCurrency.setText("******");
            mTvConvertCoinAmount.setText("******");
            mTvConvertCoinUnit.setText("");
            mTvConvertCoinUnit.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            mTvSpotAccountConvertCoin.setText("******");
            mTvSpotAccountCurrency.setText("******");
            mTvMarginAccountConvertCoin.setText("******");
            mTvMarginAccountCurrency.setText("******");
            mTvPerpetualAccountConvertCoin.setText("******");
            mTvPerpetualAccountCurrency.setText("******");
            mTvInvestAccountConvertCoin.setText("******");
            mTvInvestAccountCurrency.setText("******");
            mTvMarketMakingAccountConvertCoin.setText("******");
            mTvMarketMakingAccountCurrency.setText("******");
        } else {
            mTvConvertCoinUnit.setText(convertCoin);
            mTvConvertCoinUnit.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_s12_color_text_primary, 0);
        }

        // Profit and loss and the chart refresh on every amount change. The chart is built from
        // real figures even while masked.
        updateProfitAndLossView(accountProfitAndLoss);
        setupPieChart(formattedTotalAmount,
                formattedSpotCurrencyAmount,
                formattedMarginCurrencyAmount,
                formattedPerpetualCurrencyAmount,
                formattedInvestCurrencyAmount,
                formattedMarketMakingCurrencyAmount);
    }

    /**
     * Builds one slice per account holding its percentage of the total, or a single placeholder
     * when the total is zero. It then swaps the data into the chart while keeping the tapped slice
     * position.
     */
    private void setupPieChart(String formattedTotalCurrencyAmount,
                               String formattedSpotCurrencyAmount,
                               String formattedMarginCurrencyAmount,
                               String formattedPerpetualCurrencyAmount,
                               String formattedInvestCurrencyAmount,
                               String formattedMarketMakingCurrencyAmount) {
        List<PieEntry> entries = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();

        // Guards the divisions below; a zero total goes to the placeholder branch instead of
        // dividing by zero.
        if (DecimalUtils.signumString(formattedTotalCurrencyAmount) != 0) {
            // Each share is amount divided by total at 8 decimals, then times 100 at 2 decimals.
            // Spot 300 of a total of 400 gives 0.75000000, then 75.00, parsed as float 75.0.
            String spotPercentage = DecimalUtils.multiplyScale("100", DecimalUtils.divideScale(formattedSpotCurrencyAmount, formattedTotalCurrencyAmount, 8).toPlainString(), 2).toPlainString();
            String marginPercentage = DecimalUtils.multiplyScale("100", DecimalUtils.divideScale(formattedMarginCurrencyAmount, formattedTotalCurrencyAmount, 8).toPlainString(), 2).toPlainString();
            String perpetualPercentage = DecimalUtils.multiplyScale("100", DecimalUtils.divideScale(formattedPerpetualCurrencyAmount, formattedTotalCurrencyAmount, 8).toPlainString(), 2).toPlainString();
            String investPercentage = DecimalUtils.multiplyScale("100", DecimalUtils.divideScale(formattedInvestCurrencyAmount, formattedTotalCurrencyAmount, 8).toPlainString(), 2).toPlainString();
            String marketMakingPercentage = DecimalUtils.multiplyScale("100", DecimalUtils.divideScale(formattedMarketMakingCurrencyAmount, formattedTotalCurrencyAmount, 8).toPlainString(), 2).toPlainString();

            // Each entry carries its label and a colour already resolved by
            // getResources().getColor, so the colour travels with the entry through sorting.
            QuareNiaPieEntry spotEntry = new QuareNiaPieEntry(Float.parseFloat(spotPercentage), getString(R.string.account_overview_fragment_spot_entry), getResources().getColor(R.color.spot_chart_color));
            QuareNiaPieEntry marginEntry = new QuareNiaPieEntry(Float.parseFloat(marginPercentage), getString(R.string.account_overview_fragment_margin_entry), getResources().getColor(R.color.margin_chart_color));
            QuareNiaPieEntry perpetualEntry = new QuareNiaPieEntry(Float.parseFloat(perpetualPercentage), getString(R.string.account_overview_fragment_perpetual_entry), getResources().getColor(R.color.perpetual_chart_color));
            QuareNiaPieEntry investEntry = new QuareNiaPieEntry(Float.parseFloat(investPercentage), getString(R.string.assets_fragment_titles), getResources().getColor(R.color.invest_chart_color));
            QuareNiaPieEntry marketMakingEntry = new QuareNiaPieEntry(Float.parseFloat(marketMakingPercentage), getString(R.string.account_overview_fragment_market_making_entry), getResources().getColor(R.color.market_making_chart_color));
            entries.add(spotEntry);
            entries.add(marginEntry);
            entries.add(perpetualEntry);
            entries.add(investEntry);
            entries.add(marketMakingEntry);

            // Sorts largest share first. Colours are collected after sorting so the colour list
            // order matches the entry order, and PieDataSet pairs the two by index.
            Collections.sort(entries, pieEntryComparator);
            for (int i = 0; i < entries.size(); i++) {
                QuareNiaPieEntry quareNiaPieEntry = (QuareNiaPieEntry) entries.get(i);
                colors.add(quareNiaPieEntry.getColorResId());
            }
            // Tapping is turned back on here because the empty branch turns it off.
            mPieChartAssets.setHighlightPerTapEnabled(true);
        } else {
            // When there are no assets, show a single placeholder slice.
            QuareNiaPieEntry emptyEntry = new QuareNiaPieEntry(100, "Empty", getResources().getColor(R.color.empty_chart_color));
            // The placeholder gets the value 100 so it fills the whole ring on its own.
            entries.add(emptyEntry);
            colors.add(emptyEntry.getColorResId());
            // With tapping off, the placeholder's "Empty" label never reaches mTvAssetsProportion.
            mPieChartAssets.setHighlightPerTapEnabled(false);
        }

        // No gap between slices; value lines and outside positions are configured below.
        PieDataSet dataSet = new PieDataSet(entries, "资产总览");
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(4f);
        dataSet.setColors(colors);
        dataSet.setValueLinePart1Length(0.4f);
        dataSet.setValueLinePart2Length(0.4f);
        dataSet.setValueLinePart1OffsetPercentage(80f);
        dataSet.setValueLineColor(Color.parseColor("#a1a1a1"));
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setSelectionShift(5f);

        PieData data = new PieData(dataSet);
        // Slice values are not drawn on the chart; the selected share appears only in
        // mTvAssetsProportion.
        data.setDrawValues(false);
        data.setValueTextColor(Color.BLUE);
        data.setValueTextSize(12f);
        data.setValueFormatter(new PercentFormatter());
        // The current highlight is read before setData replaces the data, then reapplied by its x
        // position on data set 0. Entries are re-sorted on every refresh, so that position may now
        // hold a different account. Without a highlight, the selection is cleared.
        Highlight[] highlighted = mPieChartAssets.getHighlighted();
        if (highlighted != null && highlighted[0] != null) {
            float highlightedValue = highlighted[0].getX();
            mPieChartAssets.highlightValue(highlightedValue, 0);
        } else {
            mPieChartAssets.highlightValue(null);
        }
        // setData followed by invalidate redraws with the new slices.
        mPieChartAssets.setData(data);
        mPieChartAssets.invalidate();
    }

    /**
     * Page index maps to accounts: 1 spot, 2 margin, 3 perpetual, 4 invest, 5 market making. Any
     * other index changes nothing but still triggers a redraw. Null amounts become "0", so later
     * arithmetic never sees null.
     */
    private void updateAccountTypeData(AssetsTypeData typeData, int pageIndex) {
        if (pageIndex == 1) {
            spotCurrencyAmount = typeData.getCurrencyAmount() == null ? "0" : typeData.getCurrencyAmount();
            spotConvertCoinAmount = typeData.getConvertCoinAmount() == null ? "0" : typeData.getConvertCoinAmount();
        } else if (pageIndex == 2) {
            marginCurrencyAmount = typeData.getCurrencyAmount() == null ? "0" : typeData.getCurrencyAmount();
            marginConvertCoinAmount = typeData.getConvertCoinAmount() == null ? "0" : typeData.getConvertCoinAmount();
        } else if (pageIndex == 3) {
            perpetualCurrencyAmount = typeData.getCurrencyAmount() == null ? "0" : typeData.getCurrencyAmount();
            perpetualConvertCoinAmount = typeData.getConvertCoinAmount() == null ? "0" : typeData.getConvertCoinAmount();
        } else if (pageIndex == 4) {
            investCurrencyAmount = typeData.getCurrencyAmount() == null ? "0" : typeData.getCurrencyAmount();
            investConvertCoinAmount = typeData.getConvertCoinAmount() == null ? "0" : typeData.getConvertCoinAmount();
        } else if (pageIndex == 5) {
            marketMakingCurrencyAmount = typeData.getCurrencyAmount() == null ? "0" : typeData.getCurrencyAmount();
            marketMakingConvertCoinAmount = typeData.getConvertCoinAmount() == null ? "0" : typeData.getConvertCoinAmount();
        }
        refreshAccountViews();
    }

    /**
     * Rebuilds the banner from the given list, one TextView per item, and decides whether it
     * rotates.
     */
    private void updateDepositWithdrawNotification(List<RecentDepositWithdrawInfo> recentDepositWithdrawInfoList) {
        // A null or empty list hides the banner and shows the spacer in its place.
        if (recentDepositWithdrawInfoList == null || recentDepositWithdrawInfoList.isEmpty()) {
            mClDepositWithdrawNotification.setVisibility(View.GONE);
            mSpaceAssetsBottom.setVisibility(View.VISIBLE);
            return;
        }
        mClDepositWithdrawNotification.setVisibility(View.VISIBLE);
        mSpaceAssetsBottom.setVisibility(View.GONE);
        // Old children are removed first, so repeated calls, such as after a privacy toggle,
        // rebuild the banner instead of appending to it.
        mVfDepositWithdraw.removeAllViews();
        for (int i = 0; i < recentDepositWithdrawInfoList.size(); i++) {
            RecentDepositWithdrawInfo recentDepositWithdrawInfo = recentDepositWithdrawInfoList.get(i);
            TextView textView = new TextView(getContext());
            // The minimum height of 36 dp is converted to pixels with DensityUtils.
            textView.setMinHeight(DensityUtils.dp2px(36));
            textView.setText(buildDepositWithdrawText(recentDepositWithdrawInfo));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            // TEXT_DIRECTION_ANY_RTL lays the line out right to left when it contains any strong
            // RTL character.
            textView.setTextDirection(View.TEXT_DIRECTION_ANY_RTL);
            textView.setIncludeFontPadding(false);
            textView.setTextSize(12);
            textView.setTextColor(getResources().getColor(R.color.quick_letter_index_bar_text_color));
            // Only the type "deposit" gets the deposit dot; every other type, including
            // "withdrawal", gets the withdraw dot.
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds("deposit".equals(recentDepositWithdrawInfo.getType()) ?
                            R.drawable.shape_deposit_circle :
                            R.drawable.shape_withdraw_circle,
                    0, 0, 0);
            textView.setCompoundDrawablePadding(DensityUtils.dp2px(4));
            // The listener receives this fragment and the item its view was built for.
            textView.setOnClickListener(new DepositWithdrawClickListener(this, recentDepositWithdrawInfo));
            mVfDepositWithdraw.addView(textView);
        }
        // Rotation runs only with two or more items. stopFlipping also halts an earlier rotation
        // when the list shrinks to one.
        if (recentDepositWithdrawInfoList.size() > 1) {
            mVfDepositWithdraw.startFlipping();
        } else {
            mVfDepositWithdraw.stopFlipping();
        }
    }

    /**
     * Builds "type amount asset status", with the amount masked when private. Prefixes exist only
     * for "deposit" and "withdrawal". An unknown type leaves the text starting with a space, and
     * an unknown status leaves a trailing space.
     */
    private String buildDepositWithdrawText(RecentDepositWithdrawInfo recentDepositWithdrawInfo) {
        StringBuilder result = new StringBuilder();
        if ("deposit".equals(recentDepositWithdrawInfo.getType())) {
            result.append(getString(R.string.spot_account_fragment_text_3));
        } else if ("withdrawal".equals(recentDepositWithdrawInfo.getType())) {
            result.append(getString(R.string.spot_account_fragment_text_9));
        }
        // The asset symbol stays visible while the amount is masked.
        result.append(" ").append(hideAssetsData ? "******" : recentDepositWithdrawInfo.getAmount())
                .append(" ").append(recentDepositWithdrawInfo.getAsset()).append(" ");

        // Deposit statuses are compared case-sensitively. Every other type falls through to the
        // chain below, which ignores case.
        if ("deposit".equals(recentDepositWithdrawInfo.getType())) {
            // Confirming shows current against unfreeze confirmations; processing shows current
            // against freeze confirmations, each through its own resource format.
            if ("confirming".equals(recentDepositWithdrawInfo.getStatus())) {
                result.append(getString(R.string.spot_account_fragment_text_6,
                        recentDepositWithdrawInfo.getConfirmations(),
                        recentDepositWithdrawInfo.getUnfreezeConfirmations()));
            } else if ("processing".equals(recentDepositWithdrawInfo.getStatus())) {
                result.append(getString(R.string.spot_account_fragment_text_7,
                        recentDepositWithdrawInfo.getConfirmations(),
                        recentDepositWithdrawInfo.getFreezeConfirmations()));
            } else if ("cancel".equals(recentDepositWithdrawInfo.getStatus())) {
                result.append(getString(R.string.spot_account_fragment_text_4));
            } else if ("finish".equals(recentDepositWithdrawInfo.getStatus())) {
                result.append(getString(R.string.spot_account_fragment_text_5));
            }
        } else if ("audit".equalsIgnoreCase(recentDepositWithdrawInfo.getStatus())) {
            result.append(getString(R.string.spot_account_fragment_text_10));
        } else if ("pass".equalsIgnoreCase(recentDepositWithdrawInfo.getStatus())) {
            result.append(getString(R.string.spot_account_fragment_text_12));
        } else if ("processing".equalsIgnoreCase(recentDepositWithdrawInfo.getStatus())
                || "confirming".equalsIgnoreCase(recentDepositWithdrawInfo.getStatus())
                || "finish".equalsIgnoreCase(recentDepositWithdrawInfo.getStatus())) {
            // For non-deposit items, processing, confirming and finish all share this one message.
            result.append(getString(R.string.spot_account_fragment_text));
        } else if ("cancel".equalsIgnoreCase(recentDepositWithdrawInfo.getStatus())) {
            result.append(getString(R.string.spot_account_fragment_text_11));
        } else if ("to_confirm".equalsIgnoreCase(recentDepositWithdrawInfo.getStatus())) {
            result.append(getString(R.string.spot_account_fragment_text_13));
        } else if ("fail".equalsIgnoreCase(recentDepositWithdrawInfo.getStatus())) {
            result.append(getString(R.string.spot_account_fragment_text_8));
        }

        return result.toString();
    }

    /**
     * Static chart appearance: no description, legend or entry labels, rotation fixed, and a
     * transparent hole of radius 50.
     */
    private void setupPieChartStyle() {
        mPieChartAssets.setUsePercentValues(false);
        mPieChartAssets.getDescription().setEnabled(false);
        // An angle of 270 degrees places the first slice at the top, so with largest-first sorting
        // the biggest share starts there.
        mPieChartAssets.setRotationAngle(270);
        mPieChartAssets.setRotationEnabled(false);
        mPieChartAssets.setHighlightPerTapEnabled(true);
        // Animates Y over 1400 ms, and the later call animates X over 1500 ms, both with
        // ease-in-out quad.
        mPieChartAssets.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        mPieChartAssets.setDrawEntryLabels(false);
        mPieChartAssets.setDrawHoleEnabled(true);
        mPieChartAssets.setHoleRadius(50f);
        mPieChartAssets.setTransparentCircleRadius(50f);
        mPieChartAssets.setTransparentCircleColor(Color.BLACK);
        mPieChartAssets.setTransparentCircleAlpha(50);
        mPieChartAssets.setHoleColor(Color.TRANSPARENT);
        mPieChartAssets.setDrawCenterText(false);
        mPieChartAssets.animateX(1500, Easing.EasingOption.EaseInOutQuad);
        Legend legend = mPieChartAssets.getLegend();
        legend.setEnabled(false);
    }

    /**
     * Adds decimal strings through DecimalUtils, treating any value StringUtils.isNullString flags
     * as "0". For example, "1.5", "2.25" and null give "3.75", and no arguments give "0".
     */
    private String sumAmounts(String... amounts) {
        String result = "0";
        for (String amount : amounts) {
            if (StringUtils.isNullString(amount)) {
                amount = "0";
            }
            result = DecimalUtils.add(result, amount).toPlainString();
        }
        return result;
    }

    /**
     * Sets all ten amount fields back to "0"; login calls this before the redraw so no earlier
     * figures remain.
     */
    private void resetAmounts() {
        spotCurrencyAmount = "0";
        spotConvertCoinAmount = "0";
        marginCurrencyAmount = "0";
        marginConvertCoinAmount = "0";
        perpetualCurrencyAmount = "0";
        perpetualConvertCoinAmount = "0";
        investCurrencyAmount = "0";
        investConvertCoinAmount = "0";
        marketMakingCurrencyAmount = "0";
        marketMakingConvertCoinAmount = "0";
    }

    /**
     * Requests profit and loss with a null argument. It runs on the io scheduler and delivers on
     * the main thread. It is bound until DESTROY, so callbacks stop once the fragment is
     * destroyed.
     */
    private void fetchProfitAndLoss() {
        HttpClient.getInstance().getApi().fetchAccountProfitAndLoss(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<AccountProfitAndLossBean>>() {
                    // A failed request changes nothing on screen; accountProfitAndLoss keeps its
                    // earlier value.
                    @Override
                    public void onError(ResponseError error) {
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Stops the refresh indicator once the stream completes.
                        stopRefreshing();
                    }

                    @Override
                    public void onSuccess(HttpResult<AccountProfitAndLossBean> response) {
                        // Stores the payload for later redraws before drawing it; a null payload
                        // would be drawn as the placeholder.
                        accountProfitAndLoss = response.getData();
                        updateProfitAndLossView(accountProfitAndLoss);
                    }
                });
    }

    /**
     * Reads per-user settings and refreshes the icon and banner. It must run before
     * showConvertCoinUnitDialog, which reads convertCoinUnits.
     */
    private void loadSettings() {
        hideAssetsData = MmkvUtils.getBoolean("hide_assets_data" + UserSession.getUserId(), false);
        currency = UserSession.getDisplayCurrency();
        // Same key that showConvertCoinUnitDialog writes; "USDT" is used when nothing is stored
        // for this user.
        convertCoin = MmkvUtils.getString("assets_convert_coin_unit" + UserSession.getUserId(), "USDT");
        // Arrays.asList gives a fixed-size list backed by the resource array.
        convertCoinUnits = Arrays.asList(requireContext().getResources().getStringArray(R.array.convert_coin_unit));
        mIvSecret.setImageResource(hideAssetsData ? R.drawable.ic_assets_secret_off : R.drawable.ic_assets_secret_on);
        // Rebuilds the banner so its amounts follow the flag just loaded.
        updateDepositWithdrawNotification(recentDepositWithdrawInfos);
    }

    /**
     * Offers the units from convertCoinUnits with the stored one preselected. A different pick is
     * persisted and broadcast.
     */
    private void showConvertCoinUnitDialog() {
        // Reads the current unit from MMKV rather than the convertCoin field.
        String currentConvertCoinUnit = MmkvUtils.getString("assets_convert_coin_unit" + UserSession.getUserId(), "USDT");
        SingleChoiceDialog singleChoiceDialog = new SingleChoiceDialog(getActivity());
        singleChoiceDialog.setItems(convertCoinUnits);
        singleChoiceDialog.setSelectedValue(currentConvertCoinUnit);
        singleChoiceDialog.setOnItemClickListener((position, convertCoinUnit) -> {
            singleChoiceDialog.dismiss();
            // Picking the current unit only closes the dialog: no write and no event.
            if (convertCoinUnit.equals(currentConvertCoinUnit)) {
                return;
            }
            MmkvUtils.putString("assets_convert_coin_unit" + UserSession.getUserId(), convertCoinUnit);
            // This fragment is itself subscribed to this event, so onConvertCoinUpdate redraws
            // with the new unit.
            EventBus.getDefault().post(new UpdateAssetsConvertCoinEvent(convertCoinUnit));
        });
        singleChoiceDialog.show();
    }

    // Each *Filtered method drops a click that arrives within 600 ms of the last accepted one.

    private static final void onConvertCoinUnitClickBody(AccountOverviewFragment fragment, JoinPoint joinPoint) {
        // Opens the unit picker; the join point argument is not used.
        fragment.showConvertCoinUnitDialog();
    }

    /**
     * The last-click time is a static on ClickFilter shared by all eleven filtered handlers here,
     * so a click on one control within 600 ms of an accepted click on any other is dropped. The
     * time is stored before the body runs, so an action that fails still uses up the window.
     */
    private static final void onConvertCoinUnitClickFiltered(AccountOverviewFragment fragment, JoinPoint joinPoint,
                                                             ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                // The ProceedingJoinPoint is passed as the body's JoinPoint; no body reads it.
                onConvertCoinUnitClickBody(fragment, proceedingJoinPoint);
            } catch (Throwable e) {
                // Any Throwable from the body is printed and swallowed instead of reaching the
                // click dispatcher.
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens coin search with mode 0 and false as its third argument.
     */
    private static final void onDepositClickBody(AccountOverviewFragment fragment, JoinPoint joinPoint) {
        CoinSearchActivity.start(fragment.getActivity(), 0, false);
    }

    private static final void onDepositClickFiltered(AccountOverviewFragment fragment, JoinPoint joinPoint,
                                                     ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        // Same shared 600 ms gate as onConvertCoinUnitClickFiltered.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onDepositClickBody(fragment, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks whichever subscriber handles JumpAssetPageEvent to switch to page 4.
     */
    private static final void onInvestAccountClickBody(AccountOverviewFragment fragment, JoinPoint joinPoint) {
        EventBusUtils.postNewEvent(JumpAssetPageEvent.class, 4);
    }

    private static final void onInvestAccountClickFiltered(AccountOverviewFragment fragment, JoinPoint joinPoint,
                                                           ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onInvestAccountClickBody(fragment, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests page 2 through JumpAssetPageEvent.
     */
    private static final void onMarginAccountClickBody(AccountOverviewFragment fragment, JoinPoint joinPoint) {
        EventBusUtils.postNewEvent(JumpAssetPageEvent.class, 2);
    }

    private static final void onMarginAccountClickFiltered(AccountOverviewFragment fragment, JoinPoint joinPoint,
                                                           ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onMarginAccountClickBody(fragment, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests page 5 through JumpAssetPageEvent.
     */
    private static final void onMarketMakingAccountClickBody(AccountOverviewFragment fragment, JoinPoint joinPoint) {
        EventBusUtils.postNewEvent(JumpAssetPageEvent.class, 5);
    }

    private static final void onMarketMakingAccountClickFiltered(AccountOverviewFragment fragment, JoinPoint joinPoint,
                                                                 ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onMarketMakingAccountClickBody(fragment, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests page 3 through JumpAssetPageEvent.
     */
    private static final void onPerpetualAccountClickBody(AccountOverviewFragment fragment, JoinPoint joinPoint) {
        EventBusUtils.postNewEvent(JumpAssetPageEvent.class, 3);
    }

    private static final void onPerpetualAccountClickFiltered(AccountOverviewFragment fragment, JoinPoint joinPoint,
                                                              ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onPerpetualAccountClickBody(fragment, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills UrlConstants.PROFIT_AND_LOSS_URL with "ALL" via String.format and opens it in
     * ShareHybridActivity.
     */
    private static final void onProfitAndLossClickBody(AccountOverviewFragment fragment, JoinPoint joinPoint) {
        ShareHybridActivity.startHybridPage(fragment.getContext(), String.format(UrlConstants.PROFIT_AND_LOSS_URL, "ALL"));
    }

    private static final void onProfitAndLossClickFiltered(AccountOverviewFragment fragment, JoinPoint joinPoint,
                                                           ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onProfitAndLossClickBody(fragment, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests page 1 through JumpAssetPageEvent.
     */
    private static final void onSpotAccountClickBody(AccountOverviewFragment fragment, JoinPoint joinPoint) {
        EventBusUtils.postNewEvent(JumpAssetPageEvent.class, 1);
    }

    private static final void onSpotAccountClickFiltered(AccountOverviewFragment fragment, JoinPoint joinPoint,
                                                         ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onSpotAccountClickBody(fragment, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a confirm dialog whose message joins two resource strings with a newline;
     * requireContext throws if the fragment is detached.
     */
    private static final void onTodayProfitAndLossTitleClickBody(AccountOverviewFragment fragment, JoinPoint joinPoint) {
        DialogUtils.showConfirmDialog(fragment.requireContext(),
                fragment.getString(R.string.invest_account_fragment_text),
                fragment.getString(R.string.account_overview_fragment_text) + "\n" +
                        fragment.getString(R.string.spot_account_fragment_text_2));
    }

    private static final void onTodayProfitAndLossTitleClickFiltered(AccountOverviewFragment fragment, JoinPoint joinPoint,
                                                                     ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onTodayProfitAndLossTitleClickBody(fragment, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the transfer screen with null passed as its second argument.
     */
    private static final void onTransferClickBody(AccountOverviewFragment fragment, JoinPoint joinPoint) {
        AssetsTransferActivity.startWithMarginMarket(fragment.getContext(), null);
    }

    private static final void onTransferClickFiltered(AccountOverviewFragment fragment, JoinPoint joinPoint,
                                                      ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onTransferClickBody(fragment, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens coin search with mode 1, the withdraw counterpart of onDepositClickBody.
     */
    private static final void onWithdrawClickBody(AccountOverviewFragment fragment, JoinPoint joinPoint) {
        CoinSearchActivity.start(fragment.getActivity(), 1, false);
    }

    private static final void onWithdrawClickFiltered(AccountOverviewFragment fragment, JoinPoint joinPoint,
                                                      ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onWithdrawClickBody(fragment, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
