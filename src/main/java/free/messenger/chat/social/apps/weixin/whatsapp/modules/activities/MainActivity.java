/*
 * Runs the app's main screen: a drawer, a toolbar and a three-page pager holding the used-apps
 * list, the free-app list and a browser, each tied to a tab. Setup reads the isFirst extra, builds
 * the pages and their presenters, then starts a forced-update check and a remote config fetch, and
 * begins loading native ads. When an ad finishes loading, it is either applied to its fragment at
 * once or flagged so that showPendingAds applies it on the next onStart. Remote config values are
 * written to preferences, where they drive applyVersionFlags and the random sampling that decides
 * whether ads load. The static ad fields and MessengerApplication's interstitial fields are shared
 * across the process and released in onDestroy.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.ads.NativeAd;
import com.ads.NativeAdLoader;
import com.messenger.android.lib.ads.MessengerAdListener;
import com.messenger.android.lib.ads.MessengerInterstitialAd;
import com.messenger.screenlocklibrary.prefs.DebugLog;
import com.messenger.screenlocklibrary.prefs.PrefsUtil;
import com.umeng.analytics.MobclickAgent;

import free.messenger.chat.social.apps.weixin.whatsapp.MessengerApplication;
import free.messenger.chat.social.apps.weixin.whatsapp.R;
import free.messenger.chat.social.apps.weixin.whatsapp.analytics.Analytics;
import free.messenger.chat.social.apps.weixin.whatsapp.base.BaseActivity;
import free.messenger.chat.social.apps.weixin.whatsapp.data.bean.AppInfo;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.SearchRepository;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.adapters.AppsPagerAdapter;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.apps.AppsPresenter;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.main.BrowserSafeFragment;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.main.BrowserSafePresenterImpl;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.dialog.AddAppDialog;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.dialog.ClearDataDialog;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.view.UseAppsFragment;
import free.messenger.chat.social.apps.weixin.whatsapp.service.AlarmManagerService;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.HttpUtils;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.PreferenceUtils;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.ShareUtils;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.database.DatabaseManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drawer item clicks arrive through onClick, app-added notices come from AppListFragment and
 * app-list callbacks come from UseAppsFragment; each is turned into a dialog, a database write or
 * an ad reload.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,
        AppListFragment.OnAppAddedCallback, UseAppsFragment.Callback {
    /**
     * Public static, so they are shared beyond this instance; loadBannerAd, loadFreeItemAd and
     * loadExitAd overwrite these on every call that creates a loader.
     */
    public static NativeAd bannerNativeAd;
    public static NativeAd freeItemNativeAd;
    public static NativeAd exitNativeAd;
    private RelativeLayout containerLayout;
    /**
     * Defaults to true; when it is false, both setup and onNewIntent jump the pager to the browser
     * page at index 2.
     */
    private boolean isFirst = true;
    /**
     * Set when an ad finishes loading in preload mode; showPendingAds consumes it on the next
     * onStart by refreshing the matching fragment and clearing the flag.
     */
    public boolean bannerPreLoaded;
    public boolean freeItemPreLoaded;
    private AppsPresenter appListPresenter;
    private DrawerLayout drawerLayout;
    /**
     * tab 导航
     */
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private AddAppDialog addAppDialog;
    private UseAppsFragment mainFragment;
    private AppListFragment freeAppFragment;
    private BrowserSafeFragment browserFragment;
    private ClearDataDialog clearDataDialog;
    /**
     * Filled from the update response's latest_version and passed on to AboutActivity; it stays 0
     * until that response arrives.
     */
    private int latestVersion;
    /**
     * Re-created on every onStart; the previous instance is unregistered first, so only one is
     * registered at a time.
     */
    private PackageRemovedReceiver packageReceiver;

    /**
     * A context that is not an Activity has no task to join, so NEW_TASK is added; Android
     * requires it when an activity is started from such a context.
     */
    public static void start(Context context, boolean isFirst) {
        Intent i = new Intent(context, MainActivity.class);
        i.putExtra("isFirst", isFirst);
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest intent, so later reads see the new isFirst
        // value.
        setIntent(intent);

        // A missing extra counts as true, which leaves the current page unchanged.
        isFirst = intent.getBooleanExtra("isFirst", true);

        if (!isFirst) {
            viewPager.setCurrentItem(2);
        }

    }

    @Override
    protected void initEvents() {
        // Must be read before initViews, which uses isFirst to choose the starting page.
        isFirst = getIntent().getBooleanExtra("isFirst", true);
        initViews();
        checkUpdate();
        fetchRemoteConfig();
        loadExitAd();
        loadBannerAd(false);
        loadFreeItemAd(false);
        // 第二次进入主页时延迟弹出评分对话框
        MessengerApplication.mainPageCount++;
        if (MessengerApplication.mainPageCount == 2) {
            handler.sendEmptyMessageDelayed(0, 1500L);
        }
        startAlarmService();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        //显示插屏广告
        showInterstitialAd();
        // Showing the interstitial is a side effect of this layout query, so it happens whenever
        // the base class asks for the layout.
        return R.layout.activity_main;
    }


    /**
     * Shows the interstitial that MessengerApplication holds as pending. If it has already loaded,
     * it shows at once; otherwise the listener shows it when loading finishes. The listener checks
     * for null again because onDestroy can clear the field before the load completes.
     */
    private void showInterstitialAd() {
        if (MessengerApplication.pendingInterstitialAd != null) {
            MessengerApplication.pendingInterstitialAd.setMessengerAdListener(new MessengerAdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (MessengerApplication.pendingInterstitialAd != null) {
                        MessengerApplication.pendingInterstitialAd.show();
                    }
                }

                @Override
                public void onAdFailed() {
                    super.onAdFailed();
                }
            });
            if (MessengerApplication.pendingInterstitialAd.isLoaded()) {
                MessengerApplication.pendingInterstitialAd.show();
            }
        }
    }

    private void startAlarmService() {
        AlarmManagerService.start(getApplicationContext());
    }

    /**
     * Applies the stored version flags at once, then refreshes config from the server at most once
     * every 30 minutes (1800000 ms). The timestamp is saved before the request is sent, so a
     * failed request also waits the full interval.
     */
    private void fetchRemoteConfig() {
        applyVersionFlags();
        long lastConfigTime = PreferenceUtils.getLong(getApplicationContext(), "CONFIG_TIME", 0L);
        long currentTime = System.currentTimeMillis();
        // For example, a last fetch at 1000 ms and a current time of 1801001 ms give 1800001 >
        // 1800000, so a fetch runs; one millisecond earlier it would not.
        if (currentTime - lastConfigTime > 1800000L) {
            PreferenceUtils.putLong(getApplicationContext(), "CONFIG_TIME", currentTime);
            HttpUtils.fetchJson(CONFIG_URL, new HttpUtils.JsonCallback() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    // A missing key throws JSONException, which skips the remaining writes and the
                    // final applyVersionFlags; values written before the failing key stay saved.
                    try {
                        JSONObject data = jsonObject.getJSONObject("data");
                        double impressionTimesRate = data.getDouble("impression_times_rate");
                        PreferenceUtils.putFloat(getApplicationContext(), "impression_times_rate", (float) impressionTimesRate);

                        double bannerBottomRate = data.getDouble("banner_bottom_rate");
                        PreferenceUtils.putFloat(getApplicationContext(), "banner_bottom_rate", (float) bannerBottomRate);

                        double bannerItemRate = data.getDouble("banner_item_rate");
                        PreferenceUtils.putFloat(getApplicationContext(), "banner_item_rate", (float) bannerItemRate);

                        double versionCode = data.getDouble("version_code");
                        PreferenceUtils.putFloat(getApplicationContext(), "version_code", (float) versionCode);

                        // Unlike the other values, this one goes to the screen-lock library's
                        // preference store, as an int.
                        int lockAdsRefresh = data.getInt("lock_ads_refresh");
                        PrefsUtil.putInt(getApplicationContext(), "lock_ads_refresh", lockAdsRefresh);

                        double splashInnerTimesRate = data.getDouble("splash_inner_times_rate");
                        PreferenceUtils.putFloat(getApplicationContext(), "splash_inner_times_rate", (float) splashInnerTimesRate);

                        double notifyMessageRate = data.getDouble("notify_message_rate");
                        PreferenceUtils.putFloat(getApplicationContext(), "notify_message_rate", (float) notifyMessageRate);

                        // Runs again so that a newly received version_code takes effect in this
                        // session.
                        applyVersionFlags();
                    } catch (JSONException ignored) {
                        ignored.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure() {
                }
            });
        }
    }

    /**
     * Compared against the server's version_code in applyVersionFlags and against force_version in
     * checkUpdate.
     */
    private static final int VERSION_CODE = 42;

    /**
     * Turns the lock features on only when the stored version_code is strictly greater than
     * VERSION_CODE, and starts the screen lock in that case; otherwise all three flags are written
     * false. Before any config arrives the default is 0, and 42 < 0 is false, so the flags start
     * off. A stored 43 enables them; 42 does not.
     */
    private void applyVersionFlags() {
        float latestVersion = PreferenceUtils.getFloat(getApplicationContext(), "version_code", 0F);
        if (VERSION_CODE < latestVersion) {
            PreferenceUtils.putBoolean(getApplicationContext(), "FLAG_LOCK_FUCTION_OFF_ON", true);
            PrefsUtil.putBoolean(getApplicationContext(), "SETTINGS_SAFE_LOCK_KEY", true);
            PrefsUtil.putBoolean(getApplicationContext(), "settings_battery_lock_key", true);
            MessengerApplication.startScreenLock(getApplicationContext());
        } else {
            PreferenceUtils.putBoolean(getApplicationContext(), "FLAG_LOCK_FUCTION_OFF_ON", false);
            PrefsUtil.putBoolean(getApplicationContext(), "SETTINGS_SAFE_LOCK_KEY", false);
            PrefsUtil.putBoolean(getApplicationContext(), "settings_battery_lock_key", false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pending ads are applied first, so the fragments refresh with ads that finished loading
        // while the screen was stopped.
        showPendingAds();
        // Register the receiver
        if (packageReceiver != null) {
            unregisterReceiver(packageReceiver);
        }
        packageReceiver = new PackageRemovedReceiver();
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so the filter needs this scheme or no broadcast
        // matches.
        intentFilter.addDataScheme("package");
        registerReceiver(packageReceiver, intentFilter);
        // A new interstitial is sampled and loaded every time the screen starts.
        loadInterstitialAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Session tracking is paired: onResume is reported after super here, and onPause before
        // super in onPause.
        MobclickAgent.onResume(getApplicationContext());
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(getApplicationContext());
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Clears queued messages and nulls the handler, so the delayed rating dialog cannot appear
        // after destruction. Both shared interstitials are destroyed and removed from the
        // application fields. The static native ads are destroyed, but their references remain
        // set.
        super.onDestroy();
        unregisterReceiver(packageReceiver);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (MessengerApplication.pendingInterstitialAd != null) {
            MessengerApplication.pendingInterstitialAd.destroy();
            MessengerApplication.pendingInterstitialAd = null;
        }
        if (MessengerApplication.interstitialAd != null) {
            MessengerApplication.interstitialAd.destroy();
            MessengerApplication.interstitialAd = null;
        }
        if (bannerNativeAd != null) {
            bannerNativeAd.destroy();
        }
        if (freeItemNativeAd != null) {
            freeItemNativeAd.destroy();
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        containerLayout = (RelativeLayout) findViewById(R.id.container);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        viewPager = (ViewPager) findViewById(R.id.main_viewpager);
        // Only selecting page 1 is tracked; pages 0 and 2 trigger nothing.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 1:
                        Analytics.getInstance().trackEvent(getApplicationContext(), "More ALL页", "点击入口", "切换More All页");
                        break;
                    case 0:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The navigation icon opens the drawer from the start edge; onBackPressed closes it again.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        // The order fixes the tab indices: 0 is used apps, 1 is free apps and 2 is the browser.
        // The icons below and both setCurrentItem(2) calls depend on this order.
        ArrayList<Fragment> list = new ArrayList<>();
        mainFragment = UseAppsFragment.newInstance();
        freeAppFragment = AppListFragment.newInstance();
        browserFragment = BrowserSafeFragment.newInstance(false);
        list.add(mainFragment);
        list.add(freeAppFragment);
        list.add(browserFragment);
        AppsPagerAdapter adapter = new AppsPagerAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);
        // With three pages, a limit of 2 keeps every page within range, so none of the three
        // fragments is torn down when another page is shown.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // getTabAt only finds tabs after setupWithViewPager has created them from the adapter, so
        // these calls must follow it.
        tabLayout.getTabAt(0).setIcon(R.drawable.main_tab_selector);
        tabLayout.getTabAt(1).setIcon(R.drawable.more_tab_selector);
        tabLayout.getTabAt(2).setIcon(R.drawable.browser_tab_selector);
        // The apps presenter is kept for the reload and loadApps calls made from the dialogs; the
        // browser presenter is created but never stored here.
        appListPresenter = new AppsPresenter(mainFragment);
        new BrowserSafePresenterImpl(new SearchRepository(this), browserFragment);
        if (!isFirst) {
            viewPager.setCurrentItem(2);
        }
    }

    private static final String CONFIG_URL = "http://api.example/api/messenger/control";

    private static final String UPDATE_URL = "http://api.example/api/messenger/update";

    /**
     * 检测是否需要强制更新,并获取最新版本
     */
    private void checkUpdate() {
        // A forced update remembered from an earlier run shows the dialog at once, before any
        // network reply arrives.
        boolean needForceUpdate = PreferenceUtils.getBoolean(getApplicationContext(), "force_version", false);
        if (needForceUpdate) {
            showForceUpdateDialog();
        }
        // The reply rewrites the flag: a force_version at or above VERSION_CODE forces an update,
        // so 42 or 45 force it and 41 clears it. The path value is stored as update_package_name,
        // which the share, rate and update links use in place of this app's own package name.
        HttpUtils.fetchJson(UPDATE_URL, new HttpUtils.JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    JSONObject data = jsonObject.getJSONObject("data");
                    int forceVersion = data.getInt("force_version");
                    if (VERSION_CODE <= forceVersion) {
                        PreferenceUtils.putBoolean(getApplicationContext(), "force_version", true);
                        showForceUpdateDialog();
                    } else {
                        PreferenceUtils.putBoolean(getApplicationContext(), "force_version", false);
                    }
                    // If force_version is missing, the exception skips this line, and
                    // latestVersion and the stored package name keep their previous values.
                    latestVersion = data.getInt("latest_version");
                    String path = data.getString("path");
                    PreferenceUtils.putString(getApplicationContext(), "update_package_name", path);
                } catch (JSONException ignored) {
                    ignored.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Loads a fresh interstitial with probability impression_times_rate, which defaults to 1.
     * Math.random returns a value in [0,1), so a rate of 1 always loads, 0 never loads, and 0.3
     * loads on about 30% of starts. A previous instance has its listener cleared and is destroyed
     * before being replaced. When sampling fails, any existing ad is destroyed so that none
     * lingers.
     */
    private void loadInterstitialAd() {
        float impressionRate = PreferenceUtils.getFloat(getApplicationContext(), "impression_times_rate", 1f);
        boolean needLoadAd = Math.random() < impressionRate;
        if (needLoadAd) {
            String[] interstitialAdIds = getResources().getStringArray(R.array.otherApp_intervatial_ad_id);
            if (MessengerApplication.interstitialAd != null) {
                MessengerApplication.interstitialAd.setMessengerAdListener(null);
                MessengerApplication.interstitialAd.destroy();
                MessengerApplication.interstitialAd = null;
            }
            MessengerApplication.interstitialAd = new MessengerInterstitialAd(this, interstitialAdIds);
            MessengerApplication.interstitialAd.load();
        } else {
            if (MessengerApplication.interstitialAd != null) {
                MessengerApplication.interstitialAd.destroy();
                MessengerApplication.interstitialAd = null;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share_item:
                // Uses the package stored from the update response if there is one, otherwise this
                // app's own package name.
                String packageName = PreferenceUtils.getString(getApplicationContext(), "update_package_name", getApplication().getPackageName());
                ShareUtils.shareText(MainActivity.this, getString(R.string.share_text_content)
                        + "( http://play.google.com/store/apps/details?id=" + packageName + " )" + getString(R.string.download_from));
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // With the drawer open, back only closes the drawer. Otherwise super finishes the activity
        // and ExitActivity is started.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
            startActivity(new Intent(getApplicationContext(), ExitActivity.class));
        }
    }

    @Override
    public void onClick(View v) {
        // A single map serves the whole click; each branch clears it and logs one button entry
        // under the same event name.
        HashMap<String, Object> params = new HashMap<>();
        switch (v.getId()) {

            case R.id.clear_item:
                if (clearDataDialog == null) {
                    clearDataDialog = new ClearDataDialog(MainActivity.this);
                    clearDataDialog.setCancelListener(new ClearDataDialog.OnCancelListener() {
                        @Override
                        public void onCancel() {
                            clearDataDialog.dismiss();
                        }
                    }).setConfirmListener(new ClearDataDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Deletes every stored app row, then asks the presenter to reload so
                            // that the list shows the cleared table.
                            DatabaseManager.getInstance().getSession().getAppInfoDao().deleteAll();
                            appListPresenter.reload();
                            clearDataDialog.dismiss();
                        }
                    });
                }
                clearDataDialog.show();
                params.clear();
                params.put("点击按钮", "Clear Data");
                Analytics.getInstance().trackWithParams(this, "更多", params);
                break;

            case R.id.add_app_item:
                // The dialog is built once and reused; reset runs before each show because the
                // same instance is shown again.
                if (addAppDialog == null) {
                    addAppDialog = new AddAppDialog(MainActivity.this);
                    addAppDialog.setCancelListener(new AddAppDialog.OnCancelListener() {
                        @Override
                        public void onCancel() {
                            addAppDialog.dismiss();
                        }
                    }).setSelectListener(new AddAppDialog.OnAppSelectedListener() {
                        @Override
                        public void onAppSelected(AppInfo appInfo) {
                            // A null selection writes nothing and leaves the dialog open.
                            if (appInfo != null) {
                                DatabaseManager.getInstance().getSession().getAppInfoDao().insert(appInfo);
                                appListPresenter.loadApps();
                                addAppDialog.dismiss();
                                // Requests a new banner without preload, so it goes into the main
                                // list as soon as it loads.
                                loadBannerAd(false);
                            }
                        }
                    });
                }
                addAppDialog.reset();
                addAppDialog.show();

                params.clear();
                params.put("点击按钮", "Add App");
                Analytics.getInstance().trackWithParams(this, "更多", params);
                break;
            case R.id.about_item:
                Intent intent = new Intent(this, AboutActivity.class);
                // Passes 0 if the update check has not answered yet.
                intent.putExtra("lastest_version", latestVersion);
                startActivity(intent);

                params.clear();
                params.put("点击按钮", "About");
                Analytics.getInstance().trackWithParams(this, "更多", params);
                break;

        }
    }

    @Override
    public void onAppsRefreshed() {
        // Uses the same lazy setup as the add-app click, so whichever path runs first creates the
        // shared dialog and both reuse it.
        if (addAppDialog == null) {
            addAppDialog = new AddAppDialog(MainActivity.this);
            addAppDialog.setCancelListener(new AddAppDialog.OnCancelListener() {
                @Override
                public void onCancel() {
                    addAppDialog.dismiss();
                }
            }).setSelectListener(new AddAppDialog.OnAppSelectedListener() {
                @Override
                public void onAppSelected(AppInfo appInfo) {
                    if (appInfo != null) {
                        DatabaseManager.getInstance().getSession().getAppInfoDao().insert(appInfo);
                        appListPresenter.loadApps();
                        addAppDialog.dismiss();
                        loadBannerAd(false);
                    }
                }
            });
        }
        addAppDialog.reset();
        addAppDialog.show();
    }

    @Override
    public void onAppOpened() {
        // Preload mode: the loaded banner is only flagged, and showPendingAds applies it when this
        // screen starts again.
        loadBannerAd(true);
    }

    @Override
    public void onAppAdded() {
        // Preload mode as well: the free-item ad is applied to the list on the next onStart.
        loadFreeItemAd(true);
    }

    /**
     * Message 1 is ignored; any other what value, including the 0 sent from initEvents, runs the
     * rating check.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    break;
                default:
                    checkRateApp();
                    break;
            }
        }

    };

    private void checkRateApp() {
        // The default of true means the dialog keeps appearing until the ok button stores false;
        // closing it any other way leaves the flag true.
        boolean hasRate = PreferenceUtils.getBoolean(getApplicationContext(), "HAS_RATE_APP", true);
        if (hasRate) {
            showRateDialog();
        }
    }

    private void showRateDialog() {

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View contentView = LayoutInflater.from(this).inflate(R.layout.settings_score_layout, null);
        dialog.setView(contentView);
        contentView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtils.putBoolean(getApplicationContext(), "HAS_RATE_APP", false);
                // The market: URI needs an app that can handle it; if starting that activity
                // throws, the same package opens as a web link instead.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + PreferenceUtils.getString(getApplicationContext(), "update_package_name", getApplication().getPackageName())));
                    startActivity(intent);
                } catch (Exception exception) {
                    String packageName = PreferenceUtils.getString(getApplicationContext(), "update_package_name", getApplication().getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://market.android.com/details?id=" + packageName));
                    startActivity(intent);
                }
                dialog.dismiss();
            }
        });
        // A window feature has to be requested before the dialog is shown and its content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    /**
     * Any dismissal of this dialog, including the one after the install button, finishes this
     * activity through the dismiss listener, so the main screen closes as soon as the dialog goes
     * away.
     */
    private void showForceUpdateDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View contentView = LayoutInflater.from(this).inflate(R.layout.force_updata_dialog_layout, null);
        dialog.setView(contentView);
        contentView.findViewById(R.id.install).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("点击入口", "强制更新");
                Analytics.getInstance().trackWithParams(getApplicationContext(), "首页", map);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + PreferenceUtils.getString(getApplicationContext(), "update_package_name", getApplication().getPackageName())));
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.onBackPressed();
        dialog.show();

        Display d = this.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); //获取对话框当前的参数值
        // For example, a display 1080 pixels wide gives a dialog width of (int) 842.4 = 842.
        p.width = (int) (d.getWidth() * 0.78); //宽度设置为屏幕的0.78
        dialog.getWindow().setAttributes(p); //设置生效
    }

    /**
     * Inner class, so it reads mainFragment from the enclosing activity when a broadcast arrives.
     */
    class PackageRemovedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                // For this broadcast the data string has the form package:<name>, and it is passed
                // on unchanged.
                String packageName = intent.getDataString();
                mainFragment.onPackageAdded(packageName);
            }
        }
    }

    /**
     * Each flag counts only while its ad reference is still set. The flag is cleared before
     * refreshing, so a later start does not refresh again for the same ad.
     */
    private void showPendingAds() {
        DebugLog.log("Messenger_ads", "showBannerAds =>>> isPreLoad:" + bannerPreLoaded);
        if (bannerPreLoaded && bannerNativeAd != null) {
            bannerPreLoaded = false;
            if (mainFragment != null) {
                mainFragment.refreshAdapter();
            }
        }

        DebugLog.log("Messenger_ads", "showFreeItemAds =>>> isPreLoad:" + freeItemPreLoaded);
        if (freeItemPreLoaded && freeItemNativeAd != null) {
            freeItemPreLoaded = false;
            if (freeAppFragment != null) {
                freeAppFragment.refreshList();
            }
        }
    }

    /**
     * Always creates a new loader and replaces the static reference, with no rate sampling, unlike
     * the banner. With preload true a loaded ad is only flagged; with false the free-app list
     * refreshes at once. A failure sets nothing, so the flag keeps its previous value.
     */
    private void loadFreeItemAd(final boolean preload) {
        freeItemNativeAd = NativeAdLoader.create(
                this,
                getResources().getStringArray(R.array.freeapp_item_native_ad_id));

        freeItemNativeAd.setAdListener(new NativeAd.AdListener() {

            @Override
            public void onAdLoaded() {
                if (preload) {
                    freeItemPreLoaded = true;
                } else {
                    freeItemPreLoaded = false;
                    if (freeAppFragment != null) {
                        freeAppFragment.refreshList();
                    }
                }

            }

            @Override
            public void onAdFailed(String error) {

            }

            @Override
            public void onAdClicked() {

            }
        });
        freeItemNativeAd.load();
    }


    /**
     * Samples with banner_item_rate, which defaults to 1, so the banner always loads before config
     * arrives. When sampling fails, the old banner reference is kept and no new loader is created.
     * Public, and called from the add-app dialogs, onAppOpened and setup.
     */
    public void loadBannerAd(final boolean preload) {
        float bannerRate = PreferenceUtils.getFloat(getApplicationContext(), "banner_item_rate", 1f);
        boolean needLoadAd = Math.random() < bannerRate;
        if (needLoadAd) {
            bannerNativeAd = NativeAdLoader
                    .create(this, getResources().getStringArray(R.array.use_native_ad_id));
            bannerNativeAd.setAdListener(new NativeAd.AdListener() {

                @Override
                public void onAdLoaded() {
                    DebugLog.log("MainActivity jdoe", "onAdLoaded");
                    if (preload) {
                        bannerPreLoaded = true;
                    } else {
                        bannerPreLoaded = false;
                        if (mainFragment != null) {
                            mainFragment.refreshAdapter();
                        }
                    }
                }

                @Override
                public void onAdFailed(String error) {
                    DebugLog.log(" MainActivity jdoe", "errror");
                }

                @Override
                public void onAdClicked() {

                }
            });
            bannerNativeAd.load();
        }
    }

    /**
     * Loads once per setup and keeps the ad only in the static field; no listener is attached, and
     * this class never shows it.
     */
    private void loadExitAd() {
        exitNativeAd = NativeAdLoader.create(
                this,
                getResources().getStringArray(R.array.exit_native_ad_id));
        exitNativeAd
                .load();
    }
}
