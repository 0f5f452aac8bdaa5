package com.dalvevo.third;

/**
 * Callbacks of {@link FirebaseProxy}.
 */
public interface FirebaseContract {

    interface TokenCallback {
        void onSuccess(String token);

        void onFail(String msg);
    }
}
