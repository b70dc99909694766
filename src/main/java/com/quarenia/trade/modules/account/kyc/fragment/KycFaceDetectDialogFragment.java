/*
 * Runs one full-screen step: initViews starts the count-down, whose finish opens the camera
 * through takeFacePhoto. onActivityResult checks the photo file and passes it to uploadFacePhoto,
 * and the file id returned by the upload is fed into submitVerification. Both requests go through
 * subscribe, which runs them on the io scheduler, delivers the callbacks on the main thread and
 * drops them when the fragment is destroyed. The KycStepsViewModel is shared through the host
 * activity and supplies what the earlier steps stored. facePhotoPath carries the target file from
 * the camera launch to its result.
 */
package com.quarenia.trade.modules.account.kyc.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.event.kyc.KycStatusChangedEvent;
import com.quarenia.trade.model.account.kyc.IdType;
import com.quarenia.trade.model.account.kyc.KycUploadResp;
import com.quarenia.trade.model.account.kyc.KycVerificationBody;
import com.quarenia.trade.modules.account.kyc.activity.KycProcessingActivity;
import com.quarenia.trade.utils.ImageUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import org.greenrobot.eventbus.EventBus;
import unnamed.BaseDialogFragment;
import unnamed.KycStepsViewModel;

/**
 * The face step of the KYC flow for accepted ID types: a short count-down, then a selfie taken
 * with the front camera. The selfie is uploaded and the verification request is sent with the ID
 * images and the details collected in the earlier steps; on success the processing screen opens
 * and the KYC steps close.
 */
public final class KycFaceDetectDialogFragment extends BaseDialogFragment {
    /**
     * Ties the camera launch in takeFacePhoto to its result; onActivityResult ignores any other
     * request code.
     */
    private static final int REQUEST_FACE_PHOTO = 1002;
    /**
     * Whole seconds of count-down: the first digit shown, and, times 1000, the timer's total in
     * milliseconds.
     */
    private static final int COUNT_DOWN_SECONDS = 3;

    /**
     * Set in initViews, so it is null before the views are set up.
     */
    private KycStepsViewModel viewModel;
    /**
     * Kept so onDestroyView can cancel it; otherwise onFinish could still open the camera after
     * the view is gone.
     */
    private CountDownTimer countDownTimer;
    /**
     * Absolute path of the temp file given to the camera; null in onActivityResult means no file
     * was ever prepared.
     */
    private String facePhotoPath;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_kyc_face_detect;
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected void initViews() {
        // Scoped to requireActivity() and not to this fragment, so it returns the same instance
        // the earlier steps filled in.
        viewModel = new ViewModelProvider(requireActivity()).get(KycStepsViewModel.class);
        TextView countDownView = requireView().findViewById(R.id.tv_count_down);
        requireView().findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        // Shows the starting digit before the timer begins ticking.
        countDownView.setText(String.valueOf(COUNT_DOWN_SECONDS));
        countDownTimer = new CountDownTimer(COUNT_DOWN_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up to whole seconds: 2999 ms gives (2999 + 999) / 1000
                // = 3, and 1001 ms gives 2, so any fraction left still counts as a full second.
                countDownView.setText(String.valueOf((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                // Because of the rounding up, a tick never shows 0, so it is set here before the
                // camera opens.
                countDownView.setText("0");
                takeFacePhoto();
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onDestroyView() {
        // Null once cancelled, so a second call does nothing.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroyView();
    }

    /**
     * The camera app writes the photo into a cache file (shared through the app's FileProvider);
     * without a camera app the step cannot go on and the dialog closes.
     */
    private void takeFacePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File imageFile = null;
        // A temp file is made only when some app can handle ACTION_IMAGE_CAPTURE; otherwise
        // imageFile stays null.
        if (intent.resolveActivity(requireActivity().getPackageManager()) != null) {
            try {
                File directory = ImageUtils.getImageCacheDir(getContext());
                if (directory != null) {
                    imageFile = File.createTempFile("KYC_FACE_", ".jpg", directory);
                }
            } catch (IOException ignored) {
            }
        }
        // Covers three cases: no camera app, no cache directory, and a file that could not be
        // created. The same no-camera message is shown for all of them.
        if (imageFile == null) {
            ToastUtils.show(getString(R.string.kyc_face_detect_no_camera));
            dismiss();
            return;
        }
        facePhotoPath = imageFile.getAbsolutePath();
        // The authority must match the FileProvider declared as the package name plus
        // .fileprovider; otherwise getUriForFile throws.
        Uri imageUri = FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".fileprovider", imageFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // asks the camera app for the front camera, as for a selfie
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        // Lets the camera app write into the content URI it was handed.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_FACE_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_FACE_PHOTO) {
            return;
        }
        File file = facePhotoPath == null ? null : new File(facePhotoPath);
        // Counts as no photo: any result other than RESULT_OK, and a file that is missing or
        // empty.
        if (resultCode != Activity.RESULT_OK || file == null || !file.exists() || file.length() == 0) {
            // cancelled in the camera: the user may start the step again from its Next button
            dismiss();
            return;
        }
        uploadFacePhoto(file);
    }

    private void uploadFacePhoto(File file) {
        MultipartBody.Part body;
        try {
            RequestBody requestFile = RequestBody.Companion.create(file, MediaType.Companion.parse("multipart/form-data"));
            // Sends the photo under the form field image, with the file name URL-encoded as the
            // part's filename.
            body = MultipartBody.Part.Companion.createFormData("image", URLEncoder.encode(file.getName(), "utf-8"), requestFile);
        } catch (UnsupportedEncodingException e) {
            // On the checked exception from encode, the message is shown and nothing is uploaded.
            ToastUtils.show(e.getMessage());
            return;
        }
        // The dialog is hidden again either on upload error or in the verification call's
        // onFinish, so it spans both requests.
        showProgress(true);
        subscribe(HttpClient.getInstance().getApi().uploadKycFile(body), new HttpCallback<HttpResult<KycUploadResp>>() {
            @Override
            public void onSuccess(@NonNull HttpResult<KycUploadResp> result) {
                // Progress stays on here, because the verification request follows at once.
                submitVerification(result.getData().getFileId());
            }

            @Override
            public void onError(@NonNull ResponseError responseError) {
                showProgress(false);
                ToastUtils.show(responseError.getMessage());
            }
        });
    }

    /**
     * The back image is sent only for ID types that have a back side.
     */
    private void submitVerification(long faceFileId) {
        IdType idType = viewModel.getSelectedIdTypeData().getValue();
        // Example: for an ID type whose config has no back side, the body carries null even if a
        // back id is stored.
        Long backFileId = idType.getAcquisitionConfig().getBackSide() ? viewModel.getBackFileId() : null;
        // All other fields come from the view model as the earlier steps left them; the birth date
        // is sent in its toString form.
        KycVerificationBody body = new KycVerificationBody(viewModel.getFrontFileId(), backFileId, faceFileId,
                viewModel.getSelectedCountryData().getValue().getCountryCode(), idType.getIdType(),
                viewModel.getIdNumber(), viewModel.getFirstName(), viewModel.getLastName(), viewModel.getGender(),
                viewModel.getBirthDate().toString(), viewModel.getExpireDateString());
        subscribe(HttpClient.getInstance().getApi().kycVerification(body), new HttpCallback<HttpResult<Void>>() {
            @Override
            public void onFinish() {
                showProgress(false);
            }

            @Override
            public void onSuccess(@NonNull HttpResult<Void> result) {
                // The fragment may be detached when the response arrives; without an activity
                // there is nothing to launch or close.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                KycProcessingActivity.Companion.launch(activity, false);
                EventBus.getDefault().post(new KycStatusChangedEvent());
                // The host finishes with RESULT_OK after the processing screen is launched and
                // KycStatusChangedEvent is posted.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }

            @Override
            public void onError(@NonNull ResponseError responseError) {
                // On failure the dialog stays open and only the message is shown.
                ToastUtils.show(responseError.getMessage());
            }
        });
    }

    /**
     * Binding to FragmentEvent.DESTROY ends the subscription, so no callback touches a destroyed
     * fragment.
     */
    private <T> void subscribe(Observable<T> request, HttpCallback<T> callback) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(callback);
    }

    /** The host's (KycStepsActivity's) progress dialog covers the upload and the request. */
    private void showProgress(boolean show) {
        // Does nothing when the fragment is detached (getActivity() is null) or when the host is
        // not a BaseActivity.
        if (!(getActivity() instanceof BaseActivity)) {
            return;
        }
        BaseActivity activity = (BaseActivity) getActivity();
        if (show) {
            activity.showProgressDialog(false);
        } else {
            activity.dismissProgressDialog();
        }
    }
}
