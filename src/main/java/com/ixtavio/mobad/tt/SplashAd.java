/*
 * Loads one splash ad as soon as it is constructed and, unless fetchAdOnly is set, shows it in a
 * layout added over the activity's content view. The constructor builds the views, calls addViews
 * when the ad is to be shown, and sends the request. The SDK's load callback resets the exposure
 * and click flags, reports the load and calls showAd, which attaches the SDK view, reveals the
 * skip button and starts the countdown. dismiss is reached by the skip button, the timer's end, or
 * 500 ms after a failed request, and calls onDismiss at most once. destroy silences all callbacks
 * and removes the layout.
 */
package com.ixtavio.mobad.tt;

import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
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

/**
 * Shows a splash ad in the same layout as GdtSplashAd: the bottom brand area, the ad above it and
 * the skip button at the top right. The SDK's splash view has no countdown here, so this class
 * counts SHOW_MS down on the skip button and dismisses at 0 or on a skip. With fetchAdOnly the ad
 * is only fetched: no layout is built and nothing is shown.
 */
public final class SplashAd implements SplashAdApi {
    /**
     * With a 1000 ms interval, the skip button reads 5, 4, 3, 2 and 1 in turn before onFinish
     * dismisses. Math.round turns a tick at 4998 ms into 5.
     */
    static final long SHOW_MS = 5000;

    private Activity activity;
    private ViewGroup container;
    private TextView skipView;
    private ViewGroup adContainer;
    private String reportId;
    /**
     * destroyed silences every SDK callback and dismiss; dismissed makes dismiss run only once.
     */
    private volatile boolean destroyed = false;
    private volatile boolean dismissed = false;
    private View bottomView;
    /**
     * The asset drawable set as the skip button's background in addViews.
     */
    private final String skipImageName = "opos_module_biz_ui_splash_skip_bn_img.png";
    /**
     * Reset on each successful load. They only decide whether an exposure or click report is
     * flagged as the first.
     */
    private volatile boolean exposed = false;
    private volatile boolean clicked = false;
    private ViewGroup contentView;
    private SplashAdParams params;
    private SplashCallback callback;
    private CountDownTimer countDownTimer;

    public SplashAd(final Activity activity, String reportId, String codeId, final boolean fetchAdOnly,
            SplashAdParams params, TTAdNative adNative, SplashCallback listener) {
        this.activity = activity;
        // The content frame is looked up once, so addViews and destroy attach and remove the
        // layout on the same parent.
        this.contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        this.reportId = reportId;
        // These views exist even with fetchAdOnly; only addViews puts them on screen.
        this.container = new RelativeLayout(activity);
        this.adContainer = new FrameLayout(activity);
        this.skipView = new TextView(activity);
        this.params = params;
        this.bottomView = params.bottomView;
        this.callback = listener;
        if (!fetchAdOnly) {
            addViews();
        }

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        // fetchDelay is cast to int and passed to loadSplashAd as its third argument. The request
        // starts here, so constructing a SplashAd is what loads it.
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                LogTool.debug("TTSplashAd", "onError:" + code);
                // After destroy, nothing is reported and no dismiss is scheduled.
                if (destroyed) {
                    return;
                }
                AdReportManager.getInstance().reportError(SplashAd.this.reportId, "pangolin", code);
                if (callback != null) {
                    callback.onError(ErrorMapper.toErrorCode(code), "tt, error:" + code + ",msg:" + message);
                }
                // As GDT's, a failed request is dismissed 500 ms later.
                new Handler(activity.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // dismiss checks destroyed and dismissed again, so a destroy within those
                        // 500 ms means no onDismiss is called.
                        dismiss();
                    }
                }, 500);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                LogTool.debug("TTSplashAd", "onSplashAdLoad");
                if (destroyed) {
                    return;
                }
                // The flags are cleared before anything is reported, so this ad's first exposure
                // and first click are each flagged as first.
                clicked = false;
                exposed = false;
                AdReportManager.getInstance().reportLoad(SplashAd.this.reportId, "pangolin");
                // With fetchAdOnly, the load is reported, but the caller gets no callback and no
                // view is touched.
                if (fetchAdOnly) {
                    return;
                }
                showAd(ad);
            }
        }, (int) params.fetchDelay);
    }

    private void showAd(TTSplashAd ad) {
        // The interaction listener is set before the SDK view is added, so events from the view
        // have a receiver as soon as it is placed.
        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                LogTool.debug("TTSplashAd", "onAdClicked");
                if (destroyed) {
                    return;
                }
                // Here the click's own interaction type is mapped; type 5 gives action code "3"
                // and type "5". Only the first click is flagged as first.
                AdReportManager.getInstance().reportClick(reportId, "pangolin", InteractionMapper.toActionCode(type),
                        InteractionMapper.toActionType(type), !clicked);
                clicked = true;
                if (callback != null) {
                    callback.onClick();
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                LogTool.debug("TTSplashAd", "onAdShow");
                if (destroyed) {
                    return;
                }
                // The exposure is only reported here; the caller learns of the show through
                // onPresent below.
                AdReportManager.getInstance().reportExposure(reportId, "pangolin", !exposed);
                exposed = true;
            }
        });
        adContainer.addView(ad.getSplashView());
        // The skip button stays invisible from addViews until an ad is shown, so a failed request
        // never reveals it.
        skipView.setVisibility(View.VISIBLE);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The timer starts as soon as the view is added, so the ad stays up for SHOW_MS unless it
        // is skipped, whenever the SDK reports its exposure.
        countDownTimer = new CountDownTimer(SHOW_MS, 1000) {
            @Override
            public void onTick(long ms) {
                // The remaining time is rounded to whole seconds, as GDT's ticks are.
                skipView.setText(String.format("跳过 %d", Math.round(ms / 1000f)));
            }

            @Override
            public void onFinish() {
                dismiss();
            }
        }.start();
        if (callback != null) {
            // onPresent follows the start of the countdown and does not wait for the exposure
            // callback.
            callback.onPresent();
        }
    }

    /**
     * The layout of GdtSplashAd: the bottom view, screen width × 0.3778 tall, pinned to the bottom
     * (id 1); the ad container above it; the skip button at the top right.
     */
    private void addViews() {
        // When params supplies no bottom view, one is built from the params' logo URL and title
        // text.
        if (bottomView == null) {
            TemplateViewData data = new TemplateViewData();
            data.setLogoUrl(params.logoUrl);
            data.setTitle(params.titleText);
            bottomView = new TemplateViewBuilder(activity, data).build();
        }
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) (DisplayTool.getScreenWidth(activity) * 0.3778F + 0.5F));
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The ad container's ABOVE rule below refers to this id 1, so the two must match.
        bottomView.setId(1);
        container.addView(bottomView, bottomParams);

        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        adParams.addRule(RelativeLayout.ABOVE, 1);
        container.addView(adContainer, adParams);

        skipView.setVisibility(View.INVISIBLE);
        skipView.setGravity(Gravity.CENTER);
        skipView.setTextColor(Color.WHITE);
        skipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
        ViewUtils.setBackground(skipView, DrawableTool.getAssetDrawable(activity, skipImageName));
        RelativeLayout.LayoutParams skipParams = new RelativeLayout.LayoutParams(DisplayTool.dpToPx(activity, 64.0F),
                DisplayTool.dpToPx(activity, 27.0F));
        skipParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        skipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        float ratio = DisplayTool.getScreenRatio(activity);
        // The top margin is 27 dp when the ratio is exactly 2.1111112 or at least 2.1666667, and
        // 22 dp otherwise. A ratio of 2.0 gives 22 dp; 2.2 gives 27 dp.
        skipParams.topMargin = DisplayTool.dpToPx(activity, 2.1111112F == ratio || 2.1666667F <= ratio ? 27f : 22f);
        skipParams.rightMargin = DisplayTool.dpToPx(activity, 16.0F);
        container.addView(skipView, skipParams);

        // The layout fills the whole content frame and sits on top of whatever is already in it.
        contentView.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void dismiss() {
        // Also returns after destroy, so a destroyed splash never calls onDismiss.
        if (destroyed || dismissed) {
            return;
        }
        dismissed = true;
        if (countDownTimer != null) {
            // Cancelling stops further ticks when the skip button ends the ad early.
            countDownTimer.cancel();
        }
        if (callback != null) {
            // dismiss leaves the views in place; only destroy removes them.
            callback.onDismiss();
        }
    }

    @Override
    public void destroy() {
        // The flag is set first, so any callback or delayed dismiss after this point returns
        // early.
        destroyed = true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (container != null) {
            container.removeAllViews();
        }
        // The parent check covers fetchAdOnly, whose layout was never added to the content frame.
        if (contentView != null && container != null && container.getParent() == contentView) {
            contentView.removeView(container);
        }
        // With both fields null, a second destroy skips the view removal through the null checks.
        container = null;
        contentView = null;
    }
}
