/*
 * Runs the KYC step where the user supplies a photo of themselves holding their ID, then submits
 * the whole KYC request. Tapping the image opens a camera/gallery chooser, or the gallery alone
 * when no camera app exists. onActivityResult turns the result into a File, which is compressed
 * and then uploaded as multipart. On success the file and its server id go into the
 * activity-scoped KycStepsViewModel, whose LiveData drives the preview and the Next button.
 * onNextStep sends a verify request built from values stored in that view model.
 */
package com.quarenia.trade.modules.account.kyc.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.dialog.BottomListDialog;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.event.kyc.KycStatusChangedEvent;
import com.quarenia.trade.model.account.kyc.KycBody;
import com.quarenia.trade.model.account.kyc.KycBodyIDCard;
import com.quarenia.trade.model.account.kyc.KycUploadResp;
import com.quarenia.trade.modules.account.kyc.activity.KycProcessingActivity;
import com.quarenia.trade.utils.ActivityUtils;
import com.quarenia.trade.utils.AssetFileReader;
import com.quarenia.trade.utils.HttpUtils;
import com.quarenia.trade.utils.ImageUtils;
import com.quarenia.trade.utils.LogUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ClickFilter;
import unnamed.BaseViewBindingFragment;
import unnamed.ImageCompressor;
import unnamed.DownloadCallback;
import unnamed.KycHandHeldIdBinding;
import unnamed.KycStepsHost;
import unnamed.KycStepsViewModel;
import com.trello.rxlifecycle2.android.FragmentEvent;
import unnamed.StepsListener;
import io.reactivex.schedulers.Schedulers;
import kotlin.collections.CollectionsKt;

/**
 * Implements the step callbacks onNextStep and onBack, and shares its data with the other KYC
 * steps only through the view model.
 */
public final class KycHandHeldIdFragment extends BaseViewBindingFragment implements KycStepsHost {

    /**
     * Set in onCreateContentView and cleared in onDestroyContentView, so it is only usable while
     * the view exists.
     */
    @Nullable
    private KycHandHeldIdBinding binding;
    /**
     * Path of the temp file the camera app writes into; set by createImageFile, read for camera
     * results and kept in instance state because the fragment can be recreated while the camera is
     * in front.
     */
    private String cameraImagePath;
    private KycStepsViewModel viewModel;
    /**
     * Null when the host context does not implement StepsListener, in which case updateStepState
     * does nothing.
     */
    private StepsListener stepsListener;

    @SuppressLint("QueryPermissionsNeeded")
    private boolean isCameraAvailable() {
        // Returns false when detached, which makes showBottomDialog fall back to the gallery
        // picker.
        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }
        Intent testIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        return testIntent.resolveActivity(activity.getPackageManager()) != null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to the activity, so it outlives this fragment's view and holds country, ID type
        // and personal data entered in other steps.
        viewModel = new ViewModelProvider(requireActivity()).get(KycStepsViewModel.class);
        // Fires after a successful upload and again when the view is recreated with a value
        // already set, restoring the preview.
        viewModel.getHandheldFileData().observe(getViewLifecycleOwner(), this::showPreview);
        getBinding().captureImage.setOnClickListener(this::onUploadClick);

        // Sets Next from any file already uploaded before the preview observer runs.
        updateStepState();
    }

    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = KycHandHeldIdBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    protected void onDestroyContentView() {
        binding = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera output path so a photo taken before recreation can still be found.
        if (savedInstanceState != null) {
            cameraImagePath = savedInstanceState.getString("cameraImagePath");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraImagePath", cameraImagePath);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Re-evaluated on each attach; a host without StepsListener leaves it null.
        stepsListener = context instanceof StepsListener ? (StepsListener) context : null;
    }

    private void updateStepState() {
        if (stepsListener != null) {
            // Next is enabled only once the handheld file LiveData holds a value, which uploadFile
            // sets only after a successful upload.
            stepsListener.setNextEnabled(viewModel.getHandheldFileData().getValue() != null);
        }
    }

    private void openImagePicker() {

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // Request code 1000 marks gallery results in onActivityResult.
        startActivityForResult(intent, 1000);
    }

    private void compressImage(File file) {
        // Logged in KiB using integer division, e.g. 1,536,000 bytes logs as 1500.
        LogUtils.debug("KycHandHeldIdFragment", "before compress, file size: " + file.length() / 1024);
        ImageCompressor.Builder compressor = ImageCompressor.with(getContext());
        compressor.load(file);
        compressor.ignoreBy(512);
        // Skips compression for empty paths.
        compressor.filter(path -> !TextUtils.isEmpty(path));
        compressor.setCompressListener(new DownloadCallback() {
            @Override
            public void onStart() {
                // The loading indicator spans compression and upload; it is hidden in onError here
                // or in the upload callback's onFinish.
                showLoading(false);
            }

            @Override
            public void onSuccess(File file) {
                LogUtils.debug("KycHandHeldIdFragment", "after compress, file size: " + file.length() / 1024);
                // Upload starts only after compression succeeds, with the loading indicator still
                // showing.
                uploadFile(file);
            }

            @Override
            public void onError(Throwable e) {
                // Compression finishes asynchronously, so the fragment may already be gone; UI
                // work is skipped then.
                if (!ActivityUtils.isFragmentAlive(KycHandHeldIdFragment.this)) {
                    return;
                }
                hideLoading();
                LogUtils.error("KycHandHeldIdFragment", e.toString());
                ToastUtils.show("compress image failed");
            }
        });
        compressor.launch();
    }

    @SuppressLint("SimpleDateFormat")
    private File createImageFile() throws IOException {
        // The timestamp plus the random suffix added by createTempFile gives names like
        // KYC_<timestamp>_<random>.jpg.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File directory = ImageUtils.getImageCacheDir(getContext());
        // A null directory gives a null file, and launchCamera then does not start the camera.
        if (directory == null) {
            return null;
        }
        File imageFile = File.createTempFile("KYC_" + timeStamp + "_", ".jpg", directory);
        // Recording the path here is what lets onActivityResult find the photo, since the camera
        // returns no file in its result.
        cameraImagePath = imageFile.getAbsolutePath();
        return imageFile;
    }

    @NonNull
    private KycHandHeldIdBinding getBinding() {
        // The non-null contract holds only between onCreateContentView and onDestroyContentView.
        return binding;
    }

    private void showPreview(@NonNull File file) {
        // Decodes the compressed, uploaded file at full size for the preview.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        getBinding().captureImage.setImageBitmap(bitmap);
        updateStepState();
    }

    private void onUploadClick(View view) {
        showBottomDialog();
    }

    @SuppressLint("CheckResult")
    private void showBottomDialog() {
        // ignore clicks repeated within 600 ms
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() < 600L) {
            return;
        }
        // Stored before any dialog opens so a quick double tap opens only one chooser.
        ClickFilter.setLastClickTime(System.currentTimeMillis());
        try {
            // Without a camera app the chooser is skipped and the gallery opens directly.
            if (!isCameraAvailable()) {
                openImagePicker();
                return;
            }
            // Item order matters: position 0 is the camera, any other position the gallery.
            ArrayList<String> items = CollectionsKt.arrayListOf(
                    getString(R.string.camera), getString(R.string.gallery));
            final BottomListDialog dialog = new BottomListDialog(getContext(), items, null);
            dialog.setOnItemClickListener((position, title) -> {
                if (position == 0) {
                    launchCamera();
                } else {
                    openImagePicker();
                }
                dialog.dismiss();
            });
            dialog.show();
        } catch (Throwable e) {
            // Failures are only printed, so a failed dialog leaves the screen unchanged.
            e.printStackTrace();
        }
    }

    @Override
    public void onNextStep() {
        // Hidden in onFinish after both success and error.
        showLoading();
        // Reads the LiveData values directly, so country and ID type must have been chosen in
        // earlier steps.
        String countryCode = viewModel.getSelectedCountryData().getValue().getCountryCode();
        String idType = viewModel.getSelectedIdTypeData().getValue().getIdType();
        HttpCallback callback = new HttpCallback<HttpResult<?>>() {

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onError(@NonNull ResponseError responseError) {
                ToastUtils.show(responseError.getMessage());
            }

            @Override
            public void onSuccess(HttpResult<?> result) {
                Activity activity = getActivity();
                if (activity != null) {
                    // On success opens the processing screen, broadcasts the status change and
                    // finishes the KYC activity with RESULT_OK.
                    KycProcessingActivity.Companion.launch(activity, false);
                    EventBus.getDefault().post(new KycStatusChangedEvent());
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            }
        };
        // ID types whose acquisition config needs a back side are sent as KycBodyIDCard with the
        // back file id; all others as KycBody without it.
        if (!viewModel.getSelectedIdTypeData().getValue().getAcquisitionConfig().getBackSide()) {
            String firstName = viewModel.getFirstName();
            String lastName = viewModel.getLastName();
            String birthday = viewModel.getBirthDate().toString();
            String expireDate = viewModel.getExpireDateString();
            KycBody body = new KycBody(countryCode, firstName, lastName,
                    idType, viewModel.getIdNumber(), viewModel.getHandHeldFileId(), viewModel.getFrontFileId(), viewModel.getGender(), birthday, expireDate);
            // The request is tied to this fragment's view lifecycle.
            HttpUtils.subscribeUntilDestroyView(this, HttpUtils.getQuareNiaApi().kycVerify(body), callback);
        } else {
            String firstName = viewModel.getFirstName();
            String lastName = viewModel.getLastName();
            String birthday = viewModel.getBirthDate().toString();
            String expireDate = viewModel.getExpireDateString();
            long backSideFileId = viewModel.getBackFileId();
            KycBodyIDCard body = new KycBodyIDCard(countryCode, firstName, lastName,
                    idType, viewModel.getIdNumber(), viewModel.getHandHeldFileId(), viewModel.getFrontFileId(), viewModel.getGender(), birthday, expireDate, backSideFileId);
            HttpUtils.subscribeUntilDestroyView(this, HttpUtils.getQuareNiaApi().kycVerify(body), callback);
        }
    }

    @Override
    public void onBack() {
        viewModel.setStep(2);
    }

    @SuppressLint("QueryPermissionsNeeded")
    private void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no camera app the tap does nothing.
        if (intent.resolveActivity(requireActivity().getPackageManager()) != null) {
            File imageFile = null;
            try {
                imageFile = createImageFile();
            } catch (IOException ignored) {
            }
            if (imageFile != null) {
                // The authority is the package name plus ".fileprovider", which must match the
                // FileProvider declared for the app.
                Uri imageUri = FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".fileprovider", imageFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                // Lets the camera app write the photo into this app's file through the content
                // URI.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // Request code 1001 marks camera results.
                startActivityForResult(intent, 1001);
            }
        }
    }

    private void uploadFile(File file) {
        if (!file.exists()) {
            ToastUtils.show("file is not exists");
            return;
        }

        RequestBody requestFile = RequestBody.Companion.create(file, MediaType.Companion.parse("multipart/form-data"));
        MultipartBody.Part body;
        try {
            // The form field is "image" and the name is URL-encoded, e.g. "my photo.jpg" becomes
            // "my+photo.jpg".
            body = MultipartBody.Part.Companion.createFormData("image", URLEncoder.encode(file.getName(), "utf-8"), requestFile);
            // Uploads on the IO scheduler, delivers results on the main thread and disposes when
            // the view is destroyed.
            HttpClient.getInstance().getApi().uploadKycFile(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    .subscribe(new HttpCallback<HttpResult<KycUploadResp>>() {
                        @Override
                        public void onFinish() {
                            // Ends the loading indicator started in compressImage's onStart.
                            hideLoading();
                        }

                        @Override
                        public void onSuccess(@NonNull HttpResult<KycUploadResp> result) {
                            KycUploadResp resp = result.getData();
                            // Setting the file triggers the preview and enables Next; the file id
                            // stored next is what onNextStep sends as the handheld file id.
                            viewModel.setHandheldFile(file);
                            viewModel.setHandHeldFileId(resp.getFileId());
                        }

                        @Override
                        public void onError(@NonNull ResponseError responseError) {
                            ToastUtils.show(responseError.getMessage());
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            ToastUtils.show(e.getMessage());
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks and captures are ignored.
        if (resultCode == Activity.RESULT_OK) {
            File file;
            if (requestCode == 1000) {
                // Resolves the gallery content URI to a filesystem path.
                String path = AssetFileReader.getFilePath(getContext(), data.getData());
                if (StringUtils.isNullString(path)) {
                    ToastUtils.show("file path is not exists");
                    return;
                }
                // Copies the pick into the app cache so compression and upload work on an
                // app-owned file.
                file = ImageUtils.copyImageFromPathToCache(getContext(), path);
                if (file == null) {
                    return;
                }
                if (!file.exists()) {
                    ToastUtils.show("file is not exists");
                    return;
                }
            } else {
                // Any other request code is treated as the camera, using the path saved by
                // createImageFile.
                file = new File(cameraImagePath);
            }
            // Both sources go through the same compress-then-upload path.
            compressImage(file);
        }
    }

}
