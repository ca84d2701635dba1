/*
 * start runs the service once now and schedules it to run again every hour. Each run reads the
 * notification switch, enables or disables the notification to match it, and stops.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import free.messenger.chat.social.apps.weixin.whatsapp.notification.NotificationController;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.PreferenceUtils;

/**
 * Runs now and then every hour through AlarmManager, and each time re-applies the notification
 * switch, so the ongoing notification comes back after it was cleared.
 */
public class AlarmManagerService extends Service {

    public static void start(Context context) {
        Intent intent = new Intent(context, AlarmManagerService.class);
        context.startService(intent);
        // Same request code and equal intent, so calling start again replaces the earlier
        // repeating alarm instead of adding a second one.
        PendingIntent operation = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME does not wake a sleeping device; the first repeat comes about one hour
        // from now, and the timing is inexact.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HOUR, AlarmManager.INTERVAL_HOUR, operation);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationController controller = NotificationController.getInstance().withContext(this);
        // The switch counts as on when the preference was never stored.
        if (PreferenceUtils.getBoolean(this, "KEY_NOTIFICATION_SWITCH", true)) {
            controller.enable();
        } else {
            controller.disable();
        }
        // stopSelf(startId) keeps the service running if a newer start has arrived; with
        // START_NOT_STICKY, a killed service is not restarted until the alarm fires again.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
