/*
 * Lets the user change their nickname, starting from the current UserSession name. The confirm
 * click goes through a time-based throttle, rejects empty input and sends the name to the server
 * as JSON. On success the new name is written into the cached UserAccount and into UserSession,
 * then broadcast over EventBus before the screen closes. The confirm button is wired up by the
 * ButterKnife view binding.
 */
package com.quarenia.trade.modules.account.basicinfo.nickname;

import android.content.Context;
import android.content.Intent;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.model.account.UpdateNickNameData;
import com.quarenia.trade.model.account.UserAccount;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserAccountStore;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.widget.edittext.ClearEditText;
import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import unnamed.ClickFilter;
import io.reactivex.schedulers.Schedulers;
import org.aspectj.runtime.reflect.Factory;
import com.trello.rxlifecycle2.android.ActivityEvent;
import org.aspectj.lang.ProceedingJoinPoint;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class EditNicknameActivity extends BaseActivity {

    /**
     * Describes the execution of onConfirmClick; built once in the static initializer and used
     * each time a click creates its join point.
     */
    private static JoinPoint.StaticPart joinPointStaticPart;
    @BindView(R.id.et_nickname)
    ClearEditText mEtNickname;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory(
                "EditNicknameActivity.java",
                EditNicknameActivity.class
        );
        // The signature names onConfirmClick with no parameters and a void return type, matching
        // the method that builds join points from this part.
        joinPointStaticPart = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1", "onConfirmClick", "com.quarenia.trade.modules.account.basicinfo.nickname.EditNicknameActivity", "", "", "", "void"),
                64
        );
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, EditNicknameActivity.class);
        context.startActivity(starter);
    }

    /**
     * Trims nothing: the text is sent exactly as typed. Only input that StringUtils.isNullString
     * rejects shows the empty-name toast instead of a request.
     */
    private static final void submitNickname(EditNicknameActivity editNicknameActivity, JoinPoint joinPoint) {
        String nickname = editNicknameActivity.mEtNickname.getText().toString();
        if (StringUtils.isNullString(nickname)) {
            ToastUtils.show(editNicknameActivity.getString(R.string.edit_nickname_activity_toast));
        } else {
            editNicknameActivity.updateNicknameRemote(nickname);
        }
    }

    // Ignores repeated clicks that arrive within 600 ms of the last handled one.
    private static final void submitNicknameThrottled(EditNicknameActivity editNicknameActivity, JoinPoint joinPoint, ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                submitNickname(editNicknameActivity, proceedingJoinPoint);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    /**
     * The request is tied to this activity's lifecycle through bindUntilEvent(DESTROY), so
     * callbacks stop once the screen is destroyed.
     */
    private void updateNicknameRemote(final String name) {
        JsonObject jsonObject = new JsonObject();
        // Body sent as {"name": <nickname>} with an application/json content type.
        jsonObject.addProperty("name", name);
        HttpClient.getInstance().getApi()
                .updateNickName(RequestBody.create(MediaType.parse("application/json"), jsonObject.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<UpdateNickNameData>>() {
                    @Override
                    public void onError(ResponseError responseError) {
                        ToastUtils.show(responseError.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<UpdateNickNameData> updateNickNameDataHttpResult) {
                        // The stored account for the current user is updated only if one already
                        // exists; otherwise only the session and the event carry the new name.
                        UserAccount userAccount = UserAccountStore.getUserAccount(UserSession.getUserId());
                        if (userAccount != null) {
                            userAccount.setNickname(name);
                            UserAccountStore.saveUserAccount(UserSession.getUserId(), userAccount);
                        }
                        ToastUtils.show(updateNickNameDataHttpResult.getMessage());
                        UpdateNickNameData nickNameData = updateNickNameDataHttpResult.getData();
                        // The server's data object is reused as the event payload, with its name
                        // overwritten by the submitted text, so BasicInfoActivity.updateNickName
                        // shows what the user typed.
                        nickNameData.setNickName(name);
                        UserSession.userInfo.setName(name);
                        org.greenrobot.eventbus.EventBus.getDefault().post(nickNameData);
                        // The screen closes only on success; on error it stays open with the typed
                        // text so the user can retry.
                        EditNicknameActivity.this.finish();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_nickname;
    }

    @Override
    protected int getTitleResId() {
        return R.string.edit_nickname_activity_text;
    }

    @Override
    protected void initViews() {
        super.initViews();
        String nickname = UserSession.getUserName();
        // The field is left empty when the session has no name.
        if (!StringUtils.isNullString(nickname)) {
            mEtNickname.setText(nickname);
        }
    }

    @OnClick()
    public void onConfirmClick() {
        // Builds the join point for this click and passes it straight to the throttled handler
        // instead of calling submitNickname directly.
        JoinPoint pointConfirmClick = Factory.makeJP(joinPointStaticPart, this, this);
        submitNicknameThrottled(this, pointConfirmClick, ClickFilter.aspectOf(), (ProceedingJoinPoint) pointConfirmClick);
    }
}
