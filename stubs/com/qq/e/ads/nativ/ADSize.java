package com.qq.e.ads.nativ;

/**
 * Stand-in for the GDT ad SDK (not the SDK): a template ad's size in dp; -1 is the full width,
 * -2 the height its content takes.
 */
public class ADSize {
    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
