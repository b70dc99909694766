/*
 * Presents a filter sheet for perpetual contract order lists, where order type, time range, market
 * and side are chosen through radio groups, date pickers and a child market selector. On confirm
 * the choices are packed into FilterParams and handed to a ViewModel scoped to the activity. On
 * view creation the sheet observes one of two filter LiveData streams, chosen by the direction
 * state, and copies each emitted FilterParams into the widgets through applyFilterState. Times are
 * held as epoch seconds in startTime and endTime, with zero meaning no bound; preset buttons
 * overwrite both, a date pick edits one, and updateTimeRangeChecked works out from them which
 * preset is checked. The market value lives in an observable delegate that refreshes its label
 * when set, and the market and date pickers both pass through a 600 ms click throttle whose last
 * click time is shared.
 */
package com.quarenia.trade.modules.contract.perpetual.orderlist.dialogfragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.quarenia.trade.R;
import com.quarenia.trade.model.common.SelectorItem;
import com.quarenia.trade.utils.DateUtils;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import unnamed.BaseDialogFragment;
import org.aspectj.runtime.internal.Conversions;
import unnamed.ClickFilter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.reflect.KProperty;
import unnamed.PerpetualDepthBinding;
import unnamed.PerpetualFilterViewModel;
import org.aspectj.lang.ProceedingJoinPoint;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;

/**
 * Implements the selector's listener, so a market chosen in the child selector arrives through
 * selectItem.
 */
public final class PerpetualFilterDialogFragment extends BaseDialogFragment implements PerpetualMarketSelectorDialogFragment.OnMarketSelectedListener {

    /**
     * Both join point descriptors are built once in the static initializer; makeJP combines each
     * one with this instance to form the join point handed to its throttle wrapper.
     */
    private static JoinPoint.StaticPart showMarketFilterDialogStaticPart = null;
    private static JoinPoint.StaticPart pickDateStaticPart = null;
    /**
     * Holds the KProperty for market; getMarket and setMarket pass element 0 to the delegate,
     * which receives it as the property argument in afterChange.
     */
    static final KProperty<Object>[] delegatedProperties;

    /**
     * Non-null only between onCreateView and onDestroyView; requireBinding throws outside that
     * window.
     */
    private PerpetualDepthBinding binding;
    /**
     * Epoch seconds, 0 meaning no lower bound; a start date picked by hand lands on that day's
     * 00:00:00.
     */
    private long startTime;
    /**
     * Epoch seconds, 0 meaning no upper bound; an end date picked by hand lands on that day's
     * 23:59:00, while presets use today's end from the FilterParams companion.
     */
    private long endTime;
    private PerpetualFilterViewModel viewModel;
    /**
     * Setting this runs MarketObservableProperty.afterChange, which touches the binding.
     */
    private final ReadWriteProperty marketDelegate;

    public PerpetualFilterDialogFragment() {
        Delegates delegates = Delegates.INSTANCE;
        // An ObservableProperty's initial value does not trigger afterChange, so no view is
        // touched before onCreateView.
        this.marketDelegate = new MarketObservableProperty("all", "all", this);
    }

    @Override
    public void onDestroyView() {
        // Clearing the binding lets the view tree go while the fragment itself may live on;
        // binding access then throws until the view is created again.
        this.binding = null;
        super.onDestroyView();
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        this.binding = PerpetualDepthBinding.inflate(inflater, container, false);
        return requireBinding().getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity, so the same instance outlives this dialog and is returned to any
        // other fragment of that activity that asks for it.
        ViewModel model = new ViewModelProvider(requireActivity()).get(PerpetualFilterViewModel.class);
        Intrinsics.checkNotNullExpressionValue(model, "ViewModelProvider(requireActivity()).get(PerpetualFilterViewModel::class.java)");
        this.viewModel = (PerpetualFilterViewModel) model;
        PerpetualDepthBinding perpetualDepthBinding = requireBinding();
        // Each listener forwards to a static handler that takes the fragment; reset also captures
        // this binding, so it acts on the widgets that exist at this point.
        perpetualDepthBinding.iconView.setOnClickListener(v -> onCloseClick(this, v));
        perpetualDepthBinding.labelFourth.setOnClickListener(v -> onMarketFilterClick(this, v));
        perpetualDepthBinding.groupFirst.setOnCheckedChangeListener((group, checkedId) -> onTimeRangeChecked(this, group, checkedId));
        perpetualDepthBinding.labelThird.setOnClickListener(v -> onStartDateClick(this, v));
        perpetualDepthBinding.labelSecond.setOnClickListener(v -> onEndDateClick(this, v));
        perpetualDepthBinding.labelFifth.setOnClickListener(v -> onResetClick(this, perpetualDepthBinding, v));
        perpetualDepthBinding.labelFirst.setOnClickListener(v -> onConfirmClick(this, v));
        PerpetualFilterViewModel perpetualFilterViewModel = this.viewModel;
        if (perpetualFilterViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // Direction state 1 selects the first filter stream, and any other value, null included,
        // selects the second; both observers end in applyFilterState, so only the data source
        // differs.
        Integer listType = perpetualFilterViewModel.getDirectionStateLiveData().getValue();
        if (listType != null && listType.intValue() == 1) {
            PerpetualFilterViewModel savedFilterViewModel = this.viewModel;
            if (savedFilterViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            // Observing with the view lifecycle owner stops delivery after onDestroyView, when the
            // binding is gone; LiveData also delivers its current value once the observer is
            // active, which seeds the widgets.
            savedFilterViewModel.getFirstFilterLiveData().observe(getViewLifecycleOwner(),
                    filterParams -> onSavedFilterLoaded(this, perpetualDepthBinding, filterParams));
            // Returning here keeps the second stream from also being observed.
            return;
        }
        PerpetualFilterViewModel filterViewModel = this.viewModel;
        if (filterViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        filterViewModel.getSecondFilterLiveData().observe(getViewLifecycleOwner(),
                filterParams -> onFilterUpdated(this, perpetualDepthBinding, filterParams));
    }

    @Override
    public void selectItem(SelectorItem selectorItem) {
        Intrinsics.checkNotNullParameter(selectorItem, "selectorItem");
        // A null value from the selector becomes "all", so the delegate never holds null and the
        // label falls back to the localized all text.
        String value = selectorItem.getValue();
        if (value == null) {
            value = "all";
        }
        setMarket(value);
    }

    private final PerpetualDepthBinding requireBinding() {
        PerpetualDepthBinding perpetualDepthBinding = this.binding;
        // Throws NullPointerException when called before onCreateView or after onDestroyView.
        Intrinsics.checkNotNull(perpetualDepthBinding);
        return perpetualDepthBinding;
    }

    /**
     * Static accessor used by MarketObservableProperty, which cannot reach the private
     * requireBinding.
     */
    public static final PerpetualDepthBinding bindingOf(PerpetualFilterDialogFragment fragment) {
        return fragment.requireBinding();
    }

    private final String getMarket() {
        // Reads through the delegate with the cached KProperty and returns the last value set,
        // "all" before any set.
        return (String) this.marketDelegate.getValue(this, delegatedProperties[0]);
    }

    private final void setMarket(String str) {
        this.marketDelegate.setValue(this, delegatedProperties[0], str);
    }

    private final void applyFilters() {
        PerpetualFilterViewModel perpetualFilterViewModel = this.viewModel;
        if (perpetualFilterViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // Times go out as seconds with 0 for an open bound; updateFilter runs before dismiss, so
        // the ViewModel already holds the new params when the dialog closes.
        perpetualFilterViewModel.updateFilter(new PerpetualFilterViewModel.FilterParams(getOrderTypeFilter(), this.startTime, this.endTime, getMarket(), getSideFilter()));
        dismiss();
    }

    private final void resetFilters(PerpetualDepthBinding perpetualDepthBinding) {
        // Restores the defaults: order type eight, range two, market "all" and side five.
        // RadioGroup.check fires onTimeRangeSelected only when the checked id actually changes, so
        // the 30 day bounds are set only when radioButtonTwo was not already checked; otherwise
        // the current bounds stay.
        perpetualDepthBinding.groupThird.check(R.id.radioButtonEight);
        perpetualDepthBinding.groupFirst.check(R.id.radioButtonTwo);
        setMarket("all");
        perpetualDepthBinding.groupSecond.check(R.id.radioButtonFive);
    }

    /**
     * Maps nine to 2, ten to 3, and eight or no selection (id -1) to 1; applyFilterState uses the
     * reverse mapping.
     */
    private final int getOrderTypeFilter() {
        int checkedRadioButtonId = requireBinding().groupThird.getCheckedRadioButtonId();
        if (checkedRadioButtonId == R.id.radioButtonNine) {
            return 2;
        }
        if (checkedRadioButtonId != R.id.radioButtonTen) {
            return 1;
        }
        return 3;
    }

    /**
     * Maps six to 2, seven to 3, and five or no selection to 1, matching the direction branch in
     * applyFilterState.
     */
    private final int getSideFilter() {
        int checkedRadioButtonId = requireBinding().groupSecond.getCheckedRadioButtonId();
        if (checkedRadioButtonId == R.id.radioButtonSix) {
            return 2;
        }
        if (checkedRadioButtonId != R.id.radioButtonSeven) {
            return 1;
        }
        return 3;
    }

    private final boolean isTimeRangeUnset() {
        return this.startTime == 0 && this.endTime == 0;
    }

    /**
     * toDays truncates, so any span from 2,592,000 to 2,678,399 seconds counts as 30 days.
     */
    private final boolean isLast30Days() {
        return TimeUnit.SECONDS.toDays(this.endTime - this.startTime) == 30;
    }

    /**
     * Same truncation: any span from 604,800 to 691,199 seconds counts as 7 days.
     */
    private final boolean isLast7Days() {
        return TimeUnit.SECONDS.toDays(this.endTime - this.startTime) == 7;
    }

    private final void showMarketFilterDialog() {
        JoinPoint joinPoint = Factory.makeJP(showMarketFilterDialogStaticPart, this, this);
        // Opening the selector goes through the throttle wrapper instead of being called directly,
        // so rapid taps open it at most once per 600 ms.
        showMarketFilterDialogIfNotFastClick(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void openMarketSelector(PerpetualFilterDialogFragment fragment, JoinPoint joinPoint) {
        // Uses the child fragment manager, so the selector is a child of this dialog.
        PerpetualMarketSelectorDialogFragment.show(fragment.getChildFragmentManager());
    }

    // Ignores the click when it comes less than 600 ms after the previous one.
    private static final void showMarketFilterDialogIfNotFastClick(PerpetualFilterDialogFragment fragment, JoinPoint joinPoint, ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        // The last click time is static on ClickFilter, so a market click also blocks a date click
        // within 600 ms, and the other way round.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            // Stamped before opening, so the 600 ms window starts even if opening throws.
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                openMarketSelector(fragment, proceedingJoinPoint);
            } catch (Throwable th) {
                // Failures are printed and not rethrown, so the click handler itself never throws.
                th.printStackTrace();
            }
        }
    }

    private final void applyFilterState(PerpetualDepthBinding perpetualDepthBinding, PerpetualFilterViewModel.FilterParams filterParams) {
        RadioButton radioButton;
        int orderType = filterParams.getType();
        // Type 2 maps to nine, 3 to ten, and any other value to eight, mirroring
        // getOrderTypeFilter.
        if (orderType == 2) {
            radioButton = perpetualDepthBinding.radioButtonNine;
        } else if (orderType != 3) {
            radioButton = perpetualDepthBinding.radioButtonEight;
        } else {
            radioButton = perpetualDepthBinding.radioButtonTen;
        }
        radioButton.setChecked(true);
        // Both bounds must be stored before updateTimeRangeChecked, because the preset it checks
        // is derived from them.
        this.startTime = filterParams.getStartDate();
        this.endTime = filterParams.getEndDate();
        // If the checked preset changes, the group listener runs onTimeRangeSelected: button one
        // zeroes both bounds, and two or three reset them to the companion's computed start and
        // today's end, so updateDateLabels shows the values left after that.
        updateTimeRangeChecked(requireBinding());
        updateDateLabels(requireBinding());
        // Runs afterChange, which updates the market label and shows or hides the order type row.
        setMarket(filterParams.getMarket());
        // Direction 2 maps to six, 3 to seven, and any other value to five, mirroring
        // getSideFilter.
        int sideFilter = filterParams.getDirection();
        if (sideFilter == 2) {
            perpetualDepthBinding.radioButtonSix.setChecked(true);
        } else if (sideFilter != 3) {
            perpetualDepthBinding.radioButtonFive.setChecked(true);
        } else {
            perpetualDepthBinding.radioButtonSeven.setChecked(true);
        }
    }

    private final void updateTimeRangeChecked(PerpetualDepthBinding perpetualDepthBinding) {
        RadioButton radioButton;
        // Order matters: a 7 or 30 day span ending today counts as a preset before the unset
        // check, and any other span falls to custom (four).
        boolean endsToday = this.endTime == PerpetualFilterViewModel.FilterParams.Companion.getTodayEndSeconds();
        if (endsToday && isLast7Days()) {
            radioButton = perpetualDepthBinding.radioButtonThree;
        } else if (endsToday && isLast30Days()) {
            radioButton = perpetualDepthBinding.radioButtonTwo;
        } else if (isTimeRangeUnset()) {
            radioButton = perpetualDepthBinding.radioButtonOne;
        } else {
            // Example: startTime 0 with endTime at today's end is neither a 7 nor a 30 day span
            // nor unset, so button four is checked.
            radioButton = perpetualDepthBinding.radioButtonFour;
        }
        // When this changes the group's checked id, onTimeRangeSelected runs too and may rewrite
        // the bounds.
        radioButton.setChecked(true);
    }

    private final void pickDate(final boolean z) {
        JoinPoint joinPoint = Factory.makeJP(pickDateStaticPart, this, this, Conversions.booleanObject(z));
        // true edits startTime and false edits endTime; the call runs through the same shared
        // throttle as the market selector.
        pickDateIfNotFastClick(this, z, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // Ignores the click when it comes less than 600 ms after the previous one.
    private static final void pickDateIfNotFastClick(PerpetualFilterDialogFragment fragment, boolean z, JoinPoint joinPoint, ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                openDatePickerDialog(fragment, z, proceedingJoinPoint);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    private static final void openDatePickerDialog(PerpetualFilterDialogFragment fragment, final boolean z, JoinPoint joinPoint) {
        // The picker opens on the current bound; a bound of 0 opens it on the epoch date in the
        // device time zone.
        Calendar timestampToCalendar = fragment.timestampToCalendar(z ? fragment.startTime : fragment.endTime);
        DatePickerDialog datePickerDialog = new DatePickerDialog(fragment.requireContext(),
                (datePicker, i, i2, i3) -> onDatePicked(fragment, z, datePicker, i, i2, i3),
                timestampToCalendar.get(1), timestampToCalendar.get(2), timestampToCalendar.get(5));
        DatePicker datePicker = datePickerDialog.getDatePicker();
        // The start picker may not go past the current end bound; the end picker runs from the
        // start bound to the end of today.
        if (z) {
            datePicker.setMaxDate(TimeUnit.SECONDS.toMillis(fragment.endTime));
        } else {
            datePicker.setMaxDate(TimeUnit.SECONDS.toMillis(PerpetualFilterViewModel.FilterParams.Companion.getTodayEndSeconds()));
            datePicker.setMinDate(TimeUnit.SECONDS.toMillis(fragment.startTime));
        }
        datePickerDialog.show();
    }

    private final Calendar timestampToCalendar(long j) {
        Calendar instance = Calendar.getInstance();
        // Converts epoch seconds to milliseconds and reads them in the device's default time zone.
        instance.setTimeInMillis(TimeUnit.SECONDS.toMillis(j));
        Intrinsics.checkNotNullExpressionValue(instance, "getInstance().apply { timeInMillis = TimeUnit.SECONDS.toMillis(seconds) }");
        return instance;
    }

    private final Calendar buildDateCalendar(int i, int i2, int i3, boolean z) {
        Calendar instance = Calendar.getInstance();
        // clear() zeroes every field, milliseconds included, so only the fields set below shape
        // the result.
        instance.clear();
        instance.set(1, i);
        instance.set(2, i2);
        instance.set(5, i3);
        // The start bound gets 00:00 and the end bound 23:59, in the local time zone.
        instance.set(11, z ? 0 : 23);
        instance.set(12, z ? 0 : 59);
        // Seconds are 0 in both cases, so an end bound picked by hand is 23:59:00.
        instance.set(13, z ? 0 : 0);
        Intrinsics.checkNotNullExpressionValue(instance, "getInstance().apply {\n            clear()\n            set(Calendar.YEAR, year)\n            set(Calendar.MONTH, month)\n            set(Calendar.DAY_OF_MONTH, dayOfMonth)\n            set(Calendar.HOUR_OF_DAY, if (isStartDate) 0 else 23)\n            set(Calendar.MINUTE, if (isStartDate) 0 else 59)\n            set(Calendar.SECOND, if (isStartDate) 0 else 0)\n        }");
        return instance;
    }

    private final void updateDateLabels(PerpetualDepthBinding perpetualDepthBinding) {
        TextView textView = perpetualDepthBinding.labelThird;
        long j = this.startTime;
        String str = "yyyy-MM-dd";
        // A bound of 0 shows the placeholder string; any other value is formatted with the
        // yyyy-MM-dd pattern.
        textView.setText(j == 0 ? getString(R.string.start_time) : DateUtils.format(j, str));
        TextView textView2 = perpetualDepthBinding.labelSecond;
        long j2 = this.endTime;
        textView2.setText(j2 == 0 ? getString(R.string.end_time) : DateUtils.format(j2, str));
    }

    static {
        // Runs once at class load and fills delegatedProperties, which getMarket and setMarket
        // read on every call.
        Factory factory = new Factory("PerpetualFilterDialogFragment.kt", PerpetualFilterDialogFragment.class);
        showMarketFilterDialogStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("12", "showMarketFilterDialog", "com.quarenia.trade.modules.contract.perpetual.orderlist.dialogfragment.PerpetualFilterDialogFragment", "", "", "", "void"), 85);
        pickDateStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("12", "pickDate", "com.quarenia.trade.modules.contract.perpetual.orderlist.dialogfragment.PerpetualFilterDialogFragment", "boolean", "isStartDate", "", "void"), 162);
        KProperty[] properties = new KProperty[1];
        MutablePropertyReference1Impl marketProperty = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(PerpetualFilterDialogFragment.class), "market", "getMarket()Ljava/lang/String;");
        Reflection.mutableProperty1(marketProperty);
        properties[0] = marketProperty;
        delegatedProperties = properties;
    }

    /**
     * Each static handler below only null-checks what its lambda captured and forwards to an
     * instance method.
     */
    private static final void onCloseClick(PerpetualFilterDialogFragment perpetualFilterDialogFragment, View view) {
        Intrinsics.checkNotNullParameter(perpetualFilterDialogFragment, "this$0");
        perpetualFilterDialogFragment.dismiss();
    }

    private static final void onMarketFilterClick(PerpetualFilterDialogFragment perpetualFilterDialogFragment, View view) {
        Intrinsics.checkNotNullParameter(perpetualFilterDialogFragment, "this$0");
        perpetualFilterDialogFragment.showMarketFilterDialog();
    }

    private static final void onTimeRangeChecked(PerpetualFilterDialogFragment perpetualFilterDialogFragment, RadioGroup radioGroup, int i) {
        Intrinsics.checkNotNullParameter(perpetualFilterDialogFragment, "this$0");
        perpetualFilterDialogFragment.onTimeRangeSelected(i);
    }

    private static final void onStartDateClick(PerpetualFilterDialogFragment perpetualFilterDialogFragment, View view) {
        Intrinsics.checkNotNullParameter(perpetualFilterDialogFragment, "this$0");
        perpetualFilterDialogFragment.pickDate(true);
    }

    private static final void onEndDateClick(PerpetualFilterDialogFragment perpetualFilterDialogFragment, View view) {
        Intrinsics.checkNotNullParameter(perpetualFilterDialogFragment, "this$0");
        perpetualFilterDialogFragment.pickDate(false);
    }

    private static final void onResetClick(PerpetualFilterDialogFragment perpetualFilterDialogFragment, PerpetualDepthBinding perpetualDepthBinding, View view) {
        Intrinsics.checkNotNullParameter(perpetualFilterDialogFragment, "this$0");
        Intrinsics.checkNotNullParameter(perpetualDepthBinding, "$this_with");
        perpetualFilterDialogFragment.resetFilters(perpetualDepthBinding);
    }

    private static final void onConfirmClick(PerpetualFilterDialogFragment perpetualFilterDialogFragment, View view) {
        Intrinsics.checkNotNullParameter(perpetualFilterDialogFragment, "this$0");
        perpetualFilterDialogFragment.applyFilters();
    }

    /**
     * Same body as onFilterUpdated; the stream chosen in onViewCreated decides which of the two
     * runs.
     */
    private static final void onSavedFilterLoaded(PerpetualFilterDialogFragment perpetualFilterDialogFragment, PerpetualDepthBinding perpetualDepthBinding, PerpetualFilterViewModel.FilterParams filterParams) {
        Intrinsics.checkNotNullParameter(perpetualFilterDialogFragment, "this$0");
        Intrinsics.checkNotNullParameter(perpetualDepthBinding, "$this_with");
        Intrinsics.checkNotNullExpressionValue(filterParams, "it");
        perpetualFilterDialogFragment.applyFilterState(perpetualDepthBinding, filterParams);
    }

    private static final void onFilterUpdated(PerpetualFilterDialogFragment perpetualFilterDialogFragment, PerpetualDepthBinding perpetualDepthBinding, PerpetualFilterViewModel.FilterParams filterParams) {
        Intrinsics.checkNotNullParameter(perpetualFilterDialogFragment, "this$0");
        Intrinsics.checkNotNullParameter(perpetualDepthBinding, "$this_with");
        Intrinsics.checkNotNullExpressionValue(filterParams, "it");
        perpetualFilterDialogFragment.applyFilterState(perpetualDepthBinding, filterParams);
    }

    private final void onTimeRangeSelected(int i) {
        TextView textView;
        boolean z = true;
        // Button one clears both bounds and disables the date labels; two and three set a preset
        // span ending at today's end; any other id, custom included, keeps the bounds, skips the
        // label refresh and only enables the labels.
        if (i == R.id.radioButtonOne) {
            this.startTime = 0;
            this.endTime = 0;
            updateDateLabels(requireBinding());
            textView = requireBinding().labelThird;
            z = false;
        } else if (i == R.id.radioButtonTwo) {
            this.startTime = PerpetualFilterViewModel.FilterParams.Companion.getThirtyDaysStart();
            this.endTime = PerpetualFilterViewModel.FilterParams.Companion.getTodayEndSeconds();
            updateDateLabels(requireBinding());
            textView = requireBinding().labelThird;
        } else if (i == R.id.radioButtonThree) {
            this.startTime = PerpetualFilterViewModel.FilterParams.Companion.getSevenDaysStart();
            this.endTime = PerpetualFilterViewModel.FilterParams.Companion.getTodayEndSeconds();
            updateDateLabels(requireBinding());
            textView = requireBinding().labelThird;
        } else {
            textView = requireBinding().labelThird;
        }
        // Both date labels are enabled or disabled together, so no manual date can be picked while
        // the range is unset.
        textView.setEnabled(z);
        requireBinding().labelSecond.setEnabled(z);
    }

    private static final void onDatePicked(PerpetualFilterDialogFragment perpetualFilterDialogFragment, boolean z, DatePicker datePicker, int i, int i2, int i3) {
        Intrinsics.checkNotNullParameter(perpetualFilterDialogFragment, "this$0");
        // Month i2 arrives zero-based from the picker and goes to Calendar unchanged, since both
        // use the same base.
        Calendar buildDateCalendar = perpetualFilterDialogFragment.buildDateCalendar(i, i2, i3, z);
        if (z) {
            // clear() left no sub-second part, so the conversion to seconds drops nothing.
            perpetualFilterDialogFragment.startTime = TimeUnit.MILLISECONDS.toSeconds(buildDateCalendar.getTimeInMillis());
        } else {
            perpetualFilterDialogFragment.endTime = TimeUnit.MILLISECONDS.toSeconds(buildDateCalendar.getTimeInMillis());
        }
        // A picked start date may make a span that ends today exactly 7 or 30 days, which switches
        // the checked preset back; a picked end date ends at 23:59:00, never at today's end.
        perpetualFilterDialogFragment.updateTimeRangeChecked(perpetualFilterDialogFragment.requireBinding());
        // Labels are refreshed last, so they show the bounds as they stand after any preset change
        // triggered by the line above.
        perpetualFilterDialogFragment.updateDateLabels(perpetualFilterDialogFragment.requireBinding());
    }
}
