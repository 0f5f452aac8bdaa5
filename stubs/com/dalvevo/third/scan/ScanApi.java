// Stand-in for the QR-code scanner (camera) used by TwuiEntrance.openScan: the camera is a device,
// so the text "in front of it" is placed with holdCode (as a PC shows its code); scanning reads it.
package com.dalvevo.third.scan;

import android.app.Activity;

public class ScanApi {
    private static String sCodeInView;

    public interface ScanCallback {
        void onResult(String code);

        void onFail(String message);
    }

    public static void holdCode(String code) {
        sCodeInView = code;
    }

    public static void scan(Activity activity, ScanCallback callback) {
        String code = sCodeInView;
        sCodeInView = null;
        if (code == null) {
            callback.onFail("no QR code found");
        } else {
            callback.onResult(code);
        }
    }
}
