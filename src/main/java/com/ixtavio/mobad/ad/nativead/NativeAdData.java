package com.ixtavio.mobad.ad.nativead;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * The materials of one native ad, and the binding of the app's views to it.
 */
public interface NativeAdData {
    String getTitle();

    String getDesc();

    List<AdMaterial> getIconMaterials();

    List<AdMaterial> getImageMaterials();

    int getPatternType();

    AdMaterial getLogo();

    boolean isLogoVisible();

    String getSourceName();

    String getButtonText();

    /**
     * The container's exposure and the clicks on clickViewList go to the event listener.
     */
    void bindAdToView(Context context, AdContainer adRootContainer, List<View> clickViewList);

    /**
     * This listener receives the exposure and clicks of the views bound by bindAdToView. The
     * example sets it before binding.
     */
    void setEventListener(NativeAdEventListener listener);
}
