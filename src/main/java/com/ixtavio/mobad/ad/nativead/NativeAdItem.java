/*
 * One SDK-drawn native ad: render it, take its view, tag it, destroy it.
 */
package com.ixtavio.mobad.ad.nativead;

import android.view.View;

public interface NativeAdItem {
    View getView();

    void setTag(Object tag);

    Object getTag();

    void render();

    void destroy();
}
