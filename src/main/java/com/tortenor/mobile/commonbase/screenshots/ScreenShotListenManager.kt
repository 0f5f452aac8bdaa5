/*
 * Detects screenshots by watching the media image store. After startListen, each change
 * notification queries the most recently added image row. That row reaches the listener only if it
 * was taken after listening began and within ten seconds of now, its path holds a screenshot
 * keyword, it was not reported before, and the app is not in the background. One shared instance
 * is reached through get(), and the observers call back into that instance. startListen and
 * stopListen must run on the main thread, and the application context must already be available
 * from ContextUtils when the instance is first created.
 */
package com.tortenor.mobile.commonbase.screenshots

import android.content.Context
import android.database.ContentObserver
import android.database.Cursor
import android.graphics.BitmapFactory
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore.Images.Media
import android.text.TextUtils
import android.view.WindowManager
import androidx.annotation.RequiresApi

import com.tortenor.mobile.commonbase.logcat.TortenorLogger
import com.tortenor.mobile.commonbase.utils.AppUtils
import com.tortenor.mobile.commonbase.utils.ContextUtils

import java.util.Locale

class ScreenShotListenManager private constructor() {
    private val TAG = "ScreenShotListenManager"

    // 读取媒体数据库时需要读取的列，其中 WIDTH 和 HEIGHT 字段在 API 16 之后才有
    private val MEDIA_PROJECTIONS = arrayOf(
        Media.DATA,
        Media.DATE_TAKEN
    )
    /**
     * Adds the width and height columns, so the image size does not have to be decoded from the
     * file.
     */
    private val MEDIA_PROJECTIONS_API_16 = arrayOf(
        Media.DATA,
        Media.DATE_TAKEN,
        Media.WIDTH,
        Media.HEIGHT
    )

    // 截屏依据中的路径判断关键字
    private val KEYWORDS = arrayOf(
        "screenshot",
        "screen_shot",
        "screen-shot",
        "screen shot",
        "screencapture",
        "screen_capture",
        "screen-capture",
        "screen capture",
        "screencap",
        "screen_cap",
        "screen-cap",
        "screen cap"
    )

    /**
     * Zero while not listening; rows whose DATE_TAKEN is earlier than this value are rejected.
     */
    private var mStartListenTime: Long = 0
    private var mContext: Context? = null
    private var mListener: OnScreenShotListener? = null
    private var mInternalObserver: MediaContentObserver? = null
    private var mExternalObserver: MediaContentObserver? = null
    /**
     * The observers deliver onChange through this main-looper handler, so queries and the
     * reported-path list are handled on the main thread.
     */
    private val mUiHandler = Handler(Looper.getMainLooper())

    // 已回调过的路径
    private val sHasCallbackPaths: MutableList<String> = ArrayList()

    // 启动监听
    fun startListen() {
        // Throws IllegalStateException when called off the main thread.
        assertInMainThread()
        sHasCallbackPaths.clear()

        // 记录开始监听的时间戳
        mStartListenTime = System.currentTimeMillis()

        // 创建内容观察者
        mInternalObserver = MediaContentObserver(Media.INTERNAL_CONTENT_URI, mUiHandler)
        // Registration uses notifyForDescendants = true, so a change under any child URI of
        // external images also triggers onChange.
        mExternalObserver = MediaContentObserver(Media.EXTERNAL_CONTENT_URI, mUiHandler)

        // 注册内容观察者
        mContext!!.contentResolver.registerContentObserver(
            Media.EXTERNAL_CONTENT_URI,
            true,
            mExternalObserver!!
        )
    }

    // 停止监听
    fun stopListen() {
        assertInMainThread()

        // 注销内容观察者
        if (mInternalObserver != null) {
            // A failure is printed, and the field is still cleared, so the next startListen builds
            // fresh observers.
            try {
                mContext!!.contentResolver.unregisterContentObserver(mInternalObserver!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            mInternalObserver = null
        }
        if (mExternalObserver != null) {
            try {
                mContext!!.contentResolver.unregisterContentObserver(mExternalObserver!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            mExternalObserver = null
        }

        // 清空数据
        mStartListenTime = 0
        sHasCallbackPaths.clear()
    }

    // 内容观察者
    private class MediaContentObserver
    /**
     * Keeps the URI it watches, so the query runs against the same table that reported the change.
     */
    constructor(contentUri: Uri, handler: Handler?) : ContentObserver(handler) {
        private var mContentUri: Uri? = null
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            if (mContentUri != null) {
                ScreenShotListenManager.get().handleMediaContentChange(mContentUri!!)
            }
        }

        init {
            mContentUri = contentUri
        }
    }

    // 处理媒体数据库的内容改变
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    fun handleMediaContentChange(contentUri: Uri) {
        var cursor: Cursor? = null
        // 数据改变时查询数据库中最后加入的一条数据
        try {
            // No selection is given and rows are sorted by DATE_ADDED descending, so moveToFirst
            // lands on the newest image.
            cursor = mContext!!.contentResolver.query(
                contentUri,
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) MEDIA_PROJECTIONS else MEDIA_PROJECTIONS_API_16,
                null,
                null,
                Media.DATE_ADDED + " desc"
            )
            // A null cursor or an empty table ends the handling without a callback.
            if (cursor == null) {
                TortenorLogger.e("Deviant logic.")
                return
            }
            if (!cursor.moveToFirst()) {
                TortenorLogger.d("Cursor no data.")
                return
            }

            // 获取各列的索引
            val dataIndex = cursor.getColumnIndex(Media.DATA)
            // getColumnIndex returns -1 for a column missing from the projection.
            val dateTakenIndex = cursor.getColumnIndex(Media.DATE_TAKEN)
            val widthIndex = cursor.getColumnIndex(Media.WIDTH)
            val heightIndex = cursor.getColumnIndex(Media.HEIGHT)

            // 获取行数据
            val data = cursor.getString(dataIndex)
            val dateTaken = cursor.getLong(dateTakenIndex)
            var width = 0
            var height = 0
            // Under the older projection both size indexes are -1, so the size is read from the
            // file header instead.
            if (widthIndex >= 0 && heightIndex >= 0) {
                width = cursor.getInt(widthIndex)
                height = cursor.getInt(heightIndex)
            } else {
                // API 16 之前，宽高要手动获取
                val size = getImageSize(data)
                width = size.x
                height = size.y
            }

            // 处理获取到的第一行数据
            handleMediaRowData(data, dateTaken, width, height)
        } catch (e: Exception) {
            // Any exception, for example while reading a column, is printed and swallowed; finally
            // still closes the cursor.
            e.printStackTrace()
        } finally {
            if (cursor != null && !cursor.isClosed) {
                cursor.close()
            }
        }
    }

    private fun getImageSize(imagePath: String): Point {
        val options = BitmapFactory.Options()
        // Only the header is decoded and no bitmap is returned; if decoding fails, outWidth and
        // outHeight are -1, giving Point(-1, -1).
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imagePath, options)
        return Point(options.outWidth, options.outHeight)
    }

    // 处理获取到的一行数据
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    private fun handleMediaRowData(data: String, dateTaken: Long, width: Int, height: Int) {
        // Width and height are only logged; the screenshot check ignores them.
        if (checkScreenShot(data, dateTaken, width, height)) {
            TortenorLogger.d(
                TAG,
                "ScreenShot: path = " + data + "; size = " + width + " * " + height
                        + "; date = " + dateTaken
            )
            // checkCallback records the path before the background check runs, so a screenshot
            // seen while in the background is marked as reported and will not fire later; with no
            // listener set, nothing is recorded.
            if (mListener != null && !checkCallback(data)
                && !AppUtils.isBackground(ContextUtils.get().context)
            ) {
                mListener!!.onShot(data)
            }
        } else {
            // 如果在观察区间媒体数据库有数据改变，又不符合截屏规则，则输出到 log 待分析
            TortenorLogger.w(
                TAG, "Media content changed, but not screenshot: path = $data; size = $width * $height; date = $dateTaken"
            )
        }
    }


    // 判断指定的数据行是否符合截屏条件
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    private fun checkScreenShot(data: String, dateTaken: Long, width: Int, height: Int): Boolean {
        /*
         * 判断依据一: 时间判断
         */

        // 如果加入数据库的时间在开始监听之前, 或者与当前时间相差大于10秒, 则认为当前没有截屏
        if (dateTaken < mStartListenTime || System.currentTimeMillis() - dateTaken > 10 * 1000) {
            TortenorLogger.w("checkScreenShot, but not screenshot 原因：时间")
            return false
        }

        /*
         * 判断依据二: 路径判断
         */
        if (TextUtils.isEmpty(data)) {
            TortenorLogger.w("checkScreenShot, but not screenshot 原因：路径null")
            return false
        }
        // Lower-casing with Locale.ROOT lets "/Pictures/Screenshots/Screenshot_1.png" match
        // "screenshot" whatever the device locale.
        val lowerCasePath = data.lowercase(Locale.ROOT)
        // The first matching keyword is enough to accept the path.
        for (keyWord in KEYWORDS) {
            if (lowerCasePath.contains(keyWord)) {
                return true
            }
        }
        TortenorLogger.w("checkScreenShot, but not screenshot 原因：路径无截屏关键词")
        return false
    }

    // 判断是否已回调过, 某些手机ROM截屏一次会发出多次内容改变的通知;
    // 删除一个图片也会发通知, 同时防止删除图片时误将上一张符合截屏规则的图片当做是当前截屏.
    private fun checkCallback(imagePath: String): Boolean {
        // A true result means the path was already reported and must not be reported again.
        if (sHasCallbackPaths.contains(imagePath)) {
            return true
        }
        // 大概缓存15~20条记录便可
        if (sHasCallbackPaths.size >= 20) {
            // When the list holds 20 paths, the five oldest are removed from the front, leaving
            // 15, and the new path then makes 16.
            for (i in 0..4) {
                sHasCallbackPaths.removeAt(0)
            }
        }
        // Returning false means the path is new; it is now recorded, so the next notification for
        // the same path is suppressed.
        sHasCallbackPaths.add(imagePath)
        return false
    }

    // 获取屏幕分辨率
    private fun getRealScreenSize(): Point? {
        // The Point is created before the lookup, so a later failure returns (0, 0) instead of
        // null.
        var screenSize: Point? = null
        try {
            screenSize = Point()
            val wm = mContext!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val defaultDisplay = wm.defaultDisplay
            defaultDisplay.getRealSize(screenSize)
            TortenorLogger.d("getRealScreenSize, $screenSize")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return screenSize
    }

    // 设置截屏监听器
    fun setListener(listener: OnScreenShotListener?) {
        mListener = listener
    }

    // 截屏监听器的接口
    interface OnScreenShotListener {
        /**
         * Called on the main thread with the file path of the detected image.
         */
        fun onShot(imagePath: String?)
    }

    private fun assertInMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Frame 3 is the caller of startListen or stopListen, since frames 0 to 2 are
            // getStackTrace, this method and its direct caller.
            val elements = Thread.currentThread().stackTrace
            var methodMsg: String? = null
            if (elements.size >= 4) {
                methodMsg = elements[3].toString()
            }
            throw IllegalStateException("Call the method must be in main thread: $methodMsg")
        }
    }

    private var sScreenRealSize: Point? = null

    init {
        // Keeping the application context avoids holding an Activity; the !! throws if
        // ContextUtils has no context yet.
        mContext = ContextUtils.get().context!!.applicationContext
    }

    companion object {
        private var instance: ScreenShotListenManager? = null
        /**
         * Lazy creation with no lock of its own; get() is synchronized on the companion, so
         * concurrent first calls still create a single instance.
         */
        private fun getInstance(): ScreenShotListenManager {
            if (instance == null) {
                instance = ScreenShotListenManager()
            }
            return instance!!
        }

        @Synchronized
        fun get(): ScreenShotListenManager {
            return getInstance()
        }
    }
}
