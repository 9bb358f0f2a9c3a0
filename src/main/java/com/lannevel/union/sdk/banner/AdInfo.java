/*
 * A plain record that the loaders fill. AdReporter sends slotId, source, adId, cpm and wfSort with
 * every event, and the download dialog shows appName and iconUrl.
 */
package com.lannevel.union.sdk.banner;

/**
 * What the SDK knows of one loaded ad. videoDuration and validTime are in milliseconds.
 */
public class AdInfo {
    public String slotId;
    public String source;
    public String adId;
    public String title;
    public String appName;
    public String iconUrl;
    public String apkUrl;
    public String cpm;
    public String wfSort;
    public long videoDuration;
    public long validTime;
    public int proType;
}
