/*
 * Colours the step numbers, names and connecting lines of a three-step progress row from one
 * clamped step value. The layout is inflated once and reached through KycStepsIndexBinding.
 * setStep(1) runs at construction, so the row never appears uncoloured.
 */
package com.quarenia.trade.widget.kyc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quarenia.trade.R;

import unnamed.KycStepsIndexBinding;

/**
 * The KYC progress row: three steps (basic info, ID document, selfie with ID), each a number and
 * a name, joined by lines. setStep(n) marks steps 1 to n, and the lines before step n, as reached.
 */
public class KycStepsIndexView extends FrameLayout {

    private final KycStepsIndexBinding binding;
    private int step;

    public KycStepsIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated without attaching, so the returned view is the layout's root that bind needs;
        // it is then added by hand.
        View root = LayoutInflater.from(context).inflate(R.layout.kyc_steps_index, this, false);
        addView(root);
        binding = KycStepsIndexBinding.bind(root);
        setStep(1);
    }

    public int getStep() {
        return step;
    }

    /**
     * step is 1 to 3; other values are clamped into that range.
     */
    public void setStep(int step) {
        // setStep(0) shows step 1 and setStep(5) shows step 3.
        this.step = Math.max(1, Math.min(3, step));
        int reached = ContextCompat.getColor(getContext(), R.color.widget_line_focused);
        int pending = ContextCompat.getColor(getContext(), R.color.widget_text_secondary);
        TextView[] labels = {binding.labelOne, binding.labelTwo, binding.labelThree,
                binding.labelFour, binding.labelFive, binding.labelSix};
        // Labels come in pairs per step: number, name.
        for (int i = 0; i < labels.length; i++) {
            // With step 2, i / 2 runs 0,0,1,1,2,2, so labels 0 to 3 are reached and labels 4 and 5
            // are pending.
            labels[i].setTextColor(i / 2 < this.step ? reached : pending);
        }
        View[] separators = {binding.separatorOne, binding.separatorTwo, binding.separatorThree,
                binding.separatorFour, binding.separatorFive};
        // Separator i joins label i and label i+1; it is reached when label i+1 is.
        for (int i = 0; i < separators.length; i++) {
            // (i + 1) / 2 runs 0,1,1,2,2; with step 2, separators 0 to 2 are reached and 3 and 4
            // are pending.
            separators[i].setBackgroundColor((i + 1) / 2 < this.step ? reached : pending);
        }
    }
}
