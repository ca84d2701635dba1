/*
 * Shows a grid of the user's apps, a prompt to grant notification access, and a bottom native ad.
 * Startup runs initViews, then presenter.initEvents, then showFreeApps, then presenter.loadApps,
 * then showApps, which fills the adapter; so the presenter must be attached through setPresenter
 * before the view is created. Opening an app records it in the database, starts OpenTempActivity,
 * preloads an ad that onStart shows on return, and refreshes the grid one second later. The host
 * activity must implement Callback and receives the app-opened and add-app events.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ads.AdFactory;
import com.ads.AdLoader;
import com.messenger.screenlocklibrary.prefs.DebugLog;
import com.mopub.nativeads.NativeAd;

import free.messenger.chat.social.apps.weixin.whatsapp.MessengerApplication;
import free.messenger.chat.social.apps.weixin.whatsapp.R;
import free.messenger.chat.social.apps.weixin.whatsapp.base.BaseFragment;
import free.messenger.chat.social.apps.weixin.whatsapp.data.bean.AppInfo;
import free.messenger.chat.social.apps.weixin.whatsapp.data.bean.FreeAppsInfo;
import free.messenger.chat.social.apps.weixin.whatsapp.data.scanner.AppScanner;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.activities.LaunchHelper;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.activities.OpenTempActivity;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.adapters.AdapterCallbacks;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.adapters.UseAppsAdapter;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.apps.AppsContract;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.NavigationUtils;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.PreferenceUtils;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.database.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

public class UseAppsFragment extends BaseFragment implements View.OnClickListener, AdapterCallbacks.ItemClickListener, AppsContract.View {
    private View rootView;
    private AppsContract.Presenter presenter;
    private UseAppsAdapter adapter;

    private Callback callback;
    private RelativeLayout notifySwitchLayout;
    private SwitchCompat notificationSwitch;
    private LinearLayout bottomAdsContainer;
    /**
     * The fragment's own copy of the last list shown, used by onPackageAdded to match package
     * names.
     */
    private List<AppInfo> apps = new ArrayList<>();

    /**
     * Static: one loader is shared by all instances, and each new load replaces it.
     */
    public static AdLoader adLoader;
    public NativeAd nativeAd;
    /**
     * True once a preloaded ad is ready but not yet shown; cleared when it is shown or when an ad
     * loads for immediate display.
     */
    public boolean preloaded;
    public static UseAppsFragment newInstance() {
        return new UseAppsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.use_apps_item_list;
    }

    @Override
    protected void initViews(View view) {
        rootView = view;
        bottomAdsContainer = (LinearLayout) view.findViewById(R.id.bottom_ads_container);

        notifySwitchLayout = (RelativeLayout) view.findViewById(R.id.notify_switch_layout);
        notificationSwitch = (SwitchCompat) view.findViewById(R.id.notification_switch);

        // The ad loads asynchronously; the container is filled later from the listener.
        loadBannerAd(false);

        // The adapter must exist before initEvents runs, because showApps does nothing while
        // adapter is null.
        initRecyclerView();
        presenter.initEvents();
    }

    /**
     * Called from onResume so the prompt reflects any access the user granted or revoked in system
     * settings in the meantime.
     */
    public void refreshNotifySwitch() {

        boolean isNotifyEnabled = NavigationUtils.isNotificationListenerEnabled(getContext());

        if (!isNotifyEnabled) {
            notifySwitchLayout.setVisibility(View.VISIBLE);
            notifySwitchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavigationUtils.openNotificationAccess(getActivity().getApplicationContext());
                    new LaunchHelper(getContext().getApplicationContext()).show();

                }
            });
            // The switch is reset before the new listener is attached, so the reset does not
            // trigger that listener.
            notificationSwitch.setChecked(isNotifyEnabled);
            notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        NavigationUtils.openNotificationAccess(getActivity().getApplicationContext());
                        new LaunchHelper(getContext().getApplicationContext()).show();
                        // The prompt is hidden at once without checking the result; the next
                        // onResume checks access again and shows the prompt if access is still
                        // off.
                        notifySwitchLayout.setVisibility(View.GONE);
                    } else {
                        notifySwitchLayout.setVisibility(View.VISIBLE);

                    }
                }
            });
        } else {
            notifySwitchLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        refreshNotifySwitch();

    }

    private void initRecyclerView() {

        adapter = new UseAppsAdapter(getActivity(),  this);
        adapter.setAddListener(new UseAppsAdapter.OnAddAppClickListener() {
            @Override
            public void onAddAppClick() {
                if (callback != null) {
                    callback.onAppsRefreshed();
                }
            }
        });
        // Three columns; auto-measure lets the grid size itself to its content.
        GridLayoutManager gridLayout = new GridLayoutManager(getActivity(), 3);
        gridLayout.setAutoMeasureEnabled(true);
        RecyclerView appRecycler = (RecyclerView) rootView.findViewById(R.id.use_apps_recyclerview);
        appRecycler.setLayoutManager(gridLayout);
        appRecycler.addItemDecoration(new AppItemDecoration());
        appRecycler.setAdapter(adapter);
    }

    /**
     * Loads a bottom native ad with probability banner_bottom_rate, default 1. With preLoad false,
     * the ad is shown as soon as it loads; with true, it is only marked ready for showPreloadedAd.
     */
    private void loadBannerAd(final boolean preLoad) {
        float shouldBanner = PreferenceUtils.getFloat(getContext(), "banner_bottom_rate", 1f);
        // Math.random returns a value in [0, 1), so the default rate 1 always loads, 0.3 loads
        // about three times in ten, and 0 or less never loads.
        if (Math.random() < shouldBanner) {

            String[] ids = getResources().getStringArray(R.array.bottom_main_native_ad_id);
            adLoader = AdFactory.createNativeLoader(getContext(), ids);
            adLoader.setListener(new AdLoader.Listener() {
                @Override
                public void onAdLoaded() {
                    if (preLoad) {
                        preloaded = true;
                    } else {
                        preloaded = false;
                        nativeAd = null;
                        adLoader.showAd(R.layout.bottom_banner_layout, bottomAdsContainer);
                        // The close view exists only if the ad layout has one; tapping it empties
                        // the whole container.
                        ImageView adClose = (ImageView) bottomAdsContainer.findViewById(R.id.ad_close);
                        if (adClose != null) {
                            adClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (bottomAdsContainer != null) {
                                        bottomAdsContainer.removeAllViews();
                                    }
                                }
                            });
                        }
                    }
                }

                @Override
                public void onAdFailed(String s) {
                }

                @Override
                public void onAdClicked() {
                }
            });
            adLoader.load();
        }
    }

    /**
     * Shows an ad loaded earlier with preLoad true, at most once per load, since the flag is
     * cleared first.
     */
    private void showPreloadedAd() {
        DebugLog.debug("Messenger_ads", "showBottoMainmAds =>>> isPreLoad:" + preloaded);
        if (preloaded && adLoader != null) {

            preloaded = false;
            adLoader.showAd(R.layout.bottom_banner_layout, bottomAdsContainer);
            ImageView adClose = (ImageView) bottomAdsContainer.findViewById(R.id.ad_close);
            if (adClose != null) {
                adClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bottomAdsContainer != null) {
                            bottomAdsContainer.removeAllViews();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs when the user returns from the opened app's activity, so an ad preloaded in
        // onItemClick appears then if it has finished loading.
        showPreloadedAd();

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Fails at attach time; after that, callback stays non-null until onDetach.
        if (activity instanceof Callback) {
            callback = ((Callback) activity);
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnMainFragmentCallBack");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loader is static, so its listener would otherwise keep this fragment and its views.
        if (adLoader != null) {
            adLoader.destroy();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void setPresenter(AppsContract.Presenter presenter) {
        Log.d("APPLOG", "MainFragment ---->>setPresenter");
        this.presenter = presenter;
    }

    @Override
    public void showApps(final List<AppInfo> apps) {
        // Does nothing while adapter is null, that is, before initRecyclerView has run.
        if (adapter != null) {
            this.apps.clear();
            this.apps.addAll(apps);
            adapter.setApps(apps);
        }
    }

    @Override
    public void showFreeApps(final List<FreeAppsInfo> freeAppsInfos) {
        // The free-app list itself is not shown; its arrival only triggers loading the stored app
        // list.
        presenter.loadApps();
    }


    /**
     * Requires initViews to have run, since the adapter is created there.
     */
    public void refreshAdapter() {
        adapter.addAd();
    }

    /**
     * 监听有应用安装、卸载消息，如果安装了我的应用则更新列表
     */
    public void onPackageAdded(String packageName) {

        // Matches by substring: a packageName of "com.example.app" matches a stored "com.example"
        // as well as "com.example.app". Each match goes to AppScanner.deleteAppInfo, and then the
        // list is reloaded from the database.
        for (AppInfo appInfo : apps) {
            if (packageName.contains(appInfo.getPackageName())) {
                AppScanner.getInstance(MessengerApplication.getInstance()).deleteAppInfo(appInfo);
            }
        }
        presenter.loadApps();
    }


    @Override
    public void onItemClick(View view, Object item) {

        if (item instanceof AppInfo) {
            // Writes the tapped AppInfo's current fields back to its row before opening it.
            DatabaseManager.getInstance().getSession().getAppInfoDao().update(((AppInfo) item));
            openApp(((AppInfo) item));
            if (callback != null) {
                callback.onAppOpened();
            }
            // Preloads rather than shows, so the ad appears in onStart after the user returns.
            loadBannerAd(true);

            // Handler() binds to the calling thread's looper, here the main thread, so refreshApps
            // runs on the UI thread about one second later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.refreshApps();
                }
            }, 1000);
        }

    }

    private void openApp(AppInfo appInfo) {
        Intent intent = new Intent(getActivity(), OpenTempActivity.class);
        // AppInfo travels as an intent extra, so it must be Parcelable or Serializable.
        intent.putExtra("KEY_APP_INFO", appInfo);
        startActivity(intent);
    }


    /**
     * Implemented by the host activity and checked in onAttach.
     */
    public interface Callback {
        void onAppsRefreshed();

        void onAppOpened();
    }
}
