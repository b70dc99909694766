/*
 * Supplies a list of strings to an adapter view, drawing the entry equal to the selected string in
 * the primary colour and the rest in white. setItems and setSelected only store values; as with
 * any BaseAdapter, visible rows change only after the data set is reported as changed. getView
 * reuses convert views through a holder kept in the view tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.utils.StringUtils;

import java.util.List;

public class SelectableStringAdapter extends BaseAdapter {

    private final Context context;
    private String selected;
    private List<String> items;

    public SelectableStringAdapter(Context context) {
        this.context = context;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow items when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.itemview_choose_margin_market_item, null, false);
            viewHolder = new ItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        // When StringUtils.isNullString reports the selection as unset nothing is highlighted;
        // otherwise every entry exactly equal to it, duplicates included, gets the primary colour.
        if (StringUtils.isNullString(selected) || !selected.equals(items.get(position))) {
            viewHolder.label.setTextColor(context.getResources().getColor(R.color.color_white));
        } else {
            viewHolder.label.setTextColor(context.getResources().getColor(R.color.color_primary));
        }

        viewHolder.label.setText(items.get(position));

        return convertView;
    }

    class ItemViewHolder {
        public TextView label;

        public ItemViewHolder(View convertView) {
            label = (TextView) convertView.findViewById(R.id.tv_label);
        }
    }
}
