/*
 * Wraps one SDK native ad as NativeAdData. The getters read the ad's title, text, icon, images,
 * image mode, source and button text, and the logo comes from the NativeAdvanceAd that created it.
 * bindAdToView registers this object as the ad's interaction listener, so the SDK's show and click
 * events arrive in onAdShow and onAdClicked. Those report each event under reportId with the
 * "pangolin" source and then call the event listener. The exposed and clicked flags belong to this
 * one ad object and are never reset.
 */
package com.ixtavio.mobad.tt;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.ixtavio.mobad.ad.nativead.AdContainer;
import com.ixtavio.mobad.ad.nativead.AdMaterial;
import com.ixtavio.mobad.ad.nativead.ImageMaterial;
import com.ixtavio.mobad.ad.nativead.NativeAdData;
import com.ixtavio.mobad.ad.nativead.NativeAdEventListener;
import com.ixtavio.mobad.service.report.AdReportManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapts one SDK self-rendered ad to NativeAdData and receives its events, as GdtNativeAdData.
 */
final class NativeAdvanceAdData implements NativeAdData, TTNativeAd.AdInteractionListener {
    private final TTNativeAd ad;
    private final String reportId;
    private final AdMaterial logoMaterial;
    private NativeAdEventListener eventListener;

    /**
     * exposed lets only the first onAdShow through. clicked does not block clicks; it only marks
     * whether a click report is the first one.
     */
    private boolean exposed = false;
    private boolean clicked = false;

    NativeAdvanceAdData(TTNativeAd ad, String reportId, AdMaterial logoMaterial) {
        this.ad = ad;
        this.reportId = reportId;
        this.logoMaterial = logoMaterial;
    }

    @Override
    public String getTitle() {
        return ad.getTitle();
    }

    @Override
    public String getDesc() {
        return ad.getDescription();
    }

    @Override
    public List<AdMaterial> getIconMaterials() {
        // As GDT's: null when the ad has no icon.
        if (ad.getIcon() == null || TextUtils.isEmpty(ad.getIcon().getImageUrl())) {
            return null;
        }
        List<AdMaterial> iconMaterials = new ArrayList<AdMaterial>();
        iconMaterials.add(new ImageMaterial(ad.getIcon().getImageUrl(), ""));
        return iconMaterials;
    }

    @Override
    public List<AdMaterial> getImageMaterials() {
        // Unlike getIconMaterials, this never returns null: an ad without an image list gives an
        // empty list.
        List<AdMaterial> imageMaterials = new ArrayList<AdMaterial>();
        if (ad.getImageList() != null) {
            for (TTImage image : ad.getImageList()) {
                imageMaterials.add(new ImageMaterial(image.getImageUrl(), ""));
            }
        }
        return imageMaterials;
    }

    @Override
    public int getPatternType() {
        // The SDK's image modes as GdtNativeAdData's pattern types: small image 2 to 6, large
        // image 3 to 3, group of images 4 to 8, anything else to 0.
        switch (ad.getImageMode()) {
            case 2:
                return 6;
            case 3:
                return 3;
            case 4:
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
        return ad.getSource();
    }

    @Override
    public String getButtonText() {
        return ad.getButtonText();
    }

    @Override
    public void bindAdToView(Context context, AdContainer adRootContainer, List<View> clickViewList) {
        // The listener passed in is this object, and eventListener is read only when an event
        // arrives, so setEventListener works whether it is called before or after binding.
        ad.registerViewForInteraction(adRootContainer, clickViewList, this);
    }

    @Override
    public void setEventListener(NativeAdEventListener nativeAdEventListener) {
        eventListener = nativeAdEventListener;
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ttNativeAd) {
        // Every click is reported and passed on; the last argument is true only for the first
        // click. Interaction type 4 gives action code "2" and type "4"; type 7 gives "1" and "".
        AdReportManager.getInstance().reportClick(reportId, "pangolin", InteractionMapper.toActionCode(ad.getInteractionType()),
                InteractionMapper.toActionType(ad.getInteractionType()), !clicked);
        clicked = true;
        if (eventListener != null) {
            eventListener.onAdClicked();
        }
    }

    @Override
    public void onAdShow(TTNativeAd ttNativeAd) {
        // Only the first exposure is reported and passed on.
        if (!exposed) {
            // The exposure report always carries true, because only the first exposure reaches
            // this point.
            AdReportManager.getInstance().reportExposure(reportId, "pangolin", true);
            exposed = true;
            if (eventListener != null) {
                eventListener.onAdExposed();
            }
        }
    }
}
