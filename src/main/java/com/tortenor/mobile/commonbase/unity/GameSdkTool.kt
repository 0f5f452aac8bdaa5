/*
 * Exposes static, Java-callable device queries and window controls: network type, data-partition
 * storage, screen brightness, manifest metadata, safe-area JSON, size formatting, permissions and
 * keep-screen-on. Many of them reach the current context or activity through ContextUtils and
 * return a fallback value when it is absent. Calls that change the window are posted to the main
 * thread through ThreadProxy. Both brightness methods fill in a shared scale factor on first use,
 * and reads use it to map the device's system brightness range onto 0..255.
 */
package com.tortenor.mobile.commonbase.unity

import android.app.Activity
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.provider.Settings
import android.view.WindowManager
import com.tortenor.mobile.commonbase.logcat.TortenorLogger
import com.tortenor.mobile.commonbase.supportlib.JsonBox
import com.tortenor.mobile.commonbase.thread.ThreadProxy
import com.tortenor.mobile.commonbase.utils.ContextUtils
import com.tortenor.mobile.commonbase.utils.ManifestUtils
import com.tortenor.mobile.commonbase.utils.NetworkUtils
import com.tortenor.mobile.commonbase.utils.PermissionUtils
import java.util.Locale

class GameSdkTool private constructor() {

    companion object {
        /**
         * Codes returned by getCurrentNetworkType: -1 for no connection, 1 for a non-Wi-Fi
         * connection and 2 for Wi-Fi.
         */
        private const val TYPE_NO_CONNECT = -1
        private const val TYPE_PHONE_CONNECT = 1
        private const val TYPE_WIFI_CONNECT = 2
        /**
         * The device's maximum system brightness plus one, divided by 256. A value of 0 means it
         * has not been computed yet.
         */
        private var screenBrightnessProportion = 0F

        @JvmStatic
        fun getCurrentNetworkType(host: String): Int {
            val networkType = NetworkUtils.networkType(ContextUtils.get().context)
            if (networkType == NetworkUtils.NETWORK_NULL) {
                return TYPE_NO_CONNECT
            } else if(networkType == NetworkUtils.NETWORK_WIFI) {
                return TYPE_WIFI_CONNECT
            } else {
                return TYPE_PHONE_CONNECT
            }
        }
        @JvmStatic
        fun getAvailableInternalSize(): Long {
            val path = Environment.getDataDirectory()
            val stat = StatFs(path.path)
            val blockSize = stat.blockSizeLong
            return stat.availableBlocksLong * blockSize
        }
        @JvmStatic
        fun getAvailableExternalSize(): Long {
            return 0;
        }
        @JvmStatic
        fun getTotalInternalSize(): Long {
            val path = Environment.getDataDirectory()
            val stat = StatFs(path.path)
            val blockSize = stat.blockSizeLong
            return stat.blockCountLong * blockSize
        }
        @JvmStatic
        fun getTotalExternalSize(): Long {
            return 0;
        }
        @JvmStatic
        fun getScreenBrightness(): Int {
            ContextUtils.get().activity ?: return -1
            var screenBrightness = -1
            val window = ContextUtils.get().activity?.window
            val layoutParams = window?.attributes ?: return screenBrightness
            try {
                // [0 ~ 1] => [0 ~ 255]
                if (layoutParams.screenBrightness >= 0) {
                    // For example, a window brightness of 0.5 gives 127, because toInt truncates
                    // 127.5.
                    screenBrightness = (layoutParams.screenBrightness * 255).toInt()
                }else {
                    // The proportion is computed on first need. With a proportion of 16, a system
                    // value of 2048 then maps to 128.
                    if (screenBrightnessProportion == 0f) {
                        setScreenBrightnessProportion()
                    }
                    // A window value below zero means the system setting applies, so the system
                    // brightness is divided by the proportion to map it into 0..255.
                    screenBrightness = (Settings.System.getInt(ContextUtils.get().activity?.contentResolver, Settings.System.SCREEN_BRIGHTNESS) / screenBrightnessProportion).toInt()
                }
            } catch (e: Exception) {
            }
            return screenBrightness
        }
        @JvmStatic
        fun setScreenBrightness(value: Int) {
            ThreadProxy.getInstance().runOnMainThread {
                if (screenBrightnessProportion == 0f) {
                    setScreenBrightnessProportion()
                }
                val layoutParams = ContextUtils.get().activity?.window?.attributes ?: return@runOnMainThread
                layoutParams.screenBrightness = (value/255f)
                // Assigning the attributes back is what makes the window apply the new brightness.
                // Changing the fetched object alone does not notify the window.
                ContextUtils.get().activity?.window?.attributes = layoutParams
            }
        }
        @JvmStatic
        private fun setScreenBrightnessProportion() {
            var defaultMaxBrightness: Int? = null
            val resources = ContextUtils.get().activity?.resources
            if (resources != null) {
                val resourceId = resources.getIdentifier("config_screenBrightnessSettingMaximum", "integer", "android")
                defaultMaxBrightness = resources.getInteger(resourceId)
            }
            if (defaultMaxBrightness != null) {
                // Float division, so a maximum of 255 gives 1, 4095 gives 16 and 1000 gives about 3.91.
                screenBrightnessProportion = (defaultMaxBrightness + 1) / 256f
                TortenorLogger.d("tortenor screenBrightnessSettingMaximu：" + defaultMaxBrightness + ",Proportion：" + screenBrightnessProportion)
            } else {
                screenBrightnessProportion = 1f
            }
        }
        @JvmStatic
        fun getIntMetaData(key: String): Int {
            val context = ContextUtils.get().context ?: return -1
            return ManifestUtils.getInt(context, key)
        }
        @JvmStatic
        fun getBoolMetaData(key: String): Boolean {
            val context = ContextUtils.get().context ?: return false
            return ManifestUtils.getBoolean(context, key)
        }
        @JvmStatic
        fun getStringMetaData(key: String): String {
            val context = ContextUtils.get().context ?: return "unknow"
            return ManifestUtils.getStringByDefault(context, key)
        }
        @JvmStatic
        fun getSafeArea(gameActivity: Activity): String? {
            val context = ContextUtils.get().context ?: return ""
            val displayMetrics = context.resources.displayMetrics
            val width = displayMetrics.widthPixels
            val height = displayMetrics.heightPixels
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                val area = ScreenSafeArea.Builder().x(0).y(0).width(width).height(height).create()
                return JsonBox.get().toJsonString(area)
            }else {
                // rootWindowInsets is null until the decor view is attached, and that case also
                // yields the full-display area.
                val windowInsets = gameActivity.window.decorView.rootWindowInsets
                val displayCutout = windowInsets?.displayCutout
                if (displayCutout == null) {
                    val area = ScreenSafeArea.Builder().x(0).y(0).width(width).height(height).create()
                    return JsonBox.get().toJsonString(area)
                }else {
                    // Only the left cutout inset shifts x; y stays 0 and the width and height stay
                    // the full display size.
                    val left = if (displayCutout.safeInsetLeft != 0) displayCutout.safeInsetLeft else 0
                    val area = ScreenSafeArea.Builder().x(left).y(0).width(width).height(height).create()
                    return JsonBox.get().toJsonString(area)
                }
            }
        }
        @JvmStatic
        fun getUnit(size: Float, base: Float): String {
            var count = 0
            var realSize = size
            while (realSize > base && count < 4) {
                count++
                realSize /= base
            }
            // The default locale sets the decimal separator, so it may be a comma.
            return String.format(Locale.getDefault(), " %.2f %s ", realSize, units[count])
        }
        @JvmStatic
        fun checkPermissions(permission: String): Boolean {
            val context = ContextUtils.get().context ?: return false
            return PermissionUtils.checkPermission(context, permission)
        }
        @JvmStatic
        fun turnOnScreenLighting() {
           ThreadProxy.getInstance().runOnMainThread {
               ContextUtils.get().activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
           }
        }
        @JvmStatic
        fun turnOffScreenLighting() {
            ThreadProxy.getInstance().runOnMainThread {
                ContextUtils.get().activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }
        @JvmStatic
        fun requestReadAndWritePermission() {
            PermissionUtils.requestReadAndWritePermission()
        }
        @JvmStatic
        fun forceDecorViewRequestLayout() {
            // Intentionally does nothing.
        }

        /**
         * Five units, one for each count value from 0 to 4.
         */
        private val units = arrayOf("B", "KB", "MB", "GB", "TB")
    }
}
