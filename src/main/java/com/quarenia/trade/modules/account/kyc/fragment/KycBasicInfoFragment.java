/*
 * Collects a user's basic identity details for one KYC step: nationality, ID type, first and last
 * name, ID number, gender, birth date, and either a long-term flag or an expiry date. Each input
 * is written into an activity-scoped KycStepsViewModel, and after every change refreshSubmitButton
 * tells the host StepsListener whether the next button may be enabled. When the host calls
 * onNextStep, the stored values are sent as a KycBasicInfoRequest, and a success moves the shared
 * step to 2. The two date pickers and the two selection dialogs run through ClickFilter advice
 * that shares one last-click time. The binding is usable only between onCreateContentView and
 * onDestroyContentView, and viewModel only after onViewCreated.
 */
package com.quarenia.trade.modules.account.kyc.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.dialog.BottomListDialog;
import com.quarenia.trade.base.component.dialog.DateInfo;
import com.quarenia.trade.base.component.dialog.DatePickerDialog;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.model.account.kyc.CountryWithIdTypes;
import com.quarenia.trade.model.account.kyc.IdType;
import com.quarenia.trade.model.account.kyc.KycBasicInfoRequest;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.HttpUtils;
import com.quarenia.trade.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import unnamed.BaseViewBindingFragment;
import unnamed.ClickFilter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import unnamed.KycBasicInfoBinding;
import unnamed.KycStepsHost;
import unnamed.KycStepsViewModel;
import org.aspectj.lang.ProceedingJoinPoint;
import com.quarenia.trade.widget.SimpleTextWatcher;
import unnamed.StepsListener;

/**
 * 基础信息
 */
public final class KycBasicInfoFragment extends BaseViewBindingFragment implements KycStepsHost, DatePickerDialog.Listener {
    // Join points for the click-throttling aspect
    private static JoinPoint.StaticPart birthDatePickPoint;
    private static JoinPoint.StaticPart expireDatePickPoint;
    private static JoinPoint.StaticPart nationalityDialogPoint;
    private static JoinPoint.StaticPart certTypeDialogPoint;
    /**
     * Assigned in onViewCreated from the activity's ViewModelProvider, so it holds the form state
     * that other step fragments of the same activity also see.
     */
    private KycStepsViewModel viewModel;
    private KycBasicInfoBinding binding;
    /**
     * Set in onAttach, and null when the attaching context is not a StepsListener.
     */
    private StepsListener listener;
    /**
     * A single instance is added to both tvNationality and tvCertType, so a text change in either
     * view re-evaluates the next button.
     */
    private final SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            refreshSubmitButton();
        }
    };

    static {
        // Fills the four static parts when the class loads, before any pick or show method can
        // pass them to Factory.makeJP.
        registerJoinPoints();
    }

    private static void registerJoinPoints() {
        Factory factory = new Factory("KycBasicInfoFragment.kt", KycBasicInfoFragment.class);
        // Each static part describes one of the four no-argument void methods whose call is routed
        // through the matching advice method below.
        birthDatePickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("12", "pickBirthDate", "com.quarenia.trade.modules.account.kyc.fragment.KycBasicInfoFragment", "", "", "", "void"), 143);
        expireDatePickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("12", "pickExpireDate", "com.quarenia.trade.modules.account.kyc.fragment.KycBasicInfoFragment", "", "", "", "void"), 158);
        nationalityDialogPoint = factory.makeSJP("method-execution", factory.makeMethodSig("12", "showSelectNationalityDialog", "com.quarenia.trade.modules.account.kyc.fragment.KycBasicInfoFragment", "", "", "", "void"), 235);
        certTypeDialogPoint = factory.makeSJP("method-execution", factory.makeMethodSig("12", "showSelectCertTypeDialog", "com.quarenia.trade.modules.account.kyc.fragment.KycBasicInfoFragment", "", "", "", "void"), 243);
    }

    /**
     * Does nothing when no listener is attached. Otherwise it checks the fields in a fixed order
     * and stops at the first one missing. Next is enabled only when nationality and ID type text
     * are shown, first name, last name and ID number are non-empty, gender and birth date are set,
     * and an expiry date is set unless long-term is on. Example: with everything filled, long-term
     * true and expire date null, z stays true.
     */
    private final void refreshSubmitButton() {
        KycBasicInfoBinding binding2 = getBinding();
        StepsListener stepsListener = this.listener;
        if (stepsListener != null) {
            boolean z = true;
            // Nationality and ID type are judged by the text shown in the views, which the
            // LiveData observers fill, rather than by the view model's selections.
            if (!(binding2.tvNationality.getText().length() > 0) || !(binding2.tvCertType.getText().length() > 0)) {
                z = false;
            } else {
                CharSequence text = binding2.etFirstName.getText();
                if (text == null || !(text.length() > 0)) {
                    z = false;
                } else {
                    CharSequence text2 = binding2.etLastName.getText();
                    if (text2 == null || !(text2.length() > 0)) {
                        z = false;
                    } else {
                        CharSequence text3 = binding2.etIdNumber.getText();
                        if (text3 == null || !(text3.length() > 0)) {
                            z = false;
                        } else {
                            KycStepsViewModel kycStepsViewModel = this.viewModel;
                            if (kycStepsViewModel.getGender() == null) {
                                z = false;
                            } else {
                                KycStepsViewModel kycStepsViewModel2 = this.viewModel;
                                if (kycStepsViewModel2.getBirthDate() == null) {
                                    z = false;
                                } else {
                                    KycStepsViewModel kycStepsViewModel3 = this.viewModel;
                                    // The expiry date is only required when long-term is off.
                                    if (!kycStepsViewModel3.isLongTerm()) {
                                        KycStepsViewModel kycStepsViewModel4 = this.viewModel;
                                        if (kycStepsViewModel4.getExpireDate() == null) {
                                            z = false;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            stepsListener.setNextEnabled(z);
        }
    }

    /**
     * Returns the field as is, so the result is null outside the span between onCreateContentView
     * and onDestroyContentView.
     */
    private final KycBasicInfoBinding getBinding() {
        KycBasicInfoBinding kycBasicInfoBinding = this.binding;
        return kycBasicInfoBinding;
    }

    /**
     * Maps "ID_CARD" to id_card and "PASSPORT" to passport. Any other value, null included, gets
     * the driving_license string, because equals on a string literal returns false for null.
     */
    private final String getIdTypeLabel(String str) {
        int i;
        if ("ID_CARD".equals(str)) {
            i = R.string.id_card;
        } else {
            i = "PASSPORT".equals(str) ? R.string.passport : R.string.driving_license;
        }
        String string = getString(i);
        return string;
    }

    /**
     * Requires a non-null birth date in the view model. Day, month and year are written as plain
     * numbers without padding, so 5 March 1990 shows as "5", "3", "1990". Each view is also
     * recoloured with color_text_1st.
     */
    private final void updateBirthDateViews() {
        KycBasicInfoBinding binding2 = getBinding();
        TextView textView = binding2.tvBirthDay;
        KycStepsViewModel kycStepsViewModel = this.viewModel;
        DateInfo birthDate = kycStepsViewModel.getBirthDate();
        textView.setText(String.valueOf(birthDate.getDay()));
        binding2.tvBirthDay.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_text_1st));
        TextView textView2 = binding2.tvBirthMonth;
        KycStepsViewModel kycStepsViewModel2 = this.viewModel;
        DateInfo birthDate2 = kycStepsViewModel2.getBirthDate();
        textView2.setText(String.valueOf(birthDate2.getMonth()));
        binding2.tvBirthMonth.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_text_1st));
        TextView textView3 = binding2.tvBirthYear;
        KycStepsViewModel kycStepsViewModel3 = this.viewModel;
        DateInfo birthDate3 = kycStepsViewModel3.getBirthDate();
        textView3.setText(String.valueOf(birthDate3.getYear()));
        binding2.tvBirthYear.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_text_1st));
    }

    /**
     * Same as updateBirthDateViews, but for the expire date, which must be non-null.
     */
    private final void updateExpireDateViews() {
        KycBasicInfoBinding binding2 = getBinding();
        TextView textView = binding2.tvExpireDay;
        KycStepsViewModel kycStepsViewModel = this.viewModel;
        DateInfo expireDate = kycStepsViewModel.getExpireDate();
        textView.setText(String.valueOf(expireDate.getDay()));
        binding2.tvExpireDay.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_text_1st));
        TextView textView2 = binding2.tvExpireMonth;
        KycStepsViewModel kycStepsViewModel2 = this.viewModel;
        DateInfo expireDate2 = kycStepsViewModel2.getExpireDate();
        textView2.setText(String.valueOf(expireDate2.getMonth()));
        binding2.tvExpireMonth.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_text_1st));
        TextView textView3 = binding2.tvExpireYear;
        KycStepsViewModel kycStepsViewModel3 = this.viewModel;
        DateInfo expireDate3 = kycStepsViewModel3.getExpireDate();
        textView3.setText(String.valueOf(expireDate3.getYear()));
        binding2.tvExpireYear.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_text_1st));
    }

    private static final void onCountryChanged(KycBasicInfoFragment kycBasicInfoFragment, CountryWithIdTypes countryWithIdTypes) {
        // Setting this text fires textWatcher, which refreshes the next button.
        kycBasicInfoFragment.getBinding().tvNationality.setText(countryWithIdTypes.getCountryName());
    }

    private static final void onIdTypeChanged(KycBasicInfoFragment kycBasicInfoFragment, IdType idType) {
        // The raw ID type code is turned into a localized label. Setting the text also triggers
        // textWatcher.
        kycBasicInfoFragment.getBinding().tvCertType.setText(kycBasicInfoFragment.getIdTypeLabel(idType.getIdType()));
    }

    private static final void onNationalityClick(KycBasicInfoFragment kycBasicInfoFragment, View view) {
        kycBasicInfoFragment.showNationalityDialog();
    }

    private static final void onCertTypeClick(KycBasicInfoFragment kycBasicInfoFragment, View view) {
        kycBasicInfoFragment.showCertTypeDialog();
    }

    /**
     * Any checked id other than rb_male is stored as "FEMALE". The button is refreshed because
     * gender is not tracked by any text watcher.
     */
    private static final void onGenderChanged(KycBasicInfoFragment kycBasicInfoFragment, RadioGroup radioGroup, int i) {
        KycStepsViewModel kycStepsViewModel = kycBasicInfoFragment.viewModel;
        kycStepsViewModel.setGender(i == R.id.rb_male ? "MALE" : "FEMALE");
        kycBasicInfoFragment.refreshSubmitButton();
    }

    private static final void onBirthDateClick(KycBasicInfoFragment kycBasicInfoFragment, View view) {
        kycBasicInfoFragment.pickBirthDate();
    }

    /**
     * The expiry layout gets VISIBLE (0) only for rb_short_term and GONE (8) for any other id. The
     * long-term flag is true only for rb_long_term, so an id matching neither button hides the
     * layout and stores false.
     */
    private static final void onLongTermChanged(KycBasicInfoBinding kycBasicInfoBinding, KycBasicInfoFragment kycBasicInfoFragment, RadioGroup radioGroup, int i) {
        LinearLayout linearLayout = kycBasicInfoBinding.layoutExpireDate;
        boolean z = false;
        linearLayout.setVisibility(i == R.id.rb_short_term ? 0 : 8);
        KycStepsViewModel kycStepsViewModel = kycBasicInfoFragment.viewModel;
        if (i == R.id.rb_long_term) {
            z = true;
        }
        kycStepsViewModel.setLongTerm(z);
        kycBasicInfoFragment.refreshSubmitButton();
    }

    private static final void onExpireDateClick(KycBasicInfoFragment kycBasicInfoFragment, View view) {
        kycBasicInfoFragment.pickExpireDate();
    }

    /**
     * Does not call pickBirthDateBody directly; it goes through the advice so the shared click
     * throttle applies.
     */
    private final void pickBirthDate() {
        JoinPoint makeJoinPoint = Factory.makeJP(birthDatePickPoint, this, this);
        pickBirthDateAdvice(this, makeJoinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) makeJoinPoint);
    }

    /**
     * Seeds the picker with the saved birth date. It falls back to the current date when none is
     * saved or when DateUtils.toCalendar returns null.
     */
    private static final void pickBirthDateBody(KycBasicInfoFragment kycBasicInfoFragment, JoinPoint joinPoint) {
        KycStepsViewModel kycStepsViewModel = kycBasicInfoFragment.viewModel;
        Calendar calendar = null;
        DateInfo birthDate = kycStepsViewModel.getBirthDate();
        if (birthDate != null) {
            calendar = DateUtils.toCalendar(birthDate.getYear(), birthDate.getMonth(), birthDate.getDay());
        }
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        // Calendar.MONTH is zero-based, so the +1 makes it match DateInfo's month; March gives
        // get(2) == 2, which is passed as 3. The tag lets onDatePicked tell this result apart from
        // the expiry picker.
        DatePickerDialog.LAUNCHER.show(kycBasicInfoFragment.getChildFragmentManager(), new DatePickerDialog.Config(new DateInfo(calendar.get(1), calendar.get(2) + 1, calendar.get(5)), new DateInfo(2100, 1, 1), new DateInfo(1900, 1, 1)), "tag_date_picker_birth");
    }

    // Ignores calls that come within 600 ms of the last accepted one
    private static final void pickBirthDateAdvice(KycBasicInfoFragment kycBasicInfoFragment, JoinPoint joinPoint, ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        // ClickFilter's last-click time is static and shared by all four advice methods, so a
        // second click on any of them inside the window is dropped. Example: last accepted at
        // 10,000 ms; a call at 10,400 gives 400 < 600 and returns; a call at 10,600 proceeds.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() < 600L) {
            return;
        }
        // The timestamp is recorded before the body runs, so the 600 ms window starts even if the
        // body throws.
        ClickFilter.setLastClickTime(System.currentTimeMillis());
        try {
            pickBirthDateBody(kycBasicInfoFragment, proceedingJoinPoint);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private final void pickExpireDate() {
        JoinPoint makeJoinPoint = Factory.makeJP(expireDatePickPoint, this, this);
        pickExpireDateAdvice(this, makeJoinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) makeJoinPoint);
    }

    /**
     * Same seeding as pickBirthDateBody, but from the stored expire date.
     */
    private static final void pickExpireDateBody(KycBasicInfoFragment kycBasicInfoFragment, JoinPoint joinPoint) {
        KycStepsViewModel kycStepsViewModel = kycBasicInfoFragment.viewModel;
        Calendar calendar = null;
        DateInfo expireDate = kycStepsViewModel.getExpireDate();
        if (expireDate != null) {
            calendar = DateUtils.toCalendar(expireDate.getYear(), expireDate.getMonth(), expireDate.getDay());
        }
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        // Uses the same date bounds as the birth picker. The "tag_date_picker_expire" tag routes
        // the result to setExpireDate in onDatePicked.
        DatePickerDialog.LAUNCHER.show(kycBasicInfoFragment.getChildFragmentManager(), new DatePickerDialog.Config(new DateInfo(calendar.get(1), calendar.get(2) + 1, calendar.get(5)), new DateInfo(2100, 1, 1), new DateInfo(1900, 1, 1)), "tag_date_picker_expire");
    }

    // Ignores calls that come within 600 ms of the last accepted one
    private static final void pickExpireDateAdvice(KycBasicInfoFragment kycBasicInfoFragment, JoinPoint joinPoint, ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() < 600L) {
            return;
        }
        ClickFilter.setLastClickTime(System.currentTimeMillis());
        try {
            pickExpireDateBody(kycBasicInfoFragment, proceedingJoinPoint);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the request only from view-model state, not from the views. The selected ID type, the
     * selected country and the birth date must all be non-null here, since each is dereferenced
     * without a check. The expiry is passed in the form returned by getExpireDateString.
     */
    private final void submitBasicInfo() {
        KycStepsViewModel kycStepsViewModel = this.viewModel;
        String firstName = kycStepsViewModel.getFirstName();
        KycStepsViewModel kycStepsViewModel2 = this.viewModel;
        String lastName = kycStepsViewModel2.getLastName();
        KycStepsViewModel kycStepsViewModel3 = this.viewModel;
        String idNumber = kycStepsViewModel3.getIdNumber();
        KycStepsViewModel kycStepsViewModel4 = this.viewModel;
        Object d = kycStepsViewModel4.getSelectedIdTypeData().getValue();
        String idType = ((IdType) d).getIdType();
        KycStepsViewModel kycStepsViewModel5 = this.viewModel;
        Object d2 = kycStepsViewModel5.getSelectedCountryData().getValue();
        String countryCode = ((CountryWithIdTypes) d2).getCountryCode();
        KycStepsViewModel kycStepsViewModel6 = this.viewModel;
        String gender = kycStepsViewModel6.getGender();
        KycStepsViewModel kycStepsViewModel7 = this.viewModel;
        DateInfo birthDate = kycStepsViewModel7.getBirthDate();
        // The birth date is sent in whatever text form DateInfo.toString produces.
        String dateInfo = birthDate.toString();
        KycStepsViewModel kycStepsViewModel8 = this.viewModel;
        KycBasicInfoRequest kycBasicInfoRequest = new KycBasicInfoRequest(firstName, lastName, idNumber, idType, countryCode, gender, dateInfo, kycStepsViewModel8.getExpireDateString());
        HttpUtils.subscribeUntilDestroyView(this, HttpUtils.getQuareNiaApi().requestKycBasicInfo(kycBasicInfoRequest), new HttpCallback<HttpResult<Void>>() {
            @Override
            public void onError(ResponseError responseError) {
                // On failure the server's message is shown as a toast, and the step stays
                // unchanged.
                ToastUtils.show(responseError.getMessage());
            }

            @Override
            public void onSuccess(HttpResult<Void> httpResult) {
                KycStepsViewModel viewModel = KycBasicInfoFragment.this.viewModel;
                // The step moves forward only after the server accepts the data; onNextStep itself
                // never advances it.
                viewModel.setStep(2);
            }
        });
    }

    private final void showCertTypeDialog() {
        JoinPoint makeJoinPoint = Factory.makeJP(certTypeDialogPoint, this, this);
        showCertTypeDialogAdvice(this, makeJoinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) makeJoinPoint);
    }

    /**
     * The index i points into sortIdTypes, which has the same order as the labels shown. Storing
     * the choice makes the onIdTypeChanged observer update tvCertType.
     */
    private static final void onCertTypeSelected(KycBasicInfoFragment kycBasicInfoFragment, List<IdType> sortIdTypes, BottomListDialog dialog, int i, String str) {
        KycStepsViewModel kycStepsViewModel = kycBasicInfoFragment.viewModel;
        kycStepsViewModel.setSelectedIdType(sortIdTypes.get(i));
        dialog.dismiss();
    }

    /**
     * Does nothing until a country is selected. The country's ID types are put in their natural
     * order, and a label list is built in that same order so dialog positions line up with list
     * indexes.
     */
    private static final void showCertTypeDialogBody(KycBasicInfoFragment kycBasicInfoFragment, JoinPoint joinPoint) {
        KycStepsViewModel kycStepsViewModel = kycBasicInfoFragment.viewModel;
        CountryWithIdTypes countryWithIdTypes = kycStepsViewModel.getSelectedCountryData().getValue();
        if (countryWithIdTypes != null) {
            List<IdType> sort = CollectionsKt.sorted(countryWithIdTypes.getIdTypes());
            Context context = kycBasicInfoFragment.getContext();
            // collectionSizeOrDefault sizes the list to the source collection, falling back to 10
            // for an iterable of unknown size.
            ArrayList<String> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sort, 10));
            Iterator<IdType> it = sort.iterator();
            while (it.hasNext()) {
                arrayList.add(kycBasicInfoFragment.getIdTypeLabel(it.next().getIdType()));
            }
            // The raw code of the first sorted type is passed along with the labels, so
            // sort.get(0) requires the country to have at least one ID type.
            BottomListDialog bottomListDialog = new BottomListDialog(context, arrayList, sort.get(0).getIdType());
            bottomListDialog.setOnItemClickListener((i, str) -> onCertTypeSelected(kycBasicInfoFragment, sort, bottomListDialog, i, str));
            bottomListDialog.show();
        }
    }

    // Ignores calls that come within 600 ms of the last accepted one
    private static final void showCertTypeDialogAdvice(KycBasicInfoFragment kycBasicInfoFragment, JoinPoint joinPoint, ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() < 600L) {
            return;
        }
        ClickFilter.setLastClickTime(System.currentTimeMillis());
        try {
            showCertTypeDialogBody(kycBasicInfoFragment, proceedingJoinPoint);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private final void showNationalityDialog() {
        JoinPoint makeJoinPoint = Factory.makeJP(nationalityDialogPoint, this, this);
        showNationalityDialogAdvice(this, makeJoinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) makeJoinPoint);
    }

    /**
     * Opens KycCountryPickerFragment as a child fragment under the tag
     * "NationalitySelectDialogFragment".
     */
    private static final void showNationalityDialogBody(KycBasicInfoFragment kycBasicInfoFragment, JoinPoint joinPoint) {
        new KycCountryPickerFragment().show(kycBasicInfoFragment.getChildFragmentManager(), "NationalitySelectDialogFragment");
    }

    // Ignores calls that come within 600 ms of the last accepted one
    private static final void showNationalityDialogAdvice(KycBasicInfoFragment kycBasicInfoFragment, JoinPoint joinPoint, ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() < 600L) {
            return;
        }
        ClickFilter.setLastClickTime(System.currentTimeMillis());
        try {
            showNationalityDialogBody(kycBasicInfoFragment, proceedingJoinPoint);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Inflated without attaching to the parent; the base class receives the root view.
        this.binding = KycBasicInfoBinding.inflate(layoutInflater, viewGroup, false);
        ConstraintLayout root = getBinding().getRoot();
        return root;
    }

    @Override
    protected void onDestroyContentView() {
        // After this, getBinding returns null until the next onCreateContentView.
        this.binding = null;
    }

    @Override
    public void onNextStep() {
        submitBasicInfo();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // With a null listener, refreshSubmitButton does nothing, so the next button state is
        // never pushed.
        this.listener = context instanceof StepsListener ? (StepsListener) context : null;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Scoped to the activity rather than the fragment, so values survive view recreation and
        // are shared with the other step fragments.
        KycStepsViewModel kycStepsViewModel = new ViewModelProvider(requireActivity()).get(KycStepsViewModel.class);
        this.viewModel = kycStepsViewModel;
        // Observers use the view lifecycle owner, so they stop with the view and are re-added on
        // each onViewCreated.
        kycStepsViewModel.getSelectedCountryData().observe(getViewLifecycleOwner(), countryWithIdTypes -> onCountryChanged(this, countryWithIdTypes));
        KycStepsViewModel kycStepsViewModel3 = this.viewModel;
        kycStepsViewModel3.getSelectedIdTypeData().observe(getViewLifecycleOwner(), idType -> onIdTypeChanged(this, idType));
        KycBasicInfoBinding binding2 = getBinding();
        binding2.tvNationality.setOnClickListener(v -> onNationalityClick(this, v));
        binding2.tvCertType.setOnClickListener(v -> onCertTypeClick(this, v));
        binding2.tvNationality.addTextChangedListener(this.textWatcher);
        binding2.tvCertType.addTextChangedListener(this.textWatcher);
        binding2.etFirstName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                String str;
                super.afterTextChanged(editable);
                KycStepsViewModel viewModel = KycBasicInfoFragment.this.viewModel;
                // A null Editable, or a null toString result, is stored as "", so the view model
                // never receives null from this watcher.
                if (editable == null || (str = editable.toString()) == null) {
                    str = "";
                }
                viewModel.setFirstName(str);
                refreshSubmitButton();
            }
        });
        binding2.etLastName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                String str;
                super.afterTextChanged(editable);
                KycStepsViewModel viewModel = KycBasicInfoFragment.this.viewModel;
                if (editable == null || (str = editable.toString()) == null) {
                    str = "";
                }
                viewModel.setLastName(str);
                refreshSubmitButton();
            }
        });
        binding2.rgGender.setOnCheckedChangeListener((radioGroup, i) -> onGenderChanged(this, radioGroup, i));
        binding2.layoutBirthDate.setOnClickListener(v -> onBirthDateClick(this, v));
        binding2.etIdNumber.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                String str;
                super.afterTextChanged(editable);
                KycStepsViewModel viewModel = KycBasicInfoFragment.this.viewModel;
                if (editable == null || (str = editable.toString()) == null) {
                    str = "";
                }
                viewModel.setIdNumber(str);
                refreshSubmitButton();
            }
        });
        // The listener captures binding2 so it can toggle layoutExpireDate directly.
        binding2.rgLongTerm.setOnCheckedChangeListener((radioGroup, i) -> onLongTermChanged(binding2, this, radioGroup, i));
        binding2.layoutExpireDate.setOnClickListener(v -> onExpireDateClick(this, v));
        KycStepsViewModel kycStepsViewModel4 = this.viewModel;
        // Restores earlier choices after the view is recreated. When a country is stored, the
        // selected ID type is assumed non-null, since it is cast and dereferenced without a check.
        CountryWithIdTypes countryWithIdTypes = kycStepsViewModel4.getSelectedCountryData().getValue();
        if (countryWithIdTypes != null) {
            binding2.tvNationality.setText(countryWithIdTypes.getCountryName());
            TextView tvCertType = binding2.tvCertType;
            KycStepsViewModel kycStepsViewModel12 = this.viewModel;
            Object idType = kycStepsViewModel12.getSelectedIdTypeData().getValue();
            tvCertType.setText(getIdTypeLabel(((IdType) idType).getIdType()));
        }
        EditText editText = binding2.etFirstName;
        KycStepsViewModel kycStepsViewModel5 = this.viewModel;
        // The text watchers are already attached, so restoring text writes the same value back to
        // the view model and refreshes the button.
        editText.setText(kycStepsViewModel5.getFirstName());
        EditText editText2 = binding2.etLastName;
        KycStepsViewModel kycStepsViewModel6 = this.viewModel;
        editText2.setText(kycStepsViewModel6.getLastName());
        KycStepsViewModel kycStepsViewModel7 = this.viewModel;
        String gender = kycStepsViewModel7.getGender();
        if (gender != null) {
            // A stored value other than "MALE" checks rb_female. When the checked button changes,
            // onGenderChanged fires and stores the value again.
            binding2.rgGender.check("MALE".equals(gender) ? R.id.rb_male : R.id.rb_female);
        }
        KycStepsViewModel kycStepsViewModel8 = this.viewModel;
        if (kycStepsViewModel8.getBirthDate() != null) {
            updateBirthDateViews();
        }
        EditText editText3 = binding2.etIdNumber;
        KycStepsViewModel kycStepsViewModel9 = this.viewModel;
        editText3.setText(kycStepsViewModel9.getIdNumber());
        RadioGroup radioGroup = binding2.rgLongTerm;
        KycStepsViewModel kycStepsViewModel10 = this.viewModel;
        // The listener is attached above, so a change in the checked button here runs
        // onLongTermChanged, which sets the expiry layout's visibility to match the stored flag.
        radioGroup.check(kycStepsViewModel10.isLongTerm() ? R.id.rb_long_term : R.id.rb_short_term);
        KycStepsViewModel kycStepsViewModel11 = this.viewModel;
        if (kycStepsViewModel11.getExpireDate() != null) {
            updateExpireDateViews();
        }
    }

    @Override
    public void onBack() {
        // Back on this step finishes the whole activity rather than changing the step.
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onDatePicked(String str, DateInfo dateInfo) {
        boolean z = true;
        if ("tag_date_picker_birth".equals(str)) {
            KycStepsViewModel kycStepsViewModel = this.viewModel;
            kycStepsViewModel.setBirthDate(dateInfo);
            updateBirthDateViews();
        } else if ("tag_date_picker_expire".equals(str)) {
            KycStepsViewModel kycStepsViewModel2 = this.viewModel;
            kycStepsViewModel2.setExpireDate(dateInfo);
            updateExpireDateViews();
        } else {
            z = false;
        }
        if (z) {
            refreshSubmitButton();
        }
    }
}
