/*
 * Sharing helpers built on Android intents and the app's network layer. shareBitmap writes a
 * bitmap under the app's files directory, turns the file into a Uri with getFileUri and sends it
 * through the system chooser; share does the same for plain text. getFileUri gives a FileProvider
 * content Uri from Android N and a file Uri before it or as a fallback. The refer helpers build a
 * registration link that carries the current language, show a popup built on a screenshot, or
 * fetch per-language share images from the API and present them in a dialog. The dialog's listener
 * opens a ReferPopupWindow.
 */
package com.quarenia.trade.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.view.View;

import androidx.core.content.FileProvider;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.model.account.refer.ReferShareImageInfo;
import com.quarenia.trade.widget.popupwindow.ReferPopupWindow;
import com.quarenia.trade.widget.popupwindow.ScreenSharePopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import unnamed.CurrentHosts;
import unnamed.ImageBannerDialog;

public class ShareUtils {
    private static Uri toFileProviderUri(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                StrictMode.class.getDeclaredMethod("disableDeathOnFileUriExposure").invoke(null);
            } catch (Exception ignore) {
            }
        }
        return Uri.parse("file://" + file.getAbsolutePath());
    }

    public static Uri getFileUri(Context context, File file) {
        if (context == null) {
            return null;
        }
        if (file != null && file.exists()) {
            Uri fileUri;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                fileUri = Uri.fromFile(file);
            } else {
                fileUri = getFileUriForProvider(context, file);
            }
            if (fileUri == null) {
                fileUri = toFileProviderUri(file);
            }
            return fileUri;
        }
        return null;
    }

    /**
     * The authority is the package name plus ".fileprovider". The manifest must therefore declare
     * a FileProvider with exactly that authority and with paths covering the file, otherwise
     * getUriForFile throws.
     */
    private static Uri getFileUriForProvider(Context context, File file) {
        return FileProvider.getUriForFile(context, AppInfo.getPackageName() + ".fileprovider", file);
    }

    /**
     * Appends the language with getLanguageQuery(false) because refer_code has already opened the
     * query string. Example: referCode "ABC" with index 1 gives webHost +
     * "/register?refer_code=ABC&lang=zh_Hans_CN".
     */
    public static String getReferLink(Context context, String referCode) {
        return CurrentHosts.webHost + "/register?refer_code=" + referCode + LanguageUtils.getLanguageQuery(false);
    }

    /**
     * context must be an Activity, because it is cast to one to reach the window's decor view. The
     * popup receives a screenshot of the screen without the status and navigation bars, and
     * referCode goes to setQrCode.
     */
    public static void showReferPopup(Context context, String referCode) {
        Activity activity = (Activity) context;
        View decorView = activity.getWindow().getDecorView();
        //开启图形缓存
        decorView.setDrawingCacheEnabled(true);
        // Enabling and building the drawing cache produces a bitmap of the decor view's current
        // content, and getDrawingCache below reads the screenshot from it.
        decorView.buildDrawingCache();
        //获取状态栏高度
        int statusBarHeight = DensityUtils.getStatusBarHeight(context);
        //获取底部菜单栏高度
        int bottomHeight = DensityUtils.getNavigationBarHeight(context);
        //获取当前屏幕的截图
        Bitmap bitmap = Bitmap.createBitmap(decorView.getDrawingCache(), 0, statusBarHeight, decorView.getWidth(),
                decorView.getHeight() - statusBarHeight - bottomHeight);
        // The crop above starts below the status bar and removes the navigation bar height from
        // the bottom. A 2400-pixel-high decor view with 80- and 120-pixel bars gives a 2320-pixel
        // image starting at y = 80; if the bars cover the whole height, createBitmap throws. The
        // crop is taken before this call because it reads from the cache released here.
        decorView.destroyDrawingCache();
        ScreenSharePopupWindow popUpWindow = new ScreenSharePopupWindow(context);
        popUpWindow.setShareImage(bitmap);
        popUpWindow.setQrCode(referCode);
        popUpWindow.setBackgroundColor(context.getResources().getColor(R.color.colorRed));
        // 加载到 Activity DecorView 中呈现
        popUpWindow.showAsDropDown(decorView);
    }

    /**
     * Writes the bitmap to a new file in files/share and offers it through the chooser. type 1
     * selects PNG and any other value selects JPEG. The file name is the current time in
     * milliseconds, so each call creates a new file and earlier files stay in the folder.
     */
    public static void shareBitmap(Context context, Bitmap bitmap, int type) {
        File path = context.getFilesDir();
        File folder = new File(path + "/share");
        if (!folder.exists()) {
            // mkdir creates only this one level, which is enough because getFilesDir already
            // returns an existing directory.
            folder.mkdir();
        }
        Bitmap.CompressFormat compressFormat;
        String imageFileType;
        if (type == 1) {
            compressFormat = Bitmap.CompressFormat.PNG;
            imageFileType = ".png";
        } else {
            compressFormat = Bitmap.CompressFormat.JPEG;
            imageFileType = ".jpeg";
        }
        String imagePath = folder.getPath() + "/" + System.currentTimeMillis() + imageFileType;
        File file = new File(imagePath);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 matters only for JPEG; PNG is lossless and ignores the value.
            bitmap.compress(compressFormat, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            // A write failure is only printed and the share still goes ahead; if no file was
            // created, getFileUri returns null for the stream extra.
            e.printStackTrace();
        }

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, getFileUri(context, file));
        shareIntent.setType("image/*");
        Intent chooserIntent = Intent.createChooser(shareIntent, "");
        // The chooser starts only when some app can handle the send intent. Unlike share, this
        // method adds no FLAG_ACTIVITY_NEW_TASK, so context is expected to be an Activity.
        if (shareIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(chooserIntent);
        }
    }

    /**
     * Shares plain text through the system chooser; as with shareBitmap, nothing starts when no
     * app can take it.
     */
    public static void share(Context context, String text) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("text/plain");
        Intent chooserIntent = Intent.createChooser(shareIntent, "");
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (shareIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(chooserIntent);
        }
    }

    /**
     * Shows a progress dialog, requests the refer share images, and ties the subscription to the
     * activity's lifetime through subscribeUntilDestroy. onComplete closes the progress dialog
     * opened here.
     */
    public static void showReferShare(BaseActivity activity, String referCode) {
        activity.showProgressDialog();
        HttpUtils.subscribeUntilDestroy(
                activity,
                HttpUtils.getQuareNiaApi().fetchReferShareImageInfo(),
                new HttpCallback<HttpResult<ReferShareImageInfo>>() {
                    // Picks the image list for the current language when the response holds a
                    // non-null list for it, otherwise the en_US list, which may itself be null.
                    // Only null counts as missing, so an empty list for the current language is
                    // used as is.
                    private List<String> getLocalizedImages(ReferShareImageInfo info) {
                        List<String> images = null;

                        if (LanguageUtils.isSimplifiedChinese()
                                && info.getZh_Hans_CN() != null) {
                            images = info.getZh_Hans_CN();
                        } else if (LanguageUtils.isTraditionalChinese()
                                && info.getZh_Hant_HK() != null) {
                            images = info.getZh_Hant_HK();
                        } else if (LanguageUtils.isEnglish()
                                && info.getEn_US() != null) {
                            images = info.getEn_US();
                        } else if (LanguageUtils.isRussian()
                                && info.getRu_KZ() != null) {
                            images = info.getRu_KZ();
                        } else if (LanguageUtils.isSpanish()
                                && info.getEs_ES() != null) {
                            images = info.getEs_ES();
                        } else if (LanguageUtils.isKorean()
                                && info.getKo_KP() != null) {
                            images = info.getKo_KP();
                        } else if (LanguageUtils.isJapanese()
                                && info.getJa_JP() != null) {
                            images = info.getJa_JP();
                        } else if (LanguageUtils.isPersian()
                                && info.getFa_IR() != null) {
                            images = info.getFa_IR();
                        } else if (LanguageUtils.isArabic()
                                && info.getAr_AE() != null) {
                            images = info.getAr_AE();
                        } else if (LanguageUtils.isFrench()
                                && info.getFr_FR() != null) {
                            images = info.getFr_FR();
                        } else if (LanguageUtils.isPortuguese()
                                && info.getPt_PT() != null) {
                            images = info.getPt_PT();
                        } else if (LanguageUtils.isGerman()
                                && info.getDe_DE() != null) {
                            images = info.getDe_DE();
                        } else if (LanguageUtils.isVietnamese()
                                && info.getVi_VN() != null) {
                            images = info.getVi_VN();
                        } else if (LanguageUtils.isTurkish()
                                && info.getTr_TR() != null) {
                            images = info.getTr_TR();
                        } else if (LanguageUtils.isIndonesian()
                                && info.getIn_ID() != null) {
                            images = info.getIn_ID();
                        } else if (LanguageUtils.isThai()
                                && info.getTh_TH() != null) {
                            images = info.getTh_TH();
                        } else {
                            images = info.getEn_US();
                        }
                        return images;
                    }

                    @Override
                    public void onError(ResponseError error) {
                        // Shows the server's error message as a toast.
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        activity.dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(HttpResult<ReferShareImageInfo> result) {
                        // Whenever the dialog calls its listener with a url and a link url, a new
                        // ReferPopupWindow is bound to them and shown under the activity's decor
                        // view. referCode is passed to setSelectedId, and the images come from
                        // getLocalizedImages.
                        ImageBannerDialog dialog = new ImageBannerDialog(activity);
                        dialog.setListener((url, linkUrl) -> {
                            com.quarenia.trade.widget.popupwindow.ReferPopupWindow popUpWindow = new com.quarenia.trade.widget.popupwindow.ReferPopupWindow(activity);
                            popUpWindow.bind(url, linkUrl);
                            popUpWindow.setBackgroundColor(AppContextHolder.getContext().getColor(R.color.colorRed));
                            // 加载到 Activity DecorView 中呈现
                            popUpWindow.showAsDropDown(activity.getWindow().getDecorView());
                        });
                        dialog.setSelectedId(referCode);
                        dialog.setImages(getLocalizedImages(result.getData()));
                        dialog.show();
                    }
                }
        );
    }
}
