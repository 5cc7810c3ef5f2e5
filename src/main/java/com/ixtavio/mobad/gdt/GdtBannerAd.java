/*
 * Wraps a GDT unified banner in a RelativeLayout that callers place on screen, turning SDK
 * callbacks into shared listener calls and report events. load goes through a LoadController whose
 * onLoad hook keeps the callback it is given, creates the banner view on first use and asks the
 * SDK for an ad; each SDK outcome then answers that callback with success or failure. On receipt
 * the view is attached after a short delay. Closing the ad destroys the SDK view, so the next load
 * builds a fresh one. destroy marks the object so later loads fail with 11001 and late SDK
 * callbacks at most fail the pending load.
 */
package com.ixtavio.mobad.gdt;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixtavio.mobad.ad.banner.BannerAdApi;
import com.ixtavio.mobad.ad.banner.BannerAdListener;
import com.ixtavio.mobad.service.report.AdReportManager;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.comm.util.AdError;

/**
 * banner容器，创建/刷新/点击/关闭
 */
public final class GdtBannerAd implements BannerAdApi {
  Activity activity;
  private String posId;
  private String appId;
  private com.ixtavio.cmn.util.LoadController loader;
  com.ixtavio.cmn.util.LoadController.Callback loadCallback;
  String adId;
  RelativeLayout rootView;
  UnifiedBannerView bannerView;
  BannerAdListener listener;
  /**
   * Per-ad flags, reset on each receive, so that only the first exposure and the first click of
   * each ad are reported as valid.
   */
  volatile boolean exposed = false;
  volatile boolean clicked = false;
  /**
   * 广告销毁状态
   */
  boolean destroyed;

  public GdtBannerAd(
      final Activity activity, String appId, final String adId, final String posId, final BannerAdListener adListener) {
    this.activity = activity;
    this.adId = adId;
    this.posId = posId;
    this.appId = appId;
    rootView = new RelativeLayout(activity);
    this.listener = adListener;
    this.destroyed = false;
    loader = new com.ixtavio.cmn.util.LoadController(new com.ixtavio.cmn.util.LoadController.Listener() {
      @Override
      public void onLoad(com.ixtavio.cmn.util.LoadController.Callback callback) {
        // Kept in a field so the SDK callbacks, which arrive later, can tell the controller how
        // this load ended.
        loadCallback = callback;

        // The banner view is reused across loads and rebuilt only after onADClosed has set it to
        // null.
        if (bannerView == null) {
          bannerView = new UnifiedBannerView(activity, appId, posId, new UnifiedBannerADListener() {

            @Override
            public void onADReceive() {
              com.ixtavio.cmn.an.log.LogTool.debug("GDTBannerAd", "onADReceive");
              // A result arriving after destroy still answers the pending load with failure, but
              // is neither reported nor shown.
              if (destroyed) {
                if (loadCallback != null) {
                  loadCallback.onFail();
                }
                return;
              }
              exposed = false;
              clicked = false;
              AdReportManager.getInstance().reportLoad(adId, "gdt");
              if (bannerView == null) {
                if (loadCallback != null) {
                  loadCallback.onFail();
                }
                if (listener != null) {
                  listener.onAdFailed(-1, "gdt, banner ad is null");
                }
                return;
              }

              if (rootView == null) {
                if (loadCallback != null) {
                  loadCallback.onFail();
                }
                listener.onAdFailed(-1, "gdt, banner receive but not RootView");
                return;
              }

              if (listener != null) {
                listener.onAdReady();
              }

              if (loadCallback != null) {
                loadCallback.onSuccess();
              }

              // Clearing first keeps the root at one child; the add happens on the main thread 300
              // ms later.
              rootView.removeAllViews();
              new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                  // Checked again because destroy or onADClosed may run during the 300 ms delay
                  // and null the views.
                  if (destroyed || rootView == null || bannerView == null) {
                    return;
                  }
                  // Full width, with a fixed height of 57 dp converted to pixels for this
                  // activity's display.
                  RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                      RelativeLayout.LayoutParams.MATCH_PARENT,
                      com.ixtavio.cmn.an.syssvc.display.DisplayTool.dpToPx(activity, 57.0F));
                  rootView.addView(bannerView, lp);
                  rootView.setVisibility(View.VISIBLE);
                }
              }, 300);
            }

            @Override
            public void onADExposure() {
              com.ixtavio.cmn.an.log.LogTool.debug("GDTBannerAd", "onADExposure");
              if (destroyed) {
                return;
              }
              /**
               * 仅首次曝光标记为有效上报
               */
              AdReportManager.getInstance().reportExposure(adId, "gdt", !exposed);
              exposed = true;
              if (listener != null) {
                listener.onAdShow();
              }
            }

            @Override
            public void onADOpenOverlay() {

            }


            @Override
            public void onADClicked() {
              com.ixtavio.cmn.an.log.LogTool.debug("GDTBannerAd", "onADClicked");
              if (destroyed) {
                return;
              }
              // Every click is reported and forwarded, but only the first since the last receive
              // is flagged as valid.
              AdReportManager.getInstance().reportClick(adId, "gdt", "1", "", !clicked);
              clicked = true;
              if (listener != null) {
                listener.onAdClick();
              }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADCloseOverlay() {

            }

            @Override
            public void onADClosed() {
              com.ixtavio.cmn.an.log.LogTool.debug("GDTBannerAd", "onADClosed");
              if (destroyed) {
                return;
              }
              /**
               * 广告消失
               */
              rootView.setVisibility(View.GONE);
              /**
               * destroy
               */
              if (bannerView != null) {
                // Destroying and nulling here makes the next onLoad build a new UnifiedBannerView.
                bannerView.destroy();
                bannerView = null;
              }
              if (listener != null) {
                listener.onAdClose();
              }
            }

            @Override
            public void onNoAD(AdError error) {
              com.ixtavio.cmn.an.log.LogTool.debug("GDTBannerAd", "onNoAD");
              // The load callback is failed before the destroyed check, so the controller hears of
              // every failure, even after destroy.
              if (loadCallback != null) {
                loadCallback.onFail();
              }
              if (destroyed) {
                return;
              }
              AdReportManager.getInstance().reportError(adId, "gdt", error.getErrorCode());
              if (listener != null) {
                // The listener gets the code mapped by GdtErrorMapper, while the report and the
                // message carry the raw SDK code.
                listener.onAdFailed(
                    GdtErrorMapper.mapErrorCode(error.getErrorCode()),
                    "gdt,code:" + error.getErrorCode() + " ,msg:" + error.getErrorMsg()
                );
              }
            }
          });

          // Applied once when the view is built, so a view rebuilt after close gets the same
          // refresh and download-confirm settings.
          bannerView.setRefresh(30);
          bannerView.setDownConfirmPolicy(DownAPPConfirmPolicy.Default);

        }
        bannerView.loadAD();
      }
    });
  }

  @Override
  public void load() {
    com.ixtavio.cmn.an.log.LogTool.debug("GDTBannerAd", "loadAd");
    if (destroyed) {
      if (listener != null) {
        // Code 11001 signals use after destroy, the same code the interstitial uses.
        listener.onAdFailed(11001, "ad has destroyed.");
      }
      return;
    }
    loader.load();

  }

  @Override
  public void setAdListener(BannerAdListener listener) {
    this.listener = listener;
  }

  @Override
  public View getView() {
    return rootView;
  }

  @Override
  public void destroy() {
    // The root view stays with the caller but loses its children.
    if (rootView != null) {
      rootView.removeAllViews();
    }
    if (bannerView != null) {
      bannerView.destroy();
    }
    // Set after the SDK view is destroyed; callbacks that arrive later see it and return early.
    destroyed = true;
    bannerView = null;
  }
}
