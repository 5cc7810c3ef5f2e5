/*
 * Wraps one banner ad slot. load() fails at once once the banner is destroyed; otherwise it goes
 * through bannerLoader, whose listener builds an ad slot for one banner and hands the SDK a
 * BannerLoadListener holding the load token. That listener writes the package-visible fields here
 * (expressAd, the report flags) and fills container as the ad renders, shows, is clicked or
 * dismissed. destroy() sets destroyed before calling releaseAd(), so SDK callbacks that arrive
 * later see the flag and return early.
 */
package com.ixtavio.mobad.tt;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ixtavio.mobad.ad.banner.BannerAdApi;
import com.ixtavio.mobad.ad.banner.BannerAdListener;

/**
 * bannerExpress模板广告
 */
public final class BannerAd implements BannerAdApi {
    String reportId;
    boolean destroyed;

    Activity activity;
    private String codeId;
    private TTAdNative adNative;
    BannerAdListener adListener;

    private com.ixtavio.cmn.util.LoadController bannerLoader;
    RelativeLayout container;
    TTNativeExpressAd expressAd;

    /**
     * Both flags are cleared on each successful render. The listener passes their negation to the
     * report calls, so only the first show and the first click of each rendered ad are reported as
     * first.
     */
    boolean showReported = false;
    boolean clickReported = false;

    public BannerAd(Activity context, String reportId, final String codeId, final TTAdNative adNative,
            BannerAdListener listener) {
        this.reportId = reportId;
        this.activity = context;
        this.codeId = codeId;
        this.adNative = adNative;
        adListener = listener;
        container = new RelativeLayout(context);
        destroyed = false;

        bannerLoader = new com.ixtavio.cmn.util.LoadController(new com.ixtavio.cmn.util.LoadController.Listener() {
            @Override
            public void onLoad(final com.ixtavio.cmn.util.LoadController.Callback loadToken) {
                final AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(codeId)
                        .setSupportDeepLink(true)
                        .setExpressViewAcceptedSize(360, 57)
                        .setAdCount(1)
                        .setImageAcceptedSize(600, 100)
                        .build();
                adNative.loadBannerExpressAd(adSlot,
                        new BannerLoadListener(BannerAd.this, loadToken));
            }
        });
    }

    /**
     * Empties the container and destroys the current ad, then nulls expressAd. getView() then
     * holds nothing, and a second call leaves the SDK ad alone.
     */
    final void releaseAd() {
        if (container != null) {
            container.removeAllViews();
        }
        if (expressAd != null) {
            expressAd.destroy();
        }
        expressAd = null;
    }

    @Override
    public void load() {
        if (destroyed) {
            if (adListener != null) {
                adListener.onAdFailed(11001, "ad has destroyed.");
            }
            return;
        }
        bannerLoader.load();
    }

    @Override
    public void setAdListener(BannerAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public void destroy() {
        destroyed = true;
        releaseAd();
    }
}
