package com.ads;

import android.content.Context;

/**
 * Plain stand-in for the ad SDK's factory, which no registry serves; see NativeAd.
 */
public class AdFactory {
    public static AdLoader createNativeLoader(Context context, String[] adUnitIds) {
        return new AdLoader(context, adUnitIds);
    }
}
