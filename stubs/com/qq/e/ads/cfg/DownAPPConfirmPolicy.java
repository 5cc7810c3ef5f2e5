package com.qq.e.ads.cfg;

/**
 * Stand-in for the GDT ad SDK (not the SDK): whether an app download asks first. The stand-in
 * downloads nothing.
 */
public enum DownAPPConfirmPolicy {
    Default
}
