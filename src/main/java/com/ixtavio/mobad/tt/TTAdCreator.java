/*
 * Adapts the ad SDK to the AdCreator interface. initSdk builds one TTAdManager. The create methods
 * return null until then; after that, each supported one makes a fresh TTAdNative for the given
 * context and wraps it in the matching ad class. checkSdkConfig looks for two content providers
 * registered under the app's package and caches its first answer.
 */
package com.ixtavio.mobad.tt;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ixtavio.mobad.ad.AdCreator;
import com.ixtavio.mobad.ad.banner.BannerAdApi;
import com.ixtavio.mobad.ad.banner.BannerAdListener;
import com.ixtavio.mobad.ad.interstitial.InterstitialAdApi;
import com.ixtavio.mobad.ad.interstitial.InterstitialAdListener;
import com.ixtavio.mobad.ad.interstitial.InterstitialVideoAdApi;
import com.ixtavio.mobad.ad.interstitial.InterstitialVideoAdListener;
import com.ixtavio.mobad.ad.nativead.AdLoadListener;
import com.ixtavio.mobad.ad.nativead.AdSettings;
import com.ixtavio.mobad.ad.nativead.NativeAdApi;
import com.ixtavio.mobad.ad.nativead.NativeAd;
import com.ixtavio.mobad.ad.nativead.NativeAdListener;
import com.ixtavio.mobad.ad.reward.RewardVideoApi;
import com.ixtavio.mobad.ad.reward.RewardVideoCallback;
import com.ixtavio.mobad.ad.splash.SplashAdApi;
import com.ixtavio.mobad.ad.splash.SplashAdParams;
import com.ixtavio.mobad.ad.splash.SplashCallback;

public final class TTAdCreator implements AdCreator {
    /**
     * Cached after the first check, whether it passed or failed. Later calls return it whatever
     * context they pass.
     */
    private AdCreator.CheckResult cachedConfigResult;

    private TTAdManager adManager;
    private String extraParam;

    @Override
    public final AdCreator.CheckResult checkSdkConfig(Context context) throws IllegalStateException {
        if (cachedConfigResult != null) {
            return cachedConfigResult;
        }

        if (!com.ixtavio.cmn.util.ProviderTool.isProviderExist(context,
                Uri.parse("content://" + context.getPackageName() + ".TTMultiProvider"))) {
            cachedConfigResult = new CheckResult(false,
                    "has not config provider in manifest: com.bytedance.sdk.openadsdk.multipro.TTMultiProvider");
        } else if (!com.ixtavio.cmn.util.ProviderTool.isProviderExist(context,
                Uri.parse("content://" + context.getPackageName() + ".TTFileProvider"))) {
            cachedConfigResult = new CheckResult(false,
                    "has not config provider in manifest: com.bytedance.sdk.openadsdk.TTFileProvider");
        } else {
            cachedConfigResult = new CheckResult(true, "");
        }
        return cachedConfigResult;
    }

    @Override
    public final BannerAdApi createBannerAd(Activity context, String appId, String posId,
            BannerAdListener listener) {
        com.ixtavio.cmn.an.log.LogTool.debug("TTAdCreator", "createBannerAd:" + posId);
        // adManager is null until initSdk runs, so callers must handle a null banner.
        if (adManager == null) {
            return null;
        }
        // appId becomes the banner's report id and posId its SDK code id.
        return new BannerAd(context, appId, posId, adManager.createAdNative(context),
                listener);
    }

    @Override
    public final InterstitialAdApi createInterstitialAd(Activity activity, String appId, String posId,
            InterstitialAdListener listener) {
        com.ixtavio.cmn.an.log.LogTool.debug("TTAdCreator", "createInterstitialAd:" + posId);
        if (adManager == null) {
            return null;
        }
        return new InterstitialAd(activity, appId, posId, adManager.createAdNative(activity),
                listener);
    }

    @Override
    public final InterstitialVideoAdApi createInterstitialVideoAd(Activity activity, String appId,
            String posId, InterstitialVideoAdListener listener) {
        com.ixtavio.cmn.an.log.LogTool.debug("TTAdCreator", "createInterstitialVideoAd:" + posId);
        if (adManager == null) {
            return null;
        }

        return new InterstitialVideoAd(activity, appId, posId,
                adManager.createAdNative(activity), listener);
    }

    @Override
    public final NativeAd createNativeAd(Context context, String appId, String posId,
            int imgWidth, int imgHeight, NativeAdListener listener) {
        if (adManager == null) {
            return null;
        }

        com.ixtavio.cmn.an.log.LogTool.debug("TTAdCreator", "createNativeAdvanceAd imgHeight:" + imgHeight + ",imgWidth:" + imgWidth);
        // Both image sizes must be positive. For example, 0 by 300 returns null without creating
        // an ad. Height is passed to the constructor before width.
        if (imgHeight > 0 && imgWidth > 0) {
            return new NativeAdvanceAd(context, appId, posId, adManager.createAdNative(context),
                    imgHeight, imgWidth, extraParam, listener);
        }
        return null;
    }

    @Override
    public final NativeAdApi createNativeTempletAd(Context context, AdSettings adSettings, String appId,
            String posId, AdLoadListener listener) {
        // Native template ads are not offered by this adapter; callers always get null.
        return null;
    }

    @Override
    public final RewardVideoApi createRewardVideoAd(Context context, String appId, String posId,
            RewardVideoCallback callback) {
        com.ixtavio.cmn.an.log.LogTool.debug("TTAdCreator", "create reward video posId:" + posId + ", " + adManager + "," + context);
        if (adManager == null) {
            return null;
        } else if (!(context instanceof Activity)) {
            com.ixtavio.cmn.an.log.LogTool.debug("TTAdCreator", "create reward video but context not Activity");
            return null;
        }
        return new RewardVideoAd((Activity) context, appId, posId, adManager.createAdNative(context), callback);
    }

    @Override
    public final SplashAdApi createSplashAd(Activity activity, String appId, String posId,
            boolean fetchAdOnly, SplashAdParams params, SplashCallback listener) {
        com.ixtavio.cmn.an.log.LogTool.debug("TTAdCreator", "createSplashAd:" + posId+","+adManager);
        if (adManager == null) {
            return null;
        }

        return new SplashAd(activity, appId, posId, fetchAdOnly, params,
                adManager.createAdNative(activity), listener);
    }

    @Override
    public final void initSdk(Context context, String appId, String appName, String extraParam, boolean useHttps) {
        // Only the first call initializes. Later calls, even with another appId, keep the first
        // manager and extraParam and only log.
        if (adManager == null) {
            com.ixtavio.cmn.an.log.LogTool.debug("TTAdCreator", "init appId:" + appId);
            adManager = TTAdSdk.init(context,
                    (new TTAdConfig.Builder())
                    .appId(appId)
                    .useTextureView(false)
                    .appName(appName)
                    .titleBarTheme(1)
                    .allowShowNotify(true)
                    .allowShowPageWhenScreenLock(false)
                    .useHttps(useHttps)
                    .directDownloadNetworkType(4)
                    .supportMultiProcess(true).build()
            );
            // extraParam is kept from the first init and passed to each native advance ad.
            this.extraParam = extraParam;
        } else {
            com.ixtavio.cmn.an.log.LogTool.debug("TTAdCreator", "init appId but inited");
        }
    }
}
