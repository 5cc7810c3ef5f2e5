package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the bytedance open ad SDK (not the SDK).
 */
public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
