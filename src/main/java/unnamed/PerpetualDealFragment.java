/*
 * Shows the recent trades of one perpetual market in a list and keeps them current from event-bus
 * updates. The market arrives in the fragment arguments, and initData hands it to updateMarket,
 * which sets labels and precisions, installs a new adapter and resubscribes to deals through
 * PerpetualDepthConfig. The snapshotPending flag, raised before each subscription, makes the next
 * matching batch replace the stored list; later batches are only prepended to the adapter. Every
 * accepted batch is also reposted as a DealMergeToKLineEvent.
 */
package unnamed;

import com.quarenia.trade.R;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarenia.trade.event.perpetual.PerpetualDealUpdateEvent;
import com.quarenia.trade.event.perpetual.PerpetualWsConnectedEvent;
import com.quarenia.trade.event.quotation.DealMergeToKLineEvent;
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.model.websocket.trade.DealItem;
import com.quarenia.trade.utils.CollectionUtils;
import com.quarenia.trade.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PerpetualDealFragment extends BaseFragment {

    private RecyclerView dealList;
    private TextView stockText;
    private TextView moneyText;

    /**
     * Holds only the latest snapshot, sorted and capped at 100; incremental batches reach the
     * adapter without being added here.
     */
    private final ArrayList<DealItem> deals = new ArrayList<>();

    private PerpetualDealListAdapter dealAdapter;

    private PerpetualMarketInfo marketInfo;
    private String marketName;
    private String moneyName;
    private int moneyPrec;
    private int amountPrec;

    // the first update after (re)subscribing replaces the whole list
    private boolean snapshotPending;

    /**
     * Stores the market under the "market" key that initData reads back.
     */
    public static PerpetualDealFragment newInstance(PerpetualMarketInfo marketInfo) {
        PerpetualDealFragment fragment = new PerpetualDealFragment();
        Bundle args = new Bundle();
        args.putSerializable("market", marketInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_deal_list;
    }

    @Override
    protected void initViews() {
        super.initViews();

        dealList = contentView.findViewById(R.id.deal_list_layout);
        moneyText = contentView.findViewById(R.id.buy_text_view);
        stockText = contentView.findViewById(R.id.sell_text_view);

        dealList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void registerEventBus() {
        super.registerEventBus();
        // Registers this instance so both @Subscribe methods receive events on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Relies on arguments set by newInstance; without them getArguments() returns null and
        // this line throws.
        marketInfo = (PerpetualMarketInfo) getArguments().getSerializable("market");
        updateMarket(marketInfo);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<DealItem> getDeals() {
        return deals;
    }

    /**
     * Uses the text views and the list view, so it can only run after initViews has bound them;
     * the new adapter per call drops the previous market's rows.
     */
    public void updateMarket(PerpetualMarketInfo marketInfo) {
        marketName = marketInfo.getName();
        moneyName = marketInfo.getMoney();
        moneyPrec = marketInfo.getMoneyPrec();
        amountPrec = marketInfo.getAmountPrec();

        moneyText.setText(getString(R.string.deal_list_fragment_buy_type_text, moneyName));
        // Type 1 labels the second column with the stock name; any other type uses a fixed string.
        boolean isStockMarket = (marketInfo.getType() == 1);
        stockText.setText(getString(R.string.deal_list_fragment_sell_type_text, isStockMarket ? marketInfo.getStock() : getString(R.string.perpetual_info_activity_text)));

        dealAdapter = new PerpetualDealListAdapter(getContext(), moneyPrec, amountPrec);
        dealList.setAdapter(dealAdapter);

        // Unsubscribing first and raising snapshotPending before subscribing makes the first batch
        // for the new market replace the list.
        PerpetualDepthConfig.getInstance().unsubscribeDeals();
        snapshotPending = true;
        PerpetualDepthConfig.getInstance().subscribeDeals(marketName);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPerpetualWsConnected(PerpetualWsConnectedEvent event) {
        // After a reconnect the subscription is renewed and the next batch is treated as a fresh
        // snapshot.
        snapshotPending = true;
        PerpetualDepthConfig.getInstance().subscribeDeals(marketName);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecentDealUpdate(PerpetualDealUpdateEvent event) {
        List<DealItem> receivedDeals = event.getDealList();
        String market = event.getMarket();

        // Ignores empty batches, batches without a market name and batches for any other market,
        // such as one still arriving from a previous subscription.
        if (StringUtils.isNullString(market) || !market.equals(marketName) || !CollectionUtils.isCollectionNotEmpty(receivedDeals)) {
            return;
        }

        if (snapshotPending) {
            deals.clear();
            deals.addAll(receivedDeals);
            snapshotPending = false;

            // Sorts by DealItem's natural order, then removes everything past index 99, keeping
            // the first 100; removing from the tail leaves the remaining indices unshifted.
            Collections.sort(deals);
            if (deals.size() > 100) {
                for (int i = deals.size() - 1; i > 99; i--) {
                    deals.remove(i);
                }
            }
            dealAdapter.setDeals(deals);

            // Forwards the same list the adapter just received.
            EventBus.getDefault().post(new DealMergeToKLineEvent(deals, 3));
        } else {
            // Incremental batches are sorted on their own and prepended in the adapter; deals is
            // not touched and no cap is applied on this path.
            Collections.sort(receivedDeals);

            dealAdapter.prependDeals(receivedDeals);

            EventBus.getDefault().post(new DealMergeToKLineEvent(receivedDeals, 3));
        }
    }
}
