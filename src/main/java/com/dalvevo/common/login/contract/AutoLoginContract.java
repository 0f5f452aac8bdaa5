/*
 * View side of auto login: the login result on success, a message on failure, or an announcement
 * message instead.
 */
package com.dalvevo.common.login.contract;

import com.dalvevo.common.base.BaseView;
import com.dalvevo.common.login.bean.LoginResultBean;

public interface AutoLoginContract {

    interface View extends BaseView {
        void loginSucceed(LoginResultBean resultBean);

        void loginFail(String message);

        void onAnnouncement(String message);
    }
}
