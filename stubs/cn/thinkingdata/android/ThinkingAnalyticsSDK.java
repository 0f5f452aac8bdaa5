// Stand-in for the ThinkingData analytics SDK (cn.thinkingdata.android): keeps super properties,
// preset properties, user properties and tracked events in memory; it sends nothing.
package cn.thinkingdata.android;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;

import cn.thinkingdata.android.utils.TDDataUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ThinkingAnalyticsSDK {
    private static final String TAG = "ThinkingAnalytics";
    private static final Map<String, ThinkingAnalyticsSDK> instances = new HashMap<>();
    private static boolean trackLog;

    public enum AutoTrackEventType {
        APP_START, APP_END, APP_CLICK, APP_VIEW_SCREEN, APP_INSTALL
    }

    private final TDConfig config;
    private final TDPresetProperties presetProperties;
    private final String distinctId = UUID.randomUUID().toString();
    private final List<JSONObject> events = new ArrayList<>();
    private final List<AutoTrackEventType> autoTrackEvents = new ArrayList<>();
    private final List<Class<?>> ignoredActivities = new ArrayList<>();
    private JSONObject superProperties = new JSONObject();
    private JSONObject userProperties = new JSONObject();
    private String accountId;

    private ThinkingAnalyticsSDK(TDConfig config) {
        this.config = config;
        Context context = config.context;
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.presetProperties = new TDPresetProperties("Android", Build.VERSION.RELEASE,
                androidId != null ? androidId : distinctId, Build.MODEL, Build.MANUFACTURER,
                metrics.widthPixels, metrics.heightPixels);
    }

    /** One instance per app id. */
    public static synchronized ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        ThinkingAnalyticsSDK instance = instances.get(config.appId);
        if (instance == null) {
            instance = new ThinkingAnalyticsSDK(config);
            instances.put(config.appId, instance);
        }
        return instance;
    }

    public static void enableTrackLog(boolean enable) {
        trackLog = enable;
    }

    public synchronized void setSuperProperties(JSONObject properties) {
        superProperties = TDDataUtils.mergeSuperJSONObject(superProperties, properties);
    }

    public synchronized void unsetSuperProperty(String key) {
        superProperties.remove(key);
    }

    public synchronized JSONObject getSuperProperties() {
        return TDDataUtils.mergeSuperJSONObject(superProperties, null);
    }

    public TDPresetProperties getPresetProperties() {
        return presetProperties;
    }

    public String getDeviceId() {
        return presetProperties.deviceId;
    }

    public String getDistinctId() {
        return distinctId;
    }

    /**
     * The body is empty in this stub, while the SDK itself starts tracking fragment page views as
     * view-screen events when this is called.
     */
    public void trackFragmentAppViewScreen() {
    }

    /**
     * This stub only stores the types, so no start, end, click or view event is ever recorded from
     * them, unlike the SDK, which then tracks these itself.
     */
    public synchronized void enableAutoTrack(List<AutoTrackEventType> eventTypes) {
        autoTrackEvents.addAll(eventTypes);
    }

    public synchronized void ignoreAutoTrackActivities(List<Class<?>> activities) {
        ignoredActivities.addAll(activities);
    }

    public synchronized void login(String loginId) {
        accountId = loginId;
    }

    public synchronized void logout() {
        accountId = null;
    }

    /**
     * This stub merges the properties in memory and records no event, while the SDK queues a
     * user_set event to send to its server.
     */
    public synchronized void user_set(JSONObject properties) {
        userProperties = TDDataUtils.mergeSuperJSONObject(userProperties, properties);
    }

    public void trackAppInstall() {
        track("ta_app_install");
    }

    public void track(String eventName) {
        track(eventName, null);
    }

    /** Records the event with the super and preset properties it would carry. */
    public synchronized void track(String eventName, JSONObject properties) {
        JSONObject event = TDDataUtils.mergeSuperJSONObject(
                TDDataUtils.mergeSuperJSONObject(presetProperties.toEventPresetProperties(), superProperties), properties);
        try {
            event.put("#event_name", eventName);
            event.put("#distinct_id", distinctId);
            if (accountId != null) event.put("#account_id", accountId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        events.add(event);
        if (trackLog) Log.d(TAG, config.appId + "@" + config.serverUrl + " " + event);
    }

    /** The events tracked so far, oldest first (a copy). */
    public synchronized List<JSONObject> getTrackedEvents() {
        return new ArrayList<>(events);
    }
}
