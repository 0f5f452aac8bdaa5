/*
 * Reports whether Firebase Messaging can be used and fetches the push token through it.
 * isAvailable probes FireManager on the first call that has a context and caches the answer in a
 * static field. getToken checks that answer first and only then asks FirebaseMessaging for the
 * token. The token result reaches the caller's callback asynchronously.
 */
package com.dalvevo.third;

import android.content.Context;

import com.dalvevo.third.firebase.FireManager;
import com.dalvevo.util.LogUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Static facade over Firebase Messaging, written like the other proxies: the availability probe
 * runs once and its result is kept.
 */
public class FirebaseProxy {

    private static final String TAG = FirebaseProxy.class.getSimpleName();
    private static final String SDK_INVALID_MSG = "Firebase SDK is not available";

    /**
     * Shared by both methods. It stays NULL until a call with a non-null context runs the probe,
     * then holds OPEN or CLOSE for the rest of the process, because nothing here resets it.
     */
    private static Status mFirebaseStatus = Status.NULL;

    public static boolean isAvailable(Context context) {
        LogUtil.i(TAG, "isAvailable: Called!");
        // A null context returns false without touching the cache, so a later call with a context
        // still runs the probe.
        if (context == null) {
            LogUtil.w(TAG, "isAvailable: context is null");
            return false;
        }
        if (Status.NULL.equals(mFirebaseStatus)) {
            try {
                LogUtil.d(TAG, "version: " + FireManager.getVersion() + ", sdk version: " + FireManager.getSdkVersion());
                mFirebaseStatus = FireManager.isAvailable(context) ? Status.OPEN : Status.CLOSE;
            } catch (NoClassDefFoundError error) {
                // NoClassDefFoundError is an Error, not an Exception, so it needs its own catch.
                // It fires when the Firebase classes are absent at run time.
                LogUtil.e(TAG, "isAvailable: NoClassDefFoundError " + error.getMessage());
            } catch (Exception e) {
                LogUtil.e(TAG, "isAvailable: Exception", e);
            } finally {
                // Any throw leaves the status NULL. Forcing CLOSE here means a failed probe counts
                // as unavailable and is not retried on later calls.
                if (Status.NULL.equals(mFirebaseStatus)) {
                    mFirebaseStatus = Status.CLOSE;
                }
            }
            LogUtil.d(TAG, "mFirebaseStatus: " + mFirebaseStatus);
        }
        return Status.OPEN.equals(mFirebaseStatus);
    }

    /**
     * Fetches the push (FCM registration) token.
     */
    public static void getToken(Context context, final FirebaseContract.TokenCallback callback) {
        LogUtil.i(TAG, "getToken: Called!");
        if (callback == null) {
            LogUtil.w(TAG, "getToken: callback is null");
            return;
        }
        // The callback is checked first, so a null one returns silently before any probe. An
        // unavailable SDK fails synchronously with SDK_INVALID_MSG.
        if (!isAvailable(context)) {
            LogUtil.w(TAG, "getToken: " + SDK_INVALID_MSG);
            callback.onFail(SDK_INVALID_MSG);
            return;
        }
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (task.isSuccessful()) {
                    callback.onSuccess(task.getResult());
                } else {
                    Exception e = task.getException();
                    // A failed task may carry no exception. In that case a fixed message is passed
                    // instead of null.
                    callback.onFail(e == null ? "get token failed" : e.getMessage());
                }
            }
        });
    }
}
