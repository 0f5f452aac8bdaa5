/*
 * Calls the static Unity-facing tool and data-track entry points inside a running game and checks
 * what they change: the tracked analytics events, the log output, the window flags, the brightness
 * settings, the network and storage reads, and the permission screens. Each test creates its own
 * GameRunning, with a boolean the constructor takes, and the After method stops it. Two tests
 * change process-wide static state (GameSdkTool's brightness scale and Build.VERSION.SDK_INT) and
 * put it back in a finally block, so that later tests in the same process see the usual values.
 */
package com.tortenor.mobile.gamesdk.unity;

import static com.tortenor.mobile.gamesdk.unity.GameRunning.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.WindowManager;

import com.tortenor.mobile.commonbase.unity.GameSdkTool;
import com.tortenor.mobile.overseas.frame.R;
import com.tortenor.mobile.overseas.frame.activity.RequestPermissionActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

@RunWith(RobolectricTestRunner.class)
public class UnityToolAndTrackTest {
    private GameRunning game;

    @After
    public void stopGame() {
        game.stop();
    }

    /**
     * Counts every event tracked so far in this test whose #event_name equals the given name. It
     * uses the analytics instance obtained with the same arguments as the test body, so both read
     * the same tracked list.
     */
    private int sent(String eventName) throws Exception {
        int count = 0;
        for (JSONObject event : ThinkingAnalyticsSDK.sharedInstance(TDConfig.getInstance(game.app, "example-analytics-app", "")).getTrackedEvents()) {
            if (eventName.equals(event.getString("#event_name"))) count++;
        }
        return count;
    }

    @Test
    public void dataTrackCallsReachTheAnalytics() throws Exception {
        game = new GameRunning(true);
        // The role id set here becomes the #account_id of later events, which the assertion on the
        // last event checks.
        UnityStaticDataTrack.roleLogin("role-7");
        // The properties go in as a JSON string nested inside the JSON argument, hence the double
        // escaping. The number 3 comes back as the double 3.0.
        UnityStaticDataTrack.track("{\"eventName\":\"lv_up\",\"propertiesStringJson\":\"{\\\"level\\\":3}\"}");
        java.util.List<JSONObject> events = ThinkingAnalyticsSDK.sharedInstance(TDConfig.getInstance(game.app, "example-analytics-app", "")).getTrackedEvents();
        JSONObject last = events.get(events.size() - 1);
        assertEquals("lv_up", last.getString("#event_name"));
        assertEquals("role-7", last.getString("#account_id"));
        assertEquals(3.0, last.getDouble("level"), 0);

        // trackOnce twice sends once
        UnityStaticDataTrack.trackOnce("{\"eventName\":\"guide_end\",\"propertiesStringJson\":\"{}\"}");
        UnityStaticDataTrack.trackOnce("{\"eventName\":\"guide_end\",\"propertiesStringJson\":\"{}\"}");
        // Only one guide_end event is counted after two calls, so trackOnce drops the repeat.
        assertEquals(1, sent("guide_end"));

        // a listed hot-update progress event goes out once per device through track too
        UnityStaticDataTrack.track("{\"eventName\":\"hotupdate_21_40\",\"propertiesStringJson\":\"{}\"}");
        UnityStaticDataTrack.track("{\"eventName\":\"hotupdate_21_40\",\"propertiesStringJson\":\"{}\"}");
        assertEquals(1, sent("hotupdate_21_40"));

        // The calls from here to trackMediaPayEvent only need to finish without an exception. The
        // exceptions are getDataTrackProperties, which must contain package_name, and
        // getDebugFlag, which must be true.
        UnityStaticDataTrack.profileSet("{\"vip\":2}");
        assertTrue(new JSONObject(UnityStaticDataTrack.getDataTrackProperties()).has("package_name"));
        assertTrue(UnityStaticDataTrack.getDebugFlag());
        UnityStaticDataTrack.trackMediaEvent("{\"eventName\":\"tutorial_complete\"}");
        UnityStaticDataTrack.trackMediaPayEvent("{\"eventName\":\"purchase\",\"revenue\":0.99}");

        // the channel event goes through the channel SDK to its attribution tracker
        UnityStaticDataTrack.trackChannelEvent("{\"eventName\":\"level_10\"}");
        boolean tracked = false;
        // Passes if any log line under this tag is exactly this message.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppsflyerProxy")) {
            tracked |= item.msg.equals("trackEvent eventToken : level_10");
        }
        assertTrue(tracked);
    }

    @Test
    public void toolCallsReadAndSetTheDevice() throws Exception {
        game = new GameRunning(true);
        UnityStaticTool.turnOffScreenLighting();
        // Polls, rather than asserting at once, until the window's keep-screen-on flag is cleared.
        await(() -> (game.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0);
        UnityStaticTool.turnOnScreenLighting();
        await(() -> (game.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // the system brightness applies until the game sets its own
        Settings.System.putInt(game.app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        // With the default maximum the system value comes back unchanged: 100 reads as 100.
        assertEquals(100, UnityStaticTool.getScreenBrightness());
        UnityStaticTool.setScreenBrightness("255");
        // Once the game sets its own brightness, the read returns that value (255) and not the
        // system setting.
        await(() -> UnityStaticTool.getScreenBrightness() == 255);

        JSONObject area = new JSONObject(UnityStaticTool.getSafeArea());
        assertEquals(game.app.getResources().getDisplayMetrics().widthPixels, area.getInt("width"));

        ConnectivityManager connectivity = game.app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        // Gives the active network a Wi-Fi transport. The tool reports that as type 2.
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        assertEquals(2, UnityStaticTool.getCurrentNetworkType());

        // These values come from the application's manifest metadata, read as a string, an int and
        // a boolean.
        assertEquals("examplegame", UnityStaticTool.getStringMetaData("tortenor_gameCode"));
        assertEquals(1001, UnityStaticTool.getIntMetaData("tortenor_gameId"));
        assertTrue(UnityStaticTool.getBoolMetaData("tortenor_share"));

        // Registers 1000 blocks in total, 400 free and 300 available. The available size is
        // therefore total × 300 / 1000; for example, with 4096-byte blocks the total is 4,096,000
        // and the available size is 1,228,800. The multiplication comes before the integer
        // division so nothing is truncated early.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 300);
        assertEquals(300L * UnityStaticTool.getTotalInternalSize() / 1000, UnityStaticTool.getAvailableInternalSize());
        assertTrue(UnityStaticTool.checkPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    /** The screen on a device whose system brightness runs 0..1000. */
    public static class DimScreenActivity extends Activity {
        private Resources resources;

        @Override
        public Resources getResources() {
            if (resources == null) {
                Resources base = super.getResources();
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public int getInteger(int id) {
                        // Matches by entry name, not by id. Only this one integer returns 1000;
                        // every other id falls through to the real value.
                        return "config_screenBrightnessSettingMaximum".equals(getResourceEntryName(id)) ? 1000 : super.getInteger(id);
                    }
                };
            }
            return resources;
        }
    }

    @Test
    public void systemBrightnessIsScaledFromTheDevicesMaximum() throws Exception {
        game = new GameRunning(true);
        // the scale is kept per process; this is another device, and the next test's is the usual one
        Field proportion = GameSdkTool.class.getDeclaredField("screenBrightnessProportion");
        proportion.setAccessible(true);
        proportion.setFloat(null, 0f);
        try {
            Robolectric.buildActivity(DimScreenActivity.class).setup();
            Settings.System.putInt(game.app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 1000);
            // A system value of 1000 on a maximum of 1000 scales to 255.
            assertEquals(255, UnityStaticTool.getScreenBrightness());
        } finally {
            proportion.setFloat(null, 0f);
        }
    }

    @Test
    public void storageCheckBelowAndroid13ReadsTheStoragePermission() throws Exception {
        game = new GameRunning(false);
        // Both storage permissions are granted, which is the condition the pre-Android-13 path
        // checks.
        shadowOf(game.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Lowers SDK_INT to API 32, below Android 13. The finally block sets it back to API 35,
        // the level the rest of the tests run on.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.S_V2);
        try {
            assertTrue(UnityStaticTool.checkPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
    }

    @Test
    public void requestReadAndWritePermissionAsksThenSendsToTheSettings() throws Exception {
        game = new GameRunning(false);
        UnityStaticTool.requestReadAndWritePermission();
        // The request opens RequestPermissionActivity from the game activity, and its intent is
        // reused for both attempts below.
        Intent intent = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(RequestPermissionActivity.class.getName(), intent.getComponent().getClassName());

        // refused at the system prompt
        RequestPermissionActivity first = Robolectric.buildActivity(RequestPermissionActivity.class, intent).setup().get();
        first.findViewById(R.id.frame_requestpermissionactivity_sure_btn_id).performClick();
        // On this API level the request asks for READ_MEDIA_IMAGES, not the storage permission.
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, shadowOf(first).getLastRequestedPermission().requestedPermissions[0]);
        // The prompt is answered by hand, with the recorded request code and a denial, because the
        // system prompt itself is not shown in this environment.
        first.onRequestPermissionsResult(shadowOf(first).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new int[]{PackageManager.PERMISSION_DENIED});
        await(() -> game.app.getString(R.string.frames_authorization_fail).equals(GameRunning.toast()));
        assertTrue(first.isFinishing());

        // the next time it sends the player to the app's settings, and closes once granted there
        org.robolectric.android.controller.ActivityController<RequestPermissionActivity> again =
                Robolectric.buildActivity(RequestPermissionActivity.class, intent).setup();
        again.get().findViewById(R.id.frame_requestpermissionactivity_sure_btn_id).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(again.get()).getNextStartedActivity().getAction());
        assertFalse(again.get().isFinishing());
        shadowOf(game.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Pausing and resuming makes the screen check the permission again; now that it is
        // granted, the screen finishes.
        again.pause().resume();
        assertTrue(again.get().isFinishing());
    }
}
