/*
 * Switches a bidding row between an idle look and an active-bidding look, and runs a countdown
 * that can revert it. reset shows the idle state and clears showing. showBidding sets showing and
 * wires the bid button to a bid dialog. startCountdown keeps one CountDownTimer at a time, and its
 * onFinish calls reset(0) only while the activity is alive and the row is bidding. cancelCountdown
 * stops that pending reset.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.dialog.DialogUtils;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.utils.ActivityUtils;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.LogUtils;
import com.quarenia.trade.widget.TextWithDrawableView;

public class BiddingWrapper {
    private final TextView nameView;
    private final TextView hintView;
    private final TextView timeView;
    private final TextWithDrawableView bidButton;
    private final View divider;
    private final RelativeLayout container;
    private final ImageView iconView;
    private final Activity activity;
    /**
     * startCountdown cancels any prior timer before replacing it, and cancelCountdown nulls it, so
     * at most one runs.
     */
    private CountDownTimer countDownTimer;
    /**
     * True only from showBidding until the next reset; onFinish reads it to decide whether to
     * revert the row.
     */
    private boolean showing = false;

    public BiddingWrapper(Activity activity, View root) {
        this.activity = activity;

        nameView = root.findViewById(R.id.name_text_view);
        hintView = root.findViewById(R.id.hint_text_view);
        timeView = root.findViewById(R.id.time_text_view);
        bidButton = root.findViewById(R.id.bid_text_view);
        divider = root.findViewById(R.id.divider);
        container = root.findViewById(R.id.content_view);
        iconView = root.findViewById(R.id.logo_image_view);
    }

    // A mode of 0 hides the divider, time and bid views; any other value shows them.
    public void reset(int mode) {
        showing = false;

        nameView.setText("");
        hintView.setText("");
        container.setClickable(true);
        iconView.setImageResource(R.drawable.ico_circle_default);

        bidButton.setText(R.string.bid);
        bidButton.setDrawableEnd(null);

        int visibility = View.VISIBLE;
        if (mode == 0) {
            visibility = View.GONE;
        }
        divider.setVisibility(visibility);
        timeView.setVisibility(visibility);
        bidButton.setVisibility(visibility);
        // With the listener dropped, a row reset after bidding no longer opens the bid dialog.
        bidButton.setOnClickListener(null);
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Only the two texts change; showing, visibility and click handling keep whatever state they
     * had.
     */
    public void showName(String name) {
        nameView.setText(name);
        hintView.setText(R.string.bidding_already_started);
    }

    public void showBidding(String name, MarketInfoItem marketInfoItem) {
        showing = true;

        container.setClickable(false);
        // A resource id of 0 clears the icon instead of loading a drawable.
        iconView.setImageResource(0);

        nameView.setTextColor(activity.getResources().getColor(R.color.kColorPrimary));
        nameView.setText(name);
        hintView.setText(R.string.bidding_already_started);

        // INVISIBLE keeps the time view's space in the layout, unlike the GONE that reset(0) uses.
        timeView.setVisibility(View.INVISIBLE);
        bidButton.setVisibility(View.VISIBLE);

        bidButton.setText(R.string.bid_right_now);
        Drawable iconDrawable = ContextCompat.getDrawable(activity, R.drawable.ic_arrow_right);
        bidButton.setDrawableEnd(iconDrawable);

        divider.setVisibility(View.VISIBLE);
        // The lambda captures marketInfoItem, so the dialog opens for the item passed in this
        // call.
        bidButton.setOnClickListener((view) -> DialogUtils.showBidDialog(activity, marketInfoItem));
    }

    public void startCountdown(long millisInFuture) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // Ticks every 1000 ms; e.g. startCountdown(5000) logs about once a second, then calls
        // onFinish after about five seconds.
        countDownTimer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long l) {
                final String TAG = "BiddingWrapper";
                // l is the remaining time in ms, and integer division passes whole seconds to the
                // formatter, e.g. 4999 becomes 4.
                LogUtils.debug(TAG, "onTick: " + DateUtils.format(l / 1000, "HH:mm:ss"));
            }

            @Override
            public void onFinish() {
                final String TAG = "BiddingWrapper";
                LogUtils.debug(TAG, "onFinish: ");

                // The timer is not tied to the activity's lifecycle, so views are touched only
                // while the activity is still alive.
                if (!ActivityUtils.isActivityAlive(activity)) {
                    return;
                }

                boolean isShowing = isShowing();
                LogUtils.debug(TAG, "isShowing: " + isShowing);

                if (isShowing) {
                    // A row that never entered bidding is left as it is when the timer ends.
                    reset(0);
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * If this runs before the timer ends, onFinish never fires and the row keeps its current
     * state.
     */
    public void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
