/*
 * Fills in HttpCallback's onError with one code check. The rate-limit case goes to a dialog that
 * links a help article, and every other error goes to showError, which by default toasts the
 * message.
 */
package com.quarenia.trade.base.server.http;

import android.content.Context;

import com.quarenia.trade.R;
import com.quarenia.trade.utils.ToastUtils;

import unnamed.CommonAttentionDialog;
import unnamed.UrlConstants;

/**
 * Adds default error handling that needs a Context: a rate-limit dialog for code 3132 and a toast
 * for everything else. Subclasses can override showError.
 */
public abstract class ShowErrorHttpCallback<T> extends HttpCallback<T> {

    /**
     * Held for the callback's lifetime, to show the dialog and read the tip string.
     */
    private final Context context;

    public ShowErrorHttpCallback(Context context){
        this.context = context;
    }

    @Override
    public void onError(ResponseError error) {
        if (error.getCode() == 3132) {
            // showError is skipped on this path, so an override of it never sees code 3132.
            CommonAttentionDialog.showDialog(context, context.getString(R.string.trade_risk_rate_limit_tip), UrlConstants.URL_HELP_ARTICLE + "5383848749465");
        }else{
            showError(error);
        }
    }

    protected void showError(ResponseError error) {
        ToastUtils.show(error.getMessage());
    }

}
