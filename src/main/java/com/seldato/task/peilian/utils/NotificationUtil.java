/*
 * Checks whether this app may post notifications. When it may not, it shows a dialog whose
 * positive button opens the notification settings screen that fits the running Android version.
 */
package com.seldato.task.peilian.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;

public class NotificationUtil {

    /**
     * Whether notifications are on for this app. When they are off, a dialog asks the user to
     * open the app's notification settings.
     */
    public static boolean isNotifyEnabled(Context context) {
        // Only the state at the time of the call is returned, so a user who turns notifications on
        // from the dialog is not reflected until the next check.
        boolean enabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        if (!enabled) {
            new AlertDialog.Builder(context)
                    .setTitle("开启通知")
                    .setMessage("通知已关闭，开启后才能及时收到上课提醒，是否去设置中开启？")
                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            toNotificationSetting(context);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
        return enabled;
    }

    private static void toNotificationSetting(Context context) {
        Intent intent = new Intent();
        // From Android 8.0 (API 26) the per-app notification screen takes the package name as an
        // extra. Older versions fall back to the app details screen, which takes the package as a
        // package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // Called from the dialog's button, so the context must be able to start an activity.
        context.startActivity(intent);
    }
}
