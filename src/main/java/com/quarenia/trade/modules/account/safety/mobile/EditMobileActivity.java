/*
 * Screen where the user enters a new mobile number and picks a calling code before moving on to
 * SMS verification. On start it loads the calling-code list from the server and reads the 2FA and
 * email tokens carried by the launching intent; the code picker opens only after that list has
 * arrived. Confirm and country-code taps each pass through a shared 600 ms click throttle before
 * reaching their body method. Confirm copies the stored user info, fills in the new number and
 * code, and starts EditMobileVerifyActivity with the values it needs. The screen closes on
 * close-page, login, logout or mobile-updated events from EventBus.
 */
package com.quarenia.trade.modules.account.safety.mobile;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.event.ClosePageEvent;
import com.quarenia.trade.event.account.LoginEvent;
import com.quarenia.trade.event.account.LogoutEvent;
import com.quarenia.trade.event.account.UpdateMobileEvent;
import com.quarenia.trade.model.account.CountryCodeItem;
import com.quarenia.trade.model.account.UserInfo;
import com.quarenia.trade.utils.SerializationUtils;
import com.quarenia.trade.utils.StatusBarUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ClickFilter;
import io.reactivex.schedulers.Schedulers;
import org.aspectj.runtime.reflect.Factory;
import com.trello.rxlifecycle2.android.ActivityEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

public class EditMobileActivity extends BaseActivity implements AreaCodeSelectDialogFragment.OnAreaCodeSelectedListener {

    /**
     * Static join-point descriptions for the two click methods, built once in the static
     * initializer and passed to each Factory.makeJP call.
     */
    private static JoinPoint.StaticPart countryCodeClickPart = null;
    private static JoinPoint.StaticPart confirmClickPart = null;

    /**
     * Null until fetchCountryCodes succeeds; the picker stays closed while it is null or empty.
     */
    private List<CountryCodeItem> countryCodes;

    /**
     * Calling code sent with the new number; it stays "1" unless the user picks another code in
     * the dialog.
     */
    protected String countryCode = "1";

    @BindView(R.id.et_mobile)
    EditText mEtMobile;
    @BindView(R.id.tv_country_code)
    TextView mTvCountryCode;
    @BindView(R.id.tv_mobile_title)
    TextView mTvMobileTitle;

    /**
     * Tokens from earlier verification steps, read from the launch intent and passed on unchanged
     * to the verify screen; either one is null when the intent lacks it.
     */
    private String twoFaToken;
    private String emailCodeToken;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("EditMobileActivity.java", EditMobileActivity.class);
        countryCodeClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCountryCodeClick", "com.quarenia.trade.modules.account.safety.mobile.EditMobileActivity", "",
                "", "", "void"), 153);
        confirmClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onConfirmClick", "com.quarenia.trade.modules.account.safety.mobile.EditMobileActivity", "", "",
                "", "void"), 161);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_mobile;
    }

    @Override
    protected void hideKeyboard() {
        super.hideKeyboard();
        StatusBarUtils.setStatusBar(this);
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    public void onAreaCodeSelected(CountryCodeItem item) {
        countryCode = item.getKey();
        mTvCountryCode.setText(getString(R.string.area_code, item.getKey()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClosePageEvent(ClosePageEvent event) {
        finish();
    }

    @OnClick(R.id.tv_confirm)
    public void onConfirmClick() {
        JoinPoint joinPoint = Factory.makeJP(confirmClickPart, this, this);
        onConfirmClickAround(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Shows a toast and stops when StringUtils.isNullString reports the entry as empty; otherwise
     * it goes on to the verify page. The number's format is not checked here.
     */
    private static final void onConfirmClickBody(EditMobileActivity activity, JoinPoint joinPoint) {
        String newMobile = activity.mEtMobile.getText().toString();
        if (StringUtils.isNullString(newMobile)) {
            ToastUtils.show(activity.getString(R.string.edit_mobile_cannot_empty));
            return;
        }
        activity.openVerifyPage(newMobile);
    }

    private static final void onConfirmClickAround(EditMobileActivity activity, JoinPoint joinPoint, ClickFilter aspect,
                                                   ProceedingJoinPoint proceedingJoinPoint) {
        // Clicks within 600 ms of the previous accepted click are ignored
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            // The timestamp lives in ClickFilter and is shared, so a confirm tap also blocks a
            // code-picker tap within 600 ms. For example, taps at 1000 ms and 1400 ms run only the
            // first, and a tap at 1700 ms runs again.
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                // Any Throwable from the body is printed and swallowed, so a failure leaves the
                // screen open with no message.
                onConfirmClickBody(activity, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.tv_country_code)
    public void onCountryCodeClick() {
        JoinPoint joinPoint = Factory.makeJP(countryCodeClickPart, this, this);
        onCountryCodeClickAround(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void onCountryCodeClickBody(EditMobileActivity activity, JoinPoint joinPoint) {
        List<CountryCodeItem> countryCodes = activity.countryCodes;
        if (countryCodes != null && countryCodes.size() > 0) {
            // The cast requires the list returned by the server to be an ArrayList.
            AreaCodeSelectDialogFragment.showAreaCodeDialog(activity.getSupportFragmentManager(), (ArrayList<CountryCodeItem>) activity.countryCodes);
        }
    }

    private static final void onCountryCodeClickAround(EditMobileActivity activity, JoinPoint joinPoint, ClickFilter aspect,
                                                       ProceedingJoinPoint proceedingJoinPoint) {
        // Clicks within 600 ms of the previous accepted click are ignored
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onCountryCodeClickBody(activity, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onIvCloseClick() {
        // Closing posts an event instead of finishing directly, so every subscribed screen
        // finishes, this one included through onClosePageEvent.
        EventBus.getDefault().post(new ClosePageEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateMobileEvent(UpdateMobileEvent event) {
        finish();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // Registration is what lets the @Subscribe handlers in this class close the screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The progress view stays up until the code-list request ends in showContent or showError.
        showProgress();
        fetchCountryCodes();
        Intent intent = getIntent();
        twoFaToken = intent.getStringExtra("two_fa_token");
        emailCodeToken = intent.getStringExtra("email_code_token");

        // The title depends on whether the account already has a mobile, the same add-or-edit
        // choice that openVerifyPage makes for sms_type.
        mTvMobileTitle.setText(getString(UserSession.hasMobile() ? R.string.new_mobile : R.string.mobile));
    }

    private void fetchCountryCodes() {
        // The request runs on an io thread, delivers on the main thread and is dropped once the
        // activity is destroyed, so its callbacks do not arrive after destroy.
        HttpClient.getInstance().getApi()
                .fetchCountryCodeList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<List<CountryCodeItem>>>() {
                    @Override
                    public void onError(ResponseError error) {
                        showError();
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<List<CountryCodeItem>> result) {
                        showContent();
                        countryCodes = result.getData();
                    }
                });
    }

    private void openVerifyPage(String newMobile) {
        Intent intent = new Intent(this, EditMobileVerifyActivity.class);
        // Works on a deep copy so the stored session user info keeps the old number until a submit
        // succeeds. The copy carries the raw number, the calling code and a masked number for
        // display.
        UserInfo userInfo = SerializationUtils.deepCopy(UserSession.loadUserInfo());
        userInfo.setOriginMobile(newMobile);
        userInfo.setCountryCode(countryCode);
        userInfo.setMobile(StringUtils.maskPhone(newMobile));
        intent.putExtra("user_info", userInfo);
        intent.putExtra("mobile", newMobile);
        intent.putExtra("auth_type", 0);
        intent.putExtra("support_sms_only", true);
        intent.putExtra("country_code", countryCode);
        intent.putExtra("email_code_token", emailCodeToken);
        intent.putExtra("two_fa_token", twoFaToken);
        // sms_type tells the verify screen whether a number is being replaced or added.
        intent.putExtra("sms_type", UserSession.hasMobile() ? "edit_new_mobile" : "add_mobile");
        startActivity(intent);
    }

}
