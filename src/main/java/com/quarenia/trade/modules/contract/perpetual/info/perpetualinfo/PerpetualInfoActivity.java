/*
 * Shows contract details, index price sources and position tiers for one perpetual market, with a
 * picker to switch markets. The starting market arrives as a serialized extra through start and
 * handleIntent, and updateMarketInfo fills the detail rows from it. requestData reads the online
 * market list locally and sends two requests: one for index sources keyed by market name and one
 * for the position tiers of all markets. Each success handler caches its map and redraws only the
 * current market's part. onMarketClick redraws all three parts from these caches. updateLevelTip
 * needs levelTip and marketItem, which initViews creates.
 */
package com.quarenia.trade.modules.contract.perpetual.info.perpetualinfo;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter;
import com.quarenia.trade.base.component.listview.ListViewWrapper;
import com.quarenia.trade.base.component.listview.ListViewWrapperBuilder;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.datamanager.TradeDataStore;
import com.quarenia.trade.model.perpetual.PerpetualIndexBean;
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.model.perpetual.PerpetualPosition;
import com.quarenia.trade.model.perpetual.PerpetualPositionLevelItem;
import com.quarenia.trade.utils.AnimationUtil;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.CollectionUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.PerpetualMarketUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.trello.rxlifecycle2.android.ActivityEvent;
import unnamed.SingleChoiceDialog;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PerpetualInfoActivity extends BaseActivity {

    @BindView(R.id.tv_description)
    TextView mTvDescription;
    @BindView(R.id.ll_market)
    LinearLayout mLlMarket;
    @BindView(R.id.tv_market)
    TextView mTvMarket;
    @BindView(R.id.iv_market)
    ImageView mIvMarket;
    @BindView(R.id.pitem_pricing_coin)
    PerpetualInfoItemView mPITPricingCoin;
    @BindView(R.id.pitem_settlement_currency)
    PerpetualInfoItemView mPITSettlementCurrency;
    @BindView(R.id.pitem_value_per_contract)
    PerpetualInfoItemView mPITValuePerContract;
    @BindView(R.id.pitem_min_price_change)
    PerpetualInfoItemView mPITMinPriceChange;
    @BindView(R.id.pitem_min_amount_change)
    PerpetualInfoItemView mPITMinAmountChange;
    @BindView(R.id.pitem_index_source)
    PerpetualInfoItemView mPITIndexSource;

    private String marketName;
    private PerpetualMarketInfo marketInfo;
    /**
     * Names offered by the picker. loadMarkets rebuilds them; the list is final and cleared in
     * place, so calling it again never duplicates names.
     */
    private final List<String> marketNames = new ArrayList<>();
    private List<PerpetualMarketInfo> markets;
    /**
     * Null until loadIndexMap succeeds; keyed by market name.
     */
    private HashMap<String, PerpetualIndexBean> indexMap;
    /**
     * Tiers per market name, each built from rows of four strings; a non-empty response replaces
     * the whole map.
     */
    private final Map<String, List<PerpetualPositionLevelItem>> levelsByMarket = new HashMap<>();

    private ListMultiHolderAdapter<PerpetualPositionLevelItem> adapter;
    private ListViewWrapper<PerpetualPositionLevelItem> listHelper;
    /**
     * Row renderer registered for view type 0; its label is refreshed on each tier redraw.
     */
    private PositionLevelAdapter marketItem;
    /**
     * Text view inside the list header, assigned only in addLevelHeader.
     */
    private TextView levelTip;

    /**
     * The extra key here must match the one handleIntent reads.
     */
    public static void start(Context context, PerpetualMarketInfo perpetualMarketInfo) {
        Intent intent = new Intent(context, PerpetualInfoActivity.class);
        intent.putExtra("key_perpetual_market_info", perpetualMarketInfo);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_perpetual_info;
    }

    @Override
    protected int getTitleResId() {
        return R.string.perpetual_info_activity_text_2;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);

        marketInfo = (PerpetualMarketInfo) intent.getSerializableExtra("key_perpetual_market_info");
        if (marketInfo == null) {
            finish();
        }

        marketName = marketInfo.getName();
    }

    @Override
    protected void initViews() {
        super.initViews();

        updateMarketInfo();

        adapter = new ListMultiHolderAdapter<>(this);
        // The label is looked up from marketName, so handleIntent must already have set it.
        marketItem = new PositionLevelAdapter(getMarketTypeLabel());
        adapter.registerRenderer(0, marketItem);

        ListViewWrapperBuilder<PerpetualPositionLevelItem> builder = new ListViewWrapperBuilder<>((ListView) findViewById(R.id.lv_level));
        builder.setAdapter(adapter);
        listHelper = builder.build();

        // This needs listHelper, so it runs after the builder has built it.
        addLevelHeader();
    }

    @Override
    protected void requestData() {
        super.requestData();

        // The market list is read at once. The two requests can finish in any order, because each
        // handler draws its own part.
        loadMarkets();
        loadIndexMap();
        loadPositionLevels();
    }

    public void updateMarketInfo() {
        mTvDescription.setText(getString(R.string.perpetual_info_activity_description));
        mTvMarket.setText(marketInfo.getName());
        mPITPricingCoin.setItemValue(marketInfo.getMoney());
        // For type 1 the settlement currency is money and the contract value is counted in stock;
        // for other types the two swap.
        mPITSettlementCurrency.setItemValue(marketInfo.getType() == 1 ? marketInfo.getMoney() : marketInfo.getStock());
        // This is string concatenation: a multiplier of 1 with unit USD reads "1USD".
        mPITValuePerContract.setItemValue(marketInfo.getMultiplier() + (marketInfo.getType() == 1 ? marketInfo.getStock() : marketInfo.getMoney()));
        // The precision becomes an exponent, so moneyPrec 2 gives "1e-2", printed as 0.01 with the
        // money unit after it; precision 0 gives "1e-0", printed as 1.
        String  minPricePrecision = "1e" + "-" + marketInfo.getMoneyPrec();
        mPITMinPriceChange.setItemValue(new BigDecimal(minPricePrecision).toPlainString() + marketInfo.getMoney());
        String minAmountPrecision =  "1e" + "-" + marketInfo.getAmountPrec();
        // The minimum amount step is shown without a unit.
        mPITMinAmountChange.setItemValue(new BigDecimal(minAmountPrecision).toPlainString());
    }

    private void loadIndexMap() {
        HttpClient.getInstance().getApi().fetchPerpetualMarketIndexMap()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<HashMap<String, PerpetualIndexBean>>>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<HashMap<String, PerpetualIndexBean>> data) {
                        indexMap = data.getData();
                        updateIndexSources();
                    }
                });
    }

    private void updateIndexSources() {
        // Without a map, this starts a load whose success calls back here, so the row is filled
        // once data arrives.
        if (indexMap == null) {
            loadIndexMap();
            return;
        }
        PerpetualIndexBean index = indexMap.get(marketInfo.getName());
        // A market missing from the map leaves the row's existing text in place.
        if (index == null) {
            return;
        }
        List<PerpetualIndexBean.SourcesBean> sources =  index.getSources();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < sources.size(); i++) {
            // Each weight is scaled by 100 for display, so 0.25 is shown as 25 followed by %.
            String weight = DecimalUtils.trimToEightDecimals(DecimalUtils.multiply(sources.get(i).getWeight(), "100").toPlainString());
            sb.append(sources.get(i).getExchange()).append(" ").append(weight).append("%");
            // Sources are joined by newlines, with no newline after the last one.
            if (i < sources.size() - 1) {
                sb.append("\n");
            }
        }
        mPITIndexSource.setItemValue(sb.toString());
    }

    private void loadMarkets() {
        marketNames.clear();
        markets = PerpetualMarketUtils.getOnlineMarkets();
        // A null list leaves marketNames empty, which makes onMarketClick return at once.
        if (markets == null) {
            return;
        }
        for (int i = 0; i < markets.size(); i++) {
            marketNames.add(markets.get(i).getName());
        }
    }

    private String getMarketTypeLabel() {
        PerpetualMarketInfo market = PerpetualMarketUtils.getMarketByName(marketName);
        if (market == null) {
            return "";
        }
        // Type 1 markets are labelled with their stock name and others with a fixed string; an
        // unknown name gives an empty label.
        return market.getType() == 1 ? market.getStock() : getString(R.string.perpetual_info_activity_text);
    }

    private void loadPositionLevels() {
        HttpClient.getInstance().getApi().fetchPerpetualPositionLevel()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<Map<String, List<List<String>>>>>() {
                    @Override
                    public void onError(ResponseError error) {
                        // On error only the refresh state ends; cached tiers and the tip stay as
                        // they were.
                        listHelper.finishRefresh();
                    }

                    @Override
                    public void onSuccess(HttpResult<Map<String, List<List<String>>>> data) {
                        Map<String, List<List<String>>> originData = data.getData();
                        // An empty response keeps the old map, but the tip and list are still
                        // redrawn below.
                        if (CollectionUtils.isMapNotEmpty(originData)) {
                            levelsByMarket.clear();
                            Set<String> keys = originData.keySet();
                            for (String key : keys) {
                                List<List<String>> singleLevels = originData.get(key);
                                if (CollectionUtils.isCollectionNotEmpty(singleLevels)) {
                                    List<PerpetualPositionLevelItem> levels = new ArrayList<>();
                                    for (int i = 0; i < singleLevels.size(); i++) {
                                        List<String> positionLevel = singleLevels.get(i);
                                        PerpetualPositionLevelItem perpetualPositionLevel = new PerpetualPositionLevelItem();
                                        // Each row is read by position as start, end, leverage and
                                        // margin rate, so it must have at least four entries.
                                        perpetualPositionLevel.setStart(positionLevel.get(0));
                                        perpetualPositionLevel.setEnd(positionLevel.get(1));
                                        perpetualPositionLevel.setLeverage(positionLevel.get(2));
                                        perpetualPositionLevel.setMarginRate(positionLevel.get(3));
                                        levels.add(perpetualPositionLevel);
                                    }
                                    levelsByMarket.put(key, levels);
                                }
                            }
                        }
                        updateLevelTip();
                    }
                });
    }

    private void updateLevelTip() {
        // The renderer's label is updated before the rows are refreshed, so new rows draw with the
        // current market's label.
        marketItem.setMarketName(getMarketTypeLabel());
        List<PerpetualPositionLevelItem> levels = levelsByMarket.get(marketName);
        if (CollectionUtils.isCollectionNotEmpty(levels)) {
            listHelper.refreshData(levels);
        } else {
            // A market with no tiers gets an empty list, which clears the previous market's rows.
            listHelper.refreshData(Collections.emptyList());
        }
        boolean hasToken = UserSession.hasToken(AppContextHolder.getContext());
        // The tip is hidden when there is no login token, no tiers, no active position or no
        // maintenance margin.
        if (!hasToken || !CollectionUtils.isCollectionNotEmpty(levels)) {
            levelTip.setVisibility(View.GONE);
            levelTip.setText("");
            return;
        }
        PerpetualPosition perpetualPosition = TradeDataStore.getInstance().getActivePosition(marketName);
        if (perpetualPosition == null) {
            levelTip.setVisibility(View.GONE);
            levelTip.setText("");
            return;
        }
        String maintainMargin = perpetualPosition.getMaintainMargin();
        if (StringUtils.isNullString(maintainMargin)) {
            levelTip.setVisibility(View.GONE);
            levelTip.setText("");
            return;
        }
        // A maintenance margin of 0.008 is shown as 0.8 percent.
        String maintainMarginPercent = DecimalUtils.trimToEightDecimals(DecimalUtils.multiply(maintainMargin, "100").toPlainString());
        // Stays empty when no tier qualifies; the tip is then still shown, with an empty leverage.
        String leverage = "";
        // first level whose margin rate is not below the position's maintenance margin
        for (int i = 0; i < levels.size(); i++) {
            PerpetualPositionLevelItem level = levels.get(i);
            // With margin rates 0.005, 0.01 and 0.02 and a margin of 0.008, the first tier is
            // skipped (0.008 is above 0.005) and the second matches, so its leverage is used.
            if (DecimalUtils.compareStrings(maintainMargin, level.getMarginRate()) <= 0) {
                leverage = level.getLeverage();
                break;
            }
        }
        levelTip.setVisibility(View.VISIBLE);
        levelTip.setText(getResources().getString(R.string.perpetual_info_activity_level_tip, maintainMarginPercent, leverage));
    }

    protected void addLevelHeader() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // The header is inflated without a parent, then handed to the list helper, which attaches
        // it above the tier rows.
        View view = inflater.inflate(R.layout.layout_perpetual_info_activity_add_level_header, null, false);
        levelTip = view.findViewById(R.id.tv_unit_price_unit);
        listHelper.addHeaderView(view);
    }

    @OnClick(R.id.ll_market)
    public void onMarketClick() {
        // marketNames is never null; it is empty when no online market was found.
        if (marketNames == null || marketNames.isEmpty()) {
            return;
        }
        // The arrow turns forward while the dialog is open and turns back in the dismiss listener.
        AnimationUtil.rotateArrowForward(mIvMarket);
        SingleChoiceDialog dialog = new SingleChoiceDialog(this);
        dialog.setItems(marketNames);
        dialog.setSelectedValue(marketName);
        dialog.setOnItemClickListener((index, item) -> {
            // marketName must change before marketInfo is looked up. The three redraws use cached
            // data; only updateIndexSources makes a request, and only while indexMap is still
            // null.
            marketName = item;
            marketInfo = PerpetualMarketUtils.getMarketByName(marketName);
            mTvMarket.setText(marketName);
            updateMarketInfo();
            updateIndexSources();
            updateLevelTip();
        });
        dialog.setOnDismissListener((dialog1) -> {
            AnimationUtil.rotateArrowBack(mIvMarket);
        });
        dialog.show();
    }

}
