/*
 * Shows a longer order-book depth list for one perpetual market, along with its last price and the
 * change from the previous price. initData reads the market and the price-merge step from the
 * launching intent, builds the depth adapter, asks PerpetualDepthConfig for depth, and pulls any
 * cached state from TradeDataStore. bindListeners registers on EventBus, so depth and state events
 * keep the list and the price current. Two popups change the row count or the merge step, and both
 * end in applyDepthSettings, which updates the labels, the adapter and the depth request together.
 */
package com.quarenia.trade.modules.quotation.perpetualmarketinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.ContextCompat;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.datamanager.TradeDataStore;
import com.quarenia.trade.event.perpetual.PerpetualStateUpdateEvent;
import com.quarenia.trade.model.perpetual.PerpetualDepthData;
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.model.perpetual.PerpetualStateData;
import com.quarenia.trade.utils.ActivityUtils;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.CollectionUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.DensityUtils;
import com.quarenia.trade.widget.DigitalFontTextView;
import com.quarenia.trade.widget.TextWithDrawableView;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.SelectableStringAdapter;
import unnamed.PerpetualDepthConfig;
import unnamed.PerpetualTradeDepthAdapter;

public class PerpetualMoreStallsActivity extends BaseActivity {

    /**
     * Market read from the intent in initData; while it is null, both popups return without
     * showing anything.
     */
    private PerpetualMarketInfo marketInfo;
    /**
     * Name of marketInfo, matched against incoming depth events and used as the key into the state
     * map.
     */
    private String marketName;
    /**
     * Current price-merge step as a string, chosen from marketInfo.getMerge(); it is shown in
     * mergeView and passed to both the adapter and the depth request.
     */
    private String depthAccuracy;
    private PerpetualTradeDepthAdapter depthAdapter;
    /**
     * Decimal places for amounts, taken from the market; it stays 0 when no market was passed.
     */
    private int amountPrecision;
    /**
     * Decimal places for prices, reloaded from marketInfo on each price update.
     */
    private int moneyPrecision;
    private TextWithDrawableView mergeView;
    private ListView listView;
    private TextWithDrawableView depthCountView;
    /**
     * Last price shown, already rounded down to moneyPrecision; starting at "0" makes the first
     * update count as having no previous price.
     */
    private String lastPrice = "0";
    private TextWithDrawableView changeView;
    private DigitalFontTextView lastPriceView;
    private Drawable downDrawable;
    private Drawable upDrawable;
    /**
     * Number of depth rows requested and shown. This class only ever sets 20 or 50, and
     * refreshDepthLabels shows a blank label for any other value.
     */
    protected int depthLimit = 50;

    /**
     * The two extra keys must match the ones initData reads back; the market is read there with
     * getSerializableExtra.
     */
    public static void start(Context context, PerpetualMarketInfo marketInfo, String depthAccuracy) {
        Intent intent = new Intent(context, PerpetualMoreStallsActivity.class);
        intent.putExtra("marketInfo", marketInfo);
        intent.putExtra("depthAccuracy", depthAccuracy);
        context.startActivity(intent);
    }

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected int getTitleResId() {
        return R.string.more_stalls;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_perpetual_more_stalls;
    }

    /**
     * Looks up the views and loads the up and down arrows that updateChangeView uses; initData
     * needs listView from here to attach the adapter.
     */
    @Override
    protected void initViews() {
        super.initViews();
        listView = findViewById(R.id.list_view_trade_depth);
        depthCountView = findViewById(R.id.text_view_depth_count);
        mergeView = findViewById(R.id.text_view_depth_merge);
        lastPriceView = findViewById(R.id.text_view_last_price);
        changeView = findViewById(R.id.text_view_change);
        downDrawable = ContextCompat.getDrawable(this, R.drawable.ic_last_price_down_red);
        upDrawable = ContextCompat.getDrawable(this, R.drawable.ic_last_price_up_green);
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * Only the two header labels reach the switch, because bindListeners makes this activity their
     * click listener; the base handler has already run for every id.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_view_depth_count:
                showDepthPopup(v);
                break;
            case R.id.text_view_depth_merge:
                showMergePopup(v);
                break;
            default:
                break;
        }
    }

    /**
     * Maps depthLimit to its label text; for example, 20 gives depth_count_20, while a value other
     * than 20 or 50 leaves the count label empty.
     */
    private void refreshDepthLabels() {
        String countText;
        switch (depthLimit) {
            case 20:
                countText = getString(R.string.depth_count_20);
                break;
            case 50:
                countText = getString(R.string.depth_count_50);
                break;
            default:
                countText = "";
                break;
        }
        mergeView.setText(depthAccuracy);
        depthCountView.setText(countText);
    }

    /**
     * Lists the market's merge steps with the current one marked, and returns early if the
     * activity is not alive or no market is loaded.
     */
    private void showMergePopup(View anchor) {
        Activity activity = this;
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }

        if (marketInfo != null) {
            ListPopupWindow popup = new ListPopupWindow(activity);
            SelectableStringAdapter adapter = new SelectableStringAdapter(activity);
            adapter.setItems(marketInfo.getMerge());
            adapter.setSelected(depthAccuracy);
            popup.setAdapter(adapter);
            popup.setAnchorView(anchor);
            // Fixed popup width of 110 dp, converted to pixels for the current screen density.
            popup.setWidth(DensityUtils.dp2px(AppContextHolder.getContext(), 110.0F));
            popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            popup.setModal(true);
            popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    popup.dismiss();
                    // The position indexes the same merge list the adapter was given; if that list
                    // is now null or empty, the step is kept, but the settings are still
                    // reapplied.
                    if (marketInfo.getMerge() != null && marketInfo.getMerge().size() > 0) {
                        depthAccuracy = marketInfo.getMerge().get(position);
                    }
                    applyDepthSettings();
                }
            });
            popup.show();
        }
    }

    /**
     * Offers the row counts from R.array.depth_count. The selected entry is matched by building
     * depthLimit plus depth_item_suffix, so that text must equal an array entry for the mark to
     * appear.
     */
    private void showDepthPopup(View anchor) {
        Activity activity = this;
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        if (marketInfo != null) {
            ListPopupWindow popup = new ListPopupWindow(activity);
            SelectableStringAdapter adapter = new SelectableStringAdapter(activity);
            adapter.setItems(Arrays.asList(getResources().getStringArray(R.array.depth_count)));
            adapter.setSelected(depthLimit + getString(R.string.depth_item_suffix));
            popup.setAdapter(adapter);
            popup.setAnchorView(anchor);
            popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            popup.setModal(true);
            popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    popup.dismiss();
                    // Position 0 maps to 20 rows and position 1 to 50; any other position keeps
                    // the current limit.
                    switch (position) {
                        case 0:
                            depthLimit = 20;
                            break;
                        case 1:
                            depthLimit = 50;
                            break;
                        default:
                            break;
                    }
                    applyDepthSettings();
                }
            });
            popup.show();
        }
    }

    /**
     * Runs after either popup choice and renews the depth request with the new limit and step, so
     * later depth events match the chosen layout. marketInfo is non-null here because both popups
     * check it.
     */
    private void applyDepthSettings() {
        refreshDepthLabels();
        depthAdapter.setMaxRows(depthLimit);
        depthAdapter.setPricePrecision(depthAccuracy);
        PerpetualDepthConfig.getInstance().requestDepth(marketInfo.getName(), depthLimit, depthAccuracy);
    }

    /**
     * Shows this market's last price, rounded down to moneyPrecision. A missing map, name or entry
     * leaves the display unchanged, as does a rounded price equal to a non-zero lastPrice. While
     * lastPrice is still zero, the change label is hidden and the price uses the neutral color.
     */
    private void updateLastPrice(Map<String, PerpetualStateData> dataMap) {
        if (dataMap == null || dataMap.size() <= 0) {
            return;
        }

        if (TextUtils.isEmpty(marketName)) {
            return;
        }
        moneyPrecision = marketInfo.getMoneyPrec();
        PerpetualStateData stateData = dataMap.get(marketName);
        if (stateData == null) {
            return;
        }
        String last = DecimalUtils.setScaleDown(stateData.getLast(), moneyPrecision);

        if (DecimalUtils.signumString(lastPrice) != 0 && DecimalUtils.compareStrings(lastPrice, last) == 0) {
            return;
        }
        if (DecimalUtils.signumString(lastPrice) <= 0) {
            changeView.setVisibility(View.GONE);
            lastPriceView.setTextColor(getResources().getColor(R.color.text_1E2329));
        } else {
            changeView.setVisibility(View.VISIBLE);
            // Must run before lastPrice is overwritten below, because the change is measured
            // against the old value.
            updateChangeView(last);
        }
        lastPrice = DecimalUtils.setScaleDown(last, moneyPrecision);
        lastPriceView.setText(lastPrice);
    }

    /**
     * A price below lastPrice gets the down arrow, the negative color and "-"; an equal or higher
     * price gets up, positive and "+". The size is |lastPrice − new| rounded down; for example,
     * lastPrice 100.50 and new 100.25 show "-0.25", and the last-price text takes the same color.
     */
    private void updateChangeView(String newPriceStr) {
        int color = getResources().getColor(R.color.tradePositiveColor);
        String symbol;
        if (DecimalUtils.compareStrings(newPriceStr, lastPrice) < 0) {
            changeView.setDrawableStart(downDrawable);
            color = getResources().getColor(R.color.tradeNegativeColor);
            symbol = "-";
        } else {
            changeView.setDrawableStart(upDrawable);
            color = getResources().getColor(R.color.tradePositiveColor);
            symbol = "+";
        }

        BigDecimal changeValue = DecimalUtils.subtract(lastPrice, newPriceStr);
        String changeStr = DecimalUtils.absPlainString(changeValue);
        changeStr = DecimalUtils.setScaleDown(changeStr, moneyPrecision);
        changeView.setText(symbol + changeStr);
        changeView.setTextColor(color);
        lastPriceView.setTextColor(color);
    }

    /**
     * Reads the shared perpetual state map from TradeDataStore and skips the update when
     * CollectionUtils reports it empty.
     */
    private void refreshFromStateMap() {
        HashMap<String, PerpetualStateData> dataMap = TradeDataStore.getInstance().getPerpetualStates();
        if (!CollectionUtils.isMapNotEmpty(dataMap)) {
            return;
        }
        updateLastPrice(dataMap);
    }

    /**
     * The isRegistered check stops a second registration, which EventBus rejects with an
     * exception.
     */
    @Override
    protected void bindListeners() {
        super.bindListeners();
        depthCountView.setOnClickListener(this);
        mergeView.setOnClickListener(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Runs on the main thread because it changes views. Depth for other markets is ignored; for
     * this one, the price is refreshed first, then the adapter gets the current merge step and the
     * new depth.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPerpetualDepthUpdate(PerpetualDepthData depthData) {
        if (depthData == null) return;

        String market = depthData.getMarket();
        if (marketName.equals(market)) {
            refreshFromStateMap();
            depthAdapter.setPricePrecision(depthAccuracy);
            depthAdapter.setDepthData(depthData);
        }
    }

    /**
     * The event's contents are not read; any state change triggers a reread of the whole state
     * map.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPerpetualStateUpdate(PerpetualStateUpdateEvent event) {
        refreshFromStateMap();
    }

    /**
     * After reading the extras, it sets up the adapter with the row limit and amount precision,
     * draws the labels, requests depth for this market and shows any cached price. Without a
     * market extra, marketName stays null and amountPrecision 0, but the request is still made.
     */
    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent != null) {
            marketInfo = (PerpetualMarketInfo) intent.getSerializableExtra("marketInfo");
            depthAccuracy = getIntent().getStringExtra("depthAccuracy");
            if (marketInfo != null) {
                marketName = marketInfo.getName();
                amountPrecision = marketInfo.getAmountPrec();
            }
        }
        depthAdapter = new PerpetualTradeDepthAdapter();
        depthAdapter.setMaxRows(depthLimit);
        depthAdapter.setAmountPrecision(amountPrecision);
        listView.setAdapter(depthAdapter);
        refreshDepthLabels();
        PerpetualDepthConfig.getInstance().requestDepth(marketName, depthLimit, depthAccuracy);
        refreshFromStateMap();
    }
}
