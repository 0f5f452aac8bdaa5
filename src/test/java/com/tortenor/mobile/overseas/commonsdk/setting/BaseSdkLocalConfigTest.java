package com.tortenor.mobile.overseas.commonsdk.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.tortenor.mobile.commonbase.utils.ContextUtils;
import com.tortenor.mobile.overseas.commonsdk.enum_.RuntimeEnv;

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
        metaData.putInt("tortenor_channelId", 200); // a numeric android:value
        metaData.putString("tortenor_sdkArea", "jp");
        metaData.putInt("tortenor_runtime_env", RuntimeEnv.Test.getType());
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        // the environment frame's HostManager saved when it switched to the standby host
        app.getSharedPreferences("BaseSdkLocalConfig", Context.MODE_PRIVATE).edit()
                .putInt("tortenor_gamesdk_runtime_env_type_now", RuntimeEnv.ProdBak.getType()).commit();
        ContextUtils.Companion.get().initApplication(app);

        BaseSdkLocalConfig config = BaseSdkLocalConfig.Companion.get();
        config.initLocalSetting(app);
        config.initDeviceInfo(app);

        assertEquals(1001, config.getGameId());
        assertEquals("200", config.getChannelId());
        assertEquals("jp", config.getSdkArea());
        assertEquals(RuntimeEnv.ProdBak, config.getRuntimeEnv());
        assertNotNull(config.getDeviceInfo().getDeviceId());
    }
}
