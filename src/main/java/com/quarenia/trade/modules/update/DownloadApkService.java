/*
 * Downloads the update APK with DownloadManager, reports its progress and starts the installer
 * when it completes. Each start command enqueues the given URL into the app's external Downloads
 * folder as QuareNia.apk and saves the download id in MMKV. A content observer recomputes a
 * percentage for that saved id on every change and posts it as AppUpdateProgressEvent, while a
 * broadcast receiver handles ACTION_DOWNLOAD_COMPLETE. Both are registered in onCreate, removed in
 * onDestroy, and rely on the id stored by onStartCommand.
 */
package com.quarenia.trade.modules.update;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.quarenia.trade.event.account.AppUpdateProgressEvent;
import com.quarenia.trade.event.account.DownloadAppCompletedEvent;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.utils.StringUtils;

import java.io.File;
import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;

public class DownloadApkService extends Service {

    // Observed to follow the download progress
    private final Uri downloadsUri = Uri.parse("content://downloads/my_downloads");

    private BroadcastReceiver downloadReceiver;
    private String downloadPath;
    /**
     * Points at the same file in onCreate and after enqueueDownload; the completion receiver
     * passes this field to installApk.
     */
    private File apkFile;
    private DownloadProgressObserver downloadObserver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        downloadPath = Environment.DIRECTORY_DOWNLOADS + "/QuareNia.apk";
        apkFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "QuareNia.apk");
        // DownloadAppCompletedEvent is posted for every completion broadcast, but installation
        // runs only when the broadcast id equals the saved one: saved 42 with broadcast 42
        // installs, broadcast 7 does not.
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                EventBus.getDefault().post(new DownloadAppCompletedEvent());
                long finishingDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                long downloadId = MmkvUtils.getLong("downloadId", -1);
                if (finishingDownloadId == downloadId)
                    installApk(context, finishingDownloadId, apkFile);
            }
        };
        // The no-argument Handler binds to the calling thread's looper, which in onCreate is the
        // main thread, so onChange runs there.
        downloadObserver = new DownloadProgressObserver(new Handler());
        getContentResolver().registerContentObserver(downloadsUri, true, downloadObserver);
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (downloadObserver != null) {
            getContentResolver().unregisterContentObserver(downloadObserver);
        }

        unregisterReceiver(downloadReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as a sticky restart can deliver, and an empty URL both enqueue nothing
        // and leave the saved id unchanged.
        if (intent != null) {
            String downloadUrl = intent.getStringExtra("downloadUrl");
            if (!StringUtils.isNullString(downloadUrl)) {
                // Each new start overwrites the saved id, so progress and installation follow only
                // the latest download.
                long downloadId = enqueueDownload(downloadUrl);
                // Remember the download id and path
                MmkvUtils.putLong("downloadId", downloadId);
                MmkvUtils.putString("downloadPath", downloadPath);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Returns the DownloadManager id; the old file is removed first so the new download can be
     * written to the same name.
     */
    private long enqueueDownload(String downloadUrl) {
        // Delete old apk first
        deleteOldApk();

        Uri source = Uri.parse(downloadUrl);
        DownloadManager.Request request = new DownloadManager.Request(source);
        request.setMimeType("application/vnd.android.package-archive");
        apkFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "QuareNia.apk");
        Log.e("download_path", apkFile.getAbsolutePath());
        request.setDestinationUri(Uri.fromFile(apkFile));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle("QuareNia.apk");
        request.setVisibleInDownloadsUi(true);
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        return downloadManager.enqueue(request);
    }

    private void deleteOldApk() {
        File oldApk = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "QuareNia.apk");
        if (oldApk.exists()) {
            oldApk.delete();
        }
    }

    private void installApk(Context context, long downloadId, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Use androidx.core.content.FileProvider to get a content:// URI
            uri = FileProvider.getUriForFile(context, "com.quarenia.trade.fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            String uristr = "";
            DownloadManager dManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            // With the successful-status filter, a download that failed or is still running yields
            // no row and so no install.
            query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
            Cursor cursor = dManager.query(query);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    uristr = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                }
                cursor.close();
            }
            if (StringUtils.isNullString(uristr)) {
                return;
            }
            uri = Uri.parse(uristr);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Reads bytes so far and total size for the saved id, divides them at scale 2 and multiplies
     * by 100 at scale 0, so 512 of 1024 bytes gives 0.50 and then 50.
     */
    private void refreshProgress() {
        long downloadId = MmkvUtils.getLong("downloadId", -1);
        int[] bytesAndStatus = new int[]{0, 0};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        DownloadManager dm = (DownloadManager) AppContextHolder.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor c = dm.query(query);
        if (c != null) {
            if (c.moveToFirst()) {
                bytesAndStatus[0] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            }
            c.close();
        }

        String sizeBytes = DecimalUtils.divideScale(String.valueOf(bytesAndStatus[0]), String.valueOf(bytesAndStatus[1]), 2).toPlainString();
        BigDecimal progress = DecimalUtils.multiplyScale("100", sizeBytes, 0);
        // Clamped into 0 to 100; the total is -1 while unknown, which makes the ratio negative,
        // and the low clamp turns that into 0.
        if (progress.intValue() > 100) {
            progress = BigDecimal.ONE.multiply(new BigDecimal(100));
        }
        if (progress.intValue() < 0) {
            progress = BigDecimal.ZERO;
        }
        EventBus.getDefault().post(new AppUpdateProgressEvent(progress.intValue()));
    }

    /**
     * Fires for any change under the downloads URI, not only this download, so each call queries
     * again by the saved id.
     */
    class DownloadProgressObserver extends ContentObserver {

        public DownloadProgressObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            refreshProgress();
        }
    }

}
