/*
 * Moves one bubble along a curve while it grows and fades, driven by the progress that
 * BaseAnimation.render passes to update just before draw. update only reads the tuning fields, so
 * the caller sets startFraction, endFraction, startX, startY, velocityX, velocityY, gravity and
 * endRadius before the first render.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.animation.bubble;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.animation.bubble.config.BubbleDimens;

public class BubbleAnimation extends BaseAnimation {

    public float startFraction;
    public float endFraction;
    public float offset;

    public float alpha;
    public float radius = 8.0f;
    public float gravity;
    public float endRadius;
    public float startX;
    public float startY;
    public float velocityX;
    public float velocityY;

    public BubbleAnimation(int color, float x, float y) {
        super(color, x, y);
    }

    @Override
    protected void draw(Canvas canvas, Paint paint) {
        paint.setColor(color);
        // Scales the color's own alpha by the alpha field, so a half-transparent color at alpha
        // 0.5 ends up at a quarter opacity.
        paint.setAlpha((int) (Color.alpha(color) * alpha));
        canvas.drawCircle(x, y, radius, paint);
    }

    @Override
    protected void update(float dt) {

        // Progress is compressed by 1.4 before the window test, so the visible window
        // [startFraction, 1 - endFraction] is checked against dt / 1.4. Outside it only alpha
        // changes, and position and radius keep their last values.
        dt = dt / 1.4f;

        if (dt < startFraction || dt > (1f - endFraction)) {
            alpha = 0f;
        } else {
            // Rescales the window to 0..1: with startFraction 0.1, endFraction 0.1 and render
            // progress 0.7, dt / 1.4 is 0.5 and this gives (0.5 - 0.1) / 0.8 = 0.5.
            dt = (dt - startFraction) / (1f - startFraction - endFraction);
            // the fade-out uses the unscaled progress, the movement the scaled one
            float scaled = dt * 1.4f;

            // Stays fully opaque until 0.7, then fades linearly: 0.85 gives 0.5 and 1.0 gives 0.
            alpha = 1f - ((dt >= 0.7f) ? (dt - 0.7f) / 0.3f : 0f);

            float time = velocityX * scaled;
            x = startX + time;
            // The horizontal offset doubles as the curve parameter t, so y = startY - gravity * t²
            // - velocityY * t.
            y = (float) (startY - gravity * Math.pow(time, 2)) - velocityY * time;

            radius = BubbleDimens.startRadius + (endRadius - BubbleDimens.startRadius) * scaled;
        }
    }
}
