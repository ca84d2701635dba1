/*
 * Draws a flat horizontal progress bar: a background rectangle across the full measured width and
 * a foreground rectangle covering progress percent of it. Progress is a float from 0 to 100, set
 * directly or animated through ObjectAnimator, which drives it via the getProgress and setProgress
 * pair. Colors are held both in fields and in the two paints, so the setters update both and then
 * redraw.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import free.messenger.chat.social.apps.weixin.whatsapp.R;

public class HorizontalProgress extends View {

    private Paint backgroundPaint;
    private Paint progressPaint;
    private float progress = 0;
    /**
     * Field initializers run after the View super constructor, so getResources is already usable
     * here.
     */
    private int color = getResources().getColor(R.color.progressbar_progress_ff30c166);
    private int backgroundColor = getResources().getColor(R.color.progressbar_bg_ffd7dbd9);
    /**
     * Starting bar thickness in pixels; onMeasure replaces it with the measured height.
     */
    private float height = getResources().getDimension(R.dimen.layout_dimens_3);
    private float width = 0;

    /**
     * Kept so that a new animation can cancel the one still running.
     */
    ObjectAnimator animator;

    public HorizontalProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    private void initPaints(Context context) {
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(color);
        progressPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // For example, a width of 300 px and a progress of 40 give a 120 px filled bar.
        float progressWidth = width*progress / 100f;
        // The background is drawn first so the progress bar paints over it.
        canvas.drawRect(0, 0, width, height, backgroundPaint);
        canvas.drawRect(0, 0, progressWidth, height, progressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the spec sizes when they are given and falls back to the suggested minimum under
        // UNSPECIFIED; the results are stored for onDraw.
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);

        this.height = height;
        this.width = width;

        setMeasuredDimension(width, height);
    }

    /**
     * Get progress
     *
     * @return progress
     */
    public float getProgress() {
        return this.progress;
    }

    /**
     * Set progress, capped at 100
     *
     * @param progress to set
     */
    public void setProgress(float progress) {
        // Values above 100 become 100, and so does NaN because the comparison fails for it; values
        // below 0 are kept as given.
        this.progress = !(progress <= 100) ? 100 : progress;
        invalidate();
    }

    /**
     * Get progress done color
     *
     * @return progress done color
     */
    public int getColor() {
        return this.color;
    }

    /**
     * Set progress done color
     *
     * @param color to set
     */
    public void setColor(int color) {
        this.color = color;
        progressPaint.setColor(color);
        invalidate();
        requestLayout();
    }

    /**
     * Get background color
     *
     * @return background color
     */
    public int getBackgroundColor() {
        return this.backgroundColor;
    }

    /**
     * Set background color
     *
     * @param color to set
     */
    @Override
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
        backgroundPaint.setColor(backgroundColor);
        invalidate();
        requestLayout();
    }

    /**
     * Set progress with animation
     *
     * @param progressDone progress to animate to
     */
    public void setProgressWithAnimation(float progressDone) {
        // Fixed animation length of 1.5 seconds.
        int duration = 1500;
        animateProgress(progressDone, duration);
    }

    /**
     * Set progress with animation
     *
     * @param progressDone progress to animate to
     * @param duration     of the animation
     */
    public void animateProgress(float progressDone, int duration) {
        if (null != animator) {
            animator.cancel();
        }
        // Given a single value, the animator starts from the current getProgress result and calls
        // setProgress on every frame, so the cap and the redraw apply to each step.
        animator = ObjectAnimator.ofFloat(this, "progress", progressDone);
        animator.setDuration(duration);
        // The bar moves fast at first and slows as it nears the target.
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }
}
