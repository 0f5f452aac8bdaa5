/*
 * View side that receives the URL of a user icon to display.
 */
package com.dalvevo.common.login.contract;

import com.dalvevo.common.base.BaseView;

public interface UserExpandContract {

    interface View extends BaseView {
        void setUserIcon(String url);
    }
}
