/*
 * Full-screen splash advertisement shown before MainActivity. The ad arrives as a Serializable
 * intent extra; initViews loads its image and show time, and initData runs a countdown, ticking
 * each second, that opens MainActivity when it ends. Tapping the ad (when it has a return URL) or
 * the skip label cancels the countdown and opens MainActivity early, and the ad path also saves
 * the URL to MMKV. Both clicks go through join points and around-methods that drop a click
 * arriving within 600 ms of the previous one.
 */
package com.quarenia.trade.modules;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.model.common.LaunchAdvertisement;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.utils.StringUtils;

import unnamed.ClickFilter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

public class LaunchAdvertisementActivity extends BaseActivity {

    /**
     * Static parts for the two click join points, built once in the static initializer before any
     * click can use them.
     */
    private static JoinPoint.StaticPart skipClickJoinPoint = null;
    private static JoinPoint.StaticPart launchAdClickJoinPoint = null;

    @BindView(R.id.iv_launch_ad)
    ImageView mIvLaunchAd;
    @BindView(R.id.tv_skip)
    TextView mTvSkip;

    private CountDownTimer countDownTimer;

    private LaunchAdvertisement advertisement;
    /**
     * Countdown length used when no advertisement extra arrived; initViews replaces it with the
     * ad's show time.
     */
    private int countdownSeconds = 5;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("LaunchAdvertisementActivity.java", LaunchAdvertisementActivity.class);
        skipClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onSkipClick", "com.quarenia.trade.modules.LaunchAdvertisementActivity", "", "", "", "void"),
                90);
        launchAdClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onLaunchAdClick", "com.quarenia.trade.modules.LaunchAdvertisementActivity", "", "", "", "void"),
                97);
    }

    /**
     * The advertisement travels as a Serializable extra under launch_ad, the same key handleIntent
     * reads back.
     */
    public static void start(Context context, LaunchAdvertisement advertisement) {
        Intent intent = new Intent(context, LaunchAdvertisementActivity.class);
        intent.putExtra("launch_ad", advertisement);
        context.startActivity(intent);
    }


    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);

        // Null when the extra is missing; initViews then loads no image and keeps the 5-second
        // default.
        advertisement = (LaunchAdvertisement) intent.getSerializableExtra("launch_ad");
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    private static final void onLaunchAdClickBody(LaunchAdvertisementActivity activity, JoinPoint joinPoint) {
        // With no return URL the tap does nothing and the countdown keeps running.
        if (StringUtils.isNullString(activity.advertisement.getReturnUrl())) {
            return;
        }

        // Cancel first so the timer's onFinish can't start a second MainActivity after this one.
        activity.countDownTimer.cancel();

        // Persists the return URL under launch_advertisement_url before leaving, so it outlives
        // this activity's finish.
        MmkvUtils.putString("launch_advertisement_url", activity.advertisement.getReturnUrl());
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("from", "LaunchAdvertisementActivity");
        activity.startActivity(intent);
        activity.finish();
    }

    // Ignores a click that follows the previous one within 600 ms
    private static final void onLaunchAdClickAround(LaunchAdvertisementActivity activity, JoinPoint joinPoint,
                                                    ClickFilter aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // The last click time is static in ClickFilter, so it is shared with every other throttled
        // click. Example: a click at 10,000 ms stores 10,000; one at 10,400 gives 400 < 600 and is
        // dropped without updating the time; one at 10,650 gives 650 and runs.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onLaunchAdClickBody(activity, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private static final void onSkipClickBody(LaunchAdvertisementActivity activity, JoinPoint joinPoint) {
        // Cancel before navigating so onFinish doesn't open MainActivity a second time.
        activity.countDownTimer.cancel();

        activity.goToMainActivity();
    }

    // Ignores a click that follows the previous one within 600 ms
    private static final void onSkipClickAround(LaunchAdvertisementActivity activity, JoinPoint joinPoint,
                                                ClickFilter aspect, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onSkipClickBody(activity, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.iv_launch_ad)
    public void onLaunchAdClick() {
        // Builds a join point for this call and passes it, with the ClickFilter instance, to the
        // around-method, which decides whether the body runs.
        JoinPoint joinPoint = Factory.makeJP(launchAdClickJoinPoint, this, this);
        onLaunchAdClickAround(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    @OnClick(R.id.tv_skip)
    public void onSkipClick() {
        JoinPoint joinPoint = Factory.makeJP(skipClickJoinPoint, this, this);
        onSkipClickAround(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launch_advertisement;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Without an advertisement the image view stays empty and the countdown keeps its default.
        if (advertisement != null) {
            // The image load gives up after 6000 ms; the countdown does not wait for it, so it
            // runs whether or not the image appears.
            GlideApp.with(this)
                    .load(advertisement.getImgSrc())
                    .timeout(6000)
                    .into(mIvLaunchAd);
            // initViews has to run before initData, which reads this value to size the timer.
            countdownSeconds = advertisement.getShowTime();
        }
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
    }

    @Override
    protected void initData() {
        super.initData();

        mTvSkip.setText(getString(R.string.splash_advertisement_skip, countdownSeconds));
        // Total length is countdownSeconds × 1000 ms with one tick per second; for example, 5
        // seconds gives a 5000 ms timer.
        countDownTimer = new CountDownTimer(countdownSeconds * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the time left up to whole seconds: 4,998 ms left shows 4 + 1 = 5, and 998
                // ms shows 0 + 1 = 1.
                mTvSkip.setText(getString(R.string.splash_advertisement_skip, millisUntilFinished / 1000 + 1));
            }

            @Override
            public void onFinish() {
                goToMainActivity();
            }
        };
        countDownTimer.start();
    }

    /**
     * finish() removes this screen so Back from MainActivity doesn't return to the advertisement.
     */
    private void goToMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("from", "LaunchAdvertisementActivity");
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Guarded because the timer exists only after initData; cancelling keeps onFinish from
        // firing after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
