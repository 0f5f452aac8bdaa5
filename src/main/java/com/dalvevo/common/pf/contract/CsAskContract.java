/*
 * Declares what CsAskPresenter tells the question form's view: image upload outcomes, the created
 * question's result, a failure message and the player's server roles.
 */
package com.dalvevo.common.pf.contract;

import com.dalvevo.common.base.BaseView;
import com.dalvevo.common.pf.bean.CommonResult;
import com.dalvevo.common.pf.bean.GameServerRole;
import com.dalvevo.common.pf.bean.ImageUpLoad;

public interface CsAskContract {
    interface View extends BaseView {
        void setImageUpLoadResult(ImageUpLoad imageUpLoad);

        void csCreateResult(CommonResult result);

        void createFailed(String err);

        void setGameServerRole(GameServerRole result);
    }
}
