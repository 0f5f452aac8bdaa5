/*
 * Drives the in-game platform from the game activity that PfTestSupport sets up. Each test calls
 * startPlatform, which waits until the menu config and member info are in, then opens a
 * PlatformActivity, either through a click on the floating entry button or through
 * PlatformActivity.start, and checks which fragment fills pf_content. Tabs are found by tag. The
 * page a tab shows is read from the "url" argument of the fragment in base_sub_content, so the
 * checks compare URL endings. Some tests edit PfRoutes.data().menu before startPlatform, which
 * changes the menu answer the platform receives.
 */
package com.dalvevo.tw.pf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dalvevo.stub.PfRoutes;
import com.dalvevo.tw.R;
import com.dalvevo.tw.TwEntrance;
import com.dalvevo.tw.pf.view.news.NewsFragment;
import com.dalvevo.tw.pf.view.person.SysInfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest extends PfTestSupport {

    @Test
    public void entryButtonFollowsTheGameAndReportsOnlineTime() {
        startPlatform();
        View button = game.findViewById(R.id.m_twpf_float_button);
        assertEquals(View.VISIBLE, button.getVisibility());
        // The first recorded online-time entry is built from the player's id twice, so a userId of
        // "u7" is expected as "u7_0_0-u7".
        assertEquals(account.userId + "_0_0-" + account.userId, PfRoutes.data().onlineTimes.get(0));

        // Pausing sets the same button view to GONE instead of removing it, so the reference taken
        // above still works for the resume check.
        TwEntrance.pausePlatform(game);
        assertEquals(View.GONE, button.getVisibility());
        TwEntrance.resumePlatform(game);
        assertEquals(View.VISIBLE, button.getVisibility());
        // Destroy takes the button out of the game's views and clears the platform entity.
        // stopBackend in the support class calls destroyPlatform a second time after this.
        TwEntrance.destroyPlatform(game);
        assertNull(game.findViewById(R.id.m_twpf_float_button));
        assertNull(PlatformManager.getInstance().getPlatformEntity());
    }

    @Test
    public void newsPageShowsMenuTabsAndActivities() {
        startPlatform();
        click(game.getWindow().getDecorView(), R.id.m_twpf_float_button);
        // The click records a started intent on the game activity. next() builds the
        // PlatformActivity from that intent and runs it through setup.
        PlatformActivity page = next(game, PlatformActivity.class);
        // Menu entries are looked up by tag, and tag "2" must lead to NewsFragment.
        page.findViewById(R.id.pf_menu).findViewWithTag("2").performClick();
        assertTrue(fragmentIn(page, R.id.pf_content) instanceof NewsFragment);

        TextView newsTab = page.findViewById(R.id.news_nav_0);
        assertEquals("最新消息", newsTab.getText().toString());
        assertTrue(newsTab.isSelected());
        assertTrue(webUrl(page).endsWith("web/pf/news.html"));
        page.findViewById(R.id.sub_tab).findViewWithTag("sub_tab_1").performClick();
        assertTrue(webUrl(page).endsWith("web/pf/notice.html"));

        TextView activityTab = page.findViewById(R.id.news_nav_1);
        // The activity tab becomes visible only later, so the main looper is pumped until it shows
        // instead of being checked at once.
        waitFor(() -> activityTab.getVisibility() == View.VISIBLE);
        assertEquals("春節活動", activityTab.getText().toString());
        activityTab.performClick();
        assertTrue(webUrl(page).endsWith("web/pf/event.html"));
        // Choosing the activity tab must take the selection away from the news tab.
        assertFalse(newsTab.isSelected());
    }

    @Test
    public void systemInfoShowsProcessTabsOnlyWhenAllowed() {
        startPlatform();
        PlatformActivity page = systemInfo();
        assertEquals(View.VISIBLE, tab(page, 1).getVisibility());
        assertEquals(View.GONE, tab(page, 2).getVisibility());
        assertTrue(webUrl(page).endsWith("web/pf/notice.html"));
        page.finish();

        // The flag goes into the menu answer, and the platform is started again so that the next
        // page is built from a menu carrying dVis.
        PfRoutes.data().menu.addProperty("dVis", true);
        startPlatform();
        page = systemInfo();
        assertEquals("審核中", tab(page, 2).getText().toString());
        tab(page, 2).performClick();
        assertTrue(webUrl(page).endsWith("web/pf/process.html"));
    }

    @Test
    public void systemInfoOpensWhenTheMemberMenuHasNoSubList() {
        // The subList of the first menuInfo entry is removed before the start, and the system info
        // page must still open and show its own title.
        PfRoutes.data().menu.getAsJsonArray("menuInfo").get(0).getAsJsonObject().remove("subList");
        startPlatform();
        PlatformActivity page = systemInfo();
        assertEquals(page.getString(R.string.m_twpf_person_title_sys_info),
                ((TextView) page.findViewById(R.id.sub_title)).getText().toString());
    }

    private PlatformActivity systemInfo() {
        // The "1-2" address opens SysInfoFragment directly, which the assertion below confirms.
        PlatformActivity.start(game, "1-2");
        PlatformActivity page = next(game, PlatformActivity.class);
        assertTrue(fragmentIn(page, R.id.pf_content) instanceof SysInfoFragment);
        return page;
    }

    private static TextView tab(PlatformActivity page, int i) {
        // Sub tabs are tagged by index, so i = 2 looks up "sub_tab_2".
        return page.findViewById(R.id.sub_tab).findViewWithTag("sub_tab_" + i);
    }

    private static String webUrl(PlatformActivity page) {
        // fragmentIn idles the main looper first, so a fragment that a click has just committed is
        // found.
        return fragmentIn(page, R.id.base_sub_content).getArguments().getString("url");
    }
}
