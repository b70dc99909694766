/*
 * Adds long-press saving of images to the hybrid web page. A long press on an image opens a
 * one-item dialog. Choosing it requests storage write permission through RxPermissions, bound to
 * the activity until DESTROY. On grant, a background thread decodes the hit-test extra as a base64
 * data string, writes it as a timestamped JPEG and reports the outcome with toasts posted back to
 * the UI thread. A denial or a permission error shows the failure toast directly.
 */
package com.quarenia.trade.base.hybrid;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.webkit.WebView;

import com.quarenia.trade.R;
import com.quarenia.trade.utils.ImageUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.trello.rxlifecycle2.android.ActivityEvent;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 支持长按保存图片的H5页面混合模式页面，继承自 {@link CommonHybridActivity}.
 */
public class SpecialHybridActivity extends CommonHybridActivity {

    @Override
    protected void registerEventBus() {
        // Keeps the parent's registration, then installs the long-press listener on the inherited
        // webView.
        super.registerEventBus();
        webView.setOnLongClickListener(v -> {
            WebView.HitTestResult webHitTestResult = webView.getHitTestResult();
            // Only image hits are handled; returning false for anything else leaves the long press
            // unconsumed, so the WebView's default handling still applies.
            if (webHitTestResult.getType() != WebView.HitTestResult.IMAGE_TYPE
                    && webHitTestResult.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                return false;
            }
            // 弹出长按保存图片的 popup menu
            new AlertDialog.Builder(SpecialHybridActivity.this)
                    .setItems(new String[]{getString(R.string.save_img)}, (dialog, which) -> {
                        String data = webHitTestResult.getExtra();
                        switch (which) {
                            case 0:
                                //保存图片
                                saveImageWithPermission(data);
                                break;
                            default:
                                break;
                        }
                    })
                    .show();
            // Returning true marks the long press as consumed once the dialog has been shown.
            return true;
        });
    }

    private void saveImageWithPermission(String src) {
        RxPermissions rxPermissions = new RxPermissions(SpecialHybridActivity.this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            try {
                                // Decoding and file writing run on a new thread, off the thread
                                // that delivers the permission result, so every toast after this
                                // point goes through runOnUiThread.
                                new Thread(() -> saveBase64Image(src)).start();
                            } catch (Exception ignore) {
                            }
                        } else {
                            ToastUtils.show(getString(R.string.save_img_fail));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(getString(R.string.save_img_fail));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void saveBase64Image(String base64) {
        try {
            // A null bitmap from undecodable bytes and any thrown exception, such as a string with
            // no comma, both end in the failure toast.
            Bitmap bitmap = decodeBase64Bitmap(base64);
            if (bitmap != null) {
                SimpleDateFormat simpleDateFormat =
                        new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                Date date = new Date();
                //拼装文件名
                final String mFileName = simpleDateFormat.format(date) + ".jpg";
                saveBitmap(bitmap, mFileName);
            } else {
                runOnUiThread(() -> ToastUtils.show(getString(R.string.save_img_fail)));
            }
        } catch (Exception e) {
            runOnUiThread(() -> ToastUtils.show(getString(R.string.save_img_fail)));
            e.printStackTrace();
        }
    }

    /**
     * 保存Bitmap到本地
     */
    private void saveBitmap(Bitmap bmp, String mFileName) {
        FileOutputStream fos = null;
        File file;
        // From API 29 the JPEG is first written to app-private storage and then handed to
        // ImageUtils.saveImageToDownloads; below that it goes straight to the public Downloads
        // directory, which relies on the permission requested earlier.
        if (Build.VERSION.SDK_INT >= 29) {
            file = new File(getFilesDir(), mFileName);
        } else {
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), mFileName);
        }
        try {
            fos = new FileOutputStream(file);
            // The image is always re-encoded as JPEG at maximum quality 100, whatever format the
            // page supplied.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            if (Build.VERSION.SDK_INT >= 29) {
                ImageUtils.saveImageToDownloads(this, file.getAbsolutePath(), mFileName);
            }
            // The lambda below needs an effectively final copy of the file to capture.
            File finalFile = file;
            runOnUiThread(() -> {
                // The media scanner broadcast asks the system to index the new file so that it
                // shows up in gallery apps.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(finalFile));
                sendBroadcast(intent);
                ToastUtils.show(getString(R.string.image_save_succeed));
            });
        } catch (Exception e) {
            runOnUiThread(() -> ToastUtils.show(getString(R.string.save_img_fail)));
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
    }

    public Bitmap decodeBase64Bitmap(String imgData) {
        // Expects a data string such as data:image/png;base64,PAYLOAD, and decodes only the second
        // comma-separated part; a string with no comma throws ArrayIndexOutOfBoundsException here.
        String[] split = imgData.split(",");
        byte[] decode = Base64.decode(split[1], Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decode, 0, decode.length);
    }

}
