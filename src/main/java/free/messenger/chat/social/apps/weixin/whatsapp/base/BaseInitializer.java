/*
 * Lists optional presenter callbacks with empty defaults, so an implementation overrides only
 * those its screen calls.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.base;

/**
 * Lifecycle calls a view makes on its presenter. Each presenter implements the ones its view calls;
 * the rest do nothing.
 */
public interface BaseInitializer {
    /**
     * Being defaults, a call the presenter does not override returns silently rather than failing.
     */
    default void initEvents() {
    }

    default void initData() {
    }

    default void start() {
    }

    default void stop() {
    }

    default void destroy() {
    }

    default void subscribe() {
    }

    default void unsubscribe() {
    }

    default void onPause() {
    }

    default void onDestroy() {
    }
}
