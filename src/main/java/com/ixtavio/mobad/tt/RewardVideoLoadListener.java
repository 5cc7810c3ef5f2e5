/*
 * Receives the SDK's answer to one reward video load for a RewardVideoAd. Each answer first ends
 * the load token, so the LoadController is freed even after destroy, and then returns at once if
 * the ad was destroyed. On success it clears the ad's flags, stores the SDK ad and reports the
 * load. It then attaches a listener that reports exposure and clicks and passes every event to the
 * callback, and only after that calls onLoad. On error it reports the raw code and passes the
 * mapped code on.
 */
package com.ixtavio.mobad.tt;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.ixtavio.mobad.service.report.AdReportManager;

final class RewardVideoLoadListener implements TTAdNative.RewardVideoAdListener {
    /**
     * Fixed for one load, so the token ended here is the one for the request that created this
     * listener.
     */
    final RewardVideoAd rewardVideoAd;
    final com.ixtavio.cmn.util.LoadController.Callback loadToken;

    RewardVideoLoadListener(RewardVideoAd rewardVideoAd, com.ixtavio.cmn.util.LoadController.Callback loadToken) {
        this.rewardVideoAd = rewardVideoAd;
        this.loadToken = loadToken;
    }

    @Override
    public void onError(int code, String message) {
        loadToken.onFail();
        if (rewardVideoAd.destroyed) {
            return;
        }

        AdReportManager.getInstance().reportError(rewardVideoAd.reportId, "pangolin", code);
        if (rewardVideoAd.callback != null) {
            // Unlike the native ad's text, this one holds the message but not the raw code;
            // message m gives "tt error:m".
            rewardVideoAd.callback.onError(ErrorMapper.toErrorCode(code), "tt error:" + message);
        }
    }

    @Override
    public void onRewardVideoAdLoad(final TTRewardVideoAd ad) {
        loadToken.onSuccess();
        if (rewardVideoAd.destroyed) {
            return;
        }

        // The flags are cleared before videoAd is set, so the new ad starts with fresh flags
        // before show() can find it.
        rewardVideoAd.shown = false;
        rewardVideoAd.clickReported = false;
        rewardVideoAd.videoComplete = false;
        rewardVideoAd.videoAd = ad;
        AdReportManager.getInstance().reportLoad(rewardVideoAd.reportId, "pangolin");

        // The interaction listener is attached before onLoad is called, so a show() made from
        // inside onLoad already has its events relayed.
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                if (rewardVideoAd.destroyed) {
                    return;
                }
                // The report's flag is true only for the first exposure of this load. shown is set
                // after the report, so the report still sees the old value.
                AdReportManager.getInstance().reportExposure(rewardVideoAd.reportId, "pangolin", !rewardVideoAd.shown);
                rewardVideoAd.shown = true;
                if (rewardVideoAd.callback != null) {
                    rewardVideoAd.callback.onExpose();
                }
            }

            @Override
            public void onAdVideoBarClick() {
                if (rewardVideoAd.destroyed) {
                    return;
                }
                // Each bar click is reported with the action mapped from the ad's interaction
                // type. The last argument is true only for the first click of this load.
                AdReportManager.getInstance().reportClick(rewardVideoAd.reportId, "pangolin",
                        InteractionMapper.toActionCode(ad.getInteractionType()),
                        InteractionMapper.toActionType(ad.getInteractionType()), !rewardVideoAd.clickReported);
                rewardVideoAd.clickReported = true;
                if (rewardVideoAd.callback != null) {
                    rewardVideoAd.callback.onClick(0);
                }
            }

            @Override
            public void onAdClose() {
                if (rewardVideoAd.destroyed) {
                    return;
                }
                if (rewardVideoAd.callback != null) {
                    rewardVideoAd.callback.onClose(0);
                }
            }

            @Override
            public void onVideoComplete() {
                if (rewardVideoAd.destroyed) {
                    return;
                }
                rewardVideoAd.videoComplete = true;
                if (rewardVideoAd.callback != null) {
                    rewardVideoAd.callback.onVideoComplete();
                }
            }

            @Override
            public void onRewardVerify() {
                if (rewardVideoAd.destroyed) {
                    return;
                }
                if (rewardVideoAd.callback != null) {
                    // The reward carries no data, just an empty array.
                    rewardVideoAd.callback.onReward(new Object[]{});
                }
            }
        });
        // onLoad comes last, after the ad is stored, so isReady is already true inside it.
        if (rewardVideoAd.callback != null) {
            rewardVideoAd.callback.onLoad();
        }
    }
}
