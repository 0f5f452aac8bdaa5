/*
 * Exercises AppsflyerProxy under Robolectric. Before each test it resets both its own and
 * FirebaseProxy's cached status to Status.NULL, so availability is probed afresh. Outcomes are
 * read from ShadowLog: logged() scans every captured message for a substring and retries every 50
 * ms until waitMs runs out, so a waitMs of 0 scans exactly once. The tests cover init followed by
 * event tracking, a revenue event under its own name, and a host without settings fixing the
 * status as unavailable.
 */
package com.dalvevo.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AppsflyerProxyTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Writes Status.NULL into a static status field by reflection; VendorProxyTest reuses it for
     * the vendor proxies.
     */
    static void resetStatus(Class<?> proxy, String field) throws Exception {
        Field f = proxy.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, Status.NULL);
    }

    static boolean logged(String text, long waitMs) throws InterruptedException {
        long end = System.currentTimeMillis() + waitMs;
        do {
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                if (item.msg != null && item.msg.contains(text)) {
                    return true;
                }
            }
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        return false;
    }

    @Before
    public void setUp() throws Exception {
        resetStatus(AppsflyerProxy.class, "mAppsflyerStatus");
        resetStatus(FirebaseProxy.class, "mFirebaseStatus");
    }

    @Test
    public void initFromSettingsThenEventsReachTheSdk() throws Exception {
        AppsflyerProxy.init(context);
        // After init the SDK counts as available and hands out a non-empty id.
        assertTrue(AppsflyerProxy.isAvailable(context));
        assertFalse(AppsflyerProxy.getAppsflyerId(context).isEmpty());
        // Runs the work posted to the main looper, so the push-token attempt has already logged
        // its failure when the log is checked without waiting.
        ShadowLooper.idleMainLooper();
        // the push token comes from FirebaseProxy; the Firebase stand-in has none
        assertTrue(logged("get push token fail: no Play services", 0));

        Bundle data = new Bundle();
        data.putString("level", "3");
        AppsflyerProxy.trackEvent(context, "level_up", data);
        AppsflyerProxy.trackRevenueEvent(context, "purchase", "1.99", "USD");
        // "one dollar" cannot be parsed as a number. The NumberFormatException message is logged,
        // while the earlier events still reach the SDK.
        AppsflyerProxy.trackRevenueEvent(context, "refund", "one dollar", "USD");
        // the SDK answers each logged event through AppsflyerApi's request listener
        assertTrue(logged("Event level_up ", 10000));
        assertTrue(logged("Event purchase ", 10000));
        assertTrue(logged("For input string: \"one dollar\"", 0));
    }

    @Test
    public void aRevenueEventReachesTheSdkUnderItsOwnName() throws Exception {
        // the SDK's debug log names each event it tracks
        AppsFlyerLib.getInstance().setDebugLog(true);
        AppsflyerProxy.trackRevenueEvent(context, "first_deposit", "1.99", "USD");
        assertTrue(logged("sendTrackingWithEvent: first_deposit", 10000));
        // Debug logging is switched off again because AppsFlyerLib.getInstance returns one shared
        // instance.
        AppsFlyerLib.getInstance().setDebugLog(false);
    }

    @Test
    public void missingSettingsCloseTheSdkForGood() throws Exception {
        Context otherHost = new ContextWrapper(context) {
            @Override
            public String getPackageName() {
                return "com.example.nosettings";
            }
        };
        assertFalse(AppsflyerProxy.isAvailable(otherHost));
        assertEquals("", AppsflyerProxy.getAppsflyerId(otherHost));
        // once probed, the status is kept: the app's own settings are not read again
        assertFalse(AppsflyerProxy.isAvailable(context));
        AppsflyerProxy.trackEvent(context, "level_up");
        // With the status fixed as unavailable, trackEvent only logs that the SDK is not
        // available.
        assertTrue(logged("trackEvent: Appsflyer SDK is not available", 0));
    }
}
