package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import standin.StandInViews;

/**
 * Stand-in for the GDT ad SDK (not the SDK): a template ad's view. Rendering sizes it as asked;
 * its attach to a window is its exposure, a click on it its click, its close control its close.
 */
public class NativeExpressADView extends FrameLayout {
    private final ADSize adSize;
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, ADSize adSize, String posId,
            final NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.adSize = adSize;
        this.listener = listener;
        StandInViews.fill(this, "template " + posId, () -> listener.onADExposure(this),
                () -> listener.onADClicked(this), () -> listener.onADClosed(this));
    }

    /**
     * This always succeeds here, while the real SDK can answer onRenderFail instead.
     */
    public void render() {
        StandInViews.post(() -> {
            setLayoutParams(new ViewGroup.LayoutParams(toPx(adSize.width), toPx(adSize.height)));
            listener.onRenderSuccess(this);
        });
    }

    private int toPx(int dp) {
        return dp > 0 ? (int) (dp * getResources().getDisplayMetrics().density + 0.5F) : dp;
    }

    public void destroy() {
        removeAllViews();
    }
}
