package com.ads;

import android.content.Context;

/**
 * Plain stand-in for the ad SDK's factory, which no registry serves; see NativeAd.
 */
public class AdManager {
    public static NativeAdLoader createNativeAd(Context context, String[] adUnitIds) {
        return new NativeAdLoader(context, adUnitIds);
    }
}
