/*
 * Subtype of NativeMethodError that JsMethodInvoker throws when a parameter annotation is
 * unsupported or a required primitive value is missing or invalid.
 */
package com.quarenia.trade.base.hybrid.bridge.exception;

import androidx.annotation.Keep;

@Keep
public class NativeParseError extends NativeMethodError {

    public NativeParseError(String detailMessage) {
        super(detailMessage);
    }

    public NativeParseError(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public NativeParseError(Throwable throwable) {
        super(throwable);
    }

}
