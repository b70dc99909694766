/*
 * Drives a countdown panel inside an existing view tree. show makes the panel visible, prints the
 * end time as a date and starts a one-second CountDownTimer that splits the remaining time into
 * day, hour, minute and second fields. At most one timer is alive at a time, held in timer; hide
 * and cancelCountdown stop it, and on finishing the timer hides the panel itself if the activity
 * is still alive.
 */
package unnamed;

import com.quarenia.trade.R;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.utils.ActivityUtils;
import com.quarenia.trade.utils.DateUtils;

import java.text.DecimalFormat;

public class MarketCountdownView {
    private final Activity activity;
    private final DecimalFormat formatter;

    private final LinearLayout container;
    private final TextView dateText;
    private final TextView dayText;
    private final TextView hourText;
    private final TextView minuteText;
    private final TextView secondText;
    private CountDownTimer timer;

    public MarketCountdownView(Activity activity, View rootView) {
        this.activity = activity;
        // The "00" pattern pads each field to two digits, so 5 shows as 05; values of 100 or more
        // keep all their digits.
        this.formatter = new DecimalFormat("00");

        container = rootView.findViewById(R.id.layout_countdown);
        dateText = rootView.findViewById(R.id.date_text);
        dayText = rootView.findViewById(R.id.day_text);
        hourText = rootView.findViewById(R.id.hour_text);
        minuteText = rootView.findViewById(R.id.minute_text);
        secondText = rootView.findViewById(R.id.second_text);
    }

    public void hide() {
        container.setVisibility(View.GONE);
        cancelCountdown();
    }

    public void show(MarketInfoItem marketInfo) {
        container.setVisibility(View.VISIBLE);

        long endTime = marketInfo.getCountdownEndTime();
        String date = DateUtils.format(endTime, "yyyy-MM-dd\nHH:mm:ss");
        dateText.setText(date);

        // The gap to the end time is taken from DateUtils.currentServerTime and scaled by 1000
        // into the millisecond duration the timer expects. An end time already passed gives a
        // non-positive duration, which CountDownTimer finishes at once, hiding the panel.
        long time = endTime - DateUtils.currentServerTime();
        startCountdown(time * 1000);
    }

    public void startCountdown(long millis) {
        // Cancelling any previous timer first keeps two timers from writing to the same text
        // views.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        timer = new CountDownTimer(millis, 1000L) {
            @Override
            public void onTick(long millsLeft) {
                // Worked example: with 90,061,000 ms left, the code gives 1 day (86,400,000 ms).
                // The remaining 3,661,000 ms give 1 hour, the remaining 61,000 ms give 1 minute,
                // and what is left gives 1 second, shown as 01 01 01 01.
                final long day = millsLeft / (24 * 60 * 60 * 1000);
                final long hour = (millsLeft - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
                final long minute = (millsLeft - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000) / (60 * 1000);
                final long s = (millsLeft - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000;

                dayText.setText(formatter.format(day));
                hourText.setText(formatter.format(hour));
                minuteText.setText(formatter.format(minute));
                secondText.setText(formatter.format(s));
            }

            @Override
            public void onFinish() {
                // The timer can finish after the activity is gone, so the views are left untouched
                // in that case.
                if (!ActivityUtils.isActivityAlive(activity)) {
                    return;
                }
                hide();
            }
        };
        timer.start();
    }

    public void cancelCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
