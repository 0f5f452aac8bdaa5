/*
 * Activation page for closed tests: the player types a code and the presenter sends it.
 * activationSucceed then stores the device's activated flag and pops this page off the back stack.
 * The presenter is attached when the views are built and detached in onDestroy.
 */
package com.dalvevo.tw.login.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvevo.common.login.contract.ActivationContract;
import com.dalvevo.common.login.presenter.ActivationPresenter;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.ActivationHelper;

/**
 * Closed test: the device enters its activation code once, then the home page shows.
 */
public class ActivationFragment extends BaseFragment implements ActivationContract.View {
    public static final String FLAG = "Flag_Activation";

    private final ActivationPresenter mPresenter = new ActivationPresenter();
    private EditText mCode;

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_activation;
    }

    @Override
    protected void initViews() {
        mPresenter.attachView(this);
        ((TextView) mLayout.findViewById(R.id.title)).setText(getString("e_twui4_activation_title"));
        mLayout.findViewById(R.id.back).setVisibility(View.GONE);
        mCode = mLayout.findViewById(R.id.et_activation_code);
    }

    @Override
    protected void initListener() {
        mLayout.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = mCode.getText().toString().trim();
                // Blank or spaces-only input shows a hint and sends nothing.
                if (TextUtils.isEmpty(code)) {
                    toast(getString("e_twui4_t_activation_empty"));
                    return;
                }
                hideKeyboard(getLifecycleActivity());
                mPresenter.activate(code);
            }
        });
    }

    @Override
    public void activationSucceed(String message) {
        // Stored before leaving, so ActivationHelper.isNeedActivation returns false on later
        // launches.
        ActivationHelper.setActivated(getContext());
        toast(message);
        // Returns to the page under this one in the back stack.
        getFragmentManager().popBackStack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    public String getFlag() {
        // BaseFragment.replaceFragment uses this as the fragment tag and back-stack name.
        return FLAG;
    }
}
