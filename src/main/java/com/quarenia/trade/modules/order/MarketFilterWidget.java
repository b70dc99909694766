/*
 * Lets the user pick a market in two steps: a list of trading areas with an all-markets entry put
 * first, and a grid of the markets in the chosen area. setFilter stores a base and a quote filter
 * and calls loadMarkets, which builds fresh adapters and preselects the area ending with the quote
 * filter and the market equal to the base filter. Tapping an area swaps the grid's contents.
 * Tapping a market marks it and its area and reports both to the listener, while tapping the first
 * entry empties the grid and reports that all markets were chosen. Both adapters exist only after
 * setFilter has run.
 */
package com.quarenia.trade.modules.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quarenia.trade.R;
import com.quarenia.trade.utils.CollectionUtils;
import com.quarenia.trade.utils.MarketInfoUtils;
import com.quarenia.trade.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MarketFilterWidget extends LinearLayout {

    /**
     * Filters from setFilter: baseFilter is matched against market names and quoteFilter as a
     * suffix of area names; quoteFilter must be non-null when loadMarkets runs because
     * String.endsWith throws on null.
     */
    private String baseFilter;
    private String quoteFilter;

    private ListView marketListView;
    private MarketGroupAdapter marketAdapter;

    private GridView assetGridView;
    private CoinFilterAdapter assetAdapter;

    private OnFilterOrderMarketChangedListener listener;

    public MarketFilterWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketFilterWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.widget_market_filter, this, true);
        marketListView = findViewById(R.id.list_view_market);
        assetGridView = findViewById(R.id.grid_view_asset);

        marketListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MarketGroupAdapter marketGroupAdapter = (MarketGroupAdapter) parent.getAdapter();
                if (marketGroupAdapter != null) {
                    // Position 0 is the all-markets entry that loadMarkets puts in front of the
                    // areas.
                    if (position == 0) {
                        List<String> assets = new ArrayList<>();

                        // Selection and highlight both move to the first row, the grid is emptied,
                        // and the grid selection becomes group 0 with item -1, so no market cell
                        // is marked.
                        marketGroupAdapter.setSelectedIndex(position);
                        marketGroupAdapter.setHighlightedIndex(position);
                        assetAdapter.setSelection(position, -1);
                        assetAdapter.setItems(assets, getContext().getString(R.string.all_markets), position);

                        if (listener != null) {
                            listener.onAllMarketsSelected();
                        }

                    } else {
                        // Only the selected index moves; the highlight stays on the area of the
                        // last chosen market, and the listener is not told until a market in the
                        // grid is tapped.
                        marketGroupAdapter.setSelectedIndex(position);
                        String marketGroup = marketGroupAdapter.getItem(position);

                        List<String> assets = MarketInfoUtils.getTradingAreaMarkets(marketGroup);
                        assetAdapter.setItems(assets, marketGroup, position);
                    }

                    // The adapter setters do not refresh, so this redraws the area rows with the
                    // new indices.
                    marketGroupAdapter.notifyDataSetChanged();
                }
            }
        });

        assetGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CoinFilterAdapter assetAdapter = (CoinFilterAdapter) parent.getAdapter();
                if (assetAdapter != null) {
                    String asset = assetAdapter.getItem(position);

                    // Choosing a market moves the highlight to the area whose markets are on
                    // screen, and the grid selection takes that area's index as its group.
                    marketAdapter.setHighlightedIndex(marketAdapter.getSelectedIndex());
                    marketAdapter.notifyDataSetChanged();

                    assetAdapter.setSelection(marketAdapter.getSelectedIndex(), position);
                    assetAdapter.notifyDataSetChanged();

                    // The listener gets the tapped grid entry first and this area name second.
                    String market = marketAdapter.getItem(marketAdapter.getSelectedIndex());

                    if (listener != null) {
                        listener.onMarketSelected(asset, market);
                    }
                }
            }
        });
    }

    private void loadMarkets() {
        List<String> tradingAreas = MarketInfoUtils.getTradingAreas();
        if (tradingAreas != null) {
            // Inserting at 0 shifts every area down by one, which is why real areas start at index
            // 1 here and in the click handlers.
            tradingAreas.add(0, getContext().getString(R.string.all_markets));

            marketAdapter = new MarketGroupAdapter(getContext(), tradingAreas);
            marketListView.setAdapter(marketAdapter);
            // Fresh adapters drop any earlier selection, so each setFilter call starts again from
            // the filters alone.
            assetAdapter = new CoinFilterAdapter(getContext(), new ArrayList<String>(), getContext().getString(R.string.all_markets));
            assetGridView.setAdapter(assetAdapter);

            // The loop does not stop at a match, so if several area names end with the quote
            // filter, the last one stays selected; for example a filter C matches both ABC and C.
            for (int i = 0; i < tradingAreas.size(); ++i) {
                String tradingArea = tradingAreas.get(i);
                if (StringUtils.isNullString(tradingArea) || !tradingArea.endsWith(quoteFilter)) {
                    continue;
                }

                marketAdapter.setSelectedIndex(i);
                marketAdapter.setHighlightedIndex(i);
                marketAdapter.notifyDataSetChanged();

                List<String> markets = MarketInfoUtils.getTradingAreaMarkets(tradingArea);
                if (CollectionUtils.isCollectionNotEmpty(markets)) {
                    for (int j = 0; j < markets.size(); ++j) {
                        String market = markets.get(j);
                        // The grid is filled only when a market equals the base filter. Example:
                        // area 2 and market 3 give selection (2, 3) and items of group 2, so cell
                        // 3 is drawn as chosen.
                        if (!StringUtils.isNullString(baseFilter) && baseFilter.equals(market)) {
                            assetAdapter.setSelection(marketAdapter.getSelectedIndex(), j);
                            assetAdapter.setItems(markets, tradingArea, i);
                        }
                    }
                }
            }
        }
    }

    public void setFilter(String base, String quote) {
        baseFilter = base;
        quoteFilter = quote;
        loadMarkets();
    }

    public void setOnFilterOrderMarketChangedListener(OnFilterOrderMarketChangedListener listener) {
        this.listener = listener;
    }

    public interface OnFilterOrderMarketChangedListener {
        void onAllMarketsSelected();
        void onMarketSelected(String baseAsset, String quoteAsset);
    }

}
