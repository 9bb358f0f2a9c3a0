/*
 * Builds the one listener that every network loader passes to its SDK. On success it wraps the
 * view in the app's banner or splash type and calls onLoad. On failure handOn reports the error
 * and, while the waterfall has layers left, asks it for the next one. The app's onError therefore
 * runs once at most, after the last layer fails.
 */
package com.lannevel.union.sdk.loader;

import android.view.View;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.report.AdReporter;
import com.lannevel.union.sdk.waterfall.WaterfallCallback;

import standin.ViewAdRequest;

/**
 * What every network loader does with its network's answer.
 */
final class LoadResults {

    private LoadResults() {
    }

    static ViewAdRequest.Listener banner(final UnionAdSlot slot, final String source, final UnionBannerAd.UnionBannerAdListener listener,
                                         final WaterfallCallback callback, final String addition) {
        return new ViewAdRequest.Listener() {
            @Override
            public void onLoad(final View view) {
                // A success is not reported here, and the wrapper returns the same view on every
                // call.
                listener.onLoad(new UnionBannerAd() {
                    @Override
                    public View getBannerView() {
                        return view;
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                // For example, with layers tt then gdt: tt fails, so its error is reported and
                // loadNext runs. gdt then fails, its error is reported, isExhausted is true, and
                // the app gets gdt's code and message.
                if (!handOn(slot, source, code, message, callback, addition)) {
                    listener.onError(code, message);
                }
            }
        };
    }

    static ViewAdRequest.Listener splash(final UnionAdSlot slot, final String source, final UnionSplashAd.UnionSplashAdListener listener,
                                         final WaterfallCallback callback, final String addition) {
        return new ViewAdRequest.Listener() {
            @Override
            public void onLoad(final View view) {
                listener.onLoad(new UnionSplashAd() {
                    @Override
                    public View getSplashView() {
                        return view;
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                // The same rule as for banners: the app hears only the last layer's error.
                if (!handOn(slot, source, code, message, callback, addition)) {
                    listener.onError(code, message);
                }
            }
        };
    }

    /**
     * Reports the failure and hands on to the waterfall's next layer. Returns false when there is
     * none, so that the app's listener is told.
     */
    private static boolean handOn(UnionAdSlot slot, String source, int code, String msg, WaterfallCallback callback, String addition) {
        // Every failed layer is reported, the last one too, before the waterfall decision.
        AdReporter.reportError(slot.getSlotId(), source, code, msg);
        // A null callback means no waterfall, so the first error goes straight to the app.
        if (callback != null && !callback.isExhausted()) {
            callback.loadNext(addition);
            return true;
        }
        return false;
    }
}
