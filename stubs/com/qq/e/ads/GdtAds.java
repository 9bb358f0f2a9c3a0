// Plain stand-in for the gdt ad network's banner and splash requests. It asks no server: a
// request with a unit id is answered with a view showing it, one without with an error, always on
// the main thread.
package com.qq.e.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public final class GdtAds {
    public static final int ERROR_NO_UNIT_ID = 40002;

    public interface ViewAdListener {
        void onLoad(View view);

        void onError(int code, String message);
    }

    private GdtAds() {
    }

    public static void loadBanner(Context context, String appId, String unitId, ViewAdListener listener) {
        loadView(context, unitId, listener);
    }

    // The stand-in answers at once, so within any timeout.
    public static void loadSplash(Context context, String appId, String unitId, long timeout, ViewAdListener listener) {
        loadView(context, unitId, listener);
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
