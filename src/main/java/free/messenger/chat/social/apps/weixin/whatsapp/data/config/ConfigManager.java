/*
 * Refreshes the browser's cached server config as soon as it is constructed. refresh compares each
 * stored update time with the current time and, when it is stale, fetches in the background and
 * saves on the UI thread. The speed-dial time gates both the search config and the speed dials;
 * the hot words have their own time.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.data.config;

import android.content.Context;

import free.messenger.chat.social.apps.weixin.whatsapp.data.search.DataSource;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.SearchRepository;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.HotWordResult;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.SearchConfig;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.SpeedDialResponse;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.rx.RxSchedulers;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * Brings the browser's stored config up to date: the search config and the speed dials, and the
 * hot words, each when its stored time is older than STALE_MILLIS. A failed call keeps what is
 * stored and its time, so the next start tries again.
 */
public class ConfigManager {
    /**
     * Six hours: 6 * 60 * 60 * 1000 = 21,600,000 ms.
     */
    static final long STALE_MILLIS = 6 * 60 * 60 * 1000L;

    private final DataSource repository;

    /**
     * Building the object starts the network calls, so each construction may trigger fresh
     * fetches.
     */
    public ConfigManager(Context context) {
        repository = new SearchRepository(context);
        refresh(System.currentTimeMillis());
    }

    void refresh(final long now) {
        // The search config has no time of its own; only a successful speed-dial save moves this
        // time, so if speed dials fail, both are fetched again next time.
        if (isStale(repository.getSpeedDialsUpdateTime(), now)) {
            fetch(repository.fetchSearchConfig(), new Action1<SearchConfig>() {
                @Override
                public void call(SearchConfig config) {
                    repository.saveSearchConfig(config);
                }
            });
            fetch(repository.fetchSpeedDials(), new Action1<SpeedDialResponse>() {
                @Override
                public void call(SpeedDialResponse response) {
                    repository.saveSpeedDials(response);
                    // Stores the now taken when refresh began, not the time the response arrived.
                    repository.setSpeedDialsUpdateTime(now);
                }
            });
        }
        // Checked independently, so hot words can refresh while speed dials are still fresh, and
        // the other way round.
        if (isStale(repository.getHotWordsUpdateTime(), now)) {
            fetch(repository.fetchHotWords(), new Action1<HotWordResult>() {
                @Override
                public void call(HotWordResult result) {
                    repository.saveHotWords(result);
                    repository.setHotWordsUpdateTime(now);
                }
            });
        }
    }

    static boolean isStale(long storedTime, long now) {
        // Example: stored at 1,000,000 with now at 22,600,000 gives exactly STALE_MILLIS, which is
        // not stale because the test is strict; one millisecond later it is.
        return now - storedTime > STALE_MILLIS;
    }

    private <T> void fetch(Observable<T> call, final Action1<T> save) {
        // Work runs on the io scheduler and results arrive on the UI scheduler, so every save call
        // runs on the main thread.
        call.subscribeOn(RxSchedulers.getInstance().io())
                .observeOn(RxSchedulers.getInstance().ui())
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(T value) {
                        save.call(value);
                    }
                });
    }
}
