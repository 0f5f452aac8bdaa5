/*
 * Robolectric tests of the pay flow against the stub channel backend. pay builds a fixed
 * PayEntity, calls TwEntrance.pay with a callback that records "success" or "failure " plus the
 * message in results, then waits for the channel list activity and builds it. choose lays out the
 * list and taps a channel; payPage taps the channel at position 1 and feeds return URLs to its
 * WebView's client. The tests cover the web channel's success and failure answers, the native
 * channel, closing the list, load more and an unknown user.
 */
package com.dalvevo.tw.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvevo.common.pay.bean.PayEntity;
import com.dalvevo.common.pay.contract.PayCallBack;
import com.dalvevo.stub.ChannelBackend;
import com.dalvevo.tw.R;
import com.dalvevo.tw.TwEntrance;
import com.dalvevo.tw.pay.union.PurchaseUnionActivity;
import com.dalvevo.tw.pay.union.widget.ZoomImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {

    /**
     * Callbacks in arrival order; tests compare its toString with the expected sequence.
     */
    private final List<String> results = new ArrayList<>();
    private Activity game;
    private PurchaseUnionActivity purchase;

    @Before
    public void setUp() {
        ChannelBackend.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        ChannelBackend.stop();
    }

    /** The game's pay: asks the backend for the channels and opens the channel list. */
    private void pay(String userId) {
        PayEntity entity = new PayEntity();
        entity.setUserId(userId);
        entity.setLoginSign("sign");
        entity.setLoginTime("1700000000");
        entity.setServerCode("s1");
        entity.setRoleId("r1");
        entity.setRoleName("Hero");
        entity.setRoleLevel("12");
        entity.setProductId("gem_60");
        entity.setPayMoney("30");
        entity.setPayCurrency("TWD");
        TwEntrance.pay(game, entity, new PayCallBack() {
            @Override
            public void onPaySuccess() {
                results.add("success");
            }

            @Override
            public void onPayFailure(String message) {
                results.add("failure " + message);
            }
        });
        // answered is the result count before this call, so results left by an earlier pay in the
        // same test don't end the wait early.
        Intent started = null;
        int answered = results.size();
        // Stops at about 5 s, on a started activity, or on any new callback result such as an
        // unknown user's failure.
        for (int i = 0; i < 250 && started == null && results.size() == answered; i++) {
            waitMain();
            started = shadowOf(game).getNextStartedActivity();
        }
        // With no activity started, purchase keeps the value it had before this call.
        if (started != null) {
            ActivityController<PurchaseUnionActivity> controller = Robolectric.buildActivity(PurchaseUnionActivity.class, started);
            purchase = controller.setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void waitMain() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private Fragment fragment(String tag) {
        return purchase.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private RecyclerView list() {
        return find(fragment("PurchaseUnionFragment").getView(), RecyclerView.class, 0);
    }

    /**
     * Matches are collected depth first with parents before children, and index picks the nth; too
     * few matches throw IndexOutOfBoundsException.
     */
    private static <T extends View> T find(View view, Class<T> type, int index) {
        List<T> found = new ArrayList<>();
        collect(view, type, found);
        return found.get(index);
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    private void choose(int position) {
        RecyclerView list = list();
        // Exact 1000 x 2000 measure and layout make the RecyclerView bind its holders; an unlaid
        // list has none, and findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private WebView payPage(String... pageAnswers) {
        // Position 1 is the channel that opens WebViewFragment; position 0 runs the native billing
        // path.
        choose(1);
        WebView web = fragment("WebViewFragment").getView().findViewById(R.id.purchase_webview);
        for (String answer : pageAnswers) {
            // Each answer is handed to the page's WebViewClient as a URL being loaded, in order;
            // the return value is ignored.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, answer);
        }
        return web;
    }

    @Test
    public void webChannelReportsThePagesSuccessWhenClosed() {
        pay(ChannelBackend.store().newAccount().userId);
        WebView web = payPage("acptrback://purinfo.efxyz?status=1");
        String url = shadowOf(web).getLastLoadedUrl();
        // The page loads the backend's login-redirect page, whose query carries the product, the
        // channel title and an encoded redirect path.
        assertTrue(url, url.startsWith("http://127.0.0.1:18081/login-redirect.html?"));
        assertTrue(url, url.contains("productId=gem_60") && url.contains("zfTitle=mycard") && url.contains("isPcd=1")
                && url.contains("redirectUrl=%2Frecharge%2FgameRecharge%2FchooseGoods%3Fsource%3DSDK"));
        // status=1 alone reports nothing yet; success comes only when the web fragment's close
        // button is tapped, which also finishes the activity.
        assertTrue(results.isEmpty());
        fragment("WebViewFragment").getView().findViewById(R.id.iv_web_fragment_close).performClick();
        assertEquals("[success]", results.toString());
        assertTrue(purchase.isFinishing());
    }

    @Test
    public void pagesOtherStatusesAreFailures() {
        String userId = ChannelBackend.store().newAccount().userId;
        pay(userId);
        // status=2, then status=1 followed by a return URL with no status, then status=1 from
        // another host: each ends, on back press, as the same failure.
        payPage("acptrback://purinfo.efxyz?status=2");
        purchase.onBackPressed();
        pay(userId);
        payPage("acptrback://purinfo.efxyz?status=1", "acptrback://purinfo.efxyz");
        purchase.onBackPressed();
        pay(userId);
        payPage("acptrback://other.host?status=1");
        purchase.onBackPressed();
        assertEquals("[failure pay not completed, failure pay not completed, failure pay not completed]", results.toString());
    }

    @Test
    public void nativeChannelRunsPlayBillingWhichAnswersUnpaid() {
        pay(ChannelBackend.store().newAccount().userId);
        // The native channel finishes the list at once, and the failure reaches the callback
        // later, so the loop below waits up to 10 turns for it.
        choose(0);
        assertTrue(purchase.isFinishing());
        for (int i = 0; i < 10 && results.isEmpty(); i++) {
            waitMain();
        }
        assertEquals("[failure e-1: onBillingSetupFinished ResponseCode: 3]", results.toString());
    }

    @Test
    public void closingTheListReportsFailure() {
        pay(ChannelBackend.store().newAccount().userId);
        // Of the fragment's ZoomImageViews, index 0 closes the list and index 1 loads more.
        find(fragment("PurchaseUnionFragment").getView(), ZoomImageView.class, 0).performClick();
        assertEquals("[failure pay not completed]", results.toString());
        assertTrue(purchase.isFinishing());
    }

    @Test
    public void listShowsThreeChannelsThenAllAfterLoadMore() {
        pay(ChannelBackend.store().newAccount().userId);
        // The list starts with three channels; load more shows all five and then hides itself.
        assertEquals(3, list().getAdapter().getItemCount());
        ZoomImageView loadMore = find(fragment("PurchaseUnionFragment").getView(), ZoomImageView.class, 1);
        loadMore.performClick();
        assertEquals(5, list().getAdapter().getItemCount());
        assertEquals(View.GONE, loadMore.getVisibility());
    }

    @Test
    public void unknownUserGetsNoChannelList() {
        // "nobody" is not in the stub store, so no activity starts and pay's wait ends on the
        // failure callback.
        pay("nobody");
        assertEquals("[failure unknown user or product]", results.toString());
    }
}
