package com.ads;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Plain stand-in for the ad SDK's native ad, which no registry serves: it never fills, so a load
 * reports a failure and there is never an ad to show.
 */
public class NativeAd {
    private AdListener listener;

    public NativeAd(Context context, String[] adUnitIds) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (listener != null) {
            listener.onAdFailed("no fill");
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void showAd(int layoutId, ViewGroup container) {
    }

    public void show(int layoutId, ViewGroup container) {
        showAd(layoutId, container);
    }

    public void destroy() {
        listener = null;
    }

    public interface AdListener {
        void onAdLoaded();

        void onAdFailed(String error);

        void onAdClicked();
    }
}
