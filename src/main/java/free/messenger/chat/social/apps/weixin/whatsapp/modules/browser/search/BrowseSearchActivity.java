/*
 * Runs the search screen. It reads the launcher flag, the password-check flag and a
 * SearchSuggestion from the intent, or builds a suggestion from the intent's data URI, and then
 * sets up the history-clean and search fragments and a BrowseSearchPresenter. A launcher start
 * with no data goes to BrowserSafeActivity instead. onNewIntent repeats the parsing and reloads
 * into the existing search fragment. An update from HomeKeyObserver carrying FlagSettings records
 * a time through the presenter and marks a pending check, which the next onResume runs once
 * through checkSessionTimeout. startCircleAnimation flies a circle from the search frame to the
 * history frame and shows the history-clean fragment when it ends.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.view.WindowManager;

import free.messenger.chat.social.apps.weixin.whatsapp.R;
import free.messenger.chat.social.apps.weixin.whatsapp.base.BaseActivity;
import free.messenger.chat.social.apps.weixin.whatsapp.data.config.ConfigManager;
import free.messenger.chat.social.apps.weixin.whatsapp.data.settings.FlagSettings;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.SearchRepository;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.suggestion.SearchSuggestion;
import free.messenger.chat.social.apps.weixin.whatsapp.homekey.HomeKeyObserver;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.animation.HistoryCleanFragment;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.animation.circle.CircleFlyAnimation;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.main.BrowserSafeActivity;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.NavigationUtils;

import java.util.Observable;
import java.util.Observer;
import com.github.ikidou.fragmentBackHandler.BackHandlerHelper;

public class BrowseSearchActivity extends BaseActivity implements CircleFlyAnimation.OnFinishListener, Observer {
    private BrowseSearchFragment searchFragment;
    private HistoryCleanFragment historyCleanFragment;
    /**
     * Passed to the fragment only when the fragment is first created.
     */
    private boolean verifyPassword;
    /**
     * Defaults to true, matching the default used when the extra is missing.
     */
    private boolean launcher = true;
    /**
     * Becomes true on the first onNewIntent and stays true for the life of the activity.
     */
    private boolean newIntentReceived;

    /**
     * Set by update and cleared by onResume, so several home-key events before a resume lead to
     * one check.
     */
    private boolean pendingRefresh;
    private SearchSuggestion searchContent;
    private BrowseSearchPresenter presenter;

    public static void startSearch(Context context, SearchSuggestion searchContent, boolean isLauncher, boolean isVerify) {
        Intent intent = new Intent(context, BrowseSearchActivity.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // These extra keys must match the ones read in onNewIntent and initEvents.
        intent.putExtra("EXTRA_LAUNCHER", isLauncher);
        intent.putExtra("SEARCH_CONTENT", searchContent);
        intent.putExtra("EXTRA_IS_VERIFY_PASSWORD", isVerify);
        context.startActivity(intent);
    }

    public static void startSearchDefault(Context context, SearchSuggestion searchContent, boolean isLauncher) {
        startSearch(context, searchContent, isLauncher, false);
    }

    /**
     * With no extras and no data, the launcher flag defaults to true; on a first start, initEvents
     * then sends the user to BrowserSafeActivity and finishes.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClass(context, BrowseSearchActivity.class);
        return intent;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        newIntentReceived = true;
        launcher = intent.getBooleanExtra("EXTRA_LAUNCHER", true);
        verifyPassword = intent.getBooleanExtra("EXTRA_IS_VERIFY_PASSWORD", false);
        searchContent = (SearchSuggestion) intent.getSerializableExtra("SEARCH_CONTENT");
        Uri data = intent.getData();

        // If the fragment does not exist yet, only the fields are updated.
        if (searchFragment != null) {
            if (data != null) {
                // This fixed launcher URL closes the screen instead of loading it.
                if (data.toString().equals("http://launcher.example/")) {
                    finish();
                } else {
                    // Any other URI becomes a suggestion that is not a hot word, with the URI as
                    // both title and URL, and it clears the launcher and password flags.
                    SearchSuggestion searchContent = new SearchSuggestion();
                    searchContent.setTitle(data.toString());
                    searchContent.setUrl(data.toString());
                    searchContent.setHotWord(false);
                    this.searchContent = searchContent;
                    launcher = false;
                    verifyPassword = false;
                    searchFragment.loadSuggestion(this.searchContent);
                }
            } else {
                // Without data, a launcher intent keeps the current page; other intents reload
                // their suggestion.
                if (!launcher) {
                    searchFragment.loadSuggestion(this.searchContent);
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.browse_search_activity;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvents() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Errors from setting the window flag are ignored, and setup continues.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }

        // Removed again in onDestroy, so the shared observer does not keep a destroyed activity.
        HomeKeyObserver.getInstance(this).addObserver(this);

        Intent intent = getIntent();
        if (intent != null) {
            searchContent = (SearchSuggestion) intent.getSerializableExtra("SEARCH_CONTENT");
            launcher = intent.getBooleanExtra("EXTRA_LAUNCHER", true);
            verifyPassword = intent.getBooleanExtra("EXTRA_IS_VERIFY_PASSWORD", false);

            Uri data = intent.getData();
            if (data != null) {
                if (data.toString().equals("http://launcher.example/")) {
                    // finish only schedules the close, so the setup below still runs.
                    finish();
                } else {
                    SearchSuggestion searchContent = new SearchSuggestion();
                    searchContent.setTitle(data.toString());
                    searchContent.setUrl(data.toString());
                    searchContent.setHotWord(false);
                    this.searchContent = searchContent;
                    launcher = false;
                    verifyPassword = false;
                }
            } else {
                // Opened from the launcher: go to the safe browser home instead
                if (launcher && !newIntentReceived) {
                    BrowserSafeActivity.start(this, true, false);
                    finish();
                }
            }
            SearchRepository repository = new SearchRepository(this);
            new ConfigManager(this);
            // Reuses fragments that were restored after the activity was recreated, and adds new
            // ones only when none is found, so they are not duplicated.
            historyCleanFragment = (HistoryCleanFragment) getSupportFragmentManager().findFragmentById(R.id.fm_history_clean);
            if (historyCleanFragment == null) {
                historyCleanFragment = new HistoryCleanFragment();
                NavigationUtils.addFragment(getSupportFragmentManager(), historyCleanFragment, R.id.fm_history_clean);
            }

            searchFragment = (BrowseSearchFragment) getSupportFragmentManager().findFragmentById(R.id.fm_browse_search);
            if (searchFragment == null) {
                // A restored fragment keeps its original arguments; the current searchContent and
                // verifyPassword reach only a newly created fragment.
                searchFragment = BrowseSearchFragment.newInstance(searchContent, verifyPassword);
                NavigationUtils.addFragment(getSupportFragmentManager(), searchFragment, R.id.fm_browse_search);
            }

            // A new presenter is built on every setup, using the fragment as its view.
            presenter = new BrowseSearchPresenter(repository, searchFragment);
            searchFragment.setPresenter(presenter);
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        if (launcher && newIntentReceived) {
        }
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only after a FlagSettings update since the last resume. Example: two home presses
        // before returning give one saved time and one check.
        if (pendingRefresh) {
            searchFragment.checkSessionTimeout();
        }
        pendingRefresh = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HomeKeyObserver.getInstance(this).deleteObserver(this);
    }

    public void startCircleAnimation() {
        CircleFlyAnimation animation = new CircleFlyAnimation();
        animation.setActivity(this)
                .setSourceView(findViewById(R.id.fm_browse_search))
                .setTargetView(findViewById(R.id.fm_history_clean))
                .start();
        animation.setListener(this);
    }

    @Override
    public void onFinish() {
        boolean destroyed;
        // isDestroyed exists only from API 17, so older releases fall back to isFinishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            destroyed = isDestroyed();
        } else {
            destroyed = isFinishing();
        }
        // Shows the fragment only while the activity is still alive.
        if (!destroyed && historyCleanFragment != null) {
            historyCleanFragment.show();
        }
    }

    @Override
    public void update(Observable observable, Object o) {
        // Other kinds of notification are ignored.
        if (o instanceof FlagSettings) {
            if (!pendingRefresh) {
                pendingRefresh = true;
                presenter.saveSearchClickHomeTime();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Fragments get the first chance to handle back; the default behaviour runs only if none
        // of them handles it.
        if (!BackHandlerHelper.handleBackPress(this)) {
            super.onBackPressed();
        }
    }
}
