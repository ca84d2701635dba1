package free.messenger.chat.social.apps.weixin.whatsapp.utils;

import android.os.Build;
import android.view.WindowManager;

public class WindowTypeUtils {

    /**
     * Window type by API level: TYPE_APPLICATION_OVERLAY from O, TYPE_PHONE on N, TYPE_TOAST from
     * KitKat up to M, and TYPE_SYSTEM_ALERT below KitKat.
     */
    public static int getWindowType() {
        int type;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            type = WindowManager.LayoutParams.TYPE_PHONE;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        return type;
    }

}
