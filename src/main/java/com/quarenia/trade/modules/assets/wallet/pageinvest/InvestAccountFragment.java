/*
 * Runs the invest-account page in a fixed order. loadData reads the per-user preferences into
 * fields and passes them to the adapter, redraws the header, then requests the products. The reply
 * replaces the adapter's rows, the stored balances are laid over them, and updateTotals recomputes
 * and posts the page totals. EventBus carries changes of assets, rates, privacy, convert coin,
 * currency, login and profit-and-loss display. This page's own privacy and convert-coin choices
 * also travel that way: it stores them, posts an event, and only changes its fields when the event
 * comes back. Search and the small-asset checkbox share the adapter's filtering, with
 * hideSmallAsset and searching keeping the user's choice apart from the temporary search state.
 */
package com.quarenia.trade.modules.assets.wallet.pageinvest;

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
import com.quarenia.trade.event.account.LoginEvent;
import com.quarenia.trade.event.account.UpdateCurrencyEvent;
import com.quarenia.trade.event.assets.AssetsPageChangeEvent;
import com.quarenia.trade.event.assets.ExchangeRateUpdateEvent;
import com.quarenia.trade.event.assets.UpdateAssetsConvertCoinEvent;
import com.quarenia.trade.event.assets.UpdateAssetsPrivacyConfigEvent;
import com.quarenia.trade.event.assets.UpdateAssetsTypeDataEvent;
import com.quarenia.trade.event.assets.UpdateProfitAndLossEvent;
import com.quarenia.trade.model.assets.invest.InvestAccountData;
import com.quarenia.trade.model.assets.invest.InvestAccountItem;
import com.quarenia.trade.model.assets.typedata.AssetsTypeData;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.DensityUtils;
import com.quarenia.trade.utils.ExchangeRateUtils;
import com.quarenia.trade.utils.KeyboardUtils;
import com.quarenia.trade.utils.LanguageUtils;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.widget.SimpleTextWatcher;
import com.quarenia.trade.widget.popupwindow.AssetsRecordPopupWindow;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.trello.rxlifecycle2.android.FragmentEvent;
import unnamed.BasePagerFragment;
import unnamed.SingleChoiceDialog;
import unnamed.SingleClick;
import unnamed.UrlConstants;

/**
 * Invest-account page of the assets screen (page 4). The rows are the invest products from
 * /res/invest/accounts (rates and income), each holding its balance from the invest account's
 * assets (account "20000"); the header shows their total in the chosen convert coin and in the
 * display currency, posted as page 4 of UpdateAssetsTypeDataEvent. The privacy toggle and convert
 * coin are the keys the other asset pages share; sort order and the small-asset filter are this
 * page's own, per user id.
 */
public class InvestAccountFragment extends BasePagerFragment {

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
    @BindView(R.id.rv_invest_account)
    RecyclerView mRvInvestAccount;

    /**
     * Holds, filters and sorts the rows; updateTotals sums its full list via getAllItems.
     */
    private InvestAccountAdapter adapter;
    /**
     * Masks both the header and the rows; changed only by loadData or the privacy event.
     */
    private boolean hideAssetsData;
    /**
     * The user's own small-asset choice; a search turns the checkbox off and clearing it restores
     * the box from here.
     */
    private boolean hideSmallAsset;
    /**
     * true while the search box has text; stops the checkbox changes made by search from being
     * stored as the user's choice.
     */
    private boolean searching;
    /**
     * Index into sortTypeNames, stored per user.
     */
    private int sortType;
    private String currency;
    /**
     * Defaults to "USDT" when the user has stored no choice.
     */
    private String convertCoin;
    /**
     * Both lists come from string arrays in initViews and feed the two choice dialogs.
     */
    private List<String> sortTypeNames;
    private List<String> convertCoinUnits;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invest_account;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mRvInvestAccount.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new InvestAccountAdapter(getContext());
        mRvInvestAccount.setAdapter(adapter);
        sortTypeNames = Arrays.asList(requireContext().getResources().getStringArray(R.array.sort_type_names));
        convertCoinUnits = Arrays.asList(requireContext().getResources().getStringArray(R.array.convert_coin_unit));
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // offset is 0 when fully expanded and negative while collapsing.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // Pull-to-refresh only while the app bar is fully expanded
                if (refreshLayout != null) {
                    refreshLayout.setEnabled(offset >= 0);
                }
            }
        });
        mCbHideSmallAsset.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // While searching, the checkbox moves only the adapter, and the stored choice is
                // left alone.
                if (!searching) {
                    hideSmallAsset = isChecked;
                    MmkvUtils.putBoolean("invest_account_hide_small_asset" + UserSession.getUserId(), hideSmallAsset);
                }
                adapter.setHideSmallAssets(isChecked);
            }
        });
        mEtSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                String keyword = s.toString();
                // searching must be set before setChecked below, because setChecked fires the
                // listener, which checks searching.
                searching = !StringUtils.isNullString(keyword);
                // Example: with the stored choice on, typing "btc" unchecks and disables the box
                // and shows every row; clearing the text checks it again from hideSmallAsset.
                mCbHideSmallAsset.setChecked(!searching && hideSmallAsset);
                mCbHideSmallAsset.setEnabled(!searching);
                adapter.setSearchKey(keyword);
            }
        });
        // EventBus throws when the same subscriber registers twice, hence the check.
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
        // Keys end with the user id, so after a login event this re-reads the new user's settings.
        hideSmallAsset = MmkvUtils.getBoolean("invest_account_hide_small_asset" + UserSession.getUserId(), false);
        sortType = MmkvUtils.getInt("invest_account_sort_type" + UserSession.getUserId(), 0);
        mCbHideSmallAsset.setChecked(hideSmallAsset);
        adapter.setSortType(sortType);
        hideAssetsData = MmkvUtils.getBoolean("hide_assets_data" + UserSession.getUserId(), false);
        mIvSecret.setImageResource(hideAssetsData ? R.drawable.ic_assets_secret_off : R.drawable.ic_assets_secret_on);
        adapter.setHideValues(hideAssetsData);
        currency = UserSession.getDisplayCurrency();
        convertCoin = MmkvUtils.getString("assets_convert_coin_unit" + UserSession.getUserId(), "USDT");
        refreshProfitAndLossVisibility();
        // Recomputes with the rows already held, so header and posted totals match the freshly
        // read settings before the network reply.
        updateTotals();
        fetchInvestAccounts();
    }

    @Override
    protected void onRefresh() {
        fetchInvestAccounts();
    }

    /**
     * Replaces the rows with the server's products and lays the stored invest balances over them;
     * a failure keeps the rows shown.
     */
    private void fetchInvestAccounts() {
        HttpClient.getInstance().getApi()
                .fetchInvestAccountList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<List<InvestAccountData>>>() {
                    @Override
                    public void onSuccess(HttpResult<List<InvestAccountData>> result) {
                        // A fresh list each time; balances are not part of this reply and are
                        // added afterwards by updateAssets.
                        List<InvestAccountItem> items = new ArrayList<>();
                        if (result.getData() != null) {
                            for (InvestAccountData data : result.getData()) {
                                InvestAccountItem item = new InvestAccountItem();
                                // coin first: setAsset (in updateAssets) looks the USD rate up by it
                                item.setCoin(data.getCoinType());
                                item.setDailyRate(data.getDayRate());
                                item.setOneDayAPY(data.getOneDayAPY());
                                item.setSevenDayAPY(data.getSevenDayAPY());
                                item.setTotalIncome(data.getAllIncome());
                                item.setYesterdayIncome(data.getYesterdayIncome());
                                items.add(item);
                            }
                        }
                        // setItems must come first; updateAssets fills in balances on whatever
                        // rows the adapter holds at that moment.
                        adapter.setItems(items);
                        adapter.updateAssets(TradeDataStore.getInstance().getAssetMap());
                        // Recomputed only after the balances are in place; before that the new
                        // rows have no totals.
                        updateTotals();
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
     * Sums every row's balance (in its own coin) into the convert coin and the display currency.
     */
    private void updateTotals() {
        // Sums are kept as decimal strings through DecimalUtils, not as floating point.
        String totalConvertCoinAmount = "0", totalCurrencyAmount = "0";
        for (InvestAccountItem item : adapter.getAllItems()) {
            // A row with no balance yet counts as "0".
            String total = StringUtils.isNullString(item.getTotalAssets()) ? "0" : item.getTotalAssets();
            // Example: a balance "2" at a convert rate "1.5" adds "3" to the convert-coin total.
            totalConvertCoinAmount = DecimalUtils.add(totalConvertCoinAmount,
                    DecimalUtils.multiply(total, ExchangeRateUtils.getAssetRate(item.getCoin(), convertCoin)).toPlainString()).toPlainString();
            // Fiat values are multiplied at 12 decimals, the precision CoinAssetsActivity also
            // expects for fiat values.
            totalCurrencyAmount = DecimalUtils.add(totalCurrencyAmount,
                    DecimalUtils.multiplyScale(total, ExchangeRateUtils.getCrossRate(item.getCoin(), currency), 12).toPlainString()).toPlainString();
        }
        // Posted before the privacy check, so the overview receives real figures even while this
        // header is masked.
        EventBus.getDefault().post(new UpdateAssetsTypeDataEvent(4,
                new AssetsTypeData(totalCurrencyAmount, currency, totalConvertCoinAmount, convertCoin)));
        // Masked: the unit text and its dropdown arrow are removed too, so the convert coin cannot
        // be changed from the header.
        if (hideAssetsData) {
            mTvCurrency.setText("******");
            mTvConvertCoinAmount.setText("******");
            mTvConvertCoinUnit.setText("");
            mTvConvertCoinUnit.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            return;
        }
        // Convert-coin total trimmed to 4 decimals; the currency total below is rounded down to 2.
        mTvConvertCoinAmount.setText(DecimalUtils.trimToDecimals(totalConvertCoinAmount, 4));
        mTvConvertCoinUnit.setText(convertCoin);
        mTvConvertCoinUnit.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_s12_color_text_primary, 0);
        mTvCurrency.setText(getString(R.string.spot_account_fragment_currency, getString(R.string.spot_account_fragment_today_profit_and_loss_value,
                DecimalUtils.setScaleDown(totalCurrencyAmount, 2), currency)));
    }

    private void refreshProfitAndLossVisibility() {
        boolean open = UserSession.isOpeningAccountProfitLoss();
        mTvTurnOnProfitAndLoss.setVisibility(open ? View.GONE : View.VISIBLE);
        mTvTodayProfitAndLossTitle.setVisibility(open ? View.VISIBLE : View.GONE);
        mTvTodayProfitAndLossValue.setVisibility(open ? View.VISIBLE : View.GONE);
        // Unmasked, the value is a fixed string resource, not a figure computed here.
        mTvTodayProfitAndLossValue.setText(hideAssetsData ? "******" : getString(R.string.kyc_institution_pass_activity_text_view));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountAssetUpdate(AssetUpdateEvent event) {
        // Balances are re-read from TradeDataStore, so the rows follow whatever that store now
        // holds.
        adapter.updateAssets(TradeDataStore.getInstance().getAssetMap());
        updateTotals();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetsPageChangeEvent(AssetsPageChangeEvent event) {
        // Leaving for another page collapses the search box, unless it holds text.
        if (event.getPage() != 4) {
            onAppBarLayoutClick();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetsPrivacyConfigUpdateEvent(UpdateAssetsPrivacyConfigEvent event) {
        // Also the path by which this page's own eye icon takes effect.
        hideAssetsData = event.isHideAssetsData();
        mIvSecret.setImageResource(hideAssetsData ? R.drawable.ic_assets_secret_off : R.drawable.ic_assets_secret_on);
        adapter.setHideValues(hideAssetsData);
        updateTotals();
        refreshProfitAndLossVisibility();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConvertCoinUpdate(UpdateAssetsConvertCoinEvent event) {
        // Only the header depends on the convert coin; the rows are left as they are.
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
        // Row values depend on rates, so balances are laid over the rows again before the totals
        // are recomputed.
        adapter.updateAssets(TradeDataStore.getInstance().getAssetMap());
        updateTotals();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // Clearing first fires the text watcher, ending any search before loadData reads the new
        // user's settings.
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
        // Reached with empty search text only, so collapsing hides no results.
        KeyboardUtils.hideKeyboard(getContext(), mEtSearch);
        mIvSearch.setVisibility(View.VISIBLE);
        mLlSearch.setVisibility(View.GONE);
    }

    @OnClick(R.id.iv_search)
    public void onIvSearchClick() {
        // Collapses the app bar with animation, which also disables pull-to-refresh via the offset
        // listener.
        mAppBarLayout.setExpanded(false, true);
        mIvSearch.setVisibility(View.GONE);
        mLlSearch.setVisibility(View.VISIBLE);
        mEtSearch.requestFocus();
        KeyboardUtils.showKeyboard(getContext(), mEtSearch);
    }

    @OnClick(R.id.iv_secret)
    public void onSecretClick() {
        // Stored per user and broadcast, so every asset page switches together.
        MmkvUtils.putBoolean("hide_assets_data" + UserSession.getUserId(), !hideAssetsData);
        // hideAssetsData is not flipped here; onAssetsPrivacyConfigUpdateEvent does that when this
        // event comes back.
        EventBus.getDefault().post(new UpdateAssetsPrivacyConfigEvent(!hideAssetsData));
    }

    /**
     * The popup's entries: asset history of the invest account, then the invest transfer records.
     */
    @SingleClick
    @OnClick(R.id.iv_assets_record)
    public void onAssetsRecordClick() {
        AssetsRecordPopupWindow popupWindow = new AssetsRecordPopupWindow(requireContext(), getString(R.string.invest_account_fragment_popup_window),
                getString(R.string.invest_record_title), new AssetsRecordListener(this));
        popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Left-to-right: shifted left by its own width to line up under the icon.
        int offsetX = LanguageUtils.isRightToLeft() ? 0 : -popupWindow.getContentView().getMeasuredWidth();
        popupWindow.showAsDropDown(mIvAssetsRecord, offsetX, DensityUtils.dp2px(8), Gravity.END);
    }

    @SingleClick
    @OnClick(R.id.tv_convert_coin_unit)
    public void onConvertCoinUnitClick() {
        // Captured so choosing the current coin again only closes the dialog, with nothing stored
        // or posted.
        String oldConvertCoin = convertCoin;
        SingleChoiceDialog dialog = new SingleChoiceDialog(requireContext());
        dialog.setItems(convertCoinUnits);
        dialog.setSelectedValue(oldConvertCoin);
        dialog.setOnItemClickListener((index, item) -> {
            dialog.dismiss();
            if (item.equals(oldConvertCoin)) {
                return;
            }
            // Stored per user and broadcast; this page picks it up in onConvertCoinUpdate like the
            // other pages.
            MmkvUtils.putString("assets_convert_coin_unit" + UserSession.getUserId(), item);
            EventBus.getDefault().post(new UpdateAssetsConvertCoinEvent(item));
        });
        dialog.show();
    }

    @SingleClick
    @OnClick(R.id.iv_sort_type)
    public void onSortTypeClick() {
        SingleChoiceDialog dialog = new SingleChoiceDialog(requireContext());
        dialog.setItems(sortTypeNames);
        // sortType must be a valid index into sortTypeNames; a stored value outside the array
        // throws here.
        dialog.setSelectedValue(sortTypeNames.get(sortType));
        dialog.setOnItemClickListener((index, item) -> {
            // The dialog's index becomes the sort type; no event is posted, since sorting belongs
            // to this page alone.
            sortType = index;
            MmkvUtils.putInt("invest_account_sort_type" + UserSession.getUserId(), sortType);
            adapter.setSortType(sortType);
        });
        dialog.show();
    }

    @SingleClick
    @OnClick(R.id.tv_introduction)
    public void onIntroductionClick() {
        DialogUtils.showTipDialog(requireContext(), getString(R.string.invest_account_introduction_title),
                getString(R.string.invest_account_introduction));
    }

    @SingleClick
    @OnClick(R.id.tv_turn_on_profit_and_loss)
    public void onProfitAndLossClick() {
        // "INVEST" is filled into the profit-and-loss URL template to pick this account.
        ShareHybridActivity.startHybridPage(getContext(), String.format(UrlConstants.PROFIT_AND_LOSS_URL,
                "INVEST"));
    }

    @SingleClick
    @OnClick(R.id.tv_today_profit_and_loss_title)
    public void onTodayProfitAndLossTitleClick() {
        DialogUtils.showTipDialog(requireContext(), getString(R.string.invest_account_fragment_text), getString(R.string.account_overview_fragment_text));
    }
}
