/*
 * Events of one reward video: loaded, exposed, clicked, rewarded, completed, closed, or failed
 * with a code.
 */
package com.ixtavio.mobad.ad.reward;

public interface RewardVideoCallback {
    void onLoad();

    void onExpose();

    void onClick(int type);

    void onReward(Object[] args);

    void onVideoComplete();

    void onClose(int type);

    void onError(int code, String msg);
}
