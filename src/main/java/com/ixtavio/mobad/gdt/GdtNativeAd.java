/*
 * Loads non-template GDT native ads and hands them to the listener as GdtNativeAdData items. The
 * object is its own SDK listener. loadAd goes through a LoadController whose hook stores the
 * callback and calls loadData; onADLoaded or onNoAD then answers the callback, reports the result
 * and notifies the listener. destroy drops the SDK object and stops later loads and notifications.
 */
package com.ixtavio.mobad.gdt;

import android.content.Context;
import android.text.TextUtils;

import com.ixtavio.mobad.ad.nativead.AdMaterial;
import com.ixtavio.mobad.ad.nativead.ImageMaterial;
import com.ixtavio.mobad.ad.nativead.NativeAd;
import com.ixtavio.mobad.ad.nativead.NativeAdData;
import com.ixtavio.mobad.ad.nativead.NativeAdListener;
import com.ixtavio.mobad.service.report.AdReportManager;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通无模板广告
 */
public final class GdtNativeAd implements NativeAd , NativeADUnifiedListener {

  private com.ixtavio.cmn.util.LoadController.Callback loadCallback;
  private Context context;
  private NativeUnifiedAD nativeAd;
  private NativeAdListener listener;
  private boolean destroyed = false;
  private String reportId;
  private String posId;
  private AdMaterial logoMaterial;
  private com.ixtavio.cmn.util.LoadController loader;
  public GdtNativeAd(Context context, String sdkAppId, String reportId, String posId, String logoUrl, NativeAdListener listener) {
    this.context = context;
    this.reportId = reportId;
    this.posId = posId;
    this.listener = listener;
    nativeAd = new NativeUnifiedAD(context, sdkAppId, posId, this);
    // A null or empty logo URL becomes an empty string; this one material is shared by every item
    // this object loads.
    logoMaterial = new ImageMaterial(TextUtils.isEmpty(logoUrl) ? "" :logoUrl, "");
    loader = new com.ixtavio.cmn.util.LoadController(new com.ixtavio.cmn.util.LoadController.Listener(){
      @Override
      public void onLoad(com.ixtavio.cmn.util.LoadController.Callback callback) {
        loadCallback = callback;
        nativeAd.loadData(1);
      }
    });
  }

  @Override
  public void loadAd() {
    if (destroyed) {
      // After destroy a load is dropped silently, with no listener call.
      return;
    }
    loader.load();
  }

  @Override
  public void destroy() {
    destroyed = true;
    nativeAd = null;
  }

  @Override
  public void onADLoaded(List<NativeUnifiedADData> list) {
    // Success is signalled to the controller before the destroyed check, so the callback is
    // answered even after destroy.
    if (loadCallback != null) {
      loadCallback.onSuccess();
    }
    if (destroyed) {
      return;
    }
    AdReportManager.getInstance().reportLoad(reportId, "gdt");
    if (listener != null) {
      List<NativeAdData> adDataList = null;
      // A null SDK list is passed on as null rather than as an empty list.
      if (list != null) {
        adDataList = new ArrayList<>();
        for (NativeUnifiedADData object : list) {
          adDataList.add(new GdtNativeAdData(object, this.reportId, logoMaterial));
        }
      }
      listener.onAdLoaded(adDataList);
    }

  }

  @Override
  public void onNoAD(AdError error) {
    if (loadCallback != null) {
      loadCallback.onFail();
    }
    if (destroyed) {
      return;
    }
    AdReportManager.getInstance().reportError(reportId, "gdt", error.getErrorCode());
    if (listener != null) {
      // The listener gets the mapped code, while the report keeps the raw SDK code.
      listener.onAdFailed(
          GdtErrorMapper.mapErrorCode(error.getErrorCode()),
          "gdt error msg:" + error.getErrorMsg());
    }
  }
}
