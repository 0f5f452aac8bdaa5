/*
 * View side of the bind check, which receives only the data part of CheckBindResponse.
 */
package com.dalvevo.common.login.contract;

import com.dalvevo.common.base.BaseView;
import com.dalvevo.common.login.bean.CheckBindResponse;

public interface CheckBindContract {

    interface View extends BaseView {
        void setBindMessage(CheckBindResponse.CheckBindBean data);
    }
}
