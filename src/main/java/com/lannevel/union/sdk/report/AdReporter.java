/*
 * Turns each ad event into a flat string map and hands it to the adx manager that AdTool holds.
 * Event reports take their fields from an AdInfo and are dropped when it is null. Errors are built
 * from a slot id, source, code and message instead, because a failed load has no AdInfo.
 */
package com.lannevel.union.sdk.report;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.banner.AdInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds one report per ad event and hands it to the adx SDK's report sink.
 */
public final class AdReporter {

    private AdReporter() {
    }

    public static void reportShow(AdInfo adInfo) {
        report("show", adInfo, null);
    }

    public static void reportExposure(AdInfo adInfo) {
        report("exposure", adInfo, null);
    }

    public static void reportClick(AdInfo adInfo) {
        report("click", adInfo, null);
    }

    public static void reportVideoPause(AdInfo adInfo, long playMs) {
        // The play position goes out as the decimal text of its milliseconds, so 3200 becomes
        // "3200".
        report("video_pause", adInfo, String.valueOf(playMs));
    }

    public static void reportVideoComplete(AdInfo adInfo) {
        report("video_complete", adInfo, null);
    }

    public static void reportDownloadStart(AdInfo adInfo) {
        report("download_start", adInfo, null);
    }

    public static void reportDownloadFinish(AdInfo adInfo) {
        report("download_finish", adInfo, null);
    }

    public static void reportError(String slotId, String source, int code, String msg) {
        // A LinkedHashMap keeps the keys in the order they are put, so every report starts with
        // event and then slot.
        Map<String, String> report = new LinkedHashMap<>();
        report.put("event", "error");
        report.put("slot", slotId);
        report.put("source", source);
        report.put("code", String.valueOf(code));
        // msg is put as given, null included.
        report.put("msg", msg);
        AdTool.getAdTool().getAdxManager().report(report);
    }

    private static void report(String event, AdInfo adInfo, String value) {
        // Some SDK callbacks can arrive for an ad that was given no AdInfo; there is nothing to
        // report for it.
        if (adInfo == null) {
            return;
        }
        Map<String, String> report = new LinkedHashMap<>();
        report.put("event", event);
        report.put("slot", adInfo.slotId);
        report.put("source", adInfo.source);
        report.put("ad_id", adInfo.adId);
        report.put("cpm", adInfo.cpm);
        report.put("wf_sort", adInfo.wfSort);
        // Only video_pause passes a value. The other events carry no value key at all, rather than
        // an empty one.
        if (value != null) {
            report.put("value", value);
        }
        AdTool.getAdTool().getAdxManager().report(report);
    }
}
