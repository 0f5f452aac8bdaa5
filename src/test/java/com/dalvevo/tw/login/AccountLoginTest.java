/*
 * Robolectric tests of the account-password path. Each test registers an account in the backend
 * store, opens the login activity through the entrance, ticks the protocol box and taps the "efun"
 * home button, then types credentials on the "Flag_Login" page. Outcomes reach the test through
 * the listener fields of LoginTestSupport. Requests are answered asynchronously, so tests await
 * those fields instead of reading them right after the click.
 */
package com.dalvevo.tw.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dalvevo.stub.ChannelStore;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.AccountHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowListPopupWindow;

@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest extends LoginTestSupport {

    @Test
    public void accountLoginReportsTheSessionToTheListener() {
        ChannelStore.Account account = store().register("player01", "secret1");
        openLogin();
        tapHomeButton("efun");
        assertTrue(showing("Flag_Login"));

        loginWithPassword("player01", "secret1");
        // The session arrives only after the backend answers, so await keeps idling the main
        // looper until the listener has set result.
        await(() -> result != null);

        assertEquals("efun", result.getLoginType());
        // The account is looked up by the returned token, which shows the token is one the backend
        // issued for this registration.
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

        // The account is blocked only after the first attempt, so the same page is reused. The
        // second login, with the correct password, must still fail and leave result null.
        data().blocked.add(account.userId);
        loginWithPassword("player01", "secret1");
        await(() -> "帳號已被封鎖".equals(lastToast()));
        assertNull(result);
        assertTrue(showing("Flag_Login"));
    }

    @Test
    public void savedPasswordPickedFromTheListCannotBeShown() {
        AccountHelper.saveAccountInfo(host, "player01", "secret1", true);
        AccountHelper.saveAccountInfo(host, "player02", "", false);
        openLogin();
        tapHomeButton("efun");
        View page = pageView("Flag_Login");
        CheckBox eye = page.findViewById(R.id.eye);
        // The eye box is ticked before the pick, so the assertions below check that choosing a
        // saved entry overrides the revealed state.
        eye.setChecked(true);

        click(page, R.id.iv_login_account_select);
        // Index 1 is expected to be the player01 entry, since its saved password is what the field
        // must hold afterwards.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(1);
        EditText password = page.findViewById(R.id.password);
        assertEquals("secret1", password.getText().toString());
        assertEquals(View.GONE, eye.getVisibility());
        // The password variation is tested by mask because the input type also carries the text
        // class bits.
        assertTrue((password.getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0);
    }

    @Test
    public void backOnTheHomePageCancels() {
        openLogin();
        // Back on the home page goes to the listener's cancel callback and finishes the activity,
        // rather than returning to an earlier page.
        login.onBackPressed();
        assertTrue(cancelled);
        assertTrue(login.isFinishing());
    }
}
