package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import standin.StandInViews;

/**
 * Stand-in for the GDT ad SDK (not the SDK): a reward video that plays in a dialog on the
 * activity it was made with. A loaded ad expires after EXPIRE_MS; the reward comes at the video's
 * end.
 */
public class RewardVideoAD {
    private static final long EXPIRE_MS = 30 * 60 * 1000;

    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private long expireTimestamp;
    private boolean shown;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        StandInViews.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onError(new AdError(5004, "no ad"));
                return;
            }
            expireTimestamp = SystemClock.elapsedRealtime() + EXPIRE_MS;
            shown = false;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD() {
        shown = true;
        StandInViews.playVideo((Activity) context, "reward video " + posId, listener::onADExpose,
                listener::onADClick, () -> {
                    listener.onVideoComplete();
                    listener.onReward();
                }, listener::onADClose);
        listener.onADShow();
    }

    public boolean hasShown() {
        return shown;
    }

    /**
     * When the loaded ad expires, on the SystemClock.elapsedRealtime() clock.
     */
    public long getExpireTimestamp() {
        return expireTimestamp;
    }
}
