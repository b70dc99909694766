/*
 * Shows a glossary of four expandable entries, each made of a header, an arrow and a content text.
 * createContentView inflates the view binding and stores it. initViews reads that binding and
 * routes every header and arrow tap to switchTab with the entry index 0 to 3; the back button
 * finishes the activity. switchTab records the open entry in selectedTab, hides the previous
 * content, rotates its arrow back and shows the new content, and a shared 200 ms AutoTransition
 * animates each change. Launcher.start opens the screen from any Context.
 */
package com.quarenia.trade.modules.trade.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarenia.trade.base.component.activity.BaseViewBindingActivity;
import com.quarenia.trade.utils.AnimationUtil;
import com.quarenia.trade.utils.StatusBarUtils;

import unnamed.ActivityTradeOrderTypeGlossaryBinding;
import kotlin.jvm.internal.Intrinsics;
import androidx.transition.TransitionManager;
import androidx.transition.AutoTransition;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TradeOrderTypeGlossaryActivity extends BaseViewBindingActivity {
    /**
     * The single Launcher instance that callers use to start this screen.
     */
    public static final TradeOrderTypeGlossaryActivity.Launcher Companion = new TradeOrderTypeGlossaryActivity.Launcher((DefaultConstructorMarker)null);
    /**
     * One transition shared by every switchTab call, so each expand and collapse animates the same
     * way over 200 ms.
     */
    private final AutoTransition transition;
    /**
     * Holds the index 0 to 3 of the open entry, or -1 when none is open; as an int field it starts
     * at 0, so the first tap on entry 0 takes the collapse path.
     */
    private int selectedTab;
    /**
     * Assigned in createContentView; every read checks it and throws an uninitialized-property
     * error if it is still null.
     */
    private ActivityTradeOrderTypeGlossaryBinding binding;

    public TradeOrderTypeGlossaryActivity() {
        AutoTransition transition = new AutoTransition();
        transition.setDuration(200L);
        this.transition = transition;
    }

    /**
     * Toggles entry tab. Tapping the open entry hides its content, rotates its arrow back and sets
     * selectedTab to -1. Example: with selectedTab 2, a tap on entry 1 hides content 2, turns
     * arrow 2 back, shows content 1, turns arrow 1 forward and sets selectedTab to 1.
     */
    private final void switchTab(int tab) {
        ActivityTradeOrderTypeGlossaryBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedProperty("binding");
        }

        // This must come before the visibility changes so the transition records the starting
        // layout and animates the change to the new one.
        TransitionManager.beginDelayedTransition(binding.contentLayout, this.transition);
        TextView view;
        if (this.selectedTab == tab) {
            view = this.getTitleView(this.selectedTab);
            Intrinsics.checkNotNull(view);
            // 8 is View.GONE and 0 is View.VISIBLE, so collapsed content takes no space in the
            // layout.
            view.setVisibility(8);
            AnimationUtil.rotateArrowBack(this.getArrowView(this.selectedTab));
            this.selectedTab = -1;
        } else {
            // A value of -1 means nothing is open, so there is no old content to hide and no arrow
            // to turn back.
            if (this.selectedTab == -1) {
                view = this.getTitleView(tab);
                Intrinsics.checkNotNull(view);
                view.setVisibility(0);
            } else {
                view = this.getTitleView(this.selectedTab);
                Intrinsics.checkNotNull(view);
                view.setVisibility(8);
                view = this.getTitleView(tab);
                Intrinsics.checkNotNull(view);
                view.setVisibility(0);
                AnimationUtil.rotateArrowBack(this.getArrowView(this.selectedTab));
            }

            // Both opening paths reach this line, and it runs after any previous arrow has been
            // rotated back.
            AnimationUtil.rotateArrowForward(this.getArrowView(tab));
            this.selectedTab = tab;
        }

    }

    /**
     * Maps index 0 to 3 to that entry's arrow image; any other value matches no case and returns
     * null.
     */
    private final ImageView getArrowView(int tab) {
        ImageView view = null;
        ActivityTradeOrderTypeGlossaryBinding binding;
        switch(tab) {
            case 0:
                binding = this.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedProperty("binding");
                }

                view = binding.ivFirstArrow;
                break;
            case 1:
                binding = this.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedProperty("binding");
                }

                view = binding.ivSecondArrow;
                break;
            case 2:
                binding = this.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedProperty("binding");
                }

                view = binding.ivThirdArrow;
                break;
            case 3:
                binding = this.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedProperty("binding");
                }

                view = binding.ivFourthArrow;
        }

        return view;
    }

    /**
     * Returns the content text (tvFirstContent through tvFourthContent) for index 0 to 3; any
     * other value gives null, and the checkNotNull calls in switchTab then throw.
     */
    private final TextView getTitleView(int tab) {
        TextView view = null;
        ActivityTradeOrderTypeGlossaryBinding binding;
        switch(tab) {
            case 0:
                binding = this.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedProperty("binding");
                }

                view = binding.tvFirstContent;
                break;
            case 1:
                binding = this.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedProperty("binding");
                }

                view = binding.tvSecondContent;
                break;
            case 2:
                binding = this.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedProperty("binding");
                }

                view = binding.tvThirdContent;
                break;
            case 3:
                binding = this.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedProperty("binding");
                }

                view = binding.tvFourthContent;
        }

        return view;
    }

    /**
     * Finishes the activity, which returns the user to the screen that started it.
     */
    private static final void onBackClick(TradeOrderTypeGlossaryActivity activity, View it) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.finish();
    }

    /**
     * Each entry's header and arrow pass the same index, so tapping either one toggles the same
     * entry; the following handler pairs do the same for entries 1 to 3.
     */
    private static final void onFirstTabTitleClick(TradeOrderTypeGlossaryActivity activity, View it) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.switchTab(0);
    }

    private static final void onFirstTabArrowClick(TradeOrderTypeGlossaryActivity activity, View it) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.switchTab(0);
    }

    private static final void onSecondTabTitleClick(TradeOrderTypeGlossaryActivity activity, View it) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.switchTab(1);
    }

    private static final void onSecondTabArrowClick(TradeOrderTypeGlossaryActivity activity, View it) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.switchTab(1);
    }

    private static final void onThirdTabTitleClick(TradeOrderTypeGlossaryActivity activity, View it) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.switchTab(2);
    }

    private static final void onThirdTabArrowClick(TradeOrderTypeGlossaryActivity activity, View it) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.switchTab(2);
    }

    private static final void onFourthTabTitleClick(TradeOrderTypeGlossaryActivity activity, View it) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.switchTab(3);
    }

    private static final void onFourthTabArrowClick(TradeOrderTypeGlossaryActivity activity, View it) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.switchTab(3);
    }

    /**
     * Reads binding, so it must run after createContentView. It connects the back handler and two
     * listeners for each of the four entries, one on the header and one on the arrow.
     */
    @Override
    protected void initViews() {
        StatusBarUtils.setStatusBar(this);
        ActivityTradeOrderTypeGlossaryBinding views = this.binding;
        if (views == null) {
            Intrinsics.throwUninitializedProperty("binding");
        }

        views.backButton.setOnClickListener(view -> {
            onBackClick(this, view);
        });
        views.firstHeader.setOnClickListener(view -> {
            onFirstTabTitleClick(this, view);
        });
        views.ivFirstArrow.setOnClickListener(view -> {
            onFirstTabArrowClick(this, view);
        });
        views.secondHeader.setOnClickListener(view -> {
            onSecondTabTitleClick(this, view);
        });
        views.ivSecondArrow.setOnClickListener(view -> {
            onSecondTabArrowClick(this, view);
        });
        views.thirdHeader.setOnClickListener(view -> {
            onThirdTabTitleClick(this, view);
        });
        views.ivThirdArrow.setOnClickListener(view -> {
            onThirdTabArrowClick(this, view);
        });
        views.fourthHeader.setOnClickListener(view -> {
            onFourthTabTitleClick(this, view);
        });
        views.ivFourthArrow.setOnClickListener(view -> {
            onFourthTabArrowClick(this, view);
        });
    }

    /**
     * Inflates the layout and stores the binding for the switchTab and view lookups. It returns
     * the root LinearLayout as the screen content.
     */
    @Override
    protected View createContentView() {
        ActivityTradeOrderTypeGlossaryBinding inflated = ActivityTradeOrderTypeGlossaryBinding.inflate(this.getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(layoutInflater)");
        this.binding = inflated;
        if (inflated == null) {
            Intrinsics.throwUninitializedProperty("binding");
        }

        LinearLayout root = inflated.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    /**
     * Starts this activity; the constructor that takes a DefaultConstructorMarker only calls the
     * private one, which lets the static Companion field create an instance.
     */
    public static final class Launcher {
        private Launcher() {
        }

        /**
         * Launches the activity with an explicit Intent that carries no extras; context must be
         * non-null or the parameter check throws.
         */
        public final void start(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            context.startActivity(new Intent(context, TradeOrderTypeGlossaryActivity.class));
        }

        public Launcher(DefaultConstructorMarker defaultArgsMarker) {
            this();
        }
    }
}
