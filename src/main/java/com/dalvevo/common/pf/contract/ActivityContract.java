/*
 * Declares the view callback for the activity list, which gets null when the request fails.
 */
package com.dalvevo.common.pf.contract;

import com.dalvevo.common.base.BaseView;
import com.dalvevo.common.pf.bean.ActivityList;

public interface ActivityContract {
    interface View extends BaseView {
        void setActivityList(ActivityList result);
    }
}
