/*
 * Shows a landscape prompt that asks for read access to images or storage, and closes as soon as
 * that permission is held. A stored boolean flag in the "BaseSdkLocalConfig" preferences picks the
 * mode. Before any request, the confirm button opens the system permission dialog. After one, it
 * opens this app's system settings page and a cancel button appears. onCreate sets the permission
 * and mode before initView and initEvent read them, and onResume rechecks the grant each time the
 * screen returns.
 */
package com.tortenor.mobile.overseas.frame.activity

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.tortenor.mobile.commonbase.utils.ContextUtils
import com.tortenor.mobile.commonbase.utils.PermissionUtils
import com.tortenor.mobile.commonbase.utils.ScreenUtils
import com.tortenor.mobile.commonbase.utils.SharedPreferencesUtils
import com.tortenor.mobile.commonbase.utils.SingleClickUtils
import com.tortenor.mobile.commonbase.widget.toast.ToastUtils
import com.tortenor.mobile.overseas.commonsdk.util.CrashSightUtils
import com.tortenor.mobile.overseas.commonsdk.util.LanguageUtils
import com.tortenor.mobile.overseas.frame.R

class RequestPermissionActivity: AppCompatActivity() {

    /**
     * Registered in initEvent during onCreate, because result launchers must be registered before
     * the activity is started; launch delivers the grant result to the callback there.
     */
    private var permissionActivityResult : ActivityResultLauncher<String>? = null  //存储读写权限的请求对象

    /**
     * Stays true until the stored flag shows a request was made; initView and the confirm button
     * both branch on it.
     */
    private var isFirstRequestType = true    //是否是第一次请求权限

    private lateinit var closeBtn : ImageButton
    private lateinit var tipTv : TextView
    private lateinit var sureBtn : Button
    private lateinit var cancelBtn : Button

    private var readPermissions = ""     //读写权限

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LanguageUtils.setLanguage(this)
        setContentView(R.layout.frame_activity_requestpermission)

        ScreenUtils.getInstance().hideNavigationBar(this)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //横屏（随传感器方向）
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }

        // On API 33 and later this is READ_MEDIA_IMAGES, on API 32 and below
        // READ_EXTERNAL_STORAGE.
        readPermissions = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            Manifest.permission.READ_MEDIA_IMAGES
        }else{
            Manifest.permission.READ_EXTERNAL_STORAGE
        }

        //判断属于第一次请求权限还是第二次请求权限
        if(SharedPreferencesUtils.getBoolean(ContextUtils.get().context, "BaseSdkLocalConfig", "tortenor_request_readAndWritePermissions")){
            // The flag is written by gotoAuthorization, so one earlier tap on the confirm button
            // switches this screen to settings mode for good.
            isFirstRequestType = false
        }

        // Both read isFirstRequestType and set up views that the listeners need, so this order
        // must stay.
        initView()
        initEvent()
    }

    override fun onResume() {
        super.onResume()
        LanguageUtils.setLanguage(this)
        checkIsAuthorizationPermission()
    }

    private fun checkIsAuthorizationPermission(){
        try {
            // Finishing closes the prompt when the permission is already granted on first display
            // or was granted on the settings page; a failed check is reported and the prompt
            // stays.
            val ret = PermissionUtils.checkPermission(this, readPermissions)
            if(ret){
                finish()
            }
        }catch (e: Exception){
            CrashSightUtils.get().postSdkUIJavaException(e.message, e.stackTraceToString())
            e.printStackTrace()
        }
    }

    private fun initView(){
        closeBtn = findViewById(R.id.frame_requestpermissionactivity_close_btn_id)
        tipTv = findViewById(R.id.frame_requestpermissionactivity_tip_tv_id)
        sureBtn = findViewById(R.id.frame_requestpermissionactivity_sure_btn_id)
        cancelBtn = findViewById(R.id.frame_requestpermissionactivity_cancel_btn_id)

        if(isFirstRequestType){
            tipTv.text = getString(R.string.frames_request_read_write_permission_first_tip)
            sureBtn.text = getString(R.string.frames_goto_authorization)
            cancelBtn.visibility = View.GONE
        }else{
            tipTv.text = getString(R.string.frames_request_read_write_permission_again_tip)
            sureBtn.text = getString(R.string.frames_goto_setting)
            cancelBtn.visibility = View.VISIBLE
        }
    }

    private fun initEvent(){
        //关闭
        SingleClickUtils.onClick(closeBtn){
            finish()
        }

        //去授权
        SingleClickUtils.onClick(sureBtn){

            //第一次请求
            if(isFirstRequestType){
                gotoAuthorization()
            }
            //第二次请求
            else{
                gotoSetting()
            }
        }

        //取消
        SingleClickUtils.onClick(cancelBtn){
            finish()
        }

        //授权请求结果回调
        permissionActivityResult = registerForActivityResult(ActivityResultContracts.RequestPermission()){
            // Both outcomes show a toast and end the prompt; a denial is not asked again here, and
            // the next opening offers the settings page instead.
            if(it){
                //授权成功
                ToastUtils.show(getString(R.string.frames_authorization_success))
                finish()
            }else{
                //授权失败
                ToastUtils.show(getString(R.string.frames_authorization_fail))
                finish()
            }
        }
    }

    //去授权
    private fun gotoAuthorization(){
        permissionActivityResult?.launch(readPermissions)
        // Written right after launching, whatever the user answers.
        SharedPreferencesUtils.setBoolean(ContextUtils.get().context, "BaseSdkLocalConfig", "tortenor_request_readAndWritePermissions", true)
    }

    //去设置
    private fun gotoSetting(){
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        // No result is awaited; onResume rechecks the permission when the user returns.
        startActivity(intent)
    }
}
