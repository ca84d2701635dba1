/*
 * Wraps a feature code. Each track call sends one "browser_usage" event to Analytics with the code
 * as a decimal string, so 12 becomes "12", and repeated calls are not merged.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.utils.stats;

import android.app.Activity;

import free.messenger.chat.social.apps.weixin.whatsapp.analytics.Analytics;

/**
 * Counts a use of a browser feature, by its code, in analytics.
 */
public class UsageTracker {
    private final int code;

    private UsageTracker(int code) {
        this.code = code;
    }

    public static UsageTracker create(int code) {
        return new UsageTracker(code);
    }

    public void track(Activity activity) {
        Analytics.getInstance().trackEvent(activity, "browser_usage", "code", String.valueOf(code));
    }
}
