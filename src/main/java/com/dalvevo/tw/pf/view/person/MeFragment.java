/*
 * Builds the personal-center screen for a platform session. It shows the user's avatar, UID,
 * nickname and point balance, and lets the user bind a phone number or email with a verification
 * code, claim a phone-binding gift and replace the avatar. The fragment is the view for six
 * presenters, which are attached in onViewCreated and detached in onDestroy; requests go out
 * through them and results come back through the set… and …Succeed callbacks. Member info is read
 * from PlatformManager or fetched first, and initView fills the view fields only once it is known.
 * Code-send cooldowns are kept as timestamps in shared preferences, and mCodeForPhone links each
 * code request to its later success or captcha callback.
 */
package com.dalvevo.tw.pf.view.person;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevo.common.login.callback.BehaviorDialogCallback;
import com.dalvevo.common.login.contract.BindEmailContract;
import com.dalvevo.common.login.contract.BindPhoneContract;
import com.dalvevo.common.login.contract.VerifyCodeContract;
import com.dalvevo.common.login.dialog.BehaviorCaptchaDialog;
import com.dalvevo.common.login.presenter.BindEmailPresenter;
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
import com.dalvevo.tw.login.helper.DataHelper;
import com.dalvevo.tw.pf.PlatformActivity;
import com.dalvevo.tw.pf.PlatformEntity;
import com.dalvevo.tw.pf.PlatformManager;
import com.dalvevo.tw.pf.helper.ImagePicker;
import com.dalvevo.tw.pf.view.BaseFragment;
import com.dalvevo.util.GlideUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;
import com.dalvevo.util.SPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for every presenter it owns, so one object receives member, point, area-code,
 * verification-code and binding callbacks.
 */
public class MeFragment extends BaseFragment implements
        PersonMeContract.View,
        MemberInfoContract.View,
        PhoneAreaContract.View,
        VerifyCodeContract.View,
        BindEmailContract.View,
        BindPhoneContract.View {

    private ImageView mClose;
    private TextView mTitle;
    private FrameLayout mContent;
    private LinearLayout mContentLayout;

    /**
     * Presenters are created with the fragment and stay attached from onViewCreated until
     * onDestroy, so their callbacks can only reach this view in that window.
     */
    private PersonMePresenter mMePresenter = new PersonMePresenter();
    private MemberInfoPresenter mMemberInfoPresenter = new MemberInfoPresenter();
    private PhoneAreaPresenter mPhoneAreaPresenter = new PhoneAreaPresenter();
    private final VerifyCodePresenter mVerifyCodePresenter = new VerifyCodePresenter();
    private final BindEmailPresenter mBindEmailPresenter = new BindEmailPresenter();
    private final BindPhonePresenter mBindPhonePresenter = new BindPhonePresenter();

    // 数据
    private MemberInfo.ResultBean.UserInfoBean mUserInfo;
    /**
     * Full member record. After a successful bind it is written back to PlatformManager, so a
     * later onViewCreated reads the updated state instead of fetching again. mUserInfo is taken
     * from inside it.
     */
    private MemberInfo mMemberInfo;
    /**
     * Token from the member result, used only as the credential for memberUpdateIcon.
     */
    private String mToken;
    /**
     * Session values (uid, sign, timestamp, role, server) taken from the host PlatformActivity and
     * passed with most presenter requests.
     */
    private PlatformEntity mPlatformEntity;

    private TextView mPlatformPoint;
    private TextView mIntegral;
    private TextView mSignInDays;

    private View.OnClickListener mClickListener;

    private LinearLayout mSelectLayout;
    private TextView mPhoneBind;
    private TextView mEmailBind;
    private LinearLayout mPhoneBindView;

    private TextView mPhoneAreaCodeView;
    private EditText mPhoneEditView;
    private EditText mPhoneVcodeEditView;
    private TextView mPhoneVcodeView;
    private TextView mPhoneConfirmView;

    private LinearLayout mPhoneBoundView;
    private TextView mPhoneBoundNumberView;
    private TextView mPhoneBoundReceiveView;

    private LinearLayout mEmailBindView;
    private EditText mEmailEditView;
    private EditText mEmailVcodeEditView;
    private TextView mEmailVcodeView;
    private TextView mEmailConfirmView;

    private LinearLayout mEmailBoundView;
    private TextView mEmailBoundAddressView;


    /**
     * Selected area entry for phone input. It stays null until setAreaCode runs, and until then
     * both phone buttons reject the number.
     */
    private PhoneArea.DataBean.AreaBean.HotBean mAreaCode;

    public void setClickListener(View.OnClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the shell is inflated here; the personal page is added into mContent later by
        // initView, once member info exists.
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
        mBindEmailPresenter.attachView(this);
        mBindPhonePresenter.attachView(this);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing finishes the whole host activity, not just this fragment.
                getLifecycleActivity().finish();
            }
        });
        mTitle.setText(R.string.m_twpf_person_title_person);

        // The cast needs the host to be a PlatformActivity; any other host throws
        // ClassCastException here.
        mPlatformEntity = ((PlatformActivity) getLifecycleActivity()).getPlatformEntity();
        mMemberInfo = PlatformManager.getInstance().getMemberInfo();
        // Read before the branch so the flag is already set whether the views are built now or
        // later in setMemberInfo.
        mClosePfBindPhone = ResourceUtil.getBoolByName(getContext(), "e_config_close_pf_bind_phone");

        // With no cached member result, the page is not built here. initView runs only when
        // setMemberInfo delivers the fetched record.
        if (mMemberInfo == null || mMemberInfo.getResult() == null) {
            mMemberInfoPresenter.getMemberInfo(
                    "3.5.14",
                    mPlatformEntity.getLoginType(),
                    mPlatformEntity.getRoleId(),
                    mPlatformEntity.getServerCode(),
                    mPlatformEntity.getSign(),
                    mPlatformEntity.getTimestamp(),
                    mPlatformEntity.getUid());
        } else {
            // Cached path: token and user info come from PlatformManager and the page is built at
            // once, with no network round trip.
            mToken = mMemberInfo.getResult().getToken();
            mUserInfo = mMemberInfo.getResult().getUserInfo();
            initView();
        }
    }

    @Override
    public void setMemberInfo(MemberInfo memberInfo) {
        // Without a member result the page cannot be built, so the activity is closed instead of
        // showing empty fields.
        if (memberInfo == null || memberInfo.getResult() == null) {
            LogUtil.e("MemberInfo is null");
            getLifecycleActivity().finish();
            return;
        }

        mMemberInfo = memberInfo;
        // Caches the fetched record so reopening the screen takes the cached branch in
        // onViewCreated.
        PlatformManager.getInstance().setMemberInfo(mMemberInfo);
        mToken = mMemberInfo.getResult().getToken();
        mUserInfo = mMemberInfo.getResult().getUserInfo();
        initView();
        // 绑定手机礼包领取状态; the config flag keeps the gift button hidden
        if (!mClosePfBindPhone) {
            // Sets the gift button from the freshly fetched status flag even when no phone is
            // bound. On the cached path only initBindViews does this, and only for a bound phone.
            changeGetBindPhoneGiftButton(mMemberInfo.getResult().getMemberInfo().getMemberStatusInfo().isGetBindPhoneGift());
        }
    }

    private void initView() {
        // Adds the personal page to the content frame; every later findViewById in this class
        // searches this layout.
        mContentLayout = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.m_twpf_person_me, null);
        mContent.addView(mContentLayout);

        /**
         * 设置用户信息
         */
        initHeadIcon();
        ((TextView) mContentLayout.findViewById(R.id.tv_platform_version)).setText("ver: 3.5.14"); //平台版本号
        // With no user info, UID and nickname stay as laid out; an empty username is shown as
        // "Player".
        if (mUserInfo != null) {
            ((TextView) mContentLayout.findViewById(R.id.person_uid)).setText(mUserInfo.getUid()); //用户UID
            ((TextView) mContentLayout.findViewById(R.id.person_nick_name)).setText(TextUtils.isEmpty(mUserInfo.getUsername()) ? "Player":mUserInfo.getUsername()); //昵称
        }

        // 展示用户积分信息
        mPlatformPoint = mContentLayout.findViewById(R.id.person_platform_point);

        // The balance arrives asynchronously in setPointSurplus. mPlatformPoint is looked up
        // before this call because that callback writes to it.
        mMePresenter.pointSurplus(
                mPlatformEntity.getUid(),
                mPlatformEntity.getSign(),
                mPlatformEntity.getTimestamp());

        // 手机号码绑定
        mSelectLayout = mContentLayout.findViewById(R.id.person_bind_info_title_body);

        // 点击绑定选择
        mPhoneBind = mContentLayout.findViewById(R.id.person_bind_phone_btn);
        mEmailBind = mContentLayout.findViewById(R.id.person_bind_email_btn);

        // 绑定动作
        mPhoneBindView = mContentLayout.findViewById(R.id.person_bind_phone_body);
        mPhoneAreaCodeView = mContentLayout.findViewById(R.id.person_area_code);
        mPhoneEditView = mContentLayout.findViewById(R.id.person_ed_phone);
        mPhoneVcodeEditView = mContentLayout.findViewById(R.id.person_ed_phone_vcode);
        mPhoneVcodeView = mContentLayout.findViewById(R.id.person_btn_phone_get_vcode);
        mPhoneConfirmView = mContentLayout.findViewById(R.id.person_btn_phone_confirm_bind);

        // 区号
        mPhoneAreaPresenter.getAreaCode("tn");
        // Area codes are requested before the handlers are set; the answer arrives in setAreaCode,
        // which fills mAreaCode and the area label.
        mPhoneVcodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneString = mPhoneEditView.getText().toString().trim();
                if (TextUtils.isEmpty(phoneString)) {
                    toast(R.string.m_twpf_toast_empty_phone);
                    return;
                }

                // String.matches needs the whole trimmed input to fit the selected area's regex.
                // With the fallback 886 pattern, "0912345678" (optional 0, then 9, then eight
                // digits) passes and "912" fails.
                if (mAreaCode != null && phoneString.matches(mAreaCode.getPattern())) {
                    // The flag is set before the request so sendCodeSuccess and showBehavior can
                    // tell the code went to the phone. The third argument stays empty until a
                    // captcha result is supplied in showBehavior.
                    mCodeForPhone = true;
                    mVerifyCodePresenter.authPhone(mAreaCode.getAreaCode() + "-" + phoneString, "", "");
                    return;
                }
                toast(R.string.m_twpf_toast_error_phone_type);
            }
        });


        // 确定绑定
        mPhoneConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneString = mPhoneEditView.getText().toString().trim();
                if (TextUtils.isEmpty(phoneString)) {
                    toast(R.string.m_twpf_toast_empty_phone);
                    return;
                }
                // Confirm repeats the same format check as the code button, so a number edited
                // after sending is checked again.
                if (mAreaCode != null && phoneString.matches(mAreaCode.getPattern())) {
                    String vcodeString = mPhoneVcodeEditView.getText().toString().trim();
                    if (TextUtils.isEmpty(vcodeString)) {
                        toast(R.string.m_twpf_toast_empty_vcode);
                        return;
                    }
                    // Binding sends the access token from DataHelper, not mToken. The account
                    // string is built the same way as in the code request: for area code 886 and
                    // input 0912345678 it is "886-0912345678".
                    mBindPhonePresenter.bindPhoneWithUid(mUserInfo.getUid(),
                            DataHelper.getAccessToken(getContext()),
                            mAreaCode.getAreaCode() + "-" + phoneString,vcodeString);
                    return;
                }
                toast(R.string.m_twpf_toast_error_phone_type);
            }
        });

        // 已经绑定手机
        mPhoneBoundView = mContentLayout.findViewById(R.id.person_has_single_bind_phone_body);
        mPhoneBoundNumberView = mContentLayout.findViewById(R.id.person_has_bind_phone_1);
        // Pre-fills the bound number; initBindViews writes it again on every tab switch.
        if (mUserInfo != null && mUserInfo.getPhoneInfo() != null && mUserInfo.getPhoneInfo().isIsAuthPhone()) {
            mPhoneBoundNumberView.setText(mUserInfo.getPhoneInfo().getPhone());
        }
        // 绑定手机号码礼品状态
        mPhoneBoundReceiveView = mContentLayout.findViewById(R.id.mac_get_gift_btn_1);
        // Claims the phone-binding gift with the session and role values; the outcome arrives in
        // setGetBindPhoneGiftResult.
        mPhoneBoundReceiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMePresenter.getBindPhoneGift(
                        mPlatformEntity.getUid(),
                        mPlatformEntity.getSign(),
                        mPlatformEntity.getTimestamp(),
                        mPlatformEntity.getRoleId(),
                        mPlatformEntity.getRoleName(),
                        mPlatformEntity.getServerCode());
            }
        });

        // 绑定邮箱
        mEmailBindView = mContentLayout.findViewById(R.id.person_bind_email_body);
        mEmailEditView = mContentLayout.findViewById(R.id.person_ed_email);
        mEmailVcodeEditView = mContentLayout.findViewById(R.id.person_ed_email_vcode);
        mEmailVcodeView = mContentLayout.findViewById(R.id.person_btn_email_get_vcode);
        mEmailConfirmView = mContentLayout.findViewById(R.id.person_btn_email_confirm_bind);

        // 获取邮箱验证码
        mEmailVcodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String emailString = mEmailEditView.getText().toString().trim();
                if (TextUtils.isEmpty(emailString)) {
                    toast(R.string.m_twpf_toast_empty_email);
                    return;
                }
                // The email is only checked for emptiness before the code request; its format is
                // not checked here.
                mCodeForPhone = false;
                mVerifyCodePresenter.authEmail(emailString, "", "");
            }
        });

        // 确认绑定
        mEmailConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String emailString = mEmailEditView.getText().toString().trim();
                String vcodeString = mEmailVcodeEditView.getText().toString().trim();

                if (TextUtils.isEmpty(emailString)) {
                    toast(R.string.m_twpf_toast_empty_email);
                    return;
                }

                if (TextUtils.isEmpty(vcodeString)) {
                    toast(R.string.m_twpf_toast_empty_vcode);
                    return;
                }

                // Email binding sends the same access token and the typed address; success arrives
                // in emailBindSucceed.
                mBindEmailPresenter.bindEmailWithUid(
                        mUserInfo.getUid(),
                        DataHelper.getAccessToken(getContext()),
                        emailString,vcodeString);
            }
        });

        mEmailBoundView = mContentLayout.findViewById(R.id.person_has_single_bind_email_body);
        mEmailBoundAddressView = mContentLayout.findViewById(R.id.person_has_bind_email_1);
        // Pre-fills the bound email; initBindViews rewrites it whenever it redraws.
        if (mUserInfo != null && mUserInfo.getEmailInfo() != null && mUserInfo.getEmailInfo().isIsAuthEmail()) {
            mEmailBoundAddressView.setText(mUserInfo.getEmailInfo().getEmail());
        }

        // Tab buttons only redraw the panels through initBindViews; they send no requests.
        mPhoneBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initBindViews("phone");
            }
        });
        mEmailBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initBindViews("email");
            }
        });
        // Opens on the phone tab. initCountDownTime runs after the vcode buttons are found,
        // because it disables them and writes to them.
        initBindViews("phone");
        initCountDownTime();
    }

    private void initHeadIcon() {
        final ImageView headImage = mContentLayout.findViewById(R.id.person_head_icon);
        // Without user info the avatar keeps the layout image and gets no click handler, so the
        // avatar cannot be changed.
        if (mUserInfo == null) {
            return;
        }
        String headIcon = mUserInfo.getIcon();
        if (!TextUtils.isEmpty(headIcon)) {
            GlideUtil.loadUrlIntoRoundImage(getLifecycleActivity(), headIcon, headImage);
        } else {
            // 0-女
            GlideUtil.loadRes(getLifecycleActivity(), "0".equals(mUserInfo.getSex()) ?
                    R.drawable.m_twpf_user_default_girl : R.drawable.m_twpf_user_default_boy, headImage);
        }

        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker result is uploaded at once, and the upload answer comes back in
                // setImageUpLoadResult.
                ImagePicker.getInstance().userIconPick(new ImagePicker.Callback() {
                    @Override
                    public void onSuccess(String name, String content) {
                        // The image is sent as hex text, and the view callback is
                        // setImageUpLoadResult.
                        mMePresenter.imageUploadByChar(
                                "pftn",
                                name,
                                content,
                                mPlatformEntity.getUid(),
                                mPlatformEntity.getSign(),
                                mPlatformEntity.getTimestamp(),
                                "3.5.14");
                    }
                });
            }
        });
    }

    @Override
    public void setImageUpLoadResult(ImageUpLoad imageUpLoad) {
        if (imageUpLoad == null) {
            return;
        }
        // Only code "1000" is acted on; any other code leaves the avatar unchanged and shows
        // nothing.
        if ("1000".equals(imageUpLoad.getCode())) {
            // 显示到界面
            final ImageView headImage = mContentLayout.findViewById(R.id.person_head_icon);
            GlideUtil.loadUrlIntoRoundImage(getLifecycleActivity(), imageUpLoad.getImgUrl(), headImage);
            // 上传到服务器
            mMePresenter.memberUpdateIcon(mToken, imageUpLoad.getImgUrl());
            // Updates the local user info so later reads see the new icon; PlatformManager's copy
            // is not rewritten here.
            mUserInfo.setIcon(imageUpLoad.getImgUrl());
        }
    }

    @Override
    public void setPointSurplus(PointSurplus pointSurplus) {
        // A null result and an empty sum both display "0", so the label never stays blank after a
        // reply.
        if (pointSurplus == null) {
            mPlatformPoint.setText("0");
            return;
        }
        if (TextUtils.isEmpty(pointSurplus.getSumPoint())) {
            mPlatformPoint.setText("0");
        } else {
            mPlatformPoint.setText(pointSurplus.getSumPoint());
        }
    }

    private void initBindViews(String type) {
        // Resets both tabs and all four panels first, so each call starts from the same state; a
        // null mUserInfo therefore leaves every panel hidden.
        mPhoneBind.setSelected(false);
        mEmailBind.setSelected(false);
        mPhoneBindView.setVisibility(View.GONE);
        mPhoneBoundView.setVisibility(View.GONE);
        mEmailBindView.setVisibility(View.GONE);
        mEmailBoundView.setVisibility(View.GONE);

        if (mUserInfo == null) {
            return;
        }
        // An absent phone or email info counts as not bound.
        boolean phoneBound = mUserInfo.getPhoneInfo() != null && mUserInfo.getPhoneInfo().isIsAuthPhone();
        boolean emailBound = mUserInfo.getEmailInfo() != null && mUserInfo.getEmailInfo().isIsAuthEmail();

        if (phoneBound) {
            mPhoneBoundNumberView.setText(mUserInfo.getPhoneInfo().getPhone()); //手机号码
            // Refreshes the gift button whenever a bound phone is shown. This walks mMemberInfo
            // down to the member status, so that chain must be non-null once a phone is bound.
            changeGetBindPhoneGiftButton(mMemberInfo.getResult().getMemberInfo().getMemberStatusInfo().isGetBindPhoneGift());
        }
        if (emailBound) {
            mEmailBoundAddressView.setText(mUserInfo.getEmailInfo().getEmail()); //邮箱
        }

        // With both channels bound, the tab row is hidden and both bound panels are shown,
        // whatever type was asked for.
        if (phoneBound && emailBound) {
            mSelectLayout.setVisibility(View.GONE);
            mPhoneBoundView.setVisibility(View.VISIBLE);
            mEmailBoundView.setVisibility(View.VISIBLE);
            // This must follow changeGetBindPhoneGiftButton, which always makes the button
            // visible, so the config flag gets the last word.
            if (mClosePfBindPhone){
                mPhoneBoundReceiveView.setVisibility(View.GONE); // 绑定手机号礼包隐藏
            }
        }else if ("phone".equals(type)) {
            mPhoneBind.setSelected(true);
            if (phoneBound) {
                mPhoneBoundView.setVisibility(View.VISIBLE);
            } else {
                mPhoneBindView.setVisibility(View.VISIBLE);
            }
            if (mClosePfBindPhone){
                mPhoneBoundReceiveView.setVisibility(View.GONE); // 绑定手机号礼包隐藏
            }
        } else if ("email".equals(type)) {
            mEmailBind.setSelected(true);
            if (emailBound) {
                mEmailBoundView.setVisibility(View.VISIBLE);
            } else {
                mEmailBindView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setAreaCode(PhoneArea phoneArea) {
        // The fallback is used when the reply has no hot entry at any level, including an empty
        // list.
        if (phoneArea == null
                || phoneArea.getData() == null
                || phoneArea.getData().getArea() == null
                || phoneArea.getData().getArea().getHot() == null
                || phoneArea.getData().getArea().getHot().size() < 1) {
            // 无可用区号时使用默认的台湾、香港区号
            phoneArea = new PhoneArea();
            phoneArea.setData(new PhoneArea.DataBean());
            phoneArea.getData().setArea(new PhoneArea.DataBean.AreaBean());
            phoneArea.getData().getArea().setHot(new ArrayList<PhoneArea.DataBean.AreaBean.HotBean>());
            PhoneArea.DataBean.AreaBean.HotBean area = new PhoneArea.DataBean.AreaBean.HotBean();
            area.setAreaKey("886");
            // Optional leading 0, one digit from the class, then 7, 8 or 10 digits; for example
            // "0912345678" matches.
            area.setPattern("^0{0,1}[6,7,9](?:\\d{7}|\\d{8}|\\d{10})$");
            area.setAreaName(ResourceUtil.getStringByName(getContext(), "e_twui4_bind_tw_code"));
            phoneArea.getData().getArea().getHot().add(area);
            PhoneArea.DataBean.AreaBean.HotBean area1 = new PhoneArea.DataBean.AreaBean.HotBean();
            area1.setAreaKey("852");
            // Same shape, with a different first-digit class and 7, 8 or 12 digits; "51234567" (5
            // plus seven digits) matches.
            area1.setPattern("^0{0,1}[1,5,6,9](?:\\d{7}|\\d{8}|\\d{12})$");
            area1.setAreaName(ResourceUtil.getStringByName(getContext(), "e_twui4_bind_hk_code"));
            phoneArea.getData().getArea().getHot().add(area1);
        }
        // Real and fallback data take the same path from here.
        initAreaCodes(phoneArea.getData().getArea().getHot());
    }

    private void initAreaCodes(final List<PhoneArea.DataBean.AreaBean.HotBean> areaCodes) {
        if (areaCodes == null || areaCodes.isEmpty()) {
            LogUtil.e("获取不到手机区号");
            return;
        }

        // An earlier user choice is kept when area codes arrive again. Otherwise the first entry
        // is the default, replaced by the entry keyed "886" if one exists.
        if (mAreaCode == null) {
            mAreaCode = areaCodes.get(0);
            for (PhoneArea.DataBean.AreaBean.HotBean data : areaCodes) {
                if ("886".equalsIgnoreCase(data.getAreaKey())) {
                    mAreaCode = data;
                    break;
                }
            }
        }
        mPhoneAreaCodeView.setText(mAreaCode.getAreaName());

        // Names are copied in list order, so index i chosen in the dialog maps straight back to
        // areaCodes.get(i).
        final String[] areas = new String[areaCodes.size()];
        for (int i = 0; i < areaCodes.size(); i++) {
            areas[i] = areaCodes.get(i).getAreaName();
        }
        mPhoneAreaCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(getContext())
                        .setItems(areas, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                mAreaCode = areaCodes.get(i);
                                mPhoneAreaCodeView.setText(mAreaCode.getAreaName());
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Preference keys in "twpf.db" holding the time, in epoch milliseconds, at which the last
     * phone or email code was sent.
     */
    private static final String SEND_PHONE_CODE_TIME = "send_phone_code_time";
    private static final String SEND_EMAIL_CODE_TIME = "send_email_code_time";
    private CountDownTimer mPhoneTimer;
    private CountDownTimer mEmailTimer;
    private boolean mClosePfBindPhone;
    // Whether the last code was asked for the phone (else the email), kept until its answer.
    private boolean mCodeForPhone;

    private void initCountDownTime() {
        // Remaining cooldown is send time plus 60 s minus now. A code sent 20 s ago gives 60000 -
        // 20000 = 40000 ms.
        long phoneCountDuration = SPUtil.getLong(getContext(), "twpf.db", SEND_PHONE_CODE_TIME) + 60000 - System.currentTimeMillis();
        // No timer starts outside this range. Over 59 s since the send gives less than 1000, and a
        // stored time later than now gives more than 60000.
        if (phoneCountDuration <= 60000 && phoneCountDuration >= 1000) {
            // Cancels any earlier phone timer so two timers never write to the same button.
            if (mPhoneTimer != null) {
                mPhoneTimer.cancel();
            }
            // The button stays disabled and greyed until onFinish restores it.
            mPhoneVcodeView.setClickable(false);
            mPhoneVcodeView.setBackgroundResource(R.drawable.m_twpf_rectangle_a6a6a6);
            final String timedownText = getResources().getString(R.string.m_twpf_get_vcode_again_timedown);
            mPhoneTimer = new CountDownTimer(phoneCountDuration, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer seconds left plus the suffix text; 40000 ms left shows "40" followed
                    // by the suffix.
                    mPhoneVcodeView.setText(millisUntilFinished / 1000 + timedownText);
                }

                @Override
                public void onFinish() {
                    mPhoneVcodeView.setBackgroundResource(R.drawable.m_twpf_rectangle_2eade4);
                    mPhoneVcodeView.setText(R.string.m_twpf_get_vcode_again);
                    mPhoneVcodeView.setClickable(true);
                }
            };
            mPhoneTimer.start();
        }

        // Same cooldown computation and range for the email code, stored under its own key.
        long emailCountDuration = SPUtil.getLong(getContext(), "twpf.db", SEND_EMAIL_CODE_TIME) + 60000 - System.currentTimeMillis();
        if (emailCountDuration <= 60000 && emailCountDuration >= 1000) {
            if (mEmailTimer != null) {
                mEmailTimer.cancel();
            }
            mEmailVcodeView.setClickable(false);
            mEmailVcodeView.setBackgroundResource(R.drawable.m_twpf_rectangle_a6a6a6);
            final String timedownText = getResources().getString(R.string.m_twpf_get_vcode_again_timedown);
            mEmailTimer = new CountDownTimer(emailCountDuration, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mEmailVcodeView.setText(millisUntilFinished / 1000 + timedownText);
                }

                @Override
                public void onFinish() {
                    mEmailVcodeView.setBackgroundResource(R.drawable.m_twpf_rectangle_2eade4);
                    mEmailVcodeView.setText(R.string.m_twpf_get_vcode_again);
                    mEmailVcodeView.setClickable(true);
                }
            };
            mEmailTimer.start();
        }
    }



    /**
     * A claimed gift gives a grey, unclickable button; an unclaimed one gives the highlighted,
     * clickable style. It always makes the button visible, so callers that must hide it do so
     * afterwards.
     */
    public void changeGetBindPhoneGiftButton(boolean claimed) {
        mPhoneBoundReceiveView.setVisibility(View.VISIBLE);
        mPhoneBoundReceiveView.setBackgroundResource(claimed ? R.drawable.m_twpf_rectangle_a6a6a6 : R.drawable.m_twpf_rectangle_2eade4);
        mPhoneBoundReceiveView.setClickable(!claimed);
    }

    @Override
    public void setGetBindPhoneGiftResult(String code, String msg) {
        // Only "e1000" locks the button as claimed; the server message is shown whatever the code.
        if ("e1000".equals(code)) {
            changeGetBindPhoneGiftButton(true);
        }
        toast(msg);
    }



    /**
     * Static helper that builds the dialog and shows it before returning it. setCancelable(false)
     * stops back or outside taps from dismissing it, so only taps on the root view, confirm or
     * close dismiss it.
     */
    public static Dialog createCommonDialog(final Context context,
                                            final String reward,
                                            final String serial) {
        View view = LayoutInflater.from(context).inflate(R.layout.m_twpf_dialog_sign, null);
        ImageView close = view.findViewById(R.id.dialog_close);
        TextView rewardContent = view.findViewById(R.id.dialog_content);
        LinearLayout giftSerialLayout = view.findViewById(R.id.dialog_gift_serial_layout);
        TextView giftSerial = view.findViewById(R.id.dialog_gift_serial);

        TextView confirm = view.findViewById(R.id.confirm);
        final Dialog dialog = new Dialog(context, R.style.m_twpf_cs_dialog);
        dialog.setCancelable(false);
        rewardContent.setText(reward);
        // An empty or null serial hides the whole serial row instead of showing a blank value.
        if (TextUtils.isEmpty(serial)) {
            giftSerialLayout.setVisibility(View.GONE);
        } else {
            giftSerial.setText(serial);
        }

        // Match-parent params make the dialog content fill the window given by the dialog style.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setContentView(view, lp);
        dialog.show();

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching stops late network results from reaching a destroyed view; the timers are
        // cancelled so they stop writing to the buttons.
        mMePresenter.detachView();
        mMemberInfoPresenter.detachView();
        mPhoneAreaPresenter.detachView();
        mVerifyCodePresenter.detachView();
        mBindEmailPresenter.detachView();
        mBindPhonePresenter.detachView();
        if (mPhoneTimer != null) {
            mPhoneTimer.cancel();
        }
        if (mEmailTimer != null) {
            mEmailTimer.cancel();
        }
    }

    @Override
    public void sendCodeSuccess(String result) {
        // The channel is the one the code was asked for, whichever tab is selected now.
        if (mCodeForPhone) {
            // Stores the send time and reruns initCountDownTime, which starts this channel's 60 s
            // cooldown. It also rebuilds the other channel's timer if that one is still inside its
            // window.
            SPUtil.putLong(getContext(), "twpf.db", SEND_PHONE_CODE_TIME, System.currentTimeMillis());
            initCountDownTime();
        }else {
            SPUtil.putLong(getContext(), "twpf.db", SEND_EMAIL_CODE_TIME, System.currentTimeMillis());
            initCountDownTime();
        }

        toast(result);
    }

    @Override
    public void emailBindSucceed(String result) {
        toast(result);
        // Stores the value from encryptEmail, not the typed address, in the cached record.
        String encryptedMail =  encryptEmail(mEmailEditView.getText().toString().trim());
        // The cache is only updated when an email info object exists; otherwise the email tab
        // still shows the input form after redrawing.
        if (mUserInfo != null && mUserInfo.getEmailInfo() != null) {
            mUserInfo.getEmailInfo().setIsAuthEmail(true);
            mUserInfo.getEmailInfo().setEmail(encryptedMail);
            mMemberInfo.getResult().setUserInfo(mUserInfo);
            PlatformManager.getInstance().setMemberInfo(mMemberInfo);
        }
        initBindViews("email");
    }

    @Override
    public void phoneBindSucceed(String result) {
        toast(result);
        // mAreaCode is non-null here because the confirm button refuses to bind without it. The
        // number is taken from the input field at the time of success.
        String encryptedPhone = encryptPhone(mAreaCode.getAreaCode(),mPhoneEditView.getText().toString().trim());
        if (mUserInfo != null && mUserInfo.getPhoneInfo() != null) {
            mUserInfo.getPhoneInfo().setIsAuthPhone(true);
            mUserInfo.getPhoneInfo().setPhone(encryptedPhone);
            mUserInfo.getPhoneInfo().setAreaCode(mAreaCode.getAreaCode());
            // Writes the bound phone into the cached member record so reopening the screen shows
            // it as bound.
            mMemberInfo.getResult().setUserInfo(mUserInfo);
            PlatformManager.getInstance().setMemberInfo(mMemberInfo);
        }
        // Redraws on the phone tab; the bound panel now appears, and if email is also bound, both
        // panels appear and the tab row is hidden.
        initBindViews("phone");
    }

    @Override
    public void emailBinded(String result) {

    }

    @Override
    public void verifySucceed() {

    }

    @Override
    public void phoneBound(String result) {

    }

    @Override
    public void otherAccountBound(String result) {

    }

    @Override
    public void setUnbindAccount(CommonResult unbindResult) {

    }

    @Override
    public void setBindAccount(CommonResult bindResult) {

    }

    @Override
    public void onAnnouncement(String result) {

    }

    @Override
    public void showBehavior(String url) {
        String account;
        String mail = mEmailEditView.getText().toString().trim();
        // The channel the code was asked for decides both the account string and the captcha
        // type, so the retried request targets the same account.
        if (mCodeForPhone) {
            account = mAreaCode.getAreaCode()+ "-" +mPhoneEditView.getText().toString().trim();
        }else{
            account = mail;
        }
        // The captcha type string follows the same channel flag as the account string.
        String bType = mCodeForPhone ? "EFUN_PHONE_MESSAGE": "EFUN_EMAIL_MESSAGE";
        // Final copy so the anonymous callback can reuse the same account string when it repeats
        // the request.
        final String uniqueId = account;
        new BehaviorCaptchaDialog(getLifecycleActivity(),bType,url,account,"efun", new BehaviorDialogCallback() {
            @Override
            public void onSuccess(String validate) {
                // After the captcha passes, the request is repeated with the validate token in the
                // third argument. Its outcome goes again to sendCodeSuccess or, if another captcha
                // is needed, back here.
                if (mCodeForPhone) {
                    mVerifyCodePresenter.authPhone(uniqueId,"",validate);
                }else{
                    mVerifyCodePresenter.authEmail(uniqueId,"",validate);
                }
            }

            @Override
            public void onFailed() {

            }
        }).show();
    }

}
