/*
 * Feeds a ListView with contract-type options and draws two separate marks per row: the selected
 * position gets bold text and its own background, and the highlighted position gets the rise
 * colour text. The option list is fixed at construction, with an extra leading entry when
 * includeAll is set followed by two fixed entries, so indices shift by one depending on that flag.
 * Callers set the positions and then call notifyDataSetChanged to redraw; the adapter never
 * changes them itself.
 */
package com.quarenia.trade.modules.contract.perpetual.orderlist.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarenia.trade.R;

import java.util.ArrayList;
import java.util.List;

public class PerpetualContractTypeMenuAdapter extends BaseAdapter {
    private final boolean includeAll;
    private final Context context;
    /**
     * Both positions default to 0, so before any setter is called the first row is drawn bold and
     * highlighted.
     */
    private int selectedPosition;
    private final List<String> contractTypes;
    private int highlightedPosition;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Returns the backing list itself; PerpetualMarketFilterWidget scans it to turn a saved type
     * name into its index.
     */
    public List<String> getContractTypes() {
        return contractTypes;
    }

    public PerpetualContractTypeMenuAdapter(Context context, boolean includeAll) {
        this.context = context;
        this.includeAll = includeAll;
        contractTypes = new ArrayList<>();
        // With includeAll the optional entry sits at index 0 and the two fixed entries at 1 and 2;
        // without it they sit at 0 and 1.
        if (this.includeAll) {
            contractTypes.add(context.getString(R.string.perpetual_contract_type_menu_adapter_contract_types));
        }
        contractTypes.add(context.getString(R.string.perpetual_market_filter_widget_text));
        contractTypes.add(context.getString(R.string.perpetual_contract_type_menu_adapter_contract_types_2));
    }

    @Override
    public String getItem(int position) {
        return contractTypes.get(position);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public void setHighlightedPosition(int position) {
        highlightedPosition = position;
    }

    @Override
    public int getCount() {
        return contractTypes.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PerpetualContractTypeMenuAdapter.ViewHolder holder;
        // Rows are recycled: the holder made for a fresh view is stored in its tag and read back
        // when that view is reused.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_perpetual_contract_type_menu_adapter_view, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PerpetualContractTypeMenuAdapter.ViewHolder) convertView.getTag();
        }

        String contractType = getItem(position);
        holder.mTvContractType.setText(contractType);

        // Compares the two ints through their decimal strings, which match exactly when the ints
        // are equal; for example position 2 and selectedPosition 2 both give "2".
        if (String.valueOf(position).equals(String.valueOf(selectedPosition))) {
            holder.mTvContractType.setTypeface(null, Typeface.BOLD);
            convertView.setBackgroundColor(parent.getContext().getResources().getColor(R.color.common_hybrid_activity_bg_color));
        } else {
            holder.mTvContractType.setTypeface(null, Typeface.NORMAL);
            convertView.setBackgroundColor(parent.getContext().getResources().getColor(R.color.perpetual_drawer_adapter_bg_color));
        }

        if (String.valueOf(position).equals(String.valueOf(highlightedPosition))) {
            holder.mTvContractType.setTextColor(context.getResources().getColor(R.color.rise_color));
        } else {
            holder.mTvContractType.setTextColor(context.getResources().getColor(R.color.perpetual_order_list_activity_text_color));
        }

        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.tv_contract_type)
        TextView mTvContractType;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
