package com.ixtavio.mobad.ad.nativead;

/**
 * The size of a template native ad in dp; 0 lets the SDK choose (full width, auto height).
 */
public final class AdSettings {
    /**
     * width 320 and height 200 ask for a 320x200 dp template.
     */
    public int width;
    public int height;
}
