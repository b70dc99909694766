/*
 * Turns a list of asset history rows into list item views for a FloatHeaderListView. Each row
 * shows its day, time, business label, asset, a signed and coloured change, and the balance. The
 * month label appears only on the first row of each month, and the ViewHolder reports exactly
 * those rows as sticky headers. bindHeader writes a row's month into a separate header view.
 * Callers pass the list with setData and then call refreshView to redraw.
 */
package com.quarenia.trade.modules.assets.assethistory;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarenia.trade.R;
import com.quarenia.trade.model.bean.AssetHistoryBean;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.widget.floatheaderlistview.FloatHeaderAdapter;
import com.quarenia.trade.widget.floatheaderlistview.FloatHeaderTag;

import java.util.List;

public class AssetHistoryAdapter extends FloatHeaderAdapter {
    private final Context context;
    /**
     * Held by reference as given to setData; null means no rows, and getCount then returns 0.
     */
    private List<AssetHistoryBean.DataBean> data;

    public AssetHistoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void bindHeader(View headerView, int position) {
        TextView tvMonth = headerView.findViewById(R.id.tv_month);
        // Empty data, an out-of-range position or a null row leave the header's text and
        // visibility unchanged.
        if (data != null && data.size() > 0 && position < data.size()) {
            AssetHistoryBean.DataBean recordBean = data.get(position);
            if (recordBean != null) {
                tvMonth.setVisibility(View.VISIBLE);
                tvMonth.setText(recordBean.getMonthDisplay());
            }
        }
    }

    public void refreshView() {
        notifyDataSetChanged();
    }

    /**
     * Only stores the list; nothing is redrawn until refreshView is called.
     */
    public void setData(List<AssetHistoryBean.DataBean> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the row root's XML layout params are not resolved
            // against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_asset_history_item, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

            // 资产币种长按拷贝
            holder.mTvAssets.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The listener is attached once per inflated row but reads the asset from the
                    // view tag at click time, so after recycling it copies whichever asset the row
                    // shows now; an empty tag copies nothing, and the long press is consumed
                    // either way.
                    String context = (String) v.getTag();
                    if (!StringUtils.isNullString(context)) {
                        StringUtils.copyToClipboard(AssetHistoryAdapter.this.context, context);
                    }
                    return true;
                }
            });
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AssetHistoryBean.DataBean recordBean = data.get(position);
        if (recordBean != null) {
            String month = recordBean.getMonthDisplay();
            holder.mTvMonth.setText(month);
            // The month label shows on the first row or when the month differs from the row above;
            // for example, months A, A, B give visible, gone, visible, and isStickyHeader reads
            // this visibility.
            if (position == 0 || !TextUtils.equals(month, data.get(position - 1).getMonthDisplay())) {
                holder.mTvMonth.setVisibility(View.VISIBLE);
            } else {
                holder.mTvMonth.setVisibility(View.GONE);
            }

            holder.mTvDay.setText(recordBean.getDayDisplay());
            holder.mTvTime.setText(recordBean.getTimeDisplay());
            holder.mTvBusinessType.setText(recordBean.getBusinessDisplay());

            // The change is turned into a plain decimal before its sign is read; a positive value
            // gets a leading "+", so "0.5" becomes "+0.5", a negative keeps its own minus sign,
            // and zero stays unsigned.
            String changeMore = DecimalUtils.toPlainDecimal(recordBean.getChange());
            if (DecimalUtils.signumString(changeMore) > 0) {
                changeMore = "+" + changeMore;
                holder.mTvAssetChange.setTextColor(context.getResources().getColor(R.color.c_36bd6b));
            } else if (DecimalUtils.signumString(changeMore) < 0) {
                holder.mTvAssetChange.setTextColor(context.getResources().getColor(R.color.c_f6465d));
            } else {
                holder.mTvAssetChange.setTextColor(context.getResources().getColor(R.color.c_333333));
            }
            holder.mTvAssets.setText(recordBean.getAsset());
            // The tag carries the asset for the long-press copy listener.
            holder.mTvAssets.setTag(recordBean.getAsset());
            holder.mTvAssetChange.setText(changeMore);
            holder.mTvBalance.setText(recordBean.getBalance());

            String business = recordBean.getBusiness();
            // Only deposit and withdraw rows show the right arrow.
            if ("deposit".equals(business) || "withdraw".equals(business)) {
                holder.mIvArrowRight.setVisibility(View.VISIBLE);
            } else {
                holder.mIvArrowRight.setVisibility(View.GONE);
            }
        }

        return convertView;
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
        @BindView(R.id.iv_arrow_right)
        public ImageView mIvArrowRight;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }

        @Override
        public boolean isStickyHeader() {
            // Rows that show their month label are the ones reported as sticky headers.
            return mTvMonth.getVisibility() == View.VISIBLE;
        }
    }
}
