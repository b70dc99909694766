/*
 * Builds event objects by reflection and posts them on the default EventBus. The by-name variants
 * first resolve the class with Class.forName and then follow the same posting path. Any reflection
 * or posting failure is printed and swallowed, so a caller gets no sign that nothing was posted.
 */
package com.quarenia.trade.utils;

import org.greenrobot.eventbus.EventBus;

public class EventPoster {

    public static <T> void postNewInstance(Class<T> postedClass, Object... initArgs) {
        try {
            // The constructor is found from each argument's runtime class, so an Integer argument
            // matches only a constructor that declares Integer, not int or Number. A null argument
            // fails at getClass, and nothing is posted.
            Class[] argTypes = new Class[initArgs.length];
            int i = 0, size = initArgs.length;
            while (i < size) {
                argTypes[i] = initArgs[i].getClass();
                i++;
            }
            Object event = postedClass.getConstructor(argTypes).newInstance(initArgs);
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void postByClassName(String className) {
        try {
            // This path needs an accessible no-argument constructor; an event that takes arguments
            // must go through postNewInstanceByClassName.
            Object event = Class.forName(className).newInstance();
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void postNewInstanceByClassName(String className, Object... initArgs) {
        try {
            Class postedClass = Class.forName(className);
            postNewInstance(postedClass, initArgs);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
