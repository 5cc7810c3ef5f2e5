/*
 * Declares what each ad SDK adapter offers the app: a manifest check that answers a CheckResult,
 * SDK initialisation with app id and name, and seven factories, one for each ad kind. Each factory
 * takes an app id, a slot id and the listener that receives that ad's events. Example calls the
 * check first, then initSdk, then the factories, on both the GDT and the TT creator.
 */
package com.ixtavio.mobad.ad;

import android.app.Activity;
import android.content.Context;

import com.ixtavio.mobad.ad.banner.BannerAdApi;
import com.ixtavio.mobad.ad.banner.BannerAdListener;
import com.ixtavio.mobad.ad.interstitial.InterstitialAdApi;
import com.ixtavio.mobad.ad.interstitial.InterstitialAdListener;
import com.ixtavio.mobad.ad.interstitial.InterstitialVideoAdApi;
import com.ixtavio.mobad.ad.interstitial.InterstitialVideoAdListener;
import com.ixtavio.mobad.ad.nativead.AdLoadListener;
import com.ixtavio.mobad.ad.nativead.AdSettings;
import com.ixtavio.mobad.ad.nativead.NativeAd;
import com.ixtavio.mobad.ad.nativead.NativeAdApi;
import com.ixtavio.mobad.ad.nativead.NativeAdListener;
import com.ixtavio.mobad.ad.reward.RewardVideoApi;
import com.ixtavio.mobad.ad.reward.RewardVideoCallback;
import com.ixtavio.mobad.ad.splash.SplashAdApi;
import com.ixtavio.mobad.ad.splash.SplashAdParams;
import com.ixtavio.mobad.ad.splash.SplashCallback;

/**
 * One ad SDK behind one interface: the app checks its manifest set-up, inits the SDK, then creates
 * ads. A factory answers null when it cannot make that ad.
 */
public interface AdCreator {

    CheckResult checkSdkConfig(Context context);

    /**
     * Example passes an empty id, then two real ones in turn, with the logo's file URI as
     * extraParam.
     */
    void initSdk(Context context, String appId, String appName, String extraParam, boolean useHttps);

    BannerAdApi createBannerAd(Activity context, String appId, String posId, BannerAdListener listener);

    InterstitialAdApi createInterstitialAd(Activity context, String appId, String posId,
            InterstitialAdListener listener);

    InterstitialVideoAdApi createInterstitialVideoAd(Activity context, String appId, String posId,
            InterstitialVideoAdListener listener);

    /**
     * Example passes 640 by 320 here, and once a width of 0 with height 320.
     */
    NativeAd createNativeAd(Context context, String appId, String posId, int expectWidth, int expectHeight,
            NativeAdListener listener);

    /**
     * adSettings gives the template's size in dp, where 0 leaves the choice to the SDK.
     */
    NativeAdApi createNativeTempletAd(Context context, AdSettings adSettings, String appId, String posId,
            AdLoadListener listener);

    RewardVideoApi createRewardVideoAd(Context context, String appId, String posId, RewardVideoCallback callback);

    /**
     * Every call in Example passes false for fetchAdOnly; params supplies the fetch delay and the
     * bottom brand area.
     */
    SplashAdApi createSplashAd(Activity context, String appId, String posId, boolean fetchAdOnly,
            SplashAdParams params, SplashCallback callback);

    /**
     * The answer of checkSdkConfig: success, or what the app's manifest lacks.
     */
    final class CheckResult {
        public final boolean success;
        public final String message;

        public CheckResult(boolean success, String message) {
            this.success = success;
            this.message = message;
        }
    }
}
