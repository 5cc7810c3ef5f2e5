package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import standin.StandInViews;

/**
 * Stand-in for the GDT ad SDK (not the SDK): an interstitial that shows its loaded ad in a dialog
 * on the activity; dismissing the dialog closes it.
 */
public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;
    private boolean destroyed;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId,
            UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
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
            loaded = true;
            listener.onADReceive();
        });
    }

    /**
     * Shows the loaded ad; without one it does nothing.
     */
    public void show() {
        if (!loaded || destroyed) {
            return;
        }
        FrameLayout view = StandInViews.fill(new FrameLayout(activity), "interstitial " + posId,
                listener::onADExposure, listener::onADClicked, null);
        StandInViews.showInDialog(activity, view, listener::onADClosed);
        listener.onADOpened();
    }

    public void destroy() {
        destroyed = true;
    }
}
