/*
 * RecyclerView adapter that lists leverage values as radio buttons with a single selection. The
 * adapter holds the selected value itself. Binding checks the row whose string equals it and
 * disables rows above the maximum. A click updates the selection, reports it to the listener and
 * refreshes the old and new rows, and getSelectedLeverage exposes the current choice to callers.
 */
package com.quarenia.trade.modules.contract.perpetual.orderlist.dialogfragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarenia.trade.R;
import com.quarenia.trade.utils.DecimalUtils;

import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import unnamed.LeverageItemBinding;
import kotlin.jvm.functions.Function1;

final class LeverageAdapter extends RecyclerView.Adapter<LeverageAdapter.ViewHolder> {

    private final Context mContext;
    private final List<String> mLeverageList;
    private final String mMaxLeverage;
    private final Function1<String, Unit> mOnItemCheckedListener;
    /**
     * Compared by string equality, so a value written differently from the list entry (for example
     * "10" against "10.0") matches no row.
     */
    private String mSelectedLeverage;

    public LeverageAdapter(@NonNull Context context,
                           @NonNull List<String> leverageList,
                           @NonNull String selectLeverage,
                           @NonNull String maxLeverage,
                           @NonNull Function1<? super String, Unit> onItemCheckedListener) {
        mContext = context;
        mLeverageList = leverageList;
        mSelectedLeverage = selectLeverage;
        mMaxLeverage = maxLeverage;
        // The cast narrows the wildcard type; it holds because the listener is only ever invoked
        // with a String.
        mOnItemCheckedListener = (Function1<String, Unit>) onItemCheckedListener;
    }

    public final String getSelectedLeverage() {
        return mSelectedLeverage;
    }

    @NonNull
    @Override
    public LeverageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LeverageItemBinding binding = LeverageItemBinding.inflate(
                LayoutInflater.from(mContext),
                parent,
                false
        );
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String leverage = mLeverageList.get(position);
        holder.bind(
                leverage,
                DecimalUtils.compareStrings(leverage, mMaxLeverage) <= 0,
                Objects.equals(mSelectedLeverage, leverage)
        );

        // The previous value is read when the click happens, not at bind time, so it reflects any
        // selection made since this row was bound.
        holder.itemView.setOnClickListener(v -> updateSelection(
                getSelectedLeverage(),
                leverage
        ));
    }

    @Override
    public int getItemCount() {
        return mLeverageList.size();
    }

    private void updateSelection(String previous, String next) {
        // State and listener are updated before the rows are refreshed, so the rebinding rows see
        // the new selection.
        mSelectedLeverage = next;
        mOnItemCheckedListener.invoke(next);
        int previousPosition = -1;
        int nextPosition = -1;

        // First matching position of each value
        for (int i = 0; i < mLeverageList.size(); i++) {
            if (previousPosition == -1 && Objects.equals(mLeverageList.get(i), previous)) {
                previousPosition = i;
            }
            if (nextPosition == -1 && Objects.equals(mLeverageList.get(i), next)) {
                nextPosition = i;
            }
        }

        // Clicking the row that is already selected makes both positions equal, so that row is
        // refreshed twice and the listener still fires.
        notifyItemChanged(previousPosition);
        notifyItemChanged(nextPosition);
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {

        private final LeverageItemBinding binding;

        public ViewHolder(@NonNull LeverageItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bind(
                @NonNull String leverage,
                boolean enable,
                boolean select
        ) {
            RadioButton radioButton = binding.radioButton;
            // The label is the leverage_adapter_radio_button format filled with the raw leverage
            // string.
            radioButton.setText(radioButton.getContext().getString(R.string.leverage_adapter_radio_button, leverage));
            radioButton.setEnabled(enable);
            // Checked state is set on every bind because recycled holders would otherwise keep the
            // previous row's check.
            radioButton.setChecked(select);
        }
    }
}
