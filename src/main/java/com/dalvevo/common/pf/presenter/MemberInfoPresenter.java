/*
 * Requests the member's info for one role on one server, signed with sign and timestamp, and
 * delivers it to the view.
 */
package com.dalvevo.common.pf.presenter;

import com.dalvevo.common.base.BasePresenter;
import com.dalvevo.common.http.EsdkHttp;
import com.dalvevo.common.manage.DomainHelper;
import com.dalvevo.common.pf.bean.MemberInfo;
import com.dalvevo.common.pf.contract.MemberInfoContract;

import java.util.HashMap;
import java.util.Map;

public class MemberInfoPresenter extends BasePresenter<MemberInfoContract.View> {

    /**
     * The view gets null when the member info cannot be had.
     */
    public void getMemberInfo(String version, String loginType, String roleId, String serverCode,
                              String sign, String timestamp, String uid) {
        Map<String, String> params = new HashMap<>();
        params.put("version", version);
        params.put("loginType", loginType);
        params.put("roleId", roleId);
        params.put("serverCode", serverCode);
        params.put("sign", sign);
        params.put("timestamp", timestamp);
        params.put("uid", uid);
        post(DomainHelper.PLATFORM, "platform/getMemberInfo", params, MemberInfo.class,
                new EsdkHttp.Callback<MemberInfo>() {
                    @Override
                    public void onSuccess(MemberInfo result) {
                        // A code other than "1000" is shown as a toast.
                        if (!"1000".equals(result.getCode())) {
                            mView.toast(result.getMessage());
                        }
                        // The result still reaches the view after that toast, so setMemberInfo
                        // gets non-null answers with any code and must check the code itself.
                        mView.setMemberInfo(result);
                    }

                    @Override
                    public void onFailed(String message) {
                        // On a failed request the player sees the message before the view gets
                        // null.
                        mView.toast(message);
                        mView.setMemberInfo(null);
                    }
                });
    }
}
