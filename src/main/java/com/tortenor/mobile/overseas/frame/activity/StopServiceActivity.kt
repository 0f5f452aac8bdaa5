/*
 * Shows a maintenance screen while the server reports an outage, counts down to its end, and
 * closes itself once service is back. onCreate binds the views and sends one request behind a
 * loading dialog. Each successful maintenance reply fills the list of notice lines, then shows
 * either a per-second countdown or a no-time tip, and starts a one-minute poll that repeats the
 * request silently. A reply saying maintenance is over, or a countdown reaching zero, finishes the
 * activity. Two single-thread schedulers hold the countdown and the poll, and onDestroy stops
 * both.
 */
package com.tortenor.mobile.overseas.frame.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tortenor.mobile.commonbase.logcat.TortenorLogger
import com.tortenor.mobile.commonbase.thread.ThreadProxy
import com.tortenor.mobile.commonbase.utils.ScreenUtils
import com.tortenor.mobile.commonbase.utils.SingleClickUtils
import com.tortenor.mobile.http.callback.ApiResultToastCallback
import com.tortenor.mobile.overseas.commonsdk.bean.ApiResult
import com.tortenor.mobile.overseas.commonsdk.setting.BaseSdkLocalConfig
import com.tortenor.mobile.overseas.commonsdk.util.CrashSightUtils
import com.tortenor.mobile.overseas.commonsdk.util.LanguageUtils
import com.tortenor.mobile.overseas.commonsdk.widget.toast.SdkLoading
import com.tortenor.mobile.overseas.frame.R
import com.tortenor.mobile.overseas.frame.adapter.StopServiceContentAdapter
import com.tortenor.mobile.overseas.frame.http.manager.ApiRequestManager
import com.tortenor.mobile.overseas.frame.http.request.ApiRequestBean
import com.tortenor.mobile.overseas.frame.http.response.StopServiceResultBean
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * 停服维护界面
 */
class StopServiceActivity: Activity() {

    /**
     * Full-screen root: a tap on it closes the screen, while taps on mainContentView inside it are
     * absorbed.
     */
    private lateinit var contentView: ConstraintLayout
    private lateinit var mainContentView: ConstraintLayout
    private lateinit var discordImgBtn: ImageView
    private lateinit var twBtn: ImageView
    private lateinit var fbBtn: ImageView
    private lateinit var contentRv: RecyclerView
    /**
     * Rebuilt on each new maintenance reply and null until the first one arrives.
     */
    private var contentAdapter: StopServiceContentAdapter? = null
    /**
     * Last reply that was drawn; later polls compare their endTimeStamp with this one's to decide
     * whether to redraw.
     */
    private var stopServiceResult:StopServiceResultBean? = null
    private lateinit var hoursTv:TextView
    private lateinit var minutesTv:TextView
    private lateinit var secondsTv:TextView
    private lateinit var timeGroupView: Group
    private lateinit var noTimeTip:TextView
    /**
     * Ticks once a second on its own thread and posts each tick to the main thread; null while no
     * countdown runs.
     */
    private var countDownScheduledExecutorService:ScheduledExecutorService? = null
    /**
     * Sends the silent re-request once a minute until the activity is destroyed.
     */
    private var pollScheduledExecutorService:ScheduledExecutorService? = null
    /**
     * Seconds per hour and per minute, used to split the countdown into its three fields.
     */
    private val HOUR_NUMS = 3600
    private var MINUTE_NUMS = 60
    private var powerManager: PowerManager? = null
    /**
     * Partial wake lock tied to the countdown; every use is a safe call, so while it is null,
     * acquiring and releasing do nothing.
     */
    private var wakeLock:PowerManager.WakeLock? = null
    private var sdkLoading:SdkLoading? = null
    /**
     * App-scheme links are tried first, each paired with a web address used when the app link
     * cannot be opened; the area setting picks the set.
     */
    private val EN_DISCORD_LINK = "discord://discord.gg/examplegame"
    private val EN_DISCORD_URL = "https://discord.gg/examplegame"
    private val JP_DISCORD_LINK = "discord://discord.gg/examplegamejp"
    private val JP_DISCORD_URL = "https://discord.gg/examplegamejp"
    private val EN_TW_LINK = "twitter://twitter.com/ExampleGameGlobal"
    private val EN_TW_URL = "https://twitter.com/ExampleGameGlobal"
    private val JP_TW_LINK = "twitter://twitter.com/ExampleGameJapan"
    private val JP_TW_URL = "https://twitter.com/ExampleGameJapan"
    private val EN_FB_LINK = "fb://profile/1000000000000/"
    private val EN_FB_URL = "https://facebook.com/examplegameglobal/"

    /**
     * Views must be bound in initView before initEvent attaches clicks and before the first
     * reply's callback touches them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LanguageUtils.setLanguage(this)
        setContentView(R.layout.frame_activity_stopservice)
        ScreenUtils.getInstance().hideNavigationBar(this)
        // Sensor landscape is requested only on API 28 and later; older versions leave the
        // orientation unchanged here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
        initView()
        initData()
        initEvent()
        requestStopServiceInfo(true)
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every return to the foreground, not only at creation.
        LanguageUtils.setLanguage(this)
    }

    private fun initView() {
        contentView = findViewById(R.id.frame_stopservice_cl_id)
        mainContentView = findViewById(R.id.frame_stopservice_main_content_cl_id)
        discordImgBtn = findViewById(R.id.frame_stopservice_discord_img_id)
        twBtn = findViewById(R.id.frame_stopservice_tw_img_id)
        fbBtn = findViewById(R.id.frame_stopservice_fb_img_id)
        contentRv = findViewById(R.id.frame_stopservice_content_rv_id)
        hoursTv = findViewById(R.id.frame_stopservice_time_hour_tv_id)
        minutesTv = findViewById(R.id.frame_stopservice_time_minute_tv_id)
        secondsTv = findViewById(R.id.frame_stopservice_time_second_tv_id)
        timeGroupView = findViewById(R.id.frame_stopservice_time_group_id)
        // The countdown group stays hidden until a reply with a usable countdown arrives.
        timeGroupView.visibility = View.GONE
        noTimeTip = findViewById(R.id.frame_stopservice_notime_tip_tv_id)
        // In the jp area the third social button is hidden, and its click handler acts only for
        // the en area.
        if (BaseSdkLocalConfig.get().sdkArea == "jp"){
            fbBtn.visibility = View.GONE
        }
        val manager = LinearLayoutManager(this)
        manager.orientation = RecyclerView.VERTICAL
        contentRv.layoutManager = manager
        contentRv.isVerticalScrollBarEnabled = true
        contentRv.overScrollMode = View.OVER_SCROLL_ALWAYS
        // The panel stays transparent until the first maintenance reply sets alpha to 1, so the
        // empty layout is not seen while loading.
        mainContentView.alpha = 0f
    }

    private fun initData() {
        // Needed later by startCountDown to create a replacement wake lock.
        powerManager = getSystemService(POWER_SERVICE) as PowerManager
    }

    private fun initEvent() {
        // Tapping outside the content panel closes the screen.
        SingleClickUtils.onClick(contentView){
            finish()
        }
        // 拦截内容区域点击，避免触发外层关闭
        SingleClickUtils.onClick(mainContentView){

        }
        SingleClickUtils.onClick(discordImgBtn){
            // Any area other than en, jp included, gets the jp links.
            if (BaseSdkLocalConfig.get().sdkArea == "en"){
                openDeepLink(EN_DISCORD_LINK, EN_DISCORD_URL)
            }else{
                openDeepLink(JP_DISCORD_LINK, JP_DISCORD_URL)
            }
        }
        SingleClickUtils.onClick(twBtn){
            if (BaseSdkLocalConfig.get().sdkArea == "en"){
                openDeepLink(EN_TW_LINK, EN_TW_URL)
            }else{
                openDeepLink(JP_TW_LINK, JP_TW_URL)
            }
        }
        SingleClickUtils.onClick(fbBtn){
            if (BaseSdkLocalConfig.get().sdkArea == "en"){
                openDeepLink(EN_FB_LINK, EN_FB_URL)
            }
        }
    }

    private fun showCountDownView(){
        noTimeTip.visibility = View.GONE
        timeGroupView.visibility = View.VISIBLE
    }

    /**
     * Shows the tip for an unknown or too-long end time and stops any running countdown, releasing
     * the wake lock only if it is held; if that fails, both references are still dropped.
     */
    private fun showNoTimeTvView(){
        noTimeTip.visibility = View.VISIBLE
        timeGroupView.visibility = View.GONE
        try{
            if (countDownScheduledExecutorService != null){
                countDownScheduledExecutorService?.shutdownNow()
                countDownScheduledExecutorService = null
                if (wakeLock?.isHeld == true){
                    wakeLock?.release()
                    wakeLock = null
                }
            }
        }catch (e:Exception){
            countDownScheduledExecutorService = null
            wakeLock = null
            e.printStackTrace()
            CrashSightUtils.get().postSdkUIJavaException(e.message,e.stackTraceToString())
        }
    }

    /**
     * isShowLoading is true only for the first call from onCreate; polled calls pass false, so no
     * dialog appears.
     */
    private fun requestStopServiceInfo(isShowLoading: Boolean){
        if (isShowLoading){
            // The dialog is created once and reused.
            if (sdkLoading == null){
                sdkLoading = SdkLoading(this)
            }
            sdkLoading?.show()
        }
        ApiRequestManager.get().requestStopServiceInfo(ApiRequestBean(),object :
            ApiResultToastCallback<StopServiceResultBean>(StopServiceResultBean::class.java){
            override fun onSuccess(apiResult: ApiResult<StopServiceResultBean>) {
                // Exceptions thrown while checking the reply are reported and swallowed; the
                // posted main-thread block runs later, outside this try.
                try{
                    // A null data block counts as not in maintenance, so the screen closes.
                    if (apiResult.data?.inMaintenance != true){
                        sdkLoading?.dismiss()
                        finish()
                        return
                    }

                    // With the same end time as the reply already shown, nothing is redrawn, so a
                    // running countdown keeps its own counters instead of restarting. A null end
                    // time never matches, so such replies always redraw.
                    if (stopServiceResult?.endTimeStamp != null && stopServiceResult?.endTimeStamp == apiResult.data?.endTimeStamp){
                        sdkLoading?.dismiss()
                        return
                    }
                    ThreadProxy.getInstance().runOnMainThread {
                        mainContentView.alpha = 1f
                        stopServiceResult = apiResult.data
                        // A null lines list shows no rows.
                        contentAdapter = StopServiceContentAdapter(stopServiceResult?.lines ?: emptyList())
                        contentRv.adapter = contentAdapter
                        // A null or 0 end time means no known end and shows the tip; any other
                        // value starts the countdown, which reads countDownSeconds, not the end
                        // time.
                        if (stopServiceResult?.endTimeStamp != null){
                            if (stopServiceResult?.endTimeStamp == 0L){
                                showNoTimeTvView()
                            }else{
                                startCountDown()
                            }
                        }else{
                            showNoTimeTvView()
                        }
                        // Polling is started after the first maintenance response is shown, or after
                        // a failed request; repeated calls reuse the existing poll executor.
                        startPollRequestStopServiceInfo()
                        sdkLoading?.dismiss()
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                    CrashSightUtils.get().postSdkUIJavaException(e.message,e.stackTraceToString())
                }
            }
            override fun onError(apiResult: ApiResult<Any>) {
                // Errors dismiss the dialog but leave the screen open.
                sdkLoading?.dismiss()
                // A failed first request still starts the polling, which asks again each minute.
                if (!isDestroyed) startPollRequestStopServiceInfo()
            }
        })
    }

    /**
     * Splits countDownSeconds into hours, minutes and seconds and ticks them down once a second.
     * For example, 3725 gives 1, 2 and 5, and the first tick, run at once, shows 01:02:04.
     */
    private fun startCountDown(){
        try{
            val countDownSeconds = stopServiceResult?.countDownSeconds ?: 0L
            // Zero, negative or missing seconds fall back to the no-time tip.
            if (countDownSeconds <= 0){
                showNoTimeTvView()
                return
            }
            val settingHour = (countDownSeconds/HOUR_NUMS)
            // Each field shows two digits, so 100 hours or more (360000 seconds and up) shows the
            // tip instead.
            if (settingHour > 99L){
                showNoTimeTvView()
                return
            }
            showCountDownView()

            var hour = countDownSeconds/HOUR_NUMS
            var minute = (countDownSeconds - hour*HOUR_NUMS)/MINUTE_NUMS
            var second = countDownSeconds-hour*HOUR_NUMS-minute*MINUTE_NUMS
            // A later reply with a new end time replaces the running scheduler, so two countdowns
            // never tick at once.
            if (countDownScheduledExecutorService == null) {
                countDownScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
            } else {
                countDownScheduledExecutorService?.shutdownNow()
                countDownScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
                if (wakeLock?.isHeld == true){
                    wakeLock?.release()
                    wakeLock = powerManager?.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"MyWakeLock:overseas_${countDownSeconds}")
                }
            }
            // The lock times out after the countdown length in milliseconds; 3725 seconds holds it
            // for 3,725,000 ms.
            wakeLock?.acquire(countDownSeconds*1000)
            countDownScheduledExecutorService?.scheduleAtFixedRate({
                ThreadProxy.getInstance().runOnMainThread {
                    // Reaching 00:00:00 is detected on the tick after it is displayed. With 1
                    // second left, the first tick shows 00:00:00, and the next one, a second
                    // later, closes the screen.
                    if (hour <= 0 && minute <= 0 && second <= 0){
                        countDownScheduledExecutorService?.shutdownNow()
                        countDownScheduledExecutorService = null
                        wakeLock = null
                        finish()
                        return@runOnMainThread
                    }
                    // The decrement borrows from the higher fields: 01:00:00 becomes 00:59:59, and
                    // 00:05:00 becomes 00:04:59.
                    if (second == 0L){
                        if (minute == 0L){
                            hour -= 1
                            minute = 59
                            second = 59
                        }else{
                            minute -= 1
                            second = 59
                        }
                    }else{
                        second -= 1
                    }
                    // Single digits get a leading zero, so 7 shows as 07.
                    hoursTv.text = "${if (hour < 10L) "0${hour}" else hour}"
                    minutesTv.text = "${if (minute < 10L) "0${minute}" else minute}"
                    secondsTv.text = "${if (second < 10L) "0${second}" else second}"
                }
            }, 0, 1, TimeUnit.SECONDS)
        }catch (e:Exception){
            // A failure during setup drops the countdown scheduler so a later reply can create a
            // fresh one.
            CrashSightUtils.get().postSdkUIJavaException(e.message,e.stackTraceToString())
            e.printStackTrace()
            countDownScheduledExecutorService?.shutdownNow()
            countDownScheduledExecutorService = null
        }
    }

    /**
     * Every successful reply and every error calls this, but a poll is created only when none
     * exists or the old one is shut down, so polls never stack.
     */
    private fun startPollRequestStopServiceInfo(){
        try{
            if (pollScheduledExecutorService == null || pollScheduledExecutorService?.isShutdown == true){
                pollScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
                // With an initial delay of 0, one silent request goes out right away, then one
                // each minute.
                pollScheduledExecutorService?.scheduleAtFixedRate({
                    requestStopServiceInfo(false)
                }, 0, 1, TimeUnit.MINUTES)
            }
        }catch (e:Exception){
            CrashSightUtils.get().postSdkUIJavaException(e.message,e.stackTraceToString())
            e.printStackTrace()
            pollScheduledExecutorService?.shutdownNow()
            pollScheduledExecutorService = null
        }
    }


    /**
     * Tries the app scheme first. If starting it throws, for example because no installed app
     * handles that scheme, the web address is opened instead, and a second failure is only logged.
     */
    private fun openDeepLink(deepLink:String, url:String) {
        try {
            TortenorLogger.e("深链 $deepLink \n 链接 $url")
            val uri = Uri.parse(deepLink)
            val intent = Intent(Intent.ACTION_VIEW,uri)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            TortenorLogger.e("打开深链失败 $deepLink")
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.data = Uri.parse(url)
                startActivity(intent)
            }catch (e:Exception){
                e.printStackTrace()
                TortenorLogger.e("打开链接失败 $url ")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try{
            if (sdkLoading?.isShowing == true){
                sdkLoading?.dismiss()
            }
            // Unlike shutdownNow, shutdown lets a tick or poll already running finish, but a
            // scheduled executor starts no further periodic runs after it by default.
            countDownScheduledExecutorService?.shutdown()
            countDownScheduledExecutorService = null

            pollScheduledExecutorService?.shutdown()
            pollScheduledExecutorService = null
        }catch (e:Exception){
            CrashSightUtils.get().postSdkUIJavaException(e.message,e.stackTraceToString())
            e.printStackTrace()
        }
    }

}
