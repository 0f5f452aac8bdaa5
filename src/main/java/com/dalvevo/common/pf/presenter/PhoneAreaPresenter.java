/*
 * Fetches the phone area codes for a region and passes the platform's answer to the view.
 */
package com.dalvevo.common.pf.presenter;

import com.dalvevo.common.base.BasePresenter;
import com.dalvevo.common.http.EsdkHttp;
import com.dalvevo.common.manage.DomainHelper;
import com.dalvevo.common.pf.bean.PhoneArea;
import com.dalvevo.common.pf.contract.PhoneAreaContract;

import java.util.HashMap;
import java.util.Map;

public class PhoneAreaPresenter extends BasePresenter<PhoneAreaContract.View> {

    /**
     * The view gets null without an answer and then falls back to its built-in areas.
     */
    public void getAreaCode(String region) {
        Map<String, String> params = new HashMap<>();
        params.put("region", region);
        post(DomainHelper.PLATFORM, "platform/getAreaCode", params, PhoneArea.class,
                new EsdkHttp.Callback<PhoneArea>() {
                    @Override
                    public void onSuccess(PhoneArea result) {
                        // The answer goes on as it comes, whatever its code.
                        mView.setAreaCode(result);
                    }

                    @Override
                    public void onFailed(String message) {
                        // No toast is shown, so a failure is silent apart from the null.
                        mView.setAreaCode(null);
                    }
                });
    }
}
