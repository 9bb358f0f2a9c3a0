// Plain stand-in for the gdt ad network's banner and splash requests; standin.ViewAdRequest
// answers them.
package com.qq.e.ads;

import android.content.Context;

import standin.ViewAdRequest;

public final class GdtAds {
    public static final int ERROR_NO_UNIT_ID = 40002;

    private GdtAds() {
    }

    public static void loadBanner(Context context, String appId, String unitId, ViewAdRequest.Listener listener) {
        ViewAdRequest.answer(context, unitId, ERROR_NO_UNIT_ID, listener);
    }

    // The stand-in answers at once, so within any timeout.
    public static void loadSplash(Context context, String appId, String unitId, long timeout, ViewAdRequest.Listener listener) {
        ViewAdRequest.answer(context, unitId, ERROR_NO_UNIT_ID, listener);
    }
}
