/*
 * An eagerly built singleton. withContext stores the application context; enable then posts or
 * refreshes one ongoing notification under a fixed id, and disable cancels that id. withContext
 * must run before enable or disable, since both read the context.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import free.messenger.chat.social.apps.weixin.whatsapp.R;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.activities.MainActivity;

/**
 * The app's ongoing notification: enabled it shows and opens the main page, disabled it is gone.
 */
public class NotificationController {
    private static final int NOTIFICATION_ID = 1001;
    private static final String CHANNEL_ID = "messenger";
    private static final NotificationController instance = new NotificationController();

    private Context context;

    public static NotificationController getInstance() {
        return instance;
    }

    public NotificationController withContext(Context context) {
        // Keeps the application context, so the singleton does not hold on to an activity or
        // service.
        this.context = context.getApplicationContext();
        return this;
    }

    public void enable() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O, a notification needs a channel; creating an existing channel again is
        // allowed, so every enable can make this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        // NEW_TASK because the activity is launched through a pending intent, outside any existing
        // task.
        Intent intent = new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 and UPDATE_CURRENT make repeated enables reuse one pending intent;
        // Android 12 and later require a mutability flag such as FLAG_IMMUTABLE.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notify_switch_text))
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .build();
        // The id is the same each time, so a second enable replaces the notification instead of
        // adding another.
        manager.notify(NOTIFICATION_ID, notification);
    }

    public void disable() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(NOTIFICATION_ID);
    }
}
