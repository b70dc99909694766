/*
 * Draws the trading-area rows of the market picker. Two indices drive the look separately:
 * selectedIndex marks the area whose markets are shown, with bold text on a darker background, and
 * highlightedIndex marks the area of the current choice in sky-blue text, every other row being
 * red. The setters only store the index, so the caller calls notifyDataSetChanged afterwards.
 */
package com.quarenia.trade.modules.order;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarenia.trade.R;

import java.util.List;

public class MarketGroupAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> items;

    /**
     * Both start at 0, the first row, which MarketFilterWidget fills with the all-markets entry.
     */
    private int selectedIndex  = 0;
    private int highlightedIndex = 0;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    /**
     * Caches the label view on the row's tag so recycled rows skip the view lookup.
     */
    private static class GroupViewHolder {
        private TextView nameView;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setHighlightedIndex(int highlightedIndex) {
        this.highlightedIndex = highlightedIndex;
    }

    public MarketGroupAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new GroupViewHolder();
            view = View.inflate(context, R.layout.item_market_group, null);
            holder.nameView = view.findViewById(R.id.text_view_group_name);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (GroupViewHolder) view.getTag();
        }

        String item = getItem(position);
        // The all-markets entry is shown as it is; every other area name is passed as the argument
        // of the market_group_postfix format string.
        if (item.equals(context.getString(R.string.all_markets))) {
            holder.nameView.setText(item);
        } else {
            holder.nameView.setText(context.getString(R.string.market_group_postfix, item));
        }

        if (position == selectedIndex) {
            holder.nameView.setTypeface(null, Typeface.BOLD);
            view.setBackgroundColor(parent.getContext().getResources().getColor(R.color.colorGray4));
        } else {
            holder.nameView.setTypeface(null, Typeface.NORMAL);
            view.setBackgroundColor(parent.getContext().getResources().getColor(R.color.colorGray5));
        }

        if (position == highlightedIndex) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.colorSkyBlue));
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.colorTextRed));
        }

        return view;
    }

}
