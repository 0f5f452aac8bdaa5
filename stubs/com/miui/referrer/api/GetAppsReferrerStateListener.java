// Stand-in for Xiaomi GetApps' install-referrer API (com.miui.referrer.api), which AppsFlyer
// (af-android-sdk) calls when present; the library is not served here.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {

    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
