package com.ixtavio.mobad.ad;

/**
 * Options of a reward video load; the SDKs here take none.
 */
public final class AdShowConfig {
}
