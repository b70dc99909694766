/*
 * Shows an order-book depth screen for one market, with a price header above it. The market item
 * and the initial accuracy come from the launching Intent, and the depth feed is subscribed
 * through DepthConfig. Updates arrive over EventBus on the main thread: depth data goes to the
 * adapter and refreshes the price, and a state update refreshes only the price. In bidding mode
 * the price comes from the last depth data; otherwise it comes from the states in TradeDataStore.
 * Two popups change the row count or the accuracy, and either change re-subscribes through
 * refreshDepth.
 */
package com.quarenia.trade.modules.quotation.marketinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.ContextCompat;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.datamanager.TradeDataStore;
import com.quarenia.trade.event.StateUpdateEvent;
import com.quarenia.trade.model.assets.state.StateData;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.model.perpetual.PerpetualDepthData;
import com.quarenia.trade.model.websocket.trade.DepthData;
import com.quarenia.trade.utils.ActivityUtils;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.CollectionUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.DensityUtils;
import com.quarenia.trade.utils.MarketInfoUtils;
import com.quarenia.trade.widget.DigitalFontTextView;
import com.quarenia.trade.widget.TextWithDrawableView;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.DepthAdapter;
import unnamed.DepthConfig;
import unnamed.SelectableStringAdapter;

public class MoreStallsActivity extends BaseActivity implements View.OnClickListener {

    private TextWithDrawableView accuracyView;
    private TextWithDrawableView depthCountView;

    private DigitalFontTextView priceView;
    private TextWithDrawableView changeView;
    private ListView listView;
    /**
     * "0" means no previous price yet, so the first state update shows the price without a change
     * row.
     */
    private String lastPrice = "0";
    private Drawable fallDrawable;
    private Drawable riseDrawable;
    private DepthAdapter depthAdapter;
    /**
     * Only 20 and 50 have labels and popup positions; the value is the row cap passed to the
     * adapter and to the subscription.
     */
    protected int depthCount = 50;
    /**
     * Starts as the Intent value and is replaced by the accuracy popup; it is sent both to the
     * adapter and to the subscription.
     */
    private String depthAccuracy;

    private String market;
    /**
     * Latest depth for this market; refreshPrice reads its last price in bidding mode.
     */
    private DepthData depthData;
    private MarketInfoItem marketInfoItem;
    /**
     * Set in updateTickerFromStates before updateChangeView reads it, so the change text uses the
     * same scale as the price.
     */
    private int pricePrecision;

    /**
     * The extra keys must match the ones requestData reads back; the item is read with
     * getSerializableExtra.
     */
    public static void start(Context context, MarketInfoItem marketInfoItem, String depthAccuracy) {
        Intent intent = new Intent(context, MoreStallsActivity.class);
        intent.putExtra("marketInfo", marketInfoItem);
        intent.putExtra("depthAccuracy", depthAccuracy);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_stalls;
    }

    @Override
    protected int getTitleResId() {
        return R.string.depth;
    }

    @Override
    protected void initViews() {
        super.initViews();
        listView = (ListView) findViewById(R.id.list_view);

        depthCountView = (TextWithDrawableView) findViewById(R.id.tv_depth_count);
        accuracyView = (TextWithDrawableView) findViewById(R.id.tv_accuracy);
        priceView = (DigitalFontTextView) findViewById(R.id.tv_price);
        changeView = (TextWithDrawableView) findViewById(R.id.tv_change);

        fallDrawable = ContextCompat.getDrawable(this, R.drawable.ic_arrow_drop_down_red_24dp);
        riseDrawable = ContextCompat.getDrawable(this, R.drawable.ic_arrow_drop_up_green_24dp);
    }

    @Override
    protected boolean isBackEnabled() {
        return false;
    }

    @Override
    protected boolean needsDataPreload() {
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_depth_count:
                showDepthCountPopup(v);
                break;
            case R.id.tv_accuracy:
                showAccuracyPopup(v);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateUpdateEvent(StateUpdateEvent event) {
        refreshPrice();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateDepth(final DepthData depthData) {
        // Perpetual depth is a subclass of DepthData, so it would also be delivered here and must
        // be filtered out explicitly.
        if (depthData == null || depthData instanceof PerpetualDepthData) {
            return;
        }
        final String market = depthData.getMarket();
        // market is set in requestData from the Intent; depth for other markets is dropped.
        if (this.market.equals(market)) {
            this.depthData = depthData;
            refreshPrice();
            // Precision is set before setDepth so the new rows are formatted with the current
            // accuracy.
            depthAdapter.setPricePrecision(depthAccuracy);
            depthAdapter.setDepth(depthData);
        }
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        depthCountView.setOnClickListener(this);
        accuracyView.setOnClickListener(this);

        // EventBus rejects registering the same subscriber twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void requestData() {
        super.requestData();
        Intent intent = getIntent();
        if (intent != null) {
            marketInfoItem = (MarketInfoItem) intent.getSerializableExtra("marketInfo");
            depthAccuracy = getIntent().getStringExtra("depthAccuracy");
            if (marketInfoItem != null) {
                market = marketInfoItem.getMarket();
            }
        }

        depthAdapter = new DepthAdapter(this);
        // The row cap is set before the adapter is attached and before the first depth arrives.
        depthAdapter.setMaxRows(depthCount);
        listView.setAdapter(depthAdapter);
        updateDisplayTexts();

        // The first subscription uses the defaults: 50 rows and the accuracy passed in by the
        // caller.
        DepthConfig.getInstance().subscribeDepth(market, depthCount, depthAccuracy);
        refreshPrice();
    }

    private void updateDisplayTexts() {

        String depthCountText = "";
        // A depthCount other than 20 or 50 leaves the label empty.
        switch (depthCount) {
            case 20:
                depthCountText = getString(R.string.depth_20);
                break;
            case 50:
                depthCountText = getString(R.string.depth_50);
                break;
        }

        accuracyView.setText(depthAccuracy);
        depthCountView.setText(depthCountText);
    }

    /**
     * 显示精度table以及展示以及设置选择精度监听
     */
    private void showAccuracyPopup(View anchor) {
        if (!ActivityUtils.isActivityAlive(this)) {
            return;
        }
        if (marketInfoItem == null) {
            return;
        }
        final ListPopupWindow popup = new ListPopupWindow(this);
        SelectableStringAdapter adapter = new SelectableStringAdapter(this);
        // The choices are the market's merge list, and the current accuracy string is highlighted
        // when it equals an entry.
        adapter.setItems(marketInfoItem.getMerge());
        adapter.setSelected(depthAccuracy);
        popup.setAdapter(adapter);
        popup.setAnchorView(anchor);
        popup.setWidth(DensityUtils.dp2px(AppContextHolder.getContext(), 110.0F));
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
                List<String> merge = marketInfoItem.getMerge();
                // position indexes the same merge list shown in the popup; a null or empty list
                // keeps the old accuracy.
                if (merge != null && merge.size() > 0) {
                    depthAccuracy = marketInfoItem.getMerge().get(position);
                }
                // Runs even when the same entry is picked, so the feed is re-subscribed anyway.
                refreshDepth();
            }
        });

        popup.show();
    }

    /**
     * 展示深度数量table以及设置选择监听
     */
    private void showDepthCountPopup(View anchor) {
        if (!ActivityUtils.isActivityAlive(this)) {
            return;
        }
        if (marketInfoItem == null) {
            return;
        }
        final ListPopupWindow popup = new ListPopupWindow(this);
        SelectableStringAdapter adapter = new SelectableStringAdapter(this);
        adapter.setItems(Arrays.asList(getResources().getStringArray(R.array.depth_count_array)));
        // The highlighted text is the count plus the deal_count suffix, so it only matches when
        // depth_count_array entries are built the same way.
        adapter.setSelected(depthCount + getString(R.string.deal_count));
        popup.setAdapter(adapter);
        popup.setAnchorView(anchor);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();

                // Position 0 maps to 20 and 1 maps to 50; any other position keeps the current
                // count.
                switch (position) {
                    case 0:
                        depthCount = 20;
                        break;
                    case 1:
                        depthCount = 50;
                        break;
                }

                refreshDepth();
            }
        });

        popup.show();
    }

    /**
     * 刷新深度数据
     */
    private void refreshDepth() {
        updateDisplayTexts();

        // The adapter gets the new cap and precision before re-subscribing, so incoming depth is
        // already shown with them.
        depthAdapter.setMaxRows(depthCount);
        depthAdapter.setPricePrecision(depthAccuracy);

        DepthConfig.getInstance().subscribeDepth(marketInfoItem.getMarket(), depthCount, depthAccuracy);
    }


    private void updateTickerFromStates(Map<String, StateData> statesMap) {
        // Make sure:
        // 1. the states data should exist in Map.
        if (statesMap == null || statesMap.size() <= 0) {
            return;
        }
        // 2. theoretically speaking, the market parameter should never be empty.
        if (TextUtils.isEmpty(market)) {
            return;
        }
        // 3. states 数据中应该要包含必要的数据
        if (!statesMap.containsKey(market)) {
            return;
        }
        // The price scale is the number of places of the market's buy asset.
        pricePrecision = marketInfoItem.getBuyAssetTypePlaces();

        final StateData state = statesMap.get(market);
        if (state == null) {
            return;
        }

        final String newPrice = DecimalUtils.setScaleDown(state.getLast(), pricePrecision);

        // 4. 之前的价格比较如果是 0，给他设定为最新的即可
        if (DecimalUtils.signumString(lastPrice) != 0) {
            // 5. 之前价格有意义，现在的和之前的相同就可以忽略了
            if (DecimalUtils.compareStrings(lastPrice, newPrice) == 0) {
                return;
            }
        }
        // A negative stored price also counts as meaningless and hides the change row.
        if (DecimalUtils.signumString(lastPrice) <= 0) {
            // 涨跌幅没有意义
            changeView.setVisibility(View.GONE);
            priceView.setTextColor(getResources().getColor(R.color.colorTextContentDark));
        } else {
            // This must run before lastPrice is overwritten below, because it compares and
            // subtracts against the previous price.
            changeView.setVisibility(View.VISIBLE);
            // 更新涨跌幅和涨跌状态
            updateChangeView(newPrice);
        }

        // 更新当前价格
        lastPrice = DecimalUtils.setScaleDown(newPrice, pricePrecision);
        priceView.setText(lastPrice);
    }

    /**
     * A lower new price gets "-", red and the fall arrow; an equal or higher one gets "+", green
     * and the rise arrow. The text is the absolute difference at pricePrecision.
     */
    private void updateChangeView(String newPrice) {
        int color;
        final int green = getResources().getColor(R.color.colorGreen);
        final int red = getResources().getColor(R.color.colorRed);
        final String sign;
        if (DecimalUtils.compareStrings(newPrice, lastPrice) < 0) {
            sign = "-";
            changeView.setDrawableStart(fallDrawable);
            color = red;
        } else {
            sign = "+";
            changeView.setDrawableStart(riseDrawable);
            color = green;
        }

        // The sign comes from the comparison above, so only the magnitude is kept here. Example:
        // last 1.20, new 1.25 gives -0.05, which becomes "+0.05" in green.
        final BigDecimal result = DecimalUtils.subtract(lastPrice, newPrice);
        String changeString = DecimalUtils.absPlainString(result);
        changeString = DecimalUtils.setScaleDown(changeString, pricePrecision);
        changeView.setText(sign + changeString);
        changeView.setTextColor(color);
        // The price text takes the same color as the change, so both show the direction.
        priceView.setTextColor(color);
    }

    private void refreshPrice() {
        final String market = marketInfoItem.getMarket();
        // Bidding markets take their price from the depth feed and always show it green; other
        // markets take it from the shared states map.
        if (MarketInfoUtils.isBidding(marketInfoItem)) {
            // Depth left over from another market is ignored, and with no depth yet the price is
            // left unchanged.
            if (depthData != null && market.equals(depthData.getMarket())) {
                final String price = depthData.getLast();
                priceView.setText(price);

                int color;
                final int green = getResources().getColor(R.color.colorGreen);
                color = green;
                priceView.setTextColor(color);
            }
        } else {
            // 来自 state 的数据
            final HashMap<String, StateData> states = TradeDataStore.getInstance().getStates();
            // A null or empty states map leaves the current price and colors as they are.
            if (!CollectionUtils.isMapNotEmpty(states)) {
                return;
            }
            updateTickerFromStates(states);
        }
    }
}
