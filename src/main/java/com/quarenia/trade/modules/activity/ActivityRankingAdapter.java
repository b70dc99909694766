/*
 * Shows a fixed leaderboard of 13 rows for one campaign: ranks 1 to 10, followed by the entries
 * ranked 20, 30 and 50. Rows come from setRows as a list of string lists in rank order, where each
 * inner list holds the account at index 1 and the amount at index 2. The unit given to setUnit is
 * shown on every filled row, and missing data shows "--".
 */
package com.quarenia.trade.modules.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;
import com.quarenia.trade.R;

public class ActivityRankingAdapter extends RecyclerView.Adapter<ActivityRankingAdapter.ViewHolder> {

    private final Context context;

    /**
     * Shared by every filled row. setUnit does not refresh the list, so the fragment sets the unit
     * before the adapter is attached.
     */
    private String unit;
    /**
     * Entry i holds the row ranked i + 1; the field is null until the first setRows call.
     */
    private List<List<String>> rows;

    public ActivityRankingAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).
                inflate(R.layout.item_activity_ranking, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int index;
        // Maps a list position to a rank and an index into rows: positions 0 to 9 show ranks 1 to
        // 10, and positions 10, 11 and 12 jump to ranks 20, 30 and 50, that is, indexes 19, 29 and
        // 49.
        if (position <= 9) {
            // 1 - 10
            holder.mTvRank.setText("No." + (position + 1));
            index = position;
        } else if (position == 10) {
            holder.mTvRank.setText("No.20");
            index = 19;
        } else if (position == 11) {
            holder.mTvRank.setText("No.30");
            index = 29;
        } else if (position == 12) {
            holder.mTvRank.setText("No.50");
            index = 49;
        } else {
            index = 0;
        }

        // A short ranking leaves the tail empty; with 25 rows, position 10 (index 19) is filled,
        // while position 11 wants index 29 and gets dashes.
        if (rows == null || index >= rows.size()) {
            holder.mTvAccount.setText("--");
            holder.mTvAmount.setText("--");
            holder.mTvUnit.setText("");
        } else {
            List<String> row = rows.get(index);
            holder.mTvAccount.setText(row.get(1));
            holder.mTvAmount.setText(row.get(2));
            holder.mTvUnit.setText(unit);
        }
        // Every branch sets the medal visibility, its image and the typeface, because recycled
        // holders keep whatever an earlier position left there.
        if (position == 0) {
            holder.mIvMedal.setVisibility(View.VISIBLE);
            holder.mIvMedal.setImageResource(R.drawable.ic_gold_medal);
            holder.mTvRank.setTypeface(Typeface.DEFAULT_BOLD);
        } else if (position == 1) {
            holder.mIvMedal.setVisibility(View.VISIBLE);
            holder.mIvMedal.setImageResource(R.drawable.ic_silver_medal);
            holder.mTvRank.setTypeface(Typeface.DEFAULT_BOLD);
        } else if (position == 2) {
            holder.mIvMedal.setVisibility(View.VISIBLE);
            holder.mIvMedal.setImageResource(R.drawable.ic_bronze_medal);
            holder.mTvRank.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            holder.mIvMedal.setVisibility(View.INVISIBLE);
            holder.mIvMedal.setImageResource(R.drawable.ic_gold_medal);
            holder.mTvRank.setTypeface(Typeface.DEFAULT);
        }
        // Only the top row gets the highlighted background.
        holder.mTvFirstItemBg.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces the rows and redraws all 13 items.
     */
    public void setRows(List<List<String>> rows) {
        this.rows = rows;
        notifyDataSetChanged();
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public int getItemCount() {
        // Always 13 (ten top ranks plus the three sampled ranks), whether or not rows has that
        // many entries.
        return 13;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_medal)
        ImageView mIvMedal;
        @BindView(R.id.tv_rank)
        TextView mTvRank;
        @BindView(R.id.tv_account)
        TextView mTvAccount;
        @BindView(R.id.tv_amount)
        TextView mTvAmount;
        @BindView(R.id.tv_unit)
        TextView mTvUnit;
        @BindView(R.id.tv_item_first_bg)
        TextView mTvFirstItemBg;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
