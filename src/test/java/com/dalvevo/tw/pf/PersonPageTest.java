/*
 * Robolectric tests of the member centre in PlatformActivity against the PfRoutes stub, building
 * on PfTestSupport. personPage starts the platform, logs in, opens the person page with a close
 * callback that sets closed, and returns the activity's controller so a test can destroy it. The
 * tests bind a phone and an email with codes the stub records, take a gift, upload a cropped
 * avatar, bind a guest to an account name, show phone binding when member info lacks it, and
 * unbind a phone.
 */
package com.dalvevo.tw.pf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvevo.stub.PfRoutes;
import com.dalvevo.tw.R;
import com.dalvevo.tw.TwEntrance;
import com.dalvevo.tw.login.widget.MessageDialog;
import com.dalvevo.tw.pf.crop.CropDialog;
import com.dalvevo.tw.pf.view.person.MeFragment;
import com.dalvevo.tw.pf.view.person.MeMacFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PersonPageTest extends PfTestSupport {

    /**
     * Set only by the close callback given to startPersonPage.
     */
    private boolean closed;

    private ActivityController<PlatformActivity> personPage() {
        startPlatform();
        loggedIn();
        TwEntrance.startPersonPage(game, () -> closed = true);
        return launch(game, PlatformActivity.class);
    }

    @Test
    public void bindPhoneWithCodeThenTakeGiftAndClose() {
        ActivityController<PlatformActivity> controller = personPage();
        PlatformActivity page = controller.get();
        assertTrue(fragmentIn(page, R.id.pf_content) instanceof MeFragment);
        TextView points = page.findViewById(R.id.person_platform_point);
        // The point total comes from the stub asynchronously, so the page is checked once it shows
        // 120.
        waitFor(() -> "120".equals(points.getText().toString()));
        assertEquals(account.userId, ((TextView) page.findViewById(R.id.person_uid)).getText().toString());

        View root = page.getWindow().getDecorView();
        TextView getCode = page.findViewById(R.id.person_btn_phone_get_vcode);
        waitFor(() -> "台灣 +886".equals(((TextView) page.findViewById(R.id.person_area_code)).getText().toString()));
        type(root, R.id.person_ed_phone, "0912345678");
        click(root, R.id.person_btn_phone_get_vcode);
        // The get-code button turns unclickable once the code request has gone out.
        waitFor(() -> !getCode.isClickable());
        // codeSentTo looks up the code the stub recorded for the key "886-0912345678", area, dash
        // and number.
        String code = codeSentTo("886-0912345678");

        // "000000" is refused with the wrong-code toast, and the account's phone stays empty.
        type(root, R.id.person_ed_phone_vcode, "000000");
        click(root, R.id.person_btn_phone_confirm_bind);
        waitFor(() -> "驗證碼錯誤".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", account.phone);

        type(root, R.id.person_ed_phone_vcode, code);
        click(root, R.id.person_btn_phone_confirm_bind);
        View bound = page.findViewById(R.id.person_has_single_bind_phone_body);
        waitFor(() -> bound.getVisibility() == View.VISIBLE);
        assertEquals("0912345678", account.phone);
        // The bound phone shows as the first three and last three digits around four stars.
        assertEquals("091****678", ((TextView) page.findViewById(R.id.person_has_bind_phone_1)).getText().toString());

        View gift = page.findViewById(R.id.mac_get_gift_btn_1);
        gift.performClick();
        // A taken gift leaves the button unclickable and adds the user to the stub's giftTaken.
        waitFor(() -> !gift.isClickable());
        assertTrue(PfRoutes.data().giftTaken.contains(account.userId));

        // Tapping close does not call the callback; only destroying the activity does.
        click(root, R.id.sub_close);
        assertFalse(closed);
        controller.destroy();
        assertTrue(closed);
    }

    @Test
    public void bindEmailAndUploadCroppedAvatar() throws Exception {
        PlatformActivity page = personPage().get();
        View root = page.getWindow().getDecorView();
        waitFor(() -> page.findViewById(R.id.person_bind_email_btn) != null);
        click(root, R.id.person_bind_email_btn);
        type(root, R.id.person_ed_email, "player@mail.example");
        click(root, R.id.person_btn_email_get_vcode);
        // The email code is read once the stub has recorded it.
        waitFor(() -> codeSentTo("player@mail.example") != null);
        type(root, R.id.person_ed_email_vcode, codeSentTo("player@mail.example"));
        click(root, R.id.person_btn_email_confirm_bind);
        TextView boundEmail = page.findViewById(R.id.person_has_bind_email_1);
        waitFor(() -> "play****@mail.example".equals(boundEmail.getText().toString()));
        assertEquals("player@mail.example", account.email);

        // A 300 x 200 PNG is registered under a content URI for the picker's answer.
        Uri picture = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(page.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        click(root, R.id.person_head_icon);
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A picked image opens CropDialog; confirming it uploads one pftn_ image, whose link
        // becomes the account's icon.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        Dialog crop = ShadowDialog.getLatestDialog();
        assertTrue(crop instanceof CropDialog);
        cropConfirm(crop).performClick();
        waitFor(() -> !account.icon.isEmpty());
        assertTrue(account.icon.contains("pf/img?name=pftn_"));
        assertEquals(1, PfRoutes.data().images.size());
    }

    /** The confirm button, the last of the crop dialog's two buttons. */
    private static View cropConfirm(Dialog crop) {
        // The dialog content's first child holds the buttons row as its second child, and the
        // confirm button is that row's second child.
        ViewGroup root = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup buttons = (ViewGroup) root.getChildAt(1);
        return buttons.getChildAt(1);
    }

    @Test
    public void guestBindsAnAccountThenSeesMemberCentre() {
        // An empty loginName makes the account a guest, so the page opens MeMacFragment instead of
        // MeFragment.
        account.loginName = "";
        PlatformActivity page = personPage().get();
        assertTrue(fragmentIn(page, R.id.pf_content) instanceof MeMacFragment);
        View root = page.getWindow().getDecorView();
        // "9player" is refused at once with the first-character toast, checked without waiting,
        // before "guest01" is accepted.
        type(root, R.id.person_ed_userName, "9player");
        type(root, R.id.person_ed_pwd, "secret1");
        click(root, R.id.person_mac_btn_confirm_bind_efun);
        assertEquals(page.getString(R.string.m_twpf_toast_error_account_first_char), ShadowToast.getTextOfLatestToast());

        type(root, R.id.person_ed_userName, "guest01");
        click(root, R.id.person_mac_btn_confirm_bind_efun);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        // The result dialog names the new account, the stub stores it as loginName, and the page
        // switches to MeFragment.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().contains("guest01"));
        assertEquals("guest01", account.loginName);
        assertTrue(fragmentIn(page, R.id.pf_content) instanceof MeFragment);
    }

    @Test
    public void memberCentreWithoutPhoneInfoOffersPhoneBinding() {
        startPlatform();
        // Member info without phoneInfo makes the person page show the phone binding section.
        memberInfoWithout("phoneInfo");
        PlatformActivity.start(game, PlatformActivity.PAGE_PERSON);
        PlatformActivity page = next(game, PlatformActivity.class);
        assertTrue(fragmentIn(page, R.id.pf_content) instanceof MeFragment);
        assertEquals(View.VISIBLE, page.findViewById(R.id.person_bind_phone_body).getVisibility());
    }

    @Test
    public void unbindPhoneWithCode() {
        account.areaCode = "886";
        account.phone = "0912345678";
        startPlatform();
        // Page "1-3" is started directly; its area code is filled in asynchronously before typing.
        PlatformActivity.start(game, "1-3");
        PlatformActivity page = next(game, PlatformActivity.class);
        View root = page.getWindow().getDecorView();
        waitFor(() -> ((TextView) page.findViewById(R.id.unbind_area_code)).length() > 0);
        type(root, R.id.unbind_ed_phone, "0912345678");
        click(root, R.id.unbind_btn_phone_get_vcode);
        waitFor(() -> codeSentTo("886-0912345678") != null);
        type(root, R.id.unbind_ed_phone_vcode, codeSentTo("886-0912345678"));
        click(root, R.id.unbind_btn_phone_confirm);
        // The confirmation dialog's button2 is pressed to go on with the unbind; the stub then
        // clears the phone and the page shows the success toast.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        waitFor(() -> account.phone.isEmpty());
        waitFor(() -> "解綁成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
