/*
 * Runs a three-step KYC flow in which the view model's step LiveData decides which fragment fills
 * contentContainer. Each step value goes through switchStep, which updates the index view and
 * title and swaps in that step's fragment. Step 2 first needs camera and storage permission, and
 * step 3 depends on whether the selected ID type is accepted. The next button (titleText) and back
 * both go to whichever fragment is current, through KycStepsHost, and next clicks are
 * rate-limited. At start the country and ID-type list is fetched into the view model, and when the
 * flow ends for good, cached KYC images are deleted off the main thread.
 */
package com.quarenia.trade.modules.account.kyc.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseViewBindingActivity;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.model.account.kyc.CountryWithIdTypes;
import com.quarenia.trade.modules.account.kyc.fragment.KycBasicInfoFragment;
import com.quarenia.trade.modules.account.kyc.fragment.KycFaceDetectFragment;
import com.quarenia.trade.modules.account.kyc.fragment.KycHandHeldIdFragment;
import com.quarenia.trade.modules.account.kyc.fragment.KycIdCaptureFragment;
import com.quarenia.trade.utils.HttpUtils;
import com.quarenia.trade.utils.ImageUtils;
import com.quarenia.trade.utils.KeyboardUtils;
import com.quarenia.trade.utils.ThreadUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.widget.kyc.KycStepsIndexView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.List;

import kotlin.collections.CollectionsKt;
import unnamed.ClickFilter;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function0;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import unnamed.KycStepsBinding;
import unnamed.KycStepsHost;
import unnamed.KycStepsViewModel;
import kotlin.Lazy;
import kotlin.LazyKt;
import com.trello.rxlifecycle2.android.ActivityEvent;
import unnamed.ConfirmDialog;
import org.aspectj.lang.ProceedingJoinPoint;
import unnamed.ResourceHelper;
import unnamed.StatusBarHelper;
import unnamed.StepsListener;
import com.zackratos.ultimatebarx.ultimatebarx.UltimateBarX;
import com.zackratos.ultimatebarx.ultimatebarx.operator.Operator;

public final class KycStepsActivity extends BaseViewBindingActivity implements StepsListener {
    /**
     * Set once by the static initializer and reused for every commit call; commit would pass a
     * null static part if initJoinPoints had not run.
     */
    private static JoinPoint.StaticPart commitJoinPoint = null;

    static {
        initJoinPoints();
    }

    public static final Launcher Companion = new Launcher(null);

    private KycStepsViewModel viewModel;

    private KycStepsBinding binding;

    @Override
    protected View createContentView() {
        binding = KycStepsBinding.inflate(getLayoutInflater());
        FrameLayout root = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The status bar becomes transparent, contentLayout is padded to sit below it, and the
        // step index gets an extra 24 dp offset. apply() comes last so both fits are in the
        // configuration it applies.
        Operator barxConfig = UltimateBarX.statusBar(this).transparent();
        ConstraintLayout clStatusAndAction = binding.contentLayout;
        Intrinsics.checkNotNullExpressionValue(clStatusAndAction, "binding.contentLayout");
        StatusBarHelper.fitStatusBar(barxConfig, this, clStatusAndAction);
        KycStepsIndexView kycStepsIndexView = binding.stepsIndexView;
        Intrinsics.checkNotNullExpressionValue(kycStepsIndexView, "binding.stepsIndexView");
        StatusBarHelper.fitStatusBarWithOffset(barxConfig, this, kycStepsIndexView, ResourceHelper.dpToPx(24));
        barxConfig.apply();

        viewModel = new ViewModelProvider(this).get(KycStepsViewModel.class);
        // Every step value posted by the fragments or view model ends up in switchStep; after a
        // recreation, LiveData delivers the current step again, so the matching fragment is
        // rebuilt.
        viewModel.getStepData().observe(this, this::onStepChanged);

        // titleText doubles as the next button; fragments turn it on and off through
        // setNextEnabled.
        binding.titleText.setOnClickListener(this::onNextClick);

        binding.scrollView.setOnScrollChangeListener(this::onScrollChanged);
    }

    @Override
    protected void initData() {
        super.initData();

        // The country list is stored in the view model, so viewModel from initViews must exist
        // before the response arrives.
        loadCountryIdTypes();
    }

    @Override
    public void setNextEnabled(boolean enabled) {
        binding.titleText.setEnabled(enabled);
    }

    public final void onBackClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity here: it only asks the current fragment to handle it,
        // and does nothing while the container is empty. Any fragment placed in contentContainer
        // must implement KycStepsHost, or this cast throws ClassCastException.
        Fragment hostFragment = getSupportFragmentManager().findFragmentById(R.id.contentContainer);
        if (hostFragment != null) {
            ((KycStepsHost) hostFragment).onBack();
        }
    }

    private void onStepChanged(Integer step) {
        switchStep(step);
    }

    private void onNextClick(View view) {
        commit();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("KycStepsActivity.kt", KycStepsActivity.class);
        commitJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("12", "commit", "com.quarenia.trade.modules.account.kyc.activity.KycStepsActivity", "", "", "",
                        "void"), 78);
    }

    private void commit() {
        JoinPoint joinPoint = Factory.makeJP(commitJoinPoint, this, this);
        // Goes through the click filter rather than calling commitBody directly, so double taps on
        // next are collapsed.
        commitWithClickFilter(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static void commitBody(KycStepsActivity activity, JoinPoint joinPoint) {
        Fragment hostFragment = activity.getSupportFragmentManager().findFragmentById(R.id.contentContainer);
        if (hostFragment != null) {
            ((KycStepsHost) hostFragment).onNextStep();
        }
    }

    /**
     * Ignores a commit that comes within 600 ms of the last accepted click.
     */
    private static void commitWithClickFilter(KycStepsActivity activity, JoinPoint joinPoint, ClickFilter clickFilter,
                                              ProceedingJoinPoint proceedingJoinPoint) {
        // The last-click time is kept by ClickFilter, not by this activity. Example: last accepted
        // at 1000 ms, a tap at 1500 ms gives 500 < 600 and is dropped; a tap at 1600 ms passes and
        // moves the mark to 1600.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                // Anything thrown by the fragment's onNextStep is printed, not rethrown, so a
                // failing step leaves the activity running on the same screen.
                commitBody(activity, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("CheckResult")
    private void switchStep(int step) {
        // Values other than 1 to 3 change no fragment, but the keyboard is still hidden below.
        switch (step) {
            case 1:
                binding.stepsIndexView.setStep(1);

                FragmentTransaction transaction1 = getSupportFragmentManager().beginTransaction();
                transaction1.replace(R.id.contentContainer, KycBasicInfoFragment.class, null);
                transaction1.commit();

                binding.titleText.setText(getString(R.string.kyc_basic_info));
                break;
            case 2:
                // Both permissions are requested as one combined result, and the fragment swap
                // waits for it; the subscription ends when the activity is destroyed, so a late
                // result cannot touch a dead binding.
                getPermissionRequester().requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(permission -> {
                            if (permission.granted) {
                                binding.stepsIndexView.setStep(2);

                                FragmentTransaction transaction2 = getSupportFragmentManager().beginTransaction();
                                transaction2.replace(R.id.contentContainer, KycIdCaptureFragment.class, null);
                                transaction2.commit();

                                binding.titleText.setText(getString(R.string.kyc_basic_info));
                            } else if (!permission.shouldShowRequestPermissionRationale) {
                                showPermissionDialog();
                            }
                        });
                break;
            case 3:
                binding.stepsIndexView.setStep(3);

                //noinspection ConstantConditions
                boolean accepted = viewModel.getSelectedIdTypeData().getValue().isAccepted();

                // Step 3 needs an ID type already selected in the view model, since getValue()
                // returning null would throw here. An accepted type leads to live face detection;
                // otherwise the user is asked for a photo holding the ID.
                FragmentTransaction transaction3 = getSupportFragmentManager().beginTransaction();
                transaction3.replace(R.id.contentContainer, accepted ? KycFaceDetectFragment.class : KycHandHeldIdFragment.class, null);
                transaction3.commit();

                binding.titleText.setText(getString(accepted ? R.string.kyc_detect_count_down_title : R.string.kyc_steps_3_title_handheld_id));
                break;
        }

        // This runs right after the request for step 2, before its permission result arrives.
        KeyboardUtils.hideKeyboard(this);
    }

    /**
     * Created on first use, so RxPermissions is only set up once step 2 is reached.
     */
    private final Lazy permissionRequester$delegate = LazyKt.lazy(new Function0<RxPermissions>() {
        @Override
        public RxPermissions invoke() {
            return new RxPermissions(KycStepsActivity.this);
        }
    });

    private RxPermissions getPermissionRequester() {
        return (RxPermissions) permissionRequester$delegate.getValue();
    }

    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Only a crossing between zero and non-zero scroll changes the background. Example: 0 to
        // 40 paints the window background, 40 to 80 does nothing, and 80 back to 0 makes it
        // transparent again.
        if (oldScrollY == 0 && scrollY != 0) {
            binding.contentLayout.setBackgroundColor(getResources().getColor(R.color.window_background));
        } else if (oldScrollY != 0 && scrollY == 0) {
            binding.contentLayout.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Offers to open the app's settings page so the denied permissions can be granted there.
     */
    private void showPermissionDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(getString(R.string.kyc_camera_permission_denied_title));
        dialog.setMessage(getString(R.string.kyc_camera_permission_denied_info));
        dialog.setPositiveText(getString(R.string.kyc_camera_permission_denied_negative_text));
        dialog.setNegativeText(getString(R.string.kyc_camera_permission_denied_positive_text));
        dialog.setOnButtonClickListener(new SettingsDialogListener(dialog, this));
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Deletes the cached KYC photos on a worker thread when the flow ends, so captured ID
        // images are not kept on disk; a recreation (a rotation) keeps them for the view model.
        File imageCacheDir = ImageUtils.getImageCacheDir(this);
        if (imageCacheDir != null && !isChangingConfigurations()) {
            ThreadUtils.execute(new ClearKycImagesTask(imageCacheDir));
        }

        super.onDestroy();
    }

    private void loadCountryIdTypes() {
        // The request is tied to this activity's lifetime; a null result is ignored, and the data
        // is copied into a list before it reaches the view model.
        HttpUtils.subscribeUntilDestroy(this, HttpUtils.getQuareNiaApi().fetchCountryWithIdTypesList(), new HttpCallback<HttpResult<List<CountryWithIdTypes>>>() {
            @Override
            public void onSuccess(HttpResult<List<CountryWithIdTypes>> result) {
                if (result != null) {
                    viewModel.setCountries(CollectionsKt.toList(result.getData()));
                }
            }

            @Override
            public void onError(ResponseError responseError) {
                Intrinsics.checkNotNullParameter(responseError, "responseError");
                // On failure, the user sees only a toast and the countries are never set; nothing
                // retries the request.
                ToastUtils.show(responseError.getMessage());
            }
        });
    }

    /**
     * Deletes the KYC captures in one flat directory; subdirectories are neither entered nor
     * removed.
     */
    private static final class ClearKycImagesTask implements Runnable {
        private final File imageDir;

        public ClearKycImagesTask(File imageDir) {
            Intrinsics.checkNotNullParameter(imageDir, "imageDir");

            this.imageDir = imageDir;
        }

        @Override
        public void run() {
            // listFiles returns null when the path is not a readable directory, in which case
            // nothing is deleted.
            File[] files = imageDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile()) {
                        // The prefix test is case-sensitive: "KYC_front.jpg" is deleted, while
                        // "kyc_front.jpg" and files from other features stay.
                        if (StringsKt.startsWith(file.getName(), "KYC_", false)) {
                            file.delete();
                        }
                    }
                }
            }
        }
    }

    public static final class Launcher {
        private Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        public final void launch(Activity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");

            Intent intent = new Intent(activity, KycStepsActivity.class);
            // Started for a result, so the calling activity receives the outcome in
            // onActivityResult under request code 1000.
            activity.startActivityForResult(intent, 1000);
        }
    }
}
