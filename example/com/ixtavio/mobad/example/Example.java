/*
 * Drives both ad adapters end to end under Robolectric and prints what happens, as a runnable
 * JUnit test. run() filters the shadow log, writes a logo file, checks and inits the GDT and TT
 * creators, and then hands each creator to one helper per ad kind. Each helper creates its ad with
 * a listener from on() and drives loads, clicks and time steps. on() prints every callback and
 * stores its arguments in last under the method name, which the native and template jobs read
 * back. Job headers start with "== ", listener events are indented two spaces, and printed values
 * and filtered log lines four.
 */
package com.ixtavio.mobad.example;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtavio.mobad.AdJobTest;
import com.ixtavio.mobad.ad.AdCreator;
import com.ixtavio.mobad.ad.AdShowConfig;
import com.ixtavio.mobad.ad.banner.BannerAdApi;
import com.ixtavio.mobad.ad.banner.BannerAdListener;
import com.ixtavio.mobad.ad.interstitial.InterstitialAdApi;
import com.ixtavio.mobad.ad.interstitial.InterstitialVideoAdApi;
import com.ixtavio.mobad.ad.interstitial.InterstitialVideoAdListener;
import com.ixtavio.mobad.ad.nativead.AdContainer;
import com.ixtavio.mobad.ad.nativead.AdErrorInfo;
import com.ixtavio.mobad.ad.nativead.AdLoadListener;
import com.ixtavio.mobad.ad.nativead.AdMaterial;
import com.ixtavio.mobad.ad.nativead.AdRequest;
import com.ixtavio.mobad.ad.nativead.AdSettings;
import com.ixtavio.mobad.ad.nativead.NativeAd;
import com.ixtavio.mobad.ad.nativead.NativeAdApi;
import com.ixtavio.mobad.ad.nativead.NativeAdData;
import com.ixtavio.mobad.ad.nativead.NativeAdEventListener;
import com.ixtavio.mobad.ad.nativead.NativeAdItem;
import com.ixtavio.mobad.ad.nativead.NativeAdListener;
import com.ixtavio.mobad.ad.reward.RewardVideoApi;
import com.ixtavio.mobad.ad.reward.RewardVideoCallback;
import com.ixtavio.mobad.ad.splash.SplashAdApi;
import com.ixtavio.mobad.ad.splash.SplashAdParams;
import com.ixtavio.mobad.ad.splash.SplashCallback;
import com.ixtavio.mobad.gdt.GdtAdCreator;
import com.ixtavio.mobad.tt.TTAdCreator;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's part, under Robolectric on the stand-in SDKs: declares the providers, checks and inits
 * both creators, then runs every ad of both adapters, printing each
 * listener event and each report line. It shares the tests' activity, clock and view lookups.
 */
@RunWith(RobolectricTestRunner.class)
public class Example extends AdJobTest {

    /**
     * Lets the test be started as a plain program: each failure's stack trace is printed, and the
     * exit status is 0 on success and 1 otherwise.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Example.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.out.println(result.wasSuccessful() ? "example done" : "example FAILED");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Only println lines carrying the AdReportManager tag or the text "AdCreator:" are echoed,
        // indented four spaces, so other log output stays out of the printout.
        ShadowLog.stream = new PrintStream(System.out) {
            @Override
            public void println(String line) {
                if (line.contains("/AdReportManager") || line.contains("AdCreator:")) {
                    super.println("    log " + line);
                }
            }
        };
        // A 48x48 PNG in the activity's files directory; its file URI becomes the logo URL for
        // every initSdk call and for the splash params.
        File logo = new File(activity.getFilesDir(), "logo.png");
        try (FileOutputStream out = new FileOutputStream(logo)) {
            Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String logoUrl = Uri.fromFile(logo).toString();

        job("GDT config check, before and after the FileProvider is declared");
        AdCreator gdt = new GdtAdCreator();
        check(gdt);
        declare(".fileprovider");
        check(gdt);
        // Replaces gdt with a new creator and checks that one; every later GDT job uses this new
        // creator.
        check(gdt = new GdtAdCreator());
        job("GDT init: an empty id, a real one, a second one");
        // An empty id comes first, then two different ids, so the printout shows initSdk's answer
        // to a blank id and to a repeated init.
        gdt.initSdk(activity, "", "Example", logoUrl, false);
        gdt.initSdk(activity, "1101152570", "Example", logoUrl, false);
        gdt.initSdk(activity, "1101152571", "Example", logoUrl, false);
        // Prints the returned object itself; AdCreator's factories answer null when they cannot
        // make the ad, and that prints as null.
        print("createInterstitialVideoAd: " + gdt.createInterstitialVideoAd(activity, "gdt-video", "1", on("GDT")));

        job("TT config check, with TTMultiProvider only, then both");
        AdCreator tt = new TTAdCreator();
        declare(".TTMultiProvider");
        check(tt);
        declare(".TTFileProvider");
        check(tt);
        check(tt = new TTAdCreator());
        job("TT init");
        // Called before any TT initSdk, so the printed result is the factory's answer on an
        // uninitialised creator.
        print("createBannerAd before initSdk: " + tt.createBannerAd(activity, "tt-banner", "1", on("TT")));
        tt.initSdk(activity, "5001121", "Example", logoUrl, false);
        tt.initSdk(activity, "5001122", "Example", logoUrl, false);
        // A new AdSettings has width and height 0, which AdSettings documents as letting the SDK
        // choose the size.
        print("createNativeTempletAd: " + tt.createNativeTempletAd(activity, new AdSettings(), "tt-t", "1", on("TT")));

        banner("GDT", gdt);
        banner("TT", tt);
        interstitial("GDT", gdt);
        interstitial("TT", tt);
        job("TT interstitial video");
        // Load, show, click the dialog's "bar", let 16000 ms pass, show the same ad again, then
        // close it by its "close" view.
        InterstitialVideoAdApi video = tt.createInterstitialVideoAd(activity, "tt-video", "945000003", on("TT"));
        video.load();
        idle(0);
        video.show();
        idle(0);
        dialog().findViewWithTag("bar").performClick();
        idle(16000);
        video.show();
        dialog().findViewWithTag("close").performClick();
        idle(0);
        nativeAd("GDT", gdt);
        nativeAd("TT", tt);
        print("createNativeAd of size 0: " + tt.createNativeAd(activity, "tt-native", "1", 0, 320, on("TT")));
        template(gdt);
        reward("GDT", gdt);
        reward("TT", tt);
        // bottomView stays null, so each splash builds its bottom area from this logo file and the
        // title "Example".
        SplashAdParams params = new SplashAdParams();
        params.fetchDelay = 3000;
        params.logoUrl = logoUrl;
        params.titleText = "Example";
        splash("GDT", gdt, params);
        splash("TT", tt, params);
    }

    private void banner(String adapter, AdCreator creator) {
        job(adapter + " banner: two loads at once make one request; show, click, close; empty slot; destroy");
        BannerAdApi banner = creator.createBannerAd(activity, adapter + "-banner", "1019", on(adapter));
        // Attached before loading, since the banner appears inside getView() once loaded; (-1, -2)
        // is MATCH_PARENT wide by WRAP_CONTENT high.
        activity.addContentView(banner.getView(), new ViewGroup.LayoutParams(-1, -2));
        // Two loads back to back with nothing run in between; the report lines show whether the
        // second started a request of its own.
        banner.load();
        banner.load();
        idle(300);
        adOf(banner.getView()).performClick();
        banner.getView().findViewWithTag("close").performClick();
        // A second banner with an empty posId, loaded but never attached or kept, so only its
        // listener events show the empty-slot answer.
        creator.createBannerAd(activity, adapter + "-banner", "", on(adapter)).load();
        idle(0);
        banner.destroy();
        banner.load();
    }

    private void interstitial(String adapter, AdCreator creator) {
        job(adapter + " interstitial: show before load, load, show, click, show again, close");
        InterstitialAdApi ad = creator.createInterstitialAd(activity, adapter + "-inter", "1020", on(adapter));
        // show comes before any load, so the first printed event answers showing an unloaded
        // interstitial.
        ad.show();
        ad.load();
        idle(0);
        ad.show();
        idle(0);
        adOf(dialog()).performClick();
        ad.show();
        dialog().findViewWithTag("close").performClick();
        idle(0);
        ad.destroy();
    }

    private void nativeAd(String adapter, AdCreator creator) {
        job(adapter + " native: load, bind, exposure, click; empty slot");
        NativeAd ad = creator.createNativeAd(activity, adapter + "-native", "1021", 640, 320, on(adapter));
        ad.loadAd();
        idle(0);
        // last holds the newest arguments per method name from any listener, so this reads the
        // first NativeAdData of the latest onAdLoaded.
        NativeAdData data = (NativeAdData) ((List<?>) last.get("onAdLoaded")[0]).get(0);
        print("title=" + data.getTitle() + " desc=" + data.getDesc() + " icon=" + urls(data.getIconMaterials())
                + " images=" + urls(data.getImageMaterials()) + " pattern=" + data.getPatternType()
                + " logo=" + data.getLogo().getUrl() + " source=" + data.getSourceName()
                + " button=" + data.getButtonText());
        // The TextView is the only click view; after the container is attached, the idle gives it
        // the chance to report exposure.
        AdContainer container = new AdContainer(activity);
        TextView button = new TextView(activity);
        container.addView(button);
        data.setEventListener(on(adapter + " data"));
        data.bindAdToView(activity, container, Collections.singletonList(button));
        activity.addContentView(container, new ViewGroup.LayoutParams(-1, -2));
        idle(0);
        button.performClick();
        creator.createNativeAd(activity, adapter + "-native", "", 640, 320, on(adapter)).loadAd();
        idle(0);
    }

    private void template(AdCreator gdt) {
        job("GDT native template of 320x200 dp: load, render, exposure, click, close; empty slot; destroy");
        // The settings are in dp, while the size printed after render is in pixels, so the two
        // differ by the screen density.
        AdSettings settings = new AdSettings();
        settings.width = 320;
        settings.height = 200;
        NativeAdApi ad = gdt.createNativeTempletAd(activity, settings, "GDT-template", "1022", on("GDT"));
        ad.load(new AdRequest());
        idle(0);
        NativeAdItem item = (NativeAdItem) ((List<?>) last.get("onAdLoaded")[0]).get(0);
        // Tagged so that describe prints this item as "item first" in its later events.
        item.setTag("first");
        item.render();
        idle(0);
        ViewGroup.LayoutParams size = item.getView().getLayoutParams();
        print("rendered at " + size.width + "x" + size.height + " px");
        activity.addContentView(item.getView(), size);
        idle(0);
        item.getView().performClick();
        item.getView().findViewWithTag("close").performClick();
        gdt.createNativeTempletAd(activity, settings, "GDT-template", "", on("GDT")).load(new AdRequest());
        idle(0);
        ad.destroy();
        ad.load(new AdRequest());
    }

    private void reward(String adapter, AdCreator creator) {
        job(adapter + " reward video: show before load; load, show, click, to the end; show again; "
                + "closed before the end; expired");
        RewardVideoApi ad = creator.createRewardVideoAd(activity, adapter + "-reward", "1023", on(adapter));
        ad.show(false);
        ad.load(new AdShowConfig());
        idle(0);
        ad.show(false);
        idle(0);
        // The second show follows 16000 ms after the click on "bar"; the reload below is closed
        // after only 1000 ms.
        dialog().findViewWithTag("bar").performClick();
        idle(16000);
        ad.show(false);
        dialog().findViewWithTag("close").performClick();
        ad.load(new AdShowConfig());
        idle(0);
        ad.show(false);
        idle(1000);
        dialog().findViewWithTag("close").performClick();
        ad.load(new AdShowConfig());
        // 31 * 60 * 1000 = 1,860,000 ms, thirty-one minutes between load and show: the job's
        // "expired" case.
        idle(31 * 60 * 1000);
        ad.show(false);
        ad.destroy();
    }

    private void splash(String adapter, AdCreator creator, SplashAdParams params) {
        job(adapter + " splash: layout, ticks, click, " + (adapter.equals("GDT") ? "skip" : "end") + "; empty slot");
        SplashAdApi splash = creator.createSplashAd(activity, adapter + "-splash", "1024", false, params, on(adapter));
        idle(0);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The splash layout is the content view's last child: child 0 is the bottom area, child 1
        // holds the ad view and child 2 is the skip TextView.
        ViewGroup layout = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        ViewGroup bottom = (ViewGroup) layout.getChildAt(0);
        TextView skip = (TextView) layout.getChildAt(2);
        // With logoUrl set, the bottom area holds the logo ImageView and then the title; "missing"
        // means no drawable came from the logo file.
        print("bottom: logo " + (((ImageView) bottom.getChildAt(0)).getDrawable() != null ? "shown" : "missing")
                + ", title " + ((TextView) bottom.getChildAt(1)).getText() + "; skip: " + skip.getText()
                + " on " + (skip.getBackground() != null ? "its image" : "nothing"));
        idle(1000);
        print("skip: " + skip.getText());
        ((ViewGroup) layout.getChildAt(1)).getChildAt(0).performClick();
        // GDT ends by a click on skip, while TT waits 5000 ms for the splash to end on its own.
        if (adapter.equals("GDT")) {
            skip.performClick();
        } else {
            idle(5000);
        }
        splash.destroy();
        splash = creator.createSplashAd(activity, adapter + "-splash", "", false, params, on(adapter));
        idle(500);
        splash.destroy();
    }

    private void job(String title) {
        System.out.println("== " + title);
    }

    /**
     * Printed values are indented four spaces, so they stand apart from the two-space listener
     * events.
     */
    private void print(String line) {
        System.out.println("    " + line);
    }

    private void check(AdCreator creator) {
        AdCreator.CheckResult result = creator.checkSdkConfig(activity);
        print("checkSdkConfig: " + result.success + " " + result.message);
    }

    private static List<String> urls(List<AdMaterial> materials) {
        List<String> urls = new ArrayList<>();
        for (AdMaterial material : materials) {
            urls.add(material.getUrl());
        }
        return urls;
    }

    /**
     * A listener of every kind that prints each event with its values and keeps the latest.
     */
    @SuppressWarnings("unchecked")
    private <T> T on(final String adapter) {
        // One proxy implements all seven listener interfaces, and the unchecked cast lets each
        // factory take it as whatever listener type it expects; every call prints and returns
        // null, as the void listener methods need.
        return (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {BannerAdListener.class,
                InterstitialVideoAdListener.class, NativeAdListener.class, NativeAdEventListener.class,
                AdLoadListener.class, RewardVideoCallback.class, SplashCallback.class}, (proxy, method, args) -> {
                    List<String> values = new ArrayList<>();
                    // Proxy passes null for a method without arguments, so that case is treated as
                    // an empty array.
                    for (Object arg : args == null ? new Object[0] : args) {
                        values.add(describe(arg));
                    }
                    System.out.println("  " + adapter + " " + method.getName() + "(" + String.join(", ", values) + ")");
                    // Keyed only by method name, so a later call of the same name from any
                    // listener replaces the entry.
                    last.put(method.getName(), args);
                    return null;
                });
    }

    /**
     * Items print by tag, data by title and errors as code and message; lists recurse through
     * describe, arrays use Arrays.toString, and anything else, null included, goes through
     * String.valueOf.
     */
    private static String describe(Object value) {
        if (value instanceof NativeAdItem) {
            return "item " + ((NativeAdItem) value).getTag();
        } else if (value instanceof NativeAdData) {
            return "data " + ((NativeAdData) value).getTitle();
        } else if (value instanceof AdErrorInfo) {
            return ((AdErrorInfo) value).code + " " + ((AdErrorInfo) value).msg;
        } else if (value instanceof List) {
            List<String> items = new ArrayList<>();
            for (Object item : (List<?>) value) {
                items.add(describe(item));
            }
            return items.toString();
        } else if (value instanceof Object[]) {
            return java.util.Arrays.toString((Object[]) value);
        }
        return String.valueOf(value);
    }
}
