/*
 * Displays payment method logos in a RecyclerView, one image per entry of the list given to the
 * constructor. Each row inflates the image-only layout, and its holder loads the method's logo
 * with Glide.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quarenia.trade.model.fiatcurrency.PaymentMethod;
import com.quarenia.trade.modules.GlideApp;

import java.util.List;

public final class PaymentMethodAdapter extends RecyclerView.Adapter<PaymentMethodAdapter.PaymentViewHolder> {
    /**
     * Keeps the caller's list reference; changes to that list show only after the adapter is
     * notified.
     */
    private final List<PaymentMethod> paymentMethods;

    public PaymentMethodAdapter(List<PaymentMethod> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    @Override
    public PaymentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageOnlyBinding paymentBinding = ImageOnlyBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new PaymentViewHolder(paymentBinding);
    }

    @Override
    public void onBindViewHolder(PaymentViewHolder holder, int position) {
        PaymentMethod paymentMethod = paymentMethods.get(position);
        holder.bind(paymentMethod);
    }

    @Override
    public int getItemCount() {
        return paymentMethods.size();
    }

    public final class PaymentViewHolder extends RecyclerView.ViewHolder {
        private final ImageOnlyBinding binding;

        public PaymentViewHolder(ImageOnlyBinding paymentBinding) {
            super(paymentBinding.getRoot());
            binding = paymentBinding;
        }

        public final void bind(PaymentMethod paymentMethod) {
            // Glide ties the request to the view's lifecycle and replaces any earlier load on the
            // same recycled ImageView.
            GlideApp.with(itemView).load(paymentMethod.getLogo()).into(binding.imageView);
        }
    }
}
