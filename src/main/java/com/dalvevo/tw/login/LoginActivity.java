/*
 * Hosts the login screens as fragments inside one frame and keeps the window fullscreen. onCreate
 * always commits HomeFragment first, then may replace it with an activation, manage or auto-login
 * fragment. Every swap goes through replaceFragment, which also pushes an entry onto the back
 * stack. Back handling cancels login and finishes when the activation or home screen is showing.
 * showManager, hideManager and setBackgroundColor are public hooks that change the
 * account-management and delete-account buttons and the frame background.
 */
package com.dalvevo.tw.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalvevo.common.manage.AppInfo;
import com.dalvevo.common.manage.bean.AccountManagement;
import com.dalvevo.third.HmsProxy;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.ActivationHelper;
import com.dalvevo.tw.login.helper.DataHelper;
import com.dalvevo.tw.login.helper.LogUtils;
import com.dalvevo.tw.login.helper.ResUtil;
import com.dalvevo.tw.login.view.ActivationFragment;
import com.dalvevo.tw.login.view.AutoLoginFragment;
import com.dalvevo.tw.login.view.BaseFragment;
import com.dalvevo.tw.login.view.DeleteAccountFragment;
import com.dalvevo.tw.login.view.HomeFragment;
import com.dalvevo.tw.login.view.ManageFragment;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.PackageUtil;

public class LoginActivity extends FragmentActivity {
    private static String LOG_TAG = "LoginActivity-->";
    /**
     * Immersive-sticky fullscreen with hidden navigation. The content is laid out as if the bars
     * were absent, so it does not shift when the bars briefly appear.
     */
    public static final int SYSTEM_UI_HIDE = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

    /**
     * Kept so onBackPressed can tell when the home screen is visible. activationFragment serves
     * the same purpose and stays null unless activation was needed.
     */
    private HomeFragment homeFragment;
    private ActivationFragment activationFragment;
    private LinearLayout mAccountManager;
    private LinearLayout mDeleteAccount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d(LOG_TAG+"onCreate");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_HIDE);
        // Reapplies the hidden-UI flags whenever the status bar comes back (the FULLSCREEN bit is
        // cleared), for example after the user swipes it in.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                LogUtils.d("visibility : " + visibility);
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_HIDE);
                }
            }
        });
        // Home is committed first, so whichever screen is chosen below sits on top of it in the
        // back stack.
        initContentView();

        // Checked in order: activation wins over manage mode from the intent, and manage mode wins
        // over auto-login. If none applies, the home screen stays.
        if (ActivationHelper.isNeedActivation(this)){
            activationFragment = new ActivationFragment();
            replaceFragment(activationFragment);

        }else if (TwuiEntrance.isManageMode(getIntent())){
            replaceFragment(new ManageFragment());
        }else if (DataHelper.isAutoLogin(this)){
            replaceFragment(new AutoLoginFragment());
        }

    }

    private void initContentView(){
        setContentView(R.layout.e_twui4_activity_login);
        initViews();
        initListener();
        homeFragment = new HomeFragment();
        replaceFragment(homeFragment);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // When focus returns, the bars are hidden again. While unfocused, for example under a
        // dialog, only the layout flags are kept, so the bars may show without the content
        // reflowing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (hasFocus) {
                getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_HIDE);
            } else {
                final int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                getWindow().getDecorView().setSystemUiVisibility(flags);
            }
        }
    }

    private void initViews() {
        mAccountManager = findViewById(R.id.account_management);
        mDeleteAccount = findViewById(R.id.delete_account);
        ((TextView)findViewById(R.id.account_management_text)).setText(ResUtil.getString(this,"e_twui4_account_manage"));
        ((TextView)findViewById(R.id.delete_account_text)).setText(ResUtil.getString(this,"e_twui4_login_delete_account"));
    }

    private void initListener(){
        mAccountManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // Each click adds a new fragment and a new back-stack entry, even if the same
                 // screen is already showing.
                 replaceFragment(new ManageFragment());
            }
        });
        mDeleteAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceFragment(new DeleteAccountFragment());
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.d(LOG_TAG+"onDestroy");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are also passed to HmsProxy after the default handling.
        HmsProxy.onActivityResult(this, requestCode, resultCode, data);
        LogUtils.d(LOG_TAG+"onActivityResult,requestCode "+requestCode+" ,resultCode "+resultCode);

    }

    /**
     * The fragment's flag is used both as the tag and as the back-stack entry name; onBackPressed
     * matches these names. commitAllowingStateLoss lets the swap run even after state is saved,
     * but such a swap can be lost if the activity is recreated.
     */
    private void replaceFragment(BaseFragment fragment) {
        if (fragment == null){
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction =  fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_layout,fragment,fragment.getFlag());
        transaction.addToBackStack(fragment.getFlag());
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Backing out of activation or home cancels the login and closes the activity, instead of
        // popping the back stack.
        if (activationFragment != null && activationFragment.isVisible()){
            LogUtils.d(LOG_TAG+"onBackPressed activationFragment.isVisible");
            TwuiEntrance.loginCancel(this); // 取消登录
            finish();
        }else if (homeFragment != null && homeFragment.isVisible()){
            LogUtils.d(LOG_TAG+"onBackPressed homeFragment.isVisible");
            TwuiEntrance.loginCancel(this); // 取消登录
            finish();
        }else{
            // If the fragment tagged "Flag_Login" is visible, back pops everything above the entry
            // named "Flag_Home" and keeps that entry (flag 0). Otherwise the default back pops one
            // entry.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("Flag_Login");
            if(fragment != null && fragment.isVisible()){
                getSupportFragmentManager().popBackStackImmediate("Flag_Home", 0);
            }else {
                super.onBackPressed();
            }
        }

    }

    public void showManager(){
        if (mAccountManager != null){
            mAccountManager.setVisibility(View.VISIBLE);
        }
        // The delete-account button appears only when the config allows it for this app version;
        // hideManager hides both buttons without that check.
        if (mDeleteAccount != null && isDisplayDeleteAccount()){
            mDeleteAccount.setVisibility(View.VISIBLE);
        }
    }

    public void hideManager(){
        if (mAccountManager != null){
            mAccountManager.setVisibility(View.GONE);
        }
        if (mDeleteAccount != null){
            mDeleteAccount.setVisibility(View.GONE);
        }
    }

    public void setBackgroundColor(int color) {
        // -1 means restore the default drawable. As an ARGB int, -1 is also opaque white
        // (0xFFFFFFFF), so passing white restores the drawable instead.
        if (color == -1) {
            findViewById(R.id.frame_layout).setBackgroundResource(R.drawable.e_twui4_fragment_bg);
        } else {
            findViewById(R.id.frame_layout).setBackgroundColor(color);
        }
    }

    /**
     * Splits deleteAccountReviewVersion on commas and compares each piece exactly with the app's
     * version code. With "105,106" and version code "106", it returns true. With "105, 106", the
     * piece " 106" does not match. If there is no accountManagement config, it returns true.
     */
    private boolean isDisplayDeleteAccount(){
        AccountManagement accountManagement = AppInfo.getConfig(this,"accountManagement",AccountManagement.class);
        if (accountManagement != null) {
            String deleteAccountReviewVersion = accountManagement.getDeleteAccountReviewVersion();
            String versionCode = PackageUtil.getVersionCode(this);
            String []versionCodes = deleteAccountReviewVersion.split(",");
            for (String version : versionCodes) {
                if (version.equals(versionCode)){
                    LogUtil.d(LOG_TAG,"isDisplayDeleteAccount：匹配版本号成功 VersionCode："+versionCode);
                    return true;
                }
            }
            LogUtil.d(LOG_TAG,"isDisplayDeleteAccount：此版本号不开启");
            return false;
        } else {
            LogUtil.d(LOG_TAG,"isDisplayDeleteAccount：默认返回true");
            return true;
        }
    }
}
