/*
 * Binds the search fragment's layout views to its fields and routes clicks on ten of them to the
 * fragment's handler methods, in Butter Knife's binding shape. The constructor looks up each
 * required view by id in source, casts it, and stores it on target. Clickable views also get a
 * debouncing listener that calls the matching fragment method, and are kept in private fields so
 * unbind can detach that listener. unbind nulls every bound fragment field, removes the ten
 * listeners, then drops target. The constructor runs once; a second unbind throws.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.search;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import free.messenger.chat.social.apps.weixin.whatsapp.R;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.main.SearchLayout;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.utils.X5WebView;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.view.HorizontalProgress;

public class BrowseSearchFragment_ViewBinding<T extends BrowseSearchFragment> implements Unbinder {
    /**
     * The fragment being bound. It is set in the constructor and cleared at the end of unbind,
     * which is how a repeated unbind is detected.
     */
    protected T target;


    /**
     * This and the nine view fields below hold only clickable views. Within this class they are
     * written in the constructor and read only in unbind, to remove the listener.
     */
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
     * source is the root view searched by id. findRequiredView and findRequiredViewAsType throw if
     * an id is absent or of the wrong type, and put the quoted description into the message. A
     * layout change therefore fails at bind time rather than on first use.
     */
    public BrowseSearchFragment_ViewBinding(final T target, View source) {
        this.target = target;


        // Views that take no clicks are fetched and cast in one call and need no private field.
        target.mTransitionsContainer = Utils.findRequiredViewAsType(source, R.id.browser_search_layout, "field 'mTransitionsContainer'", ViewGroup.class);


        target.mCommonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mCommonToolbar'", Toolbar.class);


        // A clickable view is first fetched as a plain View so the same object can both be cast
        // into the field and get the listener. The description names both the field and the
        // handler for the error message.
        View searchIconView = Utils.findRequiredView(source, R.id.browser_icon_img, "field 'mSearchIconImg' and method 'clickBrowserIcon'");


        // castView requires an ImageView here; any other widget type at this id throws during
        // binding.
        target.mSearchIconImg = Utils.castView(searchIconView, R.id.browser_icon_img, "field 'mSearchIconImg'", ImageView.class);
        // Kept so unbind can clear this listener; the local variable alone would be lost when the
        // constructor returns.
        this.searchIconView = searchIconView;
        // Butter Knife's DebouncingOnClickListener ignores further clicks on any debounced view
        // until the main thread posts it back on. A rapid double tap therefore calls the handler
        // once.
        searchIconView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The handler takes no arguments; the clicked view is not passed on.
                target.clickBrowserIcon();
            }
        });


        target.mScanLineImg = Utils.findRequiredViewAsType(source, R.id.browser_scan_line_img, "field 'mScanLineImg'", ImageView.class);


        // The URL field is bound as a TextView and gets a listener, so a tap runs clickBrowserUrl.
        View searchUrlView = Utils.findRequiredView(source, R.id.browser_url_editView, "field 'mSearchUrlTv' and method 'clickBrowserUrl'");


        target.mSearchUrlTv = Utils.castView(searchUrlView, R.id.browser_url_editView, "field 'mSearchUrlTv'", TextView.class);
        this.searchUrlView = searchUrlView;
        searchUrlView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickBrowserUrl();
            }
        });


        // The web view must be an X5WebView, or the cast fails at bind time.
        target.mBrowseWebView = Utils.findRequiredViewAsType(source, R.id.browse_webview, "field 'mBrowseWebView'", X5WebView.class);


        // This and the next four LinearLayouts follow the icon's pattern: fetch, cast, keep for
        // unbind, attach a debounced handler.
        View searchBackView = Utils.findRequiredView(source, R.id.browse_back_llyt, "field 'mSearchBackLlyt' and method 'clickBrowseBack'");


        target.mSearchBackLlyt = Utils.castView(searchBackView, R.id.browse_back_llyt, "field 'mSearchBackLlyt'", LinearLayout.class);
        this.searchBackView = searchBackView;
        searchBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickBrowseBack();
            }
        });


        View searchForwardView = Utils.findRequiredView(source, R.id.browse_forward_llyt, "field 'mForwardLlyt' and method 'clickBrowseForward'");


        target.mForwardLlyt = Utils.castView(searchForwardView, R.id.browse_forward_llyt, "field 'mForwardLlyt'", LinearLayout.class);
        this.searchForwardView = searchForwardView;
        searchForwardView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickBrowseForward();
            }
        });


        View searchCleanView = Utils.findRequiredView(source, R.id.browse_clean_llyt, "field 'mCleanLlyt' and method 'clickBrowseClean'");


        target.mCleanLlyt = Utils.castView(searchCleanView, R.id.browse_clean_llyt, "field 'mCleanLlyt'", LinearLayout.class);
        this.searchCleanView = searchCleanView;
        searchCleanView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickBrowseClean();
            }
        });


        // The field and the handler differ in spelling (mAddBookMarksLlyt, clickAddBookMarks); the
        // description string must match them for the error message to be accurate.
        View searchBookmarkView = Utils.findRequiredView(source, R.id.browse_add_bookmarks_llyt, "field 'mAddBookMarksLlyt' and method 'clickAddBookMarks'");


        target.mAddBookMarksLlyt = Utils.castView(searchBookmarkView, R.id.browse_add_bookmarks_llyt, "field 'mAddBookMarksLlyt'", LinearLayout.class);
        this.searchBookmarkView = searchBookmarkView;
        searchBookmarkView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickAddBookMarks();
            }
        });


        View searchHomeView = Utils.findRequiredView(source, R.id.browse_home_llyt, "field 'mHomeLlyt' and method 'clickBackHome'");


        target.mHomeLlyt = Utils.castView(searchHomeView, R.id.browse_home_llyt, "field 'mHomeLlyt'", LinearLayout.class);
        this.searchHomeView = searchHomeView;
        searchHomeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickBackHome();
            }
        });


        // The close, refresh and setting views follow the same fetch, cast, keep and listen steps.
        View searchCloseView = Utils.findRequiredView(source, R.id.browser_search_close_img, "field 'mSearchCloseImg' and method 'clickSearchClose'");


        target.mSearchCloseImg = Utils.castView(searchCloseView, R.id.browser_search_close_img, "field 'mSearchCloseImg'", ImageView.class);
        this.searchCloseView = searchCloseView;
        searchCloseView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickSearchClose();
            }
        });


        View searchRefreshView = Utils.findRequiredView(source, R.id.browser_search_refresh_img, "field 'mSearchRefreshImg' and method 'clickRefreshWebView'");


        target.mSearchRefreshImg = Utils.castView(searchRefreshView, R.id.browser_search_refresh_img, "field 'mSearchRefreshImg'", ImageView.class);
        this.searchRefreshView = searchRefreshView;
        searchRefreshView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickRefreshWebView();
            }
        });


        View searchSettingView = Utils.findRequiredView(source, R.id.browser_search_setting_llyt, "field 'mSearchSettingLlyt' and method 'clickSearchSetting'");


        target.mSearchSettingLlyt = Utils.castView(searchSettingView, R.id.browser_search_setting_llyt, "field 'mSearchSettingLlyt'", LinearLayout.class);
        this.searchSettingView = searchSettingView;
        searchSettingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickSearchSetting();
            }
        });

        // These five views take no clicks, so they have no private field; unbind only nulls them
        // on the fragment.
        target.mAddBookMarksImg = Utils.findRequiredViewAsType(source, R.id.browse_add_bookmarks_img, "field 'mAddBookMarksImg'", ImageView.class);

        target.mSearchBackImg = Utils.findRequiredViewAsType(source, R.id.browse_back_img, "field 'mSearchBackImg'", ImageView.class);

        target.mSearchForwardImg = Utils.findRequiredViewAsType(source, R.id.browse_forward_img, "field 'mSearchForwardImg'", ImageView.class);

        target.mBrowserProgressBar = Utils.findRequiredViewAsType(source, R.id.browser_progress_bar, "field 'mBrowserProgressBar'", HorizontalProgress.class);

        target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.browser_safe_search_layout, "field 'mSearchLayout'", SearchLayout.class);

    }

    /**
     * Works in a fixed order: fragment fields first, then listeners, then target. A second call
     * throws at the null check because target was cleared on the first.
     */
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        // Nulling these stops the fragment from holding the old view hierarchy after its views are
        // gone.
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

        // Each anonymous listener captures target, so leaving it on the view would keep the
        // fragment reachable from that view.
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

        // Cleared last so the null check at the top rejects any later call.
        this.target = null;
    }
}
