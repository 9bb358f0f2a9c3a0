/*
 * Hands an APK URI to whatever activity handles the package archive type. It reports no result to
 * its caller.
 */
package com.lannevel.union.sdk.install;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.banner.AdInfo;

public final class AdInstaller {

    private AdInstaller() {
    }

    /**
     * Hands the downloaded APK to the system installer.
     */
    public static void install(String url, AdInfo adInfo) {
        // A null or empty url returns at once and logs nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "application/vnd.android.package-archive");
        // The start goes through the application context, and an activity start from outside an
        // activity needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            AdUnionTool.getAdTool().getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            BLogger.d("UAD_LOG", "安装失败 " + adInfo.slotId + " " + e.getMessage());
        }
    }
}
