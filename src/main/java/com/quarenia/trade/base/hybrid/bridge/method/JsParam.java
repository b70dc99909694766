package com.quarenia.trade.base.hybrid.bridge.method;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 供H5调用时，携带的参数注解。
 */
@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface JsParam {

    /**
     * 参数key<br>
     * 因为通过 js 调用的方式，参数类型为map形式。如:
     * <pre>H5json: {key: value}</pre>
     * 该参数表示key
     *
     * @return 参数key
     */
    String value();
}
