package com.ixtavio.mobad.ad.nativead;

/**
 * Options of a template native load; the SDKs here take none.
 */
public final class AdRequest {
}
