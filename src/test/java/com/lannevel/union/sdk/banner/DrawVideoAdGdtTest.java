/*
 * Checks how DrawVideoAdImpl behaves around a NativeUnifiedADData in scenes 0, 1 and 3. It covers
 * the card the ad renders, the play countdown, the info container sliding in, the dialog shown on
 * a title click, and the action texts that follow status changes. Each test passes the shared
 * Events object as listener, so callback names pile up in events.names and the rendered view lands
 * in events.view. Events.reports(name) returns what was reported under that name, and
 * Events.advance moves the clock that the ad's timers and posted work run on. Report counts are
 * read after Events.initSdk has run in setUp.
 */
package com.lannevel.union.sdk.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.lannevel.union.sdk.Events;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.qq.e.ads.nativ.AppMiitInfo;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DrawVideoAdGdtTest {
    /**
     * JUnit builds a new test object for each test method, so every test starts with an empty list
     * of names here.
     */
    private final Events events = new Events();

    @Before
    public void setUp() {
        Events.initSdk();
    }

    /**
     * appName is the fallback name that is shown when the ad data carries no AppMiitInfo, as the
     * checks on tv_app_name below show. videoDuration is in milliseconds and seeds the scene-1
     * countdown.
     */
    private static AdInfo adInfo(long videoDurationMs) {
        AdInfo adInfo = new AdInfo();
        adInfo.slotId = "gdt-draw";
        adInfo.source = "gdt";
        adInfo.appName = "备用名";
        adInfo.videoDuration = videoDurationMs;
        return adInfo;
    }

    private static UnionAdSlot slot() {
        UnionAdSlot slot = new UnionAdSlot();
        slot.setSlotId("gdt-draw");
        return slot;
    }

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Reads strings from the Robolectric application, so the expected texts follow the resources
     * rather than copies of them.
     */
    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void sceneZeroCardNamesTheAppAndCloses() {
        NativeUnifiedADData data = new NativeUnifiedADData("标题", null, true, 2, new AppMiitInfo("应用甲"));
        DrawVideoAdImpl ad = new DrawVideoAdImpl(data, adInfo(0), 0, slot());
        ad.setInteractionListener(events);
        // In scene 0, setting the listener is enough to render: the same view goes to the
        // listener.
        View view = ad.getDrawView();
        assertSame(view, events.view);
        // In scene 0, the name, description and action live on the detail card, and the info
        // container stays hidden.
        assertEquals(View.GONE, view.findViewById(R.id.ad_info_container).getVisibility());
        assertEquals("应用甲", text(view, R.id.tv_app_name));
        assertEquals("标题", text(view, R.id.tv_app_desc));
        assertEquals(string(R.string.feed_ad_action_download), text(view, R.id.tv_video_ad_action));
        View card = view.findViewById(R.id.rl_ad_detail_card);
        assertEquals(View.VISIBLE, card.getVisibility());
        // Pressing close hides the card that was visible a moment before.
        view.findViewById(R.id.iv_close).performClick();
        assertEquals(View.GONE, card.getVisibility());

        // This ad has no AppMiitInfo, so the name falls back to AdInfo.appName. It is also not an
        // app ad, so the action switches to the landing text.
        DrawVideoAdImpl landing = new DrawVideoAdImpl(new NativeUnifiedADData("标题", null, false, 2, null), adInfo(0), 0, slot());
        landing.setInteractionListener(new Events());
        assertEquals("备用名", text(landing.getDrawView(), R.id.tv_app_name));
        assertEquals(string(R.string.feed_ad_action_landing), text(landing.getDrawView(), R.id.tv_video_ad_action));
    }

    @Test
    public void sceneOneCountdownResumesFromWhereThePauseLeftIt() {
        NativeUnifiedADData data = new NativeUnifiedADData("标题", null, false, 2, null);
        DrawVideoAdImpl ad = new DrawVideoAdImpl(data, adInfo(10000), 1, slot());
        ad.setInteractionListener(events);
        ad.setVideoListener(events);
        TextView time = ad.getDrawView().findViewById(R.id.ad_video_time);
        NativeADMediaListener media = data.getMediaListener();

        // Worked countdown for 10000 ms. The checks fit one tick at start and one each second
        // after it, each tick showing the remaining time and then taking 1000 off. Ticks at 0,
        // 1000 and 2000 show 10s, 9s and 8s, leaving 7000. The pause stops the ticks. After the
        // resume, ticks at 0 and 1000 show 7s and 6s.
        media.onVideoStart();
        Events.advance(2000);
        assertEquals("8s", time.getText().toString());
        media.onVideoPause();
        Events.advance(3000);
        assertEquals("8s", time.getText().toString());
        media.onVideoResume();
        Events.advance(1000);
        assertEquals("6s", time.getText().toString());
        
        // Completion sets the text to 0s straight away, without waiting for a tick.
        media.onVideoCompleted();
        assertEquals("0s", time.getText().toString());
        // A resume is passed on as "continue", and "render" comes first because it fires when the
        // listener is set.
        assertEquals(Arrays.asList("render", "start", "pause", "continue", "complete"), events.names);
        assertEquals(1, Events.reports("video_complete").size());
    }

    @Test
    public void sceneThreeSlidesTheInfoInAfterExposure() {
        // In scene 3, the info container starts hidden and appears only some time after the view
        // has been shown.
        DrawVideoAdImpl ad = new DrawVideoAdImpl(new NativeUnifiedADData("标题", null, false, 2, null), adInfo(0), 3, slot());
        ad.setInteractionListener(events);
        View container = ad.getDrawView().findViewById(R.id.ad_info_container);
        assertEquals(View.GONE, container.getVisibility());
        // Attaching the view to an activity and moving one 16 ms frame is what triggers "show".
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(ad.getDrawView());
        Events.advance(16);
        assertEquals(Arrays.asList("render", "show"), events.names);
        // Counting from the show, the container is still hidden at 3400 ms and visible at 3600 ms.
        Events.advance(3400);
        assertEquals(View.GONE, container.getVisibility());
        Events.advance(200);
        assertEquals(View.VISIBLE, container.getVisibility());
    }

    @Test
    public void appTitleClickAsksBeforeTheDownload() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeUnifiedADData data = new NativeUnifiedADData("标题", null, true, 2, null);
        DrawVideoAdImpl ad = new DrawVideoAdImpl(data, adInfo(0), 1, slot());
        ad.setInteractionListener(events);
        ad.setCustomItemClickListener(events);

        // A title click first reports "title:2", where the 2 is the last NativeUnifiedADData
        // argument. It then opens a dialog naming the app, and nothing is counted as a click yet.
        ad.getDrawView().findViewById(R.id.layout_title).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("备用名", text(dialog.getWindow().getDecorView(), R.id.tv_app_name));
        // Download closes the dialog, then passes on "click" and "download" and reports one click.
        dialog.findViewById(R.id.btn_download).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("render", "title:2", "click", "download"), events.names);
        assertEquals(1, Events.reports("click").size());

        // A second title click opens a new dialog, and cancel ends the list of names with
        // "cancel".
        ad.getDrawView().findViewById(R.id.layout_title).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertEquals("cancel", events.names.get(events.names.size() - 1));

        Events ttEvents = new Events();
        UnionAdSlot ttSlot = slot();
        ttSlot.setScene(1);
        // This constructor takes no scene argument, so scene 1 comes from the slot. Its last
        // argument, 4, comes back as "title:4".
        DrawVideoAdImpl ttAd = new DrawVideoAdImpl(new TTDrawFeedAd(activity, "标题", "", "", null, 15, 4), adInfo(0), ttSlot);
        ttAd.setInteractionListener(ttEvents);
        ttAd.setCustomItemClickListener(ttEvents);
        ttAd.getDrawView().findViewById(R.id.layout_title).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_download).performClick();
        assertEquals(Arrays.asList("render", "title:4", "click", "download"), ttEvents.names);
    }

    @Test
    public void statusChangesSetTheActionTexts() {
        NativeUnifiedADData data = new NativeUnifiedADData("标题", null, true, 2, null);
        DrawVideoAdImpl ad = new DrawVideoAdImpl(data, adInfo(0), 1, slot());
        ad.setInteractionListener(events);
        // Each row holds a status code and the text expected on both action views. Code 4 builds
        // its text from the progress value 35 that setAppStatus is given, and code 32 goes back to
        // the download text.
        Object[][] expected = {
                {0, string(R.string.feed_ad_action_download)},
                {4, "下载35%"},
                {1, string(R.string.draw_ad_action_open)},
                {8, "安装"},
                {16, "下载失败，重新下载"},
                {32, string(R.string.feed_ad_action_download)},
                {2, string(R.string.feed_ad_action_landing)},
        };
        // The status is set on the data first, and then the listener the ad registered on it is
        // fired so that the ad rereads the status. Both the card's action view and the video's
        // action view must change together.
        for (Object[] row : expected) {
            data.setAppStatus((Integer) row[0], 35);
            data.getNativeAdEventListener().onADStatusChanged();
            assertEquals(row[1], text(ad.getDrawView(), R.id.ad_action));
            assertEquals(row[1], text(ad.getDrawView(), R.id.tv_video_ad_action));
        }
    }
}
