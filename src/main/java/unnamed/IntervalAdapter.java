/*
 * Grid adapter over a list of interval labels that builds or reuses a TextView per cell and
 * colours it by whether its position equals the stored selection.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quarenia.trade.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells of the k-line interval grid: one label each, the selected one in the accent colour.
 */
public class IntervalAdapter extends BaseAdapter {
    private final Context context;
    private List<String> data = new ArrayList<>();
    /**
     * -1 until a cell is selected, so no cell is highlighted.
     */
    private int selectedPosition = -1;

    public IntervalAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> data) {
        // A null list becomes empty so getCount returns 0; the given list is kept by reference,
        // and this method does not call notifyDataSetChanged.
        this.data = data == null ? new ArrayList<>() : data;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public String getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView label = (TextView) convertView;
        // Only newly created labels get gravity, size and height; a recycled label keeps them, so
        // just text and colour are set per position.
        if (label == null) {
            label = new TextView(context);
            label.setGravity(Gravity.CENTER);
            label.setTextSize(12.0F);
            label.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (32 * context.getResources().getDisplayMetrics().density)));
        }
        label.setText(getItem(position));
        label.setTextColor(ContextCompat.getColor(context,
                position == selectedPosition ? R.color.opposite_accent_color : R.color.text_primary));
        return label;
    }
}
