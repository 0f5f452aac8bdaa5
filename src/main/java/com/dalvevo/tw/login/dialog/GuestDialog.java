package com.dalvevo.tw.login.dialog;

import android.app.Activity;
import android.view.View;

import com.dalvevo.tw.login.helper.AccountHelper;
import com.dalvevo.tw.login.helper.ResUtil;
import com.dalvevo.tw.login.widget.MessageDialog;

/**
 * Shown after a guest account got an account name and password: tells them to the player and
 * saves them as the last account of the login page.
 */
public class GuestDialog {
    private final MessageDialog mDialog;

    public GuestDialog(Activity activity, String account, String pwd, String uid) {
        // Saved with remember on before anything shows, so the login page offers this account even
        // if the dialog is never confirmed.
        AccountHelper.saveAccountInfo(activity, account, pwd, true);
        mDialog = new MessageDialog(activity);
        // The format arguments are account, password and uid, in that order.
        mDialog.setMessage(String.format(ResUtil.getString(activity, "e_twui4_guest_bound"), account, pwd, uid));
        mDialog.singleButton(ResUtil.getString(activity, "e_twui4_confirm"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    public void show() {
        mDialog.show();
    }
}
