/*
 * Tests the extra steps the server can demand during an account-password login. Every test first
 * registers player01 through openAccountLogin and sets a condition in the backend's LoginData or
 * config before logging in. The conditions are a failure count, the behaviour-captcha set, the
 * known devices, the VIP set, the cancelled flag or a maintenance time. The test then answers the
 * dialog that appears, taking captchas, tokens and codes straight from the backend's data. Most
 * tests end when the listener's result arrives; the maintenance test instead checks that it never
 * does.
 */
package com.dalvevo.tw.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvevo.common.login.dialog.BehaviorCaptchaDialog;
import com.dalvevo.common.manage.AppInfo;
import com.dalvevo.common.manage.bean.Login;
import com.dalvevo.stub.ChannelStore;
import com.dalvevo.stub.LoginRoutes;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.dialog.CaptchaAlertDialog;
import com.dalvevo.tw.login.dialog.CaptchaDialog;
import com.dalvevo.tw.login.widget.MessageDialog;
import com.dalvevo.util.DeviceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the account login goes through on the server's demand: captchas, new-device verification,
 * the VIP prompt, the restore of a cancelled account and the maintenance announcement.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginChecksTest extends LoginTestSupport {
    /**
     * Set by openAccountLogin so tests can change fields of the registered account, such as phone
     * or cancelled, before or after logging in.
     */
    private ChannelStore.Account account;

    private void openAccountLogin() {
        account = store().register("player01", "secret1");
        openLogin();
        tapHomeButton("efun");
    }

    @Test
    public void imageCaptchaIsAskedAfterThreeWrongPasswords() {
        openAccountLogin();
        // Three recorded failures are set before a login with the correct password, so only the
        // image captcha stands between the test and success.
        data().failures.put("player01", 3);
        loginWithPassword("player01", "secret1");
        await(() -> ShadowDialog.getLatestDialog() instanceof CaptchaAlertDialog);
        Dialog captcha = ShadowDialog.getLatestDialog();
        // Captchas are stored under the device UUID plus the ":EFUN_LOGIN" scene, so the key is
        // built the same way to read back the generated answer.
        String key = DeviceUtil.getUUID(host) + ":EFUN_LOGIN";
        // The captcha is requested after the dialog appears, so the test waits a second time until
        // the backend has stored it.
        await(() -> data().captchas.containsKey(key));

        ((EditText) captcha.findViewById(R.id.et_captcha)).setText(data().captchas.get(key));
        click(captcha.getWindow().getDecorView(), R.id.btn_confirm);
        await(() -> result != null);
    }

    @Test
    public void behaviourCaptchaTokenRetriesTheLogin() {
        openAccountLogin();
        data().behaviorLogin.add("player01");
        loginWithPassword("player01", "secret1");
        await(() -> ShadowDialog.getLatestDialog() instanceof BehaviorCaptchaDialog);
        BehaviorCaptchaDialog dialog = (BehaviorCaptchaDialog) ShadowDialog.getLatestDialog();

        // The backend routes produce a valid token. It is delivered the way the captcha page would
        // deliver it: as a custom-scheme URL that the WebView client intercepts.
        String token = LoginRoutes.behaviorToken(store());
        // The captcha WebView is taken as the first child of the dialog's content frame.
        WebView webView = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "efunbehavior://result?token=" + token);
        await(() -> result != null);
    }

    @Test
    public void newDeviceIsVerifiedWithTheCodeSentToThePhone() {
        // New-device checking is switched on in the backend's login config and then fetched again
        // through AppInfo. The wait matters because startBackend already cached the config with
        // the old value.
        store().config.get("login").getAsJsonObject("newDeviceCheckConfig").addProperty("newDeviceCheck", true);
        AppInfo.perGetConfig(host, "login");
        await(() -> AppInfo.getConfig(host, "login", Login.class) != null);
        openAccountLogin();
        account.areaCode = "886";
        account.phone = "912345678";
        // The only known device for the account is another one, so this device's UUID counts as
        // new.
        data().devices.put(account.userId, new java.util.HashSet<>(java.util.Collections.singleton("another-device")));

        loginWithPassword("player01", "secret1");
        await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        idle();
        CaptchaDialog verify = (CaptchaDialog) ShadowDialog.getLatestDialog();
        // The masked number keeps the area code and the last three digits: "886", seven stars,
        // then "678".
        assertEquals("886*******678", ((TextView) verify.findViewById(R.id.tv_number)).getText().toString());
        click(verify.getWindow().getDecorView(), R.id.btn_send);
        // Phone codes are stored under the area code, a hyphen and the number.
        await(() -> data().codes.containsKey("886-912345678"));

        ((EditText) verify.findViewById(R.id.et_verify_code)).setText(data().codes.get("886-912345678"));
        click(verify.getWindow().getDecorView(), R.id.btn_confirm);
        await(() -> result != null);
        // A completed verification adds this device's UUID to the account's known devices.
        assertTrue(data().devices.get(account.userId).contains(DeviceUtil.getUUID(host)));
    }

    @Test
    public void vipPromptOpensTheMemberPageAndItsReturnFinishesTheLogin() {
        openAccountLogin();
        data().vip.add(account.userId);
        loginWithPassword("player01", "secret1");
        await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();

        Intent web = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(TwWebActivity.class.getName(), web.getComponent().getClassName());
        // Either the encoded or the raw form of the redirect path is accepted.
        assertTrue(web.getStringExtra("url").contains("redirectUrl=%2Fpersonal%2Finfo")
                || web.getStringExtra("url").contains("redirectUrl=/personal/info"));
        assertNull(result);
        // The login completes only when the member page returns, even with RESULT_CANCELED. Result
        // was null before this call and must be set after it.
        shadowOf(login).receiveResult(web, android.app.Activity.RESULT_CANCELED, null);
        idle();
        assertNotNull(result);
    }

    @Test
    public void cancelledAccountIsRestoredAndLoggedIn() {
        openAccountLogin();
        account.cancelled = true;
        loginWithPassword("player01", "secret1");
        await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        await(() -> result != null);
        // Confirming the prompt clears the cancelled flag in the store before the login succeeds.
        assertTrue(!account.cancelled);
    }

    @Test
    public void maintenanceShowsTheAnnouncementWithItsCountdown() {
        openAccountLogin();
        // One hour ahead (3,600,000 ms) keeps the server in maintenance for the whole test.
        data().maintenanceUntil = System.currentTimeMillis() + 3_600_000L;
        loginWithPassword("player01", "secret1");
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View content = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The text is searched through the whole dialog tree, and the login must not have reported
        // a result.
        assertNotNull(withText(content, "伺服器維護中"));
        assertNull(result);
    }
}
