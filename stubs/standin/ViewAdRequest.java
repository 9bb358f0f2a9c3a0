// Plain stand-in shared by the ad networks' stand-ins for their banner and splash requests. It
// asks no server: a request with a unit id is answered with a view showing that unit id, one
// without with an error, always on the main thread.
package standin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public final class ViewAdRequest {

    public interface Listener {
        void onLoad(View view);

        void onError(int code, String message);
    }

    private ViewAdRequest() {
    }

    public static void answer(final Context context, final String unitId, final int errorCode, final Listener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(unitId)) {
                    listener.onError(errorCode, "unit id is empty");
                    return;
                }
                TextView view = new TextView(context);
                view.setText(unitId);
                listener.onLoad(view);
            }
        });
    }
}
