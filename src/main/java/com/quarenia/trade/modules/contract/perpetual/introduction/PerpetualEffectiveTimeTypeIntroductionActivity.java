/*
 * Shows an introduction page of four collapsible sections, where at most one section's content is
 * open at a time. Tapping a section's title or its arrow calls toggleSection with that section's
 * index. toggleSection shows or hides the content text views and rotates the arrows, animated by a
 * shared 200 ms AutoTransition on the container. The view binding is created in createContentView
 * and read by every later method, so createContentView must run first. Other screens open this
 * page through Companion.start.
 */
package com.quarenia.trade.modules.contract.perpetual.introduction;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarenia.trade.base.component.activity.BaseViewBindingActivity;
import com.quarenia.trade.utils.AnimationUtil;
import com.quarenia.trade.utils.StatusBarUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.EffectiveTimeTypeBinding;
import kotlin.jvm.internal.Intrinsics;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

public final class PerpetualEffectiveTimeTypeIntroductionActivity extends BaseViewBindingActivity {

    /**
     * Shared launcher; callers open the page with Companion.start(context).
     */
    public static final Launcher Companion = new Launcher(null);
    /**
     * Index of the open section, or -1 when none is open. As an int field it starts at 0, so
     * section 0 counts as open on launch. A first tap on section 0 therefore hides its content and
     * rotates its arrow back, and a first tap on any other section also hides section 0's content.
     */
    private int selectedIndex;

    /**
     * Set in createContentView. Every reader throws an uninitialized-property error if it is still
     * null.
     */
    private EffectiveTimeTypeBinding binding;

    /**
     * Reused for every toggle; the constructor sets its duration to 200 ms.
     */
    private final AutoTransition transition = new AutoTransition();

    public PerpetualEffectiveTimeTypeIntroductionActivity() {
        super();
        this.transition.setDuration(200L);
    }

    @Override
    protected View createContentView() {
        // Inflates the layout, keeps the binding for the other methods and returns its root as the
        // page's content.
        EffectiveTimeTypeBinding binding = EffectiveTimeTypeBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(layoutInflater)");
        this.binding = binding;
        if (binding == null) {
            Intrinsics.throwUninitializedProperty("binding");
            throw null;
        }
        LinearLayout root = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    @Override
    protected void initViews() {
        // The status bar is made transparent before the click handlers are wired.
        StatusBarUtils.setTransparentStatusBar(this);
        EffectiveTimeTypeBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedProperty("binding");
            throw null;
        }
        // Back closes the page. Each section's title and arrow are bound to the same index, so
        // tapping either one toggles that section.
        binding.ivBack.setOnClickListener(view -> onBackClicked(this, view));
        binding.tvTitle0.setOnClickListener(view -> onTitle0Clicked(this, view));
        binding.ivArrow0.setOnClickListener(view -> onIcon0Clicked(this, view));
        binding.tvTitle1.setOnClickListener(view -> onTitle1Clicked(this, view));
        binding.ivArrow1.setOnClickListener(view -> onIcon1Clicked(this, view));
        binding.tvTitle2.setOnClickListener(view -> onTitle2Clicked(this, view));
        binding.ivArrow2.setOnClickListener(view -> onIcon2Clicked(this, view));
        binding.tvTitle3.setOnClickListener(view -> onTitle3Clicked(this, view));
        binding.ivArrow3.setOnClickListener(view -> onIcon3Clicked(this, view));
    }

    /**
     * Each handler receives the activity as an explicit parameter and throws if it is null before
     * acting.
     */
    private static final void onBackClicked(PerpetualEffectiveTimeTypeIntroductionActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.finish();
    }

    private static final void onTitle0Clicked(PerpetualEffectiveTimeTypeIntroductionActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.toggleSection(0);
    }

    private static final void onIcon0Clicked(PerpetualEffectiveTimeTypeIntroductionActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.toggleSection(0);
    }

    private static final void onTitle1Clicked(PerpetualEffectiveTimeTypeIntroductionActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.toggleSection(1);
    }

    private static final void onIcon1Clicked(PerpetualEffectiveTimeTypeIntroductionActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.toggleSection(1);
    }

    private static final void onTitle2Clicked(PerpetualEffectiveTimeTypeIntroductionActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.toggleSection(2);
    }

    private static final void onIcon2Clicked(PerpetualEffectiveTimeTypeIntroductionActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.toggleSection(2);
    }

    private static final void onTitle3Clicked(PerpetualEffectiveTimeTypeIntroductionActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.toggleSection(3);
    }

    private static final void onIcon3Clicked(PerpetualEffectiveTimeTypeIntroductionActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.toggleSection(3);
    }

    // Expands the chosen section, or collapses it when it is already open
    private final void toggleSection(int index) {
        EffectiveTimeTypeBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedProperty("binding");
            throw null;
        }
        // Must run before the visibility changes below, because the transition animates only
        // changes made after it starts.
        TransitionManager.beginDelayedTransition(binding.llContainer, this.transition);
        // Tapping the open section collapses it and leaves no section open.
        if (this.selectedIndex == index) {
            TextView titleView = getTitleView(this.selectedIndex);
            Intrinsics.checkNotNull(titleView);
            titleView.setVisibility(View.GONE);
            AnimationUtil.rotateArrowBack(getArrowView(this.selectedIndex));
            this.selectedIndex = -1;
            return;
        }
        // When nothing is open, only the new content is shown and no arrow needs turning back.
        if (this.selectedIndex == -1) {
            TextView titleView2 = getTitleView(index);
            Intrinsics.checkNotNull(titleView2);
            titleView2.setVisibility(View.VISIBLE);
        } else {
            TextView titleView3 = getTitleView(this.selectedIndex);
            Intrinsics.checkNotNull(titleView3);
            titleView3.setVisibility(View.GONE);
            TextView titleView4 = getTitleView(index);
            Intrinsics.checkNotNull(titleView4);
            titleView4.setVisibility(View.VISIBLE);
            AnimationUtil.rotateArrowBack(getArrowView(this.selectedIndex));
        }
        // Reached only when a section is being opened, so the forward rotation always matches the
        // new selectedIndex.
        AnimationUtil.rotateArrowForward(getArrowView(index));
        this.selectedIndex = index;
    }

    /**
     * Maps a section index from 0 to 3 to that section's content text view, which is the view
     * shown or hidden. Any other index gives null, and the checkNotNull in toggleSection turns
     * that null into an exception.
     */
    private final TextView getTitleView(int index) {
        return switch (index) {
            case 0 -> {
                EffectiveTimeTypeBinding binding = this.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedProperty("binding");
                    throw null;
                }
                yield binding.tvContent0;
            }
            case 1 -> {
                EffectiveTimeTypeBinding binding = this.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedProperty("binding");
                    throw null;
                }
                yield binding.tvContent1;
            }
            case 2 -> {
                EffectiveTimeTypeBinding binding = this.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedProperty("binding");
                    throw null;
                }
                yield binding.tvContent2;
            }
            case 3 -> {
                EffectiveTimeTypeBinding binding = this.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedProperty("binding");
                    throw null;
                }
                yield binding.tvContent3;
            }
            default -> null;
        };
    }

    /**
     * Maps a section index from 0 to 3 to that section's arrow image; any other index gives null.
     */
    private final ImageView getArrowView(int index) {
        return switch (index) {
            case 0 -> {
                EffectiveTimeTypeBinding binding = this.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedProperty("binding");
                    throw null;
                }
                yield binding.ivArrow0;
            }
            case 1 -> {
                EffectiveTimeTypeBinding binding = this.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedProperty("binding");
                    throw null;
                }
                yield binding.ivArrow1;
            }
            case 2 -> {
                EffectiveTimeTypeBinding binding = this.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedProperty("binding");
                    throw null;
                }
                yield binding.ivArrow2;
            }
            case 3 -> {
                EffectiveTimeTypeBinding binding = this.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedProperty("binding");
                    throw null;
                }
                yield binding.ivArrow3;
            }
            default -> null;
        };
    }

    /**
     * Opens the page and holds no state of its own.
     */
    public static final class Launcher {
        private Launcher() {
        }

        /**
         * Public constructor used to create Companion. The marker argument is ignored and
         * construction is passed to the private constructor.
         */
        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Starts the page with a plain intent that carries no extras; the context must not be
         * null.
         */
        public final void start(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            context.startActivity(new Intent(context, PerpetualEffectiveTimeTypeIntroductionActivity.class));
        }
    }
}
