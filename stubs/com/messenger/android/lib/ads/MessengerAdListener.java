package com.messenger.android.lib.ads;

/**
 * Plain stand-in for the ad library's listener, which no registry serves: every callback does
 * nothing unless overridden.
 */
public class MessengerAdListener {
    public void onAdLoaded() {
    }

    public void onAdFailed() {
    }

    public void onAdClosed() {
    }
}
