/*
 * Supplies device identifiers on API 23 through 29, the range for which DeviceIdFactory returns
 * this class. getDeviceId reads the ANDROID_ID setting, and getimei and getimsi return that same
 * string, which may be null. getuuid returns the UUID kept through SharedPreferencesUtils under
 * UUID_SP_FILE and UUID_SP_KEY, and creates and saves a random one the first time nothing usable
 * is stored.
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

class MiddleAndroidVersion : DeviceIdCreater() {
    /**
     * Queries the content resolver on every call; no value is held in the object.
     */
    override fun getDeviceId(context: Context): String? {
        // android_id lives in Settings.Secure; it can be null.
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    }

    /**
     * The preference entry is the only record of the UUID, so if that entry is cleared, the next
     * call creates a different UUID.
     */
    override fun getuuid(context: Context): String {
        var string = SharedPreferencesUtils.getString(context, UUID_SP_FILE, UUID_SP_KEY)

        // Null, empty and whitespace-only values all count as missing here.
        if (string.isNullOrBlank()) {
            //保存所生成的uuid
            val uuId = UUID.randomUUID().toString()
            // Written before being returned, so a second call reads this value back instead of
            // generating another.
            SharedPreferencesUtils.setString(context, UUID_SP_FILE, UUID_SP_KEY, uuId)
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
     * Delegates to getDeviceId, so the result is ANDROID_ID and can be null like it.
     */
    override fun getimei(context: Context): String? {
        return getDeviceId(context)
    }

    /**
     * Same delegation as getimei, so both return an identical value on every call.
     */
    override fun getimsi(context: Context): String? {
        return getDeviceId(context)
    }
}
