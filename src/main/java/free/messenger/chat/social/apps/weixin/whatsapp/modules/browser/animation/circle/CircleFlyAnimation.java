/*
 * Flies a circular snapshot of one view toward another, above the activity's content. Callers
 * chain setActivity, setSourceView and setTargetView, optionally setListener, then start. Each
 * size is read when its setter is called, so both views should already be laid out. start copies
 * the source into a bitmap, shows it in a CircleImageView overlay at the source's screen position,
 * hides the source and runs a 350 ms set that shrinks, rounds and moves the overlay. When the set
 * ends, cleanUp drops the overlay and bitmap and notifies the listener.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.animation.circle;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import free.messenger.chat.social.apps.weixin.whatsapp.MessengerApplication;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.ScreenUtils;

import java.lang.ref.WeakReference;

public class CircleFlyAnimation {

    private AnimatorSet animatorSet;
    /**
     * Evaluates to 350 ms; the factor of 1f leaves it unchanged.
     */
    private int duration = (int) (350 * 1f);

    private View targetView;
    private float targetWidth;
    private float targetHeight;
    private View sourceView;

    private float sourceWidth;
    private float sourceHeight;
    private Bitmap bitmap;
    private OnFinishListener listener;
    private CircleImageView circleImage;
    private int borderWidth = 4;
    private int borderColor = Color.BLACK;

    /**
     * Held weakly so a pending animation does not keep the activity reachable; prepare skips
     * building the overlay once the activity is gone.
     */
    private WeakReference<Activity> activityRef;

    /**
     * 设置当前环境的Activity,必须要,不然无效.
     *
     * @param activity 当前Activity.
     */
    public CircleFlyAnimation setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
        return this;
    }

    /**
     * Sets the image/view to fly
     *
     * @param sourceView the image/view to fly
     */
    public CircleFlyAnimation setSourceView(View sourceView) {
        this.sourceView = sourceView;
        // A view that is not laid out yet reports 0 by 0 here, and that value later becomes the
        // first radius keyframe.
        setSourceSize(this.sourceView.getWidth(), this.sourceView.getHeight());
        return this;
    }

    private CircleFlyAnimation setSourceSize(float sourceWidth, float sourceHeight) {
        this.sourceWidth = sourceWidth;
        this.sourceHeight = sourceHeight;
        return this;
    }

    private CircleFlyAnimation setTargetSize(float targetWidth, float targetHeight) {
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        return this;
    }

    /**
     * Sets the target image/view,image/view which the image will get to
     *
     * @param targetView target image
     */
    public CircleFlyAnimation setTargetView(View targetView) {
        this.targetView = targetView;
        // The target's larger side decides the final circle radius in createAnimatorSet.
        setTargetSize(this.targetView.getWidth(), this.targetView.getHeight());
        return this;
    }

    private boolean prepare() {
        if (activityRef.get() != null) {
            // The overlay goes into the window's decor view, so screen coordinates can place it
            // above the activity's content.
            ViewGroup top = (ViewGroup) activityRef.get().getWindow().getDecorView();
            // Bitmap.createBitmap throws IllegalArgumentException for a width or height of 0, so
            // the source must be laid out before start.
            bitmap = captureBitmap(sourceView, sourceView.getWidth(), sourceView.getHeight());
            // Reuses an overlay that is still present; cleanUp sets it to null, so a run after a
            // finished one builds a new view.
            if (circleImage == null) {
                circleImage = new CircleImageView(activityRef.get());
            }

            circleImage.setImageBitmap(bitmap);
            circleImage.setBorderWidth(borderWidth);
            circleImage.setBorderColor(borderColor);

            int[] location = new int[2];
            sourceView.getLocationOnScreen(location);
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(sourceView.getWidth(), sourceView.getHeight());
            // Places the overlay at the source's screen position, shifted down by the status-bar
            // height. For example, a source at (40, 300) with a 24 px status bar gets a left
            // margin of 40 and a top margin of 324.
            layoutParams.setMargins(location[0], location[1] + ScreenUtils.getStatusBarHeight(MessengerApplication.getAppContext()), 0, 0);
            // Adds the overlay only while it is detached, so it is never added to the decor view
            // twice.
            if (circleImage.getParent() == null) {
                top.addView(circleImage, layoutParams);
            }
        }
        return true;
    }

    /**
     * Launches the animation. This has to be called after {@link
     * CircleFlyAnimation#setSourceView(View)} and {@link
     * CircleFlyAnimation#setTargetView(View)}.
     */
    public void start() {
        if (prepare()) {
            // Hidden so only the flying copy is seen.
            sourceView.setVisibility(View.INVISIBLE);
            // Kept in the field so cleanUp can detach its listeners and stop it.
            animatorSet = createAnimatorSet();
            animatorSet.start();
        }
    }

    /**
     * Creates animation by animating view properties.
     */
    private AnimatorSet createAnimatorSet() {
        // The final radius is half the target's larger side. The keyframes start at the source's
        // larger side, overshoot to 105 %, dip to 90 % and settle: a 100 px source and a 40 px
        // target give 100, 21, 18, 20.
        float radius = Math.max(targetWidth, targetHeight) / 2;
        float particleSize = Math.max(sourceWidth, sourceHeight);

        // ObjectAnimator finds the property by name, so CircleImageView must expose a matching
        // setDrawableRadius setter.
        ObjectAnimator radiusAnimator = ObjectAnimator
                .ofFloat(circleImage, "drawableRadius", new float[]{particleSize, radius * 1.05f, radius * 0.9f, radius});
        // Both scales reach 0 over the same duration, so the overlay vanishes as it arrives.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(circleImage, View.SCALE_Y, 1.0f, 0.0f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(circleImage, View.SCALE_X, 1.0f, 0.0f);

        int[] source = new int[2];
        int[] target = new int[2];

        circleImage.getLocationOnScreen(source);
        targetView.getLocationOnScreen(target);

        // The start Y adds the status-bar height, matching the top margin set in prepare.
        float old_Ycord = circleImage.getY() + ScreenUtils.getStatusBarHeight(MessengerApplication.getAppContext());
        float old_Xcord = circleImage.getX();
        ObjectAnimator moveX = ObjectAnimator.ofFloat(circleImage, View.X, old_Xcord, old_Xcord + target[0]);
        ObjectAnimator moveY = ObjectAnimator
                .ofFloat(circleImage, View.Y, old_Ycord, old_Ycord + target[1] - (source[1] + targetHeight * 0.7f));

        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.setDuration(duration);
        animatorSet1.playTogether(anim2, anim1, radiusAnimator, moveX, moveY);
        // Applies to all five animators, so motion starts slowly and speeds up toward the target.
        animatorSet1.setInterpolator(new AccelerateInterpolator());
        animatorSet1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Android's Animator also calls onAnimationEnd after a cancel, so cleanUp runs
                // whether the set finishes or is cancelled.
                cleanUp();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        return animatorSet1;
    }

    /**
     * Captures a bitmap of a given view and it's children
     *
     * @param view   The view to capture
     * @param width  The width of the capture bitmap
     * @param height The height of the capture bitmap
     * @return The captured bitmap
     */
    private Bitmap captureBitmap(View view, int width, int height) {
        Drawable viewBg = new BitmapDrawable();
        // Chooses ARGB_8888 unless the empty BitmapDrawable reports OPAQUE, in which case it uses
        // RGB_565.
        Bitmap.Config bitmapIsOpaque = viewBg.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, bitmapIsOpaque);
        Canvas bitmapCanvas = new Canvas(bitmap);
        viewBg.setBounds(new Rect(0, 0, width, height));
        viewBg.draw(bitmapCanvas);
        // The view is drawn after the background, at the bitmap's origin; a view's draw also
        // paints its children.
        view.draw(bitmapCanvas);
        return bitmap;
    }

    /**
     * Recycles and formats stuff and calls the {@link
     * OnFinishListener#onFinish()} listener
     */
    private void cleanUp() {
        // Frees the snapshot's pixels, so the bitmap must not be drawn after this.
        bitmap.recycle();
        bitmap = null;

        if (circleImage.getParent() != null) {
            ((ViewGroup) circleImage.getParent()).removeView(circleImage);
        }
        circleImage = null;

        if (animatorSet != null) {
            // Listeners are removed first so that cancel and end cannot call onAnimationEnd and
            // re-enter cleanUp.
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet.end();
        }
        if (listener != null) {
            // Called last, after the overlay has been removed and the set stopped.
            listener.onFinish();
        }
    }

    /**
     * Sets the end listener
     */
    public void setListener(OnFinishListener listener) {
        this.listener = listener;
    }

    /**
     * Raised when the animation has finished
     */
    public interface OnFinishListener {
        /**
         * Raised when the animation ends
         */
        void onFinish();
    }

}
