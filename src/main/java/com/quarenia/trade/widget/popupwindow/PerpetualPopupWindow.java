/*
 * Shows a full-screen card for one perpetual position and shares a snapshot of it as an image.
 * createContentView inflates the layout, binds the annotated fields, makes a touch on the outer
 * frame dismiss the popup, and schedules sharePosition 100 ms later. bind() fills the card from
 * the position, the market's precision and the latest perpetual state held by TradeDataStore, then
 * sizes the card from the chosen background. sharePosition draws the card into a bitmap, writes it
 * as a PNG under the app's files directory and opens a share chooser, so the image holds whatever
 * bind() has set by the time the delayed call runs.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarenia.trade.R;
import com.quarenia.trade.datamanager.TradeDataStore;
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.model.perpetual.PerpetualPosition;
import com.quarenia.trade.model.perpetual.PerpetualStateData;
import com.quarenia.trade.utils.QrCodeUtil;
import com.quarenia.trade.utils.DensityUtils;
import com.quarenia.trade.utils.ShareUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.PerpetualMarketUtils;
import com.quarenia.trade.widget.DigitalFontTextView;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.BasePopupWindow;

public class PerpetualPopupWindow extends BasePopupWindow {

    /**
     * Set by ButterKnife.bind in createContentView through the generated binding; the fields are
     * package-private so that binding can write them.
     */
    @BindView(R.id.fl_popup_window)
    FrameLayout mFlPopupWindow;
    @BindView(R.id.rl_position_content)
    FrameLayout mRlPositionContent;
    @BindView(R.id.ll_content)
    LinearLayout mLlContent;
    @BindView(R.id.tv_position_side)
    TextView mTvPositionSide;
    @BindView(R.id.tv_position_rate)
    DigitalFontTextView mTvPositionRate;
    @BindView(R.id.tv_position_rate_percent)
    TextView mTvPositionRatePercent;
    @BindView(R.id.tv_slogan)
    TextView mTvSlogan;
    @BindView(R.id.tv_share_market)
    TextView mTvShareMarket;
    @BindView(R.id.tv_latest_price)
    TextView mTvLatestPrice;
    @BindView(R.id.tv_average_price)
    TextView mTvAveragePrice;
    @BindView(R.id.iv_qr_code)
    ImageView mIvQRCode;

    public PerpetualPopupWindow(Context context) {
        // Both dimensions are MATCH_PARENT, so the popup covers the screen and the outer frame
        // receives touches around the card.
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected View createContentView(Context context) {
        View root = View.inflate(context, R.layout.popup_window_perpetual, null);

        // Binding must happen before mFlPopupWindow is used on the next line, because the fields
        // are null until then.
        ButterKnife.bind(this, root);

        // Returning true consumes the event, so the first touch that reaches the outer frame
        // closes the popup.
        mFlPopupWindow.setOnTouchListener((View view, MotionEvent motionEvent) -> {
            dismiss();
            return true;
        });

        // share once the content has been laid out
        root.postDelayed(this::sharePosition, 100);

        return root;
    }

    /**
     * Expects the popup's views to be bound already. The QR code encodes the refer link built from
     * the short link and is drawn 44 dp square.
     */
    public void bind(PerpetualPosition position, String shortLinkFromQrCode) {
        Bitmap qrCode = QrCodeUtil.createQrCode(ShareUtils.getReferLink(context, shortLinkFromQrCode),
                DensityUtils.dp2px(44.0F), DensityUtils.dp2px(44.0F));
        mIvQRCode.setImageBitmap(qrCode);

        // Side 2 is long (red) and side 1 is short (green), as in the positions list. Any other
        // value leaves the side label as the layout defines it.
        if (position.getSide() == 2) {
            mTvPositionSide.setText(context.getString(R.string.long_symbol));
            mTvPositionSide.setBackgroundResource(R.drawable.shape_red_radius_6);
            mTvPositionSide.setTextColor(context.getResources().getColor(R.color.red));
        } else if (position.getSide() == 1) {
            mTvPositionSide.setText(context.getString(R.string.short_symbol));
            mTvPositionSide.setBackgroundResource(R.drawable.shape_green_radius_6);
            mTvPositionSide.setTextColor(context.getResources().getColor(R.color.green));
        }

        // When the market is not found, prices fall back to 4 decimal places and the profit ratio
        // is not computed.
        PerpetualMarketInfo market = PerpetualMarketUtils.getMarketByName(position.getMarket());
        int moneyPrec = 4;
        if (market != null) {
            moneyPrec = market.getMoneyPrec();
        }

        // With no cached state for this market, the ratio, its colours, the slogan and the latest
        // price all stay as the layout defines them.
        PerpetualStateData state = TradeDataStore.getInstance().getPerpetualState(position.getMarket());
        if (state != null) {
            String signPrice = state.getSignPrice();
            if (market != null && !StringUtils.isNullString(signPrice)) {
                String amountRatio = PerpetualMarketUtils.calcAmountRatio(market.getType(),
                        position.getSide(), position.getAmount(), market.getMultiplier(), position.getOpenPrice(),
                        position.getOpenVal(), signPrice, position.getLeverage());
                // A zero ratio counts as profit: a signum of 0 passes the >= 0 test, so the card
                // shows the profit background and green text.
                boolean profit = DecimalUtils.signumString(amountRatio) >= 0;

                if (profit) {
                    mLlContent.setBackgroundResource(R.drawable.ic_perpetual_profit_bg);
                    mTvPositionRate.setTextColor(context.getResources().getColor(R.color.green));
                    mTvPositionRatePercent.setTextColor(context.getResources().getColor(R.color.green));
                    mTvSlogan.setText(context.getString(R.string.share_slogan_profit));
                } else {
                    mLlContent.setBackgroundResource(R.drawable.ic_perpetual_loss_bg);
                    mTvPositionRate.setTextColor(context.getResources().getColor(R.color.red));
                    mTvPositionRatePercent.setTextColor(context.getResources().getColor(R.color.red));
                    mTvSlogan.setText(context.getString(R.string.share_slogan_loss));
                }
                mTvPositionRate.setText(amountRatio);
            }
            mTvLatestPrice.setText(DecimalUtils.setScaleDown(state.getLast(), moneyPrec));
        }

        mTvShareMarket.setText(position.getMarket());
        mTvAveragePrice.setText(DecimalUtils.setScaleDown(position.getOpenPrice(), moneyPrec));

        // Must follow the background choice above, since the card's height is derived from that
        // drawable's intrinsic size.
        adjustContentSize();
    }

    /**
     * Sets the outer content to 80% of the screen width and scales the inner card's height to keep
     * the background's aspect ratio. For example, on a 1080 px wide screen the width is 864 px,
     * and a 600 × 900 background gives a height of 864 × 900 / 600 = 1296 px.
     */
    private void adjustContentSize() {
        Drawable drawable = mLlContent.getBackground();
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        ViewGroup.LayoutParams paramsAsset = mRlPositionContent.getLayoutParams();
        paramsAsset.width = (int) (0.8f * DensityUtils.getScreenWidth(context));
        mRlPositionContent.setLayoutParams(paramsAsset);

        // keep the background's aspect ratio
        ViewGroup.LayoutParams paramsWallet = mLlContent.getLayoutParams();
        paramsWallet.width = (int) (0.8f * DensityUtils.getScreenWidth(context));
        paramsWallet.height = (int) ((float) (paramsWallet.width * height) / width);
        mLlContent.setLayoutParams(paramsWallet);
    }

    private void sharePosition() {
        // The drawing cache renders the laid-out card into a bitmap; it is freed with
        // destroyDrawingCache once the PNG is written.
        mRlPositionContent.setDrawingCacheEnabled(true);
        mRlPositionContent.buildDrawingCache();
        Bitmap bitmap = mRlPositionContent.getDrawingCache();

        File dataFileDir = context.getFilesDir();
        File destDir = new File(dataFileDir.getPath() + "/positionShare");

        // mkdir creates only this last directory; its parent is the app's own files directory.
        if (!destDir.exists()) {
            destDir.mkdir();
        }
        // The file name is the current time in milliseconds, so shares made at different moments
        // write separate files.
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

        mRlPositionContent.destroyDrawingCache();

        Intent userExportIntent = new Intent(android.content.Intent.ACTION_SEND);
        userExportIntent.putExtra(Intent.EXTRA_STREAM, ShareUtils.getFileUri(context, file));
        userExportIntent.setType("image/*");
        Intent intentPick = Intent.createChooser(userExportIntent, "");
        if (userExportIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intentPick);
        }
    }
}
