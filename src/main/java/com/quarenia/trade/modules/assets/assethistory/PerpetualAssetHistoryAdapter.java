/*
 * Fills a list with perpetual asset history entries grouped by month, one row per entry showing
 * day, time, business type, asset, signed change and balance. Callers hand over a list with
 * setData and then call refresh, because setData alone does not notify the list. getView reuses
 * rows through a ViewHolder kept in the view tag and shows the month label only where the month
 * changes. The holder reports a visible month label as a sticky header, and bindHeader writes the
 * month of the given position into the floating header.
 */
package com.quarenia.trade.modules.assets.assethistory;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarenia.trade.R;
import com.quarenia.trade.model.assets.perpetual.PerpetualAssetHistoryBean;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.widget.floatheaderlistview.FloatHeaderAdapter;
import com.quarenia.trade.widget.floatheaderlistview.FloatHeaderTag;

import java.util.List;

public class PerpetualAssetHistoryAdapter extends FloatHeaderAdapter {

    private final Context context;
    /**
     * Null until setData runs, in which case getCount reports 0; the caller's list is kept by
     * reference.
     */
    private List<PerpetualAssetHistoryBean.DataBean> items;

    public PerpetualAssetHistoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent; the holder goes into the view tag so recycled rows skip
            // the view lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_perpetual_asset_history, null, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
            // Attached once per inflated row, so it reads the asset from the view tag at press
            // time and copies whatever item the recycled row currently shows; a null or empty tag
            // copies nothing, and returning true consumes the long press.
            viewHolder.mTvAssets.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    String text = (String) v.getTag();
                    if (!StringUtils.isNullString(text)) {
                        StringUtils.copyToClipboard(context, text);
                    }
                    return true;
                }
            });
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        PerpetualAssetHistoryBean.DataBean item = items.get(position);
        if (item != null) {
            String monthDisplay = item.getMonth_display();
            viewHolder.mTvMonth.setText(monthDisplay);
            // The month label works as a group header, shown on the first row and wherever the
            // month differs from the row above: for months Mar, Mar, Feb it shows on rows 0 and 2
            // and is gone on row 1.
            if (position == 0) {
                viewHolder.mTvMonth.setVisibility(View.VISIBLE);
            } else {
                String lastMonth = items.get(position - 1).getMonth_display();
                viewHolder.mTvMonth.setVisibility(TextUtils.equals(monthDisplay, lastMonth) ? View.GONE : View.VISIBLE);
            }
            viewHolder.mTvDay.setText(item.getDay_display());
            viewHolder.mTvTime.setText(item.getTime_display());
            viewHolder.mTvBusinessType.setText(item.getDisplay());

            // The change is trimmed first, and its sign then picks the colour: positive turns
            // green with a leading plus, so 1.25 shows as +1.25; negative turns red and keeps its
            // own minus; zero uses the normal colour.
            String assetChangeStr = DecimalUtils.trimToEightDecimals(item.getChange());
            if (DecimalUtils.signumString(assetChangeStr) > 0) {
                assetChangeStr = "+" + assetChangeStr;
                viewHolder.mTvAssetChange.setTextColor(context.getResources().getColor(R.color.color_green_1ab394));
            } else if (DecimalUtils.signumString(assetChangeStr) < 0) {
                viewHolder.mTvAssetChange.setTextColor(context.getResources().getColor(R.color.color_red_f93b40));
            } else {
                viewHolder.mTvAssetChange.setTextColor(context.getResources().getColor(R.color.color_normal_4));
            }

            viewHolder.mTvAssets.setText(item.getAsset());
            // The tag is what the long-press listener copies to the clipboard.
            viewHolder.mTvAssets.setTag(item.getAsset());
            viewHolder.mTvAssetChange.setText(assetChangeStr);
            viewHolder.mTvBalance.setText(DecimalUtils.trimToEightDecimals(item.getBalance()));
        }

        return convertView;
    }

    @Override
    public void bindHeader(View headerView, int headerPosition) {
        TextView textView = headerView.findViewById(R.id.tv_month);
        // Empty data, an out-of-range position or a null item leave the header view unchanged.
        if (items != null && items.size() > 0 && headerPosition < items.size()) {
            PerpetualAssetHistoryBean.DataBean item = items.get(headerPosition);
            if (item != null) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(item.getMonth_display());
            }
        }
    }

    public void refresh() {
        this.notifyDataSetChanged();
    }

    /**
     * This only swaps the reference, so call refresh afterwards to redraw.
     */
    public void setData(List<PerpetualAssetHistoryBean.DataBean> items) {
        this.items = items;
    }

    public static class ViewHolder extends FloatHeaderTag {

        @BindView(R.id.tv_month)
        public TextView mTvMonth;
        @BindView(R.id.tv_assets)
        public TextView mTvAssets;
        @BindView(R.id.tv_day)
        public TextView mTvDay;
        @BindView(R.id.tv_time)
        public TextView mTvTime;
        @BindView(R.id.tv_business_type)
        public TextView mTvBusinessType;
        @BindView(R.id.tv_asset_change)
        public TextView mTvAssetChange;
        @BindView(R.id.tv_balance)
        public TextView mTvBalance;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * A row is a sticky header exactly when getView made its month label visible, that is,
         * when it starts a new month.
         */
        @Override
        public boolean isStickyHeader() {
            return mTvMonth.getVisibility() == View.VISIBLE;
        }
    }
}
