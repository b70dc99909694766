/*
 * Keeps one sticky event per type on the default EventBus. The posting methods first drop any
 * sticky event of the type, then build a new one by reflection and post it as sticky. The
 * name-based method resolves the class and hands it to the reflective poster. Failures are printed
 * and not rethrown.
 */
package com.quarenia.trade.utils;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Constructor;

public class EventBusUtils {

    /**
     * Removes the sticky instance only when one is held for exactly this type, so calling it with
     * nothing stored does nothing.
     */
    public static <T> void removeStickyEvent(Class<T> eventType) {
        Object event = EventBus.getDefault().getStickyEvent(eventType);
        if (event != null) {
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /**
     * 调用此方法，需要保证传进来的参数，类型不能使用基本类型，
     * 保证有获取到class类型的构造方法，不然获取到的class类型中的构造方法会出现不匹配异常，
     * 参数不能使用子类型传递，包括String,也不能使用子类型，不然声明的构造方法用的是父类型
     *
     * @param eventClazz 事件的class类型
     * @param argArray   参数的数组集合
     * @param <T>        事件类型参数
     */
    public static <T> void postNewEvent(Class<T> eventClazz, Object... argArray) {
        try {
            // The old sticky event is dropped before the new one is built, so if construction
            // below fails the type is left with no sticky event.
            Object event = EventBus.getDefault().getStickyEvent(eventClazz);
            if (event != null) {
                EventBus.getDefault().removeStickyEvent(event);
            }
            // The constructor lookup uses the exact runtime classes of the arguments, e.g. ("abc",
            // 5) searches for (String, Integer), so a constructor declared as (String, int) is not
            // found.
            Class<?>[] argClassArray = new Class[argArray.length];
            for (int i = 0; i < argArray.length; i++) {
                // A null argument throws NullPointerException here, and the catch below prints it
                // like any other failure.
                argClassArray[i] = argArray[i].getClass();
            }
            Constructor<T> constructor = eventClazz.getConstructor(argClassArray);
            event = constructor.newInstance(argArray);
            EventBus.getDefault().postSticky(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param clazz     事件全类名
     * @param eventArgs 事件参数集合
     */
    public static void postEventByName(String clazz, Object... eventArgs) {
        try {
            // An unknown name is printed and nothing is posted or removed.
            Class eventClazz = Class.forName(clazz);
            postNewEvent(eventClazz, eventArgs);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
