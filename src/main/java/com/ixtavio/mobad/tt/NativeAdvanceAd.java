/*
 * Loads self-rendered native ads through the SDK and hands them to a NativeAdListener. loadAd asks
 * the LoadController to start a load, and its Listener builds a one-ad request. The SDK's callback
 * then ends the load token, reports the result under reportId with the "pangolin" source, and
 * calls the listener. destroy only raises the destroyed flag. loadAd and both SDK callbacks check
 * that flag, so results that arrive after destroy are dropped without a report or a callback.
 */
package com.ixtavio.mobad.tt;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.ixtavio.mobad.ad.nativead.AdMaterial;
import com.ixtavio.mobad.ad.nativead.ImageMaterial;
import com.ixtavio.mobad.ad.nativead.NativeAd;
import com.ixtavio.mobad.ad.nativead.NativeAdData;
import com.ixtavio.mobad.ad.nativead.NativeAdListener;
import com.ixtavio.mobad.service.report.AdReportManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Self-rendered native ad: each load asks for one ad with images of the given size, handed over as
 * a NativeAdvanceAdData.
 */
public final class NativeAdvanceAd implements NativeAd {
    /**
     * Package-private, because the anonymous SDK callbacks read these fields through
     * NativeAdvanceAd.this. reportId tags every report, and destroyed is never reset once it is
     * true.
     */
    String reportId;
    boolean destroyed = false;
    NativeAdListener listener;

    /**
     * Built once from extraParam and shared by every NativeAdvanceAdData this ad creates, so all
     * loaded ads return the same logo object.
     */
    private AdMaterial logoMaterial;
    private com.ixtavio.cmn.util.LoadController loader;

    public NativeAdvanceAd(Context context, String reportId, final String codeId, final TTAdNative adNative,
            final int imgHeight, final int imgWidth, String extraParam, NativeAdListener listener) {
        this.reportId = reportId;
        this.listener = listener;
        // extraParam is the logo URL, as GDT's initExtra is; empty or null becomes "".
        this.logoMaterial = new ImageMaterial(TextUtils.isEmpty(extraParam) ? "" : extraParam, "");
        this.loader = new com.ixtavio.cmn.util.LoadController(new com.ixtavio.cmn.util.LoadController.Listener() {
            @Override
            public void onLoad(final com.ixtavio.cmn.util.LoadController.Callback loadToken) {
                // The constructor takes height before width, but setImageAcceptedSize takes width
                // first, so imgWidth and imgHeight swap places here.
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(codeId)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(imgWidth, imgHeight)
                        .setAdCount(1)
                        .build();
                adNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        // The token is ended before the destroyed check, so the load controller is
                        // freed even for a request that fails after destroy.
                        loadToken.onFail();
                        if (destroyed) {
                            return;
                        }
                        // The raw SDK code is reported. The listener gets the code mapped by
                        // ErrorMapper, plus a text holding both the raw code and the message; code
                        // 40001 with message m gives "tt, error:40001,msg:m".
                        AdReportManager.getInstance().reportError(NativeAdvanceAd.this.reportId, "pangolin", code);
                        if (NativeAdvanceAd.this.listener != null) {
                            NativeAdvanceAd.this.listener.onAdFailed(ErrorMapper.toErrorCode(code),
                                    "tt, error:" + code + ",msg:" + message);
                        }
                    }

                    @Override
                    public void onNativeAdLoad(List<TTNativeAd> ads) {
                        if (destroyed) {
                            // A result that arrives after destroy still ends the token as a
                            // failure, but it is neither reported nor passed on.
                            loadToken.onFail();
                            return;
                        }
                        // A null or empty list counts as a failure with code -1 and, unlike an SDK
                        // error, sends no error report.
                        if (ads == null || ads.size() <= 0) {
                            loadToken.onFail();
                            if (NativeAdvanceAd.this.listener != null) {
                                NativeAdvanceAd.this.listener.onAdFailed(-1, "tt native load empty");
                            }
                            return;
                        }
                        loadToken.onSuccess();
                        // Only one load report is sent per response, however many ads the list
                        // holds. Each ad is then wrapped with the same reportId and logo.
                        AdReportManager.getInstance().reportLoad(NativeAdvanceAd.this.reportId, "pangolin");
                        List<NativeAdData> adDataList = new ArrayList<NativeAdData>();
                        for (TTNativeAd ad : ads) {
                            adDataList.add(new NativeAdvanceAdData(ad, NativeAdvanceAd.this.reportId, logoMaterial));
                        }
                        if (NativeAdvanceAd.this.listener != null) {
                            NativeAdvanceAd.this.listener.onAdLoaded(adDataList);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void loadAd() {
        if (destroyed) {
            if (listener != null) {
                // This is the same code 11001 that RewardVideoAd gives after destroy; only the
                // listener hears of it, and nothing is reported.
                listener.onAdFailed(11001, "ad has destroyed.");
            }
            return;
        }
        // As LoadControllerTest expects, a load() while one is still pending starts nothing, so
        // repeated calls during a request add no extra callbacks.
        loader.load();
    }

    @Override
    public void destroy() {
        // The request in flight is not cancelled; its callbacks see the flag and return early.
        destroyed = true;
    }
}
