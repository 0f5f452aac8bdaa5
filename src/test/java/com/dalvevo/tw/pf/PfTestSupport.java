package com.dalvevo.tw.pf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalvevo.common.pf.bean.MemberInfo;
import com.dalvevo.stub.ChannelBackend;
import com.dalvevo.stub.ChannelStore;
import com.dalvevo.stub.LoginRoutes;
import com.dalvevo.tw.TwEntrance;
import com.dalvevo.tw.login.helper.DataHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/**
 * A game activity and a logged-in player with a role, against the channel backend stand-in.
 */
public abstract class PfTestSupport {
    protected Activity game;
    protected ChannelStore.Account account;

    /**
     * Each test gets a fresh backend and a new account. The login name and points are set before
     * the game activity is built.
     */
    @Before
    public void startBackend() {
        ChannelBackend.start();
        account = ChannelBackend.store().newAccount();
        account.loginName = "player01";
        account.points = 120;
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopBackend() {
        // This runs after every test, including tests that already destroyed the platform, so a
        // second destroyPlatform must do no harm. It runs before the backend stops.
        TwEntrance.destroyPlatform(game);
        ChannelBackend.stop();
    }

    protected PlatformEntity entity() {
        PlatformEntity entity = new PlatformEntity();
        entity.setUid(account.userId);
        entity.setSign("sign");
        entity.setTimestamp("1700000000");
        entity.setLoginType("efun");
        entity.setRoleId("r1");
        entity.setRoleName("Hero");
        entity.setServerCode("s1");
        return entity;
    }

    /** initPlatform + startPlatform, until the menu config and member info are in. */
    protected void startPlatform() {
        TwEntrance.initPlatform(game);
        TwEntrance.startPlatform(game, entity());
        // The menu config and the member info arrive separately, so the wait needs both. Waiting
        // for only one can leave the other null when a test reads it.
        waitFor(() -> PlatformManager.getInstance().getCdkgBean() != null
                && PlatformManager.getInstance().getMemberInfo() != null);
    }

    /** Runs the main looper until the condition holds (answers of the backend arrive there). */
    protected static void waitFor(Callable<Boolean> condition) {
        // Polls for at most 8 seconds. Each round idles the main looper so posted answers run,
        // then sleeps so backend threads can reply.
        long end = System.currentTimeMillis() + 8000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out");
                }
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The activity the last click of the game (or another activity) started, created and shown. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        return launch(from, type).get();
    }

    protected static <T extends Activity> ActivityController<T> launch(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent. A second call returns the next started
        // activity, or null when there is none.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The platform's member info as a backend answer without the named parts of the user info. */
    protected static void memberInfoWithout(String... parts) {
        Gson gson = new Gson();
        // Round-trips the member info through JSON so any field of result.userInfo can be dropped
        // by name. Throws when result or userInfo is absent.
        JsonObject info = gson.toJsonTree(PlatformManager.getInstance().getMemberInfo()).getAsJsonObject();
        for (String part : parts) {
            info.getAsJsonObject("result").getAsJsonObject("userInfo").remove(part);
        }
        PlatformManager.getInstance().setMemberInfo(gson.fromJson(info, MemberInfo.class));
    }

    /** The player's login session, as the login screens keep it. */
    protected void loggedIn() {
        // The timestamp matches the one entity() gives the platform.
        DataHelper.saveLoginInfo(game, account.userId, ChannelBackend.store().newSession(account), "sign", "1700000000");
    }

    /** The verify code the backend sent to target. */
    protected static String codeSentTo(String target) {
        return LoginRoutes.data(ChannelBackend.store()).codes.get(target);
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected static Fragment fragmentIn(PlatformActivity activity, int containerId) {
        // Idles first so pending fragment transactions are committed before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Idles so work the click posted has run before the caller checks the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
