/*
 * Loads, shows and destroys one reward video ad; isReady and getAdType report on it.
 */
package com.ixtavio.mobad.ad.reward;

import com.ixtavio.mobad.ad.AdShowConfig;

public interface RewardVideoApi {
    void load(AdShowConfig adShowConfig);

    void show(boolean autoClick);

    void destroy();

    int getAdType();

    boolean isReady();
}
