/*
 * Tests registration, guest login and third-party logins. Registration goes through the register
 * link on the efun login page, with the register page's own agreement box ticked. Guest login is
 * the "mac" home button and runs with WRITE_EXTERNAL_STORAGE granted; the backend identifies the
 * guest by the device UUID. Third-party logins loop over four types, logging out and clearing
 * result between them.
 */
package com.dalvevo.tw.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.CheckBox;

import com.dalvevo.stub.ChannelStore;
import com.dalvevo.tw.R;
import com.dalvevo.tw.TwEntrance;
import com.dalvevo.tw.login.helper.HomeOnClickListener;
import com.dalvevo.tw.login.widget.MessageDialog;
import org.robolectric.shadows.ShadowDialog;
import com.dalvevo.util.DeviceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterAndThirdLoginTest extends LoginTestSupport {

    private View openRegister() {
        openLogin();
        tapHomeButton("efun");
        click(pageView("Flag_Login"), R.id.login_register);
        View page = pageView("Flag_Register");
        ((CheckBox) page.findViewById(R.id.register_check_box)).setChecked(true);
        return page;
    }

    private void fillRegister(View page, String account, String password) {
        type(page.findViewById(R.id.register_account), R.id.account, account);
        type(page.findViewById(R.id.register_password), R.id.password, password);
        // click idles the looper, so a local format check has shown its toast by the time it
        // returns. Server replies still need await.
        click(page, R.id.register_confirm);
    }

    @Test
    public void registerCreatesTheAccountAndLogsIn() {
        View page = openRegister();
        fillRegister(page, "newbie01", "secret1");
        await(() -> result != null);

        // The event marks the result as a new registration rather than an ordinary login.
        assertEquals("register", result.getEvent());
        assertEquals(store().byLoginName("newbie01"), store().bySession(result.getSessionToken()));
    }

    @Test
    public void registerRefusesBadNamesWithoutAskingTheServer() {
        View page = openRegister();
        fillRegister(page, "1player", "secret1");
        // Each rejected value shows its own format message right after the click, with no await.
        // The store stays empty, which shows no account was created.
        assertEquals(login.getString(R.string.e_twui4_t_account_format), lastToast());
        fillRegister(page, "Mover123", "secret1");
        assertEquals(login.getString(R.string.e_twui4_t_account_format2), lastToast());
        fillRegister(page, "player01", "12345");
        assertEquals(login.getString(R.string.e_twui4_t_password_format), lastToast());
        assertTrue(store().accounts.isEmpty());
    }

    @Test
    public void guestLoginLogsInTheDeviceAccount() {
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openLogin();
        tapHomeButton("mac");
        await(() -> result != null);

        assertEquals("mac", result.getLoginType());
        // The logged-in account must be the one the backend bound to this device's UUID under
        // "mac".
        assertEquals(store().boundTo("mac", DeviceUtil.getUUID(host)), store().bySession(result.getSessionToken()));
    }

    @Test
    public void guestDeviceBoundToAnAccountIsToldSo() {
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ChannelStore.Account account = store().register("player01", "secret1");
        // This device's guest identity is bound to player01, so the guest login shows that
        // binding, with the account name in the message, instead of logging in.
        store().bind("mac", DeviceUtil.getUUID(host), account);
        openLogin();
        tapHomeButton("mac");
        String expected = login.getString(R.string.e_twui4_t_mac_login_has_bind_tips, "player01");
        await(() -> expected.equals(lastToast()));
        assertNull(result);
    }

    @Test
    public void guestThatMustBindIsLedToBindAThirdPartyAccount() {
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String device = DeviceUtil.getUUID(host);
        // This device's UUID is added to the backend's guestMustBind set before the guest login.
        data().guestMustBind.add(device);
        openLogin();
        tapHomeButton("mac");
        await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        idle();

        click(pageView("Flag_Third"), R.id.third_google);
        // Two bindings are expected: the device's "mac" binding and the new Google one. Result
        // stays null because binding does not log in.
        await(() -> store().bindings.size() == 2);
        assertNull(result);
        String guest = store().boundTo("mac", device).userId;
        // The guest's user id must be the value of a binding whose key starts with "google:".
        assertTrue(store().bindings.entrySet().stream()
                .anyMatch(b -> b.getKey().startsWith("google:") && b.getValue().equals(guest)));
    }

    @Test
    public void thirdPartyLoginsUseTheSignInAccounts() {
        for (String type : new String[]{"google", "fb", "baha", "hms"}) {
            // Result is cleared and the session logged out before each type, so each await sees
            // only that type's login.
            result = null;
            TwEntrance.logout(host, null);
            openLogin();
            clickType(type);
            await(() -> result != null);
            assertEquals(type, result.getLoginType());
            assertNotNull(store().bySession(result.getSessionToken()));
        }
    }

    /** google and fb are buttons of the configured home page; baha and hms are called as their buttons call. */
    private void clickType(String type) {
        if ("google".equals(type) || "fb".equals(type)) {
            tapHomeButton(type);
        } else {
            ((CheckBox) pageView("Flag_Home").findViewById(R.id.home_check_box)).setChecked(true);
            ((HomeOnClickListener) page("Flag_Home")).onClick(null, type);
            // Idles so the work posted by the onClick call runs before the loop awaits the result.
            idle();
        }
    }
}
