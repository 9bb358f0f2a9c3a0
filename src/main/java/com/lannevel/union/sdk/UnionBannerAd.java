/*
 * A loaded banner, known to the app only by its view, delivered through onLoad; onError brings the
 * failure that ended the waterfall.
 */
package com.lannevel.union.sdk;

import android.view.View;

public interface UnionBannerAd {

    interface UnionBannerAdListener {
        void onLoad(UnionBannerAd ad);

        void onError(int code, String message);
    }

    View getBannerView();
}
