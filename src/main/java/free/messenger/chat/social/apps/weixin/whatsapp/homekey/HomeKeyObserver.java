/*
 * A process-wide singleton that registers one broadcast receiver on the application context. For
 * each close-system-dialogs broadcast whose reason extra is "homekey", it sends every observer a
 * new FlagSettings marked active; other reasons, and broadcasts without the extra, are ignored.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.homekey;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import free.messenger.chat.social.apps.weixin.whatsapp.data.settings.FlagSettings;

import java.util.Observable;

/**
 * Tells its observers, with a FlagSettings, when the home key is pressed; the system reports that
 * as a close-system-dialogs broadcast with the reason "homekey".
 */
public class HomeKeyObserver extends Observable {
    private static HomeKeyObserver instance;

    private HomeKeyObserver(Context context) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("homekey".equals(intent.getStringExtra("reason"))) {
                    FlagSettings settings = new FlagSettings();
                    settings.setActive(true);
                    // Observable drops a notifyObservers call unless setChanged came first.
                    setChanged();
                    notifyObservers(settings);
                }
            }
        }, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    /**
     * synchronized, so concurrent first calls cannot build two instances and register two
     * receivers; only the first caller's context is used.
     */
    public static synchronized HomeKeyObserver getInstance(Context context) {
        if (instance == null) {
            instance = new HomeKeyObserver(context.getApplicationContext());
        }
        return instance;
    }
}
