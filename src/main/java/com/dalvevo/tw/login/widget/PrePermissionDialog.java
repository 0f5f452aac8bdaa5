package com.dalvevo.tw.login.widget;

import android.content.Context;
import android.view.View;

import com.dalvevo.tw.login.helper.ResUtil;

/**
 * Explains the storage permission before the system asks for it. Its button cancels the dialog,
 * which is what makes the caller request the permission.
 */
public class PrePermissionDialog extends MessageDialog {

    public PrePermissionDialog(Context context) {
        super(context);
        setMessage(ResUtil.getString(context, "e_twui4_pd_content"));
        singleButton(ResUtil.getString(context, "e_twui4_pd_goon"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel rather than dismiss, because the caller's cancel handling is what goes on
                // to request the permission.
                cancel();
            }
        });
    }
}
