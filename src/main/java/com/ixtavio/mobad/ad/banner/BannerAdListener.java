/*
 * Callbacks of one banner ad: ready, shown, clicked, closed, or failed with a code.
 */
package com.ixtavio.mobad.ad.banner;

public interface BannerAdListener {
    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdFailed(int code, String msg);
}
