/*
 * Interstitial callbacks plus one more event for the video's completion.
 */
package com.ixtavio.mobad.ad.interstitial;

public interface InterstitialVideoAdListener extends InterstitialAdListener {
    void onAdVideoComplete();
}
