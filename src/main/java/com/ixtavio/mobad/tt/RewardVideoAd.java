/*
 * Loads and shows one reward video at a time. load hands the work to a LoadController, whose
 * Listener builds a portrait request and gives the SDK a RewardVideoLoadListener bound to that
 * load's token. That listener writes videoAd and the flags back into this object and relays the
 * ad's events to the callback. The flags are package-private and volatile because the listener
 * sets them from SDK callbacks while show and isReady read them. Each new load replaces videoAd
 * and clears the flags, so the ad can be shown again after every load.
 */
package com.ixtavio.mobad.tt;

import android.app.Activity;
import android.os.SystemClock;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.ixtavio.mobad.ad.AdShowConfig;
import com.ixtavio.mobad.ad.reward.RewardVideoApi;
import com.ixtavio.mobad.ad.reward.RewardVideoCallback;

/**
 * Reward video: a loaded ad shows once; show() refuses with 10007 before a load, 10008 once shown
 * and 10404 once expired.
 */
public final class RewardVideoAd implements RewardVideoApi {
    /**
     * shown turns true when the SDK reports the ad's exposure, not when show() is called. All four
     * flags are cleared on each successful load.
     */
    volatile boolean destroyed = false;
    volatile boolean shown = false;
    volatile boolean clickReported = false;
    volatile boolean videoComplete = false;

    String reportId;
    RewardVideoCallback callback;

    private Activity activity;
    private String codeId;
    private TTAdNative adNative;
    private com.ixtavio.cmn.util.LoadController loader;

    /**
     * Set by RewardVideoLoadListener when a load succeeds and cleared by destroy; it is null until
     * the first load succeeds.
     */
    TTRewardVideoAd videoAd;

    public RewardVideoAd(Activity context, String reportId, final String codeId, final TTAdNative adNative,
            RewardVideoCallback callback) {
        this.activity = context;
        this.reportId = reportId;
        this.codeId = codeId;
        this.adNative = adNative;
        this.callback = callback;

        this.loader = new com.ixtavio.cmn.util.LoadController(new com.ixtavio.cmn.util.LoadController.Listener() {
            @Override
            public void onLoad(final com.ixtavio.cmn.util.LoadController.Callback loadToken) {
                final AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(codeId)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(1080, 1920)
                        .setOrientation(1)
                        .build();
                // Each load gets its own listener bound to its own token, so a result ends only
                // the load that asked for it.
                adNative.loadRewardVideoAd(adSlot, new RewardVideoLoadListener(RewardVideoAd.this, loadToken));
            }
        });
    }

    @Override
    public void load(AdShowConfig adShowConfig) {
        if (destroyed) {
            if (callback != null) {
                callback.onError(11001, "ad has destroyed.");
            }
            return;
        }
        this.loader.load();
    }

    @Override
    public void show(boolean autoClick) {
        // The checks run in this order, so after destroy every call gets 11001, whatever state the
        // ad is in.
        if (destroyed) {
            if (callback != null) {
                callback.onError(11001, "ad has destroyed.");
            }
            return;
        }

        if (videoAd == null) {
            if (callback != null) {
                callback.onError(10007, "tt,ad data is null");
            }
            return;
        }

        // Because shown is set by the exposure callback, a second show() made before the SDK
        // reports the exposure still passes this check.
        if (shown) {
            if (callback != null) {
                callback.onError(10008, "ad had showd, please reload");
            }
            return;
        }

        // As GDT's, the ad counts as expired one second before its expiry timestamp.
        if (SystemClock.elapsedRealtime() > videoAd.getExpirationTimestamp() - 1000) {
            if (callback != null) {
                callback.onError(10404, "tt,video has expired.");
            }
            return;
        }
        videoAd.showRewardVideoAd(activity);
    }

    @Override
    public void destroy() {
        this.destroyed = true;
        // Dropping the ad makes isReady false, and later calls to show stop at the destroyed check
        // above.
        videoAd = null;
    }

    @Override
    public int getAdType() {
        return 1;
    }

    @Override
    public boolean isReady() {
        // True from a successful load until that load's exposure is reported.
        return videoAd != null && !shown;
    }
}
