/*
 * Adds a notice layout as a system-alert window at the bottom of the screen and removes it when
 * the user taps the confirm button, touches the notification control, or presses back, home or
 * menu. show creates the window; dismiss sets windowManager to null after removing the view, so
 * only the first of several triggers removes it.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.activities;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import free.messenger.chat.social.apps.weixin.whatsapp.R;

public class LaunchHelper {

    private Context context;
    private View noticeView;
    private WindowManager windowManager;

    public LaunchHelper(Context context) {
        this.context = context;
    }

    public void show() {
        // The root is null because the window manager, not a view group, becomes the parent.
        noticeView = LayoutInflater.from(context).inflate(R.layout.activity_notice, null);
        noticeView.findViewById(R.id.button_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        noticeView.findViewById(R.id.open_notification).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch, including the first down event, dismisses the notice; returning false
                // leaves the event unconsumed for the view's other handlers.
                dismiss();
                return false;
            }
        });
        noticeView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Back, home and menu are consumed after dismissing; any other key returns false
                // and is passed on.
                boolean result = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    result = true;
                } else if (keyCode == KeyEvent.KEYCODE_HOME) {
                    dismiss();
                    result = true;
                } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                    dismiss();
                    result = true;
                }
                return result;
            }
        });
        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity=Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // Assigned rather than combined, so this is the only flag; without FLAG_NOT_FOCUSABLE the
        // window can take focus and receive the key events handled above.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        // Adding a window of this type needs the overlay permission; without it addView throws.
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        windowManager.addView(noticeView, layoutParams);
    }

    private void dismiss() {
        if (windowManager != null) {
            windowManager.removeView(noticeView);
            windowManager = null;
        }
    }
}
