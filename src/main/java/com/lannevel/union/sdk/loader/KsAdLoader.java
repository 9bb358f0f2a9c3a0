/*
 * Loads a ks splash with the slot's app and unit ids and, unlike the other splash loaders, no
 * timeout. LoadResults handles the answer under the source "ks".
 */
package com.lannevel.union.sdk.loader;

import com.kwad.sdk.api.KsAds;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.waterfall.WaterfallCallback;

public final class KsAdLoader {

    private KsAdLoader() {
    }

    public static void loadSplash(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener,
                                  WaterfallCallback callback, String addition, boolean firstRequest) {
        KsAds.loadSplash(AdUnionTool.getAdTool().getContext(), slot.getAppId(), slot.getUnitId(),
                LoadResults.splash(slot, "ks", listener, callback, addition));
    }
}
