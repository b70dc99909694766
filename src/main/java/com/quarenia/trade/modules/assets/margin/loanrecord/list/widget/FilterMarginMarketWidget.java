/*
 * Shows the margin markets as a three-column grid of check boxes, with an all-markets entry first,
 * and reports the picked market to one listener. init inflates the layout, wires the adapter and
 * builder, and fills the list once from MarginMarketUtils.copyMarginMarkets, so the list is fixed
 * at construction. A tap checks the matching entries, redraws the grid and passes the tapped
 * market on.
 */
package com.quarenia.trade.modules.assets.margin.loanrecord.list.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.recyclerView.MultiHolderAdapter;
import com.quarenia.trade.base.component.recyclerView.RecyclerViewBuilder;
import com.quarenia.trade.base.component.recyclerView.RecyclerViewWrapper;
import com.quarenia.trade.model.margin.MarginMarket;
import com.quarenia.trade.utils.MarginMarketUtils;

import java.util.ArrayList;
import java.util.List;

public class FilterMarginMarketWidget extends LinearLayout{

    /**
     * Holds the shown items; the click handler reads them back through getItems to move the check
     * mark.
     */
    private RecyclerViewWrapper<MarginMarket> listController;

    private OnMarketChangedListener marketListener;

    public  FilterMarginMarketWidget(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public  FilterMarginMarketWidget(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        LayoutInflater.from(context).inflate(R.layout.widget_margin_loan_record_margin_market, this, true);

        MultiHolderAdapter<MarginMarket> adapter = new MultiHolderAdapter<>(getContext());
        adapter.registerRenderer(0, new MarginMarketItemHolder());
        adapter.setItemCallback(getOnChildViewClickListener());

        RecyclerViewBuilder<MarginMarket> builder = new RecyclerViewBuilder<>(findViewById(R.id.market_list));
        builder.setLayoutManager(new GridLayoutManager(getContext(), 3));
        builder.setAdapter(adapter);

        listController = builder.build();

        getData();
    }

    private void getData() {
        List<MarginMarket> marginMarkets = MarginMarketUtils.copyMarginMarkets();
        // A new list, so inserting the all entry at index 0 does not add it to the list the
        // utility returned.
        List<MarginMarket> showedItems = new ArrayList<>(marginMarkets);

        // A default-constructed entry at index 0 stands for all markets. It starts checked,
        // matching the activity's initial filter, and MarginMarketItemHolder labels it by its
        // position.
        MarginMarket allMarginMarket = new MarginMarket();
        allMarginMarket.setChecked(true);
        showedItems.add(0,allMarginMarket);
        listController.refreshData(showedItems);
    }

    private MultiHolderAdapter.ItemCallback getOnChildViewClickListener(){
        return (position, what, child, msg) -> {
            if(what == 0){
                MarginMarket marginMarket = (MarginMarket)msg.obj;
                List<MarginMarket> marketList = listController.getItems();
                // Each entry is checked exactly when its accountId equals the tapped one's, which
                // clears the previous pick; notifyDataSetChanged then rebinds every row with its
                // new state.
                for (int i = 0; i < marketList.size(); i++){
                    MarginMarket marginMarketCompat = marketList.get(i);
                    marginMarketCompat.setChecked(marginMarketCompat.getAccountId() == marginMarket.getAccountId());
                }

                listController.getAdapter().notifyDataSetChanged();
                // Taps made before a listener is set still move the check mark but are not
                // reported.
                if (marketListener != null){
                    marketListener.onMarketChanged(marginMarket);
                }
            }
        };
    }

    public void setOnFilterStatusChangedListener(OnMarketChangedListener listener){
        this.marketListener = listener;
    }

    public interface OnMarketChangedListener{
        void onMarketChanged(MarginMarket marginMarket);
    }
}
