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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest extends PfTestSupport {

    @Test
    public void askWithImagesThenReplyAgainAndRate() throws Exception {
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
        waitFor(() -> "Hero".equals(roleView.getText().toString()));

        type(root, R.id.cs_ask_ed_content, "My sword is gone since yesterday's update");
        click(root, R.id.cs_ask_confirm_btn);
        assertEquals(page.getString(R.string.m_twpf_ask_tips_contact), ShadowToast.getTextOfLatestToast());

        type(root, R.id.cs_ask_ed_email, "player@mail.example");
        click(root, R.id.cs_qs_upload_btn);
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        ClipData clip = ClipData.newRawUri("", picture(page, 1));
        clip.addItem(new ClipData.Item(picture(page, 2)));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, picked);
        assertEquals(View.GONE, page.findViewById(R.id.cs_qs_shot_pic).getVisibility());
        Thread.sleep(1100); // the submit button ignores a second click within a second
        click(root, R.id.cs_ask_confirm_btn);
        waitFor(() -> fragmentIn(page, R.id.pf_content) instanceof ReplyFragment);
        PfRoutes.Question question = PfRoutes.data().questions.get(0);
        assertEquals("player@mail.example", question.email);
        assertTrue(question.img.contains("pf/img?name=pftn_"));
        assertEquals(2, PfRoutes.data().images.size());

        PfRoutes.data().csReply(question, "Restored, please check your mail");
        ListView list = listIn(page);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).performClick();
        waitFor(() -> withText(root, "Restored, please check your mail") != null);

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
        for (int i = 0; i < 12; i++) {
            PfRoutes.data().ask(account.userId, "question " + i, "");
        }
        PlatformActivity.start(game, PlatformActivity.PAGE_REPLY);
        PlatformActivity page = next(game, PlatformActivity.class);
        ListView list = listIn(page);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == PfRoutes.PAGE_SIZE);
        for (int i = 0; i < 3; i++) {
            list.setSelection(list.getAdapter().getCount() - 1);
            sleepIdle();
        }
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("question 0", ((QuestionList.ResultBean) list.getAdapter().getItem(11)).getTheQuestions());
    }

    private static void sleepIdle() {
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private static ListView listIn(PlatformActivity page) {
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
