/*
 * Handles the server reply when a logged-in user saves market favorites from
 * EditCollectionActivity. Success also writes the activity's current list to local storage, posts
 * UpdateCollectionListEvent, shows a toast and closes the screen; an error only shows its message
 * and leaves the screen open.
 */
package com.quarenia.trade.modules.quotation;

import com.quarenia.trade.R;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.event.quotation.UpdateCollectionListEvent;
import com.quarenia.trade.utils.MarketCollectionUtils;
import com.quarenia.trade.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

class SaveCollectionObserver extends HttpCallback<HttpResult> {

    final EditCollectionActivity activity;

    SaveCollectionObserver(EditCollectionActivity editCollectionActivity) {
        activity = editCollectionActivity;
    }

    @Override
    public void onError(ResponseError error) {
        // The local copy is left unchanged when the upload fails.
        ToastUtils.show(error.getMessage());
    }

    @Override
    public void onSuccess(HttpResult result) {
        // 登录则存储本地和服务器
        MarketCollectionUtils.setCollectionList(activity, activity.collectionItems);
        // Posted after the local write, so any listener that reads the stored favorites sees the
        // saved order.
        EventBus.getDefault().post(new UpdateCollectionListEvent());
        ToastUtils.show(activity.getString(R.string.save_success));
        activity.finish();
    }
}
