/*
 * Builds the javascript: URL string that native code loads into a WebView to call a page function,
 * optionally on a target object. Arguments are inserted verbatim and separated by commas. The
 * builder can be reused: arguments accumulate until clearArguments, and toString renders whatever
 * the current state is.
 */
package com.quarenia.trade.base.hybrid.bridge;

import android.text.TextUtils;

import java.util.ArrayList;

public class JsCallBuilder {
    private final String target;
    private String method;
    private ArrayList<String> arguments;

    private JsCallBuilder(String target) {
        this.target = target;
    }

    public static JsCallBuilder create(String target) {
        return new JsCallBuilder(target);
    }

    /**
     * Arguments are written as raw JavaScript source, so string values must already carry their
     * own quotes or be JSON text.
     */
    public JsCallBuilder addArgument(String argument) {
        if (this.arguments == null) {
            this.arguments = new ArrayList<>();
        }
        this.arguments.add(argument);
        return this;
    }

    public JsCallBuilder clearArguments() {
        this.arguments = null;
        return this;
    }

    public JsCallBuilder setMethod(String method) {
        this.method = method;
        return this;
    }

    @Override
    public String toString() {
        // Example: target "" and method cb with arguments 1 and {"a":2} give
        // javascript:cb(1,{"a":2}); target app would give javascript:app.cb(...). An empty method
        // throws instead.
        StringBuilder sb = new StringBuilder("javascript:");
        if (!TextUtils.isEmpty(this.target)) {
            sb.append(this.target + ".");
        }
        if (!TextUtils.isEmpty(this.method)) {
            sb.append(this.method + "(");
            ArrayList<String> arrayList = this.arguments;
            if (arrayList != null) {
                int size = arrayList.size();
                for (int i = 0; i < size; i++) {
                    sb.append(this.arguments.get(i));
                    if (i < size - 1) {
                        sb.append(",");
                    }
                }
            }
            sb.append(")");
            return sb.toString();
        }
        throw new IllegalArgumentException("js method required!");
    }
}
