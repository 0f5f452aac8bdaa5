/*
 * Runs the program from its splash activity into the Unity host activity, with the SDK backend
 * started before and stopped after each test. startGame must run before any helper, because the
 * helpers use the game controller and the Unity activity it sets. awaitUnity consumes the messages
 * recorded by UnityPlayer through one cursor. started and payOnTheChannelsWebPage drive the
 * activities that the SDK opens from the host.
 */
package com.tortenor.mobile.gamesdk.unity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvevo.tw.R;
import com.dalvevo.tw.login.LoginTestSupport;
import com.dalvevo.tw.pay.union.PurchaseUnionActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tortenor.mobile.overseas.frame.activity.NewAppStartUpActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import backend.SdkBackend;

/**
 * Starts both backend stand-ins and the program from its launcher activity up to the Unity host;
 * plays the Unity scripts' part and reads what reaches Unity.
 */
public abstract class UnityTestSupport extends LoginTestSupport {
    /**
     * The controller, so initAndLogin can pause the Unity host while the login screens are in
     * front and resume it afterwards.
     */
    protected ActivityController<UnityPlayerproxyActivity> game;
    protected UnityPlayerproxyActivity unity;
    /**
     * Index of the first recorded Unity message not yet examined. It also advances past messages
     * for other methods, so a message skipped while waiting for one method is not returned by a
     * later awaitUnity call for its own method.
     */
    private int read;

    @Before
    public void startGame() throws Exception {
        SdkBackend.start();
        // The recorded list is cleared so that messages from an earlier test are not read. The
        // cursor starts at zero in each new test instance.
        UnityPlayer.clearSentMessages();
        UnityStaticSdk.setUnityListener("GameManager");
        NewAppStartUpActivity splash = Robolectric.buildActivity(NewAppStartUpActivity.class).setup().get();
        Intent next = null;
        // Idles at most 100 times by 100 ms of looper time, which allows up to 10 s of splash
        // delay, and stops once the splash has started something.
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        game = Robolectric.buildActivity(UnityPlayerproxyActivity.class, next).setup();
        unity = game.get();
        // The inherited host field gets the same Unity activity.
        host = unity;
    }

    @After
    public void stopGame() {
        SdkBackend.stop();
    }

    /** The next message sent to the given Unity method: {"code":…,"msg":…}. */
    protected JsonObject awaitUnity(String method) {
        // Polls up to 250 rounds. Each round runs idle and then a 20 ms sleep, so the wait is
        // about 5 s plus the idling time.
        for (int i = 0; i < 250; i++) {
            List<UnityPlayer.Message> sent = UnityPlayer.sentMessages();
            for (; read < sent.size(); read++) {
                if (sent.get(read).method.equals(method)) {
                    // The post-increment also consumes the matched message, so the next call for
                    // the same method waits for a newer one.
                    return JsonParser.parseString(sent.get(read++).message).getAsJsonObject();
                }
            }
            idle();
            sleep();
        }
        // The failure lists every recorded message, which shows what did arrive instead.
        throw new AssertionError("no " + method + " in " + UnityPlayer.sentMessages());
    }

    /**
     * The init callback must arrive before loginSdk is called. The Unity host is paused around the
     * login flow to match a real activity in the background.
     */
    protected void initAndLogin(String account, String password) {
        UnityStaticSdk.initSdk();
        awaitUnity("nativeInitCallBack");
        UnityStaticSdk.loginSdk();
        idle();
        game.pause();
        startLoginActivity();
        tapHomeButton("efun");
        loginWithPassword(account, password);
        game.resume();
    }

    /** The activity the given one started last, created. */
    protected <T extends Activity> T started(Activity from, Class<T> type) {
        // getNextStartedActivity pops the queued intent, so each intent started from the activity
        // is handed out once. The loop allows up to 250 rounds of idling and 20 ms sleeps.
        Intent intent = null;
        for (int i = 0; i < 250 && intent == null; i++) {
            idle();
            sleep();
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertTrue("nothing started from " + from, intent != null);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Picks the second pay channel on the purchase page and pays on its web page. */
    protected void payOnTheChannelsWebPage(PurchaseUnionActivity purchase) {
        // Waits for at least two channels, because position 1 is clicked below.
        await(() -> {
            RecyclerView list = find(purchase.getWindow().getDecorView(), RecyclerView.class);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 1;
        });
        RecyclerView channels = find(purchase.getWindow().getDecorView(), RecyclerView.class);
        // Without a measure and layout the RecyclerView creates no view holders, so
        // findViewHolderForAdapterPosition(1) would return null. A fixed size of 1000 by 2000
        // pixels gives it room to bind the first rows.
        channels.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        channels.layout(0, 0, 1000, 2000);
        channels.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        WebView web = purchase.findViewById(R.id.purchase_webview);
        // Calls the page's WebViewClient directly with this URL, as if the web page had navigated
        // to it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "acptrback://purinfo.efxyz?status=1");
        purchase.findViewById(R.id.iv_web_fragment_close).performClick();
    }

    /**
     * A short real-time pause between polls, which gives background threads time to post their
     * results.
     */
    protected void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
