/*
 * Loads tt banners and splashes with the slot's app and unit ids. Each answer goes through
 * LoadResults under the source "tt", so a failure reports and hands on to the next waterfall
 * layer.
 */
package com.lannevel.union.sdk.loader;

import com.bytedance.sdk.openadsdk.TTAds;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.waterfall.WaterfallCallback;

/**
 * The tt network's loader.
 */
public final class TtAdLoader {

    private TtAdLoader() {
    }

    public static void loadBanner(UnionAdSlot slot, UnionBannerAd.UnionBannerAdListener listener,
                                  WaterfallCallback callback, String addition, boolean firstRequest) {
        TTAds.loadBanner(AdUnionTool.getAdTool().getContext(), slot.getAppId(), slot.getUnitId(),
                LoadResults.banner(slot, "tt", listener, callback, addition));
    }

    public static void loadSplash(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener,
                                  WaterfallCallback callback, String addition, long timeout, boolean firstRequest) {
        // Only the splash takes a timeout, which goes to the SDK unchanged.
        TTAds.loadSplash(AdUnionTool.getAdTool().getContext(), slot.getAppId(), slot.getUnitId(), timeout,
                LoadResults.splash(slot, "tt", listener, callback, addition));
    }
}
