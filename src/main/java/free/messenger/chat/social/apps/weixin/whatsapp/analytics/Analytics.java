/*
 * Passes named events with key-value parameters to umeng's MobclickAgent through one shared
 * instance.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the app's events to umeng analytics.
 */
public class Analytics {
    private static final Analytics instance = new Analytics();

    public static Analytics getInstance() {
        return instance;
    }

    public void trackEvent(Context context, String event, String key, String value) {
        Map<String, Object> params = new HashMap<>();
        // Wraps the single pair in a one-entry map so both entry points end in the same
        // MobclickAgent call.
        params.put(key, value);
        trackWithParams(context, event, params);
    }

    public void trackWithParams(Context context, String event, Map<String, Object> params) {
        MobclickAgent.onEventObject(context, event, params);
    }
}
