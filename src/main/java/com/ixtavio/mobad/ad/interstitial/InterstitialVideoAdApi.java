/*
 * Loads, shows and destroys one interstitial video ad.
 */
package com.ixtavio.mobad.ad.interstitial;

public interface InterstitialVideoAdApi {
    void load();

    void show();

    void destroy();
}
