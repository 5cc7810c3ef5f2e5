/*
 * Controls one interstitial ad: load it, then show, pause or destroy it.
 */
package com.ixtavio.mobad.ad.interstitial;

public interface InterstitialAdApi {
    void load();

    void setAdListener(InterstitialAdListener listener);

    void show();

    void pause();

    void destroy();
}
