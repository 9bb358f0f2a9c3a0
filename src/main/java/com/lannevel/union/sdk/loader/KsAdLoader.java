package com.lannevel.union.sdk.loader;

import android.view.View;

import com.kwad.sdk.api.KsAds;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.waterfall.WaterfallCallback;

public final class KsAdLoader {

    private KsAdLoader() {
    }

    public static void loadSplash(final UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener,
                                  final WaterfallCallback callback, final String addition, boolean firstRequest) {
        KsAds.loadSplash(AdUnionTool.getAdTool().getContext(), slot.getAppId(), slot.getUnitId(), new KsAds.SplashListener() {
            @Override
            public void onLoad(View view) {
                listener.onLoad(LoadResults.splash(view));
            }

            @Override
            public void onError(int code, String message) {
                if (!LoadResults.handOn(slot, "ks", code, message, callback, addition)) {
                    listener.onError(code, message);
                }
            }
        });
    }
}
