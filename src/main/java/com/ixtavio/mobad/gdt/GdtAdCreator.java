/*
 * Acts as the factory that turns the shared ad API into GDT-backed ad objects. initSdk stores the
 * SDK app id and an extra string. Each create method passes that stored app id to the new ad
 * object, together with its own appId argument, which the ad objects use as the id for reports.
 * The create methods do not check initialization, so an ad made before initSdk gets the empty
 * default app id. checkSdkConfig probes for the package's file provider once and keeps the
 * verdict. Every create method returns null when the context is null, and the interstitial video
 * method returns null on every call.
 */
package com.ixtavio.mobad.gdt;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ixtavio.mobad.ad.AdCreator;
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

import java.util.concurrent.atomic.AtomicBoolean;

public final class GdtAdCreator implements AdCreator {
  private String appId = "";
  private String initExtra;
  /**
   * Guards initSdk so only the first call with a non-empty app id takes effect; an empty id clears
   * it so a later call may retry.
   */
  private AtomicBoolean initialized = new AtomicBoolean(false);
  /**
   * fileprovider检测缓存结果
   */
  private AdCreator.CheckResult cachedResult;

  @Override
  public CheckResult checkSdkConfig(Context context) {
    // The first stored result is reused on later calls, whatever context they pass.
    if (cachedResult != null) {
      return cachedResult;
    }
    boolean hasProvider = com.ixtavio.cmn.util.ProviderTool.isProviderExist(context, Uri.parse("content://" + context.getPackageName() + ".fileprovider"));
    if (!hasProvider) {
      cachedResult = new AdCreator.CheckResult(false, "has not config provider in manifest: android.support.v4.content.FileProvider");
    } else {
      cachedResult = new AdCreator.CheckResult(true, "");
    }
    return cachedResult;
  }


  @Override
  public void initSdk(Context context, String initAppId, String channel, String initExtra, boolean immeInit) {
    // compareAndSet lets just one caller in; repeated or concurrent calls are ignored while the
    // flag is set.
    if (initialized.compareAndSet(false, true)) {
      com.ixtavio.cmn.an.log.LogTool.debug("GDTAdCreator", "init appId:" + initAppId);
      appId = initAppId;
      this.initExtra = initExtra;
      // An empty app id is still stored, but the flag is cleared so the next initSdk call can
      // replace it.
      if (TextUtils.isEmpty(appId)) {
        initialized.set(false);
      }
    }
  }

  @Override
  public BannerAdApi createBannerAd(Activity context, String appId, String posId, BannerAdListener listener) {
    if (context == null) {
      com.ixtavio.cmn.an.log.LogTool.debug("GDTAdCreator", "createBannerAd but context is null");
      return null;
    }
    // this.appId is the SDK app id from initSdk, while the appId argument becomes the ad's
    // reporting id.
    return new GdtBannerAd(context, this.appId, appId, posId, listener);
  }

  @Override
  public InterstitialAdApi createInterstitialAd(Activity context, String appId, String posId, InterstitialAdListener listener) {
    if (context == null) {
      com.ixtavio.cmn.an.log.LogTool.debug("GDTAdCreator", "createInterstitialAd  but context is null");
      return null;
    }
    return new GdtInterstitialAd(context, this.appId, appId, posId, listener);
  }

  @Override
  public InterstitialVideoAdApi createInterstitialVideoAd(Activity context, String appId, String posId, InterstitialVideoAdListener listener) {
    return null;
  }

  @Override
  public NativeAd createNativeAd(Context context, String appId, String posId, int expectWidth, int expectHeight, final NativeAdListener listener) {
    if (context == null) {
      return null;
    }
    // initExtra is handed over as the logo URL, which the native ad shares across the logo
    // material of every item it loads.
    return new GdtNativeAd(context, this.appId, appId, posId, this.initExtra, listener);
  }

  @Override
  public NativeAdApi createNativeTempletAd(Context context, AdSettings adSettings, String appId, String posId, AdLoadListener adLoadListener) {
    com.ixtavio.cmn.an.log.LogTool.debug("GDTAdCreator", "createNativeTempletAd:" + posId);
    if (context == null) {
      com.ixtavio.cmn.an.log.LogTool.debug("GDTAdCreator", "createNativeTempletAd but context is null");
      return null;
    }
    return new GdtNativeTemplateAd(context, adSettings, this.appId, appId, posId, adLoadListener);
  }

  @Override
  public RewardVideoApi createRewardVideoAd(Context context, String appId, String posId, RewardVideoCallback callback) {
    if (context == null) {
      com.ixtavio.cmn.an.log.LogTool.debug("GDTAdCreator", "create reward video but context is null");
      return null;
    }
    return new GdtRewardVideoAd(context, this.appId, appId, posId, callback);
  }

  @Override
  public SplashAdApi createSplashAd(Activity context, String appId, String posId, boolean supportGift, SplashAdParams adParams, final SplashCallback callback) {
    com.ixtavio.cmn.an.log.LogTool.debug("GDTAdCreator", "createSplashAd:" + posId);
    if (context == null) {
      com.ixtavio.cmn.an.log.LogTool.debug("GDTAdCreator", "createSplashAd but context is null");
      return null;
    }
    return new GdtSplashAd(context, this.appId, appId, posId, adParams, callback);
  }
}
