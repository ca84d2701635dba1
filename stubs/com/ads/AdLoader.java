package com.ads;

import android.content.Context;

/**
 * Plain stand-in for the ad SDK's banner loader, which no registry serves; see NativeAd.
 */
public class AdLoader extends NativeAd {

    public AdLoader(Context context, String[] adUnitIds) {
        super(context, adUnitIds);
    }

    public void setListener(Listener listener) {
        setAdListener(listener);
    }

    public interface Listener extends NativeAd.AdListener {
    }
}
