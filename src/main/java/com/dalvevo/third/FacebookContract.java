/*
 * Declares how a Facebook login reports back: a FacebookUser on success or a message on failure.
 */
package com.dalvevo.third;

import com.dalvevo.third.bean.FacebookUser;

public interface FacebookContract {

    interface LoginCallback {
        void onSuccess(FacebookUser user);

        void onFail(String msg);
    }
}
