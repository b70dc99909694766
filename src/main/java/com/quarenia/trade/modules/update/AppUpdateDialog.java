/*
 * Shows an update prompt with the new version and description, and either sends the user to Google
 * Play or starts DownloadApkService to fetch the APK. initViews wires the views and registers the
 * dialog on EventBus, and dismiss unregisters it, so progress events only reach a dialog that has
 * been set up. Download progress arrives as AppUpdateProgressEvent on the main thread and drives
 * the progress bar. A forced update hides the close button, blocks cancelling and keeps the dialog
 * open during the download.
 */
package com.quarenia.trade.modules.update;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quarenia.trade.R;
import com.quarenia.trade.event.account.AppUpdateProgressEvent;
import com.quarenia.trade.model.update.AppUpdateInfo;
import com.quarenia.trade.utils.AppInfo;
import com.quarenia.trade.utils.AppUtils;
import com.quarenia.trade.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseDialog;
import kotlin.jvm.functions.Function0;
import unnamed.ResourceHelper;
import kotlin.Unit;

public final class AppUpdateDialog extends BaseDialog {
    private final AppUpdateInfo appUpdateInfo;
    private ImageView ivClose;
    private TextView tvVersion;
    private TextView tvContent;
    private TextView tvUpdate;
    private ProgressBar progressBar;

    /**
     * appUpdateInfo is fixed for the dialog's life; every visibility and cancel decision reads
     * isForceUpdate from it.
     */
    public AppUpdateDialog(@NonNull Context ctx, @NonNull AppUpdateInfo appUpdateInfo) {
        super(ctx, R.style.AppUpdateDialogStyle);
        this.appUpdateInfo = appUpdateInfo;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_app_update;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ivClose = findViewById(R.id.iv_close);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvVersion = findViewById(R.id.tv_version);
        tvContent = findViewById(R.id.tv_content);
        tvUpdate = findViewById(R.id.tv_update);
        progressBar = findViewById(R.id.progress_bar);

        // 强制更新则隐藏关闭按钮
        if (appUpdateInfo.isForceUpdate()) {
            ivClose.setVisibility(View.GONE);
        }
        ivClose.setOnClickListener(this::onCloseClicked);

        tvVersion.setText(getContext().getString(R.string.app_update_dialog_version,
                appUpdateInfo.getUpgradeVersion()));
        tvContent.setText(getContext().getString(R.string.app_update_dialog_content,
                appUpdateInfo.getUpgradeDesc()));


        // On the Google Play channel the store page opens and the dialog closes; otherwise the
        // button is swapped for the progress bar and the service starts downloading.
        ResourceHelper.setClickListener(tvUpdate, new Function0() {
            @Override
            public Object invoke() {
                if (AppUtils.getChannelName().equals("Android_GooglePlay")) {
                    AppUtils.openGooglePlay(getContext(), AppInfo.getPackageName());
                    dismiss();
                } else {
                    tvUpdate.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    startDownloadTask(appUpdateInfo.getDownloadUrl());
                    // cancel is true for a forced update, so only a non-forced dialog closes here
                    // and shows a toast while the service keeps downloading.
                    boolean cancel = appUpdateInfo.isForceUpdate();
                    if (!cancel) {
                        dismiss();
                        ToastUtils.show(getContext().getString(R.string.app_update_dialog_toast));
                    }
                }
                return Unit.INSTANCE;
            }
        });

        // Registered last, after progressBar and tvUpdate are assigned, because the event handler
        // touches both.
        EventBus.getDefault().register(this);
    }

    @Override
    protected boolean canCancel() {
        return !appUpdateInfo.isForceUpdate();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    protected void onAfterShow() {

    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * Re-shows the bar if resetProgress hid it, then sets the value; for example an event with
     * progress 40 moves the bar to 40.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppUpdateProgressEvent(@NonNull AppUpdateProgressEvent event) {
        if (progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
            tvUpdate.setVisibility(View.GONE);
        }
        progressBar.setProgress(event.progress);
    }

    private void startDownloadTask(String downloadUrl) {
        Intent downloadIntent = new Intent(getContext(), DownloadApkService.class);
        downloadIntent.putExtra("downloadUrl", downloadUrl);
        getContext().startService(downloadIntent);
    }

    /**
     * True only for a forced update whose bar has reached 100; a non-forced dialog always returns
     * false.
     */
    public boolean isDownloadFinished() {
        return appUpdateInfo.isForceUpdate() &&
                progressBar.getProgress() == 100;
    }

    public void resetProgress() {
        progressBar.setProgress(0);
        progressBar.setVisibility(View.GONE);
        tvUpdate.setVisibility(View.VISIBLE);
    }
}
