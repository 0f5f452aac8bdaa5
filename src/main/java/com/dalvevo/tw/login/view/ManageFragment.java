/*
 * Builds the account management menu. Each row swaps in another screen through replaceFragment,
 * and the back button pops this one. The delete-account row is made visible only when the app's
 * version code appears in the configured accountManagement list. Row labels are replaced with
 * localized strings unless the locale is Traditional Chinese. When the network check is enabled, a
 * double tap on the version label opens it.
 */
package com.dalvevo.tw.login.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvevo.common.apm.ApmApi;
import com.dalvevo.common.apm.netcheck.utils.OnDoubleClickListener;
import com.dalvevo.common.manage.AppInfo;
import com.dalvevo.common.manage.bean.AccountManagement;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.ResUtil;
import com.dalvevo.tw.login.helper.TrackUtil;
import com.dalvevo.util.PackageUtil;

public class ManageFragment extends BaseFragment {
    public static final String FLAG = "Flag_Management";

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_manage;
    }

    @Override
    protected void initViews() {
        TrackUtil.logEvent(getContext(), "s33000", null);
        RelativeLayout titleLayout = mLayout.findViewById(R.id.management_title);
        titleLayout.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        ((TextView) titleLayout.findViewById(R.id.title)).setText(getString("e_twui4_account_manage"));
        mLayout.findViewById(R.id.management_third).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(new ThirdFragment());
            }
        });
        mLayout.findViewById(R.id.retrieve_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(new ConfirmAccountFragment());
            }
        });
        mLayout.findViewById(R.id.change_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(new ChangeFragment());
            }
        });
        mLayout.findViewById(R.id.management_phone_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(new BindFragment());
            }
        });

        // The click listener is attached whether or not the row ends up visible.
        mLayout.findViewById(R.id.management_delete_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(new DeleteAccountFragment());
            }
        });

        // Visibility is only ever raised to VISIBLE here; otherwise the layout's own setting for
        // the row stays in effect.
        if(isDisplayDeleteAccountItem()) {
            mLayout.findViewById(R.id.management_delete_account).setVisibility(View.VISIBLE);
        }

        TextView textView = mLayout.findViewById(R.id.tv_manage_version);
        textView.setText("ver: 6.2.4");

        localization();
    }

    /**
     * Only the four menu rows are relabeled; the title is already set from a string in initViews,
     * and the delete row keeps its layout text.
     */
    private void localization() {
        // 中文默认展示繁体，当前为繁体时使用默认文案，无需替换
        if (!ResUtil.isTraditionalChinese(getContext())) {
            ((TextView) mLayout.findViewById(R.id.management_third)).setText(getString("e_twui4_third_bind"));
            ((TextView) mLayout.findViewById(R.id.retrieve_password)).setText(getString("e_twui4_forget_password"));
            ((TextView) mLayout.findViewById(R.id.change_password)).setText(getString("e_twui4_change_password"));
            ((TextView) mLayout.findViewById(R.id.management_phone_email)).setText(getString("e_twui4_phone_email_bind"));
        }
    }

    /**
     * The configured deleteAccountVersion is a comma-separated list of version codes, compared
     * exactly as strings. For example, "62,63" shows the item for version code "63" but not for
     * "630". A null value shows nothing.
     */
    private boolean isDisplayDeleteAccountItem() {
        AccountManagement accountManagement = AppInfo.getConfig(getContext(), "accountManagement", AccountManagement.class);
        if(accountManagement != null && accountManagement.getDeleteAccountVersion() != null) {
            String deleteAccountVersion = accountManagement.getDeleteAccountVersion();
            // Entries are not trimmed, so a config of "62, 63" does not match version code "63",
            // because the second entry is " 63".
            String versionCode = PackageUtil.getVersionCode(getContext());
            String[] split = deleteAccountVersion.split(",");
            for(String version: split) {
                if(version.equals(versionCode)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void initListener() {
        // The check runs once when listeners are set up, so enabling the network check later has
        // no effect until this screen is built again.
        if (ApmApi.isOpenNetCheck(getContext())) {
            mLayout.findViewById(R.id.tv_manage_version)
                    .setOnTouchListener(new OnDoubleClickListener(new OnDoubleClickListener.Callback() {
                        @Override
                        public void onDoubleClick() {
                            ApmApi.openNetCheck(getContext(), true, false);
                        }
                    }));
        }
    }

    @Override
    public String getFlag() {
        return FLAG;
    }
}
