/*
 * Hosts two switchable order views, a position tab and a delegation tab, under one action bar with
 * back and filter buttons. The selected index lives in a delegated property backed by
 * TabIndexObserver, so selectTab only writes the index and the observer calls
 * showSelectedTabFragment when the value differs. That method styles the two tab labels and
 * records the active tab in the shared PerpetualFilterViewModel. It then shows the existing
 * fragment for that tab or adds a new one, and hides the other. Launch values come from a link's
 * query or from intent extras and decide the starting tab and the new fragments' arguments, while
 * the filter dialog opens through a 600 ms click throttle.
 */
package com.quarenia.trade.modules.contract.perpetual.orderlist;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseViewBindingActivity;
import com.quarenia.trade.modules.contract.perpetual.orderlist.dialogfragment.PerpetualFilterDialogFragment;
import com.quarenia.trade.modules.contract.perpetual.orderlist.fragment.PerpetualOrderListFragment;
import com.quarenia.trade.modules.contract.perpetual.orderlist.fragment.PerpetualOrderTabFragment;
import com.quarenia.trade.utils.StatusBarUtils;

import unnamed.ActivityPerpetualOrderListBinding;
import unnamed.ClickFilter;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.DialogLauncher;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.Reflection;
import kotlin.Unit;
import unnamed.PerpetualFilterViewModel;
import unnamed.PerpetualOrderListActionBarBinding;
import org.aspectj.lang.ProceedingJoinPoint;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.properties.Delegates;
import unnamed.UriUtils;
import kotlin.properties.ReadWriteProperty;

public final class PerpetualOrderListActivity extends BaseViewBindingActivity {
    /**
     * AspectJ static part describing showFilterDialogFragment; each call wraps it in a join point
     * that is handed to the throttle.
     */
    private static JoinPoint.StaticPart tracePoint = null;
    /**
     * Holds one property reference, for indexInfo, which is passed as the key whenever
     * indexInfoDelegate is read or written.
     */
    static final KProperty<Object>[] delegatedProperties;
    public static final Navigator Companion;
    private PerpetualFilterViewModel filterViewModel;
    /**
     * Chooses the starting tab: 0 opens the position tab and any other value the delegation tab.
     * It is also passed to a new delegation fragment as order_list_status.
     */
    private int orderListStatus;
    /**
     * Set only from intent extras, so it stays 0 when the activity is opened from a link.
     */
    private int orderListType;
    private ActivityPerpetualOrderListBinding binding;
    /**
     * -1 means no sub-tab was requested, and then second_page_tab is left out of a new fragment's
     * arguments.
     */
    private int secondPageTab = -1;
    /**
     * Starts at 0 and reaches onTabIndexChanged through TabIndexObserver only when a write changes
     * the value.
     */
    private final ReadWriteProperty indexInfoDelegate;

    static {
        initTracePoints();
        KProperty[] properties = new KProperty[1];
        MutablePropertyReference1Impl indexInfoProperty = new MutablePropertyReference1Impl(
                Reflection.getOrCreateKotlinClass(PerpetualOrderListActivity.class), "indexInfo",
                "getIndexInfo()I");
        Reflection.mutableProperty1(indexInfoProperty);
        properties[0] = indexInfoProperty;
        delegatedProperties = properties;
        // The constructor ignores its marker argument, so null is enough.
        Companion = new Navigator(null);
    }

    public PerpetualOrderListActivity() {
        Delegates delegates = Delegates.INSTANCE;
        Integer initialIndex = 0;
        // The stored value starts at 0, so the position tab already counts as selected before any
        // fragment exists; initData has to build that page itself.
        indexInfoDelegate = new TabIndexObserver(initialIndex, initialIndex, this);
    }

    /**
     * Public static entry for TabIndexObserver, which as a separate class cannot call the private
     * showSelectedTabFragment.
     */
    public static final void onTabIndexChanged(PerpetualOrderListActivity activity) {
        activity.showSelectedTabFragment();
    }

    private static void initTracePoints() {
        Factory factory = new Factory("PerpetualOrderListActivity.kt",
                PerpetualOrderListActivity.class);
        tracePoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("12", "showFilterDialogFragment",
                        "com.quarenia.trade.modules.contract.perpetual.orderlist.PerpetualOrderListActivity", "", "",
                        "", "void"),
                95);
    }

    /**
     * Throws if called before createContentView has stored the binding, so label styling and click
     * setup must run after the view is created.
     */
    private final PerpetualOrderListActionBarBinding getActionBarBinding() {
        ActivityPerpetualOrderListBinding viewBinding = binding;
        if (viewBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        PerpetualOrderListActionBarBinding actionBar = viewBinding.actionBar;
        Intrinsics.checkNotNullExpressionValue(actionBar, "binding.actionBar");
        return actionBar;
    }

    /**
     * Reads the delegate with the indexInfo reference; the value is the last index passed to
     * selectTab, or 0 before any call.
     */
    private final int getIndexInfo() {
        return ((Number) indexInfoDelegate.getValue(this, delegatedProperties[0])).intValue();
    }

    /**
     * Shows the filter icon (0 is View.VISIBLE) when the view model reports it can submit, and
     * removes it from layout (8 is View.GONE) otherwise. The emitted value itself is not used.
     */
    private static final void refreshFilterIcon(PerpetualOrderListActivity activity, Integer num) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        ImageView imageView = activity.getActionBarBinding().ivFilter;
        PerpetualFilterViewModel perpetualFilterViewModel = activity.filterViewModel;
        if (perpetualFilterViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("filterViewModel");
            throw null;
        }
        imageView.setVisibility(perpetualFilterViewModel.canSubmit() ? 0 : 8);
    }

    /**
     * Applies the same visibility rule as refreshFilterIcon, but is driven by the direction
     * LiveData instead of the tab LiveData.
     */
    private static final void refreshFilterIconOnReset(PerpetualOrderListActivity activity, Integer num) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        ImageView imageView = activity.getActionBarBinding().ivFilter;
        PerpetualFilterViewModel perpetualFilterViewModel = activity.filterViewModel;
        if (perpetualFilterViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("filterViewModel");
            throw null;
        }
        imageView.setVisibility(perpetualFilterViewModel.canSubmit() ? 0 : 8);
    }

    private static final void onBackClick(PerpetualOrderListActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.finish();
    }

    private static final void onFilterClick(PerpetualOrderListActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.showFilterDialogFragment();
    }

    private static final void onPositionTabClick(PerpetualOrderListActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Index 0 is the position tab. Tapping the tab that is already selected does nothing,
        // because the observer only reacts to changes.
        activity.selectTab(0);
    }

    private static final void onDelegationTabClick(PerpetualOrderListActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.selectTab(1);
    }

    public static final void startWithStatus(Context context, int status, int type) {
        Companion.startWithStatus(context, status, type);
    }

    private final void selectTab(int i) {
        // Goes through the delegate so TabIndexObserver sees the old and new index; writing the
        // same index leaves the page as it is.
        indexInfoDelegate.setValue(this, delegatedProperties[0], i);
    }

    private final void showFilterDialogFragment() {
        // The join point carries no arguments and only lets the call pass through ClickFilter's
        // timestamp check.
        JoinPoint joinPoint = Factory.makeJP(tracePoint, this, this);
        throttledShowFilterDialogFragment(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void doShowFilterDialogFragment(PerpetualOrderListActivity activity, JoinPoint joinPoint) {
        PerpetualFilterDialogFragment dialogFragment = new PerpetualFilterDialogFragment();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
        // Every accepted click adds a new dialog instance; the join point argument is not used
        // here.
        DialogLauncher.show(dialogFragment, fragmentManager);
    }

    // Ignores clicks that arrive within 600 ms of the previous accepted one.
    private static final void throttledShowFilterDialogFragment(PerpetualOrderListActivity activity,
            JoinPoint joinPoint, ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        // Example: with the last accepted click at 10000 ms, a call at 10400 ms (gap 400) is
        // dropped, and a call at 10700 ms (gap 700) goes through.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            // The timestamp is set before the dialog is shown, so a click whose dialog throws
            // still starts a new 600 ms window.
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                doShowFilterDialogFragment(activity, proceedingJoinPoint);
            } catch (Throwable e) {
                // Errors are printed and swallowed, so a failing dialog does not end the activity.
                e.printStackTrace();
            }
        }
    }

    private final void showSelectedTabFragment() {
        // Fragments are looked up by tag, so ones already held by the fragment manager are shown
        // again rather than added a second time.
        Fragment positionFragment = getSupportFragmentManager().findFragmentByTag("fragment_position_info");
        Fragment delegationFragment = getSupportFragmentManager().findFragmentByTag("fragment_delegation_info");
        int index = getIndexInfo();
        // Stays null when no existing fragment could be shown, so a new one gets added.
        FragmentTransaction shownTransaction = null;
        // Only index 0 picks the position tab; every other value is handled as the delegation tab.
        if (index == 0) {
            TextView positionInfoView = getActionBarBinding().tvPositionInfo;
            positionInfoView.setTextColor(ContextCompat.getColor(this, R.color.quick_letter_index_bar_text_color));
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP: the active label grows to 20 sp in the
            // highlight colour, and the inactive one drops to 16 sp.
            positionInfoView.setTextSize(2, 20.0F);
            TextView delegationInfoView = getActionBarBinding().tvDelegationInfo;
            delegationInfoView.setTextColor(ContextCompat.getColor(this, R.color.perpetual_order_list_activity_text_color));
            delegationInfoView.setTextSize(2, 16.0F);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            PerpetualFilterViewModel perpetualFilterViewModel = filterViewModel;
            if (perpetualFilterViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("filterViewModel");
                throw null;
            }
            // Records the active tab in the shared view model before the page changes.
            perpetualFilterViewModel.setTab(0);
            if (positionFragment != null) {
                transaction.show(positionFragment);
                shownTransaction = transaction;
            }
            if (shownTransaction == null) {
                // Arguments are set only when a fragment is first added, so later changes to
                // secondPageTab never reach a fragment that already exists.
                Fragment newFragment = new PerpetualOrderTabFragment();
                Bundle bundle = new Bundle();
                int tab = secondPageTab;
                if (tab != -1) {
                    bundle.putInt("second_page_tab", tab);
                }
                Unit unit = Unit.INSTANCE;
                newFragment.setArguments(bundle);
                transaction.add(R.id.contentContainer, newFragment, "fragment_position_info");
            }
            if (delegationFragment != null) {
                // Hiding rather than removing keeps the other tab's fragment and its state for the
                // next switch.
                transaction.hide(delegationFragment);
            }
            // commit schedules the change on the main thread rather than applying it right away.
            transaction.commit();
        } else {
            PerpetualFilterViewModel perpetualFilterViewModel = filterViewModel;
            if (perpetualFilterViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("filterViewModel");
                throw null;
            }
            perpetualFilterViewModel.setTab(1);
            TextView delegationInfoView = getActionBarBinding().tvDelegationInfo;
            delegationInfoView.setTextColor(ContextCompat.getColor(this, R.color.quick_letter_index_bar_text_color));
            delegationInfoView.setTextSize(2, 20.0F);
            TextView positionInfoView = getActionBarBinding().tvPositionInfo;
            positionInfoView.setTextColor(ContextCompat.getColor(this, R.color.perpetual_order_list_activity_text_color));
            positionInfoView.setTextSize(2, 16.0F);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (delegationFragment != null) {
                transaction.show(delegationFragment);
                shownTransaction = transaction;
            }
            if (shownTransaction == null) {
                // Unlike the position fragment, the delegation fragment also receives the launch
                // status and type.
                Fragment newFragment = new PerpetualOrderListFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("order_list_status", orderListStatus);
                bundle.putInt("order_list_type", orderListType);
                int tab = secondPageTab;
                if (tab != -1) {
                    bundle.putInt("second_page_tab", tab);
                }
                Unit unit = Unit.INSTANCE;
                newFragment.setArguments(bundle);
                transaction.add(R.id.contentContainer, newFragment, "fragment_delegation_info");
            }
            if (positionFragment != null) {
                transaction.hide(positionFragment);
            }
            transaction.commit();
        }
    }

    @Override
    protected View createContentView() {
        ActivityPerpetualOrderListBinding viewBinding = ActivityPerpetualOrderListBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(viewBinding, "inflate(layoutInflater)");
        // Stored first because getActionBarBinding, and so every label and click setup, reads it.
        binding = viewBinding;
        if (viewBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        LinearLayout root = viewBinding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    @Override
    protected void handleIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        // Example: a link with type=2 and tab=1 in its query sets orderListStatus to 2 and
        // secondPageTab to 1, and leaves orderListType at 0. initData then opens the delegation
        // tab.
        Uri data = intent.getData();
        Unit parsed;
        if (data == null) {
            parsed = null;
        } else {
            // A missing parameter falls back to 0 for the status and to -1 for the sub-tab.
            orderListStatus = UriUtils.getIntQueryParameter(data, "type", 0);
            secondPageTab = UriUtils.getIntQueryParameter(data, "tab", -1);
            parsed = Unit.INSTANCE;
        }
        // Without a link, the values come from the intent extras.
        if (parsed == null) {
            orderListStatus = intent.getIntExtra("order_list_status", 0);
            orderListType = intent.getIntExtra("order_list_type", 0);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        StatusBarUtils.setStatusBar(this);
        // Scoped to this activity, so the instance survives configuration changes and is shared by
        // anything that requests it from this activity.
        ViewModel viewModel = new ViewModelProvider(this).get(PerpetualFilterViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModel,
                "ViewModelProvider(this).get(PerpetualFilterViewModel::class.java)");
        PerpetualFilterViewModel perpetualFilterViewModel = (PerpetualFilterViewModel) viewModel;
        filterViewModel = perpetualFilterViewModel;
        if (perpetualFilterViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("filterViewModel");
            throw null;
        }
        PerpetualOrderListActivity activity = this;
        // Both observers are tied to the activity's lifecycle and stop delivering once it is
        // destroyed.
        perpetualFilterViewModel.getTabStateLiveData().observe(this,
                integer -> refreshFilterIcon(activity, integer));
        PerpetualFilterViewModel perpetualFilterViewModel2 = filterViewModel;
        if (perpetualFilterViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("filterViewModel");
            throw null;
        }
        perpetualFilterViewModel2.getDirectionStateLiveData().observe(this,
                integer -> refreshFilterIconOnReset(activity, integer));
        PerpetualOrderListActionBarBinding actionBar = getActionBarBinding();
        actionBar.ivBack.setOnClickListener(view -> onBackClick(activity, view));
        actionBar.ivFilter.setOnClickListener(view -> onFilterClick(activity, view));
        // The two tab labels double as the tab buttons.
        actionBar.tvPositionInfo.setOnClickListener(view -> onPositionTabClick(activity, view));
        actionBar.tvDelegationInfo.setOnClickListener(view -> onDelegationTabClick(activity, view));
        int index;
        // Example: status 0 builds the position page directly, and the later selectTab(0) changes
        // nothing. Status 2 skips that call, and selectTab(1) moves the index from 0 to 1, so the
        // observer builds the delegation page once.
        if (orderListStatus == 0) {
            // Index 0 is already the initial value, so the observer would not rebuild the page.
            showSelectedTabFragment();
            index = 0;
        } else {
            index = 1;
        }
        selectTab(index);
    }

    /**
     * Launch helpers for the activity; the instance in use is the static Companion.
     */
    public static final class Navigator {
        private Navigator() {
        }

        public final void startActivity(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // Opens without extras, so status and type default to 0 and the position tab is shown.
            context.startActivity(new Intent(context, PerpetualOrderListActivity.class));
        }

        public final void startWithStatus(Context context, int i, int i2) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, PerpetualOrderListActivity.class);
            // Uses the same keys that handleIntent reads back into orderListStatus and
            // orderListType.
            intent.putExtra("order_list_status", i);
            intent.putExtra("order_list_type", i2);
            Unit unit = Unit.INSTANCE;
            context.startActivity(intent);
        }

        public Navigator(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
