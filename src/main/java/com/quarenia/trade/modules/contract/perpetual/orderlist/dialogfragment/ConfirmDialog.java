/*
 * Base confirmation dialog shared by FlatLimitConfirmDialog and FlatMarketConfirmDialog. A
 * subclass's nested Builder writes side, market, position type, amount and amount unit into the
 * argument bundle, onCreate reads them back, and onViewCreated fills the inflated binding with
 * them. The nested Builder wraps ConfirmDialogFragment.Builder: it picks the title and positive
 * button colors from the side and leaves the title resource and fragment creation to the subclass.
 * The binding exists only from createContentView until onDestroyView, so subclasses may call
 * binding() only in between.
 */
package com.quarenia.trade.modules.contract.perpetual.orderlist.dialogfragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.quarenia.trade.R;
import com.quarenia.trade.utils.TextSpanBuilder;

import java.util.Objects;

import unnamed.ConfirmDialogFragment;
import unnamed.DialogConfirmBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class ConfirmDialog extends ConfirmDialogFragment {

    /**
     * Set in createContentView and cleared in onDestroyView so the dialog keeps no views after
     * they are destroyed; always read through binding().
     */
    private DialogConfirmBinding mBinding;

    /**
     * Overwritten in onCreate; getInt yields 0 when the key is absent, and applySideStyle leaves
     * the button unstyled for 0.
     */
    private int mSide = 1;
    private String mMarket;
    private String mPositionType;
    private String mAmount;
    private String mAmountUnit;

    /**
     * Throws NullPointerException when called before createContentView or after onDestroyView.
     */
    protected final DialogConfirmBinding binding() {
        return Objects.requireNonNull(mBinding);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every string key is mandatory: requireArguments throws without a bundle and
        // requireNonNull throws if a Builder omitted a key, so these keys must match the ones each
        // createFragment writes.
        mSide = requireArguments().getInt("extra_side");
        mMarket = Objects.requireNonNull(requireArguments().getString("extra_market"));
        mPositionType = Objects.requireNonNull(requireArguments().getString("extra_position_type"));
        mAmount = Objects.requireNonNull(requireArguments().getString("extra_amount"));
        mAmountUnit = Objects.requireNonNull(requireArguments().getString("extra_amount_unit"));
    }

    @Override
    public void onDestroyView() {
        // Cleared before the superclass tears down the view, so any later binding() call fails at
        // once.
        mBinding = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on createContentView having run first; a subclass's onViewCreated then adds its
        // own value text after this returns.
        DialogConfirmBinding binding = binding();
        applySideStyle(binding, mSide);

        // Position description text
        binding.marketText.setText(mMarket);
        binding.positionTypeText.setText(mPositionType);

        // Amount text
        TextView amountText = binding.amountText;
        Context context = requireContext();
        // R.string.space_middle
        String msg = getString(R.string.spot_account_fragment_today_profit_and_loss_value, mAmount, mAmountUnit);
        TextSpanBuilder spanBuilder = new TextSpanBuilder(context, msg);
        // Only the first occurrence of the amount string inside the formatted message is
        // highlighted, and the builder is then bolded before being set as the text.
        spanBuilder.highlightFirst(mAmount);
        spanBuilder.setBold();
        amountText.setText(spanBuilder);
    }

    // Sets the action button's label and tint for the given side; other sides leave it unchanged.
    private void applySideStyle(DialogConfirmBinding binding, int side) {
        // Side 2 gets the rise color on the button and side 1 the fall color, while the title
        // color chosen in Builder.build maps side 2 to the fall color.
        switch (side) {
            case 2:
                binding.actionButton.setText(R.string.perpetual_position_adapter_side);
                binding.actionButton.setBackgroundTintList(ContextCompat.getColorStateList(
                        requireContext(), R.color.rise_color));
                break;
            case 1:
                binding.actionButton.setText(R.string.confirm_dialog_action_button);
                binding.actionButton.setBackgroundTintList(ContextCompat.getColorStateList(
                        requireContext(), R.color.fall_color));
                break;
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup rootView) {
        // Inflated without attaching to rootView; the root is returned for ConfirmDialogFragment
        // to use as the dialog content.
        mBinding = DialogConfirmBinding.inflate(inflater, rootView, false);
        return binding().getRoot();
    }

    /**
     * Subclass builders supply the title and the fragment with its arguments, while this class
     * fixes the colors and the listener wiring.
     */
    public abstract static class Builder {

        private final int mSide;
        private final Context mContext;
        /**
         * Optional; stays null unless setListener is called before build.
         */
        private Function1<? super ConfirmDialogFragment, Unit> mListener;

        public Builder(int side, Context context) {
            mSide = side;
            mContext = context;
        }

        protected abstract int titleResId();

        public abstract ConfirmDialog createFragment(Bundle args);

        public final Builder setListener(
                @NonNull Function1<? super ConfirmDialogFragment, Unit> listener) {
            mListener = listener;
            return this;
        }

        public final ConfirmDialog build() {
            // Anonymous builder whose createDialog hook calls back into this builder's subclass,
            // which writes its extras into the given bundle and returns a new fragment.
            ConfirmDialogFragment.Builder<ConfirmDialog> builder
                    = new ConfirmDialogFragment.Builder<ConfirmDialog>(mContext) {
                @Override
                protected ConfirmDialog createDialog(@NonNull Bundle args) {
                    return Builder.this.createFragment(args);
                }
            };
            builder.setTitle(titleResId());

            if (mListener != null) {
                // Without a listener, no positive listener is registered at all.
                builder.setPositiveListener(mListener::invoke);
            }

            // Only side 2 takes the first branch; side 1 and any other value get the rise title
            // color and the confirm_dialog_color positive background.
            builder.setTitleColor(mSide == 2
                    ? R.color.fall_color
                    : R.color.rise_color);
            builder.setPositiveBgColor(mSide == 2
                    ? R.color.confirm_dialog_bg_color
                    : R.color.confirm_dialog_color);

            return builder.build();
        }
    }
}
