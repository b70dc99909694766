/*
 * Shows a full-screen referral card with a remote image and a QR code, then shares a snapshot of
 * the card as an image. createContentView binds the views, sizes the card and makes a touch on the
 * outer frame dismiss the popup. bind() draws the QR code and starts a Glide load. Whether the
 * image arrives or fails, shareAfterLayout waits for the next draw pass, and then shareImage
 * writes the card as a PNG under the app's files directory and opens a share chooser. So the share
 * begins only after bind() is called.
 */
package com.quarenia.trade.widget.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.quarenia.trade.R;
import com.quarenia.trade.modules.GlideApp;
import com.quarenia.trade.utils.QrCodeUtil;
import com.quarenia.trade.utils.DensityUtils;
import com.quarenia.trade.utils.ShareUtils;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.BasePopupWindow;

public class ReferPopupWindow extends BasePopupWindow {

    @BindView(R.id.fl_popup_window)
    FrameLayout mFlPopupWindow;
    @BindView(R.id.fl_content)
    FrameLayout mFlContent;
    @BindView(R.id.iv_share_image)
    ImageView mIvShareImage;
    @BindView(R.id.iv_qr_code)
    ImageView mIvQRCode;

    public ReferPopupWindow(Context context) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected View createContentView(Context context) {
        View root = View.inflate(context, R.layout.popup_window_refer, null);

        ButterKnife.bind(this, root);

        // The width is set before the first layout pass, so the card is measured at 80% of the
        // screen from the start.
        adjustContentWidth();

        mFlPopupWindow.setOnTouchListener((View view, MotionEvent motionEvent) -> {
            dismiss();
            return true;
        });

        // sharing starts from bind() once the refer image has loaded (or failed to) and the content
        // has been laid out

        return root;
    }

    /**
     * Requires the views bound in createContentView. The QR code is 40 dp square and encodes the
     * refer link built from the short link.
     */
    public void bind(String imageUrl, String shortLinkFromQrCode) {
        Bitmap qrCode = QrCodeUtil.createQrCode(ShareUtils.getReferLink(context, shortLinkFromQrCode),
                DensityUtils.dp2px(40.0F), DensityUtils.dp2px(40.0F));
        mIvQRCode.setImageBitmap(qrCode);

        GlideApp.with(context).load(imageUrl).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                        boolean isFirstResource) {
                // the card is shared without the image, as it can't be had
                shareAfterLayout();
                // Returning false lets Glide go on to apply its own failure handling to the target
                // view.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                shareAfterLayout();
                // Returning false lets Glide put the drawable into mIvShareImage. The listener
                // runs before that happens, which is why sharing waits for a later draw.
                return false;
            }
        }).into(mIvShareImage);
    }

    /**
     * Registers a one-shot pre-draw listener that removes itself on the first pass, so each call
     * leads to one share. It posts shareImage so the capture runs after that frame is drawn with
     * the new image.
     */
    private void shareAfterLayout() {
        mFlContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mFlContent.getViewTreeObserver().removeOnPreDrawListener(this);
                mFlContent.post(ReferPopupWindow.this::shareImage);
                return true;
            }
        });
        // invalidate requests a draw, so the pre-draw listener fires even when nothing else
        // changes the view.
        mFlContent.invalidate();
    }

    /**
     * Only the width is set, to 80% of the screen width; the height comes from the layout.
     */
    private void adjustContentWidth() {
        ViewGroup.LayoutParams paramsWallet = mFlContent.getLayoutParams();
        paramsWallet.width = (int) (0.8f * DensityUtils.getScreenWidth(context));
        mFlContent.setLayoutParams(paramsWallet);
    }

    private void shareImage() {
        // Renders the card into the drawing cache bitmap, which destroyDrawingCache releases after
        // the PNG is written.
        mFlContent.setDrawingCacheEnabled(true);
        mFlContent.buildDrawingCache();
        Bitmap bitmap = mFlContent.getDrawingCache();

        File dataFileDir = context.getFilesDir();
        File destDir = new File(dataFileDir.getPath() + "/referShare");

        if (!destDir.exists()) {
            destDir.mkdir();
        }
        // Timestamped file name under files/referShare, so shares made at different moments keep
        // separate files.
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

        mFlContent.destroyDrawingCache();

        Intent userExportIntent = new Intent(android.content.Intent.ACTION_SEND);
        userExportIntent.putExtra(Intent.EXTRA_STREAM, ShareUtils.getFileUri(context, file));
        userExportIntent.setType("image/*");
        Intent intentPick = Intent.createChooser(userExportIntent, "");
        if (userExportIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intentPick);
        }
    }
}
