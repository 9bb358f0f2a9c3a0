/*
 * Preloads tt draw ads and parks each one under its slot id until the app takes it with getDrawAd.
 * preloadDrawAdWf asks the tt SDK for ads, builds an AdInfo from the slot for the first one and
 * stores it wrapped in a DrawVideoAdImpl. A failed load is only reported. getDrawAd removes the ad
 * it returns, so each ad reaches one caller, and the next preload for that slot sends a fresh
 * request.
 */
package com.lannevel.union.sdk.loader;

import com.bytedance.sdk.openadsdk.TTAds;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.banner.DrawVideoAdImpl;
import com.lannevel.union.sdk.report.AdReporter;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds one preloaded draw ad per slot id until the app takes it.
 */
public final class AdLoader {
    private static final AdLoader INSTANCE = new AdLoader();
    /**
     * Concurrent, because SDK callbacks put into it while the app may remove from it on another
     * thread.
     */
    private final Map<String, DrawVideoAdImpl> drawAds = new ConcurrentHashMap<>();

    private AdLoader() {
    }

    public static AdLoader getInstance() {
        return INSTANCE;
    }

    public void preloadDrawAdWf(final UnionAdSlot slot) {
        // A held ad that is still valid makes the call a no-op. An invalid one stays in the map
        // until a successful answer overwrites it.
        DrawVideoAdImpl held = drawAds.get(slot.getSlotId());
        if (held != null && held.isValid()) {
            return;
        }
        BLogger.d("UAD_LOG", "Draw广告位 " + slot.getSlotId() + " 预加载 unitId:" + slot.getUnitId());
        // The app id comes from the init map under "tt", not from the slot as in the other
        // loaders.
        TTAds.loadDrawFeed(AdUnionTool.getAdTool().getContext(), AdUnionTool.getAdTool().getAppId("tt"), slot.getUnitId(), 1,
                new TTAds.DrawFeedAdListener() {
                    @Override
                    public void onLoad(List<TTDrawFeedAd> ads) {
                        // Only the first ad in the answer is kept.
                        TTDrawFeedAd ad = ads.get(0);
                        AdInfo adInfo = new AdInfo();
                        // The slot's fields are read here, when the answer arrives, not when the
                        // request went out.
                        adInfo.slotId = slot.getSlotId();
                        adInfo.source = "tt";
                        adInfo.cpm = slot.getCpm();
                        adInfo.wfSort = slot.getWf_sort();
                        adInfo.validTime = slot.getValid_time();
                        // Scaled by 1000 into the milliseconds that AdInfo uses, and the cast
                        // drops any fraction of a millisecond. A duration of 15.5 becomes 15500.
                        adInfo.videoDuration = (long) (ad.getVideoDuration() * 1000);
                        // Replaces whatever the slot held, including an invalid ad.
                        drawAds.put(slot.getSlotId(), new DrawVideoAdImpl(ad, adInfo, slot));
                    }

                    @Override
                    public void onError(int code, String message) {
                        // Nothing else happens on error, so getDrawAd keeps returning the old ad,
                        // or null when there is none.
                        AdReporter.reportError(slot.getSlotId(), "tt", code, message);
                    }
                });
    }

    public DrawVideoAdImpl getDrawAd(String slotId) {
        // Removing on read makes a second call for the same slot return null until a later preload
        // succeeds.
        return drawAds.remove(slotId);
    }
}
