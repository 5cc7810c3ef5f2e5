package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import standin.StandInViews;

/**
 * Stand-in for the GDT ad SDK (not the SDK): one self-rendered ad, a large image with two texts,
 * whose texts and image URLs name its slot (nothing is fetched). Bound to the app's container, the
 * container's attach to a window is its exposure and a click on a click view its click.
 */
public class NativeUnifiedADData {
    private final String posId;
    private NativeADEventListener listener;

    NativeUnifiedADData(String posId) {
        this.posId = posId;
    }

    public String getTitle() {
        return posId + " title";
    }

    public String getDesc() {
        return posId + " desc";
    }

    public String getIconUrl() {
        return "https://ad.invalid/" + posId + "/icon.png";
    }

    public String getImgUrl() {
        return "https://ad.invalid/" + posId + "/img.png";
    }

    /**
     * The images of a three-image ad; this one has a single image.
     */
    public List<String> getImgList() {
        return null;
    }

    /**
     * 1: a large image with two texts.
     */
    public int getAdPatternType() {
        return 1;
    }

    /**
     * Always false here, while the real SDK gives true for an ad that downloads an app.
     */
    public boolean isAppAd() {
        return false;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    public void bindAdToView(Context context, FrameLayout container, FrameLayout.LayoutParams logoParams,
            List<View> clickViews) {
        StandInViews.bind(container, clickViews, () -> listener.onADExposed(), () -> listener.onADClicked());
    }
}
