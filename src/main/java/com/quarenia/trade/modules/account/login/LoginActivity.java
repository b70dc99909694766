/*
 * Runs the account-and-password login screen: text watchers enable the login button only while the
 * account is non-empty and valid and the password is non-empty, and focus listeners hide the
 * keyboard and show the logo only when neither field has focus. A tap on login shows loading and
 * sends the credentials with no captcha token. A code 5 error fetches captcha data and shows the
 * captcha dialog, and its result repeats the same request with the serialized challenge, validate
 * and seccode. A code 9 error hands off to an email-code or two-factor screen, and success saves
 * the session and posts LoginEvent. ClosePageEvent, LoginEvent and LogoutEvent received over
 * EventBus each dismiss any captcha dialog and close the screen.
 */
package com.quarenia.trade.modules.account.login;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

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
import com.quarenia.trade.model.account.LoginBody;
import com.quarenia.trade.model.account.UserInfo;
import com.quarenia.trade.model.account.geetest.GeetestBody;
import com.quarenia.trade.model.account.geetest.GeetestData;
import com.quarenia.trade.modules.account.register.RegisterActivity;
import com.quarenia.trade.modules.account.safety.resetpassword.ResetLoginPasswordActivity;
import com.quarenia.trade.utils.AppUtils;
import com.quarenia.trade.utils.AppsFlyerUtils;
import com.quarenia.trade.utils.KeyboardUtils;
import com.quarenia.trade.utils.LanguageUtils;
import com.quarenia.trade.utils.LogUtils;
import com.quarenia.trade.utils.StatusBarUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserAccountStore;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.widget.SimpleTextWatcher;
import com.quarenia.trade.widget.edittext.AccountEditLayout;
import com.quarenia.trade.widget.edittext.PasswordEditLayout;
import com.quarenia.trade.widget.FocusChangeListener;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.GeetestConfig;
import unnamed.CaptchaErrorBean;
import unnamed.GeetestListener;
import unnamed.GeetestManager;
import io.reactivex.schedulers.Schedulers;
import com.trello.rxlifecycle2.android.ActivityEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class LoginActivity extends BaseActivity {

	@BindView(R.id.cl_content)
	ConstraintLayout mClContent;

	@BindView(R.id.iv_logo)
	ImageView mIvLogo;

	@BindView(R.id.account_edit_layout)
	AccountEditLayout mAccountEditLayout;

	@BindView(R.id.password_edit_layout)
	PasswordEditLayout mPasswordEditLayout;

	@BindView(R.id.btn_login)
	Button mBtnLogin;

	/**
	 * Copy of the "account" intent extra, read in initData and used to prefill the account field.
	 */
	private String account;

	/**
	 * Created in initData and destroyed in finish; most uses check it for null, but
	 * startGeetestVerify and its dialog listener use it directly, which holds because they only
	 * run after initData.
	 */
	private GeetestManager geetestUtils;

	/**
	 * Replaced with a new instance on every captcha round by startGeetestVerify.
	 */
	private GeetestConfig geetestConfig;

	private boolean attachedToWindow;

	public static void start(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}

	/**
	 * The account goes in the "account" extra, which both initViews and initData read to prefill
	 * the account field.
	 */
	public static void startWithAccount(Context context, String account) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("account", account);
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_login;
	}

	@Override
	protected int getTitleResId() {
		return 0;
	}

	@Override
	protected void initViews() {
		super.initViews();
		StatusBarUtils.setLightStatusBar(this);
		Intent intent = getIntent();
		// The field is filled only when the extra is non-empty; a missing intent or an empty extra
		// leaves the field as the layout sets it.
		if (intent != null) {
			String account = intent.getStringExtra("account");
			if (!StringUtils.isNullString(account)) {
				mAccountEditLayout.setText(account);
			}
		}
	}

	/**
	 * Closes by posting ClosePageEvent instead of calling finish, so every registered subscriber
	 * to that event, this screen's onClosePageEvent included, handles it.
	 */
	@OnClick(R.id.iv_close)
	public void onCloseClick() {
		EventBus.getDefault().post(new ClosePageEvent());
	}

	/**
	 * Receives events only after bindListeners has registered this activity with EventBus.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onClosePageEvent(ClosePageEvent event) {
		if (geetestUtils != null) {
			geetestUtils.dismissGeetestDialog();
		}
		finish();
	}

	@Override
	protected int getToolbarMode() {
		return 8;
	}

	@Override
	protected boolean hasToolbar() {
		return false;
	}

	@Override
	protected void bindListeners() {
		super.bindListeners();
		// Tapping empty content makes the container focusable and moves focus to it, which takes
		// focus from whichever field had it and so fires that field's listener below, hiding the
		// keyboard and updating the logo.
		mClContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mClContent.setFocusableInTouchMode(true);
				mClContent.setFocusable(true);
				mClContent.requestFocus();
			}
		});
		mAccountEditLayout.setEditFocusChangeListener(new FocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean b) {
				if (!b) {
					KeyboardUtils.hideKeyboard(LoginActivity.this, mAccountEditLayout.getEditText());
				} else {
					// When the account field gains focus, onIvEndClick runs on that layout 700 ms
					// later rather than at once.
					mAccountEditLayout.postDelayed(new Runnable() {
						@Override
						public void run() {
							mAccountEditLayout.onIvEndClick();
						}
					}, 700);
				}
				// Runs on every focus change in either direction, so the logo tracks both fields.
				updateLogoVisibility();
			}
		});
		// Each edit to either field re-checks the button through updateLoginButtonState.
		mAccountEditLayout.getEditText().addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);
				updateLoginButtonState();
			}
		});
		mPasswordEditLayout.setEditFocusChangeListener(new FocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean b) {
				if (!b) {
					KeyboardUtils.hideKeyboard(LoginActivity.this, mPasswordEditLayout.getEditText());
				}
				updateLogoVisibility();
			}
		});
		mPasswordEditLayout.getEditText().addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);
				updateLoginButtonState();
			}
		});
		// Registration happens here, after the listeners are set, so the @Subscribe handlers in
		// this class receive nothing before bindListeners runs.
		EventBus.getDefault().register(this);
	}

	/**
	 * Short-circuits in order: account non-empty, account passes isValidAccount, password
	 * non-empty. Example: a valid account with an empty password leaves the button disabled. Text
	 * is checked untrimmed here, while login trims it before sending.
	 */
	private void updateLoginButtonState() {
		mBtnLogin.setEnabled(
				!StringUtils.isNullString(mAccountEditLayout.getEditText().getText().toString()) &&
						mAccountEditLayout.isValidAccount(mAccountEditLayout.getEditText().getText().toString()) &&
						!StringUtils.isNullString(mPasswordEditLayout.getEditText().getText().toString())
		);
	}

	private void updateLogoVisibility() {
		// The logo shows only when neither field is focused, and either change is applied 100 ms
		// later through a posted runnable rather than at once.
		if (!mAccountEditLayout.isEditFocused() && !mPasswordEditLayout.hasPasswordFocus()) {
			mIvLogo.postDelayed(() -> mIvLogo.setVisibility(View.VISIBLE), 100);
		} else {
			mIvLogo.postDelayed(() -> mIvLogo.setVisibility(View.GONE), 100);
		}
	}

	@Override
	protected void initData() {
		super.initData();
		// The captcha manager is built here, before any login tap can reach requestGeetest or
		// startGeetestVerify.
		geetestUtils = new GeetestManager(this);
		account = getIntent().getStringExtra("account");
		if (!StringUtils.isNullString(account)) {
			mAccountEditLayout.setText(account);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Lets an open captcha dialog lay itself out again for the new configuration.
		if (geetestUtils != null) {
			geetestUtils.changeDialogLayout();
		}
	}

	@Override
	public void finish() {
		// Every close path in this class goes through here, including successful login and the
		// three event handlers, so the captcha manager is destroyed right after super.finish.
		super.finish();
		if (geetestUtils != null) {
			geetestUtils.destroy();
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		attachedToWindow = true;
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attachedToWindow = false;
	}

	@OnClick(R.id.tv_forgot_password)
	public void onForgotPasswordClick() {
		ResetLoginPasswordActivity.start(this, false);
	}

	@OnClick(R.id.btn_login)
	public void onLoginClick() {
		showLoading();
		// The first attempt carries no captcha token. Loading stays up until a terminal branch in
		// login or requestGeetest hides it.
		login(null);
	}

	@OnClick(R.id.tv_register)
	public void onRegisterClick() {
		Intent intent = new Intent(this, RegisterActivity.class);
		startActivity(intent);
	}

	/**
	 * Sends the trimmed account and password with the device id in LoginBody;
	 * challengeAndValidate, null on the first try and a Gson-encoded GeetestBody on the retry,
	 * fills both of the last two argument positions after a null. The request runs on the IO
	 * scheduler, results are observed on the main thread, and the subscription is disposed at
	 * DESTROY, so callbacks are not delivered after that.
	 */
	private void login(String challengeAndValidate) {
		String accountName = mAccountEditLayout.getEditText().getText().toString().trim();
		String password = mPasswordEditLayout.getEditText().getText().toString().trim();
		HttpClient.getInstance().getApi().login(
				new LoginBody(accountName, password, AppUtils.getDeviceId(this)), null, challengeAndValidate, challengeAndValidate)
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.compose(bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(new HttpCallback<HttpResult<UserInfo>>() {
					@Override
					public void onSuccess(HttpResult<UserInfo> result) {
						hideLoading();
						UserInfo userInfo = result.getData();
						// If success carries no user data, loading is hidden but nothing else
						// happens and the screen stays open.
						if (userInfo != null) {
							ToastUtils.showSuccess(getString(R.string.api_success_normal));
							// The session is saved and the account recorded before LoginEvent is
							// posted and the screen finishes, so subscribers to that event see the
							// saved session.
							UserSession.saveUserInfoAndToken(LoginActivity.this, accountName, userInfo);
							if (geetestUtils != null) {
								geetestUtils.dismissGeetestDialog();
							}
							UserAccountStore.addLoginAccount(accountName);
							AppsFlyerUtils.trackLogin();
							EventBus.getDefault().post(new LoginEvent(true));
							finish();
						}
					}

					@Override
					public void onError(ResponseError error) {
						String errorMessage = "error";
						// Code 9 carries a UserInfo in its data, parsed with Gson from the data's
						// string form. isRequireEmailCode is checked before isRequire2fa, so when
						// both are set the new-device email screen wins, and when neither is set
						// the toast shows the literal "error".
						if (error.getCode() == 9) {
							hideLoading();
							String data = error.getData().toString();
							UserInfo userInfo = new Gson().fromJson(data, UserInfo.class);
							if (geetestUtils != null) {
								geetestUtils.dismissGeetestDialog();
							}
							if (userInfo.isRequireEmailCode()) {
								LoginNewDeviceVerificationActivity.start(LoginActivity.this, accountName, userInfo);
							} else if (userInfo.isRequire2fa()) {
								LoginVerificationActivity.start(LoginActivity.this, accountName, userInfo);
							} else {
								ToastUtils.show(errorMessage);
							}
						} else if (error.getCode() == 5) {
							requestGeetest();
						} else {
							// Any other code dismisses the dialog, hides loading and shows the
							// server's message.
							if (geetestUtils != null) {
								geetestUtils.dismissGeetestDialog();
							}
							hideLoading();
							ToastUtils.show(error.getMessage());
						}
					}
				});
	}

	/**
	 * Fetches captcha registration data and converts it for the captcha config: GeetestData
	 * becomes a JSON string through Gson, then a JSONObject. If the data is null or parsing fails,
	 * nothing further happens and loading stays shown.
	 */
	private void requestGeetest() {
		HttpClient.getInstance().getApi().fetchGeetestData().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.compose(bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(new HttpCallback<HttpResult<GeetestData>>() {
					@Override
					public void onSuccess(HttpResult<GeetestData> result) {
						GeetestData data = result.getData();
						if (data != null) {
							String dataString = new Gson().toJson(data);
							try {
								JSONObject geetestData = new JSONObject(dataString);
								startGeetestVerify(geetestData);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onError(ResponseError error) {
						hideLoading();
						ToastUtils.show(error.getMessage());
					}
				});
	}

	/**
	 * Builds a fresh GeetestConfig with the web language, 10000 ms for both the request and
	 * webview timeouts, and closing on an outside touch, then runs init, startCustomFlow and
	 * getGeetest in that order on the shared manager.
	 */
	private void startGeetestVerify(JSONObject geetestData) {
		String language = LanguageUtils.getWebLanguage();
		geetestConfig = new GeetestConfig();
		geetestConfig.setPattern(1);
		geetestConfig.setCanceledOnTouchOutside(true);
		geetestConfig.setLang(language);
		geetestConfig.setTimeout(10000);
		geetestConfig.setWebviewTimeout(10000);
		geetestConfig.setApi1Json(geetestData);
		geetestConfig.setListener(new GeetestListener() {

			@Override
			public void onSuccess() {
			}

			@Override
			public void onFailed(CaptchaErrorBean geeGTException) {
				LogUtils.error("LoginActivity", "GT3BaseListener-->onFailed-->" + geeGTException.toString());
			}

			// Of the listener callbacks, only closing the dialog hides loading; onFailed just
			// logs.
			@Override
			public void onClosed(int type) {
				LogUtils.error("LoginActivity", "GT3BaseListener-->onClosed-->" + type);
				hideLoading();
			}

			@Override
			public void onDialogReady(String dialogResult) {
				LogUtils.debug("LoginActivity", "GT3BaseListener-->onDialogReady-->" + dialogResult);
			}

			// Dismisses the dialog, then reads three keys from the result and retries login.
			// getString throws JSONException if any key is missing, and then the retry is skipped,
			// as it is when the result is empty.
			@Override
			public void onDialogResult(String dialogResult) {
				LogUtils.error("LoginActivity", "GT3BaseListener-->onDialogResult-->" + dialogResult);
				geetestUtils.dismissGeetestDialog();
				try {
					if (!StringUtils.isNullString(dialogResult)) {
						JSONObject geetestResult = new JSONObject(dialogResult);
						String challenge = geetestResult.getString("geetest_challenge");
						String validate = geetestResult.getString("geetest_validate");
						String geetestSecode = geetestResult.getString("geetest_seccode");
						loginWithGeetestResult(challenge, validate, geetestSecode);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStatistics(String statistics) {
				LogUtils.error("LoginActivity", "GT3BaseListener-->onStatistics-->" + statistics);
			}

			@Override
			public void onReceiveCaptchaCode(int code) {
				LogUtils.debug("LoginActivity", "GT3BaseListener-->onReceiveCaptchaCode-->" + code);
			}
		});
		geetestUtils.init(geetestConfig);
		geetestUtils.startCustomFlow();
		geetestUtils.getGeetest();
	}

	private void loginWithGeetestResult(String challenge, String validate, String geetestSecode) {
		// Example: challenge "c", validate "v" and seccode "s" become a single JSON string from
		// GeetestBody's Gson form, which login sends as its captcha token.
		GeetestBody geetestBody = new GeetestBody(challenge, validate, geetestSecode);
		String geetestChallengeAndValidate = new Gson().toJson(geetestBody);
		login(geetestChallengeAndValidate);
	}

	/**
	 * Fires for any LoginEvent on the bus, including the one this activity posts after a
	 * successful login.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLoginEvent(LoginEvent loginEvent) {
		if (geetestUtils != null) {
			geetestUtils.dismissGeetestDialog();
		}
		finish();
	}

	/**
	 * A logout anywhere else closes this screen too, dismissing any open captcha dialog first.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLogoutEvent(LogoutEvent logoutEvent) {
		if (geetestUtils != null) {
			geetestUtils.dismissGeetestDialog();
		}
		finish();
	}
}
