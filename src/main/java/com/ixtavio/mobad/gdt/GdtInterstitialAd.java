/*
 * Adapts a GDT unified interstitial to the shared interstitial API, reporting loads, exposures,
 * clicks and errors under reportId. load clears the ready flag and goes through a LoadController
 * whose hook keeps the callback, creates the SDK ad object once and requests an ad. onADReceive
 * then sets adReady and answers the callback with success, while onNoAD answers it with failure.
 * show plays the ad only when it is ready and not yet exposed, so each received ad can be shown
 * once before another load. destroy frees the SDK object and makes later load and show calls fail
 * with 11001.
 */
package com.ixtavio.mobad.gdt;

import android.app.Activity;

import com.ixtavio.mobad.ad.interstitial.InterstitialAdApi;
import com.ixtavio.mobad.ad.interstitial.InterstitialAdListener;
import com.ixtavio.mobad.service.report.AdReportManager;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

public final class GdtInterstitialAd implements InterstitialAdApi {
  private Activity activity;
  private String posId;
  private String appId;
  private com.ixtavio.cmn.util.LoadController loader;
  com.ixtavio.cmn.util.LoadController.Callback loadCallback;
  String reportId;
  private UnifiedInterstitialAD interstitialAd;
  InterstitialAdListener listener;
  /**
   * Set by onADReceive and cleared by each load; show refuses to play while it is false.
   */
  volatile boolean adReady;
  volatile boolean exposed = false;
  volatile boolean destroyed;
  volatile boolean clicked = false;

  public GdtInterstitialAd(Activity context, String appId,String reportId,
                           String posId, final InterstitialAdListener adListener) {
    this.activity = context;
    this.reportId = reportId;
    this.posId = posId;
    this.appId = appId;
    this.listener = adListener;
    destroyed = false;
    adReady = false;
    loader = new com.ixtavio.cmn.util.LoadController(new com.ixtavio.cmn.util.LoadController.Listener() {
      @Override
      public void onLoad(com.ixtavio.cmn.util.LoadController.Callback callback) {
        loadCallback = callback;
        // Unlike the banner, the SDK object is kept after close and reused for every load until
        // destroy.
        if (interstitialAd == null) {
          interstitialAd = new UnifiedInterstitialAD(
              activity, appId, posId, new UnifiedInterstitialADListener() {

            @Override
            public void onADClicked() {
              com.ixtavio.cmn.an.log.LogTool.debug("GDTInterstitialAd", "onADClicked");
              if (destroyed) {
                return;
              }
              // The last argument is true only for the first click on each received ad.
              AdReportManager.getInstance().reportClick(reportId, "gdt", "1", "", !clicked);
              clicked = true;
              if (listener != null) {
                listener.onAdClick();
              }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpened() {
              com.ixtavio.cmn.an.log.LogTool.debug("GDTInterstitialAd", "onADOpened");
              if (destroyed) {
                return;
              }
            }

            @Override
            public void onADExposure() {
              com.ixtavio.cmn.an.log.LogTool.debug("GDTInterstitialAd", "onADExposure");
              if (destroyed) {
                return;
              }
              /**
               * 仅首次曝光标记为有效上报
               */
              AdReportManager.getInstance().reportExposure(reportId, "gdt", !exposed);
              exposed = true;
              if (listener != null) {
                listener.onAdShow();
              }
            }

            @Override
            public void onADClosed() {
              com.ixtavio.cmn.an.log.LogTool.debug("GDTInterstitialAd", "onADClosed");
              if (destroyed) {
                return;
              }
              if (listener != null) {
                listener.onAdClose();
              }
            }

            @Override
            public void onADReceive() {
              com.ixtavio.cmn.an.log.LogTool.debug("GDTInterstitialAd", "onADReceive");
              // A late result after destroy still fails the pending load but changes no state.
              if (destroyed) {
                if (loadCallback != null) {
                  loadCallback.onFail();
                }
                return;
              }
              // Resetting both flags makes the new ad showable and lets its first exposure and
              // first click count as valid.
              exposed = false;
              clicked = false;
              adReady = true;
              AdReportManager.getInstance().reportLoad(reportId, "gdt");
              if (loadCallback != null) {
                // The controller hears of success before the listener is told the ad is ready.
                loadCallback.onSuccess();
              }
              if (listener != null) {
                listener.onAdReady();
              }
            }

            @Override
            public void onNoAD(AdError error) {
              com.ixtavio.cmn.an.log.LogTool.debug("GDTInterstitialAd", "onNoAD");
              // Failed before the destroyed check, so every SDK failure reaches the load callback.
              if (loadCallback != null) {
                loadCallback.onFail();
              }
              if (destroyed) {
                return;
              }
              AdReportManager.getInstance().reportError(reportId, "gdt", error.getErrorCode());
              if (listener != null) {
                listener.onAdFailed(
                    GdtErrorMapper.mapErrorCode(error.getErrorCode()),
                    "gdt,code:" + error.getErrorCode() + ", msg:" + error.getErrorMsg()
                );
              }
            }
          });
        }
        interstitialAd.loadAD();
      }
    });
  }

  @Override
  public void load() {
    com.ixtavio.cmn.an.log.LogTool.debug("GDTInterstitialAd", "loadAd");
    if (destroyed) {
      if (listener != null) {
        listener.onAdFailed(11001, "gdt,ad has destroyed.");
      }
      return;
    }
    // Cleared until onADReceive brings the ad, so showAd before then answers 10006.
    adReady = false;
    loader.load();
  }

  @Override
  public void setAdListener(InterstitialAdListener listener) {
    this.listener = listener;
  }

  @Override
  public void pause() {

  }

  @Override
  public void destroy() {
    if (interstitialAd != null) {
      interstitialAd.destroy();
    }
    // Once set, load and show answer 11001 and all SDK callbacks return early.
    destroyed = true;
    interstitialAd = null;
  }

  @Override
  public void show() {
    com.ixtavio.cmn.an.log.LogTool.debug("GDTInterstitialAd", "showAd");
    if (destroyed) {
      if (listener != null) {
        listener.onAdFailed(11001, "gdt,ad has destroyed.");
      }
      return;
    }
    if (interstitialAd != null && adReady) {
      // An ad that has been shown fails with 10008 until a load brings a fresh one, because only
      // onADReceive clears exposed.
      if (exposed) {
        if (listener != null) {
          listener.onAdFailed(10008, "ad had showd, please reload");
        }
        return;
      }
      interstitialAd.show();
    } else {
      if (listener != null) {
        // Code 10006 covers both a destroyed SDK object and a never-requested ad.
        listener.onAdFailed(10006, "gdt,interstitial ad data is null.");
      }
    }
  }
}
