/*
 * Overrides onScrollChanged to pass the new horizontal and vertical offsets to one optional
 * callback, after WebView's own handling; the previous offsets are not passed on.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that reports its scroll position, so a pull-to-refresh parent can tell when the page
 * is at its top.
 */
public class CompatWebView extends WebView {
    private OnScrollChangedCallback onScrollChangedCallback;

    public CompatWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedCallback != null) {
            onScrollChangedCallback.onScrollChanged(l, t);
        }
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        // Replaces any earlier callback; null turns reporting off.
        this.onScrollChangedCallback = callback;
    }

    public interface OnScrollChangedCallback {
        /**
         * yStart of 0 means the page is at its very top.
         */
        void onScrollChanged(int xStart, int yStart);
    }
}
