/*
 * LoadResults.handOn calls isExhausted and, while it returns false, calls loadNext with the
 * addition string that the loader received. The app's onError waits until isExhausted returns
 * true.
 */
package com.lannevel.union.sdk.waterfall;

import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.List;

/**
 * Handed to the network loaders, so that a failed layer can ask for the next one.
 */
public interface WaterfallCallback {
    void onEvent(Object event);

    void loadNext(String addition);

    void onLoadFallback(String offer, String addition);

    void onRewardVideoLoaded(List<String> list, UnionRewardVideoAd ad);

    boolean isExhausted();

    boolean handleError(int code, String msg);

    void release();

    void onReport(String msg);
}
