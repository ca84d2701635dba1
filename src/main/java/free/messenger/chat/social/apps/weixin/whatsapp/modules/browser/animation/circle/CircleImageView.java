/*
 * setImageBitmap keeps the bitmap, wraps it in a clamped BitmapShader and resets the radius.
 * onDraw fills a circle with that shader and strokes the same circle with the border paint; with
 * no usable bitmap it draws nothing, not even ImageView's own content.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.animation.circle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

/**
 * Draws its bitmap cut to a circle of drawableRadius, with a border around it.
 */
public class CircleImageView extends ImageView {
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private float drawableRadius;

    public CircleImageView(Context context) {
        super(context);
        // Stroke style makes the border paint draw only a ring, not a filled disc.
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        this.bitmap = bitmap;
        bitmapPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Half the shorter side, so the circle fits inside the bitmap: 120x80 gives 40. Expects a
        // non-null bitmap.
        drawableRadius = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2f;
    }

    public void setBorderWidth(int borderWidth) {
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        borderPaint.setColor(borderColor);
        invalidate();
    }

    /**
     * Animated by name from CircleFlyAnimation.
     */
    public void setDrawableRadius(float drawableRadius) {
        this.drawableRadius = drawableRadius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        Matrix matrix = new Matrix();
        // Shader coordinates start at the bitmap's corner, so this moves the bitmap's centre onto
        // the view's centre: a 200x200 view and a 120x80 bitmap give a shift of (40, 60).
        matrix.setTranslate(cx - bitmap.getWidth() / 2f, cy - bitmap.getHeight() / 2f);
        bitmapPaint.getShader().setLocalMatrix(matrix);
        canvas.drawCircle(cx, cy, drawableRadius, bitmapPaint);
        // The stroke straddles the circle's edge, half inside drawableRadius and half outside it.
        canvas.drawCircle(cx, cy, drawableRadius, borderPaint);
    }
}
