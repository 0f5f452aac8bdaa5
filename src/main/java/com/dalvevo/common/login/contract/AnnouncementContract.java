/*
 * View side of the announcement request: the parsed AnnouncementBean on success, a callback
 * without arguments on failure.
 */
package com.dalvevo.common.login.contract;

import com.dalvevo.common.base.BaseView;
import com.dalvevo.common.login.bean.AnnouncementBean;

public interface AnnouncementContract {

    interface View extends BaseView {
        void onAnnouncementSuccess(AnnouncementBean bean);

        void onAnnouncementFail();
    }
}
