package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.SystemClock;

import standin.StandInViews;

/**
 * Stand-in for the bytedance open ad SDK (not the SDK): a reward video that plays in a dialog on
 * the activity and grants its reward at the video's end. It expires EXPIRE_MS after its load.
 */
public class TTRewardVideoAd {
    private static final long EXPIRE_MS = 30 * 60 * 1000;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onRewardVerify();
    }

    private final AdSlot slot;
    private final long expirationTimestamp;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
        this.expirationTimestamp = SystemClock.elapsedRealtime() + EXPIRE_MS;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Always the download type here, while the real SDK gives each ad its own interaction type.
     */
    public int getInteractionType() {
        return TTAdNative.INTERACTION_TYPE_DOWNLOAD;
    }

    /**
     * When the ad expires, on the SystemClock.elapsedRealtime() clock.
     */
    public long getExpirationTimestamp() {
        return expirationTimestamp;
    }

    public void showRewardVideoAd(Activity activity) {
        StandInViews.playVideo(activity, "reward video " + slot.codeId, listener::onAdShow,
                listener::onAdVideoBarClick, () -> {
                    listener.onVideoComplete();
                    listener.onRewardVerify();
                }, listener::onAdClose);
    }
}
