package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the GDT ad SDK (not the SDK).
 */
public interface UnifiedBannerADListener {
    void onADReceive();

    void onADExposure();

    void onADOpenOverlay();

    void onADClicked();

    void onADLeftApplication();

    void onADCloseOverlay();

    void onADClosed();

    void onNoAD(AdError error);
}
