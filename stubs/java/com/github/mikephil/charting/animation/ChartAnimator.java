/*
 * Both phases stay at 1 until animateY runs phaseY from 0 to 1, calling the listener on each
 * frame.
 */
package com.github.mikephil.charting.animation;

import android.animation.ValueAnimator;

/**
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): the phases (0..1) by which the renderers scale the drawn
 * values while a chart animates in.
 */
public class ChartAnimator {
    private final ValueAnimator.AnimatorUpdateListener listener;
    private float phaseX = 1f;
    private float phaseY = 1f;

    /** listener: told on each frame (the chart redraws). */
    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        this.listener = listener;
    }

    public float getPhaseX() {
        return phaseX;
    }

    public float getPhaseY() {
        return phaseY;
    }

    /** Grows the values from 0 to their height over the duration. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(animation -> {
            phaseY = (float) animation.getAnimatedValue();
            listener.onAnimationUpdate(animation);
        });
        animator.start();
    }
}
