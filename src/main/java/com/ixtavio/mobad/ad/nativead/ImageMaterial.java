package com.ixtavio.mobad.ad.nativead;

public final class ImageMaterial implements AdMaterial {
    private final String url;

    /**
     * @param md5 the image's checksum; no SDK here gives one, so callers pass ""
     */
    public ImageMaterial(String url, String md5) {
        // md5 is not kept; only the url is stored.
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
