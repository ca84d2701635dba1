/*
 * Binds BrowserSafeFragment's annotated fields and click methods to views in its inflated layout
 * using ButterKnife's Utils lookups. The constructor finds each required view by id, casts it to
 * the field's type, and wires the two click views to clickSearch and clickMore through debouncing
 * listeners. unbind undoes all of this and may run only once.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import free.messenger.chat.social.apps.weixin.whatsapp.R;
import free.messenger.chat.social.apps.weixin.whatsapp.widget.bgabanner.BGABanner;

public class BrowserSafeFragment_ViewBinding<T extends BrowserSafeFragment> implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null means the bindings are already gone.
     */
    protected T target;

    private View clickSearchView;
    private View clickMoreView;

    public BrowserSafeFragment_ViewBinding(final T target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is absent or the view has another type. The
        // description string names the field in that error.
        target.mTransitionsContainer = Utils.findRequiredViewAsType(source, R.id.browser_safe_layout, "field 'mTransitionsContainer'", ViewGroup.class);
        target.mHeaderBanner = Utils.findRequiredViewAsType(source, R.id.browser_safe_header_banner, "field 'mHeaderBanner'", BGABanner.class);
        target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.common_content, "field 'mContentLayout'", LinearLayout.class);
        target.mContentBanner = Utils.findRequiredViewAsType(source, R.id.browser_safe_content_banner, "field 'mContentBanner'", BGABanner.class);
        target.mStickyLayout = Utils.findRequiredViewAsType(source, R.id.browser_safe_sticky_layout, "field 'mStickyLayout'", StickyLayout.class);

        // One view serves both mSearchTv and clickSearch, so it is looked up once and kept for
        // unbind.
        View view = Utils.findRequiredView(source,R.id.browser_safe_search_tv,"field 'mSearchTv' and method 'clickSearch'");
        target.mSearchTv = Utils.castView(view,R.id.browser_safe_search_tv,"field 'mSearchTv'",TextView.class);
        clickSearchView  = view;
        // DebouncingOnClickListener ignores repeated clicks that arrive before it re-enables,
        // which keeps clickSearch from running twice on a double tap.
        clickSearchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSearch();
            }
        });
        target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.browser_safe_search_layout, "field 'mSearchLayout'", SearchLayout.class);
        target.mMoreView = Utils.findRequiredView(source, R.id.browser_safe_more_hot_view, "field 'mMoreView'");
        // This view has no field; it is kept only so that unbind can detach its listener.
        clickMoreView = Utils.findRequiredView(source,R.id.browser_safe_more_layout,"method 'clickMore'");
        clickMoreView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMore();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTransitionsContainer = null;
        target.mHeaderBanner = null;
        target.mContentLayout = null;
        target.mContentBanner = null;
        target.mStickyLayout = null;
        target.mSearchTv = null;
        target.mSearchLayout = null;
        target.mMoreView = null;

        // The listeners are detached so the views no longer hold a reference to the fragment.
        clickSearchView.setOnClickListener(null);
        clickSearchView = null;
        clickMoreView.setOnClickListener(null);
        clickMoreView = null;

        this.target = null;
    }
}
