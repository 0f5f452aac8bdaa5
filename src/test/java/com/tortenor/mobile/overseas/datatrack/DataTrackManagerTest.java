/*
 * Checks DataTrackManager's once-per-device sending rules. It counts how many events of a name
 * reached the ThinkingAnalytics instance's tracked-event list, both for trackOnce and for the
 * listed events that go through track().
 */
package com.tortenor.mobile.overseas.datatrack;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.tortenor.mobile.commonbase.utils.ContextUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

@RunWith(RobolectricTestRunner.class)
public class DataTrackManagerTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ContextUtils.Companion.get().initApplication(app);
    }

    /** Events of this name the analytics stand-in has received (it lives as long as the process). */
    private int sent(String eventName) throws Exception {
        // The app id comes from the manager's own track properties, so sharedInstance is asked for
        // with the same app id the manager reports.
        String appId = new JSONObject(DataTrackManager.Companion.get().getDataTrackProperties()).getString("#app_id");
        int count = 0;
        for (JSONObject event : ThinkingAnalyticsSDK.sharedInstance(TDConfig.getInstance(app, appId, "")).getTrackedEvents()) {
            if (eventName.equals(event.getString("#event_name"))) count++;
        }
        return count;
    }

    @Test
    public void trackOnceSendsOncePerDevice() throws Exception {
        DataTrackManager manager = DataTrackManager.Companion.get();
        // This is a baseline rather than zero, because an earlier test in the same process may
        // already have sent this once-per-device event.
        int initStart = sent("sdk_init_start");
        manager.trackOnce("sdk_init_start");
        manager.trackOnce("sdk_init_start");
        Map<String, Object> properties = new HashMap<>();
        properties.put("step", 1);
        // The third call carries properties and still does not send again, so the single send goes
        // by event name alone, whatever the properties.
        manager.trackOnce("sdk_init_start", properties);
        assertEquals(initStart + 1, sent("sdk_init_start"));

        // a property name starting with # is refused and does not use up the single send
        manager.trackOnce("core_guide_done", Collections.singletonMap("#time", 1));
        assertEquals(0, sent("core_guide_done"));
        manager.trackOnce("core_guide_done", properties);
        manager.trackOnce("core_guide_done", properties);
        // Exactly one after two valid calls shows two things: the refused #time call left the send
        // available, and the second valid call was held back.
        assertEquals(1, sent("core_guide_done"));

        // listed once-per-device events also go out once through track(); others every time
        int loginStart = sent("sdk_login_start");
        manager.track("sdk_login_start");
        manager.track("sdk_login_start");
        manager.track("core_role_click");
        manager.track("core_role_click");
        assertEquals(loginStart + 1, sent("sdk_login_start"));
        // core_role_click is compared to 2 with no baseline, so the test expects no earlier sends
        // of it in this process.
        assertEquals(2, sent("core_role_click"));
    }
}
