package com.ixtavio.mobad.ad.splash;

import android.view.View;

/**
 * The splash's bottom brand area is bottomView, or else one built from logoUrl and titleText.
 */
public final class SplashAdParams {
    public View bottomView;
    /**
     * How long the SDK may take to fetch the ad, in ms.
     */
    public long fetchDelay;
    /**
     * A URI string, such as the file URI the example writes. fetchDelay 3000 gives the SDK three
     * seconds.
     */
    public String logoUrl;
    public String titleText;
}
