/*
 * Checks DrawVideoAdImpl over the KS, TT express, ADX and TT draw-feed SDK ads. For each one it
 * covers how the ad renders, which SDK callbacks reach the listeners, and what gets reported. It
 * also covers the facts the ad reads from its AdInfo (duration, source, cache time and validity)
 * and the reports made about an app download. The listener names and reports are collected by
 * Events, and Events.advance drives the ads' clocks. Every report carries the slot, source, ad id
 * and cpm set by the adInfo helper.
 */
package com.lannevel.union.sdk.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.union.sdk.Events;
import com.lannevel.union.sdk.UnionAdSlot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

// Instrumented, so that the ads' System.currentTimeMillis() follows the test's clock.
@Config(instrumentedPackages = "com.lannevel.union.sdk.banner")
@RunWith(RobolectricTestRunner.class)
public class DrawVideoAdSourcesTest {
    private final Events events = new Events();
    /**
     * The application context, which the express, ADX and draw-feed ads below are built with.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Events.initSdk();
    }

    /**
     * These values come back inside the report strings, as "slot=draw-ks, source=ks, ad_id=ks-ad,
     * cpm=12.5".
     */
    private static AdInfo adInfo(String source) {
        AdInfo adInfo = new AdInfo();
        adInfo.slotId = "draw-" + source;
        adInfo.source = source;
        adInfo.adId = source + "-ad";
        adInfo.cpm = "12.5";
        adInfo.wfSort = "2";
        return adInfo;
    }

    private static UnionAdSlot slot() {
        UnionAdSlot slot = new UnionAdSlot();
        slot.setSlotId("draw-slot");
        return slot;
    }

    /**
     * Puts the view inside a FrameLayout in a new activity, then moves one 16 ms frame so the ad
     * can report its show.
     */
    private static void show(View view) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        root.addView(view);
        Events.advance(16);
    }

    @Test
    public void ksRendersAtOnceAndPassesItsEventsOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KsDrawAd ksAd = new KsDrawAd();
        AdInfo adInfo = adInfo("ks");
        adInfo.videoDuration = 10000;
        // A KS ad renders as soon as a listener is set, without any posted step in between.
        DrawVideoAdImpl ad = new DrawVideoAdImpl(ksAd, adInfo, 1, slot());
        ad.setVideoListener(events);
        ad.setInteractionListener(events);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        assertSame(ad.getDrawView(), events.view);
        // The reported size is the screen in density-independent pixels. For example, 1080 pixels
        // at density 2.75 is about 392.7.
        assertEquals(metrics.widthPixels / metrics.density, events.width, 0.01f);
        assertEquals(metrics.heightPixels / metrics.density, events.height, 0.01f);

        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        root.addView(ad.getDrawView());
        Events.advance(16);
        // The click comes after the show, so "click" follows "show" in the list of names.
        ad.getDrawView().performClick();
        KsDrawAd.AdInteractionListener sdk = ksAd.getAdInteractionListener();
        // Half a second past each tick, whichever frame the first tick waits for.
        sdk.onVideoPlayStart();
        Events.advance(2500);
        // Ticks at 0, 1000 and 2000 take 10000 down to 7000. Ticks at 0 and 1000 after the resume
        // take it to 5000, and the 3000 ms pause in between changes nothing.
        assertEquals(7000, ad.remainingTime);
        sdk.onVideoPlayPause();
        Events.advance(3000);
        assertEquals(7000, ad.remainingTime);
        sdk.onVideoPlayResume();
        Events.advance(1500);
        assertEquals(5000, ad.remainingTime);
        // The play error arrives after the end and still reaches the listener. It is passed on as
        // "error:403:403" and reported with code 60009.
        sdk.onVideoPlayEnd();
        sdk.onVideoPlayError();
        assertEquals(Arrays.asList("render", "show", "click", "start", "pause", "continue", "complete", "error:403:403"),
                events.names);
        // Each of these events is reported once, carrying the fields from adInfo("ks").
        for (String event : new String[]{"show", "exposure", "click", "video_pause", "video_complete"}) {
            List<String> reports = Events.reports(event);
            assertEquals(event, 1, reports.size());
            assertTrue(reports.get(0), reports.get(0).contains("slot=draw-ks, source=ks, ad_id=ks-ad, cpm=12.5"));
        }
        assertTrue(Events.reports("error").contains("{event=error, slot=draw-ks, source=ks, code=60009, msg=403:403}"));
    }

    @Test
    public void expressRendersThroughItsListenersAndPassesItsEventsOn() {
        // The express ad renders through its own listeners, so nothing is delivered until the
        // posted work runs at Events.advance(0).
        TTNativeExpressAd expressAd = new TTNativeExpressAd(context, 3, 360, 640);
        DrawVideoAdImpl ad = new DrawVideoAdImpl(expressAd, adInfo("tt"), slot());
        ad.setVideoListener(events);
        ad.setInteractionListener(events);
        Events.advance(0);
        assertSame(expressAd.getExpressAdView(), events.view);
        assertSame(expressAd.getExpressAdView(), ad.getDrawView());
        // The height given to the express ad, 640, is passed to the listener unchanged.
        assertEquals(640, events.height, 0);

        show(ad.getDrawView());
        ad.getDrawView().performClick();
        expressAd.getVideoAdListener().onVideoAdStartPlay();
        Events.advance(1500);
        expressAd.getVideoAdListener().onVideoAdPaused();
        expressAd.getVideoAdListener().onVideoAdComplete();
        assertEquals(Arrays.asList("render", "show", "click", "start", "pause", "complete"), events.names);
        // The pause report carries the time played, which is the 1500 ms between start and pause.
        assertTrue(Events.reports("video_pause").get(0).endsWith("value=1500}"));
        assertEquals(1, Events.reports("video_complete").size());
    }

    @Test
    public void adxRendersWithItsSizeAndStartsOnRender() {
        // Apart from the context, the arguments come back as the ad's id ("adx-1"), its video
        // duration (12.5) and its size (360 by 640).
        LiquidDrawVideoAd adxAd = new LiquidDrawVideoAd(context, "adx-1", "标题", 12.5, 360, 640);
        DrawVideoAdImpl ad = new DrawVideoAdImpl(adxAd, adInfo("adx"), slot());
        ad.setInteractionListener(events);
        Events.advance(0);
        assertSame(adxAd.getView(), events.view);
        assertEquals(360, events.width, 0);
        assertEquals(640, events.height, 0);
        assertEquals("adx-1", ad.getId());
        assertEquals(12.5, ad.getVideoDuration(), 0);

        // render() starts playback only once a posted step has run, so the ad is not playing until
        // Events.advance(0).
        ad.render();
        assertFalse(adxAd.isPlaying());
        Events.advance(0);
        assertTrue(adxAd.isPlaying());
        // After release the ad no longer holds a view.
        ad.release();
        assertNull(ad.getDrawView());
    }

    @Test
    public void factsAndValidityComeFromTheAdInfo() {
        AdInfo adInfo = adInfo("tt");
        // 15000 ms is read back as 15.0 seconds.
        adInfo.videoDuration = 15000;
        adInfo.source = "adx";
        DrawVideoAdImpl ad = new DrawVideoAdImpl(new TTDrawFeedAd(context, "标题", "", "", null, 15, 3), adInfo, slot());
        assertEquals(15.0, ad.getVideoDuration(), 0);
        // getSource names the wrapped SDK ad ("tt"), while source() returns the AdInfo's source,
        // which was changed to "adx" above.
        assertEquals("tt", ad.getSource());
        assertEquals("adx", ad.source());
        assertTrue(ad.isValid());
        // With no validTime set, the ad is still valid 1199000 ms after it was built (cache time
        // "1199" seconds) and is no longer valid at 1200000 ms.
        Events.advance(1199000);
        assertEquals("1199", ad.getCacheTime());
        assertTrue(ad.isValid());
        Events.advance(1000);
        assertFalse(ad.isValid());

        // The lifetime counts from when the ad is built. At 5000 ms, the ad is valid at 4999 ms
        // and not at 5000 ms.
        adInfo.validTime = 5000;
        DrawVideoAdImpl shortLived = new DrawVideoAdImpl(new KsDrawAd(), adInfo, 0, slot());
        Events.advance(4999);
        assertTrue(shortLived.isValid());
        Events.advance(1);
        assertFalse(shortLived.isValid());
    }

    @Test
    public void appDownloadIsReportedOnceAndInstalledOnFinish() {
        AdInfo adInfo = adInfo("tt");
        adInfo.apkUrl = "file:///sdcard/Download/game.apk";
        TTDrawFeedAd ttAd = new TTDrawFeedAd(context, "标题", "", "", null, 15, 4);
        new DrawVideoAdImpl(ttAd, adInfo, slot()).setInteractionListener(events);
        TTAppDownloadListener download = ttAd.getDownloadListener();
        // Two progress updates and two finish calls produce one download_start report and one
        // download_finish report.
        download.onDownloadActive(100, 10, "game.apk", "游戏");
        download.onDownloadActive(100, 50, "game.apk", "游戏");
        download.onDownloadFinished(100, "game.apk", "游戏");
        download.onDownloadFinished(100, "game.apk", "游戏");
        assertEquals(1, Events.reports("download_start").size());
        assertEquals(1, Events.reports("download_finish").size());
        // The finish starts one install activity for apkUrl, using the package-archive MIME type
        // and FLAG_ACTIVITY_NEW_TASK. The repeated finish starts no second activity.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(adInfo.apkUrl, install.getDataString());
        assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // With no apkUrl, the express ad's finish is still reported (two in all), but no install
        // activity is started.
        adInfo.apkUrl = null;
        TTNativeExpressAd expressAd = new TTNativeExpressAd(context, 4, 360, 640);
        new DrawVideoAdImpl(expressAd, adInfo, slot()).setInteractionListener(new Events());
        expressAd.getDownloadListener().onDownloadFinished(100, "game.apk", "游戏");
        assertEquals(2, Events.reports("download_finish").size());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
