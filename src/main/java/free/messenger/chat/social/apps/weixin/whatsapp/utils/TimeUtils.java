/*
 * Checks elapsed wall-clock time against a limit in minutes.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.utils;

public class TimeUtils {
    /**
     * True once more than the given minutes have passed since the time.
     */
    public static boolean isTimeout(Long time, int minutes) {
        // A limit of 5 minutes is 300000 ms; a null time throws on unboxing.
        return System.currentTimeMillis() - time > minutes * 60 * 1000L;
    }
}
