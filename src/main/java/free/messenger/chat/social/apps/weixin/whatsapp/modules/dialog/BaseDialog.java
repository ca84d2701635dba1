/*
 * Builds an Android Dialog in the constructor and sets the subclass's content view at 80% of the
 * default display's width, with wrapped height. getStyle and createContentView are both called
 * from this constructor, before the subclass constructor body runs.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

public abstract class BaseDialog {
    protected Dialog dialog;
    protected Context context;

    private Display display;

    public BaseDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        // Zero selects the default dialog theme; any other value is passed on as a theme resource.
        if(getStyle() == 0) {
            dialog = new Dialog(context);
        } else {
            dialog = new Dialog(context, getStyle());
        }
        // For example, a 1080-pixel-wide display gives content 864 pixels wide.
        dialog.setContentView(createContentView(), new FrameLayout.LayoutParams((int)(display.getWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    protected abstract int getStyle();

    protected abstract View createContentView();

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
