/*
 * Returns System.currentTimeMillis, the wall-clock time in epoch milliseconds.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.utils;

public class DateUtils {
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
