// Plain stand-in for the tt ad network SDK's express (template) ad. Its view is a plain view:
// render() reports it with the size it was built with, a click on it is a click and its being
// attached to a window is the show. Video and download events are played through the listeners
// it keeps.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Clicks, the show and render() read the listener field only when they fire, so a listener set
 * after construction still gets them; render() always posts a success to the main thread, unlike
 * the SDK, whose render can end in onRenderFail; and after destroy() clears all three listeners,
 * later clicks, shows and renders reach no one.
 */
public class TTNativeExpressAd {
    private final View expressView;
    private final int interactionType;
    private final float width;
    private final float height;
    private ExpressAdInteractionListener interactionListener;
    private ExpressVideoAdListener videoAdListener;
    private TTAppDownloadListener downloadListener;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }

    public TTNativeExpressAd(Context context, int interactionType, float width, float height) {
        this.expressView = new View(context);
        this.interactionType = interactionType;
        this.width = width;
        this.height = height;
        expressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interactionListener != null) {
                    interactionListener.onAdClicked(view, TTNativeExpressAd.this.interactionType);
                }
            }
        });
        expressView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                view.removeOnAttachStateChangeListener(this);
                if (interactionListener != null) {
                    interactionListener.onAdShow(view, TTNativeExpressAd.this.interactionType);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
    }

    // The stand-in plays no video, so there is nothing to interrupt.
    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    public void setVideoAdListener(ExpressVideoAdListener videoAdListener) {
        this.videoAdListener = videoAdListener;
    }

    public ExpressVideoAdListener getVideoAdListener() {
        return videoAdListener;
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public TTAppDownloadListener getDownloadListener() {
        return downloadListener;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public View getExpressAdView() {
        return expressView;
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (interactionListener != null) {
                    interactionListener.onRenderSuccess(expressView, width, height);
                }
            }
        });
    }

    public void destroy() {
        interactionListener = null;
        videoAdListener = null;
        downloadListener = null;
    }
}
