/*
 * Takes the SDK result of one full-screen video load for an InterstitialVideoAd and writes its
 * package fields. An error marks the load token failed and, unless destroyed, is reported and
 * mapped for the listener. A loaded ad marks the token successful and is stored after the flags
 * are reset. It then gets an interaction listener that reports show and click and forwards close
 * and completion, and onAdReady fires.
 */
package com.ixtavio.mobad.tt;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.ixtavio.mobad.service.report.AdReportManager;

final class FullScreenVideoLoadListener implements TTAdNative.FullScreenVideoAdListener {
    final InterstitialVideoAd interstitialVideoAd;
    final com.ixtavio.cmn.util.LoadController.Callback loadToken;

    FullScreenVideoLoadListener(InterstitialVideoAd interstitialVideoAd,
            com.ixtavio.cmn.util.LoadController.Callback loadToken) {
        this.interstitialVideoAd = interstitialVideoAd;
        this.loadToken = loadToken;
    }

    @Override
    public void onError(int code, String message) {
        // The token fails before the destroyed check, so the loader learns of the failure even
        // when the ad is gone.
        loadToken.onFail();
        if (interstitialVideoAd.destroyed) {
            return;
        }

        AdReportManager.getInstance().reportError(interstitialVideoAd.reportId, "pangolin", code);
        if (interstitialVideoAd.adListener != null) {
            interstitialVideoAd.adListener.onAdFailed(ErrorMapper.toErrorCode(code),
                    "tt error:" + message);
        }
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        // Success goes to the token before the destroyed check. A destroyed wrapper then drops the
        // ad without storing it or telling the listener.
        loadToken.onSuccess();

        if (interstitialVideoAd.destroyed) {
            return;
        }

        // Flags restart for the new ad. show() refuses only while shown is true, so this lets the
        // new ad be played.
        interstitialVideoAd.shown = false;
        interstitialVideoAd.clickReported = false;

        interstitialVideoAd.videoAd = ad;

        interstitialVideoAd.videoAd.setFullScreenVideoAdInteractionListener(
                new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        if (interstitialVideoAd.destroyed) {
                            return;
                        }

                        // Passes true only on the first show of this ad. Setting shown afterwards
                        // also makes a later show() call fail.
                        AdReportManager.getInstance().reportExposure(interstitialVideoAd.reportId, "pangolin",
                                !interstitialVideoAd.shown);

                        interstitialVideoAd.shown = true;
                        if (interstitialVideoAd.adListener != null) {
                            interstitialVideoAd.adListener.onAdShow();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        if (interstitialVideoAd.destroyed) {
                            return;
                        }
                        // The interaction type is read from the stored videoAd, since this
                        // callback gets no type argument.
                        AdReportManager.getInstance().reportClick(interstitialVideoAd.reportId, "pangolin",
                                InteractionMapper.toActionCode(interstitialVideoAd.videoAd.getInteractionType()),
                                InteractionMapper.toActionType(interstitialVideoAd.videoAd.getInteractionType()),
                                !interstitialVideoAd.clickReported);

                        interstitialVideoAd.clickReported = true;
                        if (interstitialVideoAd.adListener != null) {
                            interstitialVideoAd.adListener.onAdClick();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        if (interstitialVideoAd.destroyed) {
                            return;
                        }
                        if (interstitialVideoAd.adListener != null) {
                            interstitialVideoAd.adListener.onAdClose();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        if (interstitialVideoAd.destroyed) {
                            return;
                        }
                        if (interstitialVideoAd.adListener != null) {
                            interstitialVideoAd.adListener.onAdVideoComplete();
                        }
                    }

                    // Skipping is neither reported nor forwarded.
                    @Override
                    public void onSkippedVideo() {

                    }
                });
        interstitialVideoAd.videoAd.setShowDownLoadBar(true);
        if (interstitialVideoAd.adListener != null) {
            interstitialVideoAd.adListener.onAdReady();
        }
    }

    @Override
    public void onFullScreenVideoCached() {

    }
}
