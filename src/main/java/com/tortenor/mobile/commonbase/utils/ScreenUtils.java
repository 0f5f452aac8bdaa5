/*
 * Keeps one lazily created shared instance that switches a window to immersive full-screen and
 * looks up the screen orientation declared by the app's own launcher activity. Hiding accepts
 * either an Activity or its Window, and the Activity form forwards to the Window form. The
 * orientation is resolved once through PackageManager and cached in a volatile field for every
 * later call.
 */
package com.tortenor.mobile.commonbase.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

import java.util.List;

public class ScreenUtils {
    private static ScreenUtils instance;

    public static ScreenUtils getInstance() {
        if (instance == null) {
            instance = new ScreenUtils();
        }
        return instance;
    }

    private ScreenUtils() {

    }

    /**
     * 隐藏虚拟键和状态栏 Activity形式
     */
    public void hideNavigationBar(Activity mActivity) {
        if (mActivity != null) {
            hideNavigationBar(mActivity.getWindow());
        }
    }

    /**
     * 隐藏虚拟键和状态栏 window形式
     */
    public void hideNavigationBar(final Window window) {
        View decorView = window.getDecorView();
        // -1 means no flags: below API 19 nothing is assigned, so the check at the end skips
        // setSystemUiVisibility, while the combined flags are positive and pass it.
        int flag = -1;
        if (Build.VERSION.SDK_INT >= 19) {
            flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        // The transparent bar colours apply on their own test, separate from the flag branch
        // above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setNavigationBarColor(Color.TRANSPARENT);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        if (flag > -1) {
            decorView.setSystemUiVisibility(flag);
        }
    }

    private volatile Integer screenOrientation = null;

    public int getLauncherOrientation(Context act) {
        // After the first lookup, the cached orientation is returned for any later Context,
        // without querying again.
        if (this.screenOrientation != null) {
            return this.screenOrientation;
        }
        ResolveInfo resolveInfo = this.getLauncherInfo(act);
        this.screenOrientation = resolveInfo.activityInfo.screenOrientation;
        return this.screenOrientation;
    }

    /**
     * Matches activities with MAIN and LAUNCHER limited to the caller's own package and returns
     * the first result; if the package has no launcher activity, get(0) throws
     * IndexOutOfBoundsException.
     */
    private ResolveInfo getLauncherInfo(final Context ctx) {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        String pkgName = ctx.getPackageName();
        intent.setPackage(pkgName);
        PackageManager packageManager = ctx.getPackageManager();
        List resolveInfos = packageManager.queryIntentActivities(intent, 0);
        return (ResolveInfo) resolveInfos.get(0);
    }
}
