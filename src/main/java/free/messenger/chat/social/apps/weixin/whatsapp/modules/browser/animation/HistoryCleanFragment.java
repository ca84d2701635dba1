/*
 * The fragment's only view is a BubbleView. show starts it: this builds BUBBLE_COUNT
 * BubbleAnimation objects at the view's centre and runs a ValueAnimator that stores each frame's
 * value in progress and redraws; when the animation ends, the hosting activity is finished. onDraw
 * hands every bubble the shared paint and the current progress.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.animation.bubble.BubbleAnimation;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.animation.bubble.config.BubbleDimens;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The end of a history clean: bubbles rise from where the page flew in, then the activity
 * finishes.
 */
public class HistoryCleanFragment extends Fragment {
    /**
     * With four colours, each colour goes to 4 of the 16 bubbles.
     */
    private static final int BUBBLE_COUNT = 16;
    private static final int[] COLORS = {0xFF30C166, 0xFF1E88E5, 0xFFFFB300, 0xFFE53935};

    private BubbleView bubbleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bubbleView = new BubbleView(inflater.getContext());
        return bubbleView;
    }

    /**
     * Call only after onCreateView, because bubbleView is null before it. Call it after layout
     * too, because start reads the view's size; at size 0, every bubble starts at the top-left
     * corner.
     */
    public void show() {
        bubbleView.start();
    }

    private class BubbleView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final List<BubbleAnimation> bubbles = new ArrayList<>();
        private float progress;

        BubbleView(Context context) {
            super(context);
        }

        void start() {
            Random random = new Random();
            // Clearing first means a second start replaces the bubbles instead of adding 16 more.
            bubbles.clear();
            for (int i = 0; i < BUBBLE_COUNT; i++) {
                BubbleAnimation bubble = new BubbleAnimation(COLORS[i % COLORS.length], getWidth() / 2f, getHeight() / 2f);
                bubble.startX = getWidth() / 2f;
                bubble.startY = getHeight() / 2f;
                // Both fractions fall in [0, 0.2).
                bubble.startFraction = random.nextFloat() * 0.2f;
                bubble.endFraction = random.nextFloat() * 0.2f;
                // With spread 120, velocityX falls in [-60, 60); velocityY falls in [0.5, 1.5).
                bubble.velocityX = (random.nextFloat() - 0.5f) * BubbleDimens.spread;
                bubble.velocityY = 0.5f + random.nextFloat();
                bubble.gravity = 0.01f;
                // With startRadius 4 and endRadius 16, this gives radii in [4, 20) pixels.
                bubble.endRadius = BubbleDimens.startRadius + random.nextFloat() * BubbleDimens.endRadius;
                bubbles.add(bubble);
            }
            // The value runs from 0 to 1.4, not 1, over 1200 ms, and render receives it as is.
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1.4f).setDuration(1200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The fragment may be detached by the time the animation ends; getActivity
                    // then returns null and nothing is finished.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
            animator.start();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (BubbleAnimation bubble : bubbles) {
                bubble.render(canvas, paint, progress);
            }
        }
    }
}
