/*
 * Runs the phone unbind form: it loads area codes, sends a verification code, asks for
 * confirmation, requests the unbind and then refreshes member info. onViewCreated attaches the
 * four presenters with this fragment as their view. The presenters answer through the View
 * callbacks such as setAreaCode, sendCodeSuccess, showBehavior, setUnbindAccount and
 * setMemberInfo, and onDestroy detaches them. mAreaCode is shared by both buttons, which check the
 * typed number against its pattern and prefix its area code. The time of the last code request is
 * kept in preferences, so the resend countdown continues when the screen is reopened.
 */
package com.dalvevo.tw.pf.view.person;

import android.app.AlertDialog;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvevo.common.login.callback.BehaviorDialogCallback;
import com.dalvevo.common.login.contract.VerifyCodeContract;
import com.dalvevo.common.login.dialog.BehaviorCaptchaDialog;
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
import com.dalvevo.tw.login.widget.MessageDialog;
import com.dalvevo.tw.pf.PlatformActivity;
import com.dalvevo.tw.pf.PlatformEntity;
import com.dalvevo.tw.pf.PlatformManager;
import com.dalvevo.tw.pf.view.BaseFragment;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;
import com.dalvevo.util.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class UnbindFragment extends BaseFragment implements PhoneAreaContract.View, VerifyCodeContract.View, PersonMeContract.View, MemberInfoContract.View {

    private ImageView mClose;
    private TextView mTitle;
    private FrameLayout mContent;
    private LinearLayout mContentLayout;

    private TextView mPhoneAreaCodeView;
    private EditText mPhoneEditView;
    private EditText mPhoneVcodeEditView;
    private TextView mPhoneVcodeView;
    private TextView mPhoneConfirmView;

    /**
     * Stays null until setAreaCode delivers a list; while it is null, both buttons reject any
     * number.
     */
    private PhoneArea.DataBean.AreaBean.HotBean mAreaCode;
    private final PhoneAreaPresenter mPhoneAreaPresenter = new PhoneAreaPresenter();
    private final VerifyCodePresenter mVerifyCodePresenter = new VerifyCodePresenter();
    private final PersonMePresenter mMePresenter = new PersonMePresenter();
    private final MemberInfoPresenter mMemberInfoPresenter = new MemberInfoPresenter();

    /**
     * Starts from the PlatformManager cache and is replaced by setMemberInfo after a refresh.
     */
    private MemberInfo mMemberInfo;
    /**
     * Taken from the host activity, which the cast requires to be a PlatformActivity; it supplies
     * the login fields for the refresh after an unbind.
     */
    private PlatformEntity mPlatformEntity;

    /**
     * At most one timer is kept; initCountDownTime cancels the old one before starting a new one.
     */
    private CountDownTimer mPhoneTimer;
    // 用户上次获取验证码时间
    private final static String SEND_PHONE_CODE_TIME = "send_phone_code_time";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m_twpf_fragment_base_sub, container, false);
        mClose = view.findViewById(R.id.sub_close);
        mTitle = view.findViewById(R.id.sub_title);
        mContent = view.findViewById(R.id.base_sub_content);
        mPlatformEntity = ((PlatformActivity)getLifecycleActivity()).getPlatformEntity();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mClose.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getLifecycleActivity().finish();
                    }
                }
        );

        mTitle.setText(R.string.m_twpf_person_title_unbind);
        // The presenters are attached before initView, which already issues the area code request
        // whose reply is delivered to this fragment.
        mPhoneAreaPresenter.attachView(this);
        mVerifyCodePresenter.attachView(this);
        mMePresenter.attachView(this);
        mMemberInfoPresenter.attachView(this);
        initView();
        // 内存获取账号信息
        mMemberInfo = PlatformManager.getInstance().getMemberInfo();
    }

    private void initView() {
        mContentLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.m_twpf_person_unbind, null);
        mContent.addView(mContentLayout);
        mPhoneAreaCodeView = mContentLayout.findViewById(R.id.unbind_area_code);
        mPhoneEditView = mContentLayout.findViewById(R.id.unbind_ed_phone);
        mPhoneVcodeEditView = mContentLayout.findViewById(R.id.unbind_ed_phone_vcode);
        mPhoneVcodeView = mContentLayout.findViewById(R.id.unbind_btn_phone_get_vcode);
        mPhoneConfirmView = mContentLayout.findViewById(R.id.unbind_btn_phone_confirm);
        mPhoneConfirmView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checks run in order: empty number, area pattern, empty code. The
                        // unbind request is sent only from the dialog's left button.
                        final String phoneStr = mPhoneEditView.getText().toString().trim();
                        if (TextUtils.isEmpty(phoneStr)) {
                            toast(R.string.m_twpf_toast_empty_phone);
                            return;
                        }
                        // Example with the built-in 886 pattern: "0912345678" matches (optional 0,
                        // then 9, then eight digits), while "91234" fails because it is too short.
                        if (mAreaCode == null || !phoneStr.matches(mAreaCode.getPattern())) {
                            toast(R.string.m_twpf_toast_error_phone_type);
                            return;
                        }
                        if (TextUtils.isEmpty(mPhoneVcodeEditView.getText().toString().trim())) {
                            toast(R.string.m_twpf_toast_empty_vcode);
                            return;
                        }
                        final MessageDialog dialog = new MessageDialog(getContext());
                        dialog.setMessage("手機門號若解除成功，自解除當日開始計算90日內不能再次解綁，請確認是否要解除綁定。");
                        dialog.setLeftButton("确认",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.cancel();
                                        // The number is sent as the area code, a hyphen and the
                                        // typed digits; the code field is read again at click
                                        // time, so edits made while the dialog is open are used.
                                        mMePresenter.unbindAccount(mAreaCode.getAreaCode() + "-" + phoneStr, mPhoneVcodeEditView.getText().toString().trim());
                                    }
                                }
                        );
                        dialog.setRightButton("取消",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.cancel();
                                    }
                                }
                        );
                        dialog.show();
                    }
                }
        );
        // 区号下拉列表 默认"中国台湾"
        mPhoneAreaPresenter.getAreaCode("tn");
        mPhoneVcodeView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String phoneStr = mPhoneEditView.getText().toString().trim();
                        if (TextUtils.isEmpty(phoneStr)) {
                            toast(R.string.m_twpf_toast_empty_phone);
                            return;
                        }
                        if (mAreaCode == null || !phoneStr.matches(mAreaCode.getPattern())) {
                            toast(R.string.m_twpf_toast_error_phone_type);
                            return;
                        }
                        // The third argument is empty on the first request; showBehavior repeats
                        // this call with the captcha result.
                        mVerifyCodePresenter.unbindPhone(mAreaCode.getAreaCode() + "-" + phoneStr, "phone", "");
                    }
                }
        );
        // Restores a countdown that is still running if a code was requested less than a minute
        // before the screen opened.
        initCountDownTime();
    }

    @Override
    public void setAreaCode(PhoneArea phoneArea) {
        // Used when the response or any level of its hot list is null or empty: it builds two
        // entries, 886 then 852, so initAreaCodes always receives at least one.
        if (phoneArea == null || phoneArea.getData() == null || phoneArea.getData().getArea() == null || phoneArea.getData().getArea().getHot() == null || phoneArea.getData().getArea().getHot().size() < 1) {
            phoneArea = new PhoneArea();
            phoneArea.setData(new PhoneArea.DataBean());
            phoneArea.getData().setArea(new PhoneArea.DataBean.AreaBean());
            phoneArea.getData().getArea().setHot(new ArrayList<PhoneArea.DataBean.AreaBean.HotBean>());
            
            // 添加默认的中国台湾开头的手机号
            PhoneArea.DataBean.AreaBean.HotBean defaultBean1 = new PhoneArea.DataBean.AreaBean.HotBean();
            defaultBean1.setAreaKey("886");
            defaultBean1.setPattern("^0{0,1}[6,7,9](?:\\d{7}|\\d{8}|\\d{10})$");
            defaultBean1.setAreaName(ResourceUtil.getStringByName(getContext(), "e_twui4_bind_tw_code"));
            phoneArea.getData().getArea().getHot().add(defaultBean1);
            
            // 添加默认的中国香港开头的手机号
            PhoneArea.DataBean.AreaBean.HotBean defaultBean2 = new PhoneArea.DataBean.AreaBean.HotBean();
            defaultBean2.setAreaKey("852");
            defaultBean2.setPattern("^0{0,1}[1,5,6,9](?:\\d{7}|\\d{8}|\\d{12})$");
            defaultBean2.setAreaName(ResourceUtil.getStringByName(getContext(), "e_twui4_bind_hk_code"));
            phoneArea.getData().getArea().getHot().add(defaultBean2);
        }
        initAreaCodes(phoneArea.getData().getArea().getHot());
    }

    private void initAreaCodes(final List<PhoneArea.DataBean.AreaBean.HotBean> areaCodes) {
        if (areaCodes == null || areaCodes.isEmpty()) {
            // 无数据
            LogUtil.e("获取不到手机区号");
            return;
        }

        // A choice the user already made is kept if the list is delivered again; the first time,
        // the entry with key "886" wins, otherwise the first entry.
        if (mAreaCode == null) {
            // 默认886
            mAreaCode = areaCodes.get(0);
            for (PhoneArea.DataBean.AreaBean.HotBean areaCode: areaCodes) {
                if ("886".equalsIgnoreCase(areaCode.getAreaKey())) {
                    mAreaCode = areaCode;
                    break;
                }
            }
        }
        mPhoneAreaCodeView.setText(mAreaCode.getAreaName());
        // Names are in the same order as areaCodes, so the dialog index i maps back through
        // areaCodes.get(i).
        final String[] areas = new String[areaCodes.size()];
        for (int i = 0; i < areaCodes.size(); i++) {
            areas[i] = areaCodes.get(i).getAreaName();
        }
        mPhoneAreaCodeView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog dialog =
                                new AlertDialog.Builder(getContext()) .setItems(areas,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                mAreaCode = areaCodes.get(i);
                                                mPhoneAreaCodeView.setText(mAreaCode.getAreaName());
                                            }
                                        }) .show();
                    }
                }
        );
    }

    private void initCountDownTime(){
        // Remaining wait equals last send time plus one minute minus now; a code sent 20 s ago
        // gives 40000 ms.
        long countDuration = SPUtil.getLong(getContext(), "twpf.db", SEND_PHONE_CODE_TIME) + 60000 - System.currentTimeMillis();
        // Above 60000 means the stored time lies in the future, and below 1000 means less than one
        // tick remains; both return and leave the button as it is.
        if (countDuration > 60000 || countDuration < 1000) {
            return;
        }
        // 验证码获取后重新倒计时、计时过程禁止点击
        if (null != mPhoneTimer){
            mPhoneTimer.cancel();
        }
        mPhoneVcodeView.setBackgroundResource(R.drawable.m_twpf_rectangle_a6a6a6);
        // The button stays grey and unclickable until onFinish restores its colour, text and
        // clickability.
        mPhoneVcodeView.setClickable(false);
        String timerString = getResources().getString(R.string.m_twpf_get_vcode_again_timedown);
        mPhoneTimer = new CountDownTimer(countDuration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 39500 ms shows 39 followed by the timer text.
                mPhoneVcodeView.setText(millisUntilFinished / 1000 + timerString);
            }

            @Override
            public void onFinish() {
                mPhoneVcodeView.setBackgroundResource(R.drawable.m_twpf_rectangle_2eade4);
                mPhoneVcodeView.setText(R.string.m_twpf_get_vcode_again);
                mPhoneVcodeView.setClickable(true);
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        // Detaches all four presenters and cancels the timer, so ticks stop touching the views
        // after the fragment ends.
        super.onDestroy();
        mPhoneAreaPresenter.detachView();
        mVerifyCodePresenter.detachView();
        mMePresenter.detachView();
        mMemberInfoPresenter.detachView();
        if (mPhoneTimer != null) {
            mPhoneTimer.cancel();
        }
    }

    @Override
    public void sendCodeSuccess(String msg) {
        // The send time is stored first, so initCountDownTime computes just under 60000 ms and
        // starts a full countdown.
        SPUtil.putLong(getContext(), "twpf.db", SEND_PHONE_CODE_TIME, System.currentTimeMillis());
        initCountDownTime();
    }

    @Override
    public void showBehavior(String url) {
        // Reached only after a code request, which already required a non-null mAreaCode; the
        // current field text is read, so the number may differ if it was edited since.
        final String phone = mAreaCode.getAreaCode() + "-" + mPhoneEditView.getText().toString().trim();
        BehaviorCaptchaDialog dialog = new BehaviorCaptchaDialog(getLifecycleActivity(), "EFUN_PHONE_MESSAGE", url, phone, "efun", new BehaviorDialogCallback() {
            @Override
            public void onSuccess(String captcha) {
                // Repeats the code request with the captcha token; onFailed does nothing, so the
                // user must tap again.
                mVerifyCodePresenter.unbindPhone(phone, "phone", captcha);
            }

            @Override
            public void onFailed() {

            }
        });
        dialog.show();
    }

    @Override
    public void onAnnouncement(String msg) {

    }

    @Override
    public void setPointSurplus(PointSurplus ps) {

    }

    @Override
    public void setUnbindAccount(CommonResult result) {
        toast(result.getMessage());
        // Only code "e1000" clears both fields and requests fresh member info; any other result
        // shows just the message.
        if("e1000".equals(result.getCode())){
            if(mPhoneVcodeEditView != null){
                mPhoneVcodeEditView.setText("");
            }
            if(mPhoneEditView != null){
                mPhoneEditView.setText("");
            }
            // 解绑成功后 刷新会员中心
            mMemberInfoPresenter.getMemberInfo("3.5.14", mPlatformEntity.getLoginType(), mPlatformEntity.getRoleId(), mPlatformEntity.getServerCode(), mPlatformEntity.getSign(), mPlatformEntity.getTimestamp(), mPlatformEntity.getUid());
        }
    }

    @Override
    public void setImageUpLoadResult(ImageUpLoad upLoad) {

    }

    @Override
    public void setGetBindPhoneGiftResult(String code, String message) {

    }

    @Override
    public void setBindAccount(CommonResult result) {

    }

    @Override
    public void setMemberInfo(MemberInfo memberInfo) {
        // Also pushed into PlatformManager, so screens that read the cached member info see the
        // refreshed data.
        mMemberInfo = memberInfo;
        PlatformManager.getInstance().setMemberInfo(mMemberInfo);
    }
}
