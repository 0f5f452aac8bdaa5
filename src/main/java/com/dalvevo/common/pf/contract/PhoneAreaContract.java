/*
 * Declares the view callback for phone area codes; null means no answer came back.
 */
package com.dalvevo.common.pf.contract;

import com.dalvevo.common.base.BaseView;
import com.dalvevo.common.pf.bean.PhoneArea;

public interface PhoneAreaContract {
    interface View extends BaseView {
        void setAreaCode(PhoneArea phoneArea);
    }
}
