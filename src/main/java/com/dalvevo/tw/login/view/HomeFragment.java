/*
 * Runs the login home screen: it builds the login buttons from HomeViewManager, requires the
 * protocol checkbox before any login, and sends each button type to a platform sign-in, a
 * device-id login or another fragment. A successful sign-in stores the platform and id in fields
 * and enters captchaLogin, which picks behavior captcha, image captcha or none and then calls
 * login, which hands off to ThirdLoginPresenter. Presenter callbacks drive the rest of the flow:
 * showCaptcha and showBehavior set flags and retry captchaLogin, and setBindMessage gates the
 * device-id path. loginSucceed screens mac statuses and then asks for the VIP alert, and
 * checkVipAlert, its dialog or onActivityResult lead to loginFinish, which saves the login and
 * ends the activity. The five presenters are attached in initViews and detached in onDestroy, so
 * their callbacks land here only between those two calls.
 */
package com.dalvevo.tw.login.view;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.dalvevo.common.login.bean.AnnouncementBean;
import com.dalvevo.common.login.bean.BaseUserInfoResponse;
import com.dalvevo.common.login.bean.CheckBindResponse;
import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.common.login.bean.NewDeviceLoginResponse;
import com.dalvevo.common.login.bean.VipAlertResponse;
import com.dalvevo.common.login.callback.BehaviorDialogCallback;
import com.dalvevo.common.login.contract.AnnouncementContract;
import com.dalvevo.common.login.contract.CheckBindContract;
import com.dalvevo.common.login.contract.CheckUserInfoContract;
import com.dalvevo.common.login.contract.LoginContract;
import com.dalvevo.common.login.contract.ThirdLoginContract;
import com.dalvevo.common.login.dialog.BehaviorCaptchaDialog;
import com.dalvevo.common.login.presenter.AnnouncementPresenter;
import com.dalvevo.common.login.presenter.CheckBindPresenter;
import com.dalvevo.common.login.presenter.CheckUserInfoPresenter;
import com.dalvevo.common.login.presenter.LoginPresenter;
import com.dalvevo.common.login.presenter.ThirdLoginPresenter;
import com.dalvevo.common.manage.AppInfo;
import com.dalvevo.common.manage.DomainHelper;
import com.dalvevo.common.manage.bean.AdvertisingAudit;
import com.dalvevo.third.FacebookContract;
import com.dalvevo.third.FacebookProxy;
import com.dalvevo.third.GoogleContract;
import com.dalvevo.third.GoogleProxy;
import com.dalvevo.third.HmsContract;
import com.dalvevo.third.HmsProxy;
import com.dalvevo.third.bean.FacebookUser;
import com.dalvevo.third.bean.GoogleUser;
import com.dalvevo.third.bean.HmsUser;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.LoginActivity;
import com.dalvevo.tw.login.TwWebActivity;
import com.dalvevo.tw.login.TwuiEntrance;
import com.dalvevo.tw.login.callback.CaptchaDialogCallback;
import com.dalvevo.tw.login.callback.LoginAnnouncementCallback;
import com.dalvevo.tw.login.dialog.CaptchaAlertDialog;
import com.dalvevo.tw.login.dialog.LoginAnnouncementDialog;
import com.dalvevo.tw.login.dialog.ProtocolDialog;
import com.dalvevo.tw.login.helper.BahaUtil;
import com.dalvevo.tw.login.helper.DataHelper;
import com.dalvevo.tw.login.helper.HomeOnClickListener;
import com.dalvevo.tw.login.helper.HomeViewManager;
import com.dalvevo.tw.login.helper.LogUtils;
import com.dalvevo.tw.login.helper.ResUtil;
import com.dalvevo.tw.login.helper.SpUtil;
import com.dalvevo.tw.login.helper.TrackUtil;
import com.dalvevo.tw.login.widget.CharacterButton;
import com.dalvevo.tw.login.widget.MessageDialog;
import com.dalvevo.tw.login.widget.PrePermissionDialog;
import com.dalvevo.tw.login.widget.ZoomButton;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.DeviceUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.StringUtil;

import java.util.HashMap;

public class HomeFragment extends BaseFragment implements HomeOnClickListener, ThirdLoginContract.View, CheckBindContract.View, AnnouncementContract.View,
        LoginContract.View, CheckUserInfoContract.View {


    /**
     * Tag value this fragment reports through getFlag.
     */
    public static final String FLAG = "Flag_Home";
    private static final String TAG = HomeFragment.class.getSimpleName();

    /**
     * Passed to every requestPermissions call here and matched in onRequestPermissionsResult;
     * results carrying any other code are ignored there.
     */
    private static final int PERMISSION_REQUEST_CODE = 21;
    /**
     * SpUtil key set to true as soon as the pre-permission dialog is shown, so checkPermission
     * shows that dialog at most once and later asks the system directly.
     */
    private static final String PERMISSION_PREDIALOG_SHOWED = "permission_predialog_showed";


    /**
     * Consent checkbox read by onClick before every login action; the protocol dialogs and the
     * consent prompt set it.
     */
    private CheckBox mCheckBox;

    /**
     * Platform key of the login in progress ("google", "fb", "baha", "mac" or "hms"); login
     * switches on it and loginFinish saves it, so it must be set before captchaLogin runs.
     */
    private String thirdPlatform;
    /**
     * Platform-side user id for the current attempt; for "mac" it is the device UUID.
     */
    private String thirdId;

    /**
     * Filled only by the fb sign-in; passed to facebookLogin and, after success, saved under
     * thirdId by loginFinish.
     */
    private String businessId;
    private String fbTokenBusiness;
    /**
     * Filled by the fb and hms sign-ins, but only the hms branch of login sends it to the
     * presenter.
     */
    private String thirdAccessToken;
    private String fbUserName;
    private String mGoogleUserName;
    private String mHmsUserName;
    /**
     * Restore-account dialog, kept in a field so undoCancelSucceed and undoCancelFailed can
     * dismiss it when the presenter answers.
     */
    private MessageDialog dialog;

    /**
     * Set by showCaptcha and cleared only when the user cancels the image captcha, so once set
     * every later attempt prompts for a code.
     */
    private boolean needCaptcha = false;
    /**
     * Set by showBehavior and never cleared in this class; it takes precedence over needCaptcha in
     * captchaLogin.
     */
    private boolean needBehaviorCaptcha = false;
    private String behaviorUrl;
    /**
     * Last successful login result, kept so the VIP alert dialog and onActivityResult can finish
     * the login after their asynchronous steps.
     */
    private LoginResultBean mResultBean;


    /**
     * Presenters live as long as the fragment; their views are attached in initViews and detached
     * in onDestroy.
     */
    private ThirdLoginPresenter mThirdLoginPresenter = new ThirdLoginPresenter();
    private CheckBindPresenter mCheckBindPresenter = new CheckBindPresenter();
    private AnnouncementPresenter mAnnouncementPresenter = new AnnouncementPresenter();
    private LoginPresenter mLoginPresenter = new LoginPresenter();
    private final CheckUserInfoPresenter mCheckUserInfoPresenter = new CheckUserInfoPresenter();

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_home;
    }

    @Override
    protected void initViews() {
        // Tracking event logged each time the views are built.
        TrackUtil.logEvent(getContext(), "s32000", null);
        // Attached before any button exists, so a click can never reach a presenter that has no
        // view yet.
        mThirdLoginPresenter.attachView(this);
        mCheckBindPresenter.attachView(this);
        mAnnouncementPresenter.attachView(this);
        mLoginPresenter.attachView(this);
        mCheckUserInfoPresenter.attachView(this);

        int homeBtnHeight = (int) getResources().getDimension(R.dimen.e_twui4_home_btn_height);
        // Half of the gap between the two bottom-row buttons: with a height of 48 px the margin is
        // 6 px, and the right margin of one plus the left margin of the other leave 12 px between
        // them.
        int homeBtnMargin = homeBtnHeight / 8;

        mCheckBox = mLayout.findViewById(R.id.home_check_box);
        // character buttons
        RelativeLayout characterLayout = mLayout.findViewById(R.id.home_character_layout);
        // Layout follows the count: one entry gives a single full-width button at the top, two add
        // a full-width button at the bottom, and three or more put the second and third side by
        // side in the bottom row; entries after the third are not shown. A null or empty array
        // adds nothing.
        String[] characterButtons = HomeViewManager.getCharacterButtons(getContext());
        if (characterButtons != null && characterButtons.length >= 1) {
            // The constructor with the extra true argument is used for each full-width button, the
            // two-argument one for the half-width bottom-row buttons.
            CharacterButton btn = new CharacterButton(getContext(), characterButtons[0], true);
            btn.setHomeOnClickListener(this);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, homeBtnHeight);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            characterLayout.addView(btn, rlp);

            if (characterButtons.length >= 2) {
                LogUtils.i("characterButtons.length : " + characterButtons.length);
                if (characterButtons.length >= 3) {
                    CharacterButton btn1 = new CharacterButton(getContext(), characterButtons[1]);
                    btn1.setHomeOnClickListener(this);
                    CharacterButton btn2 = new CharacterButton(getContext(), characterButtons[2]);
                    btn2.setHomeOnClickListener(this);
                    LinearLayout bottomRow = new LinearLayout(getContext());
                    bottomRow.setOrientation(LinearLayout.HORIZONTAL);
                    bottomRow.setBackgroundColor(Color.TRANSPARENT);
                    // Both bottom-row buttons get weight 1, so the row is split into equal halves.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, homeBtnHeight, 1);
                    lp.rightMargin = homeBtnMargin;
                    bottomRow.addView(btn1, lp);
                    LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, homeBtnHeight, 1);
                    lp2.leftMargin = homeBtnMargin;
                    bottomRow.addView(btn2, lp2);
                    RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, homeBtnHeight);
                    rlp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    characterLayout.addView(bottomRow, rlp2);
                } else {
                    CharacterButton btn1 = new CharacterButton(getContext(), characterButtons[1], true);
                    btn1.setHomeOnClickListener(this);
                    RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, homeBtnHeight);
                    rlp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    characterLayout.addView(btn1, rlp2);
                }
            }
        }

        // icon buttons
        LinearLayout iconLayout = mLayout.findViewById(R.id.home_icon_layout);
        // Every icon entry becomes a square ZoomButton of iconHeight with half that height as
        // margin on each side; with 40 px icons that is 20 px per side and 40 px between
        // neighbours, and weight 1 shares any spare width equally.
        String[] iconButtons = HomeViewManager.getIconButtons(getContext());
        int iconHeight = (int) getResources().getDimension(R.dimen.e_twui4_home_icon_height);
        if (iconButtons != null && iconButtons.length >= 1) {
            for (String iconBtn : iconButtons) {
                ZoomButton btn = new ZoomButton(getContext(), iconBtn);
                btn.setHomeOnClickListener(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iconHeight, iconHeight, 1);
                lp.rightMargin = lp.leftMargin = (int) (iconHeight * 0.5);
                iconLayout.addView(btn, lp);
            }
        }

        // Runs after the buttons are added, so only the static layout views are relabelled.
        localization();
    }

    private void localization(){
        // Only for locales that ResUtil does not report as traditional Chinese: the logo is
        // swapped when the named drawable exists (an id of 0 means it was not found, so the layout
        // logo stays), and the texts are replaced with strings looked up by name.
        if(!ResUtil.isTraditionalChinese(getContext())){
            int resId = ResUtil.getDrawableId(getContext(), "e_twui4_efun_logo");
            if (resId != 0) {
                ImageView iv = mLayout.findViewById(R.id.home_logo);
                Glide.with(getContext()).load(resId).into(iv);
            }
            ((TextView) mLayout.findViewById(R.id.home_label)).setText(getString("e_twui4_home_other_ways"));
            ((TextView) mLayout.findViewById(R.id.home_protocol_pre)).setText(getString("e_twui4_protocol_pre"));
            ((TextView) mLayout.findViewById(R.id.home_protocol_and)).setText(getString("e_twui4_protocol_and"));
            ((TextView) mLayout.findViewById(R.id.home_service_protocol)).setText(getString("e_twui4_home_service_protocol"));
            ((TextView) mLayout.findViewById(R.id.home_privacy_protocol)).setText(getString("e_twui4_home_privacy_protocol"));
        }
    }

    @Override
    protected void initListener() {
        TextView tvService = mLayout.findViewById(R.id.home_service_protocol);
        tvService.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // The terms URL comes from the advertisingAudit config first, then the "useterms" domain
        // value, then the built-in default; each later source is used only when the earlier one
        // gave null or an empty string.
        AdvertisingAudit audit = AppInfo.getConfig(context(), "advertisingAudit", AdvertisingAudit.class);
        String termsLinkUrl = audit != null ? audit.getTermsLink() : null;
        if (TextUtils.isEmpty(termsLinkUrl)) {
            termsLinkUrl = DomainHelper.getDomainValue(getLifecycleActivity(), "useterms");
        }
        // Resolved once when listeners are set up, not on each click, and final so the anonymous
        // listener can capture it.
        final String serviceUrl = TextUtils.isEmpty(termsLinkUrl) ? "https://sdk-download.vendor.example/policy/service.html" : termsLinkUrl;
        tvService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = getString("e_twui4_d_service_protocol_title");
                // Agreeing or disagreeing in the protocol dialog sets the checkbox to match;
                // cancelling leaves it as it was.
                new ProtocolDialog(getLifecycleActivity(), title, serviceUrl,new ProtocolDialog.CallBack() {
                    @Override
                    public void onAgree() {
                        mCheckBox.setChecked(true);
                    }

                    @Override
                    public void onDisagree() {
                        mCheckBox.setChecked(false);
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
            }
        });

        TextView tvPrivacy = mLayout.findViewById(R.id.home_privacy_protocol);
        tvPrivacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Same order as the terms link: the config's message-terms value, then the "privacypolicy"
        // domain value, then the built-in default.
        String privacyLinkUrl = audit!= null ?  audit.getMessageTerms() : null;
        if (TextUtils.isEmpty(privacyLinkUrl)) {
            privacyLinkUrl = DomainHelper.getDomainValue(getLifecycleActivity(), "privacypolicy");
        }
        final String privacyUrl = TextUtils.isEmpty(privacyLinkUrl) ? "https://sdk-download.vendor.example/policy/privacy.html" : privacyLinkUrl;
        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = getString("e_twui4_d_privacy_protocol_title");
                new ProtocolDialog(getLifecycleActivity(), title, privacyUrl,new ProtocolDialog.CallBack() {
                    @Override
                    public void onAgree() {
                        mCheckBox.setChecked(true);
                    }

                    @Override
                    public void onDisagree() {
                        mCheckBox.setChecked(false);
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
            }
        });
    }

    @Override
    public void onClick(View v, final String type) {
        // Callback from the character and icon buttons; the type string chooses the login path in
        // handleClickEvent.
        boolean isProtocol = mCheckBox.isChecked();
        LogUtils.d("HomeOnClickListener isProtocol: " + isProtocol);
        if (!isProtocol) {
            // Without consent the prompt offers two buttons: the left one only ticks the box,
            // while the right one ticks it and continues with the clicked type. Cancelling ticks
            // it too, so each of these exits leaves the box checked.
            final MessageDialog dialog = new MessageDialog(getContext());
            dialog.setMessage(getString("e_twui4_d_protocol_home"));
            dialog.setLeftButton(getString("e_twui4_d_protocol_left"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCheckBox.setChecked(true);
                    dialog.cancel();
                }
            });
            dialog.setRightButton(getString("e_twui4_enter_game"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCheckBox.setChecked(true);
                    // Runs the login before closing the prompt, so the type captured from the
                    // original click is what gets used.
                    handleClickEvent(type);
                    dialog.cancel();
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mCheckBox.setChecked(true);
                }
            });
            dialog.show();
        } else {
            handleClickEvent(type);
        }
    }

    /**
     * The google, fb, baha and hms cases run the platform sign-in and, on success, store the
     * identity and go to captchaLogin; a failed sign-in only shows a toast. "mac" goes through the
     * permission check, the two efun types switch to another fragment, and any other type is only
     * logged.
     */
    private void handleClickEvent(String type) {
        LogUtils.d("HomeOnClickListener onClick: " + type);
        switch (type) {
            case "google":
                TrackUtil.logEvent(getContext(), "s32009", "google");
                GoogleProxy.login(getContext(), new GoogleContract.LoginCallback() {
                    @Override
                    public void onSuccess(GoogleUser googleUser) {
                        thirdPlatform = "google";
                        thirdId = googleUser.getId();
                        mGoogleUserName = googleUser.getName();
                        // Every platform sign-in ends up in captchaLogin, the single entry into
                        // verification and login.
                        captchaLogin();
                    }

                    @Override
                    public void onFail(String result) {
                        toast(result);
                    }
                });
                break;
            case "fb":
                TrackUtil.logEvent(getContext(), "s32009", "fb");
                FacebookProxy.login(getContext(), new FacebookContract.LoginCallback() {

                    @Override
                    public void onSuccess(FacebookUser facebookUser) {
                        thirdPlatform = "fb";
                        thirdId = facebookUser.getId();
                        fbUserName = facebookUser.getName();
                        // Business ids and both tokens are kept for facebookLogin and for the save
                        // step in loginFinish.
                        businessId = facebookUser.getBusinessIds();
                        fbTokenBusiness = facebookUser.getBusinessToken();
                        thirdAccessToken = facebookUser.getToken();
                        captchaLogin();
                    }

                    @Override
                    public void onFail(String result) {
                        toast(result);
                    }
                });

                break;
            case "baha":
                TrackUtil.logEvent(getContext(), "s32009", "baha");
                BahaUtil.login(getContext(), new BahaUtil.Callback() {
                    @Override
                    public void onSuccess(String result) {
                        thirdPlatform = "baha";
                        thirdId = result;
                        captchaLogin();
                    }

                    @Override
                    public void onFail(String result) {
                        toast(result);
                    }
                });
                break;
            case "mac":
                TrackUtil.logEvent(getContext(), "s32009", "mac");
                // Device-id login does not go straight to captchaLogin; it passes the permission
                // check and then the bind check first.
                checkPermission();
                break;
            case "efun":
                replaceFragment(new LoginFragment());
                break;
            case "efun_register":
                replaceFragment(new RegisterFragment());
                break;
            case "hms":
                TrackUtil.logEvent(getContext(), "s32009", "hms");
                HmsProxy.login(getLifecycleActivity(), new HmsContract.LoginCallback() {
                    @Override
                    public void onSuccess(HmsUser hmsUser) {
                        thirdPlatform = "hms";
                        thirdId = hmsUser.getUnionId();
                        mHmsUserName = hmsUser.getName();
                        thirdAccessToken = hmsUser.getAccessToken();
                        captchaLogin();
                    }

                    @Override
                    public void onFailure(String msg) {
                        toast(msg);
                    }
                });
                break;
            default:
                LogUtils.e("handleClickEvent,unexpected type!");
                break;
        }
    }

    private void checkPermission() {
        // Device-id login goes ahead at once when write storage access is granted or DeviceUtil
        // reports a private UUID; otherwise permission must be requested first.
        boolean isPermission = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!isPermission && !DeviceUtil.isPrivateUUID(getContext())){
            // On the first request a pre-permission dialog is shown and cancelling it triggers the
            // system request; because the flag is saved at show time, not on close, later taps
            // request directly.
            boolean hasShowed = SpUtil.getBoolean(getContext(), PERMISSION_PREDIALOG_SHOWED);
            if (!hasShowed) {
                PrePermissionDialog dialog = new PrePermissionDialog(getContext());
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        requestPermissions(new
                                String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                    }
                });
                dialog.show();
                SpUtil.saveBoolean(getContext(), PERMISSION_PREDIALOG_SHOWED, true);
            } else {
                requestPermissions(new
                        String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
            }
        } else {
            String bindId = DeviceUtil.getUUID(getContext());
            thirdPlatform = "mac";
            thirdId = bindId;
            // The answer comes back through setBindMessage, which continues to captchaLogin only
            // when the device id is not yet bound.
            mCheckBindPresenter.getBindMessage(bindId, "mac", "", "");
        }
    }

    /**
     * Chooses verification before login: behavior captcha when the server asked for it, otherwise
     * an image captcha when flagged, otherwise a direct login with an empty code. For example, a
     * first attempt calls login(""); the presenter replies showCaptcha, which sets needCaptcha and
     * re-enters here, and the dialog then calls login with the entered code.
     */
    private void captchaLogin() {
        if (needBehaviorCaptcha) {
            BehaviorCaptchaDialog behaviorCaptchaDialog = new BehaviorCaptchaDialog(getLifecycleActivity(), "THIRD", behaviorUrl, thirdId, thirdPlatform, new BehaviorDialogCallback() {
                @Override
                public void onSuccess(String captcha) {
                    login(captcha);
                }

                @Override
                public void onFailed() {

                }
            });
            behaviorCaptchaDialog.show();
        } else if (needCaptcha) {
            CaptchaAlertDialog dialog = new CaptchaAlertDialog(getLifecycleActivity(), "THIRD_LOGIN", new CaptchaDialogCallback() {
                @Override
                public void onSuccess(String captcha) {
                    login(captcha);
                }

                @Override
                public void onCancel() {
                    // Cancelling clears the flag, so the next attempt tries without a code unless
                    // the server asks again.
                    needCaptcha = false;
                }
            });
            dialog.show();
        } else {
            login("");
        }
    }

    /**
     * Maps the platform to a presenter call: google, baha and mac use thirdLogin with empty third
     * and fourth arguments, hms passes its access token as the fourth, and fb uses facebookLogin
     * with the business token and ids. thirdPlatform must be non-null here, since a switch on a
     * null String throws NullPointerException.
     */
    private void login(String captcha) {
        switch (thirdPlatform) {
            case "google":
            case "baha":
                mThirdLoginPresenter.thirdLogin(thirdPlatform, thirdId, "", "", captcha, null);
                break;
            case "fb":
                mThirdLoginPresenter.facebookLogin(thirdId, fbTokenBusiness, businessId, captcha, null);
                break;
            case "mac":
                mThirdLoginPresenter.thirdLogin(thirdPlatform, thirdId, "", "", captcha, null);
                break;
            case "hms":
                mThirdLoginPresenter.thirdLogin(thirdPlatform, thirdId, "", thirdAccessToken, captcha, null);
                break;
            default:
                Toast.makeText(getLifecycleActivity(), "未知登录方式", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Rebuilds the shared dialog field on each call. The right button sends the token to
     * undoCancel and leaves the dialog open until undoCancelSucceed or undoCancelFailed dismisses
     * it; the left button just closes it.
     */
    public  void showRestoreAccountDialog(String title,String undoCancelToken){
        dialog = new MessageDialog(getContext());
        dialog.setMessage(title);
        dialog.setLeftButton(getString("e_twui4_pd_cancel"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setRightButton(getString("e_twui4_d_protocol_agree_login"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoginPresenter.undoCancel(undoCancelToken);
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        dialog.show();
    }

    @Override
    public void setBindMessage(CheckBindResponse.CheckBindBean data) {
        if (data != null && data.isBind()) {
            String boundUserName = data.getUserName();
            toast(getString(R.string.e_twui4_t_mac_login_has_bind_tips, boundUserName));
        } else {
            captchaLogin();
        }
    }

    @Override
    public void showBehavior(String url) {
        needBehaviorCaptcha = true;
        behaviorUrl = url;
        captchaLogin();
    }

    @Override
    public void undoCancelSucceed(String message) {
        // The field is null until showRestoreAccountDialog has run, hence the check.
        if(dialog != null){
            dialog.dismiss();
        }
        toast(message);
        LogUtil.d("帳號恢復成功");
    }

    @Override
    public void undoCancelFailed(String errorMsg) {
        if(dialog != null){
            dialog.dismiss();
        }
        toast(errorMsg);
        LogUtil.d("帳號恢復失敗");
    }

    @Override
    public void onAnnouncement(String message) {
        mAnnouncementPresenter.loginAnnouncement();
    }

    @Override
    public void accountCancel(String code, String message, String token) {
        showRestoreAccountDialog(message,token);
    }

    @Override
    public void loginSucceed(LoginResultBean resultBean) {
        if (resultBean == null) return;
        mResultBean = resultBean;
        if("mac".equals(resultBean.getLoginType())) {
            String macStatus = resultBean.getStatus();
            if ("eaa037".equalsIgnoreCase(macStatus)) {
                // 该MAC账号已绑定
                toast(resultBean.getMessage());
                return;
            } else if ("eaa035".equalsIgnoreCase(macStatus)) {
                // MAC 系统提示，且可继续登入
                macNoticeDialog(resultBean.getMessage(), resultBean);
                return;
            } else if ("eaa036".equalsIgnoreCase(macStatus)) {
                // MAC 警告提示，只能去绑定账号
                macWarnDialog(resultBean.getMessage());
                return;
            }
        }
        mCheckUserInfoPresenter.checkVipAlert(resultBean.getSessionToken());
    }

    /**
     * Saves the login type and the auto-login pair only when both platform and id are non-empty,
     * plus the per-platform extras for fb, google and hms. It then reports the result to
     * TwuiEntrance and finishes the activity, waiting for the toast callback when a refund tip is
     * present.
     */
    private void loginFinish(LoginResultBean resultBean){
        if (!TextUtils.isEmpty(thirdPlatform) && !TextUtils.isEmpty(thirdId)) {
            DataHelper.saveThirdLoginType(getContext(), thirdPlatform);
            DataHelper.saveAutoLoginType(getContext(), thirdPlatform, thirdId);
            if ("fb".equals(thirdPlatform)) {
                // The business ids are stored under the fb user id as key.
                SpUtil.save(getContext(), thirdId, businessId);
                DataHelper.saveFacebookAccountName(getContext(), fbUserName);
            }
            if ("google".equals(thirdPlatform)) {
                DataHelper.saveGoogleAccountName(getContext(), mGoogleUserName);
            }
            if ("hms".equals(thirdPlatform)) {
                DataHelper.saveHmsAccountName(getContext(), mHmsUserName);
            }
        }
        if (!TextUtils.isEmpty(resultBean.getRefundTip())){
            toast(resultBean.getRefundTip(), new ToastCallback() {
                @Override
                public void callback() {
                    TwuiEntrance.loginSucceed(getContext(),resultBean);
                    getLifecycleActivity().finish();
                }
            });
        } else {
            TwuiEntrance.loginSucceed(getContext(),resultBean);
            getLifecycleActivity().finish();
        }
    }

    @Override
    public void loginFailed(String msg) {

    }

    @Override
    public void checkNewDeviceLogin(NewDeviceLoginResponse data) {

    }

    @Override
    public void onAccountBlocked(String msg) {

    }

    @Override
    public void onPasswordWrong(String msg) {

    }

    @Override
    public void showCaptcha() {
        // The server asked for a code; because the flag stays set, later attempts also prompt
        // until the user cancels.
        needCaptcha = true;
        captchaLogin();
    }

    @Override
    public void getUserInfo(BaseUserInfoResponse.BaseUserInfoBean data) {

    }
    /**
     * Returns without a dialog when the message is empty or the result is null. "Enter game"
     * continues to loginFinish, while "bind account" opens ThirdFragment with loginType "mac"; the
     * local dialog shadows the field, so the restore dialog is left alone.
     */
    private void macNoticeDialog(String title, LoginResultBean resultBean){
        if (TextUtils.isEmpty(title) || resultBean == null) return;
        MessageDialog dialog = new MessageDialog(getContext());
        dialog.setMessage(title);
        dialog.setLeftButton(getString("e_twui4_enter_game"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                loginFinish(resultBean);
            }
        });
        dialog.setRightButton(getString("e_twui4_bind_account"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                ThirdFragment fragment = new ThirdFragment();
                Bundle bundle = new Bundle();
                bundle.putString("loginType", "mac");
                fragment.setArguments(bundle);
                replaceFragment(fragment);
            }
        });
        dialog.show();
    }

    private void macWarnDialog(String title) {
        // Unlike the notice dialog, this one offers only binding and has no path to loginFinish.
        if (TextUtils.isEmpty(title)) return;
        MessageDialog dialog = new MessageDialog(getContext());
        dialog.setMessage(title);
        dialog.singleButton(getString("e_twui4_bind_account"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                ThirdFragment fragment = new ThirdFragment();
                Bundle bundle = new Bundle();
                bundle.putString("loginType", "mac");
                fragment.setArguments(bundle);
                replaceFragment(fragment);
            }
        });
        dialog.show();
    }
    @Override
    public void loadCaptcha(byte[] bytes) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtils.i("HomeFragment onRequestPermissionsResult");
        // Only this fragment's request code with at least one result is handled. A grant repeats
        // the granted branch of checkPermission; a denial chooses the deny dialog from the
        // rationale flag.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults != null && grantResults.length >= 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                String bindId = DeviceUtil.getUUID(getContext());
                thirdPlatform = "mac";
                thirdId = bindId;
                mCheckBindPresenter.getBindMessage(bindId, "mac", "", "");
            } else {
                // This returns false when the user has chosen not to be asked again, so the deny
                // dialog points to app settings instead of asking again.
                boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(getLifecycleActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                showDenyDialog(showRationale);
            }
        }
    }



    /**
     * 显示权限不足弹窗
     */
    private void showDenyDialog(boolean showRationale) {
        // In both variants the left button only closes the dialog, leaving the user free to pick
        // another login.
        final MessageDialog dialog = new MessageDialog(getContext());
        if (showRationale) {
            dialog.setMessage(getString("e_twui4_pd_deny_content"));
            dialog.setRightButton(getString("e_twui4_pd_goon"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    requestPermissions(new
                            String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                }
            });
        } else {
            dialog.setMessage(getString("e_twui4_pd_set_content"));
            dialog.setRightButton(getString("e_twui4_pd_set_goon"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    // 转到应用程序的设置界面 :  APPLICATION_DETAILS_SETTINGS
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // Needed because the settings screen is opened as its own task from this
                    // activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = Uri.fromParts("package", getLifecycleActivity().getPackageName(), null);
                    intent.setData(uri);
                    getLifecycleActivity().startActivity(intent);
                }
            });
        }
        dialog.setLeftButton(getString("e_twui4_other_login"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    @Override
    public void onResume() {
        // The host must be a LoginActivity, otherwise the cast throws; showManager here is paired
        // with hideManager in onStop.
        super.onResume();
        ((LoginActivity) getLifecycleActivity()).showManager();
    }

    @Override
    public void onStop() {
        super.onStop();
        ((LoginActivity) getLifecycleActivity()).hideManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the five presenters attached in initViews, so late responses do not reach a
        // destroyed fragment.
        mLoginPresenter.detachView();
        mThirdLoginPresenter.detachView();
        mCheckBindPresenter.detachView();
        mAnnouncementPresenter.detachView();
        mCheckUserInfoPresenter.detachView();
    }

    @Override
    public void onAnnouncementSuccess(AnnouncementBean bean) {
        // A null bean or data is only logged. Only getAllowLogin() == 0 opens the announcement
        // dialog, whose callbacks do nothing here; any other value leaves the screen unchanged.
        if(bean == null ||bean.getData() == null){
            LogUtils.i("login getAnnouncementConfig data is null!");
            return;
        }
        if(bean.getData().getAllowLogin() == 0){//是否允许登录 1=允许登录 0=不允许
            new LoginAnnouncementDialog(getContext(), bean, new LoginAnnouncementCallback() {
                @Override
                public void onAllowLogin() {

                }

                @Override
                public void onFinish() {

                }
            }).show();
        }
    }

    @Override
    public void onAnnouncementFail() {


    }

    @Override
    public void checkVipAlert(VipAlertResponse bean) {
        // Any code other than "e1000" skips the alert and finishes the login at once. With "e1000"
        // and needAlert the dialog decides: the left button finishes, the right button opens the
        // member page and the finish happens in onActivityResult. Without needAlert the login
        // finishes directly. bean must be non-null, since getCode is called on it without a check.
        if (!"e1000".equalsIgnoreCase(bean.getCode())) {
            if (mResultBean != null) {
                loginFinish(mResultBean);
            }
            return;
        }
        // 会员信息接口
        if (bean.getData() != null && bean.getData().isNeedAlert()){
            final MessageDialog vipDialog = new MessageDialog(getLifecycleActivity());
            vipDialog.setMessage(getString("e_twui4_login_vip_dialog_message"));
            vipDialog.setLeftButton(getString("e_twui4_login_vip_dialog_left_btn"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vipDialog.dismiss();
                    if (mResultBean != null) {
                        loginFinish(mResultBean);
                    }
                }
            });
            vipDialog.setRightButton(getString("e_twui4_login_vip_dialog_right_btn"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the query from the redirect path, SDK language, game code and session
                    // token; mResultBean is set by loginSucceed before the VIP check is requested.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("redirectUrl", "/personal/info");
                    params.put("language", ConfigUtil.getSdkLanguage(getLifecycleActivity()));
                    params.put("gameCode", ConfigUtil.getGameCode(getLifecycleActivity()));
                    params.put("sessionToken", mResultBean.getSessionToken());
                    String memberPageUrl = "https://www.vendor.example/login-redirect.html?" + StringUtil.map2String(params);
                    Intent intent = new Intent(getLifecycleActivity(), TwWebActivity.class);
                    intent.putExtra("url", memberPageUrl);
                    intent.putExtra("isBackButtonVisible", false);
                    intent.putExtra("isCloseButtonVisible", true);
                    intent.putExtra("title", " ");
                    // The dialog stays open; the login finishes when the web page returns through
                    // onActivityResult.
                    startActivityForResult(intent, TwWebActivity.REQUEST_CODE);
                }
            });
            vipDialog.show();
        } else {
            if (mResultBean != null) {
                loginFinish(mResultBean);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code, including a cancelled page, finishes the login once the member page
        // closes.
        if (requestCode == TwWebActivity.REQUEST_CODE) {
            LogUtil.d(TAG, "onActivityResult：会员管理页返回");
            if (mResultBean != null) {
                loginFinish(mResultBean);
            }
        }
    }

    @Override
    public String getFlag() {
        return FLAG;
    }
}
