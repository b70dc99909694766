/*
 * Shows a list of fiat currency records followed by one footer row whose loading indicator follows
 * a load state. setRecords replaces the record list and addRecords appends to it. getItemCount
 * reports one more than the record count, so the last position is the footer, which
 * getItemViewType marks as type 2. The load state lives in a LoadStateDelegate keyed by the static
 * delegatedProperties entry, and it notifies the footer when the value changes. Tapping a record
 * row hands that record to the onItemClick callback.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quarenia.trade.R;
import com.quarenia.trade.model.fiatcurrency.FiatCurrencyRecord;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.DecimalUtils;

import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;
import androidx.core.graphics.ColorUtils;
import kotlin.jvm.functions.Function1;

public final class FiatRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Single property reference for loadState, passed as the KProperty argument on every delegate
     * get and set.
     */
    static final KProperty<Object>[] delegatedProperties;

    static {
        KProperty[] optionsArr = new KProperty[1];
        MutablePropertyReference1Impl propertyReference = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(FiatRecordAdapter.class), "loadState", "getLoadState()I");
        Reflection.mutableProperty1(propertyReference);
        optionsArr[0] = propertyReference;
        delegatedProperties = optionsArr;
    }

    private final Context context;
    private final Function1<FiatCurrencyRecord, Unit> onItemClick;
    /**
     * Filled by addAll in addRecords and setRecords, so the list object a caller passes in is
     * never kept.
     */
    private final List<FiatCurrencyRecord> records;
    private final ReadWriteProperty loadStateDelegate;

    public FiatRecordAdapter(Context context, Function1<? super FiatCurrencyRecord, Unit> onItemClick) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(onItemClick, "onItemClick");
        this.context = context;
        this.onItemClick = (Function1<FiatCurrencyRecord, Unit>) onItemClick;
        Delegates parent = Delegates.INSTANCE;
        Integer index = 2;
        // The load state starts at 2. The footer shows its loading view only for 1, so it begins
        // hidden.
        loadStateDelegate = new LoadStateDelegate(index, index, this);
        this.records = new ArrayList<>();
    }

    /**
     * Looks up the record at click time, using the position captured when the row was bound.
     */
    private static void handleItemClick(FiatRecordAdapter adapter, int position, View itemView) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        adapter.onItemClick.invoke(adapter.records.get(position));
    }


    /**
     * Unboxes the Number the delegate stores; setLoadState boxes the int back, and a changed value
     * redraws the footer.
     */
    public final int getLoadState() {
        return ((java.lang.Number) this.loadStateDelegate.getValue(this, delegatedProperties[0])).intValue();
    }

    public final void setLoadState(int i) {
        this.loadStateDelegate.setValue(this, delegatedProperties[0], Integer.valueOf(i));
    }

    /**
     * Notifies only the inserted range, starting at the old record count where the footer sat; the
     * footer moves to the new end.
     */
    public final void addRecords(List<FiatCurrencyRecord> list) {
        Intrinsics.checkNotNullParameter(list, "records");
        int size = this.records.size();
        this.records.addAll(list);
        notifyItemRangeInserted(size, list.size());
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer, so an empty record list still has one row.
        return this.records.size() + 1;
    }

    @Override
    public int getItemViewType(int i) {
        // Example: 3 records give a count of 4, so position 3 yields 1 + 3 == 4 and type 2, the
        // footer; positions 0 to 2 yield type 1.
        return 1 + i == getItemCount() ? 2 : 1;
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void setRecords(List<FiatCurrencyRecord> list) {
        Intrinsics.checkNotNullParameter(list, "records");
        this.records.clear();
        this.records.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Footer holders skip record binding. The last record, at position count − 2 just above the
     * footer, gets its divider hidden. A new click listener capturing this position replaces any
     * earlier one on the recycled view.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).bindFooter();
            return;
        }
        FiatCurrencyRecord fiatCurrencyRecord = this.records.get(i);
        View view = holder.itemView;
        ((FiatRecordViewHolder) holder).bind(fiatCurrencyRecord, i == getItemCount() - 2);
        view.setOnClickListener((view1) -> {
            handleItemClick(this, i, view1);
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Any type other than 2 gets a record row, so only the footer type selects the footer
        // layout.
        if (i != 2) {
            FiatRecordBinding binding = FiatRecordBinding.inflate(LayoutInflater.from(
                    this.context), viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(binding, "inflate(LayoutInflater.from(\n                context), parent, false)");
            return new FiatRecordViewHolder(binding);
        }
        FooterBinding footerBinding = FooterBinding.inflate(LayoutInflater.from(this.context), viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(footerBinding, "inflate(LayoutInflater.from(context),\n                parent, false)");
        return new FooterViewHolder(footerBinding);
    }

    /**
     * Binds one record into its generated view binding; the flag passed to bind marks the last
     * record before the footer.
     */
    public final class FiatRecordViewHolder extends RecyclerView.ViewHolder {
        private final FiatRecordBinding binding;

        public FiatRecordViewHolder(FiatRecordBinding fiatRecordBinding) {
            super(fiatRecordBinding.getRoot());
            Intrinsics.checkNotNullParameter(FiatRecordAdapter.this, "this$0");
            Intrinsics.checkNotNullParameter(fiatRecordBinding, "binding");
            this.binding = fiatRecordBinding;
        }

        /**
         * true styles the type label with the rise color and first text, false with the fall color
         * and second text. The background is the rounded shape, tinted with the same color at
         * alpha 41 of 255, about 16% opacity.
         */
        private final void updateTypeLabel(boolean z) {
            TextView textView = this.binding.tvType;
            Context context = textView.getContext();
            textView.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_round_solid_r4));
            if (z) {
                int color = ContextCompat.getColor(textView.getContext(), R.color.rise_color);
                textView.setText(R.string.fiat_record_adapter_text_view);
                textView.setTextColor(color);
                textView.setBackgroundTintList(ColorStateList.valueOf(ColorUtils.setAlphaComponent(color, 41)));
                return;
            }
            int color2 = ContextCompat.getColor(textView.getContext(), R.color.fall_color);
            textView.setText(R.string.fiat_record_adapter_text_view_2);
            textView.setTextColor(color2);
            textView.setBackgroundTintList(ColorStateList.valueOf(ColorUtils.setAlphaComponent(color2, 41)));
        }

        public final void bind(FiatCurrencyRecord fiatCurrencyRecord, boolean z) {
            Intrinsics.checkNotNullParameter(fiatCurrencyRecord, "record");
            // Only an exact "BUY" from getUppercaseType selects the rise styling; any other value,
            // null included, gets the fall styling.
            updateTypeLabel(Intrinsics.areEqual(fiatCurrencyRecord.getUppercaseType(), "BUY"));
            this.binding.tvAsset.setText(fiatCurrencyRecord.getAsset());
            this.binding.tvTime.setText(DateUtils.format(fiatCurrencyRecord.getCreateAt(), "MM-dd HH:mm"));
            this.binding.tvStatus.setText(fiatCurrencyRecord.getStatusDisplay(FiatRecordAdapter.this.context));
            this.binding.tvStatus.setTextColor(ContextCompat.getColor(FiatRecordAdapter.this.context, fiatCurrencyRecord.getStatusTextColor()));
            this.binding.tvPriceLabel.setText(FiatRecordAdapter.this.context.getString(R.string.fiat_record_adapter_price_label, fiatCurrencyRecord.getFiat()));
            this.binding.tvPrice.setText(DecimalUtils.formatGroupedDefault(DecimalUtils.trimToDecimals(fiatCurrencyRecord.getPrice(), 2)));
            this.binding.tvAssetAmountLabel.setText(FiatRecordAdapter.this.context.getString(R.string.fiat_record_adapter_asset_amount_label, fiatCurrencyRecord.getAsset()));
            // BTC and ETH amounts are trimmed to 8 decimals and every other asset to 2, before
            // grouping.
            this.binding.tvAssetAmount.setText(DecimalUtils.formatGroupedDefault(DecimalUtils.trimToDecimals(fiatCurrencyRecord.getAssetAmount(), !Intrinsics.areEqual(
                    fiatCurrencyRecord.getAsset(), "BTC") && !Intrinsics.areEqual(fiatCurrencyRecord.getAsset(), "ETH") ? 2 : 8)));
            this.binding.tvFiatTotalLabel.setText(FiatRecordAdapter.this.context.getString(R.string.fiat_record_adapter_fiat_total_label, fiatCurrencyRecord.getFiat()));
            this.binding.tvFiatTotal.setText(DecimalUtils.formatGroupedDefault(DecimalUtils.trimToDecimals(fiatCurrencyRecord.getFiatTotalAmount(), 2)));

            View view = this.binding.divider;
            // 4 is View.INVISIBLE, which hides the divider but keeps its space; 0 is View.VISIBLE.
            view.setVisibility(z ? 4 : 0);
        }
    }

    public final class FooterViewHolder extends RecyclerView.ViewHolder {
        private final FooterBinding binding;

        public FooterViewHolder(FooterBinding footerBinding) {
            super(footerBinding.getRoot());
            Intrinsics.checkNotNullParameter(FiatRecordAdapter.this, "this$0");
            Intrinsics.checkNotNullParameter(footerBinding, "binding");
            this.binding = footerBinding;
        }

        /**
         * The loading view is VISIBLE (0) only when the load state is 1 and GONE (8) otherwise.
         */
        public final void bindFooter() {
            this.binding.loading.setVisibility(FiatRecordAdapter.this.getLoadState() == 1 ? 0 : 8);
        }
    }
}
