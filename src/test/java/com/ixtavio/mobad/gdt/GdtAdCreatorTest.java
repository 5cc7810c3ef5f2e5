/*
 * Drives the gdt AdCreator through each ad kind it makes under Robolectric, and checks the
 * listener events, report lines and views each one produces. Tests start from the creator that
 * initCreator sets up with a fixed app id and logo URL. Load callbacks show up only after an idle
 * call lets posted work run. As the successive assertions show, each events() call sees only what
 * happened since the previous call.
 */
package com.ixtavio.mobad.gdt;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtavio.mobad.AdJobTest;
import com.ixtavio.mobad.ad.AdCreator;
import com.ixtavio.mobad.ad.banner.BannerAdApi;
import com.ixtavio.mobad.ad.nativead.AdRequest;
import com.ixtavio.mobad.ad.nativead.AdSettings;
import com.ixtavio.mobad.ad.nativead.NativeAdApi;
import com.ixtavio.mobad.ad.nativead.NativeAdData;
import com.ixtavio.mobad.ad.nativead.NativeAdItem;
import com.ixtavio.mobad.ad.splash.SplashAdApi;
import com.ixtavio.mobad.ad.splash.SplashAdParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GdtAdCreatorTest extends AdJobTest {
    private AdCreator creator;

    @Before
    public void initCreator() {
        creator = new GdtAdCreator();
        creator.initSdk(activity, "1101152570", "app", "file:///logo.png", false);
    }

    @Test
    public void configCheckNeedsTheFileProviderAndKeepsItsFirstAnswer() {
        AdCreator.CheckResult missing = creator.checkSdkConfig(activity);
        assertFalse(missing.success);
        assertTrue(missing.message.contains("FileProvider"));
        declare(".fileprovider");
        // After declare, the same creator hands back the very same failed result object, so its
        // first answer is kept; only a new creator sees the declared provider and passes.
        assertSame(missing, creator.checkSdkConfig(activity));
        assertTrue(new GdtAdCreator().checkSdkConfig(activity).success);
    }

    @Test
    public void initKeepsTheFirstRealAppIdAndItsExtra() {
        AdCreator fresh = new GdtAdCreator();
        // An empty app id does not count as an init, so the next call with a real id takes effect.
        // The call after that is ignored, which is why the loaded logo comes out as first.png.
        fresh.initSdk(activity, "", "app", "file:///empty.png", false);
        fresh.initSdk(activity, "1101152570", "app", "file:///first.png", false);
        fresh.initSdk(activity, "1101152571", "app", "file:///second.png", false);
        fresh.createNativeAd(activity, "report", "slot", 0, 0, listener()).loadAd();
        idle(0);
        assertEquals("file:///first.png", ((List<NativeAdData>) last.get("onAdLoaded")[0]).get(0).getLogo().getUrl());
        // This creator makes no interstitial video ad and answers null for one.
        assertNull(fresh.createInterstitialVideoAd(activity, "report", "slot", listener()));
    }

    @Test
    public void bannerLoadsShowsCountsItsFirstEventsAndCloses() {
        BannerAdApi banner = creator.createBannerAd(activity, "banner", "slot", listener());
        show(banner.getView());
        banner.load();
        banner.load();
        idle(0);
        assertEquals(asList("onAdReady"), events());
        // Right after onAdReady the banner's container is still empty. The ad view appears only
        // once another 300 ms have passed, so adOf is called after idle(300).
        assertEquals(0, ((ViewGroup) banner.getView()).getChildCount());
        idle(300);
        adOf(banner.getView()).performClick();
        adOf(banner.getView()).performClick();
        banner.getView().findViewWithTag("close").performClick();
        assertEquals(asList("onAdShow", "onAdClick", "onAdClick", "onAdClose"), events());
        // Only the first exposure and the first click carry first:true, and the second click
        // reports first:false. This channel's clicks report actionCode 1 with an empty actionType.
        assertEquals(asList("load id:banner,channel:gdt", "exposure id:banner,channel:gdt,first:true",
                "click id:banner,channel:gdt,actionCode:1,actionType:,first:true",
                "click id:banner,channel:gdt,actionCode:1,actionType:,first:false"), reports());
        banner.destroy();
        // A load after destroy fails with 11001. An empty slot fails with 10001, the mapped form
        // of the SDK's 5004 that the template test below receives raw.
        banner.load();
        creator.createBannerAd(activity, "banner", "", listener()).load();
        idle(0);
        assertEquals(asList("onAdFailed(11001)", "onAdFailed(10001)"), events());
    }

    @Test
    public void interstitialShowsOnceAfterItsLoad() {
        checkInterstitial(creator.createInterstitialAd(activity, "inter", "slot", listener()));
    }

    @Test
    public void nativeAdHandsOverItsDataAndItsEvents() {
        creator.createNativeAd(activity, "native", "slot", 0, 0, listener()).loadAd();
        creator.createNativeAd(activity, "native", "", 0, 0, listener()).loadAd();
        idle(0);
        assertEquals(asList("onAdLoaded", "onAdFailed(10001)"), events());
        NativeAdData data = ((List<NativeAdData>) last.get("onAdLoaded")[0]).get(0);
        // Title, description and image URLs are built from the slot id, and the logo is the URL
        // passed to initSdk.
        assertEquals(asList("slot title", "slot desc", "https://ad.invalid/slot/icon.png",
                "https://ad.invalid/slot/img.png", "file:///logo.png", "点击查看"), asList(data.getTitle(),
                data.getDesc(), data.getIconMaterials().get(0).getUrl(), data.getImageMaterials().get(0).getUrl(),
                data.getLogo().getUrl(), data.getButtonText()));
        assertEquals(3, data.getPatternType());
        checkBoundEvents(data);
        // The click made by checkBoundEvents reports actionType 1, unlike the banner's empty
        // actionType.
        assertTrue(reports().contains("click id:native,channel:gdt,actionCode:1,actionType:1,first:true"));
    }

    @Test
    public void nativeTemplateRendersAtTheSettingsSizeAndHandsBackItsItem() {
        AdSettings settings = new AdSettings();
        settings.width = 320;
        settings.height = 200;
        NativeAdApi ad = creator.createNativeTempletAd(activity, settings, "template", "slot", listener());
        NativeAdItem item = loadAndRender(ad);
        // render passes back through onRenderSuccess the same item object that onAdLoaded listed,
        // and the settings' 320 by 200 reach its layout params unchanged.
        assertSame(item, last.get("onRenderSuccess")[0]);
        assertEquals(asList(320, 200), asList(item.getView().getLayoutParams().width,
                item.getView().getLayoutParams().height));
        show(item.getView());
        item.getView().performClick();
        item.getView().findViewWithTag("close").performClick();
        assertEquals(asList("onAdLoaded", "onRenderSuccess", "onAdExposed", "onAdClicked", "onAdClosed"), events());
        // Exposure comes from show, and click and close come from the two performClick calls; each
        // of these callbacks carries the same item.
        for (String event : asList("onAdExposed", "onAdClicked", "onAdClosed")) {
            assertSame(item, last.get(event)[0]);
        }
        creator.createNativeTempletAd(activity, settings, "template", "", listener()).load(new AdRequest());
        idle(0);
        ad.destroy();
        ad.load(new AdRequest());
        // An empty slot reports the SDK's raw 5004 here, not the mapped 10001 that the other kinds
        // report, and a load after destroy reports 11001.
        assertEquals(asList("onAdError(5004)", "onAdError(11001)"), events());
    }

    @Test
    public void nativeTemplateOfNoSizeOrNoSettingsTakesTheFullWidthAndItsContentsHeight() {
        for (AdSettings settings : asList(new AdSettings(), null)) {
            NativeAdItem item = loadAndRender(creator.createNativeTempletAd(activity, settings, "template", "slot",
                    listener()));
            // With no size set, or with no settings at all, width is MATCH_PARENT (-1) and height
            // is WRAP_CONTENT (-2).
            assertEquals(asList(-1, -2), asList(item.getView().getLayoutParams().width,
                    item.getView().getLayoutParams().height));
        }
    }

    private NativeAdItem loadAndRender(NativeAdApi ad) {
        // Each idle(0) lets the posted load callback, and later the render callback, reach the
        // listener before the item is read or returned.
        ad.load(new AdRequest());
        idle(0);
        NativeAdItem item = ((List<NativeAdItem>) last.get("onAdLoaded")[0]).get(0);
        item.render();
        idle(0);
        return item;
    }

    @Test
    public void rewardVideoRewardsAtTheEndAndShowsOncePerLoad() {
        checkRewardVideo(creator.createRewardVideoAd(activity, "reward", "slot", listener()));
    }

    @Test
    public void splashLaysOutTicksAndDismisses() {
        SplashAdParams params = new SplashAdParams();
        params.titleText = "Example";
        SplashAdApi splash = creator.createSplashAd(activity, "splash", "slot", false, params, listener());
        idle(0);
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup layout = (ViewGroup) content.getChildAt(0);
        TextView title = (TextView) ((ViewGroup) layout.getChildAt(0)).getChildAt(0);
        TextView skip = (TextView) layout.getChildAt(2);
        // The layout holds the title inside its first child, the ad view inside its second and the
        // skip text as its third child, which counts down from 5.
        assertEquals(asList("Example", "跳过 5", View.VISIBLE), asList(title.getText().toString(),
                skip.getText().toString(), skip.getVisibility()));
        assertNotNull(skip.getBackground());
        idle(1000);
        assertEquals("跳过 4", skip.getText().toString());
        ((ViewGroup) layout.getChildAt(1)).getChildAt(0).performClick();
        // A click on the ad view gives onClick, and the skip text dismisses at once, before the
        // countdown ends.
        skip.performClick();
        assertEquals(asList("onPresent", "onClick", "onDismiss"), events());
        splash.destroy();
        assertEquals(0, content.getChildCount());

        params.bottomView = new ImageView(activity);
        creator.createSplashAd(activity, "splash", "", false, params, listener());
        // The bottom view is placed as the layout's first child as soon as createSplashAd returns,
        // before any idle.
        assertSame(params.bottomView, ((ViewGroup) content.getChildAt(0)).getChildAt(0));
        idle(0);
        assertEquals(asList("onError(10001)"), events());
        idle(500);
        // A failed load reports onError(10001) first, and the splash then dismisses on its own
        // once another 500 ms have passed.
        assertEquals(asList("onDismiss"), events());
    }
}
