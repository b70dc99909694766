/*
 * Adapts the currency list to rows that show a unit code, a check mark for the current choice, and
 * a group header on the first row of each group. Filtering does not remove items: getView
 * collapses rows whose code does not contain the filter to zero height and hides every header.
 * This keeps row positions matching the list the activity indexes.
 */
package com.quarenia.trade.modules.setting.currency;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.modules.setting.currency.model.CurrencyItem;
import com.quarenia.trade.utils.StringUtils;

import java.util.List;

public class CurrencyAdapter extends BaseAdapter {

    private final Context context;
    private final List<CurrencyItem> items;
    /**
     * Starts empty; setFilterText alone does not redraw, so callers follow it with
     * notifyDataSetChanged.
     */
    private String filterText = "";

    private final LinearLayout.LayoutParams showParams;
    private final LinearLayout.LayoutParams hideParams;

    public CurrencyAdapter(Context context, List<CurrencyItem> items) {
        this.context = context;
        this.items = items;

        showParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // Rows that do not match the filter are collapsed to zero height
        hideParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0
        );

    }

    public void setFilterText(String filterText) {
        this.filterText = filterText;
    }

    @Override
    public int getCount() {
        return null == items ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is just its position.
        return position;
    }

    @Override
    public View getView(int position, View cconvertView, ViewGroup parent) {

        View convertView = cconvertView;
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.item_currency, null);
        }

        ViewHolder holder = ViewHolder.from(convertView);

        CurrencyItem item = items.get(position);

        holder.unitText.setText(item.unit);
        holder.checkIcon.setVisibility(item.checked ? View.VISIBLE : View.INVISIBLE);

        String groupName = item.group;
        // A header shows only when the group differs from the previous row, so consecutive rows in
        // group # show # once, above the first.
        if (position > 0 && items.get(position - 1).group.equals(groupName)) {
            holder.groupText.setVisibility(View.GONE);
        } else {
            holder.groupText.setVisibility(View.VISIBLE);
            holder.groupText.setText(groupName);
        }

        // While filtering, headers are hidden and matching is a substring check against the
        // upper-cased filter, so typing us matches USD; rows that don't match get zero height
        // instead of being removed.
        if (!StringUtils.isNullString(filterText)) {
            holder.groupText.setVisibility(View.GONE);
            if (!item.unit.contains(filterText.toUpperCase())) {
                holder.container.setLayoutParams(hideParams);
            } else {
                holder.container.setLayoutParams(showParams);
            }
        } else {
            holder.container.setLayoutParams(showParams);
        }

        return convertView;
    }


    static class ViewHolder {

        LinearLayout container;

        TextView groupText;
        TextView unitText;
        ImageView checkIcon;

        /**
         * Caches the holder in the view's tag so the view lookups run once per inflated row rather
         * than on every bind.
         */
        static ViewHolder from(View cell) {
            ViewHolder holder = (ViewHolder) cell.getTag();
            if (null == holder) {
                holder = new ViewHolder(cell);
                cell.setTag(holder);
            }
            return holder;
        }

        public ViewHolder(View cell) {
            container = cell.findViewById(com.google.android.material.R.id.container);
            groupText = cell.findViewById(R.id.tv_index);
            unitText = cell.findViewById(R.id.tv_currency_unit);
            checkIcon = cell.findViewById(R.id.iv_check);

        }
    }
}
