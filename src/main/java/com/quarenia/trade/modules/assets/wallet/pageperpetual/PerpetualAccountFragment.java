/*
 * Keeps the perpetual asset list and its header in step with the perpetual data store. loadData
 * reads the per-user preferences, then reloadAccounts fills the adapter with rows and their
 * overlays. Each event handler then patches one part of the adapter (assets, positions, states,
 * pricing basis) or one display setting, and calls updateTotals, which both posts the totals and
 * redraws the header. currency and convertCoin must be set before any totals are computed, which
 * is why loadPreferences runs ahead of reloadAccounts. Privacy and convert-coin changes made on
 * this page are only stored and broadcast; the fragment applies them when its own handler receives
 * the event.
 */
package com.quarenia.trade.modules.assets.wallet.pageperpetual;

import android.text.Editable;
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
import com.quarenia.trade.datamanager.TradeDataStore;
import com.quarenia.trade.event.account.LoginEvent;
import com.quarenia.trade.event.account.NeedLoginEvent;
import com.quarenia.trade.event.account.UpdateCurrencyEvent;
import com.quarenia.trade.event.assets.AssetsPageChangeEvent;
import com.quarenia.trade.event.assets.ExchangeRateUpdateEvent;
import com.quarenia.trade.event.assets.UpdateAssetsConvertCoinEvent;
import com.quarenia.trade.event.assets.UpdateAssetsPrivacyConfigEvent;
import com.quarenia.trade.event.assets.UpdateAssetsTypeDataEvent;
import com.quarenia.trade.event.assets.UpdateProfitAndLossEvent;
import com.quarenia.trade.event.perpetual.PerpetualAssetUpdateEvent;
import com.quarenia.trade.event.perpetual.PerpetualBasisPriceChangedEvent;
import com.quarenia.trade.event.perpetual.PerpetualPositionUpdateEvent;
import com.quarenia.trade.event.perpetual.PerpetualStateUpdateEvent;
import com.quarenia.trade.model.assets.perpetual.PerpetualAccountItem;
import com.quarenia.trade.model.assets.typedata.AssetsTypeData;
import com.quarenia.trade.model.perpetual.PerpetualAssetsConfig;
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.modules.assets.assethistory.PerpetualAssetHistoryActivity;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.AssetsCache;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.ExchangeRateUtils;
import com.quarenia.trade.utils.KeyboardUtils;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.utils.PerpetualMarketUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.widget.SimpleTextWatcher;
import com.google.android.material.appbar.AppBarLayout;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BasePagerFragment;
import unnamed.SingleChoiceDialog;
import unnamed.SingleClick;
import unnamed.UrlConstants;

/**
 * Perpetual-account page of the assets screen (page 3). One row per perpetual asset from the
 * assets config, fed by the perpetual data service's assets, positions and market states; the
 * header shows the equity total in the chosen convert coin and in the display currency, and posts
 * both as page 3 of UpdateAssetsTypeDataEvent. The privacy toggle and convert coin are the keys
 * the other asset pages share; sort order and the small-asset filter are this page's own, per
 * user id.
 */
public class PerpetualAccountFragment extends BasePagerFragment {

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
    @BindView(R.id.rv_perpetual_account)
    RecyclerView mRvPerpetualAccount;

    /**
     * Created in initViews and used by nearly every other method; its getAccountItems is the only
     * source updateTotals sums, so the header always reflects the rows the adapter currently
     * holds.
     */
    private PerpetualAccountAdapter adapter;
    /**
     * Mirrors the shared per-user privacy key; when true, the header, the profit-and-loss value
     * and the adapter's values are all masked with asterisks.
     */
    private boolean hideAssetsData;
    /**
     * The user's own small-asset choice, kept apart from the checkbox because a search turns the
     * checkbox off; clearing the search restores it from here.
     */
    private boolean hideSmallAsset;
    /**
     * True while the search box holds text. The search watcher sets it before it touches the
     * checkbox, so the checkbox listener can tell a search-driven change from a user's tap.
     */
    private boolean searching;
    /**
     * Index into sortTypeNames, stored per user and defaulting to 0; the same integer is handed to
     * the adapter as its sort order.
     */
    private int sortType;
    /**
     * Null until loadPreferences runs; updateTotals passes it to the cross-rate lookup and shows
     * it beside the fiat total.
     */
    private String currency;
    /**
     * Read from the shared per-user key with "USDT" as the default, and replaced whenever an
     * UpdateAssetsConvertCoinEvent arrives.
     */
    private String convertCoin;
    private List<String> sortTypeNames;
    private List<String> convertCoinUnits;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_perpetual_account;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mRvPerpetualAccount.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter's only callback is the transfer request; the market type it receives is not
        // used here.
        adapter = new PerpetualAccountAdapter(getContext(), new PerpetualAccountAdapter.AssetClickListener() {
            @Override
            public void onTransferRequested(String marketType) {
                // Transfers need the perpetual account: logged-out users log in first, others are
                // told to open it on the perpetual tab.
                if (!UserSession.hasToken(AppContextHolder.getContext())) {
                    EventBus.getDefault().post(new NeedLoginEvent());
                    return;
                }
                ToastUtils.show(getString(R.string.perpetual_account_not_open));
            }
        });
        mRvPerpetualAccount.setAdapter(adapter);
        // The sort dialog stores the picked index and hands it to the adapter, so the order of
        // this array defines which index means which sort.
        sortTypeNames = Arrays.asList(requireContext().getResources().getStringArray(R.array.sort_type_names));
        convertCoinUnits = Arrays.asList(requireContext().getResources().getStringArray(R.array.convert_coin_unit));
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // Pull-to-refresh only while the app bar is fully expanded
                if (refreshLayout == null) {
                    return;
                }
                // A negative offset means the bar has started to collapse, so a refresh already
                // running is stopped as well as disabled.
                if (offset < 0) {
                    refreshLayout.setRefreshing(false);
                }
                refreshLayout.setEnabled(offset >= 0);
            }
        });
        mCbHideSmallAsset.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a user change outside a search is stored; the adapter follows the box.
                if (!searching) {
                    hideSmallAsset = isChecked;
                    MmkvUtils.putBoolean("perpetual_account_hide_small_asset" + UserSession.getUserId(), hideSmallAsset);
                }
                adapter.setHideSmallAssets(isChecked);
            }
        });
        mEtSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                String keyword = s.toString();
                // searching is set before the checkbox changes, so its listener keeps the stored
                // choice.
                searching = !StringUtils.isNullString(keyword);
                // Example: stored choice true, user types "BTC": searching becomes true, the box
                // is unchecked, and the listener skips storing, so the adapter shows small assets
                // while the saved choice stays true. Clearing the text makes searching false, and
                // the box returns to checked from hideSmallAsset.
                mCbHideSmallAsset.setChecked(!searching && hideSmallAsset);
                mCbHideSmallAsset.setEnabled(!searching);
                adapter.setSearchKeyword(keyword);
            }
        });
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // before it is attempted.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /** The overview adds up each page's totals, so the page loads once created, not only when first shown. */
    @Override
    protected void initData() {
        super.initData();
        loadData();
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Both keys include the user id, so a different login reads that user's own filter and
        // sort order.
        hideSmallAsset = MmkvUtils.getBoolean("perpetual_account_hide_small_asset" + UserSession.getUserId(), false);
        sortType = MmkvUtils.getInt("perpetual_account_sort_type" + UserSession.getUserId(), 0);
        // setChecked fires the listener only when the state changes; with no search active, the
        // listener writes the same value back and passes it to the adapter.
        mCbHideSmallAsset.setChecked(hideSmallAsset);
        adapter.setSortType(sortType);
        // Must run before reloadAccounts: updateTotals needs currency and convertCoin for the rate
        // lookups and the header text.
        loadPreferences();
        reloadAccounts();
        refreshProfitAndLossVisibility();
    }

    @Override
    protected void onRefresh() {
        // Only rebuilds from the data already held in the caches and the store, with no request of
        // its own, so the spinner is stopped at once.
        reloadAccounts();
        stopRefreshing();
    }

    /**
     * Rebuilds the rows from the assets config and the online markets, then lays the stored
     * assets, positions and market states over them; the rows are empty until the assets config
     * and the market config have arrived.
     */
    private void reloadAccounts() {
        List<PerpetualAssetsConfig.AssetsBean> assets = AssetsCache.getAssets();
        List<PerpetualMarketInfo> markets = PerpetualMarketUtils.getOnlineMarkets();
        // With either config missing, the adapter is left as it was, and the totals are still
        // posted from whatever rows it holds (all zeros when it holds none).
        if (assets == null || markets == null) {
            updateTotals();
            return;
        }
        // setData builds the rows first; the pricing basis, assets, positions and states set next
        // are applied to those rows.
        adapter.setData(assets, markets);
        adapter.setPricingBasis(UserSession.getPerpetualPricingBasis());
        adapter.setAssetMap(TradeDataStore.getInstance().getPerpetualAssets());
        adapter.setPositions(TradeDataStore.getInstance().getPositions());
        adapter.setStateDataMap(TradeDataStore.getInstance().getPerpetualStates());
        updateTotals();
    }

    /**
     * Sums every row's equity (in its own coin) into the convert coin and the display currency.
     */
    private void updateTotals() {
        // Worked example: rows with equity "2" in BTC and "100" in USDT, convert coin USDT, and an
        // asset rate of 30000 for BTC and 1 for USDT: 0 + 2×30000 = 60000, then + 100×1 = 60100.
        // The fiat total runs the same loop with the cross rate, each product kept to 12 decimals.
        String totalConvertCoinAmount = "0", totalCurrencyAmount = "0";
        for (PerpetualAccountItem item : adapter.getAccountItems()) {
            // A row with a null or empty equity counts as zero rather than breaking the sum.
            String equity = StringUtils.isNullString(item.getEquity()) ? "0" : item.getEquity();
            totalConvertCoinAmount = DecimalUtils.add(totalConvertCoinAmount,
                    DecimalUtils.multiply(equity, ExchangeRateUtils.getAssetRate(item.getStock(), convertCoin)).toPlainString()).toPlainString();
            totalCurrencyAmount = DecimalUtils.add(totalCurrencyAmount,
                    DecimalUtils.multiplyScale(equity, ExchangeRateUtils.getCrossRate(item.getStock(), currency), 12).toPlainString()).toPlainString();
        }
        // Full precision for the overview page, rounded down only for this header.
        EventBus.getDefault().post(new UpdateAssetsTypeDataEvent(3,
                new AssetsTypeData(totalCurrencyAmount, currency, totalConvertCoinAmount, convertCoin)));
        // The header is masked only after the event has posted, so the overview page still
        // receives the real totals.
        if (hideAssetsData) {
            mTvCurrency.setText("******");
            mTvConvertCoinAmount.setText("******");
            mTvConvertCoinUnit.setText("");
            // Clearing the drawable also removes the dropdown arrow that marks the unit as
            // tappable.
            mTvConvertCoinUnit.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            return;
        }
        // The convert-coin amount is trimmed to 4 decimals, and the fiat amount is rounded down to
        // 2 (for example 1234.5678 becomes 1234.56).
        mTvConvertCoinAmount.setText(DecimalUtils.trimToDecimals(totalConvertCoinAmount, 4));
        mTvConvertCoinUnit.setText(convertCoin);
        mTvConvertCoinUnit.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_s12_color_text_primary, 0);
        mTvCurrency.setText(getString(R.string.spot_account_fragment_currency, getString(R.string.spot_account_fragment_today_profit_and_loss_value,
                DecimalUtils.setScaleDown(totalCurrencyAmount, 2), currency)));
    }

    private void loadPreferences() {
        // The privacy and convert-coin keys are the same ones the other asset pages read, prefixed
        // only with the user id.
        hideAssetsData = MmkvUtils.getBoolean("hide_assets_data" + UserSession.getUserId(), false);
        mIvSecret.setImageResource(hideAssetsData ? R.drawable.ic_assets_secret_off : R.drawable.ic_assets_secret_on);
        adapter.setHideValues(hideAssetsData);
        // The display currency comes from the session, not from a per-page key, so it matches the
        // rest of the app.
        currency = UserSession.getDisplayCurrency();
        convertCoin = MmkvUtils.getString("assets_convert_coin_unit" + UserSession.getUserId(), "USDT");
        mTvConvertCoinUnit.setText(convertCoin);
    }

    /**
     * The page has no profit-and-loss figure of its own: with the feature on the title row is
     * shown, otherwise the call to turn it on.
     */
    private void refreshProfitAndLossVisibility() {
        boolean open = UserSession.isOpeningAccountProfitLoss();
        mTvTurnOnProfitAndLoss.setVisibility(open ? View.GONE : View.VISIBLE);
        mTvTodayProfitAndLossTitle.setVisibility(open ? View.VISIBLE : View.GONE);
        mTvTodayProfitAndLossValue.setVisibility(open ? View.VISIBLE : View.GONE);
        // The value text is fixed apart from masking; it is only visible while the feature is on.
        mTvTodayProfitAndLossValue.setText(hideAssetsData ? "******" : getString(R.string.kyc_institution_pass_activity_text_view));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPerpetualAssetUpdate(PerpetualAssetUpdateEvent event) {
        // No rows yet means the configs were missing when the page loaded: build them now.
        if (adapter.getAccountItems().isEmpty()) {
            reloadAccounts();
            return;
        }
        adapter.setAssetMap(TradeDataStore.getInstance().getPerpetualAssets());
        updateTotals();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPerpetualPositionUpdate(PerpetualPositionUpdateEvent event) {
        // Positions are always read from the store rather than from the event.
        adapter.setPositions(TradeDataStore.getInstance().getPositions());
        updateTotals();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPerpetualStateUpdate(PerpetualStateUpdateEvent event) {
        // Unlike reloadAccounts, which reads the store, this takes the state map carried by the
        // event itself.
        adapter.setStateDataMap(event.getPerpetualStateMap());
        updateTotals();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBasisPriceChanged(PerpetualBasisPriceChangedEvent event) {
        adapter.setPricingBasis(UserSession.getPerpetualPricingBasis());
        updateTotals();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetsPageChangeEvent(AssetsPageChangeEvent event) {
        // Leaving for another asset page closes the search bar, unless a keyword is still in it.
        if (event.getPage() != 3) {
            onAppBarLayoutClick();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetsPrivacyConfigUpdateEvent(UpdateAssetsPrivacyConfigEvent event) {
        // The only place hideAssetsData changes after load, including when this page's own toggle
        // was tapped.
        hideAssetsData = event.isHideAssetsData();
        mIvSecret.setImageResource(hideAssetsData ? R.drawable.ic_assets_secret_off : R.drawable.ic_assets_secret_on);
        adapter.setHideValues(hideAssetsData);
        updateTotals();
        refreshProfitAndLossVisibility();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConvertCoinUpdate(UpdateAssetsConvertCoinEvent event) {
        // Only the field changes here; the value was stored by whoever posted the event, for
        // example onConvertCoinUnitClick.
        convertCoin = event.getConvertCoin();
        updateTotals();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrencyUpdate(UpdateCurrencyEvent event) {
        currency = event.getCurrency();
        updateTotals();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExchangeRateUpdateEvent(ExchangeRateUpdateEvent event) {
        updateTotals();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // Clearing the text first runs the search watcher, so searching is false before loadData
        // sets the checkbox for the new user's keys.
        mEtSearch.setText("");
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProfitAndLossUpdateEvent(UpdateProfitAndLossEvent event) {
        refreshProfitAndLossVisibility();
    }

    @OnClick(R.id.app_bar_layout)
    public void onAppBarLayoutClick() {
        // Search results on screen keep the search box open.
        if (!StringUtils.isNullString(mEtSearch.getText().toString())) {
            return;
        }
        KeyboardUtils.hideKeyboard(getContext(), mEtSearch);
        mIvSearch.setVisibility(View.VISIBLE);
        mLlSearch.setVisibility(View.GONE);
    }

    @OnClick(R.id.iv_search)
    public void onIvSearchClick() {
        // Collapses the app bar so the search field and the list stay in view while typing.
        mAppBarLayout.setExpanded(false, true);
        mIvSearch.setVisibility(View.GONE);
        mLlSearch.setVisibility(View.VISIBLE);
        mEtSearch.requestFocus();
        KeyboardUtils.showKeyboard(getContext(), mEtSearch);
    }

    @OnClick(R.id.iv_secret)
    public void onSecretClick() {
        // Stored per user and broadcast, so every asset page (this one included, through
        // onAssetsPrivacyConfigUpdateEvent) switches together.
        MmkvUtils.putBoolean("hide_assets_data" + UserSession.getUserId(), !hideAssetsData);
        // hideAssetsData is not flipped here; it changes only when
        // onAssetsPrivacyConfigUpdateEvent receives this broadcast.
        EventBus.getDefault().post(new UpdateAssetsPrivacyConfigEvent(!hideAssetsData));
    }

    @SingleClick
    @OnClick(R.id.iv_assets_record)
    public void onAssetsRecordClick() {
        PerpetualAssetHistoryActivity.start(getContext());
    }

    @SingleClick
    @OnClick(R.id.tv_convert_coin_unit)
    public void onConvertCoinUnitClick() {
        // Captured before the dialog opens, so picking the current coin again closes the dialog
        // with nothing stored or posted.
        String oldConvertCoin = convertCoin;
        SingleChoiceDialog dialog = new SingleChoiceDialog(requireContext());
        dialog.setItems(convertCoinUnits);
        dialog.setSelectedValue(oldConvertCoin);
        dialog.setOnItemClickListener((index, item) -> {
            dialog.dismiss();
            if (item.equals(oldConvertCoin)) {
                return;
            }
            MmkvUtils.putString("assets_convert_coin_unit" + UserSession.getUserId(), item);
            // This page updates through its own onConvertCoinUpdate when the event comes back.
            EventBus.getDefault().post(new UpdateAssetsConvertCoinEvent(item));
        });
        dialog.show();
    }

    @SingleClick
    @OnClick(R.id.ll_sort_type)
    public void onSortTypeClick() {
        SingleChoiceDialog dialog = new SingleChoiceDialog(requireContext());
        dialog.setItems(sortTypeNames);
        // sortType must be a valid index into sortTypeNames, which holds for any value this dialog
        // stored.
        dialog.setSelectedValue(sortTypeNames.get(sortType));
        dialog.setOnItemClickListener((index, item) -> {
            // The dialog index becomes the new sort type, stored per user and applied to the
            // adapter right away.
            sortType = index;
            MmkvUtils.putInt("perpetual_account_sort_type" + UserSession.getUserId(), sortType);
            adapter.setSortType(sortType);
        });
        dialog.show();
    }

    @SingleClick
    @OnClick(R.id.tv_turn_on_profit_and_loss)
    public void onProfitAndLossClick() {
        // The profit-and-loss URL takes the account kind as its single format argument, here
        // "PERPETUAL".
        ShareHybridActivity.startHybridPage(getContext(), String.format(UrlConstants.PROFIT_AND_LOSS_URL,
                "PERPETUAL"));
    }

    @SingleClick
    @OnClick(R.id.tv_today_profit_and_loss_title)
    public void onTodayProfitAndLossTitleClick() {
        DialogUtils.showTipDialog(requireContext(), getString(R.string.invest_account_fragment_text), getString(R.string.account_overview_fragment_text));
    }
}
