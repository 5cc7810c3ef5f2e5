package com.ixtavio.mobad.tt;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtavio.mobad.AdJobTest;
import com.ixtavio.mobad.ad.AdCreator;
import com.ixtavio.mobad.ad.banner.BannerAdApi;
import com.ixtavio.mobad.ad.interstitial.InterstitialVideoAdApi;
import com.ixtavio.mobad.ad.nativead.AdSettings;
import com.ixtavio.mobad.ad.nativead.NativeAdData;
import com.ixtavio.mobad.ad.splash.SplashAdApi;
import com.ixtavio.mobad.ad.splash.SplashAdParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TTAdCreatorTest extends AdJobTest {
    private AdCreator creator;

    @Before
    public void initCreator() {
        creator = new TTAdCreator();
        creator.initSdk(activity, "5001121", "app", "file:///logo.png", false);
    }

    @Test
    public void configCheckNamesTheFirstMissingProviderAndKeepsItsFirstAnswer() {
        AdCreator.CheckResult none = creator.checkSdkConfig(activity);
        assertFalse(none.success);
        assertTrue(none.message.endsWith("TTMultiProvider"));
        declare(".TTMultiProvider");
        assertSame(none, creator.checkSdkConfig(activity));
        // The cached first answer survives declaring TTMultiProvider on the same creator. A new
        // creator moves on and names TTFileProvider, the next one missing, and once both are
        // declared the check passes.
        assertTrue(new TTAdCreator().checkSdkConfig(activity).message.endsWith("TTFileProvider"));
        declare(".TTFileProvider");
        assertTrue(new TTAdCreator().checkSdkConfig(activity).success);
    }

    @Test
    public void factoriesAnswerNullBeforeInit() {
        AdCreator fresh = new TTAdCreator();
        assertNull(fresh.createBannerAd(activity, "banner", "code", listener()));
        assertNull(fresh.createSplashAd(activity, "splash", "code", false, new SplashAdParams(), listener()));
        // A null logo URL still counts as an init, after which banners are made; the template
        // factory still answers null after init.
        fresh.initSdk(activity, "5001121", "app", null, false);
        assertNotNull(fresh.createBannerAd(activity, "banner", "code", listener()));
        assertNull(fresh.createNativeTempletAd(activity, new AdSettings(), "template", "code", listener()));
    }

    @Test
    public void bannerRendersShowsReportsItsFirstEventsAndClosesOnDislike() {
        BannerAdApi banner = creator.createBannerAd(activity, "banner", "code", listener());
        show(banner.getView());
        banner.load();
        banner.load();
        idle(0);
        adOf(banner.getView()).performClick();
        adOf(banner.getView()).performClick();
        // The close control picks a dislike reason, which closes the banner and empties its
        // container, as the child count below shows.
        banner.getView().findViewWithTag("close").performClick();
        assertEquals(asList("onAdReady", "onAdShow", "onAdClick", "onAdClick", "onAdClose"), events());
        assertEquals(0, ((ViewGroup) banner.getView()).getChildCount());
        assertEquals(asList("exposure id:banner,channel:pangolin,first:true",
                "click id:banner,channel:pangolin,actionCode:2,actionType:4,first:true",
                "click id:banner,channel:pangolin,actionCode:2,actionType:4,first:false"), reports());
        creator.createBannerAd(activity, "banner", "", listener()).load();
        idle(0);
        banner.destroy();
        // No idle follows this load, yet its 11001 is recorded, so a load after destroy fails at
        // once rather than through a posted callback.
        banner.load();
        assertEquals(asList("onAdFailed(10001)", "onAdFailed(11001)"), events());
    }

    @Test
    public void interstitialShowsOnceAfterItsLoad() {
        checkInterstitial(creator.createInterstitialAd(activity, "inter", "code", listener()));
        assertEquals("load id:inter,channel:pangolin", reports().get(0));
    }

    @Test
    public void interstitialVideoPlaysToItsEndOnce() {
        InterstitialVideoAdApi ad = creator.createInterstitialVideoAd(activity, "video", "code", listener());
        ad.load();
        idle(0);
        ad.show();
        idle(0);
        // A click on the video's bar gives onAdClick, and 16 s of idle lets the video play through
        // to onAdVideoComplete.
        dialog().findViewWithTag("bar").performClick();
        idle(16000);
        // A second show of the same load fails with 10008 instead of playing again; the close
        // control then gives onAdClose.
        ad.show();
        dialog().findViewWithTag("close").performClick();
        idle(0);
        assertEquals(asList("onAdReady", "onAdShow", "onAdClick", "onAdVideoComplete", "onAdFailed(10008)",
                "onAdClose"), events());
    }

    @Test
    public void nativeAdHandsOverItsDataAtTheAskedSizeAndItsEvents() {
        // A height of 0 makes the factory answer null, so both dimensions are needed.
        assertNull(creator.createNativeAd(activity, "native", "code", 640, 0, listener()));
        creator.createNativeAd(activity, "native", "code", 640, 320, listener()).loadAd();
        creator.createNativeAd(activity, "native", "", 640, 320, listener()).loadAd();
        idle(0);
        assertEquals(asList("onAdLoaded", "onAdFailed(10001)"), events());
        NativeAdData data = ((List<NativeAdData>) last.get("onAdLoaded")[0]).get(0);
        // The image URL carries the 640x320 that was asked for, passed on through the slot's image
        // size, and the source name comes from the code id.
        assertEquals(asList("code title", "code desc", "https://ad.invalid/code/icon.png",
                "https://ad.invalid/code/640x320.png", "file:///logo.png", "code source", "立即下载"),
                asList(data.getTitle(), data.getDesc(), data.getIconMaterials().get(0).getUrl(),
                        data.getImageMaterials().get(0).getUrl(), data.getLogo().getUrl(), data.getSourceName(),
                        data.getButtonText()));
        assertEquals(3, data.getPatternType());
        checkBoundEvents(data);
        // Native clicks report the same actionCode 2 and actionType 4 as the banner.
        assertTrue(reports().contains("click id:native,channel:pangolin,actionCode:2,actionType:4,first:true"));
    }

    @Test
    public void rewardVideoRewardsAtTheEndAndShowsOncePerLoad() {
        checkRewardVideo(creator.createRewardVideoAd(activity, "reward", "code", listener()));
    }

    @Test
    public void splashLaysOutCountsDownAndDismissesAtItsEnd() {
        SplashAdParams params = new SplashAdParams();
        params.titleText = "Example";
        SplashAdApi splash = creator.createSplashAd(activity, "splash", "code", false, params, listener());
        idle(0);
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup layout = (ViewGroup) content.getChildAt(0);
        TextView title = (TextView) ((ViewGroup) layout.getChildAt(0)).getChildAt(0);
        TextView skip = (TextView) layout.getChildAt(2);
        assertEquals(asList("Example", "跳过 5"), asList(title.getText().toString(), skip.getText().toString()));
        assertNotNull(skip.getBackground());
        ((ViewGroup) layout.getChildAt(1)).getChildAt(0).performClick();
        idle(1000);
        assertEquals("跳过 4", skip.getText().toString());
        idle(4000);
        skip.performClick();
        // Across the end of the 5 s countdown and the skip click, only one onDismiss is recorded.
        assertEquals(asList("onPresent", "onClick", "onDismiss"), events());
        assertTrue(reports().contains("exposure id:splash,channel:pangolin,first:true"));
        splash.destroy();

        creator.createSplashAd(activity, "splash", "code", true, params, listener());
        idle(0);
        // With the boolean argument true, nothing is added to the content view, and the last
        // report is a load line.
        assertEquals(asList(0, "load id:splash,channel:pangolin"),
                asList(content.getChildCount(), reports().get(reports().size() - 1)));
        creator.createSplashAd(activity, "splash", "", false, params, listener());
        idle(0);
        assertEquals(asList("onError(10001)"), events());
        idle(500);
        // An empty code id fails with onError(10001), and the splash dismisses itself 500 ms
        // later.
        assertEquals(asList("onDismiss"), events());
    }
}
