/*
 * Shows one trade order: a header with the order's status, time, prices, amounts and fees, and
 * below it a paged list of the order's fills fetched from the server ten at a time. start packs
 * the order id, account id and market into the intent, handleIntent reads them back under the same
 * keys, and initViews builds the list and header from them. Refresh and load-more both run
 * setUpRequestData with the shared page counter. Each response redraws the header through
 * showOrder, passes the order side to the row renderer, and hands the rows to the list controller.
 */
package com.quarenia.trade.modules.order.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.component.listview.ListLoadListener;
import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter;
import com.quarenia.trade.base.component.listview.ListViewWrapper;
import com.quarenia.trade.base.component.listview.ListViewWrapperBuilder;
import com.quarenia.trade.base.component.listview.NoOpListLoadListener;
import com.quarenia.trade.base.component.widget.QuareNiaEmptyView;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.model.trade.OrderDetailData;
import com.quarenia.trade.model.trade.OrderDetailItem;
import com.quarenia.trade.model.trade.TradeOrderItem;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.MarketInfoUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.widget.trade.OrderDetailItemView;
import com.quarenia.trade.widget.trade.OrderTradeDescribeItemView2;

import java.math.BigDecimal;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.EmptyViewHandler;
import io.reactivex.schedulers.Schedulers;
import com.trello.rxlifecycle2.android.ActivityEvent;
import unnamed.SwipeRefreshHandler;

public class OrderDetailActivity extends BaseActivity {

    private TextView statusView;
    private TextView timeView;
    private OrderDetailItemView priceView;
    private OrderDetailItemView amountView;
    private OrderDetailItemView avgPriceView;
    private OrderDetailItemView dealAmountView;
    private OrderDetailItemView dealMoneyView;
    private OrderTradeDescribeItemView2 feeView;

    private String accountId;
    private String orderId;
    private String market;

    /**
     * Page number sent with each request, starting at 1. Refresh resets it and load-more raises it
     * before the request. A failed request lowers it again, so a failed load-more is retried on
     * the same page.
     */
    private int page = 1;

    private View headerView;

    private ListMultiHolderAdapter<OrderDetailItem> adapter;
    private ListViewWrapper<OrderDetailItem> listController;

    /**
     * A null item opens nothing. The extra keys must match those read in handleIntent, and the
     * account id is passed as a string to match the getStringExtra read there.
     */
    public static void start(Context context, TradeOrderItem item) {
        if (item == null) {
            return;
        }

        String id = item.getOrderId();
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("orderId", id);
        intent.putExtra("account_id", String.valueOf(item.getAccountId()));
        intent.putExtra("market", item.getMarket());
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trade_order_detail;
    }

    @Override
    protected int getTitleResId() {
        return R.string.order_detail;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        orderId = intent.getStringExtra("orderId");
        accountId = intent.getStringExtra("account_id");
        market = intent.getStringExtra("market");
    }

    @Override
    protected void initViews() {
        super.initViews();
        adapter = new ListMultiHolderAdapter<>(this);
        // The renderer keeps the market given here, so market must already hold the intent's
        // value. It is registered for view type 0, and the request callback reaches the same
        // instance through getRenderer(0).
        OrderDetailAdapter orderDetailAdapter = new OrderDetailAdapter();
        orderDetailAdapter.setMarket(market);
        adapter.registerRenderer(0, orderDetailAdapter);

        ListViewWrapperBuilder<OrderDetailItem> builder = new ListViewWrapperBuilder<>((ListView) findViewById(R.id.listView));
        builder.setRefreshLayout(new SwipeRefreshHandler((SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout)));
        builder.setEmptyView(new EmptyViewHandler((QuareNiaEmptyView) findViewById(R.id.emptyView)));
        builder.setLoadListener(createLoadListener());
        builder.setAdapter(adapter);
        listController = builder.build();

        // Runs after build, since the header is attached through listController.
        initHeaderView();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        page = 1;
        setUpRequestData();
    }

    private ListLoadListener createLoadListener() {
        return new NoOpListLoadListener() {
            @Override
            public void onLoadMore() {
                page++;
                setUpRequestData();
            }

            @Override
            public void onRefresh() {
                page = 1;
                setUpRequestData();
            }
        };
    }

    /**
     * Requests one page of ten fills for this order and account. Work runs on the io scheduler and
     * the result is delivered on the main thread. The subscription ends at activity DESTROY, so no
     * callback touches the views after that.
     */
    private void setUpRequestData() {
        showLoading();
        HttpClient.getInstance().getApi()
                .fetchOrderDetailData(orderId, accountId, page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<OrderDetailData>>() {

                    @Override
                    public void onSuccess(HttpResult<OrderDetailData> result) {
                        OrderDetailData data = result.getData();

                        TradeOrderItem order = data.getOrder();
                        // The header is redrawn from the order on every page, not only the first.
                        showOrder(order);

                        List<OrderDetailItem> items = data.getData();
                        // The side is read from the order only when there is one, since
                        // showOrder allows a null order.
                        if (order != null) {
                            String side = order.getType();
                            ((OrderDetailAdapter) adapter.getRenderer(0)).setSide(side);
                        }
                        // The side is set before updateData so the rows bound from this page see
                        // it. page == 1 marks a first-page result to the list controller, and
                        // data.isHasNext() tells it whether another page can follow.
                        listController.updateData(page == 1, items, data.isHasNext());
                    }

                    @Override
                    public void onError(ResponseError error) {
                        // Undoes the increment made by onLoadMore, so the next load-more asks for
                        // the same page again. The list controller is told to finish its refresh
                        // because no new data arrives.
                        page--;
                        listController.finishRefresh();
                    }
                });
    }

    private void initHeaderView() {
        // Inflated without a parent, so the header is not attached until addHeaderView. Its child
        // views are kept in fields for showOrder.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_order_finish_head, null, false);
        statusView = headerView.findViewById(R.id.order_status);
        timeView = headerView.findViewById(R.id.time_view);
        priceView = headerView.findViewById(R.id.price);
        amountView = headerView.findViewById(R.id.amount);
        avgPriceView = headerView.findViewById(R.id.avg_price);
        dealAmountView = headerView.findViewById(R.id.deal_amount);
        dealMoneyView = headerView.findViewById(R.id.turnover);
        feeView = headerView.findViewById(R.id.fee);
        listController.addHeaderView(headerView);
    }

    private void showOrder(TradeOrderItem item) {
        // A null order leaves the header as it was.
        if (item == null) {
            return;
        }
        long time = item.getCreateTime();
        timeView.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
        String side = item.getType();
        String title = null;
        Drawable drawable = null;
        // Only "buy" and "sell" set a title and background. Any other side leaves both null, which
        // clears the status text and background.
        switch (side) {
            case "buy":
                title = getString(R.string.buy_in);
                drawable = ContextCompat.getDrawable(this, R.drawable.bg_buy_status);
                break;
            case "sell":
                title = getString(R.string.sell_out);
                drawable = ContextCompat.getDrawable(this, R.drawable.bg_sell_status);
                break;
        }
        statusView.setText(title);
        statusView.setBackground(drawable);

        String market = item.getMarket();
        String price = item.getPrice();
        String amount = item.getAmount();
        String dealAmount = item.getDealAmount();
        String avgPrice = item.getAvgPrice();
        String dealMoney = item.getDealMoney();
        String makerFee = item.getAssetFee();
        String feeAsset = item.getFeeAsset();
        String takerFee = item.getStockFee();
        String takerMoneyFee = item.getMoneyFee();

        // Without market info the asset suffixes stay empty and prices are cut to 8 places.
        // Otherwise places is the buy asset's place count, which is used for the price and the
        // average price.
        String buyAssetType = "", sellAssetType = "";
        int places = 8;
        MarketInfoItem infoItem = MarketInfoUtils.getMarketInfo(market);
        if (infoItem != null) {
            buyAssetType = infoItem.getBuyAssetType();
            sellAssetType = infoItem.getSellAssetType();
            places = infoItem.getBuyAssetTypePlaces();
        }

        priceView.setTitleWithSuffix(getString(R.string.price), buyAssetType, 12, 9);
        amountView.setTitleWithSuffix(getString(R.string.amount_capital_insensitive), item.getAmountAsset(), 12, 9);
        avgPriceView.setTitleWithSuffix(getString(R.string.avg_price_capital_insensitive), buyAssetType, 12, 9);
        dealAmountView.setTitleWithSuffix(getString(R.string.deal_amount), sellAssetType, 12, 9);
        dealMoneyView.setTitleWithSuffix(getString(R.string.deal_money_capital_insensitive), buyAssetType, 12, 9);

        String type = item.getOrderType();
        // A limit order shows its price cut down to places, and a market order shows the
        // market-order label instead. For any other order type neither price nor amount is set
        // here.
        if ("limit".equalsIgnoreCase(type)) {
            priceView.setAmountContent(DecimalUtils.setScaleDown(price, places));
            amountView.setAmountContent(DecimalUtils.formatEightDecimals(amount));
        } else if ("market".equalsIgnoreCase(type)) {
            priceView.setAmountContent(getString(R.string.trade_type_market));
            amountView.setAmountContent(DecimalUtils.formatEightDecimals(amount));
        }
        avgPriceView.setAmountContent(DecimalUtils.setScaleDown(avgPrice, places));
        // The dealt amount is always cut to 8 places, unlike the prices, which use places.
        dealAmountView.setAmountContent(DecimalUtils.setScaleDown(dealAmount, 8));
        dealMoneyView.setAmountContent(DecimalUtils.formatEightDecimals(dealMoney));

        // hasFee records whether the first fee line shows makerFee, and later fees can only be
        // merged into that line when it does. A fee line is shown only for a non-empty value whose
        // sign is not zero.
        boolean hasFee = false;
        if (!StringUtils.isNullString(makerFee) && DecimalUtils.signumString(makerFee) != 0) {
            feeView.setContent1(DecimalUtils.setScaleDown(makerFee, 8));
            feeView.setContent1Unit(feeAsset);
            feeView.setContent1Visibility(View.VISIBLE);
            hasFee = true;
        } else {
            feeView.setContent1Visibility(View.GONE);
        }

        // A fee in the same asset as the first fee line is added to that line.
        if (!StringUtils.isNullString(takerMoneyFee) && DecimalUtils.signumString(takerMoneyFee) != 0) {
            // Merging needs the first line to be visible and the fee asset to be the buy asset.
            // Example: makerFee 0.001 with feeAsset equal to the buy asset and takerMoneyFee 0.002
            // gives one first line of 0.003, and the second line is hidden.
            if (hasFee && buyAssetType.equals(feeAsset)) {
                BigDecimal decimal = DecimalUtils.add(makerFee, takerMoneyFee);
                String newFee = decimal.toPlainString();
                feeView.setContent1(DecimalUtils.setScaleDown(newFee, 8));
                feeView.setContent1Unit(feeAsset);
                feeView.setContent2Visibility(View.GONE);
            } else {
                feeView.setContent2(DecimalUtils.setScaleDown(takerMoneyFee, 8));
                feeView.setContent2Unit(buyAssetType);
                feeView.setContent2Visibility(View.VISIBLE);
            }
        } else {
            feeView.setContent2Visibility(View.GONE);
        }

        if (!StringUtils.isNullString(takerFee) && DecimalUtils.signumString(takerFee) != 0) {
            // This is the same merge for the sell asset. When the fee asset equals the sell asset,
            // takerFee is added to makerFee on the first line; otherwise it gets the third line.
            if (hasFee && sellAssetType.equals(feeAsset)) {
                BigDecimal decimal = DecimalUtils.add(makerFee, takerFee);
                String newFee = decimal.toPlainString();
                feeView.setContent1(DecimalUtils.setScaleDown(newFee, 8));
                feeView.setContent1Unit(feeAsset);
            } else {
                feeView.setContent3(DecimalUtils.setScaleDown(takerFee, 8));
                feeView.setContent3Unit(sellAssetType);
                feeView.setContent3Visibility(View.VISIBLE);
                // Returning here keeps the third line visible. Every other path reaches the GONE
                // below, so the third line is hidden when takerFee is empty, zero or merged.
                return;
            }
        }
        feeView.setContent3Visibility(View.GONE);
    }
}
