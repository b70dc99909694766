/*
 * Captures a photo of the front of an identity document, and of the back when the selected ID
 * type's acquisition config asks for it, then compresses and uploads each image. A tap on either
 * preview opens a camera-or-library chooser, or goes straight to the gallery when no camera app
 * resolves. The request code chosen there (side plus source) is carried through onActivityResult,
 * compressImage and uploadFile into KycUploadCallback, which writes the file and its server id
 * onto the activity-scoped steps view model. The view model's front and back file data are
 * observed here to redraw the previews and decide whether the host may enable Next. photoPath
 * links launchCamera to the later camera result and survives recreation through the saved-instance
 * bundle.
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
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.utils.ActivityUtils;
import com.quarenia.trade.utils.AssetFileReader;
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

import kotlin.collections.CollectionsKt;
import unnamed.BaseViewBindingFragment;
import unnamed.ClickFilter;
import unnamed.DownloadCallback;
import unnamed.ImageCompressor;
import io.reactivex.schedulers.Schedulers;
import unnamed.KycIdCaptureBinding;
import unnamed.KycStepsHost;
import unnamed.KycStepsViewModel;
import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.StepsListener;

public final class KycIdCaptureFragment extends BaseViewBindingFragment implements KycStepsHost {
    /**
     * Only valid between onCreateContentView and onDestroyContentView; it is null outside that
     * window, which is why the observers below are tied to the view lifecycle owner.
     */
    private KycIdCaptureBinding binding;

    /**
     * Absolute path of the temp file the camera app writes into, set by createImageFile just
     * before the camera starts and read back in onActivityResult for request codes 1 and 2.
     */
    private String photoPath;

    /**
     * Host activity when it implements StepsListener, otherwise null, in which case
     * updateStepState returns without doing anything.
     */
    private StepsListener callback;

    /**
     * Assigned in onViewCreated from the activity's ViewModelProvider, so it is the same instance
     * other fragments of that activity get, and it is null before the view exists.
     */
    private KycStepsViewModel stepsViewModel;

    // accessor used by KycUploadCallback
    public static final KycStepsViewModel getStepsViewModel(KycIdCaptureFragment fragment) {
        // Hands out the field as it is at call time, so the result is null if called before
        // onViewCreated has run.
        return fragment.stepsViewModel;
    }

    /**
     * False when the fragment is not attached to an activity or no installed app answers
     * ACTION_IMAGE_CAPTURE; showBottomDialog then skips the chooser and opens the gallery.
     */
    @SuppressLint("QueryPermissionsNeeded")
    private boolean canResolveCamera() {
        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        return takePictureIntent.resolveActivity(activity.getPackageManager()) != null;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof StepsListener) {
            callback = (StepsListener) context;
        } else {
            callback = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target path when the fragment is recreated while the camera app was
        // in front, so the returning result can still find the file.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = KycIdCaptureBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    protected void onDestroyContentView() {
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        stepsViewModel = new ViewModelProvider(requireActivity()).get(KycStepsViewModel.class);

        // LiveData delivers its current value when the observer becomes active, so an image
        // already uploaded is redrawn after a configuration change without a new capture.
        stepsViewModel.getFrontFileData().observe(getViewLifecycleOwner(), file -> {
            Bitmap frontImageBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            binding.frontImage.setImageBitmap(frontImageBitmap);
            // Clears the placeholder background so only the captured photo is shown.
            binding.frontImage.setBackground(null);
            updateStepState();
        });

        stepsViewModel.getBackFileData().observe(getViewLifecycleOwner(), file -> {
            Bitmap backImageBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            binding.backImage.setImageBitmap(backImageBitmap);
            binding.backImage.setBackground(null);
            updateStepState();
        });

        // Sets the Next state once up front from whatever the view model already holds, e.g.
        // disabled when neither side has a file yet.
        updateStepState();

        binding.frontImage.setOnClickListener(v -> showBottomDialog(true));
        binding.backImage.setOnClickListener(v -> showBottomDialog(false));

        // Expects an ID type to have been selected before this view is created; when that type has
        // no back side, both the back preview and its label are hidden.
        if (!stepsViewModel.getSelectedIdTypeData().getValue().getAcquisitionConfig().getBackSide()) {
            binding.backImage.setVisibility(View.GONE);
            binding.getRoot().findViewById(R.id.back_label).setVisibility(View.GONE);
        }
    }

    private void updateStepState() {
        if (callback == null) {
            return;
        }

        boolean isCurrentStepCompleted;
        // With a back side required, front only gives false and front plus back gives true;
        // without one, a front file alone gives true.
        if (stepsViewModel.getSelectedIdTypeData().getValue().getAcquisitionConfig().getBackSide()) {
            isCurrentStepCompleted = stepsViewModel.getFrontFileData().getValue() != null
                    && stepsViewModel.getBackFileData().getValue() != null;
        } else {
            isCurrentStepCompleted = stepsViewModel.getFrontFileData().getValue() != null;
        }

        callback.setNextEnabled(isCurrentStepCompleted);
    }

    // request codes: 1/2 camera front/back, 3/4 gallery front/back
    @SuppressLint("CheckResult")
    private void showBottomDialog(boolean isFront) {
        // ignore clicks within 600 ms of the previous one
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() < 600L) {
            return;
        }
        // The timestamp is stored before any dialog opens, so a fast double tap shows only one
        // chooser.
        ClickFilter.setLastClickTime(System.currentTimeMillis());
        try {
            boolean canResolveCamera = canResolveCamera();
            if (!canResolveCamera) {
                // use photo
                int requestCode = isFront ? 3 : 4;
                openGalleryPicker(requestCode);
                return;
            }
            ArrayList<String> bottomMenuStrings = CollectionsKt.arrayListOf(
                    getString(R.string.take_photo),
                    getString(R.string.photo_library)
            );
            BottomListDialog dialog = new BottomListDialog(getContext(), bottomMenuStrings, null);
            // Position 0 is the take-photo entry and any other position is the library entry; the
            // dialog is dismissed after either choice.
            dialog.setOnItemClickListener((position, name) -> {
                if (isFront) {
                    if (position == 0) {
                        launchCamera(1);
                    } else {
                        openGalleryPicker(3);
                    }
                } else {
                    if (position == 0) {
                        launchCamera(2);
                    } else {
                        openGalleryPicker(4);
                    }
                }
                dialog.dismiss();
            });
            dialog.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNextStep() {
        // Moves the shared flow to step 3; onBack below moves it to step 1.
        stepsViewModel.setStep(3);
    }

    @Override
    public void onBack() {
        stepsViewModel.setStep(1);
    }

    @SuppressLint("QueryPermissionsNeeded")
    private void launchCamera(int requestCode) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(requireActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                // photoFile stays null both on IOException and when createImageFile finds no cache
                // directory; in either case the camera is never started and the tap has no visible
                // effect.
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                //無法建立附件圖片檔
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority is the package name plus ".fileprovider", which must match a
                // FileProvider declared for this app whose paths cover the image cache directory.
                Uri photoURI = FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".fileprovider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // The write grant lets the camera app store its output at the content URI passed
                // as EXTRA_OUTPUT.
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(takePictureIntent, requestCode);
            }
        }
    }

    private void openGalleryPicker(int requestCode) {
        Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On cancel, the previous image, view model values and photoPath are left unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        File fileToUpload;
        // Gallery results arrive as a URI in data, which is resolved to a path and then copied
        // through ImageUtils; an empty path or missing copy shows a toast, while a null copy
        // returns silently.
        if (requestCode == 4 || requestCode == 3) {
            String filePath = AssetFileReader.getFilePath(getContext(), data.getData());
            if (StringUtils.isNullString(filePath)) {
                ToastUtils.show("file path is not exists");
                return;
            }
            fileToUpload = ImageUtils.copyImageFromPathToCache(getContext(), filePath);
            if (fileToUpload == null) {
                return;
            }
            if (!fileToUpload.exists()) {
                ToastUtils.show("file is not exists");
                return;
            }
        } else {
            // Camera results carry no URI of their own; the image was written to the file created
            // earlier and remembered in photoPath.
            fileToUpload = new File(photoPath);
        }
        // The request code is passed along unchanged so the upload callback can tell front from
        // back.
        compressImage(fileToUpload, requestCode);
    }

    private void compressImage(File fileToCompress, final int requestCode) {
        // Sizes are logged in KiB using integer division, e.g. 700000 bytes logs as 683.
        LogUtils.debug("KycIdCaptureFragment", "before compress, file size: " + fileToCompress.length() / 1024);

        ImageCompressor.Builder compressor = ImageCompressor.with(getContext());
        compressor.load(fileToCompress);
        compressor.ignoreBy(512);
        // Only non-empty paths are passed to the compressor.
        compressor.filter(path -> !TextUtils.isEmpty(path));
        // onStart shows the loading indicator; on success it stays up through the upload and is
        // hidden by KycUploadCallback.onFinish, while on error it is hidden here, but only if the
        // fragment is still alive.
        compressor.setCompressListener(new DownloadCallback() {
            @Override
            public void onSuccess(File item) {
                LogUtils.debug("KycIdCaptureFragment", "after compress, file size: " + item.length() / 1024);
                uploadFile(item, requestCode);
            }

            @Override
            public void onError(Throwable e) {
                if (!ActivityUtils.isFragmentAlive(KycIdCaptureFragment.this)) {
                    return;
                }
                hideLoading();
                LogUtils.error("KycIdCaptureFragment", e.toString());
                ToastUtils.show("compress image failed");
            }

            @Override
            public void onStart() {
                showLoading(false);
            }
        });
        compressor.launch();
    }

    private void uploadFile(File fileToUpload, final int requestCode) {
        // The compressed output is checked again because it is a different file from the one that
        // passed the earlier checks.
        if (!fileToUpload.exists()) {
            ToastUtils.show("file is not exists");
            return;
        }

        String mediaPath = "multipart/form-data";
        RequestBody requestBody = RequestBody.Companion.create(
                fileToUpload, MediaType.Companion.parse(mediaPath)
        );

        try {
            // The part is named "image" and carries the URL-encoded file name, so a name like "a
            // b.jpg" is sent as "a+b.jpg".
            MultipartBody.Part part = MultipartBody.Part.Companion.createFormData(
                    "image", URLEncoder.encode(fileToUpload.getName(), "utf-8"), requestBody
            );
            // The request runs on the IO scheduler and reports on the main thread; bindUntilEvent
            // disposes it when the view is destroyed, so the callback no longer runs after the
            // view is gone.
            HttpClient.getInstance().getApi().uploadKycFile(part)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    .subscribe(new KycUploadCallback(requestCode, KycIdCaptureFragment.this, fileToUpload));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch only keeps the
            // checked exception handled.
            e.printStackTrace();
            ToastUtils.show(e.getMessage());
        }
    }

    @SuppressLint("SimpleDateFormat")
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "KYC_" + timeStamp + "_";
        File storageDir = ImageUtils.getImageCacheDir(getContext());
        if (storageDir == null) {
            // A null return is treated by launchCamera the same as a failed file creation.
            return null;
        }
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // remembered for onActivityResult
        photoPath = image.getAbsolutePath();
        return image;
    }
}
