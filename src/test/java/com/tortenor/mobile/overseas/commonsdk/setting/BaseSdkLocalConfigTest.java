/*
 * Puts manifest metadata on the application and checks what BaseSdkLocalConfig reads from it.
 * HostManager's runtime-environment switch is applied between two initLocalSetting calls. The
 * second read therefore picks up the saved switch, and the Test environment becomes TestBak.
 */
package com.tortenor.mobile.overseas.commonsdk.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.tortenor.mobile.commonbase.utils.ContextUtils;
import com.tortenor.mobile.overseas.commonsdk.enum_.RuntimeEnv;
import com.tortenor.mobile.overseas.frame.http.host.HostManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseSdkLocalConfigTest {

    @Test
    public void settingsComeFromManifestAndTheSavedHostSwitch() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putInt("tortenor_gameId", 1001);
        // The value is stored as an int, but getChannelId returns it as the string "200".
        metaData.putInt("tortenor_channelId", 200); // a numeric android:value
        metaData.putString("tortenor_sdkArea", "jp");
        metaData.putInt("tortenor_runtime_env", RuntimeEnv.Test.getType());
        metaData.putBoolean("tortenor_standby_host", true);
        // The metadata must be in place before ContextUtils and the config read it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        ContextUtils.Companion.get().initApplication(app);

        BaseSdkLocalConfig config = BaseSdkLocalConfig.Companion.get();
        config.initLocalSetting(app);
        // frame's HostManager switches to the standby host; the next start reads what it saved
        HostManager.Companion.get().initUrls(app);
        HostManager.Companion.get().changeRuntimeEnv();
        // The second read is the one that sees the switch changeRuntimeEnv saved. Without it the
        // environment would still read as Test.
        config.initLocalSetting(app);
        config.initDeviceInfo(app);

        assertEquals(1001, config.getGameId());
        assertEquals("200", config.getChannelId());
        assertEquals("jp", config.getSdkArea());
        assertEquals(RuntimeEnv.TestBak, config.getRuntimeEnv());
        assertNotNull(config.getDeviceInfo().getDeviceId());
    }
}
