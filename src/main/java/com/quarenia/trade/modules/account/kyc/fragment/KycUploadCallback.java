/*
 * Handles the outcome of one KYC image upload by writing the file and its server file id onto the
 * fragment's shared steps view model. Request codes 1 and 3 (front, from camera or gallery) fill
 * the front values; any other code fills the back values. Errors show the server's message, and
 * onFinish hides the loading indicator that was shown when compression started.
 */
package com.quarenia.trade.modules.account.kyc.fragment;

import androidx.annotation.NonNull;

import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.model.account.kyc.KycUploadResp;
import com.quarenia.trade.utils.ToastUtils;

import java.io.File;

import unnamed.KycStepsViewModel;

public final class KycUploadCallback extends HttpCallback<HttpResult<KycUploadResp>> {
    final KycIdCaptureFragment fragment;
    final File file;
    /**
     * Holds the request code from the fragment: 1 or 3 for the front side, 2 or 4 for the back
     * side.
     */
    final int type;

    KycUploadCallback(int requestCode, KycIdCaptureFragment fragment, File file) {
        this.type = requestCode;
        this.fragment = fragment;
        this.file = file;
    }

    @Override
    public void onSuccess(@NonNull HttpResult<KycUploadResp> httpResult) {
        KycUploadResp data = httpResult.getData();
        // Codes 2 and 4 fall through to the back branch below, as would any other value.
        if (this.type == 3 || this.type == 1) {
            KycStepsViewModel viewModel = KycIdCaptureFragment.getStepsViewModel(this.fragment);

            viewModel.setFrontFile(this.file);
            KycStepsViewModel viewModelForId = KycIdCaptureFragment.getStepsViewModel(this.fragment);

            // The file id returned by the server is stored next to the local file for the same
            // side.
            viewModelForId.setFrontFileId(data.getFileId());
            return;
        }
        KycStepsViewModel viewModel = KycIdCaptureFragment.getStepsViewModel(this.fragment);

        viewModel.setBackFile(this.file);
        KycStepsViewModel viewModelForId = KycIdCaptureFragment.getStepsViewModel(this.fragment);

        viewModelForId.setBackFileId(data.getFileId());
    }

    @Override
    public void onError(@NonNull ResponseError responseError) {
        ToastUtils.show(responseError.getMessage());
    }

    @Override
    public void onFinish() {
        // Closes the indicator opened in the compressor's onStart.
        this.fragment.hideLoading();
    }
}
