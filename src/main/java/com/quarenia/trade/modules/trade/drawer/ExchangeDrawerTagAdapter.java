/*
 * Binds a list of tag strings to rows and colours the row at selectedPosition differently from the
 * rest. Each created row gets an ItemClickListener. That listener reads the position stored in the
 * row's view tag, updates selectedPosition and asks for both affected rows to be bound again.
 */
package com.quarenia.trade.modules.trade.drawer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarenia.trade.R;
import com.quarenia.trade.utils.DensityUtils;

import java.util.List;

public class ExchangeDrawerTagAdapter extends RecyclerView.Adapter<ExchangeDrawerTagAdapter.ViewHolder> {

    private Context context;
    private List<String> tags;

    /**
     * Package-private so that ItemClickListener can read and write it. It starts at 0, so the
     * first tag is highlighted until another one is clicked.
     */
    int selectedPosition;

    public ExchangeDrawerTagAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // ItemClickListener casts this tag back to int, so it must be set on every bind, because
        // recycled rows change position.
        holder.itemView.setTag(position);

        holder.mTvTag.setText(tags.get(position));
        // The background, and both branches of colour and tint below, are set on every bind, so a
        // recycled row carries nothing over from its previous position.
        holder.mTvTag.setBackgroundResource(R.drawable.background_exchange_drawer_tag);

        if (selectedPosition == position) {
            holder.mTvTag.setTextColor(ContextCompat.getColor(context, R.color.color_selected));
            holder.mTvTag.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_selected_background)));
        } else {
            holder.mTvTag.setTextColor(ContextCompat.getColor(context, R.color.color_text_minor));
            holder.mTvTag.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.color_drawer_background)));
        }

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.mTvTag.getLayoutParams();
        // Margins in dp: the first row gets 16 start and 4 end, the last row 4 and 16, and the
        // others 4 and 4. A list with a single row takes the first branch.
        if (position == 0) {
            layoutParams.setMarginStart(DensityUtils.dp2px(16.0f));
            layoutParams.setMarginEnd(DensityUtils.dp2px(4.0f));
        } else if (position == (getItemCount() - 1)) {
            layoutParams.setMarginStart(DensityUtils.dp2px(4.0f));
            layoutParams.setMarginEnd(DensityUtils.dp2px(16.0f));
        } else {
            layoutParams.setMarginStart(DensityUtils.dp2px(4.0f));
            layoutParams.setMarginEnd(DensityUtils.dp2px(4.0f));
        }
        holder.mTvTag.setLayoutParams(layoutParams);
    }

    @Override
    public ExchangeDrawerTagAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.rv_drawer_tag, parent, false);
        final ExchangeDrawerTagAdapter.ViewHolder holder = new ExchangeDrawerTagAdapter.ViewHolder(view);
        holder.itemView.setOnClickListener(new ItemClickListener(this));
        return holder;
    }

    /**
     * Keeps the caller's list reference and binds every row again; selectedPosition is not reset.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Null tags give no rows, so onBindViewHolder never reads a null list.
        if (tags == null) {
            return 0;
        }
        return tags.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_tag)
        TextView mTvTag;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
