/*
 * Drives GiftRecommendDialog against the local ChannelBackend for a fresh account's role, with
 * ROLE_LOGIN as the point of entry. show() builds the role at a given level, then waits until
 * either a dialog appears or the close callback fires. Level 10 opens the gift page through the
 * login redirect and reports one close when it is dismissed. Level 9 closes straight away without
 * showing a dialog.
 */
package com.dalvevo.common.feature.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;

import com.dalvevo.common.R;
import com.dalvevo.common.feature.bean.UserRoleBean;
import com.dalvevo.stub.ChannelBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GiftRecommendDialogTest {

    private int closed;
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

    /**
     * Each call creates a new backend account, so its user id is one the backend knows. The loop
     * polls up to 250 × 20 ms, stopping early on either outcome, and returns the latest dialog,
     * which is null when the role is turned away.
     */
    private Dialog show(String roleLevel) {
        String userId = ChannelBackend.store().newAccount().userId;
        UserRoleBean role = new UserRoleBean(userId, "sign", "1700000000", "s1", "r1", "Hero", roleLevel);
        GiftRecommendDialog.show(activity, role, GiftRecommendDialog.ROLE_LOGIN, () -> closed++);
        for (int i = 0; i < 250 && closed == 0 && ShadowDialog.getLatestDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void showsTheGiftPageWhenTheRoleQualifies() {
        Dialog dialog = show("10");
        assertTrue(dialog.isShowing());
        WebView web = dialog.findViewById(R.id.common_gift_recommend_web);
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL must go through login-redirect.html with pointArea=roleLogin and the encoded
        // redirect /recharge/sdkGift, where %2F stands for '/'.
        assertTrue(url, url.startsWith("http://127.0.0.1:18081/login-redirect.html?")
                && url.contains("pointArea=roleLogin") && url.contains("redirectUrl=%2Frecharge%2FsdkGift"));
        assertEquals(0, closed);
        dialog.findViewById(R.id.common_gift_recommend_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, closed);
    }

    @Test
    public void closesAtOnceWhenTheRoleDoesNotQualify() {
        // Level 9 here and level 10 in the other test fix the qualifying boundary between them.
        assertNull(show("9"));
        assertEquals(1, closed);
    }
}
