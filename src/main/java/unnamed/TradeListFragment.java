/*
 * A BaseFragment showing the top order book rows of one perpetual market. The market arrives
 * through the arguments Bundle and readArguments, and initData builds the adapter and applies that
 * market. Depth then arrives through EventBus on the main thread, filtered by market name.
 * updateMarketInfo can be called later to switch markets; it resets the merge step to the market's
 * default and pushes both precisions into the adapter. A click on the more text opens
 * PerpetualMoreStallsActivity with the current merge.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.model.perpetual.PerpetualDepthData;
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.modules.quotation.perpetualmarketinfo.PerpetualMoreStallsActivity;
import com.quarenia.trade.widget.NoScrollListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The order book tab of the perpetual market screen: the best bid and ask rows of the depth that
 * the screen's DepthFragment subscribes, the merge step they are grouped by, and a link to the
 * full list (PerpetualMoreStallsActivity).
 */
public class TradeListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Read on the more-stalls click; it is null until the arguments are read and is later replaced
     * only by a non-null market.
     */
    private PerpetualMarketInfo marketInfo;
    /**
     * Compared with the market of each depth update; while it is null, every update is ignored.
     */
    protected String marketName;
    /**
     * The price grouping step: it sets the adapter's price precision and is passed on to the full
     * list.
     */
    protected String selectedMerge;
    private NoScrollListView stallListView;
    private PerpetualTradeDepthAdapter stallAdapter;
    private TextView depthText;
    private TextView moreText;

    public static TradeListFragment newInstance(PerpetualMarketInfo marketInfo) {
        TradeListFragment fragment = new TradeListFragment();
        Bundle args = new Bundle();
        // readArguments reads the same key back, so the two must stay in step.
        args.putSerializable("key_perpetual_market_info", marketInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_perpetual_trade_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        stallListView = contentView.findViewById(R.id.list_view);
        depthText = contentView.findViewById(R.id.tv_place_depth);
        moreText = contentView.findViewById(R.id.tv_more_stalls);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The isRegistered check keeps a repeated initListeners from registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        moreText.setOnClickListener(this);
    }

    @Override
    protected void readArguments(Bundle args) {
        super.readArguments(args);
        marketInfo = (PerpetualMarketInfo) args.getSerializable("key_perpetual_market_info");
    }

    @Override
    protected void initData() {
        super.initData();
        stallAdapter = new PerpetualTradeDepthAdapter();
        // Shows the ten best levels of each side; the full list is one click away.
        stallAdapter.setMaxRows(10);
        stallListView.setAdapter(stallAdapter);
        updateMarketInfo(marketInfo);
    }

    /**
     * A null market keeps the one shown. The rows of the old market stay until the new market's
     * first depth arrives.
     */
    public void updateMarketInfo(PerpetualMarketInfo marketInfo) {
        if (marketInfo == null) {
            return;
        }
        this.marketInfo = marketInfo;
        marketName = marketInfo.getName();
        selectedMerge = marketInfo.getDefaultMerge();
        // The null checks allow a call before the views or the adapter exist; the stored market is
        // applied again when initData calls this method.
        if (stallAdapter != null) {
            stallAdapter.setAmountPrecision(marketInfo.getAmountPrec());
            stallAdapter.setPricePrecision(selectedMerge);
        }
        if (depthText != null) {
            depthText.setText(getString(R.string.place_depth, selectedMerge));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onPerpetualDepthUpdate(PerpetualDepthData depthData) {
        if (depthData == null || marketName == null) {
            return;
        }
        // Depth of every subscribed market arrives here; only the shown market is applied.
        if (marketName.equals(depthData.getMarket())) {
            // The precision is pushed again before each depth, so the rows follow selectedMerge
            // even after it changes.
            stallAdapter.setPricePrecision(selectedMerge);
            stallAdapter.setDepthData(depthData);
        }
    }

    @Override
    public void onClick(View view) {
        // The id check limits this listener to the more text; with no market yet, nothing opens.
        if (view.getId() == R.id.tv_more_stalls && marketInfo != null) {
            PerpetualMoreStallsActivity.start(getActivity(), marketInfo, selectedMerge);
        }
    }
}
