/*
 * Interception decides, from the distance moved since the finger went down, whether a drag belongs
 * to this layout. Once it does, onTouchEvent moves the header by each step, and setHeaderShown
 * clamps the amount, scrolls the whole layout by the hidden part and reports the shown fraction.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical layout whose first child, the header, folds away while the content is dragged up and
 * comes back when it is dragged down. The listener decides when the content gives a drag up to the
 * header and hears how much of the header shows (1.0 = all). Without content nothing folds.
 */
public class StickyLayout extends LinearLayout {
    private final int touchSlop;
    private OnGiveUpTouchListener listener;
    private boolean hasContent;
    private float lastY;
    /**
     * -1 until the first drag; headerShown() reads it as the full header height until then.
     */
    private int headerShown = -1;

    public StickyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHasContent(boolean hasContent) {
        this.hasContent = hasContent;
    }

    public void setOnGiveUpTouchEventListener(OnGiveUpTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // ACTION_DOWN is never intercepted, so children still see the start of the gesture;
            // later moves in this method are measured from this down point.
            lastY = event.getY();
            return false;
        }
        if (!hasContent || event.getAction() != MotionEvent.ACTION_MOVE) {
            return false;
        }
        float dy = event.getY() - lastY;
        boolean folding = dy < -touchSlop && headerShown() > 0;
        boolean unfolding = dy > touchSlop && headerShown() < header().getHeight()
                && listener != null && listener.onGiveUpTouchEvent(event);
        return folding || unfolding;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE && hasContent) {
            // Moves by the change since the previous event: a drag down of 30 px adds 30 px of
            // header.
            setHeaderShown(headerShown() + (int) (event.getY() - lastY));
        }
        lastY = event.getY();
        // Always consumes the event, so the rest of the gesture keeps coming here.
        return true;
    }

    private View header() {
        return getChildAt(0);
    }

    private int headerShown() {
        return headerShown < 0 ? header().getHeight() : headerShown;
    }

    private void setHeaderShown(int shown) {
        View header = header();
        headerShown = Math.max(0, Math.min(header.getHeight(), shown));
        // Scrolls by the hidden part: a 200 px header with 150 px shown scrolls 50 px and reports
        // 0.75.
        scrollTo(0, header.getHeight() - headerShown);
        // A zero-height header skips the report, which would otherwise divide by zero.
        if (listener != null && header.getHeight() > 0) {
            listener.onStickyProgress(headerShown / (float) header.getHeight());
        }
    }

    public interface OnGiveUpTouchListener {
        boolean onGiveUpTouchEvent(MotionEvent event);

        void onStickyProgress(float alpha);
    }
}
