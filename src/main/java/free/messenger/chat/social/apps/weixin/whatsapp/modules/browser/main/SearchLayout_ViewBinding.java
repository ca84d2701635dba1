/*
 * Connects SearchLayout's annotated fields and handler methods to the views found by id under a
 * source view, and undoes those connections in unbind. The constructor looks up each required
 * view, casts it and stores it in the target's field. For views with handlers it also installs
 * listeners that call the target's methods: clicks go through DebouncingOnClickListener and the
 * backdrop through a plain OnTouchListener. Views that carry listeners are kept in private fields,
 * so that unbind can detach them, null the target's fields and then null the target itself.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.main;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import free.messenger.chat.social.apps.weixin.whatsapp.R;
import free.messenger.chat.social.apps.weixin.whatsapp.widget.bgabanner.BGABanner;

public class SearchLayout_ViewBinding<T extends SearchLayout> implements Unbinder {
    /**
     * It is nulled at the end of unbind, and a second unbind returns early on that null.
     */
    protected T target;

    /**
     * These hold the views that carry listeners, so unbind can remove the listeners without
     * looking the views up again.
     */
    private View touchLayoutView;
    private View barLayoutView;
    private View enableLayoutView;
    private View enableTextView;
    private View searchIconLayoutView;
    private View clearLayoutView;

    public SearchLayout_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // A required lookup throws, with the description string in its message, when the id is
        // absent or the view has another type. A broken layout therefore fails at bind time, not
        // at first use.
        target.mSearchEtv = Utils.findRequiredViewAsType(source, R.id.browser_safe_search_etv, "field 'mSearchEtv'", EditText.class);
        // One view serves both the field and the touch handler, so it is found once and then cast
        // for the field.
        view = Utils.findRequiredView(source, R.id.browser_safe_search_touch_layout, "field 'mTouchLayout' and method 'touchClose'");
        target.mTouchLayout = Utils.castView(view, R.id.browser_safe_search_touch_layout, "field 'mTouchLayout'", FrameLayout.class);
        touchLayoutView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                // The touch listener returns touchClose's result, and touchClose always returns
                // true.
                return target.touchClose();
            }
        });
        view = Utils.findRequiredView(source, R.id.browser_safe_notification_enable_layout, "field 'mEnableLayout' and method 'clickEnableLayout'");
        target.mEnableLayout = Utils.castView(view, R.id.browser_safe_notification_enable_layout, "field 'mEnableLayout'", LinearLayout.class);
        enableLayoutView = view;
        // DebouncingOnClickListener filters rapid repeated clicks before doClick runs, so a quick
        // double tap reaches the target method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEnableLayout();
            }
        });
        target.mHotWordLayout = Utils.findRequiredViewAsType(source, R.id.browser_safe_hot_word_layout, "field 'mHotWordLayout'", LinearLayout.class);
        target.mContentBanner = Utils.findRequiredViewAsType(source, R.id.browser_safe_hot_word_banner, "field 'mContentBanner'", BGABanner.class);
        target.mSearchIconImg = Utils.findRequiredViewAsType(source, R.id.browser_safe_search_icon_img, "field 'mSearchIconImg'", ImageView.class);
        target.mClearImg = Utils.findRequiredViewAsType(source, R.id.browser_safe_search_clear_img, "field 'mClearImg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.browser_safe_search_bar_layout, "field 'mBarLayout' and method 'clickSearchBar'");
        target.mBarLayout = Utils.castView(view, R.id.browser_safe_search_bar_layout, "field 'mBarLayout'", LinearLayout.class);
        barLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSearchBar();
            }
        });
        target.mSearchContentLayout = Utils.findRequiredViewAsType(source, R.id.browser_safe_search_content_layout, "field 'mSearchContentLayout'", LinearLayout.class);
        // This view, like the icon and clear layouts below, has only a handler and no field, so it
        // is kept only for the listener.
        view = Utils.findRequiredView(source, R.id.browser_safe_notification_enable_tv, "method 'clickEnable'");
        enableTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEnable();
            }
        });
        view = Utils.findRequiredView(source, R.id.browser_safe_search_icon_layout, "method 'clickSearchIcon'");
        searchIconLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSearchIcon();
            }
        });
        view = Utils.findRequiredView(source, R.id.browser_safe_search_clear_layout, "method 'clickClear'");
        clearLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickClear();
            }
        });
    }

    @Override
    public void unbind() {
        // A local copy is checked for null, so an unbind called again after the target was nulled
        // does nothing.
        T target = this.target;
        if (target == null) {
            return;
        }
        target.mSearchEtv = null;
        target.mTouchLayout = null;
        target.mEnableLayout = null;
        target.mHotWordLayout = null;
        target.mContentBanner = null;
        target.mSearchIconImg = null;
        target.mClearImg = null;
        target.mBarLayout = null;
        target.mSearchContentLayout = null;

        // Removing the listeners drops the anonymous classes that hold target, so the views no
        // longer reference the unbound layout.
        touchLayoutView.setOnTouchListener(null);
        touchLayoutView = null;
        enableLayoutView.setOnClickListener(null);
        enableLayoutView = null;
        barLayoutView.setOnClickListener(null);
        barLayoutView = null;
        enableTextView.setOnClickListener(null);
        enableTextView = null;
        searchIconLayoutView.setOnClickListener(null);
        searchIconLayoutView = null;
        clearLayoutView.setOnClickListener(null);
        clearLayoutView = null;

        this.target = null;
    }
}
