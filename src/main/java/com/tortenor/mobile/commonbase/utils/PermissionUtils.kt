/*
 * Checks and requests Android runtime permissions. checkPermission reports whether a permission is
 * granted. The two request methods pick permission names and ask the activity held by ContextUtils
 * to request them. Both do nothing below API 23.
 */
package com.tortenor.mobile.commonbase.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker
import com.tortenor.mobile.commonbase.enum_.PermissionsEnum

class PermissionUtils {
    companion object {
        public const val READFILE_PERMISSION = "android.permission.READ_EXTERNAL_STORAGE"

        fun checkPermission(context: Context, permission: String): Boolean {
            if (Build.VERSION.SDK_INT >= 23) {
                // Both branches return true only when the result equals PERMISSION_GRANTED.
                return ContextCompat.checkSelfPermission(context, permission) == PERMISSION_GRANTED;
            } else {
                return PermissionChecker.checkSelfPermission(context, permission) == PERMISSION_GRANTED;
            }
        }

        fun requestReadAndWritePermission() {
            try {
                if (Build.VERSION.SDK_INT < 23) return
                // From API 33 on, images need READ_MEDIA_IMAGES, the permission the share checks.
                val permissions = if (Build.VERSION.SDK_INT >= 33) arrayOf(Manifest.permission.READ_MEDIA_IMAGES) else arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                // If ContextUtils holds no activity, the request is skipped. Both request methods
                // use request code 0, so a result callback can tell them apart only by the
                // permissions it receives.
                val activity: Activity? = ContextUtils.get().activity
                activity?.requestPermissions(permissions, 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // 设置权限
        fun requestReadInstallAppPermission() {
            try {
                if (Build.VERSION.SDK_INT < 23) return
                // The request uses the enum's toString, so that text must equal the platform
                // permission name.
                val permissions = arrayOf(PermissionsEnum.QUERY_ALL_PACKAGES.toString())
                val activity = ContextUtils.get().activity
                activity?.requestPermissions(permissions, 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
