package com.lannevel.union.sdk.loader;

import android.view.View;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.waterfall.WaterfallCallback;
import com.qq.e.ads.GdtAds;

public final class GdtAdLoader {

    private GdtAdLoader() {
    }

    public static void loadBanner(final UnionAdSlot slot, final UnionBannerAd.UnionBannerAdListener listener,
                                  final WaterfallCallback callback, final String addition, boolean firstRequest) {
        GdtAds.loadBanner(AdUnionTool.getAdTool().getContext(), slot.getAppId(), slot.getUnitId(), new GdtAds.ViewAdListener() {
            @Override
            public void onLoad(View view) {
                listener.onLoad(LoadResults.banner(view));
            }

            @Override
            public void onError(int code, String message) {
                if (!LoadResults.handOn(slot, "gdt", code, message, callback, addition)) {
                    listener.onError(code, message);
                }
            }
        });
    }

    public static void loadSplash(final UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener,
                                  final WaterfallCallback callback, final String addition, long timeout, boolean firstRequest) {
        GdtAds.loadSplash(AdUnionTool.getAdTool().getContext(), slot.getAppId(), slot.getUnitId(), timeout, new GdtAds.ViewAdListener() {
            @Override
            public void onLoad(View view) {
                listener.onLoad(LoadResults.splash(view));
            }

            @Override
            public void onError(int code, String message) {
                if (!LoadResults.handOn(slot, "gdt", code, message, callback, addition)) {
                    listener.onError(code, message);
                }
            }
        });
    }
}
