package com.ixtavio.mobad.ad.nativead;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The app's root view of a native ad; the SDK counts the ad as exposed when it is on screen.
 */
public class AdContainer extends FrameLayout {
    /**
     * Exposure counts only once this container is on screen.
     */
    public AdContainer(Context context) {
        super(context);
    }
}
