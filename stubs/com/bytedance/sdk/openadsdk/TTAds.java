// Plain stand-in for the tt ad network's ad requests. It asks no server. Banner and splash
// requests are answered by standin.ViewAdRequest; a draw feed request with a unit id is answered
// with draw feed ads titled with it, one without with an error, on the main thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import standin.ViewAdRequest;

public final class TTAds {
    public static final int ERROR_NO_UNIT_ID = 40001;

    public interface DrawFeedAdListener {
        void onLoad(List<TTDrawFeedAd> ads);

        void onError(int code, String message);
    }

    private TTAds() {
    }

    public static void loadBanner(Context context, String appId, String unitId, ViewAdRequest.Listener listener) {
        ViewAdRequest.answer(context, unitId, ERROR_NO_UNIT_ID, listener);
    }

    // The stand-in answers at once, so within any timeout.
    public static void loadSplash(Context context, String appId, String unitId, long timeout, ViewAdRequest.Listener listener) {
        ViewAdRequest.answer(context, unitId, ERROR_NO_UNIT_ID, listener);
    }

    public static void loadDrawFeed(final Context context, String appId, final String unitId, final int count,
                                    final DrawFeedAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(unitId)) {
                    listener.onError(ERROR_NO_UNIT_ID, "unit id is empty");
                    return;
                }
                List<TTDrawFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    ads.add(new TTDrawFeedAd(context, unitId, "", "", null, 0, 3));
                }
                listener.onLoad(ads);
            }
        });
    }
}
