/*
 * Renders the referral codes in the filter panel, colours the selected entry and reports taps
 * through OnCodeSelectedListener. setCodes stores the caller's list by reference and picks the
 * selected entry by code string, or the first entry when no code is given. An entry of type 1
 * stands for All: it shows only its code and is reported to the listener as null.
 */
package com.quarenia.trade.modules.account.refer.record;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarenia.trade.R;
import com.quarenia.trade.model.account.refer.ReferFilterCode;
import com.quarenia.trade.utils.StringUtils;

import java.util.List;

public class ReferFilterCodeAdapter extends RecyclerView.Adapter<ReferFilterCodeAdapter.ViewHolder> {

    /**
     * The caller's own list; getItemCount reports 0 until setCodes has been called.
     */
    private List<ReferFilterCode> filterCodes;
    private ReferFilterCode selectedFilterCode;
    private ReferFilterCodeAdapter.OnCodeSelectedListener listener;

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(ReferFilterCodeAdapter.ViewHolder holder, int position) {
        final ReferFilterCode filterCode = filterCodes.get(position);
        // Example: code "A7" with remark "team" shows "A7 (team)"; a type 1 entry, or a remark
        // that StringUtils.isNullString flags, shows just "A7".
        if (filterCode.type == 1 || StringUtils.isNullString(filterCode.remark)) {
            holder.mTvTitle.setText(filterCode.code);
        } else {
            holder.mTvTitle.setText(filterCode.code + " (" + filterCode.remark + ")");
        }

        // Compared with ReferFilterCode.equals, so the highlighted row is the entry setCodes or
        // the last tap chose.
        int colorRes = filterCode.equals(selectedFilterCode) ? R.color.colorAccent : R.color.text_color_title;
        holder.mTvTitle.setTextColor(holder.itemView.getResources().getColor(colorRes));
        holder.itemView.setOnClickListener(v -> {
            // The selection changes before the callback, and notifyDataSetChanged then recolours
            // every row.
            selectedFilterCode = filterCodes.get(position);
            if (listener != null) {
                // Type 1 maps to null, which the fragments treat as no filter.
                listener.onCodeSelected(filterCode.type == 1 ? null : filterCode.code);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public ReferFilterCodeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spinner, parent, false);
        return new ReferFilterCodeAdapter.ViewHolder(view);
    }

    public void setCodes(List<ReferFilterCode> codes, String selectedCode) {
        this.filterCodes = codes;
        // A code with no matching entry leaves the previous selection in place.
        if (selectedCode != null) {
            for (ReferFilterCode code : codes) {
                if (TextUtils.equals(code.code, selectedCode)) {
                    this.selectedFilterCode = code;
                    break;
                }
            }
        } else {
            // With no code, the first entry is selected, so codes must not be empty here.
            this.selectedFilterCode = codes.get(0);
        }
        notifyDataSetChanged();
    }

    public void setOnCodeSelectedListener(ReferFilterCodeAdapter.OnCodeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return filterCodes == null ? 0 : filterCodes.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView mTvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnCodeSelectedListener {
        void onCodeSelected(String code);
    }
}
