package com.quarenia.trade.modules.assets.marketmaking;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a click handler that needs a signed-in user: the login aspect (unnamed.LoginCheckAspect)
 * runs it only with a session and otherwise posts a NeedLoginEvent instead.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface CheckLogin {
}
