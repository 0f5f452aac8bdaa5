/*
 * Supplies device identifiers on API 30 and above, the range for which DeviceIdFactory returns
 * this class. getDeviceId reads the ANDROID_ID setting, and getimei and getimsi forward to it, so
 * all three return the same string, which may be null. getuuid instead reads a random UUID stored
 * through SharedPreferencesUtils under UUID_SP_FILE and UUID_SP_KEY, and generates and stores one
 * when none is found. The class has no fields, so all of its state lives in those preferences and
 * in the system setting.
 */
package com.tortenor.mobile.overseas.commonsdk.factory

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker
import com.tortenor.mobile.commonbase.utils.SharedPreferencesUtils
import java.io.File
import java.util.UUID

class   HighAndroidVersion : DeviceIdCreater() {
    /**
     * Nothing is cached, so each call queries the content resolver again.
     */
    override fun getDeviceId(context: Context): String? {
        // android_id lives in Settings.Secure; it can be null.
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    }

    /**
     * Returns a stored value as it is; the same value comes back on every later call for as long
     * as the preference entry remains.
     */
    override fun getuuid(context: Context): String {
        var string = SharedPreferencesUtils.getString(
            context,
            DeviceIdCreater.UUID_SP_FILE,
            DeviceIdCreater.UUID_SP_KEY,
        )

        // A blank stored value, such as "  ", is handled like a missing one and is replaced with a
        // new UUID.
        if (string.isNullOrBlank()) {
            //保存所生成的uuid
            val uuId = UUID.randomUUID().toString()
            // The new value must be saved before it is returned; without this step every call
            // would return a different UUID.
            SharedPreferencesUtils.setString(
                context,
                DeviceIdCreater.UUID_SP_FILE,
                DeviceIdCreater.UUID_SP_KEY,
                uuId,
            )
            string = uuId
        }
        return string;
    }

    private fun createUUidFile2(context: Context, uuid: String) {
        val hasPermission = checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (hasPermission) {
            val dirs =
                File(Environment.getExternalStorageDirectory(), context.packageName)

            dirs.mkdir()
            Log.d("tortenor", "uuidFile2 :${dirs.absolutePath}");
        } else {
            Log.d("tortenor", "uuidFile2 :没有权限");
        }
    }

    private fun checkPermission(context: Context, permission: String): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
                context,
                permission,
            )
        } else {
            PackageManager.PERMISSION_GRANTED == PermissionChecker.checkSelfPermission(
                context,
                permission,
            )
        }
    }

    private fun getUUIdFromFile(context: Context): String? {
        val externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
        val files = externalFilesDir?.listFiles()
        if (files != null) {
            for (file in files) {
                Log.d("tortenor", "uuidfiles : ${file.absolutePath}");
                if (file.isFile && file.name.endsWith(".uuid")) {
                    Log.d("tortenor", "uuidfile : ${file.name}");
                    return file.name.split(".uu")[0]
                }
            }
        }
        return null
    }

    private fun createUUidFile(context: Context, uuid: String) {
        val externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
        if (externalFilesDir != null) {
            val uuidFile = File(externalFilesDir, "$uuid.uuid")
            uuidFile.createNewFile()
            if (!uuidFile.exists()) {
                Log.d("tortenor", "uuidFile : 创建失败");
            }
        }
    }

    /**
     * Returns ANDROID_ID, not a telephony identifier, so for this class the result always equals
     * getDeviceId's, including null.
     */
    override fun getimei(context: Context): String? {
        return getDeviceId(context)
    }

    /**
     * Also forwards to getDeviceId, so getimei, getimsi and getDeviceId always return the same
     * value.
     */
    override fun getimsi(context: Context): String? {
        return getDeviceId(context)
    }
}
