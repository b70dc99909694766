/*
 * Shows the user's market-making account items, each with a base and a quote asset and amount, in
 * a list with summed totals, a search box, a small-asset filter, a sort choice, privacy masking
 * and today's profit and loss. initData and loadPreferences read settings keyed by the logged-in
 * user id. fetchAccountList then loads items into the adapter, and updateTotals converts every
 * item into the chosen coin unit and display currency before updateSummary renders and broadcasts
 * the result. EventBus events for login, currency, rate, liquidity, privacy and socket connect
 * re-read state or refetch, and some UI actions post events that this fragment receives as well.
 * Six click handlers pass through a shared 600 ms throttle before their bodies run.
 */
package com.quarenia.trade.modules.assets.wallet.pagemarketmaking;

import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.dialog.DialogUtils;
import com.quarenia.trade.base.hybrid.CommonHybridActivity;
import com.quarenia.trade.base.hybrid.ShareHybridActivity;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.event.account.LoginEvent;
import com.quarenia.trade.event.account.UpdateCurrencyEvent;
import com.quarenia.trade.event.assets.AssetsPageChangeEvent;
import com.quarenia.trade.event.assets.ExchangeRateUpdateEvent;
import com.quarenia.trade.event.assets.UpdateAssetsConvertCoinEvent;
import com.quarenia.trade.event.assets.UpdateAssetsPrivacyConfigEvent;
import com.quarenia.trade.event.assets.UpdateAssetsTypeDataEvent;
import com.quarenia.trade.event.assets.UpdateLiquidityEvent;
import com.quarenia.trade.event.assets.UpdateProfitAndLossEvent;
import com.quarenia.trade.event.quotation.WsConnectedEvent;
import com.quarenia.trade.model.activity.ActivityBean;
import com.quarenia.trade.model.assets.asset.AccountProfitAndLossBean;
import com.quarenia.trade.model.assets.typedata.AssetsTypeData;
import com.quarenia.trade.model.marketmaking.MarketMakingAccountItem;
import com.quarenia.trade.utils.PromotionActivityUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.DensityUtils;
import com.quarenia.trade.utils.ExchangeRateUtils;
import com.quarenia.trade.utils.KeyboardUtils;
import com.quarenia.trade.utils.LanguageUtils;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.widget.SimpleTextWatcher;
import com.quarenia.trade.widget.popupwindow.AssetsRecordPopupWindow;
import com.google.android.material.appbar.AppBarLayout;

import java.util.Arrays;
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

public class MarketMakingAccountFragment extends BasePagerFragment {
    /**
     * Key prefix for the hide-small-assets flag; the user id is appended so each account keeps its
     * own setting.
     */
    private static final String HIDE_SMALL_ASSETS = "market_making_hide_small_asset";
    /**
     * Key prefix for the saved sort index, also suffixed with the user id.
     */
    private static final String ACCOUNT_SORT_TYPE_SP = "market_making_account_sort_type";

    /**
     * Value held when no sort was ever chosen; showSortTypeDialog then preselects from the
     * adapter's contents instead of indexing sortTypes with it.
     */
    private static final int SORT_TYPE_DEFAULT = -1;
    /**
     * Sort mode given to the adapter while the search box is non-empty; it replaces the saved
     * sortType until the box is cleared.
     */
    private static final int SORT_TYPE_SEARCH = 0;

    /**
     * Static descriptions of the throttled click methods, built once in initJoinPoints and wrapped
     * for this instance on each click with Factory.makeJP.
     */
    private static JoinPoint.StaticPart ASSETS_RECORD_CLICK_JOIN_POINT;
    private static JoinPoint.StaticPart TODAY_PROFIT_AND_LOSS_TITLE_CLICK_JOIN_POINT;
    private static JoinPoint.StaticPart SORT_TYPE_CLICK_JOIN_POINT;
    private static JoinPoint.StaticPart PROFIT_AND_LOSS_CLICK_JOIN_POINT;
    private static JoinPoint.StaticPart CONVERT_COIN_UNIT_CLICK_JOIN_POINT;
    private static JoinPoint.StaticPart INTRODUCTION_CLICK_JOIN_POINT;

    static {
        // Runs at class load, so these fields are set before any click handler can read them.
        initJoinPoints();
    }

    @BindView(R.id.cb_hide_small_asset)
    AppCompatCheckBox mCbHideSmallAsset;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.iv_assets_record)
    ImageView mIvAssetsRecord;
    @BindView(R.id.iv_search)
    ImageView mIvSearch;
    @BindView(R.id.iv_secret)
    ImageView mIvSecret;
    @BindView(R.id.rv_market_making_account)
    RecyclerView mRvMarketMakingAccount;
    @BindView(R.id.space_assets_bottom)
    Space mSpaceAssetsBottom;
    @BindView(R.id.tv_today_profit_and_loss_value)
    TextView mTvTodayProfitAndLossValue;
    @BindView(R.id.tv_today_profit_and_loss_title)
    TextView mTvTodayProfitAndLossTitle;
    @BindView(R.id.tv_turn_on_profit_and_loss)
    TextView mTvTurnOnProfitAndLoss;
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.coordinator_layout)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.ll_search)
    LinearLayout mLlSearch;
    @BindView(R.id.tv_convert_coin_amount)
    TextView mTvConvertCoinAmount;
    @BindView(R.id.tv_convert_coin_unit)
    TextView mTvConvertCoinUnit;
    @BindView(R.id.tv_currency)
    TextView mTvCurrency;

    /**
     * True while the search text is non-empty; it stops the checkbox listener from saving the
     * forced unchecked state as the user's choice.
     */
    private boolean isSearching;
    private MarketMakingAccountAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Mirrors the per-user "hide_assets_data" preference; when true, totals and profit text are
     * shown as asterisks.
     */
    private boolean hideAssetsData;
    /**
     * The user's saved small-asset choice, kept apart from the checkbox, which is forced off
     * during search.
     */
    private boolean hideSmallAsset;
    /**
     * Position in sortTypes, or SORT_TYPE_DEFAULT when nothing was saved.
     */
    private int sortType;
    private String currency;
    private String convertCoinUnit;
    private List<String> sortTypes;
    private List<String> convertCoinUnits;

    /**
     * Last profit-and-loss response, null until fetchProfitAndLoss succeeds; updateSummary redraws
     * it so masking changes apply to it too.
     */
    private AccountProfitAndLossBean accountProfitAndLoss;

    private static void initJoinPoints() {
        // Each static part pairs a public, no-argument void method of this class with a number;
        // the parts are read only by the matching click entry points below.
        Factory factory = new Factory("MarketMakingAccountFragment.java", MarketMakingAccountFragment.class);
        ASSETS_RECORD_CLICK_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onAssetsRecordClick",
                        "com.quarenia.trade.modules.assets.wallet.pagemarketmaking.MarketMakingAccountFragment", "", "", "",
                        "void"), 482);
        TODAY_PROFIT_AND_LOSS_TITLE_CLICK_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onTodayProfitAndLossTitleClick",
                        "com.quarenia.trade.modules.assets.wallet.pagemarketmaking.MarketMakingAccountFragment", "", "", "",
                        "void"), 536);
        SORT_TYPE_CLICK_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onSortTypeClick",
                        "com.quarenia.trade.modules.assets.wallet.pagemarketmaking.MarketMakingAccountFragment", "", "", "",
                        "void"), 544);
        PROFIT_AND_LOSS_CLICK_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onProfitAndLossClick",
                        "com.quarenia.trade.modules.assets.wallet.pagemarketmaking.MarketMakingAccountFragment", "", "", "",
                        "void"), 550);
        CONVERT_COIN_UNIT_CLICK_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onConvertCoinUnitClick",
                        "com.quarenia.trade.modules.assets.wallet.pagemarketmaking.MarketMakingAccountFragment", "", "", "",
                        "void"), 557);
        INTRODUCTION_CLICK_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onIntroductionClick",
                        "com.quarenia.trade.modules.assets.wallet.pagemarketmaking.MarketMakingAccountFragment", "", "", "",
                        "void"), 564);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_market_making_account;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Vertical list of account items.
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRvMarketMakingAccount.setLayoutManager(layoutManager);

        adapter = new MarketMakingAccountAdapter(getContext());
        mRvMarketMakingAccount.setAdapter(adapter);

        // Sort labels; positions in this list are the sortType values that are saved and passed to
        // the adapter.
        sortTypes = Arrays.asList(getResources().getStringArray(R.array.market_making_account_sort_type));
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        refreshProfitAndLossVisibility();
        fetchAccountList();
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // A negative offset means the app bar has scrolled up. A running refresh spinner
                // is stopped, and pull-to-refresh stays disabled until the bar is back at offset
                // 0.
                if (verticalOffset < 0) {
                    refreshLayout.setRefreshing(false);
                }
                refreshLayout.setEnabled(verticalOffset >= 0);
            }
        });
        mEtSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);

                String keyword = s.toString();
                // Forces upper case. setText re-enters this callback with the converted text, so
                // returning here lets that second pass do the filtering once: typing "btc" becomes
                // "BTC", and only "BTC" reaches the adapter. setSelection keeps the cursor at the
                // end.
                if (!keyword.equals(keyword.toUpperCase())) {
                    String upperCaseKeyword = keyword.toUpperCase();
                    mEtSearch.setText(upperCaseKeyword);
                    mEtSearch.setSelection(mEtSearch.getText().length());
                    return;
                }

                // Entering search mode. isSearching is set before the checkbox changes so its
                // listener does not overwrite the saved hideSmallAsset. The checkbox is then
                // disabled, and the search sort replaces the saved one.
                if (!StringUtils.isNullString(keyword)) {
                    isSearching = true;
                    mCbHideSmallAsset.setChecked(false);
                    mCbHideSmallAsset.setEnabled(false);
                    adapter.setSortType(SORT_TYPE_SEARCH);
                } else {
                    // Leaving search restores the saved checkbox state, re-enables it and
                    // reapplies the saved sort.
                    isSearching = false;
                    mCbHideSmallAsset.setChecked(hideSmallAsset);
                    mCbHideSmallAsset.setEnabled(true);
                    adapter.setSortType(sortType);
                }
                if (adapter != null) {
                    adapter.setSearchKeyword(keyword);
                }
            }
        });
        mCbHideSmallAsset.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only changes made outside search are saved per user; the adapter's
                // liquidity-only filter follows the checkbox in every case.
                if (!isSearching) {
                    hideSmallAsset = isChecked;
                    MmkvUtils.putBoolean(HIDE_SMALL_ASSETS + UserSession.getUserId(), hideSmallAsset);
                }
                adapter.setLiquidityOnly(isChecked);
            }
        });
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // loadPreferences uses the adapter and bound views, so initViews must have run first. The
        // fetch is asynchronous and its result is delivered on the main thread, after the lines
        // below have set sortType and the checkbox.
        loadPreferences();
        fetchAccountList();

        hideSmallAsset = MmkvUtils.getBoolean(HIDE_SMALL_ASSETS + UserSession.getUserId(), false);
        sortType = MmkvUtils.getInt(ACCOUNT_SORT_TYPE_SP + UserSession.getUserId(), SORT_TYPE_DEFAULT);
        // setChecked notifies the checkbox listener only when the state actually changes, and that
        // listener is what passes the flag to the adapter.
        mCbHideSmallAsset.setChecked(hideSmallAsset);
        adapter.setSortType(sortType);

        refreshProfitAndLossVisibility();
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @OnClick(R.id.app_bar_layout)
    public void onAppBarLayoutClick() {
        // While the search box holds text, the search row stays open. Otherwise the keyboard is
        // hidden and the search icon takes the row's place.
        if (!StringUtils.isNullString(mEtSearch.getText().toString())) {
            return;
        }
        KeyboardUtils.hideKeyboard(getContext(), mEtSearch);
        mIvSearch.setVisibility(View.VISIBLE);
        mLlSearch.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetsPageChangeEvent(AssetsPageChangeEvent event) {
        // Any page other than 5 closes an empty search row; 5 is also the page value this fragment
        // posts with its totals in updateSummary.
        if (event.getPage() != 5) {
            onAppBarLayoutClick();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetsPrivacyConfigUpdateEvent(UpdateAssetsPrivacyConfigEvent event) {
        // Applies the shared privacy flag from any poster, including onSecretClick here; this
        // handler does not write the preference.
        hideAssetsData = event.isHideAssetsData();
        mIvSecret.setImageResource(hideAssetsData ? R.drawable.ic_assets_hide : R.drawable.ic_assets_show);
        adapter.setHideAmounts(hideAssetsData);
        updateTotals();
    }

    @OnClick(R.id.iv_assets_record)
    public void onAssetsRecordClick() {
        // Wraps the static part into a join point for this instance and hands it to the advice
        // method, which decides whether the body runs.
        JoinPoint joinPoint = Factory.makeJP(ASSETS_RECORD_CLICK_JOIN_POINT, this, this);
        onAssetsRecordClickAdvice(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void onAssetsRecordClickBody(MarketMakingAccountFragment fragment, JoinPoint joinPoint) {
        AssetsRecordPopupWindow popupWindow = new AssetsRecordPopupWindow(fragment.requireContext(),
                fragment.getString(R.string.order_history), fragment.getString(R.string.deposit_history),
                new RecordPopupListener(fragment));
        // Measures the popup content without constraints so its width is known before it is shown.
        popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Both directions drop the popup 8 dp below the icon with END gravity. Left-to-right also
        // shifts it left by its measured width; right-to-left uses no horizontal shift.
        boolean isRtl = LanguageUtils.isRightToLeft();
        if (isRtl) {
            popupWindow.showAsDropDown(fragment.mIvAssetsRecord, 0, DensityUtils.dp2px(8.0F), Gravity.END);
        } else {
            popupWindow.showAsDropDown(fragment.mIvAssetsRecord, -popupWindow.getContentView().getMeasuredWidth(), DensityUtils.dp2px(8.0F), Gravity.END);
        }
    }

    // Ignores clicks that arrive within 600 ms of the previous accepted one.
    private static final void onAssetsRecordClickAdvice(MarketMakingAccountFragment fragment, JoinPoint joinPoint,
                                                        ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        // ClickFilter's last click time is static and shared by every throttled handler here, so a
        // click on one control blocks the others for 600 ms. For example, a record tap at t=1000
        // ms followed by a sort tap at t=1400 ms drops the sort tap; at t=1600 ms it runs.
        // Exceptions from the body are printed and not rethrown.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onAssetsRecordClickBody(fragment, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.tv_convert_coin_unit)
    public void onConvertCoinUnitClick() {
        JoinPoint joinPoint = Factory.makeJP(CONVERT_COIN_UNIT_CLICK_JOIN_POINT, this, this);
        onConvertCoinUnitClickAdvice(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void onConvertCoinUnitClickBody(MarketMakingAccountFragment fragment, JoinPoint joinPoint) {
        // Only opens the picker; the unit itself changes later, when UpdateAssetsConvertCoinEvent
        // comes back to onConvertCoinUpdate.
        fragment.showConvertCoinUnitDialog();
    }

    private static final void onConvertCoinUnitClickAdvice(MarketMakingAccountFragment fragment, JoinPoint joinPoint,
                                                           ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onConvertCoinUnitClickBody(fragment, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConvertCoinUpdate(UpdateAssetsConvertCoinEvent event) {
        // Posted by showConvertCoinUnitDialog after the choice is saved; the label is updated and
        // the totals are recomputed in the new unit.
        convertCoinUnit = event.getConvertCoin();
        mTvConvertCoinUnit.setText(convertCoinUnit);
        updateTotals();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrencyUpdate(UpdateCurrencyEvent event) {
        // Totals are rebuilt with the new currency, then every row is redrawn because the adapter
        // now holds the new currency.
        currency = event.getCurrency();
        updateTotals();
        adapter.setCurrency(currency);
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExchangeRateUpdateEvent(ExchangeRateUpdateEvent event) {
        // Refetches, so updateTotals runs again on success using the updated rates.
        fetchAccountList();
    }

    @OnClick(R.id.tv_introduction)
    public void onIntroductionClick() {
        JoinPoint joinPoint = Factory.makeJP(INTRODUCTION_CLICK_JOIN_POINT, this, this);
        onIntroductionClickAdvice(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void onIntroductionClickBody(MarketMakingAccountFragment fragment, JoinPoint joinPoint) {
        // The constant and the digits joined together act as a format string, with the web
        // language code as its argument.
        CommonHybridActivity.startHybridPage(fragment.getContext(),
                String.format(UrlConstants.URL_HELP_ARTICLE_IN + "900005299823", LanguageUtils.getWebLanguage()));
    }

    private static final void onIntroductionClickAdvice(MarketMakingAccountFragment fragment, JoinPoint joinPoint,
                                                        ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onIntroductionClickBody(fragment, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.iv_search)
    public void onIvSearchClick() {
        // Collapses the app bar with animation before the search row and keyboard appear.
        mAppBarLayout.setExpanded(false, true);
        mIvSearch.setVisibility(View.GONE);
        mLlSearch.setVisibility(View.VISIBLE);
        mEtSearch.setFocusable(true);
        mEtSearch.requestFocus();
        KeyboardUtils.showKeyboard(getContext(), mEtSearch);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // A different user may now be logged in, so every per-user setting is reloaded. Clearing
        // the search text goes through the watcher and ends search mode before the saved checkbox
        // and sort are reapplied.
        loadPreferences();
        mEtSearch.setText("");
        hideSmallAsset = MmkvUtils.getBoolean(HIDE_SMALL_ASSETS + UserSession.getUserId(), false);
        sortType = MmkvUtils.getInt(ACCOUNT_SORT_TYPE_SP + UserSession.getUserId(), SORT_TYPE_DEFAULT);
        mCbHideSmallAsset.setChecked(hideSmallAsset);
        adapter.setSortType(sortType);

        fetchAccountList();
        refreshProfitAndLossVisibility();
    }

    @OnClick(R.id.tv_turn_on_profit_and_loss)
    public void onProfitAndLossClick() {
        JoinPoint joinPoint = Factory.makeJP(PROFIT_AND_LOSS_CLICK_JOIN_POINT, this, this);
        onProfitAndLossClickAdvice(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void onProfitAndLossClickBody(MarketMakingAccountFragment fragment, JoinPoint joinPoint) {
        // "AMM" is the same type value that fetchProfitAndLoss sends to fetchAccountProfitAndLoss.
        ShareHybridActivity.startHybridPage(fragment.getContext(), String.format(UrlConstants.PROFIT_AND_LOSS_URL, "AMM"));
    }

    private static final void onProfitAndLossClickAdvice(MarketMakingAccountFragment fragment, JoinPoint joinPoint,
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProfitAndLossUpdateEvent(UpdateProfitAndLossEvent event) {
        refreshProfitAndLossVisibility();
    }

    @OnClick(R.id.iv_secret)
    public void onSecretClick() {
        // The toggle is saved under "hide_assets_data" plus the user id, the key loadPreferences
        // reads, and is then broadcast so other pages follow. This fragment also receives the
        // event and reapplies the same state.
        hideAssetsData = !hideAssetsData;
        mIvSecret.setImageResource(hideAssetsData ? R.drawable.ic_assets_hide : R.drawable.ic_assets_show);
        MmkvUtils.putBoolean("hide_assets_data" + UserSession.getUserId(), hideAssetsData);
        updateTotals();
        EventBus.getDefault().post(new UpdateAssetsPrivacyConfigEvent(hideAssetsData));
    }

    @OnClick(R.id.tv_sort_type)
    public void onSortTypeClick() {
        JoinPoint joinPoint = Factory.makeJP(SORT_TYPE_CLICK_JOIN_POINT, this, this);
        onSortTypeClickAdvice(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void onSortTypeClickBody(MarketMakingAccountFragment fragment, JoinPoint joinPoint) {
        fragment.showSortTypeDialog();
    }

    private static final void onSortTypeClickAdvice(MarketMakingAccountFragment fragment, JoinPoint joinPoint,
                                                    ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onSortTypeClickBody(fragment, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.tv_today_profit_and_loss_title)
    public void onTodayProfitAndLossTitleClick() {
        JoinPoint joinPoint = Factory.makeJP(TODAY_PROFIT_AND_LOSS_TITLE_CLICK_JOIN_POINT, this, this);
        onTodayProfitAndLossTitleClickAdvice(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void onTodayProfitAndLossTitleClickBody(MarketMakingAccountFragment fragment, JoinPoint joinPoint) {
        // The tip body is the two rule strings joined by a newline.
        DialogUtils.showTipDialog(fragment.requireContext(), fragment.getString(R.string.data_instructions),
                fragment.getString(R.string.profit_and_loss_rules_1) + "\n" + fragment.getString(R.string.profit_and_loss_rules_2));
    }

    private static final void onTodayProfitAndLossTitleClickAdvice(MarketMakingAccountFragment fragment, JoinPoint joinPoint,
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateLiquidityEvent(UpdateLiquidityEvent event) {
        // A liquidity change reloads the list and, on success, the totals.
        fetchAccountList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWsConnected(WsConnectedEvent event) {
        // A new socket connection triggers a fresh load of the list.
        fetchAccountList();
    }

    private void loadPreferences() {
        // Reads per-user settings. The convert unit falls back to "USDT" when none has been saved.
        hideAssetsData = MmkvUtils.getBoolean("hide_assets_data" + UserSession.getUserId(), false);
        adapter.setHideAmounts(hideAssetsData);
        mIvSecret.setImageResource(hideAssetsData ? R.drawable.ic_assets_hide : R.drawable.ic_assets_show);

        currency = UserSession.getDisplayCurrency();
        convertCoinUnit = MmkvUtils.getString("assets_convert_coin_unit" + UserSession.getUserId(), "USDT");
        adapter.setCurrency(currency);
        // Options offered by showConvertCoinUnitDialog.
        convertCoinUnits = Arrays.asList(requireContext().getResources().getStringArray(R.array.convert_coin_unit));
        mTvConvertCoinUnit.setText(convertCoinUnit);
    }

    private void refreshProfitAndLossVisibility() {
        // With the switch off, only the turn-on prompt shows and no profit request is made. With
        // it on, the title and value show and fetchProfitAndLoss runs.
        if (!UserSession.isOpeningAccountProfitLoss()) {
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

    private void fetchAccountList() {
        // Without a token, no request is made.
        if (!UserSession.hasToken(getContext())) {
            return;
        }

        // Runs on the io scheduler and delivers on the main thread; bindUntilEvent(DESTROY)
        // disposes the request when the fragment is destroyed, so no callback touches the views
        // after that.
        HttpClient.getInstance().getApi().fetchMarketMakingAccountList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<List<MarketMakingAccountItem>>>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        stopRefreshing();
                    }

                    @Override
                    public void onSuccess(HttpResult<List<MarketMakingAccountItem>> result) {
                        List<MarketMakingAccountItem> accountItemList = result.getData();
                        // A null or empty list returns before setItems, so the adapter keeps its
                        // previous items and the totals are not recomputed.
                        if (accountItemList == null || accountItemList.isEmpty()) {
                            return;
                        }
                        // Each item whose market has a mining activity gets that activity's mining
                        // profit rate copied in before the list reaches the adapter; other items
                        // keep what the server sent.
                        for (int i = 0; i < accountItemList.size(); i++) {
                            String market = accountItemList.get(i).getMarket();
                            ActivityBean.AMMMiningActivityBean mining = PromotionActivityUtils.getAmmMiningActivityByMarket(market);
                            if (mining != null) {
                                accountItemList.get(i).setMiningProfitRate(mining.getMining_profit_rate());
                            }
                        }
                        // The totals come after setItems because updateTotals reads the items back
                        // from the adapter.
                        adapter.setItems(accountItemList);
                        updateTotals();
                    }
                });
    }

    private void updateTotals() {
        List<MarketMakingAccountItem> items = adapter.getAllItems();
        // Returns early when the adapter has no list, leaving the summary as it was.
        if (items == null) {
            return;
        }
        // Two running sums kept as decimal strings starting at "0": totalUsdt in convertCoinUnit
        // and totalCurrency in the display currency.
        String totalUsdt = "0";
        String totalCurrency = "0";
        for (int i = 0; i < items.size(); ++i) {
            MarketMakingAccountItem accountItem = items.get(i);
            String baseAsset = accountItem.getBaseAsset();
            String baseAmount = accountItem.getBaseAmount();
            String quoteAsset = accountItem.getQuoteAsset();
            String quoteAmount = accountItem.getQuoteAmount();
            // Both sides of each item are added: amount times the rate to the target. For example,
            // base 2 at rate 3 plus quote 10 at rate 1 adds 16 to the sum.
            totalUsdt = DecimalUtils.add(totalUsdt, DecimalUtils.multiply(baseAmount, ExchangeRateUtils.getAssetRate(baseAsset, convertCoinUnit)).toPlainString()).toPlainString();
            totalUsdt = DecimalUtils.add(totalUsdt, DecimalUtils.multiply(quoteAmount, ExchangeRateUtils.getAssetRate(quoteAsset, convertCoinUnit)).toPlainString()).toPlainString();
            totalCurrency = DecimalUtils.add(totalCurrency, DecimalUtils.multiply(baseAmount, ExchangeRateUtils.getCrossRate(baseAsset, currency)).toPlainString()).toPlainString();
            totalCurrency = DecimalUtils.add(totalCurrency, DecimalUtils.multiply(quoteAmount, ExchangeRateUtils.getCrossRate(quoteAsset, currency)).toPlainString()).toPlainString();
        }
        updateSummary(totalUsdt, totalCurrency);
    }

    private void updateSummary(String btc, String currency) {
        // The event carries the unmasked, unrounded totals, page 5 and both unit codes. It is
        // posted before the masking below, so listeners receive the real values even when hiding
        // is on.
        EventBus.getDefault().post(new UpdateAssetsTypeDataEvent(5,
                new AssetsTypeData(currency, this.currency, btc, convertCoinUnit)));

        // The parameter named currency holds the total and shadows the field; this.currency is the
        // display currency code.
        currency = DecimalUtils.setScaleDown(currency, 2);
        mTvConvertCoinAmount.setText(DecimalUtils.trimToDecimals(btc, 4));
        mTvConvertCoinUnit.setText(convertCoinUnit);
        mTvCurrency.setText(getString(R.string.convert_coin_and_currency,
                getString(R.string.simple_amount_currency_format, DecimalUtils.setScaleDown(currency, 2), this.currency)));

        // Masking overwrites the texts just set and removes the arrow drawable; when unmasked, the
        // unit text and end-side arrow are restored.
        if (hideAssetsData) {
            mTvCurrency.setText("******");
            mTvConvertCoinAmount.setText("******");
            mTvConvertCoinUnit.setText("");
            mTvConvertCoinUnit.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            mTvConvertCoinUnit.setText(convertCoinUnit);
            mTvConvertCoinUnit.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
        }

        // Redraws profit with the current masking state and the last fetched data.
        updateProfitAndLossView(accountProfitAndLoss);
    }

    private void showSortTypeDialog() {
        final SingleChoiceDialog dialog = new SingleChoiceDialog(requireContext());
        dialog.setItems(sortTypes);
        String selectedSortType;
        // No saved sort type yet: preselect by whether the adapter holds liquidity.
        if (sortType == SORT_TYPE_DEFAULT) {
            if (adapter.hasLiquidity()) {
                selectedSortType = sortTypes.get(1);
            } else {
                selectedSortType = sortTypes.get(5);
            }
        } else {
            // A saved index is used directly as a position in sortTypes.
            selectedSortType = sortTypes.get(sortType);
        }
        dialog.setSelectedValue(selectedSortType);
        dialog.setOnItemClickListener((index, item) -> {
            // Picking the current index does nothing. Otherwise the new index is saved per user
            // and applied to the adapter.
            if (index == sortType) {
                return;
            }
            sortType = index;
            MmkvUtils.putInt(ACCOUNT_SORT_TYPE_SP + UserSession.getUserId(), sortType);
            adapter.setSortType(sortType);
        });
        dialog.show();
    }

    private void showConvertCoinUnitDialog() {
        // The preselection reads the saved preference rather than the convertCoinUnit field.
        String selectConvertCoinUnit = MmkvUtils.getString("assets_convert_coin_unit" + UserSession.getUserId(), "USDT");

        SingleChoiceDialog dialog = new SingleChoiceDialog(getActivity());
        dialog.setItems(convertCoinUnits);
        dialog.setSelectedValue(selectConvertCoinUnit);
        dialog.setOnItemClickListener(new SingleChoiceDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String item) {
                // Dismisses first, and an unchanged choice stops there. A new choice is saved and
                // broadcast, and this fragment's onConvertCoinUpdate then applies it.
                dialog.dismiss();
                if (item.equals(selectConvertCoinUnit)) {
                    return;
                }
                MmkvUtils.putString("assets_convert_coin_unit" + UserSession.getUserId(), item);
                EventBus.getDefault().post(new UpdateAssetsConvertCoinEvent(item));
            }
        });
        dialog.show();
    }

    private void updateProfitAndLossView(AccountProfitAndLossBean accountProfitAndLoss) {
        // Masking wins over any data and uses the neutral colour.
        if (hideAssetsData) {
            mTvTodayProfitAndLossValue.setTextColor(requireContext().getResources().getColor(R.color.basic_line));
            mTvTodayProfitAndLossValue.setText("******");
            return;
        }
        // No data yet: both placeholders show the "none" string.
        if (accountProfitAndLoss == null) {
            mTvTodayProfitAndLossValue.setTextColor(requireContext().getResources().getColor(R.color.basic_line));
            mTvTodayProfitAndLossValue.setText(getString(R.string.simple_amount_currency_format, getString(R.string.none), getString(R.string.none)));
        } else {
            // profitUsd is multiplied by the inverse fiat rate for the display currency, at scale
            // 2. The sign of that converted value picks the colour and whether both parts get a
            // "+".
            String availableProfit = DecimalUtils.multiplyScale(accountProfitAndLoss.getProfitUsd(), ExchangeRateUtils.getFiatRateInverse(currency), 2).toPlainString();
            String formatProfitValue;
            int num = DecimalUtils.signumString(availableProfit);
            // profitRate times 100 at scale 2: "0.0123" becomes "1.23", shown as "+1.23%" when the
            // converted profit is positive and "1.23%" when it is zero, with the neutral colour.
            String formatProfitPercent = DecimalUtils.multiplyScale("100", accountProfitAndLoss.getProfitRate(), 2).toPlainString();
            if (num > 0) {
                mTvTodayProfitAndLossValue.setTextColor(requireContext().getResources().getColor(R.color.basic_green));
                formatProfitValue = "+" + availableProfit;
                formatProfitPercent = "+" + formatProfitPercent + "%";
            } else if (num < 0) {
                mTvTodayProfitAndLossValue.setTextColor(requireContext().getResources().getColor(R.color.red));
                formatProfitValue = availableProfit;
                formatProfitPercent = formatProfitPercent + "%";
            } else {
                mTvTodayProfitAndLossValue.setTextColor(requireContext().getResources().getColor(R.color.basic_line));
                formatProfitValue = availableProfit;
                formatProfitPercent = formatProfitPercent + "%";
            }
            mTvTodayProfitAndLossValue.setText(getString(R.string.simple_amount_currency_format,
                    getString(R.string.simple_amount_currency_format, formatProfitValue, currency), formatProfitPercent));
        }
    }

    private void fetchProfitAndLoss() {
        // Errors are ignored, so the view keeps whatever it last showed; refresh is stopped in
        // onComplete.
        HttpClient.getInstance().getApi().fetchAccountProfitAndLoss("AMM")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<AccountProfitAndLossBean>>() {
                    @Override
                    public void onError(ResponseError error) {

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        stopRefreshing();
                    }

                    @Override
                    public void onSuccess(HttpResult<AccountProfitAndLossBean> result) {
                        // Stored so later updateSummary calls can redraw it under the current
                        // masking.
                        accountProfitAndLoss = result.getData();
                        updateProfitAndLossView(accountProfitAndLoss);
                    }
                });
    }
}
