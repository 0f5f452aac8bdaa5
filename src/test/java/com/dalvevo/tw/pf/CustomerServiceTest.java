/*
 * Robolectric tests of the customer service pages of PlatformActivity against the PfRoutes stub
 * data, building on PfTestSupport. They ask with photos and contact details, let the stub reply,
 * re-ask and rate, page the reply list, open the ask page from a menu entry without sub list,
 * check how phones are masked or prefixed, skip a photo that cannot be scaled, and check which
 * question a re-ask and a reply detail refer to. The helpers find views by visibility and text,
 * count the items of a reply detail, and register small PNG files under content URIs for the image
 * picker.
 */
package com.dalvevo.tw.pf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvevo.common.feature.bean.UserRoleBean;
import com.dalvevo.common.pf.bean.QuestionList;
import com.dalvevo.stub.PfRoutes;
import com.dalvevo.tw.R;
import com.dalvevo.tw.TwEntrance;
import com.dalvevo.tw.pf.view.cs.AskFragment;
import com.dalvevo.tw.pf.view.cs.ReplyDetailView;
import com.dalvevo.tw.pf.view.cs.ReplyFragment;
import com.dalvevo.tw.pf.widget.RatingBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest extends PfTestSupport {

    @Test
    public void askWithImagesThenReplyAgainAndRate() throws Exception {
        // The role is filled in by hand, since customerService opens the ask page for the role it
        // is given.
        startPlatform();
        UserRoleBean role = new UserRoleBean();
        role.setUserId(account.userId);
        role.setLoginSign("sign");
        role.setLoginTime("1700000000");
        role.setServerCode("s1");
        role.setRoleId("r1");
        role.setRoleName("Hero");
        TwEntrance.customerService(game, role);
        PlatformActivity page = next(game, CustomerServiceActivity.class);
        assertTrue(fragmentIn(page, R.id.pf_content) instanceof AskFragment);
        View root = page.getWindow().getDecorView();
        TextView roleView = page.findViewById(R.id.cs_ask_qs_role);
        // The role name is filled in asynchronously, so typing waits until it shows.
        waitFor(() -> "Hero".equals(roleView.getText().toString()));

        type(root, R.id.cs_ask_ed_content, "My sword is gone since yesterday's update");
        // Content without any contact detail is refused with the contact toast; an email is typed
        // before the next submit.
        click(root, R.id.cs_ask_confirm_btn);
        assertEquals(page.getString(R.string.m_twpf_ask_tips_contact), ShadowToast.getTextOfLatestToast());

        type(root, R.id.cs_ask_ed_email, "player@mail.example");
        click(root, R.id.cs_qs_upload_btn);
        // The picker's request is answered with ClipData holding two picture URIs, as a
        // multi-select would return.
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        ClipData clip = ClipData.newRawUri("", picture(page, 1));
        clip.addItem(new ClipData.Item(picture(page, 2)));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, picked);
        assertEquals(View.GONE, page.findViewById(R.id.cs_qs_shot_pic).getVisibility());
        Thread.sleep(1100); // the submit button ignores a second click within a second
        click(root, R.id.cs_ask_confirm_btn);
        // A successful ask moves the page to ReplyFragment, and the stub then holds the question
        // with the email, a link to an uploaded pftn_ image, and both images.
        waitFor(() -> fragmentIn(page, R.id.pf_content) instanceof ReplyFragment);
        PfRoutes.Question question = PfRoutes.data().questions.get(0);
        assertEquals("player@mail.example", question.email);
        assertTrue(question.img.contains("pf/img?name=pftn_"));
        assertEquals(2, PfRoutes.data().images.size());

        // The stub adds a support reply, so the list shows the one question and tapping it opens
        // the detail with the reply text.
        PfRoutes.data().csReply(question, "Restored, please check your mail");
        ListView list = listIn(page);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).performClick();
        waitFor(() -> withText(root, "Restored, please check your mail") != null);

        // Re-ask opens a dialog whose edit text is submitted as a new reply shown in the detail.
        withText(root, page.getString(R.string.m_twpf_cs_reask)).performClick();
        Dialog reAsk = ShadowDialog.getLatestDialog();
        ((TextView) reAsk.findViewById(R.id.common_dialog_edit)).setText("Thanks, got it");
        reAsk.findViewById(R.id.submit).performClick();
        waitFor(() -> withText(root, "Thanks, got it") != null);

        withText(root, page.getString(R.string.m_twpf_cs_grade)).performClick();
        Dialog grade = ShadowDialog.getLatestDialog();
        ((RatingBarView) grade.findViewById(R.id.ratingbar_grade)).getChildAt(3).performClick();
        grade.findViewById(R.id.txt_grade_question).performClick();
        waitFor(() -> question.closed);
        assertEquals("4", question.replies.get(1).score);
    }

    @Test
    public void repliesArePagedUntilTheLastPageAndListedOnce() {
        startPlatform();
        // Twelve questions are more than one page: the list first shows PAGE_SIZE items, and
        // scrolling to its last item loads the next page.
        for (int i = 0; i < 12; i++) {
            PfRoutes.data().ask(account.userId, "question " + i, "");
        }
        PlatformActivity.start(game, PlatformActivity.PAGE_REPLY);
        PlatformActivity page = next(game, PlatformActivity.class);
        ListView list = listIn(page);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == PfRoutes.PAGE_SIZE);
        // Three scrolls with 500 ms waits go past the last page; the count must stay at 12, so no
        // page is listed twice.
        for (int i = 0; i < 3; i++) {
            list.setSelection(list.getAdapter().getCount() - 1);
            sleepIdle();
        }
        assertEquals(12, list.getAdapter().getCount());
        // Item 11 is "question 0", the first asked, so the list puts the newest first.
        assertEquals("question 0", ((QuestionList.ResultBean) list.getAdapter().getItem(11)).getTheQuestions());
    }

    @Test
    public void askPageOpensWhenTheAskMenuHasNoSubList() {
        // Removes the subList of the second entry under the third menu item, and the ask page must
        // still open with its title.
        PfRoutes.data().menu.getAsJsonArray("menuInfo").get(2).getAsJsonObject()
                .getAsJsonArray("subList").get(1).getAsJsonObject().remove("subList");
        startPlatform();
        PlatformActivity page = askPage();
        assertEquals("我要提問", ((TextView) page.findViewById(R.id.sub_title)).getText().toString());
    }

    @Test
    public void askWithTheVerifiedPhoneOfAnUnlistedArea() {
        // Area 86 with a verified phone: the ask is sent with the phone masked as its first three
        // and last three digits around four stars.
        account.areaCode = "86";
        account.phone = "0912345678";
        startPlatform();
        PlatformActivity page = askPage();
        View root = page.getWindow().getDecorView();
        waitFor(() -> page.findViewById(R.id.cs_ask_phone_area).hasOnClickListeners());
        type(root, R.id.cs_ask_ed_content, "My mount is gone");
        click(root, R.id.cs_ask_confirm_btn);
        waitFor(() -> !PfRoutes.data().questions.isEmpty());
        assertEquals("091****678", PfRoutes.data().questions.get(0).phone);
    }

    @Test
    public void askFromAnAccountWithoutPhoneAndEmailInfo() {
        startPlatform();
        // Without phone and email info the area picker defaults to 886, and the typed phone is
        // sent as area, dash and number.
        memberInfoWithout("phoneInfo", "emailInfo");
        PlatformActivity page = askPage();
        View root = page.getWindow().getDecorView();
        TextView area = page.findViewById(R.id.cs_ask_phone_area);
        waitFor(() -> "台灣 +886".equals(area.getText().toString()));
        type(root, R.id.cs_ask_ed_content, "My mount is gone");
        type(root, R.id.cs_ask_ed_phone, "0912345678");
        type(root, R.id.cs_ask_ed_email, "player@mail.example");
        click(root, R.id.cs_ask_confirm_btn);
        waitFor(() -> !PfRoutes.data().questions.isEmpty());
        assertEquals("886-0912345678", PfRoutes.data().questions.get(0).phone);
        assertEquals("player@mail.example", PfRoutes.data().questions.get(0).email);
    }

    @Test
    public void askWithAPhotoThatCannotBeScaled() throws Exception {
        startPlatform();
        PlatformActivity page = askPage();
        View root = page.getWindow().getDecorView();
        type(root, R.id.cs_ask_ed_content, "My mount is gone");
        type(root, R.id.cs_ask_ed_email, "player@mail.example");
        click(root, R.id.cs_qs_upload_btn);
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        // a strip one pixel wide: shrunk below the size limit it has no width left
        Uri strip = Uri.parse("content://media/external/images/media/9");
        // The hint makes the strip 1 x 3000 pixels; only one image reaches the stub, so the first
        // picture is uploaded, the strip is left out, and the question is still sent.
        ShadowBitmapFactory.provideWidthAndHeightHints(strip, 1, 3000);
        ClipData clip = ClipData.newRawUri("", picture(page, 1));
        clip.addItem(new ClipData.Item(strip));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, picked);
        Thread.sleep(1100); // the submit button ignores a second click within a second
        click(root, R.id.cs_ask_confirm_btn);
        waitFor(() -> !PfRoutes.data().questions.isEmpty());
        assertEquals(1, PfRoutes.data().images.size());
    }

    @Test
    public void reAskGoesToTheQuestionShown() {
        startPlatform();
        // The second question is asked last and is listed first, so item 0 is the second question
        // and item 1 the first.
        PfRoutes.Question first = PfRoutes.data().ask(account.userId, "first question", "");
        PfRoutes.Question second = PfRoutes.data().ask(account.userId, "second question", "");
        PlatformActivity page = replyPage();
        View root = page.getWindow().getDecorView();
        ListView list = listIn(page);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.getAdapter().getView(1, null, list).performClick();
        waitFor(() -> shown(page, ReplyDetailView.class) != null);
        // Opening item 1, going back to tab 0 and opening item 0 leaves the second question shown;
        // the re-ask must reach it and not the question opened before.
        page.findViewById(R.id.sub_tab_0).performClick();
        list.getAdapter().getView(0, null, list).performClick();
        waitFor(() -> shown(page, ReplyDetailView.class) != null);

        withText(root, page.getString(R.string.m_twpf_cs_reask)).performClick();
        Dialog reAsk = ShadowDialog.getLatestDialog();
        ((TextView) reAsk.findViewById(R.id.common_dialog_edit)).setText("One more thing");
        reAsk.findViewById(R.id.submit).performClick();
        waitFor(() -> first.replies.size() + second.replies.size() > 0);
        assertEquals(0, first.replies.size());
        assertEquals("One more thing", second.replies.get(0).content);
    }

    @Test
    public void oldReplyShowsNoCreationImageOfAnotherQuestion() {
        startPlatform();
        // Only the open question is listed on the first tab; its detail has two items, the
        // question and its creation image.
        PfRoutes.data().ask(account.userId, "closed question", "").closed = true;
        PfRoutes.data().ask(account.userId, "open question", "http://127.0.0.1:18081/pf/img?name=shot");
        PlatformActivity page = replyPage();
        ListView list = listIn(page);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).performClick();
        waitFor(() -> shown(page, ReplyDetailView.class) != null);
        assertEquals(2, itemsIn(shown(page, ReplyDetailView.class)));

        // Tab 1 lists the closed question; its detail must show one item, with no image carried
        // over from the open question.
        page.findViewById(R.id.sub_tab_1).performClick();
        waitFor(() -> shown(page, ListView.class) != null && shown(page, ListView.class).getAdapter() != null);
        ListView old = shown(page, ListView.class);
        old.getAdapter().getView(0, null, old).performClick();
        waitFor(() -> shown(page, ReplyDetailView.class) != null);
        assertEquals(1, itemsIn(shown(page, ReplyDetailView.class)));
    }

    /** The ask page of the started platform, once the role is in. */
    private PlatformActivity askPage() {
        PlatformActivity.start(game, PlatformActivity.PAGE_ASK);
        PlatformActivity page = next(game, PlatformActivity.class);
        TextView role = page.findViewById(R.id.cs_ask_qs_role);
        waitFor(() -> "Hero".equals(role.getText().toString()));
        return page;
    }

    private PlatformActivity replyPage() {
        PlatformActivity.start(game, PlatformActivity.PAGE_REPLY);
        return next(game, PlatformActivity.class);
    }

    /** The shown child of the page's content of the type, if any. */
    private static <T extends View> T shown(PlatformActivity page, Class<T> type) {
        // The first child of base_sub_content that is of the type and VISIBLE; INVISIBLE and GONE
        // children are skipped.
        ViewGroup content = page.findViewById(R.id.base_sub_content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (type.isInstance(child) && child.getVisibility() == View.VISIBLE) {
                return type.cast(child);
            }
        }
        return null;
    }

    /** Items of a reply detail: the question, its creation image if any, the replies. */
    private static int itemsIn(ReplyDetailView detail) {
        // Counts the children of the detail's first child's first child, which holds the question,
        // the optional image and the replies.
        return ((ViewGroup) ((ViewGroup) detail.getChildAt(0)).getChildAt(0)).getChildCount();
    }

    private static void sleepIdle() {
        // Waits 500 ms of wall time through waitFor's polling instead of a plain sleep.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private static ListView listIn(PlatformActivity page) {
        // Waits for the content to get a child, then takes its first child as the ListView; any
        // other view type throws ClassCastException.
        waitFor(() -> ((ViewGroup) page.findViewById(R.id.base_sub_content)).getChildCount() > 0);
        return (ListView) ((ViewGroup) page.findViewById(R.id.base_sub_content)).getChildAt(0);
    }

    private static Uri picture(Activity page, int n) {
        Uri uri = Uri.parse("content://media/external/images/media/" + n);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(page.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    /** The shown view whose text is text, searched depth first. */
    private static View withText(View view, String text) {
        // A subtree that is not VISIBLE is pruned, so hidden matches are never returned; the first
        // match in depth-first order wins.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
