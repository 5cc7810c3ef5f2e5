package com.ixtavio.mobad;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ixtavio.mobad.ad.AdShowConfig;
import com.ixtavio.mobad.ad.banner.BannerAdListener;
import com.ixtavio.mobad.ad.interstitial.InterstitialAdApi;
import com.ixtavio.mobad.ad.interstitial.InterstitialVideoAdListener;
import com.ixtavio.mobad.ad.nativead.AdContainer;
import com.ixtavio.mobad.ad.nativead.AdErrorInfo;
import com.ixtavio.mobad.ad.nativead.AdLoadListener;
import com.ixtavio.mobad.ad.nativead.NativeAdData;
import com.ixtavio.mobad.ad.nativead.NativeAdEventListener;
import com.ixtavio.mobad.ad.nativead.NativeAdListener;
import com.ixtavio.mobad.ad.reward.RewardVideoApi;
import com.ixtavio.mobad.ad.reward.RewardVideoCallback;
import com.ixtavio.mobad.ad.splash.SplashCallback;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the jobs' tests share: the app's activity, a listener of every kind that records its events
 * ("onAdFailed(10001)": the name, and a code when the event has one), the report lines, and the
 * main looper's clock.
 */
public abstract class AdJobTest {
    protected Activity activity;
    protected final List<String> events = new ArrayList<>();
    protected final Map<String, Object[]> last = new HashMap<>();

    @Before
    public void startActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @SuppressWarnings("unchecked")
    protected <T> T listener() {
        // One proxy serves every listener kind, so a test can hand it to any adapter. Each call is
        // recorded and returns null, which fits their void methods.
        return (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {BannerAdListener.class,
                InterstitialVideoAdListener.class, NativeAdListener.class, NativeAdEventListener.class,
                AdLoadListener.class, RewardVideoCallback.class, SplashCallback.class}, (proxy, method, args) -> {
                    Object first = args == null ? null : args[0];
                    // An Integer first argument, or an AdErrorInfo's code, becomes the suffix, as
                    // in "onError(10007)"; other calls record the bare name.
                    String code = first instanceof Integer ? "(" + first + ")"
                            : first instanceof AdErrorInfo ? "(" + ((AdErrorInfo) first).code + ")" : "";
                    events.add(method.getName() + code);
                    // Keeps the arguments of the latest call of each name, for tests that need
                    // more than the code.
                    last.put(method.getName(), args);
                    return null;
                });
    }

    /**
     * The events since the last call.
     */
    protected List<String> events() {
        List<String> taken = new ArrayList<>(events);
        events.clear();
        return taken;
    }

    protected List<String> reports() {
        List<String> reports = new ArrayList<>();
        // The report lines are what the report manager logs under its tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdReportManager")) {
            reports.add(item.msg);
        }
        return reports;
    }

    protected void declare(String authoritySuffix) {
        ProviderInfo info = new ProviderInfo();
        // Registers a provider whose authority is the package name plus the suffix, as a manifest
        // entry would.
        info.authority = activity.getPackageName() + authoritySuffix;
        info.name = "Provider" + authoritySuffix;
        info.packageName = activity.getPackageName();
        shadowOf(activity.getPackageManager()).addOrUpdateProvider(info);
    }

    /**
     * Lets ms pass on the main looper's clock, in steps, so that work each step posts runs too.
     */
    protected void idle(long ms) {
        // Runs what is due now first, so idle(0) runs posted work without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
        // Time passes in 100 ms steps, rounded up: idle(250) lets 300 ms pass.
        for (long passed = 0; passed < ms; passed += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    protected void show(View view) {
        activity.addContentView(view, new ViewGroup.LayoutParams(-1, -2));
        // Runs the work posted by adding the view, so attach-time events arrive before the caller
        // goes on.
        idle(0);
    }

    protected static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * The stand-in ad view inside root: the parent of its close control.
     */
    protected static View adOf(View root) {
        return (View) root.findViewWithTag("close").getParent();
    }

    /**
     * Runs an interstitial of either adapter: a show before a load and one while it is
     * pending, a load, a show and a click, a second show, the close, a show after destroy.
     */
    protected void checkInterstitial(InterstitialAdApi ad) {
        ad.show();
        ad.load();
        // While the load is pending, show() fails just as it does before any load.
        ad.show();
        idle(0);
        // The idle(0) above lets the load finish, so this is the show that succeeds.
        ad.show();
        idle(0);
        adOf(dialog()).performClick();
        ad.show();
        dialog().findViewWithTag("close").performClick();
        idle(0);
        ad.destroy();
        ad.show();
        assertEquals(asList("onAdFailed(10006)", "onAdFailed(10006)", "onAdReady", "onAdShow", "onAdClick",
                "onAdFailed(10008)", "onAdClose", "onAdFailed(11001)"), events());
    }

    /**
     * Runs a reward video of either adapter: a show before a load and one while it is
     * pending; a load, a show, a click and the video to its end, a second show, the close; a show
     * closed before the end; a show of an expired ad; a load after destroy. It is ready only while
     * a loaded ad waits to be shown.
     */
    protected void checkRewardVideo(RewardVideoApi ad) {
        ad.show(false);
        ad.load(new AdShowConfig());
        ad.show(false);
        assertFalse(ad.isReady());
        idle(0);
        assertTrue(ad.isReady());
        ad.show(false);
        idle(0);
        assertFalse(ad.isReady());
        dialog().findViewWithTag("bar").performClick();
        // 16 s lets the video play to its end, which brings the completion and the reward.
        idle(16000);
        ad.show(false);
        dialog().findViewWithTag("close").performClick();
        idle(0);
        assertEquals(asList("onError(10007)", "onError(10007)", "onLoad", "onExpose", "onClick(0)",
                "onVideoComplete", "onReward", "onError(10008)", "onClose(0)"), events());
        ad.load(new AdShowConfig());
        idle(0);
        ad.show(false);
        // Closed after one second, before the video ends, so there is no completion and no reward.
        idle(1000);
        dialog().findViewWithTag("close").performClick();
        idle(0);
        ad.load(new AdShowConfig());
        // Thirty minutes on the clock outlives the ad, so the next show answers 10404.
        idle(30 * 60 * 1000);
        ad.show(false);
        ad.destroy();
        ad.load(new AdShowConfig());
        assertEquals(asList("onLoad", "onExpose", "onClose(0)", "onLoad", "onError(10404)", "onError(11001)"),
                events());
    }

    /**
     * Binds native ad data of either adapter to a container with one click view: its
     * exposure and a click reach the event listener.
     */
    protected void checkBoundEvents(NativeAdData data) {
        AdContainer container = new AdContainer(activity);
        View button = new View(activity);
        container.addView(button);
        data.setEventListener(listener());
        data.bindAdToView(activity, container, Collections.singletonList(button));
        show(container);
        // Showing the container is what brings the exposure, before the click.
        button.performClick();
        assertEquals(asList("onAdExposed", "onAdClicked"), events());
    }
}
