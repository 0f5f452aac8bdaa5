package com.dalvevo.common.apm;

import android.content.Context;
import android.widget.Toast;

import com.dalvevo.util.LogUtil;
import com.dalvevo.util.NetworkUtil;

/**
 * Network check of the account manager (double tap on the version label). Switched on by the
 * host's bool e_config_open_net_check.
 */
public class ApmApi {
    private static final String TAG = "ApmApi";
    private static boolean sChecking;

    public static boolean isOpenNetCheck(Context context) {
        int id = context.getResources().getIdentifier("e_config_open_net_check", "bool", context.getPackageName());
        return id != 0 && context.getResources().getBoolean(id);
    }

    /**
     * Starts or stops the check; unless silent, the result (whether the network is reachable) is
     * toasted.
     */
    public static void openNetCheck(Context context, boolean open, boolean silent) {
        sChecking = open;
        boolean available = NetworkUtil.isNetworkAvailable(context);
        LogUtil.i(TAG, "openNetCheck: " + open + " network available: " + available);
        if (open && !silent) {
            Toast.makeText(context, available ? "network: OK" : "network: unavailable", Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean isChecking() {
        return sChecking;
    }
}
