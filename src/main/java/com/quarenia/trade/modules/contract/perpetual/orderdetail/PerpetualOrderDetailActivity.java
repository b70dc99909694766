/*
 * Shows one perpetual order's summary in a list header and its fills as pages of list rows. The
 * order arrives serialized in the launching intent under "param_order", which start sets and
 * handleIntent reads. initViews then builds the adapter, list wrapper and header from it, so
 * historyOrder must already be set. requestData, pull-to-refresh and load-more all go through
 * loadOrders, which fetches ten items per page and hands them to the wrapper. The page field
 * tracks the last requested page and is shared by those three paths and the error callback.
 */
package com.quarenia.trade.modules.contract.perpetual.orderdetail;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter;
import com.quarenia.trade.base.component.listview.ListViewWrapperBuilder;
import com.quarenia.trade.base.component.listview.ListLoadListener;
import com.quarenia.trade.base.component.listview.ListViewWrapper;
import com.quarenia.trade.base.component.listview.NoOpListLoadListener;
import com.quarenia.trade.base.component.widget.QuareNiaEmptyView;
import com.quarenia.trade.base.model.NumberedPage;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.model.perpetual.PerpetualHistoryOrder;
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.model.perpetual.PerpetualOrderDetailItem;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.PerpetualMarketUtils;
import com.quarenia.trade.utils.SpanUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.widget.trade.CellItemView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.EmptyViewHandler;
import io.reactivex.schedulers.Schedulers;
import com.trello.rxlifecycle2.android.ActivityEvent;
import unnamed.SwipeRefreshHandler;

public class PerpetualOrderDetailActivity extends BaseActivity {

    private ListViewWrapper<PerpetualOrderDetailItem> listViewWrapper;
    private ListMultiHolderAdapter<PerpetualOrderDetailItem> adapter;
    private PerpetualHistoryOrder historyOrder;
    /**
     * One-based: 1 is the first page, and a result for page 1 replaces the list instead of adding
     * to it.
     */
    private int page = 1;

    public static void start(Activity activity, PerpetualHistoryOrder historyOrder) {
        Intent intent = new Intent(activity, PerpetualOrderDetailActivity.class);
        intent.putExtra("param_order", historyOrder);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_perpetual_order_detail;
    }

    @Override
    protected int getTitleResId() {
        return R.string.perpetual_order_detail;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);

        // Must match the key used in start; a launch without it leaves historyOrder null, and
        // initViews dereferences it.
        historyOrder = (PerpetualHistoryOrder) getIntent().getSerializableExtra("param_order");
    }

    @Override
    protected void initViews() {
        super.initViews();
        adapter = new ListMultiHolderAdapter<>(this);
        PerpetualOrderDetailAdapter itemRenderer = new PerpetualOrderDetailAdapter();
        // The row renderer needs the market name to look up asset names and price precision for
        // each row.
        itemRenderer.setMarket(historyOrder.getMarket());
        adapter.registerRenderer(0, itemRenderer);

        ListViewWrapperBuilder<PerpetualOrderDetailItem> listViewWrapperBuilder = new ListViewWrapperBuilder<>((ListView)findViewById(R.id.list_view_wrapper));
        listViewWrapperBuilder.setRefreshLayout(new SwipeRefreshHandler((SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout)));
        listViewWrapperBuilder.setEmptyView(new EmptyViewHandler((QuareNiaEmptyView) findViewById(R.id.empty_view)));
        listViewWrapperBuilder.setLoadListener(createLoadListener());
        listViewWrapperBuilder.setAdapter(adapter);
        // Built before buildHeader, because the header is attached to this wrapper.
        this.listViewWrapper = listViewWrapperBuilder.build();

        buildHeader();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
    }

    @Override
    protected void requestData() {
        super.requestData();
        // Resets to the first page so a reload starts the list over.
        page = 1;
        loadOrders(page);
    }

    private ListLoadListener createLoadListener() {
        return new NoOpListLoadListener() {
            @Override
            public void onLoadMore() {
                // Increments before loading, so the field already holds the requested page. The
                // error callback steps it back, so the next load-more asks for the same page
                // again.
                loadOrders(++page);
            }

            @Override
            public void onRefresh() {
                page = 1;
                loadOrders(page);
            }
        };
    }

    protected void buildHeader() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_perpetual_order_detail_header, null, false);
        Resources resources = getResources();
        TextView tvSide = headerView.findViewById(R.id.tv_side);
        TextView tvMarket = headerView.findViewById(R.id.tv_market);
        TextView tvTime = headerView.findViewById(R.id.tv_time);
        CellItemView itemPrice = headerView.findViewById(R.id.item_price);
        CellItemView itemAmount = headerView.findViewById(R.id.item_amount);
        CellItemView itemAveragePrice = headerView.findViewById(R.id.item_average_price);
        CellItemView itemDealAmount = headerView.findViewById(R.id.item_deal_amount);
        CellItemView itemValue = headerView.findViewById(R.id.item_value);
        CellItemView itemFee = headerView.findViewById(R.id.item_fee);
        CellItemView itemDealRealizedPnl = headerView.findViewById(R.id.item_deal_realized_pnl);

        // Side 2 is shown as buy and 1 as sell; any other value leaves the tag as the layout
        // defines it.
        int side = historyOrder.getSide();
        if (2 == side) {
            tvSide.setText(R.string.buy);
            tvSide.setBackgroundResource(R.drawable.bg_buy_side_tag);
        } else if (1 == side) {
            tvSide.setText(R.string.sell);
            tvSide.setBackgroundResource(R.drawable.bg_sell_side_tag);
        }

        tvMarket.setText(historyOrder.getMarket());
        tvTime.setText(DateUtils.format(
                historyOrder.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));

        // Defaults used when neither lookup finds the market: empty asset names, four decimal
        // places and type 1 titles.
        String tradingAsset = "";
        String unitAsset = "";
        int decimalPlace = 4;
        int type = 1;

        // Retrieve market info, falling back to the second lookup.
        String market = historyOrder.getMarket();
        // The offline lookup is tried only when the main lookup returns null.
        PerpetualMarketInfo marketInfo = PerpetualMarketUtils.getMarketByName(market);
        if (marketInfo == null) {
            marketInfo = PerpetualMarketUtils.getOfflineMarketByName(market);
        }
        if (marketInfo != null) {
            unitAsset = marketInfo.getMoney();
            decimalPlace = marketInfo.getMoneyPrec();
            tradingAsset = marketInfo.getStock();
            type = marketInfo.getType();
        }

        // Price and average price titles take unitAsset here, before the type 2 branch below
        // reassigns it.
        itemPrice.setTitleWithSuffix(resources.getString(R.string.price), unitAsset);
        itemAveragePrice.setTitle(resources.getString(R.string.perpetual_order_detail_average_price, unitAsset));

        if (type == 1) {
            itemAmount.setTitleWithSuffix(resources.getString(R.string.amount), tradingAsset);
            itemDealAmount.setTitleWithSuffix(resources.getString(R.string.deal_amount), tradingAsset);
            itemValue.setTitle(resources.getString(R.string.perpetual_order_value, unitAsset));
            itemDealRealizedPnl.setTitle(resources.getString(R.string.perpetual_order_detail_deal_realized_pnl, unitAsset));
        } else if (type == 2) {
            // Type 2 markets count value, profit and fee in the trading asset
            itemAmount.setTitleWithSuffix(resources.getString(R.string.amount), resources.getString(R.string.perpetual_order_detail_coin_associated_quantity));
            itemDealAmount.setTitleWithSuffix(resources.getString(R.string.deal_amount), resources.getString(R.string.perpetual_order_detail_coin_associated_quantity));
            itemValue.setTitle(resources.getString(R.string.perpetual_order_value, tradingAsset));
            itemDealRealizedPnl.setTitle(resources.getString(R.string.perpetual_order_detail_deal_realized_pnl, tradingAsset));
            // Reassigned so the fee lines further down carry the trading asset as their suffix.
            unitAsset = tradingAsset;
        } else {
            // For any other market type, fees show with no asset suffix, and the amount, deal
            // amount, value and profit titles stay as the layout sets them.
            unitAsset = "";
        }

        itemFee.setTitle(resources.getString(R.string.perpetual_order_detail_fee));

        // Order type 1 shows its own price; every other order type shows the market-price label
        // instead.
        itemPrice.setContent(historyOrder.getType() == 1 ?
                DecimalUtils.trimToEightDecimals(historyOrder.getPrice()) : resources.getString(R.string.perpetual_order_market_price));
        itemAmount.setContent(DecimalUtils.trimToEightDecimals(historyOrder.getAmount()));
        itemAveragePrice.setContent(DecimalUtils.formatScaledOrZero(historyOrder.getAveragePrice(), decimalPlace));
        itemDealAmount.setContent(DecimalUtils.trimToEightDecimals(historyOrder.getAlreadyDeal()));
        itemValue.setContent(DecimalUtils.trimToEightDecimals(historyOrder.getValue()));

        // Set deal fee string.
        String feeAsset = historyOrder.getFeeAsset();
        String dealAssetFee = historyOrder.getDealAssetFee();
        // The second fee line shows only when a fee asset is named and its amount is nonzero. For
        // example, dealAssetFee "1.5" with fee asset X renders "1.5" and " X" in two sizes and
        // colors.
        if (!StringUtils.isNullString(feeAsset) && DecimalUtils.signumString(dealAssetFee) != 0) {
            itemFee.setSecondContentVisibility(View.VISIBLE);
            String feePart = DecimalUtils.trimToEightDecimals(historyOrder.getDealAssetFee());
            String assetPart = " " + historyOrder.getFeeAsset();
            itemFee.setSecondContent(SpanUtils.buildSizeAndColorSpan(feePart, assetPart, 14, 10
                    , getResources().getColor(R.color.color_595E70), getResources().getColor(R.color.color_text_secondary)));
        } else {
            itemFee.setSecondContentVisibility(View.GONE);
        }

        String dealFee = historyOrder.getDealFee();
        String feePart;
        String assetPart;
        // The main fee line shows the deal fee in unitAsset when it is nonzero. When only the
        // asset fee exists, the main line is hidden so just that one shows. With neither, it shows
        // "0" followed by unitAsset so the fee cell is not left blank.
        if (!StringUtils.isNullString(dealFee) && DecimalUtils.signumString(dealFee) != 0) { // show deal fee
            itemFee.setContentVisibility(View.VISIBLE);
            feePart = DecimalUtils.trimToEightDecimals(dealFee);
            assetPart = " " + unitAsset;
            itemFee.setContent(SpanUtils.buildSizeAndColorSpan(feePart, assetPart, 12, 10
                    , getResources().getColor(R.color.color_595E70), getResources().getColor(R.color.color_text_secondary)));

        } else if (!StringUtils.isNullString(feeAsset) && DecimalUtils.signumString(dealAssetFee) != 0) { // show asset fee only
            itemFee.setContentVisibility(View.GONE);
        } else { // neither a deal fee nor an asset fee
            itemFee.setContentVisibility(View.VISIBLE);
            feePart = "0";
            assetPart = " " + unitAsset;
            itemFee.setContent(SpanUtils.buildSizeAndColorSpan(feePart, assetPart, 12, 10
                    , getResources().getColor(R.color.color_595E70), getResources().getColor(R.color.color_text_secondary)));
        }
        itemDealRealizedPnl.setContent(DecimalUtils.trimToEightDecimals(historyOrder.getDealProfit()));

        listViewWrapper.addHeaderView(headerView);
    }

    private void loadOrders(int page) {
        String orderId = historyOrder.getOrderId();
        // Asks for ten items of the given page. The subscription is dropped when the activity is
        // destroyed, so neither callback runs after that.
        HttpClient.getInstance().getApi().fetchPerpetualOrderDetail(
                orderId, page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<NumberedPage<PerpetualOrderDetailItem>>>() {
                    @Override
                    public void onError(ResponseError e) {
                        // Qualified with the activity because the parameter named page shadows the
                        // field inside this callback.
                        PerpetualOrderDetailActivity.this.page--;
                        listViewWrapper.finishRefresh();
                    }

                    @Override
                    public void onSuccess(HttpResult<NumberedPage<PerpetualOrderDetailItem>> result) {
                        NumberedPage<PerpetualOrderDetailItem> page2 = result.getData();
                        // Here page is the loadOrders parameter, so true means the result is for
                        // the first page and replaces the list. The server's has-next flag is
                        // passed on to the wrapper.
                        listViewWrapper.updateData(page == 1, page2.getData(), page2.isHasNext());
                    }
                });
    }
}
