/*
 * Hosts the browser start page by placing a HistoryCleanFragment and a BrowserSafeFragment in
 * their containers, reusing any that are already present. It links the start-page fragment to a
 * BrowserSafePresenterImpl backed by a SearchRepository. A later intent whose start-notify extra
 * is true opens the fragment's search overlay. On back, if no fragment consumes the press, web
 * storage is cleared and a circle animation runs from the content container to the finish
 * container, after which the history-clean fragment is shown.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.tencent.smtt.sdk.WebStorage;

import free.messenger.chat.social.apps.weixin.whatsapp.R;
import free.messenger.chat.social.apps.weixin.whatsapp.base.BaseActivity;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.SearchRepository;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.animation.HistoryCleanFragment;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.animation.circle.CircleFlyAnimation;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.NavigationUtils;
import com.github.ikidou.fragmentBackHandler.BackHandlerHelper;

/**
 * 起始页Activity
 */

public class BrowserSafeActivity extends BaseActivity implements CircleFlyAnimation.OnFinishListener {
    private boolean launcher = true;
    private boolean startNotify;

    private BrowserSafeFragment browserFragment;
    private HistoryCleanFragment historyCleanFragment;

    private boolean exiting;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, since Android requires a
     * new task to start an activity from outside one. initEvents and onNewIntent read the extras
     * back with defaults of false and true.
     */
    public static void start(Context context, boolean launcher, boolean startNotify) {
        Intent starter = new Intent(context, BrowserSafeActivity.class);
        starter.putExtra("EXTRA_START_NOTIFY", startNotify);
        starter.putExtra("EXTRA_LAUNCHER", launcher);
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This runs when the existing instance is reused, so the extras are read again. Search
        // opens only if the start-page fragment already exists and startNotify is true.
        if (intent != null) {
            startNotify = intent.getBooleanExtra("EXTRA_START_NOTIFY", false);
            launcher = intent.getBooleanExtra("EXTRA_LAUNCHER", true);
            if (browserFragment != null && startNotify) {
                browserFragment.showSearch();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        setContentView(R.layout.browser_safe_activity);
        initEvents();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.browser_safe_activity;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {
        // The intent's extras fill startNotify and launcher; when there is no intent, the field
        // defaults stay (launcher true, startNotify false).
        Intent intent = getIntent();
        if (intent != null) {
            startNotify = intent.getBooleanExtra("EXTRA_START_NOTIFY", false);
            launcher = intent.getBooleanExtra("EXTRA_LAUNCHER", true);
        }
        // Each fragment is looked up by its container id before one is created, so a recreated
        // activity keeps the instances the fragment manager restored instead of adding duplicates.
        historyCleanFragment = (HistoryCleanFragment) getSupportFragmentManager().findFragmentById(R.id.browser_finish_fragment);
        if (historyCleanFragment == null) {
            historyCleanFragment = new HistoryCleanFragment();
            NavigationUtils.addFragment(getSupportFragmentManager(), historyCleanFragment, R.id.browser_finish_fragment);
        }
        browserFragment = (BrowserSafeFragment) getSupportFragmentManager().findFragmentById(R.id.common_content_layout);
        if (browserFragment == null) {
            browserFragment = BrowserSafeFragment.newInstance(false);
            NavigationUtils.addFragment(getSupportFragmentManager(), browserFragment, R.id.common_content_layout);
        }
        // No field keeps the presenter; browserFragment is the only object handed to it here.
        new BrowserSafePresenterImpl(new SearchRepository(this), browserFragment);
    }

    @Override
    public void onBackPressed() {
        // BackHandlerHelper lets the fragments handle back first. The exiting latch is never reset
        // in this class, so repeated presses start no second clear or animation.
        if (!BackHandlerHelper.handleBackPress(this)) {
            if (allowClick() && !exiting) {
                exiting = true;
                // Clears all data held by the WebView SDK's WebStorage before the exit animation
                // begins.
                WebStorage.getInstance().deleteAllData();
                startCircleAnimation();
            }
        }
    }

    @Override
    public void finish() {
        if (launcher) {
        }
        super.finish();
    }

    public void startCircleAnimation() {
        CircleFlyAnimation animation = new CircleFlyAnimation();
        // Flies the content container toward the finish container; the finish listener is attached
        // only after start() has been called.
        animation.setActivity(this).setSourceView(findViewById(R.id.common_content_layout)).setTargetView(findViewById(R.id.browser_finish_fragment)).start();
        animation.setListener(this);
    }

    @Override
    public void onFinish() {
        boolean valid;
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1); older versions use isFinishing, so
        // the fragment is not shown on an activity that is going away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            valid = !isDestroyed();
        } else {
            valid = !isFinishing();
        }
        if (valid && historyCleanFragment != null) {
            historyCleanFragment.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
