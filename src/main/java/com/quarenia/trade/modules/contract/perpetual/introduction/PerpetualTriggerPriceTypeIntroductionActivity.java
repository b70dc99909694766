/*
 * Shows three collapsible text sections in accordion style, with at most one expanded at a time. A
 * tap on a section's title or on its arrow goes to toggleSection with that section's index.
 * toggleSection swaps content visibility and arrow rotation inside one shared AutoTransition so
 * the change animates. selectedIndex holds the open section, or -1 when all are collapsed. The
 * binding is created in createContentView and must exist before initViews wires the listeners.
 */
package com.quarenia.trade.modules.contract.perpetual.introduction;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarenia.trade.base.component.activity.BaseViewBindingActivity;
import com.quarenia.trade.utils.AnimationUtil;
import com.quarenia.trade.utils.StatusBarUtils;

import unnamed.ActivityIntroductionBinding;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

public final class PerpetualTriggerPriceTypeIntroductionActivity extends BaseViewBindingActivity {
    private ActivityIntroductionBinding binding;
    // Starts at 0: the first section is the one expanded when the page opens.
    private int selectedIndex;

    private final AutoTransition transition = new AutoTransition();

    {
        // Every toggle reuses this transition, so each expand or collapse animates over 200 ms.
        transition.setDuration(200L);
    }

    // ===== Open/Close simple transitions =====
    private void toggleSection(int index) {
        // Started before any visibility change so the container animates from its current layout
        // to the new one.
        TransitionManager.beginDelayedTransition(binding.container, transition);
        // Tapping the open section collapses it and leaves none open. For example, with section 1
        // open, tapping 1 hides its content, turns its arrow back and sets selectedIndex to -1.
        if (selectedIndex == index) {
            contentFor(selectedIndex).setVisibility(View.GONE);
            AnimationUtil.rotateArrowBack(arrowFor(selectedIndex));
            selectedIndex = -1;
        } else {
            if (selectedIndex == -1) {
                contentFor(index).setVisibility(View.VISIBLE);
            } else {
                // Switching sections closes the old one first. With 0 open, tapping 2 hides
                // content 0, shows content 2, turns arrow 0 back and arrow 2 forward, and leaves
                // selectedIndex at 2.
                contentFor(selectedIndex).setVisibility(View.GONE);
                contentFor(index).setVisibility(View.VISIBLE);
                AnimationUtil.rotateArrowBack(arrowFor(selectedIndex));
            }
            AnimationUtil.rotateArrowForward(arrowFor(index));
            selectedIndex = index;
        }
    }

    /**
     * Maps 0, 1 and 2 to the three arrows; any other index gives null.
     */
    private ImageView arrowFor(int index) {
        return index == 0 ? binding.firstArrow : index == 1 ? binding.secondArrow : index == 2 ? binding.thirdArrow : null;
    }

    private TextView contentFor(int index) {
        return index == 0 ? binding.firstContent : index == 1 ? binding.secondContent : index == 2 ? binding.thirdContent : null;
    }

    /* ===== BaseViewBindingActivity hooks ===== */

    @Override
    protected View createContentView() {
        // Kept in a field because the toggle helpers and initViews read its views.
        binding = ActivityIntroductionBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initViews() {
        StatusBarUtils.setStatusBar(this);
        binding.back.setOnClickListener(this::onBackClicked);
        binding.firstTitle.setOnClickListener(this::onFirstTitleClicked);
        binding.firstArrow.setOnClickListener(this::onFirstArrowClicked);
        binding.secondTitle.setOnClickListener(this::onSecondTitleClicked);
        binding.secondArrow.setOnClickListener(this::onSecondArrowClicked);
        binding.thirdTitle.setOnClickListener(this::onThirdTitleClicked);
        binding.thirdArrow.setOnClickListener(this::onThirdArrowClicked);
    }

    private void onBackClicked(View v) { finish(); }
    private void onFirstTitleClicked(View v) { toggleSection(0); }
    private void onFirstArrowClicked(View v) { toggleSection(0); }
    private void onSecondTitleClicked(View v) { toggleSection(1); }
    private void onSecondArrowClicked(View v) { toggleSection(1); }
    private void onThirdTitleClicked(View v) { toggleSection(2); }
    private void onThirdArrowClicked(View v) { toggleSection(2); }

    /* ===== Launcher ===== */

    public static final Launcher LAUNCHER = new Launcher();
    /**
     * The constructor is private, so the shared LAUNCHER instance is the only way in; launch
     * starts this screen from the given context with no extras.
     */
    public static final class Launcher {
        private Launcher() {}
        public void launch(Context context) {
            Intent intent = new Intent(context, PerpetualTriggerPriceTypeIntroductionActivity.class);
            context.startActivity(intent);
        }
    }
}
