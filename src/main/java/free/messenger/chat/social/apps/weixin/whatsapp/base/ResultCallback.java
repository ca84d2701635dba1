/*
 * Lets a presenter hand itself to its view.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.base;

/**
 * A screen that its presenter hands itself to.
 */
public interface ResultCallback<T> {
    void setPresenter(T presenter);
}
