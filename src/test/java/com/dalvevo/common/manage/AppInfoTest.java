package com.dalvevo.common.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dalvevo.common.manage.bean.AccountManagement;
import com.dalvevo.common.manage.bean.Login;
import com.dalvevo.common.manage.bean.Service;
import com.dalvevo.stub.ChannelBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {
    private Activity activity;

    @Before
    public void setUp() {
        ChannelBackend.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        ChannelBackend.stop();
    }

    @Test
    public void keepsTheFetchedGroupsAndAGroupNotFetchedReadsNull() throws Exception {
        AppInfo.perGetConfig(activity, "service,accountManagement");
        for (int i = 0; i < 250 && AppInfo.getConfig(activity, "service", Service.class) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("cs@channel.example", AppInfo.getConfig(activity, "service", Service.class).getEmail());
        AccountManagement management = AppInfo.getConfig(activity, "accountManagement", AccountManagement.class);
        assertEquals(4, management.getDeleteAccountType().size());
        assertNull(AppInfo.getConfig(activity, "login", Login.class));
    }
}
