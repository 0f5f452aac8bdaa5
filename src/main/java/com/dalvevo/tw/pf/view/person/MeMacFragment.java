/*
 * Shows a page where the current uid is bound to a new username and password, and optionally to a
 * phone number verified by a code. On view creation it attaches five presenters, then either uses
 * the member info cached in PlatformManager or fetches it; the form is built by initView only once
 * member info is present. The confirm button validates input and requests an account bind. On
 * success, a phone bind follows if a phone and code were entered, and both results are written
 * back to the shared member info in PlatformManager. A one-minute send-code cooldown is kept in
 * shared preferences, so it carries over when the page is opened again.
 */
package com.dalvevo.tw.pf.view.person;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevo.common.login.callback.BehaviorDialogCallback;
import com.dalvevo.common.login.contract.BindPhoneContract;
import com.dalvevo.common.login.contract.VerifyCodeContract;
import com.dalvevo.common.login.dialog.BehaviorCaptchaDialog;
import com.dalvevo.common.login.presenter.BindPhonePresenter;
import com.dalvevo.common.login.presenter.VerifyCodePresenter;
import com.dalvevo.common.pf.bean.CommonResult;
import com.dalvevo.common.pf.bean.ImageUpLoad;
import com.dalvevo.common.pf.bean.MemberInfo;
import com.dalvevo.common.pf.bean.PhoneArea;
import com.dalvevo.common.pf.bean.PointSurplus;
import com.dalvevo.common.pf.contract.MemberInfoContract;
import com.dalvevo.common.pf.contract.PersonMeContract;
import com.dalvevo.common.pf.contract.PhoneAreaContract;
import com.dalvevo.common.pf.presenter.MemberInfoPresenter;
import com.dalvevo.common.pf.presenter.PersonMePresenter;
import com.dalvevo.common.pf.presenter.PhoneAreaPresenter;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.dialog.GuestDialog;
import com.dalvevo.tw.login.helper.DataHelper;
import com.dalvevo.tw.pf.PlatformActivity;
import com.dalvevo.tw.pf.PlatformEntity;
import com.dalvevo.tw.pf.PlatformManager;
import com.dalvevo.tw.pf.view.BaseFragment;
import com.dalvevo.util.GlideUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;
import com.dalvevo.util.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class MeMacFragment extends BaseFragment implements PersonMeContract.View, MemberInfoContract.View,
        PhoneAreaContract.View, VerifyCodeContract.View, BindPhoneContract.View {

    /**
     * Preference key for the epoch-millisecond time at which the send-code cooldown ends;
     * sendCodeSuccess writes it and initView reads it.
     */
    private static final String COUNT_DOWN_TIME = "count_down_time";
    /**
     * Each presenter is attached in onViewCreated and detached in onDestroy, and delivers its
     * results through the View callbacks implemented below.
     */
    private PersonMePresenter mMePresenter = new PersonMePresenter();
    private MemberInfoPresenter mMemberInfoPresenter = new MemberInfoPresenter();
    private PhoneAreaPresenter mPhoneAreaPresenter = new PhoneAreaPresenter();
    private final VerifyCodePresenter mVerifyCodePresenter = new VerifyCodePresenter();
    private final BindPhonePresenter mBindPhonePresenter = new BindPhonePresenter();
    /**
     * Taken from the hosting PlatformActivity in onViewCreated; supplies the uid, login type and
     * other request parameters.
     */
    private PlatformEntity mPlatformEntity;
    private EditText mAccountView;
    private EditText mPasswordView;
    private EditText mPhoneView;
    private EditText mVerificationCodeView;
    private Button mVerificationCodeButton;
    /**
     * Holds only the most recently started timer, which is the one onDestroy cancels.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Optional host callback, invoked with a null view after an account bind without a phone step,
     * or after a successful phone bind.
     */
    private View.OnClickListener mClickListener;
    private FrameLayout mContent;
    private LinearLayout mContentLayout;
    private ImageView mClose;
    private TextView mTitle;
    /**
     * Null until onViewCreated or setMemberInfo sets it; later edits to it are saved back to
     * PlatformManager with setMemberInfo.
     */
    private MemberInfo mMemberInfo;
    /**
     * Selected area entry, given a default by initPhoneArea and changed by the picker dialog; null
     * until area codes arrive, which the send-code and confirm checks guard against.
     */
    private PhoneArea.DataBean.AreaBean.HotBean mAreaCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only the shared frame with its close button and title; initView adds the form
        // to mContent later.
        View view = inflater.inflate(R.layout.m_twpf_fragment_base_sub, container, false);
        mClose = view.findViewById(R.id.sub_close);
        mTitle = view.findViewById(R.id.sub_title);
        mContent = view.findViewById(R.id.base_sub_content);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMePresenter.attachView(this);
        mMemberInfoPresenter.attachView(this);
        mPhoneAreaPresenter.attachView(this);
        mVerifyCodePresenter.attachView(this);
        mBindPhonePresenter.attachView(this);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getLifecycleActivity().finish();
            }
        });
        mTitle.setText(R.string.m_twpf_person_title_person);
        // Assumes the host is a PlatformActivity; any other host makes this cast throw
        // ClassCastException.
        mPlatformEntity = ((PlatformActivity) getLifecycleActivity()).getPlatformEntity();
        mMemberInfo = PlatformManager.getInstance().getMemberInfo();
        // Fetches member info only when there is no usable cached copy; the reply reaches
        // setMemberInfo, which calls initView, so the form is built in exactly one of the two
        // branches.
        if (mMemberInfo == null || mMemberInfo.getResult() == null) {
            mMemberInfoPresenter.getMemberInfo("3.5.14", mPlatformEntity.getLoginType(),
                    mPlatformEntity.getRoleId(), mPlatformEntity.getServerCode(), mPlatformEntity.getSign(),
                    mPlatformEntity.getTimestamp(), mPlatformEntity.getUid());
        } else {
            initView();
        }
    }

    @Override
    public void setMemberInfo(MemberInfo memberInfo) {

        // Without member info the page has no uid to show, so the host activity is finished
        // instead.
        if (memberInfo == null || memberInfo.getResult() == null) {
            LogUtil.e("MemberInfo is null");
            getLifecycleActivity().finish();
            return;
        }
        mMemberInfo = memberInfo;
        PlatformManager.getInstance().setMemberInfo(mMemberInfo);
        initView();
    }

    private void initView() {
        // Inflated with a null parent and then attached to mContent; layout params on that
        // layout's root are therefore not applied.
        mContentLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.m_twpf_person_person, null);
        mContent.addView(mContentLayout);
        initHeadIcon();

        TextView uid = mContentLayout.findViewById(R.id.person_uid);
        uid.setText(mMemberInfo.getResult().getUserInfo().getUid());

        mAccountView = mContentLayout.findViewById(R.id.person_ed_userName);

        mPasswordView = mContentLayout.findViewById(R.id.person_ed_pwd);
        CheckBox pwdEye = mContentLayout.findViewById(R.id.person_pwd_eye);
        pwdEye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                if (isChecked) {
                    mPasswordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mPasswordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        // Requests area codes; the reply goes to setAreaCode, which fills the area picker and sets
        // mAreaCode.
        mPhoneAreaPresenter.getAreaCode("tn");
        mPhoneView = mContentLayout.findViewById(R.id.person_mac_ed_phone);
        mVerificationCodeView = mContentLayout.findViewById(R.id.person_mac_ed_vcode);
        mVerificationCodeButton = mContentLayout.findViewById(R.id.person_mac_btn_send_vcode);
        // Resumes a cooldown from an earlier send. Example: a code sent at time T stores T+60000.
        // Reopening at T+20000 leaves 40000 ms, so the timer runs for 41000 ms in one-second
        // steps.
        long millis = SPUtil.getLong(getContext(), "twpf.db", COUNT_DOWN_TIME);
        if (millis > System.currentTimeMillis()) {
            // Disabled at once so the button cannot be tapped before the first tick.
            mVerificationCodeButton.setClickable(false);
            mCountDownTimer = new CountDownTimer(millis - System.currentTimeMillis() + 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows the whole seconds left followed by a localized suffix, and keeps the
                    // button unclickable on every tick.
                    mVerificationCodeButton.setText(millisUntilFinished / 1000 +
                            getResources().getString(R.string.m_twpf_get_vcode_again_timedown));
                    mVerificationCodeButton.setClickable(false);
                }

                @Override
                public void onFinish() {
                    mVerificationCodeButton.setText(R.string.m_twpf_get_vcode_again);
                    mVerificationCodeButton.setClickable(true);
                }
            }.start();
        }
        mVerificationCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVerificationCode();
            }
        });
        // The confirm button runs every check in confirmBind before any request is sent.
        View confirm = mContentLayout.findViewById(R.id.person_mac_btn_confirm_bind_efun);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmBind();
            }
        });
    }

    private void initHeadIcon() {
        ImageView head = mContentLayout.findViewById(R.id.person_head_icon);
        String icon = mMemberInfo.getResult().getUserInfo().getIcon();
        // With no icon URL, the default drawable is chosen by the sex field: "0" picks the girl
        // image; any other value, including null, picks the boy image.
        if (TextUtils.isEmpty(icon)) {
            int headDef = "0".equals(mMemberInfo.getResult().getUserInfo().getSex())
                    ? R.drawable.m_twpf_user_default_girl : R.drawable.m_twpf_user_default_boy;
            GlideUtil.loadRes(getLifecycleActivity(), headDef, head);
        } else {
            GlideUtil.loadUrlIntoRoundImage(getLifecycleActivity(), icon, head);
            GlideUtil.loadUrlIntoRoundImage(getLifecycleActivity(), icon, head);
        }
        // Tapping the head only shows a tip; the icon cannot be changed from this page.
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toast(R.string.m_twpf_change_head_tips);
            }
        });
    }

    @Override
    public void setAreaCode(PhoneArea areaCode) {
        // A null at any level or an empty hot list falls back to a built-in list of two entries,
        // each with a key, a validation regex and a name loaded by resource name.
        if (areaCode == null || areaCode.getData() == null || areaCode.getData().getArea() == null
                || areaCode.getData().getArea().getHot() == null
                || areaCode.getData().getArea().getHot().size() < 1) {
            areaCode = new PhoneArea();
            areaCode.setData(new PhoneArea.DataBean());
            areaCode.getData().setArea(new PhoneArea.DataBean.AreaBean());
            areaCode.getData().getArea().setHot(new ArrayList<PhoneArea.DataBean.AreaBean.HotBean>());
            PhoneArea.DataBean.AreaBean.HotBean areaCodeBean = new PhoneArea.DataBean.AreaBean.HotBean();
            areaCodeBean.setAreaKey("886");
            areaCodeBean.setPattern("^0{0,1}[6,7,9](?:\\d{7}|\\d{8}|\\d{10})$");
            areaCodeBean.setAreaName(ResourceUtil.getStringByName(getContext(), "e_twui4_bind_tw_code"));
            areaCode.getData().getArea().getHot().add(areaCodeBean);
            areaCodeBean = new PhoneArea.DataBean.AreaBean.HotBean();
            areaCodeBean.setAreaKey("852");
            areaCodeBean.setPattern("^0{0,1}[1,5,6,9](?:\\d{7}|\\d{8}|\\d{12})$");
            areaCodeBean.setAreaName(ResourceUtil.getStringByName(getContext(), "e_twui4_bind_hk_code"));
            areaCode.getData().getArea().getHot().add(areaCodeBean);
        }
        initPhoneArea(areaCode.getData().getArea().getHot());
    }

    private void initPhoneArea(final List<PhoneArea.DataBean.AreaBean.HotBean> areaCodes) {
        // On an empty list the picker gets no listener, and mAreaCode keeps its old value.
        final TextView phoneAreaView = mContentLayout.findViewById(R.id.person_mac_area_code);
        if (areaCodes == null || areaCodes.isEmpty()) {
            return;
        }
        // The names array keeps the list order, so the position picked in the dialog maps straight
        // back to areaCodes.
        final String[] texts = new String[areaCodes.size()];
        for (int i = 0; i < areaCodes.size(); i++) {
            texts[i] = areaCodes.get(i).getAreaName();
        }
        phoneAreaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getContext()).setItems(texts, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        phoneAreaView.setText(texts[which]);
                        mAreaCode = areaCodes.get(which);
                    }
                }).show();
            }
        });

        // The default is the first entry whose key equals "886", compared ignoring case; if no
        // entry has that key, the first entry is used.
        PhoneArea.DataBean.AreaBean.HotBean areaCodeBean = areaCodes.get(0);
        for (PhoneArea.DataBean.AreaBean.HotBean area : areaCodes) {
            if ("886".equalsIgnoreCase(area.getAreaKey())) {
                areaCodeBean = area;
                break;
            }
        }
        mAreaCode = areaCodeBean;
        phoneAreaView.setText(areaCodeBean.getAreaName());
    }

    private void getVerificationCode() {
        // Checks run in order: empty phone, missing area, then the area's regex on the trimmed
        // number. The first failure shows a toast and stops.
        String phoneStr = mPhoneView.getText().toString().trim();
        if (TextUtils.isEmpty(phoneStr)) {
            toast(R.string.m_twpf_toast_empty_phone);
            return;
        }
        if (mAreaCode == null) {
            toast(R.string.m_twpf_toast_empty_phone_area);
            return;
        }
        if (!phoneStr.matches(mAreaCode.getPattern())) {
            toast(R.string.m_twpf_toast_error_phone_type);
            return;
        }
        // Sends the area code, a dash and the number, with both other arguments empty; results
        // come back through the VerifyCodeContract callbacks below, such as sendCodeSuccess.
        mVerifyCodePresenter.authPhone(mAreaCode.getAreaCode() + "-" + phoneStr, "", "");
    }

    private void confirmBind() {
        String accountStr = mAccountView.getText().toString().trim();
        String pwdStr = mPasswordView.getText().toString().trim();
        String phoneStr = mPhoneView.getText().toString().trim();
        String vcodeStr = mVerificationCodeView.getText().toString().trim();
        // Account rules are: not empty, first character an ASCII letter, and length 6 to 18
        // inclusive. Example: "ab12" fails on length (4), and "1abcdef" fails on its first
        // character.
        if (TextUtils.isEmpty(accountStr)) {
            toast(R.string.m_twpf_toast_empty_account);
            return;
        }
        if (!startsWithLetter(accountStr)) {
            toast(R.string.m_twpf_toast_error_account_first_char);
            return;
        }
        if (accountStr.length() > 18 || accountStr.length() < 6) {
            toast(R.string.m_twpf_toast_error_account);
            return;
        }
        if (TextUtils.isEmpty(pwdStr)) {
            toast(R.string.m_twpf_toast_empty_password);
            return;
        }
        // Password length after trimming must be 6 to 16 inclusive.
        if (pwdStr.length() > 16 || pwdStr.length() < 6) {
            toast(R.string.m_twpf_toast_error_password);
            return;
        }
        // The phone part is optional, but once either the phone or the code is filled in, both
        // must be present and the phone must match the area's pattern.
        if (!TextUtils.isEmpty(phoneStr) || !TextUtils.isEmpty(vcodeStr)) {
            if (TextUtils.isEmpty(phoneStr)) {
                toast(R.string.m_twpf_toast_empty_phone);
                return;
            }
            if (mAreaCode == null) {
                toast(R.string.m_twpf_toast_empty_phone_area);
                return;
            }
            if (!phoneStr.matches(mAreaCode.getPattern())) {
                toast(R.string.m_twpf_toast_error_phone_type);
                return;
            }
            if (TextUtils.isEmpty(vcodeStr)) {
                toast(R.string.m_twpf_toast_empty_vcode);
                return;
            }
        }
        // Only uid, account, password and login type are sent; setBindAccount reads the phone and
        // code fields again to decide on the phone bind.
        mMePresenter.bindAccount(mPlatformEntity.getUid(), accountStr, pwdStr, mPlatformEntity.getLoginType());
    }

    @Override
    public void setBindAccount(CommonResult bindAccount) {
        // A null result is ignored without any message.
        if (bindAccount == null) {
            return;
        }
        // "1000" is the only code treated as success; any other code just shows the server
        // message.
        if ("1000".equals(bindAccount.getCode())) {
            // Marks the cached member info as account-bound only when the user and status objects
            // exist, then stores it back in PlatformManager.
            if (mMemberInfo.getResult().getUserInfo() != null
                    && mMemberInfo.getResult().getUserInfo().getStatusInfo() != null) {
                mMemberInfo.getResult().getUserInfo().getStatusInfo().setIsBindEfunAccount(true);
                PlatformManager.getInstance().setMemberInfo(mMemberInfo);
            }
            String phoneStr = mPhoneView.getText().toString().trim();
            String vcodeStr = mVerificationCodeView.getText().toString().trim();
            // With both phone and code present, this chains into a phone bind using the stored
            // access token, and the host listener is called from phoneBindSucceed instead of here.
            if (!TextUtils.isEmpty(phoneStr) && !TextUtils.isEmpty(vcodeStr)) {
                mBindPhonePresenter.bindPhoneWithUid(mMemberInfo.getResult().getUserInfo().getUid().trim(),
                        DataHelper.getAccessToken(getContext()), mAreaCode.getAreaCode() + "-" + phoneStr, vcodeStr);
            } else {
                toast(bindAccount.getMessage());
                if (mClickListener != null) {
                    mClickListener.onClick(null);
                }
            }
            // Both success branches then show a GuestDialog with the trimmed account, password and
            // uid.
            String accountStr = mAccountView.getText().toString().trim();
            String pwdStr = mPasswordView.getText().toString().trim();
            String uid = mMemberInfo.getResult().getUserInfo().getUid().trim();
            GuestDialog guestDialog = new GuestDialog(getLifecycleActivity(), accountStr, pwdStr, uid);
            guestDialog.show();
        } else {
            toast(bindAccount.getMessage());
        }
    }

    /**
     * Set by the host before binding finishes; if it is never set, finishing a bind only shows
     * toasts and the dialog.
     */
    public void setClickListener(View.OnClickListener listener) {
        mClickListener = listener;
    }

    // The account must start with an ASCII letter (A-Z or a-z).
    private boolean startsWithLetter(String account) {
        // The empty check prevents reading chars[0] of an empty array.
        if (TextUtils.isEmpty(account)) {
            return false;
        }
        char[] chars = account.toCharArray();
        // Example: 'A' (65) and 'z' (122) fall in the ranges, while '1' (49) and '_' (95) return
        // false.
        return (chars[0] > 64 && chars[0] < 91) || (chars[0] > 96 && chars[0] < 123);
    }

    @Override
    public void onDestroy() {
        // Detaches every presenter attached in onViewCreated and stops the current countdown so it
        // no longer updates the button.
        super.onDestroy();
        mMePresenter.detachView();
        mMemberInfoPresenter.detachView();
        mPhoneAreaPresenter.detachView();
        mVerifyCodePresenter.detachView();
        mBindPhonePresenter.detachView();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * Contract callbacks this page does not use are left empty.
     */
    @Override
    public void setPointSurplus(PointSurplus surplus) {

    }

    @Override
    public void setUnbindAccount(CommonResult unbindAccount) {

    }

    @Override
    public void setImageUpLoadResult(ImageUpLoad imageUpLoad) {

    }

    @Override
    public void sendCodeSuccess(String message) {
        toast(message);
        // Stores now plus 60000 ms before starting the timer, so initView can resume the cooldown
        // if the page is opened again within that minute.
        SPUtil.putLong(getContext(), "twpf.db", COUNT_DOWN_TIME, System.currentTimeMillis() + 60 * 1000);
        // The suffix is read once here rather than on each tick.
        final String appendStr = getResources().getString(R.string.m_twpf_get_vcode_again_timedown);
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mVerificationCodeButton.setText(millisUntilFinished / 1000 + appendStr);
                mVerificationCodeButton.setClickable(false);
            }

            @Override
            public void onFinish() {
                mVerificationCodeButton.setText(R.string.m_twpf_get_vcode_again);
                mVerificationCodeButton.setClickable(true);
            }
        }.start();
    }

    @Override
    public void onAnnouncement(String s) {

    }

    @Override
    public void otherAccountBound(String s) {

    }

    @Override
    public void showBehavior(String url) {
        // Builds the same area-dash-number string as getVerificationCode, so the request sent
        // after the captcha uses the same phone.
        final String phone = mAreaCode.getAreaCode() + "-" + mPhoneView.getText().toString().trim();
        BehaviorCaptchaDialog dialog = new BehaviorCaptchaDialog(getLifecycleActivity(), "EFUN_PHONE_MESSAGE", url,
                phone, "efun", new BehaviorDialogCallback() {
            @Override
            public void onSuccess(String result) {
                // The captcha result string goes in the third argument of authPhone, where the
                // first request passed an empty string.
                mVerifyCodePresenter.authPhone(phone, "", result);
            }

            @Override
            public void onFailed() {

            }
        });
        dialog.show();
    }

    @Override
    public void phoneBound(String s) {

    }

    @Override
    public void verifySucceed() {

    }

    @Override
    public void setGetBindPhoneGiftResult(String result, String message) {

    }

    @Override
    public void phoneBindSucceed(String message) {
        // Stores the value from encryptPhone and the area code in the cached phone info and marks
        // the phone as verified, then notifies the host.
        toast(message);
        String encryptedPhone = encryptPhone(mAreaCode.getAreaCode(), mPhoneView.getText().toString().trim());
        // Skipped when the user or phone info objects are missing; the host listener still runs.
        if (mMemberInfo.getResult().getUserInfo() != null
                && mMemberInfo.getResult().getUserInfo().getPhoneInfo() != null) {
            mMemberInfo.getResult().getUserInfo().getPhoneInfo().setIsAuthPhone(true);
            mMemberInfo.getResult().getUserInfo().getPhoneInfo().setPhone(encryptedPhone);
            mMemberInfo.getResult().getUserInfo().getPhoneInfo().setAreaCode(mAreaCode.getAreaCode());
            PlatformManager.getInstance().setMemberInfo(mMemberInfo);
        }
        if (mClickListener != null) {
            mClickListener.onClick(null);
        }
    }
}
