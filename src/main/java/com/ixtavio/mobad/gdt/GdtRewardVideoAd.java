/*
 * Wraps a RewardVideoAD behind RewardVideoApi. load() clears the ready flag and goes through a
 * LoadController, whose onLoad builds the SDK object on first use and calls loadAD(). The listener
 * answers the controller's callback, resets the per-ad flags on load and forwards events to the
 * RewardVideoCallback, with reports to AdReportManager. show() checks, in turn, destroyed, already
 * shown, expired and loaded before calling showAD(), and isReady() uses the same state apart from
 * expiry. destroy() nulls the SDK object and sets a flag that mutes listener events and makes
 * load() and show() answer 11001.
 */
package com.ixtavio.mobad.gdt;

import android.content.Context;
import android.os.SystemClock;

import com.ixtavio.cmn.an.log.LogTool;
import com.ixtavio.cmn.util.LoadController;
import com.ixtavio.mobad.ad.AdShowConfig;
import com.ixtavio.mobad.ad.reward.RewardVideoApi;
import com.ixtavio.mobad.ad.reward.RewardVideoCallback;
import com.ixtavio.mobad.service.report.AdReportManager;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

/**
 * Adapts a RewardVideoAD to RewardVideoApi. The loading flag is set by onADLoad, and exposure marks
 * the ad as shown, so show() only works once per loaded ad.
 */
public final class GdtRewardVideoAd implements RewardVideoApi {

    private Context context;
    private RewardVideoAD rewardVideoAd;
    private String posId;
    private String appId;
    /**
     * Set on exposure and cleared on the next onADLoad. It makes only the first exposure report as
     * first, and together with hasShown() it blocks a second show().
     */
    volatile boolean exposed = false;
    volatile boolean clicked = false;
    RewardVideoCallback callback;
    volatile boolean destroyed;
    String adId;
    LoadController.Callback loadCallback;
    /**
     * Set by onVideoComplete and cleared by onADLoad.
     */
    volatile boolean videoComplete;
    /**
     * True means an ad has arrived since the last load() call: load() clears it and onADLoad sets
     * it. show() and isReady() require it.
     */
    volatile boolean loading;
    private LoadController loader;

    public GdtRewardVideoAd(Context context, String appId, String adId, String posId, RewardVideoCallback callback) {
        this.adId = adId;
        this.posId = posId;
        this.appId = appId;
        this.callback = callback;
        this.context = context;
        videoComplete = false;
        destroyed = false;
        loading = false;
        loader = new LoadController(new LoadController.Listener() {
            @Override
            public void onLoad(LoadController.Callback loadCallback) {
                // Stored so the SDK listener can answer this particular load with onSuccess or
                // onFail.
                GdtRewardVideoAd.this.loadCallback = loadCallback;
                // Built on the first load and reused after that; after destroy() the object stays
                // null because load() refuses to run.
                if (rewardVideoAd == null) {
                    rewardVideoAd = new RewardVideoAD(GdtRewardVideoAd.this.context, appId, posId,
                            new RewardVideoADListener() {
                                @Override
                                public void onADLoad() {
                                    LogTool.debug("GDTRewardedVideoAd", "onADLoad");
                                    // A load that completes after destroy() still fails the
                                    // pending load callback, but the ready flag is not set and the
                                    // app is not told.
                                    if (destroyed) {
                                        if (GdtRewardVideoAd.this.loadCallback != null) {
                                            GdtRewardVideoAd.this.loadCallback.onFail();
                                        }
                                        return;
                                    }
                                    exposed = false;
                                    clicked = false;
                                    // Marks the ad as ready for show() and isReady().
                                    loading = true;
                                    AdReportManager.getInstance().reportLoad(adId, "gdt");

                                    if (GdtRewardVideoAd.this.loadCallback != null) {
                                        GdtRewardVideoAd.this.loadCallback.onSuccess();
                                    }

                                    if (callback != null) {
                                        callback.onLoad();
                                    }
                                    // Cleared after a load, so it tells of this ad's play alone.
                                    videoComplete = false;
                                }

                                @Override
                                public void onVideoCached() {
                                    LogTool.debug("GDTRewardedVideoAd", "onVideoCached");
                                }

                                @Override
                                public void onADShow() {
                                    LogTool.debug("GDTRewardedVideoAd", "onADShow");

                                }

                                @Override
                                public void onADExpose() {
                                    LogTool.debug("GDTRewardedVideoAd", "onADExpose");
                                    if (destroyed) {
                                        return;
                                    }
                                    if (callback != null) {
                                        callback.onExpose();
                                    }

                                    // Passes true only for the first exposure since the last load.
                                    AdReportManager.getInstance().reportExposure(adId, "gdt", !exposed);
                                    exposed = true;
                                }

                                @Override
                                public void onReward() {
                                    LogTool.debug("GDTRewardedVideoAd", "onReward");
                                    if (destroyed) {
                                        return;
                                    }

                                    if (callback != null) {
                                        // The reward is passed on with an empty argument array.
                                        callback.onReward(new Object[]{});
                                    }

                                }

                                @Override
                                public void onADClick() {
                                    LogTool.debug("GDTRewardedVideoAd", "onADClick");
                                    if (destroyed) {
                                        return;
                                    }
                                    // The last argument is true only for the first click since the
                                    // last load.
                                    AdReportManager.getInstance().reportClick(adId, "gdt", "1", "", !clicked);
                                    clicked = true;

                                    if (callback != null) {
                                        callback.onClick(0);
                                    }
                                }

                                @Override
                                public void onVideoComplete() {
                                    LogTool.debug("GDTRewardedVideoAd", "onVideoComplete");
                                    if (destroyed) {
                                        return;
                                    }
                                    videoComplete = true;
                                    if (callback != null) {
                                        callback.onVideoComplete();
                                    }
                                }

                                @Override
                                public void onADClose() {
                                    LogTool.debug("GDTRewardedVideoAd", "onADClose");
                                    if (destroyed) {
                                        return;
                                    }

                                    if (callback != null) {
                                        callback.onClose(0);
                                    }

                                }

                                @Override
                                public void onError(AdError error) {
                                    LogTool.debug("GDTRewardedVideoAd", "onError");
                                    // The load callback is failed before the destroyed check, so a
                                    // late error still answers the pending load.
                                    if (GdtRewardVideoAd.this.loadCallback != null) {
                                        GdtRewardVideoAd.this.loadCallback.onFail();
                                    }

                                    if (destroyed) {
                                        return;
                                    }
                                    AdReportManager.getInstance().reportError(adId, "gdt", error.getErrorCode());

                                    if (callback != null) {
                                        // The app gets the code mapped by GdtErrorMapper, while
                                        // the report and the message carry the SDK's raw code.
                                        callback.onError(GdtErrorMapper.mapErrorCode(error.getErrorCode()), "gdt, code:" + error.getErrorCode() + ",msg:" + error.getErrorMsg());
                                    }
                                }
                            });
                }

                // Each call asks the SDK for a new ad, reusing the same RewardVideoAD object.
                rewardVideoAd.loadAD();
            }
        });
    }

    @Override
    public void destroy() {
        // With the SDK object null, show() and isReady() also treat the ad as absent.
        rewardVideoAd = null;
        destroyed = true;
    }

    @Override
    public void load(AdShowConfig adShowConfig) {
        if(destroyed) {
            if(callback != null) {
                callback.onError(11001, "gdt,ad has destroyed.");
            }
            return;
        }
        // Cleared until onADLoad brings the ad, so show() before then answers 10007.
        loading = false;
        loader.load();
    }

    @Override
    public void show(boolean autoClick) {
        if(destroyed) {
            if(callback != null) {
                callback.onError(11001, "gdt,ad has destroyed.");
            }
            return;
        }
        // Errors are reported in this order: 11001 if destroyed, 10008 if the ad was already
        // shown, 10404 if it has expired, and 10007 if there is no SDK object or no loaded ad.
        if (rewardVideoAd != null && loading) {
            if (exposed || rewardVideoAd.hasShown()) {
                if (callback != null) {
                    callback.onError(10008, "gdt,ad had showd, please reload");
                }
                return;
            }

            // The ad counts as expired one second before its expire timestamp. For example, with a
            // timestamp of 100000, an elapsedRealtime of 99001 is greater than 99000 and answers
            // 10404.
            if (SystemClock.elapsedRealtime() > rewardVideoAd.getExpireTimestamp() - 1000) {
                if (callback != null) {
                    callback.onError(10404, "gdt,video has expired.");
                }
                return;
            }
            // Reached only for a loaded, unshown and unexpired ad. The exposure that follows sets
            // exposed, so a repeat call answers 10008.
            rewardVideoAd.showAD();

        } else {
            if (callback != null) {
                callback.onError(10007, "gdt,ad data is null");
            }
        }
    }

    @Override
    public int getAdType() {
        // A fixed type value, whatever ad has been loaded.
        return 1;
    }

    /**
     * Expiry is not checked here, so isReady() can return true while show() answers 10404.
     */
    @Override
    public boolean isReady() {
        // True only for a loaded ad that has not been shown.
        return rewardVideoAd != null && loading && !exposed && !rewardVideoAd.hasShown();
    }
}
