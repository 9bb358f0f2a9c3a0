// Plain stand-in for the vv ad network's splash request; standin.ViewAdRequest answers it.
package vv;

import android.content.Context;

import standin.ViewAdRequest;

public final class VvAds {
    public static final int ERROR_NO_UNIT_ID = 40004;

    private VvAds() {
    }

    // The stand-in answers at once, so within any timeout.
    public static void loadSplash(Context context, String appId, String unitId, long timeout, ViewAdRequest.Listener listener) {
        ViewAdRequest.answer(context, unitId, ERROR_NO_UNIT_ID, listener);
    }
}
