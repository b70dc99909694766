/*
 * Confirmation dialog that shows the shared fields from ConfirmDialog plus a fixed value text. Its
 * Builder picks one of two title strings by side and writes the five argument keys that
 * ConfirmDialog.onCreate requires.
 */
package com.quarenia.trade.modules.contract.perpetual.orderlist.dialogfragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.quarenia.trade.R;

public final class FlatLimitConfirmDialog extends ConfirmDialog {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The base call has already styled the button by side and filled market, position type and
        // amount; only the value line is set here.
        super.onViewCreated(view, savedInstanceState);

        // Value text
        binding().valueText.setText(getString(R.string.flat_limit_confirm_dialog_value_text));
    }

    public final static class Builder extends ConfirmDialog.Builder {

        /**
         * Kept separately because ConfirmDialog.Builder's own copy of the side is private and
         * titleResId needs it.
         */
        private final int mSide;
        private final String mMarket;
        private final String mPositionType;
        private final String mAmount;
        private final String mAmountUnit;

        public Builder(@NonNull Context context,
                       int side,
                       @NonNull String market,
                       @NonNull String positionType,
                       @NonNull String amount,
                       @NonNull String amountUnit) {
            super(side, context);
            mSide = side;
            mMarket = market;
            mPositionType = positionType;
            mAmount = amount;
            mAmountUnit = amountUnit;
        }

        @Override
        protected int titleResId() {
            // Side 2 selects the _2 title; any other side, including 1, selects the default one.
            return mSide == 2
                    ? R.string.flat_limit_confirm_dialog_text_2
                    : R.string.flat_limit_confirm_dialog_text;
        }

        @Override
        public FlatLimitConfirmDialog createFragment(@NonNull Bundle args) {
            // These key names must match ConfirmDialog.onCreate exactly, or the dialog throws when
            // it is created.
            args.putInt("extra_side", mSide);
            args.putString("extra_market", mMarket);
            args.putString("extra_position_type", mPositionType);
            args.putString("extra_amount", mAmount);
            args.putString("extra_amount_unit", mAmountUnit);

            return new FlatLimitConfirmDialog();
        }
    }
}
