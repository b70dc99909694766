/*
 * Combines a contract-type list and a market grid into one filter panel: choosing a type fills the
 * grid with that type's markets, and choosing a market reports its name to a listener. Both
 * adapters are created only in restoreSelection, so it must run before the click handlers do
 * anything; until then each handler finds no adapter on its view and returns. Selection state
 * lives in the two adapters, with the type adapter tracking the browsed and highlighted types and
 * the market adapter tracking which type and cell the chosen market belongs to.
 */
package com.quarenia.trade.modules.contract.perpetual.orderlist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quarenia.trade.R;
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.utils.PerpetualMarketUtils;

import java.util.ArrayList;
import java.util.List;

public class PerpetualMarketFilterWidget extends LinearLayout {
    private ListView contractTypeList;
    private GridView marketGrid;

    private PerpetualContractTypeMenuAdapter contractTypeAdapter;
    private PerpetualMarketMenuAdapter marketAdapter;

    public PerpetualMarketFilterWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PerpetualMarketFilterWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs);
    }

    private void initView(final Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_perpetual_market_filter_widget, this, true);

        contractTypeList = findViewById(R.id.lv_contract_type);
        marketGrid = findViewById(R.id.grid_market);

        contractTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PerpetualContractTypeMenuAdapter contractTypeAdapter = (PerpetualContractTypeMenuAdapter) parent.getAdapter();
                if (contractTypeAdapter != null) {
                    // Matched by display text because that entry exists only when includeAll was
                    // passed to the adapter.
                    boolean isAllMarketSelected = contractTypeAdapter.getItem(position).equals(getContext().getString(R.string.perpetual_contract_type_menu_adapter_contract_types));

                    // 更新选中的合约类型
                    contractTypeAdapter.setSelectedPosition(position);
                    // For this entry the highlight moves at once and the market selection is reset
                    // to no cell (-1); for other types the highlight stays on the type of the last
                    // chosen market until a market is clicked.
                    if (isAllMarketSelected) {
                        contractTypeAdapter.setHighlightedPosition(position);
                        marketAdapter.setSelection(position, -1);
                        marketAdapter.setMarkets(new ArrayList<PerpetualMarketInfo>(), context.getString(R.string.perpetual_contract_type_menu_adapter_contract_types), position);
                        if (marketChangedListener != null) {
                            marketChangedListener.onMarketCleared();
                        }
                    } else {
                        // Starts empty so a type text matching neither fixed entry leaves the grid
                        // with no cells.
                        List<PerpetualMarketInfo> markets = new ArrayList<>();
                        String currentContractType = contractTypeAdapter.getItem(position);
                        if (currentContractType.equals(getContext().getString(R.string.perpetual_market_filter_widget_text)))
                            markets = PerpetualMarketUtils.getTypeOneMarkets();
                        else if (currentContractType.equals(getContext().getString(R.string.perpetual_contract_type_menu_adapter_contract_types_2)))
                            markets = PerpetualMarketUtils.getTypeTwoMarkets();
                        // Only the list and its type index change here; the stored market
                        // selection is kept, so the grid marks the chosen cell again only while it
                        // shows the type that selection was made under.
                        marketAdapter.setMarkets(markets, currentContractType, position);
                    }
                    contractTypeAdapter.notifyDataSetChanged();
                }
            }
        });

        marketGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PerpetualMarketMenuAdapter marketMenuAdapter = (PerpetualMarketMenuAdapter) parent.getAdapter();
                if (marketMenuAdapter != null) {
                    // The browsed type becomes the highlighted one because the clicked market
                    // belongs to the list currently shown for it.
                    int contractTypeListSelectedPosition = contractTypeAdapter.getSelectedPosition();
                    // 设置合约类型的高亮
                    contractTypeAdapter.setHighlightedPosition(contractTypeListSelectedPosition);
                    contractTypeAdapter.notifyDataSetChanged();

                    PerpetualMarketInfo market = marketMenuAdapter.getItem(position);
                    // Records the pair (type index, cell index); for example clicking cell 3 while
                    // type 1 is browsed stores (1, 3), and the market adapter then marks cell 3
                    // only while listTypePosition is 1.
                    marketMenuAdapter.setSelection(contractTypeListSelectedPosition, position);
                    marketMenuAdapter.notifyDataSetChanged();

                    if (marketChangedListener != null) {
                        marketChangedListener.onMarketSelected(market.getName());
                    }
                }
            }
        });
    }

    /**
     * 恢复选择的列表页合约类型和合约
     * @param includeAll 是否包含全部合约选项
     * @param currentContractType 选择的合约类型
     * @param currentMarket 选择的列表页合约
     */
    public void restoreSelection(boolean includeAll, String currentContractType, String currentMarket) {
        // Creates fresh adapters on every call, dropping any state held by earlier ones.
        contractTypeAdapter = new PerpetualContractTypeMenuAdapter(getContext(), includeAll);
        contractTypeList.setAdapter(contractTypeAdapter);
        marketAdapter = new PerpetualMarketMenuAdapter(getContext());
        marketGrid.setAdapter(marketAdapter);

        List<String> options = contractTypeAdapter.getContractTypes();
        if (options == null) {
            return;
        }

        // Walks the options to find the index of currentContractType, then selects and highlights
        // that row.
        for (int i = 0; i < options.size(); i++) {
            String option = options.get(i);
            if (option.equals(currentContractType)) {
                contractTypeAdapter.setSelectedPosition(i);
                contractTypeAdapter.setHighlightedPosition(i);
                contractTypeAdapter.notifyDataSetChanged();

                List<PerpetualMarketInfo> markets = new ArrayList<>();
                if (currentContractType.equals(getContext().getString(R.string.perpetual_market_filter_widget_text)))
                    markets = PerpetualMarketUtils.getTypeOneMarkets();
                else if (currentContractType.equals(getContext().getString(R.string.perpetual_contract_type_menu_adapter_contract_types_2)))
                    markets = PerpetualMarketUtils.getTypeTwoMarkets();

                // On a name match the pair (type index, market index) is stored before setMarkets,
                // so the redraw that setMarkets triggers already marks the cell; for example the
                // third market of type index 1 stores (1, 2).
                for (int j = 0; j < markets.size(); j++) {
                    PerpetualMarketInfo market = markets.get(j);
                    if (market.getName().equals(currentMarket)) {
                        marketAdapter.setSelection(i, j);
                        marketAdapter.setMarkets(markets, currentContractType, i);
                    }
                }
            }
        }
    }

    private OnMarketChangedListener marketChangedListener;

    public void setOnMarketChangedListener(OnMarketChangedListener onMarketChangedListener) {
        this.marketChangedListener = onMarketChangedListener;
    }

    /**
     * onMarketCleared fires when the include-all entry is clicked and onMarketSelected when a grid
     * cell is clicked; restoreSelection fires neither.
     */
    public interface OnMarketChangedListener {
        /**
         * 清空了合约(选择了全部合约)
         */
        void onMarketCleared();

        /**
         * 选择了某个合约
         * @param market 合约名称
         */
        void onMarketSelected(String market);
    }
}
