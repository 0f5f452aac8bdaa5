/*
 * Tests the side features reached from the home and login pages: the terms dialog and its agree
 * button, the customer-service mail chooser, the activation-code page and the announcement dialog.
 * Each test drives real views under Robolectric. It checks what was loaded or started through
 * shadow objects, such as the WebView's last loaded URL or the next started activity, instead of
 * through a device.
 */
package com.dalvevo.tw.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.dalvevo.tw.R;
import com.dalvevo.tw.login.dialog.AnnouncementDialog;
import com.dalvevo.tw.login.dialog.ProtocolDialog;
import com.dalvevo.tw.login.helper.ActivationHelper;
import com.dalvevo.tw.login.view.ActivationFragment;
import com.dalvevo.tw.login.view.BaseFragment;
import com.dalvevo.tw.login.widget.MessageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Protocol pages, the customer-service mail, the activation page and the web announcement.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeExtrasTest extends LoginTestSupport {

    @Test
    public void protocolLinkShowsTheTermsAndAgreeingTicksTheBox() {
        openLogin();
        View home = pageView("Flag_Home");
        click(home, R.id.home_service_protocol);
        // The protocol link click opens this dialog, so it is the latest one Robolectric recorded.
        ProtocolDialog dialog = (ProtocolDialog) ShadowDialog.getLatestDialog();
        WebView web = dialog.findViewById(R.id.webview);
        assertEquals("http://127.0.0.1:18081/web/terms.html", shadowOf(web).getLastLoadedUrl());

        // Confirm is clicked through the dialog window's decor view because the button belongs to
        // the dialog's tree, not to the home page.
        click(dialog.getWindow().getDecorView(), R.id.btn_confirm);
        assertTrue(((CheckBox) home.findViewById(R.id.home_check_box)).isChecked());
    }

    @Test
    public void customerServiceWritesToTheConfiguredAddress() {
        openLogin();
        tapHomeButton("efun");
        click(pageView("Flag_Login"), R.id.ll_login_fragment_cs);
        // button1 is the dialog's positive button, and pressing it is what starts the mail
        // chooser.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();

        Intent chooser = shadowOf(login).getNextStartedActivityForResult().intent;
        // The chooser wraps the mail intent in EXTRA_INTENT, so the scheme and recipient are read
        // from that inner intent.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", mail.getDataString());
        assertEquals("cs@channel.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void activationCodeUnlocksTheDevice() {
        openLogin();
        ((BaseFragment) page("Flag_Home")).replaceFragment(new ActivationFragment());
        idle();
        View page = pageView("Flag_Activation");
        type(page, R.id.et_activation_code, "WRONG");
        click(page, R.id.btn_confirm);
        // A wrong code leaves the page in place, so the same page view is reused for the second
        // attempt.
        await(() -> "啟用碼錯誤".equals(lastToast()));

        type(page, R.id.et_activation_code, "TW-CLOSED-TEST");
        click(page, R.id.btn_confirm);
        await(() -> showing("Flag_Home"));
        // On success the activity returns to the home page, and the helper no longer reports that
        // this host needs activation.
        assertTrue(!ActivationHelper.isNeedActivation(host));
    }

    @Test
    public void announcementDialogLoadsItsPageAndOpensLinksOutside() {
        AnnouncementDialog dialog = new AnnouncementDialog(host, "http://127.0.0.1:18081/web/notice.html");
        dialog.show();
        // The WebView is found by type anywhere in the dialog's tree rather than by id.
        WebView web = find(dialog.getWindow().getDecorView(), WebView.class);
        assertEquals("http://127.0.0.1:18081/web/notice.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());

        // Calling the client's override directly simulates a tapped link. The next assertion
        // expects the link to be started as an activity on the host, with the same URL as its
        // data.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.com/event");
        Intent tab = shadowOf(host).getNextStartedActivity();
        assertEquals("https://www.example.com/event", tab.getDataString());
    }
}
