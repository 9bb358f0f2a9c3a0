/*
 * An empty type; it is known only as the ad argument of WaterfallCallback.onRewardVideoLoaded.
 */
package com.lannevel.union.sdk;

public interface UnionRewardVideoAd {
}
