/*
 * Runs an app launch splash. It shows the image and video files returned by
 * AssetsUtils.getSplashFile from the sdkfile asset folder, ordered by the number in their names.
 * It then either asks for storage permission or starts the main activity named in the manifest
 * meta-data. The splash steps are Runnables posted to one Handler on the main looper. Each step
 * advances splashShowIndex and posts the next switchSplashFileToShow call, so that index is the
 * only cursor through the list. Images use fade animations or a plain delay, and videos use one
 * reused MediaPlayer whose listeners post the next step. showingFinish sets isShowingFinish, and
 * onResume checks it to retry a launch that was skipped while the app was in the background.
 */
package com.tortenor.mobile.overseas.frame.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.res.AssetFileDescriptor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import com.tortenor.mobile.commonbase.logcat.TortenorLogger
import com.tortenor.mobile.commonbase.thread.ThreadProxy
import com.tortenor.mobile.commonbase.utils.AppUtils
import com.tortenor.mobile.commonbase.utils.FileUtils
import com.tortenor.mobile.commonbase.utils.ManifestUtils
import com.tortenor.mobile.commonbase.utils.ResourceUtils
import com.tortenor.mobile.commonbase.utils.ScreenUtils
import com.tortenor.mobile.commonbase.utils.SharedPreferencesUtils
import com.tortenor.mobile.overseas.commonsdk.util.AssetsUtils
import com.tortenor.mobile.overseas.commonsdk.util.LanguageUtils
import com.tortenor.mobile.overseas.datatrack.DataTrackManager
import com.tbruyelle.rxpermissions2.RxPermissions
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Collections

class NewAppStartUpActivity : Activity() {
    /**
     * Milliseconds, used only when the manifest duration reads as 0.
     */
    private val DEFAULT_SPLASH_DURATION: Long = 2000

    //从AndroidManifest 中读取的mainactivity类名
    private var mainActivityClassName: String? = null

    //从AndroidManifest 中读取的agreementactivity类名
    private var agreementActivityClassName: String? = null
    /**
     * Built only by setAgreementActivity; it stays null if the class lookup fails.
     */
    private var startAgreementActivityIntent: Intent? = null

    //跳转到main activity的intent
    private var startMainActivityIntent: Intent? = null

    //是否进行权限申请
    private var permissionRequest = false

    //是否强制要求权限
    private var permissionForce = false

    //splash显示的界面
    private var splashFiles: MutableList<String>? = null

    //splash显示的页码
    private var splashShowIndex = 0

    //splash界面的图片显示控件
    private var imageView: ImageView? = null

    //splash界面视频的系统控件mediaplayer
    private var mediaPlayer: MediaPlayer? = null

    //splash界面视频显示的SurfaceView
    private var surfaceView: SurfaceView? = null

    //splash的显示时常
    private var splashDuration: Long = 0

    //splash的渐入动画时长
    private var splashFadeInDuration: Long = 0

    //splash的渐出动画时长
    private var splashFadeOutDuration: Long = 0

    //splash的渐入动画起始透明度
    private var splashFadeInStartAlpha = 0f

    //splash的渐出动画结束透明度
    private var splashFadeOutEndAlpha = 0f

    //splash是否 播放动画
    private var isSplashAnim = false

    //图片文件的格式
    private val imgType = arrayOf("png", "jpeg", "jpg")

    //视频文件的格式
    private val videoType = arrayOf("mp4", "mov")

    /**
     * Cleared in onDestroy, so every later handler?.post call is skipped once the activity is
     * destroyed.
     */
    private var handler: Handler? = null

    //是否为第一个视频文件
    private var isFirstSplashVideo = true

    //当前视频对应的AssetFileDescriptor
    private var assetFileDescriptor: AssetFileDescriptor? = null
    /**
     * Reads all splash and permission settings before the first step is posted, because every
     * later step reads these fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //设置使用系统语言
        LanguageUtils.setLanguage(this)

        // A launch that only brought an existing task forward finishes at once, so the splash
        // sequence does not run a second time over the running app.
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
            return
        }
        ScreenUtils.getInstance().hideNavigationBar(window)
        setContentView(ResourceUtils.getLayoutId(this, "frame_activity_appstartup"))
        imageView = findViewById(ResourceUtils.getId(this, "frame_account_startup_image_id")) //图片显示控件
        surfaceView = findViewById(ResourceUtils.getId(this, "frame_account_startup_surface_id")) //视频显示控件
        //获取splash文件列表
        splashFiles = AssetsUtils.getSplashFile(this)
        handler = MyHandler(this)
        //从AndroidManifest.xml中读取splash相关参数
        splashDuration =
            ManifestUtils.getInt(this, "tortenor_splash_duration").toLong() //splash的显示时常
        splashFadeInDuration =
            ManifestUtils.getInt(this, "tortenor_splash_fadein_duration").toLong() //splash渐入动画时常
        splashFadeOutDuration =
            ManifestUtils.getInt(this, "tortenor_splash_fadeout_duration").toLong() //splash渐出动画时常
        splashFadeInStartAlpha =
            ManifestUtils.getFloat(this, "tortenor_splash_fadein_start_alpha") //splash渐入动画起始透明度
        splashFadeOutEndAlpha =
            ManifestUtils.getFloat(this, "tortenor_splash_fadeout_end_alpha") //splash渐出动画结束透明度
        isSplashAnim =
            ManifestUtils.getBoolean(this, "tortenor_splash_anim") //splash是否播放动画
        permissionRequest =
            ManifestUtils.getBoolean(this, "tortenor_permission_request") //是否进行权限申请
        permissionForce =
            ManifestUtils.getBoolean(this, "tortenor_permission_force") //该权限是否为强制性的
        // Only the display duration gets a default; fade durations and alphas are used as read,
        // including 0.
        if (splashDuration == 0L) {
            splashDuration = DEFAULT_SPLASH_DURATION
        }
        mainActivityClassName =
            ManifestUtils.getString(this, "tortenor_main_activity")
        //获取注册协议Activity类名
        agreementActivityClassName =
            ManifestUtils.getString(this, "tortenor_agreement_activity")
        DataTrackManager.get().trackOnce("sdk_splashpage_show")
        // With no files, the Handler sequence is never started and the flow goes straight to the
        // finish step.
        if ((splashFiles == null || splashFiles!!.isEmpty())) {
            //没有闪屏文件,直接跳转mainActivity
            ThreadProxy.getInstance().runOnMainThread { showingFinish() }
            setMainActivity()
            return
        }
        showSplash() //显示闪屏界面
        setMainActivity() //设置开屏结束后要跳转的mainactivity
    }

    /**
     * 显示splash界面
     */
    private fun showSplash() {
        // The sort happens in place before the first post, so splashShowIndex walks the sorted
        // order.
        val pic = ComparatorPic()
        splashFiles?.let { Collections.sort(it, pic) }

        //将所有的引导文件循环显示出来
        handler?.post { switchSplashFileToShow() }
    }

    /**
     * 按文件名中"_"与"."之间的序号排序
     */
    class ComparatorPic : Comparator<Any> {
        /**
         * Compares the text between the last "_" and the last "." as integers, so "splash_2.png"
         * (2) comes before "splash_10.mp4" (10), unlike text order.
         */
        override fun compare(arg0: Any, arg1: Any): Int {
            var flag: Int
            val a = (arg0 as String).substring(
                arg0.lastIndexOf("_") + 1,
                arg0.lastIndexOf(".")
            )
            val b = (arg1 as String).substring(
                arg1.lastIndexOf("_") + 1,
                arg1.lastIndexOf(".")
            )
            try {
                // Equal numbers give -1, and a name part that is not a number gives 1.
                flag = if (a.toInt() > b.toInt()) {
                    1
                } else {
                    -1
                }
            } catch (e: Exception) {
                e.printStackTrace()
                flag = 1
            }
            return flag
        }
    }

    /**
     * Runs on every return to the foreground, so the tracking call and the finish retry can happen
     * more than once.
     */
    override fun onResume() {
        super.onResume()

        //设置使用系统语言
        LanguageUtils.setLanguage(this)

        //埋点
        DataTrackManager.get().trackOnce("flash_page_loading", firstTime())
        //闪屏已结束时,回到前台后继续后续流程
        if (isShowingFinish) {
            showingFinish()
        }
    }

    /**
     * The first call ever stores the flag and reports is_first_time = true; every later call,
     * including later launches, reports false.
     */
    private fun firstTime(): HashMap<String, Boolean> {
        var map: HashMap<String, Boolean>
        if (DataTrackManager.get().getFirstTimeFlag("flash_page_loading")) {
            map = object : HashMap<String, Boolean>() {
                init {
                    put("is_first_time", false)
                }
            }
        } else {
            DataTrackManager.get().setFirstTimeFlag("flash_page_loading", true)
            TortenorLogger.log("is_first_time = true")
            map = object : HashMap<String, Boolean>() {
                init {
                    put("is_first_time", true)
                }
            }
        }
        return map
    }

    /**
     * 显示splash文件
     */
    private fun switchSplashFileToShow() {
        //判断,当所有文件显示完之后就立刻跳过闪屏界面
        if (splashShowIndex > splashFiles!!.size - 1) {
            // The end of the list is reached once the index passes the last entry, e.g. index 3
            // with three files.
            showingFinish()
            return
        }
        val splashFileName = splashFiles?.get(splashShowIndex)
        // The suffix alone picks the path: "splash_1.mp4" goes to video, "splash_2.jpg" goes to
        // image.
        val suffix = FileUtils.getFileSuffix(splashFileName)
        if (imgType.contains(suffix)) {
            //图片文件
            showSplashImage()
        } else if (videoType.contains(suffix)) {
            //视频文件
            showSplashVideo()
        } else {
            // A file of any other type is skipped, so the sequence still reaches its end.
            splashShowIndex++
            handler?.post { switchSplashFileToShow() }
        }
    }

    //闪屏是否已显示结束
    private var isShowingFinish = false

    /**
     * 显示splash图片
     */
    private fun showSplashImage() {
        // Only one of the two views is visible at a time, so an image hides a surface left by an
        // earlier video.
        imageView?.visibility = View.VISIBLE
        surfaceView?.visibility = View.GONE
        try {
            //换图
            imageView?.setImageBitmap(getBitmapFromAssets(splashShowIndex) ?: throw IOException("not an image"))
            // The index advances only after the bitmap is set, so the catch block below still logs
            // the failing file and then skips it.
            splashShowIndex++
            //动画
            if (isSplashAnim) {
                // With animation, the next file is scheduled by the fade chain instead of by
                // splashDuration here.
                handler?.postDelayed({ startFadeInAnim() }, 0)
            } else {
                //如果不播放动画,那么就在splashDuration时间后切换下一个界面
                handler?.postDelayed({ switchSplashFileToShow() }, splashDuration)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            TortenorLogger.log("Switch Iamge File " + splashFiles?.get(splashShowIndex) + " To Show Error!Error msg :" + e.localizedMessage)
            splashShowIndex++
            handler?.postDelayed({ switchSplashFileToShow() }, 0)
        }
    }

    /**
     * splash图片渐入动画
     */
    private fun startFadeInAnim() {
        // Fade-in starts from the manifest start alpha and reaches full opacity.
        try {
            imageView?.startAnimation(
                createFadeAlphaAnim(splashFadeInStartAlpha, 1.0f, splashFadeInDuration)
            )
            // Example with a duration of 2000 and a fade-in of 500: fade-out starts 2500 ms after
            // fade-in starts, leaving the image fully visible for 2000 ms.
            handler?.postDelayed({ startFadeOutAnim() }, splashDuration + splashFadeInDuration)
        } catch (e: Exception) {
            e.printStackTrace()
            TortenorLogger.log("Iamge File " + splashFiles?.get(splashShowIndex) + " To Start Fade In Anim Error!Error msg :" + e.localizedMessage)
            splashShowIndex++
            handler?.postDelayed({ switchSplashFileToShow() }, 0)
        }
    }

    /**
     * splash图片渐出动画
     */
    private fun startFadeOutAnim() {
        try {
            imageView?.startAnimation(
                createFadeAlphaAnim(1.0f, splashFadeOutEndAlpha, splashFadeOutDuration)
            )
            // The next file is posted 100 ms before the fade-out ends. With a fade-out of 500 that
            // is 400 ms; a fade-out of 0 gives -100, which Handler treats as 0.
            handler?.postDelayed({ switchSplashFileToShow() }, splashFadeOutDuration - 100)
        } catch (e: Exception) {
            e.printStackTrace()
            TortenorLogger.log("Iamge File " + splashFiles?.get(splashShowIndex) + " To Start Fade Out Anim Error!Error msg :" + e.localizedMessage)
            splashShowIndex++
            handler?.postDelayed({ switchSplashFileToShow() }, 0)
        }
    }

    /**
     * 创建渐变动画
     * @param startAlpha 初始透明度
     * @param endAlpha 结束透明度
     * @param duration 持续时间
     * @return
     */
    private fun createFadeAlphaAnim(
        startAlpha: Float,
        endAlpha: Float,
        duration: Long
    ): Animation {
        // 创建AnimationSet,并传递参数
        val animationSet = AnimationSet(true)
        // Keeps the end alpha after the animation ends, so a faded-out image stays at
        // splashFadeOutEndAlpha until the next file is set.
        animationSet.fillAfter = true

        // 渐变动画
        val alphaAnimation =
            AlphaAnimation(startAlpha, endAlpha)
        alphaAnimation.duration = duration
        alphaAnimation.interpolator = LinearInterpolator()
        animationSet.addAnimation(alphaAnimation)
        return animationSet
    }

    private fun initSplashVideo() {
        // Called only while isFirstSplashVideo is true; the listeners and surface callback attach
        // to this player.
        mediaPlayer = MediaPlayer()
        // The descriptor is closed once playback has started, or in showSplashVideo when the
        // video fails to open. The player was prepared from its offset and length, and a new
        // descriptor is opened for each video.
        mediaPlayer?.setOnPreparedListener {
            mediaPlayer?.start()
            assetFileDescriptor?.close()
        }
        // After a video ends, the last frame stays for splashDuration before the next file.
        // Setting the flag to false lets later videos reuse this player.
        mediaPlayer?.setOnCompletionListener {
            splashShowIndex++
            handler?.postDelayed({ switchSplashFileToShow() }, splashDuration)
            isFirstSplashVideo = false
        }
        // The lambda returns postDelayed's Boolean, which is true when the post is queued. That
        // marks the error as handled, so the completion listener does not also advance the index.
        mediaPlayer?.setOnErrorListener { _, _, _ ->
            splashShowIndex++
            handler!!.postDelayed({ switchSplashFileToShow() }, 0)
        }

        //防止视频显示在app上面
        surfaceView?.setZOrderOnTop(false)
        //绑定生命周期
        surfaceView?.holder?.addCallback(object : SurfaceHolder.Callback {
            // The display is attached only when the surface exists. A video prepared before that
            // plays without a picture until the surface is created.
            override fun surfaceCreated(holder: SurfaceHolder) {
                mediaPlayer?.setDisplay(surfaceView?.holder)
            }

            override fun surfaceChanged(
                holder: SurfaceHolder,
                format: Int,
                width: Int,
                height: Int
            ) {
            }

            // The player is not detached here; it is released only in onDestroy.
            override fun surfaceDestroyed(holder: SurfaceHolder) {
            }
        })
    }

    /**
     * 显示splash视屏
     */
    private fun showSplashVideo() {

        //设置surface control为visible,为了显示视频
        surfaceView?.visibility = View.VISIBLE
        imageView?.visibility = View.GONE
        //显示视频
        try {
            // This is checked on each video, not only the first, because the flag changes only on
            // completion.
            if (isFirstSplashVideo) {
                initSplashVideo()
            }
            // openFd needs the asset to be stored uncompressed in the package. A compressed video
            // throws here and is skipped by the catch block.
            assetFileDescriptor = assets.openFd(
                "sdkfile/" + splashFiles?.get(splashShowIndex)
            )
            //播放前需要重置mediaplayer
            mediaPlayer?.reset()
            // The descriptor points into the package file, so the offset and length restrict
            // playback to this asset's bytes.
            mediaPlayer?.setDataSource(
                assetFileDescriptor!!.fileDescriptor,
                assetFileDescriptor!!.startOffset,
                assetFileDescriptor!!.length
            )
            // The prepare call is synchronous on the main thread. Playback starts in the prepared
            // listener set in initSplashVideo.
            mediaPlayer?.prepare()
        } catch (e: Exception) {
            // A video that fails to open still holds the screen for splashDuration before the next
            // file.
            e.printStackTrace()
            TortenorLogger.log("Switch Video File " + splashFiles?.get(splashShowIndex) + " To Show Error!Error msg :" + e.localizedMessage)
            assetFileDescriptor?.close()
            splashShowIndex++
            handler?.postDelayed({ switchSplashFileToShow() }, splashDuration)
        }
    }

    /**
     * 根据Assets 中的图片文件名称 获得 Bitmap
     */
    private fun getBitmapFromAssets(index: Int): Bitmap? {
        // Reads the whole asset into memory in 1024-byte chunks, then decodes it. The result is
        // null on an IOException, and decodeByteArray also returns null for bytes it cannot
        // decode.
        var bitmap: Bitmap? = null
        val buffer = ByteArray(1024)
        var len: Int
        try {
            //打开Assets下的文件图片
            val inputStream =
                assets.open("sdkfile/" + splashFiles?.get(index))
            val outputStream = ByteArrayOutputStream()
            //从inputStream读出buffer字节，写入outStream
            while (inputStream.read(buffer).also { len = it } != -1) {
                outputStream.write(buffer, 0, len)
            }
            //inputStream->outStream->bytes->bitmap
            inputStream.close()
            val bytes = outputStream.toByteArray()
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (e: IOException) {
            e.printStackTrace()
            Log.e("tortenor", "Get Bitmap From Assets Error ! Error msg : " + e.localizedMessage)
        }
        return bitmap
    }

    /**
     * The flag is set before any branch, so onResume re-enters here even when the launch below was
     * skipped.
     */
    private fun showingFinish() {
        isShowingFinish = true
        // On the permission path, the dismiss event is not tracked; the permission result leads to
        // gotoMainActivity instead.
        if (permissionRequest) {
            //需要进行权限申请
            requestPermission()
            return
        }
        DataTrackManager.get().trackOnce("sdk_splashpage_dismiss")

        //没有权限申请逻辑,直接跳转MainActivity
        gotoMainActivity()
    }

    //主页Activity
    private fun setMainActivity() {
        // Resolves the manifest class name by reflection. On ClassNotFoundException it returns
        // early, leaving startMainActivityIntent null.
        val clazz = try {
            Class.forName(mainActivityClassName!!)
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            return
        }
        startMainActivityIntent = Intent(this, clazz)
        intent.setPackage(packageName)
    }

    private fun gotoMainActivity() {
        // Starting the next activity is skipped while the app is in the background. The onResume
        // path above retries it; once started, a second call (the permission answer and onResume
        // both lead here) does nothing.
        if (AppUtils.isBackground(this) || isFinishing) {
            return
        }
        startActivity(startMainActivityIntent)
        finish()
    }

    //协议页Activity
    private fun setAgreementActivity() {
        // If the class lookup fails, it falls back to the main activity, and the agreement intent
        // stays null.
        try {
            val clazz = Class.forName(agreementActivityClassName!!)
            startAgreementActivityIntent = Intent(this, clazz)
            intent.setPackage(packageName)
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            //跳转到主页面,避免出错后无法进入游戏
            gotoMainActivity()
        }
    }

    private fun gotoAgreementActivity() {
        setAgreementActivity()
        if (AppUtils.isBackground(this)) {
            return
        }
        // Request code 1 is not checked in onActivityResult, which matches only on resultCode
        // 1000.
        startActivityForResult(startAgreementActivityIntent, 1)
    }

    /**
     * 请求存储权限
     */
    private fun requestPermission() {
        // Asks for WRITE_EXTERNAL_STORAGE; the subscriber gets one Boolean for the result.
        val rxPermission = RxPermissions(this)
        val observable = rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        observable.subscribe { granted ->
            Log.d("tortenor", "权限申请的结果 ： $granted")
            //强制权限被拒绝时,直接调用System.exit
            if (permissionForce) {
                // Denial ends the app only when the permission is forced. A denial without force,
                // or a grant, goes on to the main activity.
                if (!granted) {

                    //彻底关闭
                    finish()
                    // Ends the whole process, not just this activity, so the main activity is
                    // never started.
                    System.exit(0)
                }
            }
            // Posted to the main thread because the subscriber's thread is not fixed here and
            // startActivity needs the UI thread.
            ThreadProxy.getInstance().runOnMainThread {
                gotoMainActivity()
            }
        }
    }

    /**
     * Removing all callbacks stops pending switch and fade posts from touching released views or
     * the released player.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (null != handler) {
            handler!!.removeCallbacksAndMessages(null)
            handler = null
        }
        mediaPlayer?.release()
        mediaPlayer = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Example: an extra "is_agree_protocl" holding the String "true" stores the agreement and
        // continues. A Boolean true, a missing extra or any other value finishes the activity.
        if (resultCode == 1000) {
            val extras = data?.extras
            val isAgreeProtocol = extras?.get("is_agree_protocl")
            if (isAgreeProtocol == "true") {
                SharedPreferencesUtils.setBoolean(this, "BaseSdkLocalConfig", "tortenor_agree_protocol", true)
                gotoMainActivity()
            } else {
                finish()
            }
        }
    }

    /**
     * Back presses are ignored, so the splash can only end through its own flow.
     */
    override fun onBackPressed() {
        //此页面屏蔽返回键
    }

    /**
     * MyHandler uses the looper of the thread that builds it; onCreate runs on the main thread, so
     * every posted step runs on the UI thread in order. It has no handleMessage override and is
     * used only for Runnables.
     */
    companion object {
        /**
         * 自定义handler
         */
        private class MyHandler(activity: NewAppStartUpActivity) :
            Handler(
                Looper.myLooper()!!
            ) {
            private var activityWeakReference: WeakReference<NewAppStartUpActivity> = WeakReference(activity)
        }
    }
}
