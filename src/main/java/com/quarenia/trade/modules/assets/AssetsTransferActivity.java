/*
 * Lets the user move one coin between the spot account and one of the three account kinds named by
 * the transfer type constants: margin, perpetual, or the investment side handled under
 * TRANSFER_TYPE_SPOT. It shows how much may be moved and submits the transfer over HTTP. initData
 * reads the type and a preset market or coin from the Intent, then builds the market list, coin
 * list and labels. requestData and the EventBus handlers pull asset, margin-account and index maps
 * from TradeDataStore and recompute the available amount. transferType, isTransferOut and the
 * per-type coin fields are shared by every selector, refresh and submit path, and each change is
 * redrawn by refreshViews followed by refreshAvailableAmount.
 */
package com.quarenia.trade.modules.assets;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.datamanager.TradeDataStore;
import com.quarenia.trade.event.AssetUpdateEvent;
import com.quarenia.trade.event.IndexUpdateEvent;
import com.quarenia.trade.event.perpetual.PerpetualAssetUpdateEvent;
import com.quarenia.trade.model.assets.invest.InvestAccountData;
import com.quarenia.trade.model.assets.invest.InvestTransferBody;
import com.quarenia.trade.model.assets.invest.InvestTransferData;
import com.quarenia.trade.model.assets.margin.MarginTransferBody;
import com.quarenia.trade.model.assets.perpetual.PerpetualTransferAmountBean;
import com.quarenia.trade.model.margin.MarginMarket;
import com.quarenia.trade.model.perpetual.PerpetualAssetsConfig;
import com.quarenia.trade.model.perpetual.PerpetualTransferBody;
import com.quarenia.trade.model.websocket.trade.Asset;
import com.quarenia.trade.model.websocket.trade.IndexPrice;
import com.quarenia.trade.model.websocket.trade.MarginAccount;
import com.quarenia.trade.modules.trade.model.MarginAccountEvent;
import com.quarenia.trade.utils.AnimationUtil;
import com.quarenia.trade.utils.AppsFlyerUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.MarginMarketUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.AssetsCache;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.widget.SelectorView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;
import io.reactivex.schedulers.Schedulers;
import unnamed.ClickFilter;
import com.trello.rxlifecycle2.android.ActivityEvent;
import unnamed.ConfirmDialog;
import unnamed.SingleChoiceDialog;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Screen state lives in instance fields, not in savedInstanceState, so the chosen type, direction
 * and coin come only from the Intent and later user choices.
 */
public class AssetsTransferActivity extends BaseActivity {

    // 点击切面的连接点
    private static JoinPoint.StaticPart backClickSite;
    /**
     * Each descriptor below pairs with one throttled click handler and is built once by
     * initClickSites.
     */
    private static JoinPoint.StaticPart fromAccountClickSite;
    private static JoinPoint.StaticPart toAccountClickSite;
    private static JoinPoint.StaticPart transferClickSite;
    private static JoinPoint.StaticPart tipsClickSite;

    static {
        // Runs once when the class loads, so every descriptor exists before a click handler passes
        // it to Factory.makeJP.
        initClickSites();
    }

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.tv_from_account)
    TextView mTvFromAccount;

    @BindView(R.id.tv_to_account)
    TextView mTvToAccount;

    @BindView(R.id.tv_coin_unit)
    TextView mTvCoinUnit;

    @BindView(R.id.et_transfer_amount)
    EditText mEtTransferAmount;

    @BindView(R.id.iv_from_account_arrow)
    ImageView mIvFromAccountArrow;

    @BindView(R.id.iv_to_account_arrow)
    ImageView mIvToAccountArrow;

    @BindView(R.id.iv_available_transfer_amount_tips)
    ImageView mIvAvailableTransferAmountTips;

    @BindView(R.id.tv_available_transfer_amount)
    TextView mTvAvailableTransferAmount;

    @BindView(R.id.tv_available_transfer_amount_unit)
    TextView mTvAvailableTransferAmountUnit;

    @BindView(R.id.tv_tips)
    TextView mTvTips;

    @BindView(R.id.selector_view_market_type)
    SelectorView mSelectorViewMarketType;

    @BindView(R.id.selector_view_coin_type)
    SelectorView mSelectorViewCoinType;

    /**
     * Held in a field so afterTextChanged can remove and re-add this same watcher around its own
     * setText when it clamps to the maximum.
     */
    private TextWatcher amountWatcher;

    /**
     * Only used while transferType is TRANSFER_TYPE_MARGIN; its accountId is the asset-map key and
     * the transfer endpoint for the margin side, and its market type keys the index lookup.
     */
    private MarginMarket selectedMarket;
    /**
     * Kept in the same order as marketNames, so a position picked in the market dialog indexes
     * straight into this list.
     */
    private List<MarginMarket> marginMarkets;

    // 名字（IPB/BCH）
    private List<String> marketNames;

    // 币种列表
    private List<String> coinTypes;

    // 划转账户数据
    private List<String> accountTypes;

    // 资产数据
    private HashMap<String, HashMap<String, Asset>> assetsByAccount;
    // 指数数据
    private HashMap<String, IndexPrice> indexPrices;
    /**
     * Keyed by the margin market's accountId as a string, the same key used for that market's
     * assets in assetsByAccount.
     */
    private HashMap<String, MarginAccount> marginAccounts;

    // 表示是否从其他账户转入现货账户
    private boolean isTransferOut;

    // 表示选择的是买方还是卖方
    private boolean useBuyAsset;
    /**
     * Both are copied from selectedMarket by updateSelectedMarket and fill the margin coin list in
     * sell-then-buy order, which showCoinTypeSelector relies on.
     */
    private String sellAssetType;
    private String buyAssetType;

    /**
     * Percent form of the market's transfer rate, set only in the margin transfer-out branch and
     * read by showAvailableTransferTips.
     */
    private String transferRate;

    /**
     * transferType: 0 -> 杠杆转账
     * transferType: 1 -> 永续转账
     * transferType: 2 -> 增值转账
     */
    private int transferType;


    // 金额最多保留的小数位数
    private static final int PRECISION_SMALL = 8;

    // 增值账户划转的币种
    private String investCoinType;
    /**
     * Server reply with the investment-side limit; set to null before each fetch so the local
     * balance is shown until the new reply arrives.
     */
    private InvestTransferData investTransferData;

    // 永续合约划转的币种
    private String perpetualCoinType;
    /**
     * Server reply with the perpetual-side amount; cleared before each fetch, so the transfer-out
     * figure reads "0" while a request is pending.
     */
    private PerpetualTransferAmountBean perpetualTransferAmount;

    /**
     * Read from AssetsCache when the perpetual type is loaded; each entry's name becomes one
     * choice in the coin selector.
     */
    private List<PerpetualAssetsConfig.AssetsBean> perpetualAssetsConfig;

    /**
     * These values also serve as positions in the account selector, where the tapped position is
     * stored directly into transferType.
     */
    private static final int TRANSFER_TYPE_SPOT = 2;
    private static final int TRANSFER_TYPE_MARGIN = 0;
    private static final int TRANSFER_TYPE_PERPETUAL = 1;


    /**
     * Builds one static descriptor per throttled click handler, each naming a public no-argument
     * void method of this class.
     */
    private static void initClickSites() {
        Factory factory = new Factory("AssetsTransferActivity.java", AssetsTransferActivity.class);
        backClickSite = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onBackClick", "com.quarenia.trade.modules.assets.AssetsTransferActivity", "", "", "", "void"),
                638);
        fromAccountClickSite = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onFromAccountClick", "com.quarenia.trade.modules.assets.AssetsTransferActivity", "", "", "",
                        "void"), 644);
        toAccountClickSite = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onToAccountClick", "com.quarenia.trade.modules.assets.AssetsTransferActivity", "", "", "",
                        "void"), 652);
        transferClickSite = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onTransferClick", "com.quarenia.trade.modules.assets.AssetsTransferActivity", "", "", "",
                        "void"), 667);
        tipsClickSite = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onAvailableTransferTipsClick", "com.quarenia.trade.modules.assets.AssetsTransferActivity", "",
                        "", "", "void"), 690);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_assets_transfer;
    }

    @Override
    protected void initData() {
        super.initData();

        Intent intent = getIntent();
        // Falls back to TRANSFER_TYPE_MARGIN when the launching Intent carries no type.
        this.transferType = intent.getIntExtra(EXTRA_TRANSFER_TYPE, TRANSFER_TYPE_MARGIN);
        loadAccountTypes();
        // Must run before applyIntentMarket, because the margin branch there falls back to
        // marginMarkets.get(0), and this call fills that list.
        initMarketTypes();
        applyIntentMarket(intent);

        // Copies the sell and buy coin names out of selectedMarket; loadCoinTypes needs them next
        // to build the margin coin list.
        updateSelectedMarket();
        loadCoinTypes();

        // The same title string is shown for every transfer type.
        mTvTitle.setText(getString(R.string.spot_transfer_title));

        mSelectorViewMarketType.setSelectorTitleText(getString(R.string.margin_market_type));

        mSelectorViewCoinType.setSelectorTitleText(getString(R.string.spot_coin_type));


        // Sets labels, arrows and units for the initial direction (isTransferOut starts false, so
        // spot is the source) and clears the amount field.
        refreshViews();

    }

    /**
     * 获取合约账户转账数量
     */
    public void refreshPerpetualAvailableAmount() {
        // The tips icon only explains the margin transfer rate, so it is hidden for perpetual
        // transfers.
        mIvAvailableTransferAmountTips.setVisibility(View.GONE);
        String amount = "0";
        // When money leaves the perpetual account, the limit comes from the server reply, not from
        // the local asset map; it shows "0" until fetchPerpetualTransferAmount returns.
        if (this.isTransferOut) {
            mTvAvailableTransferAmount.setText(
                    perpetualTransferAmount == null ? amount : DecimalUtils.trimToEightDecimals(perpetualTransferAmount.getTransferAmount()));
            return;
        }

        // With no asset snapshot yet the previous text stays; requestData or an asset event fills
        // the map later.
        if (this.assetsByAccount == null) {
            return;
        }

        // Key "0" is the spot account, matching the spot account key used by the submit methods.
        HashMap<String, Asset> assetMap = this.assetsByAccount.get("0");

        if (assetMap != null) {
            Asset asset = assetMap.get(perpetualCoinType);
            mTvAvailableTransferAmount.setText(asset == null ? amount : DecimalUtils.trimToEightDecimals(asset.getAvailable()));
        } else {
            mTvAvailableTransferAmount.setText(amount);
        }
    }

    /**
     * 获取增值账户转账数量
     */
    private void refreshInvestAvailableAmount() {
        // Only margin transfers use the tips dialog, so the icon stays hidden here.
        mIvAvailableTransferAmountTips.setVisibility(View.GONE);
        String amount = "0";

        // Unlike the perpetual version, this returns before the server limit is checked, so a
        // fetched limit is not shown until an asset map exists.
        if (this.assetsByAccount == null) {
            return;
        }

        if (this.isTransferOut) {

            // The account key used for the investment side, the same key submitInvestTransfer
            // sends as the source when transferring out.
            String investAccountType = "20000";

            // The server limit wins over the local balance once it has been fetched.
            // fetchInvestTransferData clears it first, so a stale limit for another coin is never
            // shown.
            if (this.investTransferData != null) {
                mTvAvailableTransferAmount.setText(DecimalUtils.trimToEightDecimals(investTransferData.getLimitAmount()));
                return;
            }

            HashMap<String, Asset> assetMap = this.assetsByAccount.get(investAccountType);

            if (assetMap != null) {
                Asset asset = assetMap.get(investCoinType);
                mTvAvailableTransferAmount.setText(asset == null ? amount : DecimalUtils.trimToEightDecimals(asset.getAvailable()));
            } else {
                mTvAvailableTransferAmount.setText(amount);
            }

        } else {
            // Transferring into the investment account is bounded by the spot balance of the
            // chosen coin.
            String investAccountType = "0";

            HashMap<String, Asset> assetMap = this.assetsByAccount.get(investAccountType);

            if (assetMap != null) {
                Asset asset = assetMap.get(investCoinType);
                mTvAvailableTransferAmount.setText(asset == null ? amount : DecimalUtils.trimToEightDecimals(asset.getAvailable()));
            } else {
                mTvAvailableTransferAmount.setText(amount);
            }
        }
    }

    private void refreshMarginAvailableAmount() {
        // Returns before touching the tips icon, so its visibility is left as it was until assets
        // arrive.
        if (this.assetsByAccount == null) {
            return;
        }

        String amount = "0";

        if (this.isTransferOut) {
            // The tips icon appears only in this branch, the one that also computes transferRate
            // for the dialog.
            mIvAvailableTransferAmountTips.setVisibility(View.VISIBLE);

            // Turns the fractional rate into a percent for display, for example a rate of 0.005
            // multiplied by 100 gives 0.5.
            this.transferRate = DecimalUtils.trimToEightDecimals(
                    DecimalUtils.multiply(selectedMarket.getTransferRate(), "100").toPlainString());

            // Margin assets are stored under the market's accountId as a string, for example
            // accountId 12 is looked up as "12".
            String accountType = String.valueOf(selectedMarket.getAccountId());
            HashMap<String, Asset> assetMap = this.assetsByAccount.get(accountType);

            if (assetMap != null) {
                Asset sellAsset = assetMap.get(sellAssetType);
                Asset buyAsset = assetMap.get(buyAssetType);

                // Shows the plain available balance first; the risk-based limit below may replace
                // it once loan, interest and index data are present.
                if (this.useBuyAsset) {
                    mTvAvailableTransferAmount.setText(
                            buyAsset == null ? amount : DecimalUtils.trimToEightDecimals(buyAsset.getAvailable()));
                } else {
                    mTvAvailableTransferAmount.setText(
                            sellAsset == null ? amount : DecimalUtils.trimToEightDecimals(sellAsset.getAvailable()));
                }
            } else {
                mTvAvailableTransferAmount.setText(amount);
                return;
            }

            // Without margin account data the available balance stays on screen as the limit.
            if (this.marginAccounts == null) {
                return;
            }

            MarginAccount account = this.marginAccounts.get(accountType);

            MarginAccount.InterestBean interest = account == null ? null : account.getInterest();
            MarginAccount.LoanBean loan = account == null ? null : account.getLoan();

            IndexPrice indexPrice = null;
            if (this.indexPrices != null) {
                indexPrice = this.indexPrices.get(selectedMarket.getMarketType());
            }
            // A missing index is passed on as "0" rather than skipping the calculation.
            String index = indexPrice == null ? "0" : indexPrice.getIndex();

            Asset sellAsset = assetMap.get(sellAssetType);
            Asset buyAsset = assetMap.get(buyAssetType);

            // Totals include frozen funds as well as available funds, for example available 3 plus
            // frozen 1 gives a buy total of 4.
            String buyTotal = buyAsset == null ? "0" :
                    DecimalUtils.add(buyAsset.getAvailable(), buyAsset.getFrozen()).toPlainString();
            String buyInterest = interest == null ? "0" : interest.getBuyType();
            String buyLoan = loan == null ? "0" : loan.getBuyType();

            String sellTotal = sellAsset == null ? "0" :
                    DecimalUtils.add(sellAsset.getAvailable(), sellAsset.getFrozen()).toPlainString();
            String sellInterest = interest == null ? "0" : interest.getSellType();
            String sellLoan = loan == null ? "0" : loan.getSellType();

            // Combines both sides' totals, interest and loans with the index into one rate, which
            // the two limit formulas below take as input.
            String totalInterestRate = MarginMarketUtils.calcInterestRate(buyTotal, buyInterest, buyLoan, index, sellTotal, sellInterest, sellLoan);

            String buyTotalRate = DecimalUtils.add(buyInterest, buyLoan).toPlainString();
            String sellTotalRate = DecimalUtils.add(sellInterest, sellLoan).toPlainString();

            // Sum of interest and loan on both sides; only when this is nonzero does the limit
            // formula replace the balance shown above.
            String total = DecimalUtils.add(buyTotalRate, sellTotalRate).toPlainString();

            // 借贷与利息总和为0时，保持显示可用余额
            if (DecimalUtils.signumString(total) == 0) {
                return;
            }

            String result;
            // 选择的是卖方资产
            if (!this.useBuyAsset) {
                // The sell side and the buy side use different formulas, chosen by useBuyAsset; a
                // zero result shows "0" at once.
                result = MarginMarketUtils.calcRiskAmount(totalInterestRate, selectedMarket.getTransferRate(), buyLoan, index, sellLoan);
                if (DecimalUtils.signumString(result) == 0) {
                    mTvAvailableTransferAmount.setText("0");
                    return;
                }
            } else {
                result = MarginMarketUtils.calcRemainingAmount(totalInterestRate, selectedMarket.getTransferRate(), buyLoan, index, sellLoan);
                if (DecimalUtils.signumString(result) == 0) {
                    mTvAvailableTransferAmount.setText("0");
                    return;
                }
            }

            // Re-read from the asset map so the cap compares against the available balance of the
            // same side the formula was computed for.
            String assetTotal = useBuyAsset ? (buyAsset == null ? "0" : DecimalUtils.trimToEightDecimals(buyAsset.getAvailable()))
                    : (sellAsset == null ? "0" : DecimalUtils.trimToEightDecimals(sellAsset.getAvailable()));

            // 结果不大于当前可用金额
            if (DecimalUtils.compareStrings(result, assetTotal) <= 0) {
                mTvAvailableTransferAmount.setText(DecimalUtils.trimToEightDecimals(result));
                return;
            }

            mTvAvailableTransferAmount.setText(DecimalUtils.trimToEightDecimals(assetTotal));
        } else {
            mIvAvailableTransferAmountTips.setVisibility(View.GONE);

            // Moving into the margin account is bounded only by the spot balance of the chosen
            // coin; no loan or index check applies.
            String accountType = "0";
            HashMap<String, Asset> assetMap = this.assetsByAccount.get(accountType);

            if (assetMap != null) {
                Asset sellAsset = assetMap.get(sellAssetType);
                Asset buyAsset = assetMap.get(buyAssetType);

                if (this.useBuyAsset) {
                    mTvAvailableTransferAmount.setText(
                            buyAsset == null ? amount : DecimalUtils.trimToEightDecimals(buyAsset.getAvailable()));
                } else {
                    mTvAvailableTransferAmount.setText(
                            sellAsset == null ? amount : DecimalUtils.trimToEightDecimals(sellAsset.getAvailable()));
                }


            } else {
                mTvAvailableTransferAmount.setText(amount);
            }
        }
    }


    private void initMarketTypes() {
        // Reuses the list when present, so the dialog that already holds a reference sees the
        // refilled names.
        if (this.marketNames == null) {
            this.marketNames = new ArrayList<>();
        } else {
            this.marketNames.clear();
        }

        switch (transferType) {
            case TRANSFER_TYPE_MARGIN:
                mSelectorViewMarketType.setVisibility(View.VISIBLE);

                // Only the margin type has markets; its names are built as sell/buy, for example
                // "X/Y", in the same order as marginMarkets.
                marginMarkets = MarginMarketUtils.copyMarginMarkets();

                if (marginMarkets != null && !marginMarkets.isEmpty()) {
                    for (MarginMarket marginMarket : marginMarkets) {
                        marketNames.add(marginMarket.getSellAssetType() + "/" + marginMarket.getBuyAssetType());
                    }
                }
                break;
            case TRANSFER_TYPE_SPOT:
            case TRANSFER_TYPE_PERPETUAL:
                // The market selector is hidden for the other types, yet refreshViews still writes
                // sell/buy text into it.
                mSelectorViewMarketType.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    private void loadAccountTypes() {
        // Order of this string array must line up with the transfer type constants, because
        // showAccountSelector stores the tapped position as transferType.
        accountTypes = Arrays.asList(getResources().getStringArray(R.array.spot_account_types));
    }


    private void loadCoinTypes() {
        if (this.coinTypes == null) {
            this.coinTypes = new ArrayList<>();
        } else {
            this.coinTypes.clear();
        }
        // Fills coinTypes for the current type; each case also picks or fetches whatever the
        // available-amount display needs for that type.
        switch (transferType) {
            case TRANSFER_TYPE_MARGIN:
                // Sell first, then buy, so position 0 in the coin dialog means the sell asset.
                this.coinTypes.add(sellAssetType);
                this.coinTypes.add(buyAssetType);
                break;
            case TRANSFER_TYPE_SPOT:
                // A coin already known, from the Intent or a prior choice, is listed at once and
                // its server limit fetched, before the account list reply replaces the list.
                if (!StringUtils.isNullString(investCoinType)) {
                    this.coinTypes.add(investCoinType);
                    fetchInvestTransferData();
                }
                fetchInvestAccounts();
                break;
            case TRANSFER_TYPE_PERPETUAL:
                perpetualAssetsConfig = AssetsCache.getAssets();

                // Every configured perpetual asset becomes a choice; the first one is taken as the
                // default only when no coin was preset.
                for (int i = 0; i < perpetualAssetsConfig.size(); i++) {
                    coinTypes.add(perpetualAssetsConfig.get(i).getName());
                }

                if (StringUtils.isNullString(perpetualCoinType) && !coinTypes.isEmpty()) {
                    perpetualCoinType = coinTypes.get(0);
                    fetchPerpetualTransferAmount(perpetualCoinType);
                }

                break;
            default:
                break;
        }

    }

    /**
     * EXTRA_MARKET holds a MarginMarket object for the margin type and a coin name string for the
     * other two types, matching the two static starters.
     */
    private void applyIntentMarket(Intent intent) {
        if (this.transferType == TRANSFER_TYPE_MARGIN) {
            this.selectedMarket = (MarginMarket) intent.getSerializableExtra(EXTRA_MARKET);

            if (this.selectedMarket == null) {
                // Falls back to the first margin market; this relies on initMarketTypes having
                // filled marginMarkets first.
                this.selectedMarket = marginMarkets.get(0);
            }
        } else if (this.transferType == TRANSFER_TYPE_SPOT) {
            this.investCoinType = intent.getStringExtra(EXTRA_MARKET);
            fetchInvestTransferData();
        } else if (this.transferType == TRANSFER_TYPE_PERPETUAL) {
            this.perpetualCoinType = intent.getStringExtra(EXTRA_MARKET);
            fetchPerpetualTransferAmount(perpetualCoinType);
        }
    }

    /**
     * Loads the coins the investment account supports; the result replaces coinTypes wholesale
     * instead of appending to it.
     */
    private void fetchInvestAccounts() {
        HttpClient.getInstance().getApi().fetchInvestAccountList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<List<InvestAccountData>>>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<List<InvestAccountData>> httpResult) {
                        List<InvestAccountData> data = httpResult.getData();

                        // An empty or missing list keeps whatever coinTypes already held.
                        if (data == null || data.isEmpty()) {
                            return;
                        }

                        coinTypes = new ArrayList<>();

                        for (int i = 0; i < data.size(); i++) {
                            coinTypes.add(data.get(i).getCoinType());
                        }

                        // 只有没这个数据的时候，才继续加载
                        if (StringUtils.isNullString(investCoinType)) {
                            investCoinType = coinTypes.get(0);
                            refreshViews();
                            fetchInvestTransferData();
                        }
                    }
                });
    }

    /**
     * Shows the loading indicator until the request completes; the DESTROY binding drops the
     * callback once the screen is gone.
     */
    private void fetchInvestTransferData() {
        showLoading();
        // Cleared first so refreshInvestAvailableAmount falls back to the local balance instead of
        // a limit fetched for a different coin.
        investTransferData = null;
        HttpClient.getInstance().getApi().fetchInvestTransferData(investCoinType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<InvestTransferData>>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(HttpResult<InvestTransferData> httpResult) {
                        investTransferData = httpResult.getData();

                        // The user may have switched to another type while the request ran, so the
                        // reply only redraws if the investment type is still selected.
                        if (transferType == TRANSFER_TYPE_SPOT) {
                            refreshInvestAvailableAmount();
                        }
                    }
                });
    }

    private void fetchPerpetualTransferAmount(String perpetualCoinType) {
        showLoading();
        // Cleared first so the transfer-out display reads "0" rather than an amount fetched for a
        // previous coin.
        perpetualTransferAmount = null;

        HttpClient.getInstance().getApi().fetchPerpetualTransferAmount(perpetualCoinType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<PerpetualTransferAmountBean>>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(HttpResult<PerpetualTransferAmountBean> httpResult) {

                        perpetualTransferAmount = httpResult.getData();

                        // Redraws only if the perpetual type is still selected when the reply
                        // lands.
                        if (transferType == TRANSFER_TYPE_PERPETUAL) {
                            refreshPerpetualAvailableAmount();
                        }
                    }
                });

    }


    private void refreshViews() {
        // Written for every type, so for non-margin types this text comes from whatever sell and
        // buy names were last set.
        mSelectorViewMarketType.setSelectorValueText(sellAssetType + "/" + buyAssetType);

        switch (transferType) {
            case TRANSFER_TYPE_MARGIN:
                // The non-spot side gets the visible arrow, because only that row opens the
                // account selector.
                if (this.isTransferOut) {
                    mTvFromAccount.setText(getString(R.string.spot_transfer_margin_account));
                    mTvToAccount.setText(getString(R.string.spot_transfer_spot_account));
                    mIvFromAccountArrow.setVisibility(View.VISIBLE);
                    mIvToAccountArrow.setVisibility(View.GONE);
                } else {
                    mTvFromAccount.setText(getString(R.string.spot_transfer_spot_account));
                    mTvToAccount.setText(getString(R.string.spot_transfer_margin_account));
                    mIvFromAccountArrow.setVisibility(View.GONE);
                    mIvToAccountArrow.setVisibility(View.VISIBLE);
                }

                // Label, input unit and available unit all follow the chosen side, sell or buy.
                if (this.useBuyAsset) {
                    mSelectorViewCoinType.setSelectorValueText(buyAssetType);
                    mTvCoinUnit.setText(buyAssetType);
                    mTvAvailableTransferAmountUnit.setText(buyAssetType);
                } else {
                    mSelectorViewCoinType.setSelectorValueText(sellAssetType);
                    mTvCoinUnit.setText(sellAssetType);
                    mTvAvailableTransferAmountUnit.setText(sellAssetType);
                }
                break;
            case TRANSFER_TYPE_SPOT:
                if (this.isTransferOut) {
                    mTvFromAccount.setText(getString(R.string.spot_transfer_investment_account));
                    mTvToAccount.setText(getString(R.string.spot_transfer_spot_account));
                    mIvFromAccountArrow.setVisibility(View.VISIBLE);
                    mIvToAccountArrow.setVisibility(View.GONE);
                } else {
                    mTvFromAccount.setText(getString(R.string.spot_transfer_spot_account));
                    mTvToAccount.setText(getString(R.string.spot_transfer_investment_account));
                    mIvFromAccountArrow.setVisibility(View.GONE);
                    mIvToAccountArrow.setVisibility(View.VISIBLE);
                }

                mSelectorViewCoinType.setSelectorValueText(investCoinType);
                mTvCoinUnit.setText(investCoinType);
                mTvAvailableTransferAmountUnit.setText(investCoinType);
                break;

            case TRANSFER_TYPE_PERPETUAL:
                if (this.isTransferOut) {
                    mTvFromAccount.setText(getString(R.string.perpetual_transfer_perpetual_account));
                    mTvToAccount.setText(getString(R.string.spot_transfer_spot_account));
                    mIvFromAccountArrow.setVisibility(View.VISIBLE);
                    mIvToAccountArrow.setVisibility(View.GONE);
                } else {
                    mTvFromAccount.setText(getString(R.string.spot_transfer_spot_account));
                    mTvToAccount.setText(getString(R.string.perpetual_transfer_perpetual_account));
                    mIvFromAccountArrow.setVisibility(View.GONE);
                    mIvToAccountArrow.setVisibility(View.VISIBLE);
                }

                mSelectorViewCoinType.setSelectorValueText(perpetualCoinType);
                mTvCoinUnit.setText(perpetualCoinType);
                mTvAvailableTransferAmountUnit.setText(perpetualCoinType);
                break;
            default:
                break;
        }

        // Clearing the input after each redraw means a direction, coin or type change never leaves
        // an amount checked against the old limit.
        mEtTransferAmount.setText("");
    }

    @OnClick(R.id.iv_change)
    public void onChangeClick() {
        // Swaps source and destination, then redraws labels before recomputing the limit for the
        // new direction.
        this.isTransferOut = !this.isTransferOut;

        refreshViews();
        refreshAvailableAmount();
    }

    /**
     * Dispatches to the per-type limit calculation; an unknown type leaves the display untouched.
     */
    private void refreshAvailableAmount() {
        switch (transferType) {
            case TRANSFER_TYPE_SPOT:
                refreshInvestAvailableAmount();
                break;
            case TRANSFER_TYPE_MARGIN:
                refreshMarginAvailableAmount();
                break;
            case TRANSFER_TYPE_PERPETUAL:
                refreshPerpetualAvailableAmount();
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.iv_back)
    public void onBackClick() {
        JoinPoint joinPoint = Factory.makeJP(backClickSite, this, this);
        // Hands the click to the throttled static wrapper together with the join point built from
        // this handler's descriptor.
        onBackClickThrottled(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void onBackClickBody(AssetsTransferActivity activity, JoinPoint joinPoint) {
        activity.finish();
    }

    // 600 毫秒内的重复点击被忽略
    private static final void onBackClickThrottled(AssetsTransferActivity activity, JoinPoint joinPoint,
                                                   ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        // The last-click time is read from and written to ClickFilter by all four throttled
        // handlers, so any two of these clicks within 600 ms of each other count as one and the
        // second is dropped.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onBackClickBody(activity, proceedingJoinPoint);
            } catch (Throwable throwable) {
                // A failure inside the handler body is printed and swallowed, so the click never
                // crashes the screen.
                throwable.printStackTrace();
            }
        }
    }

    @OnClick(R.id.rl_from_account)
    public void onFromAccountClick() {
        JoinPoint joinPoint = Factory.makeJP(fromAccountClickSite, this, this);
        onFromAccountClickThrottled(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void onFromAccountClickBody(AssetsTransferActivity activity, JoinPoint joinPoint) {
        // Only the non-spot side can be changed; when spot is the source, the from row does
        // nothing.
        if (activity.isTransferOut) {
            activity.showAccountSelector(activity.mIvFromAccountArrow);
        }
    }

    private static final void onFromAccountClickThrottled(AssetsTransferActivity activity, JoinPoint joinPoint,
                                                          ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onFromAccountClickBody(activity, proceedingJoinPoint);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Clearing all three choices makes loadCoinTypes pick defaults for the newly selected type,
     * such as the first perpetual coin or the first investment coin from the server.
     */
    private void resetSelection() {
        selectedMarket = null;
        investCoinType = null;
        perpetualCoinType = null;
    }

    @OnClick(R.id.rl_to_account)
    public void onToAccountClick() {
        JoinPoint joinPoint = Factory.makeJP(toAccountClickSite, this, this);
        onToAccountClickThrottled(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void onToAccountClickBody(AssetsTransferActivity activity, JoinPoint joinPoint) {
        // Mirror of the from row: the to row opens the selector only when spot is the source.
        if (!activity.isTransferOut) {
            activity.showAccountSelector(activity.mIvToAccountArrow);
        }
    }

    private static final void onToAccountClickThrottled(AssetsTransferActivity activity, JoinPoint joinPoint,
                                                        ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onToAccountClickBody(activity, proceedingJoinPoint);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    private void showAccountSelector(final View arrowIcon) {
        // Rotates the arrow on open; the dismiss listener below rotates it back however the dialog
        // closes.
        AnimationUtil.rotateArrowForward(arrowIcon);

        SingleChoiceDialog dialog = new SingleChoiceDialog(this);
        dialog.setItems(accountTypes);
        // Preselects the label on the non-spot side, which is the row holding the account kind.
        TextView textView = this.isTransferOut ? mTvFromAccount : mTvToAccount;
        dialog.setSelectedValue(textView.getText().toString());

        dialog.setOnItemClickListener((position, value) -> {
            // Tapping the current type changes nothing and skips the reset and reload.
            if (transferType == position) {
                return;
            }

            // 切换类型时，把之前的选择清空
            resetSelection();

            transferType = position;

            initMarketTypes();

            // After the reset the margin type has no market, so the first one is chosen before its
            // coin names are copied out.
            if (transferType == TRANSFER_TYPE_MARGIN) {
                selectedMarket = marginMarkets.get(0);
            }

            // Order matters: sell and buy names are copied before loadCoinTypes builds the margin
            // coin list from them.
            updateSelectedMarket();
            loadCoinTypes();

            refreshViews();
            refreshAvailableAmount();
        });

        dialog.setOnDismissListener(dialog1 -> AnimationUtil.rotateArrowBack(arrowIcon));

        dialog.show();
    }


    @OnClick(R.id.btn_transfer)
    public void onTransferClick() {
        JoinPoint joinPoint = Factory.makeJP(transferClickSite, this, this);
        onTransferClickThrottled(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void onTransferClickBody(AssetsTransferActivity activity, JoinPoint joinPoint) {
        // Only empty and zero amounts are rejected here; the upper limit is kept by AmountWatcher
        // while typing.
        String mAmount = activity.mEtTransferAmount.getText().toString();

        if (StringUtils.isNullString(mAmount)) {
            ToastUtils.show(activity.getString(R.string.amount_hint));
            return;
        }

        // Catches values such as "0" or "0.000" that are non-empty but zero.
        if (DecimalUtils.signumString(mAmount) == 0) {
            ToastUtils.show(activity.getString(R.string.zero_amount_hint));
            return;
        }

        // An unknown type sends nothing.
        if (activity.transferType == TRANSFER_TYPE_MARGIN) {
            activity.submitMarginTransfer(mAmount);
        } else if (activity.transferType == TRANSFER_TYPE_SPOT) {
            activity.submitInvestTransfer(mAmount);
        } else if (activity.transferType == TRANSFER_TYPE_PERPETUAL) {
            activity.submitPerpetualTransfer(mAmount);
        }
    }

    private static final void onTransferClickThrottled(AssetsTransferActivity activity, JoinPoint joinPoint,
                                                       ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onTransferClickBody(activity, proceedingJoinPoint);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    @OnClick(R.id.tv_available_transfer_amount)
    public void onAvailableTransferAmountClick() {
        // Copies the displayed maximum into the input; the watcher then sees an equal value, not a
        // larger one, and leaves it.
        mEtTransferAmount.setText(mTvAvailableTransferAmount.getText().toString());
        // Moves the cursor to the end of the copied amount.
        mEtTransferAmount.setSelection(mEtTransferAmount.length());
    }

    @OnClick(R.id.iv_available_transfer_amount_tips)
    public void onAvailableTransferTipsClick() {
        JoinPoint joinPoint = Factory.makeJP(tipsClickSite, this, this);
        onAvailableTransferTipsClickThrottled(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void onAvailableTransferTipsClickBody(AssetsTransferActivity activity, JoinPoint joinPoint) {
        activity.showAvailableTransferTips();
    }

    private static final void onAvailableTransferTipsClickThrottled(AssetsTransferActivity activity, JoinPoint joinPoint,
                                                                    ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onAvailableTransferTipsClickBody(activity, proceedingJoinPoint);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    private void submitMarginTransfer(String amount) {
        showLoading();

        // The coin follows the side chosen in the coin selector.
        String coinType = this.useBuyAsset ? buyAssetType : sellAssetType;
        String marginAccountType = String.valueOf(selectedMarket.getAccountId());
        String spotAccountType = "0";
        // Source and destination swap with the direction, for example transferring out of
        // accountId 12 sends from "12" to "0".
        String fromAccountType = isTransferOut ? marginAccountType : spotAccountType;
        String toAccountType = !isTransferOut ? marginAccountType : spotAccountType;

        HttpClient.getInstance().getApi()
                .marginTransfer(new MarginTransferBody(amount, coinType, fromAccountType, toAccountType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(HttpResult httpResult) {
                        ToastUtils.show(getString(R.string.transfer_success));
                        // Closing the screen on success means a completed transfer is never shown
                        // with stale limits.
                        finish();
                    }
                });
    }

    private void submitInvestTransfer(String mAmount) {
        showLoading();

        String coinType = this.investCoinType;
        // Same account keys as refreshInvestAvailableAmount uses for each direction.
        String fromAccountType = isTransferOut ? "20000" : "0";
        String toAccountType = isTransferOut ? "0" : "20000";

        HttpClient.getInstance().getApi().investTransfer(new InvestTransferBody(mAmount, coinType, fromAccountType, toAccountType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(HttpResult httpResult) {
                        // Only the investment transfer reports a tracking event on success.
                        AppsFlyerUtils.trackEvent(AssetsTransferActivity.this, "finance");
                        ToastUtils.show(getString(R.string.transfer_success));
                        finish();
                    }
                });

    }

    private void submitPerpetualTransfer(String mAmount) {
        showLoading();

        // The endpoint takes direction as a word: "out" when the perpetual account is the source,
        // "in" when spot is.
        String fromSpotToPerpetual = isTransferOut ? "out" : "in";

        HttpClient.getInstance().getApi().perpetualTransfer(fromSpotToPerpetual, new PerpetualTransferBody(perpetualCoinType, mAmount))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(HttpResult httpResult) {
                        ToastUtils.show(getString(R.string.transfer_success));
                        finish();
                    }
                });

    }


    private void updateSelectedMarket() {
        // Only the margin type carries sell and buy coin names; for other types the old values are
        // left in place.
        if (this.transferType == TRANSFER_TYPE_MARGIN) {
            if (this.selectedMarket == null) {
                return;
            }

            this.sellAssetType = selectedMarket.getSellAssetType();
            this.buyAssetType = selectedMarket.getBuyAssetType();
        }
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();

        amountWatcher = new AmountWatcher();
        // The watcher is attached here, after views are bound, so the text set during initData
        // also passes through it only once listeners exist.
        mEtTransferAmount.addTextChangedListener(amountWatcher);

        mSelectorViewMarketType.setOnSelectorClickListener(new MarketTypeClickListener(this));
        mSelectorViewCoinType.setOnSelectorClickListener(new CoinTypeClickListener(this));

        // Registered here so the four Subscribe handlers below receive asset, index,
        // margin-account and perpetual updates on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void requestData() {
        super.requestData();

        // Snapshots are taken from TradeDataStore, then the limit is computed for the current
        // type.
        this.assetsByAccount = TradeDataStore.getInstance().getAssetMap();
        this.marginAccounts = TradeDataStore.getInstance().getMarginAccounts();
        this.indexPrices = TradeDataStore.getInstance().getIndexPrices();
        TradeDataStore.getInstance().getPerpetualAssets();
        this.refreshAvailableAmount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetUpdate(AssetUpdateEvent event) {
        // The map is always refreshed, but only the investment type redraws here; the other types
        // read the new map on their next refresh.
        this.assetsByAccount = TradeDataStore.getInstance().getAssetMap();
        if (this.transferType == TRANSFER_TYPE_SPOT) {
            refreshInvestAvailableAmount();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIndexUpdate(IndexUpdateEvent event) {
        this.indexPrices = TradeDataStore.getInstance().getIndexPrices();

        if (this.transferType == TRANSFER_TYPE_MARGIN) {

            if (this.selectedMarket == null) {
                return;
            }

            // An event without market or price is treated as affecting every market; otherwise it
            // must match the selected market's type.
            boolean isCurrentIndexEvent = event.getMarket() == null || event.getIndexPrice() == null ||
                    event.getMarket().equals(selectedMarket.getMarketType());

            if (isCurrentIndexEvent) {
                refreshMarginAvailableAmount();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarginAccountUpdate(MarginAccountEvent event) {
        this.marginAccounts = TradeDataStore.getInstance().getMarginAccounts();

        if (this.transferType == TRANSFER_TYPE_MARGIN) {
            // Margin account data only affects the margin limit, so other types ignore the update.
            refreshMarginAvailableAmount();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPerpetualAssetUpdate(PerpetualAssetUpdateEvent event) {
        TradeDataStore.getInstance().getPerpetualAssets();

        if (this.transferType == TRANSFER_TYPE_PERPETUAL) {
            // The perpetual transfer-in limit reads the spot asset map, so this redraw uses the
            // current snapshot.
            refreshPerpetualAvailableAmount();
        }
    }


    /**
     * Keeps the input a well-formed amount no larger than the displayed limit, rewriting the text
     * when a rule is broken.
     */
    private final class AmountWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();

            // 禁止 03 类似的输入
            if (text.length() > 1 && text.startsWith("0") && !text.contains(".")) {
                mEtTransferAmount.setText(text.substring(1));
                mEtTransferAmount.setSelection(mEtTransferAmount.length());
                return;
            }

            // 最多保留 8 位小数
            if (text.contains(".") && text.substring(text.indexOf(".")).length() > 1 + PRECISION_SMALL) {
                mEtTransferAmount.setText(text.substring(0, text.indexOf(".") + 1 + PRECISION_SMALL));
                mEtTransferAmount.setSelection(mEtTransferAmount.length());
                return;
            }

            // The limit is taken from the displayed text, so it follows whatever refresh ran last,
            // including "0" before data arrives.
            String maxText = mTvAvailableTransferAmount.getText().toString();
            // 如果大于最大值，则直接使用最大值
            if (!StringUtils.isNullString(text) && !StringUtils.isNullString(maxText) &&
                    DecimalUtils.compareStrings(text, maxText) > 0 && amountWatcher != null) {
                if (mEtTransferAmount != null) {
                    // The watcher is detached around this setText so replacing the text with the
                    // limit does not run these checks again.
                    mEtTransferAmount.removeTextChangedListener(amountWatcher);
                    mEtTransferAmount.setText(maxText);
                    mEtTransferAmount.setSelection(mEtTransferAmount.length());
                    mEtTransferAmount.addTextChangedListener(amountWatcher);
                }
            }
        }
    }

    public void showAvailableTransferTips() {
        ConfirmDialog dialog = new ConfirmDialog(this);

        // Only the margin type has a rate to explain; for other types the message is empty and the
        // icon is hidden anyway.
        String message = transferType == TRANSFER_TYPE_MARGIN ?
                getString(R.string.available_trans_tips, transferRate) : "";

        dialog.setMessage(message);
        // The dialog can only be closed with its positive button.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setPositiveText(getString(R.string.i_know));

        dialog.show();
    }

    final void showCoinTypeSelector() {
        SingleChoiceDialog dialog = new SingleChoiceDialog(this);
        dialog.setItems(coinTypes);

        // Preselects the current coin of whichever type is active.
        if (transferType == TRANSFER_TYPE_SPOT) {
            dialog.setSelectedValue(investCoinType);
        } else if (transferType == TRANSFER_TYPE_MARGIN) {
            dialog.setSelectedValue(this.useBuyAsset ? this.buyAssetType : this.sellAssetType);
        } else if (transferType == TRANSFER_TYPE_PERPETUAL) {
            dialog.setSelectedValue(perpetualCoinType);
        }

        dialog.setOnItemClickListener((position, value) -> {
            if (transferType == TRANSFER_TYPE_MARGIN) {
                // Position 0 is the sell asset because loadCoinTypes adds sell before buy.
                this.useBuyAsset = position != 0;
            } else if (transferType == TRANSFER_TYPE_SPOT) {
                // A new investment or perpetual coin needs its server limit fetched, which redraws
                // on reply.
                investCoinType = value;
                fetchInvestTransferData();
            } else if (transferType == TRANSFER_TYPE_PERPETUAL) {
                perpetualCoinType = value;
                fetchPerpetualTransferAmount(value);
            }

            // The redraw also clears the amount field.
            refreshViews();
            refreshAvailableAmount();
        });

        dialog.setOnDismissListener(dialog1 -> mSelectorViewCoinType.collapseArrow());
        dialog.show();
    }


    final void showMarketSelector() {
        final SingleChoiceDialog dialog = new SingleChoiceDialog(this);
        // Names and marginMarkets share one order, so the tapped position selects the matching
        // market.
        dialog.setItems(marketNames);
        dialog.setSelectedValue(sellAssetType + "/" + buyAssetType);

        dialog.setOnItemClickListener((position, value) -> {
            if (this.transferType == TRANSFER_TYPE_MARGIN) {
                this.selectedMarket = this.marginMarkets.get(position);
            }

            updateSelectedMarket();

            // market 变化，重新初始化展示币种
            loadCoinTypes();

            // 默认选择卖方资产
            this.useBuyAsset = false;

            refreshViews();
            // Re-reads the TradeDataStore snapshots and recomputes the limit for the new market's
            // account.
            requestData();
        });

        dialog.setOnDismissListener(dialogInterface -> mSelectorViewMarketType.collapseArrow());

        dialog.show();
    }

    /**
     * Shared by both starters: a MarginMarket object for margin, a coin name string for the other
     * types.
     */
    public static final String EXTRA_MARKET = "market";
    private static final String EXTRA_TRANSFER_TYPE = "transfer_type";

    /**
     * Opens the margin type with the given market preselected, read back by applyIntentMarket.
     */
    public static void startWithMarginMarket(Context context, MarginMarket market) {
        Intent intent = new Intent(context, AssetsTransferActivity.class);
        intent.putExtra(EXTRA_MARKET, market);
        intent.putExtra(EXTRA_TRANSFER_TYPE, TRANSFER_TYPE_MARGIN);
        context.startActivity(intent);
    }

    /**
     * The name is read as investCoinType or perpetualCoinType by applyIntentMarket, depending on
     * the type passed.
     */
    public static void startWithMarket(Context context, String marketName, int transferType) {
        Intent intent = new Intent(context, AssetsTransferActivity.class);
        intent.putExtra(EXTRA_MARKET, marketName);
        intent.putExtra(EXTRA_TRANSFER_TYPE, transferType);
        context.startActivity(intent);
    }

}
