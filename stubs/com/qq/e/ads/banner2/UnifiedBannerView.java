package com.qq.e.ads.banner2;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.comm.util.AdError;

import standin.StandInViews;

/**
 * Stand-in for the GDT ad SDK (not the SDK): a banner view that shows its slot's ad, counts its
 * attach to a window as exposure, a click on it as a click, and its close control as a close.
 */
public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private int refreshSeconds;
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
        StandInViews.fill(this, "banner " + posId, listener::onADExposure, listener::onADClicked,
                listener::onADClosed);
    }

    /**
     * Loads the ad again every refreshSeconds after each load; 0 never.
     */
    public void setRefresh(int refreshSeconds) {
        this.refreshSeconds = refreshSeconds;
    }

    public void setDownConfirmPolicy(DownAPPConfirmPolicy policy) {
    }

    public void loadAD() {
        StandInViews.post(() -> {
            if (destroyed) {
                return;
            }
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(5004, "no ad"));
                return;
            }
            listener.onADReceive();
            if (refreshSeconds > 0) {
                StandInViews.postDelayed(this::loadAD, refreshSeconds * 1000L);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
