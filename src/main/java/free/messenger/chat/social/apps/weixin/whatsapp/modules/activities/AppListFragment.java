/*
 * Shows a three-column grid of app entries from AppScanner with a native ad banner under it.
 * onCreateView finds the ad container, starts an ad that appears as soon as it loads, then fills
 * appList and builds the grid from it, so setupRecycler relies on loadApps having run first.
 * Clicking an item opens a browse screen, tells the host activity through OnAppAddedCallback, and
 * starts a preload that onStart later shows through showBottomAd. The static bottomAd and the
 * bottomAdLoaded flag carry the ad state between these steps.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ads.AdManager;
import com.ads.NativeAdLoader;
import com.messenger.screenlocklibrary.prefs.DebugLog;
import com.mopub.nativeads.NativeAd;

import free.messenger.chat.social.apps.weixin.whatsapp.MessengerApplication;
import free.messenger.chat.social.apps.weixin.whatsapp.R;
import free.messenger.chat.social.apps.weixin.whatsapp.data.bean.FreeAppsInfo;
import free.messenger.chat.social.apps.weixin.whatsapp.data.scanner.AppScanner;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.adapters.AdapterCallbacks;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.adapters.FreeAppsAdapter;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.NavigationUtils;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.PreferenceUtils;

import java.util.List;

public class AppListFragment extends Fragment implements AdapterCallbacks.ItemClickListener {

    private LinearLayout rootLayout;

    /**
     * Set true only when a preload finishes; cleared when an ad is shown directly or when
     * showBottomAd uses the preload.
     */
    public boolean bottomAdLoaded;
    private List<FreeAppsInfo> appList;
    private RecyclerView recyclerView;
    private FreeAppsAdapter adapter;
    private OnAppAddedCallback callback;

    public NativeAd nativeAd;
    private LinearLayout bottomAdContainer;
    /**
     * Static, so it is shared by every instance of this fragment; each loadBottomAd call that
     * passes the rate check replaces it, and onDestroyView sets it to null.
     */
    public static NativeAdLoader bottomAd;

    public AppListFragment() {
    }

    public static AppListFragment newInstance() {
        AppListFragment fragment = new AppListFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = (LinearLayout) inflater.inflate(R.layout.activity_see_all, container, false);

        bottomAdContainer = (LinearLayout) rootLayout.findViewById(R.id.bottom_ads_container);
        // Not a preload, so the ad is put into bottomAdContainer the moment it loads; the
        // container must be found first because the listener writes into it.
        loadBottomAd(false);
        loadApps();
        setupRecycler();
        return rootLayout;
    }

    private void loadApps() {
        Context context = MessengerApplication.getInstance();
        AppScanner scanner = AppScanner.getInstance(context);
        // The list is kept in the field because onItemClick passes the whole list on to the browse
        // screen.
        appList = scanner.createFreeAppsInfos(-1);
    }

    private void setupRecycler() {
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        recyclerView = (RecyclerView) rootLayout.findViewById(R.id.see_all_recyclerview);
        recyclerView.setLayoutManager(manager);
        adapter = new FreeAppsAdapter();
        adapter.setItemClickListener(this);
        adapter.setDefaultViewType(2);
        recyclerView.setAdapter(adapter);
        // Apps are handed over only after the adapter is attached, so the grid fills from the list
        // built by loadApps.
        adapter.setApps(appList);
    }

    private void loadBottomAd(final boolean isPreLoad){
        float bannerATRate = PreferenceUtils.getFloat(getContext(),
                "banner_bottom_rate",
                Float.valueOf(1f));
        // Math.random() is in [0, 1), so the stored rate acts as a probability: the default 1
        // loads on every call, 0.25 on about one call in four, and 0 never.
        boolean bannerATEnabled = Math.random() < bannerATRate;
        if (bannerATEnabled) {
            String[] bottomMoreAdIds = getResources().getStringArray(R.array.bottom_more_native_ad_id);
            DebugLog.log("Messenger_ads", "loadBottomMoreADs =>>> isPreLoad:"+isPreLoad);
            bottomAd = AdManager.createNativeAd(getContext(), bottomMoreAdIds);
            bottomAd.setAdListener(new NativeAdLoader.AdListener() {
                @Override
                public void onAdLoaded() {
                    // A preload only raises the flag; nothing is displayed until showBottomAd
                    // runs.
                    if (isPreLoad) {
                        bottomAdLoaded = true;
                    } else {
                        bottomAdLoaded = false;
                        nativeAd = null;
                        // The loader can be cleared by onDestroyView while the load is still
                        // running, so it is checked again here.
                        if (bottomAd != null) {
                            bottomAd.show(R.layout.bottom_banner_layout, bottomAdContainer);
                            ImageView adsClose = (ImageView) bottomAdContainer.findViewById(R.id.ad_close);
                            if (adsClose != null) {
                                // The close button empties the container, which removes the banner
                                // until another ad is shown into it.
                                adsClose.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (bottomAdContainer != null) {
                                            bottomAdContainer.removeAllViews();
                                        }
                                    }
                                });
                            }
                        }
                    }
                }

                // Failures are ignored, so a failed preload leaves bottomAdLoaded false and
                // onStart shows nothing.
                @Override
                public void onAdFailed(String error) {

                }

                @Override
                public void onAdClicked() {

                }
            });
            // The listener is set before loading so no load callback is missed.
            bottomAd.load();
        }
    }

    private void showBottomAd(){
        DebugLog.log("Messenger_ads", "showBottomMoreAds =>>> isPreLoad:" + bottomAdLoaded);
        // Shows a preloaded ad only when the flag is set and the loader that filled it is still
        // there. The flag is cleared so one preload is shown at most once.
        if (bottomAdLoaded && bottomAd != null){
            bottomAdLoaded = false;
            bottomAd.show(R.layout.bottom_banner_layout, bottomAdContainer);
            ImageView adsClose = (ImageView) bottomAdContainer.findViewById(R.id.ad_close);
            if (adsClose != null) {
                adsClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (bottomAdContainer != null) {
                            bottomAdContainer.removeAllViews();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Returning to this fragment, for example from the browse screen opened in onItemClick,
        // shows any ad preloaded meanwhile.
        showBottomAd();
    }

    @Override
    public void onItemClick(View v, Object item) {
        FreeAppsInfo info = (FreeAppsInfo) item;
        NavigationUtils.openBrowseActivity(getContext(), info, appList);
        if (callback != null) {
            callback.onAppAdded();
        }
        // The preload starts after navigation so the ad is ready for onStart when the user comes
        // back.
        loadBottomAd(true);
    }

    public void refreshList() {
        adapter.addAd();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnAppAddedCallback; any other activity makes attaching
        // fail with a RuntimeException.
        if (activity instanceof OnAppAddedCallback) {
            callback = (OnAppAddedCallback) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnMainFragmentCallBack");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so onItemClick stops notifying an activity the fragment has left.
        callback = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the static loader also stops showBottomAd and a late onAdLoaded from showing
        // into this view.
        if (bottomAd != null) {
            bottomAd = null;
        }
    }

    public interface OnAppAddedCallback {
        void onAppAdded();
    }
}
