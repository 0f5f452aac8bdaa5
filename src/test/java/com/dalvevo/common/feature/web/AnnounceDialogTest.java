/*
 * Checks AnnounceDialog against a local ChannelBackend that is started before and stopped after
 * each test. The notice config is fetched first, then the dialog is shown with a close callback
 * that counts its calls in closed. One test follows the configured notice URL, the window width,
 * back navigation through web history and closing. The other blanks the notice's gameUrl and
 * expects no dialog and an immediate close.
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

import com.dalvevo.common.R;
import com.dalvevo.common.manage.AppInfo;
import com.dalvevo.common.manage.bean.Notice;
import com.dalvevo.common.web.EsdkWebView;
import com.dalvevo.stub.ChannelBackend;
import com.dalvevo.util.ScreenUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AnnounceDialogTest {
    private Activity activity;
    private int closed;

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
     * perGetConfig starts fetching the notice and login config. The loop polls up to 250 × 20 ms,
     * about 5 s, idling the main looper so the posted result lands, until a Notice can be read.
     */
    private void fetchNotice() throws InterruptedException {
        AppInfo.perGetConfig(activity, "notice,login");
        for (int i = 0; i < 250 && AppInfo.getConfig(activity, "notice", Notice.class) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void opensOnTheConfiguredNoticeUrlBackWalksHistoryAndCloseReportsOnClose() throws Exception {
        fetchNotice();
        AnnounceDialog.show(activity, () -> closed++);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EsdkWebView web = dialog.findViewById(R.id.common_ann_web);
        // The WebView loads the notice URL taken from the backend config fetched above.
        assertEquals("http://127.0.0.1:18081/web/notice.html", shadowOf(web).getLastLoadedUrl());
        // the notice's 0.8 x 0.8 of the screen
        assertEquals((int) (ScreenUtil.getScreenWidth(activity) * 0.8), dialog.getWindow().getAttributes().width);

        // back walks the page's history first
        shadowOf(web).pushEntryToHistory("http://127.0.0.1:18081/web/notice.html");
        // With two entries in history, the back button calls goBack once and leaves the dialog
        // open instead of closing it.
        shadowOf(web).pushEntryToHistory("http://127.0.0.1:18081/web/terms.html");
        dialog.findViewById(R.id.common_ann_back).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.common_ann_close).performClick();
        // Runs anything the close click posted, so the dismissal and the onClose call have
        // happened before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, closed);
    }

    @Test
    public void closesAtOnceWhenTheNoticeHasNoUrl() throws Exception {
        // The empty gameUrl is written into the backend's notice config before fetchNotice reads
        // it, so show never builds a dialog and calls onClose at once.
        ChannelBackend.store().config.get("notice").addProperty("gameUrl", "");
        fetchNotice();
        AnnounceDialog.show(activity, () -> closed++);

        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, closed);
    }
}
