package free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.animation.bubble;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Base for particles drawn at a progress value; subclasses keep their own state between calls.
 */
public abstract class BaseAnimation {
    int color;
    float x;
    float y;

    public BaseAnimation(int color, float x, float y) {
        this.color = color;
        this.x = x;
        this.y = y;
    }

    /**
     * Advances the animation to the given progress and renders it onto a {@link Canvas}.
     *
     * @param canvas the canvas to render on
     * @param paint  the paint used for drawing
     * @param dt     animation progress
     */
    public void render(Canvas canvas, Paint paint, float dt) {
        // Update runs before draw so each frame is drawn with the state for this progress value,
        // never with the previous one.
        update(dt);
        draw(canvas, paint);
    }

    protected abstract void update(float dt);

    protected abstract void draw(Canvas canvas, Paint paint);
}
