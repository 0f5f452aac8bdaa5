/*
 * Thin wrapper over the default EventBus instance that makes registering and unregistering
 * repeatable without errors. Sticky events are posted through the same instance.
 */
package com.dalvevo.util;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtil {

    public static void register(Object subscriber) {
        // EventBus throws when a subscriber registers twice, so the check lets callers register
        // again, for example on every resume.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        // This mirrors register, so an unregister without an earlier register does nothing.
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void postSticky(Object event) {
        EventBus.getDefault().postSticky(event);
    }
}
