/*
 * Hosts an in-app web page with a search overlay, a bottom toolbar (back, forward, home, clear
 * data, bookmark, menu) and a scan line that sweeps beside the address text while a page loads.
 * newInstance stores a suggestion and a flag in the arguments, and initViews builds the scan
 * animators and passes that suggestion to loadSuggestion to open its URL. The web view listener
 * callbacks drive the progress bar, presenter start/stop and scanState: 0 when a page starts, 1
 * once it finishes or reaches 100, 3 on an error. The fields url, title and isHotWord are shared
 * by loading, searching, refresh and the bookmark button. setPresenter must run before onResume,
 * because onResume and most click handlers call the presenter.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;

import free.messenger.chat.social.apps.weixin.whatsapp.R;
import free.messenger.chat.social.apps.weixin.whatsapp.base.BaseFragment;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.HotWord;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.suggestion.SearchSuggestion;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search2.CounterBean;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.bookmarks.BookMarksActivity;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.main.BrowserSafeActivity;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.main.SearchLayout;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.utils.X5WebView;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.view.HorizontalProgress;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.AnimatorUtils;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.BrowserPopups;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.TimeUtils;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.stats.UsageTracker;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.event.AppEventBus;
import com.github.ikidou.fragmentBackHandler.FragmentBackHandler;

/**
 * Acts as the view for the browse search contract, the listener for the search overlay and the web
 * view, and a back handler that consumes back presses only while the overlay is open.
 */
public class BrowseSearchFragment extends BaseFragment
        implements FragmentBackHandler, SearchLayout.OnCloseClickListener, SearchLayout.OnSearchListener, BrowseSearchContract.View, X5WebView.WebViewListener {
    private static final String TAG = BrowseSearchFragment.class.getSimpleName();
    /**
     * Search panel laid over the page; clickBrowserUrl shows it, and onClose and onBackPressed
     * hide it.
     */
    @BindView(R.id.search_layout)
    SearchLayout mSearchLayout;
    @BindView(R.id.search_icon_img) ImageView mSearchIconImg;
    /**
     * Line that sweeps across the address bar; its position and rotation come from scanForward and
     * scanBackward.
     */
    @BindView(R.id.browse_search_scan_line_img)
    ImageView mScanLineImg;
    @BindView(R.id.browse_webview)    X5WebView mBrowseWebView;
    @BindView(R.id.browser_toolbar)
    Toolbar mCommonToolbar;
    /**
     * Shows title, not url, through showSearchUrl and performSearch.
     */
    @BindView(R.id.browse_search_url_tv)
    TextView mSearchUrlTv;
    @BindView(R.id.browse_search_back_img)
    ImageView mSearchBackImg;
    @BindView(R.id.browse_search_forward_img)
    ImageView mSearchForwardImg;
    @BindView(R.id.browse_search_add_book_marks_img)
    ImageView mAddBookMarksImg;
    /**
     * Shown while a page loads (stops it); refresh takes its place once loading ends or a search
     * is submitted.
     */
    @BindView(R.id.browse_search_close_img)
    ImageView mSearchCloseImg;
    @BindView(R.id.browse_search_refresh_img)
    ImageView mSearchRefreshImg;
    /**
     * Container that the search overlay animates in and out of.
     */
    @BindView(R.id.browser_transitions_container)
    ViewGroup mTransitionsContainer;
    @BindView(R.id.browser_add_book_marks_llyt)
    LinearLayout mAddBookMarksLlyt;
    @BindView(R.id.browse_back_llyt)
    LinearLayout mSearchBackLlyt;
    @BindView(R.id.browse_setting_llyt)
    LinearLayout mSearchSettingLlyt;
    @BindView(R.id.browser_forward_llyt)
    LinearLayout mForwardLlyt;
    @BindView(R.id.browser_clean_llyt)
    LinearLayout mCleanLlyt;
    @BindView(R.id.browse_progressBar)
    HorizontalProgress mBrowserProgressBar;
    @BindView(R.id.browser_home_llyt)
    LinearLayout mHomeLlyt;
    /**
     * The only progress animator allowed to run; animateProgress cancels the previous one before
     * creating the next.
     */
    private ObjectAnimator progressAnimator;
    private String title = "";
    private String url = "";
    /**
     * onPageStarted hides the toolbar only while this is false; the hide animation's start sets it
     * back to true.
     */
    private boolean needsReset = true;
    private ObjectAnimator fadeAnimator;
    private int duration = 150;
    /**
     * Last value accepted by onProgressChanged; once it reaches 100, further updates are ignored
     * until onPageStarted resets it to 0.
     */
    private int progress = 0;
    /**
     * The keys used here must match the ones initViews reads back; the suggestion may be null,
     * which loads an empty URL.
     */
    public static BrowseSearchFragment newInstance(SearchSuggestion searchSuggestion, boolean verifyPassword){
        BrowseSearchFragment fragment = new BrowseSearchFragment();
        Bundle args = new Bundle();
        args.putSerializable("SEARCH_CONTENT", searchSuggestion);
        args.putBoolean("EXTRA_IS_VERIFY_PASSWORD", verifyPassword);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * True while the toolbar hide set runs, set by that set's listener.
     */
    private boolean animating = false;
    /**
     * 0 while loading, 1 after a finish, 3 after an error; hideLoading also maps 2 to the danger
     * icon, and clickBrowserIcon shows a result popup only for states other than 0 and 3.
     */
    private int scanState = 0;
    private float offset = 0.0F;

    @Override
    protected int getLayoutId() {
        return R.layout.browse_search_layout;
    }
    @Override
    protected void initViews(View rootView) {
        WindowManager wm = getActivity().getWindowManager();
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.browser_scan_line);
        // Negative drawable width, so the line starts just off the left edge: a 20 px wide
        // drawable gives -20.
        int width = -drawable.getMinimumWidth();
        int distance;
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int browserLogoWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.layout_dimens_46);
        // Right end of the sweep leaves room for the logo: a 1080 px screen and a 138 px logo give
        // 942.
        distance = screenWidth - browserLogoWidth;
        // These two rotate the line about its Y axis through 180 degrees in 100 ms, played after
        // each sweep.
        ObjectAnimator upHalf = AnimatorUtils.animateRotationY(mScanLineImg, -180.0F, 0.0F, 0, 100L);
        ObjectAnimator upHalfRevert = AnimatorUtils.animateRotationY(mScanLineImg, 0.0F, 180.0F, 0, 100L);
        ObjectAnimator forward = AnimatorUtils.animateTranslationX(mScanLineImg, width, distance, 1000L);
        forward.setInterpolator(new LinearInterpolator());
        ObjectAnimator backward = AnimatorUtils.animateTranslationX(mScanLineImg, distance, width, 1000L);
        backward.setInterpolator(new LinearInterpolator());
        // Forward sweeps left to right then rotates 0 to 180; backward sweeps back then rotates
        // -180 to 0. showLoading chains the two sets.
        scanForward = new AnimatorSet();
        scanForward.playSequentially(new Animator[] { forward, upHalfRevert });
        scanBackward = new AnimatorSet();
        scanBackward.playSequentially(new Animator[] { backward, upHalf });
        mScanLineImg.setX(width);
        mSearchLayout.setOnCloseClickListener(this);
        mSearchLayout.setOnEnterClickListener(this);
        // The overlay starts hidden, with a transparent background and a dark touch layer behind
        // it.
        mSearchLayout.setShowContentLayout(false);
        mSearchLayout.setTouchLayoutBg(R.color.common_sixty_black);
        mSearchLayout.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        mBrowseWebView.setX5WebviewListener(this);
        Bundle bundle = getArguments();
        // Without arguments searchSuggestion stays null and loadSuggestion falls back to an empty
        // URL and title.
        if (bundle != null) {
            searchSuggestion = (SearchSuggestion) bundle.getSerializable("SEARCH_CONTENT");
            verifyPassword = bundle.getBoolean("EXTRA_IS_VERIFY_PASSWORD");
        }
        loadSuggestion(searchSuggestion);

    }

    /**
     * Chooses cookie removal calls by API level: before Lollipop the older no-argument calls, from
     * Lollipop on the variants taking a result callback, here passed null. Callers pair it with
     * WebStorage.deleteAllData to drop stored web data too.
     */
    private void clearWebData() {
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
            cookieManager.flush();
        } else {
            cookieManager.removeSessionCookies(null);
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        }
    }


    /**
     * A null suggestion resets url and title to empty and isHotWord to false; the load and cookie
     * sync run in both cases, and the address text shows the new title first.
     */
    public void loadSuggestion(SearchSuggestion searchSuggestion) {
        if (searchSuggestion != null) {
            url = searchSuggestion.getUrl();
            isHotWord = searchSuggestion.isHotWord();
            title = searchSuggestion.getTitle();
        }else{
            url = "";
            title = "";
            isHotWord = false;
        }
        showSearchUrl();
        mBrowseWebView.loadUrl(url);
        mBrowseWebView.requestFocus();
        CookieSyncManager.createInstance(getContext());
        CookieSyncManager.getInstance().sync();
    }

    /** Clears the browser and returns to the safe screen once the stored time has run out. */
    public void checkSessionTimeout() {
        // The stored time is unboxed, so it must not be null; zero means nothing was recorded and
        // the method does nothing.
        Long lastTime = presenter.getSearchClickHomeTime();
        if (lastTime.longValue() != 0L && TimeUtils.isTimeout(lastTime, 1)) {
            // The stored time is cleared before the data wipe, so a later call does not repeat it.
            presenter.clearSearchClickHomeTime();
            clearWebData();
            WebStorage.getInstance().deleteAllData();
            getActivity().finish();
            BrowserSafeActivity.start(getContext(), false, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bookmark icon is re-read for url whenever the fragment resumes, so changes made
        // while it was paused show up.
        presenter.initData();
        setAddBookMarks(presenter.isBookmarked(url));
    }
    @Override
    public void onPause() {
        super.onPause();
        // Pairs with initData in onResume.
        presenter.unsubscribe();
    }

    @Override
    public void setSearchIcon(int resId) {
        mSearchLayout.setSearchIcon(resId);
    }

    @Override
    public void refreshPage() {
        // Sets the bookmarked icon whatever url holds; clickAddBookMarks does not change the icon
        // itself when it adds a bookmark.
        setAddBookMarks(true);
    }

    @Override
    public void setPresenter(BrowseSearchContract.Presenter presenter) {
        // checkNotNull throws on null, so presenter is never null after this call.
        this.presenter = com.google.common.base.Preconditions
                .checkNotNull(presenter);
    }
    //---------- search layout start
    @Override
    public void onClose() {
        // Guarded by isShow so repeated calls, such as from performSearch, do not replay the out
        // animation.
        if (mSearchLayout.isShow()) {
            mSearchLayout.setShow(false);
            mSearchLayout.animateOut(mTransitionsContainer, mCommonToolbar.getY());
        }
    }
    @Override
    public void onSearchSubmit(boolean hasLink, String searchText) {
        performSearch(hasLink, searchText);
    }

    @Override
    public void onHotWordClick(HotWord hotWord) {

    }

    private void performSearch(boolean hasLink, String searchText) {
        // The overlay is closed first, then url and title are set before loading, so refresh and
        // the bookmark button use the new search URL.
        onClose();
        mSearchRefreshImg.setVisibility(View.VISIBLE);
        mSearchCloseImg.setVisibility(View.GONE);
        String searchUrl = presenter.buildSearchUrl(hasLink, searchText);
        this.url = searchUrl;
        title = searchText;
        mBrowseWebView.loadUrl(searchUrl);
        mSearchUrlTv.setText(searchText);
        // These read the history before the new page commits; onPageFinished updates both icons
        // again.
        setBackIcon(mBrowseWebView.canGoBack());
        setForwardIcon(mBrowseWebView.canGoForward());
        setAddBookMarks(presenter.isBookmarked(searchUrl));
    }
    //---------- search layout end

    @OnClick(R.id.browse_logo_img)
    public void clickBrowserIcon() {
        // No popup while the page is still loading (0) or after an error (3).
        if (scanState != 0 && scanState != 3) {
            BrowserPopups.showScanResult((AppCompatActivity)getActivity(),
                    R.layout.browse_search_activity, this.scanState);
        }
    }
    @OnClick(R.id.browser_url_llyt)
    public void clickBrowserUrl(){
        if(!mSearchLayout.isShow()) {
            mSearchLayout.setShow(true);
            // The overlay opens pre-filled with the text currently shown, which is the page title.
            mSearchLayout.setSearchText(mSearchUrlTv.getText().toString());
            mSearchLayout.animateIn(mTransitionsContainer, mCommonToolbar.getY());
        }
    }
    @OnClick(R.id.browse_back_llyt)
    public void clickBrowseBack() {
        if (mBrowseWebView != null && mBrowseWebView.canGoBack()) {
            mBrowseWebView.goBack();
        }
    }

    @OnClick(R.id.browser_forward_llyt)
    public void clickBrowseForward() {
        if (mBrowseWebView != null && mBrowseWebView.canGoForward()) {
            mBrowseWebView.goForward();
        }
    }

    @OnClick(R.id.browser_clean_llyt)
    public void clickBrowseClean() {
        clearWebData();
        WebStorage.getInstance().deleteAllData();
        mBrowseWebView.clearCache(true);
        mBrowseWebView.clearHistory();
        ((BrowseSearchActivity)(getActivity())).startCircleAnimation();
    }

    /**
     * A page not bookmarked yet is bookmarked, with a fallback title if the current one is empty.
     * Otherwise the icon is reset to normal and the bookmark removed.
     */
    @OnClick(R.id.browse_search_add_book_marks_img)
    public void clickAddBookMarks() {

        if(!presenter.isBookmarked(url)) {
            // The fallback is stored in title, so the address text also shows it the next time
            // showSearchUrl runs.
            if(TextUtils.isEmpty(title)){
                title = getString(R.string.browse_bookmarks_blank_title);
            }
            presenter.addBookmark(title, url, isHotWord);

        }else{
            setAddBookMarks(false);
            presenter.removeBookmark(url);
        }
    }

    @OnClick(R.id.browser_home_llyt)
    public void clickBackHome() {
        // Finishes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void onReceivedTitle(WebView webView, String s) {

    }

    @OnClick(R.id.browse_search_close_img)
    public void clickSearchClose() {
        mBrowseWebView.stopLoading();
    }

    /**
     * The first listener opens bookmarks only when nothing is loading and verifyPassword was set
     * from the arguments.
     */
    @OnClick(R.id.browse_setting_llyt)
    public void clickSearchSetting() {
        // The popup gets the current search bar and shortcut flags and three listeners, in order:
        // bookmarks, shortcut, search bar toggle.
        BrowserPopups.showBrowseMenu((AppCompatActivity)getActivity(),
                R.layout.browse_search_activity, presenter.isSearchBarShown(), presenter.isShortcutClicked(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(!presenter.isLoading()){
                            if(verifyPassword){
                                BookMarksActivity.start(getContext());
                            }
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only ever sets the shortcut flag to true here; nothing in this method
                        // clears it.
                        presenter.setShortcutClicked(true);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // isSearchBarShown() is read again after the toggle, so 6 is posted when it
                        // now returns true and 7 otherwise. Only the true case is tracked.
                        presenter.setSearchBarShown(!presenter.isSearchBarShown());
                        if (presenter.isSearchBarShown()) {
                            UsageTracker.create(10).track(getActivity());
                            AppEventBus.getInstance().post(new CounterBean().setCount(6));
                        }else{
                            AppEventBus.getInstance().post(new CounterBean().setCount(7));
                        }
                    }
                });
    }
    @OnClick(R.id.browse_search_refresh_img)
    public void clickRefreshWebView(){
        if(mBrowseWebView != null){
            // Reloads url, which onPageFinished overwrites with each finished page, so refresh
            // reloads the page last finished rather than the original search.
            mBrowseWebView.loadUrl(url);
        }
    }


    private BrowseSearchContract.Presenter presenter;
    private AnimatorSet scanForward;
    private AnimatorSet scanBackward;
    /**
     * When true, the next onPageFinished leaves the address text unchanged and clears the flag.
     */
    private boolean suppressLoad;
    /**
     * Starts a forward/backward ping-pong of the scan line, first dropping the listeners an earlier
     * call added, so each set keeps one. Each end listener clears its own running flag before
     * cancelling its set, so the end callback that cancel can fire again is ignored. The other
     * direction starts only while the presenter reports isStarted() and that direction is not
     * already running, so the loop stops once the presenter stops.
     */
    @Override
    public void showLoading() {
        // The icon is reset from scanState first.
        hideLoading();
        // A finished forward set leaves the line at 180 degrees, so rotation is reset before
        // sweeping again.
        mScanLineImg.setRotationY(0.0F);
        // Listeners from an earlier call are dropped here; otherwise each call would add another
        // pair and start extra sweeps.
        scanForward.removeAllListeners();
        scanBackward.removeAllListeners();
        scanForward.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                forwardRunning = true;
            }

            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (forwardRunning) {
                    forwardRunning = false;
                    scanForward.cancel();
                    if (!backwardRunning && presenter.isStarted()) {
                        scanBackward.start();
                    }
                }
            }
        });
        scanBackward.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                backwardRunning = true;
            }

            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (backwardRunning) {
                    backwardRunning = false;
                    scanBackward.cancel();
                    if (!forwardRunning && presenter.isStarted()) {
                        scanForward.start();
                    }
                }
            }
        });
        scanForward.start();
    }

    /**
     * end, unlike cancel, jumps each set to its final values; its end callback can still start the
     * other set if listeners remain and the presenter is still started.
     */
    public void stopScanAnimation() {
        if (scanForward != null) {
            scanForward.end();
        }
        if (scanBackward != null) {
            scanBackward.end();
        }
    }

    private void animateToolbarHide() {
        // The page is pushed down by the toolbar height (layout_dimens_56) while the toolbar
        // hides, both in one set.
        float distance = getContext().getResources().getDimension(R.dimen.layout_dimens_56);
        hideToolbarAnimator = AnimatorUtils.createHideAnimator(getContext(), mCommonToolbar);

        webViewAnimator = AnimatorUtils.animateMarginTop(mBrowseWebView, 0.0F, distance);
        hideSet = new AnimatorSet();
        hideSet.playTogether(new Animator[]{webViewAnimator, hideToolbarAnimator});
        // Setting needsReset at start means onPageStarted will not call this again until something
        // sets it to false.
        hideSet.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                animating = true;
                needsReset = true;
            }

            public void onAnimationEnd(Animator animation) {
                animating = false;
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        });
        hideSet.start();
    }
    private void setIconRes(int res) {
            this.mSearchIconImg.setImageResource(res);
    }
    private ObjectAnimator webViewAnimator;
    private AnimatorSet hideSet;
    private ObjectAnimator extraAnimator;
    private AnimatorSet extraSet;
    private ObjectAnimator hideToolbarAnimator;
    /**
     * Set and cleared by the scan set listeners in showLoading; each listener reads the other's
     * flag so only one direction starts at a time.
     */
    private boolean backwardRunning;
    private boolean forwardRunning;
    private boolean sslErrorFlag;
    /**
     * Taken from the suggestion and passed to addBookmark.
     */
    private boolean isHotWord;
    private SearchSuggestion searchSuggestion;
    /**
     * Read from the arguments; the bookmarks menu entry opens bookmarks only when it is true.
     */
    private boolean verifyPassword;
    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        if (isHotWord || sslErrorFlag){

        }
    }
    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        // Each page start resets the scan result and progress, so a new load is judged on its own.
        scanState = 0;
        presenter.start();
        progress = 0;
        // Moving to 1 over 1 ms makes the bar show its start at once instead of easing down from
        // the last page's value.
        animateProgressBar(0, 1);
        if (!needsReset) {
            animateToolbarHide();
        }
        // Uses the starting URL s, since url still holds the previous page until onPageFinished.
        setAddBookMarks(presenter.isBookmarked(s));
        mSearchRefreshImg.setVisibility(View.GONE);
        mSearchCloseImg.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        // Only a page still in state 0 becomes 1; an error state of 3 is kept, so the popup stays
        // disabled.
        if (scanState == 0) {
            scanState = 1;
            presenter.stop();
        }
        // Forces the bar to 100 when the engine stopped short: at 80 it jumps to 100 and hides; at
        // 100 already this does nothing. scanState is already 1, so stop is not called twice.
        onProgressChanged(webView, 100);
        url = s;
        if (!suppressLoad) {
            showSearchUrl();
        } else {
            suppressLoad = false;
        }
        mSearchRefreshImg.setVisibility(View.VISIBLE);
        mSearchCloseImg.setVisibility(View.GONE);
        if (webView != null) {
            setBackIcon(webView.canGoBack());
            setForwardIcon(webView.canGoForward());
        }
    }
    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // Marks the page as failed so a later finish does not mark it 1.
        scanState = 3;
        presenter.stop();
    }
    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse errorResponse) {
        scanState = 3;
        presenter.stop();
    }
    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        // Only 100 closes the gate; lower values are taken as given, so 70 followed by 50 moves
        // the bar back, while 90 after 100 is dropped.
        if (this.progress < 100) {
            this.progress = newProgress;
            animateProgressBar(this.progress);
            if ((this.progress == 100) && (scanState == 0)) {
                scanState = 1;
                presenter.stop();
            }
        }
    }
    private void animateProgressBar(int progress) {
        // Ordinary progress updates ease over 1000 ms.
        animateProgress(mBrowserProgressBar, progress, 1000);
    }
    private void animateProgressBar(int progress, int duration) {
        animateProgress(mBrowserProgressBar, progress, duration);
    }
    private void animateProgress(final HorizontalProgress progressBar, final int progress, int duration) {
        if (progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        // A single value makes the animator start from the bar's current progress, so
        // HorizontalProgress needs a float progress getter and setter.
        progressAnimator = ObjectAnimator.ofFloat(progressBar, "progress", new float[]{progress});
        progressAnimator.setDuration(duration);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
            }

            // Uses the target passed in, not the field, so only an animator aimed at 100 or more
            // hides the bar.
            public void onAnimationEnd(Animator animation) {
                if (progress >= 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        });
        progressAnimator.start();
    }

    private void cancelAnimator(Animator animator) {
        // Listeners are removed first so cancel and end fire no callbacks.
        animator.removeAllListeners();
        animator.cancel();
        animator.end();
    }

    @Override
    public void onDestroy() {
        // Web storage is wiped each time the fragment is destroyed.
        super.onDestroy();
        WebStorage.getInstance().deleteAllData();
        // Without its listeners, ending the scan line cannot start the other direction again.
        if (scanForward != null) {
            scanForward.removeAllListeners();
        }
        if (scanBackward != null) {
            scanBackward.removeAllListeners();
        }
        stopScanAnimation();
        if (fadeAnimator != null) {
            cancelAnimator(fadeAnimator);
        }
        if (hideToolbarAnimator != null) {
            cancelAnimator(hideToolbarAnimator);
        }
        if (webViewAnimator != null) {
            cancelAnimator(webViewAnimator);
        }
        if (extraAnimator != null) {
            cancelAnimator(extraAnimator);
        }
        if (extraSet != null) {
            extraSet.removeAllListeners();
            extraSet.cancel();
            extraSet.end();
        }
        if (hideSet != null) {
            hideSet.removeAllListeners();
            hideSet.cancel();
            hideSet.end();
        }
        if (progressAnimator != null) {
            cancelAnimator(progressAnimator);
        }
        // The listener is detached before destroy so no page callback reaches a fragment whose
        // views are gone.
        if (mBrowseWebView != null) {
            mBrowseWebView.setX5WebviewListener(null);
            mBrowseWebView.destroy();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns true only when the overlay was open and has been closed; otherwise false leaves
        // the back press to the host.
        boolean isBackFragment = false;
        if(mSearchLayout.isShow()){
            onClose();
            isBackFragment = true;
        }
        return isBackFragment;
    }

    @Override
    public void hideLoading() {
        // States 0 and 3 show the unknown icon directly; 1 and 2 fade from it to the safe or
        // danger icon. Any other value leaves the icon unchanged.
        switch (this.scanState) {
            case 0:
                setIconRes(R.mipmap.browser_scan_unkown_icon);
                break;
            case 1:
                setTransitionIcon(R.mipmap.browser_scan_unkown_icon, R.mipmap.browser_scan_safe_small_icon);
                break;
            case 2:
                setTransitionIcon(R.mipmap.browser_scan_unkown_icon, R.mipmap.browser_scan_danger_small_icon);
                break;
            case 3:
                setIconRes(R.mipmap.browser_scan_unkown_icon);
                break;
        }
    }
    private void setTransitionIcon(int unScanIconRes, int bgIconRes) {
        // Skipped when the fragment has no context, such as after it is detached.
        if (getContext() != null) {
            Drawable[] bgDrawables = new Drawable[2];
            bgDrawables[0] = ContextCompat.getDrawable(getContext(), unScanIconRes);
            bgDrawables[1] = ContextCompat.getDrawable(getContext(), bgIconRes);
            TransitionDrawable transitionDrawable = new TransitionDrawable(bgDrawables);
            mSearchIconImg.setImageDrawable(transitionDrawable);
            // The fade to the second icon takes 600 ms.
            transitionDrawable.startTransition(600);
        }
    }

    private void showSearchUrl() {
        // Shows the page title, not the URL.
        mSearchUrlTv.setText(title);
    }

    private void setAddBookMarks(boolean bookmarked) {
        mAddBookMarksImg.setImageResource(bookmarked ?
                R.mipmap.browse_search_bookmarks_press : R.mipmap.browse_search_bookmarks_normal);
    }

    private void setBackIcon(boolean enable) {
        mSearchBackImg.setImageResource(enable ?
                R.mipmap.browse_search_back_click : R.mipmap.browse_search_back_no_click);
    }

    private void setForwardIcon(boolean enable) {
        mSearchForwardImg.setImageResource(enable ?
                R.mipmap.browse_search_enter_click : R.mipmap.browse_search_enter_no_click);
    }

}
