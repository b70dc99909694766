/*
 * Shows a spot market's order-book depth in a list and lets the user pick a price merge from a
 * popup. initData reads the arguments set by newInstance, takes marketName from the market item,
 * and prefers a merge saved per market through MarketUtils over the market's default. Depth is
 * subscribed through the DepthConfig singleton on resume, on socket reconnect, on a market change
 * and after a merge pick, each time with the same market, stall count and merge. Depth events
 * arrive over EventBus on the main thread and update the adapter only for the matching market.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;

import com.quarenia.trade.R;
import com.quarenia.trade.event.quotation.ExchangeUpdateDepthAccuracyEvent;
import com.quarenia.trade.event.quotation.WsConnectedEvent;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.model.perpetual.PerpetualDepthData;
import com.quarenia.trade.model.websocket.trade.DepthData;
import com.quarenia.trade.modules.quotation.marketinfo.MoreStallsActivity;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.DensityUtils;
import com.quarenia.trade.utils.MarketUtils;
import com.quarenia.trade.widget.NoScrollListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MarketDepthFragment extends BaseFragment implements View.OnClickListener {

    protected String marketName;
    private MarketInfoItem marketInfo;
    private NoScrollListView stallListView;
    private DepthAdapter stallAdapter;
    private TextView depthText;
    private TextView moreText;
    /**
     * Current price merge; it sets the adapter's price precision, the label text and the
     * subscription.
     */
    protected String selectedMerge;
    /**
     * Depth count passed with every subscription; it defaults to 20 when the argument is missing.
     */
    private int subscribeCount;

    /**
     * The market item and stall count travel in the arguments bundle and are read back in
     * initData.
     */
    public static MarketDepthFragment newInstance(MarketInfoItem marketInfoItem, int subscribeStall) {
        MarketDepthFragment fragment = new MarketDepthFragment();
        Bundle args = new Bundle();
        args.putSerializable("key_market_info", marketInfoItem);
        args.putInt("key_subscribe_stall", subscribeStall);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_market_depth;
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
        // The guard matters because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        depthText.setOnClickListener(this);
        moreText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle args = getArguments();
        marketInfo = (MarketInfoItem) args.getSerializable("key_market_info");
        subscribeCount = args.getInt("key_subscribe_stall", 20);
        if (null != marketInfo) {
            marketName = marketInfo.getMarket();
            selectedMerge = MarketUtils.getSpotMarketMerge(marketName);
            // A null or empty saved merge falls back to the market's default merge.
            if (TextUtils.isEmpty(selectedMerge)) {
                selectedMerge = marketInfo.getDefaultMerge();
            }
        }

        stallAdapter = new DepthAdapter(getContext());
        // The adapter is given a maximum of 10 rows, independent of subscribeCount.
        stallAdapter.setMaxRows(10);

        stallListView.setAdapter(stallAdapter);
        depthText.setText(getString(R.string.place_depth, selectedMerge));
    }

    /**
     * Recomputes marketName and selectedMerge the same way initData does, then replaces the
     * subscription and the label. With a null item, the old name and merge are kept but the
     * subscription is still renewed.
     */
    public void updateMarketInfo(MarketInfoItem marketInfo){
        this.marketInfo = marketInfo;
        if (null != marketInfo) {
            marketName = marketInfo.getMarket();
            selectedMerge = MarketUtils.getSpotMarketMerge(marketName);
            if (TextUtils.isEmpty(selectedMerge)) {
                selectedMerge = marketInfo.getDefaultMerge();
            }
        }
        // 重新只订阅该合约的订阅
        DepthConfig.getInstance().unsubscribeDepth();
        DepthConfig.getInstance().subscribeDepth(marketName, subscribeCount, selectedMerge);
        depthText.setText(getString(R.string.place_depth, selectedMerge));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_place_depth:
                showMergePopup(view);
                break;
            case R.id.tv_more_stalls:
                MoreStallsActivity.start(getActivity(), marketInfo, selectedMerge);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribes again on every resume, using whatever market and merge are current.
        DepthConfig.getInstance().subscribeDepth(marketName, subscribeCount, selectedMerge);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onUpdateDepth(DepthData depthData) {
        // PerpetualDepthData is a DepthData subtype carried on the same bus, so it is filtered out
        // here along with null events.
        if (null == depthData || depthData instanceof PerpetualDepthData) {
            return;
        }

        String market = depthData.getMarket();
        if (marketName.equals(market)) {
            // Precision is applied before the new depth so the refresh formats prices with the
            // current merge.
            stallAdapter.setPricePrecision(selectedMerge);
            stallAdapter.setDepth(depthData);
            stallAdapter.refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWsConnected(WsConnectedEvent event) {
        // Subscribes again each time the socket reports that it is connected.
        DepthConfig.getInstance().subscribeDepth(marketName, subscribeCount, selectedMerge);
    }

    private void showMergePopup(View anchor) {
        if (null != marketInfo) {
            ListPopupWindow menu = new ListPopupWindow(getContext());
            SelectableStringAdapter adapter = new SelectableStringAdapter(getContext());
            adapter.setItems(marketInfo.getMerge());
            adapter.setSelected(selectedMerge);
            menu.setAdapter(adapter);
            menu.setAnchorView(anchor);
            // The popup is 110dp wide, converted to pixels.
            menu.setWidth(DensityUtils.dp2px(AppContextHolder.getContext(), 110f));
            menu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            menu.setModal(true);
            menu.setOnItemClickListener((parent, view, position, id) -> {
                menu.dismiss();

                List<String> mergeList = marketInfo.getMerge();
                // The clicked position indexes the same merge list the adapter was given. The
                // choice is saved per market and broadcast as an accuracy event.
                if (mergeList != null && mergeList.size() > 0) {
                    selectedMerge = marketInfo.getMerge().get(position);
                    MarketUtils.putSpotMarketMerge(marketName,selectedMerge);
                    EventBus.getDefault().post(new ExchangeUpdateDepthAccuracyEvent(selectedMerge));
                }

                // These steps run even when the merge list is empty, so the label and subscription
                // are refreshed with the unchanged merge.
                depthText.setText(getString(R.string.place_depth, selectedMerge));
                DepthConfig.getInstance().subscribeDepth(marketInfo.getMarket(), subscribeCount, selectedMerge);
            });
            menu.show();
        }
    }
}
