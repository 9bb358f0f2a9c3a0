// Plain stand-in for the ks ad network's splash request; standin.ViewAdRequest answers it.
package com.kwad.sdk.api;

import android.content.Context;

import standin.ViewAdRequest;

public final class KsAds {
    public static final int ERROR_NO_UNIT_ID = 40003;

    private KsAds() {
    }

    public static void loadSplash(Context context, String appId, String unitId, ViewAdRequest.Listener listener) {
        ViewAdRequest.answer(context, unitId, ERROR_NO_UNIT_ID, listener);
    }
}
