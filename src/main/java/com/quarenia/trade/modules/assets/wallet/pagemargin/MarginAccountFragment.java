/*
 * Shows the margin account page: a list of margin markets with their balances, and a header with
 * the net total in a chosen coin and in the display fiat currency, plus today's profit and loss.
 * Balances, margin accounts and index prices are read from TradeDataStore and pushed into
 * MarginAccountAdapter whenever an EventBus event reports fresh data. Each such change re-runs
 * refreshAccountTotals, which sums the adapter's items, redraws the header and posts the totals
 * back on the bus. Per-user settings (privacy mask, convert coin, hide-small-assets, sort order)
 * are stored in MMKV under keys ending in the user id and are reread on login. Click handlers pass
 * through a shared debounce, and loan, repay and per-market operations first confirm the margin
 * agreement with the server.
 */
package com.quarenia.trade.modules.assets.wallet.pagemargin;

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
import com.quarenia.trade.base.hybrid.ShareHybridActivity;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.datamanager.TradeDataStore;
import com.quarenia.trade.event.AssetUpdateEvent;
import com.quarenia.trade.event.IndexUpdateEvent;
import com.quarenia.trade.event.WsErrorEvent;
import com.quarenia.trade.event.account.LoginEvent;
import com.quarenia.trade.event.account.UpdateCurrencyEvent;
import com.quarenia.trade.event.assets.AssetsPageChangeEvent;
import com.quarenia.trade.event.assets.ExchangeRateUpdateEvent;
import com.quarenia.trade.event.assets.UpdateAssetsConvertCoinEvent;
import com.quarenia.trade.event.assets.UpdateAssetsPrivacyConfigEvent;
import com.quarenia.trade.event.assets.UpdateAssetsTypeDataEvent;
import com.quarenia.trade.event.assets.UpdateProfitAndLossEvent;
import com.quarenia.trade.model.assets.asset.AccountProfitAndLossBean;
import com.quarenia.trade.model.assets.typedata.AssetsTypeData;
import com.quarenia.trade.model.margin.MarginAccountItem;
import com.quarenia.trade.model.margin.MarginMarket;
import com.quarenia.trade.model.websocket.trade.Asset;
import com.quarenia.trade.model.websocket.trade.IndexPrice;
import com.quarenia.trade.model.websocket.trade.MarginAccount;
import com.quarenia.trade.modules.assets.AssetsTransferActivity;
import com.quarenia.trade.modules.assets.margin.MarginLoanActivity;
import com.quarenia.trade.modules.assets.margin.MarginRepayActivity;
import com.quarenia.trade.modules.trade.model.MarginAccountEvent;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.DensityUtils;
import com.quarenia.trade.utils.ExchangeRateUtils;
import com.quarenia.trade.utils.KeyboardUtils;
import com.quarenia.trade.utils.LanguageUtils;
import com.quarenia.trade.utils.MarginMarketUtils;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.widget.SimpleTextWatcher;
import com.quarenia.trade.widget.popupwindow.AssetsRecordPopupWindow;
import com.google.android.material.appbar.AppBarLayout;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.BasePagerFragment;
import unnamed.ClickFilter;
import unnamed.DepthConfig;
import unnamed.DialogLauncher;
import io.reactivex.schedulers.Schedulers;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.trello.rxlifecycle2.android.FragmentEvent;
import unnamed.MarginSignDialogFragment;
import org.aspectj.lang.ProceedingJoinPoint;
import unnamed.SingleChoiceDialog;
import unnamed.UrlConstants;

/**
 * The base-class hooks build the list in initViews, attach listeners and register on the EventBus
 * in initListeners, and load settings and cached data in initData; initData and loadSettings call
 * the adapter, so initViews must have run first. The fields below hold the header's current
 * settings, and every redraw reads them instead of reading storage again.
 */
public class MarginAccountFragment extends BasePagerFragment {
    // join points for the click filter on the click handlers
    private static JoinPoint.StaticPart profitAndLossClickPoint;
    private static JoinPoint.StaticPart convertCoinUnitClickPoint;
    private static JoinPoint.StaticPart loanClickPoint;
    private static JoinPoint.StaticPart repayClickPoint;
    private static JoinPoint.StaticPart assetsTransferClickPoint;
    private static JoinPoint.StaticPart assetsRecordClickPoint;
    private static JoinPoint.StaticPart todayProfitAndLossTitleClickPoint;
    private static JoinPoint.StaticPart sortTypeClickPoint;

    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;

    @BindView(R.id.coordinator_layout)
    CoordinatorLayout mCoordinatorLayout;

    @BindView(R.id.iv_secret)
    ImageView mIvSecret;

    @BindView(R.id.tv_currency)
    TextView mTvCurrency;

    @BindView(R.id.tv_convert_coin_amount)
    TextView mTvConvertCoinAmount;

    @BindView(R.id.tv_convert_coin_unit)
    TextView mTvConvertCoinUnit;

    @BindView(R.id.tv_today_profit_and_loss_title)
    TextView mTvTodayProfitAndLossTitle;

    @BindView(R.id.tv_today_profit_and_loss_value)
    TextView mTvTodayProfitAndLossValue;

    @BindView(R.id.tv_turn_on_profit_and_loss)
    TextView mTvTurnOnProfitAndLoss;

    @BindView(R.id.space_assets_bottom)
    Space mSpaceAssetsBottom;

    @BindView(R.id.rv_margin_account)
    RecyclerView mRvMarginAccount;

    @BindView(R.id.iv_search)
    ImageView mIvSearch;

    @BindView(R.id.ll_search)
    LinearLayout mLlSearch;

    @BindView(R.id.et_search)
    EditText mEtSearch;

    @BindView(R.id.cb_hide_small_asset)
    AppCompatCheckBox mCbHideSmallAsset;

    @BindView(R.id.iv_assets_record)
    ImageView mIvAssetsRecord;

    private LinearLayoutManager layoutManager;
    private MarginAccountAdapter adapter;

    private String currency;
    private String convertCoin;
    /**
     * Set when the server reports an unsigned margin agreement while the fragment's state is
     * already saved; onResume shows the sign dialog and clears it.
     */
    private boolean pendingSignDialog = false;
    /**
     * Privacy mask flag; when true, updateConvertTotals and updateProfitAndLossView replace every
     * amount with asterisks.
     */
    private boolean hideAssetsData;
    /**
     * Choices for the convert-coin dialog, taken from a string array in loadSettings.
     */
    private List<String> coinUnitOptions;

    private List<String> sortTypeOptions;
    /**
     * Index into sortTypeOptions, persisted per user and handed to the adapter; it must stay
     * within the array's bounds because showSortTypeDialog looks it up by position.
     */
    private int sortType;

    /**
     * The saved "hide small assets" choice. It can differ from the checkbox while a search is
     * active, because searching forces the box off without overwriting this value.
     */
    private boolean hideSmallAsset;
    /**
     * True while the search box has text; the checkbox listener checks it so that unchecking the
     * box for a search is not persisted.
     */
    private boolean isSearching;

    /**
     * Last profit-and-loss result from the server, kept so each totals redraw can repaint it. It
     * stays null until the first successful fetch and is not cleared when a fetch fails.
     */
    private AccountProfitAndLossBean profitAndLoss;

    static {
        // Runs at class load, so every join-point field is set before the first click builds a
        // JoinPoint from it.
        initJoinPoints();
    }

    @Override
    protected void initViews() {
        super.initViews();

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRvMarginAccount.setLayoutManager(layoutManager);
        ((androidx.recyclerview.widget.SimpleItemAnimator) mRvMarginAccount.getItemAnimator()).setSupportsChangeAnimations(false);

        // Per-market operation clicks from the adapter go through a server check of the margin
        // agreement, so the menu opens only after that check succeeds.
        adapter = new MarginAccountAdapter(getContext(),
                (view, market) -> checkMarginSignAndShowOperationMenu(view, market));
        // The list starts with markets only; balances, accounts and index prices are attached
        // later in initData and by the event handlers.
        List<MarginMarket> list = MarginMarketUtils.copyMarginMarkets();
        adapter.setMarginMarkets(list);
        mRvMarginAccount.setAdapter(adapter);

        // The order of this string array defines what each sortType index means, both in the
        // dialog and in the value stored for the user.
        sortTypeOptions = Arrays.asList(
                requireContext().getResources().getStringArray(R.array.sort_type_names));
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // When the profit-and-loss feature is on, this also fetches it, and that request's
        // completion stops the refresh spinner; the asset and margin-account update events stop it
        // too when the queried data arrives.
        refreshProfitAndLossVisibility();
        DepthConfig.getInstance().queryAllAssets();
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // pull-to-refresh only while the app bar is fully expanded
                if (i >= 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setEnabled(false);
                }
            }
        });

        mEtSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                String searchText = s.toString();
                // Lowercase input is replaced with its uppercase form and the method returns.
                // setText fires this watcher again with the uppercase text, which then passes this
                // check and does the filtering once, for example "btc" becomes "BTC" on the second
                // pass.
                if (!searchText.equals(searchText.toUpperCase())) {
                    String search = searchText.toUpperCase();
                    mEtSearch.setText(search);
                    mEtSearch.setSelection(mEtSearch.getText().length());
                    return;
                }

                if (!StringUtils.isNullString(searchText)) {
                    // isSearching is set before setChecked so the checkbox listener sees it and
                    // leaves the saved preference unchanged while the box is forced off and
                    // disabled.
                    isSearching = true;
                    mCbHideSmallAsset.setChecked(false);
                    mCbHideSmallAsset.setEnabled(false);
                } else {
                    // Clearing the search restores the box to the saved preference; the listener
                    // then writes back that same value.
                    isSearching = false;
                    mCbHideSmallAsset.setChecked(hideSmallAsset);
                    mCbHideSmallAsset.setEnabled(true);
                }

                if (adapter != null) {
                    adapter.setMarketFilter(searchText);
                }
            }
        });

        mCbHideSmallAsset.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a change made by the user (not during a search) is saved, under a key that
                // is specific to the current user; the adapter filter follows the box in both
                // cases.
                if (!isSearching) {
                    hideSmallAsset = isChecked;
                    MmkvUtils.putBoolean("margin_account_hide_small_asset" + UserSession.getUserId(),
                            hideSmallAsset);
                }
                adapter.setOnlyHoldingAssets(isChecked);
            }
        });

        // Registration happens here, so none of the @Subscribe handlers below receive events
        // before the listeners are in place.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        // Must come first: it sets currency, convertCoin and hideAssetsData, which
        // refreshAccountTotals reads.
        loadSettings();

        HashMap<String, HashMap<String, Asset>> assetMap = TradeDataStore.getInstance().getAssetMap();
        HashMap<String, MarginAccount> marketMap = TradeDataStore.getInstance().getMarginAccounts();
        HashMap<String, IndexPrice> indexMap = TradeDataStore.getInstance().getIndexPrices();
        adapter.setAssetsMap(assetMap);
        adapter.setMarginAccounts(marketMap);
        adapter.setIndexPrices(indexMap);
        // Totals are computed from whatever TradeDataStore already holds; fresher values arrive
        // through the update events.
        refreshAccountTotals();

        hideSmallAsset = MmkvUtils.getBoolean(
                "margin_account_hide_small_asset" + UserSession.getUserId(), false);
        sortType = MmkvUtils.getInt("margin_account_sort_type" + UserSession.getUserId(), 0);
        mCbHideSmallAsset.setChecked(hideSmallAsset);
        // The sort order is applied after the data maps, so the first sort already sees the
        // balances.
        adapter.setSortType(sortType);
        refreshProfitAndLossVisibility();
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_margin_account;
    }

    @OnClick(R.id.ll_app_bar_layout)
    public void onAppBarLayoutClick() {
        // The search bar folds back only when it is empty; with text in it the filter stays
        // visible.
        if (!StringUtils.isNullString(mEtSearch.getText().toString())) {
            return;
        }
        KeyboardUtils.hideKeyboard(getContext(), mEtSearch);
        mIvSearch.setVisibility(View.VISIBLE);
        mLlSearch.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetsPageChangeEvent(AssetsPageChangeEvent event) {
        // On any page other than 2 the search bar is closed and the keyboard hidden, the same way
        // a tap on the app bar closes them.
        if (event.getPage() != 2) {
            onAppBarLayoutClick();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetsPrivacyConfigUpdateEvent(UpdateAssetsPrivacyConfigEvent event) {
        // This also receives the event that onSecretClick posts, so the adapter's amount mask is
        // updated here rather than in onSecretClick.
        hideAssetsData = event.isHideAssetsData();
        mIvSecret.setImageResource(hideAssetsData ? R.drawable.ic_assets_secret_off : R.drawable.ic_assets_secret_on);
        adapter.setHideAmounts(hideAssetsData);
        refreshAccountTotals();
    }

    @OnClick(R.id.iv_assets_record)
    public void onAssetsRecordClick() {
        JoinPoint joinPoint = Factory.makeJP(assetsRecordClickPoint, this, this);
        assetsRecordClickFiltered(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    @OnClick(R.id.iv_assets_transfer)
    public void onAssetsTransferClick() {
        JoinPoint joinPoint = Factory.makeJP(assetsTransferClickPoint, this, this);
        assetsTransferClickFiltered(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetsUpdate(AssetUpdateEvent event) {
        // A fresh asset snapshot ends a pull-to-refresh started by onRefresh, which queried all
        // assets.
        stopRefreshing();
        HashMap<String, HashMap<String, Asset>> assetMap = TradeDataStore.getInstance().getAssetMap();
        adapter.setAssetsMap(assetMap);
        refreshAccountTotals();
    }

    @OnClick(R.id.tv_convert_coin_unit)
    public void onConvertCoinUnitClick() {
        JoinPoint joinPoint = Factory.makeJP(convertCoinUnitClickPoint, this, this);
        convertCoinUnitClickFiltered(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConvertCoinUpdate(UpdateAssetsConvertCoinEvent event) {
        // Fired by showConvertCoinDialog after it saves the choice; the new coin only takes effect
        // in the header through this handler.
        convertCoin = event.getConvertCoin();
        mTvConvertCoinUnit.setText(convertCoin);
        refreshAccountTotals();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrencyUpdate(UpdateCurrencyEvent event) {
        currency = event.getCurrency();
        refreshAccountTotals();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExchangeRateUpdateEvent(ExchangeRateUpdateEvent event) {
        // Rates change how every balance converts, so both maps are pushed again and the totals
        // recomputed even though the balances themselves are the same.
        HashMap<String, HashMap<String, Asset>> assetMap = TradeDataStore.getInstance().getAssetMap();
        HashMap<String, MarginAccount> marketMap = TradeDataStore.getInstance().getMarginAccounts();
        adapter.setAssetsMap(assetMap);
        adapter.setMarginAccounts(marketMap);
        refreshAccountTotals();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIndexUpdate(IndexUpdateEvent event) {
        // A single-market update patches one price; if either field is null the whole index map is
        // reloaded from the store.
        if (event.getMarket() != null && event.getIndexPrice() != null) {
            adapter.updateIndexPrice(event.getMarket(), event.getIndexPrice());
        } else {
            HashMap<String, IndexPrice> indexMap = TradeDataStore.getInstance().getIndexPrices();
            adapter.setIndexPrices(indexMap);
        }
    }

    @OnClick(R.id.iv_search)
    public void onIvSearchClick() {
        // Collapsing the app bar also disables pull-to-refresh through the offset listener while
        // the user types.
        mAppBarLayout.setExpanded(false, true);
        mIvSearch.setVisibility(View.GONE);
        mLlSearch.setVisibility(View.VISIBLE);
        mEtSearch.setFocusable(true);
        mEtSearch.requestFocus();
        KeyboardUtils.showKeyboard(getContext(), mEtSearch);
    }

    @OnClick(R.id.tv_loan)
    public void onLoanClick() {
        JoinPoint joinPoint = Factory.makeJP(loanClickPoint, this, this);
        loanClickFiltered(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // Settings and preferences are read again because every MMKV key depends on the new user
        // id; the adapter is cleared so the previous user's balances are not shown.
        loadSettings();
        adapter.clearData();
        // Emptying the search box fires the text watcher, which resets isSearching and re-enables
        // the checkbox before the new user's preferences are applied.
        mEtSearch.setText("");
        hideSmallAsset = MmkvUtils.getBoolean(
                "margin_account_hide_small_asset" + UserSession.getUserId(), false);
        sortType = MmkvUtils.getInt("margin_account_sort_type" + UserSession.getUserId(), 0);
        mCbHideSmallAsset.setChecked(hideSmallAsset);
        adapter.setSortType(sortType);
        refreshProfitAndLossVisibility();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarginAccountUpdate(MarginAccountEvent event) {
        // A margin-account snapshot also ends a running pull-to-refresh, like onAssetsUpdate.
        stopRefreshing();
        HashMap<String, MarginAccount> marketMap = TradeDataStore.getInstance().getMarginAccounts();
        adapter.setMarginAccounts(marketMap);
        refreshAccountTotals();
    }

    @OnClick(R.id.tv_profit_and_loss)
    public void onProfitAndLossClick() {
        JoinPoint joinPoint = Factory.makeJP(profitAndLossClickPoint, this, this);
        profitAndLossClickFiltered(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProfitAndLossUpdateEvent(UpdateProfitAndLossEvent event) {
        refreshProfitAndLossVisibility();
    }

    @OnClick(R.id.tv_repay)
    public void onRepayClick() {
        JoinPoint joinPoint = Factory.makeJP(repayClickPoint, this, this);
        repayClickFiltered(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A dialog could not be shown while the state was saved, so one requested by a failed sign
        // check at that time is shown here, once.
        if (pendingSignDialog) {
            DialogLauncher.show(new MarginSignDialogFragment(),
                    getChildFragmentManager());
            pendingSignDialog = false;
        }
    }

    @OnClick(R.id.iv_secret)
    public void onSecretClick() {
        // Persists the toggled mask under the user's key and redraws the header at once; the
        // posted event then reaches every subscriber, this fragment included, which updates the
        // adapter's mask.
        hideAssetsData = !hideAssetsData;
        mIvSecret.setImageResource(hideAssetsData ? R.drawable.ic_assets_secret_off : R.drawable.ic_assets_secret_on);
        MmkvUtils.putBoolean("hide_assets_data" + UserSession.getUserId(), hideAssetsData);
        refreshAccountTotals();
        EventBus.getDefault().post(new UpdateAssetsPrivacyConfigEvent(hideAssetsData));
    }

    @OnClick(R.id.iv_sort_type)
    public void onSortTypeClick() {
        JoinPoint joinPoint = Factory.makeJP(sortTypeClickPoint, this, this);
        sortTypeClickFiltered(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    @OnClick(R.id.tv_today_profit_and_loss_title)
    public void onTodayProfitAndLossTitleClick() {
        JoinPoint joinPoint = Factory.makeJP(todayProfitAndLossTitleClickPoint, this, this);
        todayProfitAndLossTitleClickFiltered(this, joinPoint, ClickFilter.aspectOf(),
                (ProceedingJoinPoint) joinPoint);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWsError(WsErrorEvent event) {
        // Only errors with id 7 end the refresh indicator here; other ids leave it to the data
        // events.
        if (event.getId() == 7) {
            stopRefreshing();
        }
    }

    private void refreshAccountTotals() {
        // With no items, both totals stay "0" and are still posted; a null list leaves the header
        // untouched.
        List<MarginAccountItem> accounts = adapter.getAllItems();
        if (accounts == null) {
            return;
        }
        // Both totals are kept as decimal strings and updated through DecimalUtils, one item at a
        // time.
        String totalInConvertCoin = "0";
        String totalInUsd = "0";
        for (int i = 0; i < accounts.size(); i++) {
            MarginAccountItem item = accounts.get(i);
            // Each market contributes the net value of both of its assets: (sell total × sell rate
            // + buy total × buy rate) − (sell repay × sell rate + buy repay × buy rate). For
            // example, sell total 2 at rate 100 and buy total 50 at rate 1 give 250, repays of 0.5
            // and 10 give 60, so the market adds 190 to the total.
            String sellRateToConvertCoin = ExchangeRateUtils.getAssetRate(
                    item.getSellAssetType(), convertCoin);
            String buyRateToConvertCoin = ExchangeRateUtils.getAssetRate(
                    item.getBuyAssetType(), convertCoin);
            String sellTypeTotalValueInConvertCoin = DecimalUtils.multiply(
                    item.getSellTypeTotalAssets(), sellRateToConvertCoin).toPlainString();
            String buyTypeTotalValueInConvertCoin = DecimalUtils.multiply(item.getBuyTypeTotalAssets(),
                    buyRateToConvertCoin).toPlainString();
            String symbolTotalInConvertCoin = DecimalUtils.add(buyTypeTotalValueInConvertCoin,
                    sellTypeTotalValueInConvertCoin).toPlainString();
            String sellTypeRepayValueInConvertCoin = DecimalUtils.multiply(
                    item.getSellTypeRepayAssets(), sellRateToConvertCoin).toPlainString();
            String buyTypeRepayValueInConvertCoin = DecimalUtils.multiply(
                    item.getBuyTypeRepayAssets(), buyRateToConvertCoin).toPlainString();
            String symbolRepayInConvertCoin = DecimalUtils.add(
                    sellTypeRepayValueInConvertCoin, buyTypeRepayValueInConvertCoin)
                    .toPlainString();
            totalInConvertCoin = DecimalUtils.subtract(
                    DecimalUtils.add(totalInConvertCoin, symbolTotalInConvertCoin).toPlainString(),
                    symbolRepayInConvertCoin).toPlainString();

            // The same net formula runs again with cross rates to the display currency; despite
            // the variable names, this second total is in that currency.
            String sellRateToCurrency = ExchangeRateUtils.getCrossRate(item.getSellAssetType(), currency);
            String buyRateToCurrency = ExchangeRateUtils.getCrossRate(item.getBuyAssetType(), currency);
            String sellTypeTotalValueInUsd = DecimalUtils.multiply(
                    item.getSellTypeTotalAssets(), sellRateToCurrency).toPlainString();
            String buyTypeTotalValueInUsd = DecimalUtils.multiply(item.getBuyTypeTotalAssets(),
                    buyRateToCurrency).toPlainString();
            String symbolTotalInUsd = DecimalUtils.add(buyTypeTotalValueInUsd,
                    sellTypeTotalValueInUsd).toPlainString();
            String sellTypeRepayValueInUsd = DecimalUtils.multiply(item.getSellTypeRepayAssets(),
                    sellRateToCurrency).toPlainString();
            String buyTypeRepayValueInUsd = DecimalUtils.multiply(item.getBuyTypeRepayAssets(),
                    buyRateToCurrency).toPlainString();
            String symbolRepayInUsd = DecimalUtils.add(sellTypeRepayValueInUsd,
                    buyTypeRepayValueInUsd).toPlainString();
            totalInUsd = DecimalUtils.subtract(
                    DecimalUtils.add(totalInUsd, symbolTotalInUsd).toPlainString(),
                    symbolRepayInUsd).toPlainString();
        }
        updateConvertTotals(totalInConvertCoin, totalInUsd);
    }

    private void updateConvertTotals(String convertCoinTotalValue, String currencyTotalValue) {
        // The event carries the unrounded totals; only the on-screen copies below are rounded down
        // to 2 decimals or formatted to 4.
        EventBus.getDefault().post(new UpdateAssetsTypeDataEvent(2,
                new AssetsTypeData(currencyTotalValue, currency,
                        convertCoinTotalValue, convertCoin)));
        currencyTotalValue = DecimalUtils.setScaleDown(currencyTotalValue, 2);
        mTvConvertCoinAmount.setText(DecimalUtils.formatDisplay(convertCoinTotalValue, 4));
        mTvConvertCoinUnit.setText(convertCoin);
        mTvCurrency.setText(getString(R.string.spot_account_fragment_currency,
                getString(R.string.spot_account_fragment_today_profit_and_loss_value,
                        DecimalUtils.setScaleDown(currencyTotalValue, 2), currency)));

        // The mask is applied after the real values are set, replacing them and removing the
        // dropdown arrow so the coin picker shows nothing.
        if (hideAssetsData) {
            mTvCurrency.setText("******");
            mTvConvertCoinAmount.setText("******");
            mTvConvertCoinUnit.setText("");
            mTvConvertCoinUnit.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            mTvConvertCoinUnit.setText(convertCoin);
            mTvConvertCoinUnit.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0, 0, R.drawable.ic_arrow_down_s12_color_text_primary, 0);
        }
        // The header's profit-and-loss line is repainted here so it follows changes of currency or
        // mask without another fetch.
        updateProfitAndLossView(profitAndLoss);
    }

    private void showConvertCoinDialog() {
        // The current choice is read from storage, not from the convertCoin field, and the same
        // "USDT" default as loadSettings is used.
        String currentConvertCoin = MmkvUtils.getString(
                "assets_convert_coin_unit" + UserSession.getUserId(), "USDT");
        SingleChoiceDialog dialog = new SingleChoiceDialog(getActivity());
        dialog.setItems(coinUnitOptions);
        dialog.setSelectedValue(currentConvertCoin);
        dialog.setOnItemClickListener(new SingleChoiceDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String item) {
                dialog.dismiss();
                // Picking the coin already selected only closes the dialog, so no event is posted
                // and nothing is recomputed.
                if (item.equals(currentConvertCoin)) {
                    return;
                }
                MmkvUtils.putString("assets_convert_coin_unit" + UserSession.getUserId(), item);
                // The saved value reaches this fragment's header through onConvertCoinUpdate,
                // which handles the event posted here.
                EventBus.getDefault().post(new UpdateAssetsConvertCoinEvent(item));
            }
        });
        dialog.show();
    }

    private void loadSettings() {
        hideAssetsData = MmkvUtils.getBoolean(
                "hide_assets_data" + UserSession.getUserId(), false);
        // The adapter gets the mask before any data is shown, so amounts are never drawn unmasked
        // at first.
        adapter.setHideAmounts(hideAssetsData);
        mIvSecret.setImageResource(hideAssetsData ? R.drawable.ic_assets_secret_off : R.drawable.ic_assets_secret_on);
        currency = UserSession.getDisplayCurrency();
        convertCoin = MmkvUtils.getString(
                "assets_convert_coin_unit" + UserSession.getUserId(), "USDT");
        coinUnitOptions = Arrays.asList(requireContext().getResources()
                .getStringArray(R.array.convert_coin_unit));
        mTvConvertCoinUnit.setText(convertCoin);
    }

    private void showSortTypeDialog() {
        SingleChoiceDialog dialog = new SingleChoiceDialog(requireContext());
        dialog.setItems(sortTypeOptions);
        // sortType must already be a valid index here; a stored value outside the array would fail
        // this lookup.
        dialog.setSelectedValue(sortTypeOptions.get(sortType));
        dialog.setOnItemClickListener((position, item) -> {
            // The dialog position is stored directly as the sort type, so positions in the array
            // and saved values must keep the same order.
            sortType = position;
            MmkvUtils.putInt("margin_account_sort_type" + UserSession.getUserId(), sortType);
            adapter.setSortType(sortType);
        });
        dialog.show();
    }

    private void loadProfitAndLoss() {
        // "MARGIN" picks this account type on the server; the subscription is dropped when the
        // fragment is destroyed, so callbacks never touch a dead view.
        HttpClient.getInstance().getApi().fetchAccountProfitAndLoss("MARGIN")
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
                        // Kept in the field so later totals redraws can repaint it without
                        // fetching again.
                        profitAndLoss = result.getData();
                        updateProfitAndLossView(profitAndLoss);
                    }
                });
    }

    private void updateProfitAndLossView(AccountProfitAndLossBean profitAndLossBean) {
        // The mask check comes first, so hidden data never shows even when a result exists.
        if (hideAssetsData) {
            mTvTodayProfitAndLossValue.setTextColor(
                    requireContext().getResources().getColor(R.color.quick_letter_index_bar_text_color));
            mTvTodayProfitAndLossValue.setText("******");
            return;
        }

        // Without a result yet, the placeholder text from the string resource fills both slots of
        // the format.
        if (profitAndLossBean == null) {
            mTvTodayProfitAndLossValue.setTextColor(
                    requireContext().getResources().getColor(R.color.quick_letter_index_bar_text_color));
            mTvTodayProfitAndLossValue.setText(getString(R.string.spot_account_fragment_today_profit_and_loss_value,
                    getString(R.string.kyc_institution_pass_activity_text_view),
                    getString(R.string.kyc_institution_pass_activity_text_view)));
            return;
        }

        // The USD profit is converted with the fiat rate of the display currency and the rate is
        // turned into a percentage, both scaled to 2 decimals. For example profit 10 at rate 7.2
        // and profit rate 0.0315 show as "+72.00" and "+3.15%".
        String profitAndLossValue = DecimalUtils.multiplyScale(
                profitAndLossBean.getProfitUsd(),
                ExchangeRateUtils.getFiatRate(currency),
                2).toPlainString();
        int compare = DecimalUtils.signumString(profitAndLossValue);
        String profitAndLossRate = DecimalUtils.multiplyScale("100",
                profitAndLossBean.getProfitRate(), 2).toPlainString();
        // Only positive values get an explicit "+"; negative values already carry their minus
        // sign, and zero uses the neutral colour.
        if (compare > 0) {
            mTvTodayProfitAndLossValue.setTextColor(
                    requireContext().getResources().getColor(R.color.rise_color));
            profitAndLossValue = "+" + profitAndLossValue;
            profitAndLossRate = "+" + profitAndLossRate + "%";
        } else if (compare < 0) {
            mTvTodayProfitAndLossValue.setTextColor(
                    requireContext().getResources().getColor(R.color.fall_color));
            profitAndLossRate = profitAndLossRate + "%";
        } else {
            mTvTodayProfitAndLossValue.setTextColor(
                    requireContext().getResources().getColor(R.color.quick_letter_index_bar_text_color));
            profitAndLossRate = profitAndLossRate + "%";
        }
        mTvTodayProfitAndLossValue.setText(getString(R.string.spot_account_fragment_today_profit_and_loss_value,
                getString(R.string.spot_account_fragment_today_profit_and_loss_value,
                        profitAndLossValue, currency),
                profitAndLossRate));
    }

    private void refreshProfitAndLossVisibility() {
        // With the feature off, only the "turn on" prompt shows and no request is made.
        if (!UserSession.isOpeningAccountProfitLoss()) {
            mTvTurnOnProfitAndLoss.setVisibility(View.VISIBLE);
            mTvTodayProfitAndLossTitle.setVisibility(View.GONE);
            mTvTodayProfitAndLossValue.setVisibility(View.GONE);
        } else {
            mTvTurnOnProfitAndLoss.setVisibility(View.GONE);
            mTvTodayProfitAndLossTitle.setVisibility(View.VISIBLE);
            mTvTodayProfitAndLossValue.setVisibility(View.VISIBLE);
            loadProfitAndLoss();
        }
    }

    private void checkMarginSign() {
        // Nothing happens without a login token; the progress dialog cannot be cancelled and is
        // closed in onComplete.
        if (!UserSession.hasToken(getContext())) {
            return;
        }
        showProgressDialogCancelable(false);

        HttpClient.getInstance().getApi().isSignMargin()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult>() {
                    @Override
                    public void onError(ResponseError error) {
                        // Code 1104 marks margin as closed in the session and asks the user to
                        // sign; any other error only shows its message. The dialog waits for
                        // onResume if the state is already saved.
                        if (error.getCode() == 1104) {
                            UserSession.setMargin("close");
                            if (!isInstanceStateSaved()) {
                                DialogLauncher.show(new MarginSignDialogFragment(),
                                        getChildFragmentManager());
                            } else {
                                pendingSignDialog = true;
                            }
                        } else {
                            ToastUtils.show(error.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                        // Success only records that margin is open; the loan or repay screen opens
                        // on the user's next click, when isMarginOpen passes.
                        UserSession.setMargin("open");
                    }
                });
    }

    private void checkMarginSignAndShowOperationMenu(TextView view, MarginMarket market) {
        // Same request and error handling as checkMarginSign, but success also opens the adapter's
        // operation menu for the tapped market and view.
        if (!UserSession.hasToken(getContext())) {
            return;
        }
        showProgressDialogCancelable(false);

        HttpClient.getInstance()
                .getApi()
                .isSignMargin()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult>() {
                    @Override
                    public void onError(ResponseError error) {
                        if (error.getCode() == 1104) {
                            UserSession.setMargin("close");
                            if (!isInstanceStateSaved()) {
                                DialogLauncher.show(new MarginSignDialogFragment(),
                                        getChildFragmentManager());
                            } else {
                                pendingSignDialog = true;
                            }
                        } else {
                            ToastUtils.show(error.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                        UserSession.setMargin("open");
                        adapter.showOperationMenu(view, market);
                    }
                });
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MarginAccountFragment.java", MarginAccountFragment.class);
        assetsRecordClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "onAssetsRecordClick", "com.quarenia.trade.modules.assets.wallet."
                        + "pagemargin.MarginAccountFragment", "", "", "", "void"), 533);
        todayProfitAndLossTitleClickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1",
                        "onTodayProfitAndLossTitleClick",
                        "com.quarenia.trade.modules.assets.wallet.pagemargin"
                                + ".MarginAccountFragment",
                        "",
                        "",
                        "",
                        "void"),
                587);
        sortTypeClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "onSortTypeClick", "com.quarenia.trade.modules.assets.wallet."
                        + "pagemargin.MarginAccountFragment", "", "", "", "void"), 595);
        profitAndLossClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "onProfitAndLossClick", "com.quarenia.trade.modules.assets."
                        + "wallet.pagemargin.MarginAccountFragment", "", "", "", "void"), 601);
        convertCoinUnitClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "onConvertCoinUnitClick", "com.quarenia.trade.modules.assets.wallet.pagemargin"
                        + ".MarginAccountFragment", "", "", "", "void"), 608);
        loanClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "onLoanClick", "com.quarenia.trade.modules.assets.wallet.pagemargin."
                        + "MarginAccountFragment", "", "", "", "void"), 614);
        repayClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "onRepayClick", "com.quarenia.trade.modules.assets.wallet.pagemargin"
                        + ".MarginAccountFragment", "", "", "", "void"), 625);
        assetsTransferClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "onAssetsTransferClick", "com.quarenia.trade.modules.assets.wallet.pagemargin"
                        + ".MarginAccountFragment", "", "", "", "void"), 636);
    }

    /**
     * Opens the sort dialog.
     */
    private static final void sortTypeClickBody(MarginAccountFragment fragment, JoinPoint joinPoint) {
        fragment.showSortTypeDialog();
    }

    // each *Filtered method drops clicks that come within 600 ms of the previous one
    private static final void sortTypeClickFiltered(MarginAccountFragment fragment, JoinPoint joinPoint,
                                                    ClickFilter clickFilter,
                                                    ProceedingJoinPoint proceedingJoinPoint) {
        // The same ClickFilter timestamp is read and written by every filtered handler here, so a
        // click on one control also suppresses a quick click on another. The timestamp is updated
        // before the body runs, and anything the body throws is printed, not propagated.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                sortTypeClickBody(fragment, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private static final void todayProfitAndLossTitleClickBody(MarginAccountFragment fragment,
                                                               JoinPoint joinPoint) {
        // Shows an explanation dialog: a title plus two text resources joined by a line break.
        DialogUtils.showTipDialog(fragment.requireContext(),
                fragment.getString(R.string.invest_account_fragment_text),
                fragment.getString(R.string.margin_account_fragment_text) + "\n"
                        + fragment.getString(R.string.spot_account_fragment_text_2));
    }

    private static final void todayProfitAndLossTitleClickFiltered(MarginAccountFragment fragment,
                                                                   JoinPoint joinPoint,
                                                                   ClickFilter clickFilter,
                                                                   ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                todayProfitAndLossTitleClickBody(fragment, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private static final void assetsRecordClickBody(MarginAccountFragment fragment, JoinPoint joinPoint) {
        // The popup gets this fragment in a RecordActionListener, which handles the chosen record
        // action.
        AssetsRecordPopupWindow window = new AssetsRecordPopupWindow(
                fragment.requireContext(), fragment.getString(R.string.margin_account_fragment_window),
                fragment.getString(R.string.spot_account_fragment_assets_record_popup_window), new RecordActionListener(fragment));
        // Measuring with unspecified size (0, 0) gives the content width before the popup is
        // shown, which the left-to-right offset below needs.
        window.getContentView().measure(0, 0);

        // Both layouts drop the popup 8 dp below the record icon with END gravity; left-to-right
        // layouts also shift it left by its own measured width.
        if (LanguageUtils.isRightToLeft()) {
            window.showAsDropDown(fragment.mIvAssetsRecord, 0,
                    DensityUtils.dp2px(8.0F), Gravity.END);
        } else {
            window.showAsDropDown(fragment.mIvAssetsRecord,
                    -window.getContentView().getMeasuredWidth(),
                    DensityUtils.dp2px(8.0F),
                    Gravity.END);
        }
    }

    private static final void assetsRecordClickFiltered(MarginAccountFragment fragment, JoinPoint joinPoint,
                                                        ClickFilter clickFilter,
                                                        ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                assetsRecordClickBody(fragment, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private static final void assetsTransferClickBody(MarginAccountFragment fragment, JoinPoint joinPoint) {
        // The transfer screen is opened with no market passed in.
        AssetsTransferActivity.startWithMarginMarket(fragment.getContext(), null);
    }

    private static final void assetsTransferClickFiltered(MarginAccountFragment fragment, JoinPoint joinPoint,
                                                          ClickFilter clickFilter,
                                                          ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                assetsTransferClickBody(fragment, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private static final void convertCoinUnitClickBody(MarginAccountFragment fragment, JoinPoint joinPoint) {
        // Opens the convert-coin dialog.
        fragment.showConvertCoinDialog();
    }

    private static final void convertCoinUnitClickFiltered(MarginAccountFragment fragment, JoinPoint joinPoint,
                                                           ClickFilter clickFilter,
                                                           ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                convertCoinUnitClickBody(fragment, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private static final void loanClickBody(MarginAccountFragment fragment, JoinPoint joinPoint) {
        // Without margin enabled the sign check runs and the loan screen does not open on this
        // click.
        if (!UserSession.isMarginOpen()) {
            fragment.checkMarginSign();
            return;
        }
        // 传入默认交易对
        MarginMarket market = MarginMarketUtils.getMarginMarket("BTCUSDT");
        MarginLoanActivity.start(fragment.getContext(), market);
    }

    private static final void loanClickFiltered(MarginAccountFragment fragment, JoinPoint joinPoint,
                                                ClickFilter clickFilter,
                                                ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                loanClickBody(fragment, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private static final void profitAndLossClickBody(MarginAccountFragment fragment, JoinPoint joinPoint) {
        // The hybrid page gets the same "MARGIN" account type as the profit-and-loss API call.
        ShareHybridActivity.startHybridPage(fragment.getContext(),
                String.format(UrlConstants.PROFIT_AND_LOSS_URL, "MARGIN"));
    }

    private static final void profitAndLossClickFiltered(MarginAccountFragment fragment, JoinPoint joinPoint,
                                                         ClickFilter clickFilter,
                                                         ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                profitAndLossClickBody(fragment, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private static final void repayClickBody(MarginAccountFragment fragment, JoinPoint joinPoint) {
        // Same gate as the loan handler: an unsigned account gets the sign check instead of the
        // repay screen.
        if (!UserSession.isMarginOpen()) {
            fragment.checkMarginSign();
            return;
        }
        // 传入默认交易对
        MarginMarket market = MarginMarketUtils.getMarginMarket("BTCUSDT");
        // Opens the repay screen for the market looked up above.
        MarginRepayActivity.start(fragment.getContext(), market);
    }

    private static final void repayClickFiltered(MarginAccountFragment fragment, JoinPoint joinPoint,
                                                 ClickFilter clickFilter,
                                                 ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                repayClickBody(fragment, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
