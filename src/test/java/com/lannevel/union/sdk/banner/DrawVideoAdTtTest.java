/*
 * Checks DrawVideoAdImpl around a TTDrawFeedAd, with the scene taken from the UnionAdSlot. Scene 0
 * binds the detail card and runs a timed animation after render(), and release() cuts that
 * animation short. Scene 3 slides the info container in after the show. Scene 1 shows a countdown
 * driven by the SDK ad's video callbacks. The ttAd helper keeps the SDK ad in sdkAd so that tests
 * can fire its callbacks, and Events.advance moves the clock the animations and ticks run on.
 */
package com.lannevel.union.sdk.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.lannevel.union.sdk.Events;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DrawVideoAdTtTest {
    private final Events events = new Events();
    /**
     * Set by every ttAd call and holds the SDK ad from the most recent one.
     */
    private TTDrawFeedAd sdkAd;

    @Before
    public void setUp() {
        Events.initSdk();
    }

    /**
     * The scene is set on the slot because this constructor takes no scene argument. The SDK ad's
     * 15.5 is its video length in seconds and shows up as the progress maximum.
     */
    private DrawVideoAdImpl ttAd(int scene, String buttonText, long videoDurationMs) {
        UnionAdSlot slot = new UnionAdSlot();
        slot.setSlotId("tt-draw-" + scene);
        slot.setScene(scene);
        AdInfo adInfo = new AdInfo();
        adInfo.slotId = slot.getSlotId();
        adInfo.source = "tt";
        adInfo.videoDuration = videoDurationMs;
        sdkAd = new TTDrawFeedAd(RuntimeEnvironment.getApplication(), "标题", "描述", buttonText, null, 15.5, 3);
        return new DrawVideoAdImpl(sdkAd, adInfo, slot);
    }

    @Test
    public void sceneZeroBindsTheCardAndPlaysTheDetailAnimation() {
        String viewDetail = RuntimeEnvironment.getApplication().getString(R.string.view_detail);
        DrawVideoAdImpl ad = ttAd(0, viewDetail, 0);
        ad.setInteractionListener(events);

        View view = ad.getDrawView();
        assertSame(view, events.view);
        TextView desc = view.findViewById(R.id.tv_desc);
        // The description gets " ad" added, and that tail is drawn by exactly one ImageSpan.
        assertEquals("描述 ad", desc.getText().toString());
        assertEquals(1, ((Spanned) desc.getText()).getSpans(0, desc.length(), ImageSpan.class).length);
        TextView button = view.findViewById(R.id.btn_video_ad_action);
        // The button shows the SDK ad's button text followed by " >".
        assertEquals(viewDetail + " >", button.getText().toString());
        // 15.5 seconds becomes a progress bar maximum of 15500.
        assertEquals(15500, ad.viewHolder.pb_ad.getMax());

        // Timeline counted from render(). The button stays hidden until some point between 2900
        // and 3100 ms and is selected between 3100 and 5100 ms. The card appears between 5100 and
        // 7100 ms, sliding in while ll_ad_detail moves off to -1000.
        ad.render();
        Events.advance(2900);
        assertEquals(View.GONE, button.getVisibility());
        Events.advance(200);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertFalse(button.isSelected());
        Events.advance(2000);
        assertTrue(button.isSelected());
        View card = view.findViewById(R.id.rl_ad_detail_card);
        assertEquals(View.GONE, card.getVisibility());
        Events.advance(2000);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(0f, card.getTranslationX(), 0f);
        assertEquals(-1000f, view.findViewById(R.id.ll_ad_detail).getTranslationX(), 0f);

        // Within 1000 ms of pressing close, the two views swap places again.
        view.findViewById(R.id.iv_close).performClick();
        Events.advance(1000);
        assertEquals(-1000f, card.getTranslationX(), 0f);
        assertEquals(0f, view.findViewById(R.id.ll_ad_detail).getTranslationX(), 0f);
    }

    @Test
    public void releaseDuringTheDetailAnimationStopsItsLaterSteps() {
        DrawVideoAdImpl ad = ttAd(0, "去看看", 0);
        ad.setInteractionListener(events);
        View button = ad.getDrawView().findViewById(R.id.btn_video_ad_action);
        ad.render();
        // Releasing at 1000 ms, before the button's 3000 ms step, stops every later step, so the
        // button is still hidden after 7000 ms more.
        Events.advance(1000);
        ad.release();
        Events.advance(7000);
        assertEquals(View.GONE, button.getVisibility());
    }

    @Test
    public void sceneThreeSlidesTheInfoInAfterTheShowAndReportsClicks() {
        DrawVideoAdImpl ad = ttAd(3, "去看看", 0);
        ad.setInteractionListener(events);
        View view = ad.getDrawView();
        View container = view.findViewById(R.id.ad_info_container);
        assertEquals(View.GONE, container.getVisibility());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(view);
        // One 16 ms frame after the view is attached, "show" fires and both show and exposure are
        // reported once.
        Events.advance(16);
        assertEquals(Arrays.asList("render", "show"), events.names);
        assertEquals(1, Events.reports("show").size());
        assertEquals(1, Events.reports("exposure").size());
        // Counting from the show, the container is still hidden at 3400 ms and visible at 3600 ms.
        Events.advance(3400);
        assertEquals(View.GONE, container.getVisibility());
        Events.advance(200);
        assertEquals(View.VISIBLE, container.getVisibility());

        // A click on layout_action is the third name passed on and is reported once.
        view.findViewById(R.id.layout_action).performClick();
        assertEquals("click", events.names.get(2));
        assertEquals(1, Events.reports("click").size());
    }

    @Test
    public void sceneOneCountdownTicksFromPlayStartAndGoesOnFromItsTimeAfterPause() {
        DrawVideoAdImpl ad = ttAd(1, "去看看", 15000);
        ad.setInteractionListener(events);
        View view = ad.getDrawView();
        TextView time = view.findViewById(R.id.ad_video_time);
        assertEquals(View.VISIBLE, time.getVisibility());
        // Scene 1 shows the countdown view, and its description is the reward text instead of the
        // ad's own description.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ad_draw_reward_desc),
                ((TextView) view.findViewById(R.id.tv_ad_desc)).getText().toString());
        // Ticks at 0, 1000, 2000, 3000 and 4000 show 15s to 11s and leave 10000, because each tick
        // shows the time before taking 1000 off.
        sdkAd.getVideoAdListener().onVideoAdStartPlay(sdkAd);
        Events.advance(4000);
        assertEquals("11s", time.getText().toString());
        assertEquals(10000, ad.remainingTime);

        // The pause is reported once, and 5000 ms of pause leave both the text and the remaining
        // time as they were.
        sdkAd.getVideoAdListener().onVideoAdPaused(sdkAd);
        Events.advance(5000);
        assertEquals("11s", time.getText().toString());
        assertEquals(10000, ad.remainingTime);
        assertEquals(1, Events.reports("video_pause").size());

        // After the resume, ticks at 0, 1000 and 2000 show 10s, 9s and 8s and leave 7000.
        sdkAd.getVideoAdListener().onVideoAdContinuePlay(sdkAd);
        Events.advance(2000);
        assertEquals("8s", time.getText().toString());
        assertEquals(7000, ad.remainingTime);
    }
}
