/*
 * Takes the SDK result of one banner load and drives the owning BannerAd to ready, failed or
 * closed, reading and writing its package fields. An error, an empty list and a render failure
 * each mark the load token failed. A render success marks it successful and places the new view in
 * the container. Show, click and dislike callbacks report and forward to the listener unless the
 * banner was destroyed.
 */
package com.ixtavio.mobad.tt;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ixtavio.mobad.service.report.AdReportManager;

import java.util.List;

final class BannerLoadListener implements TTAdNative.NativeExpressAdListener {
    final BannerAd bannerAd;
    final com.ixtavio.cmn.util.LoadController.Callback loadToken;

    BannerLoadListener(BannerAd bannerAd, com.ixtavio.cmn.util.LoadController.Callback loadToken) {
        this.bannerAd = bannerAd;
        this.loadToken = loadToken;
    }

    @Override
    public void onError(int code, String message) {
        // The token is ended before the destroyed check, so the loader learns of the failure even
        // when the banner is gone.
        loadToken.onFail();
        if (bannerAd.destroyed) {
            return;
        }

        AdReportManager.getInstance().reportError(bannerAd.reportId, "pangolin", code);
        if (bannerAd.adListener != null) {
            bannerAd.adListener.onAdFailed(ErrorMapper.toErrorCode(code),
                    "tt, error:" + code + ",msg:" + message);
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> adList) {
        if (bannerAd.destroyed) {
            loadToken.onFail();
            return;
        }

        // There is no SDK code here, so reportError is not called and the listener gets -1.
        if (adList == null || adList.size() <= 0) {
            loadToken.onFail();
            if (bannerAd.adListener != null) {
                bannerAd.adListener.onAdFailed(-1, "tt banner load null");
            }
            return;
        }

        // Only the first ad is used, since the slot asked for one with setAdCount(1).
        final TTNativeExpressAd ad = adList.get(0);
        if (ad == null) {
            loadToken.onFail();
            if (bannerAd.adListener != null) {
                bannerAd.adListener.onAdFailed(-1, "tt banner load null");
            }
            return;
        }

        // 30 * 1000 = 30000 is handed to the SDK as the slide interval.
        ad.setSlideIntervalTime(30 * 1000);

        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View v, int type) {
                if (bannerAd.destroyed) {
                    return;
                }

                // The last argument is true only for the first click since the last render. The
                // first click passes !false = true, then clickReported becomes true, so later
                // clicks pass false.
                AdReportManager.getInstance().reportClick(bannerAd.reportId, "pangolin", InteractionMapper.toActionCode(type),
                        InteractionMapper.toActionType(type), !bannerAd.clickReported);
                bannerAd.clickReported = true;
                if (bannerAd.adListener != null) {
                    bannerAd.adListener.onAdClick();
                }
            }

            @Override
            public void onAdShow(View v, int type) {
                if (bannerAd.destroyed) {
                    return;
                }
                // Same rule as clicks: only the first exposure after a render passes true.
                AdReportManager.getInstance().reportExposure(bannerAd.reportId, "pangolin", !bannerAd.showReported);

                bannerAd.showReported = true;
                if (bannerAd.adListener != null) {
                    bannerAd.adListener.onAdShow();
                }
            }

            @Override
            public void onRenderFail(View v, String msg, int code) {
                // As in onError, the token fails before the destroyed check. The SDK render code
                // goes through ErrorMapper before it reaches the listener.
                loadToken.onFail();
                if (bannerAd.destroyed) {
                    return;
                }
                AdReportManager.getInstance().reportError(bannerAd.reportId, "pangolin", code);

                if (bannerAd.adListener != null) {
                    bannerAd.adListener.onAdFailed(ErrorMapper.toErrorCode(code),
                            "tt, render error:" + code + ",msg:" + msg);
                }
            }

            @Override
            public void onRenderSuccess(View v, float w, float h) {
                // The token is marked successful even if the banner was destroyed while rendering.
                loadToken.onSuccess();

                // The previous ad is destroyed before being replaced, so at most one rendered ad
                // is kept; after destroy the new ad is released at once.
                if (bannerAd.expressAd != null) {
                    bannerAd.expressAd.destroy();
                }
                // The flags are reset for the new ad, so its first show and first click are
                // reported as first.
                bannerAd.clickReported = false;
                bannerAd.showReported = false;

                bannerAd.expressAd = ad;
                if (bannerAd.destroyed) {
                    bannerAd.releaseAd();
                    return;
                }

                // The listener hears the ad is ready before the new view replaces the container's
                // contents.
                if (bannerAd.adListener != null) {
                    bannerAd.adListener.onAdReady();
                }

                bannerAd.container.removeAllViews();
                // Full width, and a height of 57 run through dpToPx: the same 57 requested as the
                // express view height in the slot.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, com.ixtavio.cmn.an.syssvc.display.DisplayTool
                        .dpToPx(bannerAd.activity, 57));
                bannerAd.container.addView(v, lp);
            }
        });

        ad.setDislikeCallback(bannerAd.activity,
                new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onSelected(int position, String value) {
                        // Choosing a dislike reason empties the container and destroys the ad,
                        // then reports onAdClose. Cancelling does nothing.
                        if (bannerAd.destroyed) {
                            return;
                        }
                        bannerAd.releaseAd();
                        if (bannerAd.adListener != null) {
                            bannerAd.adListener.onAdClose();
                        }
                    }
                });

        // The interaction listener is attached first, so the render outcome reaches
        // onRenderSuccess or onRenderFail.
        ad.render();
    }
}
