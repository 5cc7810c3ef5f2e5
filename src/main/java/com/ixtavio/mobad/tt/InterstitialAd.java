/*
 * Wraps one interstitial express ad. load() goes through the loader, whose listener requests an
 * interaction express ad and hands InterstitialLoadListener the token. That listener stores the
 * rendered ad in expressAd and manages shown and clickReported. show() checks destroyed, then a
 * missing ad, then an ad already shown, in that order, before displaying on the activity. The
 * state flags are volatile, so writes made in SDK callbacks are visible to the thread calling
 * show().
 */
package com.ixtavio.mobad.tt;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ixtavio.mobad.ad.interstitial.InterstitialAdApi;
import com.ixtavio.mobad.ad.interstitial.InterstitialAdListener;

public final class InterstitialAd implements InterstitialAdApi {
    String reportId;
    volatile boolean destroyed;
    volatile boolean shown = false;
    volatile boolean clickReported = false;
    InterstitialAdListener adListener;
    TTNativeExpressAd expressAd;

    private Activity activity;
    private String codeId;
    private TTAdNative adNative;
    private com.ixtavio.cmn.util.LoadController loader;

    public InterstitialAd(Activity context, String reportId, final String codeId, final TTAdNative adNative,
            InterstitialAdListener listener) {
        this.activity = context;
        this.reportId = reportId;
        this.codeId = codeId;
        this.adNative = adNative;
        this.adListener = listener;
        destroyed = false;
        loader = new com.ixtavio.cmn.util.LoadController(new com.ixtavio.cmn.util.LoadController.Listener() {
            @Override
            public void onLoad(final com.ixtavio.cmn.util.LoadController.Callback loadToken) {
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(codeId)
                        .setSupportDeepLink(true)
                        .setExpressViewAcceptedSize(264, 0)
                        .setImageAcceptedSize(600, 600)
                        .build();
                adNative.loadInteractionExpressAd(adSlot,
                        new InterstitialLoadListener(InterstitialAd.this, loadToken));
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
    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void pause() {

    }

    @Override
    public void show() {
        if (destroyed) {
            if (adListener != null) {
                adListener.onAdFailed(11001, "ad has destroyed.");
            }
            return;
        }

        if (expressAd == null) {
            if (adListener != null) {
                adListener.onAdFailed(10006, "interstitial ad data is null.");
            }
            return;
        }

        // shown is set by the SDK show callback and cleared on the next render success, so each
        // rendered ad can be shown once. A second show() fails with 10008 until a new load
        // renders.
        if (shown) {
            if (adListener != null) {
                adListener.onAdFailed(10008, "ad had showd, please reload");
            }
            return;
        }
        expressAd.showInteractionExpressAd(activity);
    }

    @Override
    public void destroy() {
        // destroyed is set first so callbacks during or after teardown return early. A render that
        // finishes later is torn down by the load listener.
        destroyed = true;
        if (expressAd != null) {
            expressAd.destroy();
        }
        expressAd = null;
    }
}
