/*
 * Runs one KYC step: it inflates a ConstraintBannerBinding layout and takes the activity-scoped
 * KycStepsViewModel in onViewCreated. When the host asks for the next step, it opens
 * KycFaceDetectDialogFragment. Going back sets the shared step to 2.
 */
package com.quarenia.trade.modules.account.kyc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import unnamed.BaseViewBindingFragment;
import unnamed.ConstraintBannerBinding;
import unnamed.KycStepsHost;
import unnamed.KycStepsViewModel;

public final class KycFaceDetectFragment extends BaseViewBindingFragment implements KycStepsHost {

    /**
     * Set in onViewCreated and read by onBack.
     */
    private KycStepsViewModel viewModel;
    private ConstraintBannerBinding binding;

    private ConstraintBannerBinding getBinding() {
        ConstraintBannerBinding constraintBannerBinding = this.binding;
        return constraintBannerBinding;
    }

    @Override
    protected View onCreateContentView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        this.binding = ConstraintBannerBinding.inflate(layoutInflater, viewGroup, false);
        ConstraintLayout root = getBinding().getRoot();
        return root;
    }

    @Override
    protected void onDestroyContentView() {
        this.binding = null;
    }

    @Override
    public void onNextStep() {
        // Only shows the dialog as a child fragment; this method does not change the step.
        new KycFaceDetectDialogFragment().show(getChildFragmentManager(), "FaceDetectDialogFragment");
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        KycStepsViewModel kycStepsViewModel = new ViewModelProvider(requireActivity()).get(KycStepsViewModel.class);
        this.viewModel = kycStepsViewModel;
    }

    @Override
    public void onBack() {
        // Relies on onViewCreated having set viewModel. Going back writes step 2 to the shared
        // view model, the same value KycBasicInfoFragment sets after a successful submit.
        KycStepsViewModel kycStepsViewModel = this.viewModel;
        kycStepsViewModel.setStep(2);
    }
}
