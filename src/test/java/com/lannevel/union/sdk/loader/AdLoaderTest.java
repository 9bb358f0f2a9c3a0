/*
 * Runs an app's setup from start to finish. It initialises AdUnionTool with network app ids, runs
 * a two-layer splash waterfall into a container, and preloads a draw ad through the AdLoader
 * singleton. It then takes that ad, shows it from onRenderSuccess, and finally checks that the
 * loader has preloaded another ad for the same slot. A second test shows that a preload which
 * fails leaves nothing to take and reports an error. Because the loader is a singleton, each test
 * uses its own slot id.
 */
package com.lannevel.union.sdk.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.Events;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.waterfall.SplashWaterfallLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {

    /** The README's example, as an app runs it, then what the preload chain holds. */
    @Test
    public void aShownDrawAdPreloadsTheNextOneForItsSlot() {
        Application application = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);

        Map<String, String> appIds = new HashMap<>();
        appIds.put("tt", "your-tt-app-id");
        appIds.put("gdt", "your-gdt-app-id");
        // Maps each network name to the app id used for it.
        AdUnionTool.getAdTool().init(application, appIds);

        // A splash waterfall: each layer that fails hands on to the next one.
        UnionAdSlot splashSlot = new UnionAdSlot();
        splashSlot.setSlotId("splash-home");
        List<AdSetting.Data.As.Wf.So> layers = new ArrayList<>();
        // Each layer gives the network, the unit id, the waterfall sort, the valid time and the
        // cpm, which the banner waterfall test reads back from the slot. Layers are tried in list
        // order.
        layers.add(new AdSetting.Data.As.Wf.So("tt", "tt-splash-unit", 1, 600000, "30"));
        layers.add(new AdSetting.Data.As.Wf.So("gdt", "gdt-splash-unit", 2, 600000, "20"));
        new SplashWaterfallLoader(splashSlot, layers, new UnionSplashAd.UnionSplashAdListener() {
            @Override
            public void onLoad(UnionSplashAd ad) {
                container.addView(ad.getSplashView());
            }

            @Override
            public void onError(int code, String message) {
                // no layer filled
            }
        }, 3000).loadNext("");

        // A draw video ad: preload one for the slot, take it once it has loaded, and show it.
        // Each time it is shown, the next one is preloaded for the same slot.
        UnionAdSlot drawSlot = new UnionAdSlot();
        drawSlot.setSlotId("draw-feed");
        drawSlot.setUnitId("tt-draw-unit");
        // One 16 ms frame is enough for the preload to finish.
        AdLoader.getInstance().preloadDrawAdWf(drawSlot);
        Events.advance(16);
        final UnionDrawVideoAd drawAd = AdLoader.getInstance().getDrawAd("draw-feed");
        if (drawAd != null) {
            drawAd.setInteractionListener(new UnionDrawVideoAd.InteractionListener() {
                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    // The view is added to the container before render(), so the draw ad becomes
                    // the container's second child.
                    container.addView(view);
                    drawAd.render();
                }

                @Override
                public void onRenderFail(View view, String message, int code) {
                }

                @Override
                public void onAdShow(View view, int type) {
                }

                @Override
                public void onAdClick(View view, int type) {
                }
            });
        }

        assertEquals("tt-splash-unit", ((TextView) container.getChildAt(0)).getText().toString());
        assertNotNull(drawAd);
        assertNull(AdLoader.getInstance().getDrawAd("draw-feed"));
        AdInfo adInfo = drawAd.getAdInfo();
        assertEquals("draw-feed", adInfo.slotId);
        assertEquals("tt", adInfo.source);
        assertSame(drawAd.getDrawView(), container.getChildAt(1));

        // Showing the ad triggered the next preload, which is ready one frame later as a different
        // object.
        Events.advance(16);
        UnionDrawVideoAd next = AdLoader.getInstance().getDrawAd("draw-feed");
        assertNotNull(next);
        assertNotSame(drawAd, next);
    }

    @Test
    public void aLoadErrorIsReportedAndHoldsNothing() {
        Events.initSdk();
        UnionAdSlot slot = new UnionAdSlot();
        slot.setSlotId("draw-no-unit");
        // The slot has no unit id, so the load fails and nothing is kept for the slot.
        AdLoader.getInstance().preloadDrawAdWf(slot);
        Events.advance(16);
        assertNull(AdLoader.getInstance().getDrawAd("draw-no-unit"));
        // The error is reported under source tt with code 40001, even though the slot never named
        // a source.
        assertTrue(Events.reports("error").get(0).contains("slot=draw-no-unit, source=tt, code=40001"));
    }
}
