package com.ixtavio.mobad.ad.banner;

import android.view.View;

public interface BannerAdApi {
    void load();

    void setAdListener(BannerAdListener listener);

    /**
     * The container the app attaches; the banner appears inside it once loaded.
     */
    View getView();

    /**
     * The example calls load after destroy, so implementations meet that order.
     */
    void destroy();
}
