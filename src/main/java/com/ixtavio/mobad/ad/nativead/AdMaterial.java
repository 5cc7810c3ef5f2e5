/*
 * One piece of ad material, such as an icon or an image, given by its URL.
 */
package com.ixtavio.mobad.ad.nativead;

public interface AdMaterial {
    String getUrl();
}
