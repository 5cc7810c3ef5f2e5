package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the GDT ad SDK (not the SDK).
 */
public interface SplashADListener {
    void onADPresent();

    void onADTick(long millisUntilFinished);

    void onNoAD(AdError error);

    void onADClicked();

    void onADDismissed();

    void onADExposure();
}
