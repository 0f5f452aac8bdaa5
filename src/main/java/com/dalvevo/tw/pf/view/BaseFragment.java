package com.dalvevo.tw.pf.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalvevo.common.base.BaseView;

/**
 * Base of the platform pages: the host activity, toasts, a loading dialog, double-click guard and
 * the masking of bound phones and emails.
 */
public class BaseFragment extends Fragment implements BaseView {

    private ProgressDialog mProgressDialog;
    private long mLastClickTime;

    public final FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    public void toast(int resId) {
        // getString needs an attached fragment, so nothing is shown once the fragment is detached.
        if (getContext() == null) return;
        toast(getString(resId));
    }

    @Override
    public void toast(CharSequence message) {
        if (getContext() == null || TextUtils.isEmpty(message)) return;
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        if (getLifecycleActivity() == null) return;
        // One dialog is created and reused across calls. Since it cannot be cancelled, only
        // hideLoading closes it.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getLifecycleActivity());
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.show();
    }

    @Override
    public boolean hideLoading() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public Context context() {
        return getContext();
    }

    /**
     * True for a second click within one second of the last one.
     */
    public boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        // The time is stored only for clicks that are let through. With clicks at 0, 500 and 1000
        // ms, the second is blocked and the third passes.
        if (now - mLastClickTime < 1000) {
            return true;
        }
        mLastClickTime = now;
        return false;
    }

    /**
     * Masks a bound phone as the member info shows it: the first and last three digits stay,
     * e.g. "0912345678" becomes "091****678". The area code is kept apart in the member info.
     */
    public String encryptPhone(String areaCode, String phone) {
        // Numbers of six or fewer characters, and null or empty ones, are returned unmasked.
        if (TextUtils.isEmpty(phone) || phone.length() <= 6) {
            return phone;
        }
        StringBuilder sb = new StringBuilder(phone.substring(0, 3));
        // One star for each hidden character. A 10-digit number gets 4 stars, and an 8-digit one
        // gets 2.
        for (int i = 6; i < phone.length(); i++) {
            sb.append("*");
        }
        return sb.append(phone.substring(phone.length() - 3)).toString();
    }

    /**
     * Keeps the first four characters of the name (two when it has four or fewer), e.g.
     * "player@mail.com" becomes "play****@mail.com". Without "@" it gives "".
     */
    public String encryptEmail(String email) {
        if (TextUtils.isEmpty(email) || !email.contains("@")) {
            return "";
        }
        String name = email.substring(0, email.indexOf("@"));
        int keep = name.length() <= 4 ? Math.min(2, name.length()) : 4;
        return email.substring(0, keep) + "****" + email.substring(email.lastIndexOf("@"));
    }

    @Override
    public void onDestroy() {
        // Closes a loading dialog that is still showing, so it does not outlive the page.
        hideLoading();
        super.onDestroy();
    }
}
