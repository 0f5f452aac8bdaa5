/*
 * Base for the login pages: onCreateView inflates the layout, stores it in mLayout, then calls
 * initViews and initListener in that order, so both can look up views. It also supplies the
 * BaseView methods toast, showLoading, hideLoading and context. It adds string lookup by name and
 * a helper that replaces pages inside R.id.frame_layout, keyed by getFlag.
 */
package com.dalvevo.tw.login.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.dalvevo.common.base.BaseView;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.ResUtil;

/**
 * Page of LoginActivity: inflates {@link #getLayoutId()}, then runs initViews and initListener.
 * Pages replace each other in R.id.frame_layout, tagged and stacked by {@link #getFlag()}.
 */
public abstract class BaseFragment extends Fragment implements BaseView {

    /**
     * Root view of the page, set in onCreateView before initViews runs.
     */
    protected View mLayout;
    /**
     * Created on the first showLoading and reused afterwards.
     */
    private ProgressDialog mProgressDialog;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initListener();

    public abstract String getFlag();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mLayout = inflater.inflate(getLayoutId(), container, false);
        initViews();
        initListener();
        return mLayout;
    }

    public Activity getLifecycleActivity() {
        return getActivity();
    }

    /**
     * String resource by name (localised texts).
     */
    public String getString(String resName) {
        // Returns "" when no string of that name exists.
        return ResUtil.getString(getContext(), resName);
    }

    public void replaceFragment(BaseFragment fragment) {
        FragmentActivity activity = getActivity();
        // Does nothing when no fragment is given or this page is detached from its activity.
        if (fragment == null || activity == null) {
            return;
        }
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout, fragment, fragment.getFlag());
        // The flag names the back-stack entry, so popBackStack returns to the page shown before.
        transaction.addToBackStack(fragment.getFlag());
        // Unlike commit, this does not throw when the activity state is already saved; the change
        // can then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    public void hideKeyboard(Activity activity) {
        // Nothing to hide when no view has focus.
        if (activity == null || activity.getCurrentFocus() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void toast(CharSequence message) {
        Context context = getContext();
        // Skipped when the fragment is detached (no context) or the message is null or empty.
        if (context == null || message == null || message.length() == 0) {
            return;
        }
        int padding = (int) context.getResources().getDimension(R.dimen.e_twui4_toast_padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.BLACK);
        // About 60% opaque black (150 of 255).
        background.setAlpha(150);
        // The padding doubles as the corner radius.
        background.setCornerRadius(padding);
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setMaxWidth((int) context.getResources().getDimension(R.dimen.e_twui4_toast_width));
        textView.setTextColor(Color.WHITE);
        textView.setBackground(background);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(message);
        Toast toast = new Toast(context);
        toast.setView(textView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Shows the toast, then calls back once it has been on screen (Toast.LENGTH_SHORT, 2 s).
     */
    public void toast(String message, final ToastCallback callback) {
        toast(message);
        // Posted to the main looper, so the callback runs on the UI thread; the 2000 ms delay is
        // fixed, not read from the toast.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // callback may be null; then only the toast shows.
                if (callback != null) {
                    callback.callback();
                }
            }
        }, 2000);
    }

    @Override
    public void showLoading() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Built once with its text and outside-touch setting; later calls only show it again.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage(context.getString(R.string.e_twui4_progress_msg));
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.show();
    }

    @Override
    public boolean hideLoading() {
        // True only when a showing dialog was dismissed, so callers can tell whether loading was
        // visible.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public Context context() {
        // Null once the fragment is detached.
        return getContext();
    }

    public interface ToastCallback {
        void callback();
    }
}
