/*
 * Builds its pages once per setData call and hands that same list to a ViewPager adapter; autoplay
 * is a self-rescheduling runnable posted on this view. scheduleAutoPlay is the only gate: it
 * clears any pending turn and posts a new one only when autoplay is on, there are two or more
 * pages and the view is attached. As a result, setData, setAutoPlayAble and attaching all restart
 * the 4-second countdown.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.widget.bgabanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged banner: one page per model, each inflated from the given layout and filled by the
 * adapter. With autoplay on and more than one page it turns a page every few seconds.
 */
public class BGABanner extends FrameLayout {
    private static final long AUTO_PLAY_INTERVAL = 4000L;

    private final BannerPager pager;
    /**
     * The list is owned here and read by the pager adapter; setData replaces its contents.
     */
    private final List<View> pages = new ArrayList<>();
    private Adapter adapter;
    private boolean autoPlayAble;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) {
                // The index wraps around: with 3 pages, page 2 turns to (2 + 1) % 3 = 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size());
            }
            // Each run reposts itself, and scheduleAutoPlay removes the pending run first, so at
            // most one turn is ever queued.
            scheduleAutoPlay();
        }
    };

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new BannerPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Set the adapter before setData; pages inflated without one stay unfilled.
     */
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    @SuppressWarnings("unchecked")
    public void setData(int layoutResId, List<?> models, List<String> tips) {
        pages.clear();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < models.size(); i++) {
            // The pager supplies the layout params, while attachToRoot false leaves adding the
            // view to the pager adapter.
            View page = inflater.inflate(layoutResId, pager, false);
            if (adapter != null) {
                // This is a raw call, so the model and view types are not checked against the
                // adapter's type parameters.
                adapter.fillBannerItem(this, page, models.get(i), i);
            }
            pages.add(page);
        }
        // Setting a new adapter makes the pager drop the old pages and lay out the new ones.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is a single view, added when the pager asks for it and removed in
                // destroyItem, so a page is in the container at most once.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        scheduleAutoPlay();
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        this.autoPlayAble = autoPlayAble;
        scheduleAutoPlay();
    }

    public void setScrollable(boolean scrollable) {
        // Turning scrolling off blocks swipes only; autoplay still turns pages.
        pager.scrollable = scrollable;
    }

    private void scheduleAutoPlay() {
        removeCallbacks(autoPlayTask);
        if (autoPlayAble && pages.size() > 1 && isAttachedToWindow()) {
            postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // This stops turns while the view is detached; attaching posts them again.
        removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }

    /**
     * Fills the page view of one model.
     */
    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    private static class BannerPager extends ViewPager {
        boolean scrollable = true;

        BannerPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            // Returning false while scrolling is off lets touches pass on to the parent.
            return scrollable && super.onInterceptTouchEvent(event);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return scrollable && super.onTouchEvent(event);
        }
    }
}
