/*
 * Backs a list or grid of SelectorItem rows, each shown as a CheckBox with the item's display
 * text, and at most one row is checked. The adapter keeps the item list and one selected index.
 * setItems and setSelectedPosition both change that state and then call notifyDataSetChanged, so
 * the visible rows rebind. getView then checks only the row whose position equals the index.
 */
package com.quarenia.trade.widget.filter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.quarenia.trade.R;
import com.quarenia.trade.model.common.SelectorItem;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends BaseAdapter {

    private final Context context;
    private List<SelectorItem> items = new ArrayList<>();

    public FilterAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SelectorItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * A null list is ignored and the previous items stay. A non-null list is held by reference
     * rather than copied, so later changes to it show up here.
     */
    public void setItems(List<SelectorItem> items) {
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    /**
     * -1 means no row is checked, because no position equals it.
     */
    private int selectedPosition = -1;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Recycled rows reuse the holder stored in their tag, so findViewById runs only once for
        // each inflated row.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_filter, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        SelectorItem item = getItem(position);
        vh.checkBox.setText(item.getDisplayText());
        // 更新 view
        vh.checkBox.setChecked(selectedPosition == position);

        return convertView;
    }

    class ViewHolder {
        public CheckBox checkBox;

        public ViewHolder(View itemView) {
            checkBox = itemView.findViewById(R.id.cb);
        }
    }
}
