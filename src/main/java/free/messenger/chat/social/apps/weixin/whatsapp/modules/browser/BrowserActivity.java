/*
 * Shows one web page in a WebView, taking the start URL and title from the launching Intent.
 * initEvents attaches a BrowserPresenter as the link callback, then configures and loads the
 * WebView. The WebView client sends each link it intercepts to that callback instead of
 * navigating, and loadUrl is the way back into the WebView. A no-network layout covers the page
 * when there is no connection at start-up, and a finished load reveals the WebView only while a
 * connection is present.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.browser;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.messenger.screenlocklibrary.prefs.NetworkUtils;

import free.messenger.chat.social.apps.weixin.whatsapp.R;
import free.messenger.chat.social.apps.weixin.whatsapp.base.BaseActivity;

public class BrowserActivity extends BaseActivity implements BrowserContract.UrlPresenter {

    public static final String TAG = BrowserActivity.class.getSimpleName();
    /**
     * Extra names are built from the simple class name, giving BrowserActivity.EXTRA_URL and
     * BrowserActivity.EXTRA_TITLE; initWebView reads the URL and title under these keys.
     */
    private static final String EXTRA_URL_KEY = TAG + ".EXTRA_URL";
    private static final String EXTRA_TITLE_KEY = TAG + ".EXTRA_TITLE";

    /**
     * Receives intercepted links. It stays null until setPresenter runs, and notifyUrlSelected
     * skips the call while it is null.
     */
    private BrowserContract.UrlView callback;

    @BindView(R.id.common_loading_center_pgb)
    CircularProgressView mProgress;

    @BindView(R.id.network_no_info_layout)
    View mNetworkView;

    @BindView(R.id.common_toolbar)
    Toolbar mToolbar;

    @BindView(R.id.browser_web)
    WebView mWebView;

    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.browser_privacy_activity;
    }


    @Override
    public void setPresenter(BrowserContract.UrlView callback) {
        this.callback = callback;
    }

    @Override
    protected void initData() {
        // The toolbar becomes the action bar only if it was bound; the up arrow shown on it is
        // handled in onOptionsItemSelected.
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void initEvents() {
        setPresenter(new BrowserPresenter(this));
        initWebView();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handleResult = false;
        switch (item.getItemId()) {
            // The up arrow closes the activity; it does not step back through the page history.
            case android.R.id.home:
                finish();
                handleResult = true;
                break;
            default:
                handleResult = super.onOptionsItemSelected(item);
                break;
        }
        return handleResult;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handleResult = false;
        // Back steps through the WebView history first; only when there is no earlier page does
        // the key fall through to the default handling.
        if (mWebView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            mWebView.goBack();
            handleResult = true;
        } else {
            handleResult = super.onKeyDown(keyCode, event);
        }
        return handleResult;
    }

    private void notifyUrlSelected(String url) {
        if (callback != null) {
            callback.showUrl(url);
        }
    }

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            notifyUrlSelected(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // A page that finishes while offline leaves the no-network layout in place; otherwise
            // the WebView replaces it and the spinner is hidden.
            if(NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                mNetworkView.setVisibility(View.INVISIBLE);
                mWebView.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.INVISIBLE);
            }
        }
    };

    @Override
    public void loadUrl(String url) {
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    private void initWebView() {
        Intent intent = getIntent();
        url = intent.getStringExtra(EXTRA_URL_KEY);
        setTitle(intent.getStringExtra(EXTRA_TITLE_KEY));

        // Offline at start-up shows only the no-network layout, but loading still goes ahead
        // below, and onPageFinished can reveal the page later.
        if(!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            mNetworkView.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.INVISIBLE);
            mProgress.setVisibility(View.INVISIBLE);
        }

        mWebView.setWebViewClient(webViewClient);
        WebSettings webSettings = mWebView.getSettings();
        // Single-column layout, wide viewport and overview mode fit pages to the screen width;
        // pinch zoom works while the on-screen zoom buttons stay hidden.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        mWebView.loadUrl(url);
    }
}
