/*
 * A loaded splash, known to the app only by its view; onError brings the failure that ended the
 * waterfall.
 */
package com.lannevel.union.sdk;

import android.view.View;

public interface UnionSplashAd {

    interface UnionSplashAdListener {
        void onLoad(UnionSplashAd ad);

        void onError(int code, String message);
    }

    View getSplashView();
}
