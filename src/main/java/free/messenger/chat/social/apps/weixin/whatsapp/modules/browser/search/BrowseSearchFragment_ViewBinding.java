package free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.search;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import free.messenger.chat.social.apps.weixin.whatsapp.R;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.main.SearchLayout;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.utils.X5WebView;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.view.HorizontalProgress;

/**
 * Binds the search fragment's views and click handlers from the source view. unbind() undoes every
 * assignment made here. Each clickable view also gets its own field so its listener can be
 * detached later.
 */
public class BrowseSearchFragment_ViewBinding<T extends BrowseSearchFragment> implements Unbinder {
    protected T target;


    private View searchIconView;


    private View searchUrlView;


    private View searchBackView;


    private View searchForwardView;


    private View searchCleanView;


    private View searchBookmarkView;


    private View searchHomeView;


    private View searchCloseView;


    private View searchRefreshView;


    private View searchSettingView;

    /**
     * target stays referenced until unbind() runs. Every click listener below captures target, so
     * until then the views keep the fragment reachable.
     */
    public BrowseSearchFragment_ViewBinding(final T target, View source) {
        this.target = target;


        target.mTransitionsContainer = butterknife.a.b_2.a(source, R.id.browser_search_layout, "field 'mTransitionsContainer'", ViewGroup.class);


        target.mCommonToolbar = butterknife.a.b_2.a(source, R.id.common_toolbar, "field 'mCommonToolbar'", Toolbar.class);


        // This view is looked up once and then reused for both the field and the listener, so the
        // field and the handler always refer to the same view.
        View searchIconView = butterknife.a.b_2.a(source, R.id.browser_icon_img, "field 'mSearchIconImg' and method 'clickBrowserIcon'");


        target.mSearchIconImg = butterknife.a.b_2.b(searchIconView, R.id.browser_icon_img, "field 'mSearchIconImg'", ImageView.class);
        this.searchIconView = searchIconView;
        // The handler does nothing but forward to the fragment method; the clicked view argument
        // is ignored.
        searchIconView.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View view) {
                target.clickBrowserIcon();
            }
        });


        target.mScanLineImg = butterknife.a.b_2.a(source, R.id.browser_scan_line_img, "field 'mScanLineImg'", ImageView.class);


        View searchUrlView = butterknife.a.b_2.a(source, R.id.browser_url_editView, "field 'mSearchUrlTv' and method 'clickBrowserUrl'");


        target.mSearchUrlTv = butterknife.a.b_2.b(searchUrlView, R.id.browser_url_editView, "field 'mSearchUrlTv'", TextView.class);
        this.searchUrlView = searchUrlView;
        searchUrlView.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View view) {
                target.clickBrowserUrl();
            }
        });


        target.mBrowseWebView = butterknife.a.b_2.a(source, R.id.browse_webview, "field 'mBrowseWebView'", X5WebView.class);


        // The five bottom-bar layouts follow the same pattern: one lookup, one field, one listener
        // that forwards to a fragment method.
        View searchBackView = butterknife.a.b_2.a(source, R.id.browse_back_llyt, "field 'mSearchBackLlyt' and method 'clickBrowseBack'");


        target.mSearchBackLlyt = butterknife.a.b_2.b(searchBackView, R.id.browse_back_llyt, "field 'mSearchBackLlyt'", LinearLayout.class);
        this.searchBackView = searchBackView;
        searchBackView.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View view) {
                target.clickBrowseBack();
            }
        });


        View searchForwardView = butterknife.a.b_2.a(source, R.id.browse_forward_llyt, "field 'mForwardLlyt' and method 'clickBrowseForward'");


        target.mForwardLlyt = butterknife.a.b_2.b(searchForwardView, R.id.browse_forward_llyt, "field 'mForwardLlyt'", LinearLayout.class);
        this.searchForwardView = searchForwardView;
        searchForwardView.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View view) {
                target.clickBrowseForward();
            }
        });


        View searchCleanView = butterknife.a.b_2.a(source, R.id.browse_clean_llyt, "field 'mCleanLlyt' and method 'clickBrowseClean'");


        target.mCleanLlyt = butterknife.a.b_2.b(searchCleanView, R.id.browse_clean_llyt, "field 'mCleanLlyt'", LinearLayout.class);
        this.searchCleanView = searchCleanView;
        searchCleanView.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View view) {
                target.clickBrowseClean();
            }
        });


        View searchBookmarkView = butterknife.a.b_2.a(source, R.id.browse_add_bookmarks_llyt, "field 'mAddBookMarksLlyt' and method 'clickAddBookMarks'");


        target.mAddBookMarksLlyt = butterknife.a.b_2.b(searchBookmarkView, R.id.browse_add_bookmarks_llyt, "field 'mAddBookMarksLlyt'", LinearLayout.class);
        this.searchBookmarkView = searchBookmarkView;
        searchBookmarkView.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View view) {
                target.clickAddBookMarks();
            }
        });


        View searchHomeView = butterknife.a.b_2.a(source, R.id.browse_home_llyt, "field 'mHomeLlyt' and method 'clickBackHome'");


        target.mHomeLlyt = butterknife.a.b_2.b(searchHomeView, R.id.browse_home_llyt, "field 'mHomeLlyt'", LinearLayout.class);
        this.searchHomeView = searchHomeView;
        searchHomeView.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View view) {
                target.clickBackHome();
            }
        });


        View searchCloseView = butterknife.a.b_2.a(source, R.id.browser_search_close_img, "field 'mSearchCloseImg' and method 'clickSearchClose'");


        target.mSearchCloseImg = butterknife.a.b_2.b(searchCloseView, R.id.browser_search_close_img, "field 'mSearchCloseImg'", ImageView.class);
        this.searchCloseView = searchCloseView;
        searchCloseView.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View view) {
                target.clickSearchClose();
            }
        });


        View searchRefreshView = butterknife.a.b_2.a(source, R.id.browser_search_refresh_img, "field 'mSearchRefreshImg' and method 'clickRefreshWebView'");


        target.mSearchRefreshImg = butterknife.a.b_2.b(searchRefreshView, R.id.browser_search_refresh_img, "field 'mSearchRefreshImg'", ImageView.class);
        this.searchRefreshView = searchRefreshView;
        searchRefreshView.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View view) {
                target.clickRefreshWebView();
            }
        });


        View searchSettingView = butterknife.a.b_2.a(source, R.id.browser_search_setting_llyt, "field 'mSearchSettingLlyt' and method 'clickSearchSetting'");


        target.mSearchSettingLlyt = butterknife.a.b_2.b(searchSettingView, R.id.browser_search_setting_llyt, "field 'mSearchSettingLlyt'", LinearLayout.class);
        this.searchSettingView = searchSettingView;
        searchSettingView.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View view) {
                target.clickSearchSetting();
            }
        });

        // These views take no click listener, so they need no backing field here, and unbind()
        // only nulls them on target.
        target.mAddBookMarksImg = butterknife.a.b_2.a(source, R.id.browse_add_bookmarks_img, "field 'mAddBookMarksImg'", ImageView.class);

        target.mSearchBackImg = butterknife.a.b_2.a(source, R.id.browse_back_img, "field 'mSearchBackImg'", ImageView.class);

        target.mSearchForwardImg = butterknife.a.b_2.a(source, R.id.browse_forward_img, "field 'mSearchForwardImg'", ImageView.class);

        target.mBrowserProgressBar = butterknife.a.b_2.a(source, R.id.browser_progress_bar, "field 'mBrowserProgressBar'", HorizontalProgress.class);

        target.mSearchLayout = butterknife.a.b_2.a(source, R.id.browser_safe_search_layout, "field 'mSearchLayout'", SearchLayout.class);

    }

    /**
     * This may run only once. The end of this method clears target, so a second call throws.
     */
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        // Every target field assigned in the constructor must be nulled here. A newly bound field
        // needs a matching line.
        target.mTransitionsContainer = null;
        target.mCommonToolbar = null;
        target.mSearchIconImg = null;
        target.mScanLineImg = null;
        target.mSearchUrlTv = null;
        target.mBrowseWebView = null;
        target.mSearchBackLlyt = null;
        target.mForwardLlyt = null;
        target.mCleanLlyt = null;
        target.mAddBookMarksLlyt = null;
        target.mHomeLlyt = null;
        target.mSearchCloseImg = null;
        target.mSearchRefreshImg = null;
        target.mSearchSettingLlyt = null;
        target.mAddBookMarksImg = null;
        target.mSearchBackImg = null;
        target.mSearchForwardImg = null;
        target.mBrowserProgressBar = null;
        target.mSearchLayout = null;

        // Listeners are removed before the view fields are dropped, because each listener holds
        // target.
        searchIconView.setOnClickListener(null);
        searchIconView = null;

        searchUrlView.setOnClickListener(null);
        searchUrlView = null;

        searchBackView.setOnClickListener(null);
        searchBackView = null;
        searchForwardView.setOnClickListener(null);
        searchForwardView = null;
        searchCleanView.setOnClickListener(null);
        searchCleanView = null;
        searchBookmarkView.setOnClickListener(null);
        searchBookmarkView = null;
        searchHomeView.setOnClickListener(null);
        searchHomeView = null;
        searchCloseView.setOnClickListener(null);
        searchCloseView = null;
        searchRefreshView.setOnClickListener(null);
        searchRefreshView = null;
        searchSettingView.setOnClickListener(null);
        searchSettingView = null;

        // Clearing target last is what makes a repeated unbind() hit the check above.
        this.target = null;
    }
}
