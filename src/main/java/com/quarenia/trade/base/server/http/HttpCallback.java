/*
 * Base RxJava observer for network calls. Each emitted value goes to onSuccess, and each failure
 * is turned into app-level handling. Subclasses implement onSuccess and onError(ResponseError) and
 * may override onFinish. The user-facing error strings come from a static Resources that can be
 * swapped with setResources. A maintenance code posts a MaintainModeEvent carrying the server's
 * end time. A 401 clears the user session and posts logout and token-expiry events on the default
 * EventBus.
 */
package com.quarenia.trade.base.server.http;

import android.content.res.Resources;

import com.quarenia.trade.R;
import com.quarenia.trade.event.AuthTokenExpiresEvent;
import com.quarenia.trade.event.MaintainModeEvent;
import com.quarenia.trade.event.account.LogoutEvent;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.AppsFlyerUtils;
import com.quarenia.trade.utils.LogUtils;
import com.quarenia.trade.utils.UserSession;
import com.google.gson.JsonParseException;

import java.net.SocketTimeoutException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Maps every stream failure to a ResponseError, calls onError(ResponseError), then onComplete. A
 * 5000 API code and an HTTP 401 are handled here and never reach onError(ResponseError).
 */
public abstract class HttpCallback<T> implements Observer<T> {

    /**
     * When this is null, getResources falls back to AppContextHolder's resources. setResources
     * changes the error-string source for every instance until clearResources is called.
     */
    private static Resources resources;

    public static Resources getResources() {
        if (null == resources) {
            return AppContextHolder.getResources();
        }
        return resources;
    }

    /**
     * Reads end_time from the error's data. If getLong throws JSONException, the exception is only
     * printed and the event is still posted without an end time.
     */
    private void showMaintenanceEvent(ApiException e) {
        MaintainModeEvent event = new MaintainModeEvent();
        JSONObject object = e.getData();
        try {
            event.setEnd_time(object.getLong("end_time"));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        EventBus.getDefault().post(event);
    }

    public static void clearResources() {
        HttpCallback.resources = null;
    }

    public static void setResources(Resources resources1) {
        HttpCallback.resources = resources1;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    public abstract void onSuccess(T data);

    public abstract void onError(ResponseError error);

    public void onFinish() {
    }

    /**
     * The LogoutEvent is built before the session is cleared, so it carries the id of the user
     * being logged out.
     */
    protected void logout(){
        LogoutEvent logoutEvent = new LogoutEvent(UserSession.getUserId());
        AppsFlyerUtils.clearAppsFlyerUser();
        UserSession.clearUserSession();
        EventBus.getDefault().post(logoutEvent);
        EventBus.getDefault().post(new AuthTokenExpiresEvent());
    }

    @Override
    public void onComplete() {
        onFinish();
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.debug("CommonObserver", "Throwable :" + e.toString());
        ResponseError responseError;
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            if(apiException.getCode()==5000){
                showMaintenanceEvent(apiException);
            }else{
                responseError = new ResponseError(apiException.getCode(), apiException.getMessage());
                responseError.setData(apiException.getData());
                onError(responseError);
            }
        } else {
            if (e instanceof HttpException) {
                HttpException httpException = (HttpException) e;
                if (401 == httpException.code()) {
                    logout();
                } else if (httpException.code() >= 500 && httpException.code() <= 600) {
                    responseError = new ResponseError(1003, getResources().getString(R.string.all_server_maintenance));
                    onError(responseError);
                } else {
                    responseError = new ResponseError(httpException.code(), httpException.getMessage());
                    onError(responseError);
                }
            } else if (e instanceof SocketTimeoutException) {
                responseError = new ResponseError(1006, getResources().getString(R.string.http_failed));
                onError(responseError);
            } else if (e instanceof JsonParseException || e instanceof JSONException) {
                responseError = new ResponseError(1001, getResources().getString(R.string.parse_error));
                onError(responseError);
            } else {
                responseError = new ResponseError(1002, getResources().getString(R.string.all_unknown_error));
                onError(responseError);
            }
        }
        // A failed stream ends here as a completed one does: the callers end their loading in
        // onComplete (which runs onFinish), on every failure path, the 5000 and 401 ones included.
        onComplete();
    }

}
