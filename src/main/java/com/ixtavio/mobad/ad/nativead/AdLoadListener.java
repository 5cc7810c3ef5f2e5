/*
 * Callbacks of a template native ad: the load yields items, then each item reports render,
 * exposure, click and close, or its failure.
 */
package com.ixtavio.mobad.ad.nativead;

import java.util.List;

public interface AdLoadListener {
    void onAdLoaded(List<NativeAdItem> items);

    void onAdError(AdErrorInfo error);

    void onRenderSuccess(NativeAdItem item);

    void onRenderFail(AdErrorInfo error, NativeAdItem item);

    void onAdExposed(NativeAdItem item);

    void onAdClicked(NativeAdItem item);

    void onAdClosed(NativeAdItem item);
}
