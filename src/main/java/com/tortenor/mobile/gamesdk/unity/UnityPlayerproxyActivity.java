/*
 * Wraps Unity's player activity so that each lifecycle, result, intent and permission callback
 * first runs the superclass version and is then forwarded to the OverseasSdkProxy singleton.
 * onCreate also publishes the instance in a static field, keeps the screen awake and registers
 * UnityStaticSdk's listener with the proxy. onStart and onResume also tell the Unity player that
 * its window has focus. Configuration and window-focus changes are only logged and are not
 * forwarded.
 */
package com.tortenor.mobile.gamesdk.unity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;
import android.view.WindowManager;

import com.tortenor.mobile.commonbase.logcat.TortenorLogger;
import com.tortenor.mobile.overseas.frame.OverseasSdkProxy;
import com.unity3d.player.UnityPlayerActivity;

public class UnityPlayerproxyActivity extends UnityPlayerActivity {
    private boolean firstOpen;
    /**
     * Set in onCreate to the most recently created instance; nothing in this class clears it.
     */
    public static Activity proxyActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the superclass setup is finished before the SDK sees the
        // activity, and the listener is registered only after the proxy's own onCreate.
        OverseasSdkProxy.Companion.get().onCreate(this,savedInstanceState);
        firstOpen = true;
        proxyActivity = this;
        keepScreenOn();

        OverseasSdkProxy.Companion.get().setSdkListener(UnityStaticSdk.sdkListener);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports focus to the Unity player on start and again on resume, independent of the real
        // focus callback below, which only logs.
        mUnityPlayer.windowFocusChanged(true);
        OverseasSdkProxy.Companion.get().onStart(this);
    }



    @Override
    protected void onRestart() {
        super.onRestart();
        OverseasSdkProxy.Companion.get().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.windowFocusChanged(true);
        OverseasSdkProxy.Companion.get().onResume(this);
        // firstOpen is true only from creation until the first onResume; this block just resets
        // it.
        if (firstOpen) {
            firstOpen = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        OverseasSdkProxy.Companion.get().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        OverseasSdkProxy.Companion.get().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OverseasSdkProxy.Companion.get().onDestroy(this);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode,newConfig);
        OverseasSdkProxy.Companion.get().onMultiWindowModeChanged(isInMultiWindowMode,newConfig);
    }

    private void keepScreenOn() {
        // Passing the flag as both the value and the mask sets only FLAG_KEEP_SCREEN_ON and leaves
        // the other window flags untouched.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 结束游戏进程
     */
    public void requestDestroyGame() {
        // Posted to the UI thread, it kills the current process by its own pid, and System.exit(0)
        // follows as a second exit call.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Process.killProcess(Process.myPid());
                System.exit(0);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OverseasSdkProxy.Companion.get().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        OverseasSdkProxy.Companion.get().onNewIntent(intent);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only logs; the SDK proxy is not told about configuration changes.
        TortenorLogger.d("onConfigurationChanged var :" + newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        TortenorLogger.d("onWindowFocusChanged var :" + hasFocus);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        OverseasSdkProxy.Companion.get().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
