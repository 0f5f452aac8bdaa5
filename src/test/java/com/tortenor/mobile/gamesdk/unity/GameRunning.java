package com.tortenor.mobile.gamesdk.unity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.SdkBackend;

/** The game as Unity runs it: the SDK backend up, the Unity activity created, the listener set, the SDK initialised. */
final class GameRunning {
    final Application app = RuntimeEnvironment.getApplication();
    final ActivityController<UnityPlayerproxyActivity> controller;
    final UnityPlayerproxyActivity activity;

    GameRunning(boolean grantMedia) throws Exception {
        SdkBackend.start();
        // The permission is granted before the activity is set up, so the start already sees it.
        if (grantMedia) shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // singletons that keep the previous test's application context are made anew, as in a new process
        clearStatic(com.tortenor.mobile.commonbase.screenshots.ScreenShotListenManager.class, "instance", null);
        clearStatic(com.tortenor.mobile.commonbase.utils.EarphoneReceiverUtils.class, "mReceiver", null);
        clearStatic(com.tortenor.mobile.commonbase.utils.EarphoneReceiverUtils.class, "isRegister", false);
        // Clears recorded messages so message() only sees this test's.
        UnityPlayer.clearSentMessages();
        controller = Robolectric.buildActivity(UnityPlayerproxyActivity.class).setup();
        activity = controller.get();
        // The listener is set before initSdk because messages sent without a listener are dropped.
        UnityStaticSdk.setUnityListener("GameRoot");
        UnityStaticSdk.initSdk();
        // Initialisation finishes asynchronously.
        await(UnityStaticSdk::isSdkInit);
        // Later tests read getNextStartedActivity, which must not return these start prompts.
        shadowOf(activity).clearNextStartedActivities(); // the prompts the start asked for
    }

    void stop() {
        SdkBackend.stop();
    }

    /** The last message Unity received on the method, null when none. */
    static String message(String method) {
        List<UnityPlayer.Message> sent = UnityPlayer.sentMessages();
        // Scans from newest to oldest, so the latest message for the method wins.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (sent.get(i).method.equals(method)) return sent.get(i).message;
        }
        return null;
    }

    /** The text of the last toast shown, null when none was. */
    static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        // The cast assumes the toast's view is a TextView.
        return toast == null ? null : ((android.widget.TextView) toast.getView()).getText().toString();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls for at most 10 seconds, idling the main looper each round.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    private static void clearStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // With a null receiver only static fields can be set. A value of null or false resets the
        // field.
        field.set(null, value);
    }
}
