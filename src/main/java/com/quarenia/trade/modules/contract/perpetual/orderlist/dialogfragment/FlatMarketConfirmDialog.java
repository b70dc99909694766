/*
 * Confirmation dialog that adds a price line to the shared layout. Its Builder writes the five
 * base argument keys plus price and price unit. onCreate reads the two extra keys after the base
 * class has read its own, and onViewCreated formats the price into the value text the same way
 * ConfirmDialog formats the amount. The title resource depends only on whether side equals 2.
 */
package com.quarenia.trade.modules.contract.perpetual.orderlist.dialogfragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quarenia.trade.R;
import com.quarenia.trade.utils.TextSpanBuilder;

import java.util.Objects;

public final class FlatMarketConfirmDialog extends ConfirmDialog {

    /**
     * Both are required arguments, read in onCreate and used in onViewCreated.
     */
    private String mPrice;
    private String mPriceUnit;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing price key throws here, after ConfirmDialog.onCreate has already checked the
        // shared keys.
        mPrice = Objects.requireNonNull(requireArguments().getString("extra_price"));
        mPriceUnit = Objects.requireNonNull(requireArguments().getString("extra_price_unit"));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Value text
        TextView valueText = binding().valueText;
        Context context = requireContext();
        // R.string.space_middle
        String msg = getString(R.string.spot_account_fragment_today_profit_and_loss_value, mPrice, mPriceUnit);
        TextSpanBuilder spanBuilder = new TextSpanBuilder(context, msg);
        // Highlights only the first match of the price string in the formatted message.
        spanBuilder.highlightFirst(mPrice);
        spanBuilder.setBold();
        valueText.setText(spanBuilder);
    }

    public final static class Builder extends ConfirmDialog.Builder {

        /**
         * Duplicates the side because the parent builder's field is private and titleResId needs
         * it.
         */
        private final int mSide;
        private final String mMarket;
        private final String mPositionType;
        private final String mPrice;
        private final String mPriceUnit;
        private final String mAmount;
        private final String mAmountUnit;

        public Builder(@NonNull Context context,
                       int side,
                       @NonNull String market,
                       @NonNull String positionType,
                       @NonNull String price,
                       @NonNull String priceUnit,
                       @NonNull String amount,
                       @NonNull String amountUnit) {
            super(side, context);
            mSide = side;
            mMarket = market;
            mPositionType = positionType;
            mPrice = price;
            mPriceUnit = priceUnit;
            mAmount = amount;
            mAmountUnit = amountUnit;
        }

        @Override
        protected int titleResId() {
            return mSide == 2
                    ? R.string.flat_market_confirm_dialog_text_2
                    : R.string.flat_market_confirm_dialog_text;
        }

        @Override
        public FlatMarketConfirmDialog createFragment(@NonNull Bundle args) {
            // Seven keys: the five ConfirmDialog.onCreate requires plus the two this class's
            // onCreate requires; dropping any one makes the dialog throw on creation.
            args.putInt("extra_side", mSide);
            args.putString("extra_market", mMarket);
            args.putString("extra_position_type", mPositionType);
            args.putString("extra_price", mPrice);
            args.putString("extra_price_unit", mPriceUnit);
            args.putString("extra_amount", mAmount);
            args.putString("extra_amount_unit", mAmountUnit);

            return new FlatMarketConfirmDialog();
        }
    }
}
