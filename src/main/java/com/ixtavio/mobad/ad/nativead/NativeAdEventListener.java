/*
 * Events of one bound self-rendered native ad: click, exposure, failure.
 */
package com.ixtavio.mobad.ad.nativead;

public interface NativeAdEventListener {
    void onAdClicked();

    void onAdExposed();

    void onAdFailed(int code, String msg);
}
