package com.dalvevo.tw.login.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalvevo.common.login.contract.ThirdBindContract;
import com.dalvevo.common.login.presenter.ThirdBindPresenter;
import com.dalvevo.third.FacebookContract;
import com.dalvevo.third.FacebookProxy;
import com.dalvevo.third.GoogleContract;
import com.dalvevo.third.GoogleProxy;
import com.dalvevo.third.HmsContract;
import com.dalvevo.third.HmsProxy;
import com.dalvevo.third.bean.FacebookUser;
import com.dalvevo.third.bean.GoogleUser;
import com.dalvevo.third.bean.HmsUser;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.DataHelper;
import com.dalvevo.util.DeviceUtil;

/**
 * Bind a Google, Facebook or HUAWEI account to the logged-in account, or (arg loginType "mac")
 * to this device's guest account, so it can later log in with that account.
 */
public class ThirdFragment extends BaseFragment implements ThirdBindContract.View {
    public static final String FLAG = "Flag_Third";
    public static final String BUNDLE_KEY_LOGIN_TYPE = "loginType";

    private final ThirdBindPresenter mPresenter = new ThirdBindPresenter();

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_third;
    }

    @Override
    protected void initViews() {
        mPresenter.attachView(this);
        ((TextView) mLayout.findViewById(R.id.title)).setText(getString("e_twui4_third_bind"));
    }

    private boolean isGuest() {
        return getArguments() != null && "mac".equals(getArguments().getString(BUNDLE_KEY_LOGIN_TYPE));
    }

    private void bind(String platform, String thirdId) {
        if (isGuest()) {
            mPresenter.bindThird("", DeviceUtil.getUUID(getContext()), platform, thirdId);
        } else {
            String token = DataHelper.getAccessToken(getContext());
            if (TextUtils.isEmpty(token)) {
                toast(getString("e_twui4_t_not_login"));
                return;
            }
            mPresenter.bindThird(token, "", platform, thirdId);
        }
    }

    @Override
    protected void initListener() {
        mLayout.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        mLayout.findViewById(R.id.third_google).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleProxy.login(getContext(), new GoogleContract.LoginCallback() {
                    @Override
                    public void onSuccess(GoogleUser user) {
                        bind("google", user.getId());
                    }

                    @Override
                    public void onFail(String msg) {
                        toast(msg);
                    }
                });
            }
        });
        mLayout.findViewById(R.id.third_fb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FacebookProxy.login(getContext(), new FacebookContract.LoginCallback() {
                    @Override
                    public void onSuccess(FacebookUser user) {
                        bind("fb", user.getId());
                    }

                    @Override
                    public void onFail(String msg) {
                        toast(msg);
                    }
                });
            }
        });
        mLayout.findViewById(R.id.third_hms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HmsProxy.login(getLifecycleActivity(), new HmsContract.LoginCallback() {
                    @Override
                    public void onSuccess(HmsUser user) {
                        bind("hms", user.getUnionId());
                    }

                    @Override
                    public void onFailure(String msg) {
                        toast(msg);
                    }
                });
            }
        });
    }

    @Override
    public void thirdBindSucceed(String platform, String message) {
        toast(message);
        getFragmentManager().popBackStack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    public String getFlag() {
        return FLAG;
    }
}
