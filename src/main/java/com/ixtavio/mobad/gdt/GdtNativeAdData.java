/*
 * Presents one GDT native ad item through the shared NativeAdData interface and forwards its SDK
 * events. The constructor registers the object as the item's event listener. Clicks, exposures and
 * errors therefore arrive here and are reported under reportId before reaching the listener set by
 * setEventListener. Material lists are built from the SDK item on first request and kept for later
 * calls.
 */
package com.ixtavio.mobad.gdt;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ixtavio.mobad.ad.nativead.AdContainer;
import com.ixtavio.mobad.ad.nativead.AdMaterial;
import com.ixtavio.mobad.ad.nativead.ImageMaterial;
import com.ixtavio.mobad.ad.nativead.NativeAdData;
import com.ixtavio.mobad.ad.nativead.NativeAdEventListener;
import com.ixtavio.mobad.service.report.AdReportManager;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public final class GdtNativeAdData implements NativeAdData, NativeADEventListener {

  private String reportId;

  public NativeUnifiedADData adData;
  private NativeAdEventListener eventListener;
  private AdMaterial logoMaterial;
  private List<AdMaterial> imageMaterials;
  // 图标素材
  private List<AdMaterial> iconMaterials;

  private boolean exposed = false;
  private boolean clicked = false;

  public GdtNativeAdData(NativeUnifiedADData adData, String reportId, AdMaterial logoMaterial) {
    this.adData = adData;
    this.logoMaterial = logoMaterial;
    adData.setNativeAdEventListener(this);
    this.reportId = reportId;
  }

  @Override
  public String getTitle() {
    return adData.getTitle();
  }

  @Override
  public void bindAdToView(Context context, AdContainer adRootContainer, List<View> clickViewList) {
    adData.bindAdToView(context, adRootContainer, null, clickViewList);
  }


  @Override
  public void setEventListener(NativeAdEventListener nativeAdEventListener) {
    eventListener = nativeAdEventListener;
  }

  @Override
  public String getDesc() {
    return adData.getDesc();
  }

  @Override
  public List<AdMaterial> getIconMaterials() {
    // Only a non-null list is cached; with no icon URL the method returns null and checks again on
    // the next call.
    if (iconMaterials != null) {
      return iconMaterials;
    }
    if (!TextUtils.isEmpty(adData.getIconUrl())) {
      iconMaterials = new ArrayList<>();
      iconMaterials.add(new ImageMaterial(adData.getIconUrl(), ""));
    }
    return iconMaterials;
  }

  @Override
  public List<AdMaterial> getImageMaterials() {
    if (imageMaterials != null) {
      return imageMaterials;
    }

    // Pattern type 3 takes every URL from the image list, and other types take the single image
    // URL; either way the list is non-null, possibly empty.
    if (adData.getAdPatternType() == 3) {
      imageMaterials = new ArrayList<>();
      if (adData.getImgList() != null) {
        for (String imgUrl : adData.getImgList()) {
          imageMaterials.add(new ImageMaterial(imgUrl, ""));
        }
      }
    } else {
      imageMaterials = new ArrayList<>();
      if (!TextUtils.isEmpty(adData.getImgUrl())) {
        imageMaterials.add(new ImageMaterial(adData.getImgUrl(), ""));
      }
    }
    return imageMaterials;
  }

  @Override
  public int getPatternType() {
    // Maps SDK pattern types to the shared API's values, e.g. SDK type 1 gives 3; any unlisted
    // type gives 0.
    switch (adData.getAdPatternType()) {
      case 4:
        return 6;
      case 1:
        return 3;
      case 3:
        return 8;
      default:
        return 0;
    }
  }

  @Override
  public AdMaterial getLogo() {
    return logoMaterial;
  }

  @Override
  public boolean isLogoVisible() {
    return true;
  }

  @Override
  public String getSourceName() {
    return "";
  }

  @Override
  public String getButtonText() {
    // App ads get a download label, and all other ads a view label.
    return adData.isAppAd() ? "点击下载" : "点击查看";
  }

  @Override
  public void onADClicked() {
    // Every click is reported and forwarded, but only the first is flagged as valid.
    AdReportManager.getInstance().reportClick(this.reportId, "gdt", "1", "1", !clicked);
    clicked = true;
    if (eventListener != null) {
      eventListener.onAdClicked();
    }
  }

  @Override
  public void onADError(AdError adError) {
    // Errors are only forwarded, not reported, with the SDK code mapped by GdtErrorMapper.
    if (eventListener != null) {
      eventListener.onAdFailed(
          GdtErrorMapper.mapErrorCode(adError.getErrorCode()),
          "gdt error msg:" + adError.getErrorMsg()
      );
    }
  }

  @Override
  public void onADExposed() {
    /**
     * 仅首次曝光时上报并通知
     */
    if (!exposed) {
      // Inside this branch !exposed is always true, so the single report is flagged as valid; the
      // flag is never reset for this item.
      AdReportManager.getInstance().reportExposure(this.reportId, "gdt", !exposed);
      exposed = true;
      if (eventListener != null) {
        eventListener.onAdExposed();
      }
    }
  }

  @Override
  public void onADStatusChanged() {

  }
}
