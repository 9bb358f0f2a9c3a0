/*
 * Loads a noah splash with the slot's app and unit ids and the given timeout. LoadResults handles
 * the answer under the source "noah", handing on to the next layer on failure.
 */
package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.waterfall.WaterfallCallback;

import noah.NoahAds;

public final class NoahAdLoader {

    private NoahAdLoader() {
    }

    public static void loadSplash(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener,
                                  WaterfallCallback callback, String addition, long timeout, boolean firstRequest) {
        NoahAds.loadSplash(AdUnionTool.getAdTool().getContext(), slot.getAppId(), slot.getUnitId(), timeout,
                LoadResults.splash(slot, "noah", listener, callback, addition));
    }
}
