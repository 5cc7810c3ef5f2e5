/*
 * Events of a splash ad: presented, clicked, dismissed, or failed with a code.
 */
package com.ixtavio.mobad.ad.splash;

public interface SplashCallback {
    void onPresent();

    void onClick();

    void onDismiss();

    void onError(int code, String msg);
}
