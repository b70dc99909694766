/*
 * Lists the saved accounts and lets the user switch to, add or remove one. Tapping an account that
 * has a token saves that token, and switchToAccount then fetches user info and profile together.
 * On success it saves both, posts a LoginEvent and closes the screen; on error or logout it
 * restores previousToken. An account without a token, and the add row, open LoginActivity instead.
 * reportPushLogout tells the server that a user has stopped receiving push messages, and it is
 * called whenever the session leaves a user: after a switch, after a removal, and from
 * onLoginEvent once a login from the add row changes the current user id.
 */
package com.quarenia.trade.modules.account.manage;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.event.account.LoginEvent;
import com.quarenia.trade.model.account.UserAccount;
import com.quarenia.trade.model.account.UserInfo;
import com.quarenia.trade.model.account.UserProfile;
import com.quarenia.trade.model.account.UserUnionData;
import com.quarenia.trade.model.report.ReportBody;
import com.quarenia.trade.modules.account.login.LoginActivity;
import com.quarenia.trade.utils.AppsFlyerUtils;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserAccountStore;
import com.quarenia.trade.utils.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.BaseDialog;
import unnamed.ConfirmDialog;
import io.reactivex.schedulers.Schedulers;
import com.trello.rxlifecycle2.android.ActivityEvent;
import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;

public class ManageAccountActivity extends BaseActivity {

    @BindView(R.id.rv_account)
    RecyclerView mRvAccount;
    private ManageAccountAdapter accountAdapter;
    /**
     * Token read from MMKV key "token" just before a switch, and written back if the switch fails
     * or ends in logout. It is null when no token was stored.
     */
    private String previousToken;
    /**
     * User id that was current when the add row was tapped. onLoginEvent compares it with the id
     * after login and clears it once the two differ.
     */
    private String userBeforeLogin;

    /**
     * Expects the caller to have saved the selected account's token already. The two requests run
     * together on the io scheduler, results arrive on the main thread, and they are dropped if the
     * activity is destroyed first.
     */
    private void switchToAccount(final UserAccount userAccount) {
        showLoading();
        Observable.zip(HttpClient.getInstance().getApi().fetchUserInfo(), HttpClient.getInstance().getApi().fetchUserProfile(),
                new BiFunction<HttpResult<UserInfo>, HttpResult<UserProfile>, UserUnionData>() {
                    @Override
                    public UserUnionData apply(HttpResult<UserInfo> result1, HttpResult<UserProfile> result2) throws Exception {
                        UserUnionData userUnionData = new UserUnionData();
                        // The combined object gets code 0 and both parts only when both responses
                        // have code 0 and non-null data; otherwise it is returned with those
                        // fields unset.
                        if (result1.getCode() == 0 && result2.getCode() == 0 && result1.getData() != null && result2.getData() != null) {
                            userUnionData.code = 0;
                            userUnionData.userInfo = result1.getData();
                            userUnionData.userProfile = result2.getData();
                        }
                        return userUnionData;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<UserUnionData>() {
                    @Override
                    public void onError(ResponseError error) {
                        // Rolls the session back to the token used before the switch, so a failed
                        // switch leaves the earlier account active. This is skipped when no
                        // earlier token was stored.
                        if (!StringUtils.isNullString(previousToken)) {
                            UserSession.saveToken(ManageAccountActivity.this, previousToken);
                        }
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }

                    @Override
                    protected void logout() {
                        // Restore the previous session and ask for a fresh login on this account
                        if (!StringUtils.isNullString(previousToken)) {
                            UserSession.saveToken(ManageAccountActivity.this, previousToken);
                        }
                        // The account name is read before the entry is deleted from
                        // UserAccountStore, then handed to LoginActivity.startWithAccount for that
                        // same account.
                        String account = userAccount.getAccount();
                        UserAccountStore.removeUserAccount(userAccount.getUserId());
                        LoginActivity.startWithAccount(ManageAccountActivity.this, account);
                    }

                    @Override
                    public void onSuccess(UserUnionData userUnionData) {
                        // Read before saveUserInfo and saveUserProfile run, so it reflects the
                        // session as it was before this switch, and that user is the one whose
                        // push registration is reported.
                        String currentUserId = UserSession.getUserId();
                        reportPushLogout(currentUserId);
                        UserSession.saveUserInfo(userUnionData.userInfo);
                        UserSession.saveUserProfile(userUnionData.userProfile);
                        AppsFlyerUtils.trackLogin();
                        // Subscribers, including this activity's onLoginEvent, learn that the
                        // session changed; the screen then closes.
                        EventBus.getDefault().post(new LoginEvent(false));
                        finish();
                    }
                });
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, ManageAccountActivity.class);
        context.startActivity(intent);
    }

    /**
     * Nothing is sent without both a user id and a push id from MMKV key "push_id". The callbacks
     * ignore every outcome, so failures pass silently.
     */
    private void reportPushLogout(String userId) {
        if (StringUtils.isNullString(userId)) {
            return;
        }
        String pushId = MmkvUtils.getString("push_id", "");
        if (StringUtils.isNullString(pushId)) {
            return;
        }
        HttpClient.getInstance().getApi().reportLogout(new ReportBody(pushId, "fcm", userId, null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult>() {
                    @Override
                    public void onError(ResponseError error) {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                    }
                });
    }

    /**
     * On confirm, the user's push registration is reported, the account is deleted from
     * UserAccountStore, and the adapter is reloaded from the store rather than editing its own
     * list.
     */
    public void confirmRemoveAccount(final UserAccount userAccount) {
        ConfirmDialog builder = new ConfirmDialog(this);
        builder.setMessage(getString(R.string.confirm_remove_account));
        builder.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
            @Override
            public void onConfirm(BaseDialog dialog) {
                reportPushLogout(userAccount.getUserId());
                UserAccountStore.removeUserAccount(userAccount.getUserId());
                accountAdapter.setAccounts(UserAccountStore.getUserAccounts());
            }

            @Override
            public void onCancel(BaseDialog dialog) {
            }
        });
        builder.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manage_account;
    }

    @Override
    protected int getTitleResId() {
        return R.string.manage_account;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The adapter starts with no accounts, which is only the add row; onResume supplies the
        // list.
        accountAdapter = new ManageAccountAdapter(this);
        mRvAccount.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvAccount.setAdapter(accountAdapter);
    }

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent loginEvent) {
        // Only a login started from the add row sets userBeforeLogin. Any other LoginEvent, such
        // as the one switchToAccount posts, stops here while the field is empty.
        if (StringUtils.isNullString(userBeforeLogin)) {
            return;
        }
        // Another account has logged in: unregister push for the one used before
        String currentUserId = UserSession.getUserId();
        // If the same user logged in again, nothing is reported and userBeforeLogin stays set for
        // a later event.
        if (!userBeforeLogin.equals(currentUserId)) {
            reportPushLogout(userBeforeLogin);
            userBeforeLogin = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String userId = UserSession.getUserId();
        // Reloaded on every resume so that the list and the current-user marker reflect accounts
        // added or removed while LoginActivity was open.
        accountAdapter.setAccounts(UserAccountStore.getUserAccounts());
        accountAdapter.setCurrentUserId(userId);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // Registering here lets onLoginEvent receive the LoginEvent posted when a login finishes
        // on the login screen.
        EventBus.getDefault().register(this);
        accountAdapter.setListener(new ManageAccountAdapter.AccountActionListener() {
            @Override
            public void onAccountClick(View v, UserAccount userAccount) {
                // An account without a stored token cannot be switched to directly, so it goes
                // through login instead.
                String token = userAccount.getToken();
                if (StringUtils.isNullString(token)) {
                    String account = userAccount.getAccount();
                    LoginActivity.startWithAccount(ManageAccountActivity.this, account);
                } else {
                    // The current token is kept first so that switchToAccount's error and logout
                    // paths can restore it. The chosen token is then stored before any request is
                    // made.
                    previousToken = MmkvUtils.getString("token", null);
                    UserSession.saveToken(ManageAccountActivity.this, token);
                    switchToAccount(userAccount);
                }
            }

            @Override
            public void onAddAccountClick() {
                userBeforeLogin = UserSession.getUserId();
                LoginActivity.start(ManageAccountActivity.this);
            }

            @Override
            public void onRemoveAccountClick(View v, UserAccount userAccount) {
                confirmRemoveAccount(userAccount);
            }
        });
    }
}
