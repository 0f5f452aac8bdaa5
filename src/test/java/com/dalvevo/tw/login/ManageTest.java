/*
 * Tests the account manager. openManager registers player01 and hands a new session for it to
 * TwEntrance.loginAuth, so the manager acts as that logged-in user. It then starts the manager
 * with a listener that records password changes and closing, builds the LoginActivity it requested
 * and checks that the "Flag_Management" page is shown. Each test opens one menu item with open,
 * drives that page, and checks the outcome on the store's account or bindings.
 */
package com.dalvevo.tw.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dalvevo.common.login.bean.LoginAuthBean;
import com.dalvevo.common.login.contract.ManageListener;
import com.dalvevo.stub.ChannelStore;
import com.dalvevo.tw.R;
import com.dalvevo.tw.TwEntrance;
import com.dalvevo.tw.login.helper.AccountHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The account manager (TwEntrance.startAccountManager) and its pages.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageTest extends LoginTestSupport {
    private ChannelStore.Account account;
    /**
     * The name passed to onPasswordChanged; the password-change test awaits it.
     */
    private String changed;
    /**
     * Set by onClose, which the delete-account test expects after back on the home page.
     */
    private boolean closed;

    @Before
    public void openManager() {
        account = store().register("player01", "secret1");
        TwEntrance.loginAuth(host, new LoginAuthBean(account.userId, "", "", "", store().newSession(account), "login"));
        TwEntrance.startAccountManager(host, new ManageListener() {
            @Override
            public void onPasswordChanged(String name) {
                changed = name;
            }

            @Override
            public void onClose() {
                closed = true;
            }
        });
        startLoginActivity();
        assertTrue(showing("Flag_Management"));
    }

    /**
     * Clicks a menu item on the management page and returns the view of the page tagged flag,
     * which that click is expected to show.
     */
    private View open(int item, String flag) {
        click(pageView("Flag_Management"), item);
        return pageView(flag);
    }

    @Test
    public void managerOpensWhenTheDeleteAccountVersionIsNull() {
        // Stores a config whose deleteAccountVersion is an explicit JSON null, with commit()
        // writing it at once. The manager is then started with a null listener and must still
        // open.
        host.getSharedPreferences("esdk_config", 0).edit()
                .putString("accountManagement", "{\"deleteAccountVersion\":null}").commit();
        TwEntrance.startAccountManager(host, null);
        startLoginActivity();
        assertTrue(showing("Flag_Management"));
    }

    @Test
    public void changePasswordWithTheCurrentOne() {
        View page = open(R.id.change_password, "Flag_Change");
        type(page, R.id.account, "player01");
        type(page, R.id.password, "secret1");
        type(page, R.id.new_password, "secret2");
        click(page, R.id.btn_confirm);
        // The test waits for the listener, then checks that the store holds the new password.
        await(() -> "player01".equals(changed));
        assertEquals("secret2", account.password);
    }

    @Test
    public void retrievePasswordWithTheCodeSentToTheBoundEmail() {
        account.email = "player@mail.example";
        View page = open(R.id.retrieve_password, "Flag_Confirm_Account");
        type(page, R.id.account, "player01");
        click(page, R.id.btn_send);
        // Email codes are stored under the login name, unlike phone codes, which use the area code
        // and number.
        await(() -> data().codes.containsKey("player01"));
        type(page, R.id.et_verify_code, data().codes.get("player01"));
        type(page, R.id.new_password, "secret3");
        click(page, R.id.btn_confirm);
        await(() -> "secret3".equals(account.password));
    }

    @Test
    public void bindPhoneWithItsCode() {
        View page = open(R.id.management_phone_email, "Flag_Bind");
        // The target is typed as area code, hyphen and number; the assertions check that the store
        // holds the two parts separately.
        type(page, R.id.et_bind_target, "886-912345678");
        click(page, R.id.btn_send);
        await(() -> data().codes.containsKey("886-912345678"));
        type(page, R.id.et_verify_code, data().codes.get("886-912345678"));
        click(page, R.id.btn_confirm);
        await(() -> "912345678".equals(account.phone));
        assertEquals("886", account.areaCode);
    }

    @Test
    public void bindGoogleToTheAccount() {
        View page = open(R.id.management_third, "Flag_Third");
        click(page, R.id.third_google);
        await(() -> store().bindings.containsValue(account.userId));
        // The test takes the first key of the bindings as the new Google binding.
        assertTrue(store().bindings.keySet().iterator().next().startsWith("google:"));
    }

    @Test
    public void deleteAccountOpensTheWebPageAndReturnsHome() {
        AccountHelper.saveAccountInfo(host, "player01", "secret1", true);
        View page = open(R.id.management_delete_account, "Flag_Delete_Account");
        // Opening, backing out and reopening checks that the page can be shown again after back.
        click(page, R.id.back);
        page = open(R.id.management_delete_account, "Flag_Delete_Account");
        // The option is found by its visible string, searched through the whole page tree.
        View efun = withText(page, login.getString(R.string.e_twui4_delete_account_efun));
        efun.performClick();

        Intent web = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(TwWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").contains("thirdPlate=efun"));
        // RESULT_OK from the web page returns to the home page. Pressing back there must call the
        // listener's onClose.
        shadowOf(login).receiveResult(web, android.app.Activity.RESULT_OK, null);
        idle();
        assertTrue(showing("Flag_Home"));
        login.onBackPressed();
        assertTrue(closed);
    }
}
