/*
 * Asks the user for a verification code sent to a phone number or email address, and shows that
 * target masked. Button taps go to a caller-supplied listener. After the constructor,
 * setOnClickListener must be called: it wires the buttons, and it also reads the last send time
 * from preferences so the send button stays disabled for 60 seconds after the previous send, with
 * a live countdown. dismiss stops that countdown.
 */
package com.dalvevo.tw.login.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.SpUtil;

/**
 * CaptchaDialog 验证码弹窗
 */
public class CaptchaDialog extends BaseDialog {

	private static final Long MIN_INTERVAL = 60 * 1000L;
	public static final String VERIFICATION_CODE_TIME = "Verification_Code_Time";
	private View mView;
	private CountDownTimer mTimer;

	public CaptchaDialog(Activity activity, String number, String type) {
		super(activity);
		initView(activity, number, type);
	}

	private void initView(Activity activity, String number, String type) {

		this.setCanceledOnTouchOutside(false);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The no-title feature is requested before setContentView, because Android rejects it
		// after content is set.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		mView = LayoutInflater.from(this.getContext()).inflate(R.layout.e_twui4_dialog_verify, null);
		this.setContentView(mView);
		// A type other than "email" or "phone" leaves both labels as the layout defines them.
		if ("email".equals(type)) {
			((TextView) mView.findViewById(R.id.tv_number)).setText(encryptEmail(number));
			((TextView) mView.findViewById(R.id.tv_message)).setText(getResourceString("e_twui4_d_email_verify_tips"));
		} else if ("phone".equals(type)) {
			((TextView) mView.findViewById(R.id.tv_number)).setText(encryptPhone(number));
			((TextView) mView.findViewById(R.id.tv_message)).setText(getResourceString("e_twui4_d_phone_verify_tips"));
		}
	}

	/**
	 * record is a send time in epoch milliseconds. For example, a send 20 s ago gives elapsed =
	 * 20000, so the button stays unclickable while a 40000 ms timer ticks each second, showing 39,
	 * 38 and so on. On finish it re-enables the button and restores the label.
	 */
	public void setClickedTime(Long record){
		Long elapsed = System.currentTimeMillis()-record;
		if(elapsed>MIN_INTERVAL){
			mView.findViewById(R.id.btn_send).setClickable(true);
		}else{
			mView.findViewById(R.id.btn_send).setClickable(false);
			// The countdown updates the button text directly; dismiss cancels it.
			mTimer = new CountDownTimer(MIN_INTERVAL-elapsed,1000){
				@Override
				public void onTick(long millisUntilFinished) {
					((TextView) mView.findViewById(R.id.btn_send)).setText("重新獲取("+millisUntilFinished/1000+")s");
				}
				@Override
				public void onFinish() {
					mView.findViewById(R.id.btn_send).setClickable(true);
					((TextView) mView.findViewById(R.id.btn_send)).setText(getResourceString("e_twui4_d_send_verify"));
				}
			}.start();
		}
	}

	public void setOnClickListener(final OnClickListener clickListener) {
		this.mView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickListener.onCancel();
				CaptchaDialog.this.dismiss();
			}
		});
		mView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimming means whitespace-only input counts as empty, which shows a toast and
				// does not call the listener.
				String captcha = ((EditText) mView.findViewById(R.id.et_verify_code)).getText().toString().trim();
				if (TextUtils.isEmpty(captcha)) {
					CaptchaDialog.this.toast(getResourceString("e_twui4_t_verify_format"));
				} else {
					clickListener.onConfirm(captcha);

				}
			}
		});
		mView.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickListener.onSend();
			}
		});
		// This must run after the send listener is registered, because View.setOnClickListener
		// makes the view clickable again and would undo the disable.
		Long clickedTime = SpUtil.getLong(this.getContext(), VERIFICATION_CODE_TIME);
		setClickedTime(clickedTime);
	}

	@Override
	public void dismiss() {
		// Cancelling the timer stops onTick and onFinish from updating the button after the dialog
		// is gone.
		super.dismiss();
		if (mTimer != null) {
			mTimer.cancel();
		}
	}

	public interface OnClickListener {

		void onCancel();
		void onConfirm(String inputCode);
		void onSend();
	}
}
