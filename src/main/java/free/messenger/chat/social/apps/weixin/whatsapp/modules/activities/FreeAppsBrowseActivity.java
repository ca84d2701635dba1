/*
 * Displays a chosen app's web login page in a WebView with a load progress bar and
 * pull-to-refresh, and offers a side popup listing the free apps. The intent supplies the name and
 * link. The app list is built once in readIntentExtras, then shared by every popup and passed on
 * when an entry is picked. Picking an entry opens a new browse screen through NavigationUtils and
 * finishes this one.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.activities;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import free.messenger.chat.social.apps.weixin.whatsapp.MessengerApplication;
import free.messenger.chat.social.apps.weixin.whatsapp.R;
import free.messenger.chat.social.apps.weixin.whatsapp.base.BaseActivity;
import free.messenger.chat.social.apps.weixin.whatsapp.data.bean.FreeAppsInfo;
import free.messenger.chat.social.apps.weixin.whatsapp.data.scanner.AppScanner;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.adapters.AdapterCallbacks;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.adapters.FreeAppsAdapter;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.view.CompatWebView;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.NavigationUtils;

import java.io.File;
import java.util.List;

public class FreeAppsBrowseActivity extends BaseActivity {
    private String appName;
    /**
     * URL loaded at start and again on every pull-to-refresh.
     */
    private String loginLink;
    private List<FreeAppsInfo> appsList;
    private CompatWebView webView;
    private SwipeRefreshLayout swipeRefresh;
    private ProgressBar progressBar;
    private View leftPopupView;
    private RecyclerView leftRecyclerView;
    private FreeAppsAdapter leftAdapter;

    @Override
    protected void initEvents() {
        // readIntentExtras must run first because setupViews loads loginLink.
        readIntentExtras();
        setupViews();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_free_apps_browse;
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        appName = intent.getStringExtra("app_name");
        loginLink = intent.getStringExtra("login_link");
        // Built once per screen; each popup reuses this same list.
        appsList = AppScanner.getInstance(MessengerApplication.getInstance())
                .createFreeAppsInfos(-1);

        setTitle(appName);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void setupViews() {
        progressBar = (ProgressBar) findViewById(R.id.progress);

        webView = (CompatWebView) findViewById(R.id.apps_webview);

        //解决与SwipeRefreshLayout的冲突
        webView.setOnScrollChangedCallback(new CompatWebView.OnScrollChangedCallback() {
            @Override
            public void onScrollChanged(int xStart, int yStart) {
                // Pull-to-refresh is enabled only while the page is scrolled to the very top, so
                // dragging down in a scrolled page scrolls the page instead of reloading it.
                if (yStart == 0) {
                    swipeRefresh.setEnabled(true);
                } else {
                    swipeRefresh.setEnabled(false);
                }
            }
        });

        WebSettings webSettings = webView.getSettings();
        //支持js
        webSettings.setJavaScriptEnabled(true);
        //设置允许js打开新的窗口；
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置支持多窗口；
        webSettings.setSupportMultipleWindows(true);
        //设置缓存
        File dir = getCacheDir();
        // The app cache is turned on only when a cache directory exists to hold it.
        if (dir != null) {
            webSettings.setAppCachePath(dir.getAbsolutePath());
            webSettings.setAppCacheEnabled(true);
        }
        webSettings.setDomStorageEnabled(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true); // 设置允许访问文件数据
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setAllowContentAccess(false);


        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // A value of 100 means loaded and hides the bar. Lower values update it and show
                // it again if an earlier load had hidden it; for example, 40 shows the bar at 40,
                // then 100 hides it.
                if (newProgress > 99) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setProgress(newProgress);
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        };

        // Setting a plain WebViewClient keeps followed links inside this WebView instead of
        // handing them to an external browser.
        WebViewClient webViewClient = new WebViewClient();
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);

        //加载需要显示的网页
        webView.loadUrl(loginLink);


        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.container);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads the original login link, not the page currently shown.
                webView.loadUrl(loginLink);

                // The spinner stops after a fixed 500 ms, whether or not the page has finished
                // loading; the progress bar tracks the real load.
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(false);
                    }
                }, 500);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.browse_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.show_left:
                // The cancel icon marks the open popup; the popup's dismiss listener restores the
                // normal icon.
                item.setIcon(getResources().getDrawable(R.mipmap.ic_nav_cancel));
                showLeftPopup(item);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showLeftPopup(MenuItem item) {
        // A new popup, view and adapter are created on every call.
        final PopupWindow popupWindow = new PopupWindow();
        leftPopupView = getLayoutInflater().inflate(R.layout.left_popup_layout, null);
        leftRecyclerView = (RecyclerView) leftPopupView.findViewById(R.id.left_recyclerview);
        leftRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager
                .VERTICAL, false));
        // Dismisses the popup on the back key instead of letting the key reach the activity.
        leftRecyclerView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        popupWindow.dismiss();
                        return true;
                    default:
                        return false;
                }

            }
        });
        leftAdapter = new FreeAppsAdapter();
        leftAdapter.setDefaultViewType(1);
        leftAdapter.setItemClickListener(new AdapterCallbacks.ItemClickListener() {
            @Override
            public void onItemClick(View v, Object item) {
                popupWindow.dismiss();
                // Opens the chosen app's page with the same list, then finishes this screen so it
                // does not stay behind the new one.
                NavigationUtils.openBrowseActivityClearTop(getApplicationContext(), (FreeAppsInfo) item, appsList);
                finish();
            }
        });

        leftRecyclerView.setAdapter(leftAdapter);
        leftAdapter.setApps(appsList);

        if (leftPopupView != null) {
            popupWindow.setContentView(leftPopupView);
        }
        // Focus lets the popup receive key events such as back; with outside touch enabled, a tap
        // outside dismisses it.
        popupWindow.setFocusable(true);
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight(); //屏幕高度
        int[] location = new int[2];
        webView.getLocationOnScreen(location);
        int marginTop = location[1]; //获取控件当前坐标值

        popupWindow.setWidth(getResources().getDimensionPixelOffset(R.dimen.left_popup_width));
        // The height runs from the WebView's top edge to the bottom of the screen. For example, a
        // screen height of 1920 with the WebView at y 210 gives 1710.
        popupWindow.setHeight(screenHeight - marginTop); //设置popupWindow的高度
        popupWindow.setOutsideTouchable(true);
        // Anchored to the bottom-right corner, so with that height the popup's top lines up with
        // the WebView's top.
        popupWindow.showAtLocation(swipeRefresh, Gravity.BOTTOM | Gravity.RIGHT, 0, 0); //弹出PopupWindow
        //设置PopupWindow的退出事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the list icon however the popup closes: back key, outside tap or item
                // pick.
                item.setIcon(getResources().getDrawable(R.mipmap.ic_show_left_white));
            }
        });
    }


}
