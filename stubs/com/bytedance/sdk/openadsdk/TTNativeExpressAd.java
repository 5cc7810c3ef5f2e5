package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import standin.StandInViews;

/**
 * Stand-in for the bytedance open ad SDK (not the SDK): an express ad, rendered into a view whose
 * attach to a window is its show and a click on it its click. Its close control picks the first
 * dislike reason, or, shown as an interstitial in a dialog, dismisses it.
 */
public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    private final Context context;
    private final AdSlot slot;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private FrameLayout view;
    private Dialog dialog;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    /**
     * The time between the slides of a carousel; each stand-in ad is a single slide.
     */
    public void setSlideIntervalTime(int intervalMs) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    public void render() {
        StandInViews.post(() -> {
            view = StandInViews.fill(new FrameLayout(context), "express " + slot.codeId,
                    () -> listener.onAdShow(view, TTAdNative.INTERACTION_TYPE_DOWNLOAD),
                    () -> listener.onAdClicked(view, TTAdNative.INTERACTION_TYPE_DOWNLOAD),
                    dislikeCallback == null ? null : () -> dislikeCallback.onSelected(0, "不感兴趣"));
            listener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        dialog = StandInViews.showInDialog(activity, view, ((AdInteractionListener) listener)::onAdDismiss);
    }

    public void destroy() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
