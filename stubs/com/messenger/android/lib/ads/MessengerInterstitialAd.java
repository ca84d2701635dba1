package com.messenger.android.lib.ads;

import android.content.Context;

/**
 * Plain stand-in for the ad library's interstitial, which no registry serves: it never fills, so a
 * load reports a failure and nothing is ever shown.
 */
public class MessengerInterstitialAd {
    private MessengerAdListener listener;

    public MessengerInterstitialAd(Context context, String[] adUnitIds) {
    }

    public void setMessengerAdListener(MessengerAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (listener != null) {
            listener.onAdFailed();
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void destroy() {
        listener = null;
    }
}
