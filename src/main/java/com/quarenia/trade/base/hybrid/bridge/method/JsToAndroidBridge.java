/*
 * Builds a name-to-Method table once from the bridge's public methods that carry JsExposed. Each
 * call from the page looks its name up in that table and runs the method through JsMethodInvoker
 * with the raw json and callback name. The outcome, or the failure, is turned into a JsResult json
 * string. The shorter invoke overloads pass null for the missing json and callback.
 */
package com.quarenia.trade.base.hybrid.bridge.method;

import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.quarenia.trade.base.hybrid.bridge.JsResult;
import com.quarenia.trade.base.hybrid.bridge.exception.NativeMethodError;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 注入到 WebView 的 "jsBridge" 对象：H5 通过 jsBridge.invoke("方法名", "json参数", "回调函数名") 调用
 * 桥接对象中带 {@link JsExposed} 注解的方法。
 * <p>
 * The result is the JsResult json that the method returns (or null for a method without one);
 * an unknown method gives code 404 and a failing one code 500. A method whose last parameter is a
 * JsCallBuilder answers later through the callback function named by the page.
 */
@Keep
public class JsToAndroidBridge {

    private static final String TAG = "JsToAndroidBridge";

    private final JsBridge bridge;
    /**
     * Keyed by method name only, so of two exposed overloads with the same name, the one
     * getMethods lists last wins.
     */
    private final Map<String, Method> exposedMethods = new HashMap<>();

    public JsToAndroidBridge(JsBridge bridge) {
        this.bridge = bridge;
        // getMethods returns public methods, inherited ones included, so an exposed method must be
        // public to be found.
        for (Method method : bridge.getClass().getMethods()) {
            if (method.isAnnotationPresent(JsExposed.class)) {
                exposedMethods.put(method.getName(), method);
            }
        }
    }

    /**
     * Only methods with this annotation are visible to the page's script; every overload carries
     * it so invoke works with one, two or three arguments.
     */
    @JavascriptInterface
    public String invoke(String methodName, String jsonParam, String callback) {
        // A null name is treated as unknown and gets the 404 reply, with "null" in its message.
        Method method = methodName == null ? null : exposedMethods.get(methodName);
        if (method == null) {
            return JsResult.code(JsResult.CODE_404).message("no such method: " + methodName).toJson();
        }
        try {
            JsResult result = new JsMethodInvoker(bridge, method).invoke(jsonParam, callback);
            // A null result is passed back to JavaScript as null rather than as an empty json.
            return result == null ? null : result.toJson();
        } catch (NativeMethodError | RuntimeException e) {
            // RuntimeException: arguments of the wrong type for the method
            Log.e(TAG, "invoke " + methodName + " failed", e);
            // String.valueOf turns a null exception message into the text "null" instead of
            // failing while building the reply.
            return JsResult.code(JsResult.CODE_NATIVE_ERROR).message(String.valueOf(e.getMessage())).toJson();
        }
    }

    @JavascriptInterface
    public String invoke(String methodName, String jsonParam) {
        return invoke(methodName, jsonParam, null);
    }

    @JavascriptInterface
    public String invoke(String methodName) {
        return invoke(methodName, null, null);
    }
}
