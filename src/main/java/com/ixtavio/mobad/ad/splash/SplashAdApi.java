/*
 * A created splash ad; destroy is the only control the app keeps.
 */
package com.ixtavio.mobad.ad.splash;

public interface SplashAdApi {
    void destroy();
}
