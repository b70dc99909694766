/*
 * Shows the position tiers of one perpetual market as a list, with the maintenance margin rate and
 * leverage of each tier, under a header that holds a market picker and a tip line. requestData and
 * pull-to-refresh both fetch the tiers of every market in a single call. The reply is parsed into
 * levelMap, keyed by market name, and updateTips then renders the tiers of the current market.
 * Switching market in the picker only re-reads levelMap and sends no new request. The tip line
 * appears only for a logged-in user with an active position in that market, and names the leverage
 * of the tier that covers the position's margin rate.
 */
package com.quarenia.trade.modules.contract.perpetual.info.perpetualinfo;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.component.dialog.BottomListDialog;
import com.quarenia.trade.base.component.listview.ListLoadListener;
import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter;
import com.quarenia.trade.base.component.listview.ListViewWrapper;
import com.quarenia.trade.base.component.listview.ListViewWrapperBuilder;
import com.quarenia.trade.base.component.listview.NoOpListLoadListener;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.datamanager.TradeDataStore;
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.model.perpetual.PerpetualPosition;
import com.quarenia.trade.model.perpetual.PerpetualPositionLevelItem;
import com.quarenia.trade.utils.ActivityUtils;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.CollectionUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.PerpetualMarketUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.widget.TextWithDrawableView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.trello.rxlifecycle2.android.ActivityEvent;
import unnamed.SwipeRefreshHandler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PerpetualPositionLevelActivity extends BaseActivity {

    /**
     * Market name read from the "market" intent extra in initViews and changed by the picker. It
     * is the key into levelMap and into the TradeDataStore position lookup.
     */
    private String market;

    /**
     * Tier lists per market name, filled by fetchLevels and read by updateTips. The map is rebuilt
     * only when a response carries a non-empty map; an empty or missing map leaves the previous
     * contents in place.
     */
    private final Map<String, List<PerpetualPositionLevelItem>> levelMap = new HashMap<>();

    private ListViewWrapper<PerpetualPositionLevelItem> listHelper;
    private ListMultiHolderAdapter<PerpetualPositionLevelItem> multiAdapter;
    /**
     * Renderer for every tier row. It holds the market name printed on each row, so updateTips
     * resets that name before it refreshes the list.
     */
    private PositionLevelAdapter levelAdapter;

    private TextWithDrawableView marketView;
    /**
     * Tip line inside the list header, assigned in initHeader. updateTips writes to it, so
     * initHeader must have run before any response arrives.
     */
    private TextView tipView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_perpetual_position_level;
    }

    @Override
    protected int getTitleResId() {
        return R.string.perpetual_position_info_maintenance_margin_rate;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // market must be set before getMarketName is called below, because that method looks it
        // up.
        Intent intent = getIntent();
        market = intent.getStringExtra("market");

        multiAdapter = new ListMultiHolderAdapter<>(this);
        levelAdapter = new PositionLevelAdapter(getMarketName());
        // Only view type 0 is registered, so every row is drawn by levelAdapter.
        multiAdapter.registerRenderer(0, levelAdapter);
        ListViewWrapperBuilder<PerpetualPositionLevelItem> builder =
                new ListViewWrapperBuilder<>(findViewById(R.id.list_view));
        SwipeRefreshHandler refreshHandler = new SwipeRefreshHandler(findViewById(R.id.swipe_refresh_handler));
        builder.setRefreshLayout(refreshHandler);
        builder.setLoadListener(createRefreshListener());
        builder.setAdapter(multiAdapter);
        listHelper = builder.build();

        // Runs after build() because the header is attached through listHelper.
        initHeader();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
    }

    @Override
    protected void requestData() {
        super.requestData();

        fetchLevels(1);
    }

    /**
     * Requests the tiers of all markets on an io thread and handles the reply on the main thread.
     * bindUntilEvent(DESTROY) drops the subscription when the activity is destroyed, so neither
     * callback touches views after that.
     */
    private void fetchLevels(int page) {
        HttpClient.getInstance()
                .getApi()
                .fetchPerpetualPositionLevel()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<Map<String, List<List<String>>>>>() {

                    @Override
                    public void onError(ResponseError error) {
                        // On failure only the refresh spinner is stopped; the list and levelMap
                        // keep what they already held.
                        listHelper.finishRefresh();
                    }

                    @Override
                    public void onSuccess(HttpResult<Map<String, List<List<String>>>> result) {
                        // The data maps a market name to rows of strings. Each row is read by
                        // position as start, end, leverage and margin rate, so every row needs at
                        // least four entries or get() throws.
                        Map<String, List<List<String>>> resultMap = result.getData();
                        if (CollectionUtils.isMapNotEmpty(resultMap)) {
                            levelMap.clear();
                            Set<String> marketSet = resultMap.keySet();
                            for (String market : marketSet) {
                                List<List<String>> markets = resultMap.get(market);
                                // Markets with a null or empty row list get no entry, so
                                // updateTips shows an empty list for them.
                                if (!CollectionUtils.isCollectionNotEmpty(markets)) {
                                    continue;
                                }
                                List<PerpetualPositionLevelItem> items = new ArrayList<>();
                                for (int i = 0; i < markets.size(); i++) {
                                    List<String> levels = markets.get(i);
                                    PerpetualPositionLevelItem item = new PerpetualPositionLevelItem();
                                    item.setStart(levels.get(0));
                                    item.setEnd(levels.get(1));
                                    item.setLeverage(levels.get(2));
                                    item.setMarginRate(levels.get(3));
                                    items.add(item);
                                }
                                levelMap.put(market, items);
                            }
                        }
                        // Called even when the map is empty, so the list and tip are redrawn from
                        // whatever levelMap now holds.
                        updateTips();
                    }
                });
    }

    private ListLoadListener createRefreshListener() {
        // Only pull-to-refresh triggers a new fetch; load-more does nothing.
        return new NoOpListLoadListener() {

            @Override
            public void onRefresh() {
                fetchLevels(1);
            }

            @Override
            public void onLoadMore() {
            }
        };
    }

    /**
     * Label for the rows. It is the market's stock when its type is 1 and a fixed string resource
     * otherwise; an unknown market gives an empty string.
     */
    private String getMarketName() {
        PerpetualMarketInfo info = PerpetualMarketUtils.getMarketByName(market);
        if (info == null) {
            return "";
        }
        return info.getType() == 1
                ? info.getStock()
                : getString(R.string.perpetual_info_activity_text);
    }

    /**
     * Returns at once if the activity is no longer alive, so no dialog is shown on a finishing
     * window. The arrow points up while the dialog is open, and the dismiss listener sets it back
     * to down.
     */
    private void showMarketPicker(TextWithDrawableView dropdownView) {
        if (!ActivityUtils.isActivityAlive(this)) {
            return;
        }

        dropdownView.setDrawableEnd(
                ContextCompat.getDrawable(this, R.drawable.common_spinner_up_icon));
        // Show the market picker dialog
        List<String> marketNameList = PerpetualMarketUtils.getOnlineMarketNames();
        BottomListDialog dialog = new BottomListDialog(this, marketNameList, market);
        dialog.setOnItemClickListener((position, marketName) -> {
            dialog.dismiss();
            // Choosing the market already shown only closes the dialog.
            if (marketName.equals(market)) {
                return;
            }
            market = marketName;
            // Redraws from the cached levelMap; no request is made for the new market.
            updateTips();
            dropdownView.setText(marketName);
        });
        dialog.show();
        dialog.setOnDismissListener(dialog1 -> dropdownView.setDrawableEnd(
                ContextCompat.getDrawable(PerpetualPositionLevelActivity.this, R.drawable.common_spinner_down)));
    }

    /**
     * Redraws the rows and the tip line for the current market. The list is always refreshed, with
     * an empty list when the market has no tiers. The tip is hidden and its text cleared when the
     * user has no token, the market has no tiers, no active position exists for it, or the
     * position's maintenance margin is empty.
     */
    private void updateTips() {
        levelAdapter.setMarketName(getMarketName());
        List<PerpetualPositionLevelItem> levels = levelMap.get(market);
        if (CollectionUtils.isCollectionNotEmpty(levels)) {
            listHelper.refreshData(levels);
        } else {
            listHelper.refreshData(Collections.emptyList());
        }

        if (!UserSession.hasToken(AppContextHolder.getContext())
                || !CollectionUtils.isCollectionNotEmpty(levels)) {
            tipView.setVisibility(View.GONE);
            tipView.setText("");
            return;
        }
        PerpetualPosition position = TradeDataStore.getInstance().getActivePosition(market);
        if (position == null) {
            tipView.setVisibility(View.GONE);
            tipView.setText("");
            return;
        }

        String usedMarginRate = position.getMaintainMargin();
        if (StringUtils.isNullString(usedMarginRate)) {
            tipView.setVisibility(View.GONE);
            tipView.setText("");
            return;
        }

        // Converts the ratio to a percentage for display: 0.005 times 100 gives 0.500, which is
        // then passed through trimToEightDecimals. The tier comparison below still uses the raw
        // ratio.
        String showMarginRate = DecimalUtils.multiply(usedMarginRate, "100").toPlainString();
        showMarginRate = DecimalUtils.trimToEightDecimals(showMarginRate);
        String leverage = "";
        // Takes the first tier, in server order, whose margin rate is at least the position's
        // rate. With tier rates 0.005 and 0.01 and a used rate of 0.007, the first check fails and
        // the second tier's leverage is taken. If no tier qualifies, leverage stays empty.
        for (int i = 0; i < levels.size(); i++) {
            PerpetualPositionLevelItem item = levels.get(i);

            if (DecimalUtils.compareStrings(usedMarginRate, item.getMarginRate()) <= 0) {
                leverage = item.getLeverage();
                break;
            }
        }
        tipView.setVisibility(View.VISIBLE);
        tipView.setText(getResources().getString(R.string.perpetual_position_level_tip, showMarginRate, leverage));
    }

    /**
     * Builds the header with the market name and the tip line and adds it to the list. A click on
     * the market name opens the picker.
     */
    protected void initHeader() {
        View header = LayoutInflater.from(this).inflate(R.layout.layout_perpetual_info_activity_add_level_header, null, false);
        marketView = header.findViewById(R.id.tv_market);
        tipView = header.findViewById(R.id.tv_tip);

        marketView.setText(market);
        marketView.setOnClickListener(v -> showMarketPicker(marketView));

        listHelper.addHeaderView(header);
    }
}
