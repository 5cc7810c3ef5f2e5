/*
 * Shows a SplashAD full screen over the activity's content view. The constructor creates the SDK
 * object with its own skip TextView. It then builds a RelativeLayout with a bottom view, an ad
 * frame above it and the skip view at top right, attaches it to the content view, and calls
 * fetchAndShowIn on the frame. The SDK listener updates the skip label, reports present, click,
 * exposure and error events, and forwards them to the SplashCallback; a failed fetch also
 * dismisses after 500 ms. destroy() sets a flag that mutes every event and takes the layout off
 * the content view.
 */
package com.ixtavio.mobad.gdt;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.log.LogTool;
import com.ixtavio.cmn.an.res.drawable.DrawableTool;
import com.ixtavio.cmn.an.syssvc.display.DisplayTool;
import com.ixtavio.mobad.ad.splash.SplashAdApi;
import com.ixtavio.mobad.ad.splash.SplashAdParams;
import com.ixtavio.mobad.ad.splash.SplashCallback;
import com.ixtavio.mobad.biz.ui.data.TemplateViewData;
import com.ixtavio.mobad.biz.ui.template.splash.TemplateViewBuilder;
import com.ixtavio.mobad.biz.ui.utils.ViewUtils;
import com.ixtavio.mobad.service.report.AdReportManager;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public final class GdtSplashAd implements SplashAdApi {

    private Activity activity;
    private ViewGroup container;
    /**
     * Handed to the SDK as its skip control. It stays invisible until onADPresent, and each tick
     * updates its text.
     */
    private TextView skipView;
    private ViewGroup adContainer;
    private String posId;
    /**
     * Checked by every listener event and by the delayed dismiss, so nothing reaches the callback
     * once destroy() has run.
     */
    private volatile boolean destroyed = false;
    private View bottomView;
    /**
     * Asset used as the skip view's background.
     */
    private final String skipImageName = "opos_module_biz_ui_splash_skip_bn_img.png";
    private String adId;
    private volatile boolean exposed = false;
    private volatile boolean clicked = false;
    private ViewGroup contentView;
    private SplashAdParams params;
    private SplashCallback callback;
    private SplashAD splashAd;

    public GdtSplashAd(final Activity activity, String appId, String adId, String posId, SplashAdParams splashAdParams, SplashCallback splashListener) {
        this.activity = activity;
        // The parent that the whole splash layout is added to and later removed from.
        this.contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        this.adId = adId;
        this.posId = posId;
        this.container = new RelativeLayout(activity);
        this.adContainer = new FrameLayout(activity);
        this.skipView = new TextView(activity);
        this.params = splashAdParams;
        // splashAdParams must be non-null; its fields are read here and during the layout below.
        this.bottomView = splashAdParams.bottomView;
        this.callback = splashListener;
        // The listener is registered here, but fetchAndShowIn, called at the end once the layout
        // is attached, starts the request.
        this.splashAd = new SplashAD(activity, this.skipView, appId, posId, new SplashADListener() {
            @Override
            public void onADPresent() {
                LogTool.debug("GDTSplashAd", "onADPresent:");
                if (destroyed) {
                    return;
                }

                // The skip view becomes visible only once an ad is present.
                if (skipView != null) {
                    skipView.setVisibility(View.VISIBLE);
                }
                // Cleared on presentation, so the first click and the first exposure of this ad
                // report as first.
                clicked = false;
                exposed = false;

                // The load report is sent on presentation, as this listener has no separate loaded
                // event.
                AdReportManager.getInstance().reportLoad(adId, "gdt");

                if (callback != null) {
                    callback.onPresent();
                }
            }

            @Override
            public void onADTick(long ms) {
                LogTool.debug("GDTSplashAd", "onADTick:" + ms);
                if (destroyed) {
                    return;
                }
                if (skipView != null) {
                    // Rounds to the nearest whole second: 4500 ms shows 5 and 4400 ms shows 4.
                    skipView.setText(String.format("跳过 %d", Math.round(ms / 1000f)));
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                LogTool.debug("GDTSplashAd", "onNoAD:");
                if (destroyed) {
                    return;
                }

                AdReportManager.getInstance().reportError(adId, "gdt", adError.getErrorCode());

                if (callback != null) {
                    callback.onError(GdtErrorMapper.mapErrorCode(adError.getErrorCode()), "gdt,code:" + adError.getErrorCode() + " ,msg:" + adError.getErrorMsg());
                }

                //请求失败后延迟通知关闭
                new Handler(activity.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed dismiss is dropped if destroy() ran during the 500 ms wait.
                        if (destroyed) {
                            return;
                        }

                        if (callback != null) {
                            callback.onDismiss();
                        }
                    }
                }, 500);
            }

            @Override
            public void onADClicked() {
                LogTool.debug("GDTSplashAd", "onADClicked:");
                if (destroyed) {
                    return;
                }

                // The last argument is true only for the first click since the ad was presented.
                AdReportManager.getInstance().reportClick(adId, "gdt", "1", "", !clicked);
                clicked = true;
                if (callback != null) {
                    callback.onClick();
                }
            }

            @Override
            public void onADDismissed() {
                LogTool.debug("GDTSplashAd", "onADDismissed:");
                if (destroyed) {
                    return;
                }

                if (callback != null) {
                    callback.onDismiss();
                }

            }

            @Override
            public void onADExposure() {
                LogTool.debug("GDTSplashAd", "onADExposure:");
                if (destroyed) {
                    return;
                }

                // Passes true only for the first exposure since the ad was presented.
                AdReportManager.getInstance().reportExposure(adId, "gdt", !exposed);
                exposed = true;

            }
        }, (int) splashAdParams.fetchDelay);

        if (adContainer == null || splashAd == null) {
            return;
        }
        // The layout is built only when not destroyed and all the views exist. Either way,
        // fetchAndShowIn still runs below.
        if (!destroyed && container != null && adContainer != null && contentView != null) {
            // Empties the container first so that it holds only the views added below.
            removeViews();
            if (container != null) {
                if (this.bottomView != null) {
                    // A full-width bottom view whose height is screen width × 0.3778 rounded: 1080
                    // px gives 408. It is pinned to the parent bottom.
                    RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (DisplayTool.getScreenWidth(this.container.getContext()) * 0.3778F + 0.5F));
                    bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    container.addView(this.bottomView, bottomParams);
                } else {
                    // Without a bottom view from the caller, one is built from the logo URL and
                    // title in the params, with the same size and placement.
                    TemplateViewData data = new TemplateViewData();
                    data.setLogoUrl(this.params.logoUrl);
                    data.setTitle(this.params.titleText);

                    this.bottomView = new TemplateViewBuilder(container.getContext(), data).build();

                    RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (DisplayTool.getScreenWidth(this.container.getContext()) * 0.3778F + 0.5F));
                    bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    container.addView(this.bottomView, bottomParams);

                }
                // Id 1 lets the ad container stay above the bottom view through the ABOVE rule.
                bottomView.setId(1);
            }

            RelativeLayout.LayoutParams aggParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            aggParam.addRule(RelativeLayout.ABOVE, 1);
            container.addView(adContainer, aggParam);

            if (skipView != null && container != null) {
                skipView.setVisibility(View.INVISIBLE);
                skipView.setGravity(Gravity.CENTER);
                skipView.setTextColor(Color.parseColor("#ffffff"));
                skipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
                ViewUtils.setBackground(skipView, DrawableTool.getAssetDrawable(container.getContext(), skipImageName));
                // A fixed 64 by 27 dp box pinned to the top right corner, 16 dp from the right
                // edge.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayTool.dpToPx(container.getContext(), 64.0F), DisplayTool.dpToPx(container.getContext(), 27.0F));
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // The top margin is 27 dp when the screen ratio equals one fixed value or is at
                // least a larger one, and 22 dp otherwise.
                params.topMargin = DisplayTool.dpToPx(container.getContext(), activity != null && (2.1111112F == DisplayTool.getScreenRatio(activity) || 2.1666667F <= DisplayTool.getScreenRatio(activity)) ? 27f : 22f);
                params.rightMargin = DisplayTool.dpToPx(container.getContext(), 16.0F);
                container.addView(skipView, params);
            }

            // Added to the content view last, so the whole splash is drawn over the content
            // already there.
            contentView.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        splashAd.fetchAndShowIn(adContainer);
    }

    /**
     * Empties the container and detaches it only while it is still a child of the content view, so
     * a second call finds nothing to remove.
     */
    private void removeViews() {
        if (container != null) {
            container.removeAllViews();
        }

        if (contentView != null && container != null && container.getParent() == contentView) {
            contentView.removeView(container);
        }
    }

    @Override
    public void destroy() {
        // The flag is set first, so pending listener events and the delayed dismiss return early.
        // Nulling container and contentView makes later removeViews calls do nothing.
        destroyed = true;
        removeViews();
        splashAd = null;
        container = null;
        contentView = null;
    }
}
