/*
 * Observable property behind FiatRecordAdapter's load state. After each set it compares the
 * unboxed old and new values. Only when they differ does it notify the adapter's last position,
 * the footer, so setting the same state again redraws nothing.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

// Redraws the footer row whenever the load state changes
public final class LoadStateDelegate extends ObservableProperty {
    final Object initialValue;
    final FiatRecordAdapter adapter;

    /**
     * The second argument becomes the observed starting value.
     */
    public LoadStateDelegate(Object obj, Object obj2, FiatRecordAdapter adapter) {
        super(obj2);
        this.initialValue = obj;
        this.adapter = adapter;
    }

    @Override
    protected void afterChange(KProperty property, Object oldValue, Object newValue) {
        Intrinsics.checkNotNullParameter(property, "property");
        int intValue = ((Number) newValue).intValue();
        if (((Number) oldValue).intValue() != intValue) {
            FiatRecordAdapter fiatRecordAdapter = this.adapter;
            fiatRecordAdapter.notifyItemChanged(fiatRecordAdapter.getItemCount() - 1);
        }
    }
}
