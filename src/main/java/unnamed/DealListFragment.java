/*
 * Shows the latest trades for one market and keeps them updated from deal events on the EventBus.
 * initListeners registers the fragment; initData then reads the market and display arguments,
 * installs a fresh adapter and subscribes to deals. updateArguments repeats this setup for a new
 * market, and onWsConnected resubscribes after a reconnect. Each subscription raises
 * awaitingSnapshot, so the next matching DealUpdateEvent replaces the list as a snapshot and later
 * events are appended. Both kinds of batch are reposted as DealMergeToKLineEvent for other
 * subscribers.
 */
package unnamed;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarenia.trade.R;
import com.quarenia.trade.event.DealUpdateEvent;
import com.quarenia.trade.event.quotation.DealMergeToKLineEvent;
import com.quarenia.trade.event.quotation.WsConnectedEvent;
import com.quarenia.trade.model.websocket.trade.DealItem;
import com.quarenia.trade.utils.CollectionUtils;
import com.quarenia.trade.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DealListFragment extends BaseFragment {
  private final ArrayList<DealItem> dealItems = new ArrayList<>();

  private RecyclerView recyclerView;
  private TextView buyTypeText;
  private TextView sellTypeText;
  private DealListAdapter adapter;

  private String market;
  private String buyType;
  private String sellType;
  private int assetTypePlace;
  /**
   * True until the first matching deal batch after a subscription arrives; decides whether a batch
   * replaces the list or is appended to it.
   */
  private boolean awaitingSnapshot;

  public static DealListFragment newInstance(String market, String buyType, String sellType,
      int assetTypePlace) {
    DealListFragment fragment = new DealListFragment();
    Bundle args = new Bundle();
    args.putString("market", market);
    args.putString("buyType", buyType);
    args.putString("sellType", sellType);
    args.putInt("assetTypePlace", assetTypePlace);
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
    recyclerView = contentView.findViewById(R.id.deal_list_layout);
    buyTypeText = contentView.findViewById(R.id.buy_text_view);
    sellTypeText = contentView.findViewById(R.id.sell_text_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
        RecyclerView.VERTICAL, false));
  }

  @Override
  protected void initListeners() {
    super.initListeners();
    // register eventbus.
    EventBus.getDefault().register(this);
  }

  @Override
  protected void initData() {
    super.initData();
    Bundle arguments = getArguments();
    market = arguments.getString("market");
    buyType = arguments.getString("buyType");
    sellType = arguments.getString("sellType");
    assetTypePlace = arguments.getInt("assetTypePlace");

    buyTypeText.setText(getString(R.string.deal_list_fragment_buy_type_text, buyType));
    sellTypeText.setText(getString(R.string.deal_list_fragment_sell_type_text, sellType));

    adapter = new DealListAdapter(getContext(), assetTypePlace);
    recyclerView.setAdapter(adapter);
    // Raised before subscribing, so the first batch for this market is taken as the full snapshot.
    awaitingSnapshot = true;

    DepthConfig.getInstance().subscribeDeal(market);
  }

  /**
   * Returns the live list, not a copy, holding the last snapshot.
   */
  public List<DealItem> getDealItems() {
    return dealItems;
  }

  public void updateArguments(String market, String buyType, String sellType, int assetTypePlace) {
    this.market = market;
    this.buyType = buyType;
    this.sellType = sellType;
    this.assetTypePlace = assetTypePlace;

    buyTypeText.setText(getString(R.string.deal_list_fragment_buy_type_text, buyType));
    sellTypeText.setText(getString(R.string.deal_list_fragment_sell_type_text, sellType));

    adapter = new DealListAdapter(getContext(), assetTypePlace);
    recyclerView.setAdapter(adapter);
    recyclerView.setFocusable(false);

    // Drops the old market's subscription before raising the flag and subscribing to the new one;
    // events still arriving for the old market fail the market check in onDealUpdate.
    DepthConfig.getInstance().unsubscribeDeal();
    awaitingSnapshot = true;
    DepthConfig.getInstance().subscribeDeal(market);
  }

  /**
   * Runs on the main thread, so it may touch the adapter directly. Batches are dropped if
   * StringUtils treats their market as null, if the market differs from the current one, or if
   * they carry no deals.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onDealUpdate(DealUpdateEvent event) {
    List<DealItem> dealList = event.getDealList();
    String eventMarket = event.getMarket();
    if (StringUtils.isNullString(eventMarket) || !eventMarket.equals(market)
        || !CollectionUtils.isCollectionNotEmpty(dealList)) {
      return;
    }

    if (awaitingSnapshot) {
      dealItems.clear();
      dealItems.addAll(dealList);
      awaitingSnapshot = false;
      // only show 100 deal records in deal list.
      Collections.sort(dealItems);
      if (dealItems.size() > 100) {
        // Removes from the tail down to index 100, keeping indices 0 to 99 after sorting by
        // DealItem's natural order; for 130 items, indices 129 to 100 go, which is 30 removals,
        // leaving 100.
        for (int i = dealItems.size() - 1; i > 99; i--) {
          dealItems.remove(i);
        }
      }
      adapter.setDeals(dealItems);
      EventBus.getDefault().post(new DealMergeToKLineEvent(dealItems, 1));
    } else {
      // Sorts the event's own list in place before the adapter and the K-line event see it.
      Collections.sort(dealList);
      adapter.addDeals(dealList);
      EventBus.getDefault().post(
          new DealMergeToKLineEvent(dealList, 1));
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onWsConnected(WsConnectedEvent event) {
    // Makes the first batch after a reconnect count as a new snapshot.
    awaitingSnapshot = true;
    DepthConfig.getInstance().subscribeDeal(market);
  }
}
