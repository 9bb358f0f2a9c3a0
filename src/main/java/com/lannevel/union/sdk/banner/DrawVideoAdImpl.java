package com.lannevel.union.sdk.banner;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.install.AdInstaller;
import com.lannevel.union.sdk.loader.AdLoader;
import com.lannevel.union.sdk.report.AdReporter;
import com.lannevel.union.sdk.ui.DrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.GDTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.KSDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.TTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.UnionSDKDialog;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance holds exactly one source ad: only the ad field set by the chosen constructor is
 * non-null, and the source tag together with that field decides which branch every getter and
 * setup method takes.
 */
public final class DrawVideoAdImpl implements UnionDrawVideoAd {
    /**
     * Static, so a single countdown is shared by every instance of this class: each start or
     * resume path cancels whatever timer is stored here before creating its own, and release() on
     * any instance cancels it.
     */
    static CountDownTimer videoTimer;
    /**
     * Source of the reporting data, cpm, ids, title, icon and app name and the validity window;
     * videoDuration here is in milliseconds. Most getters fall back to a default when it is null.
     */
    AdInfo adInfo;
    /**
     * Set once through setInteractionListener; later calls with a listener already present return
     * early. Callbacks null-check it because release() clears it.
     */
    UnionDrawVideoAd.InteractionListener interactionListener;
    UnionDrawVideoAd.VideoListener videoListener;
    UnionDrawVideoAd.CustomItemClickListener customItemClickListener;
    /**
     * Built only for self-rendered "tt" ads outside scenes 1 to 3; render() animates its detail
     * views, so it must exist before render() runs for that case.
     */
    DrawVideoAdViewHolder viewHolder;
    KSDrawVideoAdViewHolder ksHolder;
    private GDTDrawVideoAdViewHolder gdtHolder;
    /**
     * Built only for self-rendered "tt" ads in scenes 1 to 3, and read by the countdown ticks and
     * the delayed slide-in of the info container.
     */
    TTDrawVideoAdViewHolder ttHolder;
    /**
     * Set to the current time when playback starts and reset to 0 on pause; each pause report
     * sends the milliseconds between the two.
     */
    long videoStartTime = 0;

    /**
     * Creation time in milliseconds, the base for both getCacheTime() and the validity check in
     * isValid().
     */
    private long createTime = 0;
    private LiquidDrawVideoAd adxDrawAd;
    private TTDrawFeedAd ttDrawAd;
    private TTNativeExpressAd ttExpressAd;
    private KsDrawAd ksDrawAd;
    private NativeUnifiedADData gdtAd;
    /**
     * Defaults to "tt" so that both "tt" constructors, which do not assign it, end up tagged "tt";
     * they are told apart later by which of ttDrawAd and ttExpressAd is non-null.
     */
    private String source = "tt";
    /**
     * The inflated view for self-rendered "tt" and for "gdt", returned by getDrawView(); it stays
     * null until setInteractionListener builds it and is cleared again by release().
     */
    private View drawView;
    /**
     * Selects the layout variant: 1 shows the countdown label and the reward description, 3 hides
     * the info container until a delayed slide-in after the show callback, and for "gdt" 0 uses
     * the detail card instead of the info container.
     */
    int scene;
    /**
     * Milliseconds still to count down in scene 1. It is reset from adInfo.videoDuration on each
     * start, lowered by 1000 on every tick and used as the length of the new timer on resume; a
     * value of 0 or less means no timer is restarted.
     */
    long remainingTime;
    UnionAdSlot adSlot;

    /**
     * Self-rendered "tt" ad; the scene comes from the slot here, unlike the "ks" and "gdt"
     * constructors, which take it as an argument.
     */
    public DrawVideoAdImpl(TTDrawFeedAd ttDrawAd, AdInfo adInfo, UnionAdSlot adSlot) {
        this.ttDrawAd = ttDrawAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
        this.scene = adSlot.getScene();
    }

    /**
     * Express "tt" ad; scene is left at its default 0, and the express paths in
     * setInteractionListener and render() do not read it.
     */
    public DrawVideoAdImpl(TTNativeExpressAd ttExpressAd,AdInfo adInfo, UnionAdSlot adSlot) {
        this.ttExpressAd = ttExpressAd;
        this.adInfo = adInfo;

        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * "ks" ad; the caller passes the scene separately from the slot.
     */
    public DrawVideoAdImpl(KsDrawAd ksDrawAd, AdInfo adInfo, int scene, UnionAdSlot adSlot) {
        source = "ks";
        this.ksDrawAd = ksDrawAd;
        this.adInfo = adInfo;
        this.scene = scene;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * "adx" ad; scene stays 0, and the "adx" paths do not use it.
     */
    public DrawVideoAdImpl(LiquidDrawVideoAd ad, AdInfo adInfo, UnionAdSlot adSlot) {
        source = "adx";
        this.adxDrawAd = ad;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * "gdt" ad; the scene passed here picks the layout variant in createGdtView.
     */
    public DrawVideoAdImpl(NativeUnifiedADData nativeAd, AdInfo adInfo, int scene, UnionAdSlot adSlot) {
        source = "gdt";
        this.gdtAd = nativeAd;
        this.adInfo = adInfo;
        this.scene = scene;
        this.adSlot = adSlot;
        this.createTime = System.currentTimeMillis();
    }

    /**
     * Converts dp to whole pixels, rounding to the nearest pixel for positive inputs: at density
     * 3, 28 dp gives 84 + 0.5, truncated to 84, and at density 2.5, 16.3 dp gives 40.75 + 0.5 =
     * 41.25, truncated to 41.
     */
    private static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
    /**
     * Kept so render() can cancel a previous run before starting a new one, and so release() can
     * detach its listeners and cancel it.
     */
    private Animator detailAnimator;
    /**
     * Bound to the main looper because its posts touch views; release() removes all of its pending
     * posts in one call.
     */
    private final Handler detailHandler = new Handler(Looper.getMainLooper());

    /**
     * Inflates and binds the "gdt" layout, storing its holder in gdtHolder. It returns null only
     * for null data; an exception while filling or binding the views is logged and swallowed, and
     * the media view and event listener are still attached afterwards.
     */
    private View createGdtView(NativeUnifiedADData data) {
        if (data == null) {
            return null;
        }
        Context context = AdUnionTool.getAdTool().getContext();
        View view = LayoutInflater.from(context)
                .inflate(R.layout.listitem_gdt_ad_draw_video, null);
        gdtHolder = new GDTDrawVideoAdViewHolder(view);
        try {
            // Scene 3 starts with the info container hidden; the exposure callback below reveals
            // it later.
            if (scene == 3) {
                gdtHolder.adInfoContainer.setVisibility(View.GONE);
            }

            // Scene 1 shows the container with the fixed reward description, and shows the
            // countdown label only when a positive duration is known; every other scene hides the
            // label and shows the ad title as the description.
            if (scene == 1) {
                gdtHolder.adInfoContainer.setVisibility(View.VISIBLE);
                if (adInfo != null && adInfo.videoDuration > 0) {
                    gdtHolder.ad_video_time.setVisibility(View.VISIBLE);
                } else {
                    gdtHolder.ad_video_time.setVisibility(View.GONE);
                }
                gdtHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
            } else {
                gdtHolder.ad_video_time.setVisibility(View.GONE);
                gdtHolder.tv_ad_desc.setText(data.getTitle());
            }


            // Both lists go to bindAdToView below: views added to clickableViews and creativeViews
            // are the ones the SDK reports clicks for.
            List<View> clickableViews = new ArrayList<>();
            List<View> creativeViews = new ArrayList<>();
            // Any non-zero scene uses the compact info container with title and action; scene 0
            // uses the larger detail card instead.
            if (scene != 0) {
                gdtHolder.ad_title.setText(data.getTitle());
                gdtHolder.ad_action.setText(data.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                // Copies the ad's icon URL into the shared adInfo, which the download confirmation
                // dialog below receives.
                adInfo.iconUrl = data.getIconUrl();
                // Non-app ads register the title area as a creative view so the SDK takes its
                // clicks; for app ads the title instead opens a confirmation dialog before
                // anything is downloaded.
                if (!data.isAppAd()) {
                    creativeViews.add(gdtHolder.layoutTitle);
                } else {
                    gdtHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The dialog's download button calls performClick on layoutAction,
                            // which is registered as clickable below, so the SDK handles the
                            // actual click; cancel only notifies the custom listener.
                            Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                @Override
                                public void onCancel() {
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onCancel();
                                    }
                                }

                                @Override
                                public void onDownload() {
                                    gdtHolder.layoutAction.performClick();
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onDownload();
                                    }
                                }
                            }, adInfo);
                            // The custom listener is told about the title click whether or not the
                            // dialog can be shown.
                            if (customItemClickListener != null) {
                                customItemClickListener.onTitleClick(data.getAdPatternType());
                            }
                            // The dialog is shown only when a current activity exists and is
                            // neither destroyed nor finishing.
                            if (UnionActivityUtils.getInstance().getCurrentActivity() != null
                                    && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed()
                                    && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                dialog.show();
                            }
                        }

                    });

                }
                // The action area is clickable in every non-zero scene, for app and non-app ads
                // alike.
                clickableViews.add(gdtHolder.layoutAction);

            } else {
                gdtHolder.adInfoContainer.setVisibility(View.GONE);
                gdtHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                // The app name comes from the ad's app info when present; when that is absent or
                // empty the name stored in adInfo is used instead.
                String appName = "";
                if (data.getAppMiitInfo() != null) {
                    appName = data.getAppMiitInfo().getAppName();
                }
                if (TextUtils.isEmpty(appName) && adInfo != null) {
                    appName = adInfo.appName;
                }
                gdtHolder.tv_app_name.setText(appName);
                gdtHolder.tv_app_desc.setText(data.getTitle());
                gdtHolder.tv_video_ad_action.setText(data.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);

                // In the detail card the icon is a creative view and the action text is the
                // clickable one.
                creativeViews.add(gdtHolder.iv_app_icon);
                clickableViews.add(gdtHolder.tv_video_ad_action);

                Glide.with(context).load(data.getIconUrl()).into(gdtHolder.iv_app_icon);

                // Closing hides only the detail card; the ad stays bound.
                gdtHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gdtHolder.rl_ad_detail_card.setVisibility(View.GONE);
                    }
                });
            }

            // Binds after both lists are complete; anything added to them afterwards would not be
            // registered.
            data.bindAdToView(context, gdtHolder.layout_container_ad, null, clickableViews, creativeViews);
        } catch (Exception e) {
            Log.d("uad", "gdtAdViewHolder.exception=" + e.getMessage());
        }

        // The media view and its playback callbacks are bound only for pattern type 2; other
        // pattern types get no video callbacks or countdown from this code.
        if (data.getAdPatternType() == 2) {
            // The option values are passed to the SDK builder unchanged.
            VideoOption.Builder builder = new VideoOption.Builder();
            builder.setAutoPlayPolicy(1);
            builder.setAutoPlayMuted(false);
            builder.setDetailPageMuted(true);
            builder.setNeedProgressBar(false);
            data.bindMediaView(gdtHolder.video_layout, builder.build(), new NativeADMediaListener() {
                @Override
                public void onVideoInit() {

                }

                @Override
                public void onVideoLoading() {

                }

                @Override
                public void onVideoReady() {

                }

                @Override
                public void onVideoLoaded(int i) {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoStart() {
                    // Recorded so the next pause can report how long playback ran.
                    videoStartTime = System.currentTimeMillis();

                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                    // The countdown runs only in scene 1 with a known positive duration, and each
                    // start restarts it from the full duration.
                    if (scene == 1 && adInfo!= null && adInfo.videoDuration > 0) {
                        // Cancels whatever countdown is running, whichever instance started it,
                        // because only one timer reference is kept.
                        if (videoTimer != null) {
                            videoTimer.cancel();
                            videoTimer = null;
                        }
                        // videoDuration is used here as milliseconds, because CountDownTimer takes
                        // milliseconds. getVideoDuration() divides the same field by 1000 to
                        // return seconds. For example, 15000 runs a 15 s countdown, and the label
                        // shows millisUntilFinished / 1000 whole seconds, so 14999 ms shows "14s".
                        remainingTime = adInfo.videoDuration;
                        BLogger.d("UAD_LOG", "onVideoStart");
                        // Ticks every 1000 ms; onFinish is empty, so the label keeps the last
                        // value written by onTick.
                        videoTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    // remainingTime falls by a fixed 1000 per tick rather than
                                    // following millisUntilFinished; with 15000 ms, after ticks at
                                    // start, 1 s and 2 s it holds 12000, which a later resume
                                    // counts down from.
                                    remainingTime = remainingTime - 1000;
                                    // Shows "0s" for a negative remainder; any exception while
                                    // writing the label, for example after release() has cleared
                                    // the holder, is caught and ignored.
                                    if (millisUntilFinished < 0) {
                                        gdtHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtHolder.ad_video_time.setText(millisUntilFinished / 1000+"s");
                                    }

                                }catch (Exception ex){

                                }

                                BLogger.d("UAD_LOG", "downTime="+millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {
                            }
                        };
                        videoTimer.start();
                    }
                }

                @Override
                public void onVideoPause() {
                    // Reports the milliseconds played since the last start, then resets the start
                    // time.
                    AdReporter.reportVideoPause(adInfo, System.currentTimeMillis() - videoStartTime);
                    videoStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    BLogger.d("UAD_LOG", "onVideoPause");
                    // Pausing cancels the timer but keeps remainingTime, so the resume callback
                    // can start a new timer for what is left.
                    if (videoTimer != null) {
                        videoTimer.cancel();
                    }
                }

                @Override
                public void onVideoStop() {

                }

                @Override
                public void onVideoCompleted() {
                    // On completion the label is set to "0s" directly.
                    AdReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                    if (gdtHolder.ad_video_time != null) {
                        gdtHolder.ad_video_time.setText("0s");
                    }
                }

                @Override
                public void onVideoError(AdError adError) {
                    if (videoListener != null) {
                        videoListener.onVideoError(adError.getErrorCode(), adError.getErrorCode());
                    }
                    // Error report for the "gdt" source, with a detail string of the form
                    // "code:message".
                    AdReporter.reportError(adInfo.slotId, "gdt", 60009, adError.getErrorCode() + ":" + adError.getErrorMsg());
                }

                @Override
                public void onVideoClicked() {

                }

                @Override
                public void onVideoResume() {
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }

                    BLogger.d("UAD_LOG", "onVideoResume");
                    // Any existing timer is cancelled first so two countdowns never run at once.
                    if (videoTimer != null) {
                        videoTimer.cancel();
                        videoTimer = null;
                    }

                    // remainingTime is set only by the scene-1 start path above, so outside scene
                    // 1 it stays 0 and no timer is created here; once the countdown has run out no
                    // timer is created either.
                    if (remainingTime > 0) {
                        videoTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingTime = remainingTime - 1000;
                                    if (millisUntilFinished < 0) {
                                        gdtHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtHolder.ad_video_time.setText(millisUntilFinished / 1000+"s");
                                    }

                                }catch (Exception ex){

                                }

                                BLogger.d("UAD_LOG", "downTime="+millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {
                            }
                        };
                        videoTimer.start();
                    }
                }
            });
        }

        // The event listener is set for every pattern type, unlike the media listener above.
        data.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                // The show is forwarded with no view and type 0, then reported as both show and
                // exposure.
                if (interactionListener != null) {
                    interactionListener.onAdShow(null, 0);
                }
                AdReporter.reportShow(adInfo);
                AdReporter.reportExposure(adInfo);

                // Each exposure asks the loader to preload the next draw ad for the same slot.
                AdLoader.getInstance().preloadDrawAdWf(adSlot);

                // In scene 3 the info container slides in from below after a delay
                RelativeLayout containerLayout = gdtHolder != null ? gdtHolder.adInfoContainer : null;
                if (containerLayout != null) {
                    try {
                        // In scene 3 the container appears 3000 ms plus 500 ms after exposure,
                        // that is 3.5 s, and then slides into place over 400 ms.
                        if (scene == 3){
                        containerLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (containerLayout!=null) {
                                    // A Y start of 1.0 relative to self places the container one
                                    // full height below its resting position, and it moves up to
                                    // 0.
                                    TranslateAnimation  slideUp =     new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF , 0.0f, TranslateAnimation.RELATIVE_TO_SELF  , 0.0f,
                                            TranslateAnimation.RELATIVE_TO_SELF  , 1.0f, TranslateAnimation.RELATIVE_TO_SELF  , 0.0f);
                                    slideUp.setDuration(400);
                                    containerLayout.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            containerLayout.setVisibility(View.VISIBLE);
                                            containerLayout.startAnimation(slideUp);
                                        }
                                    }, 500);
                                }
                            }
                        }, 3000);
                        }
                    } catch (Exception ignored) {
                    }
                }

            }

            @Override
            public void onADClicked() {
                if (interactionListener != null) {
                    interactionListener.onAdClick(null, 0);
                }
                AdReporter.reportClick(adInfo);
            }

            @Override
            public void onADError(AdError e) {
                if (interactionListener != null) {
                    interactionListener.onRenderFail(null, e.getErrorMsg(), e.getErrorCode());
                }
            }

            @Override
            public void onADStatusChanged() {
                try {
                    // Non-app ads keep the landing label and skip the status switch.
                    if (!data.isAppAd()) {
                        gdtHolder.ad_action.setText(R.string.feed_ad_action_landing);
                        return;
                    }
                    // Maps the SDK's app status to the label shown on both action views; any
                    // status not listed falls back to the landing label.
                    switch (data.getAppStatus()) {
                        case 0:
                        case 32:
                            gdtHolder.ad_action.setText(R.string.feed_ad_action_download);
                            gdtHolder.tv_video_ad_action.setText(R.string.feed_ad_action_download);
                            break;
                        case 4:
                            // The label joins a fixed prefix with the current progress and a
                            // percent sign; a progress of 37 ends the text in "37%".
                            gdtHolder.ad_action.setText("下载" + data.getProgress() + "%");
                            gdtHolder.tv_video_ad_action.setText("下载" + data.getProgress() + "%");
                            break;
                        case 1:
                            gdtHolder.ad_action.setText(R.string.draw_ad_action_open);
                            gdtHolder.tv_video_ad_action.setText(R.string.draw_ad_action_open);
                            break;
                        case 8:
                            gdtHolder.ad_action.setText("安装");
                            gdtHolder.tv_video_ad_action.setText("安装");
                            break;
                        case 16:
                            gdtHolder.ad_action.setText("下载失败，重新下载");
                            gdtHolder.tv_video_ad_action.setText("下载失败，重新下载");
                            break;
                        default:
                            gdtHolder.ad_action.setText(R.string.feed_ad_action_landing);
                            gdtHolder.tv_video_ad_action.setText(R.string.feed_ad_action_landing);
                            break;
                    }
                } catch (Exception ignored) {
                }
            }


        });
        return view;
    }

    @Override
    public final void destroy() {
        // Releases the "gdt" ad and the self-rendered "tt" ad through their SDKs; the other source
        // ads are handled in release().
        if (gdtAd != null) {
            gdtAd.destroy();
        }
        if (ttDrawAd!=null) {
            ttDrawAd.destroy();
        }
    }

    @Override
    public final AdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public final String getCacheTime() {
        // Seconds since creation, truncated by integer division and returned as text: 125999 ms
        // gives "125".
        return ((System.currentTimeMillis() - createTime) / 1000) + "";
    }

    @Override
    public final String getCpm() {
        // Falls back to "0" when no adInfo is set.
        if (this.adInfo != null) {
            return adInfo.cpm;
        }
        return "0";
    }

    @Override
    public final View getDrawView() {
        // "adx" and "ks" ask their SDK for the view on each call, while self-rendered "tt" and
        // "gdt" return the drawView built in setInteractionListener, which is null before that
        // call and after release().
        if ("adx".equalsIgnoreCase(source)) {
            if (adxDrawAd != null) {
                return adxDrawAd.getView();
            }
        }
        // The two "tt" checks are ordered so the self-rendered ad is tried before the express ad;
        // only one of the two fields is set by a constructor.
        if ("tt".equalsIgnoreCase(source)) {
            if (ttDrawAd != null) {
                return drawView;
            }
        }
        if ("tt".equalsIgnoreCase(source)) {
            if (ttExpressAd != null) {
                return ttExpressAd.getExpressAdView();
            }
        }
        // The "ks" view is requested for the current activity on every call.
        if ("ks".equalsIgnoreCase(source)) {
            if (ksDrawAd != null) {
                return ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity());
            }
        }
        if ("gdt".equalsIgnoreCase(source)) {
            if (gdtAd != null) {
                return drawView;
            }
        }
        return null;
    }

    @Override
    public final String getId() {
        // "adx" takes its id from the SDK; every other source reads adInfo.adId, and the result is
        // "" when nothing applies.
        if ("adx".equalsIgnoreCase(source)) {
            if (adxDrawAd != null) {
                return adxDrawAd.getId();
            }
        }
        if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.adId;
        }
        if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.adId;
        }
        if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.adId;
        }
        return "";
    }

    @Override
    public final int getProType() {
        // -1 marks a missing adInfo.
        if (this.adInfo == null) {
            return -1;
        }
        return this.adInfo.proType;
    }

    @Override
    public final String getSource() {
        return source;
    }

    @Override
    public final String getTitle() {
        if ("adx".equalsIgnoreCase(source)) {
            if (adxDrawAd != null) {
                return adxDrawAd.getTitle();
            }
        }
        if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.title;
        }
        if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.title;
        }
        if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.title;
        }
        return "";
    }

    @Override
    public final double getVideoDuration() {
        // "adx" returns the SDK's duration unchanged; the other sources convert
        // adInfo.videoDuration from milliseconds to seconds, so 15500 gives 15.5.
        if ("adx".equalsIgnoreCase(source)) {
            if (adxDrawAd != null) {
                return adxDrawAd.getDuration();
            }
        }
        if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return (double) adInfo.videoDuration / 1000;
        }
        if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return (double) adInfo.videoDuration / 1000;
        }
        if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return (double) adInfo.videoDuration / 1000;
        }
        return 0;
    }

    @Override
    public final String getWfSort() {
        return this.adInfo == null ? "" : this.adInfo.wfSort;
    }

    @Override
    public final boolean isValid() {
        // The default window is 1200 * 1000 = 1,200,000 ms, 20 minutes; a positive
        // adInfo.validTime replaces it and is compared as milliseconds.
        long cacheTime = (1200 * 1000);
        if (this.adInfo != null && this.adInfo.validTime > 0) {
            cacheTime = this.adInfo.validTime;
        }
        long interval = System.currentTimeMillis() - createTime;
        // Strictly less than, so an ad is already invalid at the exact end of its window: with
        // validTime 600000 it is valid at 599999 ms and invalid at 600000 ms.
        return interval < cacheTime;
    }


    @Override
    public final void release() {
        // The "adx" and express "tt" ads are destroyed through their SDKs; the self-rendered "tt"
        // and "ks" references are only dropped, and gdtAd is left for destroy().
        if (this.adxDrawAd != null) {
            this.adxDrawAd.destroy();
            this.adxDrawAd = null;
        }
        if (this.ttDrawAd != null) {
            this.ttDrawAd = null;
        }
        if (this.ttExpressAd != null) {
            this.ttExpressAd.destroy();
        }
        if (this.ksDrawAd != null) {
            this.ksDrawAd = null;

        }
        // Clearing the holders and drawView means later getDrawView() calls return null for the
        // self-rendered "tt" and "gdt" sources.
        this.viewHolder = null;
        this.gdtHolder = null;
        this.drawView = null;
        // Removes the delayed button posts queued by render(), which would otherwise run after
        // viewHolder has been cleared.
        detailHandler.removeCallbacksAndMessages(null);
        // Listeners are removed before cancel because cancelling an Animator calls onAnimationEnd,
        // and the end listener reads viewHolder, which is already null here.
        if (this.detailAnimator != null) {
            this.detailAnimator.removeAllListeners();
            this.detailAnimator.cancel();
            this.detailAnimator = null;
        }
        // Cancels the shared countdown, which may have been started by a different instance.
        if (videoTimer !=null) {
            videoTimer.cancel();
            videoTimer = null;
        }
        // Every callback null-checks these listeners, so SDK events that arrive after release are
        // still reported but no longer forwarded.
        this.interactionListener = null;
        this.videoListener = null;
        this.customItemClickListener = null;
    }

    @Override
    public final void render() {
        // "adx" playback is started on the main thread through a posted task, and render() returns
        // without touching the other branches.
        if ("adx".equalsIgnoreCase(source)) {
            if (adxDrawAd != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        adxDrawAd.startVideo();
                    }
                });
                return;
            }
        }
        // Only the self-rendered "tt" ad outside scenes 1 to 3 has work here; other sources and
        // scenes fall through and do nothing.
        if ("tt".equalsIgnoreCase(source)) {
            if (ttDrawAd != null) {
                if (scene != 1 && scene != 2 && scene != 3){
                    // Cancelling the previous animator fires its end listener, which shows the
                    // detail card, so the resets below have to come after the cancel to leave the
                    // card hidden.
                    if (this.detailAnimator !=null) {
                        this.detailAnimator.cancel();
                        this.detailAnimator = null;
                    }

                    // Resets to the starting state: action button hidden and unselected, card
                    // hidden and pushed 1000 px left, detail block back at 0.
                    viewHolder.btn_video_ad_action.setVisibility(View.GONE);
                    viewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                    viewHolder.rl_ad_detail_card.setTranslationX(-1000);
                    viewHolder.rl_ad_detail_card.clearAnimation();
                    viewHolder.ll_ad_detail.setTranslationX(0);
                    viewHolder.ll_ad_detail.clearAnimation();
                    viewHolder.btn_video_ad_action.setSelected(false);
                    // A fresh animator is loaded from resources on every render and aimed at the
                    // detail block.
                    this.detailAnimator = AnimatorInflater.loadAnimator(AdTool.getAdTool().getContext(), R.animator.draw_video_detail_anim);
                    this.detailAnimator.setTarget(viewHolder.ll_ad_detail);
                    this.detailAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // Both delays count from the start of the animation. The action button
                            // appears after 3000 ms and switches to its selected state after 5000
                            // ms. The posts are not cancelled when detailAnimator is cancelled,
                            // only by release().
                            detailHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    viewHolder.btn_video_ad_action.setVisibility(View.VISIBLE);
                                }
                            }, 3000);

                            detailHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    viewHolder.btn_video_ad_action.setSelected(true);
                                }
                            }, 5000);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // When the detail animation ends the card becomes visible and slides
                            // from -1000 px back to 0 over 300 ms.
                            viewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                            viewHolder.rl_ad_detail_card.animate().translationX(0).setDuration(300).start();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    this.detailAnimator.start();
                }

            }
        }
    }

    @Override
    public final void resume() {
        // Only the "gdt" ad is resumed; the other sources have nothing to do here.
        if (gdtAd != null) {
            gdtAd.resume();
        }
    }

    @Override
    public final void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public final void setCustomItemClickListener(UnionDrawVideoAd.CustomItemClickListener customItemClickListener) {
        this.customItemClickListener = customItemClickListener;
    }

    @Override
    public final void setInteractionListener(final UnionDrawVideoAd.InteractionListener listener) {
        // A second call is ignored once a listener is stored, so the view is built and listeners
        // registered only once; a call with null stores nothing and leaves the next call free to
        // proceed.
        if (this.interactionListener != null) {
            return;
        }
        this.interactionListener = listener;

        if ("adx".equalsIgnoreCase(source)) {
            if (adxDrawAd != null) {
                // Only the render-success callback is forwarded to the caller's listener; the
                // other "adx" callbacks do nothing here, and render() on the SDK then produces the
                // view.
                adxDrawAd.setInteractionListener(new LiquidDrawVideoAd.InteractionListener() {
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        listener.onRenderSuccess(view, width, height);
                    }

                    @Override
                    public void onRenderFail(View view, String message, int code) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onAdClicked(View view, int type) {

                    }
                });
                adxDrawAd.render();
                return;
            }
        }

        if  ("tt".equalsIgnoreCase(source)) {
            if (this.ttDrawAd != null) {
                View view = null;
                // Self-rendered "tt" outside scenes 1 to 3 uses the detail layout with nickname,
                // description, progress bar and detail card; scenes 1 to 3 use the compact layout
                // in the else branch.
                if (scene != 1 && scene != 2 && scene != 3) {
                    Context context = AdUnionTool.getAdTool().getContext();
                    ttDrawAd.setCanInterruptVideoPlay(true);
                    view = LayoutInflater.from(context)
                            .inflate(R.layout.listitem_ad_draw_video, null);
                    viewHolder = new DrawVideoAdViewHolder(view);
                    viewHolder.video_layout.setVisibility(View.VISIBLE);
                    View videoView = ttDrawAd.getAdView();
                    ttDrawAd.setCanInterruptVideoPlay(true);
                    // With an icon URL both image views load it through Glide; otherwise both show
                    // the SDK's ad logo bitmap.
                    if (ttDrawAd.getIcon() != null && ttDrawAd.getIcon().getImageUrl() != null) {
                        Glide.with(context).load(ttDrawAd.getIcon().getImageUrl()).into(viewHolder.iv_head_icon);
                        Glide.with(context).load(ttDrawAd.getIcon().getImageUrl()).into(viewHolder.iv_app_icon);
                    } else {
                        viewHolder.iv_head_icon.setImageBitmap(ttDrawAd.getAdLogo());
                        viewHolder.iv_app_icon.setImageBitmap(ttDrawAd.getAdLogo());
                    }
                    if (ttDrawAd.getVideoCoverImage() != null && ttDrawAd.getVideoCoverImage().getImageUrl() != null) {
                        Glide.with(context).load(ttDrawAd.getVideoCoverImage().getImageUrl()).into(viewHolder.img_thumb);
                    }
                    viewHolder.user_nick_name.setText(ttDrawAd.getTitle());

                    viewHolder.tv_app_name.setText(ttDrawAd.getTitle());
                    viewHolder.tv_desc.setText(ttDrawAd.getDescription());
                    viewHolder.tv_app_desc.setText(ttDrawAd.getDescription());
                    // The logo drawable is sized to 28 by 16 dp so the image span draws it at that
                    // size inside the text line.
                    Drawable drawable = context.getResources().getDrawable(R.mipmap.draw_video_ad_logo_icon);
                    drawable.setBounds(0, 0, dp2px(context, 28), dp2px(context, 16));

                    ImageSpan span = new ImageSpan(drawable);
                    SpannableString spannableString = new SpannableString(" ad");
                    // Characters 1 to 3 of " ad" are the two letters, which the image span
                    // replaces with the logo; the leading space keeps it apart from the appended
                    // description.
                    spannableString.setSpan(span, 1, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    viewHolder.tv_desc.append(spannableString);
                    // Any previous child is removed so the container holds only the SDK's video
                    // view.
                    viewHolder.video_layout.removeAllViews();
                    viewHolder.video_layout.addView(videoView);

                    // The SDK duration is in seconds and the progress bar max in milliseconds:
                    // 15.2 s gives 15200.
                    int totalVideoDuration = (int)(ttDrawAd.getVideoDuration() * 1000);

                    viewHolder.pb_ad.setMax(totalVideoDuration);

                    // The close button slides the card 1000 px left over 300 ms and, when it ends
                    // there, slides the detail block back to 0.
                    viewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            viewHolder.rl_ad_detail_card.animate().translationX(-1000).setDuration(300).setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // The detail block returns only when the card really ended at
                                    // -1000, which skips the case where another animation moved
                                    // the card meanwhile.
                                    if (viewHolder.rl_ad_detail_card.getTranslationX() == -1000) {
                                        viewHolder.ll_ad_detail.animate().translationX(0).setDuration(300).start();
                                    }

                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            }).start();
                        }
                    });
                    viewHolder.tv_video_ad_action.setSelected(true);

                    // When the button text equals the view_detail string, " >" is added to both
                    // action labels.
                    if (context.getResources().getString(R.string.view_detail).equals(ttDrawAd.getButtonText())) {
                        viewHolder.btn_video_ad_action.setText(ttDrawAd.getButtonText() + " >");
                        viewHolder.tv_video_ad_action.setText(ttDrawAd.getButtonText() + " >");
                    } else {
                        viewHolder.btn_video_ad_action.setText(ttDrawAd.getButtonText());
                        viewHolder.tv_video_ad_action.setText(ttDrawAd.getButtonText());
                    }

                    // The container and both action views are clickable; the creative list stays
                    // empty.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(viewHolder.layout_container_ad);
                    List<View> creativeViews = new ArrayList<>();
                    clickableViews.add(viewHolder.btn_video_ad_action);
                    clickableViews.add(viewHolder.tv_video_ad_action);
                    // Clicks are reported and forwarded from onAdCreativeClick; onAdClicked does
                    // nothing in this listener.
                    ttDrawAd.registerViewForInteraction(viewHolder.layout_container_ad, clickableViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd ad) {

                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ad) {
                            AdReporter.reportClick(adInfo);
                            if (interactionListener != null) {
                                interactionListener.onAdClick(view, 0);
                            }
                        }

                        @Override
                        public void onAdShow(TTNativeAd ad) {
                            if (interactionListener != null) {
                                interactionListener.onAdShow(null, 0);
                            }
                            AdReporter.reportShow(adInfo);
                            AdReporter.reportExposure(adInfo);
                            AdLoader.getInstance().preloadDrawAdWf(adSlot);
                        }
                    });
                    // Playback events are forwarded to videoListener, with pause reporting the
                    // milliseconds played since the last start.
                    ttDrawAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                        @Override
                        public void onVideoLoad(TTFeedAd ttFeedAd) {
                            if (videoListener != null) {
                                videoListener.onVideoLoad();
                            }
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            if (videoListener != null) {
                                videoListener.onVideoError(errorCode, extraCode);
                            }
                            AdReporter.reportError(adInfo.slotId, "tt", 60009, errorCode + ":" + extraCode);
                        }

                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ttFeedAd) {
                            videoStartTime = System.currentTimeMillis();

                            if (videoListener != null) {
                                videoListener.onVideoAdStartPlay();
                            }
                        }

                        @Override
                        public void onVideoAdPaused(TTFeedAd ttFeedAd) {
                            AdReporter.reportVideoPause(adInfo, System.currentTimeMillis() - videoStartTime);
                            videoStartTime = 0;
                            if (videoListener != null) {
                                videoListener.onVideoAdPaused();
                            }
                        }

                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {
                            if (videoListener != null) {
                                videoListener.onVideoAdContinuePlay();
                            }
                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                            if (videoListener != null) {
                                videoListener.onProgressUpdate(current, duration);
                            }
                        }

                        @Override
                        public void onVideoAdComplete(TTFeedAd ttFeedAd) {
                            AdReporter.reportVideoComplete(adInfo);
                            if (videoListener != null) {
                                videoListener.onVideoAdComplete();
                            }
                        }
                    });
                    // Interaction type 4 is the case this code treats as a download: it sets the
                    // download label and attaches a download listener; other types get neither.
                    if (ttDrawAd.getInteractionType() == 4) {
                        ttDrawAd.setDownloadListener(new TTAppDownloadListener() {
                            // Per-listener flags so download start and finish are reported once,
                            // even when the SDK calls the same event again.
                            private boolean activeReported;
                            private boolean finishedReported;

                            @Override
                            public void onIdle() {
                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                // onDownloadActive can arrive repeatedly while a download runs;
                                // the flag keeps the start report to the first call.
                                if (!activeReported) {
                                    Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载开始");
                                    AdReporter.reportDownloadStart(adInfo);
                                    activeReported = true;
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载出错");

                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                // On the first finish the download is reported and installation is
                                // started from adInfo.apkUrl when adInfo is present.
                                if (!finishedReported) {
                                    Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载完成");
                                    AdReporter.reportDownloadFinish(adInfo);
                                    if (adInfo != null) {
                                        String url = adInfo.apkUrl;
                                        Log.d("UAD_LOG", "准备安装头条Draw视频流广告(自渲染) " + url);
                                        AdInstaller.install(url, adInfo);
                                    }
                                    finishedReported = true;
                                }
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {

                            }
                        });
                    }
                } else {
                    // Compact layout for scenes 1 to 3, with title, action label, optional
                    // countdown and a video cover.
                    Context context = AdUnionTool.getAdTool().getContext();
                    ttDrawAd.setCanInterruptVideoPlay(true);
                    view = LayoutInflater.from(context)
                            .inflate(R.layout.listitem_tt_ad_draw_video, null);
                    ttHolder = new TTDrawVideoAdViewHolder(view);
                    // Scene 3 hides the info container until the delayed slide-in in the show
                    // callback; scenes 1 and 2 show it at once.
                    if (scene == 3) {
                        ttHolder.adInfoContainer.setVisibility(View.GONE);
                    } else {
                        ttHolder.adInfoContainer.setVisibility(View.VISIBLE);
                    }
                    ttHolder.video_layout.setVisibility(View.VISIBLE);
                    View videoView = ttDrawAd.getAdView();
                    ttDrawAd.setCanInterruptVideoPlay(true);
                    if (ttDrawAd.getVideoCoverImage() != null && ttDrawAd.getVideoCoverImage().getImageUrl() != null) {
                        Glide.with(context).load(ttDrawAd.getVideoCoverImage().getImageUrl()).into(ttHolder.img_thumb);
                    }
                    ttHolder.ad_title.setText(ttDrawAd.getTitle());
                    // The action label follows the interaction type: download for type 4, landing
                    // otherwise.
                    ttHolder.ad_action.setText(ttDrawAd.getInteractionType() == 4 ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                    if (scene == 1) {
                        if (adInfo != null && adInfo.videoDuration > 0) {
                            ttHolder.ad_video_time.setVisibility(View.VISIBLE);
                        } else {
                            ttHolder.ad_video_time.setVisibility(View.GONE);
                        }
                        ttHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
                    } else {
                        ttHolder.ad_video_time.setVisibility(View.GONE);
                        ttHolder.tv_ad_desc.setText(ttDrawAd.getTitle());
                    }

                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(ttHolder.layout_container_ad);
                    List<View> creativeViews = new ArrayList<>();
                    // Non-download ads make the title clickable through the SDK; download ads
                    // route title clicks through the confirmation dialog instead.
                    if (ttDrawAd.getInteractionType() != 4) {
                        clickableViews.add(ttHolder.layoutTitle);
                    } else {
                        final TTDrawFeedAd feedAd = ttDrawAd;
                        ttHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BLogger.d("UAD_LOG", "gdtAdViewHolder.layoutTitle click");
                                Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                    @Override
                                    public void onCancel() {
                                        if (customItemClickListener != null) {
                                            customItemClickListener.onCancel();
                                        }
                                    }

                                    @Override
                                    public void onDownload() {
                                        // Clicking the registered action area hands the confirmed
                                        // download to the SDK's own click handling.
                                        ttHolder.layoutAction.performClick();
                                        if (customItemClickListener != null) {
                                            customItemClickListener.onDownload();
                                        }
                                    }
                                }, adInfo);
                                // The custom listener receives the ad's interaction type with the
                                // title click.
                                if (customItemClickListener != null) {
                                    customItemClickListener.onTitleClick(feedAd.getInteractionType());
                                }
                                if (UnionActivityUtils.getInstance().getCurrentActivity() != null
                                        && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed()
                                        && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                    dialog.show();
                                }
                            }
                        });
                    }
                    // The action area is registered as clickable for both download and
                    // non-download ads.
                    clickableViews.add(ttHolder.layoutAction);
                    ttDrawAd.registerViewForInteraction(ttHolder.layout_container_ad, clickableViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd ad) {

                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ad) {
                            AdReporter.reportClick(adInfo);
                            if (interactionListener != null) {
                                interactionListener.onAdClick(view, 0);
                            }
                        }

                        @Override
                        public void onAdShow(TTNativeAd ad) {
                            if (interactionListener != null) {
                                interactionListener.onAdShow(null, 0);
                            }
                            AdReporter.reportShow(adInfo);
                            AdReporter.reportExposure(adInfo);
                            // Each show preloads the next draw ad for the slot, as in the other
                            // sources.
                            AdLoader.getInstance().preloadDrawAdWf(adSlot);

                            // In scene 3 the info container slides in from below after a delay
                            RelativeLayout containerLayout = ttHolder != null ? ttHolder.adInfoContainer : null;
                            if (containerLayout != null) {
                                try {
                                    // As for "gdt", the scene-3 container appears 3.5 s after the
                                    // show and slides up over 400 ms.
                                    if (scene == 3) {
                                        containerLayout.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (containerLayout != null) {
                                                    TranslateAnimation slideUp = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                                                            TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
                                                    slideUp.setDuration(400);
                                                    containerLayout.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            containerLayout.setVisibility(View.VISIBLE);
                                                            containerLayout.startAnimation(slideUp);
                                                        }
                                                    }, 500);
                                                }
                                            }
                                        }, 3000);
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    });
                    ttDrawAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                        @Override
                        public void onVideoLoad(TTFeedAd ttFeedAd) {
                            if (videoListener != null) {
                                videoListener.onVideoLoad();
                            }
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            if (videoListener != null) {
                                videoListener.onVideoError(errorCode, extraCode);
                            }
                            AdReporter.reportError(adInfo.slotId, "tt", 60009, errorCode + ":" + extraCode);
                        }

                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ttFeedAd) {
                            videoStartTime = System.currentTimeMillis();

                            if (videoListener != null) {
                                videoListener.onVideoAdStartPlay();
                            }
                            // Scene-1 countdown, restarted from the full adInfo.videoDuration in
                            // milliseconds on every start.
                            if (scene == 1 && adInfo != null && adInfo.videoDuration > 0) {
                                if (videoTimer != null) {
                                    videoTimer.cancel();
                                    videoTimer = null;
                                }
                                // remainingTime is reset here, so a second start discards any time
                                // left from a previous pause.
                                remainingTime = adInfo.videoDuration;
                                videoTimer = new CountDownTimer(remainingTime, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        try {
                                            remainingTime = remainingTime - 1000;
                                            if (millisUntilFinished < 0) {
                                                ttHolder.ad_video_time.setText("0s");
                                            } else {
                                                ttHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                            }

                                        } catch (Exception ex) {

                                        }

                                        BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                                    }

                                    @Override
                                    public void onFinish() {
                                    }
                                };
                                videoTimer.start();
                            }
                        }

                        @Override
                        public void onVideoAdPaused(TTFeedAd ttFeedAd) {
                            AdReporter.reportVideoPause(adInfo, System.currentTimeMillis() - videoStartTime);
                            videoStartTime = 0;
                            if (videoListener != null) {
                                videoListener.onVideoAdPaused();
                            }
                            // The timer is cancelled but remainingTime is kept for the
                            // continue-play callback.
                            if (videoTimer != null) {
                                videoTimer.cancel();
                            }
                        }

                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {
                            if (videoListener != null) {
                                videoListener.onVideoAdContinuePlay();
                            }
                            // As for gdt and ks, the countdown goes on from remainingTime.
                            if (scene == 1 && adInfo != null && remainingTime > 0) {
                                if (videoTimer != null) {
                                    videoTimer.cancel();
                                    videoTimer = null;
                                }
                                videoTimer = new CountDownTimer(remainingTime, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        try {
                                            remainingTime = remainingTime - 1000;
                                            if (millisUntilFinished < 0) {
                                                ttHolder.ad_video_time.setText("0s");
                                            } else {
                                                ttHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                            }

                                        } catch (Exception ex) {

                                        }

                                        BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                                    }

                                    @Override
                                    public void onFinish() {
                                    }
                                };
                                videoTimer.start();
                            }
                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                            if (videoListener != null) {
                                videoListener.onProgressUpdate(current, duration);
                            }
                        }

                        @Override
                        public void onVideoAdComplete(TTFeedAd ttFeedAd) {
                            AdReporter.reportVideoComplete(adInfo);
                            if (videoListener != null) {
                                videoListener.onVideoAdComplete();
                            }
                        }
                    });
                    if (ttDrawAd.getInteractionType() == 4) {
                        ttDrawAd.setDownloadListener(new TTAppDownloadListener() {
                            private boolean activeReported;
                            private boolean finishedReported;

                            @Override
                            public void onIdle() {
                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                if (!activeReported) {
                                    Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载开始");
                                    AdReporter.reportDownloadStart(adInfo);
                                    activeReported = true;
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载出错");

                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                if (!finishedReported) {
                                    Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载完成");
                                    AdReporter.reportDownloadFinish(adInfo);
                                    if (adInfo != null) {
                                        String url = adInfo.apkUrl;
                                        Log.d("UAD_LOG", "准备安装头条Draw视频流广告(自渲染) " + url);
                                        AdInstaller.install(url, adInfo);
                                    }
                                    finishedReported = true;
                                }
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {

                            }
                        });
                    }
                    // The video view is added last, after every listener is attached.
                    ttHolder.video_layout.removeAllViews();
                    ttHolder.video_layout.addView(videoView);
                }

                // drawView is stored before the listener is told, so getDrawView() already returns
                // it inside onRenderSuccess; the size is reported as 0 by 0.
                drawView = view;
                interactionListener.onRenderSuccess(drawView, 0, 0);
                return;
            }
        }

        // "gdt" builds and binds its view synchronously and reports success at once with a 0 by 0
        // size.
        if ("gdt".equalsIgnoreCase(source)) {
            if (gdtAd != null) {
                View view = createGdtView(gdtAd);
                this.drawView = view;
                interactionListener.onRenderSuccess(view, 0, 0);
                return;
            }
        }

        // The express ad renders asynchronously: listeners are attached first and render() at the
        // end, and its success or failure reaches the caller through onRenderSuccess or
        // onRenderFail.
        if ("tt".equalsIgnoreCase(source)) {
            if (ttExpressAd != null) {
                ttExpressAd.setCanInterruptVideoPlay(true);
                // Show and click callbacks pass the express view and type through; show also
                // reports show and exposure and preloads the next ad.
                ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (interactionListener != null) {
                            interactionListener.onAdClick(view, type);
                        }
                        AdReporter.reportClick(adInfo);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (interactionListener != null) {
                            interactionListener.onAdShow(view, type);
                        }

                        AdReporter.reportShow(adInfo);
                        AdReporter.reportExposure(adInfo);
                        AdLoader.getInstance().preloadDrawAdWf(adSlot);

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        if (interactionListener != null) {
                            interactionListener.onRenderFail(view, msg, code);
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        if (interactionListener != null) {
                            interactionListener.onRenderSuccess(view, width, height);
                        }
                    }
                });

                // Express video events are forwarded like the self-rendered ones; there is no
                // countdown on this path.
                ttExpressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                    @Override
                    public void onVideoLoad() {
                        if (videoListener != null) {
                            videoListener.onVideoLoad();
                        }
                    }

                    @Override
                    public void onVideoError(int errorCode, int extraCode) {
                        if (videoListener != null) {
                            videoListener.onVideoError(errorCode, extraCode);
                        }
                        AdReporter.reportError(adInfo.slotId, "tt", 60009, errorCode + ":" + extraCode);
                    }

                    @Override
                    public void onVideoAdStartPlay() {
                        videoStartTime = System.currentTimeMillis();

                        if (videoListener != null) {
                            videoListener.onVideoAdStartPlay();
                        }
                    }

                    @Override
                    public void onVideoAdPaused() {
                        AdReporter.reportVideoPause(adInfo, System.currentTimeMillis() - videoStartTime);
                        videoStartTime = 0;
                        if (videoListener != null) {
                            videoListener.onVideoAdPaused();
                        }
                    }

                    @Override
                    public void onVideoAdContinuePlay() {
                        if (videoListener != null) {
                            videoListener.onVideoAdContinuePlay();
                        }
                    }

                    @Override
                    public void onProgressUpdate(long current, long duration) {
                        if (videoListener != null) {
                            videoListener.onProgressUpdate(current, duration);
                        }
                    }

                    @Override
                    public void onVideoAdComplete() {
                        AdReporter.reportVideoComplete(adInfo);
                        if (videoListener != null) {
                            videoListener.onVideoAdComplete();
                        }
                    }

                    @Override
                    public void onClickRetry() {

                    }
                });

                // As on the self-rendered path, only interaction type 4 gets a download listener.
                if (ttExpressAd.getInteractionType() == 4) {
                    ttExpressAd.setDownloadListener(new TTAppDownloadListener() {
                        private boolean activeReported;
                        private boolean finishedReported;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!activeReported) {
                                Log.d("UAD_LOG", "头条Draw视频流广告(模版)下载开始");
                                AdReporter.reportDownloadStart(adInfo);
                                activeReported = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.d("UAD_LOG", "头条Draw视频流广告(模版)下载出错");

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            if (!finishedReported) {
                                Log.d("UAD_LOG", "头条Draw视频流广告(模版)下载完成");
                                AdReporter.reportDownloadFinish(adInfo);
                                if (adInfo != null) {
                                    String url = adInfo.apkUrl;
                                    Log.d("UAD_LOG", "准备安装头条Draw视频流广告(模版) " + url);
                                    AdInstaller.install(url, adInfo);
                                }
                                finishedReported = true;
                            }
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }
                    });
                }

                // Must come after the listeners above, because render results are delivered
                // through the express interaction listener.
                ttExpressAd.render();

                return;
            }
        }
        // "ks" reports render success immediately with the SDK's view for the current activity,
        // then attaches its interaction listener.
        if ("ks".equalsIgnoreCase(source)) {
            if (ksDrawAd != null) {

                if (listener != null) {
                    // Width and height come from UIUtils for the current activity and are passed
                    // to onRenderSuccess as they are.
                    float w = UIUtils.getScreenWidthDp(UnionActivityUtils.getInstance().getCurrentActivity());
                    float h = UIUtils.getHeight(UnionActivityUtils.getInstance().getCurrentActivity());
                    // getDrawView() asks the SDK again for the current activity, so it is not
                    // guaranteed to return this same object.
                    View ksDrawView = ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity());
                    listener.onRenderSuccess(ksDrawView, w, h);
                }
                // Show, click, playback end and error are forwarded and reported as for the other
                // sources; playback errors use a fixed 403 code for both arguments.
                ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        if (interactionListener != null) {
                            interactionListener.onAdClick(null, 0);
                        }
                        AdReporter.reportClick(adInfo);
                    }

                    @Override
                    public void onAdShow() {
                        if (interactionListener != null) {
                            interactionListener.onAdShow(null, 0);
                        }
                        AdReporter.reportShow(adInfo);
                        AdReporter.reportExposure(adInfo);
                        AdLoader.getInstance().preloadDrawAdWf(adSlot);
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        AdReporter.reportVideoComplete(adInfo);
                        if (videoListener != null) {
                            videoListener.onVideoAdComplete();
                        }
                    }

                    @Override
                    public void onVideoPlayError() {
                        if (videoListener != null) {
                            videoListener.onVideoError(403, 403);
                        }
                        AdReporter.reportError(adInfo.slotId, "ks", 60009, "403:403");
                    }

                    @Override
                    public void onVideoPlayResume() {
                        BLogger.d("UAD_LOG", "onVideoPlayResume");

                        if (videoListener != null) {
                            videoListener.onVideoAdContinuePlay();
                        }
                        // Resume restarts the countdown only in scene 1 with adInfo present and
                        // time left, cancelling any earlier timer first.
                        if (scene == 1 && adInfo!=null && remainingTime>0) {

                            if (videoTimer != null) {
                                videoTimer.cancel();
                                videoTimer = null;
                            }
                            videoTimer = new CountDownTimer(remainingTime, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    try {
                                        remainingTime = remainingTime - 1000;
                                        if (millisUntilFinished < 0) {
                                            ksHolder.ad_video_time.setText("0s");
                                        } else {
                                            ksHolder.ad_video_time.setText(millisUntilFinished / 1000+"s");
                                        }

                                    }catch (Exception ex){

                                    }

                                    BLogger.d("UAD_LOG", "downTime="+millisUntilFinished);
                                }

                                @Override
                                public void onFinish() {
                                }
                            };
                            videoTimer.start();
                        }

                    }

                    @Override
                    public void onVideoPlayStart() {
                        videoStartTime = System.currentTimeMillis();
                        if (videoListener != null) {
                            videoListener.onVideoAdStartPlay();
                        }
                        BLogger.d("UAD_LOG", "onVideoPlayStart");
                        // Playback start resets remainingTime to the full duration and starts a
                        // fresh countdown in scene 1.
                        if (scene == 1 && adInfo!= null && adInfo.videoDuration > 0) {
                            if (videoTimer != null) {
                                videoTimer.cancel();
                                videoTimer = null;
                            }
                            remainingTime = adInfo.videoDuration;

                            videoTimer = new CountDownTimer(remainingTime, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    try {
                                        remainingTime = remainingTime - 1000;
                                        if (millisUntilFinished < 0) {
                                            ksHolder.ad_video_time.setText("0s");
                                        } else {
                                            ksHolder.ad_video_time.setText(millisUntilFinished / 1000+"s");
                                        }

                                    }catch (Exception ex){

                                    }

                                    BLogger.d("UAD_LOG", "downTime="+millisUntilFinished);
                                }

                                @Override
                                public void onFinish() {
                                }
                            };
                            videoTimer.start();
                        }
                    }

                    @Override
                    public void onVideoPlayPause() {
                        BLogger.d("UAD_LOG", "onVideoPlayPause");

                        AdReporter.reportVideoPause(adInfo, System.currentTimeMillis() - videoStartTime);
                        videoStartTime = 0;
                        if (videoListener != null) {
                            videoListener.onVideoAdPaused();
                        }
                        // Pause cancels the timer and keeps remainingTime so the resume callback
                        // can continue from it.
                        if (videoTimer != null) {
                            videoTimer.cancel();
                        }
                    }

                });
            }
        }


    }

    /**
     * Callbacks read this field when they fire, so a listener set after setInteractionListener
     * still receives later video events.
     */
    @Override
    public final void setVideoListener(UnionDrawVideoAd.VideoListener videoListener) {
        this.videoListener = videoListener;
    }


    @Override
    public final String source() {
        // Returns the source recorded in adInfo, or null without adInfo; getSource() instead
        // returns the tag chosen by the constructor.
        return adInfo != null ? adInfo.source : null;
    }

}
