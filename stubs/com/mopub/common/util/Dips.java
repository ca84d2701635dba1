package com.mopub.common.util;

import android.content.Context;

/**
 * Stand-in for the MoPub SDK's dip conversion, which no registry serves.
 */
public class Dips {
    public static int dipsToIntPixels(float dips, Context context) {
        return (int) (dips * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
