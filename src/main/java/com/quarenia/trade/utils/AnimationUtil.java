/*
 * Rotates an arrow view between 0 and 180 degrees over 200 ms and shakes an EditText with an
 * animation resource.
 */
package com.quarenia.trade.utils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.quarenia.trade.R;

public class AnimationUtil {

    /**
     * One animator per direction is shared by all views, so a new rotation cancels the previous
     * one in the same direction, even on another view.
     */
    private static ObjectAnimator forwardArrowAnimator;
    private static ObjectAnimator backArrowAnimator;

    public static void rotateArrowBack(View arrow) {
        if (backArrowAnimator != null) {
            backArrowAnimator.cancel();
        }
        // Always starts from 180 rather than from the view's current rotation, so a half-finished
        // forward turn jumps to 180 first.
        backArrowAnimator = ObjectAnimator.ofFloat(arrow, "rotation", 180, 0);
        backArrowAnimator.setDuration(200);
        backArrowAnimator.start();
    }

    public static void rotateArrowForward(View arrow) {
        if (forwardArrowAnimator != null) {
            forwardArrowAnimator.cancel();
        }
        forwardArrowAnimator = ObjectAnimator.ofFloat(arrow, "rotation", 0, 180);
        forwardArrowAnimator.setDuration(200);
        forwardArrowAnimator.start();
    }

    public static void shakeEditText(Context context, EditText view) {
        Animation shakeAnim = AnimationUtils.loadAnimation(context, R.anim.quarenia_shake_edittext);
        // Replaces whatever interpolator the loaded animation resource declared.
        shakeAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        view.startAnimation(shakeAnim);
    }
}
