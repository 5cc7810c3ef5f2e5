package com.ixtavio.mobad.ad.nativead;

/**
 * A template native ad: the SDK draws each NativeAdItem.
 */
public interface NativeAdApi {
    /**
     * Results go to the AdLoadListener given to the factory.
     */
    void load(AdRequest adRequest);

    void destroy();
}
