/*
 * Holds one eagerly created instance returned by aspectOf, and hasAspect always reports true.
 * checkLoginAround reads the session token through the application context holder. It then either
 * runs the intercepted call or posts a NeedLoginEvent on the default EventBus.
 */
package unnamed;

import com.quarenia.trade.event.account.NeedLoginEvent;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.UserSession;

import org.aspectj.lang.ProceedingJoinPoint;
import org.greenrobot.eventbus.EventBus;

/**
 * The login-check aspect: an action that needs a session runs only when the user is signed in;
 * otherwise a NeedLoginEvent is posted (MainActivity opens the login screen) and the action is
 * dropped. The woven code calls aspectOf() and makes the same check inline; checkLoginAround is
 * the advice it stands for.
 */
public class LoginCheckAspect {

    private static final LoginCheckAspect INSTANCE = new LoginCheckAspect();

    public static LoginCheckAspect aspectOf() {
        return INSTANCE;
    }

    public static boolean hasAspect() {
        return true;
    }

    /**
     * Proceeds with the join point when signed in; otherwise asks for a login and returns null.
     */
    public Object checkLoginAround(ProceedingJoinPoint joinPoint) throws Throwable {
        // Without a token the join point never proceeds, and the caller gets null in place of the
        // intercepted method's result.
        if (!UserSession.hasToken(AppContextHolder.getContext())) {
            EventBus.getDefault().post(new NeedLoginEvent());
            return null;
        }
        return joinPoint.proceed();
    }
}
