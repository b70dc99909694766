/*
 * Checked exception raised when a bridge method cannot be bound or invoked; JsMethodInvoker wraps
 * reflection failures in it, and the parse subtype extends it.
 */
package com.quarenia.trade.base.hybrid.bridge.exception;

import androidx.annotation.Keep;

@Keep
public class NativeMethodError extends Exception {


    public NativeMethodError(String detailMessage) {
        super(detailMessage);
    }

    public NativeMethodError(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public NativeMethodError(Throwable throwable) {
        super(throwable);
    }

}
