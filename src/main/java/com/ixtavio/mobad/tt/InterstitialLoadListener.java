/*
 * Takes the SDK result of one interstitial express load for an InterstitialAd and carries it
 * through rendering. The first ad in the list is rendered. Render success marks the token
 * successful, stores the ad, resets the flags, reports a load and signals ready. Errors, an empty
 * list and render failure mark the token failed. Show, click and dismiss callbacks report and
 * forward to the listener unless the ad was destroyed.
 */
package com.ixtavio.mobad.tt;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ixtavio.mobad.service.report.AdReportManager;

import java.util.List;

final class InterstitialLoadListener implements TTAdNative.NativeExpressAdListener {
    final InterstitialAd interstitialAd;
    final com.ixtavio.cmn.util.LoadController.Callback loadToken;

    InterstitialLoadListener(InterstitialAd interstitialAd, com.ixtavio.cmn.util.LoadController.Callback loadToken) {
        this.interstitialAd = interstitialAd;
        this.loadToken = loadToken;
    }

    @Override
    public void onError(int code, String message) {
        // Token first, so the loader always learns of the failure; reporting and the listener are
        // skipped once destroyed.
        loadToken.onFail();
        if (interstitialAd.destroyed) {
            return;
        }

        AdReportManager.getInstance().reportError(interstitialAd.reportId, "pangolin", code);
        if (interstitialAd.adListener != null) {
            interstitialAd.adListener.onAdFailed(ErrorMapper.toErrorCode(code),
                    "tt, error:" + code + ",msg:" + message);
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> adList) {
        // A list that arrives after destroy marks the token failed without rendering, and nothing
        // reaches the listener.
        if (interstitialAd.destroyed) {
            loadToken.onFail();
            return;
        }

        // An empty list and a null first entry both use -1 but carry different messages, so the
        // two can be told apart.
        if (adList == null || adList.size() <= 0) {
            loadToken.onFail();
            if (interstitialAd.adListener != null) {
                interstitialAd.adListener.onAdFailed(-1, "tt interaction load empty");
            }
            return;
        }

        final TTNativeExpressAd ad = adList.get(0);
        if (ad == null) {
            loadToken.onFail();
            if (interstitialAd.adListener != null) {
                interstitialAd.adListener.onAdFailed(-1, "tt interaction load null");
            }
            return;
        }

        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View v, int type) {
                if (interstitialAd.destroyed) {
                    return;
                }
                // True only for the first click since the last render success. For example, the
                // first click passes true and each later one passes false.
                AdReportManager.getInstance().reportClick(interstitialAd.reportId, "pangolin",
                        InteractionMapper.toActionCode(type),
                        InteractionMapper.toActionType(type), !interstitialAd.clickReported);
                interstitialAd.clickReported = true;
                if (interstitialAd.adListener != null) {
                    interstitialAd.adListener.onAdClick();
                }
            }

            @Override
            public void onAdShow(View v, int type) {
                if (interstitialAd.destroyed) {
                    return;
                }

                // Only the first exposure passes true. Setting shown also makes
                // InterstitialAd.show() refuse further calls.
                AdReportManager.getInstance().reportExposure(interstitialAd.reportId, "pangolin", !interstitialAd.shown);

                interstitialAd.shown = true;
                if (interstitialAd.adListener != null) {
                    interstitialAd.adListener.onAdShow();
                }
            }

            @Override
            public void onAdDismiss() {
                if (interstitialAd.destroyed) {
                    return;
                }
                if (interstitialAd.adListener != null) {
                    interstitialAd.adListener.onAdClose();
                }
            }

            @Override
            public void onRenderSuccess(View v, float w, float h) {
                loadToken.onSuccess();

                // Stored before the destroyed check; a render that finishes after destroy is
                // destroyed here, as destroy already ran.
                interstitialAd.expressAd = ad;

                if (interstitialAd.destroyed) {
                    interstitialAd.destroy();
                    return;
                }
                // The flags are reset after expressAd is stored, so show() now finds an ad and a
                // false shown flag.
                interstitialAd.clickReported = false;
                interstitialAd.shown = false;
                // A load is reported only here, after rendering succeeded, not when the list
                // arrived.
                AdReportManager.getInstance().reportLoad(interstitialAd.reportId, "pangolin");
                if (interstitialAd.adListener != null) {
                    interstitialAd.adListener.onAdReady();
                }
            }

            @Override
            public void onRenderFail(View v, String msg, int code) {
                loadToken.onFail();
                if (interstitialAd.destroyed) {
                    return;
                }

                AdReportManager.getInstance().reportError(interstitialAd.reportId, "pangolin", code);
                if (interstitialAd.adListener != null) {
                    interstitialAd.adListener.onAdFailed(ErrorMapper.toErrorCode(code),
                            "tt, error:" + code + ",msg:" + msg);
                }
            }
        });

        // The interaction listener is attached first, so the render outcome reaches
        // onRenderSuccess or onRenderFail.
        ad.render();
    }
}
