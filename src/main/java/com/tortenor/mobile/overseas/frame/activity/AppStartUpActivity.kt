/*
 * Runs a startup splash screen: it shows the image and video files returned by
 * AssetsUtils.getSplashFile one at a time, then opens the activity named in the manifest. Settings
 * are read from manifest values in onCreate, and the file list is sorted by a trailing number
 * before the first step is posted to the handler. Each step (switchSplashFileToShow, then an image
 * or video display, then optional fades or playback callbacks) moves splashShowIndex forward and
 * posts the next step, until the index passes the end and showingFinish runs. showingFinish either
 * asks for storage permission first or launches the main activity straight away, and onResume
 * retries that launch while isShowingFinish is set.
 */
package com.tortenor.mobile.overseas.frame.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.res.AssetFileDescriptor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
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
import java.io.InputStream
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.Comparator
import kotlin.system.exitProcess

/**
 * Kept open while the splash plays; it ends when gotoMainActivity launches the next screen, on a
 * forced permission denial, or on a declined agreement result.
 */
class AppStartUpActivity : Activity() {
    private var imageView: ImageView? = null
    private var surfaceView: SurfaceView? = null
    private var splashFiles: MutableList<String>? = null
    /**
     * Every step of the sequence is posted here, so onDestroy can drop all pending steps at once.
     */
    private var handler: Handler? = null
    private val DEFAULT_SPLASH_DURATION: Long = 2000

    private var splashDuration: Long = 0
    private var splashFadeInDuration: Long = 0
    private var splashFadeOutDuration: Long = 0
    private var splashFadeInStartAlpha: Float = 0f
    private var splashFadeOutEndAlpha: Float = 0f
    private var isSplashAnim: Boolean = false
    /**
     * Set once the sequence has ended, so that onResume retries the launch when the app returns to
     * the foreground.
     */
    private var isShowingFinish: Boolean = false
    private var permissionRequest: Boolean = false
    private var permissionForce: Boolean = false

    private val imgType = arrayOf("png", "jpeg", "jpg")
    private val videoType = arrayOf("mp4", "mov")

    //记录当前展示的是第几个露出图
    private var splashShowIndex: Int = 0

    private var mainActivityClassName: String? = null
    private var startMainActivityIntent: Intent? = null
    private var agreementActivityClassName: String? = null
    private var startAgreementActivityIntent: Intent? = null


    /**
     * Values read through ManifestUtils shape the timing: a splash duration of 0 becomes
     * DEFAULT_SPLASH_DURATION, so an absent value gives 2000 ms per file.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //添加语言code适配  配置翻译参数
        LanguageUtils.setLanguage(this)
        //防止activity栈重复启动
        if ((intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish()
            return
        }
        ScreenUtils.getInstance().hideNavigationBar(window)
        setContentView(ResourceUtils.getLayoutId(this,"frame_activity_appstartup"))
        imageView = findViewById(ResourceUtils.getId(this,"frame_account_startup_image_id"))
        surfaceView = findViewById(ResourceUtils.getId(this,"frame_account_startup_surface_id"))
        splashFiles = AssetsUtils.getSplashFile(this)
        // Created on the main thread's looper, so all posted steps run on the UI thread in the
        // order they are queued.
        handler = MyHandler(this)
        splashDuration = ManifestUtils.getInt(this, "tortenor_splash_duration").toLong()
        splashFadeInDuration = ManifestUtils.getInt(this, "tortenor_splash_fadein_duration").toLong()
        splashFadeOutDuration = ManifestUtils.getInt(this, "tortenor_splash_fadeout_duration").toLong()
        splashFadeInStartAlpha = ManifestUtils.getFloat(this, "tortenor_splash_fadein_start_alpha")
        splashFadeOutEndAlpha = ManifestUtils.getFloat(this, "tortenor_splash_fadeout_end_alpha")
        isSplashAnim = ManifestUtils.getBoolean(this, "tortenor_splash_anim")
        permissionRequest = ManifestUtils.getBoolean(this, "tortenor_permission_request")
        permissionForce = ManifestUtils.getBoolean(this, "tortenor_permission_force")
        if (splashDuration == 0L){
            splashDuration = DEFAULT_SPLASH_DURATION
        }
        mainActivityClassName = ManifestUtils.getString(this, "tortenor_main_activity")
        agreementActivityClassName = ManifestUtils.getString(this, "tortenor_agreement_activity")
        DataTrackManager.get().trackOnce("sdk_splashpage_show")
        if (splashFiles == null || splashFiles!!.isEmpty()) {
            ThreadProxy.getInstance().runOnMainThread {
                showingFinish()
            }
            setMainActivity()
        } else {
            // The first step is only posted, so it runs after onCreate returns and setMainActivity
            // has already built the launch intent.
            showSplash()
            setMainActivity()
        }
    }

    /**
     * Sorts the files in place with ComparatorPic, so "splash_2.png" plays before "splash_10.mp4".
     */
    private fun showSplash(){
        val pic = ComparatorPic()
        if (splashFiles != null){
            Collections.sort(splashFiles,pic)
        }
        handler?.post {
            switchSplashFileToShow()
        }
    }

    override fun onResume() {
        super.onResume()
        LanguageUtils.setLanguage(this)
        // Sends the is_first_time flag built by firstTime along with the event.
        DataTrackManager.get().trackOnce("flash_page_loading",firstTime())
        if (isShowingFinish) {
            showingFinish()
        }
    }

    /**
     * Returns is_first_time = true only on the first call ever, when the stored flag is unset;
     * that call also sets the flag, so every later call returns false.
     */
    private fun firstTime(): HashMap<String, Boolean>{
        var params = hashMapOf<String, Boolean>()
        if (DataTrackManager.get().getFirstTimeFlag("flash_page_loading")){
            params = object : HashMap<String, Boolean>() {
                init {
                    put("is_first_time", false)
                }
            }
        } else {
            DataTrackManager.get().setFirstTimeFlag("flash_page_loading",true)
            TortenorLogger.log("is_first_time = true")
            params = object : HashMap<String,Boolean>(){
                init {
                    put("is_first_time",true)
                }
            }
        }
        return params
    }

    /**
     * Picks the display for the file at splashShowIndex by its suffix; once the index passes the
     * last file, the sequence ends.
     */
    private fun switchSplashFileToShow() {
        if (splashShowIndex > splashFiles!!.size - 1) {
            showingFinish()
        } else {
            // A file with no readable suffix gives null, which matches neither list and is skipped
            // like any other type.
            val fileSuffix = splashFiles?.get(splashShowIndex)?.let {
                FileUtils.getFileSuffix(
                    it
                )
            }
            if (imgType.contains(fileSuffix)) {
                showSplashImage()
            } else if (videoType.contains(fileSuffix)) {
                showSplashVideo()
            } else {
                // A file of any other type is skipped, so the sequence still reaches its end.
                splashShowIndex += 1
                handler?.post {
                    switchSplashFileToShow()
                }
            }
        }
    }

    /**
     * Recycles the previous bitmap before decoding the next one, so only one splash bitmap is held
     * at a time.
     */
    private fun showSplashImage() {
        imageView?.visibility = View.VISIBLE
        surfaceView?.visibility = View.GONE
        try {
            val drawable = imageView?.drawable as BitmapDrawable?
            if (drawable != null && !drawable.bitmap.isRecycled) {
                drawable.bitmap.recycle()
                imageView?.setImageDrawable(null)
            }
            val bitmap = getBitmapFromAssets(splashShowIndex)
            // A file that cannot be decoded ends the whole sequence here rather than moving on to
            // the next file.
            if (bitmap == null) {
                showingFinish()
            } else {
                imageView?.setImageBitmap(bitmap)
                // The index moves forward before any delay, so the next switch call reads the
                // following file.
                splashShowIndex = splashShowIndex + 1
                if (isSplashAnim) {
                    handler?.postDelayed({
                        startFadeInAnim()
                    }, 0)
                } else {
                    // Without animation each image stays for splashDuration; with 2000 ms and
                    // three images the splash lasts about 6 seconds.
                    handler?.postDelayed({
                        switchSplashFileToShow()
                    }, splashDuration)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            TortenorLogger.log("Switch Iamge File ${splashFiles?.get(splashShowIndex)} To Show Error!Error msg :${e.localizedMessage}")
            splashShowIndex += 1
            handler?.postDelayed({
                switchSplashFileToShow()
            }, 0)
        }
    }

    //进入过场动画
    private fun startFadeInAnim() {
        // Fades in from the configured start alpha to fully opaque, then schedules the fade-out
        // after the display time plus the fade-in time. With a 500 ms fade-in and a 2000 ms
        // duration, the fade-out starts at 2500 ms.
        try {
            imageView?.startAnimation(
                createFadeAlphaAnim(
                    splashFadeInStartAlpha,
                    1F,
                    splashFadeInDuration
                )
            )
            handler?.postDelayed({
                startFadeOutAnim()
            }, splashDuration + splashFadeInDuration)
        } catch (e: Exception) {
            e.printStackTrace()
            TortenorLogger.log("Iamge File ${splashFiles?.get(splashShowIndex)} To Start Fade In Anim Error!Error msg :${e.localizedMessage}")
            splashShowIndex += 1
            handler?.postDelayed({
                switchSplashFileToShow()
            }, 0)
        }
    }

    //退出过场动画
    private fun startFadeOutAnim() {
        try {
            // The next file is switched in 100 ms before the fade-out ends; with a 500 ms fade-out
            // the switch comes at 400 ms.
            imageView?.startAnimation(
                createFadeAlphaAnim(
                    1F,
                    splashFadeOutEndAlpha,
                    splashFadeOutDuration
                )
            )
            handler?.postDelayed({
                switchSplashFileToShow()
            }, splashFadeOutDuration - 100)
        } catch (e: Exception) {
            e.printStackTrace()
            TortenorLogger.log("Iamge File ${splashFiles?.get(splashShowIndex)} To Start Fade Out Anim Error!Error msg :${e.localizedMessage}")
            splashShowIndex += 1
            handler?.postDelayed({
                switchSplashFileToShow()
            }, 0)
        }
    }

    //创建过场动画
    private fun createFadeAlphaAnim(from: Float, to: Float, duration: Long): Animation {
        // fillAfter keeps the final alpha once the animation ends, so an image faded out to 0
        // stays hidden until the next fade-in starts.
        val animationSet = AnimationSet(true)
        animationSet.fillAfter = true
        val fadeInAnimation = AlphaAnimation(from, to)
        fadeInAnimation.duration = duration
        fadeInAnimation.interpolator = LinearInterpolator()
        animationSet.addAnimation(fadeInAnimation)
        return animationSet
    }

    //是否第一次播放视频
    private var isFirstSplashVideo = true
    /**
     * Holds the open asset descriptor for the current video between showSplashVideo and the
     * prepared callback.
     */
    private var assetFileDescriptor: AssetFileDescriptor ?= null
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Builds a player whose listeners drive the sequence. Completion waits splashDuration before
     * the next file, and an error moves on at once. It runs only while isFirstSplashVideo is true,
     * which stays so until a video plays to its end.
     */
    private fun initSplashVideo() {
        mediaPlayer = MediaPlayer()
        // The descriptor is only closed once playback has started, because setDataSource reads
        // from it until prepare completes; showSplashVideo closes it when the video fails to open.
        mediaPlayer?.setOnPreparedListener {
            mediaPlayer?.start()
            assetFileDescriptor?.close()
        }
        mediaPlayer?.setOnCompletionListener {
            splashShowIndex += 1
            handler?.postDelayed({
                switchSplashFileToShow()
            }, splashDuration)
            isFirstSplashVideo = false
        }
        // The lambda returns the postDelayed result (true when queued), which tells MediaPlayer
        // the error is handled, so the completion listener does not also fire.
        mediaPlayer?.setOnErrorListener { _, _, _ ->
            splashShowIndex += 1
            handler!!.postDelayed({
                switchSplashFileToShow()
            }, 0)
        }
        surfaceView?.setZOrderOnTop(false)
        surfaceView?.holder?.addCallback(object : SurfaceHolder.Callback {
            // The player only draws once the surface exists, so the display is attached here
            // rather than when the player is built.
            override fun surfaceCreated(holder: SurfaceHolder) {
                if (mediaPlayer != null) {
                    mediaPlayer?.setDisplay(surfaceView?.holder)
                }
            }

            override fun surfaceChanged(
                holder: SurfaceHolder,
                format: Int,
                width: Int,
                height: Int
            ) {
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
            }
        })
    }

    /**
     * prepare() is synchronous, so the prepared listener, and with it playback, runs before this
     * method returns. A failure to open or prepare skips the file after splashDuration.
     */
    private fun showSplashVideo() {
        surfaceView?.visibility = View.VISIBLE
        imageView?.visibility = View.GONE
        try {
            if (isFirstSplashVideo) {
                initSplashVideo()
            }
            assetFileDescriptor = assets.openFd("sdkfile/" + splashFiles?.get(splashShowIndex))
            // reset() returns a player that has already played into the idle state, so
            // setDataSource can be called again for the next video.
            mediaPlayer?.reset()
            mediaPlayer?.setDataSource(
                assetFileDescriptor!!.fileDescriptor,
                assetFileDescriptor!!.startOffset,
                assetFileDescriptor!!.length
            )
            mediaPlayer?.prepare()
        } catch (e: Exception) {
            e.printStackTrace()
            TortenorLogger.log("Switch Video File ${splashFiles?.get(splashShowIndex)} To Show Error!Error msg :${e.localizedMessage}")
            assetFileDescriptor?.close()
            splashShowIndex += 1
            handler?.postDelayed({
                switchSplashFileToShow()
            }, splashDuration)
        }
    }

    //获取流
    private fun getBitmapFromAssets(index: Int): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            val inputStream: InputStream =
                assets.open("sdkfile/" + splashFiles?.get(index).toString())
            val buffer = ByteArray(1024)
            var len: Int = -1
            var baos = ByteArrayOutputStream()
            while ((inputStream.read(buffer)).also { len = it } != -1) {
                baos.write(buffer,0, len)
            }
            inputStream.close()
            val data = baos.toByteArray()
            bitmap = BitmapFactory.decodeByteArray(data,0, data.size)
        } catch (e: IOException) {
            e.printStackTrace()
            Log.e("tortenor", "Get Bitmap From Assets Error ! Error msg : ${e.localizedMessage}")
        }
        return bitmap
    }

    /**
     * Marks the end before branching, so a launch blocked by the app being in the background can
     * be retried from onResume.
     */
    private fun showingFinish() {
        isShowingFinish = true
        if (permissionRequest) {
            requestPermission()
        } else {
            DataTrackManager.get().trackOnce("sdk_splashpage_dismiss")
            gotoMainActivity()
        }
    }

    /**
     * Resolves the main activity class by name from the manifest value; if no such class exists,
     * the launch intent stays null.
     */
    private fun setMainActivity() {
        var mainActivityClass: Class<*>? = null
        try {
            mainActivityClass = Class.forName(mainActivityClassName!!)
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            return
        }
        startMainActivityIntent = Intent(this, mainActivityClass)
        intent.setPackage(packageName)
    }

    private fun gotoMainActivity() {
        // The launch is only made in the foreground. Otherwise the activity stays open, and
        // onResume retries through isShowingFinish. Once launched, a second call (the permission
        // answer and onResume both lead here) does nothing.
        if (!AppUtils.isBackground(this) && !isFinishing) {
            startActivity(startMainActivityIntent)
            finish()
        }
    }

    /**
     * If the agreement class cannot be found, the agreement step is dropped and the main activity
     * is opened instead.
     */
    private fun setAgreementActivity() {
        var agreementActivityClass: Class<*>? = null
        try {
            agreementActivityClass = Class.forName(agreementActivityClassName!!)
            startAgreementActivityIntent = Intent(this, agreementActivityClass)
            intent.setPackage(packageName)
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            gotoMainActivity()
        }
    }

    private fun gotoAgreementActivity() {
        setAgreementActivity()
        if (!AppUtils.isBackground(this)) {
            // Request code 1; the answer arrives in onActivityResult.
            startActivityForResult(startAgreementActivityIntent, 1)
        }
    }

    //使用RxPermissions请求权限（申请SD权限，申请结果为拒绝，直接退出游戏。申请结果为同意，进入游戏。）
    private fun requestPermission() {
        // Without the force setting the main activity opens whether or not the permission was
        // granted. With it, a denial ends the whole process.
        val rxPermissions = RxPermissions(this)
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe {
                Log.d("tortenor","权限申请的结果 \uff1a $it")
                if (permissionForce) {
                    if (!it) {
                        finish()
                        exitProcess(0)
                    }
                }
                // The launch is sent to the main thread, because the subscription callback may run
                // elsewhere.
                ThreadProxy.getInstance().runOnMainThread {
                    gotoMainActivity()
                }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (handler != null) {
            // Drops every queued step so that no splash step, fade or launch runs after the
            // activity is gone.
            handler!!.removeCallbacksAndMessages(null)
            handler = null
        }
        // Frees the player and its surface binding; both are set only if a video was shown.
        mediaPlayer?.release()
        mediaPlayer = null
    }

    //屏蔽返回键
    override fun onBackPressed() {
    }

    /**
     * Only result code 1000 is handled. The extra must equal the string "true" for the agreement
     * to be stored and the main activity opened; any other value closes the screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 1000) {
            val bundle = data?.extras
            val agree = bundle?.get("is_agree_protocl")
            if (agree == "true") {
                //缓存同意的结果到SharedPreferences中
                SharedPreferencesUtils.setBoolean(
                    this,
                    "BaseSdkLocalConfig",
                    "tortenor_agree_protocol", true
                )
                gotoMainActivity()
            } else {
                finish()
            }
        }
    }

    companion object {
        /**
         * Holds the activity only through a weak reference, so queued messages do not keep a
         * destroyed activity alive. Posted runnables work through the base Handler.
         */
        private class MyHandler(activity: AppStartUpActivity) :
            Handler(Looper.myLooper()!!) {
            private val activityWeakReference: WeakReference<AppStartUpActivity> =
                WeakReference<AppStartUpActivity>(activity)
        }
    }

    /**
     * Orders file names by the integer between the last "_" and the last ".": "splash_3.png"
     * against "splash_12.jpg" compares 3 with 12 and returns -1. A name with no "_" uses its whole
     * base name as the number. When either number cannot be parsed, 1 is returned.
     */
    class ComparatorPic : Comparator<Any?>{
        override fun compare(arg0: Any?, arg1: Any?): Int {
            var flag = 1
            val arg0suffix = (arg0 as String).substring(arg0.lastIndexOf("_") + 1 ,arg0.lastIndexOf("."))
            val arg1suffix = (arg1 as String).substring(arg1.lastIndexOf("_") + 1, arg1.lastIndexOf("."))

            try{
                if (Integer.parseInt(arg0suffix) <= Integer.parseInt(arg1suffix)){
                    flag = -1
                }
            } catch (e: Exception){
                e.printStackTrace()
            }
            return flag
        }
    }
}
