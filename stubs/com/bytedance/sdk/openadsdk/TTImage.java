package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the bytedance open ad SDK (not the SDK): an ad's image.
 */
public class TTImage {
    private final String imageUrl;

    TTImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
