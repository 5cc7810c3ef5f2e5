/*
 * Reads the screen's display metrics for dp-to-pixel conversion, for the screen width in pixels
 * and for the ratio of the long side to the short side.
 */
package com.ixtavio.cmn.an.syssvc.display;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DisplayTool {
    private DisplayTool() {
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncation: 48 dp at density 2.0 gives
     * (int) 96.5 = 96 px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The long side of the screen over the short side, e.g. 2340 / 1080 = 2.1666667.
     */
    public static float getScreenRatio(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (float) Math.max(metrics.widthPixels, metrics.heightPixels)
                / Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
