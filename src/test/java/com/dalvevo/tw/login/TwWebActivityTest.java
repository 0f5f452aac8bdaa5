/*
 * Robolectric test of TwWebActivity against the stub channel backend, which is started before and
 * stopped after each test. It fetches the account-management config through AppInfo, opens the
 * activity on its delete-account URL with title and close-button extras, then checks the loaded
 * URL, the title, the hidden close button and how the back button walks the WebView history before
 * finishing.
 */
package com.dalvevo.tw.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalvevo.common.manage.AppInfo;
import com.dalvevo.common.manage.bean.AccountManagement;
import com.dalvevo.stub.ChannelBackend;
import com.dalvevo.tw.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TwWebActivityTest {

    @Before
    public void setUp() {
        ChannelBackend.start();
    }

    @After
    public void tearDown() {
        ChannelBackend.stop();
    }

    @Test
    public void opensTheConfiguredPageWithItsExtrasAndBackStepsThroughHistory() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppInfo.perGetConfig(host, "accountManagement");
        // Polls at most 250 times with 20 ms sleeps (about 5 s), idling the main looper each time
        // so the config answer can be delivered.
        for (int i = 0; i < 250 && AppInfo.getConfig(host, "accountManagement", AccountManagement.class) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String url = AppInfo.getConfig(host, "accountManagement", AccountManagement.class).getDeleteAccountUrl();

        Intent intent = new Intent(host, TwWebActivity.class)
                .putExtra(TwWebActivity.EXTRA_WEB_VIEW_URL, url)
                .putExtra(TwWebActivity.EXTRA_TITLE_TEXT, "Delete")
                .putExtra(TwWebActivity.EXTRA_SHOW_CLOSE_BUTTON, false);
        TwWebActivity activity = Robolectric.buildActivity(TwWebActivity.class, intent).setup().get();

        WebView web = activity.findViewById(R.id.webview);
        assertEquals("http://127.0.0.1:18081/web/delAccount.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("Delete", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // The close button is GONE because EXTRA_SHOW_CLOSE_BUTTON was passed as false.
        assertEquals(View.GONE, activity.findViewById(R.id.close).getVisibility());

        // the page, then a link followed inside it
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).pushEntryToHistory("http://127.0.0.1:18081/web/privacy.html");
        View back = activity.findViewById(R.id.back);
        // With history to go back to, back calls goBack once and leaves the activity open.
        back.performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // The second press, checked after one goBack, finishes the activity.
        back.performClick();
        assertTrue(activity.isFinishing());
    }
}
