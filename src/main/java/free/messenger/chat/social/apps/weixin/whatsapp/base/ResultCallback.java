package free.messenger.chat.social.apps.weixin.whatsapp.base;

/**
 * How a presenter hands itself to its view (or a view to its presenter). Each pair of classes uses
 * one of the three names; the others do nothing.
 */
public interface ResultCallback<T> {
    default void setPresenter(T presenter) {
    }

    default void onResult(T presenter) {
    }

    default void attachView(T view) {
    }
}
