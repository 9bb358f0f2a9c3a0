// Plain stand-in for the adx SDK's draw video ad: its view is a plain view, render() reports it
// with the size it was built with, and startVideo() only marks it as playing.
package com.lannevel.adx.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * The listener is read only when the posted render runs, so one set just after render() still gets
 * the success; destroy() clears it and the playing flag.
 */
public class LiquidDrawVideoAd {
    private final View view;
    private final String id;
    private final String title;
    private final double duration;
    private final float width;
    private final float height;
    private InteractionListener listener;
    private boolean playing;

    public interface InteractionListener {
        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String message, int code);

        void onAdShow(View view, int type);

        void onAdClicked(View view, int type);
    }

    public LiquidDrawVideoAd(Context context, String id, String title, double duration, float width, float height) {
        this.view = new View(context);
        this.id = id;
        this.title = title;
        this.duration = duration;
        this.width = width;
        this.height = height;
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRenderSuccess(view, width, height);
                }
            }
        });
    }

    public void startVideo() {
        playing = true;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void destroy() {
        playing = false;
        listener = null;
    }

    public View getView() {
        return view;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public double getDuration() {
        return duration;
    }
}
