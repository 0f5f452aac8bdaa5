/*
 * Callback through which HmsProxy.login reports an HmsUser or a failure message.
 */
package com.dalvevo.third;

import com.dalvevo.third.bean.HmsUser;

public interface HmsContract {

    interface LoginCallback {
        void onSuccess(HmsUser user);

        void onFailure(String msg);
    }
}
