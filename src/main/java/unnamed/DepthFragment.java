/*
 * Turns order-book snapshots posted on the EventBus into the bid and ask lists of a DepthView.
 * Arguments carry either a spot MarketInfoItem or a PerpetualMarketInfo with a level count.
 * readArguments copies market and defaultMerge from whichever is present, reading the perpetual
 * one last so it wins. The fragment registers with the bus in initListeners; onUpdateDepth then
 * filters each DepthData by kind and market and clips both sides to a price window. For perpetual
 * markets, onResume and updateMarketInfo ask PerpetualDepthConfig for depthLimit levels of the
 * current market.
 */
package unnamed;

import android.os.Bundle;

import com.quarenia.trade.R;
import com.quarenia.trade.event.quotation.ExchangeUpdateDepthAccuracyEvent;
import com.quarenia.trade.model.depth.DepthItem;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.model.perpetual.PerpetualDepthData;
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.model.websocket.trade.DepthData;
import com.quarenia.trade.modules.quotation.marketinfo.widget.DepthView;
import com.quarenia.trade.utils.DecimalUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DepthFragment extends BaseFragment {

    private DepthView depthView;
    private MarketInfoItem marketInfo;
    /**
     * Its decimal digit count, from DecimalUtils.getDecimalDigits, sets the chart's price
     * precision and the scale of the window bounds in onUpdateDepth; accuracy events overwrite it.
     */
    protected String defaultMerge;
    protected String market;
    /**
     * Set only for a perpetual market: the fragment then asks the perpetual socket for this many
     * depth levels itself, since its screen does not, and onUpdateDepth draws only perpetual books
     * (PerpetualDepthData is a DepthData); otherwise only spot books, as the two share names.
     */
    private PerpetualMarketInfo perpetualMarketInfo;
    /**
     * Level count passed to PerpetualDepthConfig.requestDepth; readArguments falls back to 50 when
     * the key is absent, as it is with the spot factory.
     */
    private int depthLimit;

    public static DepthFragment newInstance(MarketInfoItem marketInfoItem) {
        DepthFragment fragment = new DepthFragment();
        Bundle args = new Bundle();
        args.putSerializable("key_market_info", marketInfoItem);
        fragment.setArguments(args);
        return fragment;
    }

    public static DepthFragment newInstance(PerpetualMarketInfo marketInfo, int depthLimit) {
        DepthFragment fragment = new DepthFragment();
        Bundle args = new Bundle();
        args.putSerializable("key_perpetual_market_info", marketInfo);
        args.putInt("key_depth_limit", depthLimit);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_depth;
    }

    @Override
    protected void initViews() {
        super.initViews();
        depthView = (DepthView) contentView.findViewById(R.id.depth_view);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        // Both keys are read on every call; when both are present, the perpetual values below
        // overwrite the spot ones.
        marketInfo = (MarketInfoItem) getArguments().getSerializable("key_market_info");
        if (marketInfo != null) {
            market = marketInfo.getMarket();
            defaultMerge = marketInfo.getDefaultMerge();
        }
        perpetualMarketInfo = (PerpetualMarketInfo) getArguments().getSerializable("key_perpetual_market_info");
        depthLimit = getArguments().getInt("key_depth_limit", 50);
        if (perpetualMarketInfo != null) {
            market = perpetualMarketInfo.getName();
            defaultMerge = perpetualMarketInfo.getDefaultMerge();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the depth request each time the fragment resumes; a spot fragment returns early
        // in requestPerpetualDepth.
        requestPerpetualDepth();
    }

    /**
     * Switches to another perpetual market and requests its book at once. With null, market and
     * defaultMerge keep their old values, requestPerpetualDepth returns early, and from then on
     * onUpdateDepth accepts only spot books.
     */
    public void updateMarketInfo(PerpetualMarketInfo marketInfo) {
        this.perpetualMarketInfo = marketInfo;
        if (perpetualMarketInfo != null) {
            market = perpetualMarketInfo.getName();
            defaultMerge = perpetualMarketInfo.getDefaultMerge();
        }
        requestPerpetualDepth();
    }

    private void requestPerpetualDepth() {
        if (perpetualMarketInfo == null || market == null) {
            return;
        }
        PerpetualDepthConfig.getInstance().requestDepth(market, depthLimit, defaultMerge);
    }

    /**
     * Changes only the spot market and merge. It sends no request and leaves perpetualMarketInfo
     * as it is, so a fragment holding one still accepts only perpetual books.
     */
    public void updateMarketInfo(MarketInfoItem marketInfoItem) {
        this.marketInfo = marketInfoItem;
        if (marketInfo != null) {
            market = marketInfo.getMarket();
            defaultMerge = marketInfo.getDefaultMerge();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onUpdateDepth(DepthData data) {
        if (data == null || (data instanceof PerpetualDepthData) != (perpetualMarketInfo != null)) {
            return;
        }
        String marketStr = data.getMarket();
        // Books for other markets arrive on the same bus and are dropped here.
        if (!market.equals(marketStr)) {
            return;
        }
        List<String[]> sellDepthData = data.getAsks();
        List<String[]> buyDepthData = data.getBids();
        int merge = DecimalUtils.getDecimalDigits(defaultMerge);
        String lastPrice = data.getLast();
        // Element 0 of each level is its price and element 1 its amount. The first ask and first
        // bid are taken as the best prices, and "0" stands in for an empty side.
        String lowestSellPrice = sellDepthData.size() > 0 ? sellDepthData.get(0)[0] : "0";
        String highestBuyPrice = buyDepthData.size() > 0 ? buyDepthData.get(0)[0] : "0";
        // Window bounds come from the last price, or from the best quotes when the last price is
        // zero. Example: a last price of 100 gives an upper bound of 300 and a lower bound of 20;
        // with last 0, best ask 50 and best bid 48, the bounds are 150 and 9.6. Each bound is
        // rounded to merge digits.
        String price = DecimalUtils.signumString(lastPrice) != 0 ? lastPrice : lowestSellPrice;
        String lowestBuyPrice = DecimalUtils.signumString(lastPrice) != 0 ? DecimalUtils.multiplyScale(lastPrice, "0.2", merge).toPlainString() : DecimalUtils.multiplyScale(highestBuyPrice, "0.2", merge).toPlainString();
        String maxSellPrice = DecimalUtils.multiplyScale(price, "3", merge).toPlainString();

        depthView.setPricePrecision(merge);
        List<DepthItem> sellList = new ArrayList<>();
        for (int i=0; i<sellDepthData.size(); i++) {
            String[] sellDepth = sellDepthData.get(i);
            // Stops at the first ask above the upper bound rather than skipping it, so asks must
            // arrive in rising price order; with bound 300, asks 120, 250, 310, 200 keep only the
            // first two.
            if (DecimalUtils.compareStrings(maxSellPrice, sellDepth[0]) < 0) {
                break;
            }
            double priceDouble =  Double.parseDouble(sellDepth[0]);
            double amountDouble =  Double.parseDouble(sellDepth[1]);
            sellList.add(new DepthItem(priceDouble, amountDouble, 1));
        }
        depthView.setSellDataList(sellList);
        List<DepthItem> buyList = new ArrayList<>();
        String buySum = "0";
        for (int i=0; i<buyDepthData.size(); i++) {
            String[] buyDepth = buyDepthData.get(i);
            // Same cut for bids against the lower bound, which relies on bids arriving in falling
            // price order.
            if (DecimalUtils.compareStrings(lowestBuyPrice, buyDepth[0]) > 0) {
                break;
            }
            double priceDouble =  Double.parseDouble(buyDepth[0]);
            double amountDouble =  Double.parseDouble(buyDepth[1]);
            buyList.add(new DepthItem(priceDouble, amountDouble, 0));
            buySum = DecimalUtils.add(buySum, buyDepth[1]).toPlainString();
        }
        depthView.setBuyDataList(buyList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateDepthAccuracyEvent(ExchangeUpdateDepthAccuracyEvent event) {
        // Only stores the new merge. The chart uses it on the next depth event, and
        // requestPerpetualDepth sends it on the next resume or market change.
        defaultMerge = event.getDepthAccuracy();
    }

}
