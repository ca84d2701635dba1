package com.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Plain stand-in for the ad SDK's native ad, which no registry serves: it never fills, so a load
 * reports a failure and there is never an ad to show. Only a test's own call sets fill, to see an
 * ad that loaded: showing it then puts the given layout into the container. As over a network,
 * the answer comes a moment later, on the main thread.
 */
public class NativeAd {
    public static boolean fill;
    private AdListener listener;
    private boolean loaded;

    public NativeAd(Context context, String[] adUnitIds) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                loaded = fill;
                if (listener == null) {
                    return;
                }
                if (loaded) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailed("no fill");
                }
            }
        }, 300);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void showAd(int layoutId, ViewGroup container) {
        if (loaded) {
            container.removeAllViews();
            LayoutInflater.from(container.getContext()).inflate(layoutId, container);
        }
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
