/*
 * Forwards registration and posting to greenrobot EventBus's default bus, so every caller, and any
 * code that calls EventBus.getDefault() directly, shares one bus.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.utils.event;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's one event bus.
 */
public class AppEventBus {
    private static final AppEventBus instance = new AppEventBus();

    public static AppEventBus getInstance() {
        return instance;
    }

    public void register(Object subscriber) {
        // EventBus rejects a subscriber that has no @Subscribe methods or is already registered.
        EventBus.getDefault().register(subscriber);
    }

    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
