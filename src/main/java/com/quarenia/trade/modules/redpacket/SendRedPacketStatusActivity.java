/*
 * Shows the state of one sent red packet, whose id arrives through start. When data loads, the
 * screen fetches the packet info from the server. showRedPacketStatus then picks which panels and
 * action rows are visible from the status string, fills in the email and amount texts, and for
 * passed, finished or expired packets draws a QR code of the share link. The action buttons cancel
 * the packet, resend the confirmation email, reload, share a PNG snapshot of the detail panel, or
 * copy the share link. Each request shows the loading indicator, runs on the io scheduler,
 * delivers on the main thread and is disposed when the activity is destroyed.
 */
package com.quarenia.trade.modules.redpacket;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.model.redpacket.RedPacketInfo;
import com.quarenia.trade.model.redpacket.ResendEmailBody;
import com.quarenia.trade.utils.DensityUtils;
import com.quarenia.trade.utils.LanguageUtils;
import com.quarenia.trade.utils.QrCodeUtil;
import com.quarenia.trade.utils.ShareUtils;
import com.quarenia.trade.utils.StatusBarUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;

import java.io.File;
import java.io.FileOutputStream;

import com.trello.rxlifecycle2.android.ActivityEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.UrlConstants;

public class SendRedPacketStatusActivity extends BaseActivity {

  /**
   * Root of the detail area; onShareImageClick draws this whole view into the shared image.
   */
  @BindView(R.id.ll_red_packet_detail)
  LinearLayout mLlRedPacketDetail;
  @BindView(R.id.tv_has_sent_email)
  TextView mTvHasSentEmail;
  @BindView(R.id.tv_goto_receive)
  TextView mTvGotoReceive;
  @BindView(R.id.ll_confirm_email)
  LinearLayout mLlConfirmEmail;
  @BindView(R.id.tv_confirm_email)
  TextView mTvConfirmEmail;
  @BindView(R.id.ll_review)
  LinearLayout mLlReview;
  @BindView(R.id.tv_review_description_one)
  TextView mTvReviewDescriptionOne;
  @BindView(R.id.tv_review_description_two)
  TextView mTvReviewDescriptionTwo;
  @BindView(R.id.ll_cancel)
  LinearLayout mLlCancel;
  @BindView(R.id.ll_qr_code)
  LinearLayout mLlQRCode;
  @BindView(R.id.iv_qr_code)
  ImageView mIvQRCode;
  @BindView(R.id.ll_confirm_operation)
  LinearLayout mLlConfirmOperation;
  @BindView(R.id.tv_cancel)
  TextView mTvCancel;
  @BindView(R.id.tv_resend_email)
  TextView mTvResendEmail;
  @BindView(R.id.tv_refresh)
  TextView mTvRefresh;
  @BindView(R.id.ll_share_operation)
  LinearLayout mLlShareOperation;
  @BindView(R.id.tv_share_image)
  TextView mTvShareImage;
  @BindView(R.id.tv_share_link)
  TextView mTvShareLink;
  @BindView(R.id.tv_tips)
  TextView mTvTips;

  /**
   * Read from the "red_packet_id" extra in handleIntent. Every request, the QR code and the copied
   * link are built from it.
   */
  private String redPacketId;
  /**
   * Last packet info returned by the server. It is null until a load succeeds and is replaced on
   * each successful reload.
   */
  private RedPacketInfo redPacketInfo;

  /**
   * Entry point for other screens. The extra key here must match the one read in handleIntent.
   */
  public static void start(Context context, String redPacketId) {
    Intent intent = new Intent(context, SendRedPacketStatusActivity.class);
    intent.putExtra("red_packet_id", redPacketId);
    context.startActivity(intent);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_send_red_packet_status;
  }

  @Override
  protected int getTitleResId() {
    return R.string.send_red_packet;
  }

  @Override
  protected void handleIntent(Intent intent) {
    super.handleIntent(intent);
    redPacketId = intent.getStringExtra("red_packet_id");
  }

  @Override
  protected void initViews() {
    super.initViews();
    StatusBarUtils.setStatusBar(this);
    // Tints the status bar with the screen's purple after the plain setStatusBar call above.
    StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.colorPurple), 0);
  }

  @Override
  protected void initData() {
    super.initData();
    // The first fetch happens here and uses the id already taken from the intent.
    loadRedPacketInfo();
  }

  private void loadRedPacketInfo() {

    showLoading();
    // onSuccess updates views, so delivery is moved to the main thread. Binding to DESTROY
    // disposes the subscription, so no callback reaches a destroyed activity.
    HttpClient.getInstance().getApi().fetchRedPacketInfo(redPacketId, null)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(new HttpCallback<HttpResult<RedPacketInfo>>() {
          @Override
          public void onSuccess(HttpResult<RedPacketInfo> result) {
            // Stored before rendering because showRedPacketStatus reads the field, not the result
            // argument.
            redPacketInfo = result.getData();
            showRedPacketStatus();
          }

          @Override
          public void onError(ResponseError error) {
            // A failure only shows the message; the previous redPacketInfo and panels stay as they
            // were.
            ToastUtils.show(error.getMessage());
          }

          @Override
          public void onFinish() {
            // The loading indicator shown at the start of the request is cleared here.
            hideLoading();
          }
        });
  }

  /**
   * Wraps value in an HTML font tag for Html.fromHtml. For example, ("12.5", "#FFFFFF") gives
   * <font color='#FFFFFF'>12.5</font>. If StringUtils.isNullString is true for either argument,
   * the result is "", so that slot in the text is left blank.
   */
  private String colorize(String value, String color) {
    if (StringUtils.isNullString(value)) {
      return "";
    }
    if (StringUtils.isNullString(color)) {
      return "";
    }
    return "<font color='" + color + "'>" + value + "</font>";
  }

  /**
   * Each recognized status sets all six panels at once (four content panels and two action rows),
   * so nothing from an earlier render stays visible. Any other status changes no visibility or tip
   * text and leaves the screen as it was.
   */
  private void showRedPacketStatus() {
    // Returns without rendering if there is no response data or no packet info inside it.
    if (redPacketInfo == null) {
      return;
    }

    RedPacketInfo.PacketInfoBean packetInfo = redPacketInfo.getPacketInfo();
    if (packetInfo == null) {
      return;
    }

    String email = packetInfo.getEmail();
    packetInfo.getCount();
    String totalAmount = packetInfo.getTotal_amount();
    String coinType = packetInfo.getCoin_type();

    // The sent-to email and the receive hint are filled for every status, before the branch below.
    mTvHasSentEmail.setText(getString(R.string.has_sent_mail_to_email_please_confirm, email));
    // Only the amount is wrapped in a white font tag; the coin type goes in as plain text.
    // fromHtml turns the tag into styled text.
    mTvGotoReceive
        .setText(Html.fromHtml(getString(R.string.goto_receive_hint,
            colorize(totalAmount, "#FFFFFF"), coinType)));

    String status = packetInfo.getStatus();

    // Awaiting email confirmation: shows the address from UserSession.getOriginEmail along with
    // the cancel, resend and refresh row.
    if ("create".equals(status)) {
      mLlConfirmEmail.setVisibility(View.VISIBLE);
      mLlCancel.setVisibility(View.GONE);
      mLlReview.setVisibility(View.GONE);
      mLlQRCode.setVisibility(View.GONE);

      mLlConfirmOperation.setVisibility(View.VISIBLE);
      mLlShareOperation.setVisibility(View.GONE);

      mTvConfirmEmail.setText(UserSession.getOriginEmail());

      mTvTips.setText(getString(R.string.cancel_send_red_packet_is_not_allowed));
    } else if ("cancel".equals(status) ||
        "fail".equals(status)) {
      mLlConfirmEmail.setVisibility(View.GONE);
      mLlCancel.setVisibility(View.VISIBLE);
      mLlReview.setVisibility(View.GONE);
      mLlQRCode.setVisibility(View.GONE);

      mLlConfirmOperation.setVisibility(View.GONE);
      mLlShareOperation.setVisibility(View.GONE);

      mTvTips.setText("");
    } else if ("risk".equals(status)) {
      mLlConfirmEmail.setVisibility(View.GONE);
      mLlCancel.setVisibility(View.GONE);
      mLlReview.setVisibility(View.VISIBLE);
      mLlQRCode.setVisibility(View.GONE);

      mLlConfirmOperation.setVisibility(View.GONE);
      mLlShareOperation.setVisibility(View.GONE);

      mTvReviewDescriptionOne.setText(getString(R.string.red_packet_risk_hint_one));
      mTvReviewDescriptionTwo.setText(getString(R.string.red_packet_risk_hint_two));

      mTvTips.setText(getString(R.string.red_packet_risk_edit_is_not_allowed));
    } else if ("risk_cancel".equals(status)) {
      mLlConfirmEmail.setVisibility(View.GONE);
      mLlCancel.setVisibility(View.GONE);
      mLlReview.setVisibility(View.VISIBLE);
      mLlQRCode.setVisibility(View.GONE);

      mLlConfirmOperation.setVisibility(View.GONE);
      mLlShareOperation.setVisibility(View.GONE);

      mTvReviewDescriptionOne.setText(getString(R.string.red_packet_has_been_cancel));
      mTvReviewDescriptionTwo.setText(getString(R.string.red_packet_refund_hint));

      mTvTips.setText(getString(R.string.red_packet_can_not_use_due_to_risk_control));
    } else if ("pass".equals(status) ||
        "finish".equals(status) ||
        "expired".equals(status)) {
      mLlConfirmEmail.setVisibility(View.GONE);
      mLlCancel.setVisibility(View.GONE);
      mLlReview.setVisibility(View.GONE);
      mLlQRCode.setVisibility(View.VISIBLE);

      mLlConfirmOperation.setVisibility(View.GONE);
      mLlShareOperation.setVisibility(View.VISIBLE);

      // The QR code holds the same link that onShareLinkClick copies. For example, id "abc" with
      // locale key "en" gives RED_PACKET_URL + "abc&lang=en", drawn into a square of 130 dp
      // converted to pixels.
      Bitmap bitmap = QrCodeUtil
          .createQrCode(UrlConstants.RED_PACKET_URL + redPacketId + getLangQuery(),
              DensityUtils.dp2px(130.0F), DensityUtils.dp2px(130.0F));
      mIvQRCode.setImageBitmap(bitmap);

      mTvTips.setText(getString(R.string.remain_red_packet_can_refund_when_expired));
    }
  }

  private String getLangQuery() {
    // Builds the language parameter added to share links, for example "&lang=" followed by the
    // current locale key.
    return "&lang=" + LanguageUtils.getLocaleKey();
  }

  /**
   * On success it shows a toast and reloads the info, so the panels follow the status the server
   * now reports instead of being changed locally.
   */
  public void cancelRedPacket() {
    showLoading();
    HttpClient.getInstance().getApi().cancelSendRedPacket(redPacketId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(new HttpCallback<HttpResult>() {
          @Override
          public void onSuccess(HttpResult result) {
            ToastUtils.show(getString(R.string.cancel_successfully));
            loadRedPacketInfo();
          }

          @Override
          public void onError(ResponseError error) {
            ToastUtils.show(error.getMessage());
          }

          @Override
          public void onFinish() {
            hideLoading();
          }
        });
  }

  @OnClick(R.id.tv_cancel)
  public void onCancelClick() {
    cancelRedPacket();
  }

  public void resendEmail() {
    showLoading();
    // The request body carries only the packet id. On success it only shows a toast; the displayed
    // status is not reloaded here.
    HttpClient.getInstance().getApi().resendEmail(new ResendEmailBody(redPacketId))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(new HttpCallback<HttpResult>() {
          @Override
          public void onSuccess(HttpResult result) {
            ToastUtils.show(getString(R.string.has_send_confirm_mail_again));
          }

          @Override
          public void onError(ResponseError error) {
            ToastUtils.show(error.getMessage());
          }

          @Override
          public void onFinish() {
            hideLoading();
          }
        });
  }

  @OnClick(R.id.tv_refresh)
  public void onRefreshClick() {
    // Runs the same fetch as the first load, re-rendering every panel from the fresh response.
    loadRedPacketInfo();
  }

  @OnClick(R.id.tv_resend_email)
  public void onResendEmailClick() {
    resendEmail();
  }

  @OnClick(R.id.tv_share_image)
  public void onShareImageClick() {
    // Snapshot the red packet detail view into a PNG and share it
    mLlRedPacketDetail.setDrawingCacheEnabled(true);
    // The drawing cache must be enabled and built before getDrawingCache returns the view's
    // current pixels.
    mLlRedPacketDetail.buildDrawingCache();
    Bitmap bitmap = mLlRedPacketDetail.getDrawingCache();
    File filesDir = getFilesDir();
    // Images are written under the app's private files directory, in a redPacketShare folder that
    // is created on first use.
    File shareImageFile = new File(filesDir.getPath() + "/redPacketShare");
    if (!shareImageFile.exists()) {
      shareImageFile.mkdir();
    }
    FileOutputStream fos;
    // The file is named after the current time in milliseconds, so each share writes a new file
    // instead of overwriting the last one.
    String picPath = shareImageFile.getPath() + "/" + System.currentTimeMillis() + ".png";
    File file = new File(picPath);
    try {
      fos = new FileOutputStream(file);
      // PNG is lossless, so the quality value of 100 has no effect on the output.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
      fos.flush();
      fos.close();
    } catch (Exception e) {
      e.printStackTrace();
    }

    // The cache is released after writing, so the next snapshot is rebuilt from the current
    // layout.
    mLlRedPacketDetail.destroyDrawingCache();

    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    // The saved file is handed to the receiving app through the URI from ShareUtils.getFileUri
    // rather than as a raw path.
    shareIntent.putExtra(Intent.EXTRA_STREAM, ShareUtils.getFileUri(this, file));
    shareIntent.setType("image/*");
    Intent chooserIntent = Intent.createChooser(shareIntent, "");
    // The check runs on the inner send intent. If no app can handle it, the click does nothing and
    // no chooser appears.
    if (shareIntent.resolveActivity(getPackageManager()) != null) {
      startActivity(chooserIntent);
    }
  }

  @OnClick(R.id.tv_share_link)
  public void onShareLinkClick() {
    // Copies the same link that the QR code holds, with no clip label, then confirms with a toast.
    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(
        Context.CLIPBOARD_SERVICE);
    clipboardManager
        .setPrimaryClip(ClipData
            .newPlainText(null,
                UrlConstants.RED_PACKET_URL + redPacketId + getLangQuery()));
    ToastUtils.show(getString(R.string.copy_successfully));
  }

}
