/*
 * Robolectric tests of a login session against the stub channel store. firstLogin registers an
 * account, logs in by password from the home page, waits for the login result and hands it to
 * TwEntrance.loginAuth. The tests then reopen login to check the auto-login page, a double tap,
 * the maintenance announcement after the screen closes, the fallback to home, logout and the PC QR
 * confirmation. The field account and the inherited result carry state from firstLogin into each
 * test, and result is set to null before each step whose own answer an await must see.
 */
package com.dalvevo.tw.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dalvevo.common.login.bean.LoginAuthBean;
import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.stub.ChannelStore;
import com.dalvevo.third.scan.ScanApi;
import com.dalvevo.tw.R;
import com.dalvevo.tw.TwEntrance;
import com.dalvevo.tw.login.helper.DataHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * Auto login, loginAuth, logout and the PC QR login of a session.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTest extends LoginTestSupport {
    private ChannelStore.Account account;

    /**
     * Ends with account set and result holding the password login's answer, which every test below
     * relies on; the empty third argument of LoginAuthBean is passed as it stands.
     */
    private void firstLogin() {
        account = store().register("player01", "secret1");
        openLogin();
        tapHomeButton("efun");
        loginWithPassword("player01", "secret1");
        await(() -> result != null);
        TwEntrance.loginAuth(host, new LoginAuthBean(result.getUserId(), result.getTimestamp(), "", result.getSign(),
                result.getSessionToken(), result.getEvent()));
    }

    @Test
    public void nextLoginIsAutomaticWithTheLastAccount() {
        firstLogin();
        // The first token is kept and result cleared, so the await below ends only on the auto
        // login's own answer and not on the one firstLogin left.
        String first = result.getSessionToken();
        result = null;
        openLogin();
        assertTrue(showing("Flag_Auto"));

        click(pageView("Flag_Auto"), R.id.auto_instantly);
        await(() -> result != null);
        // The new token must map back to the same account in the store and must differ from the
        // first, so a reused session fails the test.
        assertEquals(account, store().bySession(result.getSessionToken()));
        assertFalse(first.equals(result.getSessionToken()));
    }

    @Test
    public void instantLoginTappedTwiceLogsInOnce() {
        firstLogin();
        result = null;
        openLogin();
        // The session count is taken before the taps, so two taps on the instant button must add
        // exactly one session, not two.
        int sessions = store().sessions.size();
        View instantly = pageView("Flag_Auto").findViewById(R.id.auto_instantly);
        tap(instantly);
        tap(instantly);
        await(() -> result != null);
        // Without this pause a second login answered after the first result would land after the
        // count and go unseen.
        settle();
        assertEquals(sessions + 1, store().sessions.size());
    }

    @Test
    public void announcementOfAClosedLoginScreenPollsNoMore() {
        firstLogin();
        result = null;
        // 3_600_000 ms puts the end of maintenance one hour ahead, so the auto login meets the
        // maintenance dialog whose text the await looks for.
        data().maintenanceUntil = System.currentTimeMillis() + 3_600_000L;
        openLogin();
        click(pageView("Flag_Auto"), R.id.auto_instantly);
        await(() -> ShadowDialog.getLatestDialog() != null
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "伺服器維護中") != null);
        // After the screen closes, maintenance is lifted and the main looper is run 61 s ahead; an
        // announcement that still polled would now see the server open and log in, setting result.
        login.finish();
        data().maintenanceUntil = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        settle();
        assertNull(result);
    }

    /** A finger's tap, which a disabled button ignores. */
    private void tap(View view) {
        // Down and up share one time and the point (1, 1) inside the view; unlike performClick,
        // these touch events pass through the view's enabled check.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    /** Lets answers still under way arrive (1 s). */
    private void settle() {
        // 50 passes of 20 ms give about 1 s, idling after each so answers posted to the main
        // thread from other threads are run.
        for (int i = 0; i < 50; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idle();
        }
    }

    @Test
    public void failedAutoLoginFallsBackToTheHomePage() {
        firstLogin();
        // A changed password plus no stored sessions make the saved auto-login details fail at the
        // backend.
        account.password = "changed1";
        store().sessions.clear();
        result = null;
        openLogin();
        click(pageView("Flag_Auto"), R.id.auto_instantly);
        await(() -> showing("Flag_Home"));
        assertEquals(null, result);
    }

    @Test
    public void logoutTellsTheListenerAndTheNextLoginShowsHome() {
        firstLogin();
        // A one-slot array lets the anonymous listener record the call from inside its method.
        boolean[] told = new boolean[1];
        TwEntrance.logout(host, new com.dalvevo.common.login.contract.LogoutListener() {
            @Override
            public void onLogoutSucceed() {
                told[0] = true;
            }

            @Override
            public void onLogoutFailed(String message) {
            }
        });
        // Checked straight after logout with no wait, so the listener must be told before logout
        // returns.
        assertTrue(told[0]);
        // Logout leaves an empty access token, and the login screen then opens on the home page
        // instead of the auto page.
        assertEquals("", DataHelper.getAccessToken(host));
        openLogin();
        assertTrue(showing("Flag_Home"));
    }

    @Test
    public void openScanConfirmsThePcLoginForTheSession() throws Exception {
        firstLogin();
        // The PC side's code is given to ScanApi.holdCode before openScan is called.
        Map<String, Object> code = post("login/pcQrCode");
        ScanApi.holdCode((String) code.get("qrCode"));
        result = null;
        TwEntrance.openScan(host, listener);
        await(() -> result != null);

        assertEquals(account.userId, result.getUserId());
        // The store's qrCodes map ties the code to the confirming user's id.
        assertEquals(account.userId, data().qrCodes.get(code.get("qrCode")));
    }

    /** The PC side asks the backend for its QR code. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> post(String path) throws Exception {
        // A bodyless POST to the stub backend on port 18081; Gson reads the reply into a HashMap,
        // of which only the qrCode string is used.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:18081/" + path).openConnection();
        c.setRequestMethod("POST");
        try (java.io.InputStream in = c.getInputStream()) {
            return new com.google.gson.Gson().fromJson(new String(in.readAllBytes(), "UTF-8"), HashMap.class);
        }
    }
}
