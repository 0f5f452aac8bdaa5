/*
 * Declares how PersonMePresenter hands answers to its view: remaining points, bind and unbind
 * results, image uploads, and the bind-phone gift as a bare code and message.
 */
package com.dalvevo.common.pf.contract;

import com.dalvevo.common.base.BaseView;
import com.dalvevo.common.pf.bean.CommonResult;
import com.dalvevo.common.pf.bean.ImageUpLoad;
import com.dalvevo.common.pf.bean.PointSurplus;

public interface PersonMeContract {
    interface View extends BaseView {
        void setPointSurplus(PointSurplus pointSurplus);

        void setUnbindAccount(CommonResult result);

        void setImageUpLoadResult(ImageUpLoad imageUpLoad);

        void setGetBindPhoneGiftResult(String code, String msg);

        void setBindAccount(CommonResult result);
    }
}
