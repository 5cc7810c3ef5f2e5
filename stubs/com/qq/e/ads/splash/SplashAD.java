package com.qq.e.ads.splash;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import standin.StandInViews;

/**
 * Stand-in for the GDT ad SDK (not the SDK): a splash ad shown in the app's container for
 * SHOW_MS. It ticks every second, and dismisses at 0 or on a click of the app's skip view.
 */
public class SplashAD {
    private static final long SHOW_MS = 5000;

    private final Activity activity;
    private final View skipContainer;
    private final String posId;
    private final SplashADListener listener;
    private boolean dismissed;

    /**
     * @param fetchDelay how long the app waits for the ad; the stand-in answers at once
     */
    public SplashAD(Activity activity, View skipContainer, String appId, String posId, SplashADListener listener,
            int fetchDelay) {
        this.activity = activity;
        this.skipContainer = skipContainer;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        StandInViews.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(5004, "no ad"));
                return;
            }
            listener.onADPresent();
            container.addView(StandInViews.fill(new FrameLayout(activity), "splash " + posId,
                    listener::onADExposure, listener::onADClicked, null));
            skipContainer.setOnClickListener(v -> dismiss());
            tick(SHOW_MS);
        });
    }

    private void tick(final long millisUntilFinished) {
        if (dismissed) {
            return;
        }
        if (millisUntilFinished <= 0) {
            dismiss();
            return;
        }
        listener.onADTick(millisUntilFinished);
        StandInViews.postDelayed(() -> tick(millisUntilFinished - 1000), 1000);
    }

    private void dismiss() {
        if (!dismissed) {
            dismissed = true;
            listener.onADDismissed();
        }
    }
}
