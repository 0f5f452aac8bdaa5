package com.dalvevo.tw.login.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvevo.common.base.BaseView;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.LogUtils;
import com.dalvevo.tw.login.helper.ResUtil;

/**
 * Base dialog that supplies the BaseView helpers: a styled toast, a single reusable loading
 * spinner, resource string lookup by name, and masking of phone numbers and email addresses for
 * display.
 */
public class BaseDialog extends Dialog implements BaseView {

	/**
	 * Context passed to the constructor; context() returns it and string lookups go through it.
	 */
	private Context mContext;
	protected ProgressDialog mProgressDialog;

	public BaseDialog(Context context) {
		super(context);
		this.mContext = context;
	}

	/**
	 * showToast
	 * 
	 * @param message
	 */
	@Override
	public void toast(CharSequence message) {
		// The toast padding dimension also serves as the corner radius of the background.
		int padding = (int) getContext().getResources().getDimension(R.dimen.e_twui4_toast_padding);
		int maxWidth = (int) getContext().getResources().getDimension(R.dimen.e_twui4_toast_width);
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(Color.BLACK);
		// An alpha of 150 out of 255 makes the black background partly transparent.
		gradientDrawable.setAlpha(150);
		gradientDrawable.setCornerRadius(padding);
		TextView textView = new TextView(getContext());
		textView.setGravity(Gravity.CENTER);
		textView.setMaxWidth(maxWidth);
		textView.setTextColor(Color.WHITE);
		// View.setBackground only exists from API 16, so older devices use the older setter.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			textView.setBackgroundDrawable(gradientDrawable);
		else
			textView.setBackground(gradientDrawable);
		textView.setPadding(padding, padding, padding, padding);
		textView.setText(message);
		Toast toast = new Toast(getContext());
		toast.setView(textView);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * convert dp to px
	 * 
	 * @param dpValue
	 * @return current_px
	 */
	public int dip2px(float dpValue) {
		final float scale = this.getContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel for positive values; for
		// example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
		return (int) (dpValue * scale + 0.5f);
	}
	
	/**
	 * showing a loading progress dialog
	 */
	@Override
	public void showLoading() {
		// Creates the ProgressDialog once and reuses it on later calls; tapping outside it does
		// not close it.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(getContext());
			mProgressDialog.setMessage(mContext.getString(R.string.e_twui4_progress_msg));
			mProgressDialog.setCanceledOnTouchOutside(false);
		}
		mProgressDialog.show();
	}

	/**
	 * cancel the loading progress dialog
	 * @return
	 */
	@Override
	public boolean hideLoading() {
		// Returns true only when a spinner was actually showing and has now been cancelled.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.cancel();
			return true;
		} else {
			LogUtils.w("Loading dialog is not loading!");
			return false;
		}
	}

	/**
	 * get the context from the dialog
	 * @return context
	 */
	@Override
	public Context context() {
		return mContext;
	}

	/**
	 * get the resource string from resource
	 * @param resString
	 * @return
	 */
	protected String getResourceString(String resString) {
		return ResUtil.getString(mContext, resString);
	}
	
	/**
	 * Keeps the first and last three characters and stars the middle, e.g. "0912345678" becomes
	 * "091****678"; six characters or fewer are kept whole. It expects at least three characters;
	 * a null input throws.
	 */
	public String encryptPhone(String phone) {
		StringBuilder sb = new StringBuilder();
		sb.append(phone.substring(0, 3));
		for (int i = 0, len = phone.length() - 6; i < len; i++) {
			sb.append("*");
		}
		sb.append(phone.substring(Math.max(3, phone.length() - 3)));
		return sb.toString();
	}

	public String encryptEmail(String email) {
		if (!TextUtils.isEmpty(email) && email.contains("@")) {
			String localPart = email.substring(0, email.indexOf("@"));
			StringBuilder sb = new StringBuilder();
			if(localPart.length() <= 4) {
				sb.append(localPart.substring(0, Math.min(2, localPart.length())));
				sb.append("****");
				sb.append(email.substring(email.lastIndexOf("@")));
			}
			else {
				sb.append(email.substring(0, 4));
				sb.append("****");
				sb.append(email.substring(email.lastIndexOf("@")));
			}
			return sb.toString();
		}
		return "";
	}
}
