/*
 * View side of three account checks: the VIP alert and new-device login checks get the whole
 * response, user info gets only its data part.
 */
package com.dalvevo.common.login.contract;

import com.dalvevo.common.base.BaseView;
import com.dalvevo.common.login.bean.BaseUserInfoResponse;
import com.dalvevo.common.login.bean.NewDeviceLoginResponse;
import com.dalvevo.common.login.bean.VipAlertResponse;

public interface CheckUserInfoContract {

    interface View extends BaseView {
        void checkVipAlert(VipAlertResponse response);

        void checkNewDeviceLogin(NewDeviceLoginResponse response);

        void getUserInfo(BaseUserInfoResponse.BaseUserInfoBean data);
    }
}
