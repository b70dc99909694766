/*
 * Shows the preference screen: the current language and display currency, plus three server-backed
 * switches for CET fee payment and for spot and perpetual order confirmation, which appear only
 * when UserSession holds a token. A switch tap sends a request, and the switch and the UserSession
 * value change only when it succeeds, with a progress dialog shown around the call. The language,
 * currency and dev config rows open other screens through static helper pairs that share one
 * last-click timestamp kept in ClickFilter. Login and currency EventBus events refresh the shown
 * values once bindListeners has registered the activity.
 */
package com.quarenia.trade.modules.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.event.account.LoginEvent;
import com.quarenia.trade.event.account.UpdateCurrencyEvent;
import com.quarenia.trade.model.account.PerpetualOrderConfirmation;
import com.quarenia.trade.model.account.SpotOrderConfirmation;
import com.quarenia.trade.modules.setting.currency.CurrencyActivity;
import com.quarenia.trade.modules.setting.devconfig.DevConfigActivity;
import com.quarenia.trade.modules.setting.devconfig.MultiClickListener;
import com.quarenia.trade.modules.setting.language.ChangeLanguageActivity;
import com.quarenia.trade.modules.setting.model.FeeSwitchBean;
import com.quarenia.trade.utils.HttpUtils;
import com.quarenia.trade.utils.LanguageUtils;
import com.quarenia.trade.utils.StatusBarUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;
import com.kyleduo.switchbutton.SwitchButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ClickFilter;
import io.reactivex.schedulers.Schedulers;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.trello.rxlifecycle2.android.ActivityEvent;
import org.aspectj.lang.ProceedingJoinPoint;
import unnamed.ResourceHelper;

public class PreferenceSettingsActivity extends BaseActivity {

    /**
     * Besides showing the title, this view is the gesture target that reveals the dev config row;
     * see bindListeners.
     */
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    /**
     * This row, the order confirmation label and both order confirmation rows are hidden in
     * initViews when no token is present, so their switches cannot be tapped while logged out.
     */
    @BindView(R.id.fl_use_cet_as_fees)
    FrameLayout mFlUseCETAsFees;
    @BindView(R.id.tv_language)
    TextView mTvLanguage;
    @BindView(R.id.tv_currency)
    TextView mTvCurrency;
    @BindView(R.id.sw_use_cet_as_fees)
    SwitchButton mSwUseCETAsFees;
    @BindView(R.id.tv_order_confirm)
    TextView mTvOrderConfirmLabel;
    @BindView(R.id.fl_spot_order_confirm)
    FrameLayout mFlSpotOrderConfirm;
    @BindView(R.id.sw_spot_order_confirm)
    SwitchButton mSwSpotOrderConfirm;
    @BindView(R.id.fl_perpetual_order_confirm)
    FrameLayout mFlPerpetualOrderConfirm;
    @BindView(R.id.sw_perpetual_order_confirm)
    SwitchButton mSwPerpetualOrderConfirm;
    /**
     * Starts hidden in initViews and is made visible only by the title gesture set up in
     * bindListeners.
     */
    @BindView(R.id.fl_dev_config)
    FrameLayout mFlDevConfig;

    /**
     * Set by a long press on the title and never cleared afterwards, so once it is set, any later
     * onMultiClick on the title reveals the dev config row.
     */
    private boolean titleLongPressed;

    /**
     * Static join point descriptors, built once in the static block and passed with this activity
     * to Factory.makeJP on each click of the matching row.
     */
    private static JoinPoint.StaticPart languageClickJoinPoint;
    private static JoinPoint.StaticPart currencyClickJoinPoint;
    private static JoinPoint.StaticPart devConfigClickJoinPoint;

    /**
     * Callers should pass an Activity context, because no FLAG_ACTIVITY_NEW_TASK is added, and
     * Android requires that flag when starting from a non-Activity context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PreferenceSettingsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getTitleResId() {
        return R.string.preference_settings_activity_text;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preference_settings;
    }

    /**
     * Row visibility is decided only here, from whether a token exists when the screen is built;
     * onLoginEvent later refreshes values but does not change which rows are shown.
     */
    @Override
    protected void initViews() {
        super.initViews();
        StatusBarUtils.setStatusBar(this);
        if (UserSession.hasToken(this)) {
            mFlUseCETAsFees.setVisibility(View.VISIBLE);
            mTvOrderConfirmLabel.setVisibility(View.VISIBLE);
            mFlSpotOrderConfirm.setVisibility(View.VISIBLE);
            mFlPerpetualOrderConfirm.setVisibility(View.VISIBLE);
        } else {
            mFlUseCETAsFees.setVisibility(View.GONE);
            mTvOrderConfirmLabel.setVisibility(View.GONE);
            mFlSpotOrderConfirm.setVisibility(View.GONE);
            mFlPerpetualOrderConfirm.setVisibility(View.GONE);
        }

        // Hidden on every open, whatever the login state; only the title gesture shows it.
        mFlDevConfig.setVisibility(View.GONE);

        updateSettingsViews();
    }

    @Override
    protected boolean isLoginRequired() {
        // Returning false lets logged-out users open this screen, which is why initViews and
        // updateSettingsViews check the token themselves.
        return false;
    }

    @OnClick(R.id.ib_back)
    public void onBackClick() {
        finish();
    }

    /**
     * Called from initViews and again on every LoginEvent, so the text rows and the switches
     * always reflect what UserSession and LanguageUtils hold at that moment.
     */
    private void updateSettingsViews() {
        mTvLanguage.setText(LanguageUtils.getLanguageName(this));

        String currency = UserSession.getDisplayCurrency();
        mTvCurrency.setText(currency);

        // set switch states if user has logged in
        if (UserSession.hasToken(this)) {
            // These values are the cached ones that the onSuccess handlers below write, so a
            // refresh shows the last value the server accepted.
            mSwSpotOrderConfirm.setChecked(UserSession.isOrderConfirmation());
            mSwPerpetualOrderConfirm.setChecked(UserSession.isPerpetualOrderConfirmationEnabled());
            mSwUseCETAsFees.setChecked(UserSession.isCetDiscount());
        }
    }

    /**
     * Runs on the main thread because it touches views; nothing arrives until bindListeners has
     * registered this activity with EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        updateSettingsViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrencyUpdate(UpdateCurrencyEvent event) {
        // The field is null once the view binding has been unbound, so a late event is ignored
        // instead of throwing.
        if (mTvCurrency != null) {
            mTvCurrency.setText(event.getCurrency());
        }
    }

    @OnClick(R.id.fl_language)
    public void onLanguageClick() {
        // Builds a join point for this call and routes it through debounceLanguageClick, which
        // opens the language screen only if enough time has passed since the last accepted click.
        JoinPoint joinPoint = Factory.makeJP(languageClickJoinPoint, this, this);
        debounceLanguageClick(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    @OnClick(R.id.fl_currency)
    public void onCurrencyClick() {
        // Same path as onLanguageClick, ending in CurrencyActivity.start.
        JoinPoint joinPoint = Factory.makeJP(currencyClickJoinPoint, this, this);
        debounceCurrencyClick(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    @OnClick(R.id.fl_dev_config)
    public void onDevConfigClick() {
        // Same path again, ending in DevConfigActivity.launch; the row can only be tapped after
        // the title gesture has shown it.
        JoinPoint joinPoint = Factory.makeJP(devConfigClickJoinPoint, this, this);
        debounceDevConfigClick(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();

        // Registration happens here, so any LoginEvent or UpdateCurrencyEvent posted before
        // bindListeners runs is not delivered to this activity.
        EventBus.getDefault().register(this);

        // Returning false leaves the long press unconsumed, so releasing the finger can still
        // deliver a click to the listener set below.
        mTvTitle.setOnLongClickListener(v -> {
            titleLongPressed = true;
            return false;
        });
        mTvTitle.setOnClickListener(new MultiClickListener(2) {
            @Override
            public void onMultiClick(View v) {
                // Without an earlier long press the multi-click does nothing; the long press only
                // arms the flag and never shows the row by itself.
                if (titleLongPressed) {
                    mFlDevConfig.setVisibility(View.VISIBLE);
                }
            }
        });

        // The switch is driven by the request result, not by the tap itself. A tap has already
        // flipped the switch when the click arrives (CompoundButton.performClick toggles first), so
        // each handler flips it back and asks for the opposite of the state from before the tap;
        // the switch changes only in onSuccess, so a failed request leaves it showing the
        // server-confirmed value.
        ResourceHelper.bindClick(mSwUseCETAsFees, view -> {
            mSwUseCETAsFees.toggleImmediately();
            setCetAsFeeEnabled(!mSwUseCETAsFees.isChecked());
        });

        ResourceHelper.bindClick(mSwSpotOrderConfirm, view -> {
            mSwSpotOrderConfirm.toggleImmediately();
            setSpotConfirmEnabled(!mSwSpotOrderConfirm.isChecked());
        });

        ResourceHelper.bindClick(mSwPerpetualOrderConfirm, view -> {
            mSwPerpetualOrderConfirm.toggleImmediately();
            setPerpetualConfirmEnabled(!mSwPerpetualOrderConfirm.isChecked());
        });
    }

    /**
     * subscribeOn(io) keeps the network call off the main thread, observeOn(mainThread) lets the
     * callbacks touch views, and bindUntilEvent(DESTROY) ends the subscription when the activity
     * is destroyed, so a late response does not reach a dead screen.
     */
    private void setCetAsFeeEnabled(boolean enabled) {
        // Dismissed from onFinish, the one callback that closes the dialog.
        showProgressDialog();
        HttpClient.getInstance().getApi().setCetAsFee(new FeeSwitchBean(enabled))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<Void>>() {
                    @Override
                    public void onError(ResponseError error) {
                        // On failure the switch and UserSession are left as they were; only the
                        // server message is shown.
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(HttpResult<Void> result) {
                        // The stored value is written before the switch is set, so a later
                        // updateSettingsViews reads the same state the switch now shows.
                        UserSession.setCetDiscount(enabled);
                        mSwUseCETAsFees.setChecked(enabled);
                        ToastUtils.show(getString(R.string.preference_settings_activity_toast));
                    }
                });
    }

    /**
     * Same flow as setCetAsFeeEnabled, but threading and lifetime handling are handed to
     * HttpUtils.subscribeUntilDestroy together with this activity.
     */
    private void setSpotConfirmEnabled(boolean enabled) {
        showProgressDialog();
        HttpUtils.subscribeUntilDestroy(this, HttpUtils.getQuareNiaApi().setSpotOrderConfirmation(new SpotOrderConfirmation(enabled)),
                new HttpCallback<HttpResult<Void>>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(HttpResult<Void> result) {
                        // Spot confirmation is read through isOrderConfirmation and written
                        // through setOrderConfirmation. Both names refer to the same stored
                        // setting.
                        UserSession.setOrderConfirmation(enabled);
                        mSwSpotOrderConfirm.setChecked(enabled);
                        ToastUtils.show(getString(R.string.preference_settings_activity_toast));
                    }
                });
    }

    /**
     * Same flow for the perpetual switch: the request carries the requested state, and only
     * onSuccess changes the stored value and the switch.
     */
    private void setPerpetualConfirmEnabled(boolean enabled) {
        showProgressDialog();
        HttpUtils.subscribeUntilDestroy(this, HttpUtils.getQuareNiaApi().setPerpetualOrderConfirmation(new PerpetualOrderConfirmation(enabled)),
                new HttpCallback<HttpResult<Void>>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(HttpResult<Void> result) {
                        UserSession.setPerpetualOrderConfirmation(enabled);
                        mSwPerpetualOrderConfirm.setChecked(enabled);
                        ToastUtils.show(getString(R.string.preference_settings_activity_toast));
                    }
                });
    }

    @Override
    protected void releaseResources() {
        super.releaseResources();
    }

    static {
        // Runs once when the class is initialised, so all three descriptors exist before any click
        // method can pass them to Factory.makeJP; each signature names the click method it belongs
        // to.
        Factory factory = new Factory("PreferenceSettingsActivity.java", PreferenceSettingsActivity.class);
        languageClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onLanguageClick", "com.quarenia.trade.modules.setting.PreferenceSettingsActivity", "", "", "", "void"), 165);
        currencyClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCurrencyClick", "com.quarenia.trade.modules.setting.PreferenceSettingsActivity", "", "", "", "void"), 172);
        devConfigClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onDevConfigClick", "com.quarenia.trade.modules.setting.PreferenceSettingsActivity", "", "", "", "void"), 178);
    }

    // ignores clicks within 600 ms of the previous accepted one
    private static final void debounceLanguageClick(PreferenceSettingsActivity preferenceSettingsActivity, JoinPoint joinPoint, ClickFilter aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // Worked example: with the last accepted click at 10000 ms, a tap at 10400 gives 400 and
        // is dropped, while a tap at 10600 gives 600 and passes. The timestamp lives in
        // ClickFilter, so a language tap also blocks currency and dev config taps within that
        // window.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600) {
            // The timestamp is recorded before the screen starts, so even a launch that throws
            // counts as the last accepted click.
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            // Any Throwable from starting the activity is printed and swallowed, so a failed
            // launch does not propagate back into the click listener.
            try {
                doLanguageClick(preferenceSettingsActivity, proceedingJoinPoint);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Performs the actual navigation and is reached only after the time check in
     * debounceLanguageClick has passed.
     */
    private static final void doLanguageClick(PreferenceSettingsActivity preferenceSettingsActivity, JoinPoint joinPoint) {
        preferenceSettingsActivity.startActivity(new Intent(preferenceSettingsActivity, ChangeLanguageActivity.class));
    }

    /**
     * Same gate as debounceLanguageClick, and it shares that method's ClickFilter timestamp.
     */
    private static final void debounceCurrencyClick(PreferenceSettingsActivity preferenceSettingsActivity, JoinPoint joinPoint, ClickFilter aspect, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                doCurrencyClick(preferenceSettingsActivity, proceedingJoinPoint);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    private static final void doCurrencyClick(PreferenceSettingsActivity preferenceSettingsActivity, JoinPoint joinPoint) {
        CurrencyActivity.start(preferenceSettingsActivity);
    }

    /**
     * Same shared 600 ms gate, in front of the dev config screen.
     */
    private static final void debounceDevConfigClick(PreferenceSettingsActivity preferenceSettingsActivity, JoinPoint joinPoint, ClickFilter aspect, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                doDevConfigClick(preferenceSettingsActivity, proceedingJoinPoint);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Reachable only once the dev config row has been revealed by the title gesture.
     */
    private static final void doDevConfigClick(PreferenceSettingsActivity preferenceSettingsActivity, JoinPoint joinPoint) {
        DevConfigActivity.launch(preferenceSettingsActivity);
    }
}
