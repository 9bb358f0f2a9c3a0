/*
 * Builds the confirmation dialog shown before an app ad's download, on the activity in front when
 * the tracker has one. It fills in the ad's app name and icon. Each button dismisses the dialog
 * first and then tells the listener. The caller must call show on the returned dialog.
 */
package com.lannevel.union.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

public final class UnionSDKDialog {

    public interface OnDownloadDialogBtnClickListener {
        void onCancel();

        void onDownload();
    }

    private UnionSDKDialog() {
    }

    /**
     * Builds, without showing it, the dialog that asks before an app ad's download starts.
     */
    public static Dialog showDownloadSureDialog(Context context, final OnDownloadDialogBtnClickListener listener, AdInfo adInfo) {
        // A dialog needs a window token, which only an activity has.
        Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
        // With no tracked activity, the context passed in is used instead.
        Context dialogContext = activity != null ? activity : context;
        final Dialog dialog = new Dialog(dialogContext);
        dialog.setContentView(R.layout.dialog_download_sure);
        // With a null adInfo, the name and icon keep whatever the layout itself sets.
        if (adInfo != null) {
            ((TextView) dialog.findViewById(R.id.tv_app_name)).setText(adInfo.appName);
            // Glide loads iconUrl in the background and, given an activity, ties the request to
            // that activity's lifecycle.
            Glide.with(dialogContext).load(adInfo.iconUrl).into((ImageView) dialog.findViewById(R.id.iv_app_icon));
        }
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal comes before the callback, so the dialog is already closing when the
                // listener runs.
                dialog.dismiss();
                listener.onCancel();
            }
        });
        dialog.findViewById(R.id.btn_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.onDownload();
            }
        });
        return dialog;
    }
}
