/*
 * Callbacks over one interstitial ad's life, with a failure code and message.
 */
package com.ixtavio.mobad.ad.interstitial;

public interface InterstitialAdListener {
    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdFailed(int code, String msg);
}
