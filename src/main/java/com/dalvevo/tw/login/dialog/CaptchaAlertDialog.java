/*
 * Shows an image captcha and hands the typed text back to the caller. The presenter is attached in
 * the constructor and fetches a picture each time the dialog is shown or the image is tapped. It
 * answers through loadCaptcha, and every other view callback is left empty. dismiss detaches the
 * presenter, and both buttons dismiss before calling the callback, so the caller's resend runs
 * with the dialog already closed.
 */
package com.dalvevo.tw.login.dialog;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.common.login.contract.LoginContract;
import com.dalvevo.common.login.presenter.LoginPresenter;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.callback.CaptchaDialogCallback;

/**
 * Image captcha: shows the picture the server draws for the purpose, a tap on it asks for a new
 * one, and the typed text goes back to the caller, which resends its request with it.
 */
public class CaptchaAlertDialog extends BaseDialog implements LoginContract.View {
    private final String mPurpose;
    private final CaptchaDialogCallback mCallback;
    private final LoginPresenter mPresenter = new LoginPresenter();
    private final ImageView mImage;
    private final EditText mInput;

    public CaptchaAlertDialog(Activity activity, String purpose, CaptchaDialogCallback callback) {
        super(activity);
        mPurpose = purpose;
        mCallback = callback;
        setCanceledOnTouchOutside(false);
        // Transparent window background, so only the inflated layout's own shape is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestFeature must run before setContentView, because Android throws once content has
        // been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.e_twui4_dialog_captcha, null);
        setContentView(view);
        mImage = view.findViewById(R.id.iv_captcha);
        mInput = view.findViewById(R.id.et_captcha);
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap asks for a fresh picture for the same purpose, and loadCaptcha puts the
                // new image over the old one.
                mPresenter.getCaptcha(mPurpose);
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mCallback != null) {
                    mCallback.onCancel();
                }
            }
        });
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so input of only spaces counts as empty; the dialog then stays open and
                // shows a format hint.
                String captcha = mInput.getText().toString().trim();
                if (TextUtils.isEmpty(captcha)) {
                    toast(getResourceString("e_twui4_t_verify_format"));
                    return;
                }
                // Dismissing first also detaches the presenter, so the callback's new request
                // starts after this dialog stops listening.
                dismiss();
                if (mCallback != null) {
                    mCallback.onSuccess(captcha);
                }
            }
        });
        // Attached last, after mImage exists, because loadCaptcha writes into it.
        mPresenter.attachView(this);
    }

    @Override
    public void show() {
        super.show();
        // Each show fetches a new picture tied to mPurpose, such as
        // Constants.VerifyCodePurpose.PURPOSE_LOGIN.
        mPresenter.getCaptcha(mPurpose);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mPresenter.detachView();
    }

    @Override
    public void loadCaptcha(byte[] captchaImage) {
        // A null image leaves the current picture in place; bytes that BitmapFactory cannot decode
        // give null, which clears the image.
        if (captchaImage != null) {
            mImage.setImageBitmap(BitmapFactory.decodeByteArray(captchaImage, 0, captchaImage.length));
        }
    }

    /**
     * This dialog only requests captchas, so this and the other remaining LoginContract.View
     * callbacks do nothing.
     */
    @Override
    public void loginSucceed(LoginResultBean resultBean) {
    }

    @Override
    public void loginFailed(String message) {
    }

    @Override
    public void showCaptcha() {
    }

    @Override
    public void showBehavior(String url) {
    }

    @Override
    public void onAnnouncement(String message) {
    }

    @Override
    public void accountCancel(String code, String message, String undoCancelToken) {
    }

    @Override
    public void undoCancelSucceed(String message) {
    }

    @Override
    public void undoCancelFailed(String message) {
    }

    @Override
    public void onPasswordWrong(String message) {
    }

    @Override
    public void onAccountBlocked(String message) {
    }
}
