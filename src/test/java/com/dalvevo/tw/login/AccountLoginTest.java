package com.dalvevo.tw.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalvevo.stub.ChannelStore;
import com.dalvevo.tw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest extends LoginTestSupport {

    @Test
    public void accountLoginReportsTheSessionToTheListener() {
        ChannelStore.Account account = store().register("player01", "secret1");
        openLogin();
        tapHomeButton("efun");
        assertTrue(showing("Flag_Login"));

        loginWithPassword("player01", "secret1");
        await(() -> result != null);

        assertEquals("efun", result.getLoginType());
        assertEquals(account, store().bySession(result.getSessionToken()));
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordAndBlockedAccountStayOnTheLoginPage() {
        ChannelStore.Account account = store().register("player01", "secret1");
        openLogin();
        tapHomeButton("efun");

        loginWithPassword("player01", "wrong11");
        await(() -> "密碼錯誤".equals(lastToast()));

        data().blocked.add(account.userId);
        loginWithPassword("player01", "secret1");
        await(() -> "帳號已被封鎖".equals(lastToast()));
        assertNull(result);
        assertTrue(showing("Flag_Login"));
    }

    @Test
    public void backOnTheHomePageCancels() {
        openLogin();
        login.onBackPressed();
        assertTrue(cancelled);
        assertTrue(login.isFinishing());
    }
}
