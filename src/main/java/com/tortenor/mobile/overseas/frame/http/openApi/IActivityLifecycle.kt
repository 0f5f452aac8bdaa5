/*
 * Declares the hooks a host Activity forwards into the SDK. They cover the Android lifecycle
 * callbacks, activity results, permission results, back presses, focus changes and configuration
 * changes. Each hook except onConfigurationChanged and sdkDestroy receives the Activity or Context
 * involved. attachBaseContext is the only hook that returns a value, a Context.
 */
package com.tortenor.mobile.overseas.frame.http.openApi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration

/**
 * setCurrentmCtx and onNewInstant take an Activity but have no matching Activity callback.
 * sdkDestroy takes no arguments at all.
 */
interface IActivityLifecycle {

    /**
     * 对外的onCreate
     */
    fun onCreate(act: Activity)

    /**
     * 对外的onNewIntent
     */
    fun onNewIntent(activity: Activity, intent: Intent?)

    /**
     * 对外的onDestroy
     */
    fun onDestroy(activity: Activity)

    /**
     * 对外的onActivityResult
     */
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?)

    /**
     * 对外的onPause
     */
    fun onPause(activity: Activity)

    /**
     * 对外的onStart
     */
    fun onStart(activity: Activity)

    /**
     * 对外的onStop
     */
    fun onStop(activity: Activity)

    /**
     * 对外的onRestart
     */
    fun onRestart(activity: Activity)

    /**
     * 对外的onRequestPermissionsResult
     */
    fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray?)

    /**
     * attachBaseContext
     */
    fun attachBaseContext(context: Context): Context

    /**
     * onBackPressed
     */
    fun onBackPressed(activity: Activity)

    /**
     * onWindowFocusChanged
     */
    fun onWindowFocusChanged(activity: Activity, hasFocus: Boolean)

    /**
     * SDK内部使用
     */
    fun onConfigurationChanged(newConfig: Configuration)

    /**
     * 更新sdk内部mctx
     */
    fun setCurrentmCtx(activity: Activity)

    /**
     * SDK内部使用
     */
    fun onNewInstant(act: Activity)

    /**
     * 销毁sdk
     */
    fun sdkDestroy()

}
