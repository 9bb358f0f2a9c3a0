// Plain stand-in for the tt ad network SDK's draw feed ad. Its video view is a plain view. A
// click on any registered view is a creative click, and the registered container being attached
// to a window is the show. Video and download events are played through the listeners it keeps.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class TTDrawFeedAd extends TTFeedAd {
    private final View adView;
    private final String title;
    private final String description;
    private final String buttonText;
    private final String iconUrl;
    private final double videoDuration;
    private final int interactionType;
    private AdInteractionListener interactionListener;
    private VideoAdListener videoAdListener;
    private TTAppDownloadListener downloadListener;

    public TTDrawFeedAd(Context context, String title, String description, String buttonText, String iconUrl,
                        double videoDuration, int interactionType) {
        this.adView = new View(context);
        this.title = title;
        this.description = description;
        this.buttonText = buttonText;
        this.iconUrl = iconUrl;
        this.videoDuration = videoDuration;
        this.interactionType = interactionType;
    }

    // The stand-in plays no video, so there is nothing to interrupt.
    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
    }

    public View getAdView() {
        return adView;
    }

    public TTImage getIcon() {
        return iconUrl == null ? null : new TTImage(iconUrl);
    }

    // The stand-in has no logo or cover art.
    public Bitmap getAdLogo() {
        return null;
    }

    public TTImage getVideoCoverImage() {
        return null;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public double getVideoDuration() {
        return videoDuration;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        this.interactionListener = listener;
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interactionListener != null) {
                    interactionListener.onAdCreativeClick(view, TTDrawFeedAd.this);
                }
            }
        };
        // Views in clickViews get the same listener as the creative views, so they report
        // onAdCreativeClick. The tt SDK reports a click on a clickViews view through onAdClicked,
        // which this stub never calls.
        for (View view : clickViews) {
            view.setOnClickListener(click);
        }
        for (View view : creativeViews) {
            view.setOnClickListener(click);
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                view.removeOnAttachStateChangeListener(this);
                if (interactionListener != null) {
                    interactionListener.onAdShow(TTDrawFeedAd.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
    }

    public void setVideoAdListener(VideoAdListener videoAdListener) {
        this.videoAdListener = videoAdListener;
    }

    public VideoAdListener getVideoAdListener() {
        return videoAdListener;
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public TTAppDownloadListener getDownloadListener() {
        return downloadListener;
    }

    public void destroy() {
        interactionListener = null;
        videoAdListener = null;
        downloadListener = null;
    }
}
