/*
 * Checks BannerWaterfallLoader and SplashWaterfallLoader as they work through their So layers, one
 * layer per loadNext. A loaded ad is recorded as its view text plus the slot's app id, and a
 * listener error is recorded as "error:" plus its code. The banner path runs through the slot's
 * thread pool and then the main looper, so its tests call settle(), while the splash path needs
 * only the main looper to idle. The tests also cover reporting and handing on when a layer fails,
 * the app id set for each network, and the unit ids used by onLoadFallback.
 */
package com.lannevel.union.sdk.waterfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting.Data.As.Wf.So;
import com.lannevel.union.sdk.Events;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.utils.ExecutorServiceFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class WaterfallTest {
    /** Each ad loaded, as its view's text (the unit id it was asked with) and the slot's app id. */
    private final List<String> loaded = new ArrayList<>();
    private final UnionAdSlot slot = new UnionAdSlot();

    /**
     * An error is recorded next to the loads, so a test can check loads and errors in the order
     * they arrived.
     */
    private final UnionBannerAd.UnionBannerAdListener bannerListener = new UnionBannerAd.UnionBannerAdListener() {
        @Override
        public void onLoad(UnionBannerAd ad) {
            record(ad.getBannerView());
        }

        @Override
        public void onError(int code, String message) {
            loaded.add("error:" + code);
        }
    };

    private final UnionSplashAd.UnionSplashAdListener splashListener = new UnionSplashAd.UnionSplashAdListener() {
        @Override
        public void onLoad(UnionSplashAd ad) {
            record(ad.getSplashView());
        }

        @Override
        public void onError(int code, String message) {
            loaded.add("error:" + code);
        }
    };

    @Before
    public void setUp() {
        Events.initSdk();
        slot.setSlotId("wf-slot");
    }

    private void record(View view) {
        // The slot's app id is read at load time, so the record shows the app id the loader had
        // set for that layer.
        loaded.add(((TextView) view).getText() + "@" + slot.getAppId());
    }

    /** Lets the slot's worker and the main thread finish, as often as a failed layer hands on. */
    private void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            // Blocks on an empty task submitted to the slot's pool, so that the work queued before
            // it has run before the main looper is idled.
            ExecutorServiceFactory.getThreadPool(slot.getSlotId(), 1).submit(new Runnable() {
                @Override
                public void run() {
                }
            }).get();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void bannerTakesTheHeadLayerAndSetsItOnTheSlot() throws Exception {
        slot.setAppId("app");
        Vector<So> layers = new Vector<>(Arrays.asList(new So("gdt", "g-1", 1, 60000, "30"), new So("ks", "k-1", 2, 30000, "20")));
        BannerWaterfallLoader loader = new BannerWaterfallLoader(slot, layers, bannerListener);
        // The head layer is loaded, and its sort, valid time and cpm are copied onto the slot. The
        // banner keeps the slot's app id, "app".
        loader.loadNext("");
        settle();
        assertEquals(Arrays.asList("g-1@app"), loaded);
        assertEquals("1", slot.getWf_sort());
        assertEquals(60000, slot.getValid_time());
        assertEquals("30", slot.getCpm());
        assertFalse(loader.isExhausted());
        // The second call loads the next layer and sets the slot's unit id to k-1. With no layers
        // left, the loader reports that it is exhausted.
        loader.loadNext("");
        settle();
        assertEquals(Arrays.asList("g-1@app", "k-1@app"), loaded);
        assertEquals("k-1", slot.getUnitId());
        assertTrue(loader.isExhausted());
    }

    @Test
    public void splashCallsEachNetworkWithItsAppId() {
        List<So> layers = new ArrayList<>();
        for (String id : new String[]{"gdt", "tt", "vv", "ks", "noah", "ssp", "unknown"}) {
            // The sort number follows the list position, running from 1 to 7.
            layers.add(new So(id, id + "-unit", layers.size() + 1, 0, "10"));
        }
        SplashWaterfallLoader loader = new SplashWaterfallLoader(slot, layers, splashListener, 3000);
        // Seven calls yield six loads. "ssp" loads under noah-app, and "unknown" loads nothing,
        // yet it still uses up its layer.
        for (int i = 0; i < 7; i++) {
            loader.loadNext("");
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("gdt-unit@gdt-app", "tt-unit@tt-app", "vv-unit@vv-app", "ks-unit@ks-app",
                "noah-unit@noah-app", "ssp-unit@noah-app"), loaded);
        assertTrue(loader.isExhausted());
    }

    @Test
    public void aFailedLayerIsReportedAndHandsOn() throws Exception {
        // The empty unit id makes the tt layer fail, so the loader moves on to g-2 without the
        // listener seeing an error.
        List<So> splashLayers = new ArrayList<>(Arrays.asList(new So("tt", "", 1, 0, "30"), new So("gdt", "g-2", 2, 0, "20")));
        new SplashWaterfallLoader(slot, splashLayers, splashListener, 3000).loadNext("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("g-2@gdt-app"), loaded);

        Vector<So> bannerLayers = new Vector<>(Arrays.asList(new So("gdt", "", 1, 0, "30"), new So("ks", "", 2, 0, "20")));
        // Both banner layers have empty unit ids. Once they have run out, the listener gets a
        // single error with code 40001.
        new BannerWaterfallLoader(slot, bannerLayers, bannerListener).loadNext("");
        settle();
        assertEquals(Arrays.asList("g-2@gdt-app", "error:40001"), loaded);
        List<String> errors = Events.reports("error");
        // Three error reports arrive in total, one from the splash and two from the banner, in the
        // source order the assertions give.
        assertEquals(3, errors.size());
        assertTrue(errors.get(0).contains("slot=wf-slot, source=tt"));
        assertTrue(errors.get(1).contains("slot=wf-slot, source=gdt"));
        assertTrue(errors.get(2).contains("slot=wf-slot, source=tt"));
    }

    @Test
    public void fallbacksLoadTheUnitIdTheAdxSdkGives() throws Exception {
        for (String network : new String[]{"gdt", "ks", "vv", "tt"}) {
            // Gives the ADX manager a fallback unit id for each network on this slot.
            AdTool.getAdTool().getAdxManager().setAdUnitId("wf-slot", network, "fallback-" + network);
        }
        SplashWaterfallLoader splash = new SplashWaterfallLoader(slot, new ArrayList<So>(), splashListener, 3000);
        // Each "__sdk__" offer loads that network's fallback unit, and "other" loads the tt
        // fallback. The slot's app id reads gdt-app for all six loads.
        for (String offer : new String[]{"__sdk__gdt", "__sdk__ks", "__sdk__vv", "other"}) {
            splash.onLoadFallback(offer, "");
        }
        BannerWaterfallLoader banner = new BannerWaterfallLoader(slot, new Vector<So>(), bannerListener);
        banner.onLoadFallback("__sdk__gdt", "");
        banner.onLoadFallback("other", "");
        settle();
        assertEquals(Arrays.asList("fallback-gdt@gdt-app", "fallback-ks@gdt-app", "fallback-vv@gdt-app", "fallback-tt@gdt-app",
                "fallback-gdt@gdt-app", "fallback-tt@gdt-app"), loaded);
    }
}
