/*
 * Checks that HostManager moves from the account host to a standby host after three failed
 * requests, and that the switch is saved for the next start. Each request goes through OkhttpUtil,
 * and its callback reports the host reached and the outcome through a queue.
 */
package com.tortenor.mobile.overseas.frame.http.host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.tortenor.mobile.http.OkhttpUtil;
import com.tortenor.mobile.http.callback.SilentCallback;
import com.tortenor.mobile.overseas.commonsdk.bean.ApiResult;
import com.tortenor.mobile.overseas.commonsdk.enum_.RuntimeEnv;
import com.tortenor.mobile.overseas.commonsdk.setting.BaseSdkLocalConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import backend.SdkBackend;
import okhttp3.Call;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class HostManagerTest {

    /** Sends /sdk/init to the account host in use; gives the host it went to and whether it answered. */
    private static String initSdk() throws InterruptedException {
        // A blocking queue hands the result from the callback to the test thread waiting on it.
        final BlockingQueue<String> seen = new LinkedBlockingQueue<>();
        OkhttpUtil.getInstance().sendOkHttpPostRequest(HostManager.Companion.get().getAccountUrl("/sdk/init"), "{}",
                new SilentCallback() {
                    @Override
                    public void onError(Call call, Response response, ApiResult<Object> apiResult) {
                        seen.add(call.request().url().host() + " failed");
                    }

                    @Override
                    public void onSuccess(Call call, Response response) {
                        seen.add(call.request().url().host() + " answered");
                    }

                    // Only the callbacks that carry the Call record a result, since the host is
                    // read from the call's request URL.
                    @Override
                    public void onSuccess(ApiResult<Object> apiResult) {
                    }

                    @Override
                    public void onError(ApiResult<Object> apiResult) {
                    }
                });
        // Waits up to ten seconds and gives null if no callback reported, which then fails the
        // comparisons below.
        return seen.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void threeFailuresOfTheAccountHostSwitchToTheStandbyHost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This manifest flag enables switching to the standby host.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putBoolean("tortenor_standby_host", true);
        // the SDK backend is not started yet, so the account host fails
        for (int i = 0; i < 3; i++) {
            assertEquals("127.0.0.1 failed", initSdk());
        }
        SdkBackend.start();
        try {
            // The fourth request goes to localhost, the standby host, which reaches the server now
            // started.
            assertEquals("localhost answered", initSdk());
        } finally {
            // Stops in finally so the port is freed and the state cleared even if the assertion
            // fails.
            SdkBackend.stop();
        }
        // the next start reads the environment switched to
        BaseSdkLocalConfig.Companion.get().initLocalSetting(app);
        // Re-reading the local settings gives ProdBak, which shows the switch was stored and not
        // only held in memory.
        assertEquals(RuntimeEnv.ProdBak, BaseSdkLocalConfig.Companion.get().getRuntimeEnv());
    }
}
