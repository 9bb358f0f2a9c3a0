/*
 * Loads gdt banners and splashes for the slot's current layer, passing the slot's app and unit ids
 * straight to the gdt SDK. LoadResults turns the SDK's answer into the app's ad or into a request
 * for the waterfall's next layer.
 */
package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.waterfall.WaterfallCallback;
import com.qq.e.ads.GdtAds;

public final class GdtAdLoader {

    private GdtAdLoader() {
    }

    public static void loadBanner(UnionAdSlot slot, UnionBannerAd.UnionBannerAdListener listener,
                                  WaterfallCallback callback, String addition, boolean firstRequest) {
        // addition is passed through so that a failure can give it back to the waterfall through
        // loadNext.
        GdtAds.loadBanner(AdUnionTool.getAdTool().getContext(), slot.getAppId(), slot.getUnitId(),
                LoadResults.banner(slot, "gdt", listener, callback, addition));
    }

    public static void loadSplash(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener,
                                  WaterfallCallback callback, String addition, long timeout, boolean firstRequest) {
        // The splash timeout goes to the SDK unchanged; only the splash calls take one.
        GdtAds.loadSplash(AdUnionTool.getAdTool().getContext(), slot.getAppId(), slot.getUnitId(), timeout,
                LoadResults.splash(slot, "gdt", listener, callback, addition));
    }
}
