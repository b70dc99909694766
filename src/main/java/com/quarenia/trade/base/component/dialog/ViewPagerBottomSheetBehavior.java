/*
 * Bottom sheet behaviour subtype with a from lookup that works like BottomSheetBehavior.from but
 * returns this type. The lookup requires a CoordinatorLayout child and reuses an instance already
 * set on it, so repeated calls on one view return the same behaviour.
 */
package com.quarenia.trade.base.component.dialog;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * The bottom sheet behaviour of the drawers whose sheets hold a ViewPager. The drawers' lists
 * switch setHideable with their scroll state, so a fling inside a page doesn't drag the sheet
 * closed.
 */
public class ViewPagerBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    /**
     * The behaviour of a CoordinatorLayout child; one is installed if the child has another.
     */
    @SuppressWarnings("unchecked")
    public static <V extends View> ViewPagerBottomSheetBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Any other parent's layout params can hold no behaviour, so the call fails instead of
        // returning one.
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.LayoutParams coordinatorParams = (CoordinatorLayout.LayoutParams) params;
        // Reusing the existing instance keeps any state set on it, such as hideable, peek height
        // or callbacks.
        if (coordinatorParams.getBehavior() instanceof ViewPagerBottomSheetBehavior) {
            return (ViewPagerBottomSheetBehavior<V>) coordinatorParams.getBehavior();
        }
        // A plain BottomSheetBehavior or any other behaviour on the child is replaced, losing its
        // settings.
        ViewPagerBottomSheetBehavior<V> behavior = new ViewPagerBottomSheetBehavior<>();
        coordinatorParams.setBehavior(behavior);
        return behavior;
    }
}
