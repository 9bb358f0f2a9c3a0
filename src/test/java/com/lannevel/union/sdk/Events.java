/*
 * A test helper that implements all three draw ad listener interfaces, appending one short name
 * per callback to names so a test can assert the exact order. Its static helpers set up the SDK
 * with an app id for each network, drive Robolectric's main looper in frame-sized steps, and pick
 * one event's adx reports out of ShadowLog. initSdk must run before any load, since the loaders
 * read the context and app ids it stores.
 */
package com.lannevel.union.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Records what an app's listeners are told, in order.
 */
public final class Events implements UnionDrawVideoAd.InteractionListener, UnionDrawVideoAd.VideoListener,
        UnionDrawVideoAd.CustomItemClickListener {
    public final List<String> names = new ArrayList<>();
    /**
     * view, width and height keep the arguments of the last onRenderSuccess. The other callbacks
     * keep only a name, and for video errors the codes as well.
     */
    public View view;
    public float width;
    public float height;

    public static void initSdk() {
        Map<String, String> appIds = new HashMap<>();
        for (String network : new String[]{"tt", "gdt", "ks", "vv", "noah"}) {
            // Each id is the network's name followed by "-app", so "tt" gets "tt-app".
            appIds.put(network, network + "-app");
        }
        // Robolectric's application is an Application, which init needs for its cast when it
        // registers the activity tracker.
        AdUnionTool.getAdTool().init(RuntimeEnvironment.getApplication(), appIds);
        // Animations then follow the looper's clock instead of running to their end at once.
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Runs what is due now, then moves the clock in frame-sized steps, so that the paused
     * choreographer draws each frame on time.
     */
    public static void advance(long ms) {
        // Tasks already due run first, so advance(0) still flushes them.
        shadowOf(Looper.getMainLooper()).idle();
        // advance(40) idles for 16, then 16, then 8 milliseconds, 40 in all.
        for (long step = 0; step < ms; step += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, ms - step)));
        }
    }

    /** The reports of one event that reached the adx report sink. */
    public static List<String> reports(String event) {
        List<String> found = new ArrayList<>();
        // Only reports logged under the ADX_REPORT tag are seen.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ADX_REPORT")) {
            // The trailing comma stops a name from matching a longer one that begins with it.
            // "download" would otherwise also find "download_start".
            if (item.msg.contains("event=" + event + ",")) {
                found.add(item.msg);
            }
        }
        return found;
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        this.view = view;
        this.width = width;
        this.height = height;
        // names holds one entry per callback in arrival order: "render", "show", "click", "load",
        // "start" and so on.
        names.add("render");
    }

    @Override
    public void onRenderFail(View view, String message, int code) {
        names.add("renderFail");
    }

    @Override
    public void onAdShow(View view, int type) {
        names.add("show");
    }

    @Override
    public void onAdClick(View view, int type) {
        names.add("click");
    }

    @Override
    public void onVideoLoad() {
        names.add("load");
    }

    @Override
    public void onVideoError(int errorCode, int extraCode) {
        // Both codes are kept so a test can tell errors apart: codes 3 and -1 give "error:3:-1".
        names.add("error:" + errorCode + ":" + extraCode);
    }

    @Override
    public void onVideoAdStartPlay() {
        names.add("start");
    }

    @Override
    public void onVideoAdPaused() {
        names.add("pause");
    }

    @Override
    public void onVideoAdContinuePlay() {
        names.add("continue");
    }

    @Override
    public void onProgressUpdate(long current, long duration) {
        names.add("progress");
    }

    @Override
    public void onVideoAdComplete() {
        names.add("complete");
    }

    @Override
    public void onTitleClick(int type) {
        // The type is kept in the entry, so type 2 gives "title:2".
        names.add("title:" + type);
    }

    @Override
    public void onCancel() {
        names.add("cancel");
    }

    @Override
    public void onDownload() {
        names.add("download");
    }
}
