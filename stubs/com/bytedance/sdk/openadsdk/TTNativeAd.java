package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import standin.StandInViews;

/**
 * Stand-in for the bytedance open ad SDK (not the SDK): one self-rendered ad, a large image at the
 * asked size with two texts, whose texts and image URLs name its code id (nothing is fetched).
 */
public class TTNativeAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    private final AdSlot slot;

    TTNativeAd(AdSlot slot) {
        this.slot = slot;
    }

    public String getTitle() {
        return slot.codeId + " title";
    }

    public String getDescription() {
        return slot.codeId + " desc";
    }

    public String getSource() {
        return slot.codeId + " source";
    }

    public String getButtonText() {
        return "立即下载";
    }

    public int getInteractionType() {
        return TTAdNative.INTERACTION_TYPE_DOWNLOAD;
    }

    /**
     * 3: a large image.
     */
    public int getImageMode() {
        return 3;
    }

    public TTImage getIcon() {
        return new TTImage("https://ad.invalid/" + slot.codeId + "/icon.png");
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage(
                "https://ad.invalid/" + slot.codeId + "/" + slot.imageWidth + "x" + slot.imageHeight + ".png"));
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews,
            final AdInteractionListener listener) {
        StandInViews.bind(container, clickViews, () -> listener.onAdShow(this),
                () -> listener.onAdClicked(container, this));
    }
}
