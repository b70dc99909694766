/*
 * Every setContentView variant first lets BottomSheetDialog build its views and then runs
 * installBehavior. installBehavior finds the sheet container through the AppCompat delegate, makes
 * the container's behavior hideable and registers a state callback on it.
 */
package com.quarenia.trade.base.component.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * A BottomSheetDialog whose sheet (R.id.design_bottom_sheet, reached through getDelegate()) has a
 * ViewPagerBottomSheetBehavior; hiding the sheet cancels the dialog.
 */
public class ViewPagerBottomSheetDialog extends BottomSheetDialog {

    public ViewPagerBottomSheetDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Runs after super, because super is what places the content inside the
        // design_bottom_sheet container that installBehavior looks up.
        installBehavior();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        installBehavior();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        installBehavior();
    }

    private void installBehavior() {
        FrameLayout sheet = getDelegate().findViewById(com.google.android.material.R.id.design_bottom_sheet);
        // With no sheet container in the tree, nothing is attached and no cancel callback exists.
        if (sheet == null) {
            return;
        }
        ViewPagerBottomSheetBehavior<FrameLayout> behavior = ViewPagerBottomSheetBehavior.from(sheet);
        // Hideable is needed for the sheet to ever reach STATE_HIDDEN, the only state the callback
        // below acts on.
        behavior.setHideable(true);
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // cancel() rather than dismiss(), so a cancel listener set on the dialog also
                    // runs.
                    cancel();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }
}
