package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import standin.StandInViews;

/**
 * Stand-in for the bytedance open ad SDK (not the SDK): a full-screen video that plays in a dialog
 * on the activity, with a download bar that can be clicked.
 */
public class TTFullScreenVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private final AdSlot slot;
    private FullScreenVideoAdInteractionListener listener;
    private boolean showDownLoadBar;

    TTFullScreenVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setShowDownLoadBar(boolean show) {
        this.showDownLoadBar = show;
    }

    public int getInteractionType() {
        return TTAdNative.INTERACTION_TYPE_DOWNLOAD;
    }

    public void showFullScreenVideoAd(Activity activity) {
        StandInViews.playVideo(activity, "full screen video " + slot.codeId, listener::onAdShow,
                showDownLoadBar ? listener::onAdVideoBarClick : null, listener::onVideoComplete, listener::onAdClose);
    }
}
