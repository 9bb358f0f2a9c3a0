package com.lannevel.union.sdk.loader;

import android.view.View;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.waterfall.WaterfallCallback;

import ssp.SspAds;

public final class SspAdLoader {

    private SspAdLoader() {
    }

    public static void loadSplash(final UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener,
                                  final WaterfallCallback callback, final String addition, long timeout, boolean firstRequest) {
        SspAds.loadSplash(AdUnionTool.getAdTool().getContext(), slot.getAppId(), slot.getUnitId(), timeout, new SspAds.SplashListener() {
            @Override
            public void onLoad(View view) {
                listener.onLoad(LoadResults.splash(view));
            }

            @Override
            public void onError(int code, String message) {
                if (!LoadResults.handOn(slot, "ssp", code, message, callback, addition)) {
                    listener.onError(code, message);
                }
            }
        });
    }
}
