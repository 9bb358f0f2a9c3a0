package com.lannevel.union.sdk.loader;

import android.view.View;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.waterfall.WaterfallCallback;

import vv.VvAds;

public final class VvAdLoader {

    private VvAdLoader() {
    }

    public static void loadSplash(final UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener,
                                  final WaterfallCallback callback, final String addition, long timeout, boolean firstRequest) {
        VvAds.loadSplash(AdUnionTool.getAdTool().getContext(), slot.getAppId(), slot.getUnitId(), timeout, new VvAds.SplashListener() {
            @Override
            public void onLoad(View view) {
                listener.onLoad(LoadResults.splash(view));
            }

            @Override
            public void onError(int code, String message) {
                if (!LoadResults.handOn(slot, "vv", code, message, callback, addition)) {
                    listener.onError(code, message);
                }
            }
        });
    }
}
