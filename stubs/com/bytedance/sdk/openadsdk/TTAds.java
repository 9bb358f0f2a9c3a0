// Plain stand-in for the tt ad network's ad requests. It asks no server: a request with a unit
// id is answered with an ad built from it (a banner or splash view showing the unit id, or draw
// feed ads titled with it), one without is answered with an error, always on the main thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class TTAds {
    public static final int ERROR_NO_UNIT_ID = 40001;

    public interface ViewAdListener {
        void onLoad(View view);

        void onError(int code, String message);
    }

    public interface DrawFeedAdListener {
        void onLoad(List<TTDrawFeedAd> ads);

        void onError(int code, String message);
    }

    private TTAds() {
    }

    public static void loadBanner(Context context, String appId, String unitId, ViewAdListener listener) {
        loadView(context, unitId, listener);
    }

    // The stand-in answers at once, so within any timeout.
    public static void loadSplash(Context context, String appId, String unitId, long timeout, ViewAdListener listener) {
        loadView(context, unitId, listener);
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

    private static void loadView(final Context context, final String unitId, final ViewAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(unitId)) {
                    listener.onError(ERROR_NO_UNIT_ID, "unit id is empty");
                    return;
                }
                TextView view = new TextView(context);
                view.setText(unitId);
                listener.onLoad(view);
            }
        });
    }
}
