/*
 * Wraps a NativeExpressAD template ad behind NativeAdApi. load() goes through a LoadController,
 * whose onLoad builds the SDK object on first use and asks for one ad. The SDK listener turns each
 * returned NativeExpressADView into a TemplateAdView, kept in adViews, and hands the list to the
 * AdLoadListener. Later render, exposure, click and close events look up that wrapper by view
 * before forwarding, while loads, errors, exposures and clicks are reported to AdReportManager.
 * The controller's callback is answered with onSuccess or onFail for each result, and after
 * destroy() the destroyed flag makes listener events return early and load() answer error 11001.
 */
package com.ixtavio.mobad.gdt;

import android.content.Context;
import android.view.View;

import com.ixtavio.cmn.an.log.LogTool;
import com.ixtavio.cmn.util.LoadController;
import com.ixtavio.mobad.ad.nativead.AdErrorInfo;
import com.ixtavio.mobad.ad.nativead.AdLoadListener;
import com.ixtavio.mobad.ad.nativead.AdRequest;
import com.ixtavio.mobad.ad.nativead.AdSettings;
import com.ixtavio.mobad.ad.nativead.NativeAdApi;
import com.ixtavio.mobad.ad.nativead.NativeAdItem;
import com.ixtavio.mobad.service.report.AdReportManager;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GdtNativeTemplateAd implements NativeAdApi {
    private Context context;
    private NativeExpressAD nativeAd;
    private String posId;
    private String appId;
    /**
     * Set only by destroy() and never cleared here, so an instance cannot load again once
     * destroyed. Every listener event and load() checks it.
     */
    boolean destroyed = false;
    /**
     * Cleared on each successful load and set by the first exposure, so reportExposure gets true
     * only for the first exposure since the last load.
     */
    volatile boolean exposed = false;
    /**
     * Cleared on each successful load and set by the first click, so reportClick's last argument
     * is true only for the first click since the last load.
     */
    volatile boolean clicked = false;
    AdLoadListener callback;
    String adId;
    private final int adType = 1;
    /**
     * The callback from the controller's latest onLoad, stored so the SDK listener can answer it
     * when a result comes back.
     */
    LoadController.Callback loadCallback;
    private ADSize adSize;

    /**
     * Links each SDK view to its wrapper so view-based events pass the same NativeAdItem the app
     * received. Entries are added on every load and not removed here, so views from earlier loads
     * still resolve, while an unknown view gives a null item.
     */
    Map<NativeExpressADView, NativeAdItem> adViews = new HashMap<NativeExpressADView, NativeAdItem>();

    private LoadController loader;

    /**
     * Only stores values and builds the size and the LoadController; no SDK object is made and no
     * request is sent until load().
     */
    public GdtNativeTemplateAd(Context context, AdSettings adSettings, String appId, String adId, String posId, AdLoadListener adListener) {
        this.context = context;
        this.adId = adId;
        this.posId = posId;
        this.appId = appId;
        this.callback = adListener;
        // Width and height come from the settings, where a 0 width becomes -1 (full width) and a
        // 0 height becomes -2 (auto height). Null settings take -1 and -2 too.
        int width = -1;
        int height = -2;
        if (adSettings != null) {
            width = adSettings.width;
            height = adSettings.height;
            if (adSettings.width == 0) {
                width = -1;
            }
            if (adSettings.height == 0) {
                height = -2;
            }
        }

        adSize = new ADSize(width, height);
        // The listener receives a callback that this class answers with onSuccess or onFail once
        // the SDK reports a result for the request made below.
        loader = new LoadController(new LoadController.Listener() {
            @Override
            public void onLoad(LoadController.Callback loadCallback) {
                GdtNativeTemplateAd.this.loadCallback = loadCallback;
                // The SDK object is built on the first load and reused after that. destroy() nulls
                // it, but load() refuses to run once destroyed, so it is not rebuilt.
                if (nativeAd == null) {
                    nativeAd = new NativeExpressAD(GdtNativeTemplateAd.this.context, adSize, appId, posId,
                            new NativeExpressAD.NativeExpressADListener() {
                                @Override
                                public void onADLoaded(List<NativeExpressADView> adList) {
                                    LogTool.debug("GDTNativeTempletAd", "gdt onADLoaded ");
                                    // A result that arrives after destroy() still answers the
                                    // pending load callback with onFail, but nothing is reported
                                    // and the app listener hears nothing.
                                    if (destroyed) {
                                        if (GdtNativeTemplateAd.this.loadCallback != null) {
                                            GdtNativeTemplateAd.this.loadCallback.onFail();
                                        }
                                        return;
                                    }

                                    // Clearing both flags makes the first exposure and the first
                                    // click of this new batch report as first.
                                    exposed = false;
                                    clicked = false;
                                    AdReportManager.getInstance().reportLoad(adId, "gdt");

                                    // A non-empty list counts as success even if every element is
                                    // null; in that case the listener gets an empty list.
                                    if (adList != null && adList.size() > 0) {
                                        if (GdtNativeTemplateAd.this.loadCallback != null) {
                                            GdtNativeTemplateAd.this.loadCallback.onSuccess();
                                        }

                                        List<NativeAdItem> list = new ArrayList<NativeAdItem>();
                                        for (NativeExpressADView view : adList) {
                                            if (view != null) {
                                                TemplateAdView adView = new TemplateAdView(view);
                                                adViews.put(view, adView);
                                                list.add(adView);
                                            }
                                        }

                                        if(callback != null) {
                                            callback.onAdLoaded(list);
                                        }

                                    } else {
                                        if (GdtNativeTemplateAd.this.loadCallback != null) {
                                            GdtNativeTemplateAd.this.loadCallback.onFail();
                                        }

                                        if(callback != null) {
                                            // An empty or null list is passed on as code -1 and
                                            // also fails the load callback.
                                            callback.onAdError(new AdErrorInfo(-1, "-1,gdt interaction load empty"));
                                        }
                                    }
                                }

                                @Override
                                public void onNoAD(AdError error) {
                                    LogTool.debug("GDTNativeTempletAd", "gdt onADClosed");
                                    // The load callback is failed before the destroyed check, so a
                                    // failure that arrives after destroy() still answers the
                                    // pending load.
                                    if (GdtNativeTemplateAd.this.loadCallback != null) {
                                        GdtNativeTemplateAd.this.loadCallback.onFail();
                                    }

                                    if(destroyed) {
                                        return;
                                    }

                                    AdReportManager.getInstance().reportError(adId, "gdt", error.getErrorCode());

                                    if(callback == null) {
                                        return;
                                    }

                                    callback.onAdError(new AdErrorInfo(error.getErrorCode(), "gdt,code:" + error.getErrorCode() + ",msg:" + error.getErrorMsg()));
                                }

                                @Override
                                public void onRenderFail(NativeExpressADView adView) {
                                    LogTool.debug("GDTNativeTempletAd", "gdt onRenderFail");
                                    if(destroyed) {
                                        return;
                                    }

                                    if(callback == null) {
                                        return;
                                    }

                                    NativeAdItem item = null;
                                    if(adView != null) {
                                        item = adViews.get(adView);
                                    }
                                    // Code 5 with a fixed message; the SDK gives no error detail
                                    // for a render failure here. The item is null if the view is
                                    // not in adViews.
                                    callback.onRenderFail(new AdErrorInfo(5, "gdt,On Render Fail"), item);
                                }

                                @Override
                                public void onRenderSuccess(NativeExpressADView adView) {
                                    LogTool.debug("GDTNativeTempletAd", "gdt onRenderSuccess");
                                    if(destroyed) {
                                        return;
                                    }

                                    if(callback == null) {
                                        return;
                                    }

                                    NativeAdItem item = null;
                                    if(adView != null) {
                                        item = adViews.get(adView);
                                    }

                                    callback.onRenderSuccess(item);

                                }

                                @Override
                                public void onADExposure(NativeExpressADView adView) {
                                    LogTool.debug("GDTNativeTempletAd", "gdt onADExposure");
                                    if(destroyed) {
                                        return;
                                    }

                                    // Passes true only for the first exposure since the last load:
                                    // two exposures of one batch report true, then false.
                                    AdReportManager.getInstance().reportExposure(adId, "gdt", !GdtNativeTemplateAd.this.exposed);
                                    exposed = true;

                                    if(callback == null) {
                                        return;
                                    }

                                    NativeAdItem item = null;
                                    if(adView != null) {
                                        item = adViews.get(adView);
                                    }
                                    callback.onAdExposed(item);
                                }

                                @Override
                                public void onADClicked(NativeExpressADView adView) {
                                    LogTool.debug("GDTNativeTempletAd", "gdt onADClicked");
                                    if(destroyed) {
                                        return;
                                    }

                                    // As with exposure, the last argument is true only for the
                                    // first click since the last load.
                                    AdReportManager.getInstance().reportClick(adId, "gdt", "1", "", !clicked);
                                    clicked = true;
                                    if (callback == null) {
                                        return;
                                    }

                                    NativeAdItem item = null;
                                    if(adView != null) {
                                        item = adViews.get(adView);
                                    }
                                    callback.onAdClicked(item);
                                }

                                @Override
                                public void onADClosed(NativeExpressADView adView) {
                                    LogTool.debug("GDTNativeTempletAd", "gdt onADClosed");
                                    if(destroyed) {
                                        return;
                                    }

                                    if (callback == null) {
                                        return;
                                    }

                                    NativeAdItem item = null;
                                    if(adView != null) {
                                        item = adViews.get(adView);
                                    }
                                    callback.onAdClosed(item);
                                }

                                // Leave-app and overlay events are ignored and reach neither the
                                // report nor the listener.
                                @Override
                                public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                                }

                                @Override
                                public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                                }

                                @Override
                                public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                                }
                            });

                    // Configured only once, right after creation and before the first request.
                    nativeAd.setBrowserType(BrowserType.Inner);
                    nativeAd.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
                }

                // Asks for one ad on each call, whether the SDK object is new or reused.
                nativeAd.loadAD(1);
            }

        });

    }

    @Override
    public void destroy() {
        // Only sets the flag and drops the SDK reference. Views already handed out are not
        // destroyed here; each TemplateAdView has its own destroy().
        destroyed = true;
        nativeAd = null;
    }

    @Override
    public void load(AdRequest adRequest) {
        // After destroy(), load() answers 11001 directly and never reaches the controller.
        if(destroyed) {
            if(callback != null) {
                callback.onAdError(new AdErrorInfo(11001, "gdt,ad has destroyed."));
            }
            return;
        }
        this.loader.load();
    }

    /**
     * A thin NativeAdItem over one SDK view. The tag is a free slot for the app and is not read in
     * this file, and render and destroy forward to the view only when it is non-null.
     */
    final static class TemplateAdView implements NativeAdItem{
        private NativeExpressADView view;
        private Object tag;

        public TemplateAdView(NativeExpressADView view) {
            this.view = view;
        }
        @Override
        public View getView() {
            return view;
        }

        @Override
        public void setTag(Object tag) {
            this.tag = tag;
        }

        @Override
        public Object getTag() {
            return tag;
        }

        @Override
        public void render() {
            if(view != null) {
                view.render();
            }
        }

        @Override
        public void destroy() {
            if(view != null) {
                view.destroy();
            }
        }
    }
}
