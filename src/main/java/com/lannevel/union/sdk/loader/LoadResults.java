package com.lannevel.union.sdk.loader;

import android.view.View;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.report.AdReporter;
import com.lannevel.union.sdk.waterfall.WaterfallCallback;

/**
 * What every network loader does with its network's answer.
 */
final class LoadResults {

    private LoadResults() {
    }

    static UnionBannerAd banner(final View view) {
        return new UnionBannerAd() {
            @Override
            public View getBannerView() {
                return view;
            }
        };
    }

    static UnionSplashAd splash(final View view) {
        return new UnionSplashAd() {
            @Override
            public View getSplashView() {
                return view;
            }
        };
    }

    /**
     * Reports the failure and hands on to the waterfall's next layer. Returns false when there is
     * none, so the caller tells the app's listener.
     */
    static boolean handOn(UnionAdSlot slot, String source, int code, String msg, WaterfallCallback callback, String addition) {
        AdReporter.reportError(slot.getSlotId(), source, code, msg);
        if (callback != null && !callback.isExhausted()) {
            callback.loadNext(addition);
            return true;
        }
        return false;
    }
}
