package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import standin.StandInViews;

/**
 * Stand-in for the bytedance open ad SDK (not the SDK): a splash ad's view, whose attach to a
 * window is its show and a click on it its click. It has no skip control or countdown of its own:
 * the app draws them.
 */
public class TTSplashAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }

    private final Context context;
    private final AdSlot slot;
    private AdInteractionListener listener;
    private FrameLayout view;

    TTSplashAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        if (view == null) {
            view = StandInViews.fill(new FrameLayout(context), "splash " + slot.codeId,
                    () -> listener.onAdShow(view, TTAdNative.INTERACTION_TYPE_DOWNLOAD),
                    () -> listener.onAdClicked(view, TTAdNative.INTERACTION_TYPE_DOWNLOAD), null);
        }
        return view;
    }
}
