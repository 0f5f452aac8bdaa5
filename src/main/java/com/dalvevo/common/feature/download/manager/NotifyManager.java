/*
 * Shows one silent download-progress notification, driven by static state shared across calls.
 * createNotification must run first: it checks the notification permission, stores the
 * NotificationManager and a builder in static fields, and creates the channel on Android 8 and
 * later. setProgress then reuses that builder to repost under a fixed id, and cancel removes it.
 * Both do nothing when createNotification found no permission or never ran. A later
 * createNotification replaces the stored builder.
 */
package com.dalvevo.common.feature.download.manager;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;

import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;

public class NotifyManager {

    private static final String TAG = NotifyManager.class.getSimpleName();
    /**
     * The channel created in createNotification and the builder both use this id, so every post
     * lands in the low-importance silent channel.
     */
    private static final String CHANNEL_ID = "esdk_work_channel_id";
    private static final CharSequence CHANNEL_NAME = "esdk_work_channel_name";
    private static final String ICON_NAME = "ic_launcher";
    /**
     * A fixed id makes each setProgress replace the same notification, and lets cancel remove it.
     */
    private static final int DOWNLOAD_NOTIFY_ID = 9562;
    private static NotificationManager notificationManager = null;
    private static NotificationCompat.Builder builder = null;
    /**
     * Only createNotification sets this; it stays false until that call, so setProgress and cancel
     * are no-ops before it.
     */
    private static boolean hasPermission = false;

    /**
     * Below API 33 (TIRAMISU) posting needs no runtime grant, so this returns true; from 33 on it
     * reports whether POST_NOTIFICATIONS is granted.
     */
    public static boolean checkPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return true;
        }
        int permissionState = ActivityCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    public static void createNotification(Context context) {
        LogUtil.i(TAG, "createNotification is called!");

        // The result is cached, so a permission granted later is seen only after
        // createNotification runs again.
        hasPermission = checkPermission(context);
        LogUtil.i(TAG, "createNotification hasPermission: "+ hasPermission);
        if (!hasPermission) {
            return;
        }

        // 通知管理器
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Android 8.0 以上需要创建通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance, with lights, vibration and sound all turned off, keeps the frequent
            // progress reposts quiet.
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationChannel.setVibrationPattern(new long[]{0});
            notificationChannel.setSound(null, null);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        // 创建通知构建器
        builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        // 点击后通知消失
        builder.setAutoCancel(true);
        // Repeated progress posts alert only the first time.
        builder.setOnlyAlertOnce(true);
        // 关闭振动与声音
        builder.setVibrate(new long[]{0});
        builder.setSound(null);
        // 设置通知标题与内容
        builder.setContentTitle("Downloading...");
        builder.setContentText("0%");

        // 设置通知小ICON
        int iconId = getAppIcon(context);
        // The icon comes from getAppIcon, which falls back to a mipmap looked up by name when the
        // package lookup fails.
        builder.setSmallIcon(iconId);

    }

    /**
     * Progress is read against a maximum of 100. For example, 42 draws the bar at 42/100 with the
     * text "42%". Every call rebuilds the notification and posts it again under
     * DOWNLOAD_NOTIFY_ID.
     */
    public static void setProgress(int progress) {
        if (!hasPermission) {
            return;
        }

        if (builder != null) {
            // 更新进度条
            builder.setProgress(100, progress, false);
            builder.setContentText(progress + "%");

            // 显示通知
            if (notificationManager != null) {
                notificationManager.notify(DOWNLOAD_NOTIFY_ID, builder.build());
            }
        }
    }

    public static void cancel() {
        if (!hasPermission) {
            return;
        }

        if (notificationManager != null) {
            notificationManager.cancel(DOWNLOAD_NOTIFY_ID);
        }
    }

    /**
     * Reads the application icon from the package's own PackageInfo. On any exception it looks up
     * the "ic_launcher" mipmap instead, and it returns 0 for a null context.
     */
    private static int getAppIcon(Context context) {
        LogUtil.i(TAG, "getAppIcon is called!");
        int iconId = 0;
        if (context == null) {
            LogUtil.w(TAG, "context is null!");
            return iconId;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            iconId = packageInfo.applicationInfo.icon;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.w(TAG, "Exception: " + e.getMessage());
            iconId = ResourceUtil.getMipmapIdByName(context, ICON_NAME);
        }
        return iconId;
    }
}
