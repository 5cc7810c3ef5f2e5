package com.ixtavio.mobad.ad.nativead;

/**
 * A self-rendered native ad: the app draws each NativeAdData itself.
 */
public interface NativeAd {
    /**
     * Results go to the NativeAdListener given to the factory.
     */
    void loadAd();

    void destroy();
}
