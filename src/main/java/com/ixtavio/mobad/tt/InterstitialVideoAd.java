/*
 * Wraps one full-screen video ad. load() goes through the loader, whose listener requests a video
 * ad and hands FullScreenVideoLoadListener the token. That listener stores the ad in videoAd and
 * resets shown and clickReported. show() checks destroyed, then a missing ad, then shown, and
 * otherwise plays the video on the activity. After destroy(), load() and show() fail with 11001.
 */
package com.ixtavio.mobad.tt;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.ixtavio.mobad.ad.interstitial.InterstitialVideoAdApi;
import com.ixtavio.mobad.ad.interstitial.InterstitialVideoAdListener;

public final class InterstitialVideoAd implements InterstitialVideoAdApi {
    /**
     * These flags are package-visible so FullScreenVideoLoadListener can set them. While shown is
     * true, show() fails until the next load stores a fresh ad.
     */
    boolean destroyed = false;
    boolean shown = false;
    boolean clickReported = false;

    String reportId;
    InterstitialVideoAdListener adListener;

    private Activity activity;
    private String codeId;
    private TTAdNative adNative;
    private com.ixtavio.cmn.util.LoadController loader;

    TTFullScreenVideoAd videoAd;

    public InterstitialVideoAd(Activity context, String reportId, final String codeId,
            final TTAdNative adNative, InterstitialVideoAdListener listener) {
        this.activity = context;
        this.reportId = reportId;
        this.codeId = codeId;
        this.adNative = adNative;
        this.adListener = listener;

        this.loader = new com.ixtavio.cmn.util.LoadController(new com.ixtavio.cmn.util.LoadController.Listener() {
            @Override
            public void onLoad(final com.ixtavio.cmn.util.LoadController.Callback loadToken) {
                final AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(codeId)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(1080, 1920)
                        .setOrientation(1)
                        .build();
                adNative.loadFullScreenVideoAd(adSlot,
                        new FullScreenVideoLoadListener(InterstitialVideoAd.this, loadToken));
            }
        });
    }

    @Override
    public void load() {
        if (destroyed) {
            if (adListener != null) {
                adListener.onAdFailed(11001, "ad has destroyed.");
            }
            return;
        }
        this.loader.load();
    }

    @Override
    public void show() {
        if (destroyed) {
            if (adListener != null) {
                adListener.onAdFailed(11001, "ad has destroyed.");
            }
            return;
        }

        if (videoAd == null) {
            if (adListener != null) {
                adListener.onAdFailed(10006, "interstitial ad data is null.");
            }
            return;
        }

        // shown is set by the SDK show callback and cleared on the next load, so each loaded ad
        // plays once. For example, load, show, show gives a 10008 failure on the second show.
        if (shown) {
            if (adListener != null) {
                adListener.onAdFailed(10008, "ad had showd, please reload");
            }
            return;
        }
        videoAd.showFullScreenVideoAd(activity);
    }

    @Override
    public void destroy() {
        // Sets the flag first, so callbacks still in flight see the ad as destroyed.
        this.destroyed = true;
        videoAd = null;
    }
}
