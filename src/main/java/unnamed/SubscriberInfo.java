/*
 * Describes an EventBus subscriber: its class, its subscriber methods and a further
 * SubscriberInfo.
 */
package unnamed;

import org.greenrobot.eventbus.SubscriberMethod;

public interface SubscriberInfo {
    SubscriberMethod[] getSubscriberMethods();
    Class<?> getSubscriberClass();
    SubscriberInfo getSuperSubscriberInfo();
}
