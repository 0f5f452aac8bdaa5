/*
 * Callback through which GoogleProxy.login reports a GoogleUser or a failure message.
 */
package com.dalvevo.third;

import com.dalvevo.third.bean.GoogleUser;

public interface GoogleContract {

    interface LoginCallback {
        void onSuccess(GoogleUser user);

        void onFail(String msg);
    }
}
