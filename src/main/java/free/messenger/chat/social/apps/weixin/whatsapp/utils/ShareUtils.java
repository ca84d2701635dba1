/*
 * Sends plain text through the system share chooser.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.utils;

import android.content.Context;
import android.content.Intent;

public class ShareUtils {
    /**
     * Offers the text to the apps that can send it.
     */
    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser has no title and asks for the target every time, even when a default app is
        // set.
        context.startActivity(Intent.createChooser(intent, null));
    }
}
