package com.qq.e.ads.cfg;

/**
 * Stand-in for the GDT ad SDK (not the SDK): where an ad's page opens. The stand-in opens none.
 */
public enum BrowserType {
    Inner
}
