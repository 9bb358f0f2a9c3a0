// Plain stand-in for the ssp ad network's splash request. It asks no server: a request with a
// unit id is answered with a view showing it, one without with an error, on the main thread.
package ssp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public final class SspAds {
    public static final int ERROR_NO_UNIT_ID = 40006;

    public interface SplashListener {
        void onLoad(View view);

        void onError(int code, String message);
    }

    private SspAds() {
    }

    // The stand-in answers at once, so within any timeout.
    public static void loadSplash(final Context context, String appId, final String unitId, long timeout,
                                  final SplashListener listener) {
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
