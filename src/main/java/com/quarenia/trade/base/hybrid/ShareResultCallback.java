/*
 * Receives the share script's JavaScript result and discards it; the activity argument is not
 * kept.
 */
package com.quarenia.trade.base.hybrid;

import android.webkit.ValueCallback;

class ShareResultCallback implements ValueCallback<String> {

    ShareResultCallback(ShareHybridActivity shareHybridActivity) {
    }

    @Override
    public void onReceiveValue(String value) {

    }
}
