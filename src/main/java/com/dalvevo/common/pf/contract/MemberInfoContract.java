/*
 * Declares the view callback for member info, which gets null when the request fails.
 */
package com.dalvevo.common.pf.contract;

import com.dalvevo.common.base.BaseView;
import com.dalvevo.common.pf.bean.MemberInfo;

public interface MemberInfoContract {
    interface View extends BaseView {
        void setMemberInfo(MemberInfo memberInfo);
    }
}
