package com.ads;

import android.content.Context;

/**
 * Plain stand-in for the ad SDK's native ad loader, which no registry serves; see NativeAd.
 */
public class NativeAdLoader extends NativeAd {

    public NativeAdLoader(Context context, String[] adUnitIds) {
        super(context, adUnitIds);
    }

    public static NativeAd create(Context context, String[] adUnitIds) {
        return new NativeAdLoader(context, adUnitIds);
    }

    public interface AdListener extends NativeAd.AdListener {
    }
}
