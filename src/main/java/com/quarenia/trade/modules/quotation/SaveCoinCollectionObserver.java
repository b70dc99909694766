/*
 * Handles the reply to a coin-favorites save for EditCoinCollectionActivity. An error shows its
 * message as a toast, completion hides the loading view the activity showed before the request,
 * and success confirms with a toast, posts UpdateCoinCollectionListEvent and closes the activity.
 */
package com.quarenia.trade.modules.quotation;

import com.quarenia.trade.R;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.event.quotation.UpdateCoinCollectionListEvent;
import com.quarenia.trade.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

class SaveCoinCollectionObserver extends HttpCallback<HttpResult> {
    final EditCoinCollectionActivity activity;

    SaveCoinCollectionObserver(EditCoinCollectionActivity editCoinCollectionActivity) {
        activity = editCoinCollectionActivity;
    }

    @Override
    public void onError(ResponseError error) {
        // On error the activity stays open, with its edited list intact, so the user can tap save
        // again.
        ToastUtils.show(error.getMessage());
    }

    @Override
    public void onComplete() {
        super.onComplete();
        // This pairs with the showLoading call made in onSaveClickBody just before the request.
        activity.hideLoading();
    }

    @Override
    public void onSuccess(HttpResult result) {
        ToastUtils.show(activity.getString(R.string.save_success));
        EventBus.getDefault().post(new UpdateCoinCollectionListEvent());
        // The activity closes only on success.
        activity.finish();
    }
}
