package com.mopub.nativeads;

/**
 * Plain stand-in for the MoPub native ad type, which no registry serves; the app only keeps a
 * field of it, which stays null.
 */
public class NativeAd {
}
