/*
 * Factory methods that build ObjectAnimators or AnimatorSets on a view's properties and return
 * them unstarted; the caller starts, chains or combines them.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

/**
 * Property animations of the browser screens.
 */
public class AnimatorUtils {

    public static ObjectAnimator animateRotationY(View view, float from, float to, int startDelay, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ROTATION_Y, from, to);
        animator.setStartDelay(startDelay);
        animator.setDuration(duration);
        return animator;
    }

    /**
     * from and to are whole pixels, widened to float.
     */
    public static ObjectAnimator animateTranslationX(View view, int from, int to, long duration) {
        return ObjectAnimator.ofFloat(view, View.TRANSLATION_X, from, to).setDuration(duration);
    }

    public static ObjectAnimator animateTranslationY(View view, int from, int to, long duration) {
        return ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, from, to).setDuration(duration);
    }

    public static Animator animateScale(View view, float from, float to, long duration) {
        AnimatorSet set = new AnimatorSet();
        // Both axes share from and to, and the set's duration applies to each child.
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, from, to),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, from, to));
        set.setDuration(duration);
        return set;
    }

    /**
     * Slides the view up by its own height, out of sight.
     */
    public static ObjectAnimator createHideAnimator(Context context, View view) {
        // Reads the view's height at the time of the call, so a view that is not yet laid out has
        // height 0 and does not move.
        return ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0, -view.getHeight())
                .setDuration(context.getResources().getInteger(android.R.integer.config_shortAnimTime));
    }

    /**
     * Animates the view's setMarginTop(float).
     */
    public static ObjectAnimator animateMarginTop(View view, float from, float to) {
        // ObjectAnimator finds setMarginTop by name on the view's class at run time; no duration
        // is set, so the animator's default applies.
        return ObjectAnimator.ofFloat(view, "marginTop", from, to);
    }
}
