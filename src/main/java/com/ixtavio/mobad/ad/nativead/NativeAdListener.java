/*
 * Answers a self-rendered native load with the list of ad data, or a failure.
 */
package com.ixtavio.mobad.ad.nativead;

import java.util.List;

public interface NativeAdListener {
    void onAdLoaded(List<NativeAdData> adDataList);

    void onAdFailed(int code, String msg);
}
