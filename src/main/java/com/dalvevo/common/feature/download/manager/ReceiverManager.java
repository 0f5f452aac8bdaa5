/*
 * Forwards network connect and disconnect events to one stored NetworkChangeCallback, choosing the
 * mechanism by API level. Android 7 and later use a default-network callback, Android 5–6 a
 * cellular/Wi‑Fi request callback, and older versions the CONNECTIVITY_ACTION broadcast. The
 * callback and whichever listener was registered live in static fields. Both inner listener
 * classes read the stored callback at event time, so unregister clears it first and later events
 * are dropped before the listener is removed.
 */
package com.dalvevo.common.feature.download.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import com.dalvevo.util.LogUtil;

public class ReceiverManager {

    private static final String TAG = ReceiverManager.class.getSimpleName();
    /**
     * Read by both NetworkReceiver and NetworkCallback on every event; null after unregister,
     * which makes those events no-ops.
     */
    private static NetworkChangeCallback callback;
    private static NetworkCallback networkCallback;
    private static NetworkReceiver networkReceiver;

    public static void register(Context context, NetworkChangeCallback networkChangeCallback) {
        LogUtil.i(TAG, "register is called!");
        // Null arguments leave all existing static state untouched.
        if (context == null || networkChangeCallback == null) {
            LogUtil.w(TAG, "context or callback is null!");
            return;
        }
        ReceiverManager.callback = networkChangeCallback;

        // Only one branch runs, so only one of networkCallback and networkReceiver becomes
        // non-null; unregister relies on that to know what to remove.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Without a ConnectivityManager nothing is registered, although the callback has
            // already been stored above.
            if (connectivityManager == null) return;
            networkCallback = new NetworkCallback();
            connectivityManager.registerDefaultNetworkCallback(networkCallback);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) return;

            // Limits callbacks to networks with cellular or Wi‑Fi transport, because the
            // default-network API is only used from Android 7.
            NetworkRequest request = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .build();

            networkCallback = new NetworkCallback();
            connectivityManager.registerNetworkCallback(request, networkCallback);
        } else {
            // Before Android 5 the connectivity broadcast is the only option. unregister takes
            // the context that registered it.
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            networkReceiver = new NetworkReceiver();
            context.registerReceiver(networkReceiver, intentFilter);
        }
    }

    public static void unregister(Context context) {
        LogUtil.i(TAG, "unregister is called!");
        // Cleared first so that events arriving while the listeners are removed reach no callback.
        callback = null;
        if (networkCallback != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
        if (networkReceiver != null) {
            context.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    public static class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast reports the current state, so connected or disconnected can be
            // delivered several times in a row.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // No active network, or an active one that is not connected, counts as
                // disconnected.
                if (networkInfo != null && networkInfo.isConnected()) {
                    // 有网络，网络就绪
                    LogUtil.i(TAG, "Network connected");
                    if (callback != null) {
                        callback.connected();
                    }
                } else {
                    // 没有网络，网络断开
                    LogUtil.i(TAG, "Network disconnected");
                    if (callback != null) {
                        callback.disconnected();
                    }
                }
            }
        }
    }

    /**
     * On the request path these fire for each matching network. If Wi‑Fi and cellular are both up,
     * connected may arrive twice, and losing one reports disconnected even while the other
     * remains.
     */
    private static class NetworkCallback extends ConnectivityManager.NetworkCallback {
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            LogUtil.i(TAG, "Network onAvailable");
            if (callback != null) {
                callback.connected();
            }
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            LogUtil.i(TAG, "Network onLost");
            if (callback != null) {
                callback.disconnected();
            }
        }
    }

    /**
     * Implementations receive connected and disconnected from whichever mechanism register chose.
     */
    public interface NetworkChangeCallback {
        void connected();
        void disconnected();
    }
}
