/*
 * Holds one shared application Context and a weakly held current Activity, plus helpers that
 * report which process the code runs in. Call initApplication before reading context, and call
 * setCurrentActivity whenever a new Activity comes forward. Each getter reads this shared state
 * and logs an error when nothing usable was stored.
 */
package com.tortenor.mobile.commonbase.utils

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.util.Log

import java.lang.ref.WeakReference

class ContextUtils private constructor() {

    private var appContext: Context? = null
    private var activityWeakReference: WeakReference<Activity>? = null

    fun initApplication(application: Application) {
        this.appContext = application
    }

    val context: Context? get() {
        if (null != this.appContext) {
            return this.appContext
        }
        Log.e(ContextUtils.javaClass.name, "Context instance is null ! ")
        return null
    }

    fun setCurrentActivity(activity: Activity) {
        this.activityWeakReference = WeakReference(activity)
    }

    /**
     * Uses the stored Activity while it has not been garbage-collected. Otherwise it falls back to
     * the application context if that is an Activity, and if neither works it logs and returns
     * null.
     */
    val activity: Activity? get() {
        if (null != this.activityWeakReference) {
            if (null !=
                this.activityWeakReference?.get()
            ) {
                return this.activityWeakReference?.get()
            }
        }
        if (context is Activity) {
            return context as Activity
        }
        Log.e("tortenor", "activity is null, are you sure that you right to init activity? ")
        return null
    }

    /**
     * Returns true only when the current process name equals the package name, so any other
     * process of the same app gives false.
     */
    fun isMainProcess(context: Context): Boolean {
        var mainName: String = context.getPackageName()
        var processName: String? = getCurProcessName(context)
        return mainName.equals(processName)
    }

    fun getCurProcessName(context: Context): String? {
        val pid = android.os.Process.myPid()
        val mActivityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (appProcess in mActivityManager.runningAppProcesses) {
            if (appProcess.pid == pid) {
                Log.d(ContextUtils.javaClass.name, "current process: " + appProcess.pid)
                return appProcess.processName
            }
        }
        return null
    }

    companion object {
        /**
         * The instance is created on first read, which is why get() can apply !! without ever
         * seeing null.
         */
        private var instance: ContextUtils? = null
            get() {
                if (null == field) {
                    field = ContextUtils()
                }
                return field
            }

        @Synchronized
        fun get(): ContextUtils {
            return instance!!
        }
    }
}
