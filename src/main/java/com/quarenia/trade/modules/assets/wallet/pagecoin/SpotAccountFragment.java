/*
 * Shows the spot wallet page. Each known asset type becomes one row built from the store's asset
 * map, with its balance converted into the chosen convert coin, the display fiat currency and USD.
 * The convert-coin and fiat sums fill the header and are also posted as type-1 totals. Asset,
 * rate, currency, convert-coin and privacy events all lead back to reloadAssetList, which refills
 * the shared coinAssetsItems list and then redraws the header and profit/loss text. Per-user
 * settings are stored in MMKV under keys that end with the user id, and they are read again on
 * load and on login. A flipper cycles through recent deposit/withdraw notices.
 */
package com.quarenia.trade.modules.assets.wallet.pagecoin;

import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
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
import com.quarenia.trade.datamanager.ServerDataSync;
import com.quarenia.trade.datamanager.TradeDataStore;
import com.quarenia.trade.event.AssetUpdateEvent;
import com.quarenia.trade.event.WsErrorEvent;
import com.quarenia.trade.event.account.LoginEvent;
import com.quarenia.trade.event.account.NeedLoginEvent;
import com.quarenia.trade.event.account.UpdateCurrencyEvent;
import com.quarenia.trade.event.assets.AssetsPageChangeEvent;
import com.quarenia.trade.event.assets.ExchangeRateUpdateEvent;
import com.quarenia.trade.event.assets.UpdateAssetsConvertCoinEvent;
import com.quarenia.trade.event.assets.UpdateAssetsPrivacyConfigEvent;
import com.quarenia.trade.event.assets.UpdateAssetsTypeDataEvent;
import com.quarenia.trade.event.assets.UpdateProfitAndLossEvent;
import com.quarenia.trade.event.assets.UpdateRecentDepositWithdrawInfoEvent;
import com.quarenia.trade.model.assets.RecentDepositWithdrawInfo;
import com.quarenia.trade.model.assets.asset.AccountProfitAndLossBean;
import com.quarenia.trade.model.assets.asset.CoinAssetsItem;
import com.quarenia.trade.model.assets.typedata.AssetsTypeData;
import com.quarenia.trade.model.websocket.trade.Asset;
import com.quarenia.trade.modules.assets.AssetsTransferActivity;
import com.quarenia.trade.modules.assets.spot.CoinSearchActivity;
import com.quarenia.trade.modules.assets.spot.smallexchange.SmallExchangeListActivity;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.AssetUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.CollectionUtils;
import com.quarenia.trade.utils.DensityUtils;
import com.quarenia.trade.utils.EventBusUtils;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.BasePagerFragment;
import unnamed.DepthConfig;
import io.reactivex.schedulers.Schedulers;
import com.trello.rxlifecycle2.android.FragmentEvent;
import unnamed.SingleChoiceDialog;
import unnamed.SingleClick;
import unnamed.UrlConstants;

public class SpotAccountFragment extends BasePagerFragment {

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
    @BindView(R.id.tv_today_profit_and_loss_title)
    TextView mTvTodayProfitAndLossTitle;
    @BindView(R.id.tv_today_profit_and_loss_value)
    TextView mTvTodayProfitAndLossValue;
    @BindView(R.id.tv_turn_on_profit_and_loss)
    TextView mTvTurnOnProfitAndLoss;
    @BindView(R.id.rv_assets)
    RecyclerView mRvAssets;
    @BindView(R.id.space_assets_bottom)
    Space mSpaceAssetsBottom;
    @BindView(R.id.vf_deposit_withdraw)
    ViewFlipper mVfDepositWithdraw;
    @BindView(R.id.cl_deposit_withdraw_notification)
    ConstraintLayout mClDepositWithdrawNotification;

    /**
     * The one list instance given to the adapter in initViews; reloadAssetList clears and refills
     * it in place instead of replacing it.
     */
    private List<CoinAssetsItem> coinAssetsItems;
    private SpotAccountAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Asset type name to Asset, reloaded from TradeDataStore on load and on each asset update; may
     * be null, in which case every row shows zeros.
     */
    private HashMap<String, Asset> assetsMap;
    /**
     * When true, amounts in the header, notices and profit/loss are replaced by asterisks;
     * persisted under "hide_assets_data" plus the user id.
     */
    private boolean hideAssetsData;
    /**
     * The user's saved checkbox choice, kept apart from the checkbox itself because a search
     * forces the box unchecked and this value restores it once the query is cleared.
     */
    private boolean hideSmallAsset;
    /**
     * True while the search field has text; blocks checkbox changes from overwriting the saved
     * hideSmallAsset value.
     */
    private boolean searching;
    /**
     * Index into sortTypeNames, defaulting to 0, persisted per user.
     */
    private int sortType;
    String currency;
    private String convertCoin;
    private List<String> sortTypeNames;
    private List<String> convertCoinUnits;
    /**
     * Last successful profit/loss response; null until one arrives, which renders as a
     * placeholder.
     */
    private AccountProfitAndLossBean profitAndLossBean;
    /**
     * Last list received from the sticky event, kept so the notices can be rebuilt when the
     * privacy toggle changes.
     */
    private List<RecentDepositWithdrawInfo> depositWithdrawInfos;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_spot_account;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mVfDepositWithdraw.setInAnimation(getContext(), com.quarenia.trade.R.anim.deposit_withdraw_in_anim);
        mVfDepositWithdraw.setOutAnimation(getContext(), com.quarenia.trade.R.anim.deposit_withdraw_out_anim);
        // Each notice stays 2500 ms; flipping only starts when there is more than one notice.
        mVfDepositWithdraw.setFlipInterval(2500);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvAssets.setLayoutManager(layoutManager);
        adapter = new SpotAccountAdapter(getContext());
        sortTypeNames = Arrays.asList(requireContext().getResources().getStringArray(R.array.sort_type_names));
        coinAssetsItems = new ArrayList<>();
        mRvAssets.setAdapter(adapter);
        // Hands the adapter the same list that reloadAssetList later mutates, so both see the same
        // rows.
        adapter.setAllItems(coinAssetsItems);
    }

    @Override
    protected void onRefresh() {
        // Starts three independent requests; the refresh spinner is stopped by an asset update, by
        // profit/loss completion or by ws error 4, and the profit/loss fetch only runs when that
        // feature is on.
        refreshProfitAndLossVisibility();
        DepthConfig.getInstance().queryAllAssets();
        ServerDataSync.refreshRecentDepositWithdrawInfo();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // Pull-to-refresh only works while the app bar is fully expanded
                if (offset < 0) {
                    refreshLayout.setRefreshing(false);
                }
                refreshLayout.setEnabled(offset >= 0);
            }
        });
        mCbHideSmallAsset.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The search watcher calls setChecked(false) itself; without this guard that
                // forced change would be saved as the user's preference. The adapter still gets
                // the current state either way.
                if (!searching) {
                    hideSmallAsset = isChecked;
                    MmkvUtils.putBoolean("spot_account_hide_small_asset" + UserSession.getUserId(), hideSmallAsset);
                }
                adapter.setHideZeroAssets(isChecked);
            }
        });
        mEtSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                String searchText = s.toString();
                // Rewriting the text fires afterTextChanged again with the uppercase value, which
                // then does the real work. Returning here avoids handling the text twice: typing
                // "btc" leads to setText("BTC"), and the nested call applies "BTC".
                if (!searchText.equals(searchText.toUpperCase())) {
                    searchText = searchText.toUpperCase();
                    mEtSearch.setText(searchText);
                    mEtSearch.setSelection(mEtSearch.getText().length());
                    return;
                }
                // A non-empty query unchecks and locks the small-asset filter so that zero
                // balances can still match. Clearing the query restores and unlocks the saved
                // choice.
                if (!StringUtils.isNullString(searchText)) {
                    searching = true;
                    mCbHideSmallAsset.setChecked(false);
                    mCbHideSmallAsset.setEnabled(false);
                } else {
                    searching = false;
                    mCbHideSmallAsset.setChecked(hideSmallAsset);
                    mCbHideSmallAsset.setEnabled(true);
                }
                if (adapter != null) {
                    adapter.setSearchKeyword(searchText);
                }
            }
        });
        adapter.setOnItemClickListener(new SpotAccountFragment$CoinItemClickListener(this));
        // EventBus rejects registering the same subscriber twice, so the check guards against
        // initListeners running again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Keys end with the user id so each account keeps its own filter and sort settings.
        hideSmallAsset = MmkvUtils.getBoolean("spot_account_hide_small_asset" + UserSession.getUserId(), false);
        sortType = MmkvUtils.getInt("spot_account_sort_type" + UserSession.getUserId(), 0);
        mCbHideSmallAsset.setChecked(hideSmallAsset);
        adapter.setSortType(sortType);
        assetsMap = TradeDataStore.getInstance().getAssets("0");
        // Must run before reloadAssetList, which reads the convertCoin and currency fields set
        // here.
        loadPreferences();
        reloadAssetList();
        refreshProfitAndLossVisibility();
    }

    /** The overview adds up each page's totals, so the page loads once created, not only when first shown. */
    @Override
    protected void initData() {
        super.initData();
        loadData();
    }

    @Override
    public void onRetry() {

    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountAssetUpdate(AssetUpdateEvent event) {
        // Stops the pull-to-refresh spinner started by onRefresh, then rebuilds rows from the
        // fresh map.
        stopRefreshing();
        assetsMap = TradeDataStore.getInstance().getAssets("0");
        reloadAssetList();
    }

    @OnClick(R.id.app_bar_layout)
    public void onAppBarLayoutClick() {
        if (!StringUtils.isNullString(mEtSearch.getText().toString())) {
            // 显示搜索结果中，不收起搜索框
            return;
        }
        KeyboardUtils.hideKeyboard(getContext(), mEtSearch);
        mIvSearch.setVisibility(View.VISIBLE);
        mLlSearch.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetsPageChangeEvent(AssetsPageChangeEvent event) {
        // Leaving for any page other than index 1 goes through the app-bar tap path, which
        // collapses the search box unless a query is present.
        if (event.getPage() != 1) {
            onAppBarLayoutClick();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetsPrivacyConfigUpdateEvent(UpdateAssetsPrivacyConfigEvent event) {
        // Applies a privacy change broadcast from elsewhere; persisting the flag is left to the
        // sender, as onSecretClick does.
        hideAssetsData = event.isHideAssetsData();
        mIvSecret.setImageResource(hideAssetsData ? R.drawable.ic_assets_secret_off : R.drawable.ic_assets_secret_on);
        adapter.setHideBalance(hideAssetsData);
        reloadAssetList();
        updateDepositWithdrawNotice(depositWithdrawInfos);
    }

    @SingleClick
    @OnClick(R.id.iv_assets_record)
    public void onAssetsRecordClick() {
        AssetsRecordPopupWindow assetsRecordPopupWindow = new AssetsRecordPopupWindow(requireContext(), getString(R.string.invest_account_fragment_popup_window),
                getString(R.string.spot_account_fragment_assets_record_popup_window), new SpotAccountFragment$RecordPopupHandler(this));
        // The content view has no size until measured. In left-to-right layouts its measured width
        // is used as a negative x offset; in right-to-left layouts the offset is 0, and both place
        // it 8dp below the icon.
        assetsRecordPopupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        if (LanguageUtils.isRightToLeft()) {
            assetsRecordPopupWindow.showAsDropDown(mIvAssetsRecord, 0, DensityUtils.dp2px(8),
                    Gravity.END);
        } else {
            assetsRecordPopupWindow.showAsDropDown(mIvAssetsRecord,
                    -assetsRecordPopupWindow.getContentView().getMeasuredWidth(),
                    DensityUtils.dp2px(8), Gravity.END);
        }
    }

    @SingleClick
    @OnClick(R.id.tv_convert_coin_unit)
    public void onConvertCoinUnitClick() {
        showConvertCoinUnitDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConvertCoinUpdate(UpdateAssetsConvertCoinEvent event) {
        // Arrives after showConvertCoinUnitDialog has persisted a new coin; the totals are then
        // re-summed in that coin.
        convertCoin = event.getConvertCoin();
        mTvConvertCoinUnit.setText(convertCoin);
        reloadAssetList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrencyUpdate(UpdateCurrencyEvent event) {
        currency = event.getCurrency();
        adapter.setCurrencyUnit(currency);
        reloadAssetList();
    }

    @SingleClick
    @OnClick(R.id.tv_deposit)
    public void onDepositClick() {
        CoinSearchActivity.start(getActivity(), 0, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExchangeRateUpdateEvent(ExchangeRateUpdateEvent event) {
        reloadAssetList();
    }

    @OnClick(R.id.iv_search)
    public void onIvSearchClick() {
        // Collapsing the app bar makes the offset negative, which also turns off pull-to-refresh
        // while searching.
        mAppBarLayout.setExpanded(false, true);
        mIvSearch.setVisibility(View.GONE);
        mLlSearch.setVisibility(View.VISIBLE);
        mEtSearch.setFocusable(true);
        mEtSearch.requestFocus();
        KeyboardUtils.showKeyboard(getContext(), mEtSearch);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // A new user id means new keys, so every per-user setting is read again. Notices are
        // hidden until refreshRecentDepositWithdrawInfo delivers fresh ones.
        loadPreferences();
        mClDepositWithdrawNotification.setVisibility(View.GONE);
        mSpaceAssetsBottom.setVisibility(View.VISIBLE);
        // Clearing the text runs the watcher, which resets searching and restores the checkbox to
        // the previous user's value. The next two lines then replace it with the new user's value.
        mEtSearch.setText("");
        hideSmallAsset = MmkvUtils.getBoolean("spot_account_hide_small_asset" + UserSession.getUserId(), false);
        mCbHideSmallAsset.setChecked(hideSmallAsset);
        sortType = MmkvUtils.getInt("spot_account_sort_type" + UserSession.getUserId(), 0);
        adapter.setSortType(sortType);
        refreshProfitAndLossVisibility();
        ServerDataSync.refreshRecentDepositWithdrawInfo();
    }

    @SingleClick
    @OnClick(R.id.tv_turn_on_profit_and_loss)
    public void onProfitAndLossClick() {
        ShareHybridActivity.startHybridPage(getContext(), String.format(UrlConstants.PROFIT_AND_LOSS_URL,
                "SPOT"));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProfitAndLossUpdateEvent(UpdateProfitAndLossEvent event) {
        refreshProfitAndLossVisibility();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onRecentDepositWithdrawInfoUpdateEvent(UpdateRecentDepositWithdrawInfoEvent event) {
        // Sticky events stay stored and are replayed to any subscriber that registers later;
        // removing it once consumed stops a stale list from being delivered again.
        EventBusUtils.removeStickyEvent(UpdateRecentDepositWithdrawInfoEvent.class);
        depositWithdrawInfos = event.getRecentDepositWithdrawInfoList();
        updateDepositWithdrawNotice(depositWithdrawInfos);
    }

    @OnClick(R.id.iv_secret)
    public void onSecretClick() {
        hideAssetsData = !hideAssetsData;
        mIvSecret.setImageResource(hideAssetsData ? R.drawable.ic_assets_secret_off : R.drawable.ic_assets_secret_on);
        // Persisted first, then broadcast so the other asset pages apply the same masking.
        MmkvUtils.putBoolean("hide_assets_data" + UserSession.getUserId(), hideAssetsData);
        reloadAssetList();
        updateDepositWithdrawNotice(depositWithdrawInfos);
        EventBus.getDefault().post(new UpdateAssetsPrivacyConfigEvent(hideAssetsData));
    }

    @SingleClick
    @OnClick(R.id.rl_small_coin)
    public void onSmallCoinExchangeClick() {
        // Logged-out users are asked to log in first
        if (!UserSession.hasToken(AppContextHolder.getContext())) {
            EventBus.getDefault().post(new NeedLoginEvent());
            return;
        }
        SmallExchangeListActivity.start(getContext());
    }

    @SingleClick
    @OnClick(R.id.iv_sort_type)
    public void onSortTypeClick() {
        showSortTypeDialog();
    }

    @SingleClick
    @OnClick(R.id.tv_today_profit_and_loss_title)
    public void onTodayProfitAndLossTitleClick() {
        DialogUtils.showTipDialog(requireContext(), getString(R.string.invest_account_fragment_text), getString(R.string.account_overview_fragment_text) + "\n" + getString(R.string.spot_account_fragment_text_2));
    }

    @SingleClick
    @OnClick(R.id.tv_transfer)
    public void onTransferClick() {
        AssetsTransferActivity.startWithMarginMarket(getContext(), null);
    }

    @SingleClick
    @OnClick(R.id.tv_withdraw)
    public void onWithdrawClick() {
        CoinSearchActivity.start(getActivity(), 1, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWsError(WsErrorEvent event) {
        if (event.getId() == 4) {
            ToastUtils.show(getString(R.string.spot_account_fragment_toast));
            stopRefreshing();
        }
    }

    /**
     * Rebuilds every flipper child on each call. A null or empty list hides the notice bar and
     * shows the bottom spacer instead.
     */
    private void updateDepositWithdrawNotice(List<RecentDepositWithdrawInfo> depositWithdrawInfos) {
        if (depositWithdrawInfos == null || depositWithdrawInfos.isEmpty()) {
            mClDepositWithdrawNotification.setVisibility(View.GONE);
            mSpaceAssetsBottom.setVisibility(View.VISIBLE);
            return;
        }
        mClDepositWithdrawNotification.setVisibility(View.VISIBLE);
        mSpaceAssetsBottom.setVisibility(View.GONE);
        // Without clearing, each rebuild would add duplicate notices.
        mVfDepositWithdraw.removeAllViews();
        for (int i = 0; i < depositWithdrawInfos.size(); i++) {
            RecentDepositWithdrawInfo info = depositWithdrawInfos.get(i);
            TextView textView = new TextView(getContext());
            textView.setMinHeight(DensityUtils.dp2px(36));
            textView.setText(buildDepositWithdrawText(info));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextDirection(View.TEXT_DIRECTION_ANY_RTL);
            textView.setIncludeFontPadding(false);
            textView.setTextSize(12);
            textView.setTextColor(getResources().getColor(R.color.quick_letter_index_bar_text_color));
            // Only type "deposit" gets the deposit dot; any other type gets the withdraw dot.
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds("deposit".equals(info.getType()) ?
                    R.drawable.shape_deposit_circle : R.drawable.shape_withdraw_circle, 0, 0, 0);
            textView.setCompoundDrawablePadding(DensityUtils.dp2px(4));
            textView.setOnClickListener(new SpotAccountFragment$DepositWithdrawClickListener(this, info));
            mVfDepositWithdraw.addView(textView);
        }

        // A single notice is left static, and stopFlipping also stops a cycle started by an
        // earlier, longer list.
        if (depositWithdrawInfos.size() > 1) {
            mVfDepositWithdraw.startFlipping();
        } else {
            mVfDepositWithdraw.stopFlipping();
        }
    }

    /**
     * Builds "<label> <amount> <asset> <status>". An unknown type gets no label and an unknown
     * status gets no suffix. With hideAssetsData set, the amount becomes "******". Deposit
     * statuses are matched case-sensitively. Any type other than "deposit" is matched against the
     * withdrawal statuses, case-insensitively.
     */
    private String buildDepositWithdrawText(RecentDepositWithdrawInfo info) {
        StringBuilder builder = new StringBuilder();
        if ("deposit".equals(info.getType())) {
            builder.append(getString(R.string.spot_account_fragment_text_3));
        } else if ("withdrawal".equals(info.getType())) {
            builder.append(getString(R.string.spot_account_fragment_text_9));
        }
        builder.append(" ").append(hideAssetsData ? "******" : info.getAmount()).append(" ");
        builder.append(info.getAsset()).append(" ");
        if ("deposit".equals(info.getType())) {
            if ("confirming".equals(info.getStatus())) {
                // Confirming deposits show the current confirmations against the unfreeze
                // threshold; processing ones use the freeze threshold.
                builder.append(getString(R.string.spot_account_fragment_text_6,
                        info.getConfirmations(), info.getUnfreezeConfirmations()));
            } else if ("processing".equals(info.getStatus())) {
                builder.append(getString(R.string.spot_account_fragment_text_7, info.getConfirmations(),
                        info.getFreezeConfirmations()));
            } else if ("cancel".equals(info.getStatus())) {
                builder.append(getString(R.string.spot_account_fragment_text_4));
            } else if ("finish".equals(info.getStatus())) {
                builder.append(getString(R.string.spot_account_fragment_text_5));
            }
        } else {
            if ("audit".equalsIgnoreCase(info.getStatus())) {
                builder.append(getString(R.string.spot_account_fragment_text_10));
            } else if ("pass".equalsIgnoreCase(info.getStatus())) {
                builder.append(getString(R.string.spot_account_fragment_text_12));
            } else if ("processing".equalsIgnoreCase(info.getStatus()) ||
                    "confirming".equalsIgnoreCase(info.getStatus()) ||
                    "finish".equalsIgnoreCase(info.getStatus())) {
                builder.append(getString(R.string.spot_account_fragment_text));
            } else if ("cancel".equalsIgnoreCase(info.getStatus())) {
                builder.append(getString(R.string.spot_account_fragment_text_11));
            } else if ("to_confirm".equalsIgnoreCase(info.getStatus())) {
                builder.append(getString(R.string.spot_account_fragment_text_13));
            } else if ("fail".equalsIgnoreCase(info.getStatus())) {
                builder.append(getString(R.string.spot_account_fragment_text_8));
            }
        }
        return builder.toString();
    }

    /**
     * The request runs on the IO scheduler and delivers on the main thread. It is bound to DESTROY
     * so no callback touches views after the fragment is destroyed. An error keeps the previous
     * bean, and completion stops the spinner.
     */
    private void fetchProfitAndLoss() {
        HttpClient.getInstance().getApi()
                .fetchAccountProfitAndLoss("SPOT")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<AccountProfitAndLossBean>>() {
                    @Override
                    public void onSuccess(HttpResult<AccountProfitAndLossBean> result) {
                        profitAndLossBean = result.getData();
                        updateProfitAndLossText(profitAndLossBean);
                    }

                    @Override
                    public void onError(ResponseError error) {

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        stopRefreshing();
                    }
                });
    }

    /**
     * Reads the per-user privacy flag, display currency and convert coin into fields and the
     * adapter, with "USDT" as the default coin. It then redraws the notices under the current
     * privacy flag.
     */
    private void loadPreferences() {
        hideAssetsData = MmkvUtils.getBoolean("hide_assets_data" + UserSession.getUserId(), false);
        adapter.setHideBalance(hideAssetsData);
        mIvSecret.setImageResource(hideAssetsData ? R.drawable.ic_assets_secret_off : R.drawable.ic_assets_secret_on);
        currency = UserSession.getDisplayCurrency();
        adapter.setCurrencyUnit(currency);
        convertCoin = MmkvUtils.getString("assets_convert_coin_unit" + UserSession.getUserId(), "USDT");
        convertCoinUnits = Arrays.asList(requireContext().getResources().getStringArray(R.array.convert_coin_unit));
        mTvConvertCoinUnit.setText(convertCoin);
        updateDepositWithdrawNotice(depositWithdrawInfos);
    }

    private void reloadAssetList() {
        // Rows follow AssetUtils' type names, not the map: a listed type missing from the map
        // shows zeros, and map entries not in the list are skipped.
        List<String> assetTypeNames = AssetUtils.getAssetTypeNames();
        coinAssetsItems.clear();
        String totalConvertCoinAmount = "0", totalCurrencyAmount = "0";
        if (CollectionUtils.isCollectionNotEmpty(assetTypeNames)) {
            CoinAssetsItem coinAssetsItem;
            Asset asset;
            String typeName;
            for (int i = 0; i < assetTypeNames.size(); i++) {
                typeName = assetTypeNames.get(i);
                asset = assetsMap == null ? null : assetsMap.get(typeName);
                // Every row starts as zeros, so a type without an Asset still appears with zero
                // balances.
                coinAssetsItem = new CoinAssetsItem(typeName, DecimalUtils.setScaleDown("0", 12), DecimalUtils.setScaleDown("0", 12), "0", "0", "0");
                if (asset != null) {
                    String availableAmount = asset.getAvailable();
                    String frozenAmount = asset.getFrozen();
                    // Total is available plus frozen. For example, 1.5 plus 0.5 gives 2. At a
                    // convert rate of 30000, that adds 60000 to the convert-coin total.
                    String totalAmount = DecimalUtils.add(availableAmount, frozenAmount).toPlainString();
                    coinAssetsItem.setAvailableAmount(availableAmount);
                    coinAssetsItem.setFrozenAmount(frozenAmount);
                    coinAssetsItem.setTotalAmount(totalAmount);
                    totalConvertCoinAmount = DecimalUtils.add(totalConvertCoinAmount, DecimalUtils.multiply(totalAmount, ExchangeRateUtils.getAssetRate(typeName, convertCoin)).toPlainString()).toPlainString();
                    // The fiat value is kept to 12 decimals and summed into the header's fiat
                    // total.
                    String currencyAssets = DecimalUtils.multiplyScale(totalAmount, ExchangeRateUtils.getCrossRate(typeName, currency), 12).toPlainString();
                    coinAssetsItem.setCurrencyAssets(currencyAssets);
                    totalCurrencyAmount = DecimalUtils.add(totalCurrencyAmount, currencyAssets).toPlainString();
                    String coinRate = ExchangeRateUtils.getCrossRate(typeName, "USD");
                    // When no USD cross rate is available, the USD value falls back to "0".
                    coinAssetsItem.setAssetsExchangeToUSD(StringUtils.isNullString(coinRate) ? "0" : DecimalUtils.multiply(totalAmount, coinRate).toPlainString());
                }
                coinAssetsItems.add(coinAssetsItem);
            }
        }
        adapter.setAllItems(coinAssetsItems);
        updateAssetsSummary(totalConvertCoinAmount, totalCurrencyAmount);
    }

    private void updateAssetsSummary(String totalConvertCoinAmount, String totalCurrencyAmount) {
        // Posts the unrounded totals for page type 1 before they are rounded for display.
        EventBus.getDefault().post(new UpdateAssetsTypeDataEvent(1,
                new AssetsTypeData(totalCurrencyAmount, currency, totalConvertCoinAmount, convertCoin)));
        totalCurrencyAmount = DecimalUtils.setScaleDown(totalCurrencyAmount, 2);
        // The convert-coin total is shown with 4 decimals, and the fiat total is rounded down to
        // 2.
        mTvConvertCoinAmount.setText(DecimalUtils.trimToDecimals(totalConvertCoinAmount, 4));
        mTvConvertCoinUnit.setText(convertCoin);
        mTvCurrency.setText(getString(R.string.spot_account_fragment_currency, getString(R.string.spot_account_fragment_today_profit_and_loss_value,
                DecimalUtils.setScaleDown(totalCurrencyAmount, 2), currency)));
        // Runs after the normal texts are set, so masking overrides them and also removes the
        // unit's drop-down arrow.
        if (hideAssetsData) {
            mTvCurrency.setText("******");
            mTvConvertCoinAmount.setText("******");
            mTvConvertCoinUnit.setText("");
            mTvConvertCoinUnit.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            mTvConvertCoinUnit.setText(convertCoin);
            mTvConvertCoinUnit.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                    R.drawable.ic_arrow_down_s12_color_text_primary, 0);
        }
        // Redraws profit/loss from the cached bean, so privacy or currency changes apply without a
        // new request.
        updateProfitAndLossText(profitAndLossBean);
    }

    private void showSortTypeDialog() {
        SingleChoiceDialog dialog = new SingleChoiceDialog(requireContext());
        dialog.setItems(sortTypeNames);
        // Assumes the saved sortType is a valid index into sortTypeNames.
        dialog.setSelectedValue(sortTypeNames.get(sortType));
        // The chosen index is saved per user and applied to the adapter straight away; the rows
        // are not rebuilt.
        dialog.setOnItemClickListener((index, item) -> {
            sortType = index;
            MmkvUtils.putInt("spot_account_sort_type" + UserSession.getUserId(), sortType);
            adapter.setSortType(sortType);
        });
        dialog.show();
    }

    private void showConvertCoinUnitDialog() {
        // Compares against the persisted coin, not the field. Picking the same coin only dismisses
        // the dialog. A new coin is saved and then broadcast, so this page and other listeners
        // recompute.
        String oldConvertCoin = MmkvUtils.getString("assets_convert_coin_unit" + UserSession.getUserId(), "USDT");
        SingleChoiceDialog dialog = new SingleChoiceDialog(getActivity());
        dialog.setItems(convertCoinUnits);
        dialog.setSelectedValue(oldConvertCoin);
        dialog.setOnItemClickListener(new SingleChoiceDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int index, String item) {
                dialog.dismiss();
                if (item.equals(oldConvertCoin)) {
                    return;
                }
                MmkvUtils.putString("assets_convert_coin_unit" + UserSession.getUserId(), item);
                EventBus.getDefault().post(new UpdateAssetsConvertCoinEvent(item));
            }
        });
        dialog.show();
    }

    private void updateProfitAndLossText(AccountProfitAndLossBean profitAndLossBean) {
        // Checked first, so the value stays masked even before any data has arrived.
        if (hideAssetsData) {
            mTvTodayProfitAndLossValue.setTextColor(requireContext().getResources().getColor(R.color.quick_letter_index_bar_text_color));
            mTvTodayProfitAndLossValue.setText("******");
            return;
        }
        if (profitAndLossBean == null) {
            mTvTodayProfitAndLossValue.setTextColor(requireContext().getResources().getColor(R.color.quick_letter_index_bar_text_color));
            mTvTodayProfitAndLossValue.setText(getString(R.string.spot_account_fragment_today_profit_and_loss_value, getString(R.string.kyc_institution_pass_activity_text_view), getString(R.string.kyc_institution_pass_activity_text_view)));
            return;
        }

        // profitUsd is converted with the inverse fiat rate for the display currency, to 2
        // decimals, and profitRate is multiplied by 100. For example, a rate of 0.0123 gives
        // "1.23", and a positive profit makes it "+1.23%" in the rise colour.
        String profitAndLossText = DecimalUtils.multiplyScale(profitAndLossBean.getProfitUsd(), ExchangeRateUtils.getFiatRateInverse(currency), 2).toPlainString();
        int signum = DecimalUtils.signumString(profitAndLossText);
        String rate = DecimalUtils.multiplyScale("100", profitAndLossBean.getProfitRate(), 2).toPlainString();
        if (signum > 0) {
            mTvTodayProfitAndLossValue.setTextColor(requireContext().getResources().getColor(R.color.rise_color));
            profitAndLossText = "+" + profitAndLossText;
            rate = "+" + rate;
        } else if (signum < 0) {
            mTvTodayProfitAndLossValue.setTextColor(requireContext().getResources().getColor(R.color.fall_color));
        } else {
            mTvTodayProfitAndLossValue.setTextColor(requireContext().getResources().getColor(R.color.quick_letter_index_bar_text_color));
        }
        rate += "%";
        mTvTodayProfitAndLossValue.setText(getString(R.string.spot_account_fragment_today_profit_and_loss_value, getString(R.string.spot_account_fragment_today_profit_and_loss_value, profitAndLossText, currency), rate));
    }

    private void refreshProfitAndLossVisibility() {
        // While the feature is off, only the turn-on prompt is shown and nothing is fetched, so a
        // refresh spinner must be stopped by the asset update instead.
        if (!UserSession.isOpeningAccountProfitLoss()) {
            mTvTurnOnProfitAndLoss.setVisibility(View.VISIBLE);
            mTvTodayProfitAndLossTitle.setVisibility(View.GONE);
            mTvTodayProfitAndLossValue.setVisibility(View.GONE);
            return;
        }

        mTvTurnOnProfitAndLoss.setVisibility(View.GONE);
        mTvTodayProfitAndLossTitle.setVisibility(View.VISIBLE);
        mTvTodayProfitAndLossValue.setVisibility(View.VISIBLE);
        fetchProfitAndLoss();
    }
}
