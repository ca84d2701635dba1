/*
 * Holds the process-wide state the screens share through static fields: the application instance,
 * a main-page open count and two interstitial ads handed from the screen that loads them to the
 * one that shows them. onCreate stores the instance and registers for bus events, so getInstance,
 * getAppContext and onEvent only work after the platform has run it. A posted SearchConfig opens
 * the search page first and then sends a report in the background. The report's result and any
 * failure are dropped, and the body is closed.
 */
package free.messenger.chat.social.apps.weixin.whatsapp;

import android.app.Application;
import android.content.Context;

import com.messenger.android.lib.ads.MessengerInterstitialAd;
import com.messenger.screenlocklibrary.LockScreen;
import com.messenger.screenlocklibrary.prefs.PrefsUtil;

import free.messenger.chat.social.apps.weixin.whatsapp.data.search.SearchRepository;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.suggestion.SearchSuggestion;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search2.SearchConfig;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.search.BrowseSearchActivity;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.event.AppEventBus;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.rx.RxSchedulers;

import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import okhttp3.ResponseBody;

public class MessengerApplication extends Application {
    /**
     * Set only in onCreate, so it is null until the platform has created the application.
     */
    private static MessengerApplication instance;

    /**
     * How many times the main page was opened in this process; the second time asks for a rating.
     */
    public static int mainPageCount;
    /**
     * The interstitial that the splash screen loads and the main page shows.
     */
    public static MessengerInterstitialAd pendingInterstitialAd;
    /**
     * The interstitial that the main page loads and the app-opening screen shows.
     */
    public static MessengerInterstitialAd interstitialAd;
    public static boolean firstLaunch;

    public static MessengerApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        // Throws NullPointerException if called before onCreate has set instance.
        return instance.getApplicationContext();
    }

    /**
     * Starts the lock screen only while the user has it switched on.
     */
    public static void startScreenLock(Context context) {
        // The switch is read on every call, so turning it off takes effect at the next start
        // without any restart.
        if (PrefsUtil.getBoolean(context, "SETTINGS_SAFE_LOCK_KEY", false)) {
            LockScreen.start(context);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before registering so a handler that calls getInstance or getAppContext already
        // finds it.
        instance = this;
        // Without this registration onEvent is never called; the application is never
        // unregistered, so it receives events for the whole life of the process.
        AppEventBus.getInstance().register(this);
    }

    /**
     * A search or hot word posted by the browser start page opens the search page with it and is
     * reported to the config server.
     */
    @Subscribe
    public void onEvent(SearchConfig config) {
        // The suggestion carries the title, URL and hot-word flag that the search page needs to
        // load the result directly.
        SearchSuggestion suggestion = new SearchSuggestion();
        suggestion.setTitle(config.getTitle());
        suggestion.setUrl(config.getSearchUrl());
        suggestion.setHotWord(config.isHotWord());
        // The page opens before the report is sent, so a failing or slow report never delays or
        // blocks the search.
        BrowseSearchActivity.startSearch(this, suggestion, false, config.isVerifyPassword());

        // The report runs on the io scheduler with no observeOn, so all three callbacks run on
        // that background thread. The empty onError drops failures without a retry.
        new SearchRepository(this)
                .submitReport(config.getKeyword(), config.getTitle(), config.getCoverImageUrl(), config.getSource(), false)
                .subscribeOn(RxSchedulers.getInstance().io())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        // Closing the body frees its connection; the content itself is not needed.
                        body.close();
                    }
                });
    }
}
