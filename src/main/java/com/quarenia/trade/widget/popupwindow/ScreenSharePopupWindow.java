/*
 * Shows a full-screen card holding a caller-supplied image and a QR code, and shares a snapshot of
 * it. createContentView finds the views directly by id, sets the card and image widths to 80% of
 * the screen, makes a touch on the outer frame dismiss the popup and schedules shareScreenshot 100
 * ms later. setShareImage and setQrCode fill the card, so the snapshot holds whatever they have
 * set by the time the delayed call runs. Both use views found in createContentView.
 */
package com.quarenia.trade.widget.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quarenia.trade.R;
import com.quarenia.trade.utils.QrCodeUtil;
import com.quarenia.trade.utils.DensityUtils;
import com.quarenia.trade.utils.ShareUtils;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.BasePopupWindow;

public class ScreenSharePopupWindow extends BasePopupWindow {
    private Bitmap shareBitmap;

    private FrameLayout contentLayout;
    private ImageView shareImageView;
    private ImageView qrCodeView;

    public ScreenSharePopupWindow(Context context) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected View createContentView(Context context) {
        View root = View.inflate(context, R.layout.popup_window_screen_share, null);

        shareImageView = root.findViewById(R.id.iv_share_image);
        qrCodeView = root.findViewById(R.id.iv_qr_code);
        contentLayout = root.findViewById(R.id.fl_content);

        // Widths are set here so that setShareImage can read the image view's width when scaling
        // its height.
        adjustLayoutWidths();

        FrameLayout flPopupWindow = root.findViewById(R.id.fl_popup_window);
        // Returning true consumes the touch, so any touch that reaches the outer frame closes the
        // popup.
        flPopupWindow.setOnTouchListener((View view, MotionEvent motionEvent) -> {
            dismiss();
            return true;
        });

        // share once the content has been laid out
        root.postDelayed(this::shareScreenshot, 100);

        return root;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (shareBitmap != null) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
    }

    public void setShareImage(Bitmap bitmap) {
        // The height is computed in a task posted to the view's queue, while the bitmap is set
        // immediately below.
        shareImageView.post(() -> {
            // scale the height to keep the bitmap's aspect ratio
            ViewGroup.LayoutParams layoutParams = shareImageView.getLayoutParams();
            // The width here is the 80% screen width set by adjustLayoutWidths. For example, 864
            // px with a 1080 × 1920 bitmap gives 864 × 1920 / 1080 = 1536 px.
            layoutParams.height = (int) ((float) (layoutParams.width * bitmap.getHeight()) / bitmap.getWidth());
            shareImageView.setLayoutParams(layoutParams);
        });
        shareImageView.setImageBitmap(bitmap);
    }

    public void setQrCode(String shortLinkFromQrCode) {
        // The QR code is 40 dp square and encodes the refer link built from the given short link.
        Bitmap qrCode = QrCodeUtil.createQrCode(ShareUtils.getReferLink(context, shortLinkFromQrCode),
                DensityUtils.dp2px(40.0F), DensityUtils.dp2px(40.0F));
        qrCodeView.setImageBitmap(qrCode);
    }

    private void adjustLayoutWidths() {
        ViewGroup.LayoutParams paramsWallet = contentLayout.getLayoutParams();
        paramsWallet.width = (int) (0.8f * DensityUtils.getScreenWidth(context));
        contentLayout.setLayoutParams(paramsWallet);

        ViewGroup.LayoutParams paramsImage = shareImageView.getLayoutParams();
        paramsImage.width = (int) (0.8f * DensityUtils.getScreenWidth(context));
        shareImageView.setLayoutParams(paramsImage);
    }

    private void shareScreenshot() {
        // Renders the card into the drawing cache. The bitmap is written as a PNG under
        // files/screenShare, and the cache is destroyed afterwards.
        contentLayout.setDrawingCacheEnabled(true);
        contentLayout.buildDrawingCache();
        Bitmap bitmap = contentLayout.getDrawingCache();

        File dataFileDir = context.getFilesDir();
        File destDir = new File(dataFileDir.getPath() + "/screenShare");

        if (!destDir.exists()) {
            destDir.mkdir();
        }
        String path = destDir.getPath() + "/" + System.currentTimeMillis() + ".png";
        File file = new File(path);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        contentLayout.destroyDrawingCache();

        Intent userExportIntent = new Intent(android.content.Intent.ACTION_SEND);
        userExportIntent.putExtra(Intent.EXTRA_STREAM, ShareUtils.getFileUri(context, file));
        userExportIntent.setType("image/*");
        Intent intentPick = Intent.createChooser(userExportIntent, "");
        if (userExportIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intentPick);
        }
    }
}
