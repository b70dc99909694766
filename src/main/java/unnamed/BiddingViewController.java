/*
 * Drives the bidding panel found in the given root view. bind shows the panel and sets the price,
 * and updateLastPrice refreshes it. startCountdown runs a one-second CountDownTimer that writes
 * the time left, and stop hides the panel and cancels the timer. Only one timer exists at a time,
 * because starting or stopping cancels the previous one. Any of the three views may be absent from
 * the layout, so each access checks for null.
 */
package unnamed;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.utils.ActivityUtils;

import java.text.DecimalFormat;

/**
 * The spot trade screen's bidding (call auction) panel: the matched price so far and the time
 * left until the market opens. TradeFragment binds it while a spot market is in bidding and stops
 * it when the market leaves that state or the screen switches to margin.
 */
public class BiddingViewController {
    private final Activity activity;
    /**
     * The two-digit pattern prints 5 as "05", while hours above 99 print in full, e.g. "123".
     */
    private final DecimalFormat formatter = new DecimalFormat("00");
    private final View container;
    private final TextView priceText;
    private final TextView countdownText;
    private CountDownTimer timer;
    private int marginMode;

    public BiddingViewController(Activity activity, View rootView) {
        this.activity = activity;
        // findViewById gives null when the layout lacks the id, and every method below tolerates
        // that.
        container = rootView.findViewById(R.id.layout_bidding);
        priceText = rootView.findViewById(R.id.bidding_price_text);
        countdownText = rootView.findViewById(R.id.bidding_countdown_text);
    }

    /**
     * Shows the panel for the market with the last matched price.
     */
    public void bind(String lastPrice, MarketInfoItem item) {
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }
        updateLastPrice(lastPrice);
    }

    public void updateLastPrice(String lastPrice) {
        if (priceText != null) {
            // A null price shows "--" instead of an empty text.
            priceText.setText(lastPrice == null ? "--" : lastPrice);
        }
    }

    public boolean isShowing() {
        // Returns false when the layout has no panel; INVISIBLE counts as not showing, just like
        // GONE.
        return container != null && container.getVisibility() == View.VISIBLE;
    }

    public void setMarginMode(int marginMode) {
        this.marginMode = marginMode;
    }

    /**
     * Counts down to the end of bidding as HH:mm:ss; the panel hides when the time is up.
     */
    public void startCountdown(long millis) {
        // The running timer is cancelled first, so a second call replaces the countdown instead of
        // leaving two timers writing the same text.
        cancelCountdown();
        // A time that is already up hides the panel at once, without starting a timer.
        if (millis <= 0) {
            stop();
            return;
        }
        timer = new CountDownTimer(millis, 1000L) {
            @Override
            public void onTick(long millsLeft) {
                // Worked example: 3,725,000 ms left gives hour 1, minute 62 % 60 = 2 and second
                // 3725 % 60 = 5, which shows "01:02:05".
                long hour = millsLeft / (60 * 60 * 1000);
                long minute = millsLeft / (60 * 1000) % 60;
                long second = millsLeft / 1000 % 60;
                if (countdownText != null) {
                    countdownText.setText(formatter.format(hour) + ":" + formatter.format(minute) + ":"
                            + formatter.format(second));
                }
            }

            @Override
            public void onFinish() {
                // The timer can fire after the screen has gone. When the activity is not alive,
                // the panel and the timer field are left as they are.
                if (!ActivityUtils.isActivityAlive(activity)) {
                    return;
                }
                stop();
            }
        };
        timer.start();
    }

    /**
     * Hides the panel and cancels the countdown.
     */
    public void stop() {
        cancelCountdown();
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    private void cancelCountdown() {
        if (timer != null) {
            timer.cancel();
            // Clearing the field makes later cancels do nothing until a new countdown starts.
            timer = null;
        }
    }
}
