// Plain stand-in for the tt ad network SDK's native ad: the base of its feed ads.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public abstract class TTNativeAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
