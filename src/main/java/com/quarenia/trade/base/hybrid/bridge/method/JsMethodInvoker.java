/*
 * Calls one bridge method reflectively, with arguments taken from a JSON string sent by a page.
 * invoke first builds the callback from the callback name. bindParams then fills an argument array
 * according to each parameter's annotation. Finally the method runs on the bridge, and its
 * JsResult, if any, is returned. Every invoke overwrites the args, jsCall and hasCallback fields,
 * so one instance serves one call at a time.
 */
package com.quarenia.trade.base.hybrid.bridge.method;

import android.text.TextUtils;

import com.quarenia.trade.base.hybrid.bridge.JsCallBuilder;
import com.quarenia.trade.base.hybrid.bridge.JsResult;
import com.quarenia.trade.base.hybrid.bridge.exception.NativeMethodError;
import com.quarenia.trade.base.hybrid.bridge.exception.NativeParseError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsMethodInvoker {
    private final Method method;
    private final JsBridge bridge;
    private final Gson gson;
    private Object[] args;
    private JsCallBuilder jsCall;
    private boolean hasCallback = false;

    public JsMethodInvoker(JsBridge bridge, Method method) {
        this.bridge = bridge;
        this.method = method;
        this.gson = new Gson();
    }

    /**
     * JavaScript may pass the literal string undefined for a missing callback, so it counts as
     * absent, just like an empty string.
     */
    private boolean isValidValue(String value) {
        return !TextUtils.isEmpty(value) && !"undefined".equals(value);
    }

    private void bindParams(String jsonParam) throws NativeMethodError {
        Class<?>[] parameterTypes = method.getParameterTypes();
        Annotation[][] annotations = method.getParameterAnnotations();
        int paramCount = parameterTypes.length;
        args = new Object[paramCount];
        // 有回调时最后一个参数为回调
        if (hasCallback) {
            // With a callback, the builder takes the last parameter slot and is left out of JSON
            // binding, so exposed methods that take a callback must declare JsCallBuilder last.
            // Example: getTokenAsync(JsCallBuilder) with callback onToken leaves paramCount at 0
            // and args holding only the builder.
            args[paramCount - 1] = jsCall;
            paramCount -= 1;
        }
        if (paramCount > 0) {
            for (int i = 0; i < paramCount; i++) {
                Class<?> type = parameterTypes[i];
                Annotation[] paramAnnotations = annotations[i];
                // A parameter with no annotation receives the whole raw JSON string, exactly as
                // RawParam does.
                if (paramAnnotations == null || paramAnnotations.length == 0) {
                    args[i] = jsonParam;
                } else {
                    // Every annotation on the parameter is processed, so a second, unsupported
                    // annotation makes the call fail even when JsParam is present.
                    for (Annotation annotation : paramAnnotations) {
                        if (annotation == null) {
                            throw new NativeParseError("The Annotation Type of the Parameter required!");
                        }
                        Class<? extends Annotation> annotationType = annotation.annotationType();
                        if (annotationType == JsParam.class) {
                            String key = ((JsParam) annotation).value();
                            try {
                                // The JSON is reparsed for each JsParam parameter. Example:
                                // {"event":"X","jsonParam":"{}"} binds X and {} to
                                // sendEventWithParams. A parameter type outside these branches
                                // leaves its slot null.
                                JsonObject json = gson.fromJson(jsonParam, JsonObject.class);
                                if (type == String.class) {
                                    args[i] = json.get(key).getAsString();
                                } else if (type == boolean.class) {
                                    args[i] = json.get(key).getAsBoolean();
                                } else if (type == int.class) {
                                    args[i] = json.get(key).getAsInt();
                                } else if (type == long.class) {
                                    args[i] = json.get(key).getAsLong();
                                } else if (type == float.class) {
                                    args[i] = json.get(key).getAsFloat();
                                } else if (type == double.class) {
                                    args[i] = json.get(key).getAsDouble();
                                } else if (type == JSONObject.class) {
                                    args[i] = new JSONObject(json.get(key).getAsJsonObject().toString());
                                } else if (type == JSONArray.class) {
                                    args[i] = new JSONArray(json.get(key).getAsJsonArray().toString());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A missing key, null JSON or a value of the wrong type lands
                                // here. Object parameters become null, but primitives cannot hold
                                // null, so the call is rejected with NativeParseError.
                                args[i] = null;
                                if (type.isPrimitive()) {
                                    throw new NativeParseError("The Parameter " + key + " is missing or invalid");
                                }
                            }
                        } else if (annotationType == RawParam.class) {
                            args[i] = jsonParam;
                        } else {
                            throw new NativeParseError("The Annotation Type of the Parameter can't be "
                                    + annotationType.getSimpleName());
                        }
                    }
                }
            }
        }
    }

    private void prepareCall(String callbackName) {
        // The callback has an empty target, so it renders as javascript:name(...).
        this.jsCall = JsCallBuilder.create("");
        this.jsCall.setMethod(callbackName);
        this.hasCallback = isValidValue(callbackName);
    }

    public JsResult invoke(String jsonParam, String callback) throws NativeMethodError {
        prepareCall(callback);
        bindParams(jsonParam);
        Object result = null;
        try {
            // bindParams always assigns a new array, so an empty one here means a parameterless
            // method.
            if (args != null && args.length != 0) {
                result = method.invoke(bridge, args);
            } else {
                result = method.invoke(bridge);
            }
            // Void methods and other return types yield null. Exceptions thrown inside the method
            // arrive as InvocationTargetException and are also wrapped in NativeMethodError.
            return result instanceof JsResult ? (JsResult) result : null;
        } catch (IllegalAccessException e) {
            throw new NativeMethodError(e);
        } catch (InvocationTargetException e2) {
            throw new NativeMethodError(e2);
        }
    }
}
