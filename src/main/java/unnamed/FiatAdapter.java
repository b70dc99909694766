/*
 * Holds its own list of fiat codes, which setData replaces wholesale, and binds each code into a
 * row whose root view is itself the TextView. The tap handler is reset on every bind.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarenia.trade.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The fiat picker's list (FiatCurrencyFragment): one row per fiat code; a tap hands the code to the
 * listener.
 */
public final class FiatAdapter extends RecyclerView.Adapter<FiatAdapter.FiatViewHolder> {

    /**
     * Told which fiat was tapped, by its code.
     */
    public interface OnFiatClickListener {
        void onFiatSelected(String fiat);
    }

    private final OnFiatClickListener listener;
    /**
     * Owned here; clearing it in setData never touches the caller's list.
     */
    private final List<String> fiats = new ArrayList<>();

    public FiatAdapter(OnFiatClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the given fiats in place of the current ones; the list is copied.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<String> data) {
        fiats.clear();
        fiats.addAll(data);
        // Every row is redrawn, since the whole list may have changed and no per-item diff is
        // computed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return fiats.size();
    }

    @NonNull
    @Override
    public FiatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row layout's root must be a TextView, or this cast throws; the holder stores that
        // same view as fiatText.
        TextView view = (TextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fiat_currency_choice_item, parent, false);
        return new FiatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FiatViewHolder holder, int position) {
        String fiat = fiats.get(position);
        holder.fiatText.setText(fiat);
        // The lambda captures this position's code, and rebinding a recycled holder replaces it,
        // so a tap always reports the code the row shows.
        holder.itemView.setOnClickListener(v -> listener.onFiatSelected(fiat));
    }

    static final class FiatViewHolder extends RecyclerView.ViewHolder {
        final TextView fiatText;

        FiatViewHolder(TextView itemView) {
            super(itemView);
            this.fiatText = itemView;
        }
    }
}
