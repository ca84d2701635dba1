/*
 * Hands out RxJava 1 schedulers from one shared instance: io() is the library's pool for blocking
 * work, and ui() is the Android main thread.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.utils.rx;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxSchedulers {
    private static final RxSchedulers instance = new RxSchedulers();

    public static RxSchedulers getInstance() {
        return instance;
    }

    public Scheduler io() {
        return Schedulers.io();
    }

    public Scheduler ui() {
        return AndroidSchedulers.mainThread();
    }
}
