/*
 * Lets the user pick which sign-in method owns the account to delete, proves ownership through
 * that method, and then opens the deletion web page with the resulting session token. Buttons come
 * from the accountManagement config, or else the login config, or else a default list; each source
 * is filtered to six known types and then sorted. Most taps run a third-party SDK sign-in or a
 * device-UUID bind check, store thirdPlatform and thirdId in fields, and call login. The presenter
 * answers through loginSucceed, showCaptcha or showBehavior, and a captcha answer re-enters login
 * with the code. The efun button skips sign-in and opens the page at once, and coming back from
 * that page pops to the home screen.
 */
package com.dalvevo.tw.login.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.dalvevo.common.login.bean.CheckBindResponse;
import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.common.login.callback.BehaviorDialogCallback;
import com.dalvevo.common.login.contract.CheckBindContract;
import com.dalvevo.common.login.contract.LoginContract;
import com.dalvevo.common.login.contract.ThirdLoginContract;
import com.dalvevo.common.login.dialog.BehaviorCaptchaDialog;
import com.dalvevo.common.login.presenter.CheckBindPresenter;
import com.dalvevo.common.login.presenter.LoginPresenter;
import com.dalvevo.common.login.presenter.ThirdLoginPresenter;
import com.dalvevo.common.manage.AppInfo;
import com.dalvevo.common.manage.bean.AccountManagement;
import com.dalvevo.common.manage.bean.Login;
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
import com.dalvevo.tw.login.TwWebActivity;
import com.dalvevo.tw.login.callback.CaptchaDialogCallback;
import com.dalvevo.tw.login.dialog.CaptchaAlertDialog;
import com.dalvevo.tw.login.helper.BahaUtil;
import com.dalvevo.tw.login.helper.HomeViewManager;
import com.dalvevo.tw.login.helper.SpUtil;
import com.dalvevo.tw.login.helper.TrackUtil;
import com.dalvevo.tw.login.widget.PrePermissionDialog;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.DeviceUtil;
import com.dalvevo.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the view for the bind-check, third-login and login presenters. The fields below carry
 * the state of the current deletion attempt from an SDK callback through to the presenter reply.
 */
public class DeleteAccountFragment extends BaseFragment implements CheckBindContract.View, ThirdLoginContract.View, LoginContract.View {
    public static final String FLAG = "Flag_Delete_Account";
    /**
     * Matched in onActivityResult to recognise the return from the deletion web page.
     */
    private static final int REQUEST_CODE_DELETE_ACCOUNT = 888;
    private final CheckBindPresenter mCheckBindPresenter = new CheckBindPresenter();
    private final ThirdLoginPresenter mThirdLoginPresenter = new ThirdLoginPresenter();
    private final LoginPresenter mLoginPresenter = new LoginPresenter();
    private static final int PERMISSION_REQUEST_CODE = 21;
    /**
     * SpUtil key that records the explanation dialog before the storage permission request has
     * already been shown once.
     */
    private static final String PERMISSION_PREDIALOG_SHOWED = "permission_predialog_showed";
    /**
     * After initViews this always ends in "?", so encoded query parameters can be appended
     * directly.
     */
    private String deleteAccountBaseUrl;
    /**
     * thirdId and thirdPlatform are set by each sign-in callback just before login runs; login
     * switches on thirdPlatform, and the behaviour captcha dialog is given both.
     */
    private String thirdId;
    private String thirdPlatform;
    private String accessToken;
    private String businessId;
    /**
     * fbTokenBusiness and businessId are filled only by the Facebook callback. thirdAccessToken is
     * filled by the Facebook and HMS callbacks but is read by login only for hms.
     */
    private String fbTokenBusiness;
    private String thirdAccessToken;

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_delete_account;
    }

    @Override
    protected void initViews() {
        TrackUtil.logEvent(getContext(), "s33040", null);
        mCheckBindPresenter.attachView(this);
        mThirdLoginPresenter.attachView(this);
        mLoginPresenter.attachView(this);
        // The config may be absent or may hold an empty address; either way the built-in default
        // below is used.
        AccountManagement accountManagement = AppInfo.getConfig(getContext(), "accountManagement", AccountManagement.class);
        if (accountManagement != null) {
            deleteAccountBaseUrl = accountManagement.getDeleteAccountUrl();
        }
        if (TextUtils.isEmpty(deleteAccountBaseUrl)) {
            deleteAccountBaseUrl = "https://portal.example/enter/delAccount";
        }

        // For example, a configured ".../delAccount" becomes ".../delAccount?", and an address
        // that already ends in "?" is left unchanged.
        if (!deleteAccountBaseUrl.endsWith("?")) {
            deleteAccountBaseUrl = deleteAccountBaseUrl + "?";
        }

        mLayout.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });
        ((TextView) mLayout.findViewById(R.id.title)).setText(getString("e_twui4_delete_account_title"));

        AccountManagement management = AppInfo.getConfig(getContext(), "accountManagement", AccountManagement.class);
        Login login = AppInfo.getConfig(getContext(), "login", Login.class);

        // The default list is replaced only when a config has at least one entry, and the
        // accountManagement list wins over the login list. Unknown types are dropped, so a config
        // that holds only unknown types produces no buttons at all.
        List<AccountManagement.DeleteAccountBean> deleteTypeList = HomeViewManager.getDefaultDeleteType();
        if(management != null && management.getDeleteAccountType().size() > 0) {
            deleteTypeList.clear();
            for(AccountManagement.DeleteAccountBean bean: management.getDeleteAccountType()) {
                if(!isLoginTypeExist(bean.getDeleteAccountType())) {
                    continue;
                }
                deleteTypeList.add(bean);
            }
        } else if(login != null && login.getLogintype().size() > 0) {
            List<Login.LogintypeBean> logintypeBeans = login.getLogintype();
            deleteTypeList.clear();
            for(Login.LogintypeBean bean:logintypeBeans) {
                if(!isLoginTypeExist(bean.getLogintype())) {
                    continue;
                }
                // Login entries are converted to delete entries and keep their order value so the
                // sort below still applies.
                AccountManagement.DeleteAccountBean deleteAccountBean = new AccountManagement.DeleteAccountBean();
                deleteAccountBean.setDeleteAccountType(bean.getLogintype());
                deleteAccountBean.setOrder(bean.getOrder());
                deleteTypeList.add(deleteAccountBean);
            }
        }
        // Sorts by DeleteAccountBean's natural ordering.
        Collections.sort(deleteTypeList);

        ConstraintLayout deleteLayout = mLayout.findViewById(R.id.delete_container);
        List<Button> buttons = new ArrayList<>();
        // Every button is created and given a generated id before layout starts, because each
        // button's constraints refer to the id of the next button.
        for(int i = 0; i < deleteTypeList.size(); i++) {
            Button button = new Button(getContext());
            button.setClickable(true);
            button.setFocusable(true);
            button.setId(View.generateViewId());
            buttons.add(button);
        }
        // These are resolved pixel sizes; the text size is later applied with COMPLEX_UNIT_PX so
        // it is not scaled a second time.
        int width = (int)getContext().getResources().getDimension(R.dimen.e_twui4_manage_item_width);
        int height = (int)getContext().getResources().getDimension(R.dimen.e_twui4_manage_item_height);
        float textSize = getContext().getResources().getDimension(R.dimen.e_twui4_text_xxl);
        for(int i = 0; i < deleteTypeList.size(); i++) {
            switch (deleteTypeList.get(i).getDeleteAccountType()) {
                // efun needs no sign-in; its page URL carries the platform, language and game code
                // but no sessionToken, unlike the URL built in loginSucceed.
                case "efun":
                    buttons.get(i).setText(getString("e_twui4_delete_account_efun"));
                    buttons.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TrackUtil.logEvent(getContext(), "s33049", "efun");
                            Map<String, String> params = new HashMap<>();
                            params.put("thirdPlate", "efun");
                            params.put("language", ConfigUtil.getSdkLanguage(getContext()));
                            params.put("gameCode", ConfigUtil.getGameCode(getContext()));
                            String url = deleteAccountBaseUrl + StringUtil.map2String(params);
                            goDeleteAccount(url);
                        }
                    });
                    break;
                case "fb":
                    buttons.get(i).setText(getString("e_twui4_delete_account_fb"));
                    buttons.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TrackUtil.logEvent(getContext(), "s33049", "fb");
                            // On success it stores the Facebook id, business ids, business token
                            // and token, then starts the server login with an empty verify code.
                            FacebookProxy.login(getContext(), new FacebookContract.LoginCallback() {
                                @Override
                                public void onSuccess(FacebookUser facebookUser) {
                                    thirdPlatform = "fb";
                                    thirdId = facebookUser.getId();
                                    businessId = facebookUser.getBusinessIds();
                                    fbTokenBusiness = facebookUser.getBusinessToken();
                                    thirdAccessToken = facebookUser.getToken();
                                    login("");
                                }

                                @Override
                                public void onFail(String msg) {
                                    toast(msg);
                                }
                            });
                        }
                    });
                    break;
                case "google":
                    buttons.get(i).setText(getString("e_twui4_delete_account_google"));
                    buttons.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TrackUtil.logEvent(getContext(), "s33049", "google");
                            // Clears the existing Google session before signing in again.
                            GoogleProxy.logout(getContext());
                            GoogleProxy.login(getContext(), new GoogleContract.LoginCallback() {
                                @Override
                                public void onSuccess(GoogleUser googleUser) {
                                    thirdPlatform = "google";
                                    thirdId = googleUser.getId();
                                    login("");
                                }

                                @Override
                                public void onFail(String msg) {
                                    toast(msg);
                                }
                            });
                        }
                    });
                    break;
                case "baha":
                    buttons.get(i).setText(getString("e_twui4_delete_account_baha"));
                    buttons.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TrackUtil.logEvent(getContext(), "s33049", "baha");
                            // The token returned by BahaUtil is used as thirdId.
                            BahaUtil.login(getContext(), new BahaUtil.Callback() {
                                @Override
                                public void onSuccess(String token) {
                                    thirdPlatform = "baha";
                                    thirdId = token;
                                    login("");
                                }

                                @Override
                                public void onFail(String msg) {
                                    toast(msg);
                                }
                            });
                        }
                    });
                    break;
                case "mac":
                    buttons.get(i).setText(getString("e_twui4_delete_account_mac"));
                    buttons.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TrackUtil.logEvent(getContext(), "s33049", "mac");
                            // The device route goes through the permission check and a bind check
                            // before any login.
                            checkPermission();
                        }
                    });
                    break;
                case "hms":
                    buttons.get(i).setText(getString("e_twui4_delete_account_hms"));
                    buttons.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TrackUtil.logEvent(getContext(), "s33049", "hms");
                            // HMS sign-in is given the hosting activity, and the union id serves
                            // as thirdId.
                            HmsProxy.login(getLifecycleActivity(), new HmsContract.LoginCallback() {
                                @Override
                                public void onSuccess(HmsUser hmsUser) {
                                    thirdPlatform = "hms";
                                    thirdId = hmsUser.getUnionId();
                                    thirdAccessToken = hmsUser.getAccessToken();
                                    login("");
                                }

                                @Override
                                public void onFailure(String msg) {
                                    toast(msg);
                                }
                            });
                        }
                    });
                    break;
                // A type that is not matched keeps a button with no text and no click handler, and
                // it is still placed in the stack.
                default:
            }
            // Stack the buttons vertically inside the container
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(width, height);
            layoutParams.leftToLeft = deleteLayout.getId();
            layoutParams.rightToRight = deleteLayout.getId();
            // This forms a vertical chain. With three buttons, b0's top attaches to the container
            // and its bottom to b1; b1 sits between b0 and b2; b2's bottom attaches to the
            // container. A single button attaches to the container at both ends.
            if(i == 0) {
                layoutParams.topToTop = deleteLayout.getId();
            } else {
                layoutParams.topToBottom = buttons.get(i - 1).getId();
            }
            if(i == deleteTypeList.size() - 1) {
                layoutParams.bottomToBottom = deleteLayout.getId();
            } else {
                layoutParams.bottomToTop = buttons.get(i + 1).getId();
            }
            buttons.get(i).setBackgroundResource(R.drawable.e_twui4_manage_item_selector);
            buttons.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            buttons.get(i).setGravity(Gravity.CENTER);
            buttons.get(i).setPadding(0, 0, 0, 0);
            buttons.get(i).setTextColor(getContext().getResources().getColor(R.color.e_twui4_management_item_primary));
            deleteLayout.addView(buttons.get(i), layoutParams);
        }
    }
    /**
     * Exact, case-sensitive match against the six types handled by the click switch.
     */
    private boolean isLoginTypeExist(String type) {
        return type.equals("google") || type.equals("hms")
                || type.equals("efun") || type.equals("fb")
                || type.equals("baha") || type.equals("mac");
    }
    /**
     * Opened for a result so that onActivityResult can unwind to the home screen afterwards.
     */
    private void goDeleteAccount(String url) {
        Intent intent = new Intent(getContext(), TwWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_DELETE_ACCOUNT);
    }
    /**
     * The device UUID route is taken at once if storage write permission is already granted or
     * DeviceUtil reports a private UUID. Otherwise the first tap shows an explanation dialog, and
     * later taps request the permission directly.
     */
    private void checkPermission() {
        if(ActivityCompat.checkSelfPermission(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED
                && !DeviceUtil.isPrivateUUID(getContext())) {
            boolean predialogShowed = SpUtil.getBoolean(getContext(), PERMISSION_PREDIALOG_SHOWED);
            if (predialogShowed) {
                requestPermissions(new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"}, PERMISSION_REQUEST_CODE);
            } else {
                PrePermissionDialog dialog = new PrePermissionDialog(getContext());
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        requestPermissions(new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"}, PERMISSION_REQUEST_CODE);
                    }
                });
                dialog.show();
                // The flag is saved right after showing the dialog, so it is set even if the
                // dialog is never cancelled; the permission is requested only from the cancel
                // listener.
                SpUtil.saveBoolean(getContext(), PERMISSION_PREDIALOG_SHOWED, true);
            }
        } else {
            // The server is asked whether this UUID is bound, and setBindMessage continues from
            // the reply.
            String uuid = DeviceUtil.getUUID(getContext());
            thirdPlatform = "mac";
            thirdId = uuid;
            mCheckBindPresenter.getBindMessage(uuid, "mac", "", "");
        }
    }
    /**
     * verifyCode is empty on the first attempt and holds the captcha answer on a retry. Facebook
     * sends its business token and ids, google and baha send only the id, and hms also sends its
     * access token. An unmatched platform shows a fixed toast.
     */
    private void login(String verifyCode) {
        switch (thirdPlatform) {
            case "fb":
                mThirdLoginPresenter.facebookLogin(thirdId, fbTokenBusiness, businessId, verifyCode, null);
                break;
            case "google":
            case "baha":
                mThirdLoginPresenter.thirdLogin(thirdPlatform, thirdId, "", "", verifyCode, null);
                break;
            case "hms":
                mThirdLoginPresenter.thirdLogin(thirdPlatform, thirdId, "", thirdAccessToken, verifyCode, null);
                break;
            case "mac":
                mThirdLoginPresenter.thirdLogin(thirdPlatform, thirdId, "", "", verifyCode, null);
                break;
            default:
                Toast.makeText(getLifecycleActivity(), "未知登录方式", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the delete account page: return to the home screen already at the stack root
        if (requestCode == REQUEST_CODE_DELETE_ACCOUNT) {
            // Flag 0 pops every fragment above the HomeFragment entry but keeps HomeFragment
            // itself. This runs for any result code.
            getFragmentManager().popBackStack(HomeFragment.FLAG, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases all three presenters attached in initViews.
        mCheckBindPresenter.detachView();
        mThirdLoginPresenter.detachView();
        mLoginPresenter.detachView();
    }

    @Override
    public void setBindMessage(CheckBindResponse.CheckBindBean checkBindBean) {
        // A null reply counts as not bound. A bound UUID stops the deletion with a toast naming
        // the bound user; otherwise the mac login goes ahead.
        if (checkBindBean != null && checkBindBean.isBind()) {
            String userName = checkBindBean.getUserName();
            toast(getString(R.string.e_twui4_t_mac_login_has_bind_tips, userName));
        } else {
            login("");
        }
    }

    @Override
    public void loginSucceed(LoginResultBean bean) {
        // Builds the same parameters as the efun button plus the session token from the login
        // result, and uses the stored thirdPlatform as thirdPlate.
        Map<String, String> params = new HashMap<>();
        params.put("thirdPlate", thirdPlatform);
        params.put("language", ConfigUtil.getSdkLanguage(getContext()));
        params.put("gameCode", ConfigUtil.getGameCode(getContext()));
        params.put("sessionToken", bean.getSessionToken());
        String url = deleteAccountBaseUrl + StringUtil.map2String(params);
        goDeleteAccount(url);
    }

    @Override
    public void loginFailed(String msg) {
        toast(msg);
    }

    @Override
    public void showCaptcha() {
        // Entering a captcha retries login for the same stored platform with that value;
        // cancelling leaves the attempt where it is.
        new CaptchaAlertDialog(getLifecycleActivity(), "THIRD_LOGIN", new CaptchaDialogCallback() {
            @Override
            public void onSuccess(String captchaValue) {
                login(captchaValue);
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    @Override
    public void showBehavior(String url) {
        // Passes the stored id and platform to the dialog, and its result string becomes the
        // verify code for another login attempt.
        new BehaviorCaptchaDialog(getLifecycleActivity(), "THIRD", url, thirdId, thirdPlatform, new BehaviorDialogCallback() {
            @Override
            public void onSuccess(String data) {
                login(data);
            }

            @Override
            public void onFailed() {

            }
        }).show();
    }

    @Override
    public void accountCancel(String code, String message, String undoCancelToken) {
        toast(getString("e_twui4_delete_again"));
    }

    @Override
    public void loadCaptcha(byte[] bytes) {

    }

    @Override
    public String getFlag() {
        return FLAG;
    }

    @Override
    public void onAccountBlocked(String message) {

    }

    @Override
    public void undoCancelSucceed(String message) {

    }

    @Override
    public void undoCancelFailed(String msg) {

    }

    @Override
    public void onPasswordWrong(String msg) {

    }

    @Override
    public void onAnnouncement(String message) {

    }
}
