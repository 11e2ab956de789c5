/*
 * One shared instance wraps EventBus's default bus, so every part of the library posts and
 * subscribes on the same bus. Each event carries a sign for its sender, an action and an optional
 * payload.
 */
package com.zenbefen.android.library;

import com.zenbefen.android.library.bean.EventBean;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts and receives EventBean on EventBus's default bus.
 */
public class EventUtil {
    private static final EventUtil INSTANCE = new EventUtil();

    public static EventUtil getInstance() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public void post(String sign, String action, Object object) {
        EventBus.getDefault().post(new EventBean(sign, action, object));
    }

    public static boolean isEvent(EventBean event, String sign, String action) {
        // Only event may be null here; a null sign or action throws.
        return event != null && sign.equals(event.sign) && action.equals(event.action);
    }
}
